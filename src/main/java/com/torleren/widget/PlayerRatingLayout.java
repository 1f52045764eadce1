/*
 * Wraps the rating-player layout in a RelativeLayout and exposes its rating row, average text and
 * image, and player name and picture. Each getter searches the inflated child on every call
 * instead of keeping a reference.
 */
package com.torleren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torleren.R;

public class PlayerRatingLayout extends RelativeLayout {

    private View childView;

    public PlayerRatingLayout(Context context) {
        super(context);
        init();
    }

    private void init(){

        // Inflated with no parent, so layout_ attributes on the layout's root are dropped and
        // addView gives the child default parameters.
        childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_rating_player, null);


        addView(childView);
    }

    public RatingItemView getRatingItemView(){
        return (RatingItemView) childView.findViewById(R.id.rating_player);
    }

    public TextView getTextAverageNumber(){
        return (TextView) childView.findViewById(R.id.text_avg_num);
    }

    public ImageView getImageAverage(){
        return (ImageView) childView.findViewById(R.id.image_avg);
    }

    public TextView getPlayerTextView(){
        return (TextView) childView.findViewById(R.id.player_name);
    }

    public ImageView getPlayerImageView(){
        return (ImageView) childView.findViewById(R.id.player_image);
    }
}
