/*
 * Shows one day's matches, filtered, in a pull-to-refresh list. newInstance packs the date epoch
 * and filter into the fragment arguments, and onViewCreated reads them back. Only when both are
 * present does it wire a vertical RecyclerView to a MatchRecyclerAdapter, set up the custom
 * refresh header and start the first load. The adapter reports back through the listener methods:
 * a started request disables pull-to-refresh, and an acquired list re-enables it and ends the
 * refresh animation. updateLiveMatches and setMatchFilter forward to the adapter and leave it
 * alone until onViewCreated has created it.
 */
package com.torleren.fragment.livecenter.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.torleren.R;
import com.torleren.adapters.livecenter.match.MatchPagerAdapter.MatchFilter;
import com.torleren.adapters.livecenter.match.MatchRecyclerAdapter;
import com.torleren.core.model.livecenter.match.MatchLeague;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MatchListFragment extends RoboFragment implements MatchRecyclerAdapter.MatchRecyclerAdapterListener {

    private static final String TAG = "MatchListFragment";

    private static final String EXTRAS_MATCH_DATE_EPOCH = "EXTRAS_MATCH_DATE_EPOCH";

    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    @InjectView(R.id.swipeRefreshLayout)
    FansSwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager mLayoutManager;
    private MatchRecyclerAdapter mAdapter;

    /**
     * -1 means "no date"; onViewCreated treats it as missing arguments, so a real epoch of -1
     * would also be rejected.
     */
    private long mMatchDateEpoch = -1;

    private MatchFilter mMatchFilter = null;

    public static MatchListFragment newInstance(long matchDateEpoch, MatchFilter matchFilter) {

        Bundle bundle = new Bundle();
        bundle.putLong(EXTRAS_MATCH_DATE_EPOCH, matchDateEpoch);
        // The filter goes in as a Serializable under its class name, the same key onViewCreated
        // reads it back with.
        bundle.putSerializable(MatchFilter.class.getName(), matchFilter);

        MatchListFragment fragment = new MatchListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_matches_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get fragment arguments
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields -1, which fails the check below.
            mMatchDateEpoch = bundle.getLong(EXTRAS_MATCH_DATE_EPOCH, -1);
            mMatchFilter = (MatchFilter) bundle.getSerializable(MatchFilter.class.getName());
        }

        // Both values are required; otherwise the list never gets an adapter, and the failure is
        // logged and shown as a toast instead.
        if (mMatchDateEpoch != -1 && mMatchFilter != null) {

            // Initialize recycler view
            if (mRecyclerView == null) {
                // Fallback lookup for when view injection has not filled the field.
                mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
            }
            // Item changes may resize the list, so the RecyclerView must not assume a fixed size.
            mRecyclerView.setHasFixedSize(false);

            // Initialize recycler view's layout manager
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Initialize recycler view's adapter
            mAdapter = new MatchRecyclerAdapter(getContext(), this.mMatchDateEpoch, this.mMatchFilter);
            // The listener is attached before loadMatches so that the request and acquired
            // callbacks of the first load reach this fragment.
            mAdapter.setMatchRecyclerAdapterListener(this);
            mRecyclerView.setAdapter(mAdapter);

            // Initialize swipe refresh layout
            if (mSwipeRefreshLayout == null) {
                mSwipeRefreshLayout = (FansSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            }
            FansRefreshHeaderLayout headerLayout = new FansRefreshHeaderLayout(getContext());
            headerLayout.setFootballColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            mSwipeRefreshLayout.setTriggerDistance(69);
            mSwipeRefreshLayout.setCustomHeadview(headerLayout);
            mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh indicator stays visible until onMatchListAcquired or a scroll
                    // calls refreshComplete.
                    mAdapter.reloadMatches();
                }
            });

            // Track recycler view's on scroll to manually refresh complete
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Any scroll during a refresh dismisses the indicator, even if the reload has
                    // not finished.
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.refreshComplete();
                    }
                }
            });

            // Set data
            mAdapter.loadMatches();
        } else {
            // A bare NullPointerException is logged to record the missing arguments; the fragment
            // stays on screen with an empty list.
            Crashlytics.logException(
                    new NullPointerException());
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the adapter when a load starts. Disabling the layout blocks a second pull while
     * loading. This relies on onViewCreated having set up the layout.
     */
    @Override
    public void onMatchListRequest(long matchDateEpoch, MatchFilter matchFilter) {

        // Disable swipe refresh
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Re-enables pulling and clears the indicator; the returned leagues themselves are shown by
     * the adapter, not used here.
     */
    @Override
    public void onMatchListAcquired(List<MatchLeague> matchLeagues) {

        // Enable swipe refresh request and set loading completed
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.refreshComplete();
    }

    public void updateLiveMatches() {

        if (mAdapter != null) {
            mAdapter.updateLiveMatches();
        }
    }

    /**
     * Ends any visible refresh, then passes the filter only to the adapter; mMatchFilter keeps the
     * value from the arguments.
     */
    public void setMatchFilter(MatchFilter matchFilter) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.refreshComplete();
        }

        if (mAdapter != null) {
            mAdapter.setMatchFilter(matchFilter);
        }
    }
}
