/*
 * Checks whether a string is an 11-digit number beginning with 1; null gives false instead of an
 * exception.
 */
package com.rd.buildeducationxzteacher.util;

import java.util.regex.Pattern;

/**
 * 账号校验
 */
public class AccountValidatorUtil {
    /** 手机号: 1 开头的 11 位数字 */
    private static final String REGEX_MOBILE = "^1\\d{10}$";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }
}
