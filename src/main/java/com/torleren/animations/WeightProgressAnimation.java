/*
 * Animates a LinearLayout child's layout weight linearly between two values, writing the new
 * weight on each frame.
 */
package com.torleren.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Moves a LinearLayout child's weight from one value to another.
 */
public class WeightProgressAnimation extends Animation {

    private final View view;
    private final float fromWeight;
    private final float toWeight;

    public WeightProgressAnimation(View view, float fromWeight, float toWeight) {
        this.view = view;
        this.fromWeight = fromWeight;
        this.toWeight = toWeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The view must sit in a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Example: from 0 to 0.5 at interpolated time 0.4 gives 0 + 0.5 × 0.4 = 0.2.
        params.weight = fromWeight + (toWeight - fromWeight) * interpolatedTime;
        // Changing the params alone does not lay the view out again, so the new weight shows only
        // after this request.
        view.requestLayout();
    }
}
