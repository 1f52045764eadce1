/*
 * Base holder for each daily pulse row: it keeps the adapter and the item view's Context for
 * subclasses and registers itself as the click listener of the whole item view. Subclasses
 * implement onBindViewHolder and onRecycle, and clicks are forwarded to the adapter's onItemClick
 * with the holder's current adapter position.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;

public abstract class DailyPulseViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private DailyPulseRecyclerAdapterInterface adapter;
    private Context context;

    public DailyPulseViewHolder(DailyPulseRecyclerAdapterInterface adapter, View view) {
        super(view);

        this.adapter = adapter;
        this.context = view.getContext();
        view.setOnClickListener(this);
    }

    public abstract void onRecycle();

    public abstract void onBindViewHolder(int position);

    public DailyPulseRecyclerAdapterInterface getAdapter() { return this.adapter; }

    public Context getContext() { return this.context; }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (this.adapter != null && position != RecyclerView.NO_POSITION) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while layout is pending.
            // Such clicks are ignored.
            this.adapter.onItemClick(v, position);
        }
    }
}
