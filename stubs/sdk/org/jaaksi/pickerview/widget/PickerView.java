// Stand-in for PickerView by jaaksi (not served): draws the wheel's rows, the centre row larger in sCenterColor.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class PickerView extends BasePickerView {
    public static int sCenterColor = Color.BLACK;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outTextSize;
    private float centerTextSize;
    private DefaultCenterDecoration centerDecoration;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14, 18);
    }

    /** Text sizes in sp of the outer rows and of the centre row. */
    public void setTextSize(int outSize, int centerSize) {
        outTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, outSize, getResources().getDisplayMetrics());
        centerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerSize, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setCenterDecoration(DefaultCenterDecoration decoration) {
        centerDecoration = decoration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getItemSize() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int half = visibleItemCount / 2;
        int centerTop = half * itemHeight;
        if (drawIndicator || centerDecoration != null) {
            DefaultCenterDecoration decoration = centerDecoration != null ? centerDecoration
                    : new DefaultCenterDecoration(getContext());
            decoration.draw(canvas, 0, centerTop, getWidth(), centerTop + itemHeight);
        }
        for (int i = -half - 1; i <= half + 1; i++) {
            int position = positionAt(i);
            if (position < 0) {
                continue;
            }
            boolean center = i == 0;
            paint.setColor(center ? sCenterColor : Color.GRAY);
            paint.setTextSize(center ? centerTextSize : outTextSize);
            float y = centerTop + i * itemHeight + dragOffset + itemHeight / 2f
                    - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(getText(position).toString(), getWidth() / 2f, y, paint);
        }
    }
}
