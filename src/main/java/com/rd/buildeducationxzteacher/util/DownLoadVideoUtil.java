/*
 * Downloads a video into external storage and adds it to the MediaStore video table. startDownLoad
 * either reuses an existing file of the same name or fetches it through OkHttpUtils with 10-second
 * connect, write and read timeouts. Callbacks post success, progress and failure messages to
 * mHandler, where success registers the file and shows a toast, and progress messages change
 * nothing. One shared instance keeps the last context for the handler.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownLoadVideoUtil {
    private static final String TAG = DownLoadVideoUtil.class.getSimpleName();
    private String downloadURL;
    private Context mContext;
    private String fileAbsolutePath;
    private static DownLoadVideoUtil mDownLoadVideoUtil;
    /**
     * Private so instances come only from getInstance; creating the instance also creates mHandler
     * on the calling thread's looper.
     */
    private DownLoadVideoUtil() {

    }

    public static DownLoadVideoUtil getInstance() {
        if (mDownLoadVideoUtil == null) {
            mDownLoadVideoUtil = new DownLoadVideoUtil();
        }
        return mDownLoadVideoUtil;
    }

    /**
     * Downloads a video into the same qinglanphotos folder and registers it with MediaStore. There
     * is no emptiness check: a null path throws to the caller. The name is the current time plus
     * the last path segment's text from its last '.'; a segment without '.' adds nothing.
     */
    public void startDownLoad(Context context, String path) {
        // Stored for the handler, which runs after this method returns; each call replaces it.
        mContext = context.getApplicationContext();
        downloadURL = path;
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qinglanphotos";// 创建储存文件的路径
        File dir = new File(storePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String lastSegment = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
        String fileName = System.currentTimeMillis() + (lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "");

        File fileTemp = new File(dir.getAbsolutePath(), fileName);

        fileAbsolutePath = fileTemp.getAbsolutePath();

        // Because the name starts with the current millisecond, a match means a file with the same
        // timestamp and extension is already in the folder; the download is skipped and success is
        // posted directly.
        if (fileTemp.exists()) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = fileTemp;
            mHandler.sendMessage(msg);
        } else {

            // Tagged with the class name string, unlike the image download, which tags with its
            // instance.
            OkHttpUtils.get().url(downloadURL).tag(TAG).build()
                    .connTimeOut(10000)
                    .writeTimeOut(10000)
                    .readTimeOut(10000)
                    .execute(new FileCallBack(dir.getAbsolutePath(), fileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Message msg = mHandler.obtainMessage();
                            msg.what = -1;
                            msg.obj = "下载失败，请重新尝试";
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            // Scales the progress value by 100 and rounds it, for example 0.456
                            // becomes 46.
                            msg.arg1 = Math.round(progress * 100);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Inserts a row with the file name as title, the fixed MIME type video/mp4 whatever the
     * extension, and the absolute path as DATA; any exception is printed and swallowed, so the
     * success toast still shows.
     */
    private void saveVideoToDb(Context context, String path) {
        try {
            File file = new File(path);
            ContentValues contentValues = new ContentValues(3);
            contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            contentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            ContentResolver resolver = context.getContentResolver();
            Uri response = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            response.equals("-1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 保存或下载成功
                    // Uses the file carried in msg.obj, so each completion registers its own path.
                    saveVideoToDb(mContext, ((File) msg.obj).getAbsolutePath());
                    Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Progress messages arrive here but change nothing on screen.
                case 2: { //更新进度
                    break;
                }
                case -1: {
                    // The text in msg.obj is not shown; the toast has its own.
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
