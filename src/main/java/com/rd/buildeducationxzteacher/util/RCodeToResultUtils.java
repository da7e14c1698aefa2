/*
 * Downloads an image from a URL into a folder on external storage, decodes a QR code from that
 * file, reports the outcome to a listener and then deletes the file. startRcode starts the
 * download and returns at once. The download callback hands the result to mHandler as a message.
 * The handler runs codeAnalyze, which calls one listener method and then deleteImage. All request
 * state (context, listener, file path) sits on one shared instance, so overlapping requests
 * overwrite each other's fields.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class RCodeToResultUtils {
    /**
     * Lazily created shared instance. A new startRcode call replaces the context, URL and listener
     * of any request still in flight.
     */
    private  static  RCodeToResultUtils mRCodeToResultUtils;
    public static RCodeToResultUtils getInstance(){
        if(mRCodeToResultUtils == null){
            mRCodeToResultUtils = new RCodeToResultUtils();
        }
        return mRCodeToResultUtils;
    }
    /**
     * Application context taken from the caller, used for toasts in the callbacks below.
     */
    private Context mContext;
    private String imgUrl;
    private String storePath;
    private RCodeToResultListener rCodeToResultListener;

    /**
     * Stores the inputs, starts an asynchronous download and returns without waiting; the listener
     * is called later through the handler path. With an empty URL nothing is downloaded and no
     * callback ever runs, though the context and listener are still stored.
     */
    public RCodeToResultUtils startRcode(Context context, RCodeToResultListener listener, String imgUrl) {
        this.mContext = context.getApplicationContext();
        this.imgUrl = imgUrl;
        this.rCodeToResultListener = listener;
        if (TextUtils.isEmpty(this.imgUrl)) {
            return mRCodeToResultUtils;
        }
        try {
            // Files go into a folder named qinglanphotos at the root of external storage, created
            // on first use.
            storePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "qinglanphotos";
            File appDir = new File(storePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // Name is current millis plus the URL's extension, e.g. ".../a.png" becomes
            // "1234.png". A path without an extension gives a name with no extension.
            String urlPath = Uri.parse(this.imgUrl).getPath();
            String lastSegment = urlPath == null ? "" : urlPath.substring(urlPath.lastIndexOf('/') + 1);
            int dot = lastSegment.lastIndexOf('.');
            String fileName = System.currentTimeMillis() + (dot >= 0 ? lastSegment.substring(dot) : "");
            OkHttpUtils
                    .get()
                    .url(this.imgUrl)
                    .tag(this)
                    .build()
                    .execute(new FileCallBack(appDir.getAbsolutePath(), fileName) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Download failure reaches the handler as what -1 with a message
                            // string in obj.
                            e.printStackTrace();
                            Message message = mHandler.obtainMessage();
                            message.what = -1;
                            message.obj = "图片保存失败";
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // A successful download hands the saved File to the handler as what 1.
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = response;
                            mHandler.sendMessage(message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRCodeToResultUtils;
    }

    private String imageAbsolutePath;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the instance; codeAnalyze and the toasts run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    File imageFile = (File) msg.obj;
                    // A null or missing file ends the flow here: no callback runs and the listener
                    // stays stored.
                    if (imageFile == null || !imageFile.exists()) {

                    } else {
                        // Kept in a field so deleteImage removes the same file once decoding
                        // finishes.
                        imageAbsolutePath = imageFile.getAbsolutePath();
                        codeAnalyze();
                    }
                    break;
                case -1:
                    // On download failure a toast is shown and the listener is dropped without
                    // either of its methods running.
                    ToastCommom.createToastConfig().show(mContext,"解析二维码失败");
                    rCodeToResultListener = null;
                    break;
            }
        }
    };
    /**
     * On both outcomes it shows a toast, calls the matching listener method and clears the
     * listener so it runs at most once, then deletes the downloaded file.
     */
    private void codeAnalyze(){
        // 图片解析二维码
        try {
            CodeUtils.analyzeBitmap(imageAbsolutePath, new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    Toast.makeText(mContext, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    if (rCodeToResultListener != null) {
                        rCodeToResultListener.SuccessResultListener(result);
                    }
                    rCodeToResultListener = null;
                    deleteImage();
                }

                @Override
                public void onAnalyzeFailed() {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                    if (rCodeToResultListener != null) {
                        rCodeToResultListener.FailedResultListener();
                    }
                    rCodeToResultListener = null;
                    deleteImage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void deleteImage() {
        if(!TextUtils.isEmpty(imageAbsolutePath)){
            File file = new File(imageAbsolutePath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    /**
     * At most one of these runs per request; the success method receives the decoded text.
     */
    public interface RCodeToResultListener {
        void SuccessResultListener(String result);

        void FailedResultListener();
    }
}
