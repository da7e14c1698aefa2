/*
 * Runs the launch gate. It fixes the font scale and sets up the chat message handler. On each
 * resume it either shows the privacy dialog, or requests the phone-state and storage permissions
 * and schedules navigation after two seconds. Consent is held in isPrivacy only for this instance,
 * while the guide-seen flag kept by MyDroid skips the dialog on later launches. isAlert and
 * isExecute stop the dialog and the navigation from being set up twice.
 */
package com.rd.buildeducationxzteacher.ui.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.android.baseline.AppDroid;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.dialog.PrivacyDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxzteacher.ChatHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsResultAction;

public class SplashActivity extends MyBaseActicity {

    // 延时2秒
    private static final int ANIM_TIME = 2000;

    private PrivacyDialog privacyDialog;

    //动态权限
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //是否同意协议
    private boolean isPrivacy = false;
    //跳转是否还未安排(避免多次onResume重复跳转)
    private boolean isExecute = true;
    //是否还需弹出隐私政策
    private boolean isAlert = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //固定字体缩放比例
        initFontSize();

        // The font scale was fixed just before this, so the layout is inflated at scale 1.0.
        setContentView(R.layout.activity_splash);

        //初始化聊天消息处理
        ChatHelper.getInstance().initHandler(this.getMainLooper());

        if (AppDroid.getInstance().isDebug()) {
            APKUtil.saveTargetUrl(true);
        }
        //设置状态栏黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Navigation is scheduled here directly after the permission request, so it goes ahead
        // even when a permission is denied, because onDenied does nothing.
        if (MyDroid.getsInstance().isGuidesSkip() || isPrivacy) {
            //Android6.0权限动态申请
            requestPermissions();

            if (isExecute) {
                openMainPage();
                isExecute = false;
            }
        } else {
            // isAlert stops the dialog from being built again when onResume repeats. After onAgree
            // the navigation is scheduled once the permissions are held: at once when they already
            // are, otherwise on the onResume that follows the permission prompt.
            if (isAlert) {
                //弹出隐私政策
                setPrivacyDialog();
            }
        }

    }

    //Android6.0权限动态申请
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().
                requestPermissionsIfNecessaryForResult(this,
                        permissions, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // Both onGranted and onResume can reach this point. Whichever runs
                                // first clears isExecute, so gotoActivity is scheduled only once.
                                if (isExecute) {
                                    openMainPage();
                                    isExecute = false;
                                }
                            }
                            @Override
                            public void onDenied(String permission) {
                            }
                        });
    }

    //固定字体缩放比例
    private void initFontSize() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Ignores the system font size setting for this activity's resources.
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets PermissionsManager call the onGranted or onDenied callback
        // registered in requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * @describe 隐私政策设置
     */
    private void setPrivacyDialog() {
        //关闭AlertDialog
        isAlert = false;

        // isAlert is cleared before the dialog is built. A repeated onResume while the dialog is
        // open, such as after returning from a policy preview, then does not build a second one.
        privacyDialog = new PrivacyDialog(this).builder("\u5c0f\u821f\u540c\u5b66\u6559\u5e08\u7aef");
        privacyDialog.showDialog();

        privacyDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {

            @Override
            public void onDisagree() {

                // Declining closes the splash without navigating. Nothing is saved, so the dialog
                // appears again on the next launch.
                finish();
            }

            @Override
            public void onAgree() {
                // With isPrivacy set, later onResume calls take the permission-and-navigate
                // branch.
                isPrivacy = true;
                privacyDialog.dismiss();

                //Android6.0权限动态申请
                requestPermissions();
            }

            @Override
            public void onPrivacyPreview() {

                Intent intent = new Intent(SplashActivity.this, PureWebViewActivity.class)
                        .putExtra("loadURL", "https://pc.school-app.example/html/privacyPointForTeacher.html");
                startActivity(intent);
            }

            @Override
            public void onServicePreview() {

                Intent intent = new Intent(SplashActivity.this, PureWebViewActivity.class)
                        .putExtra("loadURL", "https://pc.school-app.example/html/ServiceAgreementForTeacher.html");
                startActivity(intent);
            }
        });
    }


    private void openMainPage() {
        // gotoActivity runs ANIM_TIME, 2000 ms, after this call, on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                gotoActivity();
            }
        }, ANIM_TIME);
    }

    private void gotoActivity() {

        // 登录引导页
        if (!MyDroid.getsInstance().isGuidesSkip()) {
            // The guide flag is read again at navigation time, so a first run that has just given
            // consent goes to GuidesActivity. finish() in both branches stops the back button from
            // returning to the splash.
            Intent intent = new Intent(this, GuidesActivity.class);
            startActivity(intent);

            finish();
        } else {//登录
            Intent mainIntent = new Intent(this, LoginActivity.class);
            startActivity(mainIntent);

            finish();
        }
    }
}
