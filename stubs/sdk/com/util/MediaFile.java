// Stand-in for com.util.MediaFile of the maker's util library (not in the tree): tells a video
// file by its extension.
package com.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaFile {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "avi", "mov", "wmv", "asf", "flv", "ts", "mpg", "mpeg");

    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return false;
        }
        return VIDEO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
