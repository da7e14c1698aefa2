/*
 * Collects a feedback title, a body text and up to nine images, uploads the images through
 * AliYunOssUploadOrDownFileHelper, then submits everything through CenterLogic.feedbackProblem.
 * Images come in through the PhotoEven event after the album or camera screen, which is opened
 * from a bottom popup, and they are kept in mTemporyList, which ends with an "addPhoto"
 * placeholder tile while there is room. On send, save validates the input and copies that list
 * into mUploadImgList. checkUploadFile strips the placeholder, starts one upload per path and
 * calls requestData once every upload has reported success. The server reply arrives in
 * onResponse, and a success dialog closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.ImgListAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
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
 * @ClassName: SettingProblemActivity
 * @Description: 问题反馈
 */
public class SettingProblemActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {
    private TextView mTextLength;
    private EditText themeEt, concentEt;
    private CenterLogic centerLogic;
    /**
     * Cap on mTemporyList entries, and the placeholder counts toward it, so a full grid holds nine
     * images and no add tile.
     */
    private int MaxphotoCount = 9;

    private RecyclerView mRecyclerView;
    private ImgListAdapter mImgListAdapter;
    //已选图片路径集合（含添加占位项）
    private List<String> mTemporyList = new ArrayList<>();
    /**
     * Local paths to upload, filled from mTemporyList in save; the delete handler removes the same
     * position here too, so the two lists stay aligned after a send attempt.
     */
    private List<String> mUploadImgList = new ArrayList<>();
    /**
     * Remote file URLs from successful uploads, added in the order the callbacks arrive rather
     * than list order, then passed to feedbackProblem.
     */
    private List<String> mUploadedImgList = new ArrayList<>();
    private View mCameraView;
    private PopupWindowCtrlView mCameraPopupWindow;
    /**
     * Success callbacks counted during the current send; reset in checkUploadFile and compared
     * with mUploadImgList.size() to detect that every upload has finished.
     */
    private int uploadSuccessNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_problem);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registration is what lets onPhotoEven receive picked images; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        // The upload helper is initialised here, before checkUploadFile can start any upload.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_problem, true);
        setRightEditText(getString(R.string.send));
        setRightListener(this);
        themeEt = (EditText) findViewById(R.id.theme_edit);
        concentEt = (EditText) findViewById(R.id.concent_edit);
        mRecyclerView = (RecyclerView) findViewById(R.id.mail_box_recycler);
        initRecyclerView();
        //选择照片dialog
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mail_box_layout, null, false);
        // The popup's root layout is clickable as well, so a tap outside the option rows dismisses
        // it through onClick.
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mTextLength = (TextView) findViewById(R.id.tv_text_length);

        MyUtil.setEditTextInhibitInputSpeChat(themeEt);
        // The 500 passed here matches the denominator of the counter that setListener shows.
        MyUtil.setEditTextInhibitInputSpeChat(concentEt, 500);


        setListener();
    }

    //初始化列表方法
    private void initRecyclerView() {
        // The grid starts with only the placeholder tile; onItemClick tells it apart from real
        // images by this exact string.
        mTemporyList.add("addPhoto");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mImgListAdapter = new ImgListAdapter(this, mTemporyList, R.layout.selet_img_item);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 0, getResources().getDrawable(R.drawable.divider_grid));
        mRecyclerView.addItemDecoration(decoration);
        mImgListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImgListAdapter);
    }

    private void setListener() {
        concentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts the whole field rather than the change, so pastes and deletions both give
                // the right total, e.g. 12 characters shows "12/500".
                mTextLength.setText(StringUtils.toString(concentEt.getText().toString()).length() + "/500");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 图片选择之后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        List<MediaBase> info = even.getInfo();
        if (info == null || info.size() == 0) {
            return;
        }
        for (MediaBase mediaBase : info) {
            // With 9 entries the last one, which is the placeholder, is swapped for the image;
            // otherwise the image goes just before the last entry, which keeps the placeholder at
            // the end. For example, 8 images plus the placeholder become 9 images after one more.
            if (mTemporyList.size() == MaxphotoCount) {
                mTemporyList.remove(mTemporyList.size() - 1);
                mTemporyList.add(mediaBase.getImageUrl());
            } else {
                mTemporyList.add(mTemporyList.size() - 1, mediaBase.getImageUrl());
            }
        }
        mImgListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the null and fast-click guard, so even ignored taps close
        // it.
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_edit_btn://保存
                save();
                break;
            case R.id.tv_album:
                selectImage();
                // The popup actions depend on mCameraPopupWindow, which exists only after
                // showCameraDialog has run; these ids live in the popup view.
                mCameraPopupWindow.dismiss();
                break;
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.school_write_img://图片
                hideSoftKeyBoard();
                showCameraDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        hideSoftKeyBoard();
        switch (view.getId()) {
            case R.id.iv_item:
                // The placeholder is always last, so each real image's grid position equals its
                // index in the copy built below.
                if ("addPhoto".equals(mImgListAdapter.getItem(position))) {
                    //添加图片
                    showCameraDialog();
                } else {//预览图片
                    List<String> temp = new ArrayList<>();
                    temp.addAll(mTemporyList);
                    // Removing inside the index loop is enough here because the list holds at most
                    // one placeholder.
                    for (int i = 0; i < temp.size(); i++) {
                        if ("addPhoto".equals(temp.get(i))) {
                            temp.remove(i);
                        }
                    }
                    PicturePreviewActivity.actionStart(this, temp, position);
                }
                break;
            case R.id.iv_delete_pic:
                try {
                    //点击删除图片
                    if (mTemporyList.size() > 0 && mTemporyList.size() > position) {
                        mTemporyList.remove(position);
                    }
                    if (mUploadImgList.size() > 0 && mUploadImgList.size() > position) {
                        mUploadImgList.remove(position);
                    }
                    // Restores the add tile when the grid was full: deleting one of 9 images
                    // leaves 8, and the placeholder is appended to make 9 entries.
                    if (!mTemporyList.contains("addPhoto")) {
                        if (mTemporyList.size() < MaxphotoCount) {
                            mTemporyList.add("addPhoto");
                        }
                    }
                    mImgListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否有需要提交的数据
     */
    private void save() {
        try {
            String title = themeEt.getText().toString().trim();
            String content = concentEt.getText().toString().trim();
            //为空校验
            if (TextUtils.isEmpty(title)) {
                showToast(getString(R.string.activity_setting_problem_theme_hint));
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.activity_setting_problem_content_hint));
                return;
            }
            // Stops without a message when there is no user info, since requestData reads the
            // phone, name and role from it.
            if (MyDroid.getsInstance().getUserInfo() == null) {
                return;
            }
            showProgress(getString(R.string.loading_text));

            // The upload list is rebuilt from the grid on every send, so sending again after a
            // failure uploads every image again.
            mUploadImgList.clear();
            mUploadImgList.addAll(mTemporyList);
            checkUploadFile();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步压缩图片
     */
    private void compressWithLs(List<String> photos) {
        mUploadImgList.clear();
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                try {
                    return Luban.with(SettingProblemActivity.this)
                            .ignoreBy(100)
                            .setTargetDir(FileUtils.getCachePath())
                            .load(photos).get();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }


            @Override
            public void onResultBack(Object o) {
                if (o != null) {
                    List<File> files = (List<File>) o;
                    if (files != null && files.size() > 0) {
                        for (File file : files) {
                            mUploadImgList.add(file.getAbsolutePath());
                        }
                        checkUploadFile();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 将需要上传的文件转化成云存储服务器链接
     */
    private void checkUploadFile() {
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        //依次上传文件到云存储服务器
        if (mUploadImgList.size() > 1) {
            // removeIf needs API 24; older devices call remove in a loop until no placeholder is
            // left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUploadImgList.removeIf(item -> item.equals("addPhoto"));
            } else {
                while (mUploadImgList.remove("addPhoto")) {
                }
            }
            for (int i = 0; i < mUploadImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                // A new listener is set on the shared helper instance before each upload starts.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String fileUrl) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads

                        // requestData runs when the success count reaches the number of paths,
                        // e.g. on the third of three callbacks; a failure hides the progress but
                        // leaves the count short, so nothing is submitted.
                        uploadSuccessNum++;
                        //记录上传成功的文件链接
                        mUploadedImgList.add(fileUrl);
                        //全部上传完成后提交反馈
                        if (uploadSuccessNum == mUploadImgList.size()) {
                            requestData();
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String eMsg) {
                        hideProgressDialog();
                        showToast(eMsg);
                    }
                });
                // The object key is built by MyDroid.processImgObjectKey from the local path, and
                // every file goes into the same fixed feedback folder.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mUploadImgList.get(i)), mUploadImgList.get(i), "xiaozhou/feedback/feedbackProblem");
            }
        } else {
            requestData();
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Title and content are read from the fields again here, after the uploads finish,
        // together with the collected URLs.
        centerLogic.feedbackProblem(
                themeEt.getText().toString().trim(),
                concentEt.getText().toString().trim(),
                mUploadedImgList,
                MyDroid.getsInstance().getUserInfo().getUserPhone(),
                MyDroid.getsInstance().getUserInfo().getUserName(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                ""
        );
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the feedback request id is handled here; the base class receives every message
        // first.
        if (msg.what == R.id.feedbackProblem) {
            hideProgress();
            getResult(msg);
        }
    }

    /**
     * 结果
     */
    private void getResult(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }
        // The screen closes only when the user taps the success dialog.
        MaterialDialogUtil.showAlert(this, getString(R.string.activity_setting_problem_submit_success), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
            }
        }
    }

    /**
     * 选择系统图片并解析
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris == null || uris.size() <= 0) {
            return;
        }
        Uri uri = uris.get(0);

        if (data == null || uri == null) {
            return;
        }
        // 可以通过MediaBaseByUriUtil获取各种路径，设置数据，如果为空弹出提示，（可能是其他应用选择器不正常）
        MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
        if (mediaBase != null) {
            if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {//图片
                // 照片不超过页面限定的数量
                if (mTemporyList.size() == MaxphotoCount) {
                    mTemporyList.remove(mTemporyList.size() - 1);
                    mTemporyList.add(mediaBase.getImageUrl());
                } else {
                    mTemporyList.add(mTemporyList.size() - 1, mediaBase.getImageUrl());
                }
                mImgListAdapter.notifyDataSetChanged();
            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterSetContentView, so the bus stops delivering to this
        // finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打开相册选择图片
     */
    public void selectImage() {
        // Remaining slots, written to the static Constants.MAX_PHOTO_COUNT: 3 images plus the
        // placeholder gives 9 - 4 + 1 = 6, and a full grid of 9 images gives 0.
        if (mTemporyList.contains("addPhoto")) {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size() + 1;
        } else {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size();
        }
        Intent intent2 = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("photo", Constants.Type.PHOTO);
        intent2.putExtras(bun);
        // Started without a request code, so picked images reach this screen only through
        // onPhotoEven.
        startActivity(intent2);
    }

    /**
     * 打开相机
     */
    public void goCameraActivity() {
        Intent intent = new Intent(SettingProblemActivity.this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        // A plain startActivity call, so nothing comes back through onActivityResult.
        startActivity(intent);
    }

    public void showCameraDialog() {
        // Builds a fresh popup on each call around the single mCameraView inflated in initView,
        // and stores it for the dismiss calls in onClick.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
     * 获取照片的像素大小
     */
    private int[] computeSize(String srcImg) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只解码图片边沿，获取宽高
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcImg, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;

    }

}
