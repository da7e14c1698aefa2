/*
 * Static debounce check shared by every caller: isFastDoubleClick returns true when called less
 * than 800 ms after the previous call, and each call, fast or not, moves lastClickTime, so taps
 * 500 ms apart keep returning true.
 */
package com.rd.buildeducationxzteacher.util;

public class ClickEventUtils {
    private static boolean flag = true;
    private static long lastClickTime = 0;
    //检测的时间间隔
    private static int spaceTime = 800;

    private static boolean isFastDoubleClick() {
        if (flag) {
            flag = false;
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) < spaceTime) {
                flag = true;
                lastClickTime = currentTime;
                return true;
            }
            lastClickTime = currentTime;
            flag = true;
            return false;
        }
        return true;
    }
    //判断是否为间隔时间内的重复点击
    public static boolean needRaiseClickEvent() {
        return isFastDoubleClick();
    }
}
