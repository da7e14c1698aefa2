/*
 * Shows the signed-in teacher's profile from the cached UserInfo in MyDroid and lets the user
 * change gender, birthday, English name, signature and avatar before saving. afterSetContentView
 * registers this screen with EventBus and CenterLogic, binds the views, fills them through
 * initData and then starts counting signature characters. A new avatar arrives as a PhotoEven and
 * is held as the local path sImgUrl. The confirm button runs save, which either ends early when
 * nothing differs from the cached user or sends editTeacherInfor, uploading the image to OSS first
 * when one was picked. The reply reaches onResponse, and getResult writes the edits back into the
 * cached user, broadcasts UserInfoChangEven and closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.ImageUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.IntentConfig;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoActivity extends BasicActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView headImg;
    private TextView personalName;
    private EditText personalEnglishName;
    private EditText personalSignature;
    private TextView personalSignatureFontSizeTv;
    private TextView personalPhone;
    private TextView personalBrithday;
    private TextView personalGender;
    private RelativeLayout personalBrithdayRl,personalGenderRl;
    private LinearLayout signatureRl;
    private LinearLayout personalPositionLl;
    private TextView personalPositionTv;
    private TextView personalSchoolTv;
    private TextView personalPositionNoTv;

    /**
     * Built anew on every avatar tap in showCameraDialog; the popup's cancel, background, camera
     * and album clicks dismiss it, and those views only show inside the popup.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    /**
     * Inflated once in initCameraView and reused as the content of every popup, so its click
     * listeners are set only once.
     */
    private View mCameraView;
    private Bitmap avaBitmap;
    /**
     * Cached user read in afterSetContentView; may be null, in which case initData fills nothing
     * and save never sends a request.
     */
    private UserInfo info;
    /**
     * Trimmed values captured by save and read again in getResult, so the cached user gets exactly
     * what was sent.
     */
    private String pBrithday,pSignature,pEnglishName;

    private CenterLogic centerLogic;
    private CustomDialog sexSelectDialog;

    private String[] dialogTitle = { "相机", "从相册选择" };
    private final int REQUEST_CODE_FOR_PUBLISH = 2;
    /**
     * These two codes drive the gender label, the dialog selection and the fallback avatar;
     * initData picks the default head image with IntentConfig's codes instead.
     */
    private String GENDERMAN = "0";
    private String GENDERWOMEN = "1";
    private final int updateEditSize = 1;
    /**
     * Local path of a newly picked avatar image; empty or null means the avatar was not changed,
     * and save then skips the upload.
     */
    private String sImgUrl;
    /**
     * Remote URL returned by a successful OSS upload; getResult writes it into the cached user
     * only when it is set.
     */
    private String sHeadUrl;
    /**
     * Moves the signature length into the counter label; both the TextWatcher and initData post
     * updateEditSize messages carrying the character count in arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == updateEditSize) {
                String num = msg.arg1 + "";
                personalSignatureFontSizeTv.setText(num);
            }
        }
    };
    /**
     * Current gender code shown and edited on screen; initData replaces it with the stored value,
     * using GENDERMAN when that value is empty.
     */
    private String sGender = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Sets up the OSS helper early, because saveImg uploads through the same getInstance
        // helper.
        AliYunOssUploadOrDownFileHelper.getInstance(this)
                .initOss();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Must pair with the unregister in onDestroy; while registered, onPhotoEven receives the
        // picked images.
        EventBus.getDefault().register(this);
        centerLogic =(CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
        info = MyDroid.getsInstance().getUserInfo();
        // initData runs before the TextWatcher below is attached, so its setText calls do not fire
        // the watcher, and initData posts its own counter message for that reason.
        initData(info);
        personalSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    Message message = new Message();
                    message.what = updateEditSize;
                    int startNum = i;
                    int endNum = i2;
                    // arg1 is the full text length after the change.
                    message.arg1 = charSequence.length();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initView() {
        setTitleBar(true, R.string.activity_my_title, true);
        setRightEditText(getString(R.string.confirm));
        setRightListener(this);
        headImg=(ImageView)findViewById(R.id.iv_avator);
        personalName = (TextView)findViewById(R.id.fragment_my_name_et);
        personalEnglishName = (EditText)findViewById(R.id.fragment_my_english_name_et);
        personalSignature = (EditText)findViewById(R.id.fragment_my_signature_et);
        personalSignatureFontSizeTv = (TextView)findViewById(R.id.fragment_my_signature_font_size_tv);
        personalPhone = (TextView) findViewById(R.id.fragment_my_phone_edit_tv);
        personalBrithday = (TextView)findViewById(R.id.fragment_my_brithday_tv);
        personalGender = (TextView)findViewById(R.id.fragment_my_gender_tv);
        personalBrithdayRl = (RelativeLayout)findViewById(R.id.fragment_my_brithday_rl);
        personalGenderRl=(RelativeLayout)findViewById(R.id.fragment_my_gender_rl);
        signatureRl = (LinearLayout)findViewById(R.id.fragment_my_signature_ll);
        personalPositionLl=(LinearLayout)findViewById(R.id.fragment_my_position_ll);
        personalPositionTv = (TextView)findViewById(R.id.fragment_my_name_position_tv);
        personalSchoolTv = (TextView)findViewById(R.id.fragment_my_school_tv);
        personalPositionNoTv = (TextView)findViewById(R.id.fragment_my_position_no_tv);
        initCameraView();
        sexSelectDialog = new CustomDialog(MyInfoActivity.this).setContentView(R.layout.dialog_center_my_info).setCancelable(false)
                .setCanceledOnTouchOutside(true).create();
        // Only ever called with true here, which wires the clickable rows and the confirm button
        // to onClick.
        setViewEnable(true);
    }

    private void initCameraView()
    {
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout)
                .setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album)
                .setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera)
                .setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel)
                .setOnClickListener(this);
    }

    private void setViewEnable(boolean on){
        if (on) {
            // rightEditBtn is set up by the base class through setRightEditText; its id is
            // title_right_edit_btn, which onClick maps to save.
            rightEditBtn.setOnClickListener(this);
            personalGenderRl.setOnClickListener(this);
            personalBrithdayRl.setOnClickListener(this);
            headImg.setOnClickListener(this);
            personalBrithday.setEnabled(true);
        } else {
            headImg.setOnClickListener(null);
            personalGenderRl.setOnClickListener(null);
            personalBrithdayRl.setOnClickListener(null);
            personalBrithday.setEnabled(false);
        }
    }

    /**
     * Fills every view from the given user, skipping any field that is empty so the layout's
     * default text stays in place.
     */
    private void initData(UserInfo infor) {
        if(infor==null){
            return;
        }else {
            sGender=infor.getUserSex();
            if(TextUtils.isEmpty(sGender)){
                sGender=IntentConfig.GENDERMAN;
            }
            // The male picture is the fallback when the stored code matches neither IntentConfig
            // value.
            int headRes= R.mipmap.mine_pic_teacher_male;
            if(IntentConfig.GENDERMAN.equals(sGender)){
                headRes= R.mipmap.mine_pic_teacher_male;
            }else if(IntentConfig.GENDERWOMEN.equals(sGender)){
                headRes= R.mipmap.mine_pic_teacher_female;
            }
            if (!TextUtils.isEmpty(infor.getHeadAddress())) {
                GlideUtil.glideLoader(MyInfoActivity.this, infor.getHeadAddress(), headRes, headRes, headImg);
            } else {
                headImg.setImageResource(headRes);
            }
            if(!TextUtils.isEmpty(infor.getUserName())){
                personalName.setText(infor.getUserName());
            }
            if(!TextUtils.isEmpty(infor.getEnglishName())){
                personalEnglishName.setText(infor.getEnglishName());
            }
            if(!TextUtils.isEmpty(infor.getUserPhone())){
                personalPhone.setText(infor.getUserPhone());
            }
            // Any code other than GENDERMAN is labelled female, so an unknown value such as "2"
            // shows as female.
            if(sGender.equals(GENDERMAN)){
                personalGender.setText(getString(R.string.activity_my_sex_man));
            }else {
                personalGender.setText(getString(R.string.activity_my_sex_women));
            }
            if(!TextUtils.isEmpty(infor.getUserBirthday())){
                personalBrithday.setText(infor.getUserBirthday());
            }
            // The signature, position, school and work number block is shown only for a non-empty
            // role other than "0"; for role "0" or an empty role it keeps its layout visibility.
            if(!TextUtils.isEmpty(infor.getuRole()) && !infor.getuRole().equals("0")) {
                signatureRl.setVisibility(View.VISIBLE);
                personalPositionLl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(infor.getSignature())) {
                    personalSignature.setText(infor.getSignature());
                    // Sets the counter for the loaded signature, e.g. a stored 12-character
                    // signature shows 12.
                    Message message = new Message();
                    message.what = updateEditSize;
                    message.arg1 = personalSignature.getText().length();
                    mHandler.sendMessage(message);
                }
                if (!TextUtils.isEmpty(infor.getUserPosition())) {
                    personalPositionTv.setText(infor.getUserPosition());
                }
                if (null != infor.getSchool()) {
                    if (!TextUtils.isEmpty(infor.getSchool().getSchoolName())) {
                        personalSchoolTv.setText(infor.getSchool().getSchoolName());
                    }
                }
                if (!TextUtils.isEmpty(infor.getWorkNO())) {
                    personalPositionNoTv.setText(infor.getWorkNO());
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int i) {

    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the fast-click check, so even an ignored rapid click still
        // closes it.
        hideSoftKeyBoard();
        // Returns without acting when MyUtil.isFastClick() reports true, so a double tap cannot,
        // for example, send save twice.
        if(view==null || MyUtil.isFastClick()){
            return;
        }
        switch(view.getId()){
            case R.id.iv_avator:
                showCameraDialog();
                break;
            case R.id.fragment_my_brithday_rl:
                setTimePickView(personalBrithday);
                break;
            case R.id.fragment_my_gender_rl:
                selectSexDialog();
                break;
            case R.id.title_right_edit_btn:
                save();
                break;
            //          关闭相机选择弹层;
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
            // 打开相机
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            // 打开相册
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            default:break;
        }
    }

    /**
     * The dialog layout's two labels get fresh listeners on every opening, so each choice writes
     * sGender, updates the label and closes the dialog.
     */
    private void selectSexDialog() {
        if(sexSelectDialog!=null){
            sexSelectDialog.show();
            TextView tvMale=(TextView)sexSelectDialog.findViewById(R.id.tv_male);
            TextView tvFemale=(TextView)sexSelectDialog.findViewById(R.id.tv_female);
            tvMale.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    tvMale.setSelected(true);
                    tvFemale.setSelected(false);
                    sGender=GENDERMAN;
                    personalGender.setText(getString(R.string.activity_my_sex_man));
                    // Swaps to the gender's default picture only when the user has no stored head
                    // image; a stored or newly picked avatar is left on screen.
                    if(TextUtils.isEmpty(info.getHeadAddress())) {
                        headImg.setImageResource(R.mipmap.mine_pic_teacher_male);
                    }
                    sexSelectDialog.dismiss();
                }
            });
            tvFemale.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    tvMale.setSelected(false);
                    tvFemale.setSelected(true);
                    sGender=GENDERWOMEN;
                    personalGender.setText(getString(R.string.activity_my_sex_women));
                    if(TextUtils.isEmpty(info.getHeadAddress())) {
                        headImg.setImageResource(R.mipmap.mine_pic_teacher_female);
                    }
                    sexSelectDialog.dismiss();
                }
            });
            // Marks the current choice each time the dialog opens, so it reflects sGender,
            // including an earlier choice that has not been saved.
            if(sGender.equals(GENDERMAN)){
                tvMale.setSelected(true);
                tvFemale.setSelected(false);
            }else {
                tvMale.setSelected(false);
                tvFemale.setSelected(true);
            }
        }
    }

    private void showCameraDialog()
    {
        // 设置popupwindow的布局文件
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // The slide-in animation runs on the shared content view right before the popup is shown
        // at the bottom centre.
        Animation animationUp = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        mCameraView.startAnimation(animationUp);
        //添加的mainView
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Uses startActivity, not startActivityForResult, so the camera screen returns nothing through
     * onActivityResult.
     */
    public  void goCameraActivity(){
        Intent localIntent = new Intent(MyInfoActivity.this, CustomCameraActivity.class);
        localIntent.putExtra("stateType", 1);
        startActivity(localIntent);
    }

    /**
     * Opens the in-app picker limited to one photo; like the camera path, it returns nothing
     * through onActivityResult.
     */
    public  void selectImage(){
        Intent localIntent = new Intent(MyInfoActivity.this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxCount", 1);
        localIntent.putExtras(bundle);
        startActivity(localIntent);
    }

    /**
     * Runs on the main thread because it loads into headImg; the local list named info hides the
     * UserInfo field of the same name inside this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        List<MediaBase> info = even.getInfo();
        // An empty list leaves both sImgUrl and the current avatar unchanged; with several items
        // only the first is used.
        if (info.size() > 0) {
            sImgUrl = info.get(0).getImageUrl();
            // If the image fails to load, the gender's default picture is shown, but sImgUrl keeps
            // the path, so save will still try to upload it.
            Glide.with(this).load(sImgUrl).error(sGender.equals(GENDERMAN)?R.mipmap.mine_pic_teacher_male:R.mipmap.mine_pic_teacher_female).dontAnimate().into(headImg);
        }
    }

    /**
     * Compares the edited values with the cached user; each check must match to count as
     * unchanged.
     */
    private void save() {
        pBrithday= personalBrithday.getText().toString().trim();
        pSignature=personalSignature.getText().toString().trim();
        pEnglishName=personalEnglishName.getText().toString().trim();
        // equals is strict: a stored null signature with an empty text box, or a stored empty sex
        // that initData turned into GENDERMAN, counts as a change and sends a save.
        if(MyDroid.getsInstance().getUserInfo()!=null && sGender.equals(MyDroid.getsInstance().getUserInfo().getUserSex()) && pBrithday.equals(MyDroid.getsInstance().getUserInfo().getUserBirthday()) && (TextUtils.isEmpty(sImgUrl)|| sImgUrl.equals(MyDroid.getsInstance().getUserInfo().getHeadAddress())) && pSignature.equals(MyDroid.getsInstance().getUserInfo().getSignature()) && pEnglishName.equals(MyDroid.getsInstance().getUserInfo().getEnglishName())){
            showToast(R.string.myinfo_no_change);
            // The no-change branch closes the screen with a toast and no network call.
            finish();
        }else {
            if(info!=null){
                if(!TextUtils.isEmpty(sImgUrl)) {
                    saveImg();
                }else{
                    showProgress(getString(R.string.loading_text));
                    // Reached without a new image, so sImgUrl passed here is empty or null and the
                    // request carries no new head address.
                    centerLogic.editTeacherInfor(info.getUserID(),sGender,pBrithday,sImgUrl,pSignature,pEnglishName);
                }
            }
        }
    }

    /**
     * Shows the progress dialog, registers the callbacks and then starts the upload, so the
     * callbacks are in place before any upload result is delivered.
     */
    private void saveImg(){
        if(!TextUtils.isEmpty(sImgUrl)) {
            showProgress(getString(R.string.loading_text));
            AliYunOssUploadOrDownFileHelper.getInstance(MyInfoActivity.this)
                    .setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String imgUrl) {
                            // Kept so getResult can store the remote address in the cached user
                            // once the profile request succeeds.
                            sHeadUrl = imgUrl;
                            centerLogic.editTeacherInfor(info.getUserID(), sGender, pBrithday, imgUrl, pSignature,pEnglishName);
                        }
                        @Override
                        public void onUploadFileFailed(String errorInfo) {
                            hideProgressDialog();
                            showToast(errorInfo);
                        }
                    });
            // The object key comes from MyDroid.processImgObjectKey applied to the local path,
            // which is also passed as the file to send, under the given folder.
            AliYunOssUploadOrDownFileHelper.getInstance(MyInfoActivity.this).uploadFile(MyDroid.processImgObjectKey(sImgUrl), sImgUrl, "xiaozhou/organization/employee");
        }
    }

    /**
     * Only year, month and day wheels are shown; the chosen date goes into the given TextView and
     * is saved only later by save.
     */
    public void setTimePickView(final TextView timeView) {
        TimePickerView pvTime = new TimePickerView.Builder(MyInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date passes only when MyUtil.compareData accepts it against now; otherwise the
                // text is left as it was and a toast asks for another date.
                if (MyUtil.compareData(new Date(), date)) {
                    // Produces text such as 1990-05-03, which save later compares as a string with
                    // the stored birthday.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    timeView.setText(format.format(date));
                } else {
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.font_gray))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.font_gray))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("", "", "", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the editTeacherInfor reply is handled here; it closes the progress dialog whether
        // or not the call succeeded.
        if (msg.what == R.id.editTeacherInfor) {
            hideProgress();
            getResult(msg);
        }
    }

    /**
     * Acts only when checkResponse accepts the message and the result carries data; if data is
     * null, nothing is shown and the screen stays open.
     */
    private void getResult(Message msg) {

        if(checkResponse(msg)){
            try {
                InfoResult result = (InfoResult) msg.obj;
                if (null != result.getData()) {
                    // The server's description is preferred as the success message, with a fixed
                    // text as the fallback.
                    if (!TextUtils.isEmpty(result.getDesc())) {
                        showToast(result.getDesc());
                    } else {
                        showToast("保存成功");
                    }
                    // Copies the values captured in save, not the current views, so edits made
                    // while the request was running are not stored.
                    info.setUserSex(sGender);
                    info.setUserBirthday(pBrithday);
                    info.setSignature(pSignature);
                    info.setEnglishName(pEnglishName);
                    // sHeadUrl is set only after an upload, so a save without a new image keeps
                    // the old head address.
                    if (!TextUtils.isEmpty(sHeadUrl)) {
                        info.setHeadAddress(sHeadUrl);
                    }
                    // Persists the updated user, then the event lets other EventBus subscribers
                    // refresh their copies before this screen finishes.
                    MyDroid.getsInstance().saveLoginUser(info);
                    EventBus.getDefault().post(new UserInfoChangEven(UserInfoChangEven.MSG_USERINFO_CHANGED));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 100 && intent != null) {//only support single pic
            List<MediaBase> mediaBaseList = (List<MediaBase>) intent
                    .getSerializableExtra("photo");
            if (mediaBaseList.size() == 1) {
                mediaBaseList.get(0).getType();
            }
        }
        // Request code 11 carries a picked image URI, which is handed to the crop step with both
        // sides set to px2dip of 320.
        if (requestCode == 11 && resultCode== Activity.RESULT_OK) {
            Uri uri =intent.getData();
            ImageUtils.startPhotoZoom(this, uri,
                    MyUtil.px2dip(this,320),
                    MyUtil.px2dip(this,320));
        } else if (requestCode == 12 && resultCode== Activity.RESULT_OK) {
            // 判断sdcard是否存在
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                try {
                    File fileDir = new File(APKUtil.IMAGE_FILE_AVATARNAME_PATH);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File file = new File(
                            APKUtil.IMAGE_FILE_AVATARNAME_PATH, "avaImage.jpg");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Crops the fixed file avaImage.jpg in the avatar folder, so each pass reuses
                    // the same name.
                    ImageUtils.startPhotoZoom(this, Uri.fromFile(file),
                            MyUtil.px2dip(this,320),
                            MyUtil.px2dip(this,320));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(MyInfoActivity.this,
                        "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 13 && resultCode== Activity.RESULT_OK) {
            if (intent != null) {
                getImageToView(intent);
            }
        } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {// 系统相册返回
        }
    }

    /**
     * Takes only the first Matisse result and accepts it only when its type is PHOTO; a URI that
     * yields no MediaBase shows a toast after 500 ms.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        Uri imgUri = null;
        List<Uri> mSelected = Matisse.obtainResult(data);
        if (mSelected != null && mSelected.size() > 0) {
            imgUri = mSelected.get(0);
        }
        if (data != null && imgUri != null) {  // get single
            MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this,
                    imgUri);
            if (mediaBase != null) {
                if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                    sImgUrl=mediaBase.getImageUrl();
                    Glide.with(MyInfoActivity.this).load(sImgUrl).placeholder(R.drawable.loading).error(sGender.equals(GENDERMAN)?R.mipmap.mine_pic_teacher_male:R.mipmap.mine_pic_teacher_female).into(headImg);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
            }
        }
    }

    /**
     * Reads the cropped bitmap from the "data" extra, re-encodes it as JPEG at quality 100 and
     * decodes it again with a sample size picked from the encoded size.
     */
    public void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        Bitmap photo, bitmap = null;
        if (extras != null) {
            try {
              photo = (Bitmap) extras.getParcelable("data");
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
              photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
              ByteArrayInputStream fis = new ByteArrayInputStream(
                      baos.toByteArray());

              // Between 1 MiB and 2 MiB uses inSampleSize 2, e.g. 1572864 bytes gives half the
              // width and half the height; above 2 MiB uses 4.
              if (baos.toByteArray().length > 1048576
                      && baos.toByteArray().length < 1048576 * 2) {
                  BitmapFactory.Options ops = new BitmapFactory.Options();
                  ops.inSampleSize = 2;
                  bitmap = BitmapFactory.decodeStream(fis, null, ops);
              } else if (baos.toByteArray().length > 1048576 * 2) {
                  BitmapFactory.Options ops = new BitmapFactory.Options();
                  ops.inSampleSize = 4;
                  bitmap = BitmapFactory.decodeStream(fis, null, ops);
              } else {
                  bitmap = BitmapFactory.decodeStream(fis, null, null);
              }
            // Only avaBitmap and the displayed image change here; sImgUrl is not touched, so
            // save's change check does not see this bitmap.
            avaBitmap = bitmap;
            // 显示头像内容
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            headImg.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in afterSetContentView, so PhotoEven is no longer delivered once
        // the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
