/*
 * Previews a document inside the screen with a TbsReaderView, first making sure a readable local
 * copy exists. initData collects a local path, a file name and a download URL, either from intent
 * extras or from a chat FileMessage. If the path resolves to an existing file it is shown at once;
 * otherwise startDownload fetches it, through the chat SDK for a message or over HTTP after a
 * cache lookup for a URL. Each successful download writes its result into the shared filePath
 * field, registers it in MediaStore and calls displayFile, which re-resolves filePath through
 * getLocalFile. The share button posts the file URI on the EventBus and closes this screen
 * together with the file picker.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.FilesEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ReaderCallback only because the TbsReaderView constructor takes one; onCallBackAction
 * below does nothing.
 */
public class FileReaderActivity extends AppBasicActivity implements TbsReaderView.ReaderCallback {


    /**
     * Remote address of the file; it is also the key for the app-level download cache, both for
     * lookup and for storing.
     */
    private String fileUrl;
    private String fileName;
    private String filePath;
    private RelativeLayout activity_file_display;
    private TbsReaderView tbsReaderView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * When set, its content is cast to FileMessage, and its values override the path, name and URL
     * extras.
     */
    private Message emMessage;
    private TextView tv_status;
    /**
     * Only its emptiness matters: a non-empty value shows the share button.
     */
    private String fromAction;


    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_file_preview, true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        textView = (TextView) findViewById(R.id.textView);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
        // Sharing acts only if the file at filePath still exists; otherwise the tap does nothing.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    List<Uri> uris = new ArrayList<>();
                    File file = new File(filePath);
                    if (file.exists()) {
                        uris.add(Uri.parse("file://" + file.getAbsolutePath()));
                        FilesEven msg = new FilesEven();
                        msg.setUriList(uris);
                        EventBus.getDefault().post(msg);
                        // Also finishes any open SelectOfficeFileActivity, so both screens close
                        // after the event is posted.
                        AppDroid.getInstance().uiStateHelper.finishActivity(SelectOfficeFileActivity.class);
                        FileReaderActivity.this.finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        tv_status = (TextView) findViewById(R.id.tv_status);

        activity_file_display = (RelativeLayout) findViewById(R.id.activity_file_display);
        // The reader view is created once here and added full-size to the container; displayFile
        // later opens files into it.
        tbsReaderView = new TbsReaderView(this, this);
        activity_file_display.addView(tbsReaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * @param sourceActivity
     * @param filePath
     * @param fileName
     * @param fromAction     action标识，显示右上角按钮
     */
    public static void startFileReader(Activity sourceActivity, String filePath, String fileName, String fromAction) {
        // initData reads back the keys filePath, fileName and fromAction; passing a non-empty
        // fromAction is what makes the share button visible.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("fileName", fileName);
        bundle.putString("fromAction", fromAction);
        IntentUtil.startActivity(sourceActivity, FileReaderActivity.class, bundle);
    }

    public static void startFileReaderUrl(Activity sourceActivity, String fileUrl, String fileName) {
        // No filePath is passed, so initData goes straight to startDownload and takes the URL
        // path.
        Bundle bundle = new Bundle();
        bundle.putString("fileUrl", fileUrl);
        bundle.putString("fileName", fileName);
        IntentUtil.startActivity(sourceActivity, FileReaderActivity.class, bundle);
    }

    public static void startFileReader(Activity sourceActivity, Message message) {
        // The message must carry a FileMessage, since initData casts its content without a type
        // check.
        Bundle bundle = new Bundle();
        bundle.putParcelable("emMessage", message);
        IntentUtil.startActivity(sourceActivity, FileReaderActivity.class, bundle);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            fromAction = getIntent().getStringExtra("fromAction");
            if (TextUtils.isEmpty(fromAction)) {
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setVisibility(View.VISIBLE);
            }
            filePath = getIntent().getStringExtra("filePath");
            fileName = getIntent().getStringExtra("fileName");
            fileUrl = getIntent().getStringExtra("fileUrl");
            emMessage = getIntent().getParcelableExtra("emMessage");
            // Message values override the extras: the local path and URL only when they are
            // non-null, the name always, even when it is null.
            if (emMessage != null) {
                FileMessage fileMessage = (FileMessage) emMessage.getContent();
                if (fileMessage.getLocalPath() != null)
                    filePath = fileMessage.getLocalPath().toString();
                fileName = fileMessage.getName();
                if (fileMessage.getFileUrl() != null)
                    fileUrl = fileMessage.getFileUrl().toString();
            }
            // isLocalExist is reached only with a non-empty filePath, which getLocalFile needs
            // because it calls startsWith on it.
            if (!TextUtils.isEmpty(filePath) && isLocalExist()) {
                displayFile();
            } else {
                startDownload();
            }

        }
    }

    // 文件在本地是否存在
    private boolean isLocalExist() {
        // Checks the file that getLocalFile picks, which may be the Downloads fallback rather than
        // filePath itself.
        File file = getLocalFile();
        return file.exists();
    }

    private File getLocalFile() {
        if (filePath.startsWith("file://"))
            filePath = filePath.substring("file://".length());
        File localFile = new File(filePath);
        // If the path does not exist, looks in the public Downloads directory under the bare name;
        // fileName docs/report.pdf gives Downloads/report.pdf. That file is returned even if it
        // does not exist either.
        if (!localFile.exists() && getLocalFileName() != null)
            localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getLocalFileName());
        return localFile;
    }

