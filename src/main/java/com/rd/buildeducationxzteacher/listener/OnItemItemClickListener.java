/*
 * Click callback for nested lists, giving both the group and the child position.
 */
package com.rd.buildeducationxzteacher.listener;

import android.view.View;

/**
 * 类描述：Item点击事件 ，携带 groupPosition childPosition
 */
public interface OnItemItemClickListener {
    void onItemClick(View v, int groupPosition, int childPosition);
}
