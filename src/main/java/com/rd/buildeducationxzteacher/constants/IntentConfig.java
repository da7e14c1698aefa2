package com.rd.buildeducationxzteacher.constants;

/**
 * 页面间传值用的常量
 */
public class IntentConfig {
    /** 性别: 男 */
    public static final String GENDERMAN = "0";
    /** 性别: 女 */
    public static final String GENDERWOMEN = "1";
}
