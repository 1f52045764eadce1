/*
 * Shows a pull-to-refresh list of Twitter, Facebook and Instagram feed items and opens a tapped
 * item in SocialViewActivity. onCreate reads the club id, hands this activity to a
 * SocialItemsListPresenter as its SocialItemsListView, and asks it for the list. The request,
 * success and failure callbacks drive a loading row in the adapter and the refresh header.
 * Pull-to-refresh stays disabled until the first request completes, and later pulls repeat the
 * same request with the same club id.
 */
package com.torleren.activities.dailypulse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.dailypulse.SocialItemsRecyclerAdapter;
import com.torleren.core.model.feeds.DailyPulse;
import com.torleren.core.model.socialfeeds.FacebookFeedItem;
import com.torleren.core.model.socialfeeds.InstagramFeedItem;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedItem;
import com.torleren.core.presenters.SocialItemsListPresenter;
import com.torleren.core.views.SocialItemsListView;
import com.torleren.managers.FansRecyclerLinearLayoutManager;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SocialItemsActivity extends Activity implements SocialItemsListView,
        SocialItemsRecyclerAdapter.OnItemClickListener {

    private static final String TAG = SocialItemsActivity.class.getSimpleName();

    public static final String EXTRAS_CLUB_ID = "EXTRAS_CLUB_ID";

    /**
     * Stays null when the intent has no extras, and becomes -1 when extras exist without
     * EXTRAS_CLUB_ID; either value is passed to the presenter unchanged.
     */
    private Long clubId = null;

    // Presenters
    private SocialItemsListPresenter mPresenter;

    // UI references
    private SocialItemsRecyclerAdapter mAdapter;
    private FansSwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_items);

        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mSwipeRefreshLayout = (FansSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);


        mToolBar.setNavigationIcon(R.mipmap.ic_arrow_left);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolBarTitle.setText(R.string.social_title);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                clubId = bundle.getLong(EXTRAS_CLUB_ID, -1);
            }
        }

        // This activity is handed to the presenter as its view before the first request is made.
        mPresenter = new SocialItemsListPresenter(this);
        mPresenter.bind(this);

        FansRecyclerLinearLayoutManager mLayoutManager = new FansRecyclerLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives this activity as its OnItemClickListener, so taps arrive in
        // onItemClick.
        mAdapter = new SocialItemsRecyclerAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        FansRefreshHeaderLayout headerLayout = new FansRefreshHeaderLayout(this);
        headerLayout.setFootballColor(ContextCompat.getColor(this, R.color.colorWhite));
        mSwipeRefreshLayout.setTriggerDistance(69);
        mSwipeRefreshLayout.setCustomHeadview(headerLayout);
        // Each pull repeats the initial request with the same clubId; the success and failure
        // callbacks end the refresh.
        mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.requestSocialItemsList(clubId);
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

                // Any scroll while a refresh is still showing ends the refresh, so the header does
                // not stay open while the user moves through the list.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.refreshComplete();
                }
            }
        });

        // Kept disabled until the first response, so a pull cannot start a second request while
        // the initial one is loading; both success and failure turn it back on.
        mSwipeRefreshLayout.setEnabled(false);

        mPresenter.requestSocialItemsList(clubId);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detaches the activity from the presenter before the activity is destroyed.
            mPresenter.bind(null);
        }
        super.onDestroy();
    }

    @Override
    public void onSocialItemsListRequest() {
        // Adds a loading row to the list; both the success and the failure callback remove it.
        mAdapter.addLoadingItem();
    }

    @Override
    public void onSocialItemsListSuccess(List<? extends SocialFeedItem> list) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.refreshComplete();
        mAdapter.removeLoadingItem();
        // The new items are set only after the loading row is removed.
        mAdapter.setListItems(list);
    }

    @Override
    public void onSocialItemsListFailed(Throwable throwable) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.refreshComplete();
        mAdapter.removeLoadingItem();

        // A failure is only logged; the adapter keeps whatever items it already showed.
        Log.e(TAG, throwable.getMessage() + " " + throwable.getCause(), throwable);
    }

    @Override
    public void onItemClick(View view, DailyPulse dailyPulse) {
        // Each supported type becomes a web link opened in SocialViewActivity through EXTRAS_LINK;
        // any other DailyPulse type does nothing.
        if (dailyPulse instanceof TwitterFeedItem) {
            // The status link is built from the twitter_status_link format, using the author's
            // screen name and the item id.
            TwitterFeedItem item = (TwitterFeedItem) dailyPulse;

            // Build the link to the status
            String link = getString(R.string.twitter_status_link, item.getUser().getScreenName(), item.getId());

            Intent intent = new Intent(this, SocialViewActivity.class);
            intent.putExtra(SocialViewActivity.EXTRAS_LINK, link);
            startActivity(intent);

        } else if (dailyPulse instanceof FacebookFeedItem) {
            // The post link replaces only the first underscore in the id with /posts/; for
            // example, id 123_456 becomes 123/posts/456 before it fills the fb_link format.
            FacebookFeedItem item = (FacebookFeedItem) dailyPulse;
            // Build the link to the post
            String link = getString(R.string.fb_link, item.getId().replaceFirst("_", "/posts/"));

            Intent intent = new Intent(this, SocialViewActivity.class);
            intent.putExtra(SocialViewActivity.EXTRAS_LINK, link);
            startActivity(intent);

        } else if (dailyPulse instanceof InstagramFeedItem) {
            // Instagram items carry their own link, which is passed on unchanged.
            InstagramFeedItem item = (InstagramFeedItem) dailyPulse;

            Intent intent = new Intent(this, SocialViewActivity.class);
            intent.putExtra(SocialViewActivity.EXTRAS_LINK, item.getLink());
            startActivity(intent);
        }
    }
}
