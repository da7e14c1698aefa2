/*
 * Shows a wrapping row of text tags built from a list of strings, and hides itself when there is
 * nothing to show. Each call to setData discards the old tags and inflates one item view per
 * string, styling the second tag differently from all the others.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.baseline.R;

import java.util.List;

/**
 * 模块主题栏View.
 */
public class ClassThemeView extends LinearLayout {
  private Context context;
  private LinearLayout menuLayout;

  public ClassThemeView(Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  public ClassThemeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  public ClassThemeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  private void initView() {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_class_theme, null);
    menuLayout = view.findViewById(R.id.layout_menus);
    addView(view);
  }

  /**
   * 点赞，评论，打赏标记
   */
  public void setData(List<String> tabTitle) {
    // Old tags are removed first, so repeated calls never stack tags.
    menuLayout.removeAllViews();

    // Null or empty input hides the whole view. A later non-empty call makes it visible again.
    if (tabTitle != null && tabTitle.size() > 0) {
      setVisibility(VISIBLE);
      for (int i = 0; i < tabTitle.size(); i++) {
        // Inflated without a parent, so the item root's XML layout params are dropped. Width and
        // height are replaced with wrap-content below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_class_theme_item, null);
        TextView tvTheme = view.findViewById(R.id.tv_theme);
        tvTheme.setText(tabTitle.get(i));

        // Only index 1 gets the yellow style. For example, three titles come out blue, yellow,
        // blue.
        if (i == 1) {
          tvTheme.setTextColor(ContextCompat.getColor(context, R.color.theme_text_yellow));
          tvTheme.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_class_moment_theme2));
        } else {
          tvTheme.setTextColor(ContextCompat.getColor(context, R.color.theme_text_blue));
          tvTheme.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_class_moment_theme1));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        menuLayout.addView(view, i);
      }
    } else {
      setVisibility(GONE);
    }

  }
}
