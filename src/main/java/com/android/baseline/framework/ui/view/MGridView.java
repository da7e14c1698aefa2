/*
 * Grid view whose measured height covers all of its rows, rather than only the part the parent
 * offers.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {
	public MGridView(Context context) {
		super(context);

	}
	

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		   
	    // A huge AT_MOST limit lets the grid take its full content height. Shifting by 2 keeps the
	    // size within the bits MeasureSpec leaves beside the mode.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
	            MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	} 

}
