/*
 * Binds a Highlight item to a card with a background image, a player photo and name, a title and
 * the club name. onBindViewHolder reads the item from the adapter by position and starts two
 * independent Glide loads, which onRecycle cancels together.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;
import com.torleren.core.model.feeds.Highlight;

public class HighlightViewHolder extends DailyPulseViewHolder {

    private ImageView imageBg;
    private ImageView playerImage;
    private TextView playerName;
    private TextView highlightTitle;
    private TextView highlightType;

    public HighlightViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
        super(adapter, itemView);

        this.imageBg = (ImageView) itemView.findViewById(R.id.highlight_image_bg);
        this.playerImage = (ImageView) itemView.findViewById(R.id.highlight_player);
        this.playerName = (TextView) itemView.findViewById(R.id.highlight_player_name);
        this.highlightTitle = (TextView) itemView.findViewById(R.id.highlight_title);
        this.highlightType = (TextView) itemView.findViewById(R.id.highlight_type);
    }

    @Override
    public void onRecycle() {
        // Both image views are cleared because either request may still be in flight when the view
        // is reused.
        Glide.clear(this.imageBg);
        Glide.clear(this.playerImage);
    }

    @Override
    public void onBindViewHolder(int position) {
        Highlight item = (Highlight) getAdapter().getItem(position);

        // getPlayer() must be non-null, since it is dereferenced for both the name and the
        // picture.
        this.playerName.setText(item.getPlayer().getName());
        Glide
                .with(getContext())
                .load(item.getPlayer().getPicture())
                .dontAnimate()
                .into(this.playerImage);

        this.highlightTitle.setText(item.getTitle());
        this.highlightType.setText(item.getClubName());

        // Only the background load has a placeholder, the default drawable.
        Glide
                .with(getContext())
                .load(item.getBackgroundImage())
                .dontAnimate()
                .placeholder(R.drawable.daily_pulse_default)
                .into(this.imageBg);
    }
}
