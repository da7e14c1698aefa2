package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a popup or action bar (forward, collect, comment, praise): its type, title, icon
 * and the icon shown when selected. The fields are read and replaced directly by the owners.
 */
public class ActionItem {
    public int mItemType;
    public CharSequence mTitle;
    public Drawable mDrawable;
    public Drawable mSelectedDrawable;

    public ActionItem(Context context, int itemType, String title, int drawableId, int selectedDrawableId) {
        this.mItemType = itemType;
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
        this.mSelectedDrawable = context.getResources().getDrawable(selectedDrawableId);
    }
}
