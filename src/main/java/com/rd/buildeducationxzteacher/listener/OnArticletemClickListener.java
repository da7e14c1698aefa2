/*
 * Reports clicks on an advertisement or on a regular item, by index.
 */
package com.rd.buildeducationxzteacher.listener;

import android.view.View;

public interface OnArticletemClickListener {
    void onAdvertisementClick(View v, int index);

    void onItemClick(View v, int index);

}
