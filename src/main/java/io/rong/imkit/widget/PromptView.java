/*
 * Draws a horizontal strip of equal-width black boxes, one per ChatPromptInfo name, with thin
 * white dividers and a small triangle below, and reports which box was tapped. setContentArray
 * must run before measuring, because onMeasure sizes the view from the item count; it also
 * measures each label so onDraw can center it. Each draw records the box rectangles, which
 * onTouchEvent hit-tests on ACTION_UP before passing the box index to the OnItemClickListener. The
 * Location decides whether the triangle sits under the first box, the last box or the middle.
 */
package io.rong.imkit.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.baseline.util.APKUtil;

import io.rong.imkit.ChatPromptInfo;
import io.rong.imkit.widget.location.TopLeftLocation;
import io.rong.imkit.widget.location.TopRightLocation;

import java.util.ArrayList;
import java.util.List;

public class PromptView extends View {
    private int mSingleWidth = 120;
    private int mSingleHeight = 90;
    /**
     * Divider width in pixels between adjacent boxes; unlike the sizes below, it is not converted
     * from dp.
     */
    private int mLineWidth = 1;
    private Location mLocation;
    private Paint mPaint;
    private Context context;
    private int mArrowWidth = 45;
    private int mArrowHeight = 20;

    private List<ChatPromptInfo> mContentArray = null;
    private List<Rect> textRectList = new ArrayList<>();
    private List<RectF> rectFList = new ArrayList<>();

    public PromptView(Context context, Location location) {
        super(context);
        mLocation = location;
        this.context = context;
        // These values are converted from dp here and replace the field defaults, so boxes and
        // arrow scale with screen density.
        mSingleWidth = APKUtil.dip2px(context, 45);
        mSingleHeight = APKUtil.dip2px(context, 35);
        mArrowWidth = APKUtil.dip2px(context, 10);
        mArrowHeight = APKUtil.dip2px(context, 5);
        init();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PromptView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(26);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is n boxes plus n-1 dividers: 3 items with 90 px boxes and 1 px dividers give 272.
        // Height adds the arrow strip below the boxes. The measure specs are not consulted.
        int width = mSingleWidth * mContentArray.size() + (mContentArray.size() - 1) * mLineWidth;
        int height = mSingleHeight + mArrowHeight;
        setMeasuredDimension(width, height);
    }

    public void setContentArray(List<ChatPromptInfo> contentArrayParam) {
        mContentArray = contentArrayParam;

        // Text bounds are measured at the paint's size of 26, so each entry i has a bounds entry
        // at index i that drawPromptRect uses for centering.
        for (int i = 0; i < mContentArray.size(); i++) {
            Rect rect = new Rect();
            mPaint.getTextBounds(mContentArray.get(i).getName(), 0, mContentArray.get(i).getName().length(), rect);
            textRectList.add(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mContentArray == null) {
            return;
        }

        for (int i = 0; i < mContentArray.size(); i++) {
            //绘制文字提示框
            drawPromptRect(canvas, i);
        }
        //绘制气泡顶部三角形
        drawArrow(canvas);


    }

    /**
     * 绘制文字提示框
     *
     * @param canvas
     * @param index
     */
    private void drawPromptRect(Canvas canvas, int index) {
        //绘制文字提示框
        mPaint.setColor(Color.BLACK);
        RectF rectF = new RectF();
        // Boxes run left to right with a divider gap after each; with 90 px boxes and 1 px
        // dividers, index 2 spans 182 to 272.
        rectF.left = mSingleWidth * index + mLineWidth * index;
        rectF.top = 0;
        rectF.right = rectF.left + mSingleWidth;
        rectF.bottom = mSingleHeight;
        canvas.drawRect(rectF, mPaint);
        rectFList.add(rectF);

        //绘制文字
        mPaint.setColor(Color.WHITE);
        // Horizontal centering: a 40 px wide label in a 90 px box starts 25 px in from the box's
        // left edge.
        canvas.drawText(mContentArray.get(index).getName(), rectF.left + (rectF.right - rectF.left - textRectList.get(index).width()) / 2, getFontBaseLine(), mPaint);

        // The last box has no divider to its right.
        if (index == mContentArray.size() - 1) {
            return;
        }
        //绘制分割线
        RectF lineRectF = new RectF();
        lineRectF.left = rectF.right;
        lineRectF.top = 0;
        lineRectF.right = lineRectF.left + mLineWidth;
        lineRectF.bottom = mSingleHeight;
        canvas.drawRect(lineRectF, mPaint);
    }

    /**
     * 绘制气泡顶部箭头
     *
     * @param canvas
     */
    private void drawArrow(Canvas canvas) {
        //顶部三角形
        mPaint.setColor(Color.BLACK);
        Path path = new Path();
        int startX = mSingleWidth;
        // With TopLeftLocation the arrow is centered under the first box, with TopRightLocation
        // under the last box (divider widths are not counted), and otherwise under the view's
        // midpoint.
        if (mLocation.calculateLocation instanceof TopLeftLocation) {
            startX = mSingleWidth - mSingleWidth / 2 - mArrowWidth / 2;
        } else if (mLocation.calculateLocation instanceof TopRightLocation) {
            startX = (mContentArray.size() - 1) * mSingleWidth + mSingleWidth / 2 - mArrowWidth / 2;
        } else {
            startX = (getWidth() - mArrowWidth) / 2;
        }
        // The triangle's base lies along the bottom edge of the boxes, and its tip points down
        // into the extra mArrowHeight of the view.
        path.moveTo(startX, mSingleHeight);
        path.lineTo(startX + mArrowWidth / 2, mSingleHeight + mArrowHeight);
        path.lineTo(startX + mArrowWidth, mSingleHeight);
        canvas.drawPath(path, mPaint);
    }

    // 获取文字的基线位置
    private int getFontBaseLine() {
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // 文字的垂直居中
        int realHeight = (getMeasuredHeight() - mArrowHeight) / 2 + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
        int baseline = realHeight - fontMetricsInt.descent;
        return baseline;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked against the recorded boxes; the bounds are strict, so a
        // release exactly on an edge or on a divider matches nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < rectFList.size(); i++) {
                RectF rectF = rectFList.get(i);
                if (event.getX() > rectF.left && event.getX() < rectF.right) {
                    if (event.getY() > rectF.top && event.getY() < rectF.bottom) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(i);
                        }
                        return true;
                    }
                }
            }

        }

        // Returning true for every event, ACTION_DOWN included, keeps the view receiving the
        // gesture, so the later ACTION_UP arrives here.
        return true;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }


}
