/*
 * A feed answer button that switches from its original face to a result face with a text label and
 * a colored percentage bar. The bar's size is set through its layout weight, 100 minus the
 * progress, either at once or animated down from 100 over one second. init inflates the button
 * layout into this view and caches the child views the other methods use. Every method depends on
 * that, and each constructor calls init.
 */
package com.torleren.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.animations.WeightProgressAnimation;
import com.torleren.core.util.HandsomeProgrammerUtility;

public class RoundedCompoundButtonLayout extends LinearLayout{

    private ViewGroup originalLayout, resultLayout;
    private TextView originalTextView, resultTextView, checkTextView;
    private LinearLayout buttonPercent;
    /**
     * Animation length in milliseconds.
     */
    private static final int ANIMATE_PROGRESS_DURATION = 1000;

    public RoundedCompoundButtonLayout(Context context) {
        super(context);
        init();
    }

    public RoundedCompoundButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCompoundButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedCompoundButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.button_feeds, this);
        originalLayout = (ViewGroup) findViewById(R.id.feed_button_not_expired);
        resultLayout = (ViewGroup) findViewById(R.id.feed_button_expired);
        originalTextView = (TextView) findViewById(R.id.button_text);
        resultTextView = (TextView) findViewById(R.id.result_text);
        checkTextView = (TextView) findViewById(R.id.check);
        buttonPercent = (LinearLayout) findViewById(R.id.button_percent);
    }

    public void setProgressLayoutAlpha(float alpha){
        findViewById(R.id.feed_button_progress_container).setAlpha(alpha);
    }

    /**
     * Progress is read as a percentage: progress 30 gives the bar a weight of 70. A progress of
     * exactly 0 hides the bar instead of giving it weight 100.
     */
    public void showResult(float progress, String text, int dynamicColor){
        originalLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        resultTextView.setText(text);

        if(progress == 0){
            buttonPercent.setVisibility(GONE);
        } else {
            buttonPercent.setVisibility(VISIBLE);
            buttonPercent.setLayoutParams(new LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (100f - progress)
            ));
            buttonPercent.setBackground(HandsomeProgrammerUtility.setRoundedButton(dynamicColor));
        }
    }

    /**
     * Unlike showResult, this keeps the bar visible even at progress 0 and leaves its final weight
     * to the animation.
     */
    public void animateResult(float progress, String text, int dynamicColor){
        originalLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        resultTextView.setText(text);
        buttonPercent.setVisibility(VISIBLE);
        buttonPercent.setBackground(HandsomeProgrammerUtility.setRoundedButton(dynamicColor));
        animateProgress(progress);
    }

    /**
     * Applies the plain result first, then shows or hides the check mark.
     */
    public void showResult(float progress, String text, int dynamicColor, boolean isCorrectAnswer){

        showResult(progress,text,dynamicColor);
        if(isCorrectAnswer){
            checkTextView.setVisibility(VISIBLE);
        } else {
            checkTextView.setVisibility(GONE);
        }
    }


    /**
     * Parses the text as HTML and always shows the bar, even at progress 0. The whole result face
     * gets the same colored background, and the check mark is hidden.
     */
    public void showResultManOfTheMatch(float progress, String text, int dynamicColor){
        originalLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        resultTextView.setText(Html.fromHtml(text));

        buttonPercent.setVisibility(VISIBLE);
        buttonPercent.setLayoutParams(new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                (100f - progress)
        ));
        buttonPercent.setBackground(HandsomeProgrammerUtility.setRoundedButton(dynamicColor));
        resultLayout.setBackground(HandsomeProgrammerUtility.setRoundedButton(dynamicColor));
        checkTextView.setVisibility(GONE);
    }

    /**
     * Like showResultManOfTheMatch, but the bar weight is animated and the bar's visibility is
     * left as it was.
     */
    public void animateResultManOfTheMatch(float progress, String text, int dynamicColor){
        originalLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        resultTextView.setText(Html.fromHtml(text));

        buttonPercent.setBackground(HandsomeProgrammerUtility.setRoundedButton(dynamicColor));
        resultLayout.setBackground(HandsomeProgrammerUtility.setRoundedButton(dynamicColor));
        animateProgress(progress);
        checkTextView.setVisibility(GONE);
    }

    public ViewGroup getOriginalLayout(){
        return originalLayout;
    }

    public ViewGroup getResultLayout(){
        return resultLayout;
    }

    public ViewGroup getProgressLayout(){
        return (ViewGroup) findViewById(R.id.feed_button_progress_container);
    }

    /**
     * Passes the enabled state on to both faces, since each keeps its own enabled flag.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        originalLayout.setEnabled(enabled);
        resultLayout.setEnabled(enabled);
    }

    /**
     * Writes the same text to both faces, so it is in place whichever face is showing.
     */
    public void setText(String text){
        originalTextView.setText(text);
        resultTextView.setText(text);
    }

    public void setTextColor(int color){
        originalTextView.setTextColor(color);
        resultTextView.setTextColor(color);
        checkTextView.setTextColor(color);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void isCorrect(boolean isCorrect){
        if(isCorrect){
            checkTextView.setVisibility(VISIBLE);
        } else
            checkTextView.setVisibility(GONE);
    }

   /**
    * Resets the weight to 100 first so every animation starts from the same point, then animates
    * to 100 minus progress. For example, progress 40 moves the weight from 100 to 60.
    */
   private void animateProgress(float progress){
        buttonPercent.setLayoutParams(new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                100f
        ));

        Animation a = new WeightProgressAnimation(buttonPercent, 100f, 100f - progress);
        a.setDuration(ANIMATE_PROGRESS_DURATION);
        buttonPercent.startAnimation(a);
    }
}
