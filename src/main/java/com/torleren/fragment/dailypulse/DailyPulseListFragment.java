/*
 * Shows one filtered list of daily pulse items in a recycler and sends taps on those items to
 * detail screens. When the view is created, it binds a presenter to itself as the view, builds the
 * adapter for the filter given in the arguments, and asks the presenter for the first page. The
 * presenter answers through the DailyPulseListView callbacks, which show or remove a loading row
 * and either replace or append items. Pull-to-refresh stays disabled until the first response
 * arrives. Refresh and endless scrolling both call the presenter with the same filter.
 */
package com.torleren.fragment.dailypulse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.activities.dailypulse.SocialItemsActivity;
import com.torleren.activities.dailypulse.SocialViewActivity;
import com.torleren.activities.feeds.ArticleModuleActivity;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapter;
import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.DailyPulse;
import com.torleren.core.model.socialfeeds.FacebookFeedItem;
import com.torleren.core.model.socialfeeds.InstagramFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedItem;
import com.torleren.core.presenters.DailyPulseListPresenter;
import com.torleren.core.views.DailyPulseListView;
import com.torleren.listeners.OnEndlessRecyclerScrollListener;
import com.torleren.managers.FansRecyclerLinearLayoutManager;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

public class DailyPulseListFragment extends Fragment implements DailyPulseListView, DailyPulseRecyclerAdapter.OnItemClickListener
{
    private static final String TAG = DailyPulseListFragment.class.getSimpleName();

    private FansSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DailyPulseRecyclerAdapter mAdapter;
    private FansRecyclerLinearLayoutManager mLayoutManager;
    private DailyPulseListPresenter mPresenter;
    /**
     * The filter for this list. It is set from the arguments in onViewCreated and passed unchanged
     * to every presenter request.
     */
    private DailyPulseFilter mFilter;
    /**
     * The current endless-scroll listener. It is kept so initEndlessScrolling can detach it before
     * attaching a new one.
     */
    private OnEndlessRecyclerScrollListener mRecyclerScrollListener;

