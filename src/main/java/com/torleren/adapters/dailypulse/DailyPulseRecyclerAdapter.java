/*
 * Shows a mixed Daily Pulse feed in a RecyclerView. Each item's class picks a view type, the type
 * picks a layout and view holder, and binding is handed to the holder, which reads its item back
 * through getItem. A LoadingItem at the end of the list stands for a loading row, and
 * addLoadingItem and removeLoadingItem keep at most one there. Rows for the team filter can
 * receive a club colour parsed in the constructor. Clicks go from holders through onItemClick to
 * the listener, along with the item at that position.
 */
package com.torleren.adapters.dailypulse;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.adapters.dailypulse.viewholders.ArticleViewHolder;
import com.torleren.adapters.dailypulse.viewholders.DailyPulseViewHolder;
import com.torleren.adapters.dailypulse.viewholders.HighlightViewHolder;
import com.torleren.adapters.dailypulse.viewholders.LoadingViewHolder;
import com.torleren.adapters.dailypulse.viewholders.SocialItemViewHolder;
import com.torleren.adapters.dailypulse.viewholders.SocialSeeAllViewHolder;
import com.torleren.adapters.dailypulse.viewholders.SocialTitleViewHolder;
import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.DailyPulse;
import com.torleren.core.model.feeds.Highlight;
import com.torleren.core.model.socialfeeds.FacebookFeedItem;
import com.torleren.core.model.socialfeeds.InstagramFeedItem;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedItem;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.presenters.DailyPulseListPresenter;

import java.util.LinkedList;
import java.util.List;

