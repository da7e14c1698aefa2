package io.rong.imkit.widget.location;

import android.view.View;

/**
 * 弹框位置计算策略
 */
public interface ICalculateLocation {
    /**
     * @param anchorLoc anchor 在屏幕中坐标
     * @param popup     弹框视图
     * @param anchor    anchor 视图
     * @return 弹框坐标
     */
    int[] calculate(int[] anchorLoc, View popup, View anchor);
}
