/*
 * A ViewPager that, while pagingEnabled is false, neither intercepts nor handles touches, so
 * swipes no longer change the page while setCurrentItem still does.
 */
package com.torleren.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, so that only code changes the page.
 */
public class FansViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public FansViewPager(Context context) {
        super(context);
    }

    public FansViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips ViewPager entirely when disabled, so touches go to the page's
        // children as if no pager were there.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
