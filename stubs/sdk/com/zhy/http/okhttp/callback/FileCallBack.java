// Stand-in for okhttputils (com.zhy.http.okhttp, not served): writes a response body to destDir/destName,
// reporting progress as a fraction 0..1.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    public void inProgress(float progress, long total, int id) {
    }

    /** Called off the main thread; progress goes to inProgress on the given main-thread handler. */
    public File saveFile(Response response, Handler mainHandler) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0f;
                // Progress goes out only when its whole percent changes, and as 0 when the length
                // is unknown; the okhttputils FileCallBack reports every chunk read, dividing by
                // the length even when it is unknown.
                if ((int) (progress * 100) == lastPercent) {
                    continue;
                }
                lastPercent = (int) (progress * 100);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, 0);
                    }
                });
            }
        }
        return file;
    }
}
