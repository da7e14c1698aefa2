/*
 * Shows a swipeable month calendar: a title row above a ViewPager whose pages are month grids
 * built by ViewPagerAdapter. Paging to a month updates the title and stores the page index in
 * mPosition. It also passes that page's month string to OnPageSelectedListener, and a tap on the
 * title row reports the same month to OnMonthClickListener. Both setMonthData overloads swap new
 * day entries into whichever page the adapter last marked as primary, so they only change the page
 * on screen.
 */
package com.android.baseline.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.R;
import com.android.baseline.widget.calendar.adapter.ViewPagerAdapter;
import com.android.baseline.widget.calendar.bean.DateEntity;
import com.android.baseline.widget.calendar.util.DateUtils;

import java.util.List;

public class CustomCalendar extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout llMonth;
    private TextView tvMonth;
    private ViewPagerAdapter viewPagerAdapter;
    private OnPageSelectedListener onPageSelectedListener;
    private OnMonthClickListener onMonthClickListener;
    /**
     * Starts at the same index that initView passes to setCurrentItem, so a title click before any
     * swipe still reports the month being shown.
     */
    private int mPosition = DateUtils.getCurrentMonthPosition();

    /**
     * 获取ViewPager适配器
     */
    public ViewPagerAdapter getViewPagerAdapter() {
        return viewPagerAdapter;
    }

    public CustomCalendar(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initView();
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initView();
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the layout root's own layout_ attributes, and addView
        // below attaches it with this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_calendar, null);
        viewPager = view.findViewById(R.id.viewPager);
        llMonth = view.findViewById(R.id.ll_month);
        tvMonth = view.findViewById(R.id.tv_month);
        // Set directly because the page-change listener is registered only later in setListener,
        // so the initial setCurrentItem below never reaches onPageSelected.
        tvMonth.setText(DateUtils.getCurrDate("yyyy年MM月"));
        viewPagerAdapter = new ViewPagerAdapter(context, DateUtils.getMonthData());
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to three months on each side of the visible one alive, so short swipes reuse
        // pages instead of rebuilding their grids.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(DateUtils.getCurrentMonthPosition());
        addView(view);
        setListener();
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved for the title click handler, which reads this field rather than asking the
                // ViewPager.
                mPosition = position;
                tvMonth.setText(DateUtils.getMonthByPositionChina(position));
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onSelected(DateUtils.getMonthByPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        llMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMonthClickListener != null) {
                    onMonthClickListener.onMonthClick(DateUtils.getMonthByPosition(mPosition));
                }
            }
        });
    }

    /**
     * 是否显示日历标题的View
     *
     * @param visibility true:显示 false：隐藏
     */
    public void setMonth(boolean visibility) {
        llMonth.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    /**
     * currentDate is expected as "yyyy.MM.dd" and is reformatted to "yyyy-MM-dd" so it can be
     * compared as a string with each entry's normalized date. Entries without a date are skipped,
     * and entries that don't match keep their existing selected flag. Any exception is caught and
     * printed, and the page is then not updated; this includes the case where there is no primary
     * page yet.
     */
    public void setMonthData(List<DateEntity> monthData, String currentDate) {
        try {
            ViewPagerAdapter.RecyclerAdapter adapter =
                    (ViewPagerAdapter.RecyclerAdapter) ((RecyclerView) viewPagerAdapter.getPrimaryItem()).getAdapter();
            for (int i = 0; i < monthData.size(); i++) {
                DateEntity entity = monthData.get(i);
                if (entity.getDate() != null) {
                    String date = DateUtils.formatDate(currentDate, "yyyy.MM.dd", "yyyy-MM-dd");
                    String date1 = DateUtils.formatDate(entity.getDate(), "yyyy-MM-dd", "yyyy-MM-dd");
                    if (date.equals(date1)) {
                        monthData.get(i).setSelected(true);
                    }
                }
            }
            adapter.update(monthData);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMonthData(List<DateEntity> monthData) {
        // Before the ViewPager has set a primary page there is no grid to update, so the call is
        // dropped.
        if (viewPagerAdapter.getPrimaryItem() == null) {
            return;
        }
        // Only the page on screen changes; neighbouring pages kept alive by the offscreen limit
        // keep the data they were built with.
        ViewPagerAdapter.RecyclerAdapter adapter =
                (ViewPagerAdapter.RecyclerAdapter) ((RecyclerView) viewPagerAdapter.getPrimaryItem()).getAdapter();
        adapter.update(monthData);
        adapter.notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        tvMonth.setText(DateUtils.getMonthByPositionChina(position));
        // When the index differs from the current one, ViewPager reports it to onPageSelected,
        // which also updates mPosition and notifies the listener.
        viewPager.setCurrentItem(position);
    }

    public interface OnPageSelectedListener {
        void onSelected(String date);
    }

    public interface OnMonthClickListener {
        void onMonthClick(String date);
    }

    /**
     * Only builds entries through DateUtils; nothing on screen changes.
     */
    public List<DateEntity> getMonthData(String date) {
        return DateUtils.getMonth(date);
    }
}
