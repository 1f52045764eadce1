/*
 * Supplies a three-page pager of match lists for yesterday, today and tomorrow, and creates one
 * MatchListFragment per page from that day's epoch and the current filter. Pages that already
 * exist are found again by the tag FragmentPagerAdapter gives them. That lets updateLiveMatches
 * and setMatchFilter forward calls to every created page, while the stored filter applies to pages
 * built later.
 */
package com.torleren.adapters.livecenter.match;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torleren.R;
import com.torleren.fragment.livecenter.match.MatchListFragment;

/**
 * FragmentPagerAdapter for MatchListFragment.
 */
public class MatchPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = MatchPagerAdapter.class.getSimpleName();
    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Id of the ViewPager container, needed to rebuild the fragment tags that
     * findFragmentByPosition looks up.
     */
    private int mViewPagerId;
    private String[] mPageTitles;
    private MatchFilter mMatchFilter = MatchFilter.ALL;

    public MatchPagerAdapter(Context context, FragmentManager fragmentManager, int viewPagerId, MatchFilter
            matchFilter) {
        super(fragmentManager);
        mContext = context;
        mFragmentManager = fragmentManager;
        mViewPagerId = viewPagerId;
        mMatchFilter = matchFilter;

        // The array order fixes the page order at positions 0, 1 and 2. getScoresMatchDateEpoch
        // later picks a day offset by comparing these title strings, not by position.
        mPageTitles = new String[]{
                // yesterday, today, tomorrow
                context.getString(R.string.matches_yesterday),
                context.getString(R.string.matches_today),
                context.getString(R.string.matches_tomorrow),
        };
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists yet,
        // so the date is taken from the clock when the page is first created.
        long matchDateEpoch = getScoresMatchDateEpoch(position);
        return MatchListFragment.newInstance(matchDateEpoch, mMatchFilter);
    }

    @Override
    public int getCount() {
        return mPageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles[position];
    }

    /**
     * Provide instance of the fragment where the current item is located
     */
    public Fragment findFragmentByPosition(int position) {
        // FragmentPagerAdapter tags each fragment as "android:switcher:" plus the container id
        // plus ":" plus getItemId, and getItemId returns the position by default. The lookup
        // returns null for a page that has not been created yet.
        return mFragmentManager.findFragmentByTag("android:switcher:" + mViewPagerId + ":" + getItemId(position));
    }

    /**
     * Returns Unix time in seconds, shifted by one day (86400 s) according to the page title. For
     * example, with a clock of 1,000,000 s, yesterday gives 913,600, today gives 1,000,000 and
     * tomorrow gives 1,086,400.
     */
    public Long getScoresMatchDateEpoch(int position) {
        Long result;
        String pageTitle = mPageTitles[position];
        long currentDateEpoch = System.currentTimeMillis() / 1000;
        if (pageTitle.equals(mContext.getString(R.string.matches_yesterday))) {
            // Get Yesterday's Matches
            result = currentDateEpoch - 60 * 60 * 24;
        } else if (pageTitle.equals(mContext.getString(R.string.matches_tomorrow))) {
            // Get Tomorrow's Matches
            result = currentDateEpoch + 60 * 60 * 24;
        } else {
            // Get Today's Matches
            result = currentDateEpoch;
        }
        return result;
    }

    /**
     * Update Live Matches
     */
    public void updateLiveMatches() {

        // Only pages whose fragment exists are refreshed; a null lookup is skipped.
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = findFragmentByPosition(i);
            if (fragment != null && fragment instanceof MatchListFragment) {
                MatchListFragment frag = (MatchListFragment) fragment;
                frag.updateLiveMatches();
            }
        }
    }

    /**
     * Update Match Filter
     */
    public void setMatchFilter(MatchFilter matchFilter) {
        // This pushes the filter to pages already created and stores it in mMatchFilter, so
        // pages built later by getItem use the new filter.
        mMatchFilter = matchFilter;
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = findFragmentByPosition(i);
            if (fragment != null && fragment instanceof MatchListFragment) {
                MatchListFragment frag = (MatchListFragment) fragment;
                frag.setMatchFilter(matchFilter);
            }
        }
    }

    public enum MatchFilter {
        IN_PLAY,
        ALL
    }

}
