/*
 * Gathers stateless helpers used across the app: unit and screen conversions, date formatting,
 * input checks and EditText filters, QR code and network image bitmaps, dialer and clipboard
 * access, and the home or "more" menu entries built from the logged-in user's authority flags.
 * Only isFastClick keeps state, a static timestamp shared by every caller.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.SchoolHeadInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class MyUtil {
    /**
     * Gap in milliseconds below which a second click counts as too fast.
     */
    private static final int FAST_CLICK_DELAY_TIME = 500;
    /**
     * Shared by all screens, so a click anywhere resets the window for the next check everywhere.
     */
    private static long lastClickTime;
    /** 特殊字符 */
    private static final String SPE_CHAT = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]";

    /**
     * 两次点击间隔不足 500ms 时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_DELAY_TIME;
        // The time is recorded even for a fast click, so taps every 400ms stay fast indefinitely;
        // clicks at 0, 400 and 1000ms give false, true, false.
        lastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; at
        // density 3, 1.5dp gives 4.5 + 0.5 = 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction; at density 2, 5px gives 2.5 + 0.5 = 3dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 当前时间, 按 pattern 格式化
     */
    public static String getSystemsTime(String pattern) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; it uses the
        // device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 时间戳按 pattern 格式化; 10 位及以下的按秒计
     */
    public static String longToStringNew(long time, String pattern) {
        // Decides by digit count: a value of ten digits or fewer is taken as seconds and
        // multiplied by 1000, while a thirteen-digit millisecond value passes unchanged.
        if (String.valueOf(time).length() <= 10) {
            time = time * 1000;
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * first 不早于 second 时返回 true
     */
    public static boolean compareData(Date first, Date second) {
        // Equal instants count as not earlier, so two identical dates give true.
        return first.getTime() >= second.getTime();
    }

    /**
     * date 不早于今天(按日比较)时返回 true
     */
    public static boolean compareData3(Date date) {
        Calendar today = Calendar.getInstance();
        // Clearing the time fields moves today back to local midnight, so any moment of the
        // current day, even one already past, compares as not earlier.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.getTime() >= today.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd ..." 中的日
     */
    public static String getDateString(String time) {
        Date date = parseDate(time);
        // Keeps two digits, so the fifth day gives "05".
        return date == null ? "" : new SimpleDateFormat("dd").format(date);
    }

    /**
     * "yyyy-MM-dd ..." 中的月
     */
    public static String getMonthString(String time) {
        Date date = parseDate(time);
        // Parsing the two-digit month back to int drops the leading zero, so a month of "03" gives
        // "3".
        return date == null ? "" : String.valueOf(Integer.parseInt(new SimpleDateFormat("MM").format(date)));
    }

    /**
     * Returns null for null, empty or unparseable text; parse reads only the leading yyyy-MM-dd,
     * so a trailing time part is ignored, and the default lenient parsing rolls an out-of-range
     * month or day into later dates.
     */
    private static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 分钟数转为 "x小时y分钟"
     */
    public static String getMinutesToHours(int minutes) {
        // e.g. 125 minutes gives "2小时5分钟", 120 gives "2小时", 45 gives "45分钟" and 0 gives "0分钟".
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分钟";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    /**
     * 保留两位小数
     */
    public static String roundNuM(double num) {
        // Two decimals with at least one integer digit, so 2 becomes "2.00" and 0.5 becomes
        // "0.50"; DecimalFormat's default half-even rounding applies.
        return new DecimalFormat("0.00").format(num);
    }

    public static boolean isMobileNO(String mobiles) {
        // Same rule as AccountValidatorUtil.isMobile, with empty text also rejected before the
        // regex runs.
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("^1\\d{10}$");
    }

    public static boolean hasSpeChat(String str) {
        // The pattern is compiled on every call; null and empty strings give false.
        return !TextUtils.isEmpty(str) && Pattern.compile(SPE_CHAT).matcher(str).find();
    }

    public static boolean hasEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (isEmojiCharacter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char c) {
        // Flags any char outside the ranges XML allows: control characters other than tab, newline
        // and carriage return, the surrogate range that encodes characters beyond U+FFFF (such as
        // most emoji), and U+FFFE/U+FFFF. Symbols inside U+0020–U+D7FF or U+E000–U+FFFD pass, so
        // emoji encoded there are not caught.
        return !((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD)));
    }

    /**
     * 禁止输入特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // setFilters replaces every filter already on the field, including a length limit set in
        // the layout; the overload below keeps a limit by adding a LengthFilter.
        editText.setFilters(new InputFilter[]{new SpeChatFilter()});
    }

    /**
     * 禁止输入特殊字符, 并限制长度
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new SpeChatFilter(), new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 禁止输入表情
     */
    public static void disallowEmoji(EditText editText) {
        editText.setFilters(new InputFilter[]{new EmojiFilter()});
    }

    /**
     * 禁止输入表情, 并限制长度
     */
    public static void disallowEmoji(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 小数: 小数点后最多 decimalLength 位, 整数部分最多 integerLength 位
     */
    public static void setEditTextDecimalPoint(EditText editText, final int decimalLength, final int integerLength) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit, so the checks see the whole
                // value rather than only the typed characters.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length()).toString();
                if (result.isEmpty()) {
                    return null;
                }
                int point = result.indexOf('.');
                if (point < 0) {
                    // Returning "" rejects the whole insertion and null accepts it; with
                    // integerLength 5, "123456" is refused.
                    return result.length() > integerLength ? "" : null;
                }
                // The dot's index equals the number of integer digits, so with integerLength 5 and
                // decimalLength 2, "123.45" passes while "123.456", "123456.1" and "1.2.3" are
                // refused; ".5" is allowed.
                if (result.indexOf('.', point + 1) >= 0 || point > integerLength
                        || result.length() - point - 1 > decimalLength) {
                    return "";
                }
                return null;
            }
        }});
    }

    private static class SpeChatFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted text is checked, so a paste holding one special character is
            // dropped in full while the existing text stays.
            return hasSpeChat(source.toString()) ? "" : null;
        }
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return hasEmoji(source.toString()) ? "" : null;
        }
    }

    /**
     * 下载网络图片(需在子线程调用)
     */
    public static Bitmap getBitmap(String url) {
        try {
            // Runs the request on the calling thread; any failure, including an HTTP error status,
            // ends in the catch and returns null, and decodeStream also yields null for data that
            // is not an image.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成二维码
     */
    public static Bitmap generateBitmap(String content, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            // BitMatrix.get takes column then row, so j is x and i is y; pixels fills row by row,
            // each matrix cell becoming one black or white pixel.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    pixels[i * width + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 stores no alpha channel, which is enough for an opaque black-and-white code
            // at half the memory of ARGB_8888.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the new-task flag lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void putTextIntoClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip; "text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 是否未安装该应用（未安装时为 true）
     */
    public static boolean uninstallSoftware(Activity activity, String packageName) {
        try {
            // A found package means installed, so the method returns false; only
            // NameNotFoundException maps to true.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * 首页头部菜单(isHome)及"更多"页菜单; 各项 headID 与 jumpToActivity 对应
     */
    public static List<SchoolHeadInfo> getSchoolHead(Context context, boolean isSystemLevelUser, boolean isHome) {
        // Entries are appended in display order; a missing user counts as having none of the three
        // authorities.
        List<SchoolHeadInfo> list = new ArrayList<>();
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        boolean classCircle = userInfo != null && "1".equals(userInfo.getClassCycleAuthority());
        boolean audit = userInfo != null && "1".equals(userInfo.getAuditNotifyAuthority());
        // 掌上官网 and 缴费记录 always appear; system-level users lose 签到, 成长档案 and 习惯养成.
        list.add(head(context, "1", "掌上官网", R.mipmap.home_icon_web));
        if (!isSystemLevelUser) {
            list.add(head(context, "2", "签到", R.mipmap.home_icon_attendance));
            list.add(head(context, "3", "成长档案", R.mipmap.home_icon_growth));
        }
        list.add(head(context, "4", "缴费记录", R.mipmap.home_icon_pay));
        if (!isSystemLevelUser) {
            list.add(head(context, "5", "习惯养成", R.mipmap.home_icon_course));
        }
        // On the home list ids 6 to 8 shift with the authorities, so an id alone does not fix the
        // label: a non-system user with only audit rights gets 1–5, 6 审核 and 7 更多; one with both
        // gets 6 班级圈, 7 审核, 8 更多; one with neither gets 6 更多.
        if (isHome) {
            if (classCircle) {
                list.add(head(context, "6", "班级圈", R.mipmap.home_icon_class));
            } else if (audit) {
                list.add(head(context, "6", "审核", R.mipmap.home_icon_comment));
            } else {
                list.add(head(context, "6", "更多", R.mipmap.habit_more));
            }
            if (classCircle && audit) {
                list.add(head(context, "7", "审核", R.mipmap.home_icon_comment));
                list.add(head(context, "8", "更多", R.mipmap.habit_more));
            } else if (classCircle || audit) {
                list.add(head(context, "7", "更多", R.mipmap.habit_more));
            }
        } else {
            // The "more" page keeps fixed ids: 6 班级圈 and 7 审核 only with their authorities, 8 园长信箱
            // only with the push-notify one, and 9 集团官网 always.
            if (classCircle) {
                list.add(head(context, "6", "班级圈", R.mipmap.home_icon_class));
            }
            if (audit) {
                list.add(head(context, "7", "审核", R.mipmap.home_icon_comment));
            }
            if (userInfo != null && "1".equals(userInfo.getPushNotifyAuthority())) {
                list.add(head(context, "8", "园长信箱", R.mipmap.home_icon_emil));
            }
            list.add(head(context, "9", "集团官网", R.mipmap.home_icon_school));
        }
        return list;
    }

    private static SchoolHeadInfo head(Context context, String id, String name, int res) {
        SchoolHeadInfo info = new SchoolHeadInfo();
        info.setHeadID(id);
        info.setName(name);
        // Each entry loads its own drawable from the resource id.
        info.setResources(ContextCompat.getDrawable(context, res));
        return info;
    }
}
