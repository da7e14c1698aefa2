/*
 * Downloads a url in the background with one shared OkHttp client, saves it to a file under
 * external storage and reports through an OnDownloadListener. download enqueues the request, and
 * OkHttp runs the callback on its own thread, so the listener is called off the caller's thread. A
 * connection failure, a non-2xx status or an error while writing ends in onDownloadFailed.
 * Otherwise progress calls come first, followed by one onDownloadSuccess.
 */
package com.android.baseline.framework.logic.net;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url to &lt;external storage&gt;/&lt;dir&gt;/&lt;prefix&gt;&lt;name from url&gt; with OkHttp.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Synchronized so that concurrent first calls create only one instance, and with it only one
     * client.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final String prefix, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Example: saveDir "dl", prefix "v2_" and url ".../app.apk?sig=a/b" give <external
                // storage>/dl/v2_app.apk; an existing file of that name is overwritten.
                File file = new File(dir, prefix + getNameFromUrl(url));
                byte[] buf = new byte[2048];
                try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported.
                    long total = response.body().contentLength();
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent of bytes received so far; for example, 512 of 2048 bytes
                            // gives 25. Long arithmetic keeps sum * 100 from overflowing an int.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    /**
     * The part of the url's path after the last "/" (a signed link's query, whose signature may hold "/", left out).
     */
    public static String getNameFromUrl(String url) {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
