// Stand-in for com.util.video.VideoCompressorUtil of the maker's util library (not in the tree).
// getCompressedPath() names a new .mp4 file in java.io.tmpdir, which Android points at the app's
// cache directory (the caller passes no Context); the caller writes the file and deletes it after upload.
package com.util.video;

import java.io.File;

public class VideoCompressorUtil {

    public static String getCompressedPath() {
        return new File(System.getProperty("java.io.tmpdir"), "compressed_" + System.currentTimeMillis() + ".mp4").getPath();
    }
}
