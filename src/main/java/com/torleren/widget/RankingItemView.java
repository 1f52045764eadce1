/*
 * Gives typed access to the rank, picture, name, club logo and score children of a ranking row. No
 * constructor inflates anything, so these children must come from XML. Every getter and setter
 * looks its child up by id on each call, so the methods only work once those children exist.
 */
package com.torleren.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torleren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankingItemView extends LinearLayout{


    public RankingItemView(Context context) {
        super(context);
    }

    public RankingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RankingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TextView getRankView(){
        return (TextView) findViewById(R.id.rank);
    }

    public CircleImageView getProfilePictureView(){
        return (CircleImageView) findViewById(R.id.profile_picture);
    }

    public TextView getScreenNameView(){
        return (TextView) findViewById(R.id.screen_name);
    }

    public ImageView getClubLogoView(){
        return (ImageView) findViewById(R.id.club_logo);
    }

    public TextView getScoreView(){
        return (TextView) findViewById(R.id.score);
    }

    /**
     * Takes the rank already formatted as text. If no child has this id, the lookup returns null
     * and setText throws a NullPointerException.
     */
    public void setRank(String rank){
        TextView rankView = (TextView) findViewById(R.id.rank);
        rankView.setText(rank);
    }

    public void setScreenName(String name){
        TextView screenName = (TextView) findViewById(R.id.screen_name);
        screenName.setText(name);
    }

    public void setScore(String score){
        ((TextView) findViewById(R.id.score)).setText(score);
    }

    /**
     * Recolors only the three text children; the picture and the club logo keep their look.
     */
    public void setTextColor(int color){
        getRankView().setTextColor(color);
        getScreenNameView().setTextColor(color);
        getScoreView().setTextColor(color);
    }

}
