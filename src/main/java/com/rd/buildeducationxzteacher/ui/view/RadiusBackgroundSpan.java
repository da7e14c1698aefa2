/*
 * Replaces a text span with white letters drawn on a rounded rectangle of the given color. The
 * rectangle is widened by the corner radius on each side.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mSize;
    private int mColor;
    private int mRadius;

    public RadiusBackgroundSpan(int color, int radius) {
        super();
        mColor = color;
        mRadius = radius;

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text that measures 40 px with radius 8 gives 56. draw reuses this stored width,
        // so getSize must run for the span before draw. fm is left unchanged, so the line height
        // is unaffected.
        mSize = (int) (paint.measureText(text, start, end) + mRadius * 2);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // The rectangle runs from the baseline plus ascent to the baseline plus descent, covering
        // the text's own height. The text starts one radius in from the left.
        RectF rect = new RectF(x, y + paint.ascent(), x + mSize, y + paint.descent());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + mRadius, y, paint);

    }
}
