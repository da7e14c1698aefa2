/*
 * Supplies the calendar's month pages: each string in monthList becomes one page, a seven-column
 * RecyclerView grid of DateEntity cells from DateUtils.getMonth. The ViewPager reports its current
 * page through setPrimaryItem, and getPrimaryItem returns that view so CustomCalendar can replace
 * its data. The inner RecyclerAdapter draws each day from its item state, selected flag and
 * weekday. On a tap it moves the selection to that cell and passes the cell's date to the
 * OnCalendarListener that every page shares.
 */
package com.android.baseline.widget.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.baseline.R;
import com.android.baseline.widget.calendar.bean.DateEntity;
import com.android.baseline.widget.calendar.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> monthList;
    /**
     * Null until the ViewPager first calls setPrimaryItem; after that it is the RecyclerView of
     * the current page.
     */
    private View mCurrentView;

    public ViewPagerAdapter(Context context, List<String> monthList) {
        this.context = context;
        this.monthList = monthList;
    }

    /**
     * 管理页面数量
     */
    @Override
    public int getCount() {
        return monthList.size();
    }

    /**
     * 创建一个页面显示数据
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String mMonthStr = monthList.get(position);
        // A new grid and adapter are built each time a page is instantiated, so a month that was
        // destroyed and recreated starts again from DateUtils data and loses any selection or
        // update made earlier.
        RecyclerView recyclerView = new RecyclerView(context);
        // Seven columns, one per weekday, so entries fill weeks in list order: the entry at index
        // 7 starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        ArrayList<DateEntity> monthData = DateUtils.getMonth(mMonthStr);
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(monthData);
        recyclerView.setAdapter(recyclerAdapter);
        container.addView(recyclerView);
        // The RecyclerView itself is returned as the page key, which is why isViewFromObject can
        // compare by identity.
        return recyclerView;
    }

    /**
     * 删除一个页面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 判断view对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 保存当前的View
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this as the current page changes, so the stored view follows swipes and
        // setCurrentItem calls.
        mCurrentView = (View) object;
    }

    /**
     * 获取当前的View
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * Non-static so it can use the outer context and onCalendarListener.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private List<DateEntity> data;

        public RecyclerAdapter(List<DateEntity> data) {
            this.data = data;
        }

        /**
         * Only swaps the list reference; the grid redraws only after the caller calls
         * notifyDataSetChanged, as CustomCalendar does.
         */
        public void update(List<DateEntity> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_calendar_item, parent, false);
            return new RecyclerAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerAdapter.ViewHolder holder, int position) {
            try {
                DateEntity dateEntity = data.get(position);
                // A cell whose date is null or empty is drawn blank, with both texts hidden.
                if (TextUtils.isEmpty(dateEntity.getDate())) {
                    holder.mDate.setVisibility(View.GONE);
                    holder.mStatus.setVisibility(View.GONE);

                } else {
                    holder.mDate.setVisibility(View.VISIBLE);
                    holder.mDate.setText(dateEntity.getDay());
                    // The item state picks the circle behind the day number and the status label.
                    // States 0 and 5 get a white background and no label, 1 a theme circle, 2 a
                    // gray circle, 3 a gray circle with a label, and 4 and 6 a theme circle with a
                    // label in the not_approval colour. Where a label is not wanted it is made
                    // INVISIBLE rather than GONE, so it keeps its space.
                    if (dateEntity.getItemState() == 0 || dateEntity.getItemState() == 5) {
                        holder.mDate.setBackgroundColor(Color.WHITE);
                        holder.mStatus.setVisibility(View.INVISIBLE);

                    } else if (dateEntity.getItemState() == 1) {
                        holder.mDate.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                        holder.mStatus.setVisibility(View.INVISIBLE);

                    } else if (dateEntity.getItemState() == 2) {
                        holder.mDate.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gray_oval));
                        holder.mStatus.setVisibility(View.INVISIBLE);

                    } else if (dateEntity.getItemState() == 3) {
                        holder.mDate.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gray_oval));
                        holder.mStatus.setVisibility(View.VISIBLE);
                        holder.mStatus.setText("请假");
                        holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.main_hint_color));

                    } else if (dateEntity.getItemState() == 4) {
                        holder.mDate.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                        holder.mStatus.setVisibility(View.VISIBLE);
                        holder.mStatus.setText("迟到");
                        holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.not_approval));

                    } else if (dateEntity.getItemState() == 6) {
                        holder.mDate.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                        holder.mStatus.setVisibility(View.VISIBLE);
                        holder.mStatus.setText("早退");
                        holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.not_approval));
                    }
                    // Applied after the state branch so the dark circle and white text override
                    // whatever background the state chose.
                    if (dateEntity.isSelected()) {
                        holder.mDate.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_dark_oval));
                        holder.mDate.setTextColor(Color.WHITE);

                    } else {
                        // The text colour is reset on every unselected bind because a recycled
                        // holder may still carry the white text of a cell that was selected.
                        setTextColor(holder, dateEntity);

                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured at bind time; onSelected clears every flag
                        // in this page's list first, so after a tap exactly one day on this page
                        // is selected.
                        onSelected(position);
                        if (onCalendarListener != null) {
                            onCalendarListener.onSelected(dateEntity.getDate());
                        }
                    }
                });
            } catch (Exception e) {
                // A failed bind is only printed, and the holder keeps showing whatever it showed
                // before.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mDate;
            private TextView mStatus;

            public ViewHolder(View itemView) {
                super(itemView);
                mDate = itemView.findViewById(R.id.tv_date);
                mStatus = itemView.findViewById(R.id.tv_status);
            }
        }

        private void onSelected(int position) {
            for (int j = 0; j < data.size(); j++) {
                data.get(j).setSelected(false);
            }
            data.get(position).setSelected(true);
            // A full refresh, because the previously selected cell could be anywhere in the list.
            notifyDataSetChanged();
        }

        /**
         * 是否星期六
         */
        private boolean isSaturDay(DateEntity bean) {
            // getWeekNum is compared against java.util.Calendar's day constants, so entries must
            // use that numbering, where Sunday is 1 and Saturday is 7.
            return bean.getWeekNum() == Calendar.SATURDAY;
        }

        /**
         * 是否星期日
         */
        private boolean isSunDay(DateEntity bean) {
            return bean.getWeekNum() == Calendar.SUNDAY;
        }

        /**
         * 是否是周末
         */
        private boolean isWeekEnd(DateEntity bean) {
            // A null entry counts as a weekday.
            return bean != null && (isSaturDay(bean) || isSunDay(bean));
        }

        /**
         * 设置日期的颜色，将周末特殊显示
         */
        private void setTextColor(ViewHolder viewHolder, DateEntity bean) {
            // Weekend days are drawn in a lighter gray than weekdays.
            if (isWeekEnd(bean)) {
                viewHolder.mDate.setTextColor(Color.parseColor("#999999"));
            } else {
                viewHolder.mDate.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * One listener for the whole pager: each page's RecyclerAdapter reads this field at tap time,
     * so setting it later still reaches pages already built. While it is null, taps only move the
     * selection.
     */
    private OnCalendarListener onCalendarListener;

    public interface OnCalendarListener {
        void onSelected(String date);
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }
}
