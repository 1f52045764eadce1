/*
 * Shows a swipeable series of five onboarding pages with a dot indicator and a single button. The
 * button advances to the next page, or on the last page opens email sign-up and finishes.
 * Page-change events update the stored position and the button label, and clicks read that
 * position to decide which action to take.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.torleren.R;
import com.torleren.adapters.OnboardingPagerAdapter;
import com.torleren.adapters.OnboardingPagerAdapter.OnboardingItem;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.LinkedList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_onboarding)
public class OnboardingActivity extends RoboActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.page_indicator)
    CirclePageIndicator pageIndicator;
    @InjectView(R.id.button)
    Button button;
    private OnboardingPagerAdapter adapter;

    /**
     * Index of the page on screen; it starts at 0, the pager's first page, and changes only in
     * onPageSelected.
     */
    private volatile int currentPosition;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of this list is the order in which the pages are shown.
        LinkedList<OnboardingItem> items = new LinkedList<>();
        items.add(new OnboardingItem(this, R.drawable.ic_daily_pulse_selected, R.string.onboarding_title_daily_pulse, R.string.onboarding_message_daily_pulse, R.drawable.onboarding_daily_pulse));
        items.add(new OnboardingItem(this, R.drawable.ic_feed_selected, R.string.onboarding_title_feeds, R.string.onboarding_message_feeds_super6, R.drawable.onboarding_feeds_super6));
        items.add(new OnboardingItem(this, R.drawable.ic_socialwall_selected, R.string.onboarding_title_social_wall, R.string.onboarding_message_social_wall, R.drawable.onboarding_social_wall));
        items.add(new OnboardingItem(this, R.drawable.ic_profile_selected, R.string.onboarding_title_profile, R.string.onboarding_message_profile, R.drawable.onboarding_profile));
        items.add(new OnboardingItem(this, R.drawable.ic_profile_selected, R.string.onboarding_title_rankings, R.string.onboarding_message_rankings, R.drawable.onboarding_rankings));
        adapter = new OnboardingPagerAdapter(this, items);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        // The listener is set on the indicator rather than the pager because the indicator
        // registers itself as the pager's listener and forwards page events.
        pageIndicator.setOnPageChangeListener(this);

        button.setOnClickListener(this);

        button.setText(R.string.button_continue_title);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        // The label switches to the start-now text only on the last page; swiping back restores
        // the continue text.
        if (adapter.isLastPosition(position)) {
            button.setText(R.string.onboarding_button_start_now);
        } else {
            button.setText(R.string.button_continue_title);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // On the last page the click leaves onboarding for email sign-up; finish removes
                // this screen from the back stack.
                if (adapter.isLastPosition(currentPosition)) {
                    startActivity(new Intent(this, EmailSignUpActivity.class));
                    finish();
                } else {
                    // Otherwise the pager moves one page on, for example from page 1 to 2;
                    // setCurrentItem fires onPageSelected, which updates currentPosition and the
                    // button text before the next click.
                    int page = currentPosition + 1;
                    pager.setCurrentItem(page);
                }
                break;
        }
    }
}
