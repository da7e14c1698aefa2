/*
 * Uploads local files to OSS buckets through one shared client, shrinking images and videos first
 * and reporting to a single registered listener. A caller gets the instance, runs initOss or
 * initOssForFace to build the client that every later upload and URL signing uses, and sets a
 * listener. Each public upload picks a branch by file type: images go through Luban, videos are
 * re-encoded on a new thread, and other files are sent as they are. Each branch that gets a file
 * ready ends in an asynchronous put whose object key is prefixed by a module and the current date.
 * Upload and video failures are posted to the listener on the main thread.
 */
package com.dalriVo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.baseline.AppDroid;
import com.hw.videoprocessor.VideoProcessor;
import com.util.MediaFile;
import com.util.picture.CompressPictureUtil;
import com.util.video.VideoCompressorUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

// 上传图片到阿里云Bucket辅助类
public class AliYunOssUploadOrDownFileHelper {
    public final static String CALLBACK_URL = "callbackUrl";
    public final static String CALLBACK_BODY = "callbackBody";
    private static final String TAG = AliYunOssUploadOrDownFileHelper.class
            .getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance; it keeps the Context given on the
     * first call.
     */
    private static AliYunOssUploadOrDownFileHelper aliyunOssUploadFileUtil;
    /**
     * The one listener for every upload route; uploads running at the same time all report to
     * whichever listener is set when their callback fires.
     */
    private OnUploadFile onUploadFile;
    private Context mContext;
    /**
     * Rebuilt by each init method and handed to the new client.
     */
    private ClientConfiguration conf = null;
    /**
     * Client used by every upload and signing call; it is null until initOss or initOssForFace
     * runs, and whichever of the two ran last decides the signer.
     */
    private OSS oss = null;
    private PutObjectRequest put = null;
    /**
     * Handle of the most recently started put; each upload overwrites it.
     */
    private OSSAsyncTask task = null;
    private String mCallbackAddress = "http://oss-demo.aliyuncs.com:23450";

    private AliYunOssUploadOrDownFileHelper(Context context) {
        mContext = context;
    }

    /**
     * 上传链接按上传完成的先后加入, 交给H5前按key的次序排好: each link moves to its key's place (the link holds its key).
     */
    public static void orderByKeys(List<String> urls, List<String> keys) {
        // Each key moves the first link containing it to the end of the list, so after the last
        // key the matched links sit at the tail in key order and unmatched links stay in front.
        // Example: urls [url-b, url-a], keys [a, b]: key a moves url-a to the end, giving [url-b,
        // url-a]; key b then moves url-b, giving [url-a, url-b].
        for (String key : keys) {
            for (int j = 0; j < urls.size(); j++) {
                if (urls.get(j).contains(key)) {
                    urls.add(urls.remove(j));
                    // Only the first match per key is moved; a key that no link contains leaves
                    // the list as it was.
                    break;
                }
            }
        }
    }

    /**
     * Double-checked locking builds the instance once; the context argument of every later call is
     * ignored.
     */
    public static AliYunOssUploadOrDownFileHelper getInstance(Context context) {
        if (aliyunOssUploadFileUtil == null) {
            synchronized (AliYunOssUploadOrDownFileHelper.class) {
                if (aliyunOssUploadFileUtil == null) {
                    aliyunOssUploadFileUtil = new AliYunOssUploadOrDownFileHelper(
                            context);

                }
            }
        }
        return aliyunOssUploadFileUtil;
    }

