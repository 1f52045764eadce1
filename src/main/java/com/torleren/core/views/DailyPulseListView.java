/*
 * Callbacks for loading the daily pulse list: one when a request starts, then either success, with
 * the active filter and the items, or failure with its throwable.
 */
package com.torleren.core.views;

import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.core.model.feeds.DailyPulse;

import java.util.List;

public interface DailyPulseListView {


    void onDailyPulseRequest(boolean pages);

    void onDailyPulseResponseSuccess(DailyPulseFilter filter, List<? extends DailyPulse> dailyPulseList, boolean pager);


    void onDailyPulseResponseFailed(Throwable throwable);
}
