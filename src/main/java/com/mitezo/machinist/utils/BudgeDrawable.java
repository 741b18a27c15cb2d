/*
 * Draws a count badge. setCount stores the text, decides whether anything will be drawn, then
 * invalidates so the host redraws. draw places a filled circle at the top right of the bounds and
 * centres the count in it. The two paints and the text Rect are built once and reused on every
 * draw.
 */
package com.mitezo.machinist.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The count badge laid over a menu icon: a red circle with the count in white at the icon's top
 * right. An empty count or "0" draws nothing.
 */
public class BudgeDrawable extends Drawable {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String count = "";
    private boolean willDraw;

    public BudgeDrawable(Context context) {
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 10sp to pixels, so the text follows the user's font size setting. For example,
        // a scaledDensity of 3 gives 30px.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // The radius is a quarter of the larger side, so the circle spans half of it. For example,
        // 96x96 bounds give a radius of 24 and a centre at (72 + left, 24 + top).
        float radius = Math.max(width, height) / 4;
        float centerX = width - radius + bounds.left;
        float centerY = radius + bounds.top;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // Centre alignment already handles x; here the baseline is moved down by half the measured
        // text height to centre it vertically.
        float textY = centerY + (textBounds.bottom - textBounds.top) / 2f;
        canvas.drawText(count, centerX, textY, textPaint);
    }

    public void setCount(String count) {
        // Null is treated like empty, so it hides the badge instead of failing on isEmpty.
        this.count = count == null ? "" : count;
        willDraw = !this.count.isEmpty() && !this.count.equals("0");
        invalidateSelf();
    }

    /**
     * Alpha and colour filters are ignored, and getOpacity always reports TRANSLUCENT.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
