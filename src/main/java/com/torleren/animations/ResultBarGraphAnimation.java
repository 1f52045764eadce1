/*
 * Animates a ResultBarGraph filling from zero up to a target percent by setting its value on each
 * animation frame and redrawing it.
 */
package com.torleren.animations;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torleren.widget.ResultBarGraph;

public class ResultBarGraphAnimation extends Animation {
	private static final String TAG = "ResultBarGraphAnimation";

	public static final int ANIMATE_PROGRESS_DURATION = 1000;

	private ResultBarGraph resultBarGraph;
	private float percent;

	public ResultBarGraphAnimation(final ResultBarGraph resultBarGraph, final float percent) {
		this.resultBarGraph = resultBarGraph;
		this.percent = percent;
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		Log.i(TAG, "percent: " + percent + " | interpolatedTime: " + interpolatedTime);
		// The value scales with the animation's progress from 0 toward 1, so percent 80 shows 40
		// at progress 0.5; invalidate forces the redraw.
		resultBarGraph.setPercent(percent * interpolatedTime);
		resultBarGraph.invalidate();
	}

	@Override
	public boolean willChangeBounds() {
		return false;
	}
}
