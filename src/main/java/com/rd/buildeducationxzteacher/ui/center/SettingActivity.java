/*
 * Settings screen for a teacher account. A single click handler routes each row to an action:
 * opening password, phone and notification screens, clearing the cache, clearing bank card data,
 * logging out, deleting the account, checking for an app update, or opening the system app
 * settings. Server-backed actions show a progress indicator and call one of three registered logic
 * objects; each answer comes back later through onResponse, keyed by a request id, which hides the
 * progress and hands the message to a result method. The pay password status fetched at start
 * decides where the pay password row leads. Logout and account deletion both end in getResultData,
 * which drops the stored login and returns to the login screen.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileDownloadUtils;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.SwitchRoleEven;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.AuthenticationActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.SetPayPassWordActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.ui.view.AlertView;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowSelectRoleView;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MyUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:设置
 */
public class SettingActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Passed as the "jFrom" extra by jumpActivity: 1 when the pay password row is tapped and a pay
     * password already exists, 2 when the reset pay password row is tapped.
     */
    public static int SETTING_SZ_PWD_FROM = 1;
    public static int SETTING_CZ_PWD_FROM = 2;
    private RelativeLayout changePhoneRl;
    private RelativeLayout messagePromtRl;
    private RelativeLayout updatePwdRl;
    private RelativeLayout settingAppRl;
    private Button exitBtn;
    private RelativeLayout clearRl;
    private View mSelectRoleView;
    private PopupWindowSelectRoleView popupWindowSelectRoleView;
    private CenterLogic centerLogic;
    private BankLogic bankLogic;
    private String selectClassName;
    /**
     * Starts empty, not null, so showSelectRoleDialog can test its size directly;
     * getResultRoleData replaces it only with a non-empty server list.
     */
    private List<SchoolInfo> schoolInfoList = new ArrayList<>();
    private TextView clearTv;
    /**
     * Set to true after a confirmed cache clear; from then on, for this activity instance, the
     * clear row only shows a toast and never asks again.
     */
    private boolean clearData;
    /**
     * Null until the payPasswordStatus response succeeds; only the value "1" sends the pay
     * password row to authentication, anything else (including null) opens the set-password
     * screen.
     */
    private String payPasswordStatus;
    /**
     * Shared by both update flows (updateVersion and appUpdateVersion), together with
     * progressDialog below.
     */
    private FileDownloadUtils fileDownloadUtils;
    private ProgressDialog progressDialog;
    private HomeLogic homeLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);

        // registLogic returns the base type, hence the casts; answers to calls on these three
        // objects are handled in onResponse under the matching R.id keys.
        centerLogic = (CenterLogic) this.registLogic(new CenterLogic(this, this));
        bankLogic = (BankLogic) this.registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) this.registLogic(new HomeLogic(this,this));
        // Order matters: the logics must exist before initData calls bankLogic, and initView must
        // run before initData writes into clearTv.
        initView();
        initData();
        initProgressDialog();
    }

    private void initView() {
        this.setTitleBar(true, R.string.fragment_my_setting, false);
        // Created here, but it only starts work when a download is confirmed in one of the update
        // dialogs.
        fileDownloadUtils = new FileDownloadUtils(this);
        updatePwdRl = (RelativeLayout) findViewById(R.id.activity_setting_update_pwd_rl);
        changePhoneRl = (RelativeLayout) findViewById(R.id.activity_setting_change_phone_rl);
        messagePromtRl = (RelativeLayout) findViewById(R.id.activity_setting_message_promt_rl);
        clearRl = (RelativeLayout) findViewById(R.id.activity_setting_clear_rl);
        exitBtn = (Button) findViewById(R.id.activity_setting_exit_btn);
        clearTv = (TextView) findViewById(R.id.activity_setting_clear_iv);
        settingAppRl = (RelativeLayout) findViewById(R.id.setting_app_rl);

        updatePwdRl.setOnClickListener(this);
        changePhoneRl.setOnClickListener(this);
        messagePromtRl.setOnClickListener(this);
        clearRl.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        findViewById(R.id.rl_update_app).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.rl_service_agreement).setOnClickListener(this);
        findViewById(R.id.activity_setting_pay_password_rl).setOnClickListener(this);
        findViewById(R.id.activity_setting_pay_password_rl).setOnClickListener(this);
        findViewById(R.id.activity_setting_reset_pay_password_rl).setOnClickListener(this);
        findViewById(R.id.activity_setting_reset_clear_card_msg_rl).setOnClickListener(this);
        findViewById(R.id.rl_delete_account).setOnClickListener(this);

        // The version row is forced visible and filled with the installed version name from
        // APKUtil.
        findViewById(R.id.rl_version_name).setVisibility(View.VISIBLE);

        ((TextView)findViewById(R.id.tv_version)).setText(APKUtil.getVerName(this));

        settingAppRl.setOnClickListener(this);
    }

    private void initProgressDialog() {
        // Built once and reused: downStart shows it, downloadProgress moves the bar,
        // downloadFinish or downloadFailure dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("小舟同学教师端下载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
        progressDialog.setProgress(0);// 设置进度条的初始进度为0
    }

    private void initSelectRoleView() {
        // initRoleDialog reads mSelectRoleView, so this inflation has to happen before any popup
        // is built; the cancel view's clicks go to onClick under depart_cancel_tv.
        mSelectRoleView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_select_depart_layout, null, false); // 引入弹窗布局
        mSelectRoleView.findViewById(R.id.depart_cancel_tv)
                .setOnClickListener(this);
        ListView departListView = (ListView) mSelectRoleView
                .findViewById(R.id.select_depart_list);

        /* 为弹出框的条目添加监听器 */
        departListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position indexes schoolInfoList, the same list handed to the popup in
                        // initRoleDialog, so rows and entries line up while that list is
                        // unchanged.
                        SchoolInfo info = schoolInfoList
                                .get(position);
                        if (null != info) {
                            selectClassName = info.getClassName();
                            switchRole(info);
                        }
                        // The popup is closed after every tap, whether or not the entry was null
                        // and a switch was sent.
                        if (popupWindowSelectRoleView != null) {
                            if (popupWindowSelectRoleView.isShowing()) {
                                popupWindowSelectRoleView.dismiss();
                            }
                        }
                    }
                });
    }

    private void initData() {
        // Cache size is shown right away; the pay password status request is asynchronous and its
        // answer is stored in onResponse, so an early tap on the pay password row sees null.
        clearTv.setText(APKUtil.caculateCacheSize(this.getApplicationContext()));
        bankLogic.payPasswordStatus();
    }

    @Override
    public void onClick(View v) {
        // Null views and taps that MyUtil.isFastClick reports as rapid repeats are dropped before
        // any action runs.
        if (null == v || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // 修改登录密码
            case R.id.activity_setting_update_pwd_rl:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.rl_delete_account:
                // Deletion takes two steps: this confirmation, then a password prompt in
                // checkPassword. In every AlertDialogUtils.show call here, the first listener only
                // dismisses and the second carries out the action.
                AlertDialogUtils.show(mActivity, "",
                        "此操作将删除所有账号信息，且不可撤销，是否确定注销账号？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                checkPassword();
                            }
                        });
                break;
            // 消息提示与免打扰
            case R.id.activity_setting_message_promt_rl:
                startActivity(new Intent(this, MessagePromtActivity.class));
                break;
            // 清除缓存
            case R.id.activity_setting_clear_rl:
                // With a cache size of zero the user only gets a toast and no confirmation dialog
                // appears.
                if (0 == APKUtil.getCacheSize(this.getApplicationContext())) {
                    this.showToast(R.string.no_cache);
                    return;
                }
                if (!clearData) {
                    AlertDialogUtils.show(mActivity,
                            "",
                            this.getResources().getString(R.string.confirm_clear_data),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After clearing, the label is recomputed from the new cache
                                    // size and clearData is set, so later taps take the else
                                    // branch.
                                    APKUtil.clearAppCache(SettingActivity.this.getApplicationContext());
                                    clearData = true;
                                    clearTv.setText(APKUtil.caculateCacheSize(SettingActivity.this.getApplicationContext()));
                                    showToast(R.string.cleard_success);
                                }
                            });

                } else {
                    this.showToast(R.string.cleard_data);
                }
                break;
            // 修改绑定手机号
            case R.id.activity_setting_change_phone_rl:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            // cancel
            case R.id.depart_cancel_tv:
                // Reached only from the popup's cancel view, which initSelectRoleView wires up;
                // popupWindowSelectRoleView is assigned in initRoleDialog.
                popupWindowSelectRoleView.dismiss();
                break;
            // logout
            case R.id.activity_setting_exit_btn:
                AlertDialogUtils.show(mActivity,
                        "",
                        "是否确定退出登录？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // userExit signs out of RongIM first, then runs the server logout
                                // or the local logout.
                                userExit();
                            }
                        });
                break;
            case R.id.activity_setting_pay_password_rl:
                // Example: status "1" opens authentication with SETTING_SZ_PWD_FROM (1); status
                // "0" or a response that has not arrived yet opens SetPayPassWordActivity with
                // isResetPassWord false.
                if (!TextUtils.isEmpty(payPasswordStatus)
                        && "1".equals(payPasswordStatus)) {
                    jumpActivity(SETTING_SZ_PWD_FROM);
                } else {
                    jumpSetPayPassWordActivity(false);
                }
                break;
            case R.id.activity_setting_reset_pay_password_rl:
                // Reset always goes through authentication with SETTING_CZ_PWD_FROM (2), whatever
                // the stored status.
                jumpActivity(SETTING_CZ_PWD_FROM);
                break;
            case R.id.activity_setting_reset_clear_card_msg_rl:
                AlertDialogUtils.show(mActivity,
                        "",
                        "是否清空您的银行卡信息？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clearBankInfo does nothing unless a user is logged in; the
                                // outcome is shown as a toast in onResponse.
                                clearBankInfo();
                            }
                        });
                break;
            case R.id.rl_privacy:
                // Both legal pages open in PureWebViewActivity, which receives its page through
                // the "loadURL" extra.
                startActivity(new Intent(this,PureWebViewActivity.class).putExtra("loadURL","https://pc.school-app.example/html/privacyPointForTeacher.html"));
                break;
            case R.id.rl_service_agreement:
                startActivity(new Intent(this,PureWebViewActivity.class).putExtra("loadURL","https://pc.school-app.example/html/ServiceAgreementForTeacher.html"));
                break;
            case R.id.rl_update_app:
                // The answer arrives under R.id.appUpdate and is handled by appUpdateVersion.
                appUpdate();
                break;
            case R.id.setting_app_rl:
                // The "package:" URI names this app, so the system opens this app's details page,
                // where permissions and notifications can be changed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getApplication().getPackageName()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void checkPassword() {
        // First listener cancels the prompt; the second receives the typed password, and an empty
        // one only shows a toast, so no request is sent.
        AlertDialogUtils.checkPassword(mActivity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String password, TextView showTV) {
                        if (TextUtils.isEmpty(password)) {
                            showToast("请输入密码");
                            return;
                        }
                        deleteAccount(password);
                    }
                });
    }

    private void deleteAccount(String password) {
        // The result arrives under R.id.deleteAccount; only a successful result logs the user out
        // locally.
        showProgress(getString(R.string.loading_text));
        homeLogic.deleteAccount(password);
    }

    private void appUpdate() {
        showProgress(getString(R.string.loading_text));
        homeLogic.appUpdate();
    }

    private void clearBankInfo() {
        // When no user is logged in, nothing happens and no progress indicator is shown.
        if (MyDroid.getsInstance().isLogined()) {
            showProgress(getString(R.string.loading_text));
            centerLogic.clearBankInfo(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),true);
        }
    }

    private void jumpSetPayPassWordActivity(boolean b) {
        // The boolean becomes the "isResetPassWord" extra; the only caller here passes false.
        Intent intent = new Intent(this, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", b);
        startActivity(intent);
    }

    private void jumpActivity(int settingFrom) {
        // Relies on getUserInfo returning a user; if the stored phone fails MyUtil.isMobileNO, the
        // tap does nothing.
        String phone = MyDroid.getsInstance().getUserInfo().getUserPhone();
        if (MyUtil.isMobileNO(phone)) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("type", "resetPassword");
            intent.putExtra("jFrom", settingFrom);
            startActivity(intent);
        }
    }

    /**
     * 显示选择角色的弹窗
     */
    private void showSelectRoleDialog() {
        // A cached list shows the popup at once. Otherwise the list is fetched and
        // getResultRoleData stores it and calls back here. Example: empty list → request → 3
        // entries returned → size 3 → initRoleDialog; an empty answer leaves the list empty and
        // shows nothing, so there is no loop.
        if (schoolInfoList.size() > 0) {
            initRoleDialog();
        } else {
            if (MyDroid.getsInstance().getUserInfo() != null) {
                showProgress(getString(R.string.loading_text));
                centerLogic.switchUserRoleList(MyDroid.getsInstance().getUserInfo().getUserID(),false);
            }
        }
    }

    private void initRoleDialog() {
        try {
            // A new popup is built on every show from the current schoolInfoList, so a replaced
            // list is picked up the next time.
            popupWindowSelectRoleView = new PopupWindowSelectRoleView(this, mSelectRoleView, -1, -1, true, schoolInfoList);
            mSelectRoleView.startAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.push_bottom_in));
            popupWindowSelectRoleView.showAtLocation((View) mSelectRoleView.findViewById(R.id.ll_depart_parent_layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置选择角色弹窗显示的位置
            popupWindowSelectRoleView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindowSelectRoleView.dismiss();
                }
            });
        } catch (Exception e) {
            // Any exception while building or showing the popup is only printed; the popup then
            // does not appear and the screen stays usable.
            e.printStackTrace();
        }
    }

    /**
     * 切换角色，获取数据
     * @param info
     */
    private void switchRole(SchoolInfo info) {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            if (info != null){
                // The chosen role id is stored globally before the request, so it keeps that id
                // even when the switch request fails.
                MyDroid.swicthRoleId = info.getuRoleID();
                showProgress(getString(R.string.loading_text));
                centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(),info.getuRoleID());
            }
        }
    }

    @Override
    public void onResponse(Message msg) {
        // The base class sees the message first; the cases below then hide progress and dispatch
        // by request id.
        super.onResponse(msg);

        switch (msg.what) {
            // getResultData runs whatever the server answered, so the user is logged out locally
            // even if the logout call failed.
            case R.id.userLogout:
                this.hideProgress();
                getResultData(msg);
                break;
            case R.id.switchUserRoleList:
                this.hideProgress();
                getResultRoleData(msg);
                break;
            case R.id.switchRole:
                this.hideProgress();
                getResultSwitchRoleData(msg);
                break;
            case R.id.payPasswordStatus:
                // No hideProgress here because initData starts this request without a progress
                // indicator; on failure payPasswordStatus keeps its old value.
                if (checkResponse(msg)) {
                    InfoResult lResult = (InfoResult) msg.obj;
                    PayPasswordStatusInfo payPasswordStatusInfo = (PayPasswordStatusInfo) lResult
                            .getData();
                    payPasswordStatus = payPasswordStatusInfo
                            .getPayPasswordStatus();
                }
                break;
            // The progress indicator is hidden in both outcomes, and the user gets a toast either
            // way.
            case R.id.clearBankInfo:
                this.hideProgress();
                if (checkResponse(msg)) {
                    showToast("您的银行卡信息已清空");
                }else {
                    showToast("您的银行卡信息清空失败");
                }
                break;
            // checkVersion and appUpdate both return VersionInfo but decide differently: for
            // autoUpdate "2", updateVersion reports up to date while appUpdateVersion offers a
            // download.
            case R.id.checkVersion:
                this.hideProgress();
                if (checkResponse(msg)) {
                    updateVersion(msg);
                }
                break;
            // On success the cache is cleared and then the same local logout as userLogout runs;
            // on failure the user stays logged in.
            case R.id.deleteAccount:
                this.hideProgress();
                if (checkResponse(msg)) {
                    showToast("您的账号已注销");
                    APKUtil.clearAppCache(this.getApplicationContext());
                    getResultData(msg);
                }
                break;
            case R.id.appUpdate:
                this.hideProgress();
                if (checkResponse(msg)) {
                    appUpdateVersion(msg);
                }
                break;
        }
    }

    /**
     * Offers a download only when autoUpdate is exactly "1", using the manual download URL; any
     * other value reports the current version. A null VersionInfo does nothing.
     */
    private void updateVersion(Message msg) {
        InfoResult result = (InfoResult)msg.obj;
        VersionInfo versionInfo = (VersionInfo) result.getData();
        if (versionInfo != null){
            if (versionInfo.getAutoUpdate().equals("1")){
                AlertDialogUtils.show(mActivity,
                        "",
                        "是否下载最新版本？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = versionInfo.getAppManualDownloadURL();

                                // The download target is AppDroid.apkSdCardPath plus a fixed file
                                // name; downloadFinish installs from the same path and name, so
                                // the two must stay identical.
                                fileDownloadUtils.startDownload(url,AppDroid.apkSdCardPath,"qinglanhome_parent.apk");

                                fileDownloadUtils.setOnProgressListener(new FileDownloadUtils.OnProgressListener() {
                                    @Override
                                    public void downStart() {
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void downloadProgress(int progress) {
                                        progressDialog.setProgress(progress);
                                    }

                                    @Override
                                    public void downloadFinish() {
                                        progressDialog.dismiss();
                                        APKUtil.installApk(SettingActivity.this, AppDroid.apkSdCardPath + "qinglanhome_parent.apk");
                                    }

                                    @Override
                                    public void downloadFailure() {
                                        progressDialog.dismiss();
                                        // On failure the dialog is closed and no install is
                                        // attempted.
                                        showToast("下载失败，请联系技术人员解决");
                                    }
                                });
                            }
                        });
            }else {
                showToast("当前已经是最新版本");
            }
        }
    }

    /**
     * Reports up to date only when autoUpdate is exactly "0"; every other value offers a download
     * from the regular download URL instead of the manual one.
     */
    private void appUpdateVersion(Message msg) {
        InfoResult result = (InfoResult)msg.obj;
        VersionInfo versionInfo = (VersionInfo) result.getData();
        if (versionInfo != null){
            if (versionInfo.getAutoUpdate().equals("0")){
                showToast("当前已经是最新版本");
            }else {
                AlertDialogUtils.show(mActivity,
                        "",
                        "是否下载最新版本？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike updateVersion, this flow uses getAppDownloadURL; the
                                // download path, file name and listener handling are otherwise the
                                // same.
                                String url = versionInfo.getAppDownloadURL();
                                fileDownloadUtils.startDownload(url,AppDroid.apkSdCardPath,"qinglanhome_parent.apk");
                                fileDownloadUtils.setOnProgressListener(new FileDownloadUtils.OnProgressListener() {
                                    @Override
                                    public void downStart() {
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void downloadProgress(int progress) {
                                        progressDialog.setProgress(progress);
                                    }

                                    @Override
                                    public void downloadFinish() {
                                        progressDialog.dismiss();
                                        APKUtil.installApk(SettingActivity.this, AppDroid.apkSdCardPath + "qinglanhome_parent.apk");
                                    }

                                    @Override
                                    public void downloadFailure() {
                                        progressDialog.dismiss();
                                        showToast("下载失败，请联系技术人员解决");
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * 退出登录
     */
    private void userExit() {
        // Signs out of RongIM before the server logout, so this happens even when no app login
        // exists.
        RongIM.getInstance().logout();
        resultExit();
    }

    /**
     * 退出登录
     */
    private void resultExit() {
        // When logged in, the server is told and onResponse finishes the logout under
        // R.id.userLogout; otherwise the local logout runs directly with a null message.
        if (MyDroid.getsInstance().isLogined()) {
            showProgress(this.getString(R.string.loading_text));
            centerLogic.userLogout(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole());
        } else {
            getResultData(null);
        }
    }

    /**
     * 退出登录结果处理
     */
    private void getResultData(Message msg) {
        // msg is not read, so the null passed by resultExit is fine. Class info and the saved
        // login are cleared, MainManageActivity is finished, the login screen starts as a single
        // task, and this screen closes.
        MyDroid.getsInstance().clearCurrentClassInfo();
        MyDroid.getsInstance().saveLoginUser(null);
        // 添加新的登录之前关闭之前所有的页面
        AppDroid.getInstance().uiStateHelper.finishActivity(MainManageActivity.class);
        IntentUtil.startSingleTaskActivity(this, LoginActivity.class);
        finish();
    }

    /**
     * 获取数据 切换角色
     *
     * @param msg
     */
    private void getResultRoleData(Message msg) {
        // Only a successful, non-empty list replaces schoolInfoList and reopens the popup; an
        // empty or failed answer changes nothing.
        if (checkResponse(msg)) {
            InfoResult lResult = (InfoResult) msg.obj;
            if (lResult.getData() != null && ((List) lResult.getData()).size() > 0) {
                schoolInfoList = (List<SchoolInfo>) lResult.getData();
                showSelectRoleDialog();
            }
        }
    }

    /**
     * 获取数据 切换角色
     * @param msg
     */
    private void getResultSwitchRoleData(Message msg) {
        if (checkResponse(msg)){
            // The current class is cleared so it no longer carries over from the old role; the
            // event with code 998 tells subscribers about the switch before this screen closes.
            MyDroid.getsInstance().setCurrentClassInfo(null);

            EventBus.getDefault().post(new SwitchRoleEven(998));

            finish();
        }
    }

    private void checkAppVersion() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in afterSetContentView, so the bus no longer holds this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