    // 只取文件名部分，不含目录
    private String getLocalFileName() {
        // A null name returns null, which makes getLocalFile skip the Downloads fallback.
        if (fileName == null) return null;
        return new File(fileName).getName();
    }

    private void displayFile() {
        tv_status.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        // This directory is handed to the reader as tempPath. mkdir creates a single level only,
        // and a failure is just logged; the open is still attempted.
        String bsReaderTemp = Environment.getExternalStorageDirectory() + "/educationfiletemp";
        File bsReaderTempFile = new File(bsReaderTemp);
        if (!bsReaderTempFile.exists()) {
            Logger.d("准备创建/storage/emulated/0/educationfiletemp！！");
            boolean mkdir = bsReaderTempFile.mkdir();
            if (!mkdir) {
                Logger.d("创建/storage/emulated/0/educationfiletemp失败！！！！！");
            }
        }
        // Resolved again so the reader opens the same file that isLocalExist checked, or the
        // freshly downloaded one.
        File localFile = getLocalFile();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", localFile.toString());
        bundle.putString("tempPath", bsReaderTemp);

        // preOpen receives the extension, and openFile runs only when it returns true; on false
        // nothing is shown and no message appears.
        boolean state = tbsReaderView.preOpen(getFileType(localFile.toString()), false);
        if (state) {
            tbsReaderView.openFile(bundle);
        }
    }

    /**
     * Returns the text after the last dot, so /sdcard/report.docx gives docx; a path with no dot
     * gives an empty string.
     */
    private String getFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        int lastIndexOfFlag = filePath.lastIndexOf('.');
        if (lastIndexOfFlag > -1) return filePath.substring(lastIndexOfFlag + 1);
        return "";
    }

    private void startDownload() {
        // Returns without touching any view when there is neither a message nor a URL.
        if (emMessage == null && TextUtils.isEmpty(fileUrl))
            return;
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        // A URL takes precedence, so a FileMessage that has a remote URL goes through the cache
        // and HTTP path, not the chat SDK.
        if (!TextUtils.isEmpty(fileUrl)) {
            validateCacheUrl();
        } else if (emMessage != null) {
            RongIM.getInstance().downloadMediaMessage(emMessage, new IRongCallback.IDownloadMediaMessageCallback() {
                @Override
                public void onSuccess(final Message message) {
                    // Callbacks are moved onto the UI thread before any view or field is touched.
                    FileReaderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (message.getContent() != null) {
                                FileMessage fileMessage = (FileMessage) message.getContent();
                                if (fileMessage != null && fileMessage.getLocalPath() != null) {
                                    // The downloaded path replaces filePath before it is
                                    // registered and displayed; if the content or local path is
                                    // missing, nothing happens.
                                    FileReaderActivity.this.filePath = fileMessage.getLocalPath().getPath();
                                    saveFileToDb();
                                    displayFile();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(Message message, final int i) {
                    FileReaderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK's progress value is passed to the bar unchanged.
                            FileReaderActivity.this.progressBar.setProgress(i);
                        }
                    });

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode e) {
                    // On failure only a toast appears; the progress bar and text stay visible.
                    showToast("文件下载失败");
                }

                @Override
                public void onCanceled(Message message) {

                }
            });
        } else {
            validateCacheUrl();
        }
    }

    private void validateCacheUrl() {
        // Asks the app-level cache whether this URL was downloaded before; the result is either a
        // stored path or empty.
        MyDroid.getsInstance().containsCacheFile(fileUrl, new RxUtils.OnRequestListener() {
            @Override
            public void onResultBack(Object data) {
                // A non-empty cached path is displayed directly, without an existence check; an
                // empty result falls through to the HTTP download.
                FileReaderActivity.this.filePath = StringUtils.toString(data);
                if (!TextUtils.isEmpty(filePath)) {
                    displayFile();
                } else
                    downloadByUrl();
            }

            @Override
            public Object doInBackground() {
                return null;
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void saveFileToDb() {
        // Records filePath as one row in the DATA column of the external MediaStore files table;
        // the returned URI and any failure are ignored.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Files.FileColumns.DATA, filePath);
        getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private void downloadByUrl() {
        // Saves into AppDroid.fileSdCardPath under the bare file name. The request is tagged with
        // this activity, so cancelTag in onBackPressed and onDestroy stops it.
        OkHttpUtils//
                .get()//
                .url(fileUrl)//
                .tag(this)//
                .build()//
                .execute(new FileCallBack(AppDroid.fileSdCardPath, getLocalFileName()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        FileReaderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("文件下载失败，请重新尝试");
                            }
                        });
                    }

                    @Override
                    public void inProgress(final float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        FileReaderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress arrives as a fraction and is scaled to percent, so
                                // 0.375 gives 38.
                                FileReaderActivity.this.progressBar.setProgress(Math.round(progress * 100));
                            }
                        });
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        FileReaderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null && response.exists()) {
                                    // On success the file is registered, then cached under its URL
                                    // so the next validateCacheUrl finds it, and finally
                                    // displayed.
                                    FileReaderActivity.this.filePath = response.getAbsolutePath();
                                    saveFileToDb();
                                    MyDroid.getsInstance().cacheDownloadFile(fileUrl, filePath);
                                    displayFile();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any HTTP download still tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader is stopped before any pending download is cancelled.
        if (tbsReaderView != null)
            tbsReaderView.onStop();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    public void onCallBackAction(Integer actionType, Object obj1, Object obj2) {

    }
}
