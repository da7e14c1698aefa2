/*
 * Shows the profile of one child or student, passed in as a ChildInfo extra, and lets the teacher
 * change the avatar, relationship and attendance number, then save or unlink the child. Clicks are
 * routed through onClick. Results come back three ways: an activity result for the relationship,
 * EventBus events for scanned codes and picked photos, and CenterLogic responses dispatched in
 * onResponse by message id. Saving first uploads a newly chosen image through the OSS helper
 * singleton if there is one, then calls editChildInfor. A successful response patches the cached
 * user's child list, persists it and returns RESULT_OK with a refresh flag. The fields relationId,
 * sImgUrl and childInfo are shared across these paths, and EventBus registration in
 * afterSetContentView is paired with unregistration in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.ZxingEvent;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.view.ScanNewActivity;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//孩子或学生详情界面
public class ChildDetailActivity extends BasicActivity implements View.OnClickListener {

    //头像
    private RelativeLayout headRl;
    /**
     * Starts with the server avatar from initData and is replaced by a local preview once a new
     * photo is picked.
     */
    private ImageView headPicIv;
    //我的关系
    private RelativeLayout relationRl;
    /**
     * Its text is stored as the relationship value when the cached child is updated after saving,
     * paired with relationId as the key.
     */
    private TextView relationTv;
    //名字
    private TextView childNameTv;
    //昵称
    private TextView childNickTv;
    //二维码
    private TextView tv_scan;
    //考勤号
    private EditText et_num;
    //身份证号
    private TextView cardTv;
    //学校/班级名称
    private TextView schoolTv;
    private TextView classTv;
    //历史班级
    private TextView schoolTvHistory;
    //孩子的家长
    private TextView parentTv;
    //解除关联
    private Button cancelBtn;

    /**
     * Read from the "childInfo" extra; save, cancelRelation and the history and parent screens all
     * read its child ID, so the activity expects this extra to be present.
     */
    private ChildInfo childInfo;
    //关系
    private String relationId;

    /**
     * Registered through registLogic, so each request result arrives back in onResponse keyed by a
     * resource id.
     */
    private CenterLogic centerLogic;
    //请求码
    private static final int ADDPARENTREQUESCODE = Constants.ADDPARENTREQUESCODE;

    //底部相机弹窗
    private View mCameraView;
    /**
     * Built anew on every showCameraDialog call and reached only through the popup's own buttons,
     * so it exists whenever those cases run.
     */
    private PopupWindowCtrlView mCameraPopupWindow;

    //图片地址
    private String sImgUrl;

    //页面销毁后替换上传回调，避免单例持有本页面
    private static final AliYunOssUploadOrDownFileHelper.OnUploadFile EMPTY_UPLOAD_LISTENER = new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
        // Both callbacks ignore their argument, so an upload that finishes after onDestroy touches
        // no view and sends no request.
        @Override
        public void onUploadFileSuccess(String url) {
        }

        @Override
        public void onUploadFileFailed(String errorMessage) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_detail);
        // Prepares the shared OSS helper before saveImg can call uploadFile on the same singleton.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registered here and unregistered in onDestroy; onZxingEvent and onPhotoEven receive
        // events only between these two calls.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        try {
            // A failed cast is caught below, which leaves childInfo null; initData then fills
            // nothing.
            childInfo = (ChildInfo) getIntent().getSerializableExtra("childInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The views must be looked up before initData writes into them.
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_children, true);
        // The base class's right title button becomes the confirm button, and its click runs save
        // through the title_right_btn case.
        rightBtn.setText("确定");
        setRightListener(this);

        headRl = (RelativeLayout) findViewById(R.id.activity_child_detail_head_layout);
        headPicIv = (ImageView) findViewById(R.id.activity_child_detail_header_pic);

        relationRl = (RelativeLayout) findViewById(R.id.activity_child_detail_relation_rl);
        relationTv = (TextView) findViewById(R.id.activity_child_detail_relation_tv);

        childNameTv = (TextView) findViewById(R.id.activity_child_detail_name_et);
        childNickTv = (TextView) findViewById(R.id.activity_child_detail_nick_et);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        et_num = (EditText) findViewById(R.id.et_num);

        cardTv = (TextView) findViewById(R.id.activity_child_detail_card_tv);
        schoolTv = (TextView) findViewById(R.id.activity_child_detail_school_tv);
        classTv = (TextView) findViewById(R.id.activity_child_detail_class_tv);
        schoolTvHistory = (TextView) findViewById(R.id.activity_child_detail_school_class_tv);
        parentTv = (TextView) findViewById(R.id.activity_child_detail_parent_title_tv);
        cancelBtn = (Button) findViewById(R.id.activity_child_detail_cancel_btn);

        headRl.setOnClickListener(this);
        relationRl.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        schoolTvHistory.setOnClickListener(this);
        parentTv.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The popup content is inflated once here and reused each time the popup is opened.
        initCameraView();
    }

    //初始化相机弹窗
    private void initCameraView() {
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initData() {
        if (childInfo != null) {
            if (!TextUtils.isEmpty(childInfo.getHeadAddress())) {
                // Both the placeholder and the error image fall back to the default avatar, so a
                // bad URL still shows a picture.
                Glide.with(this).load(Uri.parse(childInfo.getHeadAddress())).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(headPicIv);
            } else {
                headPicIv.setImageResource(R.mipmap.image_default);
            }

            //与孩子或者学生的关系
            if (childInfo.getRelationship() != null && !TextUtils.isEmpty(childInfo.getRelationship().getTypeValue())) {
                relationTv.setText(childInfo.getRelationship().getTypeValue());
                relationId = childInfo.getRelationship().getTypeKey();
            }

            if (!TextUtils.isEmpty(childInfo.getChildName())) {
                childNameTv.setText(childInfo.getChildName());
            }
            if (!TextUtils.isEmpty(childInfo.getChildNickName())) {
                childNickTv.setText(childInfo.getChildNickName());
            }
            if (!TextUtils.isEmpty(childInfo.getIdentityCardNO())) {
                cardTv.setText(childInfo.getIdentityCardNO());
            }

            // Both parts default to empty strings, so a missing school or class never puts null
            // into the label, and they are joined with a single space.
            String schoolName = "";
            if (childInfo.getSchool() != null && !TextUtils.isEmpty(childInfo.getSchool().getSchoolName())) {
                schoolName = childInfo.getSchool().getSchoolName();
            }
            String className = "";
            if (childInfo.getChildClass() != null && !TextUtils.isEmpty(childInfo.getChildClass().getClassName())) {
                className = childInfo.getChildClass().getClassName();
            }
            classTv.setText(StringUtils.toString(schoolName) + " " + StringUtils.toString(className));
            if (!TextUtils.isEmpty(childInfo.getAttendanceNO())) {
                et_num.setText(childInfo.getAttendanceNO());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The debounce applies to every clickable here, including the popup buttons, so a rapid
        // second tap is dropped.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
           //修改头像
            case R.id.activity_child_detail_head_layout:
                showCameraDialog();
                break;
            //修改家庭关系
            case R.id.activity_child_detail_relation_rl:
                Intent intent = new Intent(this, SelectRelationActivity.class);
                intent.putExtra("relationId", relationId);
                // The chosen relationship comes back through onActivityResult under the "info"
                // extra.
                startActivityForResult(intent, ADDPARENTREQUESCODE);
                break;
            //二维码
            case R.id.tv_scan:
                // The same type string is carried back in the ZxingEvent, and onZxingEvent accepts
                // only events whose type is "1".
                toZxing("1");
                break;
            //保存
            case R.id.title_right_btn:
                save();
                break;
            //历史班级
            case R.id.activity_child_detail_school_class_tv:
                Intent intent1 = new Intent(this, SchoolHistoryActivity.class);
                intent1.putExtra("childId", childInfo.getChildID());
                startActivity(intent1);
                break;
           //该孩子或学生的家长
            case R.id.activity_child_detail_parent_title_tv:
                Intent mIntent = new Intent(this, ParentsActivity.class);
                mIntent.putExtra("childId", childInfo.getChildID());
                startActivity(mIntent);
                break;
           //解除关联
            case R.id.activity_child_detail_cancel_btn:
                showCancelRelationDialog();
                break;
            //  弹窗拍照或选择图片
            case R.id.tv_album:
            case R.id.tv_camera:
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                // Camera and album open their screens and then close the popup; a tap on the
                // background or on cancel only closes it.
                switch (v.getId()) {
                    case R.id.tv_camera:
                        goCameraActivity();
                        mCameraPopupWindow.dismiss();
                        break;
                    case R.id.tv_album:
                        selectImage();
                        mCameraPopupWindow.dismiss();
                        break;
                    case R.id.ll_camera_parent_layout:
                    case R.id.tv_cancel:
                        mCameraPopupWindow.dismiss();
                        break;
                }
                break;
        }
    }

    /**
     * A null result keeps the previous relationship key and text unchanged.
     */
    private void selectRelation(DataDictInfo info) {
        if (info != null) {
            relationId = info.getTypeKey();
            relationTv.setText(info.getTypeValue());
        }
    }

    //解除关联 dialog
    private void showCancelRelationDialog() {
        // The positive button only sends the unlink request; the screen closes later, and only
        // when the response succeeds.
        MaterialDialogUtil.getDialogCtrlView(ChildDetailActivity.this, false)
                .getBuilder().content(R.string.activity_my_child_cancel_relation_content)
                .positiveText(getResources().getString(R.string.activity_my_child_cancel_relation))
                .positiveColorRes(R.color.red)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        cancelRelation();
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //解除关联
    private void cancelRelation() {
        showProgress(getString(R.string.loading_text));
        // The reply arrives in onResponse under R.id.cancelRelevanceChild.
        centerLogic.cancelRelevanceChild(MyDroid.getsInstance().getUserInfo().getUserID(), childInfo.getChildID());
    }

    /**
     * On a failed response nothing happens beyond the progress being hidden in onResponse, and the
     * screen stays open.
     */
    private void cancelRelationSussuce(Message msg) {
        if (checkResponse(msg)) {
            List<ChildInfo> tempList = MyDroid.getsInstance().getUserInfo().getChildList();
            // Removes only the first cached child with a matching ID; the break stops the loop
            // right after removal, so the shifted indices are never visited.
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getChildID().equals(childInfo.getChildID())) {
                    tempList.remove(i);
                    break;
                }
            }
            // Writes the modified user back through saveLoginUser so the shortened child list is
            // kept.
            MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
            InfoResult info = (InfoResult) msg.obj;
            showToast(info.getDesc());
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //到二维码扫描
    private void toZxing(String type) {
        Intent in = new Intent(this, ScanNewActivity.class);
        in.putExtra("type", type);
        startActivity(in);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZxingEvent(ZxingEvent eventBean) {
        try {
            // A null type makes equals throw, and the catch below absorbs it, so such an event is
            // ignored.
            if (eventBean != null && eventBean.getType().equals("1"))
            {
                String value = eventBean.getmValue();
                et_num.setText(value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showCameraDialog() {
        // A new popup window is wrapped around the same mCameraView on each open.
        mCameraPopupWindow = new PopupWindowCtrlView(ChildDetailActivity.this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The slide-in animation is restarted every time the popup opens.
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * 跳转到相机界面
     */
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        startActivity(intent);
    }

    //选择图片
    public void selectImage() {
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        // Limits the picker to one photo; the pick is not returned as an activity result but
        // arrives as a PhotoEven event.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxcount", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven info) {
        // Only the first item is used, and an empty list keeps the previous sImgUrl and preview.
        List<MediaBase> mediaList = info.getInfo();
        if (mediaList.size() > 0) {
            // sImgUrl now holds a local image path, which saveImg uploads before saving.
            sImgUrl = mediaList.get(0).getImageUrl();
            Glide.with(this).load(sImgUrl).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(headPicIv);
        }
    }

    //保存信息
    private void save() {
        final String num = et_num.getText().toString().trim();
        final String nickName = childNickTv.getText().toString().trim();
        // Example: the stored relationship has key "2" but empty text, so initData left relationId
        // null; this fallback picks up "2". With no key at all, saving stops with a toast.
        if (relationId == null) {
            relationId = childInfo.getRelationship() != null ? childInfo.getRelationship().getTypeKey() : null;//不修改的话，默认使用本来的
            if (TextUtils.isEmpty(relationId)) {
                showToast(getString(R.string.activity_select_relation_verify));
                return;
            }
        }
        // An empty nickname field is rejected only when the stored nickname is also empty;
        // otherwise saving goes ahead with the field's current text.
        if (TextUtils.isEmpty(nickName)) {
            if (TextUtils.isEmpty(childInfo.getChildNickName())) {
                showToast(getString(R.string.activity_select_nickname_verify));
                return;
            }
        }
        // sImgUrl is null when no new photo was chosen, which sends saveImg down the branch
        // without an upload.
        saveImg(sImgUrl);//保存图片
    }

    //上传图片后保存孩子信息
    private void saveImg(String url) {
        // Read once here, so the success callback sends the values as they were when save was
        // tapped.
        final String strAttendance = et_num.getText().toString().trim();
        final String strNickName = childNickTv.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            showProgress(getString(R.string.loading_text));
            // Replaces whatever listener the singleton held; onDestroy later swaps in the empty
            // listener.
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String url) {
                    // The callback's url parameter shadows the local path, so the uploaded file's
                    // URL is what gets sent.
                    centerLogic.editChildInfor(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), childInfo.getChildID(), strNickName, relationId, strAttendance, url);
                }

                @Override
                public void onUploadFileFailed(String errorMessage) {
                    // A failed upload hides the progress and shows the error, so no edit request
                    // is sent.
                    hideProgressDialog();
                    showToast(errorMessage);
                }
            });
            AliYunOssUploadOrDownFileHelper
                    .getInstance(this)
                    .uploadFile(MyDroid.processImgObjectKey(url), url, "xiaozhou/user/student");
        } else {
            showProgress(getString(R.string.loading_text));
            // A null image URL is sent when the avatar was not changed.
            centerLogic.editChildInfor(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), childInfo.getChildID(), strNickName, relationId, strAttendance, null);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Both cases hide the progress before handling the result, so the spinner also clears
            // on a failed response.
            case R.id.editChildInfor:
                hideProgress();
                getResult(msg);
                break;
            case R.id.cancelRelevanceChild:
                hideProgress();
                cancelRelationSussuce(msg);
                break;
        }
    }

    //获取结果
    private void getResult(Message msg) {
        // When the check fails, the screen stays open so the teacher can retry.
        if (checkResponse(msg)) {
            try {
                InfoResult info = (InfoResult) msg.obj;

                if (!TextUtils.isEmpty(info.getDesc())) {
                    showToast(info.getDesc());
                }
                String headAddress = "";
                if (info.getData() != null) {
                    // Takes the head address from the returned data; it stays empty if there is no
                    // data, and updateMyChild then keeps the old avatar.
                    headAddress = getValueByJsonObject(info.getData(), "headAddress");
                }
                // Runs before finish because updateMyChild reads the current field texts.
                updateMyChild(headAddress);
                Intent intent = new Intent();
                intent.putExtra(Constants.REFRESHLIST, true);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //修改后重新更新至本地对象
    private void updateMyChild(String headAddress) {
        // With no cached child list, nothing is patched or persisted.
        if (MyDroid.getsInstance().getUserInfo().getChildList() != null) {
            final String attendanceNo = et_num.getText().toString().trim();
            final String nickName = childNickTv.getText().toString().trim();
            final String relationValue = relationTv.getText().toString().trim();
            for (int i = 0; i < MyDroid.getsInstance().getUserInfo().getChildList().size(); i++) {
                if (childInfo.getChildID().equals(MyDroid.getsInstance().getUserInfo().getChildList().get(i).getChildID())) {
                    // An empty returned address leaves the cached avatar as it was, while
                    // nickname, relationship and attendance number are always overwritten.
                    if (!TextUtils.isEmpty(headAddress)) {
                        MyDroid.getsInstance().getUserInfo().getChildList().get(i).setHeadAddress(headAddress);
                    }
                    MyDroid.getsInstance().getUserInfo().getChildList().get(i).setChildNickName(nickName);
                    // A fresh DataDictInfo pairs relationId with the label text shown, so the
                    // cache matches what the teacher saw.
                    DataDictInfo info = new DataDictInfo();
                    info.setTypeKey(relationId);
                    info.setTypeValue(relationValue);
                    MyDroid.getsInstance().getUserInfo().getChildList().get(i).setRelationship(info);
                    MyDroid.getsInstance().getUserInfo().getChildList().get(i).setAttendanceNO(attendanceNo);
                    break;
                }
            }
            // Persists the user even when no cached child matched the ID.
            MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return that carries data is applied, and a wrong
        // extra type is caught.
        if (requestCode == ADDPARENTREQUESCODE && data != null) {
            try {
                selectRelation((DataDictInfo) data.getSerializableExtra("info"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //选择本地图片结果
    private void selectSystemPhotoResult(Intent data) {
        // Takes a Matisse picker result, uses only its first URI and accepts it only when it
        // resolves to a photo.
        if (data == null) {
            return;
        }
        List<Uri> mSelectedUri = Matisse.obtainResult(data);
        Uri selectedMediaUri = null;
        if (mSelectedUri != null && mSelectedUri.size() > 0) {
            selectedMediaUri = mSelectedUri.get(0);
        }
        if (data != null && selectedMediaUri != null) {
            MediaBase item = MediaBaseByUriUtil.getMeiaBaseByUri(this, selectedMediaUri);
            if (item != null) {
                if (item.getType() != null && item.getType().equals(Constants.Type.PHOTO)) {
                    sImgUrl = item.getImageUrl();
                    Glide.with(this).load(sImgUrl).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(headPicIv);
                }
            } else {
                // When the URI cannot be read as media, the "unsupported file" toast is delayed by
                // 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and then swaps the upload listener, so neither the bus nor the
        // OSS singleton keeps calling into this finished activity.
        EventBus.getDefault().unregister(this);
        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(EMPTY_UPLOAD_LISTENER);
    }
}
