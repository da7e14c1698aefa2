/*
 * Screen for composing a school notice: recipient scope, a title, body text with an emoji panel, a
 * signer, an optional scheduled send time and up to nine photos. It then submits the notice as a
 * new one or as an edit of an existing one. afterSetContentView reads the "notifyInfo" and
 * "isHabit" extras and picks one of three modes. Habit mode locks the title and signer and picks
 * students. Edit mode prefills the fields and fetches the stored recipients. New mode starts
 * empty. Selections arrive through EventBus subscribers, onActivityResult and onResponse, and all
 * of them write into shared fields such as uploadImageList, mUploadUserInfo, scope and sendTime.
 * The send button runs validation, which starts an upload for each photo and calls requestSendData
 * or requestEditData once the success count matches the photo count. A successful server response
 * finishes the screen.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.DateUtils;
import com.android.baseline.widget.OnlineEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.CreateGroupEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.NotifyScopeListInfo;
import com.rd.buildeducationxzteacher.model.NotifyUploadInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.SelectParentInfo;
import com.rd.buildeducationxzteacher.model.SelectTeacherInfo;
import com.rd.buildeducationxzteacher.model.UpLoadSelectParentInfo;
import com.rd.buildeducationxzteacher.model.UpLoadSelectTeacherInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitTaskStudentsSelectActivity;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.main.adapter.ImgListAdapter;
import com.rd.buildeducationxzteacher.ui.main.dialog.RegularlysendDialog;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowNotify;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发起通知
 */
@Route(path = "/ui/main/writenotice")
public class WriteNoticeActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener, RegularlysendDialog.RegularlysendCallback {
    /**
     * Arrow icon beside the scheduled-send label; afterSetContentView hides it in every mode.
     */
    @ViewInject(R.id.regularly_send_iv)
    private ImageView regularly_send_iv;
    /**
     * Arrow icon beside the signer label; afterSetContentView also hides it in every mode.
     */
    @ViewInject(R.id.autograph_iv)
    private ImageView autograph_iv;

    /**
     * Notice body; touching it opens the emoji panel, and its length is shown against 512 in
     * mTextLength.
     */
    @ViewInject(R.id.notice_content_et)
    private OnlineEditText contentEt;
    //标题
    @ViewInject(R.id.notice_title_et)
    private EditText titleEt;
    //签署人
    @ViewInject(R.id.autograph_tv)
    private TextView autographTv;
    //定时发送
    @ViewInject(R.id.regularly_send_tv)
    private TextView regularlySendTv;
    /**
     * Photo grid with four columns, backed by uploadImageList through mImgListAdapter.
     */
    @ViewInject(R.id.notice_recycler)
    private RecyclerView noticeRecycler;
    //相机、相册dialog
    private View mCameraView;
    // 签字dialog
    private View mAutograph;
    //定时发送dialog
    private RegularlysendDialog dialog;
    /**
     * Signer chooser, rebuilt from mNameList each time the signer label is tapped; its rows are
     * handled by the list listener set up in afterSetContentView.
     */
    private PopupWindowNotify mAutographPopupWindow;
    //相机
    private PopupWindowCtrlView mCameraPopupWindow;
    //相册adapter
    private ImgListAdapter mImgListAdapter;
    // 发送通知范围
    @ViewInject(R.id.please_select_tv)
    private TextView notifyScopeTv;
    /**
     * Recipient text that is sent with the notice; validation reloads it from the scope label just
     * before sending.
     */
    private String scope = "";
    private String mContent = "";
    private String mTheme = "";
    /**
     * Scheduled time in "yyyy-MM-dd HH:mm" form, as produced by onRegularlysendCallback;
     * validation empties it when the notice is not scheduled.
     */
    private String sendTime = "";//发送时间
    /**
     * Signer value that is sent: the remark name of the chosen mNameList entry (a section name, a
     * position or "班主任"), not the longer display text shown in autographTv.
     */
    private String autograph = "";//落款
    /**
     * "1" for a scheduled send and "0" for an immediate one; validation recomputes it from
     * sendTime before every send.
     */
    private String timingStatus = "0";//是否定时发送
    /**
     * Student IDs picked in habit mode; they are passed back to the picker so it can show the
     * current choice, and they are sent with habit notices.
     */
    private List<String> studentIdList = new ArrayList<>();
    /**
     * Comma-joined student names built in onActivityResult and shown as the scope when not all
     * students are picked.
     */
    private String targetStudents = "";
    private boolean isSelectedAll = false;//是否全选
    /**
     * Photo cap; the "addPhoto" tile only takes a slot while fewer than this many photos are
     * present.
     */
    private int MaxphotoCount = 9;

