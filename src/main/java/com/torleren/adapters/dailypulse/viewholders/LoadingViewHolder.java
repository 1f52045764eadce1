/*
 * Shows a spinning, white-tinted ball image as a loading row; the row has no item data, so binding
 * ignores the position.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;

public class LoadingViewHolder extends DailyPulseViewHolder {

    public ImageView footBall;

    public LoadingViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
        super(adapter, itemView);
        this.footBall = (ImageView) itemView.findViewById(R.id.soccerball);
    }

    @Override
    public void onRecycle() {
        this.footBall.clearAnimation();
    }

    @Override
    public void onBindViewHolder(int position) {
        // The rotate animation is loaded and started on every bind, and onRecycle clears it so a
        // reused view does not keep spinning.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        this.footBall.startAnimation(animation);
        this.footBall.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite));
    }
}
