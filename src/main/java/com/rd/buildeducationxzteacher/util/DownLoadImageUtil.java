/*
 * Saves a remote image into a qinglanphotos folder on external storage and registers it with the
 * system gallery. downloadByUrl fetches the file through OkHttpUtils, whose callbacks post either
 * a success message carrying the File or a failure message to mHandler. The handler compresses
 * files over 200 KB into the same folder first, then updateSystemPhoto shows a toast, records the
 * file through FileUtils and asks the media scanner to index it. One shared instance keeps the
 * last context and folder path for these callbacks.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DownLoadImageUtil {
    private static final String TAG = DownLoadImageUtil.class.getSimpleName();
    private Context mContext;
    private static DownLoadImageUtil mDownLoadImageUtil;
    private String downloadURL;
    private String storePath;

    /**
     * Lazy singleton; creating it also creates mHandler, which binds to the looper of the thread
     * making the first call.
     */
    public static DownLoadImageUtil getInstance() {
        if (mDownLoadImageUtil == null) {
            mDownLoadImageUtil = new DownLoadImageUtil();
        }
        return mDownLoadImageUtil;
    }

    public void downloadByUrl(Context context, String path) {
        // Kept in a field because the handler and compressor use it after this method returns;
        // each call replaces the previous one.
        mContext = context.getApplicationContext();
        downloadURL = path;
        try {
            if (TextUtils.isEmpty(downloadURL)) {
                // An empty or null URL does nothing at all, not even a failure toast.
                return;
            }
            // Stored in a field as well because the compressor writes its output into this folder.
            storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qinglanphotos";// 创建储存文件的路径
            File dir = new File(storePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the current time plus the last path segment's text from its last '.', for
            // example ".../pic.jpg" becomes "1700000000000.jpg". A segment without '.' adds nothing.
            String lastSegment = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
            String imageName = System.currentTimeMillis() + (lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "");
            // The request is tagged with this shared instance and saved as imageName in dir;
            // results are handled in mHandler rather than here.
            OkHttpUtils.get().url(downloadURL).tag(this).build()
                    .execute(new FileCallBack(dir.getAbsolutePath(), imageName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Message msg = mHandler.obtainMessage();
                            msg.what = -1;
                            msg.obj = "图片保存失败";
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while preparing the request land here; download failures
            // arrive through onError.
            e.printStackTrace();
        }
    }

    /**
     * The steps run in order inside one try: if the database save throws, the scanner broadcast is
     * skipped, though the toast has already shown.
     */
    private void updateSystemPhoto(String path) {
        try {
            ToastCommom.createToastConfig().show(mContext, "图片保存成功" + path);
            FileUtils.saveFileToDb(mContext, new File(path));
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 保存或下载成功
                    File file = (File) msg.obj;
                    if (file != null && file.exists()) {
                        String path = file.getAbsolutePath();
                        final File fileTemp = new File(path);
                        if (fileTemp.exists()) {
                            // Integer division into KB: 204800 bytes gives 200 and is registered
                            // as is, while 256000 bytes gives 250 and is compressed first.
                            if (fileTemp.length() / 1024 > 200) {

                                Luban.with(mContext).load(fileTemp).ignoreBy(100).setTargetDir(storePath).setCompressListener
                                        (new OnCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                // The compressed output is registered. A
                                                // compression error registers the original file.
                                                updateSystemPhoto(file.getAbsolutePath());
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                updateSystemPhoto(fileTemp.getAbsolutePath());
                                            }
                                        }).launch();

                            } else {
                                updateSystemPhoto(fileTemp.getAbsolutePath());
                            }
                        }
                    }

                    break;

                }
                case -1: {
                    // Fixed text; the string placed in msg.obj is not read.
                    ToastCommom.createToastConfig().show(mContext, "图片保存失败");
                    break;
                }
                default:
                    break;
            }
        }
    };
}
