/*
 * Shows a petition's comments in a scrolling list that loads more as the user nears the end, with
 * pull-to-refresh that restarts paging and reloads through the adapter. The petition arrives in
 * the fragment arguments built by newInstance. The host DigitalPetitionActivity then pushes
 * petition info, new comments, posted replies and updates through the listener callbacks, and each
 * one is handed straight to the adapter. The adapter reports back when it has loaded and when its
 * ordering changes, which closes the refresh header and re-arms endless scrolling. onViewCreated
 * must build the adapter and swipe layout before any callback runs, because the callbacks use both
 * without null checks.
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
import com.torleren.adapters.DigitalPetitionCommentsRecyclerAdapter;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.listeners.OnEndlessRecyclerScrollListener;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DigitalPetitionCommentsListFragment extends RoboFragment implements DigitalPetitionActivity.DigitalPetitionInfoReceivedListener, DigitalPetitionActivity.DigitalPetitionCommentsListener, DigitalPetitionCommentsRecyclerAdapter.CommentsAdapterListener {
    private static final String TAG = "DigitalPetitionCommentListFragment";
    private DigitalPetition mDigitalPetition;
    @InjectView(R.id.recycler) RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshLayout) FansSwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private DigitalPetitionCommentsRecyclerAdapter mAdapter;
    private OnEndlessRecyclerScrollListener mEndlessScrollListener;

    /**
     * Stores the petition with its class name as the key, and onCreateView reads it back with the
     * same key, so the two must change together.
     */
    public static DigitalPetitionCommentsListFragment newInstance(DigitalPetition digitalPetition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DigitalPetition.class.getName(), digitalPetition);
        DigitalPetitionCommentsListFragment postCommentFragment = new DigitalPetitionCommentsListFragment();
        postCommentFragment.setArguments(bundle);
        return postCommentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDigitalPetition = (DigitalPetition) bundle.getSerializable(DigitalPetition.class.getName());
        }
        // Covers both a missing arguments bundle and a missing entry in it, and in either case the
        // host activity is finished.
        if (mDigitalPetition == null) {
            Log.e(TAG, "#finish() : null digital petition");
            getActivity().finish();
        }

        return inflater.inflate(R.layout.fragment_digital_petition_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to a direct lookup when view injection has left the field unset, and the
        // swipe layout below does the same.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        }

        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built with the host cast to DigitalPetitionActivity, so this fragment
        // expects to live in that activity.
        mAdapter = new DigitalPetitionCommentsRecyclerAdapter((DigitalPetitionActivity) getActivity(), mDigitalPetition);
        mAdapter.setCommentsAdapterListener(this);
        mRecyclerView.setAdapter(mAdapter);

        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (FansSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        }
        mSwipeRefreshLayout.setTriggerDistance(69);
        FansRefreshHeaderLayout headerLayout = new FansRefreshHeaderLayout(getContext());
        headerLayout.setFootballColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
        mSwipeRefreshLayout.setCustomHeadview(headerLayout);
        // A pull resets endless scrolling before reloading, so paging starts again with a newly
        // built listener rather than the one that tracked the old list.
        mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initEndlessScrolling();
                mAdapter.reloadComments();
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
                // Any scroll movement while the header shows as refreshing ends that refresh, so
                // the header closes as soon as the list moves.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.refreshComplete();
                }
            }
        });

        // Info the activity already holds is applied at once, in case it arrived before this view
        // existed. This runs only after the adapter and swipe layout are set up, because the
        // callback uses both.
        if (getActivity() instanceof DigitalPetitionActivity) {
            DigitalPetitionInfo digitalPetitionInfo = ((DigitalPetitionActivity) getActivity()).getDigitalPetitionInfo();
            if (digitalPetitionInfo != null) {
                onDigitalPetitionInfoReceived(digitalPetitionInfo);
            }
        }
        // The first batch is requested directly rather than waiting for a scroll to ask for it.
        initEndlessScrolling();
        mAdapter.loadMoreComments();
    }

    /**
     * Registers a new scroll listener on each call, replacing the previous one, and each
     * onLoadMore from it asks the adapter for more comments. currentPage is not used.
     */
    private void initEndlessScrolling() {
        OnEndlessRecyclerScrollListener feedsEndlessRecyclerScrollListener = new OnEndlessRecyclerScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(final int currentPage) {
                mAdapter.loadMoreComments();
            }
        };
        // Only one endless listener stays attached, because a leftover one would make a single
        // scroll request more comments once per attached listener.
        if (mEndlessScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mEndlessScrollListener);
        }
        mEndlessScrollListener = feedsEndlessRecyclerScrollListener;
        mRecyclerView.addOnScrollListener(feedsEndlessRecyclerScrollListener);
    }

    @Override
    public void onDigitalPetitionInfoReceived(DigitalPetitionInfo digitalPetitionInfo) {
        // Receiving info also ends any pending refresh before the adapter gets the new petition
        // data.
        mSwipeRefreshLayout.refreshComplete();
        mAdapter.setDigitalPetition(digitalPetitionInfo);
    }

    @Override
    public void onDigitalPetitionCommentsReceived(List<DigitalPetitionComment> digitalPetitionCommentList) {
        mAdapter.setDigitalPetitionComments(digitalPetitionCommentList);
    }

    @Override
    public void onDigitalPetitionCommentPosted(DigitalPetitionComment digitalPetitionComment) {
        mAdapter.addNewDigitalPetitionComment(digitalPetitionComment);
    }

    @Override
    public void onDigitalPetitionCommentReplyPosted(DigitalPetitionComment digitalPetitionComment) {
        mAdapter.updateDigitalPetitionComment(digitalPetitionComment);
    }

    @Override
    public void onDigitalPetitionCommentUpdate(DigitalPetitionComment digitalPetitionComment) {
        mAdapter.updateDigitalPetitionComment(digitalPetitionComment);
    }

    /**
     * A new ordering re-arms endless scrolling with a newly built listener so paging follows the
     * reordered list, and the ordering value itself is not used here.
     */
    @Override
    public void onCommentsOrderingChanged(DigitalPetitionCommentsRecyclerAdapter.CommentsOrdering commentsOrdering) {
        initEndlessScrolling();
    }

    /**
     * Called by the adapter when a load finishes, and it only closes the refresh header, ignoring
     * the list argument.
     */
    @Override
    public void onCommentsAdapterLoaded(List<DigitalPetitionComment> digitalPetitionCommentList) {
        mSwipeRefreshLayout.refreshComplete();
    }
}
