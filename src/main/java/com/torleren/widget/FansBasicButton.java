/*
 * Styles a Button with the app's default background, minimum height, white text and pixel text
 * size, and lets callers replace the background with a rounded two-state color drawable. When the
 * caret flag is on, onDraw paints an extra glyph from a bundled icon font on top of the normal
 * button content, right-aligned and vertically centered; setDrawCaret flips the flag and
 * invalidates so the next draw reflects it.
 */
package com.torleren.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.torleren.R;

/**
 * Default application button whose background color can be changed freely
 */
public class FansBasicButton extends Button {

    private boolean drawCaret = false;
    /**
     * Separate paint for the caret glyph, so its font, size and alignment never touch the button's
     * own text paint; every constructor creates it before init runs.
     */
    private TextPaint textColorPaint;

    public FansBasicButton(Context context) {
        super(context);
        textColorPaint = new TextPaint();
        this.init();
    }

    public FansBasicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColorPaint = new TextPaint();
        this.init();
    }

    public FansBasicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColorPaint = new TextPaint();
        this.init();
    }

    private void init() {
        setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.button_default));
        this.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.button_height));
        this.setTextColor(ContextCompat.getColor(getContext(), R.color.textWhite));
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_default));
        this.setAllCaps(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The caret is painted after the normal content so it sits over the text and background,
        // in whatever text color is current.
        super.onDraw(canvas);
        if (drawCaret) {
            textColorPaint.setColor(this.getCurrentTextColor());
            textColorPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.social_feed_provider_icon));
            Typeface iconTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/TorleRen.ttf");
            textColorPaint.setTypeface(iconTypeFace);
            // Right alignment makes the x given to drawText the glyph's right edge, so the caret
            // ends one horizontal margin in from the canvas edge; for centering, ascent is
            // negative, so with ascent -30 and descent 8 the baseline lands at height/2 + 11.
            textColorPaint.setTextAlign(Paint.Align.RIGHT);
            textColorPaint.setAntiAlias(true);

            // draw the arrow icon right-aligned and vertically centered
            canvas.drawText(getContext().getString(R.string.icon_arrow_right),
                    canvas.getWidth() - getResources().getDimensionPixelSize(R.dimen.horizontal_margin),
                    canvas.getHeight() / 2 - (textColorPaint.descent() + textColorPaint.ascent()) / 2,
                    textColorPaint);
        }
    }

    public boolean isDrawCaret() {
        return drawCaret;
    }

    public void setDrawCaret(boolean drawCaret) {
        this.drawCaret = drawCaret;
        // invalidate schedules a redraw so onDraw picks up the new flag.
        invalidate();
    }

    /**
     * Change the background color, using a half-transparent variant for the pressed and focused states
     * @param color
     *              Selected color what is provides from the user
     */
    public void setButtonColor(int color) {
        if (color == Color.BLACK) {
            color = Color.parseColor("#7F7F7F");
        }
        // The color is written as #AARRGGBB and its two alpha digits are replaced with 80, about
        // half opacity: 0xFF3366CC becomes #ff3366cc, then #803366cc.
        String v = "#" + Integer.toHexString(color);
        StringBuffer str = new StringBuffer(v);
        v = str.replace(1, 3, "80").toString();
        int selectedColor = Color.parseColor(v);

        int radius = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
        GradientDrawable selected = new GradientDrawable();
        GradientDrawable notSelected = new GradientDrawable();
        //set the initial shapes and colors
        selected.setCornerRadius(radius);
        selected.setColor(color);
        notSelected.setCornerRadius(radius);
        notSelected.setColor(selectedColor);

        // A StateListDrawable uses the first entry whose states match, so pressed and focused get
        // the half-transparent shape and the empty set, added last, covers every other state; both
        // shapes have an 8 dp corner radius.
        StateListDrawable stateButton = new StateListDrawable();
        stateButton.addState(new int[] {android.R.attr.state_pressed},notSelected);
        stateButton.addState(new int[] {android.R.attr.state_focused},notSelected);
        stateButton.addState(new int[] { }, selected);

        this.setBackground(stateButton);
    }
}
