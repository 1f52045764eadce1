/*
 * Lets view holders look up their row item and report clicks back to their adapter.
 */
package com.torleren.adapters.dailypulse;

import android.view.View;

import com.torleren.core.model.feeds.DailyPulse;

public interface DailyPulseRecyclerAdapterInterface {
    DailyPulse getItem(int pos);
    void onItemClick(View view, int pos);
}
