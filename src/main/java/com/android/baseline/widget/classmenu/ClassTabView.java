/*
 * Builds a horizontal strip of MenuTextView tabs in two modes that share one selected index.
 * setHomeTabLayout puts fixed header titles in front of caller themes and reports the tapped
 * theme's id. setTabLayout shows only fixed titles and reports the tapped index. A click restyles
 * every tab, stores the index, scrolls the strip and then calls the matching listener.
 * isShowRecommend picks which fixed titles appear, so it must be set before either build method
 * runs.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.baseline.R;
import com.android.baseline.widget.classmenu.model.ThemeDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块tab栏
 *
 */
public class ClassTabView extends LinearLayout {
  private Context context;
  // 被选中的position
  private int mSelectPosition = 0;
  private LinearLayout menuLayout;
  private HorizontalScrollView mHorizontalScrollView;
  private OnTabListener onTabListener;
  private OnHomeTabListener onHomeTabListener;
  private boolean isShowRecommend = false;  // 是否显示推荐
  private boolean isHome = false;   // 是否是首页
  /**
   * The fixed title sets. The first two are used by setTabLayout, and the last two are used by
   * setHomeTabLayout.
   */
  private String[] tabTitleWithRecommend = new String[] {"全部", "推荐", "我的"};
  private String[] tabTitleWithNoRecommend = new String[] {"全部", "我的"};
  private String[] tabTitleWithNodMine = new String[] {"全部", "推荐"};
  private String[] tabTitleWithNodRecommendAndMine = new String[] {"全部"};
  /**
   * Header entries followed by the caller's themes. Each entry's index equals the index of its tab
   * child, which is how a click maps back to an id.
   */
  private List<ThemeDetail> allThemeList = new ArrayList<>();

  public ClassTabView(Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  public ClassTabView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  public ClassTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  private void initView() {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_class_tab, null);
    mHorizontalScrollView = view.findViewById(R.id.horizontalScrollView);
    menuLayout = view.findViewById(R.id.layout_menus);
    addView(view);
  }

  /**
   * 是否显示推荐.
   */
  public void isShowRecommend(boolean isShowRecommend) {

    // Only stores the flag. Existing tabs keep their titles until one of the build methods runs
    // again.
    this.isShowRecommend = isShowRecommend;
  }

