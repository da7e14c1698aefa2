// Stand-in for material-calendarview, modified copy (not served): a month calendar. It stacks a top bar (title and
// month arrows), a weekday row (initWeek) and a 6x7 grid of day views; children take LayoutParams(tiles) rows of
// tile height (width / 7). Decorators are applied to every day (spans on its number, background, selection
// drawable); clicking an enabled day selects it and calls the OnDateSelectedListener; the arrows or a sideways
// swipe change the month (within the state's minimum/maximum) and call the OnMonthChangedListener.
// The com.work calendar extends it and has its own day and facade types made here (day, facade).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the shown month as its first day in currentMonth. showMonth steps back from that day to
 * the grid's first cell for firstDayOfWeek and gives each of the 42 day views one day. bindDays
 * then repaints all of them after any change to selection, decorators or options. onMeasure gives
 * every visible child its tile rows at one shared tile height.
 */
public class BaseCalendarView extends ViewGroup {
    private static final String WEEK_DAYS = "日一二三四五六";

    /** A child's height in tile rows. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        final int tiles;

        public LayoutParams(int tiles) {
            super(MATCH_PARENT, WRAP_CONTENT);
            this.tiles = tiles;
        }
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private int firstDay = firstDayOfWeek;
        private CalendarDay min = minimumDate;
        private CalendarDay max = maximumDate;

        public StateBuilder setFirstDayOfWeek(int day) {
            firstDay = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        /** Only CalendarMode.MONTHS exists (this package's or the com.work one). */
        public StateBuilder setCalendarDisplayMode(Enum<?> mode) {
            // The mode is ignored here, while material-calendarview's WEEKS mode shows a single
            // week row.
            return this;
        }

