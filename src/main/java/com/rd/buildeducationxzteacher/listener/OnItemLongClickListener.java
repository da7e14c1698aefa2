package com.rd.buildeducationxzteacher.listener;

import android.view.View;

/**
 * 类描述：Item长按监听器
 */
public interface OnItemLongClickListener {
    /**
     * 长按Item回调
     */
    void onItemLongClick(View v, int index);
}
