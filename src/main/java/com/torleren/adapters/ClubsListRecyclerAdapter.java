/*
 * Shows a mixed list of leagues and clubs, choosing a view type per item. Leagues get a header row
 * with a whitened logo, and clubs get a clickable row on alternating backgrounds. An optional
 * trailing "other" entry gets a highlighted row without a logo. Clicks reach the listener either
 * as the chosen club or as a request for the other option. The view type decides which holder
 * class is created, binding dispatches on that holder class to a matching private overload, and
 * pending logo loads are cleared when a holder is recycled.
 */
package com.torleren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.model.League;

import java.util.List;

public class ClubsListRecyclerAdapter extends RecyclerView.Adapter<ClubsListRecyclerAdapter.ViewHolder> {

    /**
     * Type codes returned by getItemViewType and read back in onCreateViewHolder to pick the
     * holder.
     */
    private static final int TYPE_LEAGUE = 0;
    private static final int TYPE_CLUB = 1;
    private static final int TYPE_OTHER = 2;

    private List<Object> mList;
    private LayoutInflater mInflater;
    private int[] mSelectors = new int[]{R.drawable.listitem_club_list_selector, R.drawable.listitem_club_list_alt_selector};
    private Context mContext;
    private OnClubClickListener mListener;
    /**
     * The entry appended for the other option, or null when the adapter was built without it; rows
     * are matched against it to get their own type.
     */
    private Club otherClub;

    public interface OnClubClickListener{
        void onClick(Club club);
        void onOtherClick();
    }

    public ClubsListRecyclerAdapter(Context context, List<Object> list, boolean isHasOtherOption, OnClubClickListener listener) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        // The other entry is appended to the caller's own list, so it becomes the last row and
        // that list grows by one.
        if(isHasOtherOption){
            otherClub = new Club();
            otherClub.setId(-1L);
            otherClub.setName(context.getString(R.string.register_club_other_title));
            mList.add(otherClub);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass default is kept only for items that are neither a League nor a Club.
        int viewType = super.getItemViewType(position);

        Object item = mList.get(position);
        if(item instanceof League){
            viewType = TYPE_LEAGUE;
        }else if(item instanceof Club){
            Club club = (Club)item;
            // Only a club equal to the appended other entry gets TYPE_OTHER; every other club is a
            // normal row.
            viewType = club.equals(otherClub) ? TYPE_OTHER : TYPE_CLUB;
        }

        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both club types inflate the same row layout, and the other holder restyles it in its
        // constructor. A type outside the three codes produces no holder.
        return viewType == TYPE_LEAGUE ?
                    new LeagueViewHolder(mInflater.inflate(R.layout.listitem_club_league, parent, false))
                    :viewType == TYPE_CLUB ?
                    new ClubViewHolder(mInflater.inflate(R.layout.listitem_clubs_list, parent, false))
                    : viewType == TYPE_OTHER ?
                    new OtherClubViewHolder(mInflater.inflate(R.layout.listitem_clubs_list, parent, false))
                    : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // OtherClubViewHolder is tested before ClubViewHolder because it is a subclass; testing
        // the parent first would bind the other row as a normal club.
        if(holder instanceof LeagueViewHolder){
            onBindViewHolder((LeagueViewHolder)holder);
        }else if(holder instanceof OtherClubViewHolder){
            onBindViewHolder((OtherClubViewHolder)holder);
        }else if(holder instanceof ClubViewHolder){
            onBindViewHolder((ClubViewHolder)holder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clearing the holder's Glide request keeps a slow logo load from landing in a row already
        // reused for another item.
        super.onViewRecycled(holder);
        holder.onRecycle();
    }

    private void onBindViewHolder(LeagueViewHolder vh){
        // The item is read at the holder's current adapter position, which counts leagues and the
        // other entry along with clubs.
        League item = (League)mList.get(vh.getAdapterPosition());

        vh.leagueName.setText(item.getName());
        Glide.with(mContext)
                .load(item.getLogo())
                .dontAnimate()
                .into(vh.leagueImage);
    }

    private void onBindViewHolder(ClubViewHolder vh){
        final Club item = (Club)mList.get(vh.getAdapterPosition());
        // Position parity picks the background: even positions get the first selector and odd
        // positions the alternate, so position 5 gets the alternate. League rows count toward the
        // position too.
        vh.clubContainer
                .setBackground(ContextCompat.getDrawable(mContext, mSelectors[vh.getAdapterPosition() % mSelectors.length]));
        // The listener is checked at click time, and the club captured at bind time is the one
        // reported.
        vh.clubContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onClick(item);
                }
            }
        });

        vh.clubName.setText(item.getName());
        vh.clubImage.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(item.getLogo())
                .dontAnimate()
                .into(vh.clubImage);
    }

    private void onBindViewHolder(OtherClubViewHolder vh){
        final Club item = (Club)mList.get(vh.getAdapterPosition());

        vh.clubContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onOtherClick();
                }
            }
        });

        vh.clubName.setText(item.getName());
        // No image is loaded for the other row, so its logo view is hidden but still takes its
        // space.
        vh.clubImage.setVisibility(View.INVISIBLE);
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onRecycle();
    }

    public static class LeagueViewHolder extends ViewHolder {
        ImageView leagueImage;
        TextView leagueName;

        public LeagueViewHolder(View itemView) {
            super(itemView);
            leagueImage = (ImageView)itemView.findViewById(R.id.league_logo);
            leagueName = (TextView)itemView.findViewById(R.id.league_name);

            // The white tint is set once per holder, so every league logo later loaded into it is
            // drawn white.
            int whiteColor = ContextCompat.getColor(itemView.getContext(), R.color.textWhite);
            leagueImage.setColorFilter(whiteColor);
        }

        @Override
        public void onRecycle() {
            Glide.clear(leagueImage);
        }
    }

    public static class ClubViewHolder extends ViewHolder {
        ViewGroup clubContainer;
        ImageView clubImage;
        TextView clubName;

        public ClubViewHolder(View itemView) {
            super(itemView);
            clubContainer = (ViewGroup)itemView.findViewById(R.id.club_container);
            clubImage = (ImageView)itemView.findViewById(R.id.club_logo);
            clubName = (TextView)itemView.findViewById(R.id.club_name);

            // Normal club rows show the divider; the other-row subclass hides it again right after
            // this constructor returns.
            itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        @Override
        public void onRecycle() {
            Glide.clear(clubImage);
        }
    }

    /**
     * Reuses the club row's views and recycling and only restyles them: no divider, a fixed
     * colored background, a white name and a white arrow.
     */
    public static class OtherClubViewHolder extends ClubViewHolder{
        ImageView arrowRight;

        public OtherClubViewHolder(View itemView) {
            super(itemView);
            arrowRight = (ImageView)itemView.findViewById(R.id.club_arrow_right);

            itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            clubContainer.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.quizCorrect));
            clubName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.textWhite));
            arrowRight.setColorFilter(Color.WHITE);
        }
    }
}
