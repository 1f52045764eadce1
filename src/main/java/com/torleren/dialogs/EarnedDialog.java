/*
 * Presents a paged dialog of earned rewards, badges and points, with a "page of total" title and
 * indicator dots when there are two or more. showDialog merges the two lists and creates the
 * dialog one second later on the calling thread's looper. Its views are built in onCreate from the
 * stored list. Page changes, reported through the indicator, update the title.
 */
package com.torleren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.BadgesPagerAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Earnable;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EarnedDialog extends Dialog implements ViewPager.OnPageChangeListener {

    public static final String TAG = "EarnedDialog";
    private TextView multipleRewardTitle;
    private List<Earnable> earnables;

    /**
     * Opens the dialog with sample data: one earned badge and one points entry of 1000, which
     * gives two pages.
     */
    public static void showDummyDialog(Context context) {
        ArrayList<Badge> badges = new ArrayList<>();
        ArrayList<PointsEarned> pointsEarnedList = new ArrayList<>();

        Badge badge = new Badge();
        badge.setName("badge-1");
        HashMap<String, String> desc = new HashMap<>();
        desc.put("en", "Description of badge 1.");
        badge.setDescriptions(desc);
        badge.setEarned(true);
        badge.setIcon("");
        HashMap<String, String> title = new HashMap<>();
        title.put("en", "Title of badge 1.");
        badge.setTitles(title);
        badges.add(badge);

        PointsEarned pointsEarned = new PointsEarned();
        pointsEarned.setOrigin("100");
        pointsEarned.setOriginId("100");
        pointsEarned.setPoints(1000L);
        pointsEarnedList.add(pointsEarned);

        showDialog(context, badges, pointsEarnedList);
    }

    public static void showDialog(@NonNull final Context context,
                                  @Nullable final List<Badge> badges,
                                  @Nullable final List<PointsEarned> pointsEarned) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread. The body runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The copies are taken when the delayed run starts, not when showDialog is called.
                // A null list counts as empty, and caller changes made within the delay still show
                // up.
                final List<Badge> badgesList = badges == null ? new ArrayList<Badge>() : new ArrayList<>(badges);
                final List<PointsEarned> pointsEarnedList = pointsEarned == null ? new ArrayList<PointsEarned>() : new ArrayList<>(pointsEarned);
                final LinkedList<Earnable> earnables = new LinkedList<>();

                // Badges are added before points, which fixes the page order. For example, two
                // badges and one points entry give the pages badge, badge, points.
                earnables.addAll(badgesList);
                earnables.addAll(pointsEarnedList);

                // When nothing was earned, no dialog is created at all.
                if (earnables.size() > 0) {
                    try {
                        new EarnedDialog(context, earnables).show();
                    } catch (WindowManager.BadTokenException e) {
                        // The host window is already gone, so nothing is shown.
                    }
                }
            }
        }, 1000);
    }

    /**
     * Only stores the list; nothing is inflated until onCreate runs on the first show.
     */
    public EarnedDialog(Context context, List<Earnable> earnables) {
        super(context);
        this.earnables = earnables;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_earned);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        this.multipleRewardTitle = (TextView) findViewById(R.id.multiple_reward_title);

        // The title and dots appear only from two rewards up and start at page 1, for example 1 of
        // 3. A single reward sets them INVISIBLE, so their layout space stays reserved.
        if (this.earnables != null && this.earnables.size() >= 2) {
            setMultipleRewardTitleText(1, this.earnables.size());
            this.multipleRewardTitle.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            this.multipleRewardTitle.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        BadgesPagerAdapter adapter = new BadgesPagerAdapter(this, this.earnables);
        pager.setAdapter(adapter);
        // CirclePageIndicator.setViewPager requires the pager to already have an adapter, which is
        // why setAdapter comes first. The indicator then becomes the pager's page listener and
        // forwards events, so this dialog registers through the indicator.
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnPageChangeListener(this);
        setCancelable(false);

    }

    private void setMultipleRewardTitleText(long currentPage, long lastPage) {
        this.multipleRewardTitle.setText(String.format(getContext().getString(R.string.overlay_multiple_reward_title),
                currentPage,
                lastPage));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based position to a one-based page; for example, position 2 of 3
        // rewards shows page 3 of 3.
        if (this.earnables != null) {
            setMultipleRewardTitleText(position + 1, this.earnables.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
