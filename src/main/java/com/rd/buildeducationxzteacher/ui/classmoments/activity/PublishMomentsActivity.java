/*
 * Lets a teacher compose and publish a class moment made of text plus either up to nine pictures
 * or one video, with a chosen visibility range. The launching intent fixes whether the post is
 * text-only, pictures or video, and the album picker, the custom camera (through EventBus events)
 * and the range screen later fill the shared media lists and the range value. On send, the text is
 * checked, pictures are compressed, every local file is uploaded to cloud storage, and once the
 * success count covers all files the returned addresses are passed to
 * ClassMomentsLogic.publishClassCircle. The server reply arrives in onResponse, which broadcasts a
 * refresh event and closes the screen on success.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.GridViewAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.VisibleRangeActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * 功能：发布班级动态
 */
public class PublishMomentsActivity extends BasicActivity implements View.OnClickListener {
    private TextView mTextLength, mTvContent;//字数长度
    private PopupWindowCtrlView mCameraPopupWindow;//相机照相视图
    private View mCameraView;//相机视图
    private TextView mTvRange;//范围选择
    /**
     * Used only for the visibility-range screen; album results come back under
     * Constants.REQUEST_CODE_FOR_ALBUM and are told apart in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;//可见范围
    private GridView mGridView;
    private EditText mEditInput;
    private GridViewAdapter mGridViewAdapter;

    private ImageView mIvIcon;
    /**
     * Last accepted text of the input box, kept by the text watcher so an over-long edit can be
     * rolled back to it.
     */
    private String mContent = "";
    /**
     * Range code sent to the server; "0" matches the default label set in initView and is replaced
     * by the "position" extra from the range screen.
     */
    private String mVisibleRange = "0";

    /**
     * Set while the watcher rewrites the input itself, so the setText inside onTextChanged does
     * not overwrite mContent or roll back again.
     */
    private boolean mEditOutBound = false;
    /**
     * Launch mode from the "mediaType" extra: 0 pictures, 1 video, 2 text only. Unlike mMediaType
     * it is never reassigned later, and only the value 2 sends the post without any upload.
     */
    private int mFromMediaType;
    /**
     * Can switch after launch when the camera or album returns a different media kind, and decides
     * which publish method runs after uploading.
     */
    private String mMediaType="0";//默认图片0, 1视频
    private UserInfo mUserInfo;//用户信息
    private boolean isShowEmoji=false;

    private final int MIN_SIZE_LENGTH = 3;//最小输入长度
    private final int MAX_SIZE_LENGTH = 1000;//最大输入长度

    /**
     * Slot limit handed to GridViewAdapter: 9 for pictures, 1 for a video.
     */
    private int maxNum=1;

    private ClassMomentsLogic classMomentsLogic;

    /**
     * Local picture paths, or in video mode the single generated thumbnail path, shown in the grid
     * and used as the upload source.
     */
    private List<String> mTemporyList = new ArrayList<>(); // 多媒体临时集合
    private List<String> mUploadImgList = new ArrayList<>();//待上传云存的图片列表
    private List<String> mVideoList = new ArrayList<>();//待上传云存的视频列表

    /**
     * Remote addresses reported by upload callbacks; cleared at the start of every upload round in
     * checkUploadFile.
     */
    private List<String> mUploadedImgList = new ArrayList<>(); // 已上传的图片地址
    private List<String> mUploadedVideoList = new ArrayList<>(); // 已上传的视频地址

    /**
     * Counts successful uploads of pictures and videos together; reaching the expected total is
     * what triggers publishing.
     */
    private int uploadSuccessNum = 0;

