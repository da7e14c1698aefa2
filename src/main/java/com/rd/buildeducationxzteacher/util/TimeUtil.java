/*
 * Formats a millisecond duration as a clock string, adding hours only when there is at least one.
 */
package com.rd.buildeducationxzteacher.util;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimeUtil {

    /**
     * 毫秒转为 "mm:ss", 满一小时为 "hh:mm:ss"
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // e.g. 3,725,000ms gives 3725s, hence "01:02:05"; 65,000ms gives "01:05".
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
