/*
 * Shows a list made only of social feed posts, plus an optional loading row, in a RecyclerView. An
 * item's class selects a view type and holder, holders bind themselves through getItem, and clicks
 * reach the listener through onItemClick. The list is filled by setListItems, and addLoadingItem
 * and removeLoadingItem keep at most one LoadingItem at its end.
 */
package com.torleren.adapters.dailypulse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.adapters.dailypulse.viewholders.DailyPulseViewHolder;
import com.torleren.adapters.dailypulse.viewholders.LoadingViewHolder;
import com.torleren.adapters.dailypulse.viewholders.SocialItemViewHolder;
import com.torleren.core.model.feeds.DailyPulse;
import com.torleren.core.model.socialfeeds.FacebookFeedItem;
import com.torleren.core.model.socialfeeds.InstagramFeedItem;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedItem;

import java.util.LinkedList;
import java.util.List;

public class SocialItemsRecyclerAdapter extends RecyclerView.Adapter<DailyPulseViewHolder>
        implements DailyPulseRecyclerAdapterInterface {

    private static final int TYPE_LOADING = 0;
    private static final int TYPE_FACEBOOK = 1;
    private static final int TYPE_TWITTER = 2;
    private static final int TYPE_INSTAGRAM = 3;

    private LayoutInflater mInflater;
    private List<DailyPulse> mList;
    private OnItemClickListener mListener;

    /**
     * A separate class from the Daily Pulse adapter's LoadingItem, so the instanceof checks here
     * match only loading rows made by this adapter; its publish date is the current Unix time in
     * seconds.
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

    public SocialItemsRecyclerAdapter(@NonNull Context context, OnItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = new LinkedList<>();
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position)
    {
        // LoadingItem, then Facebook, Twitter and Instagram are tested in that order, and the
        // first match wins.
        DailyPulse item = mList.get(position);
        int type;

        if(item instanceof LoadingItem)
        {
            type = TYPE_LOADING;
        }
        else if (item instanceof FacebookFeedItem) {
            type = TYPE_FACEBOOK;
        }
        else if (item instanceof TwitterFeedItem) {
            type = TYPE_TWITTER;
        }
        else if (item instanceof InstagramFeedItem){
            type = TYPE_INSTAGRAM;
        }
        else
        {
            // The base method returns 0, which equals TYPE_LOADING, so any other item is created
            // as a loading row.
            type = super.getItemViewType(position);
        }

        return type;
    }

    @Override
    public DailyPulseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // All three platforms inflate the same item layout; only the holder class differs, and
        // each holder gets this adapter to fetch its item and report clicks.
        DailyPulseViewHolder holder =
                viewType == TYPE_LOADING
                        ? new LoadingViewHolder(this,
                        mInflater.inflate(R.layout.listitem_ranking_loading, parent, false))
                        : viewType == TYPE_FACEBOOK
                        ? new SocialItemViewHolder.FacebookPostViewHolder(this,
                        mInflater.inflate(R.layout.listitem_daily_pulse_social_item, parent, false))
                        : viewType == TYPE_TWITTER
                        ? new SocialItemViewHolder.TwitterPostViewHolder(this,
                        mInflater.inflate(R.layout.listitem_daily_pulse_social_item, parent, false))
                        : viewType == TYPE_INSTAGRAM
                            ? new SocialItemViewHolder.InstagramPostViewHolder(this,
                                mInflater.inflate(R.layout.listitem_daily_pulse_social_item, parent, false))
                            : null;

        return holder;
    }

    @Override
    public void onBindViewHolder(DailyPulseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public DailyPulse getItem(int position){
        return mList.get(position);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Without a listener the click is ignored.
        if(mListener != null){
            mListener.onItemClick(view, getItem(position));
        }
    }

    public void addLoadingItem()
    {
        // Appends a LoadingItem unless one is already last, announcing it at the new last index;
        // an empty list instead gets one LoadingItem and a full refresh.
        int lastPos = mList.size() - 1;

        if (lastPos >= 0 && mList.size() != 0) {
            if (!(mList.get(lastPos) instanceof LoadingItem)) {
                mList.add(new LoadingItem());
                notifyItemInserted(lastPos + 1);
            }
        } else {
            mList.clear();
            mList.add(new LoadingItem());
            notifyDataSetChanged();
        }
    }

    public void removeLoadingItem()
    {
        if (mList.size() != 0) {
            int lastPos = mList.size() - 1;
            // Removes only a trailing LoadingItem; other last items and an empty list are left
            // alone.
            if (mList.get(lastPos) instanceof LoadingItem) {
                mList.remove(lastPos);
                notifyItemRemoved(lastPos);
            }
        }
    }

    public void setListItems(List<? extends SocialFeedItem> listItems){
        // Unlike the Daily Pulse adapter, this copies the items into the adapter's own list, so
        // later changes here leave the caller's list alone. Clearing first also drops any loading
        // row.
        mList.clear();
        mList.addAll(listItems);
        notifyDataSetChanged();
    }



}
