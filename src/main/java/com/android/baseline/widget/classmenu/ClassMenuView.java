/*
 * Shows a horizontally scrolling row of theme items, each with an icon, a name and a selected or
 * unselected style, and reports taps by position. Each constructor sets vertical orientation and
 * then inflates a RecyclerView whose adapter starts with an empty list. setData swaps in a new
 * list and redraws all rows. setCurrentPosition only scrolls to an index that lies inside that
 * list. The highlighted item comes from each ThemeDetail's own selected flag, not from this view.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.R;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.LinearLayoutManager;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块主题栏View.
 */
public class ClassMenuView extends LinearLayout {
  private Context context;
  private RecyclerView rvMenus;
  private MenuAdapter menuAdapter;

  public ClassMenuView(Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  public ClassMenuView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  public ClassMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.VERTICAL);
    this.context = context;
    initView();
  }

  private void initView() {
    // The layout is inflated without a parent, so the root's XML layout attributes are dropped.
    // addView then applies the default params of a vertical LinearLayout: full width and
    // wrap-content height. This is why orientation is set before initView runs.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_class_menu, null);
    rvMenus = view.findViewById(R.id.rv_menus);
    // The adapter starts with an empty list. Until setData is called, setCurrentPosition finds a
    // size of 0 and does nothing.
    menuAdapter = new MenuAdapter(context, new ArrayList<>(), R.layout.layout_class_menu_item);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rvMenus.setLayoutManager(linearLayoutManager);
    rvMenus.setAdapter(menuAdapter);

    addView(view);
  }

  /**
   * Ignores any index outside the current data, including every index before setData. Valid
   * indexes only scroll the row; they do not change which item is styled as selected.
   */
  public void setCurrentPosition(int position) {
    if (position < 0 || position >= menuAdapter.getDataSource().size()) {
      return;
    }
    selectPosition(position);
  }

  private void selectPosition(int mSelectPosition) {
    rvMenus.scrollToPosition(mSelectPosition);
  }

  /**
   * Replaces the whole list and rebinds every visible row. To move the highlight, callers must
   * flip the ThemeDetail flags and call this again.
   */
  public void setData(List<ThemeDetail> menuList) {
    menuAdapter.setDataSource(menuList);
    menuAdapter.notifyDataSetChanged();
  }

  class MenuAdapter extends CommonAdapter<ThemeDetail> {
    public MenuAdapter(Context context, List<ThemeDetail> data, int layoutId) {
      super(context, data, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      // The base class binds first, and the item-specific views are then filled in on top.
      super.onBindViewHolder(holder, position);
      try {
        ThemeDetail themeDetail = getItem(position);
        ImageView ivMenu = (ImageView) holder.getView(R.id.iv_menu);
        Glide.with(ClassMenuView.this.context)
            .load(themeDetail.getIcon())
            .placeholder(R.mipmap.image_default)
            .error(R.mipmap.image_default)
            .into(ivMenu);
        holder.setText(R.id.tv_menu, themeDetail.getFormatName());
        LinearLayout llContent = (LinearLayout) holder.getView(R.id.ll_content);
        // Both branches set the background and the text colour. A recycled holder still carries
        // the style of its previous item, so setting only one case would leave stale highlights.
        if (themeDetail.isSelected()) {
          llContent.setBackground(ContextCompat.getDrawable(ClassMenuView.this.context, R.drawable.layer_shadow_selected));
          holder.setTextColor(R.id.tv_menu, ContextCompat.getColor(ClassMenuView.this.context, R.color.theme_color));
        } else {
          llContent.setBackground(ContextCompat.getDrawable(ClassMenuView.this.context, R.drawable.layer_shadow));
          holder.setTextColor(R.id.tv_menu, ContextCompat.getColor(ClassMenuView.this.context, R.color.main_label_color));
        }

        // The listener captures the position at bind time. notifyDataSetChanged in setData rebinds
        // rows, so the captured index stays in step with the list.
        holder.itemView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            // The listener field is read when the tap happens, so a listener set after setData
            // still receives clicks.
            if (onMenuClickListener != null) {
              onMenuClickListener.onClick(position);
            }
          }
        });
      } catch (Exception e) {
        // Any failure while binding is only printed. The row may then be left partly filled, for
        // example with the icon loaded but the old text still shown.
        e.printStackTrace();
      }
    }
  }

  /**
   * Only one listener is kept, and setting another replaces it. While it is null, taps are
   * ignored.
   */
  private OnMenuClickListener onMenuClickListener;

  public interface OnMenuClickListener {
    void onClick(int position);
  }

  public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
    this.onMenuClickListener = onMenuClickListener;
  }
}
