/*
 * Shows a share sheet whose grid of targets comes from one of two string arrays, depending on
 * whether the class circle entry is hidden. Callers build it with optional title, content and
 * link, then call setters that fill the shared fields mTitle, mContent, mUrl, imageUrl and the
 * FromWhere code before show(). A tapped grid cell goes through onItemClick to jumpToShare. That
 * method maps the position to a social platform, the in-app class circle forward screen, or
 * copying the link. Platform shares run in doShare, which picks a thumbnail and fallback texts on
 * a worker thread and hands a web link to the Umeng ShareAction. Setter order matters: later
 * setters overwrite mUrl and FromWhere, and several only fill a title that is still empty.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.UShareListener;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.TransparentActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.ShareAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own grid click listener, so every tap on a share cell arrives in onItemClick.
 */
public class ShareDialog extends Dialog implements OnItemClickListener {

    private Activity mActivity;
    private RecyclerView headRecycler;
    private ShareAdapter mAdapter;
    /**
     * Holds the labels shown in the grid; jumpToShare relies on their order, because it acts on
     * the position alone.
     */
    private List<String> headList = new ArrayList<>();
    /**
     * FromWhere tags the source of the shared item and is passed on to the forward screen. The
     * setters use "2" for a class circle post, "3" for a growth record, "4" for a habit post, "5"
     * for an advertisement, "6" for an activity, and "0" or "1" for news.
     */
    private String FromWhere, imageUrl, newsId;
    private ClassCircleInfo classCircleInfo;
    private GrouthRecordInfo mGrouthRecordInfo;
    private HomeListInfo mHomeListInfo;
    private Advertisement mAdvertisement;
    private ActivityInfo activityInfo;
    private String mTitle, mContent, mUrl;
    /**
     * Set inside doShare's worker thread when no imageUrl is known and a first image has to be
     * loaded as a bitmap.
     */
    private Bitmap targetBitmap;

    //是否屏蔽班级圈功能
    private boolean isHideClass = false;
    /**
     * Must be assigned before init runs, because init reads it to decide whether the class circle
     * entry is hidden.
     */
    private boolean isShopGoods = false;

    /**
     * Reports the app-wide muted state; init uses it as the hidden flag unless the dialog is for
     * shop goods.
     */
    public boolean isHideClass() {
        if (MyDroid.getsInstance().isMuted()) {
            return true;
        }
        return false;
    }

    public ShareDialog(Activity context) {
        super(context, R.style.ios_dialog_style);
        mActivity = context;
        init("", "", "");

    }

    public ShareDialog(Activity context, String title, String content, String url) {
        super(context, R.style.ios_dialog_style);
        mActivity = context;
        init(title, content, url);

    }

    public ShareDialog(Activity context, boolean isHideClass) {
        super(context, R.style.ios_dialog_style);
        this.isHideClass = isHideClass;
        mActivity = context;
        init("", "", "");
    }

    public ShareDialog(Activity context, String title, String content, String url, boolean isHideClass) {
        super(context, R.style.ios_dialog_style);
        this.isHideClass = isHideClass;
        mActivity = context;
        init(title, content, url);
    }

    /**
     * Assigns isShopGoods before calling init, so the shop layout and the hidden class circle
     * entry take effect.
     */
    public ShareDialog(Activity context, String title, String content, String url, boolean isHideClass, boolean isShopGoods) {
        super(context, R.style.ios_dialog_style);
        this.isShopGoods = isShopGoods;
        mActivity = context;
        init(title, content, url);
    }


