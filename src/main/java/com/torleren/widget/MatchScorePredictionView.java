/*
 * A vertical, horizontally centered container that inflates the score prediction layout into
 * itself and keeps the home and away logo views and score pickers found in it. It does no binding
 * of its own; the getters expose the four children for callers to fill in.
 */
package com.torleren.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torleren.R;

public class MatchScorePredictionView extends LinearLayout {

    private SquareImageView homeLogo;
    private SquareImageView awayLogo;

    private NumberPickerScore homeScorePicker;
    private NumberPickerScore awayScorePicker;

    public MatchScorePredictionView(Context context) {
        super(context);
        this.init();
    }

    public MatchScorePredictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public MatchScorePredictionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MatchScorePredictionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // inflate with this as root attaches the layout and returns this view, so the ids are
        // looked up among its own children.
        ViewGroup view =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_score_prediction, this);

        // Each cast assumes the view with that id has that type; a mismatch throws
        // ClassCastException, and a missing id leaves the field null.
        homeLogo = (SquareImageView) view.findViewById(R.id.score_logo_home);
        awayLogo = (SquareImageView) view.findViewById(R.id.score_logo_away);
        homeScorePicker = (NumberPickerScore) view.findViewById(R.id.score_home_picker);
        awayScorePicker = (NumberPickerScore) view.findViewById(R.id.score_away_picker);

    }

    public SquareImageView getHomeLogo() {
        return homeLogo;
    }

    public SquareImageView getAwayLogo() {
        return awayLogo;
    }

    public NumberPickerScore getHomeScorePicker() {
        return homeScorePicker;
    }

    public NumberPickerScore getAwayScorePicker() {
        return awayScorePicker;
    }
}
