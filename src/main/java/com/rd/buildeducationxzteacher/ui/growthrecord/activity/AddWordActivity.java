/*
 * Builds a growth-record entry for the current child from a theme, a date, a visible range, text
 * and either pictures or one video, then uploads the media and posts the entry. Media arrive from
 * the launching intent, from EventBus photo and video events, or from a Matisse result, and all of
 * them land in the shared lists mTemporyImgList, mTemporyVideoList and mTemporyImgListCreatedTime
 * that the grid adapter shows. On submit, submitData validates the form, checkUploadFile sends
 * each local file through the Aliyun OSS helper and counts successes, and once that count equals
 * the number of local files a growthRecordLogic* method calls GrowthRecordLogic with the returned
 * URLs. onResponse handles both the remark-template list and the create result; a successful
 * create posts a GrowthEven and closes the screen. The EventBus registration made in initData is
 * undone in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.RxUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.RemarkInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.GridViewAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.QuestionnaireActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.view.RemarkPopupWindow;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 写字
 */
public class AddWordActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Request code for VisibleRangeActivity; onActivityResult reads the chosen range only when
     * this code comes back with RESULT_OK.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private LogicHelper logicHelper;
    /**
     * Local paths of the chosen pictures. In video mode it holds only the generated thumbnail
     * path, so the grid, the upload count and submitData's picture check all see that thumbnail.
     */
    private List<String> mTemporyImgList = new ArrayList<>();
    private List<String> mTemporyVideoList = new ArrayList<>();
    private TextView mTvDate;
    private UserInfo mUserInfo;
    /**
     * Range code sent with the entry; it keeps this default until VisibleRangeActivity returns a
     * "position" extra.
     */
    private String mVisibleRange = "0";
    private boolean isFromAlbum = false;
    private List<ChildInfo> mChildList = new ArrayList<>();
    private ChildInfo mChildInfo;
    private EditText mEtTheme;
    private TextView mTvRange;
    private EditText mEtContent;
    private GrowthRecordLogic growthRecordLogic;
    private List<RemarkInfo> mRemarkList = new ArrayList<>();
    private RemarkPopupWindow mPopupWindow;
    private View mParentView;
    private TextView mTvTemplate;
    /**
     * Entry tag read in initData with default 4; 5 selects the album layout, the shorter text
     * limit and an optional theme.
     */
    private int tag;
    /**
     * Item cap handed to the grid adapter: 9 in picture mode, 1 in video mode.
     */
    private int maxNum = 1;
    /**
     * "0" for pictures, "1" for video; decides which growthRecordLogic* method runs once uploads
     * finish.
     */
    private String mMediaType = "";
    private TextView mTextLength;
    private boolean isSelectTime = false;
    /**
     * Creation time of each kept picture or video, in the order they were added; dealCreateTime
     * formats them for the request.
     */
    private List<String> mTemporyImgListCreatedTime = new ArrayList<>();
    private boolean nocontent = false;
    /**
     * Limit shown by the text counter: 100 when tag is 5, 1000 otherwise, set in initData before
     * the counter is first drawn.
     */
    private int MAX_SIZE_LENGTH = 1000;
    /**
     * URLs returned by successful uploads, appended as each upload reports; the list also serves
     * as the lock object for both upload listeners.
     */
    private List<String> mUploadedImgList = new ArrayList<>();
    private List<String> mUploadedVideoList = new ArrayList<>();
    /**
     * Set only by the video upload listener and passed to the server in both create calls.
     */
    private String videoUrl = "";
    /**
     * Successful uploads in the current submit; reset at the start of checkUploadFile and compared
     * with the total of local picture and video paths.
     */
    private int uploadSuccessNum = 0;

    @Override
    public void onResponse(Message msg) {
        // msg.what carries the id of the request that answered, so each case handles one
        // GrowthRecordLogic call.
        switch (msg.what) {
            case R.id.remarkList: {
                hideProgress();
                if (checkResponse(msg)) {
                    List<RemarkInfo> list = (List<RemarkInfo>) ((InfoResult) msg.obj).getData();
                    mRemarkList.clear();
                    // The placeholder goes first, so index 0 is the no-template row and popup
                    // positions match mRemarkList indexes read in onItemClick.
                    mRemarkList.add(RemarkInfo.generateEmptyData());
                    if (list != null && list.size() > 0) {
                        mRemarkList.addAll(list);
                    }
                    mPopupWindow.setmList(mRemarkList);
                    // The list holds at least the placeholder here, so after each refresh the
                    // popup title becomes the placeholder's name.
                    if (mRemarkList != null && mRemarkList.size() > 0) {
                        String remarkTitle = mRemarkList.get(0).getRemarkName();
                        mPopupWindow.setName(remarkTitle);
                    }
                }
                break;
            }
            case R.id.grouthCreateContentInfor: {
                hideProgress();
                if (checkResponse(msg)) {
                    // Subscribers are notified before finish so a list screen can refresh;
                    // RESULT_OK also reaches a caller that used startActivityForResult.
                    EventBus.getDefault().post(new GrowthEven(999));
                    showToast(((InfoResult) msg.obj).getDesc());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // submitData disabled the button before uploading; re-enabling it lets the
                    // user retry after a failed create.
                    rightEditBtn.setEnabled(true);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before afterSetContentView looks up views by id.
        setContentView(R.layout.activity_add_word_layout);
        // 初始化阿里云存储
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Order matters: initView fills mMediaType, maxNum, the media lists and the views that
        // initGridView and initData read.
        initView();
        initGridView();
        initData();
        // 初始化阿里云存储
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        // With nocontent the text box and counter are hidden, and submitData also skips its
        // content-required check.
        if (nocontent) {
            mEtContent.setVisibility(View.GONE);
            mTextLength.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Intent extras: "nocontent" hides the text field, "pathList" carries media already chosen
        // elsewhere.
        nocontent = getIntent().getBooleanExtra("nocontent", false);
        List<MediaBase> pathList = (List<MediaBase>) getIntent().getSerializableExtra("pathList");

        mTemporyImgList.clear();
        mTemporyVideoList.clear();
        mTemporyImgListCreatedTime.clear();
        if (pathList != null && pathList.size() > 0) {

            // Example: pathList [picA, picA, vidB] gives pictures [picA], videos [vidB] and times
            // [tA, tB]; the duplicate adds no time, keeping times aligned with kept items.
            for (MediaBase mediaBase : pathList) {
                if (Constants.Type.VIDEO == mediaBase.getType()) {
                    mTemporyVideoList.add(mediaBase.getImageUrl());
                    // 相册宝宝精彩页面传递的视频/图片的时间
                    mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                } else {
                    if (!mTemporyImgList.contains(mediaBase.getImageUrl())) {
                        mTemporyImgList.add(mediaBase.getImageUrl());
                        mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                    }
                }
            }
        }

        int mediatype = getIntent().getIntExtra("mediaType", 0);
        // mediaType 0, also the default when the extra is absent, allows up to 9 pictures; 1
        // allows one video. Other values leave the field defaults.
        if (Integer.valueOf("0").intValue() == mediatype) {
            mMediaType = "0";
            maxNum = 9;
        } else if (Integer.valueOf("1").intValue() == mediatype) {
            mMediaType = "1";
            maxNum = 1;
        }
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        bg_alpha_view.setVisibility(View.GONE);
        // 初始化从网络请求的备注顶部的视图
        mParentView = LayoutInflater.from(this).inflate(R.layout.layout_template_growth, null, false);
        mTvTemplate = (TextView) findViewById(R.id.tv_not_use_template);
        mEtTheme = (EditText) findViewById(R.id.et_theme);
        MyUtil.disallowEmoji(mEtTheme);
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTemplateView = findViewById(R.id.fl_template);
        mThemeView = findViewById(R.id.fl_theme);
        //点击事件
        mTemplateView.setOnClickListener(this);//设置模板
        findViewById(R.id.fl_date).setOnClickListener(this);//选择日期
        findViewById(R.id.fl_range_visible).setOnClickListener(this);//可见范围
        //初始化相机选择相册
        initCameraView();
        // Label shown until VisibleRangeActivity returns one; the code actually sent stays
        // mVisibleRange's default.
        mTvRange.setText("所有人可见");
        mTvDate.setText(MyUtil.getSystemsTime("yyyy-MM-dd"));
        // Must run after mEtContent is found, since it attaches a touch listener to that field.
        initKeyBoardView();
        setListener();
    }

    private void setListener() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows current length over the limit, e.g. 12 characters with tag 5 gives
                // "12/100"; the watcher only updates this label.
                mTextLength.setText(StringUtils.toString(mEtContent.getText().toString()).length() + "/" + MAX_SIZE_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The title-bar button submits through RxUtils.clicks; submitData disables it while
        // uploads run.
        RxUtils.clicks(rightEditBtn, (Void) -> submitData());
    }

    private void submitData() {
        // 上传图片到服务器
        String content = mEtContent.getText().toString();
        String date = mTvDate.getText().toString();
        String theme = mEtTheme.getText().toString();
        // Checks run in this order and the first failure shows a toast and stops. The theme is
        // required only when tag is not 5 and the entry did not come from the album.
        if (tag != 5 && !isFromAlbum && TextUtils.isEmpty(theme)) {
            showToast(getResources().getString(R.string.please_input_theme));
            return;
        } else if (theme.length() > 30) {
            showToast(getResources().getString(R.string.please_input_theme_hint));
            return;
        } else if (TextUtils.isEmpty(date)) {
            showToast(getResources().getString(R.string.please_select_date));
            return;
        } else if (TextUtils.isEmpty(mTvRange.getText().toString())) {
            showToast(getResources().getString(R.string.please_select_range));
            return;
        } else if (TextUtils.isEmpty(content) && !nocontent) {
            showToast(getResources().getString(R.string.please_input_concent));
            return;
        } else if (mTemporyImgList == null || mTemporyImgList.size() == 0) {
            showToast(R.string.please_input_pic);
            return;
        }

        // Without a current child nothing is uploaded and no toast appears; the button stays
        // enabled.
        if (mChildInfo != null) {
            rightEditBtn.setEnabled(false);
            //传图片
            checkUploadFile();
        }
    }

    private void checkUploadFile() {
        // Resetting here lets a retry after a failed upload count from zero instead of adding to
        // the earlier successes.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        mUploadedVideoList.clear();
        if (mTemporyImgList.size() > 0) {
            // Each upload shows progress and replaces the helper's listener right before starting,
            // so the newest listener receives the reports.
            for (int i = 0; i < mTemporyImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        uploadSuccessNum++;
                        mUploadedImgList.add(url);
                        // The create call starts only when every local file succeeded: three
                        // pictures need three successes; video mode needs two, the thumbnail and
                        // the video.
                        if (uploadSuccessNum == (mTemporyImgList.size() + mTemporyVideoList.size())) {
                            if (mMediaType.equals("0")) {
                                //传图片
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                //传视频
                                growthRecordLogicByVideo();
                            }
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String url) {
                        // On failure the progress dialog closes, the helper's string is shown as a
                        // toast and the button comes back; no create request is sent.
                        hideProgressDialog();
                        showToast(url);
                        rightEditBtn.setEnabled(true);
                    }
                });
                // The object key is derived from the local path and the file goes into a fixed
                // folder; the same folder is used for videos.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mTemporyImgList.get(i)), mTemporyImgList.get(i), "xiaozhou/user/growUpArchives");
            }

        }
        if (mTemporyVideoList.size() > 0) {
            for (int i = 0; i < mTemporyVideoList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        synchronized (mUploadedImgList) {   // the count is shared with the pictures' uploads
                        uploadSuccessNum++;
                        // The helper keeps one listener, this one once set, so the thumbnail's upload
                        // reports here too: only the video goes to the video list.
                        if (com.util.MediaFile.isVideoFileType(url)) {
                            mUploadedVideoList.add(url);
                            videoUrl = url;
                        } else {
                            mUploadedImgList.add(url);
                        }
                        if (uploadSuccessNum == (mTemporyImgList.size() + mTemporyVideoList.size())) {
                            if (mMediaType.equals("0")) {
                                //传图片
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                //传视频
                                growthRecordLogicByVideo();
                            }
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String url) {
                        hideProgressDialog();
                        showToast(url);
                        rightEditBtn.setEnabled(true);
                    }
                });
                // Videos get their key from processVideoObjectKey rather than the picture variant.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processVideoObjectKey(mTemporyVideoList.get(i)), mTemporyVideoList.get(i), "xiaozhou/user/growUpArchives");
            }
        }
    }

    /**
     * Re-reads the form when uploads finish instead of using the values checked in submitData, so
     * edits made during the upload are sent.
     */
    private void growthRecordLogicByImg() {
        String content = mEtContent.getText().toString();
        String date = mTvDate.getText().toString();
        String theme = mEtTheme.getText().toString();
        // Both branches send the same values apart from the fixed type code; the tenth argument
        // "0" marks picture media.
        if (isFromAlbum) {
            // 从相册的宝宝精彩过来的主题是属于不可编辑,则传增长里面固定的类型2
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), mChildInfo.getChildID(),
                    date, theme, mUploadedImgList, content, "2",
                    mVisibleRange, "0", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        } else {
            // 纯添加的时候，主题是可编辑的，则传递编辑框中的主题 默认传递 0
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), mChildInfo.getChildID(),
                    date, theme, mUploadedImgList, content, "0",
                    mVisibleRange, "0", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        }
    }

    /**
     * Differs from the picture variant only in the "1" media argument; mUploadedImgList carries
     * the thumbnail URL and videoUrl the video URL.
     */
    private void growthRecordLogicByVideo() {
        String content = mEtContent.getText().toString();
        String date = mTvDate.getText().toString();
        String theme = mEtTheme.getText().toString();
        if (isFromAlbum) {
            // 从相册的宝宝精彩过来的主题是属于不可编辑,则传增长里面固定的类型2
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), mChildInfo.getChildID(),
                    date, theme, mUploadedImgList, content, "2",
                    mVisibleRange, "1", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        } else {
            // 纯添加的时候，主题是可编辑的，则传递编辑框中的主题 默认传递 0
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), mChildInfo.getChildID(),
                    date, theme, mUploadedImgList, content, "0",
                    mVisibleRange, "1", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        }
    }

    /**
     * Returns a new list of the same size and order, each entry parsed as a long and formatted as
     * "yyyy-MM-dd HH:mm"; an empty input gives an empty list, and a null or non-numeric entry
     * makes Long.parseLong throw NumberFormatException.
     */
    private List<String> dealCreateTime(List<String> list) {
        List<String> newTimeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newTimeList.add(MyUtil.longToStringNew(Long.parseLong(list.get(i)), "yyyy-MM-dd HH:mm"));
        }
        return newTimeList;
    }

    private KJChatKeyboard box;
    private View rootMenu, mThemeView;

    /**
     * Closes the emoji/keyboard box and hides the overlay that was shown when the keyboard opened;
     * rootMenu must already be set by initKeyBoardView.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        rootMenu.setVisibility(View.GONE);
    }

    //初始化键盘
    private void initKeyBoardView() {

        // viewRoot is both the decor view for the keyboard box and the view whose height changes
        // reveal the soft keyboard.
        viewRoot = findViewById(R.id.rootView);
        rootMenu = findViewById(R.id.fl_reply_box);
        rootMenu.setVisibility(View.GONE);
        rootMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });

        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        // While the emoji panel is open, touches on the content field are consumed, so the field
        // does not react to them.
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (box.isHasShowEmoj()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Threshold in pixels for telling a keyboard from small layout changes, e.g. 100dp at
        // density 3.0 is 300px.
        int keyHeight = APKUtil.dip2px(this, 100);
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Zero bottoms, as on the first layout, are skipped; a bottom that moves up by
                // more than the threshold counts as the keyboard opening.
                if (oldBottom != 0 && bottom != 0
                        && (oldBottom - bottom > keyHeight)) {
                    if (getCurrentFocus().getId() == mEtContent.getId()) {
                        rootMenu.setVisibility(View.VISIBLE);
                        box.onlyShowEmojicon();
                    }
                } else if (oldBottom != 0 && bottom != 0
                        && (bottom - oldBottom > keyHeight)) {
                    // A bottom that moves down by more than the threshold counts as the keyboard
                    // closing; the overlay stays while the emoji panel is showing.
                    if (!box.isHasShowEmoj()) {
                        rootMenu.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Tapping the background drops focus from the content field and closes the keyboard.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.clearFocus();
                hideSoftKeyBoard();
            }
        });
        initMessageInputToolBox();
    }

    private void initMessageInputToolBox() {
        // Only emoji and backspace callbacks act on the content field; the other callbacks do
        // nothing.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText mCurrentInput) {

            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The emoji text is appended at the end of the content, not at the cursor.
                mEtContent.append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mEtContent);
            }
        });

        // Collects absolute paths of the non-hidden files when the face directory exists as a
        // directory; setFaceData receives the list even when it is empty.
        List<String> paths = new ArrayList<>();
        File faceDir = new File("");
        if (faceDir.isDirectory()) {
            File[] files = faceDir.listFiles();
            int length = files.length;

            for (int index = 0; index < length; ++index) {
                File listFile = files[index];
                if (!listFile.isHidden()) {
                    paths.add(listFile.getAbsolutePath());
                }
            }
        }
        box.setFaceData(paths);
    }

    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView, mTemplateView;
    private View bg_alpha_view;

    private void initCameraView() {
        // The camera popup content is built once; its four clickable ids are routed to onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    //管理mTemporyImgList
    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;
    private View viewRoot;

    private void initGridView() {
        mGridView = (GridView) findViewById(R.id.gv_photo);
        // The adapter is given mTemporyImgList; later changes to that list are followed by
        // notifyDataSetChanged so the grid redraws.
        mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this);
        //视频新增
        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
        mGridViewAdapter.setmMaxNum(maxNum);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A video passed in the intent needs its thumbnail before the grid can show it.
        if (mMediaType.equals("1") && mTemporyVideoList.size() > 0) {
            generateVideoThumbPath(mTemporyVideoList.get(0));
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Missing "tag" defaults to 4, the plain add-word entry.
        tag = getIntent().getIntExtra("tag", 4);
        if (tag == 5) {
            MAX_SIZE_LENGTH = 100;
        } else {
            MAX_SIZE_LENGTH = 1000;
        }
        mTextLength.setText("0/" + MAX_SIZE_LENGTH);
        setDifferentTitle(tag);
        // Registration must happen before any PhotoEven or VideoEven is posted for this screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        logicHelper = new LogicHelper();
        growthRecordLogic = new GrowthRecordLogic(this, this);
        logicHelper.registLogic(growthRecordLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mChildInfo = MyDroid.getsInstance().getCurrentChildInfo();
        // The popup is created before getDataFromServer so onResponse can fill it when the remark
        // list arrives.
        mPopupWindow = new RemarkPopupWindow(this, mParentView, mRemarkList);
        mPopupWindow.setBgAlphaView(bg_alpha_view);
        mPopupWindow.setTargetView(mTemplateView);
        getDataFromServer(false);
        ListView lv = (ListView) mParentView.findViewById(R.id.lv_add);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a remark URL opens the questionnaire and finishes this screen; any
                // row then closes the popup.
                if (!TextUtils.isEmpty(mRemarkList.get(position).getRemarkUrl())) {
                    Intent intent = new Intent(AddWordActivity.this, QuestionnaireActivity.class);
                    intent.putExtra("mFromWhere", "AddWordActivity");
                    intent.putExtra("url", mRemarkList.get(position).getRemarkUrl());
                    startActivity(intent);
                    finish();
                }
                dismissPopupWindow();
            }
        });
    }

    private void getDataFromServer(boolean isCreate) {
        // Without a child or user no request is sent and no progress dialog is shown.
        if (mChildInfo == null || mUserInfo == null) {
            return;
        }
        showProgress(getString(R.string.loading_text));
        growthRecordLogic.remarkList(mUserInfo.getUserID(), mUserInfo.getuRole(), mChildInfo.getChildID(), isCreate);
    }

    private void setDifferentTitle(int tag) {
        // Tags other than 4 and 5 leave the title, the button text and isFromAlbum unchanged.
        switch (tag) {
            case 4://成长档案  写字进入
                setTitleBar(true, getResources().getString(R.string.add_word), true);
                setRightEditText(getResources().getString(R.string.complete_message));
                mThemeView.setVisibility(View.VISIBLE);
                isFromAlbum = false;
                break;
            case 5:  //相册宝宝精彩进入
                setTitleBar(true, getResources().getString(R.string.album_dynamic), true);
                setRightEditText(getResources().getString(R.string.send));
                mTemplateView.setVisibility(View.GONE);
                mThemeView.setVisibility(View.GONE);
                isFromAlbum = true;
                break;
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showCameraDialog() {
        try {
            hideSoftKeyBoard();
            // The popup is created on first use and reused afterwards; the dismiss listener is set
            // again on each show.
            if (mCameraPopupWindow == null) {
                mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCameraPopupWindow.dismiss();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the picker with startActivity, not startActivityForResult, so media come back through
     * the EventBus subscribers below, not through onActivityResult.
     */
    public void selectImage() {
        hideSoftKeyBoard();
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        if (mTemporyImgList != null) {
            // The album result replaces the current media rather than adding to them. Duplicate
            // URLs inside the result are dropped.
            mTemporyImgList.clear();
        }
        mTemporyVideoList.clear();
        mTemporyImgListCreatedTime.clear();

        // Switches to picture mode before filling the list, so the adapter gets the picture cap
        // and type in the same update.
        mMediaType = "0";

        // 相册传递过来的图片
        List<MediaBase> photoList = event.getInfo();

        // The list was just cleared, so this test reduces to checking that the result is
        // non-empty.
        if (mTemporyImgList.size() < 9 && photoList != null && photoList.size() > 0) {
            for (MediaBase mediaBase : photoList) {
                if (!mTemporyImgList.contains(mediaBase.getImageUrl())) {
                    mTemporyImgList.add(mediaBase.getImageUrl());
                    mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                }
            }
        }

        // Cap, type and redraw are applied even when the result was empty, leaving an empty
        // picture grid.
        maxNum = 9;
        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
        mGridViewAdapter.setmMaxNum(maxNum);
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven event) {
        // Video mode is set before the path check; the lists change only when the path is
        // non-empty.
        mMediaType = "1";
        // 相册传递过来的mediabase
        MediaBase mediaBase = event.getInfo();
        String path = mediaBase.getImageUrl();
        if (!TextUtils.isEmpty(path)) {
            //传递过来的视频的时间
            mTemporyImgListCreatedTime.clear();
            mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
            mTemporyImgList.clear();
            mTemporyVideoList.clear();
            mTemporyVideoList.add(path);
            // The thumbnail is made in the background and added to mTemporyImgList when ready.
            generateVideoThumbPath(path);
        }
    }

    public void setTimePickView(final TextView timeView) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date label changes only when MyUtil.compareData accepts the pick; otherwise
                // the toast asks for another date and the label stays as it was.
                if (MyUtil.compareData(new Date(), date)) {
                    timeView.setText(CalendarUtils.getDayStr(date));
                    isSelectTime = true;
                } else {
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.font_gray))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.font_gray))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setLabel("", "", "", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .build();
        // The picker is built anew on each call and writes into the TextView passed in.
        pvTime.show();
    }

    /**
     * 跳转拍摄
     */
    public void goCameraActivity() {
        // Starts the camera screen without a result request.
        startActivity(new Intent(this, CustomCameraActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData so a finished screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏相机弹窗
     */
    private void dismissCameraPopupWindow() {
        if (mCameraPopupWindow != null) {
            mCameraPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        // The keyboard is hidden even for clicks that are then ignored as null or too fast.
        if (v == null || MyUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.fl_template:     //设置模板
                if (mPopupWindow != null) {
                    // The popup title is set from the template label currently shown on the form.
                    mPopupWindow.setName(mTvTemplate.getText().toString());
                    mPopupWindow.show();
                }
                break;
            case R.id.fl_date://选择日期
                setTimePickView(mTvDate);
                break;
            case R.id.fl_range_visible://选择可见范围
                startActivityForResult(new Intent(this, VisibleRangeActivity.class), REQUEST_CODE_FOR_SELECT_RANGE);
                break;
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                dismissCameraPopupWindow();
                break;
            case R.id.tv_album:
                selectImage();
                dismissCameraPopupWindow();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                dismissCameraPopupWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data is used; if "position" is absent, getStringExtra returns null
        // and that null becomes the range code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE && data != null) {
                String value = data.getStringExtra("valueString");
                mVisibleRange = data.getStringExtra("position");
                mTvRange.setText(value);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 系统相册的result
     *
     * @param pintent
     */
    private void selectSystemPhotoResult(Intent pintent) {
        if (pintent == null)
            return;
        // Only the first returned Uri is used.
        List<Uri> list = Matisse.obtainResult(pintent);
        if (list != null && list.size() > 0) {
            Uri pUri = list.get(0);
            if (pintent != null && pUri != null) {
                MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, pUri);
                if (mediaBase != null) {
                    //处理图片
                    if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                        mMediaType = "0";
                        // Unlike onPhotoEven, a picture here is appended, up to 9 and without
                        // duplicates.
                        if (mTemporyImgList.size() < 9 && !mTemporyImgList.contains(mediaBase.getImageUrl())) {
                            mTemporyImgList.add(mediaBase.getImageUrl());
                            // 创建时间
                            mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                        }
                        maxNum = 9;
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridViewAdapter.setmMaxNum(maxNum);
                        mGridViewAdapter.notifyDataSetChanged();
                    } else {
                        // The limit is getMaxAttachSize() * 1024 * 1024, e.g. 20 gives 20,971,520;
                        // the check applies only when both the file size and the limit are
                        // positive.
                        if (mediaBase.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0 && (mediaBase.getSize() > (mUserInfo.getMaxAttachSize() * 1024 * 1024))) {
                            // The toast is posted 500 ms later, and returning leaves the current
                            // media untouched.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                                }
                            }, 500L);
                            return;
                        }
                        mMediaType = "1";
                        String videoPath = mediaBase.getImageUrl();
                        if (!TextUtils.isEmpty(videoPath)) {
                            //传递过来的视频的时间
                            mTemporyImgListCreatedTime.clear();
                            mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                            mTemporyImgList.clear();
                            mTemporyVideoList.clear();
                            mTemporyVideoList.add(videoPath);
                            generateVideoThumbPath(videoPath);
                        }
                    }
                } else {
                    // A Uri that MediaBaseByUriUtil cannot turn into media gets a delayed
                    // "unsupported file" toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("不支持此文件");
                        }
                    }, 500L);
                }
            }
        }
    }

    private void generateVideoThumbPath(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl))
            return;
        // Cleared at once, but the adapter is told only when the thumbnail arrives.
        mTemporyImgList.clear();
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                // videoUrl here is the method parameter, not the field of the same name.
                return getVideoThumbPath(videoUrl);
            }

            @Override
            public void onResultBack(Object result) {
                // When no thumbnail path comes back nothing is added, so mTemporyImgList stays
                // empty and submitData refuses the entry.
                if (!TextUtils.isEmpty(StringUtils.toString(result))) {
                    String path = result.toString();
                    mTemporyImgList.add(path);
                    maxNum = 1;
                    //视频新增
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
                        mGridViewAdapter.setmMaxNum(maxNum);
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 为视频生成缩略图
     */
    private String getVideoThumbPath(String videoUrl) {
        // ThumbnailUtils.createVideoThumbnail returns null when it cannot decode the video; any
        // exception from it or from saving leaves the initial path returned.
        String path = "";
        try {
            //获取视频的缩略图
            path = FileUtil.saveBitmap("classvideo", ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

}
