/*
 * Supplies the four Daily Pulse tabs to a ViewPager. Each position maps to a list fragment built
 * for one DailyPulseFilter, and its title comes from a string array resolved once in the
 * constructor. getCount follows the title array, so the array and the switch in getItem must stay
 * in the same order. findFragmentByPosition finds fragments the pager already created by
 * rebuilding the tag FragmentPagerAdapter gives them.
 */
package com.torleren.adapters.dailypulse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torleren.R;
import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.fragment.dailypulse.DailyPulseListFragment;

public class DailyPulsePagerAdapter extends FragmentPagerAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = DailyPulsePagerAdapter.class.getSimpleName();

    /**
     * Id of the ViewPager hosting this adapter; it forms part of the fragment tags that
     * findFragmentByPosition rebuilds.
     */
    private int mViewPagerId;
    private FragmentManager mFragmentManager;
    private Context mContext;
    private String[] mPageTitles;

    public DailyPulsePagerAdapter(Context context, FragmentManager fm, int viewPagerId) {
        super(fm);
        mContext = context;
        mFragmentManager = fm;
        mViewPagerId = viewPagerId;
        mPageTitles = new String[]{
                context.getString(R.string.daily_pulse_our_picks),
                context.getString(R.string.daily_pulse_latest),
                context.getString(R.string.daily_pulse_most_popular),
                context.getString(R.string.daily_pulse_team_specific)
        };
    }

    @Override
    public Fragment getItem(int position) {
        DailyPulseListFragment fragment;
        // Positions 0 to 3 follow the title order; any other position falls back to the highlights
        // list, like position 0.
        switch (position) {
            case 0:
                fragment = DailyPulseListFragment.newInstance(DailyPulseFilter.HIGHLIGHTS);
                break;

            case 1:
                fragment = DailyPulseListFragment.newInstance(DailyPulseFilter.LATEST);
                break;

            case 2:
                fragment = DailyPulseListFragment.newInstance(DailyPulseFilter.POPULAR);
                break;

            case 3:
                fragment = DailyPulseListFragment.newInstance(DailyPulseFilter.TEAM);
                break;

            default:
                fragment = DailyPulseListFragment.newInstance(DailyPulseFilter.HIGHLIGHTS);
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return mPageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles[position];
    }

    public Fragment findFragmentByPosition(int position) {
        // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<item id>, and
        // getItemId returns the position here, so pager id 7 and position 2 give
        // android:switcher:7:2; until the pager has created that page the lookup yields null.
        return mFragmentManager.findFragmentByTag("android:switcher:" + mViewPagerId + ":" + getItemId(position));
    }
}
