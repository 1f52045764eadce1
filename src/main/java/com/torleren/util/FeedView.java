/*
 * Contract for a feed screen to expose its list layout manager, context and hosting fragment.
 */
package com.torleren.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

public interface FeedView {
    LinearLayoutManager getRecyclerLayoutManager();

    Context getContext();

    Fragment getFragment();
}
