/*
 * Shows an app-update flow made of two dialogs, downloads the new APK and launches the system
 * installer for it. showDialog shows version and size; its confirm button opens
 * showDownLoadDialog, which binds the progress views to fields and calls download. download either
 * reuses an APK already in the download folder or fetches it with OkHttpUtils, and every outcome
 * is posted as a Message to mHandler, which updates those views on the handler's thread.
 * Completion stores downLoadfile and calls checkIsAndroidO, which either installs at once or first
 * asks for the unknown-sources permission.
 */
package com.android.baseline.framework.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.framework.logic.net.DownloadUtil;
import com.android.baseline.framework.logic.permissions.NeedPermission;
import com.android.baseline.framework.model.VersionInfo;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class UpdateVersionDialogView {
    private String packageName;
    private String appName;
    /**
     * Download-screen views. They are assigned only in showDownLoadDialog, and mHandler and the
     * click listeners use them, so that method must run before any download message is handled.
     */
    private View tv_download;
    private View tv_download_re;
    private Context mContext;
    private VersionInfo versionInfo;
    private TextView tvTitle;
    private View lineView;
    private TextView azTxt;
    private TextView progressTxt;
    private NumberProgressBar progressBar;

    /**
     * Last APK that mHandler reported as complete. It is set only by message 1 and read by the
     * install and retry paths.
     */
    private File downLoadfile = null;
    private static final String TAG = UpdateVersionDialogView.class.getSimpleName();

    /**
     * Optional callback; every call site checks it for null, so leaving it unset is allowed.
     */
    private OnUpdateListener onUpdateListener;

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * Receives the user's choice from the first dialog: startUpdate after the download dialog has
     * opened, and cancelUpdateCurrectVision when the cancel button is pressed.
     */
    public interface OnUpdateListener {
        void startUpdate();

        void cancelUpdateCurrectVision();
    }

    public UpdateVersionDialogView(Context context, VersionInfo versionInfo) {
        this.mContext = context;
        this.versionInfo = versionInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Builds the non-cancelable prompt showing version and size. The dialog is shown before its
     * content is set, so the alert's own layout is installed first and setContentView then
     * replaces it with the custom layout.
     */
    public void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Dialog width is 70% of the display width, for example 1080 px gives 756.
        attributes.width = (int) (display.getWidth() * 0.7);
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(R.layout.layout_update_version_dialog);
        TextView update_v = window.findViewById(R.id.verson_update_v);
        TextView update_size = window.findViewById(R.id.verson_update_size);
        TextView update_one = window.findViewById(R.id.verson_update);
        TextView update_cancle = window.findViewById(R.id.tv_cancel);
        LinearLayout ll_verson_cancle = window.findViewById(R.id.ll_verson_cancle);
        ll_verson_cancle.setVisibility(View.GONE);
        update_v.setText("最新版本：" + versionInfo.getAppVersion());
        update_size.setText("最新版大小：" + versionInfo.getAppSize());
        // When getAutoUpdate is "1" the cancel button is hidden. The dialog also ignores back
        // presses and outside touches, so the user can only start the update.
        update_cancle.setVisibility(
                versionInfo.getAutoUpdate().equals("1") ? View.GONE : View.VISIBLE);
        update_one.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDownLoadDialog(versionInfo);
                        dialog.dismiss();
                        if (onUpdateListener != null) {
                            onUpdateListener.startUpdate();
                        }
                    }
                });
        update_cancle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onUpdateListener != null) {
                            onUpdateListener.cancelUpdateCurrectVision();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Opens the download dialog at 90% of screen width, hides the install, retry and download
     * actions until a result arrives, and starts downloading immediately at the end.
     */
    protected void showDownLoadDialog(final VersionInfo versionInfo) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        attributes.width = (int) (display.getWidth() * 0.9);
        window.setAttributes(attributes);
        window.setContentView(R.layout.layout_download_dialog);

        tv_download_re = window.findViewById(R.id.tv_download_re);
        tv_download = window.findViewById(R.id.tv_download);
        tvTitle = window.findViewById(R.id.file_name);
        lineView = window.findViewById(R.id.line_view);
        azTxt = window.findViewById(R.id.an_zhuang_view);
        progressTxt = window.findViewById(R.id.progress_txt);
        progressBar = window.findViewById(R.id.progressBar_id);
        lineView.setVisibility(View.INVISIBLE);
        azTxt.setVisibility(View.INVISIBLE);
        tv_download_re.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        // A name set earlier with setAppName wins. Otherwise the name DownloadUtil derives from
        // the download URL is used, which message 1 later shows in the title.
        if (TextUtils.isEmpty(appName)) appName = DownloadUtil.getNameFromUrl(versionInfo.getAppDownloadURL());
        tvTitle.setText("小舟同学新版本：" + versionInfo.getAppVersion());
        tvTitle.setVisibility(View.VISIBLE);

        // The install label re-posts message 1 with the stored file, which runs the install check
        // again. If the file has gone missing, it swaps to the plain download button instead.
        azTxt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downLoadfile != null && downLoadfile.exists()) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = downLoadfile;
                            mHandler.sendMessage(msg);
                        } else {
                            tvTitle.setText("文件不存在，请重新下载");
                            tv_download.setVisibility(View.VISIBLE);
                            azTxt.setVisibility(View.GONE);
                        }
                    }
                });

        // Deleting the cached APK first matters: download() treats an existing file as finished
        // and would skip the network. Any request still tagged TAG is cancelled before a fresh one
        // starts.
        tv_download_re.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downLoadfile != null && downLoadfile.exists()) {
                            downLoadfile.delete();
                        }

                        tvTitle.setText("小舟同学新版本：" + versionInfo.getAppVersion());
                        OkHttpUtils.getInstance().cancelTag(TAG);
                        download(versionInfo);
                    }
                });
        // Reached after the install label found no file; it cancels any tagged request and
        // downloads again without deleting anything.
        tv_download.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvTitle.setText("小舟同学新版本：" + versionInfo.getAppVersion());
                        OkHttpUtils.getInstance().cancelTag(TAG);
                        download(versionInfo);
                    }
                });
        download(versionInfo);
    }

    /**
     * The annotation lists the storage permissions and the rationale text this download needs,
     * because the APK is written to external storage.
     */
    @NeedPermission(permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}
            , rationalMessage = "调用手机内部存储权限")
    protected void download(VersionInfo versionInfo) {
        // The APK goes to a folder named "jyappdownload" under external storage, which is created
        // with any missing parents.
        String path_dir = Environment.getExternalStorageDirectory() + File.separator + "jyappdownload";
        File fileDir = new File(path_dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // The file name is the URL's name without its last extension plus the version with dots
        // turned into underscores. For example "app.apk" with version "2.1.0" gives
        // "app2_1_0.apk". The URL name must contain a dot, or substring(0, -1) throws.
        String nameFromUrl = DownloadUtil.getNameFromUrl(versionInfo.getAppDownloadURL());
        String startStr = nameFromUrl.substring(0, nameFromUrl.lastIndexOf("."));
        String appVersion = versionInfo.getAppVersion();
        if (!TextUtils.isEmpty(appVersion)) {
            appVersion = appVersion.replace(".", "_");
        }
        String fileName = startStr + appVersion + ".apk";
        File file = new File(fileDir.getAbsolutePath(), fileName);

        // A file with this name is taken as a complete earlier download and is reported through
        // message 1 without any network request.
        if (file.exists()) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = file;
            mHandler.sendMessage(msg);
        } else {
            // The request is tagged TAG so the retry buttons can cancel it, and the connect, write
            // and read timeouts are each 10 seconds.
            OkHttpUtils.get()
                    .url(versionInfo.getAppDownloadURL())
                    .tag(TAG)
                    .build()
                    .connTimeOut(10 * 1000)
                    .writeTimeOut(10 * 1000)
                    .readTimeOut(10 * 1000)
                    .execute(
                            new FileCallBack(fileDir.getAbsolutePath(), fileName) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    // Removes the partial file at the target path so the next
                                    // attempt does not mistake it for a finished download through
                                    // the exists() check above.
                                    file.delete();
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
                                    // Progress arrives as a fraction and is turned into a whole
                                    // percent for arg1, for example 0.456 gives 46.
                                    msg.arg1 = Math.round(progress * 100);
                                    mHandler.sendMessage(msg);
                                }

                                @Override
                                public void onResponse(File file, int id) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = file;
                                    mHandler.sendMessage(msg);
                                }
                            });
        }
    }

    /**
     * Message protocol: 1 means the APK is ready (obj is the File), 2 is progress (arg1 is the
     * percent), and -1 is failure (obj is the text to show). The no-argument Handler binds to the
     * Looper of the thread that creates this object, so the object must be built on the UI thread
     * for these view updates to work.
     */
    Handler mHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // The file is stored before checkIsAndroidO runs, because that method
                            // and installAPk read this field.
                            downLoadfile = (File) msg.obj;
                            lineView.setVisibility(View.VISIBLE);
                            azTxt.setVisibility(View.VISIBLE);
                            tv_download_re.setVisibility(View.VISIBLE);
                            tv_download.setVisibility(View.GONE);
                            progressTxt.setText("100%");
                            progressBar.setProgress(100);
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText(appName + " 版本：" + versionInfo.getAppVersion());
                            checkIsAndroidO();
                            break;
                        case 2:
                            // All action buttons stay hidden while progress messages keep
                            // arriving.
                            lineView.setVisibility(View.GONE);
                            tv_download.setVisibility(View.GONE);
                            azTxt.setVisibility(View.GONE);
                            tv_download_re.setVisibility(View.GONE);
                            int progress = msg.arg1;
                            progressBar.setProgress(progress);
                            progressTxt.setText(progress + "%");
                            break;
                        case -1:
                            String str = (String) msg.obj;
                            tvTitle.setText(str);
                            // Any APK from an earlier completed download is deleted, so a later
                            // retry cannot reuse it.
                            if (downLoadfile != null && downLoadfile.exists()) {
                                downLoadfile.delete();
                            }

                            lineView.setVisibility(View.VISIBLE);
                            tv_download.setVisibility(View.GONE);
                            azTxt.setVisibility(View.GONE);
                            tv_download_re.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            };

    /**
     * Request code passed with the install-permission request; the result reaches the current
     * activity's onRequestPermissionsResult under this code.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 2018;

    /**
     * From Android O on, installing needs the unknown-sources grant. If the grant is present,
     * installation starts at once. If not, permission is requested from the activity that
     * AppDroid's uiStateHelper reports as current, and the install is not retried here.
     */
    public void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = mContext.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                installAPk(mContext, downLoadfile);
            } else {
                //请求安装未知应用来源的权限
                Activity currentActivity = AppDroid.getInstance().
                        uiStateHelper.getCurrentActivity().get();
                ActivityCompat.requestPermissions(currentActivity,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            installAPk(mContext, downLoadfile);
        }
    }

    /**
     * Shows a dialog that can't be dismissed, whose confirm button opens the system
     * unknown-sources settings page for this package. The outcome returns to the given activity's
     * onActivityResult with reqCode. negativeText(null) leaves no way out except confirming.
     */
    public void startApkInstallActivity(final Activity activity, final int reqCode) {
        getDialogCtrlView(mContext, false)
                .getBuilder()
                .content("安装应用需要打开未知来源权限，请去设置中开启权限")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivityForResult(intent, reqCode);
                    }
                })
                .negativeText(null)
                .show();
    }


    /**
     * Shared MaterialDialog style: centered title and colors taken from app resources. The single
     * flag controls both back-press and outside-touch cancelling.
     */
    public static MaterialDialog getDialogCtrlView(Context mContext, boolean cancelable) {
        return new MaterialDialog.Builder(mContext)
                        .cancelable(cancelable)
                        .canceledOnTouchOutside(cancelable)
                        .titleGravity(GravityEnum.CENTER)
                        .contentColor(mContext.getResources().getColor(R.color.main_label_color))
                        .positiveColor(
                                mContext.getResources().getColorStateList(R.color.main_text_blue_color))
                        .negativeColor(mContext.getResources().getColor(R.color.main_hint_color))
                        .backgroundColor(mContext.getResources().getColor(R.color.white))
                        .build();
    }


    public File getDownLoadfile() {
        return downLoadfile;
    }

    /**
     * Starts the installer with the intent built below. The intent carries FLAG_ACTIVITY_NEW_TASK,
     * so a non-activity context can start it.
     */
    public void installAPk(Context mContext, File downLoadfile) {
        Intent apkInStallIntent = getApkInStallIntent(mContext, downLoadfile);
        mContext.startActivity(apkInStallIntent);
    }

    public Intent getApkInStallIntent(Context mContext, File downLoadfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if ((android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M)) {
            uri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".update.provider",
                    downLoadfile);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = getApkUri(downLoadfile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }


    public Uri getApkUri(File file) {
        Log.d(TAG, file.toString());
        try {
            String[] command = new String[]{"chmod", "777", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException ignored) {
        }
        Uri uri = Uri.fromFile(file);
        Log.d(TAG, uri.toString());
        return uri;
    }
}
