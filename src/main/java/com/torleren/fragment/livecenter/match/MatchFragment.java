/*
 * Builds a pager of three day pages with tabs, opens it on the middle page, and starts with the
 * all-matches filter. Choosing a radio button switches the adapter's filter. A Handler reposts
 * mLiveUpdate once per interval between onResume and onPause, so live matches are refreshed only
 * while the fragment is resumed.
 */
package com.torleren.fragment.livecenter.match;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torleren.R;
import com.torleren.adapters.livecenter.match.MatchPagerAdapter;
import com.torleren.adapters.livecenter.match.MatchPagerAdapter.MatchFilter;
import com.torleren.fragment.AbstractActionBarFragment;

import roboguice.inject.InjectView;

/**
 * The live center: yesterday's, today's and tomorrow's matches, all or only those in play. While
 * it is shown, the live matches are refreshed every LIVE_UPDATE_INTERVAL.
 */
public class MatchFragment extends AbstractActionBarFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * 30,000 ms, so live matches refresh every 30 seconds.
     */
    private static final long LIVE_UPDATE_INTERVAL = 30000L;
    /**
     * The page index the pager opens on first.
     */
    private static final int TODAY_PAGE = 1;

    @InjectView(R.id.tab_layout)
    TabLayout mTabLayout;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.filter_group)
    RadioGroup mFilterGroup;

    @InjectView(R.id.filter_all)
    RadioButton mFilterAll;

    @InjectView(R.id.filter_in_play)
    RadioButton mFilterInPlay;

    private MatchPagerAdapter mPagerAdapter;
    /**
     * Created on the thread that builds the fragment and runs mLiveUpdate on that thread's looper.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mLiveUpdate = new Runnable() {
        @Override
        public void run() {
            mPagerAdapter.updateLiveMatches();
            // Reposts itself, so the single post in onResume keeps the chain going until onPause
            // removes it.
            mHandler.postDelayed(this, LIVE_UPDATE_INTERVAL);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPagerAdapter = new MatchPagerAdapter(getContext(), getChildFragmentManager(), mViewPager.getId(), MatchFilter.ALL);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(TODAY_PAGE);
        // Checked before the listener is attached, so this first check does not call
        // setMatchFilter; the adapter already starts with ALL.
        mFilterAll.setChecked(true);
        mFilterGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than filter_in_play, including -1 when the group is cleared, falls back to
        // ALL.
        mPagerAdapter.setMatchFilter(checkedId == R.id.filter_in_play ? MatchFilter.IN_PLAY : MatchFilter.ALL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first refresh comes one interval after resuming, not at once.
        mHandler.postDelayed(mLiveUpdate, LIVE_UPDATE_INTERVAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending callback ends the chain, so no refresh runs while paused.
        mHandler.removeCallbacks(mLiveUpdate);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.live_center_title);
    }

    @Override
    public void onToolbarNavigationClick(View v) {}
}