    /**
     * Parent recipients from the latest address-book selection (CreateGroupEven);
     * generateNotifyScopeList converts them into mUploadUserInfo.
     */
    private ArrayList<ParentInfo> parentInfos;
    /**
     * Colleague recipients from the same selection, converted the same way into teacher entries.
     */
    private ArrayList<ColleagueItemInfo> colleagueInfos;
    //选择名字
    private List<UserInfo> mNameList = new ArrayList<>();
    //是否是习惯教育
    private boolean isHabit = false;
    // 是否是编辑通知 true 是
    private boolean isEditNotify;
    /**
     * Recipient payload that is serialised with Gson for both the send and edit requests. It is
     * filled from the notifyScopeList response when editing, or by generateNotifyScopeList from a
     * fresh selection.
     */
    private NotifyUploadInfo mUploadUserInfo = new NotifyUploadInfo();
    /**
     * Local image paths shown in the grid. While there is room, the last element is the "addPhoto"
     * marker tile, and several methods rely on it being last.
     */
    private List<String> uploadImageList = new ArrayList<>();
    /**
     * Network paths reported by successful uploads, in the order the uploads finish; cleared
     * before each send attempt.
     */
    private List<String> mUploadedImgList = new ArrayList<>();
    /**
     * Notice being edited, or the habit notice to prefill; null when composing a new one.
     */
    private NotifyInfo notifyInfo;
    //重新编辑或者新建
    private HomeLogic homeLogic;
    //根布局
    private View viewRoot;
    // 键盘展的弹窗
    private KJChatKeyboard box;
    //底部表情弹框
    private View fl_reply_box;
    //字数显示
    @ViewInject(R.id.tv_clock_text_length)
    private TextView mTextLength;

