// Stand-in for PickerView by jaaksi (not served): the two lines above and below a wheel's centre row.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultCenterDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int marginLeft, marginTop, marginRight, marginBottom;

    public DefaultCenterDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
    }

    public DefaultCenterDecoration setLineColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Line width in dp. */
    public DefaultCenterDecoration setLineWidth(float width) {
        paint.setStrokeWidth(width * density);
        return this;
    }

    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    void draw(Canvas canvas, int left, int top, int right, int bottom) {
        float l = left + marginLeft;
        float r = right - marginRight;
        canvas.drawLine(l, top + marginTop, r, top + marginTop, paint);
        canvas.drawLine(l, bottom - marginBottom, r, bottom - marginBottom, paint);
    }
}
