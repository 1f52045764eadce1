/*
 * Shows the social section's title label, coloured once at construction with the module colour or,
 * when that is null, the dailyPulseArticleHeader colour resource.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;

public class SocialTitleViewHolder extends DailyPulseViewHolder {

    public TextView socialTitle;

    public SocialTitleViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView, @Nullable Integer moduleColor) {
        super(adapter, itemView);

        this.socialTitle = (TextView) itemView.findViewById(R.id.social_title);

        moduleColor = moduleColor == null ? ContextCompat.getColor(getContext(), R.color.dailyPulseArticleHeader) : moduleColor;
        this.socialTitle.setTextColor(moduleColor);
    }

    /**
     * No bind or recycle work is needed because nothing here depends on the position; the base
     * class still forwards clicks to the adapter.
     */
    @Override
    public void onRecycle() { }

    @Override
    public void onBindViewHolder(int position) { }
}
