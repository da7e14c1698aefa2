/*
 * Shows a scrollable month-by-month calendar in a seven-column grid and lets the user pick a start
 * day and an end day. days() builds one flat list of month headers, blank filler cells and day
 * cells, and CalendarAdapter draws that list. A tap on a cell goes back to onClick, which moves
 * the selection through start, end and reset by writing each DateBean's item state; the adapter
 * reads those states when it binds a cell, so it can draw the range. Flags set on the view decide
 * which dates the list covers and which taps are refused. Each change to the selection is reported
 * through OnDateSelected as yyyy-MM-dd strings.
 */
package com.android.baseline.view.RangeCalendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.R;
import com.android.baseline.widget.calendar.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RangeCalendarView extends FrameLayout {

    private static final String TAG = RangeCalendarView.class.getSimpleName() + "_LOG";
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    /**
     * When true, taps on days before today are ignored and weekday cells before today are drawn
     * grey. setLeaveRequest keeps the adapter's copy of this flag in sync.
     */
    private boolean isLeaveRequest = false;
    /**
     * Chooses the span that days() builds: true covers the past twelve months up to now, false
     * covers the next twelve months from now.
     */
    private boolean isBeforeDate = false;
    /**
     * Largest allowed distance between start and end, as returned by DateUtils.getDistanceDay. Any
     * value below 0, such as the default -1, turns the check off.
     */
    public int limitSpace = -1;
    /**
     * When true, taps on days later than the current moment are ignored. Today still passes,
     * because its cell's date is at midnight.
     */
    private boolean isDateLimitBeforeDay = false;


    /**
     * Also hands the flag to the adapter, whose setter redraws every cell so the grey text follows
     * the new mode.
     */
    public void setLeaveRequest(boolean leaveRequest) {
        this.isLeaveRequest = leaveRequest;
        if(adapter != null){
            adapter.setLeaveRequest(this.isLeaveRequest);
        }
    }

    /**
     * Rebuilds the whole list for the new span. The old DateBean objects are dropped along with
     * any selection on them, so startDate and endDate are cleared to match.
     */
    public void setBeforeDate(boolean beforeDate) {
        this.isBeforeDate = beforeDate;
        if(adapter != null){
            adapter.data.clear();
            startDate = null;
            endDate = null;
            adapter.data.addAll(days());
            adapter.notifyDataSetChanged();
            // Jumps to the bottom of the list, where the latest month sits.
            recyclerView.scrollToPosition(adapter.getItemCount()-1);
        }
    }

    public void setDateLimitBeforeDay(boolean dateLimitBeforeDay) {
        this.isDateLimitBeforeDay = dateLimitBeforeDay;
        if(adapter != null){
            adapter.setDateLimitBeforeDay(this.isDateLimitBeforeDay);
        }
    }

    private Context mContext;
    /**
     * Current ends of the selection. These are the same objects held in adapter.data, so changing
     * their item state changes what the adapter draws.
     */
    private DateBean startDate;
    private DateBean endDate;

    public RangeCalendarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RangeCalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RangeCalendarView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated without attaching and then added by hand, so the layout's root becomes this
        // FrameLayout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, this, false);
        addView(view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        adapter = new CalendarAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);// 7列，每列一天
        // Month headers take all 7 spans, so each header sits alone on its row; every other entry
        // takes one column, so seven cells fill one week's row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (DateBean.item_type_month == adapter.data.get(position).getItemType()) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.data.addAll(days());
        MyItemD myItemD = new MyItemD();
        recyclerView.addItemDecoration(myItemD);
        // Taps on any cell, header or day, arrive with the holder's layout position and are mapped
        // back to the DateBean at that index.
        adapter.setOnRecyclerviewItemClick(new CalendarAdapter.OnRecyclerviewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                onClick(adapter.data.get(position));
            }
        });

    }

    /**
     * Applies one tap to the selection. The first tap sets the start, a later day sets the end,
     * and a tap after a full range starts over. The caller is told and the list is redrawn unless
     * the tap is refused earlier.
     */
    private void onClick(DateBean dateBean) {

        if (dateBean.getItemType() == DateBean.item_type_month) {
            return;
        }

        // Filler cells carry no day text and no date, so they stop here before any getDate call.
        if (TextUtils.isEmpty(dateBean.getDay())) {
            return;
        }

        // Day items sit at midnight while now includes the time, so this test compares against
        // the start of today and lets today's cell pass.
        if(isLeaveRequest && dateBean.getDate().getTime() < todayStart()){
            return;
        }

        if(isDateLimitBeforeDay && dateBean.getDate().getTime() > new Date(System.currentTimeMillis()).getTime()){
            return;
        }

        // First tap of a new selection: the tapped day becomes the start.
        if (startDate == null) {
            startDate = dateBean;
            startDate.setItemState(DateBean.ITEM_STATE_BEGIN_DATE);
        } else if (endDate == null) {
            // A second tap on the start itself changes nothing, but it still reaches the callback
            // and redraw below.
            if (startDate != dateBean) {
                // A day earlier than the start moves the start instead of closing the range, so
                // the end always lies at or after the start.
                if (dateBean.getDate().getTime() < startDate.getDate().getTime()) {
                    this.startDate.setItemState(DateBean.ITEM_STATE_NORMAL);
                    startDate = dateBean;
                    startDate.setItemState(DateBean.ITEM_STATE_BEGIN_DATE);
                } else {

                    // Example: with limitSpace 7, an end whose distance from the start is 8 shows
                    // a toast and returns before the callback and redraw, leaving the start chosen
                    // and no end.
                    if(limitSpace > -1){
                        long distanceDay = DateUtils.getDistanceDay(DateUtils.dateToString(startDate.getDate(), "yyyy-MM-dd"), DateUtils.dateToString(dateBean.getDate(), "yyyy-MM-dd"));
                        if(distanceDay > limitSpace){
                            String s = "只能选择"+limitSpace+"天内,请重新选择";
                            Toast.makeText(mContext,s,Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate = dateBean;
                    endDate.setItemState(DateBean.ITEM_STATE_END_DATE);

                    // Runs only after both ends are set, because it looks up both of their
                    // positions in the list.
                    setState();
                }
            }
        } else if (startDate != null && endDate != null) {
            clearState();

            endDate.setItemState(DateBean.ITEM_STATE_NORMAL);
            startDate.setItemState(DateBean.ITEM_STATE_NORMAL);
            endDate = null;
            startDate = null;
            startDate = dateBean;
            startDate.setItemState(DateBean.ITEM_STATE_BEGIN_DATE);
        }

        // Every branch that reaches this point leaves a start set. The end is reported as an empty
        // string until one is chosen.
        if (onDateSelected != null) {
            String format = simpleDateFormat.format(startDate.getDate());
            onDateSelected.selected(format, endDate == null ? "" : simpleDateFormat.format(endDate.getDate()));
        }
        // Only the DateBean states changed, so the whole list is redrawn to show them.
        adapter.notifyDataSetChanged();
    }

    /**
     * Midnight at the start of the current day in the default time zone. Both onClick and
     * setTextColor use it as the lower bound in leave-request mode.
     */
    private static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Marks every real day strictly between start and end as selected, using their positions in
     * adapter.data.
     */
    private void setState() {

        if (endDate != null && startDate != null) {
            int startIndex = adapter.data.indexOf(startDate) + 1;
            int endIndex = adapter.data.indexOf(endDate);
            // Example: with the start at index 10 and the end at 14, indices 11 to 13 are visited.
            // Filler cells among them have no day text and keep their state.
            for (int i = startIndex; i < endIndex; i++) {
                DateBean dateBean = adapter.data.get(i);
                if (TextUtils.isEmpty(dateBean.getDay())) {

                } else {
                    dateBean.setItemState(DateBean.ITEM_STATE_SELECTED);
                }
            }
        }
    }

    /**
     * Returns every cell from just after the start through the end itself to normal. onClick then
     * resets the start too.
     */
    private void clearState() {
        if (endDate != null && startDate != null) {
            int start = adapter.data.indexOf(startDate) + 1;
            int end = adapter.data.indexOf(endDate);

            for (int i = start; i < end + 1; i++) {
                System.out.println(i);
                adapter.data.get(i).setItemState(DateBean.ITEM_STATE_NORMAL);
            }

        }
    }

    /**
     * Formats the start and end dates handed to OnDateSelected.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds the list the adapter shows. For each month it adds a header entry, then blank cells
     * before the 1st, then one entry per day, then blank cells after the last day.
     */
    private List<DateBean> days() {
        List<DateBean> days = new ArrayList<>();
        try {
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdr1 = new SimpleDateFormat("yyyy年MM月");
            Date startDate = null;
            Date endDate = null;
            if(isBeforeDate){
                //过去12个月
                calendar.add(Calendar.MONTH, -12);
                startDate = new Date(calendar.getTimeInMillis());
                endDate = new Date();
            }else {
                //未来12个月
                startDate = new Date();                                         // 当前

                calendar.setTime(startDate);                                    // 设置当前日期
                calendar.add(Calendar.MONTH, 12);
                endDate = new Date(calendar.getTimeInMillis());
            }

            Log.d(TAG,"startDate:"+sdr.format(startDate)+"----------endDate:"+sdr.format(endDate));

            // Formatting and then parsing as yyyy-MM-dd drops the time of day. endDate becomes
            // midnight, so the loop bound compares whole days.
            String endDateStr = sdr.format(endDate);
            endDate = sdr.parse(endDateStr);

            String startDateStr = sdr.format(startDate);
            calendar.setTime(sdr.parse(startDateStr));
            Log.d(TAG,"startDateStr:"+startDateStr+"---------endDate:"+sdr.format(endDate));
            Log.d(TAG,"endDateStr:"+endDateStr+"---------endDate:"+sdr.format(endDate));
            // Moves to the 1st of the start month, so every month is built whole. Example: on the
            // 15th in future mode, the end is the 15th of the same month next year. The outer loop
            // runs while a month's 1st is at or before that end, which gives 13 months.
            calendar.set(Calendar.DATE, 1);//每月1号
            Calendar tempCalendar = Calendar.getInstance();


            while (calendar.getTimeInMillis() <= endDate.getTime()) {

                DateBean dateBean = new DateBean();
                dateBean.setDate(calendar.getTime());
                dateBean.setMonthStr(sdr1.format(dateBean.getDate()));
                dateBean.setItemType(DateBean.item_type_month);
                days.add(dateBean);

                // Finds the month's last day by going to the 1st, adding one month and stepping
                // back one day.
                tempCalendar.setTime(calendar.getTime());
                tempCalendar.set(Calendar.DATE, 1);
                Date startMonth = calendar.getTime();
                tempCalendar.add(Calendar.MONTH, 1);
                tempCalendar.add(Calendar.DATE, -1);
                Date endMonth = tempCalendar.getTime();
                // Goes back to the 1st so the inner loop walks every day. The time here is
                // midnight, as it is in endMonth, so the equality test below matches on the last
                // day.
                tempCalendar.set(Calendar.DATE, 1);
                Log.d(TAG, "月份的开始日期:" + sdr.format(startMonth) + "---------结束日期:" + sdr.format(endMonth));
                while (tempCalendar.getTimeInMillis() <= endMonth.getTime()) {

                    // Blank cells before the 1st put it under its weekday, with Sunday in the
                    // first column: Monday gets 1 blank, Saturday 6, Sunday none. Example: a month
                    // that starts on a Wednesday gets 3 blanks.
                    if (tempCalendar.get(Calendar.DATE) == 1) {

                        switch (tempCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.MONDAY:
                                addDatePlaceholder(days, 1, dateBean.getMonthStr());
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(days, 2, dateBean.getMonthStr());
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(days, 3, dateBean.getMonthStr());
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(days, 4, dateBean.getMonthStr());
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(days, 5, dateBean.getMonthStr());
                                break;
                            case Calendar.SATURDAY:
                                addDatePlaceholder(days, 6, dateBean.getMonthStr());
                                break;
                        }

                    }

                    // Day entries get a date and day text but no item type; only headers are given
                    // item_type_month.
                    DateBean dateBean1 = new DateBean();
                    dateBean1.setDate(tempCalendar.getTime());
                    dateBean1.setDay(tempCalendar.get(Calendar.DATE) + "");
                    dateBean1.setMonthStr(dateBean.getMonthStr());
                    days.add(dateBean1);


                    // After the last day, blank cells fill the row out to Saturday: a Thursday end
                    // gets 2, a Saturday end none. Example: a 30-day month starting on Wednesday
                    // has 3 + 30 + 2 = 35 cells, exactly five rows.
                    if (tempCalendar.getTimeInMillis() == endMonth.getTime()) {
                        switch (tempCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                addDatePlaceholder(days, 6, dateBean.getMonthStr());
                                break;
                            case Calendar.MONDAY:
                                addDatePlaceholder(days, 5, dateBean.getMonthStr());
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(days, 4, dateBean.getMonthStr());
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(days, 3, dateBean.getMonthStr());
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(days, 2, dateBean.getMonthStr());
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(days, 1, dateBean.getMonthStr());
                                break;
                        }

                    }

                    tempCalendar.add(Calendar.DATE, 1);

                }
                calendar.add(Calendar.MONTH, 1);
            }
        }catch (Exception e){

        }
        // An exception thrown while building is swallowed, and the list returned holds only the
        // entries added before it.
        return days;
    }


    /**
     * Blank cells keep the month label but have no date or day text. That is how onClick and
     * setTextColor tell them apart from real days.
     */
    private void addDatePlaceholder(List<DateBean> days, int count, String monthStr) {
        for (int i = 0; i < count; i++) {
            DateBean dateBean1 = new DateBean();
            dateBean1.setMonthStr(monthStr);
            days.add(dateBean1);
        }
    }

    /**
     * Draws the flat list as header rows and day cells. Each tap is passed on with its position
     * through OnRecyclerviewItemClick, and each day cell is styled from the item state that the
     * outer view writes.
     */
    public static class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private OnRecyclerviewItemClick onRecyclerviewItemClick;

        public OnRecyclerviewItemClick getOnRecyclerviewItemClick() {
            return onRecyclerviewItemClick;
        }

        public void setOnRecyclerviewItemClick(OnRecyclerviewItemClick onRecyclerviewItemClick) {
            this.onRecyclerviewItemClick = onRecyclerviewItemClick;
        }


        public interface OnRecyclerviewItemClick {
            void onItemClick(View relativeLayout, int position);
        }

        /**
         * Copy of the outer view's flag, read only to grey out text. Its setter redraws the whole
         * list.
         */
        private boolean isLeaveRequest = false;

        public void setLeaveRequest(boolean leaveRequest) {
            isLeaveRequest = leaveRequest;
            notifyDataSetChanged();
        }

        private boolean isDateLimitBeforeDay = false;

        public void setDateLimitBeforeDay(boolean isDateLimitBeforeDay) {
            this.isDateLimitBeforeDay = isDateLimitBeforeDay;
            notifyDataSetChanged();
        }

        public class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_month;

            public MonthViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_month = itemView.findViewById(R.id.tv_month);
            }
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_day;
            public TextView tv_check_in_check_out;
            public View vLeft;
            public View vRight;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_check_in_check_out = itemView.findViewById(R.id.tv_check_in_check_out);
                vLeft = itemView.findViewById(R.id.view_left);
                vRight = itemView.findViewById(R.id.view_right);
            }
        }

        /**
         * Package-visible list that the outer view fills, clears and reads by index directly, so
         * indices here are adapter positions.
         */
        ArrayList<DateBean> data = new ArrayList<>();

        @Override
        public int getItemCount() {
            return data.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type comes from getItemViewType, which is the DateBean item type. Day
            // entries and month headers get separate layouts and holders.
            if (i == DateBean.item_type_day) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_day, viewGroup, false);
                DayViewHolder dayViewHolder = new DayViewHolder(view);
                dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerviewItemClick != null) {
                            // getLayoutPosition is read at tap time rather than stored, because a
                            // recycled holder moves to other positions.
                            onRecyclerviewItemClick.onItemClick(v, dayViewHolder.getLayoutPosition());
                        }
                    }
                });
                return dayViewHolder;
            } else if (i == DateBean.item_type_month) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month, viewGroup, false);
                MonthViewHolder monthViewHolder = new MonthViewHolder(view);
                monthViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerviewItemClick != null) {
                            onRecyclerviewItemClick.onItemClick(v, monthViewHolder.getLayoutPosition());
                        }
                    }
                });
                return monthViewHolder;
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).getItemType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof MonthViewHolder) {
                ((MonthViewHolder) viewHolder).tv_month.setText(data.get(i).getMonthStr());
            } else {
                // Any holder that is not a month header is treated as a day cell here.
                DayViewHolder dayViewHolder = (DayViewHolder) viewHolder;
                //重置默认状态
                dayViewHolder.itemView.setBackgroundColor(Color.WHITE);
                dayViewHolder.tv_day.setBackgroundColor(Color.WHITE);
                dayViewHolder.tv_day.setText(data.get(i).getDay());
                dayViewHolder.tv_check_in_check_out.setVisibility(View.INVISIBLE);
                dayViewHolder.vLeft.setVisibility(View.INVISIBLE);
                dayViewHolder.vRight.setVisibility(View.INVISIBLE);

                DateBean dateBean = data.get(i);
                // Both range ends get the blue block and a label. The end shows the left
                // connector, toward earlier days.
                if (dateBean.getItemState() == DateBean.ITEM_STATE_BEGIN_DATE || dateBean.getItemState() == DateBean.ITEM_STATE_END_DATE) {
                    dayViewHolder.tv_day.setBackgroundColor(Color.parseColor("#5c8fd9"));
                    dayViewHolder.tv_day.setTextColor(Color.WHITE);
                    dayViewHolder.tv_check_in_check_out.setVisibility(View.VISIBLE);

                    if (dateBean.getItemState() == DateBean.ITEM_STATE_END_DATE) {
                        dayViewHolder.tv_check_in_check_out.setText("结束日期");
                        dayViewHolder.vLeft.setVisibility(View.VISIBLE);
                    } else {
                        dayViewHolder.tv_check_in_check_out.setText("开始日期");
                        // The start shows its right connector only once some cell holds the end
                        // state. hasEndDate finds this by scanning the whole list.
                        dayViewHolder.vRight.setVisibility(hasEndDate() ? View.VISIBLE : View.GONE);
                    }
                    setSelectedStyle(dayViewHolder, dateBean);

                } else if (dateBean.getItemState() == DateBean.ITEM_STATE_SELECTED) {
                    // Days inside the range show the light fill with connectors on both sides,
                    // trimmed at row edges by setSelectedStyle.
                    dayViewHolder.tv_day.setBackgroundColor(Color.parseColor("#e7eef9"));
                    dayViewHolder.vLeft.setVisibility(View.VISIBLE);
                    dayViewHolder.vRight.setVisibility(View.VISIBLE);

                    setTextColor(dayViewHolder, dateBean);

                    setSelectedStyle(dayViewHolder, dateBean);
                } else {
                    dayViewHolder.tv_day.setBackgroundColor(Color.WHITE);
                    setTextColor(dayViewHolder, dateBean);
                }
            }
        }

        /**
         * Weekend dates are always grey. Otherwise, dates after now are grey in the before-day
         * mode, and dates before today are grey in leave-request mode.
         */
        private void setTextColor(DayViewHolder dayViewHolder, DateBean dateBean) {
            // Filler cells have no date and fall through to the default dark colour.
            if(dateBean.getDate() != null){
                if(isSaturDay(dateBean.getDate()) || isSunDay(dateBean.getDate())){
                    dayViewHolder.tv_day.setTextColor(Color.parseColor("#999999"));
                }else {
                    if(isDateLimitBeforeDay){
                        // Compares with the current moment, so today's cell, dated at midnight,
                        // stays dark.
                        if(dateBean.getDate().getTime() > new Date(System.currentTimeMillis()).getTime()){
                            dayViewHolder.tv_day.setTextColor(Color.parseColor("#999999"));
                        }else {
                            dayViewHolder.tv_day.setTextColor(Color.parseColor("#333333"));
                        }
                    }else {
                        if(isLeaveRequest){
                            if(dateBean.getDate().getTime() < todayStart()){
                                dayViewHolder.tv_day.setTextColor(Color.parseColor("#999999"));
                            }else {
                                dayViewHolder.tv_day.setTextColor(Color.parseColor("#333333"));
                            }
                        }else {
                            dayViewHolder.tv_day.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                }
            }else {
                dayViewHolder.tv_day.setTextColor(Color.parseColor("#333333"));
            }
        }

        /**
         * Trims connectors at row edges. Saturday is the last column, so its right connector is
         * hidden; Sunday is the first, so its left one is hidden.
         */
        private void setSelectedStyle(DayViewHolder dayViewHolder,DateBean dateBean) {

            if(isSaturDay(dateBean.getDate())){
                dayViewHolder.vRight.setVisibility(View.INVISIBLE);
            }else if(isSunDay(dateBean.getDate())){
                dayViewHolder.vLeft.setVisibility(View.INVISIBLE);
            }

        }

        private boolean isSaturDay(Date date){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
        }

        private boolean isSunDay(Date date){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        }

        /**
         * True when any entry in data holds the end state. The loop checks every entry and does
         * not stop at the first match.
         */
        private boolean hasEndDate() {
            boolean hasEndDate = false;

            for (int i = 0; i < data.size(); i++) {
                DateBean dateBean = data.get(i);
                if (dateBean.getItemState() == DateBean.ITEM_STATE_END_DATE) {
                    hasEndDate = true;
                }
            }
            return hasEndDate;
        }
    }


    /**
     * Receives every accepted tap on a day. The view works without it set.
     */
    private OnDateSelected onDateSelected;

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;

    }

    /**
     * start and end arrive as yyyy-MM-dd strings. end is an empty string while only a start is
     * chosen.
     */
    public interface OnDateSelected {
        void selected(String start, String end);
    }


}
