/*
 * A LinearLayout that inflates layout_circles_list_view into itself. Only the constructor taking
 * an AttributeSet, the one used for XML inflation, calls init; the other two constructors leave
 * the view with no children.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rd.buildeducationxzteacher.R;

public class CirclesListView extends LinearLayout {

    private Context mContext;
    private LayoutInflater layoutInflater;

    public CirclesListView(Context context) {
        super(context);
    }

    public CirclesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CirclesListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with this as the root, so the layout's views become direct children of this
     * LinearLayout.
     */
    private void init(Context context){
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.layout_circles_list_view,this);
    }
}
