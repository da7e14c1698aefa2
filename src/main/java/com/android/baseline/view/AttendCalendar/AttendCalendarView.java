/*
 * Shows an attendance calendar as a seven-column grid. days() turns a start and an end date string
 * into a flat list of DateBean rows: one full-width month header per month, then that month's
 * days, padded with blank placeholders so each month fills whole Sunday-to-Saturday weeks. The
 * caller passes that list to setDefaultData, which fills CalendarAdapter's data list and attaches
 * the adapter. Later it can pass a list to setAttendData, which replaces the contents of the same
 * list and refreshes the grid. The span lookup, the adapter and the MyItemD decoration all read
 * that one adapter.data list, so where the header beans sit in it decides both the full-width rows
 * and the floating month title.
 */
package com.android.baseline.view.AttendCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.R;
import com.android.baseline.widget.calendar.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendCalendarView extends FrameLayout {
    private final static String TAG = AttendCalendarView.class.getSimpleName() + "_LOG";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    private DateBean startDate;
    private DateBean endDate;
    private OnDateSelected onDateSelected;

    public AttendCalendarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AttendCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttendCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    /**
     * Inflates the layout into this frame and finds the RecyclerView inside it; the adapter is
     * created here but is attached to the list only in setDefaultData.
     */
    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.item_attend_calendar, this, false));
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CalendarAdapter(context);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        // Header beans take all 7 spans, so each month title sits on its own row, and every other
        // bean takes one cell; because days() pads each month to a multiple of 7 cells, the next
        // header always starts a fresh row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (DateBean.item_type_month == adapter.data.get(i).getItemType())
                    return 7;
                else
                    return 1;
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        // MyItemD paints the month title that stays at the top of the grid while it scrolls.
        MyItemD myItemD = new MyItemD();
        recyclerView.addItemDecoration(myItemD);
    }

    /**
     * Refills the shared list and attaches the adapter, which binds every row; setAttendData only
     * notifies the adapter, so this call has to come first for its changes to show.
     */
    public void setDefaultData(List<DateBean> data) {
        if (adapter.data != null) {
            adapter.data.clear();
        }
        adapter.data.addAll(data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the padded month-and-day list for two yyyy-MM-dd strings without touching the view;
     * the result is meant for setDefaultData.
     */
    public List<DateBean> getDefaultData(String startDate, String endDate) {
        return days(startDate, endDate);
    }

    /**
     * Replaces the whole list and redraws every cell; the span lookup and MyItemD read this list
     * directly, so the header beans in it decide which rows are full width.
     */
    public void setAttendData(List<DateBean> data) {
        if (adapter.data != null)
            adapter.data.clear();
        adapter.data.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the flat DateBean list to two row kinds, month headers and day cells, chosen by each
     * bean's item type; data is package-visible so the span lookup and MyItemD can read beans by
     * adapter position.
     */
    public static class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<DateBean> data = new ArrayList<>();
        private OnRecyclerviewItemClick onRecyclerviewItemClick;
        private Context context;

        public CalendarAdapter(Context context) {
            this.context = context;
        }

        public OnRecyclerviewItemClick getOnRecyclerviewItemClick() {
            return onRecyclerviewItemClick;
        }

        public void setOnRecyclerviewItemClick(OnRecyclerviewItemClick onRecyclerviewItemClick) {
            this.onRecyclerviewItemClick = onRecyclerviewItemClick;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == DateBean.item_type_day) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attend_day, parent, false);
                final DayViewHolder dayViewHolder = new DayViewHolder(view);
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct after the list changes.
                dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerviewItemClick != null)
                            onRecyclerviewItemClick.onItemClick(view, dayViewHolder.getLayoutPosition());
                    }
                });
                return dayViewHolder;

            } else if (viewType == DateBean.item_type_month) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
                final MonthViewHolder monthViewHolder = new MonthViewHolder(view);
                monthViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerviewItemClick != null)
                            onRecyclerviewItemClick.onItemClick(view, monthViewHolder.getLayoutPosition());
                    }
                });
                return monthViewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MonthViewHolder) {
                ((MonthViewHolder) holder).tv_month.setText(this.data.get(position).getMonthStr());
            } else {
                final DayViewHolder dayHolder = (DayViewHolder) holder;
                // Recycled holders keep the previous cell's background, label and visibility, so
                // each is reset to its default before this bean's status is applied.
                dayHolder.itemView.setBackgroundColor(Color.WHITE);
                dayHolder.tv_day.setBackgroundColor(Color.WHITE);
                dayHolder.tv_day.setText(data.get(position).getDay());
                dayHolder.tv_check_in_check_out.setVisibility(View.INVISIBLE);
                DateBean dateBean = data.get(position);
                setTextColor(dayHolder, dateBean);
                // Status "0", "3", "4" and "5" give the theme oval, "1" gives the gray oval, and
                // "2" or any other value leaves the plain white cell; only 3 to 5 also show the
                // text label under the day number.
                if (dateBean.getStatus() != null) {
                    if (dateBean.getStatus().equals("0")) {//当天的checkin
                        dayHolder.tv_day.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                    } else if (dateBean.getStatus().equals("1")) {//过去的checkin不算异常
                        dayHolder.tv_day.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gray_oval));
                    } else if (dateBean.getStatus().equals("2")) {//未checkin 和 未checkout 不算异常

                    } else if (dateBean.getStatus().equals("3")) {//异常
                        dayHolder.tv_day.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                        dayHolder.tv_check_in_check_out.setVisibility(View.VISIBLE);
                        dayHolder.tv_check_in_check_out.setText("异常");
                    } else if (dateBean.getStatus().equals("4")) {//迟到
                        dayHolder.tv_day.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                        dayHolder.tv_check_in_check_out.setVisibility(View.VISIBLE);
                        dayHolder.tv_check_in_check_out.setText("迟到");
                    } else if (dateBean.getStatus().equals("5")) {//早退
                        dayHolder.tv_day.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_oval));
                        dayHolder.tv_check_in_check_out.setVisibility(View.VISIBLE);
                        dayHolder.tv_check_in_check_out.setText("早退");
                    }
                }

                if (isWeekEnd(dateBean)) {

                }
            }
        }

        /**
         * Reads the weekday through a Calendar in the default time zone and locale.
         */
        private boolean isSaturDay(Date date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                return true;
            }
            return false;
        }

        private boolean isSunDay(Date date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return true;
            }
            return false;
        }

        /**
         * Placeholders have no date, so they never count as weekend cells; a real day counts when
         * it falls on a Saturday or a Sunday.
         */
        private boolean isWeekEnd(DateBean dateBean) {
            if (dateBean.getDate() != null && (isSaturDay(dateBean.getDate()) || isSunDay(dateBean.getDate()))) {
                return true;
            }
            return false;
        }

        /**
         * Weekend days get the lighter gray text and weekdays the darker one.
         */
        private void setTextColor(DayViewHolder holder, DateBean dateBean) {
            if (isWeekEnd(dateBean)) {
                holder.tv_day.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.tv_day.setTextColor(Color.parseColor("#333333"));
            }
        }

        /**
         * The bean's item type doubles as the view type, and onCreateViewHolder builds holders
         * only for item_type_day and item_type_month.
         */
        @Override
        public int getItemViewType(int position) {
            return data.get(position).getItemType();
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_day;
            public TextView tv_check_in_check_out;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_day = (TextView) itemView.findViewById(R.id.tv_day);
                tv_check_in_check_out = (TextView) itemView.findViewById(R.id.tv_check_in_check_out);
            }
        }


        public class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_month;

            public MonthViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            }
        }

        /**
         * Reports a click on a header or a day cell together with its layout position.
         */
        public interface OnRecyclerviewItemClick {
            void onItemClick(View v, int pos);
        }


    }

    /**
     * Builds the list from the month that holds sDate through the month that holds eDate, always
     * writing every day of each month, so a start in mid-month and an end on the 10th of a later
     * month still give those whole months. Any exception stops the work, and whatever was built so
     * far is returned, which can be an empty list.
     */
    private List<DateBean> days(String sDate, String eDate) {
        List<DateBean> dateList = new ArrayList<>();
        try {
            Calendar startDate = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat9 = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate1 = DateUtils.stringToDate(sDate, "yyyy-MM-dd");
            startDate.setTime(startDate1);
            Date endDate1 = DateUtils.stringToDate(eDate, "yyyy-MM-dd");
            Log.d(TAG, "startDate:" + simpleDateFormat9.format(startDate1) + "----------endDate:" + simpleDateFormat9.format(endDate1));
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so both bounds sit
            // at midnight and the <= comparisons below work on whole days.
            String endDateStr = simpleDateFormat9.format(endDate1);
            Date endDate = simpleDateFormat9.parse(endDateStr);
            String startDateStr = simpleDateFormat9.format(startDate1);
            startDate.setTime(simpleDateFormat9.parse(startDateStr));
            Log.d(TAG, "startDateStr:" + startDateStr + "---------endDate:" + simpleDateFormat9.format(endDate));
            Log.d(TAG, "endDateStr:" + endDateStr + "---------endDate:" + simpleDateFormat9.format(endDate));
            // The month loop compares each month's first day with the end date, so the month that
            // holds the end date is still included.
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            Calendar dateForRow = Calendar.getInstance();
            //逐月生成，直到超过结束日期
            while (startDate.getTimeInMillis() <= endDate.getTime()) {
                // Only the header bean gets item_type_month; its monthStr is the text shown in the
                // header row and in the floating title.
                final DateBean montDateBean = new DateBean();
                montDateBean.setDate(startDate.getTime());
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月");
                montDateBean.setMonthStr(simpleDateFormat2.format(montDateBean.getDate()));
                montDateBean.setItemType(DateBean.item_type_month);
                dateList.add(montDateBean);

                dateForRow.setTime(startDate.getTime());//设置时间
                dateForRow.set(Calendar.DAY_OF_MONTH, 1);
                //获取开始日期
                Date monthStart = startDate.getTime();
                //设置日期为下个月
                dateForRow.add(Calendar.MONTH, 1);
                //获取下个月的0号，实际上就是这个月的最后一天
                dateForRow.add(Calendar.DAY_OF_MONTH, -1);

                Date monthEnd = dateForRow.getTime();//本月最后一天

                // Back to day 1, because the day loop walks forward from the first to monthEnd
                // inclusive.
                dateForRow.set(Calendar.DAY_OF_MONTH, 1);
                Log.d(TAG, "月份的开始日期:" + simpleDateFormat9.format(monthStart) + "---------结束日期:" + simpleDateFormat9.format(monthEnd));
                //逐日生成本月日期，首尾用占位项补齐到周日开头的整周
                while (dateForRow.getTimeInMillis() <= monthEnd.getTime()) {
                    // Leading placeholders fill the week from Sunday up to day 1: a month that
                    // starts on Wednesday gets 3 blanks, and one that starts on Sunday gets none
                    // because Sunday has no case.
                    if (dateForRow.get(Calendar.DAY_OF_MONTH) == 1) {
                        switch (dateForRow.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.MONDAY:
                                addDatePlaceholder(dateList, 1, montDateBean.getMonthStr());
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(dateList, 2, montDateBean.getMonthStr());
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(dateList, 3, montDateBean.getMonthStr());
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(dateList, 4, montDateBean.getMonthStr());
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(dateList, 5, montDateBean.getMonthStr());
                                break;
                            case Calendar.SATURDAY:
                                addDatePlaceholder(dateList, 6, montDateBean.getMonthStr());
                                break;
                        }
                    }


                    // Each real day carries its date, its day of the month as text and its month
                    // title, which MyItemD reads for the floating title.
                    DateBean dateBean = new DateBean();
                    dateBean.setDate(dateForRow.getTime());
                    dateBean.setDay(dateForRow.get(Calendar.DAY_OF_MONTH) + "");
                    dateBean.setMonthStr(montDateBean.getMonthStr());
                    dateList.add(dateBean);

                    // Trailing placeholders complete the last week through Saturday. A 31-day
                    // month that starts on Wednesday ends on Friday, so it gets 3 leading blanks,
                    // 31 days and 1 trailing blank: 35 cells, which make five full rows. A month
                    // that ends on Saturday gets no trailing blanks.
                    if (dateForRow.getTimeInMillis() == monthEnd.getTime()) {

                        switch (dateForRow.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.MONDAY:
                                addDatePlaceholder(dateList, 5, montDateBean.getMonthStr());
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(dateList, 4, montDateBean.getMonthStr());
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(dateList, 3, montDateBean.getMonthStr());
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(dateList, 2, montDateBean.getMonthStr());
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(dateList, 1, montDateBean.getMonthStr());
                                break;
                            case Calendar.SUNDAY:
                                addDatePlaceholder(dateList, 6, montDateBean.getMonthStr());
                                break;
                        }
                    }
                    dateForRow.add(Calendar.DAY_OF_MONTH, 1);
                }


                // startDate stays on day 1, so adding one month lands on the first day of the next
                // month.
                startDate.add(Calendar.MONTH, 1);
            }

        } catch (Exception e) {
        }
        return dateList;
    }


    /**
     * Blank cells carry only the month title, so when one of them is the top visible row it still
     * gives MyItemD the right month.
     */
    private void addDatePlaceholder(List<DateBean> dateList, int count, String monthStr) {
        for (int i = 0; i < count; i++) {
            DateBean dateBean = new DateBean();
            dateBean.setMonthStr(monthStr);
            dateList.add(dateBean);
        }
    }


    public interface OnDateSelected {
        void selected(String startDate, String endDate);
    }
}
