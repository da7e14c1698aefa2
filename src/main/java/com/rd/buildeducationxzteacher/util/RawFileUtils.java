/*
 * Reads a raw resource as text and returns it as one string with the line breaks removed.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawFileUtils {
    /**
     * 从 raw 中读取文件内容
     */
    public static String readFileFromRaw(Context mContext,int raw) {
        // A null context or negative id gives null. A read error returns what was read so far, or
        // "" if nothing was read.
        if(mContext == null || raw < 0){
            return null;
        }
        String result = "";
        try (InputStream in = mContext.getResources().openRawResource(raw);
             BufferedReader bufReader = new BufferedReader(new InputStreamReader(in))) {
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                // Lines are joined with no separator, so "a\nb" becomes "ab".
                result += line;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return result;
    }
}
