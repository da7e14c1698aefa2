package com.rd.buildeducationxzteacher.listener;

import android.view.View;

/**
 * One flat position per click, unlike the group/child variant.
 */
public interface OnItemClickListener {

    /**
     * 点击Item回调
     * @param v 被点击的view
     * @param index 点击的位置
     */
    void onItemClick(View v, int index);
}
