/*
 * Extracts a lowercase file extension from a URL by stripping the fragment, then the query, then
 * everything up to the last slash. For example, "/a/Photo.JPG?v=1#top" becomes "jpg". The fragment
 * and query are cut only when their index is above 0. The result is "" when no extension is found.
 */
package com.android.baseline.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeMapUtils {
    public static String getFileExtensionFromUrl(String url) {
        String urlTmp = url.toLowerCase();
        if (TextUtils.isEmpty(urlTmp)) {
            return "";
        }
        // 直接忽略锚链接
        int fragment = urlTmp.lastIndexOf('#');
        if (fragment > 0) {
            urlTmp = urlTmp.substring(0, fragment);
        }
        // 忽略http请求参数
        int query = urlTmp.lastIndexOf('?');
        if (query > 0) {
            urlTmp = urlTmp.substring(0, query);
        }
        // 取最后一个斜杠后的文件名
        int filenamePos = urlTmp.lastIndexOf('/');
        if (filenamePos >= 0) {
            urlTmp = urlTmp.substring(filenamePos + 1);
        }
        if (urlTmp.isEmpty()) {
            // 查找不到扩展名
            return "";
        }
        // 通过最后一个点 查找扩展名
        int dotPos = urlTmp.lastIndexOf('.');
        if (dotPos >= 0) {
            return urlTmp.substring(dotPos + 1);
        }
        return "";
    }

    public static String getMimeTypeFromExtension(String extension) {
        // Android's MimeTypeMap returns null for unknown extensions.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
