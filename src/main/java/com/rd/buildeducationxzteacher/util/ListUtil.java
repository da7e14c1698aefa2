/*
 * Provides a lazily created shared instance; the public constructor still allows separate
 * instances to be made.
 */
package com.rd.buildeducationxzteacher.util;

public class ListUtil {

    private static ListUtil mListUtil;

    public ListUtil() {

    }

    public static ListUtil getInstance() {
        if (mListUtil == null) {
            mListUtil = new ListUtil();
        }
        return mListUtil;
    }

}
