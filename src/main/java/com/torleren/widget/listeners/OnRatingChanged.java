/*
 * A callback that receives a position when a rating changes.
 */
package com.torleren.widget.listeners;

public interface OnRatingChanged {
    public void onChange(int position);
}
