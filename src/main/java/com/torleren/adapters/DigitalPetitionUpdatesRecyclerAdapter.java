/*
 * Shows a petition's updates as a vertical list. Position 0 is a header built from the petition
 * and its club, and each later position is one entry of the petition's update list, so adapter
 * position p is list index p - 1. getItemCount and getItemViewType must agree on this layout.
 * Update rows are only filled in while the held petition is a DigitalPetitionInfo;
 * setDigitalPetitionInfo swaps in such an object and forces a full rebind. onViewRecycled calls
 * each holder's onRecycle so that header image loads are dropped when a row is reused.
 */
package com.torleren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.model.digitalpetition.DigitalPetitionUpdate;
import com.torleren.core.util.HandsomeProgrammerUtility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class DigitalPetitionUpdatesRecyclerAdapter extends RecyclerView.Adapter<DigitalPetitionUpdatesRecyclerAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_UPDATE = 2;

    private Context mContext;
    /**
     * Either a plain DigitalPetition, which gives a header only, or after setDigitalPetitionInfo a
     * DigitalPetitionInfo that also carries updates and a goal.
     */
    private DigitalPetition mDigitalPetition;

    public DigitalPetitionUpdatesRecyclerAdapter(Context context, DigitalPetition digitalPetition) {
        mContext = context;
        mDigitalPetition = digitalPetition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType yields
        // nothing else.
        ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_digital_petition_header_main, parent, false);

            viewHolder = new HeaderViewHolder(v);
        } else if (viewType == TYPE_UPDATE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_digital_petition_update, parent, false);
            viewHolder = new UpdateItemViewHolder(v);
        }
        return (viewHolder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Dispatches on the holder's view type to one of the private overloads below; only update
        // rows get the position, which they need to index the list.
        if (holder.getItemViewType() == TYPE_HEADER) {
            onBindViewHolder((HeaderViewHolder) holder);
        } else if (holder.getItemViewType() == TYPE_UPDATE) {
            onBindViewHolder((UpdateItemViewHolder) holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // One slot for the header. For example, an info object with 3 updates gives 4 items, while
        // a plain petition or null updates gives 1.
        int response = 1;
        if (mDigitalPetition instanceof DigitalPetitionInfo) {
            DigitalPetitionInfo digitalPetitionInfo = (DigitalPetitionInfo) mDigitalPetition;
            final List<DigitalPetitionUpdate> updates = digitalPetitionInfo.getUpdates();
            if (updates != null) {
                response += updates.size();
            }
        }
        return response;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, matching the extra slot counted in getItemCount.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_UPDATE;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the holder release per-row resources, so a reused header view does not keep an old
        // image load.
        holder.onRecycle();
    }

    /**
     * notifyDataSetChanged is needed because the item count can grow from 1 to 1 plus the number
     * of updates, and the header progress bar changes too.
     */
    public void setDigitalPetitionInfo(DigitalPetitionInfo digitalPetitionInfo) {
        mDigitalPetition = digitalPetitionInfo;
        notifyDataSetChanged();
    }

    private void onBindViewHolder(final HeaderViewHolder vh) {
        // Club colors are strings parsed by Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse. Color 1 fills the header
        // container; color 2 tints the image filter, the progress bar and the update titles.
        final int colorBackground1 = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        final int colorBackground2 = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor2());

        vh.headerTitle.setText(mContext.getString(R.string.digital_petition_updates_title));
        vh.headerContainer.setBackgroundColor(colorBackground1);
        Glide.with(mContext)
                .load(mDigitalPetition.getBackgroundImage())
                .dontAnimate()
                .into(vh.headerImage);

        vh.headerImageFilter.setBackgroundColor(colorBackground2);
        Glide.with(mContext)
                .load(mDigitalPetition.getClub().getLogo())
                .dontAnimate()
                .into(vh.clubLogo);
        vh.clubName.setText(mDigitalPetition.getClub().getName());

        // Groups digits by three with a space, so 1234567 becomes "1 234 567". The grouping size
        // comes from the last group of the pattern, so larger numbers keep grouping by three.
        // Other symbols follow the default locale.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(dfs);
        // The grouped count is passed as a String argument into the format text from the
        // digital_petition_supporters_count resource.
        vh.supportersCount.setText(String.format(mContext.getString(R.string.digital_petition_supporters_count),
                formatter.format(mDigitalPetition.getSignatureNumber())));

        HandsomeProgrammerUtility.setProgressBarDrawable(vh.supportersBar, Color.WHITE, colorBackground2);
        if (mDigitalPetition instanceof DigitalPetitionInfo) {
            DigitalPetitionInfo digitalPetitionInfo = (DigitalPetitionInfo) mDigitalPetition;
            // Float division gives the fraction of the goal reached, scaled by 100 for the bar;
            // 250 signatures of a 1000 goal gives 0.25 and progress 25.
            final float percent = (float) digitalPetitionInfo.getSignatureNumber() / digitalPetitionInfo.getGoal();
            vh.supportersBar.setProgress((int) (percent * 100));
        } else {
            // Without the info object there is no goal to compare against, so the bar shows empty
            // until setDigitalPetitionInfo supplies one.
            vh.supportersBar.setProgress(0);
        }
    }

    private void onBindViewHolder(final UpdateItemViewHolder vh, final int position) {
        if (mDigitalPetition instanceof DigitalPetitionInfo) {
            DigitalPetitionInfo digitalPetitionInfo = (DigitalPetitionInfo) mDigitalPetition;
            final int colorBackground2 = Color.parseColor(digitalPetitionInfo.getClub().getBackgroundColor2());

            // Shifts past the header, so adapter position 1 maps to list index 0.
            final int targetPosition = position - 1;
            final List<DigitalPetitionUpdate> updates = digitalPetitionInfo.getUpdates();
            // With no updates, getItemCount reports only the header, so this guard does not
            // normally trigger during binding.
            if (updates == null || updates.size() == 0) {
                return;
            }

            final DigitalPetitionUpdate update = updates.get(targetPosition);
            vh.updateTitle.setText(update.getTitle());
            vh.updateTitle.setTextColor(colorBackground2);
            // Update content is treated as HTML, and LinkMovementMethod makes the links inside it
            // tappable.
            vh.updateDescription.setText(Html.fromHtml(update.getContent()));
            vh.updateDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // getCreated is scaled by 1000 for DateFormat, so 1,000 becomes 1,000,000
            // milliseconds.
            final long javaTime = update.getCreated() * 1000L;
            // Date and time go to separate views: an abbreviated month, the day and a comma, then
            // 12-hour time with an AM/PM marker, in the default locale and time zone.
            vh.updateDate.setText(DateFormat.format("MMM d,", javaTime));
            vh.updateTime.setText(DateFormat.format("h:mma", javaTime));
        }
    }

    /**
     * A common base so the adapter can be typed on one holder class while still calling onRecycle
     * on either row kind.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        abstract public void onRecycle();
    }

    public static class HeaderViewHolder extends ViewHolder {
        ViewGroup headerContainer;
        ImageView headerImage;
        View headerImageFilter;
        TextView headerTitle;
        ProgressBar supportersBar;
        ImageView clubLogo;
        TextView clubName;
        TextView supportersCount;

        /**
         * Each child is looked up once at creation so binding only sets values; an id missing from
         * the header layout leaves its field null.
         */
        public HeaderViewHolder(View view) {
            super(view);

            headerContainer = (ViewGroup) view.findViewById(R.id.header_container);
            headerImage = (ImageView) view.findViewById(R.id.header_image);
            headerImageFilter = view.findViewById(R.id.header_image_filter);
            headerTitle = (TextView) view.findViewById(R.id.header_title);
            supportersBar = (ProgressBar) view.findViewById(R.id.supporters_bar);
            clubLogo = (ImageView) view.findViewById(R.id.club_logo);
            clubName = (TextView) view.findViewById(R.id.club_name);
            supportersCount = (TextView) view.findViewById(R.id.petition_count);
        }

        @Override
        public void onRecycle() {
            // Cancels pending Glide loads into these views and releases what they hold before the
            // view is reused.
            Glide.clear(headerImage);
            Glide.clear(clubLogo);
        }
    }

    public static class UpdateItemViewHolder extends ViewHolder {
        TextView updateTitle;
        ImageView timeIcon;
        TextView updateDate;
        TextView updateTime;
        TextView updateDescription;

        public UpdateItemViewHolder(final View view) {
            super(view);

            updateTitle = (TextView) view.findViewById(R.id.update_title);
            timeIcon = (ImageView) view.findViewById(R.id.time_icon);
            updateDate = (TextView) view.findViewById(R.id.update_date);
            updateTime = (TextView) view.findViewById(R.id.update_time);
            updateDescription = (TextView) view.findViewById(R.id.update_description);
        }

        @Override
        public void onRecycle() {

        }
    }
}