    @Override
    public void onResponse(Message msg) {
        if (msg.what == R.id.publishClassCircle) {
            hideProgress();
            rightBtn.setEnabled(true);
            boolean result = MethodUtil.getInstance(this).checkResponse(msg, null, null, true);
            // On success, other screens are told to refresh through ClassCommentEven.MSG_REFRESH,
            // the server's description is shown, and RESULT_OK is returned to the caller.
            if (result) {
                ClassCommentEven classCommentEven = new ClassCommentEven();
                classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
                EventBus.getDefault().post(classCommentEven);
                InfoResult infoResult = (InfoResult) msg.obj;
                showToast(infoResult.getDesc());
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_moments_layout);
        initView();
        initData();
        setListener();
        initGridView();
        initMessageInputToolBox();
        // Restores the picker cap to the full nine after initGridView; selectImage later lowers it
        // by the number already chosen.
        Constants.MAX_PHOTO_COUNT = 9;
        // The storage client is set up here, before any call to uploadFile in checkUploadFile or
        // uploadVideoFiles.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss(); // 云存
    }

    private View viewRoot;
    private View fl_reply_box;
    private KJChatKeyboard box;

    /**
     * Closes both the soft keyboard and the overlay box that carries the emoji keyboard.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
      fl_reply_box.setVisibility(View.GONE);
    }

    private int keyHeight;

    private void initView() {
        // Registration is paired with the unregister in onDestroy; onPhotoEven and onVideoEven
        // receive events only in between.
        EventBus.getDefault().register(this);
        viewRoot = findViewById(R.id.viewRoot);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        box = findViewById(R.id.chat_msg_input_box);
        //把根布局添加进去
        box.setDecorView(viewRoot);
        mGridView = findViewById(R.id.gv_photo);
        mEditInput = findViewById(R.id.et_content);
        mTextLength = findViewById(R.id.tv_text_length);
        mIvIcon = findViewById(R.id.iv_head_icon);
        mTvContent = findViewById(R.id.tv_content);
        setTitleBar(true, getResources().getString(R.string.edit_dynamic), true);
        rightBtn.setText(getResources().getString(R.string.send));
        rightBtn.setOnClickListener(this);
        mTvRange = findViewById(R.id.tv_invisible_range);
        mTvRange.setText("所有人可见");
        findViewById(R.id.rl_range)
                .setOnClickListener(this);
        findViewById(R.id.iv_emoji)
                .setOnClickListener(this);

        initCameraView();

        // Returning true consumes the touch while the emoji panel is open, so tapping the text
        // field then does not bring up the system keyboard over it.
        mEditInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event2) {
                return  box.isHasShowEmoj();

            }
        });
        box.setShouldDoMinus(false);
        keyHeight = APKUtil.dip2px(this, 100);//窗体高度变化超过此值视为软键盘弹出或收起
        // Compares each new bottom edge of the root layout with the old one. Example with
        // keyHeight at 300 px: bottom going from 1920 to 1100 is a drop of 820, taken as the
        // keyboard opening; rising back to 1920 is taken as it closing.
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left,
                                       int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // When the keyboard opens, the overlay box is shown with only its emoji bar.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {//软键盘弹出
                    fl_reply_box.setVisibility(View.VISIBLE);
                    box.onlyShowEmojicon();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    if (false == box.isHasShowEmoj()) {
                        fl_reply_box.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Tapping empty space drops focus from the input and hides the keyboard.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditInput.clearFocus();
                hideSoftKeyBoard();
            }
        });
        addEvent();
    }

    private void addEvent() {
        // The send button is wired through RxUtils.clicks to submitData.
        RxUtils.clicks(rightBtn, view -> submitData()); // 提交
    }

    /**
     * Validates, then chooses the path: text-only publishes directly; video mode uploads the
     * thumbnail with the video; picture mode compresses first. Any failed check shows a toast and
     * returns before progress is shown.
     */
    private void submitData() {
        String edContent=mEditInput.getText().toString();
        // The label starts as the default range text, so this only fails if the range screen
        // returned an empty label.
        if (TextUtils.isEmpty(mTvRange.getText().toString())) { // 可见范围
            showToast(getResources().getString(R.string.please_select_range));
        } else {
            if (TextUtils.isEmpty(edContent)) { // 输入内容判断
                showToast(getResources().getString(R.string.please_input));
                return;
            }
            // The watcher lets the text reach MAX_SIZE_LENGTH + 1 (showing the beyond marker), so
            // a 1001-character text is stopped here.
            if (edContent.length() > MAX_SIZE_LENGTH) {
                showToast(R.string.please_input_limit);
                return;
            }
            // Progress stays up until onResponse, an upload failure, or a compression returning
            // nothing hides it.
            showProgress(getString(R.string.loading_text), true);
            if (mFromMediaType == 2) {//纯文字发表
                requestData();
            } else if (mMediaType.equals("1")) {//上传视频
                mUploadImgList.clear(); // 视频缩略图作为图片一并上传
                if (mTemporyList != null && mTemporyList.size() > 0) {
                    mUploadImgList.addAll(mTemporyList);
                }
                requestData();
            } else {//上传图片
                // Pictures are compressed first; compressWithLs fills mUploadImgList and then
                // calls requestData.
                if (mTemporyList != null && mTemporyList.size() > 0) {//调用压缩图片接口
                    compressWithLs(mTemporyList);
                } else {
                    requestData();
                }
            }
        }
    }

    /**
     * The popup content is inflated once here and reused each time showCameraDialog opens it.
     */
    private void initCameraView() {
        mCameraView = LayoutInflater.from(PublishMomentsActivity.this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        // Reads the media the launching screen passed in and builds the grid for it.
        @SuppressWarnings("unchecked")
        List<String> pathList = (List<String>) getIntent().getSerializableExtra("pathList");
        // Without the extra the screen opens in picture mode.
        mFromMediaType = getIntent().getIntExtra("mediaType", 0);
        // Picture mode copies the given paths into the grid list with a limit of nine.
        if (Integer.valueOf("0") == mFromMediaType) {
            mMediaType = "0";
            maxNum = 9;
            mTemporyList.clear();
            if (pathList != null && pathList.size() > 0) {
                mTemporyList.addAll(pathList);
            }
            mGridViewAdapter = new GridViewAdapter(mTemporyList, this, mFromMediaType, maxNum);
            mGridView.setAdapter(mGridViewAdapter);
            mGridView.setSelector(new ColorDrawable(0));
            mGridView.setVisibility(View.VISIBLE);
        } else if (Integer.valueOf("1") == mFromMediaType) {
            mMediaType = "1";
            maxNum = 1;

            mVideoList.clear();
            if (pathList != null && pathList.size() > 0) {
                mVideoList.addAll(pathList);
                //生成本地视频缩略图
                generateVideoThumbPath(mVideoList.get(0));
            }

        }else if(2==mFromMediaType ) {
            // Text-only mode hides the grid, so no media can be added through it.
            mGridView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The logic object sends its replies to onResponse, which is why it is registered against
        // this activity.
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        mUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    /**
     * 初始化 消息输入框
     */
    private void initMessageInputToolBox() {
        // Of the keyboard callbacks, only emoji selection (appending to the input) and backspace
        // (removing through DisplayRules) act on the text.
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText mEditText) {

            }

            @Override
            public void selectedFace(Faceicon face) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                mEditInput.append(emoji.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mEditInput);
            }

        });
        // The face list passed to setFaceData holds only non-hidden files of that directory and
        // stays empty if the path is not a directory.
        List<String> ls = new ArrayList<>();
        //表情集合
        File dir = new File("");
        if (dir.isDirectory()) {
            // 列出目录中的所有文件
            for (File f : dir.listFiles()) {
                // 剔除隐藏文件
                if (!f.isHidden()) {
                    // 向表情集合添加应表情
                    ls.add(f.getAbsolutePath());
                }
            }
        }
        box.setFaceData(ls);
    }

