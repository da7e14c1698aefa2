/*
 * Returns the absolute path of a "compress" folder inside the app's cache directory, creating the
 * folder first when it is absent.
 */
package com.rd.buildeducationxzteacher.util;

import com.rd.buildeducationxzteacher.MyDroid;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {

    /**
     * 应用缓存目录(如图片压缩后的存放位置)
     */
    public static String getCachePath() {
        File dir = new File(MyDroid.getsInstance().getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