    /**
     * Successful uploads in the current attempt; the request is sent when it equals the photo
     * count.
     */
    private int uploadSuccessNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any picker can post, so PhotoEven and CreateGroupEven are
        // received. onDestroy unregisters. The address-book data is reset here and again after a
        // successful send.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_notice_layout);
        EventBus.getDefault().register(this);
        AddressBookActivity.clearData();
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        viewRoot = this.findViewById(R.id.viewRoot);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        // The emoji panel starts hidden and is shown only when the body field is touched or
        // focused.
        fl_reply_box.setVisibility(View.GONE);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        // 检测点击EditText
        contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the emoji panel is already showing, returning true consumes the touch so
                // the field does not handle it. Otherwise the panel is revealed and the touch
                // still reaches the field.
                boolean b = box.isHasShowEmoj();
                if (!b) {
                    fl_reply_box.setVisibility(View.VISIBLE);
                    box.onlyShowEmojicon();
                }
                return b;
            }
        });

        // 更新字数显示
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the count, for example "37/512"; nothing here stops input beyond
                // 512.
                mTextLength.setText(s.length() + "/512");
            }
        });

        // Threshold for deciding that the keyboard moved. At a density of 3, 100 dp is 300 px, so
        // the root's bottom shrinking from 1920 to 1100 (a change of 820) counts as the keyboard
        // opening.
        final int keyHeight = APKUtil.dip2px(this, 100);
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms occur on the first layout pass and are skipped so that they are not
                // mistaken for a keyboard change.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    // 检测到键盘弹起
                    if (contentEt.isFocused()) {
                        fl_reply_box.setVisibility(View.VISIBLE);
                        box.onlyShowEmojicon();
                    } else {
                        // The keyboard opened for another field such as the title, so the panel is
                        // hidden unless the emoji grid itself is showing.
                        if (!box.isHasShowEmoj()) {
                            fl_reply_box.setVisibility(View.GONE);
                        }
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    // The root grew by more than the threshold, meaning the keyboard closed; the
                    // panel stays only if the emoji grid is open.
                    if (!box.isHasShowEmoj()) {
                        fl_reply_box.setVisibility(View.GONE);
                    }
                }
            }
        });

        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space drops focus from the body and closes the keyboard.
                contentEt.clearFocus();
                hideSoftKeyBoard();
            }
        });

        initMessageInputToolBox();
    }

    private void initMessageInputToolBox() {
        // Of the keyboard callbacks, only emoji selection (appended to the body) and backspace
        // (deleting through DisplayRules) do anything; send, face and function selections are
        // ignored.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                contentEt.append(emojicon.getValue());
            }

            @Override
            public void selectedFace(Faceicon face) {

            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(contentEt);
            }
        });

        // Face data is taken from the non-hidden entries of a directory when the path names one;
        // otherwise the keyboard gets an empty list.
        List<String> filePaths = new ArrayList<>();
        File file = new File("");
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File filei = files[i];
                if (!filei.isHidden()) {
                    filePaths.add(filei.getAbsolutePath());
                }
            }
        }
        box.setFaceData(filePaths);
    }

    private void hideSoft() {
        // The keyboard box may still be null if the activity is torn down early, which is why it
        // is checked; the panel is hidden either way.
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // The extras must be read before the mode branch below, because every later step checks
        // notifyInfo and isHabit.
        notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notifyInfo");
        isHabit = getIntent().getBooleanExtra("isHabit", false);
        setTitleBar(true, getString(R.string.edit_notice), false);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Resets the shared picker limit, which selectImage later narrows to the number of free
        // slots.
        Constants.MAX_PHOTO_COUNT = 9;
        rightEditBtn.setVisibility(View.VISIBLE);
        rightEditBtn.setText(getString(R.string.send));
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        // Both popup layouts are inflated once and reused each time their popups are rebuilt.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mail_box_layout, null, false);
        mAutograph = LayoutInflater.from(this).inflate(R.layout.popupwindow_autograph_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.select_view).setOnClickListener(this);

        ListView listView = (ListView) mAutograph.findViewById(R.id.autograph_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row's display text goes to the label, while its remark name becomes
                // the signer value that is sent.
                UserInfo mUserInfo = mNameList.get(position);
                if (mUserInfo != null) {
                    autographTv.setText(mUserInfo.getUserName());
                    autograph = mUserInfo.getRemarkName();
                }
                if (mAutographPopupWindow != null && mAutographPopupWindow.isShowing()) {
                    mAutographPopupWindow.dismiss();
                }
            }
        });
        mAutograph.findViewById(R.id.autograph_cancel_tv).setOnClickListener(this);
        regularlySendTv.setOnClickListener(this);
        autographTv.setOnClickListener(this);
        // The grid must exist before initEidtNotice, because its background image task writes into
        // mImgListAdapter.
        initRecyclerView();
        // Runs while isEditNotify still has its default of false, so the first signer choice is
        // always filled in. initEidtNotice then overwrites it when the prefilled notice carries
        // signer text.
        initSignatureData();
        // Habit notices come prefilled, with a read-only title and a greyed signer that onClick
        // refuses to change.
        if (isHabit) {
            initEidtNotice();
            titleEt.setFocusableInTouchMode(false);
            titleEt.setFocusable(false);
            titleEt.setTextColor(getResources().getColor(R.color.main_hint_color));
            autograph_iv.setVisibility(View.GONE);
            regularly_send_iv.setVisibility(View.GONE);
            autographTv.setTextColor(ContextCompat.getColor(this, R.color.main_hint_color));
        } else {
            // Editing an existing notice: the fields are prefilled and the stored recipients are
            // requested, and onResponse turns them into mUploadUserInfo.
            if (notifyInfo != null) {
                isEditNotify = true;
                initEidtNotice();
                homeLogic.notifyScopeList(notifyInfo.getNotifyID());
            } else {
                isEditNotify = false;
            }
            autograph_iv.setVisibility(View.GONE);
            regularly_send_iv.setVisibility(View.GONE);
            autographTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
        }
    }

    private void initEidtNotice() {
        // Copies only the non-empty fields of notifyInfo into both the views and the matching
        // state fields, so validation and the requests see the same values.
        if (notifyInfo != null) {
            if (!TextUtils.isEmpty(notifyInfo.getReceiverName())) {
                notifyScopeTv.setText(notifyInfo.getReceiverName());
                scope = notifyInfo.getReceiverName();
            }
            if (!TextUtils.isEmpty(notifyInfo.getNotifyTitle())) {
                titleEt.setText(notifyInfo.getNotifyTitle());
                mTheme = notifyInfo.getNotifyTitle();
            }
            if (!TextUtils.isEmpty(notifyInfo.getNotifyContent())) {
                contentEt.setText(notifyInfo.getNotifyContent());
                mContent = notifyInfo.getNotifyContent();
                mTextLength.setText(mContent.length() + "/512");
            }
            if (!TextUtils.isEmpty(notifyInfo.getTimingStatus())) {
                timingStatus = notifyInfo.getTimingStatus();
            }
            if (!TextUtils.isEmpty(notifyInfo.getTimingNotifyTime())) {
                sendTime = notifyInfo.getTimingNotifyTime();
                // The stored time keeps the "yyyy-MM-dd HH:mm" form in sendTime, while the label
                // shows it reformatted as "yyyy年MM月dd日HH:mm".
                regularlySendTv.setText(APKUtil.getTime(notifyInfo.getTimingNotifyTime(), "yyyy-MM-dd HH:mm", "yyyy年MM月dd日HH:mm"));
            }
            if (isHabit) {
                // Habit notices use the audit user name as both the signer value and the label
                // text.
                if (!TextUtils.isEmpty(notifyInfo.getAuditUserName())) {
                    autograph = notifyInfo.getAuditUserName();
                    autographTv.setText(notifyInfo.getAuditUserName());
                }
            } else {
                if (!TextUtils.isEmpty(notifyInfo.getNotifySignerInfor())) {
                    // The label joins the notifier's name with the signer info, but only the
                    // signer info is kept as the value that is sent.
                    autograph = notifyInfo.getNotifySignerInfor();
                    autographTv.setText(notifyInfo.getNotifyUserName() + notifyInfo.getNotifySignerInfor());
                }
            }
            if (notifyInfo.getImageList() != null && notifyInfo.getImageList().size() > 0) {
                // Remote images are fetched in the background and replaced by local copies, so the
                // edit flow can re-upload them like freshly picked photos.
                new getImageCacheAsyncTask(WriteNoticeActivity.this).execute(notifyInfo.getImageList());
            }
        }
    }

    private void initRecyclerView() {
        // The grid starts with only the "addPhoto" tile.
        uploadImageList.add("addPhoto");
        noticeRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mImgListAdapter = new ImgListAdapter(this, uploadImageList, R.layout.gv_item);
        mImgListAdapter.setOnItemClickListener(this);
        noticeRecycler.setAdapter(mImgListAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven info) {
        // Receives photos picked in the album or camera screens; an empty or missing list changes
        // nothing.
        List<MediaBase> mediaBases = info.getInfo();
        if (mediaBases == null || mediaBases.size() == 0) {
            return;
        }
        for (MediaBase mediaBase : mediaBases) {
            int size = uploadImageList.size();
            // A size of nine means eight photos plus the marker tile. The tile at the last index
            // is removed and the photo is appended, leaving nine photos and no tile.
            if (size == MaxphotoCount) {
                uploadImageList.remove(MaxphotoCount - 1);
                uploadImageList.add(mediaBase.getImageUrl());
            } else {
                // Otherwise the photo goes in just before the trailing marker. For example, with
                // two photos plus the tile (size 3), it is inserted at index 2.
                uploadImageList.add(uploadImageList.size() - 1, mediaBase.getImageUrl());
            }
        }
        // This fallback builds the adapter if it does not exist yet; normally initRecyclerView has
        // already created it.
        if (mImgListAdapter == null) {
            mImgListAdapter = new ImgListAdapter(this, uploadImageList, R.layout.gv_item);
            mImgListAdapter.setOnItemClickListener(this);
            noticeRecycler.setAdapter(mImgListAdapter);
        } else {
            mImgListAdapter.setDataSource(uploadImageList);
            mImgListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        // Handles clicks from the activity views and from both popup layouts, which all share this
        // listener.
        switch (view.getId()) {
            // 定时发送
            case R.id.regularly_send_tv:
                toRegularSendDialog();
                dialog.show();
                break;
            case R.id.autograph_cancel_tv:
                if (mAutographPopupWindow != null && mAutographPopupWindow.isShowing()) {
                    mAutographPopupWindow.dismiss();
                }
                break;
            // 选择签字人
            case R.id.autograph_tv:
                // Habit notices keep their prefilled signer, so the chooser is not shown.
                if (isHabit) {
                    return;
                }
                // The chooser is built only when initSignatureData produced at least one entry.
                // The window is dimmed while it shows and restored in its dismiss callback.
                if (mNameList != null && mNameList.size() > 0) {
                    mAutographPopupWindow = new PopupWindowNotify(this, mAutograph, mNameList);
                    mAutographPopupWindow.setOutsideTouchable(true);
                    Animation animCam = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                    mAutograph.startAnimation(animCam);
                    mAutographPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mAutographPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            APKUtil.removeWindowAlpha(WriteNoticeActivity.this);
                        }
                    });
                    APKUtil.setWindowAlpha(this);
                }
                break;
            // Tapping the popup's background or its cancel button closes the camera popup without
            // any action.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.select_view:
                // The student picker is opened with request code 10, which onActivityResult
                // matches, and is given the current IDs so earlier picks stay selected.
                if (isHabit) {
                    Intent intent = new Intent(this, HabitTaskStudentsSelectActivity.class);
                    intent.putStringArrayListExtra("studentIdList", (ArrayList<String>) studentIdList);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent,10);
                } else {
                    // 走同事
                    Intent intent = new Intent(this, AddressBookActivity.class);
                    // The address book is told to report back with message what 1001, the only
                    // value onDataEven acts on.
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType", 2);
                    bundle.putInt("data_message_what", 1001);
                    bundle.putString("form_notify", "form_notify");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void initSignatureData() {
        // Builds at most two signer choices. The first is school plus section, added when the
        // section name is present. The second depends on the current class.
        UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
        ClassInfo mClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (mUserInfo != null) {
            mNameList.clear();
            if (mUserInfo.getSchool() != null &&
                    mUserInfo.getSchoolSection() != null && !TextUtils.isEmpty(mUserInfo.getSchoolSection().getSectionName())) {
                UserInfo item = new UserInfo();
                item.setRemarkName(mUserInfo.getSchoolSection().getSectionName());
                item.setUserName(mUserInfo.getSchool().getSchoolName() + mUserInfo.getSchoolSection()
                        .getSectionName());
                mNameList.add(item);
            }
            if (mUserInfo != null && mClassInfo != null) {
                UserInfo item = new UserInfo();
                // For a class role other than "1", the user's position is used as the signer, and
                // only when it is set. Role "1" yields the fixed "班主任" entry.
                if (TextUtils.isEmpty(mClassInfo.getClassRole()) || !"1".equals(mClassInfo.getClassRole())) {
                    if (!TextUtils.isEmpty(mUserInfo.getUserPosition())) {
                        item.setRemarkName(mUserInfo.getUserPosition());
                        item.setUserName(mUserInfo.getUserName() + mClassInfo.getClassName() + mUserInfo
                                .getUserPosition());
                        mNameList.add(item);
                    }
                } else {
                    item.setRemarkName("班主任");
                    item.setUserName(mUserInfo.getUserName() + mClassInfo.getClassName() + "班主任");
                    mNameList.add(item);
                }
            }
            // The first choice becomes the default signer unless an existing notice is being
            // edited.
            if (mNameList != null && mNameList.size() > 0 && !isEditNotify) {
                autographTv.setText(mNameList.get(0).getUserName());
                autograph = mNameList.get(0).getRemarkName();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(CreateGroupEven info) {
        // Events without a message, or with a what other than 1001, are ignored.
        if (info.getMessage() == null) {
            return;
        }
        if (info.getMessage().what == 1001) {
            parentInfos = info.getParentInfos();
            colleagueInfos = info.getColleagueItemInfos();
            // Only consecutive repeats of a class or section ID are collapsed. Parents in classes
            // A, A, B give "A,B,". The last ID carries into the colleague loop, so a colleague in
            // B right after them adds nothing.
            String classID = "";//classID 重复 就不处理
            StringBuffer stringBuffer = new StringBuffer();
            if (parentInfos != null && parentInfos.size() > 0) {
                for (ParentInfo info1 : parentInfos) {
                    if (!classID.equals(info1.getClassOrSectionID())) {
                        classID = info1.getClassOrSectionID();
                        stringBuffer.append(info1.getClassOrSectionName() + ",");
                    }
                }
            }
            if (colleagueInfos != null && colleagueInfos.size() > 0) {
                for (ColleagueItemInfo info1 : colleagueInfos) {
                    if (!classID.equals(info1.getClassOrSectionID())) {
                        classID = info1.getClassOrSectionID();
                        stringBuffer.append(info1.getClassOrSectionName() + ",");
                    }
                }
            }

            // The label keeps its trailing comma, and validation later treats any non-empty label
            // as a chosen scope.
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                notifyScopeTv.setText(stringBuffer.toString());
            } else {
                notifyScopeTv.setText("");
            }
        }
    }

    public void selectImage() {
        // Tells the picker how many free slots remain. Three photos plus the tile (size 4) gives 9
        // - 4 + 1 = 6. Nine photos with no tile gives 0.
        if (uploadImageList.contains("addPhoto")) {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - uploadImageList.size() + 1;
        } else {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - uploadImageList.size();
        }
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goCameraActivity() {
        // The camera is started without a result request.
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    public void showCameraDialog() {
        // A new full-screen popup is created for each opening, around the shared mCameraView,
        // whose own click handlers close it.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        Animation animCam = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mCameraView.startAnimation(animCam);
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_item:
                // The marker tile opens the camera or album choice; any other tile opens the
                // preview.
                if (mImgListAdapter.getItem(position).equals("addPhoto")) {
                    showCameraDialog();
                } else {
                    // The preview gets the photos without the marker. Because the marker is last,
                    // the tapped position still points to the same photo.
                    List<String> imgs = new ArrayList<>();
                    imgs.addAll(uploadImageList);
                    for (int i = 0; i < imgs.size(); i++) {
                        if (imgs.get(i).equals("addPhoto")) {
                            imgs.remove(i);
                        }
                    }
                    PicturePreviewActivity.actionStart(this, imgs, position);
                }
                break;
            case R.id.iv_delete_pic:
                uploadImageList.remove(position);
                // After a deletion, the tile returns if there is room. Nine photos minus one
                // leaves eight, so the tile is appended and the size is nine again.
                if (!uploadImageList.contains("addPhoto") && uploadImageList.size() < MaxphotoCount) {
                    uploadImageList.add("addPhoto");
                }
                mImgListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.sendNotify:
                // A successful new send posts PalmOfficeEven(999), resets the address-book data,
                // and closes the screen.
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    showToast(result.getDesc());
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                    AddressBookActivity.clearData();

                    finish();
                }
                break;
            // 获取通知成员
            case R.id.notifyScopeList:
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // A missing result or a missing scope list leaves mUploadUserInfo as it was.
                    if (result.getData() == null || ((NotifyScopeListInfo) result.getData()).getNotifyScopeList() == null) {
                        return;
                    }
                    List<UpLoadSelectParentInfo> parentInfoList = new ArrayList<>();
                    List<UpLoadSelectTeacherInfo> teacherInfoList = new ArrayList<>();
                    // Stored recipients are nested class → child → parent, and each parent becomes
                    // one flat entry with its class, child and user IDs. One class with two
                    // children, each with one parent, gives two entries.
                    List<SelectParentInfo> parentInfos = ((NotifyScopeListInfo) result.getData()).getNotifyScopeList().getSelectedParentArray();
                    List<SelectTeacherInfo> teacherInfos = ((NotifyScopeListInfo) result.getData()).getNotifyScopeList().getSelectedTeacherArray();
                    if (parentInfos != null && parentInfos.size() > 0) {
                        for (int i = 0; i < parentInfos.size(); i++) {
                            if (parentInfos.get(i).getChildList() != null && parentInfos.get(i).getChildList().size() > 0) {
                                for (int j = 0; j < parentInfos.get(i).getChildList().size(); j++) {
                                    if (parentInfos.get(i).getChildList().get(j).getParentList() != null && parentInfos.get(i).getChildList().get
                                            (j).getParentList().size() > 0) {
                                        for (int k = 0; k < parentInfos.get(i).getChildList().get(j).getParentList().size(); k++) {
                                            UpLoadSelectParentInfo bean = new UpLoadSelectParentInfo();
                                            bean.setClassID(parentInfos.get(i).getClassID());
                                            bean.setChildID(parentInfos.get(i).getChildList().get(j).getChildID());
                                            bean.setUserID(parentInfos.get(i).getChildList().get(j).getParentList().get(k).getUserID());
                                            parentInfoList.add(bean);
                                        }
                                    }

                                }
                            }
                        }
                        mUploadUserInfo.setSelectedParentArray(parentInfoList);
                    } else {
                        // An empty parent list is still stored, so the payload carries an empty
                        // array rather than a stale one.
                        mUploadUserInfo.setSelectedParentArray(parentInfoList);
                    }
                    if (teacherInfos != null && teacherInfos.size() > 0) {
                        // Teachers are nested section → colleague, and each colleague becomes one
                        // entry with its section ID.
                        for (int i = 0; i < teacherInfos.size(); i++) {
                            if (teacherInfos.get(i).getColleagueList() != null && teacherInfos.get(i).getColleagueList().size() > 0) {
                                for (int j = 0; j < teacherInfos.get(i).getColleagueList().size(); j++) {
                                    UpLoadSelectTeacherInfo bean = new UpLoadSelectTeacherInfo();
                                    bean.setSectionID((teacherInfos.get(i).getSectionID()));
                                    bean.setUserID(teacherInfos.get(i).getColleagueList().get(j).getUserID());
                                    teacherInfoList.add(bean);
                                }
                            }
                        }
                        mUploadUserInfo.setSelectedTeacherArray(teacherInfoList);
                    } else {
                        mUploadUserInfo.setSelectedTeacherArray(teacherInfoList);
                    }
                }
                break;
            case R.id.editNotify:
                // A successful edit toasts, posts the same PalmOfficeEven(999), and closes the
                // screen.
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    showToast(result.getDesc());
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the student picker (request 10) with data is used.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            List<HabitStudent> selectedList = (List<HabitStudent>) data.getSerializableExtra("selectedList");
            isSelectedAll = data.getBooleanExtra("isSelectedAll", false);
            // Names and IDs are rebuilt from scratch. Picks "A" and "B" give "A,B", with no comma
            // after the last name.
            targetStudents = "";
            studentIdList.clear();
            for (int i = 0; i < selectedList.size(); i++) {
                if (i == selectedList.size() - 1) {
                    targetStudents += selectedList.get(i).getStudentName();
                } else {
                    targetStudents += selectedList.get(i).getStudentName() + ",";
                }
                studentIdList.add(selectedList.get(i).getStudentId());
            }
            // When everything was picked, the label shows "全部学生" instead of the name list.
            if (isSelectedAll) {
                notifyScopeTv.setText("全部学生");
            } else {
                notifyScopeTv.setText(targetStudents);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        hideSoft();
    }

    /**
     * 检测
     */
    public void validation() {
        // Reads the fields and checks them in order: scope, title, no emoji in the title, then
        // content. The first failure shows a toast and stops, so nothing is uploaded.
        scope = notifyScopeTv.getText().toString().trim();
        mTheme = titleEt.getText().toString().trim();
        mContent = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(scope)) {
            showToast("请选择通知范围");
            return;
        }
        if (TextUtils.isEmpty(mTheme)) {
            showToast(R.string.please_input_title);
            return;
        }
        if (MyUtil.hasEmoji(mTheme)){
            titleEt.requestFocus();
            showToast("标题不能包含表情");
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            showToast(R.string.please_input_concent);
            return;
        }
        // A scheduled send needs a stored time that is not the placeholder text. Otherwise the
        // notice is sent immediately and sendTime is cleared.
        if (!TextUtils.isEmpty(sendTime) && !sendTime.equals(getString(R.string.regularly_send))) {
            timingStatus = "1";
        } else {
            timingStatus = "0";
            sendTime = "";
        }
        // Habit notices skip the recipient payload. Other notices proceed only when the user info
        // and its school exist; otherwise nothing happens and no message is shown.
        if (isHabit) {
            uploadImageToSendNotify();
        } else {
            if (MyDroid.getsInstance().getUserInfo() != null) {
                generateNotifyScopeList();
                if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
                    if (isEditNotify) {
                        uploadImageToEditNotify();
                    } else {
                        uploadImageToSendNotify();
                    }
                }
            }
        }
    }

    private void uploadImageToEditNotify() {
        // Resets the counters and removes the marker tile first, so uploadImageList holds only
        // photos and the success count can be compared with its size.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        uploadImageList.remove("addPhoto");
        mImgListAdapter.notifyDataSetChanged();
        // A progress dialog is shown and an upload started for each photo. With no photos, the
        // edit request is sent at once.
        if (uploadImageList.size() > 0) {
            for (int i = 0; i < uploadImageList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {

                    @Override
                    public void onUploadFileSuccess(String netPath) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        uploadSuccessNum++;
                        mUploadedImgList.add(netPath);
                        // Only the upload that makes the count equal the photo count sends the
                        // request. With three photos, the third success triggers it.
                        if (uploadSuccessNum == uploadImageList.size()) {
                            requestEditData();
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String info) {
                        // A failed upload stops the progress dialog and shows the helper's
                        // message, and the edit request is not sent by that upload.
                        hideProgressDialog();
                        showToast(info);
                        // The tile comes back so that more photos can be added before sending again.
                        if (!uploadImageList.contains("addPhoto") && uploadImageList.size() < MaxphotoCount) {
                            uploadImageList.add("addPhoto");
                        }
                        mImgListAdapter.notifyDataSetChanged();
                    }
                });
                // The object key is derived from the local path by MyDroid.processImgObjectKey.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processImgObjectKey(uploadImageList.get(i)), uploadImageList.get(i),
                        "xiaozhou/message/notice");
            }
        } else {
            requestEditData();
        }
    }

    private void uploadImageToSendNotify() {
        // Same flow as uploadImageToEditNotify, ending in requestSendData instead of the edit
        // request.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        uploadImageList.remove("addPhoto");
        mImgListAdapter.notifyDataSetChanged();
        if (uploadImageList.size() > 0) {
            for (int i = 0; i < uploadImageList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {

                    @Override
                    public void onUploadFileSuccess(String netPath) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        uploadSuccessNum++;
                        mUploadedImgList.add(netPath);
                        // Counts up to the number of photos, then sends the new notice with every
                        // collected network path.
                        if (uploadSuccessNum == uploadImageList.size()) {
                            requestSendData();
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String info) {
                        // On failure the progress dialog is stopped and the helper's message is
                        // shown.
                        hideProgressDialog();
                        showToast(info);
                        // The tile comes back so that more photos can be added before sending again.
                        if (!uploadImageList.contains("addPhoto") && uploadImageList.size() < MaxphotoCount) {
                            uploadImageList.add("addPhoto");
                        }
                        mImgListAdapter.notifyDataSetChanged();
                    }
                });
                // Starts the upload for one photo under the same object key scheme as the edit
                // flow.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processImgObjectKey(uploadImageList.get(i)), uploadImageList.get(i),
                        "xiaozhou/message/notice");
            }
        } else {
            requestSendData();
        }
    }

    /**
     * 编辑通知
     */
    private void requestEditData() {
        // Sends the edited notice's ID, the school ID, the form values, the Gson JSON of
        // mUploadUserInfo, the timing values and the uploaded image paths.
        homeLogic.editNotify(notifyInfo.getNotifyID(), MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(), mTheme,
                mContent, autograph, scope, new Gson().toJson(mUploadUserInfo), timingStatus, sendTime, mUploadedImgList);
    }

    private void requestSendData() {
        // Habit notices go to the current class, carry the signer label text instead of a remark
        // name, and send student IDs instead of a recipient JSON.
        if (isHabit) {
            homeLogic.sendNotify(MyDroid.getsInstance().getCurrentClassInfo().getClassID(), MyDroid.getsInstance().getUserInfo().getSchool()
                    .getSchoolID(), mTheme, mContent, scope, autographTv.getText().toString(), timingStatus, sendTime, studentIdList,
                    mUploadedImgList);
        } else {
            // Regular notices use the school ID and the serialised recipient payload built in
            // generateNotifyScopeList.
            homeLogic.sendNotify(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(), mTheme,
                    mContent, autograph, scope, new Gson().toJson(mUploadUserInfo), timingStatus, sendTime, mUploadedImgList);
        }
    }


    private void generateNotifyScopeList() {
        // A fresh address-book selection replaces the stored parents and keeps each one's user,
        // class, child and name.
        if (parentInfos != null && parentInfos.size() > 0) {
            List<UpLoadSelectParentInfo> tmpList = new ArrayList<UpLoadSelectParentInfo>();
            for (ParentInfo info : parentInfos) {
                UpLoadSelectParentInfo info1 = new UpLoadSelectParentInfo();
                info1.setUserID(info.getUserID());
                info1.setClassID(info.getClassOrSectionID());
                info1.setChildID(info.getChildID());
                info1.setUserName(info.getUserName());
                tmpList.add(info1);
            }
            mUploadUserInfo.setSelectedParentArray(tmpList);
        } else {
            // Without a fresh selection, any parents loaded by notifyScopeList are kept. Otherwise
            // an empty list is set, so Gson writes an empty array instead of omitting the field.
            if (mUploadUserInfo.getSelectedParentArray() == null || mUploadUserInfo.getSelectedParentArray().size() == 0) {
                mUploadUserInfo.setSelectedParentArray(new ArrayList<UpLoadSelectParentInfo>());
            }
        }
        // Colleagues are handled the same way, keeping only each one's user ID and section ID.
        if (colleagueInfos != null && colleagueInfos.size() > 0) {
            List<UpLoadSelectTeacherInfo> tmpList = new ArrayList<UpLoadSelectTeacherInfo>();
            for (ColleagueItemInfo info : colleagueInfos) {
                UpLoadSelectTeacherInfo info1 = new UpLoadSelectTeacherInfo();
                info1.setUserID(info.getUserID());
                info1.setSectionID(info.getClassOrSectionID());
                tmpList.add(info1);
            }
            mUploadUserInfo.setSelectedTeacherArray(tmpList);
        } else {
            if (mUploadUserInfo.getSelectedTeacherArray() == null || mUploadUserInfo.getSelectedTeacherArray().size() == 0) {
                mUploadUserInfo.setSelectedTeacherArray(new ArrayList<UpLoadSelectTeacherInfo>());
            }
        }
    }

    /**
     * 自定义发送时间
     */
    public void toRegularSendDialog() {
        // The dialog is created once and reused. It spans the screen width, sits at the bottom,
        // and its minute mode depends on isHabit.
        if (dialog == null) {
            dialog = new RegularlysendDialog(this);
            dialog.setMinuteType(isHabit);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);// 设置dialog宽带为当前屏幕宽度
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setmRegularlysendCallback(this);
        }
        dialog.show();
    }

    @Override
    public void onRegularlysendCallback(String timeMonthdayStr, String hourMinuteStr) {
        // Joins the date and time parts, then converts them from "yyyy年MM月dd日HH:mm" to "yyyy-MM-dd
        // HH:mm" for comparison and sending.
        String timeStr = "";
        String dateTime = timeMonthdayStr + hourMinuteStr;
        timeStr = APKUtil.getTime(dateTime, "yyyy年MM月dd日HH:mm", "yyyy-MM-dd HH:mm");
        // When timeCompare returns 3 against the current date, the choice is rejected and the
        // previous sendTime stays.
        if (APKUtil.timeCompare(timeStr, DateUtils.getCurrentDate()) == 3) {
            showToast("发送时间不小于当前时间");
            return;
        }
        sendTime = timeStr;
        // The label shows the picked text, while sendTime keeps the converted form that validation
        // checks.
        regularlySendTv.setText(dateTime);
    }

    private synchronized File getFilePath(String url) {
        // Blocks until Glide has the original-size file, so it is only called from the background
        // task. Any failure returns null.
        try {
            FutureTarget<File> target = Glide.with(this).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            return target.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns remote image URLs into local files for edit mode. Downloads run in doInBackground;
     * decoding and saving copies run in onPostExecute.
     */
    private class getImageCacheAsyncTask extends AsyncTask<List<String>, Void, List<String>> {

        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<String> doInBackground(List<String>... urls) {
            List<String> files = new ArrayList<>();
            // Only the first list passed to execute is processed.
            List<String> url = urls[0];
            try {
                for (int i = 0; i < url.size(); i++) {
                    files.add(getFilePath(url.get(i)).getAbsolutePath());
                }
            } catch (Exception e) {
                // Any failure during the downloads discards the whole list, and onPostExecute then
                // leaves the grid unchanged.
                return null;
            }
            return files;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            if (result == null || result.size() == 0) {
                return;
            }
            if(result!=null){
                // Clearing also removes the marker tile. Each image is decoded and saved again
                // through FileUtil.saveBitmap, and the saved path goes into the grid list.
                uploadImageList.clear();
                for (int i = 0; i < result.size(); i++) {
                    Bitmap bitmap = BitmapFactory.decodeFile(result.get(i));
                    uploadImageList.add(FileUtil.saveBitmap("temp", bitmap));
                    mImgListAdapter.notifyDataSetChanged();
                }
                // The marker is restored when there is room. Three downloaded images give three
                // paths plus the tile.
                if (!uploadImageList.contains("addPhoto") && uploadImageList.size() < MaxphotoCount) {
                    uploadImageList.add("addPhoto");
                }
                if (mImgListAdapter == null) {
                    mImgListAdapter = new ImgListAdapter(WriteNoticeActivity.this, uploadImageList, R.layout.gv_item);
                    mImgListAdapter.setOnItemClickListener(WriteNoticeActivity.this);
                    noticeRecycler.setAdapter(mImgListAdapter);
                } else {
                    mImgListAdapter.setDataSource(uploadImageList);
                    mImgListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