public class DailyPulseRecyclerAdapter extends RecyclerView.Adapter<DailyPulseViewHolder>
    implements DailyPulseRecyclerAdapterInterface {

    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ARTICLE_BIG = 1;
    private static final int TYPE_ARTICLE_SMALL = 2;
    private static final int TYPE_HIGHLIGHT = 3;
    private static final int TYPE_SOCIAL = 4;
    private static final int TYPE_SOCIAL_TITLE = 5;
    private static final int TYPE_SOCIAL_SEE_ALL = 6;
    private static final int TYPE_SOCIAL_FACEBOOK = 7;
    private static final int TYPE_SOCIAL_TWITTER = 8;
    private static final int TYPE_SOCIAL_INSTAGRAM = 9;

    private LayoutInflater mInflater;
    private List<DailyPulse> mList;
    /**
     * Receives the item behind a clicked row; may be null, in which case clicks are ignored.
     */
    private OnItemClickListener mListener;
    private DailyPulseFilter mFilter;
    /**
     * Club background colour for team-filter rows. It stays null for other filters or when there
     * is no user or current club, and it is passed to the article, social title and see-all
     * holders.
     */
    private Integer color = null;

    /**
     * Placeholder row marking that more items are loading; its publish date is the current time in
     * Unix seconds, as text.
     */
    public static class LoadingItem implements DailyPulse {

        @Override
        public String getPublishDate() {
            return Long.toString(System.currentTimeMillis() / 1000);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, DailyPulse dailyPulse);
    }

    public DailyPulseRecyclerAdapter(Context context, DailyPulseFilter filter, OnItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mFilter = filter;
        this.mListener = listener;
        this.mList = new LinkedList<>();

        if(filter == DailyPulseFilter.TEAM){
            User user = UserObjectProvider.getInstance(context).get();

            if(user != null)
            {
                Club club = user.getCurrentClub();

                if(club != null) {
                	// Color.parseColor throws IllegalArgumentException for a string it cannot
                	// parse, so a bad club colour makes construction fail.
                	color = Color.parseColor(club.getBackgroundColor1());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Checks run in order and the first match wins, so LoadingItem, Highlight and the social
        // title and see-all markers are tested before the broader SocialFeedItem and Article
        // cases.
        DailyPulse item = mList.get(position);
        int type;

        if(item instanceof LoadingItem)
        {
            type = TYPE_LOADING;
        }
        else if (item instanceof Highlight)
        {
            type = TYPE_HIGHLIGHT;
        }
        else if (item instanceof DailyPulseListPresenter.SocialTitleItem)
        {
            type = TYPE_SOCIAL_TITLE;
        }
        else if (item instanceof DailyPulseListPresenter.SocialSeeAllItem)
        {
            type = TYPE_SOCIAL_SEE_ALL;
        }
        else if (item instanceof SocialFeedItem)
        {
            // Facebook, Twitter and Instagram items get their own types; any other social item
            // falls to TYPE_SOCIAL.
            if      (item instanceof FacebookFeedItem)    { type = TYPE_SOCIAL_FACEBOOK;  }
            else if (item instanceof TwitterFeedItem)     { type = TYPE_SOCIAL_TWITTER;   }
            else if (item instanceof InstagramFeedItem)   { type = TYPE_SOCIAL_INSTAGRAM; }
            else type = TYPE_SOCIAL;
        }
        else if (item instanceof Article)
        {
            Article article = (Article)item;
            // Only ArticleSize.BIG gets the big layout; every other size, including null, uses the
            // small one.
            type = (article.getSize() == Article.ArticleSize.BIG)
                    ? TYPE_ARTICLE_BIG
                    : TYPE_ARTICLE_SMALL;
        }
        else
        {
            // The base RecyclerView method returns 0, which equals TYPE_LOADING, so an item
            // matching none of the classes above is created as a loading row.
            type = super.getItemViewType(position);
        }

        return type;
    }

    @Override
    public DailyPulseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each holder receives this adapter as its DailyPulseRecyclerAdapterInterface. The three
        // social platforms share one item layout, and only the colour-aware holders get color.
        DailyPulseViewHolder holder =
                viewType == TYPE_LOADING
                    ? new LoadingViewHolder(this,
                        mInflater.inflate(R.layout.listitem_ranking_loading, parent, false))
                    : viewType == TYPE_ARTICLE_BIG
                        ? new ArticleViewHolder.BigArticleViewHolder(this,
                            mInflater.inflate(R.layout.listitem_daily_pulse_article_big, parent, false), color)
                        : viewType == TYPE_ARTICLE_SMALL
                            ? new ArticleViewHolder.SmallArticleViewHolder(this,
                                mInflater.inflate(R.layout.listitem_daily_pulse_article_small, parent, false), color)
                            : viewType == TYPE_HIGHLIGHT
                                ? new HighlightViewHolder(this,
                                mInflater.inflate(R.layout.listitem_daily_pulse_highlight, parent, false))
                                : viewType == TYPE_SOCIAL_TITLE
                                    ? new SocialTitleViewHolder(this,
                                        mInflater.inflate(R.layout.listitem_daily_pulse_social_title, parent, false), color)
                                    : viewType == TYPE_SOCIAL_SEE_ALL
                                        ? new SocialSeeAllViewHolder(this,
                                            mInflater.inflate(R.layout.listitem_daily_pulse_social_see_all, parent, false), color)
                                            : viewType == TYPE_SOCIAL_FACEBOOK
                                                ? new SocialItemViewHolder.FacebookPostViewHolder(this,
                                                    mInflater.inflate(R.layout.listitem_daily_pulse_social_item, parent, false))
                                                    : viewType == TYPE_SOCIAL_TWITTER
                                                        ? new SocialItemViewHolder.TwitterPostViewHolder(this,
                                                            mInflater.inflate(R.layout.listitem_daily_pulse_social_item, parent, false))
                                                        : viewType == TYPE_SOCIAL_INSTAGRAM
                                                            ? new SocialItemViewHolder.InstagramPostViewHolder(this,
                                                                mInflater.inflate(R.layout.listitem_daily_pulse_social_item, parent, false))
                                                            : null;
        return holder;
    }

    @Override
    public void onBindViewHolder(DailyPulseViewHolder holder, int position) {
        // The holder resolves its own data from the position through getItem.
        holder.onBindViewHolder(position);
    }


    @Override
    public int getItemCount() {
        // Counts every entry, including a trailing LoadingItem row.
        return mList.size();
    }


    @Override
    public void onViewRecycled(DailyPulseViewHolder holder) {
        // Runs the holder's onRecycle hook before the base class handles recycling.
        holder.onRecycle();
        super.onViewRecycled(holder);
    }

    private void addTeamSocialFeedHeaderAndFooter(DailyPulseFilter filter, List<DailyPulse> listItems)
    {
        if (filter == DailyPulseFilter.TEAM && listItems.size() >= 2)
        {
            if (listItems.get(0) instanceof Article && listItems.get(1) instanceof SocialFeedItem)
            {
                listItems.add(1, new DailyPulseListPresenter.SocialTitleItem());
                for (int i = 0; i < listItems.size() - 1; i++) {
                    DailyPulse item1 = listItems.get(i);
                    DailyPulse item2 = listItems.get(i + 1);

                    if (item1 instanceof SocialFeedItem && !(item2 instanceof SocialFeedItem)) {
                        listItems.add(i + 1, new DailyPulseListPresenter.SocialSeeAllItem());
                    }
                }
            }
        }
    }

    @Override
    public DailyPulse getItem(int position){
        // Holders call this with their adapter position; a position outside the list throws
        // IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Clicks are dropped when no listener was given.
        if(mListener != null){
            mListener.onItemClick(view, getItem(position));
        }
    }

    public void addLoadingItem()
    {
        // With 5 items, lastPos is 4 and a new LoadingItem goes to index 5, announced by
        // notifyItemInserted(5). If the last item is already a LoadingItem nothing changes, so
        // repeated calls add only one.
        int lastPos = mList.size() - 1;

        if (lastPos >= 0 && mList.size() != 0) {
            if (!(mList.get(lastPos) instanceof LoadingItem)) {
                mList.add(new LoadingItem());
                notifyItemInserted(lastPos + 1);
            }
        } else {
            // An empty list is cleared and given a single LoadingItem, followed by a full data-set
            // refresh.
            mList.clear();
            mList.add(new LoadingItem());
            notifyDataSetChanged();
        }
    }

    public void removeLoadingItem()
    {
        if (mList.size() != 0) {
            int lastPos = mList.size() - 1;
            // Only a LoadingItem in the last slot is removed; anything else there, or an empty
            // list, leaves the list untouched.
            if (mList.get(lastPos) instanceof LoadingItem) {
                mList.remove(lastPos);
                notifyItemRemoved(lastPos);
            }
        }
    }

    public void setListItems(List<DailyPulse> listItems){
        // The given list is kept, not copied, so later add and remove calls change the caller's
        // list, which must therefore allow them.
        mList = listItems;
        notifyDataSetChanged();
    }

    public void addListItems(List<DailyPulse> listItems) {
        int startPos = mList.size();
        int addedItemsCount = 0;
        // Items already present by equals are skipped. With 10 items and 4 new ones, 1 of them a
        // duplicate, notifyItemRangeInserted(10, 3) follows. New items go after any trailing
        // LoadingItem, so remove it first if it should stay last.
        for (DailyPulse item : listItems) {
            if (!mList.contains(item)) {
                mList.add(item);
                addedItemsCount++;
            }
        }

        // Runs even when nothing was added, as a range of zero items.
        notifyItemRangeInserted(startPos, addedItemsCount);
    }

}
