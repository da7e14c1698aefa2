/*
 * Login screen. On creation it clears the launcher badge, registers itself with the ui state
 * helper, starts a version check and subscribes to EventBus. It then either logs in from the
 * stored PHONE and PWD values or, if a user is already logged in, opens the main activity. Manual
 * login checks the phone and a password of at least six characters. Login and version results
 * arrive in onDataEven. Three error 30003 replies clear the password and show LoginErrorDialog.
 * The update dialog kept from updateVersion is used later to finish installing.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.util.APKUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.SettingProblemActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxzteacher.ui.user.dialog.LoginErrorDialog;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.Storage;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsResultAction;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:登录
 */
@Route(path = "/ui/user/loginactivity")
public class LoginActivity extends MyBaseActicity implements View.OnClickListener {

    public static final String TAG = "LoginActivity";

    private EditText account;
    private EditText password;
    private TextView forgetPasswordTv;
    private Button loginBtn;
    private TextView problem_back_tv;
    private TextView privacyAgreement;

    private HomeLogic homeLogic;
    private LoginLogic loginLogic;

    /**
     * In the code shown it is only ever set back to zero by the window touch listener.
     */
    private int changeAPIClickCount;
    /**
     * Counts server replies with error code 30003. It goes back to zero after reaching three, or
     * when ForgetPassWordActivity returns with REFRESHLIST.
     */
    private int errorCount;

    private String accountText;
    private String passwordText;


    private String[] permissions = new String[]{Manifest.permission.INSTALL_PACKAGES};
    /**
     * Request code for the unknown-sources settings screen; onActivityResult uses it to tell that
     * result apart from the others.
     */
    private int GET_UNKNOWN_APP_SOURCES = 2009;
    /**
     * Stays null until the version check reports a version name different from the installed one.
     */
    private UpdateVersionDialogView updateVersionDialogView;

