package com.torleren.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager that never swipes: its tabs change the page.
 */
public class NonSwipeableViewPager extends FansViewPager {

    public NonSwipeableViewPager(Context context) {
        this(context, null);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(false);
    }
}