    private void setListener() {
        // Tracks the input against MAX_SIZE_LENGTH, rolls back edits that go too far and keeps the
        // counter label up to date.
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before the change, which onTextChanged restores if the
                // edit overshoots.
                if (!mEditOutBound) {
                    mContent = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change leaving more than 1001 characters is undone. Example: pasting into 990
                // characters to reach 1050 restores the 990-character text with the cursor at its
                // end.
                if (s.length() > MAX_SIZE_LENGTH + 1 && !mEditOutBound) {
                    mEditOutBound = true;
                    mEditInput.setText(mContent);
                    mEditInput.setSelection(mEditInput.length());
                    mEditOutBound = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Up to the limit the counter reads "n/1000", e.g. "37/1000" for 37 characters.
                if (s.length() <= MAX_SIZE_LENGTH) {
                    mContent = s.toString();
                    if (TextUtils.isEmpty(mContent)) {
                        mTextLength.setText("0/" + MAX_SIZE_LENGTH);
                    } else {
                        mTextLength.setText(mContent.length() + "/" + MAX_SIZE_LENGTH);
                    }
                } else if (s.length() == MAX_SIZE_LENGTH + 1) {
                    // At exactly 1001 characters the counter shows the beyond text before "/1000",
                    // with its first two characters coloured red.
                    mTextLength.setText(
                            getResources()
                                    .getString(R.string.beyond) + "/" + MAX_SIZE_LENGTH
                    );
                    SpannableStringBuilder sp = new SpannableStringBuilder(mTextLength.getText().toString());
                    sp.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextLength.setText(sp);
                }
            }
        });
    }

    /**
     * Hides the keyboard and opens the camera/album chooser full screen, sliding in from the
     * bottom.
     */
    public void showCameraDialog() {
        hideSoftKeyBoard();
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mCameraView.startAnimation(anim);
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * 选择图片(9张)
     */
    public void selectImage() {
        hideSoftKeyBoard();
        // The picker is allowed only the slots still free; e.g. with 4 pictures chosen it may
        // return 5 more.
        Constants.MAX_PHOTO_COUNT = 9 - mTemporyList.size();
        ActivityHelper.selectImageAndVideoBySystem(this, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * 跳向自定义相机
     */
    public void goCameraActivity() {
        // The camera does not return an activity result; its pictures and video come back through
        // onPhotoEven and onVideoEven.
        startActivity(new Intent(this, CustomCameraActivity.class));
    }

    /**
     * 接收自定义相机返回来的图片并显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        // Pictures from the custom camera switch the screen to picture mode and are appended to
        // the grid list.
        List<MediaBase> info = photoEven.getInfo();
        if (info != null && info.size() > 0) {
            mMediaType = "0";
            // New items are added only while fewer than nine are held, and paths already in the
            // list are skipped.
            if (mTemporyList.size() < 9) {
                if (info != null && info.size() > 0) {// 可能是多张图片，要分别添加
                    for (MediaBase mb : info) {
                        if (!mTemporyList.contains(mb.getImageUrl())) {
                            mTemporyList.add(mb.getImageUrl());
                        }
                    }
                }
            }
            maxNum = 9;
            // A new adapter is built so the grid shows the updated list in picture mode.
            mGridViewAdapter = new GridViewAdapter(mTemporyList, this, 0, maxNum);
            if (mGridView != null) {
                mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                mGridView.setAdapter(mGridViewAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven videoEven) {
        // A recorded video replaces any previous one; the grid is rebuilt once its thumbnail
        // exists.
        MediaBase mediaBase = videoEven.getInfo();
        if (mediaBase != null && !TextUtils.isEmpty(mediaBase.getImageUrl())) {
            String videoPath = mediaBase.getImageUrl();
            mMediaType = "1";
            mVideoList.clear();
            mVideoList.add(videoPath);
            maxNum = 1;
            //生成本地视频缩略图
            generateVideoThumbPath(videoPath);
        }
    }

    /**
     * 生成本地视频缩略图
     */
    private void generateVideoThumbPath(final String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // The list is emptied at once, before the background thumbnail task finishes, so pictures
        // already chosen are dropped when a video arrives.
        mTemporyList.clear();

        // The thumbnail is made off the main thread; the grid is rebuilt in onResultBack, with the
        // video path list given to the adapter.
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return getVideoThumbPath(videoPath);
            }

            @Override
            public void onResultBack(Object result) {
                // getVideoThumbPath returns an empty string on failure, not null, so an empty path
                // is skipped here.
                if (result != null && !TextUtils.isEmpty(result.toString())) {
                    String videoThumpPath = result.toString();
                    mTemporyList.add(videoThumpPath);
                    maxNum = 1;
                    mGridViewAdapter = new GridViewAdapter(mTemporyList, mActivity, Integer.valueOf(mMediaType), maxNum);
                    mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                    mGridViewAdapter.setmVideoPathList(mVideoList);
                    mGridView.setAdapter(mGridViewAdapter);
                    mGridView.setSelector(new ColorDrawable(0));
                    mGridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }


    /**
     * Grabs a small frame from the local video and saves it as an image file, returning its path.
     */
    private String getVideoThumbPath(String videoPath) {
        String videoThumbPath = "";
        try {
            // Any exception leaves the path empty, and generateVideoThumbPath then adds no
            // thumbnail.
            videoThumbPath = FileUtil.saveBitmap("classvideo", ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoThumbPath;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the fast-click check, so even an ignored tap closes it.
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Tapping the dimmed area around the chooser or Cancel only closes it.
            case R.id.ll_camera_parent_layout://照相窗口所在布局
            case R.id.tv_cancel://取消
                dismissCameraPopupWindow();
                break;
            case R.id.tv_camera://相机
                goCameraActivity();
                dismissCameraPopupWindow();
                break;
            case R.id.tv_album://从相册选择相片
                selectImage();
                dismissCameraPopupWindow();
                break;
            case R.id.rl_range:// 公开范围
                // The chosen label and code return through onActivityResult.
                Intent intent = new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_RANGE);
                break;
        }
    }

    /**
     * Compresses the chosen pictures into the cache directory, then starts uploading their
     * compressed copies.
     */
    private void compressWithLs(final List<String> photos) {
        mUploadImgList.clear();

        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                try {

                  // ignoreBy(100) is Luban's size threshold in kilobytes; files at or below it are
                  // kept rather than compressed.
                  return Luban.with(PublishMomentsActivity.this)
                            .ignoreBy(100)
                            .setTargetDir(FileUtils.getCachePath())
                            .load(photos)
                            .get();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResultBack(Object result) {
                // The compressed files replace the original paths in mUploadImgList, in order,
                // before requestData runs.
                if (result != null) {
                    List<File> fileList = (List<File>) result;
                    if (fileList != null && fileList.size() > 0) {
                        for (File file : fileList) {
                            mUploadImgList.add(file.getAbsolutePath());
                        }
                        requestData();
                    }
                } else {
                    // An IOException during compression returns null, so progress is hidden and
                    // nothing is uploaded.
                    hideProgress();
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    private void requestData() {
        // The send button stays disabled while files upload and the request runs, which blocks a
        // second publish from a repeated tap. It is enabled again by an upload failure or when the
        // publish response arrives.
        rightBtn.setEnabled(false);
        // The current class decides where the moment is posted.
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        // Text-only posts pass no picture or video lists and an empty media type.
        if (mFromMediaType == 2) {//纯文本发表
            classMomentsLogic.publishClassCircle(mUserInfo.getUserID(), mUserInfo.getuRole(), classInfo.getClassID(), mEditInput.getText().toString().trim(), mVisibleRange, null, null, "", mFromMediaType);
        } else {
            checkUploadFile();
        }

    }

    /**
     * Uploads every pending picture (the thumbnail in video mode) and then, in video mode, the
     * video; publishing waits until the success count reaches the expected number of files.
     */
    private void checkUploadFile() {

        // Counters and address lists are reset so a retry after a failed round starts from zero.
        uploadSuccessNum = 0; // 重置上传成功的文件数
        mUploadedImgList.clear();
        mUploadedVideoList.clear();

        if (mUploadImgList.size() > 0) {
            for (int i = 0; i < mUploadImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                // The listener is set on the shared upload helper before each uploadFile call.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String uri) {
                        // Each success adds its address under this lock; when the count covers the
                        // expected files, picture mode publishes and video mode moves on.
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        uploadSuccessNum++;
                        mUploadedImgList.add(uri);
                        if (uploadSuccessNum == mUploadImgList.size() + mUploadedVideoList.size()) {
                            if (mMediaType.equals("0")) { // 图片
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                if (mVideoList.size() > 0) {
                                    // In video mode the video is uploaded only after the thumbnail
                                    // has succeeded, switching to the main thread because this
                                    // callback runs on an upload thread.
                                    runOnUiThread(() -> uploadVideoFiles()); // 视频
                                } else {
                                    growthRecordLogicByVideo(); // 视频
                                }
                            }
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String str) {//上传失败
                        // A failure hides progress, shows the helper's message and re-enables send
                        // so the user can try again.
                        hideProgressDialog();
                        // 抛提示
                        showToast(str);
                        rightBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processImgObjectKey(mUploadImgList.get(i)),
                        mUploadImgList.get(i),
                        "xiaozhou/classCircle/classCircle"
                );
            }
        }

        // With a video but no picture or thumbnail to upload, the video is sent at once.
        if (mVideoList.size() > 0 && mUploadImgList.size() == 0) {
            uploadVideoFiles();
        }
    }

    /**
     * Uploads each pending video, adding to the same success count as the pictures.
     */
    private void uploadVideoFiles() {
        // 视频上传
        if (mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String uri) {
                        synchronized (mUploadedImgList) {   // the count is shared with the pictures' uploads
                        uploadSuccessNum++;
                        mUploadedVideoList.add(uri);
                        // Example: one thumbnail plus one video gives an expected total of 2, so
                        // the second success publishes with both address lists.
                        if (uploadSuccessNum == mUploadImgList.size() + mVideoList.size()) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String str) {
                        hideProgressDialog();
                        // 抛提示
                        showToast(str);
                        rightBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processVideoObjectKey(mVideoList.get(i)),
                        mVideoList.get(i),
                        "xiaozhou/classCircle/classCircle"
                );
            }
        }

    }

    /**
     * 上传图片
     */
    private void growthRecordLogicByImg() {
        // Publishes with the uploaded picture addresses, no video list and media type "0".
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        classMomentsLogic.publishClassCircle(
                mUserInfo.getUserID(),
                mUserInfo.getuRole(),
                classInfo.getClassID(),
                mEditInput.getText().toString().trim(),
                mVisibleRange,
                mUploadedImgList,
                null,
                "0",
                mFromMediaType);
    }

    /**
     * 上传视频
     */
    private void growthRecordLogicByVideo() {
        // Publishes with the thumbnail address as the picture list, the video address list and
        // media type "1".
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        classMomentsLogic.publishClassCircle(
                mUserInfo.getUserID(),
                mUserInfo.getuRole(),
                classInfo.getClassID(),
                mEditInput.getText().toString().trim(),
                mVisibleRange,
                mUploadedImgList,
                mUploadedVideoList,
                "1",
                mFromMediaType);
    }

    /**
     * 关闭拍照选择框
     */
    private void dismissCameraPopupWindow() {
        // The popup exists only after showCameraDialog has run at least once.
        if (mCameraPopupWindow != null) {
            mCameraPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 公开范围选择返回
     *
     * @param requestCode 请求值
     * @param resultCode  返回码
     * @param data        返回intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled results are ignored, so the range and media stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE && data != null) { // 公开范围选择返回
                String selectValueStr = data.getStringExtra("valueString");
                // The range code is stored for publishing while the label from the same result is
                // shown.
                mVisibleRange = data.getStringExtra("position");
                mTvRange.setText(selectValueStr);
            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                // Only album results come through here; the camera reports through EventBus
                // instead.
                selectSystemPhotoResult(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 本地文件
     */
    private void selectSystemPhotoResult(Intent data) {
        // Reads the picker's result and adds it as a picture or a video.
        if (data == null) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris == null || uris.size() <= 0) {
            return;
        }
        // Only the first selected item is used.
        Uri mUri = uris.get(0);
        if (data == null || mUri == null) {
            return;
        }

        // The item is resolved from its Uri; null means the file kind is not supported.
        MediaBase mb = MediaBaseByUriUtil.getMeiaBaseByUri(this, mUri);
        if (null != mb) {
            // 图片
            if (null != mb.getType() && mb.getType().equals(Constants.Type.PHOTO)) {

                mMediaType = "0";//图片
                // Pictures are added only while fewer than nine are held, and a path already
                // present is skipped.
                if (mTemporyList.size() < 9 && !mTemporyList.contains(mb.getImageUrl())) {
                    mTemporyList.add(mb.getImageUrl());
                }
                maxNum = 9;
                mGridViewAdapter = new GridViewAdapter(mTemporyList, this, 0, maxNum);
                if (mGridView != null) {
                    mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                    mGridView.setAdapter(mGridViewAdapter);
                }
            } else { // 视屏
                // 判断视频大小是否合法
                if (mb.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0 &&
                        mb.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {
                    // Size limit is in megabytes, compared in bytes: a limit of 50 allows up to
                    // 52,428,800 bytes. A larger video is refused, with the toast posted 500 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(String.format(getString(R.string.media_size_message), "" + mUserInfo.getMaxAttachSize()));
                        }
                    }, 500);
                    return;
                }
                // An accepted video replaces any earlier one and moves the screen to video mode.
                mMediaType = "1";
                String videoPath = mb.getImageUrl();
                if (!TextUtils.isEmpty(videoPath)) {
                    mVideoList.clear();
                    mVideoList.add(videoPath);
                    maxNum = 1;
                    //生成本地视频缩略图
                    generateVideoThumbPath(videoPath);
                }
            }
        } else {
            // Unrecognised files only get a delayed toast and change nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back first closes the emoji/keyboard box if it is open and only leaves the screen on
            // a later press.
            if(fl_reply_box.getVisibility() == View.VISIBLE){
                hideSoft();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
