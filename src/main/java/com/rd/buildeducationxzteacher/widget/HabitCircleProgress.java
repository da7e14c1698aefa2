/*
 * Draws a circular progress ring for a check-in count: a grey full circle, an orange arc for
 * current/target starting at twelve o'clock, and the "current/target天" text centred. setData
 * stores the numbers and invalidates so the view redraws.
 */
package com.rd.buildeducationxzteacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 打卡进度环: a ring filled by current/target with "current/target天" in the middle.
 */
public class HabitCircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;
    private int target;

    public HabitCircleProgress(Context context) {
        super(context);
    }

    public HabitCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int current, int target) {
        this.current = current;
        this.target = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Everything scales from the smaller side; in a 120×120 view the stroke is 10, the ring's
        // oval spans 10 to 110, and the text size is 20.
        float stroke = size / 12f;
        oval.set((getWidth() - size) / 2f + stroke, (getHeight() - size) / 2f + stroke,
                (getWidth() + size) / 2f - stroke, (getHeight() + size) / 2f - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FFB400"));
        // current is capped at target, so 3 of 10 sweeps 108° and 12 of 10 a full circle while the
        // text still reads 12/10; a target of 0 draws no arc.
        float sweep = target > 0 ? 360f * Math.min(current, target) / target : 0;
        canvas.drawArc(oval, -90, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(size / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size/18 shift lowers the baseline so the text sits roughly centred vertically.
        canvas.drawText(current + "/" + target + "天", getWidth() / 2f, getHeight() / 2f + size / 18f, paint);
    }
}
