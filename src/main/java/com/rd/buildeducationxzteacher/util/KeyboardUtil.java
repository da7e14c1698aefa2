/*
 * Detects when the soft keyboard appears or hides by listening to every global layout change of a
 * decor view and comparing the visible window frame with the view's full height. The listener
 * fires only when the shown/hidden state changes. That state is kept in a field shared by all
 * listeners registered through the same instance.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtil {
	/**
	 * Last state reported. It starts false, so a first layout with the keyboard already hidden
	 * fires nothing.
	 */
	boolean isVisiableForLast = false;

	/**
	 * 注册一个回调函数，用于监听Activity的variable value变化 当键盘出现或隐藏的时候，variable
	 * value也会跟着变化，出现的时候小于0.8 隐藏的时候大于0.8
	 * 
	 * @param decorView
	 */
	public void addOnSoftKeyBoardVisibleListener(final Activity act,
			final View decorView,
			final IKeyBoardVisibleListener iKeyBoardVisibleListener) {
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//ViewTree的全局布局将发生改变時

					@Override  
					public void onGlobalLayout() {
						Rect r = new Rect();
						// 1、获取main在窗体的可视区域
						decorView.getWindowVisibleDisplayFrame(r);
						// 2、 获取main在窗体的不可视区域高度
						int visibleHeight = r.bottom - r.top;
						int hiddenHeight = decorView.getHeight() - visibleHeight;

						double visibleRadio = (double) visibleHeight
								/ decorView.getHeight();

						// Example: a view height of 2000 with a visible frame of 1200 gives 0.6,
						// so the keyboard counts as shown and hiddenHeight is 800.
						boolean isVisiable = visibleRadio < 0.8;
						if (isVisiable != isVisiableForLast) {
							iKeyBoardVisibleListener.onSoftKeyBoardVisible(isVisiable, hiddenHeight);
						}
						isVisiableForLast = isVisiable;
					}
				});

	}

	public interface IKeyBoardVisibleListener {
		public abstract void onSoftKeyBoardVisible(boolean visiable, int height);
	}

}
