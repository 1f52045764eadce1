/*
 * Shows a RecyclerView list that mixes RankingItem rows with LoadingItem placeholders, and picks
 * each row's layout from the runtime class of its dataset entry. The caller's list is used
 * directly and changed in place by addRankingItems, addLoadingItem and removeLoadingItem. Each
 * change is followed by the matching insert or remove notification, so the view animates only the
 * rows that changed. lastLoadingItemIndex records where the last placeholder went, so removal can
 * usually skip a full scan. After destroy the dataset is null, getItemCount reports zero, and
 * addRankingItems and removeLoadingItem do nothing.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.RankingItem;
import com.torleren.core.util.ImageUtils;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds RankingItem and LoadingItem entries; positions in this list are the adapter positions
     * used in every notify call.
     */
    private List<Object> dataset;

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_ITEM_LOADING = 3;

    /**
     * Position where addLoadingItem last inserted a placeholder; removeLoadingItem tries this slot
     * first and scans only if the entry there is no longer a LoadingItem.
     */
    private int lastLoadingItemIndex = 0;

    /**
     * Empty marker stored in the dataset to stand for a spinner row; it is an inner class, so it
     * is created through an adapter instance.
     */
    public class LoadingItem { }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ImageView soccerball;

        public LoadingViewHolder(View view) {
            super(view);
            soccerball = (ImageView) view.findViewById(R.id.soccerball);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView rank;
        public ImageView profilePicture;
        public TextView screenName;
        public TextView score;

        public ItemViewHolder(View view) {
            super(view);
            rank = (TextView) view.findViewById(R.id.rank);
            profilePicture = (ImageView) view.findViewById(R.id.profile_picture);
            screenName = (TextView) view.findViewById(R.id.screen_name);
            score = (TextView) view.findViewById(R.id.score);
        }
    }

    public RankingAdapter(Context context, List<Object> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry of any other class gets the default type from super, which is 0;
        // onCreateViewHolder then gives it the loading layout.
        Object item = this.dataset.get(position);
        if (item instanceof RankingItem) {
            return TYPE_ITEM;
        } else if (item instanceof LoadingItem) {
            return TYPE_ITEM_LOADING;
        }
        return super.getItemViewType(position);
    }

    public void addLoadingItem() {
        // The placeholder always goes at the end, so with 20 entries it lands at index 20 and
        // notifyItemInserted(20) is sent.
        this.lastLoadingItemIndex = this.dataset.size();
        this.dataset.add(this.lastLoadingItemIndex, new LoadingItem());
        notifyItemInserted(this.lastLoadingItemIndex);
    }

    public void removeLoadingItem() {
        if (this.dataset != null) {
            // Fast path: remove at the remembered index only while that slot still holds a
            // LoadingItem, because other inserts or removals may have moved it.
            if (this.dataset.size() > this.lastLoadingItemIndex && (this.dataset.get(this.lastLoadingItemIndex) instanceof LoadingItem)) {
                this.dataset.remove(this.lastLoadingItemIndex);
                notifyItemRemoved(this.lastLoadingItemIndex);
            } else {
                // Fallback scan removes every LoadingItem. After each removal both ind and i step
                // back, so the element that shifted into slot i is checked next and the bound
                // matches the shorter list; for [A, L, L, B], index 1 is removed twice and then B
                // is checked.
                int ind = this.dataset.size();
                for (int i = 0; i < ind; ++i) {
                    if (this.dataset.get(i) instanceof LoadingItem) {
                        this.dataset.remove(i);
                        notifyItemRemoved(i);
                        --ind;
                        --i;
                    }
                }
            }
        }
    }

    public void addRankingItems(List<RankingItem> items) {
        if (this.dataset != null) {
            // New items are appended, so the inserted range starts at the old size; with 10
            // entries and 5 new items, positions 10 to 14 are notified.
            int previousSize = this.dataset.size();
            this.dataset.addAll(items);
            notifyItemRangeInserted(previousSize, items.size());
        }
    }

    @Override
    public int getItemCount() {
        if (this.dataset == null) {
            return 0;
        }
        return this.dataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Any view type other than TYPE_ITEM gets the loading layout and holder.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ranking, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ranking_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.dataset.get(position);

        switch (holder.getItemViewType()) {
            case TYPE_ITEM: {
                final RankingItem rankingItem = (RankingItem) item;
                ItemViewHolder vh = (ItemViewHolder) holder;

                // The model's rank is shown plus one, so a rank of 0 displays as "1".
                vh.rank.setText(String.valueOf(rankingItem.getRank() + 1));
                vh.score.setText(String.valueOf(rankingItem.getScore()));
                vh.screenName.setText(rankingItem.getScreenName());

                if (rankingItem.getProfilePicture() != null && !rankingItem.getProfilePicture().isEmpty()) {
                    // A timestamp query parameter built from ImageUtils.salt() is appended to the
                    // picture URL; the placeholder and error images are both the default profile
                    // picture.
                    Glide
                            .with(this.context)
                            .load(rankingItem.getProfilePicture() + "?timestamp=" + ImageUtils.salt())
                            .placeholder(R.mipmap.ic_profile_pic_default)
                            .dontAnimate()
                            .error(R.mipmap.ic_profile_pic_default)
                            .into(vh.profilePicture);
                } else {
                    // The default picture is set explicitly so that a recycled holder does not
                    // keep the previous row's image.
                    vh.profilePicture.setImageResource(R.mipmap.ic_profile_pic_default);
                }

                // Stripe parity comes from the entry's first position found by indexOf, plus one;
                // position 0 gives 1, which is odd, so the row gets clubItemEven, and position 1
                // gives 2, which gets clubItemOdd.
                int index = this.dataset.indexOf(item) + 1;
                if (index % 2 == 0) {
                    // Even
                    ((View) vh.score.getParent()).setBackgroundResource(R.color.clubItemOdd);
                } else {
                    // Odd
                    ((View) vh.score.getParent()).setBackgroundResource(R.color.clubItemEven);
                }
                break;
            }
            case TYPE_ITEM_LOADING:
                // The rotation restarts on every bind; onViewRecycled clears it when the holder is
                // reused.
                if (item instanceof LoadingItem) {
                    LoadingViewHolder lh = (LoadingViewHolder) holder;
                    Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
                    lh.soccerball.startAnimation(animation);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The spinner animation is stopped so that a recycled loading holder does not keep running
        // it.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder lh = (LoadingViewHolder) holder;
            lh.soccerball.clearAnimation();
        }
        super.onViewRecycled(holder);
    }

    public void destroy() {
        // Only the reference is dropped; the caller's list is not cleared and no change is
        // notified.
        this.dataset = null;
    }

}
