/*
 * Serves web resources from a local disk cache and fills that cache in the background. A URL maps
 * to a file in the app's WebView cache directory, named by the MD5 hex digest of the URL plus its
 * extension. On a hit the file is returned as a WebResourceResponse. On a miss or a forced
 * refresh, OkHttpUtils starts a download into that same path and null is returned. When the
 * download finishes, image files over 150 KB are compressed with Luban and the result replaces the
 * cached file.
 */
package com.android.baseline.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.MD5;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：WebView缓存文件
 */

public class WebViewCache {

    /**
     * Lollipop and later entry point: it only takes the URL string from the request and delegates
     * to the string overload.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static WebResourceResponse onWebResourceResponse(Context context, WebResourceRequest request, boolean isRefresh) {
        return onWebResourceResponse(context, request.getUrl().toString(), isRefresh);
    }

    /**
     * 判断网络url是否缓存到本地，如果有则从本地加载，如果没有则网络下载文件并返回
     *
     * @param context
     * @param url
     * @return
     */
    public static WebResourceResponse onWebResourceResponse(Context context, String url, boolean isRefresh) {

        // Without an extension no cache file name can be formed, so such URLs are never cached and
        // the caller gets null.
        String extension = MimeTypeMapUtils.getFileExtensionFromUrl(url);

        if (TextUtils.isEmpty(extension)) return null;
        String mimeType = MimeTypeMapUtils.getMimeTypeFromExtension(extension);

        try {

            // The lookup and the download use this same directory and name. For example, a URL
            // ending in .png becomes the digest of the URL plus ".png", so a later request for
            // that URL finds the downloaded file.
            String localFilePath = getLocalFilePath();
            String localFileName = getMd5LocalFileName(url);
            if (!TextUtils.isEmpty(extension))
                localFileName += "." + extension;

            File localFile = new File(localFilePath, localFileName);
            if (localFile.exists()) {

                // With isRefresh the stale copy is deleted and a fresh download is queued. Null is
                // returned because the new file is not ready yet.
                if (isRefresh) {
                    Logger.d("isRefresh:" + isRefresh + " 删除缓存数据..." + localFile.getAbsolutePath());
                    localFile.delete();
                    downloadRemoteUrl(context, url, localFilePath, localFileName);
                    return null;
                }

                FileInputStream localFileInputStream;
                try {
                    Logger.d("远程文件：" + url + "\n" + "本地文件存在：" + localFile.getAbsolutePath() + "\n本地文件大小：" + FileUtils.formateFileSize(localFile.length()));
                    localFileInputStream = new FileInputStream(localFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                // the stream is closed by the WebView once it has read the response
                return new WebResourceResponse(mimeType, "UTF-8", localFileInputStream);
            } else {
                // On a cache miss the download runs asynchronously and this call falls through to
                // return null, so only later requests are served from disk.
                downloadRemoteUrl(context, url, localFilePath, localFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 下载远程文件对象
     *
     * @param remoteUrl
     * @return
     */
    private static void downloadRemoteUrl(Context context, final String remoteUrl, String localFilePath, String localFileName) {

        // Downloads are skipped when there is no external storage card. When free space is low,
        // the user is warned with a long toast instead.
        if (!APKUtil.isExitsSdcard()) return;

        if (!APKUtil.isSDCardFreeToUse()) {
            Toast.makeText(context, "磁盘空间快不足，请及时清理磁盘", Toast.LENGTH_LONG).show();
            return;
        }

        Logger.d("准备下载文件：" + remoteUrl);

        // FileCallBack writes the body to localFilePath/localFileName, the exact path
        // onWebResourceResponse checks. The file name also serves as the request tag.
        OkHttpUtils
                .get()
                .url(remoteUrl)
                .tag(localFileName)
                .build()
                .execute(new FileCallBack(localFilePath, localFileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Logger.e("文件下载失败，请重新尝试" + remoteUrl + "\n" + e.getMessage());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onResponse(File response, int id) {

                        Logger.d("文件下载成功：" + response.getAbsolutePath() + "\n" +
                                " 远程文件：" + remoteUrl + "\n" + "文件大小：" + FileUtils.formateFileSize(response.length()));

                        if (response != null && response.exists())
                            checkImageSize(context, response);
                    }
                });
    }

    /**
     * Decides by the lower-cased name suffix, so "A.PNG" counts as an image. The file content is
     * not inspected.
     */
    private static boolean isImage(File file) {
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif") || fileName.endsWith(".bmp");
    }

    private static void checkImageSize(Context context, final File file) {

        if (file != null && file.exists() && isImage(file)) {

            // Size is counted in whole KB by integer division. 153,600 bytes gives 150 and is kept
            // as is, while 154,624 bytes gives 151 and is compressed.
            long size = file.length() / 1024L;
            if (size > 150L) {

                Logger.d("文件大小大于150kb");

                // The compressed output is written to the same directory as the original, and 100
                // is passed to Luban's ignoreBy.
                Luban.with(context).load(file).ignoreBy(100).setTargetDir(file.getParent()).setCompressListener(new OnCompressListener() {
                    @Override public void onStart() {
                    }

                    @Override public void onSuccess(File compressFile) {

                        try {

                            Logger.d("压缩后文件：" + compressFile.getAbsolutePath() + "\n大小：" + FileUtils.formateFileSize(compressFile.length()));

                            // The original is deleted first so the compressed file can be renamed
                            // onto its name, which keeps the cache path valid for later lookups.
                            File oldFile = file;
                            if (oldFile != null && oldFile.exists())
                                oldFile.delete();

                            boolean renameTo = compressFile.renameTo(oldFile);
                            Logger.d("修改后的文件：" + renameTo + " " + oldFile.getAbsolutePath() + " 文件存在：" + (oldFile != null && oldFile.exists()));

                            File file = compressFile;
                            if (file != null && file.exists())
                                compressFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onError(Throwable e) {
                    }
                }).launch();
            }
        }
    }

    /**
     * 本地文件名称
     *
     * @param url
     * @return
     */
    public static String getLocalFilePathWithName(String url) {
        // Joins the cache directory and the URL digest, without the extension that
        // onWebResourceResponse appends to its file names.
        return AppDroid.getInstance().getWebviewCacheFile() + File.separator + getMd5LocalFileName(url);
    }

    /**
     * 文件本地保存的路径
     *
     * @return
     */
    public static String getLocalFilePath() {
        return AppDroid.getInstance().getWebviewCacheFile().getAbsolutePath();
    }

    /**
     * 文件MD5编码
     *
     * @param url
     * @return
     */
    public static String getMd5LocalFileName(String url) {
        return MD5.hexdigest(url);
    }
}