    /**
     * Stores the filter in the arguments under the enum's class name, which is the key
     * onViewCreated reads back.
     */
    public static DailyPulseListFragment newInstance(DailyPulseFilter filter)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DailyPulseFilter.class.getName(), filter);

        DailyPulseListFragment instance = new DailyPulseListFragment();
        instance.setArguments(bundle);

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_daily_pulse_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (FansSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        // The presenter is created and bound before any request is made, so its callbacks always
        // have a view to report to.
        mPresenter = new DailyPulseListPresenter(getContext());
        mPresenter.bind(this);

        mLayoutManager = new FansRecyclerLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // HIGHLIGHTS is used when the fragment has no arguments. When arguments exist, the stored
        // value replaces it.
        mFilter = DailyPulseFilter.HIGHLIGHTS;
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            mFilter = (DailyPulseFilter) bundle.getSerializable(DailyPulseFilter.class.getName());
        }
        mAdapter = new DailyPulseRecyclerAdapter(getContext(), mFilter, this);
        mRecyclerView.setAdapter(mAdapter);

        FansRefreshHeaderLayout headerLayout = new FansRefreshHeaderLayout(getContext());
        headerLayout.setFootballColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

        final int REFRESH_STATIC_PRE = 69;
        mSwipeRefreshLayout.setTriggerDistance(REFRESH_STATIC_PRE);
        mSwipeRefreshLayout.setCustomHeadview(headerLayout);
        // A refresh swaps in a new endless-scroll listener, which drops any paging state the old
        // one held. It then reloads the list with requestDailyPulse instead of
        // requestMoreDailyPulse.
        mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                initEndlessScrolling();
                mPresenter.requestDailyPulse(mFilter);
            }
        });

        // Any scroll that happens while the refresh header is showing ends the refresh.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
                {
                    mSwipeRefreshLayout.refreshComplete();
                }
            }
        });

        // On the first load, endless scrolling is attached and pull-to-refresh is disabled until a
        // response re-enables it. The first page is then requested through requestMoreDailyPulse,
        // so it arrives as a "more" load.
        initEndlessScrolling();
        mSwipeRefreshLayout.setEnabled(false);
        mPresenter.requestMoreDailyPulse(mFilter);
    }

    /**
     * Removes the old listener first, so only one endless listener is attached at a time. The new
     * listener asks the presenter for more items with the current filter each time it fires.
     */
    private void initEndlessScrolling()
    {
        if(mRecyclerScrollListener != null)
        {
            mRecyclerView.removeOnScrollListener(mRecyclerScrollListener);
        }
        mRecyclerScrollListener = new OnEndlessRecyclerScrollListener(mLayoutManager)
        {
            @Override
            public void onLoadMore(int currentPage)
            {
                if(mPresenter != null)
                {
                    mPresenter.requestMoreDailyPulse(mFilter);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mRecyclerScrollListener);
    }

    /**
     * The presenter calls this when a request starts. Only "more" requests add a loading row at
     * the end of the list, so a refresh shows just the pull header.
     */
    @Override
    public void onDailyPulseRequest(boolean isMore)
    {
        if(isMore)
        {
            mAdapter.addLoadingItem();
        }
    }

    /**
     * On success, pull-to-refresh is re-enabled, the header is ended and the loading row is
     * removed before the items change. If isMore is false the whole list is replaced, as after a
     * refresh; if true the items are appended.
     */
    @Override
    public void onDailyPulseResponseSuccess(DailyPulseFilter filter, List<? extends DailyPulse> list, boolean isMore)
    {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.refreshComplete();
        mAdapter.removeLoadingItem();

        // Copies the wildcard-typed list into a new List<DailyPulse> before giving it to the
        // adapter.
        List<DailyPulse> listItems = new LinkedList<>();
        listItems.addAll(list);
        if(!isMore)
        {
            mAdapter.setListItems(listItems);
        }
        else
        {
            mAdapter.addListItems(listItems);
        }

        // If the adapter holds exactly one item after the update, another page is requested at
        // once, without waiting for the endless-scroll listener.
        if(mAdapter.getItemCount() == 1)
        {
            mPresenter.requestMoreDailyPulse(mFilter);
        }
    }

    /**
     * A failure clears the loading state the same way success does and leaves the items unchanged.
     * The error is only logged.
     */
    @Override
    public void onDailyPulseResponseFailed(Throwable throwable)
    {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.refreshComplete();
        mAdapter.removeLoadingItem();

        Log.e(TAG, throwable.getMessage() + " " + throwable.getCause(), throwable);
    }

    /**
     * Picks the screen to open from the item's runtime type. Each branch first checks that the
     * fragment still has an activity. Item types that match no branch are ignored.
     */
    @Override
    public void onItemClick(View view, DailyPulse dailyPulse)
    {
        if(dailyPulse instanceof Article)
        {
            if(getActivity() != null)
            {
                Article article = (Article) dailyPulse;

                // The whole article is passed as an extra, keyed by the Article class name.
                Intent intent = new Intent(getContext(), ArticleModuleActivity.class);
                intent.putExtra(Article.class.getName(), article);
                getActivity().startActivity(intent);
            }
        }
        else if(dailyPulse instanceof DailyPulseListPresenter.SocialSeeAllItem)
        {
            if(getActivity() != null)
            {
                // The "see all" item opens the social list without any extras.
                Intent intent = new Intent(getContext(), SocialItemsActivity.class);
                getActivity().startActivity(intent);
            }
        }
        else if(dailyPulse instanceof TwitterFeedItem)
        {
            if(getActivity() != null)
            {
                TwitterFeedItem twitterFeedItem = (TwitterFeedItem) dailyPulse;
                // The tweet link is built from the string resource, using the author's screen name
                // and the tweet id.
                String link  = getString(R.string.twitter_status_link, twitterFeedItem.getUser().getScreenName(), twitterFeedItem.getId());
                Intent intent = new Intent(getContext(), SocialViewActivity.class);
                intent.putExtra("EXTRAS_LINK", link);
                getActivity().startActivity(intent);
            }
        }
        else if(dailyPulse instanceof FacebookFeedItem)
        {
            if(getActivity() != null)
            {
                FacebookFeedItem facebookFeedItem = (FacebookFeedItem) dailyPulse;
                // The first underscore in the item id is replaced with "/posts/" before the id
                // goes into the fb_link resource. For example, id "123_456" becomes
                // "123/posts/456".
                String link = getString(R.string.fb_link, facebookFeedItem.getId().replaceFirst("_", "/posts/"));
                Intent intent = new Intent(getContext(), SocialViewActivity.class);
                intent.putExtra("EXTRAS_LINK", link);
                getActivity().startActivity(intent);
            }
        }
        else if(dailyPulse instanceof InstagramFeedItem)
        {
            if(getActivity() != null)
            {
                InstagramFeedItem instagramFeedItem = (InstagramFeedItem) dailyPulse;
                Intent intent = new Intent(getContext(), SocialViewActivity.class);
                // Instagram items already carry their own link, so it is passed without
                // formatting. All social items give SocialViewActivity the link under
                // "EXTRAS_LINK".
                intent.putExtra("EXTRAS_LINK", instagramFeedItem.getLink());
                getActivity().startActivity(intent);
            }
        }
    }
}
