/*
 * Places its text items from left to right and starts a new row when the next item would pass the
 * available width. A click on an item is reported as that item's text. onMeasure styles and
 * measures each child and counts the rows to get the height. onLayout repeats the same
 * running-width arithmetic to place the children, so the two methods must change together.
 */
package com.rd.buildeducationxzteacher.ui.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;

public class WrapTextView extends ViewGroup {

    //item横向内边距
    private final int PADDING_HOR = (int) getResources().getDimension(R.dimen.login_register_10);
    //item竖向内边距
    private final int PADDING_VERTICAL = (int) getResources().getDimension(R.dimen.login_register_3);
    //边距
    private final int SCREEN_MARGIN = (int) getResources().getDimension(R.dimen.login_register_8);
    //间距
    private final int TEXT_MARGIN = (int) getResources().getDimension(R.dimen.login_register_12);

    public WrapTextView(Context context) {
        super(context);
    }

    public WrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnWrapViewClickListener mOnclickListener;

    public void setOnItemClickListener(OnWrapViewClickListener onItemClickListener) {
        this.mOnclickListener = onItemClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        // width is the right edge of the current item. Each item adds its width plus TEXT_MARGIN,
        // and an overflow restarts the row at SCREEN_MARGIN plus the item's width. Example: with
        // margins 8 and 12, maxWidth 284 and items 100 wide, the right edges are 120, 232, then
        // 344, which overflows, so the third item moves to row 2 and spans 8 to 108.
        int maxWidth = r - l;
        // 记录当前行数
        int row = 1;
        // 记录当前行的宽度
        int width = SCREEN_MARGIN;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            width = width + childWidth + TEXT_MARGIN;
            //当前行放不下
            if (width > maxWidth) {
                width = childWidth + SCREEN_MARGIN;
                //换行
                row += 1;
            }

            // Each child's bottom comes from its own height times the row number. The first item's
            // box runs from SCREEN_MARGIN to the running width, which includes the trailing
            // TEXT_MARGIN.
            int bottom = row * (childHeight + TEXT_MARGIN);
            if (i == 0) {
                int left = SCREEN_MARGIN;
                child.layout(left, bottom - childHeight, width, bottom);
            } else {
                child.layout(width - childWidth, bottom - childHeight, width, bottom);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Two screen margins are subtracted from the given width. The result is both the wrap
        // limit and the measured width of the view.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - 2 * SCREEN_MARGIN;
        int childCount = getChildCount();

        // 记录宽度
        int lineWidth = SCREEN_MARGIN;
        // 记录行数
        int lines = 1;

        // 记录高度
        int height = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i == 0) {
                //首个item右边不留内边距
                child.setPadding(PADDING_HOR, PADDING_VERTICAL, 0, PADDING_VERTICAL);
            } else {
                child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            }

            if (child.getBackground() == null) {
                child.setBackgroundResource(R.drawable.shape_textview_gray);
            }
            //添加条目点击事件
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnclickListener != null) {
                        mOnclickListener.onWrapViewItemClick(((TextView) child).getText().toString());
                    }
                }
            });
            // 测量孩子
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // 获取每个子viwe的宽高
            int w = child.getMeasuredWidth();
            // Children are measured UNSPECIFIED, so each one takes its natural text width.
            int h = child.getMeasuredHeight();
            lineWidth += w + TEXT_MARGIN;
            // 如果行宽加上子view宽度比测量宽度大，就要换行
            if (lineWidth > sizeWidth) {
                // 换行后，行数加一，行宽数据重置
                lines++;
                // A new line starts at SCREEN_MARGIN plus w; its gap is added with the next child.
                lineWidth = w + SCREEN_MARGIN;
            }
            // 计算布局高度
            height = lines * (h + TEXT_MARGIN);
        }
        // 设置布局大小
        setMeasuredDimension(sizeWidth, height);
    }

    //点击条目回调
    public interface OnWrapViewClickListener {
        public void onWrapViewItemClick(String text);
    }


}
