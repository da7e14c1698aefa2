/*
 * Gathers app-wide helpers: toasts, server-response checking, date display, image downscaling and
 * recompression to a cache file, a network check, screen and status-bar metrics, a stored theme
 * string, video thumbnails, and field-by-field conversion between two feed models. Instance
 * methods go through a lazily created singleton that holds the application context; the static
 * helpers stand alone. checkResponse delegates to InfoResultLogic and routes any failure text
 * through showToast, which stays silent while isPaused is true. getSmallImageURL relies on
 * calculateInSampleSize to pick its decode scale.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Title: MethodUtil.java
 * Description:操作提示框、背景图
 */
public class MethodUtil {
    /**
     * showToast returns early while this is true.
     */
    protected boolean isPaused;
    /**
     * Shared toast config, created on the first showToast and reused by every later call.
     */
    private static ToastCommom mToast;
    // temp文件后缀
    private static final String TEMP = ".temp";

    private static MethodUtil mInstance;
    private Context mContext;

    /**
     * The application context is kept so the long-lived singleton does not hold on to an Activity.
     */
    private MethodUtil(Context mContext2) {
        mContext = mContext2.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized MethodUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MethodUtil(context);
        }
        return mInstance;
    }


    /**
     * Uses the caller's context, not the stored one; a null context shows nothing.
     */
    public void showOverallToast(Context context, int rid) {
        if (context != null) {
            Toast.makeText(context, context.getString(rid), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    //计算时间
    public String dealTime(long time){
        // A single snapshot of the current time is used for all the "now" parts below, so they
        // stay consistent.
        long currentTime=System.currentTimeMillis();

        DecimalFormat df= new DecimalFormat("0");

        //当前时间的年
        SimpleDateFormat nowYear=new SimpleDateFormat("yyyy");
        Date nowYearDate=new Date(currentTime);
        String nowYearStr=nowYear.format(nowYearDate);

        //当前时间月
        SimpleDateFormat nowMonth=new SimpleDateFormat("MM");
        Date nowMonthDate=new Date(currentTime);
        String nowMonthStr=nowMonth.format(nowMonthDate);

        //当前时间日
        SimpleDateFormat nowDay=new SimpleDateFormat("dd");
        Date nowDayDate=new Date(currentTime);
        String nowDayStr=nowDay.format(nowDayDate);

        //时间戳年
        SimpleDateFormat yearCon=new SimpleDateFormat("yyyy");
        Date yearConDate=new Date(time);
        String yearConStr=yearCon.format(yearConDate);

        //时间戳月
        SimpleDateFormat monthCon=new SimpleDateFormat("MM");
        Date monthConDate=new Date(time);
        String monthConStr=monthCon.format(monthConDate);

        //时间戳日
        SimpleDateFormat dayCon=new SimpleDateFormat("dd");
        Date dayConDate=new Date(time);
        String dayConStr=dayCon.format(dayConDate);

        //判断
        if (nowYearStr.equals(yearConStr) && nowMonthStr.equals(monthConStr) && nowDayStr.equals(dayConStr)){
            //处理时间为几时几分
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
            Date date=new Date(time);
            String str=simpleDateFormat.format(date);

            return str;
        }else{
            //处理时间如。2018-09-08
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            Date date=new Date(time);
            String str=simpleDateFormat.format(date);

            return str;
        }

    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    public boolean checkResponse(Message msg) {
        // Defaults: no in-progress or completion messages, and prompt handling on.
        return checkResponse(msg, null, null, true);
    }

    public boolean checkResponse(Message msg, String checkingdMsg,
                                 String afterCheckdMsg, boolean isDealPrompt) {
        boolean isSucced = false;
        String failCause;
        // The actual success test and message come from InfoResultLogic; an empty string is passed
        // as its second argument.
        ResultMessage result = InfoResultLogic.getInstance().checkResponse(msg, "", checkingdMsg,
                afterCheckdMsg, isDealPrompt);
        if (result != null) {
            failCause = result.getMessage();
            // A failure message is shown unless it is empty or the message's arg1 is -9.
            if (!TextUtils.isEmpty(failCause) && msg.arg1 != -9) {
                showToast(failCause);
            }
            // A null result leaves the answer false.
            isSucced = result.isSuccess();
        }
        return isSucced;
    }

    public void showToast(String msg) {
        // 判断是否是在前台的activity
        if (isPaused) {
            return;
        }
        if (mToast == null) {
            mToast = ToastCommom.createToastConfig();
        }
        // Shown with the application context rather than an Activity.
        mToast.ToastShow(mContext, msg);
    }

    /**
     * 处理图片压缩
     **/
    public static String getSmallImageURL(String pathInput, String outputPathInput) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathInput, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1280);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap originalBitmap = BitmapFactory.decodeFile(pathInput, options);
        // Returns null when the input cannot be decoded as an image.
        if (originalBitmap == null) {
            return null;
        }

        String outputPath;
        if (TextUtils.isEmpty(outputPathInput)) {
            // Without an output path, every call writes to the same fixed file, so each result
            // overwrites the previous one.
            outputPath = Constants.IMAGE_ROOT_PATH + "/UploadCache/" + "temporary.png";
        } else {
            outputPath = outputPathInput;
        }

        File outPutFile = new File(outputPath);
        File fileFolder = outPutFile.getParentFile();
        // Creates missing parent folders so the FileOutputStream can open.
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPutFile);
            // 原图为PNG格式时按PNG质量100保存，其他格式按JPEG质量50压缩
            if ("image/png".equals(options.outMimeType)) {
                originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            out.flush();
            // The path is returned only after a successful flush; the stream is still closed in
            // finally.
            return outPutFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an I/O failure, so the caller gets null.
        return null;
    }

    /**
     * 测定图片的采样率
     *
     * @param options
     * @param reqWidth  要转换成的图片宽度。
     * @param reqHeight 要转换成的图片高度。
     * @return 采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 3000x4000 image with a 720x1280 target gives heightRatio round(3.125)=3 and
        // widthRatio round(4.17)=4. The smaller value, 3, is chosen, and BitmapFactory rounds it
        // down to the power of two 2. Images already within both limits keep a value of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 获得图片缓存地址
     *
     * @param fileUrl
     * @return
     */
    public static String getCachePath(String fileUrl, String imageType) {
        File file = new File(fileUrl);
        // Only the file name of fileUrl is used. Example: ".../b.jpg" becomes the image root plus
        // "/UploadCache/" + separator + "b.jpg.temp".
        return Constants.IMAGE_ROOT_PATH + "/UploadCache/" + File.separator + file.getName()
                + TEMP;
    }

    // 检查网络
    public boolean checkNetwork() {
        // Any network reported as CONNECTED counts; with no ConnectivityManager or no networks,
        // the result is false.
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cm != null) {
            NetworkInfo[] nis = cm.getAllNetworkInfo();
            if (nis != null) {
                for (int i = 0; i < nis.length; i++) {
                    if (nis[i].getState() == NetworkInfo.State.CONNECTED) {
                        info = nis[i];
                        break;
                    }
                }
            }
        }

        return info != null;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels of the default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取当前主题
     *
     * @return
     */
    public static String getThemeString(Context context) {
        // Mode 0 is MODE_PRIVATE; an empty string is returned when no theme has been stored.
        SharedPreferences spf = context.getApplicationContext().getSharedPreferences("sp_share", 0);
        return spf.getString("ThemeString", "");
    }

    /**
     * 设置当前主题
     *
     * @param themeString
     */
    public static void setThemeString(Context context, String themeString) {
        SharedPreferences spf = context.getApplicationContext().getSharedPreferences("sp_share", 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("ThemeString", themeString);
        // commit writes synchronously and blocks the caller until the value is persisted.
        editor.commit();
    }

    public static Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // From API 14 on, the overload with an empty header map is used for the URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // Any exception leaves the bitmap null, so callers must handle a null return.
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                // The retriever is always released; a failure during release is only logged.
                try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
            }
        }

        return bitmap;
    }

    public static Bitmap getLocalVideoThumbnail(String mPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            // Uses the plain path form, without headers.
            retriever.setDataSource(mPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return bitmap;
    }

    /**
     * Copies the shared display fields; the ID and detail URL depend on the news type.
     */
    public static ClassCircleInfo getClassCircleInfoModel( HomeListInfo homeListInfo) {
        ClassCircleInfo classCircleInfo=new ClassCircleInfo();

        try {
            classCircleInfo.setPublishUser(homeListInfo.getPublishUser());
            classCircleInfo.setTime(homeListInfo.getTime());
            classCircleInfo.setClassCircleTitle(homeListInfo.getClassCircleTitle());
            classCircleInfo.setClassCircleImgList(homeListInfo.getClassCircleImgList());
            classCircleInfo.setClassCircleSrouceImgList(homeListInfo.getClassCircleSrouceImgList());
            classCircleInfo.setCollectionStatus(homeListInfo.getCollectionStatus());
            classCircleInfo.setCommentNum(homeListInfo.getCommentNum());
            classCircleInfo.setFavourNum(homeListInfo.getFavourNum());
            classCircleInfo.setLookNum(homeListInfo.getLookNum());
            classCircleInfo.setFavourStatus(homeListInfo.getFavourStatus());
            classCircleInfo.setFavourUserList(homeListInfo.getFavourUserList());
            classCircleInfo.setCommentList(homeListInfo.getCommentList());
            classCircleInfo.setClassCircleType(homeListInfo.getClassCircleType());
            classCircleInfo.setTranspond(homeListInfo.getTranspond());
            classCircleInfo.setVideo(homeListInfo.getVideo());
            classCircleInfo.setMediaType(homeListInfo.getMediaType());

            // For news type "2", the URL comes from the user info when present, otherwise the
            // constant. The class-circle ID is appended as "?id=" and the result is passed through
            // getUserIDURoleFromVersion.
            if ("2".equals(homeListInfo.getNewsType())) {
                classCircleInfo.setClassCircleID(homeListInfo.getClassCircleID());
                String classCircleUrl = Constants.PATH_CLASS_CIRCLE;
                //优先使用用户信息中的地址
                if (MyDroid.getsInstance().getUserInfo() != null) {
                    classCircleUrl = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();
                }
                //这里需要拼接
                classCircleInfo.setClassDetailUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(classCircleUrl + "?id=" + homeListInfo.getClassCircleID()));
            } else {//这里拼接详情地址
                // Other types use the news ID, and a detail URL is set only when forwarded news is
                // present.
                classCircleInfo.setClassCircleID(homeListInfo.getNewsID());
                //这里需要加入身份id，和版本值
                if (homeListInfo.getTranspond() != null && homeListInfo.getTranspond().getNews() != null) {
                    classCircleInfo.setClassDetailUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(homeListInfo.getTranspond().getNews().getNewsDetailUrl()));
                }
            }


        } catch (Exception e) {
            // Any exception leaves a partly filled object, which is still returned.
            e.printStackTrace();
        }


        return classCircleInfo;

    }

    /**
     * The reverse conversion always sets news type "2", so converting back takes the class-circle
     * branch above.
     */
    public static HomeListInfo getHomeListInfoModel(ClassCircleInfo classCircleInfo) {
        HomeListInfo info=new HomeListInfo();

        try{

            info.setClassCircleID(classCircleInfo.getClassCircleID());
            info.setPublishUser(classCircleInfo.getPublishUser());
            info.setTime(classCircleInfo.getTime());
            info.setClassCircleTitle(classCircleInfo.getClassCircleTitle());
            info.setClassCircleImgList(classCircleInfo.getClassCircleImgList());
            info.setClassCircleSrouceImgList(classCircleInfo.getClassCircleSrouceImgList());
            info.setCollectionStatus(classCircleInfo.getCollectionStatus());
            info.setCommentNum(classCircleInfo.getCommentNum());
            info.setFavourNum(classCircleInfo.getFavourNum());
            info.setLookNum(classCircleInfo.getLookNum());
            info.setFavourStatus(classCircleInfo.getFavourStatus());
            info.setFavourUserList(classCircleInfo.getFavourUserList());
            info.setCommentList(classCircleInfo.getCommentList());
            info.setClassCircleType(classCircleInfo.getClassCircleType());
            info.setTranspond(classCircleInfo.getTranspond());
            info.setVideo(classCircleInfo.getVideo());
            info.setMediaType(classCircleInfo.getMediaType());
            info.setNewsType("2");


        }catch (Exception e){
            e.printStackTrace();
        }



        return info;
    }

}
