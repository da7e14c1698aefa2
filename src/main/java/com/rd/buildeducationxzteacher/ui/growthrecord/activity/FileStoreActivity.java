/*
 * Shows the current child's school-history dossiers in a list, with the child's cover image as a
 * header, and returns the tapped dossier's ID to the caller as the activity result. The list is
 * loaded through CenterLogic. Its reply arrives in onResponse, keyed by request ID, and replaces
 * the shared mList that backs the adapter. A popup offers album or camera, and the picked image
 * comes back through onActivityResult. Camera shots are compressed with Luban and previewed first;
 * saveImg then uploads the file to OSS and passes the returned object ID to GrowthRecordLogic to
 * change the cover.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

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
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.SchoolHistory;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.FileStoreAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Description：选择档案
 */
public class FileStoreActivity extends BasicActivity implements OnItemClickListener, XRecyclerView.LoadingListener, View.OnClickListener {
    private XRecyclerView mRecyclerView;
    private FileStoreAdapter mAdapter;
    /**
     * Backing list shared with FileStoreAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<SchoolHistory> mList = new ArrayList<>();
    private int pageNo = 1;

    private View mHeadView, mCameraView;
    private ImageView mIv;

    /**
     * Child whose dossiers and cover are shown; when it is null, showCover and getDataFromServer
     * do nothing and the list stays empty.
     */
    private ChildInfo mChildInfo;
    private UserInfo mUserInfo;
    /**
     * CenterLogic
     */
    private CenterLogic centerLogic;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * Request code for CustomCameraActivity, told apart from Constants.REQUEST_CODE_FOR_ALBUM in
     * onActivityResult.
     */
    private final int REQUEST_CODE_FOR_CAMERA = 8;

