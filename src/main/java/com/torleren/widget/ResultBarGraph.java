/*
 * Draws a horizontal result bar in three layers. First a full-width rounded rectangle in the main
 * color, then a second rounded rectangle over percent of the width in the alternate color, then a
 * white label near the left edge. init loads the colors and corner radius from resources,
 * replacing the field defaults. The setters only store values, and the next onDraw uses them.
 */
package com.torleren.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torleren.R;

public class ResultBarGraph extends View {
    private String text = "1/5 25%";
    private int mainColor = 0xFF000000;
    private int altColor = 0xFFCCCCCC;
    /**
     * Fraction of the width to fill; the canvas width is multiplied by it directly, so 0.8 covers
     * four fifths.
     */
    private float percent = 0.8f;
    private Paint alternatePaint = new Paint();
    private Paint mainPaint = new Paint();
    private Paint textColorPaint = new Paint();
    private float radius;

    public ResultBarGraph(Context context) {
        super(context);
        init();
    }

    public ResultBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultBarGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResultBarGraph(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        mainColor = ContextCompat.getColor(getContext(), R.color.colorGrayPressed);
        altColor = ContextCompat.getColor(getContext(), R.color.quizCorrect);
        radius = getContext().getResources().getDimension(R.dimen.button_radius);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mainPaint.setColor(mainColor);
        mainPaint.setAntiAlias(true);
        canvas.drawPath(createRoundedRect(
                0,
                0,
                canvas.getWidth(),
                canvas.getHeight(),
                radius, radius
        ), mainPaint);

        alternatePaint.setColor(altColor);
        alternatePaint.setAntiAlias(true);
        canvas.drawPath(createRoundedRect(
                0,
                0,
                (float) canvas.getWidth() * percent,
                canvas.getHeight(),
                radius, radius
        ), alternatePaint);

        // Draw the text left-aligned and vertically centered
        textColorPaint.setColor(Color.WHITE);
        textColorPaint.setTextSize(
                getResources().getDimensionPixelSize(R.dimen.text_default)
        );
        textColorPaint.setAntiAlias(true);

        // The baseline is placed so the text is centered on the middle. Ascent is negative, so
        // with height 100, ascent -30 and descent 8 the y is 50 - (-22 / 2) = 61. The height is
        // halved as an int, so a height of 101 also gives 50. The x offset is a fixed 10 pixels.
        canvas.drawText(
                text,
                10,
                (canvas.getHeight() / 2) - ((textColorPaint.descent() + textColorPaint.ascent()) / 2),
                textColorPaint
        );
    }

    /**
     * Builds a closed rounded rectangle from relative moves. It starts on the right edge just
     * below the top-right corner and goes counterclockwise through four quadratic corners.
     */
    protected Path createRoundedRect(float left, float top, float right, float bottom, float rx, float ry) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        // Radii are capped at half the side so opposite corners never overlap. For a 200 by 40 box
        // with radius 30, ry drops to 20 while rx stays 30, which leaves straight runs of 140
        // across and 0 down. A fill narrower than two radii has its rx cut to half its width.
        if (rx > width / 2) rx = width / 2;
        if (ry > height/2) ry = height/2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        path.moveTo(right, top + ry);
        path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        path.rLineTo(0, heightMinusCorners);

        path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        path.rLineTo(widthMinusCorners, 0);
        path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner

        path.rLineTo(0,-heightMinusCorners);

        path.close();

        return path;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMainColor() {
        return mainColor;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public int getAltColor() {
        return altColor;
    }

    public void setAltColor(int altColor) {
        this.altColor = altColor;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
