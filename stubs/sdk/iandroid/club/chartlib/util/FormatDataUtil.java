// Stand-in for chartlib (iandroid.club.chartlib, not served): an age in months as an x-axis label.
package iandroid.club.chartlib.util;

public class FormatDataUtil {
    /** 5 gives "5月", 36 gives "3岁", 41 gives "3岁5月". */
    public static String getFormatXLabel(int months) {
        int years = months / 12;
        int rest = months % 12;
        if (years == 0) {
            return rest + "月";
        }
        return rest == 0 ? years + "岁" : years + "岁" + rest + "月";
    }
}
