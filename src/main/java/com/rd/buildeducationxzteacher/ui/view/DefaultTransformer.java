package com.rd.buildeducationxzteacher.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The plain page transformer: pages slide side by side, fully opaque, as without a transformer.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
