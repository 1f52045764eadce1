/*
 * Shows a label whose only per-row setting is its text colour: the given module colour, or the
 * dailyPulseArticleHeader colour resource when that is null.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;

public class SocialSeeAllViewHolder extends DailyPulseViewHolder {

    public TextView socialSeeAll;

    public SocialSeeAllViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView, @Nullable Integer moduleColor) {
        super(adapter, itemView);

        this.socialSeeAll = (TextView) itemView.findViewById(R.id.see_all_posts);

        moduleColor = moduleColor == null ? ContextCompat.getColor(getContext(), R.color.dailyPulseArticleHeader) : moduleColor;
        this.socialSeeAll.setTextColor(moduleColor);
    }

    /**
     * Binding and recycling do nothing because the colour is set once in the constructor and the
     * row carries no item data; clicks still reach the adapter through the base class.
     */
    @Override
    public void onRecycle() { }

    @Override
    public void onBindViewHolder(int position) { }
}