        public void commit() {
            firstDayOfWeek = firstDay;
            minimumDate = min;
            maximumDate = max;
            updateWeekLabels();
            showMonth(currentMonth, false);
        }
    }

    private final LinearLayout topbar;
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final List<TextView> weekLabels = new ArrayList<>();
    private final DayView[] dayViews = new DayView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private int selectionColor = 0xFF4A90E2;
    private TitleFormatter titleFormatter;
    private WeekDayFormatter weekDayFormatter;
    private int weekDayTextAppearance;
    private int showOtherDates;
    private boolean allowClickDaysOutsideCurrentMonth = true;
    private OnDateSelectedListener onDateSelectedListener;
    private OnMonthChangedListener onMonthChangedListener;
    private float downX;
    private float downY;

    public BaseCalendarView(Context context) {
        this(context, null);
    }

    public BaseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.DAY_OF_MONTH, 1);
        currentMonth = day(today);

        topbar = new LinearLayout(context);
        topbar.setGravity(Gravity.CENTER_VERTICAL);
        leftArrow = new ImageView(context);
        leftArrow.setImageResource(android.R.drawable.ic_media_previous);
        rightArrow = new ImageView(context);
        rightArrow.setImageResource(android.R.drawable.ic_media_next);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        topbar.addView(leftArrow);
        topbar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        topbar.addView(rightArrow);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shiftMonth(-1), true);
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shiftMonth(1), true);
            }
        });
        addView(topbar, new LayoutParams(1));

        initWeek();

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                DayView day = new DayView(context);
                dayViews[row * 7 + col] = day;
                line.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            grid.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(grid, new LayoutParams(6));
        showMonth(currentMonth, false);
    }

    /** A day of this calendar's own CalendarDay type. */
    protected CalendarDay day(Calendar calendar) {
        return CalendarDay.of(calendar);
    }

    /** A facade of this calendar's own DayViewFacade type. */
    protected DayViewFacade facade() {
        return new DayViewFacade();
    }

    /** Adds the weekday row; the default one labels the days in Chinese, from the first day of the week. */
    public void initWeek() {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            weekLabels.add(label);
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        addView(row, new LayoutParams(1));
        updateWeekLabels();
    }

    private void updateWeekLabels() {
        for (int i = 0; i < weekLabels.size(); i++) {
            int dayOfWeek = (firstDayOfWeek - 1 + i) % 7 + 1;
            weekLabels.get(i).setText(weekDayFormatter != null ? weekDayFormatter.format(dayOfWeek)
                    : String.valueOf(WEEK_DAYS.charAt(dayOfWeek - 1)));
            if (weekDayTextAppearance != 0) {
                weekLabels.get(i).setTextAppearance(getContext(), weekDayTextAppearance);
            }
        }
    }

    public State state() {
        return new State();
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
        requestLayout();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    /** Selects the day without calling the listener; the month shown stays. */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        bindDays();
    }

    /**
     * A null date throws here, in Calendar.setTime, while MaterialCalendarView's
     * setSelectedDate(Date) takes null as clearing the selection.
     */
    public void setSelectedDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setSelectedDate(day(calendar));
    }

    /** Shows the month of this day. */
    public void setCurrentDate(CalendarDay date) {
        Calendar calendar = date.getCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        showMonth(day(calendar), true);
    }

    /** Colour of the default selection circle. */
    public void setSelectionColor(int color) {
        selectionColor = color;
        bindDays();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        bindDays();
    }

    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        bindDays();
    }

    public TextView getTitleView() {
        return title;
    }

    public void setArrowColor(int color) {
        leftArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        rightArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setLeftArrowMask(Drawable drawable) {
        leftArrow.setImageDrawable(drawable);
    }

    public void setRightArrowMask(Drawable drawable) {
        rightArrow.setImageDrawable(drawable);
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        updateWeekLabels();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        updateTitle();
    }

    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(getContext(), resId);
    }

    public void setWeekDayTextAppearance(int resId) {
        weekDayTextAppearance = resId;
        updateWeekLabels();
    }

    public void setDateTextAppearance(int resId) {
        for (DayView day : dayViews) {
            day.setTextAppearance(getContext(), resId);
        }
    }

    /** 0 hides the days of the neighbouring months in the grid; any other value shows them. */
    public void setShowOtherDates(int showOtherDates) {
        // MaterialCalendarView reads this value as bit flags (other months, out-of-range days,
        // decorated disabled days); here no flag is told apart from another.
        this.showOtherDates = showOtherDates;
        bindDays();
    }

    public void setAllowClickDaysOutsideCurrentMonth(boolean allow) {
        allowClickDaysOutsideCurrentMonth = allow;
        bindDays();
    }

    private CalendarDay shiftMonth(int months) {
        Calendar calendar = currentMonth.getCalendar();
        calendar.add(Calendar.MONTH, months);
        return day(calendar);
    }

    /** Shows the month starting at this first day, kept within the minimum and maximum months. */
    private void showMonth(CalendarDay firstOfMonth, boolean notify) {
        if (minimumDate != null && firstOfMonth.monthIndex() < minimumDate.monthIndex()) {
            return;
        }
        if (maximumDate != null && firstOfMonth.monthIndex() > maximumDate.monthIndex()) {
            return;
        }
        boolean changed = !firstOfMonth.equals(currentMonth);
        currentMonth = firstOfMonth;
        updateTitle();
        Calendar cell = currentMonth.getCalendar();
        cell.add(Calendar.DAY_OF_MONTH, -((cell.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        for (DayView view : dayViews) {
            view.day = day(cell);
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
        bindDays();
        if (changed && notify && onMonthChangedListener != null) {
            onMonthChangedListener.onMonthChanged(this, currentMonth);
        }
    }

    private void updateTitle() {
        if (titleFormatter != null) {
            title.setText(titleFormatter.format(currentMonth));
            return;
        }
        // MaterialCalendarView's default title is the month name and year in the device's locale,
        // while this one is always a Chinese year-and-month.
        title.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(currentMonth.getDate()));
    }

    private boolean inRange(CalendarDay day) {
        return (minimumDate == null || !day.isBefore(minimumDate)) && (maximumDate == null || !maximumDate.isBefore(day));
    }

    /** Numbers, enables and decorates every day view. */
    private void bindDays() {
        for (DayView view : dayViews) {
            boolean inMonth = view.day.monthIndex() == currentMonth.monthIndex();
            view.setVisibility(inMonth || showOtherDates != 0 ? VISIBLE : INVISIBLE);
            view.setEnabled(inRange(view.day) && (inMonth || allowClickDaysOutsideCurrentMonth));
            view.setAlpha(view.isEnabled() && inMonth ? 1f : 0.4f);
            DayViewFacade facade = facade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(view.day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(view.day.getCalendar().get(Calendar.DAY_OF_MONTH)));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(text);
            boolean selected = view.day.equals(selectedDate);
            view.setChecked(selected);
            Drawable background;
            if (selected) {
                background = facade.selectionDrawable;
                if (background == null) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(selectionColor);
                    background = circle;
                }
            } else {
                background = facade.backgroundDrawable;
            }
            view.setBackground(copy(background));
        }
    }

    /** A drawable may be given to many days; each day view gets its own copy. */
    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }

    private void onDayClicked(DayView view) {
        if (view.day.monthIndex() != currentMonth.monthIndex()) {
            Calendar calendar = view.day.getCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            showMonth(day(calendar), true);
        }
        selectedDate = view.day;
        bindDays();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, selectedDate, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > 48 * getResources().getDisplayMetrics().density) {
                showMonth(shiftMonth(dx < 0 ? 1 : -1), true);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(7 * 44 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthMeasureSpec);
        int tiles = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                tiles += ((LayoutParams) child.getLayoutParams()).tiles;
            }
        }
        int tileHeight = width / 7;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (tiles > 0 && (heightMode == MeasureSpec.EXACTLY || (heightMode == MeasureSpec.AT_MOST && tileHeight * tiles > height))) {
            tileHeight = height / tiles;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        tileHeight * ((LayoutParams) child.getLayoutParams()).tiles, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height : tileHeight * tiles);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(1);
    }

    /** One day of the grid; checked while it is the selected day. */
    private class DayView extends AppCompatTextView implements OnClickListener {
        private final int[] checkedState = {android.R.attr.state_checked};
        CalendarDay day;
        private boolean checked;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOnClickListener(this);
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            refreshDrawableState();
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return checked ? mergeDrawableStates(state, checkedState) : state;
        }

        @Override
        public void onClick(View v) {
            onDayClicked(this);
        }
    }
}
