package com.torleren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torleren.R;

/**
 * A layout container with plus and minus controls used for capturing the score input for each team.
 */
public class NumberPickerScore extends LinearLayout {

    /**
     * *****************************************************************************************
     * Class Variables
     ******************************************************************************************
     */

    public View scoreAdd;
    public View scoreSubtract;
    public TextView scoreSpecific;
    private ViewGroup container;
    private Context context;
    /**
     * plusScore and minusScore are only stored and returned. The plus and minus buttons change
     * count, not these values.
     */
    private int plusScore;
    private int minusScore;
    /**
     * The current score. The minus button never takes it below 0, and the plus button has no upper
     * limit. setScore and reset(int) store any value they are given.
     */
    private int count = 0;

    /**
     * Constructor that inflates the picker layout and sets up the plus and minus controls.
     *
     * @param context The context which this object runs.
     */
    public NumberPickerScore(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    /**
     * Constructor that inflates the picker layout and sets up the plus and minus controls.
     *
     * @param context The context which this object runs.
     * @param attrs   The attributes to be assigned to this object.
     */
    public NumberPickerScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        // The layout is inflated into this view. Every id looked up below must exist in
        // feed_number_picker, or the listener setup fails on null.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_number_picker, this);

        scoreAdd = this.findViewById(R.id.score_plus);
        scoreSubtract = this.findViewById(R.id.score_minus);
        scoreSpecific = (TextView) this.findViewById(R.id.score);
        container = (ViewGroup) this.findViewById(R.id.container);

        scoreAdd.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // Each tap on plus raises the score by one and shows it at once.
                count++;
                setScoreDisplay(String.valueOf(count));
            }
        });

        scoreSubtract.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // At zero the tap is ignored and the display is left as it is.
                if (count == 0) {
                    return;
                } else {
                    count--;
                }
                setScoreDisplay(String.valueOf(count));
            }
        });
    }

    /**
     * Refresh the score display with the current count.
     */
    public void reset() {
        // Shows the current count again without changing it.
        this.setScoreDisplay(String.valueOf(count));
    }

    /**
     * Reset the score to a given count.
     *
     * @param scoreCount the score to reset to.
     */
    public void reset(int scoreCount) {
        // Does the same as setScore: it stores the value and then shows it.
        count = scoreCount;
        this.setScoreDisplay(String.valueOf(count));
    }

    /**
     * Set the score text to the given score
     *
     * @param score
     *          The score to display inside the score number picker.
     */
    public void setScoreDisplay(String score) {
        // Changes only the text. count is untouched, so getScore can differ from what is shown if
        // this is called directly.
        scoreSpecific.setText(score);
    }

    /**
     * Sets the UI for the Interaction. Will disable the + & - number pickers to prevent score entry.
     *
     * @param isEnable Whether to enable the view.
     */
    public void enable(boolean isEnable) {
        // When disabled, the controls stop taking taps and are also hidden with GONE, so they take
        // no space. The gray rounded background becomes transparent.
        scoreAdd.setEnabled(isEnable);
        scoreSubtract.setEnabled(isEnable);
        // if isEnable == false, then don't show '+' and '-' texts
        scoreAdd.setVisibility((isEnable) ? VISIBLE : GONE);
        scoreSubtract.setVisibility((isEnable) ? VISIBLE : GONE);
        // modify background
        container.setBackgroundResource(isEnable ? R.drawable.rounded_corner_score_gray : android.R.color.transparent);
    }

    /**
     * Fetches the current score
     *
     * @return The current score as integer
     */
    public int getScore() {
        // Returns the stored count, not the text on screen.
        return count;
    }

    /**
     * Fetches the current plus score
     *
     * @return The current Plus score as integer
     */
    public int getPlusScore() {
        return plusScore;
    }

    /**
     * Fetches the current minus score
     *
     * @return The current minus score as integer
     */
    public int getMinusScore() {
        return minusScore;
    }

    /**
     * Set the number picker views to the specific score.
     *
     * @param score number to set picker views to.
     */
    public void setScore(int score) {
        count = score;
        setScoreDisplay(String.valueOf(score));
    }

    /**
     * Set the ClubColor
     *
     * @param color Fetched clubColor
     */
    public void setPickerColor(int color) {
        ((TextView) scoreAdd).setTextColor(color);
        ((TextView) scoreSubtract).setTextColor(color);

    }

    /**
     * set the given plus score
     *
     * @param plusScore plus score value
     */
    public void setPlusScore(int plusScore) {
        this.plusScore = plusScore;
    }

    /**
     * set the given minus score
     *
     * @param minusScore minus score value
     */
    public void setMinusScore(int minusScore) {
        this.minusScore = minusScore;
    }
}
