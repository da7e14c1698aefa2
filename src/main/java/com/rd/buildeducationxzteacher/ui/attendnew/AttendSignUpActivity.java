/*
 * Lets a teacher file a make-up attendance record with a reason, up to three optional photos and,
 * when a list of absent people arrives in the intent, a chosen subset of them. The intent decides
 * the mode. With an absence list, the request goes out as a student supplement naming the selected
 * child IDs; without one, it goes out as a user supplement carrying the passed type. The title-bar
 * action checks the input, uploads every picked photo, joins the returned URLs with commas and
 * only then submits through AttendLogic. The reply reaches onResponse, which posts it on EventBus
 * and closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.attend.AttendPersonDetail;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AbsencePeopleAdapter;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendPhotoAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补签出勤
 */
public class AttendSignUpActivity extends AppBasicActivity implements View.OnClickListener,OnItemClickListener{


    /**
     * Registered in initView; the results of its requests come back to onResponse, told apart by
     * message id.
     */
    private AttendLogic attendLogic;
    @ViewInject(R.id.rv_absence_people)
    RecyclerView rvAbsencePeople;
    @ViewInject(R.id.tv_absence_date)
    TextView tvAbsenceDate;
    @ViewInject(R.id.et_reason)
    EditText etReason;
    @ViewInject(R.id.rv_photo)
    RecyclerView rvPhoto;
    @ViewInject(R.id.ll_attend_person)
    LinearLayout llAttendPerson;
    private AbsencePeopleAdapter absencePeopleAdapter;
    private AttendPhotoAdapter attendPhotoAdapter;
    private PopupWindowCtrlView mAlbumPopupWindow;
    private View mAlbumView;
    /**
     * Picked media, kept index-aligned with uploadImageList so that one deletion can remove the
     * same position from both lists.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * Paths of the picked photos; this list backs the photo grid and is the set uploaded on
     * submit.
     */
    private List<String> uploadImageList = new ArrayList<>();
    /**
     * Comma-joined URLs of the uploaded photos; reset at the start of every submit and left empty
     * when no photo was picked.
     */
    private String mPictureUrls = "";
    /**
     * Null when the intent carried no absence data, and that null is what puts the screen into
     * user mode.
     */
    private List<AttendPersonDetail> absenceList ;
    private String type = "";
    private boolean signUpForStudent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_sign_up;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "补签出勤", true);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
        // The upload helper is initialised here, before uploadAllPictures can call it.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText("完成");
        setRightListener(this);
        initPopupWindow();
        initRecyclerView();
        MyUtil.setEditTextInhibitInputSpeChat(etReason,100);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        tvAbsenceDate.setText(getIntent().getStringExtra("AbsenceDate"));
        // An absent extra gives null here, which selects user mode below and hides the person
        // picker.
        absenceList = (List<AttendPersonDetail>)getIntent().getSerializableExtra("AbsenceData");
        if (absenceList != null){
            signUpForStudent = true;
            setAbsencePeopleAdapter();
            llAttendPerson.setVisibility(View.VISIBLE);
        }else{
            signUpForStudent = false;
            llAttendPerson.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView(){
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        attendPhotoAdapter = new AttendPhotoAdapter(this, uploadImageList, R.layout.gv_item_attend);
        attendPhotoAdapter.setOnItemClickListener(this);
        rvPhoto.setAdapter(attendPhotoAdapter);
    }

    /**
     * Builds the adapter only once; later calls just refresh it. Tapping a person flips their
     * selected flag, and getStudentIds later collects the selected entries from absenceList.
     */
    private void setAbsencePeopleAdapter() {
        if (absencePeopleAdapter == null){
            rvAbsencePeople.setLayoutManager(new GridLayoutManager(this, 4));
            absencePeopleAdapter = new AbsencePeopleAdapter(this,absenceList,R.layout.adapter_absence_people);
            rvAbsencePeople.setAdapter(absencePeopleAdapter);
            absencePeopleAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (absencePeopleAdapter.getDataSource().get(position).isSelected()){
                        absencePeopleAdapter.getDataSource().get(position).setSelected(false);
                    }else{
                        absencePeopleAdapter.getDataSource().get(position).setSelected(true);
                    }
                    absencePeopleAdapter.notifyDataSetChanged();
                }
            });
        }else{
            absencePeopleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 拍摄
     */
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    /**
     * 选择图片
     */
    public void selectImage() {
        // Hands the current picks to the picker so they open already selected, and caps the choice
        // at three; the result comes back as a PhotoEven.
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        bundle.putSerializable("maxCount", 3);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        if (uploadImageList != null) {
            uploadImageList.clear();
        }
        mediaBaseList = photoEven.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                uploadImageList.add(mediaBase.getImageUrl());
            }
        }
        attendPhotoAdapter.updateResourceList(uploadImageList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                // The checks run in this order: a reason is always required, and at least one
                // selected person is required only in student mode. Either failure returns before
                // any upload starts.
                if (TextUtils.isEmpty(etReason.getText().toString())){
                    showToast("请输入原因");
                    return;
                }
                if (absenceList != null && getStudentIds().size() == 0){
                    showToast("请选择出勤人员");
                    return;
                }

                uploadAllPictures();
                break;
            // Tapping the popup's background dismisses it the same way as cancel.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album:
                selectImage();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera:
                goCameraActivity();

                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * The date is read back from the label in yyyy.MM.dd form and sent as yyyy-MM-dd. Both
     * branches send the same user, role, class, reason, date and picture URLs; only the student
     * branch adds child IDs, and only the user branch adds type.
     */
    private void supplementAttend(){
        showProgress(getString(R.string.loading_text));
        if (signUpForStudent){
            attendLogic.submitSupplement(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserRole(),
                    MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                    etReason.getText().toString(),
                    DateUtils.formatDate(tvAbsenceDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"),
                    getStudentIds(),
                    mPictureUrls);
        }else{
            attendLogic.submitUserSupplement(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserRole(),
                    MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                    etReason.getText().toString(),
                    DateUtils.formatDate(tvAbsenceDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"),
                    type,
                    mPictureUrls);
        }

    }

    /**
     * Builds a fresh list on each call from the selected flags, in list order. With no absence
     * list it returns an empty list, which is why the submit check also tests absenceList for
     * null.
     */
    private List<String> getStudentIds(){
        List<String> ids = new ArrayList<>();
        if (absenceList != null && absenceList.size() > 0){
            for (int i = 0;i < absenceList.size();i++){
                if (absenceList.get(i).isSelected()){
                    ids.add(absenceList.get(i).getChildID());
                }
            }
        }
        return ids;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.attend_student_supplement:
            case R.id.attend_supplement:

                // Progress is hidden whatever the outcome, so a failed submit leaves the form open
                // for another try.
                hideProgress();
                // The message re-posted below reaches this screen too; once closing it is done.
                if (checkResponse(msg) && !isFinishing()) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    setResult(20);
                    EventBus.getDefault().post(msg);
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.iv_delete_pic:
                // Removing the same position from both lists keeps them aligned, and the picker
                // receives mediaBaseList again the next time it opens.
                uploadImageList.remove(position);
                mediaBaseList.remove(position);
                attendPhotoAdapter.updateResourceList(uploadImageList);
                break;
            case R.id.iv_item:
                // A position one past the last photo opens the album/camera popup; any other
                // position previews the photos starting at the tapped one.
                if (position == uploadImageList.size()) {
                    showAlbumDialog();
                } else {
                    PicturePreviewActivity.actionStart(this, uploadImageList, position);
                }
                break;

        }
    }


    /**
     * The popup content is inflated once and reused, and showAlbumDialog wraps it in a new window
     * each time. All four click targets route back to onClick.
     */
    private void initPopupWindow() {
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void showAlbumDialog(){
        hideSoftKeyBoard();
        // A new full-screen window is created on every call, holding the single shared view from
        // initPopupWindow.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    private List<String> mUploadedImageList = new ArrayList<>();
    /**
     * Clears the previous attempt's URLs, then uploads every picked path. With no photos it
     * submits at once, with mPictureUrls empty.
     */
    private void uploadAllPictures() {
        mUploadedImageList.clear();
        mPictureUrls = "";
        showProgress(getString(R.string.loading_text));
        if (uploadImageList.size() > 0){

            for (int i = 0; i < uploadImageList.size(); i++){
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(uploadImageList.get(i)),uploadImageList.get(i),"xiaozhou/attendance/attendance");
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        synchronized (mUploadedImageList) {   // uploads report on their own threads
                        mUploadedImageList.add(url);
                        // Submission waits until the number of successful uploads equals the
                        // number of picked photos. URLs are joined in the order the uploads
                        // finished: successes a, then c, then b give "a,c,b", with no trailing
                        // comma.
                        if (uploadImageList.size() ==  mUploadedImageList.size()){
                            for (int i=0; i < mUploadedImageList.size(); i++){
                                if (i == mUploadedImageList.size() - 1){
                                    mPictureUrls = mPictureUrls + mUploadedImageList.get(i);
                                }else{
                                    mPictureUrls = mPictureUrls + mUploadedImageList.get(i) + ",";
                                }
                            }
                            // Upload callbacks may run off the main thread, so hiding progress and
                            // sending the request are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    supplementAttend();
                                }
                            });

                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errInfo) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                hideProgressDialog();
                                showToast(errInfo);
                            }
                        });
                    }

                });
            }
        }else{
            supplementAttend();
        }

    }
}
