/*
 * A View that draws a white ring whose sweep is proportional to a value in 0..1, with a text
 * centred inside. setValue and setText store their argument and call invalidate, and onDraw
 * redraws both from the stored fields.
 */
package com.torleren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The quiz timer: a ring that empties as the value goes from 1 to 0, with the seconds left inside.
 */
public class ProgressIndicator extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value = 1f;
    private String text = "";

    public ProgressIndicator(Context context) {
        this(context, null);
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8f);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36f);
    }

    public void setValue(float value) {
        // Out-of-range values are clamped: 1.5 draws a full ring and -0.2 none.
        this.value = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by the stroke width, so the stroke, which is centred on the arc's
        // path, stays inside the view.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at 12 o'clock, -90 degrees, and sweeps clockwise; value 0.25 gives 90
        // degrees, up to 3 o'clock.
        canvas.drawArc(bounds, -90f, 360f * value, false, ringPaint);
        // ascent is negative, so the baseline (height - ascent - descent) / 2 centres the glyphs:
        // with height 200, ascent -34 and descent 9 the baseline is at 112.5.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
