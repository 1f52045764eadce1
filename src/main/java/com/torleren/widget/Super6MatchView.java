/*
 * Shows one score between two club logos, colored to mark whether the result was correct. init
 * reads the match array, so only the constructor that takes it fills the view. That path looks up
 * the score views, applies the default colors and background, and loads logos when the array holds
 * exactly two entries, home first and away second. Without an array the score container is hidden
 * and the score fields stay null, so setCorrect and the score setters need a view built with a
 * match.
 */
package com.torleren.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.feeds.Super6Match;
import com.torleren.widget.transformations.CircleTransformation;

public class Super6MatchView extends LinearLayout {

    /**
     * Index 0 supplies the home logo and index 1 the away logo.
     */
    private Super6Match[] match;
    private ViewGroup scoreContainer;
    private TextView homeScore;
    private TextView awayScore;
    private TextView colon;

    public Super6MatchView(Context context, Super6Match[] match) {
        super(context);
        this.match = match;
        init();
    }

    public Super6MatchView(Context context) {
        super(context);
        init();
    }

    public Super6MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Super6MatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Super6MatchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_super6_score_prediction_result, this);

        scoreContainer = (ViewGroup) view.findViewById(R.id.score_container);
        // match is non-null here only when the first constructor set it before calling init.
        if(match != null){
            SquareImageView homeImage = (SquareImageView) view.findViewById(R.id.score_logo_home);
            SquareImageView awayImage = (SquareImageView) view.findViewById(R.id.score_logo_away);
            homeScore = (TextView) view.findViewById(R.id.score_home_score);
            awayScore = (TextView) view.findViewById(R.id.score_away_score);
            colon = (TextView) view.findViewById(R.id.colon);

            int textColor = ContextCompat.getColor(getContext(), R.color.super6ResultDefaultText);
            homeScore.setTextColor(textColor);
            awayScore.setTextColor(textColor);
            colon.setTextColor(textColor);

            scoreContainer.setBackground(ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.shape_super6_club_score_result_bg
            ));

            // Arrays of any other length keep the score views and colors but load no logos.
            if(match.length == 2){
                // A null or empty logo falls back to the default profile picture, cropped to a
                // circle; a real logo loads without the crop.
                if(match[0].getLogo() != null && !match[0].getLogo().isEmpty()){
                    Glide.with(getContext()).load(match[0].getLogo())
                            .dontAnimate()
                            .into(homeImage);
                } else {
                    Glide.with(getContext())
                            .load(R.mipmap.ic_profile_pic_default)
                            .transform(new CircleTransformation(getContext()))
                            .dontAnimate()
                            .into(homeImage);
                }



                if(match[1].getLogo() != null && !match[1].getLogo().isEmpty()){
                    Glide.with(getContext()).load(match[1].getLogo())
                            .dontAnimate()
                            .into(awayImage);
                } else {
                    Glide.with(getContext())
                            .load(R.mipmap.ic_profile_pic_default)
                            .transform(new CircleTransformation(getContext()))
                            .dontAnimate()
                            .into(awayImage);
                }

            }

        } else {
            scoreContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Half opacity when transparent, full opacity otherwise.
     */
    public void setTransparent(boolean transparent){
        if(transparent){
            setAlpha(0.5f);
        } else
            setAlpha(1f);
    }

    /**
     * Switches the text color and the container background together between the correct and
     * incorrect styles, then asks for a redraw.
     */
    public void setCorrect(boolean correct){
        int color;
        int container;
        if(correct){
            color = ContextCompat.getColor(getContext(), R.color.super6ResultCorrectText);
            container = R.drawable.shape_super6_club_score_result_correct_bg;
        } else {
            color = ContextCompat.getColor(getContext(), R.color.super6ResultIncorrectText);
            container = R.drawable.shape_super6_club_score_result_incorrect_bg;
        }
        homeScore.setTextColor(color);
        awayScore.setTextColor(color);
        colon.setTextColor(color);
        scoreContainer.setBackground(ContextCompat.getDrawable(getContext(),container));
        invalidate();
    }

    /**
     * A null score shows the hyphen string resource; any other value is shown as its decimal text.
     */
    public void setHomeScore(Long homeScore){
        if(homeScore == null){
            this.homeScore.setText(R.string.hyphen);
        } else {
           this.homeScore.setText(homeScore.toString());
        }

    }

    public void setAwayScore(Long awayScore){
        if(awayScore == null){
            this.awayScore.setText(R.string.hyphen);
        } else {
            this.awayScore.setText(awayScore.toString());
        }

    }
}
