/*
 * Edit text that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. Focus changes and text changes both feed
 * setDrawableVisible, which swaps only the right compound drawable and keeps the other three as
 * they are. onTouchEvent treats an ACTION_UP inside the right drawable's horizontal span as a tap
 * on the icon. The drawClear flag gates both drawing the icon and clearing on tap.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.rd.buildeducationxzteacher.R;

// 用作输入框中清除输入的文字的按钮
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept even while hidden so it can be put back without reloading; its bounds are set once in
     * init because setCompoundDrawables draws a drawable with the bounds it already has.
     */
    private Drawable mClearDrawable;
    private Drawable mSearchDrawable;
    /**
     * Last value passed to onFocusChange, so onTextChanged toggles the icon only while the field
     * is focused.
     */
    private boolean hasFocus;
    //清除输入内容标志
    private boolean drawClear = true;

    private ImageView hoverImage;
    private InputMethodManager inputMethodManager;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_close);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        mSearchDrawable = getCompoundDrawables()[0];
        if (mSearchDrawable == null) {
            mSearchDrawable = getResources().getDrawable(R.mipmap.icon_search);
        }
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
        // The view registers itself, so a later setOnFocusChangeListener call from outside
        // replaces this listener and stops the focus-driven icon updates.
        setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
        // Starts hidden; the icon appears only once focus arrives with text present, or text is
        // typed while focused.
        setDrawableVisible(false);
    }

    //是否设置清除按钮
    public void setDrawClear(boolean drawClear) {
        this.drawClear = drawClear;
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isInnerWidth;
        // Reads the right drawable currently set, so while the icon is hidden (null) every touch
        // falls through to normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the icon's left edge to the start of the right padding, and
            // the vertical position is ignored. Example: width 300, total right padding 60 and
            // plain right padding 10 give x between 240 and 290.
            int mClearDrawableStartX = getWidth() - getTotalPaddingRight();
            int mClearDrawableEndX = getWidth() - getPaddingRight();
            isInnerWidth = (event.getX() > mClearDrawableStartX && event.getX() < mClearDrawableEndX);

            if (isInnerWidth) {
                if (drawClear) {
                    this.setText("");
                    // The empty text has already hidden the icon through onTextChanged; moving
                    // focus to the parent ends editing here before the keyboard is dismissed.
                    this.clearFocus();
                    if (getParent() != null) {
                        ((View) getParent()).requestFocus();
                        ((View) getParent()).requestFocusFromTouch();
                    }
                    hideSoftKeyBoard();
                }
            }
        }

        // The event is still passed on after clearing, so normal cursor and click handling run as
        // usual.
        return super.onTouchEvent(event);
    }

    public void hideSoftKeyBoard() {
        if (inputMethodManager == null) {
            // Looked up on first use and reused afterwards.
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            if (getText().length() > 0) {
                setDrawableVisible(true);
            } else {
                setDrawableVisible(false);
            }
        } else {
            setDrawableVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            if (s.length() > 0) {
                setDrawableVisible(true);
            } else {
                setDrawableVisible(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setDrawableVisible(boolean visible) {
        // With drawClear false the right drawable is left as it is, whatever was set there.
        if (drawClear) {
            Drawable rightDrawable;
            if (visible) {
                rightDrawable = mClearDrawable;
            } else {
                rightDrawable = null;
            }
            // 使用代码设置该控件left, top, right, and bottom处的图标
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
        }
    }
}