  /**
   * 首页主题.
   */
  public void setHomeTabLayout(List<ThemeDetail> tabTitle) {
    // Clears both the tab views and the list so the two stay the same length and order.
    menuLayout.removeAllViews();
    allThemeList.clear();
    // With recommend on there are two headers, otherwise one. For example, with recommend on and
    // three themes there are five tabs, and tapping index 2 reports the first theme's id.
    String[] title = isShowRecommend ? tabTitleWithNodMine : tabTitleWithNodRecommendAndMine;
    for (int i = 0; i < title.length; i++) {
      ThemeDetail themeDetail = new ThemeDetail();
      themeDetail.setName(title[i]);
      // Header tabs carry an empty id. The listener tells them apart only through the
      // isShowRecommend flag it also receives.
      themeDetail.setId("");
      themeDetail.setIcon("");
      allThemeList.add(themeDetail);
    }
    // tabTitle must be non-null. An empty list leaves only the header tabs.
    for (int i = 0; i < tabTitle.size(); i++) {
      allThemeList.add(tabTitle.get(i));
    }

    for (int i = 0; i < allThemeList.size(); i++) {
      MenuTextView menuView = new MenuTextView(context);
      menuView.setText(allThemeList.get(i).getFormatName());
      menuView.setTextSize(13);
      menuView.setTextColor(ContextCompat.getColor(context, R.color.main_label_color));
      menuView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // Every tab is reset to size 13 and the normal colour, and only the tapped one is then
          // raised to 15 and the theme colour.
          for (int i = 0; i < menuLayout.getChildCount(); i++) {
            View childView = menuLayout.getChildAt(i);
            childView.setSelected(false);
            TextView textView = (TextView) childView;
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(context, R.color.main_label_color));
            if (childView == view) {
              mSelectPosition = i;
              selectHomeTabPosition(mSelectPosition);
              childView.setSelected(true);
              textView.setTextSize(15);
              textView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
              if (onHomeTabListener != null) {
                onHomeTabListener.onTabSelected(isShowRecommend, allThemeList.get(mSelectPosition).getId());
              }
            }
          }
        }
      });

      // mSelectPosition survives rebuilds and is shared with setTabLayout, so the highlight
      // returns to the previous index. If the new strip is shorter than that index, no tab is
      // highlighted.
      if (mSelectPosition == i) {
        menuView.setSelected(true);
        menuView.setTextSize(15);
        menuView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
      }

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.MATCH_PARENT);
      menuView.setLayoutParams(layoutParams);
      menuLayout.addView(menuView, i);
    }
  }

  /**
   * The loop repeats one calculation, so scrollX ends as the selected tab's left edge minus three
   * of its widths. For example, left 400 and width 80 gives 160. HorizontalScrollView keeps
   * scrolling within its range, so negative results stop at the start. With no children, the loop
   * leaves scrollX at 0.
   */
  private void selectHomeTabPosition(int mSelectPosition) {
    this.mSelectPosition = mSelectPosition;
    int scrollX = 0;
    // 计算滑动距离，使点击的条目尽可能显示到中间
    for (int i = 0; i < menuLayout.getChildCount(); i++) {
      View childView = menuLayout.getChildAt(mSelectPosition);
      scrollX = childView.getLeft() - 3 * childView.getMeasuredWidth();
    }
    // 通知HorizontalScrollView滑动到scrollX
    mHorizontalScrollView.smoothScrollTo(scrollX, 0);
    for (int i = 0; i < menuLayout.getChildCount(); i++) {
      View childView = menuLayout.getChildAt(i);
      childView.setSelected(i == mSelectPosition);
    }
  }

  /**
   * 分组tab.
   */
  public void setTabLayout() {
    // Tabs are built from fixed titles only: three when recommend is shown, two otherwise. The
    // listener receives the index rather than an id.
    menuLayout.removeAllViews();

    String[] title = isShowRecommend ? tabTitleWithRecommend : tabTitleWithNoRecommend;
    for (int i = 0; i < title.length; i++) {
      MenuTextView menuView = new MenuTextView(context);
      menuView.setText(title[i]);
      menuView.setTextSize(13);
      menuView.setTextColor(ContextCompat.getColor(context, R.color.main_label_color));
      menuView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          for (int i = 0; i < menuLayout.getChildCount(); i++) {
            View childView = menuLayout.getChildAt(i);
            childView.setSelected(false);
            TextView textView = (TextView) childView;
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(context, R.color.main_label_color));
            if (childView == view) {
              mSelectPosition = i;
              selectTabPosition(mSelectPosition);
              childView.setSelected(true);
              textView.setTextSize(15);
              textView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
              if (onTabListener != null) {
                onTabListener.onTabSelected(isShowRecommend, mSelectPosition);
              }
            }
          }
        }
      });

      if (mSelectPosition == i) {
        menuView.setSelected(true);
        menuView.setTextSize(15);
        menuView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
      }

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.MATCH_PARENT);
      menuView.setLayoutParams(layoutParams);
      menuLayout.addView(menuView, i);
    }
  }

  /**
   * Same as selectHomeTabPosition but offset by four widths. For example, left 400 and width 80
   * gives 80.
   */
  private void selectTabPosition(int mSelectPosition) {
    this.mSelectPosition = mSelectPosition;
    int scrollX = 0;
    // 计算滑动距离，使点击的条目尽可能显示到中间
    for (int i = 0; i < menuLayout.getChildCount(); i++) {
      View childView = menuLayout.getChildAt(mSelectPosition);
      scrollX = childView.getLeft() - 4 * childView.getMeasuredWidth();
    }
    // 通知HorizontalScrollView滑动到scrollX
    mHorizontalScrollView.smoothScrollTo(scrollX, 0);
    for (int i = 0; i < menuLayout.getChildCount(); i++) {
      View childView = menuLayout.getChildAt(i);
      childView.setSelected(i == mSelectPosition);
    }
  }

  /**
   * Called with the index among the fixed titles. The meaning of each index depends on the
   * isShowRecommend flag passed alongside it.
   */
  public interface OnTabListener {
    void onTabSelected(boolean isShowRecommend, int position);
  }

  /**
   * Called with the tapped theme's id, which is empty for header tabs.
   */
  public interface OnHomeTabListener {
    void onTabSelected(boolean isShowRecommend, String id);
  }

  public void setOnHomeTabListener(OnHomeTabListener onHomeTabListener) {
    this.onHomeTabListener = onHomeTabListener;
  }

  public void setOnTabListener(OnTabListener onTabListener) {
    this.onTabListener = onTabListener;
  }
}