    /**
     * 是否自动登录
     */
    private boolean automaticLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);


        //将应用角标的数字重置为0
        ShortcutBadger.applyCount(this, 0);

        // Lets InviteCodeActivity and MessageAutoActivity close this screen through
        // finishActivity(LoginActivity.class).
        AppDroid.getInstance().uiStateHelper.addActivity(this);

        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // The check is started before anything else. Its reply is handled under R.id.checkVersion
        // in onDataEven.
        homeLogic.checkVersion();

        automaticLogin = getIntent().getBooleanExtra("automaticLogin", false);
        // initView has to run before automaticLogin, because it creates loginLogic and finds the
        // account field that automaticLogin uses.
        initView();

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the window hides the keyboard. Returning false lets the touch
                // continue to the views.
                hideSoftKeyBoard();
                changeAPIClickCount = 0;
                return false;
            }
        });

        requestPermissions();

        if (automaticLogin) {
            automaticLogin();
        } else {
            validateUserIsLogin();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    private void validateUserIsLogin() {
        // An existing session skips the login form entirely.
        if (MyDroid.getsInstance().isLogined()) {
            ActivityHelper.startMainActivity(this);
            finish();
        }
    }

    /**
     * 自动登录
     */
    private void automaticLogin() {
        try {
            accountText = Storage.getString("PHONE");
            passwordText = Storage.getString("PWD");
            // The stored phone is shown before the emptiness check, so it appears even when no
            // password is stored. A null value would make length() throw, and the catch below ends
            // the attempt.
            account.setText(accountText);
            account.setSelection(accountText.length());
            // Without both stored values no request is made and the user logs in by hand.
            if (TextUtils.isEmpty(accountText) || TextUtils.isEmpty(passwordText)) return;
            showProgress(getString(R.string.loading_text));
            loginLogic.userLogin(accountText, passwordText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initView() {
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        account = (EditText) findViewById(R.id.account_edit);
        password = (EditText) findViewById(R.id.password_edit);
        forgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);
        loginBtn = (Button) findViewById(R.id.login_btn);
        problem_back_tv = (TextView) findViewById(R.id.problem_back_tv);
        privacyAgreement = (TextView) findViewById(R.id.privacy_agreement_tv);

        forgetPasswordTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        problem_back_tv.setOnClickListener(this);
        // This label shows the installed version name prefixed with "v" and also opens
        // SettingProblemActivity when tapped.
        problem_back_tv.setText("v" + APKUtil.getVerName(AppDroid.getInstance()));
        privacyAgreement.setOnClickListener(this);

        try {

            String phone = Storage.getString("PHONE");
            if (!TextUtils.isEmpty(phone)) {
                account.setText(phone);
                account.setSelection(phone.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyUtil.setEditTextInhibitInputSpeChat(password, 20);

        // Uses the base class's bar if there is one, otherwise builds a new one, so the status bar
        // gets dark icons either way.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_tv:
                // The result comes back through the else branch of onActivityResult, which looks
                // at resultCode and the extra rather than at this request code.
                startActivityForResult(new Intent(this, ForgetPassWordActivity.class), Constants.ADDPARENTREQUESCODE);
                break;
            case R.id.login_btn:
                checkLogin();
                break;
            case R.id.problem_back_tv:
                startActivity(new Intent(this, SettingProblemActivity.class));
                break;
            case R.id.privacy_agreement_tv:
                getPrivacyAgreement();
                break;
        }
    }

    private void getPrivacyAgreement() {
        // Opens the privacy agreement page in PureWebViewActivity through the "loadURL" extra.
        startActivity(new Intent(this, PureWebViewActivity.class)
                .putExtra("loadURL", "https://pc.school-app.example/html/ServicePrivacyAgreementForTeacher.html"));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Events that arrive while the activity is finishing are dropped.
        if (!isFinishing()) {
            switch (msg.what) {
                case 100:
                    // A message with what 100 carries text that is put into the account field.
                    String s = msg.obj.toString();
                    account.setText(s);
                    break;
                case R.id.userLogin:
                    hideProgress();
                    try {
                        if (MethodUtil.getInstance(this).checkResponse(msg)) {
                            UserInfo bean = (UserInfo) ((InfoResult) msg.obj).getData();

                            // A successful login opens the main screen only when the user has at
                            // least one class. Otherwise a toast says the account has no role.
                            if (bean.getClassList() != null
                                    && bean.getClassList().size() > 0) {
                                ActivityHelper.startMainActivity(this);
                            } else {
                                showToast("该账号无角色，请联系管理员添加");
                            }
                        } else {
                            // On failure msg.obj is treated as an ErrorException, and a cast or
                            // null error is absorbed by the catch below. Example: the third 30003
                            // in a row raises errorCount to 3, which resets it to 0, clears the
                            // password and shows the dialog. Other error codes leave the count
                            // unchanged.
                            if (((ErrorException) msg.obj).getErrorCode().equals("30003")) {
                                errorCount++;
                                if (errorCount >= 3) {
                                    errorCount = 0;
                                    password.setText("");
                                    LoginErrorDialog dialog = new LoginErrorDialog(this);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.checkVersion:
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        updateVersion(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Unlike the reset screen, only the outer spaces are trimmed and there is no upper length
     * limit here.
     */
    public void checkLogin() {
        accountText = account.getText().toString().trim();
        passwordText = password.getText().toString().trim();

        if (TextUtils.isEmpty(accountText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MyUtil.isMobileNO(accountText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordText.length() < 6) {
            Toast.makeText(LoginActivity.this, getString(R.string.pwd_length_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(getString(R.string.loading_text));
        loginLogic.userLogin(accountText, passwordText);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from the unknown-sources screen goes back to the update dialog so it can
        // check the install permission again.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            //版本更新后的处理
            updateVersionDialogView.checkIsAndroidO();
        } else {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getBooleanExtra(Constants.REFRESHLIST, false)) {
                    // A password reset that returns REFRESHLIST clears the count of failed logins.
                    errorCount = 0;
                }
            }
        }
    }

    private void updateVersion(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        VersionInfo bean = (VersionInfo) infoResult.getData();
        // Without version data no dialog is shown.
        if (bean == null || bean.getAppVersion() == null) return;
        // Any difference in the version name string counts, not only a newer one. "1.2.0"
        // installed against "1.3.0" reported shows the dialog, while equal strings do not.
        if (!APKUtil.getVerName(this).equals(bean.getAppVersion())) {
            updateVersion(bean);
        }
    }


    /**
     * 加载是否更新
     *
     * @param bean
     */
    private void updateVersion(VersionInfo bean) {
        // Kept in a field because permission and activity results later call back into this
        // dialog.
        updateVersionDialogView = MyDroid.getsInstance().updateVersion(this, bean);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionsManager can run the callbacks from requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        switch (requestCode) {
            // Request code 2018: if granted, install the downloaded file directly. Otherwise open
            // the unknown-sources screen with GET_UNKNOWN_APP_SOURCES so the outcome is checked in
            // onActivityResult.
            case 2018:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateVersionDialogView.installAPk(this, updateVersionDialogView.getDownLoadfile());
                } else {
                    updateVersionDialogView.startApkInstallActivity(this, GET_UNKNOWN_APP_SOURCES);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // The immersion bar is set up by hand in initView instead.
        return false;
    }
}
