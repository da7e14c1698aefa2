/*
 * Builds a screen that collects a theme, a date, a visibility range, some text and either up to
 * nine photos or one video, then uploads the media and creates a growth-record entry. Media
 * arrives through EventBus events or a picker result and fills mTemporyImgList, mTemporyVideoList
 * and mTemporyImgListCreatedTime; mMediaType ("0" photos, "1" video) selects both the grid layout
 * and which create call runs. The confirm button runs submitData, which validates the fields and
 * then calls checkUploadFile. That method counts upload successes and, once every file has
 * reported, calls growthRecordLogicByImg or growthRecordLogicByVideo. onResponse handles both the
 * theme-list reply and the create reply, and the create reply closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.RxUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.GridViewAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DiyThemeDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSpecialMomentActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Request code for the visible-range screen; onActivityResult only reads extras when the
     * result carries this code.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private ChildInfo mChildInfo;
    private View mCameraView;
    private PopupWindowCtrlView mCameraPopupWindow;
    private TextView mTvDate;
    private EditText mEtContent;
    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;
    /**
     * Local paths shown in the grid: the picked photos in photo mode, or only the video's
     * generated thumbnail in video mode, so the list is non-empty in both modes once media is
     * chosen.
     */
    private List<String> mTemporyImgList = new ArrayList<>();
    /**
     * Holds at most one local video path, because each video choice clears the list before adding.
     */
    private List<String> mTemporyVideoList = new ArrayList<>();
    /**
     * Kept in step with the photos: one time per photo, or a single time for the video. Each entry
     * must parse as a long, since dealCreateTime passes it to Long.parseLong.
     */
    private List<String> mTemporyImgListCreatedTime = new ArrayList<>();
    private UserInfo mUserInfo;
    private CommunalLogic communalLogic;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * Value taken from the "position" extra of the range screen and sent with the create request;
     * "0" until a range is picked.
     */
    private String mVisibleRange = "0";
    /**
     * Largest grid size handed to the adapter: 9 in photo mode and 1 in video mode.
     */
    private int maxNum = 1;
    private TextView mTvRange;
    /**
     * "0" means photos and "1" means video; the upload callbacks compare against these exact
     * strings to choose the create call.
     */
    private String mMediaType = "0";
    private View viewRoot, fl_reply_box;
    private KJChatKeyboard box;
    private List<DataDictInfo> mThemeList = new ArrayList<>();
    private DataDictInfo mDataDictInfo;
    private boolean isSelectTime = false;
    private boolean isSelectTheme = false;
    private TextView mTextLength;
    /**
     * Used only as the denominator of the counter under the content field, e.g. "12/100".
     */
    private final int MAX_SIZE_LENGTH = 100;
    // 已经上传的图片或视频地址
    private List<String> mUploadedImgList = new ArrayList<>();
    /**
     * Filled by the video upload callback with remote paths whose type MediaFile reports as video.
     */
    private List<String> mUploadedVideoList = new ArrayList<>();
    /**
     * Remote path of the uploaded video; both create calls send it.
     */
    private String videoUrl = "";
    //已经上传成功的
    private int uploadSuccessNum = 0;
    private EditText mTvTheme;

    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.getDataType:
                hideProgress();
                if (checkResponse(msg))
                    mThemeList = (List<DataDictInfo>) ((InfoResult) msg.obj).getData();
                break;
            case R.id.grouthCreateContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    // Broadcasts a GrowthEven for any subscribers, then returns RESULT_OK to the
                    // caller before closing.
                    EventBus.getDefault().post(new GrowthEven(999));
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_special_moment_layout);
        // Views must exist before the grid and the data setup touch them; initData also registers
        // this screen with EventBus so picker events can reach it.
        initView();
        initGridView();
        initData(false);
        // Prepares the upload helper once here so that every later uploadFile call in
        // checkUploadFile finds it set up.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    /**
     * 隐藏软件 输入框
     */
    private void hideSoft() {
        // The keyboard view may be absent, but the overlay is hidden in every case.
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        viewRoot = findViewById(R.id.rootView);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        // The overlay starts hidden and is shown only by the layout listener when the keyboard
        // opens over the content field.
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        //初始化聊天表情输入框
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        // Uses today as the default in yyyy-MM-dd, the same pattern the date picker writes.
        mTvDate.setText(MyUtil.getSystemsTime("yyyy-MM-dd"));
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvTheme = ((EditText) findViewById(R.id.et_theme));
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        findViewById(R.id.right_iv).setOnClickListener(this);
        findViewById(R.id.fl_date).setOnClickListener(this);
        findViewById(R.id.fl_range_visible).setOnClickListener(this);
        setTitleBar(true, getResources().getString(R.string.add_message), true);
        // Sets the text of the right title-bar button; setListener binds this button
        // (rightEditBtn) to submitData.
        setRightEditText(getResources().getString(R.string.confirm_message));
        //初始化相机弹窗
        initCameraView();

        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch while the emoji panel is showing, so the field
                // does not take the touch and open the soft keyboard over it.
                return (box.isHasShowEmoj());
            }
        });

        // 键盘监听
        final int keyHeight = APKUtil.dip2px(this, 100);
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int bottom, int i4,
                                       int i5, int i6, int oldBottom) {
                // A bottom that shrinks by more than keyHeight means the soft keyboard opened. For
                // example, with keyHeight 300px, a change from 1800 to 1000 qualifies; a change
                // from 1800 to 1750 does not. Zero values from the first layout pass are ignored.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    // The emoji bar appears only when the content field holds focus, not the theme
                    // field.
                    if (getCurrentFocus().getId() == R.id.et_content) {
                        fl_reply_box.setVisibility(View.VISIBLE);
                        box.onlyShowEmojicon();
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    if (!box.isHasShowEmoj()) {
                        fl_reply_box.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Tapping empty space drops focus from the content field and closes the keyboard.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtContent.clearFocus();
                hideSoftKeyBoard();
            }
        });

        initMessageInputToolBox();
        setListener();
    }

    private void setListener() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites the counter on every change using the length of the text passed through
                // StringUtils.toString. Eight characters give "8/100".
                mTextLength.setText(StringUtils.toString(mEtContent.getText().toString()).length()
                        + "/" + MAX_SIZE_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Submission starts only from the right title-bar button.
        RxUtils.clicks(rightEditBtn, v -> submitData());
    }

    /**
     * 提交数据
     */
    private void submitData() {
        String dateStr = mTvDate.getText().toString();
        String themeStr = mTvTheme.getText().toString();
        String contentStr = mEtContent.getText().toString();
        // The checks run in a fixed order (theme, date, range, content), and only the first empty
        // field produces a toast.
        if (TextUtils.isEmpty(themeStr)) {
            showToast(getResources().getString(R.string.please_select_theme));
        } else if (TextUtils.isEmpty(dateStr)) {
            showToast(getResources().getString(R.string.please_select_date));
        } else if (TextUtils.isEmpty(mTvRange.getText().toString())) {
            showToast(getResources().getString(R.string.please_select_range));
        } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            showToast(getResources().getString(R.string.please_input_concent));
        } else {
            // MyUtil.hasSpeChat rejects the theme text before any upload starts.
            boolean isSpecialChat = MyUtil.hasSpeChat(themeStr);//判断主题是否输入特殊字符
            if (isSpecialChat) {
                showToast(getResources().getString(R.string.please_select_theme_error));
            } else {
                // Media is required; in video mode this list holds the thumbnail, so a video whose
                // thumbnail could not be made counts as no media.
                if (mTemporyImgList == null || mTemporyImgList.size() == 0) {
                    showToast("请添加照片或视频");
                } else {
                    // Without a current child or a logged-in user, nothing happens and no message
                    // is shown.
                    if (mChildInfo != null && mUserInfo != null) {
                        checkUploadFile();
                    }
                }
            }
        }

    }

    private void checkUploadFile() {
        // Counters and result lists are cleared first, so a second submit after a failure starts
        // counting from zero.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        mUploadedVideoList.clear();
        if (mTemporyImgList.size() > 0) {
            for (int i = 0; i < mTemporyImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                // A new listener is set before each upload; the video loop below sets its own
                // after this loop ends.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String uriPath) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        ++uploadSuccessNum;
                        mUploadedImgList.add(uriPath);
                        // The create call fires on the success that makes the count equal to all
                        // local files. With three photos and no video, the third success calls
                        // growthRecordLogicByImg.
                        if (uploadSuccessNum == mTemporyImgList.size() + mTemporyVideoList.size()) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorMsg) {
                        // A failure hides the dialog and shows the helper's message; the count
                        // then never reaches the total, so no entry is created.
                        hideProgressDialog();
                        showToast(errorMsg);
                    }
                });
                // Each photo uploads under a key from MyDroid.processImgObjectKey, with its local
                // path as the source.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mTemporyImgList.get(i)), mTemporyImgList.get(i), "xiaozhou/user/growUpArchives");
            }
        }

        // Only video mode reaches this loop, since photo choices clear the video list.
        if (mTemporyVideoList.size() > 0) {
            for (int i = 0; i < mTemporyVideoList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String uriPath) {
                        synchronized (mUploadedImgList) {   // the count is shared with the pictures' uploads
                        ++uploadSuccessNum;
                        // The helper keeps one listener, this one once set, so the thumbnail's upload
                        // reports here too: only the video goes to the video list.
                        if (com.util.MediaFile.isVideoFileType(uriPath)) {
                            mUploadedVideoList.add(uriPath);
                            videoUrl = uriPath;
                        } else {
                            mUploadedImgList.add(uriPath);
                        }
                        // In video mode the total is the thumbnail plus the video, so 1 + 1 = 2:
                        // the second success, whichever file it is, calls
                        // growthRecordLogicByVideo.
                        if (uploadSuccessNum == mTemporyImgList.size() + mTemporyVideoList.size()) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorMsg) {
                        hideProgressDialog();
                        showToast(errorMsg);
                    }
                });
                // The video key comes from MyDroid.processVideoObjectKey rather than the image
                // variant.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processVideoObjectKey(mTemporyVideoList.get(i)), mTemporyVideoList.get(i), "xiaozhou/user/growUpArchives");
            }
        }
    }

    private void growthRecordLogicByImg() {
        String dateStr = mTvDate.getText().toString();
        String themeStr = mTvTheme.getText().toString();
        String contentStr = mEtContent.getText().toString();
        // Sends the uploaded image paths with media type "0", together with videoUrl and the
        // formatted creation times; the reply comes back to onResponse as
        // grouthCreateContentInfor.
        growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole()
                , mChildInfo.getChildID(), dateStr, themeStr, mUploadedImgList
                , contentStr, "1", mVisibleRange, "0", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
    }

    private void growthRecordLogicByVideo() {
        String dateStr = mTvDate.getText().toString();
        String themeStr = mTvTheme.getText().toString();
        String contentStr = mEtContent.getText().toString();
        // Same request as the photo path except for media type "1"; mUploadedImgList here carries
        // the uploaded thumbnail.
        growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole()
                , mChildInfo.getChildID(), dateStr, themeStr, mUploadedImgList
                , contentStr, "1", mVisibleRange, "1", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
    }

    /**
     * Converts each millisecond string into the "yyyy-MM-dd HH:mm" pattern, keeping the order and
     * size of the input list. A non-numeric entry makes Long.parseLong throw.
     */
    private List<String> dealCreateTime(List<String> list) {
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = MyUtil.longToStringNew(Long.parseLong(list.get(i)), "yyyy-MM-dd HH:mm");
            list1.add(name);
        }
        return list1;
    }

    //初始化输入工具箱和表情
    private void initMessageInputToolBox() {
        // Only emoji insertion and backspace act on the content field; the send, face and function
        // callbacks are left empty.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
            }

            @Override
            public void selectedFace(Faceicon emoji) {
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Appends at the end of the text, not at the cursor.
                mEtContent.append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // DisplayRules.backspace removes text from the content field when the keyboard's
                // backspace key is used.
                DisplayRules.backspace(mEtContent);
            }

            @Override
            public void selectedFunction(int index) {
            }
        });

        List<String> plugList = new ArrayList<String>();
        File file = new File("");
        if (file.isDirectory()) {
            for (File file1 : file.listFiles()) {
                if (!file1.isHidden()) {
                    plugList.add(file1.getAbsolutePath());
                }
            }
        }
        box.setFaceData(plugList);
    }

    private void initCameraView() {
        // Inflated once and reused by every showCameraDialog call; its four clickable views all
        // send their clicks to onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    // gridview 初始化
    private void initGridView() {
        mGridView = (GridView) findViewById(R.id.gv_photo);
        // The adapter is bound to the same list instance that the pickers fill; later code
        // replaces it with new adapters that carry the media type and maximum count.
        mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Must run only once per instance, because EventBus throws when the same subscriber registers
     * twice; onDestroy performs the matching unregister.
     */
    public void initData(boolean isFirstLoad) {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mChildInfo = MyDroid.getsInstance().getCurrentChildInfo();
        EventBus.getDefault().register(this);
        communalLogic = new CommunalLogic(this, this);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        // Registering both logic objects routes their replies into onResponse.
        registLogic(growthRecordLogic);
        registLogic(communalLogic);
        if (mUserInfo != null) {
            // Requests the dictionary list used as theme choices; isFirstLoad is passed through
            // unchanged.
            communalLogic.getDataType(mUserInfo.getUserID(), mUserInfo.getuRole()
                    , String.valueOf(3), isFirstLoad);
            // Shown after the request is sent and hidden in the getDataType branch of onResponse.
            showProgress(getString(R.string.loading_text), true);
        }
    }


    private void dismissCameraPopupWindow() {
        if (mCameraPopupWindow != null) mCameraPopupWindow.dismiss();
    }

    public void selectImage() {//选择从相册中添加图片或视频
        hideSoftKeyBoard();
        // Tells the picker how many slots remain out of nine. With three photos it allows six; in
        // video mode the thumbnail takes one slot.
        Constants.MAX_PHOTO_COUNT = 9 - mTemporyImgList.size();
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        // A plain start: results come back through onPhotoEven or onVideoEven, not
        // onActivityResult.
        startActivity(intent);
    }

    public void goCameraActivity() {
        hideSoftKeyBoard();
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // The camera screen reports back through the same EventBus events as the album.
        startActivity(intent);
    }

    /*
    照片操作界面
     */
    public void showCameraDialog() {
        hideSoftKeyBoard();
        // A new full-screen popup is made on each call, wrapping the one shared mCameraView.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        // Anchored to the popup's own root view and aligned to the bottom so the slide-in
        // animation starts from the edge.
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /*
    选择日记主题
     */
    public void setTheme(DataDictInfo dataDictInfo) {
        // A null choice leaves the current theme in place; otherwise the theme field gets the
        // item's type value, which submitData reads back from that field.
        if (dataDictInfo != null) {
            this.mDataDictInfo = dataDictInfo;
            mTvTheme.setText(dataDictInfo.getTypeValue());
            isSelectTheme = true;
        }
    }

    /*
        选择日期
         */
    public void setTimePickView(TextView timeView) {
        hideSoftKeyBoard();
        //时间选择器
        TimePickerView timePickerView = new TimePickerView.Builder(AddSpecialMomentActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is written to the field only when MyUtil.compareData(now,
                // picked) returns true; otherwise the toast appears and the field keeps its
                // previous value.
                if (MyUtil.compareData(new Date(), date)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(date);
                    timeView.setText(time);
                    isSelectTime = true;
                } else {
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.font_gray))
                .setCancelColor(getResources().getColor(R.color.font_gray))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel("", "", "", "", "", "")
                .isDialog(true)
                .build();
        timePickerView.show();
    }

    /**
     * 照片选择后接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        // Photos replace a chosen video, its thumbnail and its created time.
        if ("1".equals(mMediaType)) {
            mTemporyImgList.clear();
            mTemporyVideoList.clear();
            mTemporyImgListCreatedTime.clear();
        }
        // From here on the screen is in photo mode, so uploads end in growthRecordLogicByImg.
        mMediaType = "0";
        List<MediaBase> mediaBeens = event.getInfo();
        // The nine-item check runs once before the loop. Photos already in the list are skipped by
        // path, and each added photo appends its time, keeping both lists in the same order.
        if (mTemporyImgList.size() < 9) {
            if (mediaBeens != null && mediaBeens.size() > 0) {
                for (MediaBase photo : mediaBeens) {
                    if (!mTemporyImgList.contains(photo.getImageUrl())) {
                        mTemporyImgList.add(photo.getImageUrl());
                        mTemporyImgListCreatedTime.add(photo.getCreatedTime());
                    }
                }
            }
        }
        // A fresh adapter with type 0 and a limit of 9 replaces the old one so that the grid
        // layout follows the mode.
        maxNum = 9;
        mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this, Integer.valueOf(mMediaType), maxNum);
        if (mGridView != null) {
            mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
            mGridView.setAdapter(mGridViewAdapter);
        }
    }

    /**
     * 视频选择后接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven event) {
        // Switches to video mode. A new video replaces any earlier video and its time, and
        // generateVideoThumbPath clears the photos before adding the thumbnail.
        mMediaType = "1";
        MediaBase mediaBase = event.getInfo();
        String vidoePath = mediaBase.getImageUrl();
        if (!TextUtils.isEmpty(vidoePath)) {
            mTemporyImgListCreatedTime.clear();
            mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
            mTemporyVideoList.clear();
            mTemporyVideoList.add(vidoePath);
            generateVideoThumbPath(vidoePath);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData so that events stop arriving after the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard closes on every click, before MyUtil.isFastClick drops repeated taps.
        hideSoftKeyBoard();
        if (view == null || MyUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.fl_date:
                setTimePickView(mTvDate);
                break;
            case R.id.ll_camera_parent_layout:
                dismissCameraPopupWindow();
                break;
            case R.id.right_iv:
                // Opens the theme dialog with whatever list onResponse has stored so far.
                DiyThemeDialog.newInstance(mThemeList).show(getSupportFragmentManager(), "");
                break;
            case R.id.tv_cancel:
                dismissCameraPopupWindow();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                dismissCameraPopupWindow();
                break;
            case R.id.tv_album:
                selectImage();
                dismissCameraPopupWindow();
                break;

            case R.id.fl_range_visible:
                Intent kk = new Intent(AddSpecialMomentActivity.this, VisibleRangeActivity.class);
                // The chosen range comes back in onActivityResult under
                // REQUEST_CODE_FOR_SELECT_RANGE.
                startActivityForResult(kk, REQUEST_CODE_FOR_SELECT_RANGE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data leave both the label and the stored value
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_SELECT_RANGE && data != null) {
            String visibleRange = data.getStringExtra("valueString");
            mTvRange.setText(visibleRange);
            // The "valueString" extra is only displayed; the "position" extra is what the create
            // request sends.
            mVisibleRange = data.getStringExtra("position");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a Matisse result and uses only its first Uri; MediaBaseByUriUtil turns that Uri into
     * a MediaBase, or returns null for an unsupported type.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris == null || uris.size() <= 0)
            return;
        Uri uri = uris.get(0);
        if (data == null || uri == null)
            return;
        MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(AddSpecialMomentActivity.this, uri);
        if (mediaBase == null) {//不支持此类型文件
            // The toast is posted 500ms later on a new Handler instead of being shown at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
        } else {
            // A photo is added only when fewer than nine are held and the same path is not already
            // present.
            if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                mMediaType = "0";
                if (mTemporyImgList.size() < 9 && !mTemporyImgList.contains(mediaBase.getImageUrl())) {
                    mTemporyImgList.add(mediaBase.getImageUrl());
                    mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                }
                maxNum = 9;
                mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this, Integer.valueOf(mMediaType), maxNum);
                if (mGridView != null) {
                    mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                    mGridView.setAdapter(mGridViewAdapter);
                }
            } else {
                // The limit is given in megabytes and compared in bytes. A limit of 50 gives
                // 52,428,800 bytes, so a 60,000,000-byte video is refused. A size or limit of zero
                // skips the check.
                if (mediaBase.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0
                        && (mediaBase.getSize() > (mUserInfo.getMaxAttachSize() * 1024 * 1024))) {
                    //文件大小不超过...
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(String.format(getString(R.string.media_size_message), "" + mUserInfo.getMaxAttachSize()));
                        }
                    }, 500);
                    return;
                }
                mMediaType = "1";
                String vidoePath = mediaBase.getImageUrl();
                if (!TextUtils.isEmpty(vidoePath)) {
                    mTemporyImgListCreatedTime.clear();
                    mTemporyImgListCreatedTime.add(mediaBase.getCreatedTime());
                    // A video replaces all photos, its own previous video and all stored times.
                    mTemporyImgList.clear();
                    mTemporyVideoList.clear();
                    mTemporyVideoList.add(vidoePath);
                    generateVideoThumbPath(vidoePath);
                }
            }
        }
    }

    /*
        获取视频缩略图
         */
    private void generateVideoThumbPath(final String videoVidoePath) {
        if (TextUtils.isEmpty(videoVidoePath)) {
            return;
        }
        // The grid list is emptied right away; the thumbnail is added only when the background
        // work returns.
        mTemporyImgList.clear();
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                // Frame extraction and saving run in doInBackground, off the main thread.
                return getVideoThumbPath(videoVidoePath);
            }

            @Override
            public void onResultBack(Object obj) {
                // An empty path means no thumbnail was made; the grid is then left as it is and
                // the list stays empty, so submitData will ask for media.
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    String vidoePath = obj.toString();
                    mTemporyImgList.add(vidoePath);
                    maxNum = 1;
                    // An adapter of type 1 with one slot; it also gets the video list so that the
                    // grid item refers to the video behind the thumbnail.
                    mGridViewAdapter = new GridViewAdapter(mTemporyImgList, mActivity, 1, maxNum);
                    if (mGridView != null) {
                        mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridViewAdapter.setmMaxNum(maxNum);
                        mGridView.setAdapter(mGridViewAdapter);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /*
     * 获取视频的缩略图
     * @param videoPath
     *            视频文件的路径
     */
    private String getVideoThumbPath(String videoPath) {
        String thumbpath = "";
        try {
            // Any exception from creating or
            // saving the frame is caught and leaves thumbpath as an empty string.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                    videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            // FileUtil.saveBitmap receives the frame with "classvideo" as its first argument and
            // returns the saved path.
            thumbpath = FileUtil.saveBitmap("classvideo", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbpath;
    }
}
