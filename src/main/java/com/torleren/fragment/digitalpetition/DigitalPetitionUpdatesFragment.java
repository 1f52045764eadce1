/*
 * Lists a petition's updates in a RecyclerView inside a pull-to-refresh layout, starting from the
 * petition passed as an argument and switching to fuller info once the host activity has loaded
 * it. newInstance stores the petition under the class-name key that onCreateView reads back. A
 * pull asks the host DigitalPetitionActivity to reload. onDigitalPetitionInfoReceived hands the
 * new info to the adapter and ends the refresh animation, and any scroll while a refresh is
 * running also ends it.
 */
package com.torleren.fragment.digitalpetition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.adapters.DigitalPetitionUpdatesRecyclerAdapter;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

@SuppressWarnings("ResourceType")
public class DigitalPetitionUpdatesFragment extends RoboFragment implements DigitalPetitionActivity.DigitalPetitionInfoReceivedListener {
    private static final String TAG = "DigitalPetitionUpdatesFragment";

    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshLayout)
    FansSwipeRefreshLayout mSwipeRefreshLayout;

    private DigitalPetition mDigitalPetition;
    private DigitalPetitionUpdatesRecyclerAdapter mAdapter;

    /**
     * Builds the fragment with the petition serialized into its arguments, so it can be read back
     * after the fragment is recreated.
     */
    public static DigitalPetitionUpdatesFragment newInstance(DigitalPetition digitalPetition) {
        Bundle args = new Bundle();
        args.putSerializable(DigitalPetition.class.getName(), digitalPetition);
        DigitalPetitionUpdatesFragment fragment = new DigitalPetitionUpdatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            mDigitalPetition = (DigitalPetition) arguments.getSerializable(DigitalPetition.class.getName());
        }

        // With no petition, the host activity is finished. The layout is still inflated and
        // returned.
        if (mDigitalPetition == null) {
            Log.e(TAG, "#finish() : null digital petition");
            getActivity().finish();
        }

        return inflater.inflate(R.layout.fragment_digital_petition_updates, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        }
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the argument petition; it can be replaced later with loaded info
        // through setDigitalPetitionInfo.
        mAdapter = new DigitalPetitionUpdatesRecyclerAdapter(getContext(), mDigitalPetition);
        mRecyclerView.setAdapter(mAdapter);

        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (FansSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        }
        mSwipeRefreshLayout.setTriggerDistance(69);
        FansRefreshHeaderLayout headerLayout = new FansRefreshHeaderLayout(getContext());
        headerLayout.setFootballColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
        mSwipeRefreshLayout.setCustomHeadview(headerLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull asks the activity to reload with false; the new data comes back through
                // onDigitalPetitionInfoReceived.
                if (getActivity() instanceof DigitalPetitionActivity) {
                    ((DigitalPetitionActivity) getActivity()).requestDigitalPetitionInfo(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll during a refresh ends the refresh animation, even when no new data
                // has arrived.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.refreshComplete();
                }
            }
        });

        // If the activity loaded the info before this view existed, it is applied right away
        // instead of waiting for the next update.
        if (getActivity() instanceof DigitalPetitionActivity) {
            final DigitalPetitionInfo digitalPetition =
                    ((DigitalPetitionActivity) getActivity()).getDigitalPetitionInfo();
            if (digitalPetition != null) {
                onDigitalPetitionInfoReceived(digitalPetition);
            }
        }
    }

    @Override
    public void onDigitalPetitionInfoReceived(DigitalPetitionInfo digitalPetitionInfo) {
        // Replaces the adapter's data and stops the pull-to-refresh animation, whether or not a
        // pull started it.
        mAdapter.setDigitalPetitionInfo(digitalPetitionInfo);
        mSwipeRefreshLayout.refreshComplete();
    }
}