    private PopupWindowCtrlView mCameraPopupWindow;
    /**
     * Path of the most recently picked or shot image, set just before it is compressed or
     * uploaded.
     */
    private String mCoverUrl;

    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.grouthChangeChildCoverImage: {
                hideProgress();
                break;
            }
            case R.id.my_child_school_history: {
                hideProgress();
                if (checkResponse(msg)) {
                    try {
                        List<SchoolHistory> list = (List<SchoolHistory>) ((InfoResult) msg.obj).getData();
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_store_layout);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        // Inflated with the content root as parent only to get layout params, and not attached,
        // because XRecyclerView adds it as a header below.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.include_file_store_head, (ViewGroup) findViewById(R.id.content), false);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_file);
        mRecyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        // Load-more callbacks go to onLoadMore, which does nothing, so the list holds only what
        // the single history request returns.
        mRecyclerView.setLoadingListener(this);

        mIv = (ImageView) mHeadView.findViewById(R.id.iv_head);

        //添加头部
        mRecyclerView.addHeaderView(mHeadView);
        //初始化框框
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);


        // The adapter shares mList, so later changes need only notifyDataSetChanged.
        mAdapter = new FileStoreAdapter(this, mList, R.layout.file_store_item);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Order matters: both logic objects must be registered before getDataFromServer issues a
     * request, and mChildInfo must be read before both the request and showCover.
     */
    private void initData() {
        this.mUserInfo = MyDroid.getsInstance().getUserInfo();

        mChildInfo = MyDroid.getsInstance().getCurrentChildInfo();
        centerLogic = new CenterLogic(this, this);
        registLogic(centerLogic);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        getDataFromServer(false);
        setTitleBar(true, getResources().getString(R.string.file_store), false);

        //展示封面
        showCover();
    }

    private void showCover() {
        if (mChildInfo != null) {
            mIv.setVisibility(View.VISIBLE);
            // The default icon is used as the placeholder while loading and as the error image if
            // the dossier image fails.
            GlideUtil.glideLoader(this, mChildInfo.getDossierImgAddress(), R.mipmap.icon_chengzhangda, R.mipmap
                    .icon_chengzhangda, mIv);
        }
    }

    private void getDataFromServer(boolean isAppend) {
        if (mChildInfo == null) {
            return;
        }
        showProgress(getString(R.string.loading_text), true);
        // The result comes back asynchronously in onResponse under R.id.my_child_school_history,
        // which hides this progress dialog.
        centerLogic.getChildSchoolHistory(mChildInfo.getChildID());
    }


    private void setListener() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 显示拍照/相册选择弹窗
     */
    public void showCameraDialog() {
        // Each call wraps the same mCameraView in a new popup; the latest one is kept in the field
        // so onClick can dismiss it.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }


    /**
     * 开启拍照界面【自定义】
     */
    private void startCamera() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        // The shot comes back in onActivityResult as a MediaBase under the "MediaBase" extra.
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * 从相册选择图片
     */
    public void selectImage() {
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        // Asks the shared picker for photos only; the selection returns under
        // Constants.REQUEST_CODE_FOR_ALBUM as a "selectPhoto" list.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the row view return a result. The size check skips out-of-range positions:
        // for example, position 3 with 3 items does nothing.
        if (view.getId() == R.id.rl_item) {
            if (mList != null && mList.size() > position) {
                SchoolHistory data = mList.get(position);
                //带回数据
                Intent intent = new Intent();
                // The caller reads the chosen dossier from the "dossierId" extra.
                intent.putExtra("dossierId", data.getDossierID());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_camera_parent_layout: {
                // Tapping the dimmed backdrop outside the buttons closes the popup.
                mCameraPopupWindow.dismiss();
                break;
            }
            case R.id.tv_album:
                // Limits the shared album picker to one photo for the cover; onActivityResult sets
                // it back to 9 when the picker returns.
                Constants.MAX_PHOTO_COUNT = 1;
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                startCamera();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The limit is restored before the result code is checked, so a cancelled album pick also
        // lifts the one-photo limit.
        if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
            Constants.MAX_PHOTO_COUNT = 9;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                if (data != null) {
                    List<MediaBase> picSels = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                    if (picSels != null) {
                        List<String> sourceFileList = new ArrayList<>();
                        for (MediaBase entity : picSels) {
                            sourceFileList.add(entity.getImageUrl());
                        }
                        // Only the first selected photo becomes the cover; album photos are
                        // uploaded as they are, without the Luban compression used for camera
                        // shots.
                        mCoverUrl = sourceFileList.get(0);
                        saveImg(mCoverUrl);
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOR_CAMERA) {
                if (data != null) {
                    if (data == null) {
                        return;
                    }
                    MediaBase media = (MediaBase) data.getSerializableExtra("MediaBase");
                    if (media != null) {
                        mCoverUrl = media.getImageUrl();
                        // Camera shots are compressed first; compressFileRequest then previews and
                        // uploads the smaller file.
                        compressFileRequest(mCoverUrl);
                    }
                }
            }
        }
    }

    /**
     * Handles a Matisse gallery result. It takes the first URI and resolves it to a MediaBase. It
     * compresses and uploads the image only if its type equals Constants.Type.PHOTO; if the URI
     * cannot be resolved, it shows an unsupported-file toast after 500 ms.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris != null && uris.size() > 0) {
            Uri imageUri = uris.get(0);
            if (data == null || imageUri == null) {
                return;
            }
            MediaBase media = MediaBaseByUriUtil.getMeiaBaseByUri(this, imageUri);
            if (media == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
                return;
            } else {
                //判断是不是合法图片
                if (media.getType() != null && media.getType().equals(Constants.Type.PHOTO)) {
                    //正确的 进行封面压缩上传
                    mCoverUrl = media.getImageUrl();
                    compressFileRequest(mCoverUrl);
                }
            }
        }
    }

    /**
     * 压缩上传照片
     */
    private void compressFileRequest(String mImgPath) {
        // The progress dialog shown here stays up through saveImg, which shows it again, until
        // onResponse or a failure callback hides it.
        showProgress(getResources().getString(R.string.loading_text));
        Luban.with(this)
                .load(mImgPath)
                .setTargetDir(FileUtils.getCachePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功
                        mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Disk caching is skipped so the preview reads the freshly written file
                        // rather than a cached copy.
                        Glide.with(FileStoreActivity.this).load(file).diskCacheStrategy(DiskCacheStrategy
                                .NONE).into(mIv);
                        saveImg(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩失败
                        hideProgress();
                        showToast("图片压缩失败，请重新尝试");
                    }
                }).launch();
    }

    /**
     * 上传封面图片
     *
     * @param imgPath
     */
    private void saveImg(String imgPath) {
        // An empty or null path is ignored and no upload starts.
        if (!TextUtils.isEmpty(imgPath)) {
            showProgress(getString(R.string.loading_text));
            // The listener is set on the shared helper instance before uploadFile is called, so
            // this upload's callbacks reach this activity.
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new
                                                                                      AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String objectId) {
                    // On upload success, the OSS object ID is sent as the child's new cover; the
                    // reply hides the progress dialog in onResponse.
                    growthRecordLogic.grouthChangeChildCoverImage(mUserInfo.getUserID(), mChildInfo
                            .getChildID(), "1", objectId);
                }

                @Override
                public void onUploadFileFailed(String error) {
                    // A failed upload hides the dialog and shows the helper's error text, and no
                    // cover change is requested.
                    hideProgressDialog();
                    showToast(error);
                }
            });
            // The object key is derived from the local path by MyDroid.processImgObjectKey and
            // stored under a fixed folder prefix.
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(imgPath),
                                                                         imgPath, "xiaozhou/user/growUpArchives");
        }
    }

}
