package com.android.baseline.framework.ui.util;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static int string2int(String value) {
		return string2int(value, 0);
	}


	/**
	 * Integer.valueOf accepts an optional sign, so "-7" gives -7. Null, "", "1.5" or a value past
	 * int range throws, which leaves defaultValue.
	 */
	public static int string2int(String value, int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.valueOf(value);
		} catch (Exception e) {

		}
		return result;
	}


	public static String getNotNULLStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}


	/**
	 * Lists are judged only by size, so a list holding nulls is not empty. Other values are empty
	 * when null or when their text is empty after trimming, e.g. "  " is empty but "0" is not.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj instanceof List) {
			List l = (List) obj;
			return l.size() == 0;
		}
		if (obj == null || "".equals(obj.toString())
				|| toString(obj).length() == 0) {
			return true;
		} else {
			return false;
		}
	}


	public static boolean isBlank(CharSequence str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}



	/**
	 * 将字符串中的 \\uXXXX 转义序列解码为字符
	 *
	 * @param str
	 * @return
	 */
	public static String decodeUnicode(final String str) {
		int index;
		int begin = 0;
		StringBuilder buf = new StringBuilder();
		// str must be non-null. Each escape needs four characters after the backslash-u, hence
		// index + 5 < length. E.g. for a + backslash-u + 0041 + b (length 8), index is 1 and 6 <
		// 8, so 0041 parses to 'A', begin becomes 7 and the result is aAb.
		index = str.indexOf("\\u");
		while (index != -1) {
			buf.append(str, begin, index);
			String charStr;
			if (index + 5 < str.length()) {
				charStr = str.substring(index + 2, index + 6);
				try {
					char letter = (char) Integer.parseInt(charStr, 16); // 16进制parse整形字符串。
					buf.append(letter);
					begin = index + 6;
				} catch (NumberFormatException e) {
					// 非十六进制的 \\u 原样保留
					buf.append("\\u");
					// Only the two-character marker is skipped, so the next search starts right
					// after it and a later valid escape is still decoded.
					begin = index + 2;
				}
				index = str.indexOf("\\u", begin);
			} else {
				// 末尾不完整的转义序列原样保留
				begin = index;
				break;
			}
		}
		// Appends everything after the last handled escape, or from a too-short trailing escape
		// onward.
		buf.append(str.substring(begin));
		return buf.toString();
	}


	/**
	 * 转换浮点类型字符串,保留二位小数
	 *
	 * @param value
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String toDecimalString(String value) {
		try {
			return toDouble(value) < 0 ? "0" : String.format("%.2f",
					toDouble(value));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 对象转化为字符串
	 *
	 * @param object
	 * @return
	 */
	public static String toString(Object object) {
		try {
			return object == null ? "" : object.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Unlike toString, the result is not trimmed, and the default is used only for null or a
	 * throwing toString.
	 */
	public static String toStringDefault(Object object,String defaultStr) {
		if (object == null){
			return defaultStr;
		}
		try {
			return object.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return defaultStr;
		}
	}


	/**
	 * Only plain digit strings are parsed, so "-5" and "1.0" give 0. "" passes isNumeric, but
	 * Integer.valueOf throws and 0 is kept, as it is for digit strings beyond int range.
	 */
	public static int toInt(String oStr) {
		int result = 0;
		if (oStr == null) {
			return 0;
		}
		try {
			if (isNumeric(oStr)) {
				result = Integer.valueOf(oStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Matches zero or more ASCII digits over the whole string, so "" counts as numeric. A null str
	 * throws from matcher.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 字符串转化为long
	 *
	 * @return
	 */
	public static long toLong(String str) {
		long result = 0;
		if (str == null) {
			return 0;
		}
		try {
			// Unlike toInt, a leading sign is accepted; any parse failure leaves 0.
			result = Long.valueOf(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 字符串转化为double
	 *
	 * @param str
	 * @return
	 */
	public static double toDouble(String str) {
		double result = 0;
		if (str == null) {
			return 0D;
		}
		try {
			result = Double.valueOf(str);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}



	public static String getTime(String time, String dateFormat1, String dateFormat2) {
		// Empty input gives "". A bad pattern or text that dateFormat1 cannot parse gives "-".
		// Both formats use the default locale.
		if (isEmpty(time)) return "";
		try {
			SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(dateFormat1);
			Date curDate = simpleDateFormat1.parse(time);

			if (curDate != null) {
				SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(dateFormat2);
				return simpleDateFormat2.format(curDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-";
	}

	public static String formatCount(String num) {
		// 超过999显示999+
		int inum = StringUtils.toInt(num);
		// Input that is not digits counts as 0 through toInt, e.g. "1500" gives "999+", "12" gives
		// "12" and "-3" gives "0".
		return inum > 999 ? "999+" : inum + "";
	}

	/**
	 * 保留两位小数
	 *
	 * @param value
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String double2String(Object value) {
		try {
			return String.format("%.2f", toDouble(String.valueOf(value)));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 *
	 * 用法:
	 * etName.setHint(StringUtils.getHintSize("你想要的", 15));
	 *
	 * edittext hint字体默认大小
	 *
	 */
	public static SpannableString getHintSize(String hint, int textSize) {
		SpannableString hint1 = new SpannableString(hint);
		// The true flag makes textSize a dp value, and the span covers the whole hint.
		AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(textSize, true);
		hint1.setSpan(fontSize, 0, hint1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return hint1;
	}

	/*
	 * 计算一段文字的像素宽度
	 * */
	public static int getCharacterWidth(String content, float textSize) {
		if (content == null || "".equals(content)) {
			return 0;
		}
		int width = 0;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		// Paint.setTextSize takes pixels. measureText's float width is truncated, e.g. 42.9
		// becomes 42.
		width = (int) paint.measureText(content);
		return width;
	}

}
