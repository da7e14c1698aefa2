/*
 * Draws a floating month title over the top of the calendar grid. The title of the bean in the
 * first visible row is painted in a 40dp white bar. When the next month's header row scrolls to
 * within that height of the top, the bar shifts up so the new header pushes it out.
 */
package com.android.baseline.view.AttendCalendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemD extends RecyclerView.ItemDecoration {
    Paint paint = new Paint();
    Paint colorPaint = new Paint();

    public MyItemD() {
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(Color.parseColor("#232323"));
        colorPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int topOffset = 0;
        if (parent.getChildCount() <= 0)
            return;

        // Converts 40dp to pixels with rounding; at density 3 this gives (int)(120 + 0.5) = 120.
        int height = 40;
        float density = parent.getContext().getResources().getDisplayMetrics().density;
        height = (int) ((density * height) + 0.5f);
        // The adapter is cast to CalendarAdapter, whose data list gives the month title for each
        // position.
        AttendCalendarView.CalendarAdapter calendarAdapter = (AttendCalendarView.CalendarAdapter) parent.getAdapter();
        View view = parent.getChildAt(0);//返回具有指定 index列表中项目的视图
        int pos = parent.getChildAdapterPosition(view);
        String monthStr = calendarAdapter.data.get(pos).getMonthStr();
        String monthStrNew = monthStr;
        int defaultHeight = 0;

        for (int i = 0; i < parent.getChildCount(); i++) {//获取所有的列表项，i 从0开始到num-1

            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);//返回列表项的ViewHolder
            //第一个可见的月份标题项
            if (DateBean.item_type_month == holder.getItemViewType()) {
                monthStrNew = calendarAdapter.data.get(parent.getChildAdapterPosition(child)).getMonthStr();
                defaultHeight = child.getTop();
                break;
            }
        }
        // Only a header of a different month pushes the bar. With a height of 120 and that
        // header's top at 50, topOffset is 70, so the bar spans -70 to 50 and the old title slides
        // out as the header rises.
        if (!monthStrNew.equals(monthStr)) {
            if (defaultHeight < height) {
                topOffset = height - defaultHeight;
            }
        }
        //绘制悬浮的月份标题
        c.drawRect(parent.getLeft(), 0 - topOffset, parent.getRight(), height - topOffset, paint);

        colorPaint.setTextAlign(Paint.Align.CENTER);
        colorPaint.setTextSize(14 * density + 0.5f);
        // The text is centred horizontally on the parent, and its baseline sits at half of the
        // bar's visible bottom edge; the size is 14 times the density in pixels.
        c.drawText(monthStr, parent.getRight() / 2, (height - topOffset) / 2, colorPaint);
    }
}
