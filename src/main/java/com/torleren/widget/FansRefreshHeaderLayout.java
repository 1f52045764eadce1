/*
 * Header view for the pull-to-refresh container: it inflates a layout holding a ball image and
 * turns refresh state changes into motion of that image. Each change is first passed to an
 * optional listener, then the state code picks the action: rotation that follows the pull
 * percentage, a fixed full turn, a looping spin animation, or stopping that animation. The last
 * three act only on the call where the state code differs from the previous one.
 */
package com.torleren.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torleren.R;
import com.torleren.widget.FansSwipeRefreshLayout.CustomSwipeRefreshHeadLayout;
import com.torleren.widget.FansSwipeRefreshLayout.State;

public class FansRefreshHeaderLayout extends LinearLayout implements CustomSwipeRefreshHeadLayout {

    private static final String TAG = "FansRefreshHeaderLayout";
    private LayoutInflater inflater = null;
    private FansRefreshHeaderLayoutListener listener = null;

    private ImageView soccerBall;


    public FansRefreshHeaderLayout(Context context){
        super(context);
        inflater = LayoutInflater.from(context);
        init();
    }

    public FansRefreshHeaderLayout(Context context, FansRefreshHeaderLayoutListener listener){
        super(context);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        init();
    }

    private void init(){

        if(inflater != null){

            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

            // The inflated container is added filling this layout, so the findViewById below finds
            // the ball inside it.
            LinearLayout mContainer = (LinearLayout) LayoutInflater.from(
                    getContext()).inflate(R.layout.layout_refresh_header, null);

            addView(mContainer, lp);

            setGravity(Gravity.CENTER);
            soccerBall = (ImageView) findViewById(R.id.soccerball);
        }

    }

    @Override
    public void onStateChange(State currentState, State lastState) {

        if(listener != null){
            listener.onStateChange(currentState, lastState);
        }

        int stateCode = currentState.getRefreshState();
        int lastStateCode = lastState.getRefreshState();
        float percent = currentState.getPercent();

        switch (stateCode) {
            case 0:
                // idle: rotate the ball while pulling past half way
                if(percent > 0.5){
                    // Maps the second half of the pull to one full turn: percent 0.75 gives 0.25 *
                    // 360 / 0.5 = 180 degrees, and 1.0 gives 360.
                    setImageRotation((percent - 0.5f) * 360 / 0.5f);
                }else{
                    setImageRotation(0);
                }
                break;
            case 1:
                // Comparing with the last code makes these actions run once per entry into the
                // state, not on every progress update.
                if (stateCode != lastStateCode) {
                    setImageRotation(360);
                }
                break;
            case 2:
                // loading: spin the ball
                if (stateCode != lastStateCode) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                    soccerBall.startAnimation(animation);
                }
                break;
            case 3:
                if(stateCode != lastStateCode){
                    soccerBall.clearAnimation();
                }
                break;
        }

    }

    @SuppressLint("NewApi")
	private void setImageRotation(float degree){

        // From API 11 setRotation sets the angle directly; older versions instead play a
        // RotateAnimation from the previous angle to the new one around the image center.
        if (Build.VERSION.SDK_INT >= 11) {
            // API 11
            soccerBall.setRotation(degree);
        } else {
            // below API 11
            if(soccerBall.getTag() == null){
                soccerBall.setTag(0f);
            }
            soccerBall.clearAnimation();
            // The tag holds the last angle requested, starting at 0, because the animation does
            // not change the view's stored rotation; fillAfter keeps the final frame visible.
            Float lastDegree = (Float) soccerBall.getTag();
            RotateAnimation rotate = new RotateAnimation(lastDegree, degree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            soccerBall.setTag(degree);
            rotate.setFillAfter(true);
            soccerBall.startAnimation(rotate);
        }
    }

    public void setFootballColor(int color){
        soccerBall.setColorFilter(color);
    }

    public interface FansRefreshHeaderLayoutListener{
        public void onStateChange(State currentState, State lastState);
    }

}
