/*
 * Downloads one URL to a file on a background thread and reports start, progress, finish and
 * failure to a listener through a Handler. A start method stores the URL, directory, name and
 * expected size in fields, then starts a thread running the shared Runnable, which reads those
 * fields. The Runnable posts message codes that the Handler turns into listener calls, so
 * callbacks run on the thread whose Looper the Handler bound to at construction. The stop flag is
 * polled between reads, and the thread field is cleared when the Runnable ends so another download
 * can start.
 */
package com.android.baseline.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadUtils {

    private Context context;
    OnProgressListener onProgressListener;
    /**
     * Expected size in bytes; zero means the Content-Length from the response is used instead.
     */
    private int fileSize = 0;
    /**
     * Message codes sent from the worker thread to mHandler; each maps to one listener method.
     */
    private static final int DOWN_START = 0;
    private static final int DOWN_UPDATE = DOWN_START + 1;
    private static final int DOWN_OVER = DOWN_START + 2;
    private static final int DOWN_FAILURE = DOWN_START + 3;
    /**
     * Last computed percentage, written by the worker thread and read by mHandler when a
     * DOWN_UPDATE arrives, so the listener may see a later value than the one that triggered the
     * message.
     */
    private int progress = 0;
    private Thread downLoadThread;
    /**
     * Volatile so the worker sees a stop request made on another thread at its next loop check.
     */
    private volatile boolean interceptFlag = false;
    private String fileUrl;
    private String filePath;
    private String fileName;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    if (onProgressListener != null) {
                        onProgressListener.downloadProgress(progress);
                    }
                    break;
                case DOWN_OVER:
                    if (onProgressListener != null) {
                        onProgressListener.downloadFinish();
                    }
                    break;
                case DOWN_FAILURE:
                    if (onProgressListener != null) {
                        onProgressListener.downloadFailure();
                    }
                    break;
                case DOWN_START:
                    if (onProgressListener != null) {
                        onProgressListener.downStart();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public FileDownloadUtils(Context context) {
        this.context = context;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Returns without effect while a previous download thread is still set, so two downloads never
     * share these fields at once. A fileSize of zero falls back to the server-reported length.
     */
    public void startDownload(final String fileUrl, final String filePath, final String fileName, int fileSize) {
        if (downLoadThread != null) {
            return;
        }
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        interceptFlag = false;
        if (downLoadThread == null) {
            downLoadThread = new Thread(mDownloadFile);
        }
        downLoadThread.start();
    }

    /**
     * Reports only the stop flag, so it is true from construction or any start until stopDownload
     * is called.
     */
    public boolean isDownload() {
        return !interceptFlag;
    }

    /**
     * Only requests a stop; the worker finishes its current write and leaves the loop without
     * sending DOWN_OVER, and the partly written file stays on disk.
     */
    public void stopDownload() {
        interceptFlag = true;
    }

    /**
     * 开始下载
     *
     * @param fileUrl  下载地址
     * @param filePath 保存路径，仅该目录
     * @param fileName 保存的文件名称
     */
    public void startDownload(final String fileUrl, final String filePath, final String fileName) {
        if (downLoadThread != null) {
            return;
        }
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = 0;
        interceptFlag = false;
        if (downLoadThread == null) {
            downLoadThread = new Thread(mDownloadFile);
        }
        downLoadThread.start();
    }

    /**
     * Shared by every thread started here; it reads the URL, path, name and size fields set by the
     * start call just before the thread starts.
     */
    private Runnable mDownloadFile = new Runnable() {
        private int _fileSize;

        @Override
        public void run() {

            //下载文件

            HttpURLConnection con = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                mHandler.sendEmptyMessage(DOWN_START);
                URL url = new URL(fileUrl);
                con = (HttpURLConnection) url
                        .openConnection();
                con.connect();
                // Content-Length is -1 when the server omits it, and the progress formula below
                // then yields zero.
                if (fileSize == 0) {
                    _fileSize = con.getContentLength();
                } else {
                    _fileSize = fileSize;
                }

                is = con.getInputStream();

                File dirFile = new File(filePath);

                //判断是否有该目录,没有即创建
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Path and name are joined with no separator, so filePath needs a trailing one for
                // the file to land inside the created directory.
                File file = new File(filePath + fileName);
                //判断文件是否存在
                if (file.exists()) {
                    file.delete();
                }

                fos = new FileOutputStream(file);
                byte[] buf = new byte[10 * 1024];
                int readSize = 0;
                int currentSize = 0;

                do {
                    //每次循环读取buf个数据
                    readSize = is.read(buf);
                    // Progress is the integer percent of the expected size: with 51200 bytes read
                    // of 204800, 51200 / 204800 * 100 gives 25.
                    currentSize += readSize;
                    // 计算进度条位置
                    progress = _fileSize > 0 ? (int) (((float) currentSize / _fileSize) * 100) : 0;
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    //下载完成
                    if (readSize <= 0) {
                        // A read of -1 marks end of stream; only this path reports completion and
                        // asks the media scanner to index the new file.
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        //通知媒体扫描器扫描新文件
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        break;
                    }
                    fos.write(buf, 0, readSize);

                } while (!interceptFlag);// 调用 stopDownload 后停止下载

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILURE);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILURE);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (con != null) {
                    con.disconnect();
                }
                // Cleared on success, failure and stop alike, so a later startDownload call can
                // begin a new thread.
                downLoadThread = null;
            }

        }
    };

    /**
     * Close errors are only printed, so a failure closing one stream never keeps the other from
     * being closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnProgressListener {
        void downStart();

        void downloadProgress(int progress);

        void downloadFinish();

        void downloadFailure();
    }

}
