/*
 * Supplies three ranking-list fragment pages (week, season and global) for a ViewPager, all
 * sharing the ranking type given to the constructor. Each page's period is worked out by matching
 * its title against the localized strings, and the period and type are passed to the fragment as
 * serializable arguments. A fragment already registered in the FragmentManager under a tag made
 * from class name, type and period is reused, and its arguments are merged.
 */
package com.torleren.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.torleren.R;
import com.torleren.fragment.RankingListFragment;

public class RankingsPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "RankingsPagerAdapter";

    private Context context;
    private FragmentManager fragmentManager;

    /**
     * This FANS_NATION default is always replaced by the constructor argument.
     */
    private RankingListFragment.RankingType rankingType = RankingListFragment.RankingType.FANS_NATION;

    private String[] pageTitles;

    public RankingsPagerAdapter(Context context, FragmentManager fragmentManager, RankingListFragment.RankingType rankingType) {
        super(fragmentManager);

        this.context = context;
        this.fragmentManager = fragmentManager;

        this.rankingType = rankingType;

        // The array order fixes the page order: 0 is week, 1 is season, 2 is global. getCount and
        // getPageTitle read from this array.
        this.pageTitles = new String[] {
                context.getString(R.string.rankings_week),
                context.getString(R.string.rankings_season),
                context.getString(R.string.rankings_global),
        };
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG ,"#getItem(position: " + position + ") : rankingType[" + this.rankingType + "]");

        RankingListFragment.RankingPeriod rankingPeriod = this.getRankingPeriod(position);

        // The tag joins the class name with the enum names of type and period, so each type and
        // period pair gets its own lookup key; if nothing is registered under it, a new fragment
        // is created.
        String tag = RankingListFragment.class.getName() + this.rankingType + rankingPeriod;
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        if (frag == null) {
            frag = new RankingListFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("RankingPeriod", rankingPeriod);
        bundle.putSerializable("RankingType", rankingType);

        // Existing arguments are merged instead of replaced, because setArguments throws
        // IllegalStateException once a fragment is added and its state is saved; the catch below
        // logs that case.
        if (frag.getArguments() != null) {
            frag.getArguments().putAll(bundle);
        } else {
            try {
                frag.setArguments(bundle);
            } catch (IllegalStateException ex) {
                Log.e(TAG, "The found fragment does not have initialized arguments.", ex);
            }
        }

        return frag;
    }

    @Override
    public int getCount() {
        return this.pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.pageTitles[position];
    }

    /**
     * Retrieves RankingPeriod based on the title/label of the tab.
     *
     * @param position
     * @return {@link com.torleren.fragment.RankingListFragment.RankingPeriod}
     */
    public RankingListFragment.RankingPeriod getRankingPeriod(int position) {
        // The period is chosen by comparing title text, and any title other than week or season
        // maps to GENERAL, so position 2 yields GENERAL.
        return this.pageTitles[position].equals(this.context.getString(R.string.rankings_week)) ? RankingListFragment.RankingPeriod.THIS_WEEK
                : this.pageTitles[position].equals(this.context.getString(R.string.rankings_season)) ? RankingListFragment.RankingPeriod.THIS_SEASON
                : RankingListFragment.RankingPeriod.GENERAL;
    }

}
