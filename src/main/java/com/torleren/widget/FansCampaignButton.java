/*
 * Keeps the basic button's height and text styling but replaces its default background with the
 * campaign drawable right after the parent constructor runs, and re-aligns the label whenever the
 * caret is toggled.
 */
package com.torleren.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.torleren.R;

public class FansCampaignButton extends FansBasicButton {
    public FansCampaignButton(Context context) {
        super(context);
        this.init();
    }

    public FansCampaignButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public FansCampaignButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.button_campaign));
    }

    @Override public void setDrawCaret(boolean drawCaret) {
        super.setDrawCaret(drawCaret);
        // With the caret on, the label moves to the start edge, vertically centered; turning it
        // off returns the label to full centering.
        if (drawCaret) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER);
        }
    }
}
