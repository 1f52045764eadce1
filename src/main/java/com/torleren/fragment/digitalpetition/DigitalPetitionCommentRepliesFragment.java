/*
 * Lists the replies to one petition comment, loading them page by page from the petitions API by
 * offset. The petition, the comment and an ordering come from the arguments, and if the petition
 * or comment is missing the activity is closed. mOffset is shared state: each successful page adds
 * its size to it, while a refresh, the first load and a comment update reset it to 0. A request at
 * offset 0 replaces the adapter's replies, and any other offset appends. The activity's comment
 * callbacks keep mComment and the list in step with new replies and updates.
 */
package com.torleren.fragment.digitalpetition;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.adapters.DigitalPetitionCommentRepliesRecyclerAdapter;
import com.torleren.adapters.DigitalPetitionCommentsRecyclerAdapter;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionCommentReply;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.listeners.OnEndlessRecyclerScrollListener;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DigitalPetitionCommentRepliesFragment extends RoboFragment implements DigitalPetitionActivity.DigitalPetitionCommentsListener {
    private static final String TAG = "DigitalPetitionCommentRepliesFragment";

    @InjectView(R.id.swipeRefreshLayout)
    FansSwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    @InjectView(R.id.comment_post)
    ViewGroup mCommentButton;

    @InjectView(R.id.comment_post_icon)
    ImageView mCommentIcon;

    private DigitalPetition mDigitalPetition;
    private DigitalPetitionComment mComment;
    /**
     * The ordering sent with every replies request. It is "latest" until the arguments are read.
     */
    private String mOrdering;
    private DigitalPetitionCommentRepliesRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * How many replies have been loaded so far. It is used as the offset for the next request.
     */
    private long mOffset = 0;
    private OnEndlessRecyclerScrollListener mEndlessScrollListener;

    public static DigitalPetitionCommentRepliesFragment newInstance(DigitalPetition digitalPetition) {
        Bundle args = new Bundle();
        args.putSerializable(DigitalPetition.class.getName(), digitalPetition);

        DigitalPetitionCommentRepliesFragment fragment = new DigitalPetitionCommentRepliesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mComment = null;
        // When arguments exist, mOrdering takes whatever string is stored under the ordering class
        // name.
        mOrdering = "latest";
        if(bundle != null) {
            mDigitalPetition = (DigitalPetition) bundle.getSerializable(DigitalPetition.class.getName());
            mComment = (DigitalPetitionComment) bundle.getSerializable(DigitalPetitionComment.class.getName());
            mOrdering = bundle.getString(DigitalPetitionCommentsRecyclerAdapter.CommentsOrdering.class.getName());
        }

        // Every API call needs both the petition and the comment, so if either is missing the
        // activity is closed and no view is returned.
        if(mDigitalPetition == null || mComment == null) {
            Log.e(TAG, "#finish() : null digital petition");
            getActivity().finish();
            return null;
        }
        return inflater.inflate(R.layout.fragment_digital_petition_comment_replies, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If injection has not set these views, they are looked up by id instead.
        if(mRecyclerView == null) { mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler); }
        mRecyclerView.setHasFixedSize(false);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The cast means this fragment must be hosted by a DigitalPetitionActivity.
        mAdapter = new DigitalPetitionCommentRepliesRecyclerAdapter((DigitalPetitionActivity) getActivity(), mDigitalPetition, mComment);
        mRecyclerView.setAdapter(mAdapter);

        if(mSwipeRefreshLayout == null) { mSwipeRefreshLayout = (FansSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout); }
        final int REFRESH_STATIC_PRE = 69;
        mSwipeRefreshLayout.setTriggerDistance(REFRESH_STATIC_PRE);

        FansRefreshHeaderLayout headerLayout = new FansRefreshHeaderLayout(getContext());
        headerLayout.setFootballColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
        mSwipeRefreshLayout.setCustomHeadview(headerLayout);
        // A refresh resets the offset to 0 and attaches a new endless listener, so the next
        // request starts from the beginning and replaces the list.
        mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mOffset = 0;
                initEndlessScrolling();
                loadMore(mOffset);
            }
        });

        // Scrolling while the refresh header is showing ends the refresh.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.refreshComplete();
                }
            }
        });

        // The petition's club must be set, and its first background colour must be a string
        // Color.parseColor accepts, such as "#RRGGBB"; otherwise this line throws.
        int color = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        mCommentIcon.setColorFilter(color);

        // The button opens the post form only inside a DigitalPetitionActivity. The bundle carries
        // the petition, and the comment's id under the comment class name key.
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof DigitalPetitionActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DigitalPetition.class.getName(), mDigitalPetition);
                    bundle.putSerializable(DigitalPetitionComment.class.getName(), mComment.getId());
                    ((DigitalPetitionActivity) getActivity()).addFragment(DigitalPetitionCommentsPostFragment.class, bundle);
                }
            }
        });

        // The first load starts at offset 0, so its result fills the list.
        initEndlessScrolling();
        loadMore(mOffset);
    }

    /**
     * The previous listener is removed, so only one listener is attached to the recycler.
     */
    private void initEndlessScrolling() {
        if(mEndlessScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mEndlessScrollListener);
        }
        OnEndlessRecyclerScrollListener feedsEndlessRecyclerScrollListener =
                new OnEndlessRecyclerScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        // The page number is ignored and loading continues from mOffset, so paging
                        // follows the number of replies actually received.
                        loadMore(mOffset);
                    }
                };
        mEndlessScrollListener = feedsEndlessRecyclerScrollListener;
        mRecyclerView.addOnScrollListener(feedsEndlessRecyclerScrollListener);
    }

    /**
     * The offset is captured as a final value because mOffset is advanced in success before the
     * replace-or-append check. That check has to use the offset this request was sent with.
     */
    private void loadMore(final long offset) {
        // A loading row is added for every request; the success and failure handlers remove it.
        mAdapter.addLoadingItem();
        Callback<List<DigitalPetitionCommentReply>> callback = new Callback<List<DigitalPetitionCommentReply>>() {
            @Override
            public void success(List<DigitalPetitionCommentReply> digitalPetitionCommentReplies, Response response) {
                // For example, if mOffset is 20 and 10 replies arrive, the next request uses 30.
                // An empty page leaves the offset where it was.
                mOffset = mOffset + digitalPetitionCommentReplies.size();
                mSwipeRefreshLayout.refreshComplete();
                mAdapter.removeLoadingItem();
                // Offset 0 means a first load, refresh or update reload, so the replies replace
                // the list. Any other offset appends them.
                if(offset == 0) {
                    mAdapter.setDigitalPetitionCommentReplies(digitalPetitionCommentReplies);
                } else {
                    mAdapter.addDigitalPetitionCommentReplies(digitalPetitionCommentReplies);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure leaves mOffset unchanged, so the next scroll trigger asks for the same
                // offset again.
                Log.e(TAG, error.getMessage(), error);
                mSwipeRefreshLayout.refreshComplete();
                mAdapter.removeLoadingItem();
            }
        };

        // Sends the petition id, comment id, ordering and offset. The response goes to the
        // handlers above.
        AuthorizedAPIClient
                .getInstance(getActivity())
                .getAPI(PetitionsAPI.class)
                .getCommentReplies(mDigitalPetition.getId(), mComment.getId(), mOrdering, offset, callback);
    }

    /**
     * This screen does not use the comment list or new top-level comments.
     */
    @Override
    public void onDigitalPetitionCommentsReceived(List<DigitalPetitionComment> digitalPetitionComments) {}

    @Override
    public void onDigitalPetitionCommentPosted(DigitalPetitionComment digitalPetitionComment) {}

    /**
     * Only replies to this fragment's comment are handled. The incoming comment replaces mComment,
     * and its last reply is added to the list directly, without a reload.
     */
    @Override
    public void onDigitalPetitionCommentReplyPosted(DigitalPetitionComment digitalPetitionComment) {
        if(mComment.getId().equals(digitalPetitionComment.getId())) {
            mComment = digitalPetitionComment;
            mAdapter.addNewDigitalPetitionCommentReply(digitalPetitionComment.getLastReply());
        }
    }

    /**
     * An update to this comment refreshes the adapter's copy. The replies are then reloaded from
     * offset 0, which replaces the list.
     */
    @Override
    public void onDigitalPetitionCommentUpdate(DigitalPetitionComment digitalPetitionComment) {
        if(mComment.getId().equals(digitalPetitionComment.getId())) {
            mComment = digitalPetitionComment;
            mAdapter.updateDigitalPetitionComment(mComment);

            // update comment replies.
            mOffset = 0;
            loadMore(mOffset);
        }
    }
}
