package com.torleren.managers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the app's lists.
 */
public class FansRecyclerLinearLayoutManager extends LinearLayoutManager {

    public FansRecyclerLinearLayoutManager(Context context) {
        super(context);
    }
}
