/*
 * A tab label that centres its text and, while selected, draws a solid bar in the current text
 * colour along its bottom edge and bolds the text. setSelected forces a redraw, so onDraw re-reads
 * the state. onDraw also applies fixed padding and margins, which requires a LinearLayout parent.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class MenuTextView extends AppCompatTextView {

    /**
     * The bar height in raw canvas pixels, not density-scaled.
     */
    private static int LINE_WIDTH = 5;

    public MenuTextView(Context context) {
        super(context);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Gravity is applied on every draw, so a value set by the caller is overridden here.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // 将画笔设置为当前tabTextView的文本颜色
        Paint paint = new Paint();
        paint.setColor(getCurrentTextColor());
        // 获取绘制文本的画笔
        TextPaint textPaint = getPaint();

        // The bar fills the full width along the bottom strip. For example, at height 40 it spans
        // y 35 to 40.
        if (isSelected()) {
            // 绘制矩形
            canvas.drawRect(0, getHeight() - LINE_WIDTH, getWidth(), getHeight(), paint);
            // 把字体加粗
            textPaint.setFakeBoldText(true);
        } else {
            // 取消字体加粗
            textPaint.setFakeBoldText(false);
        }
        // Padding and margins are raw pixels. The cast fails with a ClassCastException unless the
        // params are LinearLayout.LayoutParams, as ClassTabView supplies before adding the view.
        setPadding(15, 0, 15, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(15, 0, 15, 0); //可用来设置左、上、右、下margin
        setLayoutParams(layoutParams);
        // 调用父类的方法,将tabTextView的文本绘制出来
        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        // 刷新tabTextView的UI，会导致调用当前类的onDraw()去判断是否要绘制矩形
        invalidate();
        // invalidate only schedules a redraw. The new selected state is therefore already set when
        // onDraw runs.
        super.setSelected(selected);
    }
}
