package com.rd.buildeducationxzteacher.cemera.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures taken or cut from videos.
 */
public class FileUtil {
    private static final String DIR = "JCamera";

    /**
     * Writes the bitmap as a JPEG to JCamera/&lt;dir&gt;/picture_&lt;time&gt;.jpg on the external storage and
     * returns its path, or "" when it can't be written (or the bitmap is null).
     */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(Environment.getExternalStorageDirectory(), DIR + File.separator + dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
