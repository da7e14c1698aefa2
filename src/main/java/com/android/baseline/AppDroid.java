/*
 * Application subclass that holds process-wide state. onCreate builds the default Gson, publishes
 * the instance and application context through static fields, registers an activity lifecycle
 * tracker, prepares cache directories and an error-log file, and adds an Android log adapter. The
 * logged-in user round-trips as JSON through AppStorage. Downloaded file locations are kept as one
 * JSON map in DiskCache, which is read, merged and queried through RxJava subscribers delivered on
 * the main thread. Static helpers build upload object keys from a timestamp and a random number,
 * and getInstance returns null until onCreate has run.
 */
package com.android.baseline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.baseline.cache.DiskCache;
import com.android.baseline.framework.ui.util.StringUtils;
import com.android.baseline.framework.ui.util.UIStateHelper;
import com.android.baseline.model.AppUserInfo;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.AppStorage;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.MD5;
import com.android.baseline.util.RxUtils;
import com.android.baseline.util.SimpleActivityLifecycle;
import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AppDroid extends MultiDexApplication {
    /**
     * DiskCache key under which the whole downloaded-file map is stored as a single JSON string.
     */
    private final String FILES_KEY = "downloadfilescache";
    /**
     * Entries recorded by cacheDownloadFile in this process, guarded by synchronizing on the map
     * itself. Every write merges it in, so when two calls overlap and each reads the older stored
     * map, neither call's entry is lost.
     */
    private final Map<String, String> sessionFileMap = new HashMap<String, String>();
    /**
     * Set in onCreate and lazily by getGsonDefault. The download callbacks below read this field
     * directly rather than through the getter.
     */
    private Gson gsonDefault;
    //日期格式
    public static final String APP_DATE_CHINA = "yyyy年MM月dd日";
    public static final String APP_DATE_ENGLISH = "yyyy-MM-dd";
    public static final String APP_DATE_POINT = "yyyy.MM.dd";
    public static final String APP_DATETIME_ENGLISH = "yyyy-MM-dd HH:mm:ss";
    //用于保存用户信息的key
    private static final String APP_LOGIN_USER = "app_login_user";
    /**
     * Media type for OkHttp JSON request bodies, parsed once at class load.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created in onCreate; exist() calls finishAll on it, so exist needs onCreate to have run
     * first.
     */
    public UIStateHelper uiStateHelper;
    /**
     * Application context set in onCreate and replaceable through setContext; CacheManager reads
     * it via getContext for its network checks.
     */
    private static Context mContext;
    //Web容器缓存路径
    private File webviewCacheFile;
    private static AppDroid sInstance;
    private File cacheFilePath;
    //极致文件路径
    private File saveSpacePath;
    //本地错误日志文件
    private File localErrorSave;
    //地区路径
    public final static String areaJsonFileName = "areaInfo.json";
    /**
     * Resolves to "system/area/android/areaInfo.json".
     */
    public final static String areaJsonOssPath = "system/area/android/" + areaJsonFileName;
    //SD卡存储路径
    public final static String sdCardPath = Environment.getExternalStorageDirectory().getPath() + "/BlueHome/";

    //SD卡存储图片路径
    public final static String imageSdCardPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/";

    //SD卡存储视频路径
    public final static String videoSdCardPath = Environment.getExternalStorageDirectory().getPath() + "/BlueHome/Video/";

    //SD卡存储文件路径
    public final static String fileSdCardPath = Environment.getExternalStorageDirectory().getPath() + "/BlueHome/File/";

    //SD卡存储区域文件路径
    public final static String fileSdCardAreaPath = Environment.getExternalStorageDirectory().getPath() + "/BlueHome/File/Area/";

    //SD卡存储APK路径
    public final static String apkSdCardPath = Environment.getExternalStorageDirectory().getPath() + "/BlueHome/APK/";

    public final static String apkTeacherName = "qinglanhome_teacher.apk";
    public final static String apkParentName = "qinglanhome_parent.apk";

    private SimpleActivityLifecycle lifecycle;

    /**
     * Returns 1 only when the package name matches that exact string, otherwise 2.
     */
    public int getPlatform() {
        String packageName = APKUtil.getPackageName(this);
        if (packageName.equals("com.rd.buildeducationxz"))
            return 1;
        else
            return 2;
    }
    /**
     * Never returns null. An empty stored string gives a fresh AppUserInfo. A parse exception is
     * printed and swallowed, and stored JSON "null" makes Gson return null; both cases also end in
     * a fresh instance.
     */
    public AppUserInfo getAppUserInfo() {
        AppUserInfo info = null;
        try {
            String userInfoStr = AppStorage.getString(APP_LOGIN_USER);
            if (userInfoStr != null && !TextUtils.isEmpty(userInfoStr)) {
                Gson gson = new Gson();
                info = gson.fromJson(userInfoStr, AppUserInfo.class);
            } else {
                info = new AppUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            info = new AppUserInfo();
        }
        return info;
    }

    /**
     * Overwrites any earlier entry. Saving null stores "null", which getAppUserInfo reads back as
     * an empty AppUserInfo.
     */
    public void saveAppUserInfo(AppUserInfo appUserInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(appUserInfo);
        AppStorage.saveString(APP_LOGIN_USER, json);
    }

    /**
     * Sets up three locations in order: the WebView cache directory, the general cache path, and a
     * directory on external storage holding error.txt.
     */
    public void initFileConfig() {

        webviewCacheFile = new File(getCacheDir(), "jywebviewcache");
        if (webviewCacheFile != null && !webviewCacheFile.exists()) {
            webviewCacheFile.mkdirs();
        }
        // Reached when the directory under the app cache dir still does not exist, meaning mkdirs
        // failed; the same folder name is then tried at the external storage root.
        if (webviewCacheFile == null || !webviewCacheFile.exists()) {
            webviewCacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "jywebviewcache");
            if (!webviewCacheFile.exists()) {
                webviewCacheFile.mkdirs();
            }
        }
        // A non-empty directory from FileUtils is used as-is and is not created here. Only the
        // fallback "appcache" under the app cache dir is created.
        String fileDir = FileUtils.getCacheDir();
        if (TextUtils.isEmpty(fileDir)) {
            cacheFilePath = new File(getCacheDir(), "appcache");
            if (!cacheFilePath.exists()) {
                cacheFilePath.mkdirs();
            }
        } else {
            cacheFilePath = new File(fileDir);
        }
        saveSpacePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/007");
        localErrorSave = new File(saveSpacePath, "error.txt");
        // The parent directory must exist before createNewFile, which otherwise throws
        // IOException. That exception is printed and swallowed, leaving localErrorSave pointing at
        // a missing file.
        if (!saveSpacePath.exists()) {
            saveSpacePath.mkdirs();
        }
        if (!localErrorSave.exists()) {
            try {
                localErrorSave.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until initFileConfig has run.
     */
    public File getCacheFilePath() {
        return cacheFilePath;
    }

    public void initCacheWebView() {
        if (cacheFilePath != null) {
            if (!cacheFilePath.exists()) {
            }
        }
    }

    public SimpleActivityLifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Lazy creation covers callers that run before onCreate has assigned the field.
     */
    public Gson getGsonDefault() {
        if (gsonDefault == null) {
            gsonDefault = new Gson();
        }
        return gsonDefault;
    }

    /*
    *  保存成功后的文件路径
    *
    * */
    public void cacheDownloadFile(String urlPath, final String savePath) {

        // All saved downloads share one JSON map under FILES_KEY, keyed by the MD5 hex of the URL,
        // e.g. {"<md5 of url>": "/path/file"}. The stored map is read, the new entry is added, and
        // the map is written back together with every entry added during this run.
        synchronized (sessionFileMap) {
            sessionFileMap.put(MD5.hexdigest(urlPath), savePath);
        }
        // The read-merge-write runs asynchronously, so this method returns before the map is
        // saved.
        getCacheDownloadFile(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                // When the stored map cannot be read, only this entry and the session entries are
                // written, so earlier stored entries are not carried over.
                Map<String, String> saveFileMap = new HashMap<String, String>();
                saveFileMap.put(MD5.hexdigest(urlPath), savePath);
                synchronized (sessionFileMap) {
                    saveFileMap.putAll(sessionFileMap);
                }
                String saveJson = gsonDefault.toJson(saveFileMap);
                DiskCache cache = new DiskCache();
                cache.put(FILES_KEY, saveJson);
            }

            @Override
            public void onNext(String s) {
                Map<String, String> saveFileMap = null;
                if (!TextUtils.isEmpty(s)) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // Gson returns null for JSON "null", which is replaced by an empty map so the
                    // put below cannot throw.
                    saveFileMap = gsonDefault.fromJson(s, type);
                    if (saveFileMap == null) {
                        saveFileMap = new HashMap<String, String>();
                    }
                } else {
                    saveFileMap = new HashMap<String, String>();
                }
                saveFileMap.put(MD5.hexdigest(urlPath), savePath);
                synchronized (sessionFileMap) {
                    saveFileMap.putAll(sessionFileMap);
                }
                String saveJson = gsonDefault.toJson(saveFileMap);
                DiskCache cache = new DiskCache();
                cache.put(FILES_KEY, saveJson);
            }
        });
    }

    /**
     * The subscriber is raw-typed, so callers must expect String items, which hold the stored
     * JSON. Results are delivered on the Android main thread.
     */
    public void getCacheDownloadFile(Subscriber subscriber) {
        new DiskCache().get(FILES_KEY).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /*
   *  判置是否存在缓存
   *
   * */
    public void containsCacheFile(String pathKey, final RxUtils.OnRequestListener listener) {
        // The listener gets the stored path only if the map has an entry for the MD5 of pathKey
        // and that path is an existing regular file. Otherwise, including on read errors, it gets
        // null. For example, an entry whose file was deleted yields null.
        getCacheDownloadFile(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                listener.onResultBack(null);
            }

            @Override
            public void onNext(String s) {
                Map<String, String> saveFileMap = null;
                if (!TextUtils.isEmpty(s)) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    saveFileMap = gsonDefault.fromJson(s, type);
                    if (saveFileMap != null && saveFileMap.size() > 0) {
                        String filePathValue = saveFileMap.get(MD5.hexdigest(pathKey));
                        if (!TextUtils.isEmpty(filePathValue)) {
                            File saveFile = new File(filePathValue);
                            if (saveFile.exists() && saveFile.isFile()) {
                                listener.onResultBack(filePathValue);
                                return;
                            }
                        }
                    }
                }
                listener.onResultBack(null);
            }
        });
    }

    //初始化一些系统配置
    @Override
    public void onCreate() {
        // gsonDefault and sInstance are assigned first, so that MemoryCache and the download
        // callbacks can use getInstance().getGsonDefault(). initFileConfig calls getCacheDir on
        // this object, so it does not depend on mContext being set yet.
        super.onCreate();
        gsonDefault = new Gson();
        sInstance = this;
        lifecycle = new SimpleActivityLifecycle();
        registerActivityLifecycleCallbacks(lifecycle);
        initFileConfig();
        initCacheWebView();
        //ImageLoader配置
        initImageLoader();
        Logger.addLogAdapter(new AndroidLogAdapter());
        uiStateHelper = new UIStateHelper();
        mContext = getApplicationContext();
        // isDebug returns false in this class, so Stetho starts only if a subclass overrides it.
        if (isDebug()) {
            Stetho.initializeWithDefaults(this);
        }
    }

    private void leakCheck() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
    }

    public File getWebviewCacheFile() {
        return webviewCacheFile;
    }

    /**
     * Null until onCreate assigns it. The static key helpers below call isDebug on it.
     */
    public static AppDroid getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context mContext) {
        AppDroid.mContext = mContext;
    }

    public void exist(Context context) {
        uiStateHelper.finishAll();
    }

    /**
     * Math.random()*100+1 truncated to int gives 1..100. For "dir/photo.JPG" with random 42 the
     * key is "img_<millis>42.JPG", prefixed with "test/" in debug. If the name has no dot,
     * lastIndexOf gives -1 and the whole name becomes the extension. A null file throws inside the
     * try and falls back to a ".png" key.
     */
    public static String processImgObjectKey(String file) {
        String objectKey = null;
        try {
            String ran = StringUtils.toString((int) (Math.random() * 100 + 1));
            objectKey = "img_" + System.currentTimeMillis()
                    + ran + "." + file.substring(file.lastIndexOf('.') + 1);
            if (getInstance().isDebug()) {
                objectKey = "test/" + objectKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getInstance().isDebug()) {
                objectKey = "test/img_" + System.currentTimeMillis() + ".png";
            } else {
                objectKey = "img_" + System.currentTimeMillis() + ".png";
            }
        }
        return objectKey;
    }

    /**
     * Builds the key the same way with the "vedio_" prefix. The fallback in the catch uses "img_"
     * and ".mp3" exactly as written.
     */
    public static String processVideoObjectKey(String file) {
        String objectKey = null;
        try {
            String ran = StringUtils.toString((int) (Math.random() * 100 + 1));
            objectKey = "vedio_" + System.currentTimeMillis()
                    + ran + "." + file.substring(file.lastIndexOf('.') + 1);
            if (getInstance().isDebug()) {
                objectKey = "test/" + objectKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getInstance().isDebug()) {
                objectKey = "test/img_" + System.currentTimeMillis() + ".mp3";
            } else {
                objectKey = "img_" + System.currentTimeMillis() + ".mp3";
            }
        }
        return objectKey;

    }

    /**
     * 初始化crashhandler
     */
    private void initCrashHandler() {

    }

    /**
     * 数据库版本
     */
    public int getDataBaseVersion() {
        // Fixed at 1 here, and onDBCreate and onDBUpgrade below have empty bodies in this class.
        return 1;

    }

    public void onDBCreate(SQLiteDatabase db) {

    }

    public void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 初始化图片缓存配置
     */
    public void initImageLoader() {

    }

    /**
     * 是否调试模式
     */
    public boolean isDebug() {
        // Returning false keeps both the "test/" key prefix and Stetho off unless a subclass
        // overrides this.
        return false;
    }
}
