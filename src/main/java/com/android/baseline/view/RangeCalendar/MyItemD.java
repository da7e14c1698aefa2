/*
 * Draws a sticky month header over the top of the calendar list. It shows the month of the top
 * visible item and is pushed upward when the next month-title row scrolls into the header area.
 * The header height is 40dp and the text size is 14sp, both converted to pixels with the display
 * density.
 */
package com.android.baseline.view.RangeCalendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemD extends RecyclerView.ItemDecoration {
    /**
     * p fills the header background white, and colorP draws the month text.
     */
    Paint p;
    Paint colorP;

    public MyItemD() {
        p = new Paint();
        p.setColor(Color.parseColor("#ffffff"));
        p.setStyle(Paint.Style.FILL);
        colorP = new Paint();
        colorP.setColor(Color.parseColor("#232323"));
        colorP.setAntiAlias(true);
    }

    // 绘制吸顶的月份标题
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // With no children there is nothing to draw, and getChildAt(0) below would return null.
        if (parent.getChildCount() <= 0) {
            return;
        }

        int mDecorationHeight = 40;
        float scale = parent.getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding; for example, at density 3, 40 × 3 + 0.5 gives 120.
        mDecorationHeight = (int) (mDecorationHeight * scale + 0.5f);

        // The cast requires the list's adapter to be RangeCalendarView.CalendarAdapter. Its data
        // list is indexed by adapter position.
        RangeCalendarView.CalendarAdapter adapter = (RangeCalendarView.CalendarAdapter) parent.getAdapter();
        // 获取 RecyclerView 顶部的第一个 View
        View firstView = parent.getChildAt(0);
        // 获取 该view是第几个 view
        int firstPosition = parent.getChildAdapterPosition(firstView);

        // 获取第一个可见 item 的月份
        String monthStr = adapter.data.get(firstPosition).getMonthStr();


        int titleTop = 0;

        // 找到第一个可见的月份标题 View，取其月份和 top
        String monthStr2 = "";
        // The first child, in child order, whose view type is a month title supplies monthStr2 and
        // titleTop.
        for (int i = 0; i < parent.getChildCount(); i++) {
            // 获取当前view
            View curView = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(curView);
            if(DateBean.item_type_month == holder.getItemViewType()) {
                // 获取view的索引
                int position = parent.getChildAdapterPosition(curView);
                monthStr2 =adapter.data.get(position).getMonthStr();
                titleTop = curView.getTop();
                break;
            }
        }

        int y = 0;

        // 下一个月份标题靠近顶部时，把当前标题向上推出
        if (!monthStr2.equals(monthStr) && titleTop < mDecorationHeight) {
            // For example, with a 120px header and the next title at top 50, y becomes -70. The
            // header then spans -70 to 50 and ends where the incoming title begins. When the title
            // found is the top item's own month, there is no shift.
            y -= mDecorationHeight - titleTop;
        }

        c.drawRect(parent.getLeft(), y, parent.getRight(), y + mDecorationHeight, p);

        // 吸顶 HeaderView 字体的属性设置
        colorP.setTextAlign(Paint.Align.CENTER);
        colorP.setTextSize(14*scale+0.5f);
        // The integer sum is halved before becoming a float, and it is used as the text baseline.
        // For example, y = -70 with a height of 120 gives 25.
        float textY2 = (y + mDecorationHeight) / 2;
        c.drawText(monthStr, parent.getRight() / 2, textY2, colorP);
    }

}
