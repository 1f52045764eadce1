/*
 * Hosts a tabbed pager below the action bar. The layout is inflated first. Once the view exists, a
 * pager adapter is built and the tab strip is bound to the pager, so the tabs follow the adapter's
 * pages. The toolbar title comes from a string resource, and navigation clicks do nothing.
 */
package com.torleren.fragment.dailypulse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulsePagerAdapter;
import com.torleren.fragment.AbstractActionBarFragment;

import roboguice.inject.InjectView;

public class DailyPulseFragment extends AbstractActionBarFragment {

    private static final String TAG = DailyPulseFragment.class.getSimpleName();

    @InjectView(R.id.tab_layout)
    TabLayout mTabLayout;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    private DailyPulsePagerAdapter mPagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_pulse, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter uses the child fragment manager, so its pages are nested inside this
        // fragment. It also receives the pager's view id, so mViewPager must already be injected
        // here.
        mPagerAdapter = new DailyPulsePagerAdapter(getContext(), getChildFragmentManager(), mViewPager.getId());
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs are bound only after the adapter is set, because setupWithViewPager builds its
        // tabs from the pager's current adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.daily_pulse_title);
    }

    @Override
    public void onToolbarNavigationClick(View v) {}
}
