/*
 * Acts as the app's Application object. Its onCreate starts the analytics, sharing, X5
 * browser-kernel, crash-reporting, push and chat SDKs, and the object then serves as a
 * process-wide store for the logged-in user and UI state. The user is cached in loginUser and
 * persisted as Gson JSON through Storage. getUserInfo lazily reloads that user and pushes it to
 * EaseUI and RongIM, while saveLoginUser(null) is the logout path that clears both. Chat ids join
 * a user id and a role with "rc", and the parsing methods split them back. Badge counters, the
 * current child and address-book selections live only in memory, while the current class is also
 * saved inside the user.
 */
package com.rd.buildeducationxzteacher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.KVDBHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.Storage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import iandroid.club.chartlib.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.provider.GroupNotificationMessageItemProvider;
import io.rong.imkit.provider.VideoMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyDroid extends AppDroid {
    public static final String HUANXIN_PWD = "123456";
    private static final String IS_GUIDES_SKIP = "is_duides_skip";
    private static final String LOGIN_USER = "edu_loginuser";
    public static final String PHONE = "PHONE";
    public static final String PWD = "PWD";
    private static final String RONG_SPLIT = "rc";
    /**
     * The editing flags and swicthRoleId below are public static state shared across screens;
     * nothing in this class reads or writes them.
     */
    public static boolean isEditingChild = false;
    public static boolean isEditingParent = false;
    private static MyDroid sInstance;
    /**
     * Sequence number passed to JPushInterface.setAlias; saveLoginUser post-increments it, so the
     * first logout uses 1 and the next uses 2.
     */
    public static int sequence = 1;
    public static String swicthRoleId;
    private ChildInfo addressBookChildInfo;
    private ClassInfo addressBookClassInfo;
    private KVDBHelper kvdbHelper;
    private UserInfo loginUser;
    private ClassInfo mCurrentClassInfo;
    private ChildInfo mCurrentMoudleChildInfo;
    private String mCurrentToChatId;
    /**
     * Holds the dialog shown by onUserException, so a later exception can dismiss it before
     * opening a new one.
     */
    MaterialDialog materialDialogException = null;
    private UserInfo userInfo;
    private int systemNotifyBadgeCount = 0;//系统通知
    private int activityNotifyBadgeCount = 0;//动态通知
    private int notifyBadgeCount = 0;
    private int questionBadgeCount = 0;//问答通知
    private ArrayList<String> mKeywordList = null;
    /**
     * Created once and never reassigned; setAddressInfoList and logout refill or empty this same
     * instance, so lists handed out by getAddressInfoList stay live.
     */
    private List<AddressInfo> mAddressInfoList = new ArrayList();

    public MyDroid() {
        // Share-platform keys are registered in the constructor, so they are in place before
        // onCreate runs.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public ChildInfo getAddressBookChildInfo() {
        return this.addressBookChildInfo;
    }

    public void setAddressBookChildInfo(ChildInfo ci) {
        this.addressBookChildInfo = ci;
    }

    public ClassInfo getAddressBookClassInfo() {
        return this.addressBookClassInfo;
    }

    public void setAddressBookClassInfo(ClassInfo addressBookClassInfo) {
        this.addressBookClassInfo = addressBookClassInfo;
    }

    /**
     * Layout rule by tab count: with 0 or 1 tab the bar is hidden; with 2 to 5 it uses
     * TabLayout.MODE_FIXED (1) and GRAVITY_FILL (0) so the tabs share the width; with 6 or more it
     * switches to MODE_SCROLLABLE (0) and GRAVITY_CENTER (1).
     */
    public static void setTabStyle(TabLayout mTabLayout) {
        if (mTabLayout.getTabCount() <= 1) {
            mTabLayout.setVisibility(View.GONE);
            return;
        }
        mTabLayout.setVisibility(View.VISIBLE);
        if (mTabLayout.getTabCount() <= 5) {
            mTabLayout.setTabMode(1);
            mTabLayout.setTabGravity(0);
            return;
        }
        mTabLayout.setTabMode(0);
        mTabLayout.setTabGravity(1);
    }

    public void onCreate() {
        super.onCreate();
        // Set first, so getsInstance returns this Application object rather than building a new
        // one.
        sInstance = this;
        try {
            Utils.init(getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder().build());
            }
            // preInit has to run before UMConfigure.init, which initUMengSettting calls on the
            // next line.
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng");
            initUMengSettting();
            this.kvdbHelper = new KVDBHelper();
            ARouter.init(this);
            // The X5 kernel setup has its own try, so a failure there still lets crash reporting,
            // push and chat start; an exception anywhere else in the outer try skips every
            // initialiser after it.
            try {
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                    @Override
                    public void onViewInitFinished(boolean arg0) {
                        //x5內核初始化完成的回调，为true表示x5内核加载成功
                        Log.d("initX5Environment", "qbsdk 初始化完毕：" + arg0);
                    }

                    @Override
                    public void onCoreInitFinished() {
                    }
                };
                QbSdk.initX5Environment(getApplicationContext(), cb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            initQ5Crash();
            initJpush();
            initRong();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void initQ5Crash() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // Bugly asks this callback for extra data when a crash is handled: the map carries the X5
        // WebView crash message under "x5crashInfo", and the byte payload is a fixed string.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            public Map onCrashHandleStart(int crashType, String errorType,
                                          String errorMessage, String errorStack) {
                LinkedHashMap map = new LinkedHashMap();
                String x5CrashInfo = WebView.getCrashExtraMessage(getApplicationContext());
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // The third argument is Bugly's debug flag, set to true here.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true,
                strategy);//注册
    }

    private void initUMengSettting() {
        UMShareAPI.get(this);
        // Device type 1 is UMConfigure.DEVICE_TYPE_PHONE, and the push secret is passed as an
        // empty string.
        UMConfigure.init(this, 1, "");
        UMConfigure.setProcessEvent(true);//支持多进程时打开改功能
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//场景类型设置接口
    }

    private void initJpush() {
        try {
            JPushInterface.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRong() {
        // The app's main process is the only one whose name equals the package name, so chat and
        // push setup runs once, there, and is skipped in every other process. If getCurProcessName
        // returns null, the comparison is false and the setup is skipped too.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            try {
                RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID_1", "YOUR_MIPUSH_APP_KEY_1");
                RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID_2", "YOUR_MIPUSH_APP_KEY_2");
                RongIM.init(this);
                RongImGlobalListener.getInstance(this).init();
                // Each custom message type is registered together with the item provider that
                // renders it in the chat list.
                RongIM.registerMessageType(VideoMessage.class);
                RongIM.registerMessageTemplate(new VideoMessageItemProvider());
                RongIM.registerMessageType(MyGroupNotificationMessage.class);
                RongIM.registerMessageTemplate(new GroupNotificationMessageItemProvider());
                RongPushClient.checkManifest(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Normally returns the instance stored in onCreate; a new MyDroid is built only if this is
     * called before onCreate has run.
     */
    public static synchronized MyDroid getsInstance() {
        if (sInstance == null) {
            sInstance = new MyDroid();
        }
        return sInstance;
    }

    public int getDataBaseVersion() {
        return super.getDataBaseVersion();
    }

    public void onDBCreate(SQLiteDatabase UserDB) {
        super.onDBCreate(UserDB);
    }

    public void onDBUpgrade(SQLiteDatabase UserDB, int oldVersion, int newVersion) {
        super.onDBUpgrade(UserDB, oldVersion, newVersion);
    }

    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Looks for the running-process entry whose pid matches this process; "activity" is the value
     * of Context.ACTIVITY_SERVICE. Returns null when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Passing null logs out. The last phone number is kept under PHONE, notifications are cleared,
     * the JPush alias is reset to an empty string, and the in-memory user, the address list and
     * the stored JSON are all emptied before RongIM logs out. A non-null user replaces the cache
     * and is written to storage as JSON together with its phone number.
     */
    public void saveLoginUser(UserInfo loginUser2) {
        if (loginUser2 == null) {
            String value = "";
            if (this.loginUser != null) {
                value = this.loginUser.getUserPhone();
                Storage.saveString(PHONE, value);
            }
            JPushInterface.clearAllNotifications(getApplicationContext());
            int i = sequence;
            sequence = i + 1;
            JPushInterface.setAlias(getApplicationContext(), i, "");
            this.loginUser = null;
            this.mAddressInfoList.clear();
            Storage.saveString(LOGIN_USER, "");
            RongIMClient.getInstance().logout();
            return;
        }
        this.loginUser = loginUser2;
        String json = new Gson().toJson(loginUser2);
        if (this.loginUser != null) {
            Storage.saveString(PHONE, this.loginUser.getUserPhone());
        }
        Storage.saveString(LOGIN_USER, json);
    }

    public void clearCurrentClassInfo() {
        this.mCurrentClassInfo = null;
    }

    /**
     * Loads the user from the stored JSON only when nothing is cached, and returns null if the
     * stored value is empty. EaseUI is updated only on that load, but setRongUser runs on every
     * call, so each call refreshes the RongIM user cache.
     */
    public UserInfo getUserInfo() {
        if (this.loginUser == null) {
            String json = Storage.getString(LOGIN_USER);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            UserInfo userInfo2 = new Gson().fromJson(json, UserInfo.class);
            setEaseUIInfo(userInfo2);
            this.loginUser = userInfo2;
        }
        setRongUser();
        return this.loginUser;
    }

    public String getUserIDURoleFromVersion(String url) {
        String splitChar;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                splitChar = url + "&";
            } else {
                splitChar = url + "?";
            }
            if (this.loginUser != null) {
                splitChar = splitChar + "userID=" + this.loginUser.getUserID() + "&uRole=" + this.loginUser.getuRole();
            }
            if (splitChar.contains("?")) {
                url = splitChar + "&";
            } else {
                url = splitChar + "?";
            }
            url = url + "from=Android&platform=2";
            url = url + "&version=" + APKUtil.getVerName(this);
        }
        return url;
    }

    /**
     * Publishes the logged-in user to RongIM under the id "<userID>rc<uRole>", with a null avatar
     * URI when the head address is empty. The provider it installs ignores the requested id and
     * always answers with the current loginUser, and the true flag lets RongIM cache the answers.
     * Any exception, such as a null loginUser, is caught and printed.
     */
    private void setRongUser() {
        try {
            Uri uri;
            String headAddress = this.loginUser.getHeadAddress();
            if (TextUtils.isEmpty(headAddress)) {
                uri = null;
            } else {
                uri = Uri.parse(headAddress);
            }

            String rongToChatUserId = getRongToChatUserId(this.loginUser.getUserID(), this.loginUser.getuRole());
            final Uri finalUri = uri;
            io.rong.imlib.model.UserInfo userInfoRong = new io.rong.imlib.model.UserInfo(rongToChatUserId, this.loginUser.getUserName(), uri);
            RongIM.getInstance().refreshUserInfoCache(userInfoRong);
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                public io.rong.imlib.model.UserInfo getUserInfo(String arg0) {

                    String rongToChatUserId = MyDroid.getsInstance().getRongToChatUserId(loginUser.getUserID(), loginUser.getuRole());
                    io.rong.imlib.model.UserInfo userInfoRong = new io.rong.imlib.model.UserInfo(rongToChatUserId, loginUser.getUserName(), finalUri);

                    return userInfoRong;
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onUserException(String tip) {
        try {
            Logger.d("onUserException:" + tip);
            if (materialDialogException != null && materialDialogException.isShowing()) {
                materialDialogException.dismiss();
            }

            // The alert is attached to the current top activity. Confirming it logs out through
            // saveLoginUser(null), opens LoginActivity as a single task and finishes that top
            // activity.
            materialDialogException = MaterialDialogUtil.showAlert((Context) AppDroid.getInstance().uiStateHelper.getTopActivity().get(), tip, new View.OnClickListener() {
                public void onClick(View v) {
                    MyDroid.getsInstance().saveLoginUser(null);
                    IntentUtil.startSingleTaskActivity((Context) AppDroid.getInstance().uiStateHelper.getTopActivity().get(), LoginActivity.class);
                    AppDroid.getInstance().uiStateHelper.getTopActivity().get().finish();
                }
            });
            // Both cancel routes are turned off, so the button is the only way to close the
            // dialog, and pressing it always logs the user out.
            materialDialogException.setCanceledOnTouchOutside(false);
            materialDialogException.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each check below calls getUserInfo several times, and every call refreshes RongIM through
     * setRongUser. It returns true only for uRole "1".
     */
    public boolean isTeacher() {
        return getsInstance().getUserInfo() != null && getsInstance().getUserInfo().getuRole() != null && getsInstance().getUserInfo().getuRole().equals("1");
    }

    /**
     * True only when roleLevel is "3"; isNOLevelUser below is the same check for "0".
     */
    public boolean isSystemLevelUser() {
        return getsInstance().getUserInfo() != null && getsInstance().getUserInfo().getRoleLevel() != null && "3".equals(getsInstance().getUserInfo().getRoleLevel());
    }

    public boolean isNOLevelUser() {
        return getsInstance().getUserInfo() != null && getsInstance().getUserInfo().getRoleLevel() != null && "0".equals(getsInstance().getUserInfo().getRoleLevel());
    }

    public boolean isShowJianYeJia() {
        return getsInstance().getUserInfo() != null && getsInstance().getUserInfo().isNewLife();
    }

    /**
     * True only when a current class exists and its talkStatus is exactly "1"; a missing class or
     * status counts as not muted.
     */
    public boolean isMuted() {
        return (getCurrentClassInfo() == null || getCurrentClassInfo().getTalkStatus() == null || !"1".equals(getsInstance().getCurrentClassInfo().getTalkStatus())) ? false : true;
    }

    /**
     * Returns null when no user is cached or stored; otherwise it returns the user's own class
     * list.
     */
    public List<ClassInfo> getClassesList() {
        if (this.loginUser == null) {
            getUserInfo();
        }
        if (this.loginUser == null) {
            return null;
        }
        return this.loginUser.getClassList();
    }

    public void setCurrentChildInfo(ChildInfo currentChildInfo) {
        this.mCurrentMoudleChildInfo = currentChildInfo;
    }

    /**
     * Never returns null: on first use it creates and keeps a ChildInfo whose childID is empty.
     */
    public ChildInfo getCurrentChildInfo() {
        if (this.mCurrentMoudleChildInfo == null) {
            this.mCurrentMoudleChildInfo = new ChildInfo();
            this.mCurrentMoudleChildInfo.setChildID("");
        }
        return this.mCurrentMoudleChildInfo;
    }

    /**
     * The choice is also written into the user and persisted through saveLoginUser. This needs a
     * user in memory or storage, because loginUser is dereferenced without a check and a missing
     * user throws NullPointerException.
     */
    public void setCurrentClassInfo(ClassInfo currentClassInfo) {
        this.mCurrentClassInfo = currentClassInfo;
        if (this.loginUser == null) {
            getUserInfo();
        }
        if (currentClassInfo != null) {
            this.loginUser.setCurrentClass(currentClassInfo);
        } else {
            this.loginUser.setCurrentClass(null);
        }
        saveLoginUser(this.loginUser);
    }

    /**
     * Resolution order: the cached field, then the user's saved current class, then the first
     * entry of the class list, which is saved back as current. With an empty or null list the
     * result stays null. Like the setter, it needs a loaded or stored user.
     */
    public ClassInfo getCurrentClassInfo() {
        if (this.mCurrentClassInfo == null) {
            if (this.loginUser == null) {
                getUserInfo();
            }
            if (this.loginUser.getCurrentClass() != null) {
                this.mCurrentClassInfo = this.loginUser.getCurrentClass();
            }
            if (this.mCurrentClassInfo == null) {
                List<ClassInfo> classList = this.loginUser.getClassList();
                if (classList != null && classList.size() > 0) {
                    this.mCurrentClassInfo = classList.get(0);
                    this.loginUser.setCurrentClass(this.mCurrentClassInfo);
                    saveLoginUser(this.loginUser);
                }
            }
        }
        return this.mCurrentClassInfo;
    }

    /**
     * Returns an empty string instead of null when nobody is logged in.
     */
    public String getUserRole() {
        UserInfo userInfo2 = getUserInfo();
        return userInfo2 != null ? userInfo2.getuRole() : "";
    }

    public List<AddressInfo> getAddressInfoList() {
        return this.mAddressInfoList;
    }

    /**
     * Copies into the existing list instance. A null argument makes addAll throw, and passing the
     * list returned by getAddressInfoList leaves it empty, because it is cleared before the copy.
     */
    public void setAddressInfoList(List<AddressInfo> temp) {
        this.mAddressInfoList.clear();
        this.mAddressInfoList.addAll(temp);
    }

    /**
     * True only after saveGuidesSkip has stored "1" under IS_GUIDES_SKIP.
     */
    public boolean isGuidesSkip() {
        return Storage.getString(IS_GUIDES_SKIP).equals("1");
    }

    public void saveGuidesSkip() {
        Storage.saveString(IS_GUIDES_SKIP, "1");
    }

    public void setKeywords(ArrayList<String> result) {
        this.mKeywordList = result;
    }

    public ArrayList<String> getKeywordList() {
        return this.mKeywordList;
    }

    /**
     * A user counts as logged in only with a user id that is neither empty nor "0".
     */
    public boolean isLogined() {
        UserInfo userInfo2 = getUserInfo();
        if (userInfo2 == null) {
            return false;
        }
        if (TextUtils.isEmpty(userInfo2.getUserID()) || "0".equals(userInfo2.getUserID())) {
            return false;
        }
        return true;
    }

    /**
     * Copies the user's avatar, name, id and combined chat id into EaseUI's shared state, which
     * other screens read statically.
     */
    private void setEaseUIInfo(UserInfo userInfo) {
        EaseUI.getInstance().setUserAvatar(userInfo.getHeadAddress());
        EaseUI.getInstance().setUserName(userInfo.getUserName());
        EaseUI.userId = userInfo.getUserID();
        EaseUI.chatUserId = getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole());
    }

    /**
     * Splits a chat id at the first "rc"; the role starts two characters later because the
     * separator is two characters long. Example: "25rc1" gives {"25", "1"}. Returns null when
     * there is no separator or nothing comes before it. getRongUserIdAndRole below applies the
     * same rule.
     */
    public String[] getUserIdAndRole(String userruh) {
        if (TextUtils.isEmpty(userruh) || !userruh.contains(RONG_SPLIT)) {
            return null;
        }
        String userID = userruh.substring(0, userruh.indexOf(RONG_SPLIT));
        if (TextUtils.isEmpty(userID)) {
            return null;
        }
        return new String[]{userID, userruh.substring(userruh.indexOf(RONG_SPLIT) + 2)};
    }

    public String[] getRongUserIdAndRole(String target) {
        if (TextUtils.isEmpty(target) || !target.contains(RONG_SPLIT)) {
            return null;
        }
        String user = target.substring(0, target.indexOf(RONG_SPLIT));
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        return new String[]{user, target.substring(target.indexOf(RONG_SPLIT) + 2)};
    }

    /**
     * Always returns a two-element array. With no user both entries are null; otherwise it holds
     * the combined chat id and the fixed password constant.
     */
    public String[] getToChatAccount() {
        String[] result = new String[2];
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            result[0] = getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole());
            result[1] = HUANXIN_PWD;
        }
        return result;
    }

    /**
     * Inverse of getUserIdAndRole: userID "25" and uRole "1" give "25rc1". getRongToChatUserId
     * builds the id in the same way.
     */
    public String getToChatUserId(String userID, String uRole) {
        return userID + RONG_SPLIT + uRole;
    }

    public String getRongToChatUserId(String userID, String uRole) {
        return userID + RONG_SPLIT + uRole;
    }

    /**
     * Requires a logged-in user, because a null from getUserInfo throws NullPointerException here.
     */
    public String getRongToChatUserId() {
        return getRongToChatUserId(getUserInfo().getUserID(), getUserInfo().getuRole());
    }

    /**
     * Adds a delta instead of assigning, and clamps at zero: with a count of 3, passing -5 leaves
     * 0. The other three badge setters follow the same rule.
     */
    public void setSystemNotifyBadgeCount(int count) {
        this.systemNotifyBadgeCount += count;
        if (this.systemNotifyBadgeCount < 0) {
            this.systemNotifyBadgeCount = 0;
        }
    }

    public void setActivityNotifyBadgeCount(int count) {
        this.activityNotifyBadgeCount += count;
        if (this.activityNotifyBadgeCount < 0) {
            this.activityNotifyBadgeCount = 0;
        }
    }

    public void setNotifyBadgeCount(int count) {
        this.notifyBadgeCount += count;
        if (this.notifyBadgeCount < 0) {
            this.notifyBadgeCount = 0;
        }
    }

    public void setQuestionBadgeCount(int count) {
        this.questionBadgeCount += count;
        if (this.questionBadgeCount < 0) {
            this.questionBadgeCount = 0;
        }
    }

    public int getSystemNotifyBadgeCount() {
        return this.systemNotifyBadgeCount;
    }

    public int getActivityNotifyBadgeCount() {
        return this.activityNotifyBadgeCount;
    }

    public int getNotifyBadgeCount() {
        return this.notifyBadgeCount;
    }

    public int getQuestionBadgeCount() {
        return this.questionBadgeCount;
    }

    public void clearSystemNotifyBadgeCount() {
        this.systemNotifyBadgeCount = 0;
    }

    public void clearActivityNotifyBadgeCount() {
        this.activityNotifyBadgeCount = 0;
    }

    public void clearNotifyBadgeCount() {
        this.notifyBadgeCount = 0;
    }

    public void clearQuestionBadgeCount() {
        this.questionBadgeCount = 0;
    }

    public String getmCurrentToChatId() {
        return this.mCurrentToChatId;
    }

    public void setmCurrentToChatId(String mCurrentToChatId2) {
        this.mCurrentToChatId = mCurrentToChatId2;
    }

    /**
     * Shows the update dialog immediately and returns it, so the caller can keep a reference to
     * it.
     */
    public UpdateVersionDialogView updateVersion(Activity activity, VersionInfo versionInfo) {
        UpdateVersionDialogView updateVersionDialogView = new UpdateVersionDialogView(activity, versionInfo);
        updateVersionDialogView.setPackageName("com.rd.buildeducationxzteacher");
        updateVersionDialogView.setAppName("小舟同学教师端");
        updateVersionDialogView.showDialog();
        return updateVersionDialogView;
    }

}