    /**
     * Must run before any upload or getFileSignUrl, since those call oss directly; each run
     * replaces conf and oss.
     */
    public void initOss() {
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(25 * 1000); // 连接超时
        conf.setSocketTimeout(25 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        if (AppDroid.getInstance().isDebug()) {
            OSSLog.enableLog();
        }

        // The string to sign for each request is signed on the device with the fixed key pair, so
        // no token service is contacted.
        OSSCustomSignerCredentialProvider provider = new OSSCustomSignerCredentialProvider() {
            public String signContent(String content) {
                return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET",
                        content);
            }
        };
        // The endpoint comes from the JVM system property buildeducation.oss, with the default URL
        // when it is unset; withPort reads the same property later when it builds signed URLs.
        String endpoint = System.getProperty("buildeducation.oss", "http://oss-cn-beijing.aliyuncs.com");
        // getAuthority gives the host plus any port, so a port-bearing endpoint keeps its port in
        // this header.
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getAuthority()); // the Host sent to an IP endpoint
        oss = new OSSClient(mContext, endpoint, provider, conf);
    }

    /**
     * Picks a route by file type; objectUrl becomes the last segment of the object key and module
     * its prefix (see setUploadPath). On success the listener receives the object key, not a URL.
     */
    public void uploadFile(final String objectUrl, final String uploadFilePath, final String module) {
        if (CompressPictureUtil.isImg(uploadFilePath)) {
            Luban.with(mContext)
                    .load(uploadFilePath)
                    .ignoreBy(CompressPictureUtil.ignoreBy)
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            //此处上传
                            Log.d("luban","压缩成功");
                            // Deletion after upload is requested only when Luban returned a path
                            // other than the input, so the user's original file is kept.
                            uploadFileToOss(objectUrl, file.getAbsolutePath(), module, "xhf-ql", !file.getPath().equals(uploadFilePath));
                        }


                        @Override
                        public void onError(Throwable e) {
                            Log.d("luban","压缩异常");
                            // Compression errors are reported straight from Luban's callback, not
                            // posted through onUploadFailed.
                            if (onUploadFile != null) {
                                onUploadFile.onUploadFileFailed("压缩异常");
                            }
                        }
                    }).launch();    //启动压缩
        } else if(MediaFile.isVideoFileType(uploadFilePath)) {
            // Re-encoding blocks, so it runs on a new thread, and the upload is then started from
            // that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean processSuccess = true;
                    String compressedPath = VideoCompressorUtil.getCompressedPath();
                    try {

                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        int originWidth;
                        int originHeight;
                        try {
                            // If the file can't be read or lacks width or height metadata,
                            // setDataSource or parseInt throws and the outer catch turns it into a
                            // video failure; finally still releases the retriever.
                            mmr.setDataSource(uploadFilePath);

                            originWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            originHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        } finally {
                            mmr.release();
                        }
                        // Target bitrate of 3,000,000 bits per second for the re-encoded copy.
                        int bitrate = 3000000;

                        //将视频大小设置为标清
                        int adaptorScale = originWidth / 960;
                        // The scale is the integer width divided by 960: 1920x1080 gives 2 and so
                        // 960x540, 3840x2160 gives 4 and also 960x540, while widths under 960 give
                        // 0, which is reset to 1 here to keep the size and avoid dividing by zero.
                        if (adaptorScale == 0) {
                            adaptorScale = 1;
                        }

                        // Both sides use the same factor so the aspect ratio holds up to integer
                        // rounding, e.g. 2000x1125 with scale 2 gives 1000x562.
                        int adaptorWidth = originWidth / adaptorScale;
                        System.out.println(11111);
                        int adaptorHeight = originHeight / adaptorScale;
                        System.out.println(11111);

                        // process() runs on this thread and writes the smaller copy to
                        // compressedPath; any exception from it marks the run as failed.
                        VideoProcessor
                                .processor(mContext)
                                .input(uploadFilePath)
                                .output(compressedPath)
                                .outWidth(adaptorWidth)
                                .outHeight(adaptorHeight)
                                .bitrate(bitrate)
                                .process();
                    } catch (Exception e) {
                        //压缩视频出错
                        processSuccess = false;
                    }
                    // Only a successful re-encode is uploaded, always with deletion requested
                    // since compressedPath is a generated copy.
                    if (processSuccess) {
                        Log.d("originalPath", uploadFilePath);
                        Log.d("compressedPath", compressedPath);
                        Log.d("VideoProcessor", "视频压缩成功");
                        uploadFileToOss(objectUrl, compressedPath, module, "xhf-ql", true);
                    } else {
                        // Goes through onVideoFailed so the listener is called on the main thread.
                        onVideoFailed();
                    }
                }
            }).start();
        } else {
            // Other file types are sent unchanged and never deleted.
            uploadFileToOss(objectUrl, uploadFilePath, module, "xhf-ql", false);
        }
    }

    /**
     * Builds and starts one asynchronous put of uploadFilePath into bucketName under the dated
     * key; the method returns at once and the outcome arrives in the callbacks below.
     */
    private void uploadFileToOss(String objectUrl, String uploadFilePath, String module, String bucketName, final boolean deleteAfterUpload) {
        // 构造上传请求
        final String objectKey = setUploadPath(module, objectUrl);
        // One request object per upload, so uploads running in parallel share no request state;
        // the success callback reads its path back to decide on deletion.
        final PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);

        // 文件元信息的设置是可选的
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置content-type
        put.setMetadata(metadata);

        // 异步上传,可以设置进度回调
        put.setCRC64(OSSRequest.CRC64Config.YES);

        put.setUploadFilePath(uploadFilePath);

        // Progress is only logged; the listener hears nothing until the put ends.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Success reaches the listener on whatever thread the SDK uses for callbacks, while
        // failure is posted to the main thread.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "uploadSuccess");
                // Deletion runs only inside this check, so it needs a listener to be set; the type
                // checks below then remove only image or video copies, and any other path is kept
                // even when deletion was requested.
                if (onUploadFile != null) {
                    // The listener gets the bare object key built by setUploadPath.
                    onUploadFile.onUploadFileSuccess(objectKey);

                    //上传成功后删除压缩生成的图片文件(未压缩时是用户所选的原图, 保留)
                    if (deleteAfterUpload && !TextUtils.isEmpty(put.getUploadFilePath()) && CompressPictureUtil.isImg(put.getUploadFilePath())) {
                        File temp = new File(put.getUploadFilePath());
                        temp.delete();
                    }
                    //上传成功后删除本地视频文件
                    if (deleteAfterUpload && !TextUtils.isEmpty(put.getUploadFilePath()) && MediaFile.isVideoFileType(put.getUploadFilePath())) {
                        File temp = new File(put.getUploadFilePath());
                        temp.delete();
                    }

                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d(TAG, "上传失败");
                // The message is the service error text when the server answered, otherwise a
                // generic failure string, which also covers client-side errors such as a lost
                // network.
                onUploadFailed(serviceException != null ? serviceException.toString() : "上传失败");
                if (clientExcepion != null) {
                    // Local exception, such as a network exception
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // Service details are only logged for diagnosis; the listener receives just
                    // the text above.
                    Log.d(TAG, "ErrorCode=" + serviceException.getErrorCode());
                    Log.d(TAG, "RequestId=" + serviceException.getRequestId());
                    Log.d(TAG, "HostId=" + serviceException.getHostId());
                    Log.d(TAG, "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Key layout is module/year/month/day/objectUrl from the device's current local date;
     * Calendar.MONTH counts from 0, hence the +1, and nothing is zero-padded, so module m, month
     * index 2, day 5 and name a.jpg give m/YYYY/3/5/a.jpg.
     */
    private String setUploadPath(String module, String objectUrl) {
        Calendar c = Calendar.getInstance(); // 取当前日期。
        c.setTime(new Date());
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(module)
                .append("/")
                .append(year)
                .append("/")
                .append(month)
                .append("/")
                .append(day)
                .append("/")
                .append(objectUrl);
        return stringBuilder.toString();
    }

    /**
     * Same branching as uploadFile, but it ends in uploadToOssBySign, so the listener gets a
     * long-lived signed URL instead of the bare key.
     */
    public void uploadFileBySign(final String objectUrl, final String uploadFilePath, final String module) {
        if (CompressPictureUtil.isImg(uploadFilePath)) {
            Luban.with(mContext)
                    .load(uploadFilePath)
                    .ignoreBy(CompressPictureUtil.ignoreBy)
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            Log.d("dd","开始压缩");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.d("dd","压缩成功");
                            //此处上传
                            uploadToOssBySign(objectUrl, file.getAbsolutePath(), module, "xhf-ql", !file.getPath().equals(uploadFilePath));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("dd","压缩失败");
                            if (onUploadFile != null) {
                                onUploadFile.onUploadFileFailed("压缩异常");
                            }
                        }
                    }).launch(); //启动压缩
        }
        else if(MediaFile.isVideoFileType(uploadFilePath)) {
            // Same 960-width scaling and failure handling as in uploadFile, run on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean processSuccess = true;
                    String compressedPath = VideoCompressorUtil.getCompressedPath();
                    try {

                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        int originWidth;
                        int originHeight;
                        try {
                            mmr.setDataSource(uploadFilePath);

                            originWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            originHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        } finally {
                            mmr.release();
                        }
                        int bitrate = 3000000;

                        //将视频大小设置为标清
                        int adaptorScale = originWidth / 960;
                        if (adaptorScale == 0) {
                            adaptorScale = 1;
                        }

                        int adaptorWidth = originWidth / adaptorScale;
                        int adaptorHeight = originHeight / adaptorScale;

                        VideoProcessor
                                .processor(mContext)
                                .input(uploadFilePath)
                                .output(compressedPath)
                                .outWidth(adaptorWidth)
                                .outHeight(adaptorHeight)
                                .bitrate(bitrate)
                                .process();
                    } catch (Exception e) {
                        //压缩视频出错
                        processSuccess = false;
                    }
                    if (processSuccess) {
                        Log.d("originalPath", uploadFilePath);
                        Log.d("compressedPath", compressedPath);
                        Log.d("VideoProcessor", "视频压缩成功");
                        uploadToOssBySign(objectUrl, compressedPath, module, "xhf-ql", true);
                    } else {
                        onVideoFailed();
                    }
                }
            }).start();
        }
        else {
            // Other types go up unchanged and are never deleted.
            uploadToOssBySign(objectUrl, uploadFilePath, module, "xhf-ql", false);
        }
    }

    /**
     * Sends the same request as uploadFileToOss; on success it signs a URL for the stored object
     * and hands that to the listener.
     */
    private void uploadToOssBySign(final String objectUrl, String uploadFilePath, final String module, final String bucketName, final boolean deleteAfterUpload) {
        // 构造上传请求
        final String objectKey = setUploadPath(module, objectUrl);
        final PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);

        // 文件元信息的设置是可选的
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置content-type
        put.setMetadata(metadata);

        // 异步上传,可以设置进度回调
        put.setCRC64(OSSRequest.CRC64Config.YES);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        put.setUploadFilePath(uploadFilePath);

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (onUploadFile != null) {
                    String s = null;
                    try {
                        // Signing uses the client's credential provider, with no network call;
                        // 1576800000 seconds is 50 years of 365 days, and withPort puts back a
                        // configured endpoint port.
                        s = withPort(oss.presignConstrainedObjectURL(bucketName, objectKey, 1576800000L));
                    } catch (ClientException e) {
                        e.printStackTrace();
                        // If signing fails the bare key is sent instead, so listeners may get
                        // either a URL or a key.
                        s = objectKey;
                    }
                    onUploadFile.onUploadFileSuccess(s);

                    //上传成功后删除压缩生成的图片或视频文件(未压缩时是用户所选的原文件, 保留)
                    if (deleteAfterUpload && !TextUtils.isEmpty(put.getUploadFilePath())) {
                        File temp = new File(put.getUploadFilePath());
                        temp.delete();
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d(TAG, "上传失败");
                // Failure handling is the same as in uploadFileToOss.
                onUploadFailed(serviceException != null ? serviceException.toString() : "上传失败");
                if (clientExcepion != null) {
                    // Local exception, such as a network exception
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.d(TAG, "ErrorCode=" + serviceException.getErrorCode());
                    Log.d(TAG, "RequestId=" + serviceException.getRequestId());
                    Log.d(TAG, "HostId=" + serviceException.getHostId());
                    Log.d(TAG, "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /** A failed upload is told on the main thread, where the listeners show it. */
    private void onUploadFailed(final String reason) {
        // A new main-looper Handler is made per call; the listener is read when the Runnable runs,
        // so a listener set in between receives the message.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onUploadFile != null) {
                    onUploadFile.onUploadFileFailed(reason);
                }
            }
        });
    }

    /** A failed video compression is told on the main thread, where the listeners show it. */
    private void onVideoFailed() {
        // Same posting as onUploadFailed, with a fixed message.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onUploadFile != null) {
                    onUploadFile.onUploadFileFailed("视频压缩失败");
                }
            }
        });
    }

    /**
     * Replaces the single listener shared by all upload routes; every callback checks for null, so
     * null stops notifications.
     */
    public void setOnUploadFile(OnUploadFile mOnUploadFile) {
        this.onUploadFile = mOnUploadFile;
    }

    /**
     * Success passes the object key from uploadFile and uploadFileForFace, or a signed URL from
     * uploadFileBySign (the key if signing failed).
     */
    public interface OnUploadFile {
        void onUploadFileSuccess(String path);

        void onUploadFileFailed(String errorMsg);
    }

    //上传人脸识别照片到阿里云

    /**
     * @param objectKey 文件名
     * @param filePath  文件路径
     * @param mould     模块类型
     */
    public void uploadFileForFace(final String objectKey, final String filePath, final String mould) {
        // Images are compressed as in uploadFile; there is no video branch, so videos and all
        // other files go up unchanged.
        if (CompressPictureUtil.isImg(filePath)) {
            Luban.with(mContext)
                    .load(filePath)
                    .ignoreBy(CompressPictureUtil.ignoreBy)
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            Log.d("dd", "开始压缩");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.d("dd", "压缩成功");
                            //此处上传
                            uploadFileToOss(objectKey, file.getAbsolutePath(), mould, "xhf-face-recognition", !file.getPath().equals(filePath));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("dd", "压缩失败");
                            if (onUploadFile != null) {
                                onUploadFile.onUploadFileFailed("压缩异常");
                            }
                        }
                    }).launch(); //启动压缩
        } else {
            // Goes to a separate bucket; the objectKey parameter ends up only as the last segment
            // of the real key once setUploadPath adds module and date.
            uploadFileToOss(objectKey, filePath, mould, "xhf-face-recognition", false);
        }
    }

    /**
     * Same settings as initOss but with a different key pair; it replaces the shared oss, so every
     * later upload and getFileSignUrl call, non-face ones included, uses this signer until initOss
     * runs again.
     */
    public void initOssForFace() {
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(25 * 1000); // 连接超时
        conf.setSocketTimeout(25 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        if (AppDroid.getInstance().isDebug()) {
            OSSLog.enableLog();
        }

        OSSCustomSignerCredentialProvider provider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String s) {
                return OSSUtils.sign("YOUR_FACE_ACCESS_KEY_ID", "YOUR_FACE_ACCESS_KEY_SECRET", s);
            }
        };
        String endpoint = System.getProperty("buildeducation.oss", "http://oss-cn-beijing.aliyuncs.com");
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getAuthority()); // the Host sent to an IP endpoint
        oss = new OSSClient(mContext, endpoint, provider, conf);
    }

    /** A signed URL with the port of the endpoint setting (the SDK builds it from the endpoint's host alone). */
    private static String withPort(String signed) {
        // Reads the property again on each call, with the same default as the init methods.
        android.net.Uri endpoint = android.net.Uri.parse(System.getProperty("buildeducation.oss", "http://oss-cn-beijing.aliyuncs.com"));
        // With no port getPort is -1 and the URL is returned as it is, and null passes through;
        // otherwise the host after the scheme gets the port, e.g. ://h/ becomes ://h:8080/.
        return signed == null || endpoint.getPort() < 0 ? signed : signed.replace("://" + endpoint.getHost() + "/", "://" + endpoint.getAuthority() + "/");
    }

    /**
     * 获取阿里云文件签名URL
     *
     * @param objectKey 文件名
     */
    public String getFileSignUrl(String objectKey) {
        String signUrl = null;
        try {
            // Signs for the same bucket that uploadFile uses, valid for 1576800000 seconds; it
            // needs an initialized client.
            signUrl = withPort(oss.presignConstrainedObjectURL("xhf-ql", objectKey, 1576800000L));
        } catch (ClientException e) {
            e.printStackTrace();
            // Returns null when signing fails, so callers must handle a null URL.
            return null;
        }
        return signUrl;
    }
}
