/*
 * Null-tolerant conversions between objects, strings and numbers, plus Unicode-escape decoding,
 * date reformatting and display formatting of counts and decimals. Most helpers return a fallback
 * such as "", 0 or "-" instead of throwing.
 */
package com.rd.buildeducationxzteacher.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtils {

    public static String getNotNULLStr(Object str) {
        return (str == null) ? "" : str.toString();
    }
    public static boolean isEmpty(Object str) {
        // A List counts as empty when it has no elements. Anything else, including null, counts as
        // empty when it is null or its toString is "".
        if (str instanceof List)
            return ((List) str).size() == 0 ? true : false;
        else
            return (str == null || str.toString().equals("")) ? true : false;
    }
    // 判断一个字符序列是否是空白的: null或长度为0或仅空白字符
    public static boolean isBlank(CharSequence str) {
        if (str == null)
            return true;

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * 将字符串中的 \\uXXXX 转义序列还原为对应字符
     */
    public static String decodeUnicode(String str) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        while (true) {
            int index = str.indexOf("\\u", start);
            if (index == -1) {
                return sb.append(str.substring(start, str.length())).toString();
            }
            sb.append(str.substring(start, index));
            // A full escape needs four hex digits after the 'u'. For a six-character string with
            // the escape at index 0, 0+5 < 6, so characters 2 to 5 are parsed. A "\\u" without
            // four hex digits is kept as it is.
            if (index + 5 < str.length()) {
                start = index + 6;
                try {
                    sb.append((char) Integer.parseInt(str.substring(index + 2, start), 16));
                } catch (NumberFormatException e) {
                    sb.append("\\u");
                    start = index + 2;
                }
            } else {
                // 末尾不完整的转义序列按原样保留
                return sb.append(str.substring(index)).toString();
            }
        }
    }

    public static String toString(Object o) {
        // An exception thrown by toString is caught and gives "".
        try {
            if (o == null)
                return "";
            return o.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toStringDefault(Object object, String sdefault) {
        if (object == null)
            return sdefault;
        try {
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return sdefault;
        }
    }

    /**
     * Whole numbers only: "12.5", blank or non-numeric text gives 0.
     */
    public static int toInt(Object object) {
        if (object == null)
            return 0;
        try {
            return Integer.parseInt(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    public static String getTime(String rongTime,String format,String targetFormat) {
        // Parses rongTime with format and prints the result with targetFormat. Empty input gives
        // "", and a parse failure gives "-".
        if (isEmpty(rongTime)) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(rongTime);
            String time = "-";
            if(date != null){
                SimpleDateFormat mSDF = new SimpleDateFormat(targetFormat);
                return   mSDF.format(date);
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-";
    }
    public static String formatCount(String str) {

        int count = toInt(str);
        // Values above 999 show as "999+"; non-numeric text shows as "0".
        if(count > 999){
            return "999+";
        }
        return count+"";
    }
    public static String toDecimalString(Object obj) {
        try {
            // Negative values give "0" with no decimals; other values get two decimals, e.g. 3.456
            // gives "3.46" and unparsable input gives "0.00".
            if (toDouble(obj)<0) return "0";
            return String.format("%.2f", toDouble(obj));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String getPercentStr(Object object) {
        double v = toDouble(object);
        // Zero gives "0%"; other values keep Java's double text, so 12 gives "12.0%".
        if(v == 0){
            return "0%";
        }
        return v+"%";
    }
    public static double toDouble(Object object) {
        if (object == null)
            return 0.0D;
        try {
            // The literal text "null" and unparsable text give 0. Surrounding spaces are trimmed,
            // so " 2.5 " gives 2.5.
            if(object.toString().equals("null")){
                return 0.0D;
            }
            return Double.parseDouble(object.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0D;
        }
    }
    /**
     * Like toDecimalString, but a negative value keeps its sign, so -1 gives "-1.00".
     */
    public static String double2String(Object object) {
        try {
            return String.format("%.2f", toDouble(object));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
