/*
 * Builds a row of five shield images that works as a zero-based rating input: tapping a shield
 * stores its index, fills that shield and every one before it, and passes the index on. The view
 * implements OnRatingChanged itself, so the click path calls its own onChange, which forwards to
 * the listener set with setOnRatingChanged. showRatingResult rebuilds the row for display only.
 */
package com.torleren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torleren.R;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.widget.listeners.OnRatingChanged;

public class RatingItemView extends LinearLayout implements OnRatingChanged {

    private int rateId;
    private OnRatingChanged onRatingChanged;
    /**
     * Holds the five shields. Each shield's view id equals its index, and the click handler uses
     * that id as the rating.
     */
    public ImageView[] item;


    public RatingItemView(Context context) {
        super(context);
        item = new ImageView[5];
        init();

    }

    public RatingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        item = new ImageView[5];
        init();

    }

    public RatingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        item = new ImageView[5];
        init();

    }

    private void init() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Each shield gets weight 1 out of a sum of 5, so each takes a fifth of the width at 30dp
        // high.
        this.setWeightSum(5);
        this.setOrientation(HORIZONTAL);

        for(int i = 0; i < 5; i++){

            item[i] = new ImageView(getContext());
            item[i].setLayoutParams(new LayoutParams(
                    0,
                    HandsomeProgrammerUtility.dpToPx(30),
                    1.0f
            ));
            // The id serves as array index and rating at once, so ids 0 to 4 must stay in step
            // with the array.
            item[i].setId(i);
            item[i].setImageResource(R.drawable.shield_outline_dark);
            item[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item[i].setAdjustViewBounds(true);

            // The row starts with the first shield filled, which matches the default rateId of 0.
            if(i == 0)
                item[i].setImageResource(R.drawable.shield_filled_dark);

            item[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setRateId(v.getId());

                    // Example: tapping the third shield gives id 2, so shields 0 to 2 are filled
                    // and shields 3 and 4 are shown as outlines.
                    for(int j = 0; j < 5; j++){
                        if(j <= v.getId())
                            item[j].setImageResource(R.drawable.shield_filled_dark);
                        else
                            item[j].setImageResource(R.drawable.shield_outline_dark);
                    }

                    onChange(v.getId());
                }
            });

            addView(item[i]);
        }
    }

    public int getRateId() {
        return this.rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public OnRatingChanged getOnRatingChanged() {
        return this.onRatingChanged;
    }

    public void setOnRatingChanged(OnRatingChanged onRatingChanged) {
        this.onRatingChanged = onRatingChanged;
    }

    @Override
    public void onChange(final int rating) {
        Log.i("RatingViewItem", "onChange " + rating);
        // Posting defers the listener call to a later pass of the UI thread, after the click
        // handling and image updates have finished.
        this.post(new Runnable() {

            @Override
            public void run() {

                if(onRatingChanged != null) {
                    onRatingChanged.onChange(rating);
                    Log.i("RatingViewItem", "OnRatingChange NOT null");
                } else {
                    Log.w("RatingViewItem", "OnRatingChange NULL");
                }
            }
        });
    }

    /**
     * Rebuilds the shields without click listeners and fills those with an index up to val: val 2
     * fills three, -1 fills none, and 4 or more fills all. rateId is left unchanged.
     */
    public void showRatingResult(int val){
        removeAllViews();
        for(int i = 0; i < 5; i++){

            item[i] = new ImageView(getContext());
            item[i].setLayoutParams(new LayoutParams(
                    0,
                    HandsomeProgrammerUtility.dpToPx(30),
                    1.0f
            ));
            item[i].setId(i);
            item[i].setImageResource(R.drawable.shield_outline_dark);
            item[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item[i].setAdjustViewBounds(true);

            if(i <= val) {
                item[i].setImageResource(R.drawable.shield_filled_dark);
            } else {
                item[i].setImageResource(R.drawable.shield_outline_dark);
            }
            addView(item[i]);
        }
    }
}
