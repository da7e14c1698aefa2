/*
 * Wraps a RecyclerView item view and keeps each child view it finds in a SparseArray keyed by id,
 * so rebinding the same holder does not call findViewById again. Every setter goes through getView
 * and casts its result to the type it needs. The cast is unchecked, so an id that points at the
 * wrong kind of view throws ClassCastException inside the setter.
 */
package com.android.baseline.framework.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;

/**
 * A RecyclerView holder that finds (and keeps) its child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to resolve color resources and to load images.
     */
    protected Context mContext;

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    /**
     * Returns the cached view when there is one; otherwise it searches itemView and stores the
     * result.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id missing from itemView gives null, and the setters below then throw
            // NullPointerException.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setText(int viewId, CharSequence text, TextView.BufferType type) {
        TextView tv = getView(viewId);
        tv.setText(text, type);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // colorRes is a resource id, resolved through ContextCompat with the holder's context.
        tv.setTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void setVisible(int viewId, boolean visible) {
        // false gives GONE rather than INVISIBLE; use the int overload to get INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * visibility: View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    /**
     * Loads the url into the ImageView, with the given error and placeholder images.
     */
    public void setImage(int viewId, String url, int error, int placeholder) {
        ImageView view = getView(viewId);
        // Loading is done by GlideUtil with the holder's context.
        GlideUtil.glideLoader(mContext, url, error, placeholder, view);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
    }
}
