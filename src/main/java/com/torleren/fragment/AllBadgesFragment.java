/*
 * Shows the signed-in user's badges in a grid, along with an "unlocked out of total" line. The
 * User comes from UserObjectProvider. Earned badges are counted to fill the text, and tapping a
 * cell opens a BadgeDialog for that badge. A delayed scroll then returns the page to its top.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.BadgesAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.dialogs.BadgeDialog;
import com.torleren.widget.GridViewScrollable;

import java.util.List;

import roboguice.inject.InjectView;

public class AllBadgesFragment extends ProfileChildFragment {

    private static final String TAG = "AllBadgesFragment";

    @InjectView(R.id.gridView1)
    GridViewScrollable badgeGrid;

    @InjectView(R.id.badgesUnlockedText)
    TextView badgesUnlockedText;

    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_badges, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is expected to return a non-null user here.
        User user = UserObjectProvider.getInstance(getActivity()).get();
        // allBadges stays null for a null or empty list, and the unlocked text is then left as the
        // layout set it.
        List<Badge> allBadges = null;
        if (user.getBadges() != null && user.getBadges().size() > 0) {
            allBadges = user.getBadges();
        }

        int countEarned = 0;
        if (allBadges != null) {
            for (int i = 0; i < user.getBadges().size(); i++) {
                // Each badge's getEarned() must be non-null, or equals throws a
                // NullPointerException.
                if (user.getBadges().get(i).getEarned().equals(true)) {
                    countEarned++;
                }
            }
            int unlockedCount = countEarned;
            int totalBadges = allBadges.size();

            // For example, five badges with two earned format the string with 2 and 5.
            badgesUnlockedText.setText(String.format(getString(R.string.badges_unlocked_on_total),
                    unlockedCount, totalBadges));
        }

        // The adapter gets the user's list directly, which may be null or empty.
        BadgesAdapter badgesAdapter = new BadgesAdapter(getActivity(), user.getBadges());
        badgeGrid.setAdapter(badgesAdapter);
        badgeGrid.setExpanded(true);

        // A final copy is needed by the anonymous listener. The tapped position i indexes the same
        // list the adapter was given.
        final List<Badge> finalAllBadges = allBadges;
        badgeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BadgeDialog.show(getActivity(), finalAllBadges.get(i));
            }
        });

        // The scroll runs on the UI thread 100 ms later, after this method has returned.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.title_activity_all_badges);
    }

}
