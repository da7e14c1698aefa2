/*
 * Lets a teacher compose a notice (title, body, pictures, signature, optional scheduled time and
 * recipients) and send it either as a new notice or as an edit of a NotifyInfo passed in the
 * intent. initView wires the views, popups and photo grid, then initData picks edit mode and, in
 * that mode, asks the server for the stored recipient scope. Recipient picks arrive as a
 * NotifyRangeEven and picture picks as a PhotoEven, and both rebuild the shared fields that the
 * send path reads. Sending checks the inputs and uploads each picked picture. Only when the number
 * of returned URLs equals the number of picks does it call sendNotify, whose reply in onResponse
 * posts a MessageEven and closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.NotifyRangeEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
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
import com.rd.buildeducationxzteacher.ui.addressbooknew.AddressBookNewActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.dialog.RegularlysendDialog;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessagePhotoAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowNotify;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑通知
 *
 */
public class MessageEditActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Shows the recipient names with a head count; the send action stops with a toast while this
     * text is empty.
     */
    @ViewInject(R.id.please_select_tv)
    TextView tvNoticeRange;
    /**
     * Comma-joined names of the checked classes and sections. makeUpReciverData assigns it, and
     * edit mode starts it from the stored receiver name.
     */
    private String notifyRangeText = "";
    @ViewInject(R.id.tv_datetime)
    TextView tvDateTime;
    @ViewInject(R.id.tv_author)
    TextView tvAuthor;
    /**
     * Scheduled send time in "yyyy-MM-dd HH:mm" form, taken from the scheduled-send dialog or
     * restored from the edited notice; it stays empty until one is set.
     */
    private String notifySendTime = "";
    /**
     * Short remark form of the chosen signature (for example the section name or "班主任"), not the
     * full text shown in tvAuthor; this is what gets sent.
     */
    private String notifySignName = "";
    @ViewInject(R.id.notice_title_et)
    EditText etTitle;
    @ViewInject(R.id.notice_content_et)
    EditText etContent;
    @ViewInject(R.id.notice_recycler)
    RecyclerView rvPhoto;

    /**
     * Both popups are rebuilt on each show and reuse the content views inflated once in
     * initPopupWindow and initAutographView.
     */
    private PopupWindowNotify mAutographPopupWindow;
    private PopupWindowCtrlView mAlbumPopupWindow;

    private View mAutograph, mAlbumView;
    private HomeLogic homeLogic;
    private MessagePhotoAdapter messagePhotoAdapter;
    private RegularlysendDialog regularlysendDialog;
    /**
     * "1" means scheduled and "0" means send now; the send action recomputes it from whether
     * tvDateTime holds text.
     */
    private String timingStatus = "0";
    /**
     * Passed to the dialog's setMinuteType; nothing in this class ever changes it, so it stays
     * false.
     */
    private boolean isHabit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_edit;
    }

    /**
     * Notice being edited, read from the "NotifyInfo" extra, and null for a new notice. Its image
     * list is changed in place by deletions and cleared when new photos are picked.
     */
    private NotifyInfo notifyInfo;
    private boolean isEditNotify = false;

    /**
     * Media items last returned by the album picker. They are handed back to the picker as
     * "imageList", and they stay index-aligned with uploadImageList so one delete removes the same
     * position from both.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * Local image paths taken from each MediaBase's image URL; these are what uploadPictures sends
     * to the storage service.
     */
    private List<String> uploadImageList = new ArrayList<>();

    /**
     * The adapter is created here, and setNotifyInfoForEdit (called from initData) pushes images
     * into it, so this setup has to run first. Registering HomeLogic routes server replies to
     * onResponse, and the upload helper is initialized here before any upload can start.
     */
    @Override
    protected void initView() {
        setTitleBar(true, "编辑通知", true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText("发送");
        setRightListener(this);
        initPopupWindow();
        initAutographView();
        setMessagePhotoAdapter();
        setListener();
    }

    @Override
    protected void initData() {
        // A present extra switches every later branch (image grid, deletion, send path and default
        // signature) into edit mode.
        notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("NotifyInfo");
        if (notifyInfo != null) {
            isEditNotify = true;
            setNotifyInfoForEdit();
            // This progress indicator is hidden in the notifyScopeList branch of onResponse.
            showProgress(getString(R.string.loading_text));
            homeLogic.notifyScopeList(notifyInfo.getNotifyID());
        } else {
            isEditNotify = false;
        }
        // Runs in both modes, but in edit mode it only fills the choices and leaves the stored
        // signature shown.
        initNotifyAuthorData();
    }

    /**
     * These three rows share the activity's onClick with the title-bar button and the popup views.
     */
    private void setListener() {
        findViewById(R.id.ll_author).setOnClickListener(this);
        findViewById(R.id.rl_datetime).setOnClickListener(this);
        findViewById(R.id.rl_notify_range).setOnClickListener(this);
    }

    /**
     * 编辑通知 设置值
     */
    private void setNotifyInfoForEdit() {
        etTitle.setText(notifyInfo.getNotifyTitle());
        etContent.setText(notifyInfo.getNotifyContent());
        if (notifyInfo.getImageList() != null) {
            List<String> mImageList = notifyInfo.getImageList();
            messagePhotoAdapter.updateResourceList(mImageList);
        }
        // A stored scheduled time is restored only when the status is "1" and timeCompare against
        // the current date returns 1. Any other result clears the date field, which makes the
        // notice send immediately unless a new time is picked.
        if (notifyInfo.getTimingStatus().equals("1") &&
                APKUtil.timeCompare(notifyInfo.getTimingNotifyTime(),
                        DateUtils.getCurrentDate()) == 1) {
            timingStatus = "1";
            notifySendTime = notifyInfo.getTimingNotifyTime();
            tvDateTime.setText(notifyInfo.getTimingNotifyTime());
        } else {
            timingStatus = "0";
            tvDateTime.setText("");
        }
        // The stored signer text becomes the sent remark, while the display prefixes it with the
        // school name.
        notifySignName = notifyInfo.getNotifySignerInfor();
        tvAuthor.setText(notifyInfo.getNotifySchool() + notifyInfo.getNotifySignerInfor());
    }

    /**
     * Signature choices, holding at most two entries: a school-section entry first, then a
     * class-role entry. The autograph list's click handler reads it by position.
     */
    private List<UserInfo> mNameList = new ArrayList<>();

    /**
     * 初始化署名数据
     */
    private void initNotifyAuthorData() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        ClassInfo currentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (userInfo != null) {
            mNameList.clear();
            // A section entry needs the school, the section object and a non-empty section name;
            // if any is missing, only the class-role entry can appear.
            if (userInfo.getSchool() != null && userInfo.getSchoolSection() != null
                    && !TextUtils.isEmpty(userInfo.getSchoolSection().getSectionName())) {
                UserInfo sections = new UserInfo();
                sections.setRemarkName(userInfo.getSchoolSection().getSectionName());
                sections.setUserName(userInfo.getSchool().getSchoolName() + userInfo.getSchoolSection().getSectionName());
                mNameList.add(sections);
            }
            // Without a current class there is no class-role entry, so the list may hold only the
            // section entry or nothing at all.
            if (userInfo != null && currentClassInfo != null) {
                UserInfo teachers = new UserInfo();
                if (!TextUtils.isEmpty(currentClassInfo.getClassRole()) && "1".equals(currentClassInfo.getClassRole())) {
                    teachers.setRemarkName("班主任");
                    teachers.setUserName(userInfo.getUserName() + currentClassInfo.getClassName() + "班主任");
                    mNameList.add(teachers);
                } else {
                    if (!TextUtils.isEmpty(userInfo.getUserPosition())) {
                        teachers.setRemarkName(userInfo.getUserPosition());
                        teachers.setUserName(userInfo.getUserName() + currentClassInfo.getClassName() + userInfo.getUserPosition());
                        mNameList.add(teachers);
                    }
                }
            }
            // The first choice becomes the default only for new notices; edit mode keeps what
            // setNotifyInfoForEdit set.
            if (mNameList != null && mNameList.size() > 0 && !isEditNotify) {
                tvAuthor.setText(mNameList.get(0).getUserName());
                notifySignName = mNameList.get(0).getRemarkName();
            }
        }
    }

    /**
     * Handles clicks for the page rows, the title-bar send button and the buttons inside both
     * popups, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the album popup's full-screen background dismisses it, the same as its
            // cancel button.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.autograph_cancel_tv:
                if (mAutographPopupWindow != null && mAutographPopupWindow.isShowing()) {
                    mAutographPopupWindow.dismiss();
                }
                break;
            case R.id.ll_author:
                showAutographDialog();
                break;
            case R.id.rl_datetime:
                showRegularSendDialog();
                break;
            case R.id.rl_notify_range:
                // HTML escaping is disabled so characters such as < or & in names are written
                // as-is. The current selection is saved under "ClassInfoList" and "ColleagueList"
                // before the address book opens with isSendNotify set.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String classInfoListJson = gson.toJson(mClassInfoList);
                String colleagueListJson = gson.toJson(mColleagueInfoList);
                APKUtil.saveString("ClassInfoList", classInfoListJson);
                APKUtil.saveString("ColleagueList", colleagueListJson);
                startActivity(new Intent(this, AddressBookNewActivity.class).putExtra("isSendNotify", true));
                break;
            // The checks run in order (recipients, title, content), and the first empty one shows
            // its toast and aborts.
            case R.id.title_right_edit_btn: //发送
                if (TextUtils.isEmpty(tvNoticeRange.getText().toString())) {
                    showToast("请选择通知范围");
                    return;
                }
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    showToast(R.string.please_input_title);
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast(R.string.please_input_concent);
                    return;
                }

                // The status comes from the date field rather than from the dialog, so a time
                // restored in edit mode also counts as scheduled.
                if (TextUtils.isEmpty(tvDateTime.getText().toString())) {
                    timingStatus = "0";
                } else {
                    timingStatus = "1";
                }
                // The progress indicator stays up until an upload fails or the send or edit
                // request replies.
                showProgress(getString(R.string.loading_text));
                uploadPictures();
                break;
            // The camera screen opens with stateType 1, and the chooser popup is then closed.
            case R.id.tv_camera:
                goCameraActivity();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            // Opens the album picker with the current selection, then closes the chooser popup.
            case R.id.tv_album:
                selectImage();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 发送通知
     */
    private void sendNotify() {
        // When reached from the upload callback, the indicator was just hidden there and is shown
        // again here for the request.
        showProgress(getString(R.string.loading_text));
        if (isEditNotify) {//编辑
            List<String> list = notifyInfo.getImageList();
            if (mUploadedImgList.size() > 0) {
                list = mUploadedImgList;
            }
            homeLogic.editNotify(notifyInfo.getNotifyID(), MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(),
                    etTitle.getText().toString(), etContent.getText().toString(), notifySignName, notifyRangeText,
                    new Gson().toJson(mUploadUserInfo), timingStatus, notifySendTime, list);
        } else {//新建
            homeLogic.sendNotify(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(), etTitle.getText().toString(),
                    etContent.getText().toString(), notifySignName, notifyRangeText, new Gson().toJson(mUploadUserInfo),
                    timingStatus, notifySendTime, mUploadedImgList);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.notifyScopeList:
                hideProgress();//获取通知范围
                getNotifyScopeList(msg);
                break;
            case R.id.sendNotify:
                hideProgress();
                // Nothing else happens when checkResponse rejects the reply, so the user stays on
                // the screen and can retry.
                if (checkResponse(msg)) {
                    final InfoResult info = (InfoResult) msg.obj;
                    showToast(info.getDesc());
                    EventBus.getDefault().post(new MessageEven(999));
                    onBackPressed();
                }
                break;
            case R.id.editNotify:
                hideProgress();
                if (checkResponse(msg)) {
                    final InfoResult info = (InfoResult) msg.obj;
                    showToast(info.getDesc());
                    EventBus.getDefault().post(new MessageEven(999));
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * 获取通知范围
     *
     * @param msg
     */
    private void getNotifyScopeList(Message msg) {
        if (checkResponse(msg)) {
            InfoResult info = (InfoResult) msg.obj;
            int pCount = 0;//家长
            int tCount = 0;//同事
            if (info.getData() != null && ((NotifyScopeListInfo) info.getData()).getNotifyScopeList() != null) {
                List<UpLoadSelectParentInfo> parentInfos = new ArrayList<>();
                List<UpLoadSelectTeacherInfo> teacherInfos = new ArrayList<>();
                List<SelectParentInfo> spList = ((NotifyScopeListInfo) info.getData())
                        .getNotifyScopeList().getSelectedParentArray();
                List<SelectTeacherInfo> stList = ((NotifyScopeListInfo) info.getData())
                        .getNotifyScopeList().getSelectedTeacherArray();
                // Builds the checked class and colleague lists first, so the address book can show
                // the existing selection if it is opened.
                makeUpChoseData(spList, stList);
                if (null != spList && spList.size() > 0) {
                    //孩子信息
                    for (int i = 0; i < spList.size(); i++) {
                        SelectParentInfo selectParentInfo = spList.get(i);
                        // Parents without a child ID are neither counted nor added to the payload,
                        // even though makeUpChoseData still marks them checked.
                        if (null != selectParentInfo && selectParentInfo.getParentList().size() > 0) {
                            for (int j = 0; j < selectParentInfo.getParentList().size(); j++) {
                                ParentInfo pItemInfo = selectParentInfo.getParentList().get(j);
                                if (!TextUtils.isEmpty(pItemInfo.getChildID())) {
                                    pCount++;
                                    UpLoadSelectParentInfo upLoadSelectParentInfo = new UpLoadSelectParentInfo();
                                    upLoadSelectParentInfo.setClassID(selectParentInfo.getClassID());
                                    upLoadSelectParentInfo.setChildID(pItemInfo.getChildID());
                                    upLoadSelectParentInfo.setUserID(pItemInfo.getUserID());
                                    parentInfos.add(upLoadSelectParentInfo);
                                }
                            }
                        }
                    }
                    // Both branches store a list, empty when nothing matched, so the payload holds
                    // a list for parents whenever scope data was returned.
                    mUploadUserInfo.setSelectedParentArray(parentInfos);
                } else {
                    mUploadUserInfo.setSelectedParentArray(parentInfos);
                }
                if (null != stList && stList.size() > 0) {
                    //同事信息
                    for (int k = 0; k < stList.size(); k++) {
                        SelectTeacherInfo sItemInfo = stList.get(k);
                        if (null != sItemInfo) {
                            ++tCount;
                            UpLoadSelectTeacherInfo upLoadSelectTeacherInfo = new UpLoadSelectTeacherInfo();
                            upLoadSelectTeacherInfo.setSectionID(sItemInfo.getSectionID());
                            upLoadSelectTeacherInfo.setUserID(sItemInfo.getUserID());
                            teacherInfos.add(upLoadSelectTeacherInfo);
                        }
                    }
                    mUploadUserInfo.setSelectedTeacherArray(teacherInfos);
                } else {
                    mUploadUserInfo.setSelectedTeacherArray(teacherInfos);
                }
            }
            // The label reuses the notice's stored receiver name instead of rebuilding names from
            // the scope, and that name is also what gets sent as the range text.
            tvNoticeRange.setText(notifyInfo.getReceiverName() + "（" + (pCount + tCount) + "人）");
            notifyRangeText = notifyInfo.getReceiverName();
        }
    }

    /**
     * Selection models shared with the address book: they are serialized when the range row is
     * tapped and replaced wholesale by a NotifyRangeEven.
     */
    private List<ClassInfo> mClassInfoList = new ArrayList<>();
    private List<ColleagueInfo> mColleagueInfoList = new ArrayList<>();

    /**
     * Converts the server scope into the address-book model with every class, parent and colleague
     * marked checked. Parents are marked checked in place before their class's parent list is
     * attached. Each SelectParentInfo needs a non-null parent list here.
     */
    private void makeUpChoseData(List<SelectParentInfo> spList, List<SelectTeacherInfo> stList) {
        mClassInfoList.clear();
        mColleagueInfoList.clear();
        if (spList != null && spList.size() > 0) {
            for (int i = 0; i < spList.size(); i++) {
                SelectParentInfo selectParentInfo = spList.get(i);
                for (int j = 0; j < selectParentInfo.getParentList().size(); j++) {
                    ParentInfo parentInfo = selectParentInfo.getParentList().get(j);
                    parentInfo.setChecked(true);
                }

                ClassInfo classInfo = new ClassInfo();
                classInfo.setChecked(true);
                classInfo.setClassID(selectParentInfo.getClassID());
                classInfo.setClassName(selectParentInfo.getClassName());
                classInfo.setParentList(selectParentInfo.getParentList());
                mClassInfoList.add(classInfo);
            }
        }
        if (stList != null && stList.size() > 0) {
            for (int k = 0; k < stList.size(); k++) {
                SelectTeacherInfo selectTeacherInfo = stList.get(k);
                ColleagueInfo colleagueInfo = new ColleagueInfo();
                colleagueInfo.setChecked(true);
                colleagueInfo.setSectionID(selectTeacherInfo.getSectionID());
                colleagueInfo.setSectionName(selectTeacherInfo.getSectionName());
                colleagueInfo.setuRole(selectTeacherInfo.getuRole());
                colleagueInfo.setUserID(selectTeacherInfo.getUserID());
                colleagueInfo.setUserName(selectTeacherInfo.getUserName());
                mColleagueInfoList.add(colleagueInfo);
            }
        }
    }

    /**
     * Recipient payload serialized at send time. getNotifyScopeList and makeUpReciverData both
     * overwrite its parent and teacher arrays, so whichever ran last decides who receives the
     * notice.
     */
    private NotifyUploadInfo mUploadUserInfo = new NotifyUploadInfo();

    /**
     * Remote URLs collected from upload callbacks in the order they finish; cleared at the start
     * of each send.
     */
    private List<String> mUploadedImgList = new ArrayList();

    /**
     * 上传照片
     */
    private void uploadPictures() {
        mUploadedImgList.clear();
        if (uploadImageList.size() > 0) {
            for (int i = 0; i < uploadImageList.size(); i++) {
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(uploadImageList.get(i)), uploadImageList.get(i), "xiaozhou/message/notice");
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(final String imgUrl) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        mUploadedImgList.add(imgUrl);
                        // With three picks, the first two successes only add their URLs and the
                        // third one triggers the send.
                        if (mUploadedImgList.size() == uploadImageList.size()) {
                            // Upload callbacks are not on the main thread, so hiding the progress
                            // and sending are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    sendNotify();
                                }
                            });

                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(final String msg) {
                        // The failure toast is also posted to the main thread; earlier successes
                        // stay in the list until the next send clears it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                showToast(msg);
                            }
                        });
                    }
                });
            }
        } else {
            // With no new pictures, an edit keeps the notice's stored images (see sendNotify).
            sendNotify();
        }

    }

    /**
     * 通知范围Event
     *
     * @param event
     */
    @Subscribe
    public void onEvent(NotifyRangeEven event) {
        if (event.getMessage().what == NotifyRangeEven.MSG_DATA) {
            makeUpReciverData(event);
        }
    }

    /**
     * 更新接收数据
     *
     * @param event
     */
    private void makeUpReciverData(NotifyRangeEven event) {
        mClassInfoList = event.getmClassInfoList();
        mColleagueInfoList = event.getmColleagueInfoList();
        List<ClassInfo> classInfos = event.getmClassInfoList();
        List<ColleagueInfo> colleagueInfos = event.getmColleagueInfoList();
        List<String> reciverStrList = new ArrayList();
        String reciverStrings = "";
        int sp = 0, tp = 0;
        if (classInfos != null) {
            for (int i = 0; i < classInfos.size(); i++) {
                if (classInfos.get(i).isChecked()) {
                    reciverStrList.add(classInfos.get(i).getClassName());
                    if (classInfos.get(i).getParentList() != null) {
                        for (int t = 0; t < classInfos.get(i).getParentList().size(); t++) {
                            if (classInfos.get(i).getParentList().get(t).isChecked()) {
                                sp++;
                            }
                        }

                    }
                }
            }
        }

        if (colleagueInfos != null) {
            for (int j = 0; j < colleagueInfos.size(); j++) {
                if (colleagueInfos.get(j).isChecked()) {
                    // Each checked colleague adds its section name, so two colleagues from one
                    // section put that name in the label twice.
                    reciverStrList.add(colleagueInfos.get(j).getSectionName());
                    tp++;
                }
            }
        }
        // Joins the names with a comma between each pair and no trailing comma; an empty list
        // yields "".
        for (int l = 0; l < reciverStrList.size(); l++) {
            if (l == reciverStrList.size() - 1) {
                reciverStrings += reciverStrList.get(l);
            } else {
                reciverStrings += reciverStrList.get(l) + ",";
            }
        }
        tvNoticeRange.setText(sp + tp > 0 ? reciverStrings + "（" + (sp + tp) + "人）" : "");
        notifyRangeText = reciverStrings;

        // The payload is built separately from the label. A parent's own classOrSectionID wins,
        // and the class ID is used only when it is empty. This loop needs a non-null parent list
        // on every checked class.
        if (classInfos != null && classInfos.size() > 0) {
            List<UpLoadSelectParentInfo> upLoadParentList = new ArrayList<>();
            for (int i = 0; i < classInfos.size(); i++) {
                ClassInfo classInfo = classInfos.get(i);
                if (classInfo.isChecked()) {
                    List<UpLoadSelectParentInfo> upParentList = new ArrayList<>();
                    for (ParentInfo pInfo : classInfo.getParentList()) {
                        if (pInfo.isChecked()) {
                            String classOrSectionID = "";
                            if (TextUtils.isEmpty(pInfo.getClassOrSectionID())) {
                                classOrSectionID = classInfo.getClassID();
                            } else {
                                classOrSectionID = pInfo.getClassOrSectionID();
                            }
                            UpLoadSelectParentInfo upLoadParentInfo = new UpLoadSelectParentInfo();
                            upLoadParentInfo.setUserID(pInfo.getUserID());
                            upLoadParentInfo.setClassID(classOrSectionID);
                            upLoadParentInfo.setChildID(pInfo.getChildID());
                            upLoadParentInfo.setUserName(pInfo.getUserName());
                            upParentList.add(upLoadParentInfo);
                        }
                    }
                    upLoadParentList.addAll(upParentList);
                }
            }
            mUploadUserInfo.setSelectedParentArray(upLoadParentList);
        } else {
            List<UpLoadSelectParentInfo> upLoadParentList = new ArrayList<>();
            mUploadUserInfo.setSelectedParentArray(upLoadParentList);
        }

        // Only checked colleagues go into the payload, each carrying user name, user ID and
        // section ID.
        if (colleagueInfos != null && colleagueInfos.size() > 0) {
            List<UpLoadSelectTeacherInfo> upLoadTeacherList = new ArrayList<>();
            for (ColleagueInfo colleagueInfo : colleagueInfos) {
                if (colleagueInfo.isChecked()) {
                    UpLoadSelectTeacherInfo teacherInfo = new UpLoadSelectTeacherInfo();
                    teacherInfo.setUserName(colleagueInfo.getUserName());
                    teacherInfo.setUserID(colleagueInfo.getUserID());
                    teacherInfo.setSectionID(colleagueInfo.getSectionID());
                    upLoadTeacherList.add(teacherInfo);
                }
            }
            mUploadUserInfo.setSelectedTeacherArray(upLoadTeacherList);
        } else {
            List<UpLoadSelectTeacherInfo> upLoadTeacherList = new ArrayList<>();
            mUploadUserInfo.setSelectedTeacherArray(upLoadTeacherList);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_item://图片预览 添加图片
                if (isEditNotify && notifyInfo.getImageList() != null && notifyInfo.getImageList().size() > 0) {
                    if (position == notifyInfo.getImageList().size()) {//添加图片
                        showAlbumDialog();
                    } else {//图片预览
                        PicturePreviewActivity.actionStart(this, notifyInfo.getImageList(), position);
                    }
                } else {
                    if (position == uploadImageList.size()) {//添加图片
                        showAlbumDialog();
                    } else {//图片预览
                        PicturePreviewActivity.actionStart(this, uploadImageList, position);
                    }
                }
                break;
            case R.id.iv_delete_pic:
                // In edit mode a position inside the stored list deletes from it in place. Other
                // positions fall through to the local lists, and the same index is removed from
                // both uploadImageList and mediaBaseList to keep them aligned.
                if (isEditNotify) {
                    if (notifyInfo.getImageList() != null && notifyInfo.getImageList().size() > position) {
                        notifyInfo.getImageList().remove(position);
                        List<String> list = notifyInfo.getImageList();
                        messagePhotoAdapter.updateResourceList(list);
                    } else {
                        uploadImageList.remove(position);
                        mediaBaseList.remove(position);
                        messagePhotoAdapter.updateResourceList(uploadImageList);
                    }
                } else {
                    uploadImageList.remove(position);
                    mediaBaseList.remove(position);
                    messagePhotoAdapter.updateResourceList(uploadImageList);
                }
                break;
        }
    }

    /**
     * 图片适配器
     */
    private void setMessagePhotoAdapter() {
        if (messagePhotoAdapter == null) {
            messagePhotoAdapter = new MessagePhotoAdapter(this, new ArrayList(), R.layout.gv_item);
            messagePhotoAdapter.setOnItemClickListener(this);
            rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
            rvPhoto.setAdapter(messagePhotoAdapter);
        } else {
            messagePhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看相册图片
     */
    public void selectImage() {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        if (isEditNotify) {
            if (notifyInfo.getImageList() != null) {
                notifyInfo.getImageList().clear();
            }
            if (notifyInfo.getImageNameList() != null) {
                notifyInfo.getImageNameList().clear();
            }
        }
        if (uploadImageList != null) {
            uploadImageList.clear();
        }

        // The event's list itself is kept as mediaBaseList. Every pick refreshes the grid.
        mediaBaseList = even.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                uploadImageList.add(mediaBase.getImageUrl());
            }
        }
        messagePhotoAdapter.updateResourceList(uploadImageList);
    }

    /**
     * 图片拍摄添加PopupWindow布局
     */
    private void initPopupWindow() {
        mAlbumView = LayoutInflater.from(this)
                .inflate(R.layout.popupwindow_class_camera_layout1, null, false);

        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 图片拍摄添加PopupWindow
     */
    private void showAlbumDialog() {
        // Builds a new full-screen popup around the shared view each time, plays the slide-in
        // animation and shows it at the bottom.
        hideSoftKeyBoard();
        mAlbumPopupWindow = new PopupWindowCtrlView(this,
                mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(this, R
                .anim.push_bottom_in));
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity
                        .BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    /**
     * 署名设置PopupWindow布局
     */
    private void initAutographView() {
        mAutograph = LayoutInflater.from(this)
                .inflate(R.layout.popupwindow_autograph_layout, null, false);
        mAutograph.findViewById(R.id.autograph_cancel_tv).setOnClickListener(this);
        ListView listView = (ListView) mAutograph.findViewById(R.id.autograph_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = mNameList.get(position);
                if (userInfo != null) {
                    tvAuthor.setText(userInfo.getUserName());
                    notifySignName = userInfo.getRemarkName();
                }
                if (mAutographPopupWindow != null && mAutographPopupWindow.isShowing()) {
                    mAutographPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 署名设置PopupWindow
     */
    private void showAutographDialog() {
        hideSoftKeyBoard();
        if (mNameList != null && mNameList.size() > 0) {
            mAutographPopupWindow = new PopupWindowNotify(this, mAutograph, mNameList);
            mAutographPopupWindow.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框消失
            mAutograph.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mAutographPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mAutographPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    APKUtil.removeWindowAlpha(MessageEditActivity.this);
                }
            });
            APKUtil.setWindowAlpha(this);
        }
    }

    /**
     * 发送时间Dialog
     */
    public void showRegularSendDialog() {
        if (regularlysendDialog == null) {
            regularlysendDialog = new RegularlysendDialog(this);
            regularlysendDialog.setMinuteType(isHabit);
            regularlysendDialog.setCanceledOnTouchOutside(true);
            // Stretches the dialog to the full screen width and pins it to the bottom edge.
            regularlysendDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
            regularlysendDialog.getWindow().setGravity(Gravity.BOTTOM);
            regularlysendDialog.setmRegularlysendCallback(new RegularlysendDialog.RegularlysendCallback() {
                @Override
                public void onRegularlysendCallback(String date, String clock) {
                    String mTime = APKUtil.getTime(date + clock, "yyyy年MM月dd日HH:mm", "yyyy-MM-dd HH:mm");
                    int format = APKUtil.timeCompare(mTime, DateUtils.getCurrentDate());
                    if (format == 3) {
                        showToast("发送时间不得小于当前时间");
                        return;
                    }
                    // An accepted time fills both the sent time and the date field, and the send
                    // action reads that field to set the scheduled status.
                    notifySendTime = mTime;
                    tvDateTime.setText(mTime);
                }
            });
        }
        regularlysendDialog.show();
    }
}