    /**
     * Picks the grid labels, inflates the layout, wires the adapter, and stores the initial texts
     * and link, appending a platform parameter to the link.
     */
    private void init(String title, String content, String url) {


        // The flag is decided here, after the constructor stored it. Shop goods always hide the
        // class circle entry; otherwise the muted state decides.
        if(isShopGoods){
            isHideClass = true;
        }else{
            isHideClass = isHideClass();
        }


        if (isHideClass) {
            headList = Arrays.asList(mActivity.getResources().getStringArray(R.array.share_shop));
        } else {
            headList = Arrays.asList(mActivity.getResources().getStringArray(R.array.share));
        }

        setContentView(R.layout.dialog_share_layout);
        headRecycler = findViewById(R.id.school_head_2);
        // Four columns, so positions 0 to 3 fill the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        headRecycler.setLayoutManager(layoutManager);
        mAdapter = new ShareAdapter(mActivity, headList, R.layout.item_school_head_layout);
        // The adapter gets the same hidden flag, so its cells match the positions that jumpToShare
        // expects.
        mAdapter.setHideClass(isHideClass);
        mAdapter.setItemCliclkListener(this);


        headRecycler.setAdapter(mAdapter);
        mTitle = title;
        mContent = content;
        mUrl = url;

        if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("platform=")) {
            if (mUrl.contains("?")) {
                mUrl = mUrl + "&platform=2";
            } else {
                mUrl = mUrl + "?platform=2";
            }
        }

    }


    public void setGrouthRecordInfo(GrouthRecordInfo grouthRecordInfo) {
        mGrouthRecordInfo = grouthRecordInfo;
        // FromWhere becomes "3" even when the record is null; in that case the texts and link stay
        // unchanged.
        FromWhere = "3";
        if (mGrouthRecordInfo != null) {
            // Replaces any link and title given to the constructor; an empty title falls back to a
            // fixed growth-record title, and empty content then copies the title.
            mUrl = mGrouthRecordInfo.getGrouthDetailUrl();
            mTitle = mGrouthRecordInfo.getGrouthName();
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = "成长档案分享";
            }
            mContent = mGrouthRecordInfo.getGrouthDetailContent();

            if (TextUtils.isEmpty(mContent)) {
                mContent = mTitle;
            }
            // Uses only the first image as the thumbnail.
            if (mGrouthRecordInfo.getGrouthImgList() != null && mGrouthRecordInfo.getGrouthImgList().size() > 0) {
                imageUrl = mGrouthRecordInfo.getGrouthImgList().get(0);
            }
        }
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * Fills the share fields from a class circle post, or from the item a post forwards, then
     * fills any still-empty title, content and link from the post itself.
     */
    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.classCircleInfo = classCircleInfo;
        if (classCircleInfo != null) {
            String circleType = classCircleInfo.getClassCircleType();
            // A plain post gets habit text only when setType("4") was called first, because that
            // branch reads the FromWhere value already set.
            if (circleType == null || "0".equals(circleType)) {
                if (!TextUtils.isEmpty(FromWhere) && "4".equals(FromWhere)) {
                    mTitle = "习惯养成";
                    initHabitShareContent(classCircleInfo);
                }
            } else if ("1".equals(circleType)) {
                // A forwarded post with no forward info returns at once and skips the fallbacks
                // below.
                TranspondInfo info = classCircleInfo.getTranspond();
                if (info == null) {
                    return;
                }
                String newType = info.getNewsType();
                if ("2".equals(newType)) {//班级圈
                    ClassCircleInfo classCircle = info.getClassCircle();

                    if (classCircle != null) {
                        // Swaps the field to the inner post, so a forward to the class circle
                        // carries the original post rather than the wrapper.
                        this.classCircleInfo = classCircle;
                        FromWhere = "2";
                        mUrl = classCircle.getClassDetailUrl();
                        mTitle = classCircle.getClassCircleTitle();
                    }

                } else if ("3".equals(newType) || "4".equals(newType) || "5".equals(newType)
                        || "7".equals(newType) || "8".equals(newType)) {//档案
                    try {
                        GrouthRecordInfo gInfo = info.getGrouthRecord();
                        if (gInfo != null) {
                            // Clears the circle field so that doShare and the forward screen treat
                            // the item as a growth record.
                            this.classCircleInfo = null;
                            mGrouthRecordInfo = gInfo;
                            FromWhere = "3";
                            mUrl = gInfo.getGrouthDetailUrl();
                            mTitle = gInfo.getGrouthName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if ("20".equals(newType)) {//习惯养成
                    ClassCircleInfo habitInfo = info.getHabit();
                    if (habitInfo != null) {
                        this.classCircleInfo = habitInfo;
                        FromWhere = "4";
                        mTitle = "习惯养成";
                        initHabitShareContent(habitInfo);
                    }
                } else if ("1".equals(newType) || "0".equals(newType)) {//资讯
                    if (info.getNews() != null) {
                        this.classCircleInfo = null;
                        FromWhere = newType;
                        // The forwarded news item becomes the home-list item for the share.
                        setHomeListInfo(info.getNews());
                    }

                }
            }


            // These fallbacks read the method parameter, which is the outer post, not the field
            // that may have been swapped above.
            if (TextUtils.isEmpty(mTitle)) {
                if (TextUtils.isEmpty(classCircleInfo.getClassCircleTitle())) {
                    if (!TextUtils.isEmpty(FromWhere) && "4".equals(FromWhere)) {
                        mTitle = "习惯养成";
                    } else {
                        mTitle = "班级圈分享";
                    }
                } else {
                    mTitle = classCircleInfo.getClassCircleTitle();
                }
            }
            if (TextUtils.isEmpty(mContent)) {
                mContent = mTitle;
            }
            // An empty link is built from the user's class circle URL, or from the constant when
            // no user info exists. For example, post id 88 gives base + "?id=88&shareOpen=1".
            if (TextUtils.isEmpty(mUrl)) {
                String defaultUrl = Constants.PATH_CLASS_CIRCLE;
                if (MyDroid.getsInstance().getUserInfo() != null) {
                    defaultUrl = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();
                }
                mUrl = defaultUrl + "?id=" + classCircleInfo.getClassCircleID() + "&shareOpen=1";


            }

            // A video thumbnail is checked second, so it replaces the first image when both are
            // present.
            if (classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleImgList().size() > 0) {
                imageUrl = classCircleInfo.getClassCircleImgList().get(0);

            }
            if(classCircleInfo.getVideo() != null){
                imageUrl =  classCircleInfo.getVideo().getVideoThumbnailImageUrl();
            }
        }
    }

    /**
     * Builds the habit description and the habit share link from the child, task and medal names;
     * each missing value becomes an empty string.
     */
    private void initHabitShareContent(ClassCircleInfo habitInfo) {
        if (habitInfo == null) {
            return;
        }
        String childName = "";
        if (MyDroid.getsInstance().getCurrentChildInfo() != null) {
            childName = MyDroid.getsInstance().getCurrentChildInfo().getChildName();
        }
        // The post's own child name wins over the currently selected child.
        if (!TextUtils.isEmpty(habitInfo.getChildName())) {
            childName = habitInfo.getChildName();
        }


        String taskName = "";
        if (!TextUtils.isEmpty(habitInfo.getClockInStatus())) {

            taskName = habitInfo.getClockInStatus();
        }

        String medalName = "";
        if (!TextUtils.isEmpty(habitInfo.getMedalName())) {
            medalName = habitInfo.getMedalName();
        }
        // A punch type of "1" uses the "keep persisting" wording; any other value uses the "did it
        // today" wording.
        if ("1".equals(habitInfo.getPunchType())) {
            mContent = "我是" + childName + ",\n" +
                    "我在坚持" + taskName + "，\n" +
                    "争做#" + medalName + "#小达人，\n" +
                    "我们一起努力吧！";
        } else {
            mContent = "我是" + childName + ",\n" +
                    "我今天做到了" + taskName + "，\n" +
                    "争做#" + medalName + "#小达人，\n" +
                    "我们一起努力吧！";
        }

        // Each value is URL-encoded, so a child name "A B" is sent as "A+B". If the URL can't be
        // built, for example because there is no user info, the exception is caught and mUrl keeps
        // its previous value.
        try {
            mUrl = MyDroid.getsInstance().getUserInfo().getHabitShareUrl()
                    + "?childName=" + URLEncoder.encode(childName, "UTF-8")
                    + "&taskName=" + URLEncoder.encode(taskName, "UTF-8")
                    + "&medalName=" + URLEncoder.encode(medalName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Also reached from setClassCircleInfo for forwarded news. It does not set FromWhere, so a
     * direct caller sets it with setType.
     */
    public void setHomeListInfo(HomeListInfo infoBean) {
        mHomeListInfo = infoBean;
        if (mHomeListInfo != null) {
            // The link is replaced even when the news link is null; the title and content are
            // filled only if no title was set before.
            mUrl = mHomeListInfo.getNewsDetailUrl();
            if (TextUtils.isEmpty(mTitle)) {
                if (TextUtils.isEmpty(mHomeListInfo.getNewsTitle())) {
                    mTitle = "分享";
                } else {
                    mTitle = mHomeListInfo.getNewsTitle();
                }
                if (TextUtils.isEmpty(mContent)) {
                    mContent = mTitle;
                }
            }
            if (mHomeListInfo.getNewsImgList() != null && mHomeListInfo.getNewsImgList().size() > 0) {
                imageUrl = mHomeListInfo.getNewsImgList().get(0);
            }
            if (!TextUtils.isEmpty(mUrl)) {
                mUrl = mUrl + "&shareOpen=1";
            }

        }
    }

    /**
     * Same pattern as the news setter, with FromWhere "5" set even when the advertisement is null.
     */
    public void setAdvertisement(Advertisement advertisement) {
        mAdvertisement = advertisement;
        FromWhere = "5";
        if (mAdvertisement != null) {
            mUrl = mAdvertisement.getLinkUrl();
            if (TextUtils.isEmpty(mTitle)) {
                if (TextUtils.isEmpty(mAdvertisement.getTitle())) {
                    mTitle = "分享";
                } else {
                    mTitle = mAdvertisement.getTitle();
                }
                if (TextUtils.isEmpty(mContent)) {
                    mContent = mTitle;
                }
            }
            if (mAdvertisement.getPicUrlList() != null && mAdvertisement.getPicUrlList().size() > 0) {
                imageUrl = mAdvertisement.getPicUrlList().get(0);
            }

        }
    }

    /**
     * Same pattern, with FromWhere "6". The cover is used when it is non-null, even if it is
     * empty.
     */
    public void setActivity(ActivityInfo activity) {
        activityInfo = activity;
        FromWhere = "6";
        if (activityInfo != null) {
            mUrl = activityInfo.getDetailUrl();
            if (TextUtils.isEmpty(mTitle)) {
                if (TextUtils.isEmpty(activityInfo.getTitle())) {
                    mTitle = "分享";
                } else {
                    mTitle = activityInfo.getTitle();
                }

                if (TextUtils.isEmpty(mContent)) {
                    mContent = mTitle;
                }

            }
            if (activityInfo.getCoverUrl() != null) {
                imageUrl = activityInfo.getCoverUrl();
            }


        }
    }


    /**
     * Overrides the source code set by any earlier setter; to affect the habit check in
     * setClassCircleInfo, it must be called before that method.
     */
    public void setType(String type) {
        FromWhere = type;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Only taps on the share cell id do anything; the dialog closes right after the action starts,
     * while a platform share carries on in its thread.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.item_school_head:
                jumpToShare(position);
                dismiss();
                break;
        }
    }

    /**
     * Positions follow the label order: with the circle shown, 0 to 6 are QQ, WeChat, Weibo, class
     * circle, QZone, WeChat moments and copy link.
     */
    private void jumpToShare(final int position) {
        // the class circle entry is missing from the list when it is hidden
        int circleIndex = 3;
        if (isHideClass) {
            circleIndex = 2;
        }
        if (position == 0) {
            doShare(SHARE_MEDIA.QQ);
        } else if (1 == position) {
            doShare(SHARE_MEDIA.WEIXIN);
        } else if (2 == position) {
            // When the helper returns true for the Weibo package, only a toast is shown and
            // nothing is shared.
            if (MyUtil.uninstallSoftware(mActivity, "com.sina.weibo")) {
                Toast.makeText(mActivity, "未检测到微博客户端!", Toast.LENGTH_SHORT).show();
            } else {
                doShare(SHARE_MEDIA.SINA);
            }
        } else if (circleIndex == position) {//班级圈
            if (!isHideClass) {
                if (MyDroid.getsInstance().getCurrentClassInfo() != null) {
                    // A talk status of "1" for the current class blocks forwarding and shows the
                    // muted message.
                    if (MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                try {
                    // A setNewsId value takes priority; otherwise the circle post's id is used.
                    if (TextUtils.isEmpty(newsId) && classCircleInfo != null) {
                        newsId = classCircleInfo.getClassCircleID();
                    }
                    // Every source object goes along as an extra, with null for the ones never
                    // set, so the forward screen can use FromWhere to tell which one applies.
                    Intent intent = new Intent(mActivity, TransparentActivity.class);
                    intent.putExtra("classCircleInfo", classCircleInfo);
                    intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfo);
                    intent.putExtra("mHomeListInfo", mHomeListInfo);
                    intent.putExtra("Advertisement", mAdvertisement);
                    intent.putExtra("ActivityInfo", activityInfo);
                    intent.putExtra("FromWhere", FromWhere);
                    intent.putExtra("content", mContent);
                    intent.putExtra("newsId", newsId);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else if (circleIndex + 1 == position) {
            doShare(SHARE_MEDIA.QZONE);
        } else if (circleIndex + 2 == position) {//微信朋友圈
            doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (circleIndex + 3 == position) {//复制链接
            // Copies the current mUrl, including any platform or shareOpen parameters added
            // earlier.
            ClipboardManager cm = (ClipboardManager) mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mUrl);
            Toast.makeText(mActivity, "复制成功", Toast.LENGTH_LONG).show();
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;

    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Shares the current fields to one platform on a separate thread, so bitmap loading does not
     * happen on the caller's thread.
     */
    private void doShare(SHARE_MEDIA share_media) {

        new Thread() {

            @Override
            public void run() {
                try {

                    // A null mUrl throws here; the catch below then ends the share without any
                    // message.
                    if (!mUrl.contains("shareOpen=")) {
                        mUrl = mUrl + "&shareOpen=1";
                    }
                    // Thumbnail order is imageUrl, then the circle's first image, then the news
                    // item's first image, and finally the launcher icon when no bitmap was loaded.
                    UMImage mUMPic = null;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        mUMPic = new UMImage(mActivity, imageUrl);
                    } else {
                        if (classCircleInfo != null) {
                            if (classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleImgList().size() > 0) {
                                String url = classCircleInfo.getClassCircleImgList().get(0);
                                targetBitmap = MyUtil.getBitmap(url);
                            }

                        } else if (mHomeListInfo != null) {
                            if (mHomeListInfo.getNewsImgList() != null && mHomeListInfo.getNewsImgList().size() > 0) {
                                String url = mHomeListInfo.getNewsImgList().get(0);
                                targetBitmap = MyUtil.getBitmap(url);
                            }
                        }

                        if (targetBitmap == null) {
                            Bitmap ic_launcher = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
                            mUMPic = new UMImage(mActivity, ic_launcher);
                        } else {
                            mUMPic = new UMImage(mActivity, targetBitmap);
                        }
                    }

                    // Empty title or content falls back to a fixed app name, so the web card never
                    // has blank text.
                    if (TextUtils.isEmpty(mTitle)) {
                        mTitle = "小舟同学";
                    }
                    if (TextUtils.isEmpty(mContent)) {
                        mContent = "小舟同学";
                    }

                    UMWeb web = new UMWeb(mUrl);
                    web.setTitle(mTitle);
                    web.setThumb(mUMPic);
                    web.setDescription(mContent);


                    // Results of the share are reported through UShareListener bound to the host
                    // activity.
                    new ShareAction(mActivity)
                            .setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(new UShareListener(mActivity)).share();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
