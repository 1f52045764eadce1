/*
 * A callback that receives a position when a pager changes.
 */
package com.torleren.widget.listeners;

public interface OnClickPagerChanged {
    void onChange(int position);
}
