/*
 * Lets the user write a message with a theme, body text and up to nine attached images.
 * mTemporyList drives the image grid and ends with an "addPhoto" placeholder cell while there is
 * room for more. New images arrive as PhotoEven events on the main thread and are inserted before
 * that cell. They are then compressed with Luban, and each result goes into mUploadImgList.
 * mCompressedPathMap links each shown path to its upload path so that deleting a cell also removes
 * its upload entry. The object registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.main.adapter.ImgListAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.FileUtils;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PrincipalMailboxActivity extends BasicActivity implements View.OnClickListener,
                                                                      OnItemClickListener {
    @ViewInject(R.id.concent_edit)
    private EditText       contentEt;
    private PopupWindowCtrlView mCameraPopupWindow;
    private View               mCameraView;
    /**
     * Holds the shown image paths followed by the "addPhoto" placeholder. Once nine images are
     * present the placeholder is removed, so the add cell disappears.
     */
    private List<String> mTemporyList = new ArrayList<>();
    /**
     * The cap on attached images. List size checks use MaxphotoCount + 1 to count the placeholder.
     */
    private int      MaxphotoCount         = 9;
    private ImgListAdapter mImgListAdapter;
    private RecyclerView   mRecyclerView;
    /**
     * Holds the compressed path for each image, or the original path when compression failed.
     */
    private List<String>   mUploadImgList = new ArrayList<>();
    /**
     * Maps each shown path to its entry in mUploadImgList, so a delete can find the matching
     * upload path.
     */
    private Map<String, String> mCompressedPathMap = new HashMap<>();

    @ViewInject(R.id.theme_edit)
    private EditText themeEt;
    private String mContent = "";
    private String mTheme = "";
    private HomeLogic homeLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_mailbox_layout);
        // Without this registration onPhotoEven is never called; it pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true,"校长信箱",true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Resets the shared static limit to nine each time the screen opens, because selectImage
        // lowers it to the number of slots left.
        Constants.MAX_PHOTO_COUNT = 9;
        rightBtn.setText(getString(R.string.send));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mail_box_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mRecyclerView = (RecyclerView)findViewById(R.id.mail_box_recycler);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The grid starts with only the placeholder, so the first cell is the add button.
        mTemporyList.add("addPhoto");
        GridLayoutManager manager = new GridLayoutManager(this,5);
        mRecyclerView.setLayoutManager(manager);
        mImgListAdapter = new ImgListAdapter(PrincipalMailboxActivity.this, mTemporyList, R.layout.gv_item);
        mImgListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImgListAdapter);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        List<MediaBase> info = event.getInfo();
        List<String> strings = new ArrayList<>();
        if(info == null || info.size() == 0){
            return;
        }else{
            for(MediaBase image : info){
                // Stops at nine images plus the placeholder (ten entries), and any further images
                // in the event are ignored.
                if (mTemporyList.size() >= MaxphotoCount + 1) {
                    break;
                }
                // Inserting at size - 1 keeps the placeholder last. For example, ["a","addPhoto"]
                // plus "b" becomes ["a","b","addPhoto"].
                mTemporyList.add(mTemporyList.size() - 1, image.getImageUrl());
                strings.add(image.getImageUrl());
            }
            // With nine images the list holds ten entries, and the last entry (the placeholder) is
            // removed, so no add cell remains.
            if (mTemporyList.size() >= MaxphotoCount + 1) {
                mTemporyList.remove(mTemporyList.size() - 1);
            } else if (!mTemporyList.contains("addPhoto")) {
                mTemporyList.add("addPhoto");
            }
            if (mImgListAdapter == null) {
                mImgListAdapter = new ImgListAdapter(PrincipalMailboxActivity.this, mTemporyList, R.layout.gv_item);
                mImgListAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mImgListAdapter);
            } else {
                mImgListAdapter.setDataSource(mTemporyList);
                mImgListAdapter.notifyDataSetChanged();
            }
            // Only the paths actually added in this event are compressed. Images dropped by the
            // limit are never processed.
            compressWithLs(strings);
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are compared below, so a null view returns early, and rapid repeat taps are
        // filtered by MyUtil.isFastClick.
        if (view == null || MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                // Tapping the dimmed background or cancel only closes the chooser.
                mCameraPopupWindow.dismiss();
                break;
            case R.id.school_write_img:
                showCameraDialog();
                break;
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
        }
    }

    public void selectImage() {
        if (mTemporyList.contains("addPhoto")){
            // Sets the picker's limit to the free slots. For example, three images plus the
            // placeholder gives size 4 and 9 - 4 + 1 = 6. Without the placeholder (nine images), 9
            // - 9 = 0.
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size() + 1;
        }else{
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size();
        }
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        // Uses startActivity rather than startActivityForResult, so no picker result reaches
        // onActivityResult from this call.
        startActivity(intent);
    }

    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType",1);
        startActivity(intent);
    }

    public void showCameraDialog() {
        try {
            hideSoftKeyBoard();
            // The popup is built once and reused on every later show.
            if (mCameraPopupWindow == null) {
                mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView,
                                                             LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                                                             true);
            }
            mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.iv_delete_pic:
                // Removes the cell and uses its path to take the upload entry out as well. If
                // compression hasn't finished yet, the map returns null and nothing is removed.
                // The later callback then skips the path because it's no longer in mTemporyList.
                String removedPath = mTemporyList.remove(position);
                mUploadImgList.remove(mCompressedPathMap.remove(removedPath));
                // Deleting one of nine images leaves eight, so the add cell is put back.
                if (!mTemporyList.contains("addPhoto") && mTemporyList.size() < MaxphotoCount){
                    mTemporyList.add("addPhoto");
                }
                mImgListAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_item:
                // A tap on the placeholder opens the source chooser, and a tap on an image opens
                // the preview.
                if (mImgListAdapter.getItem(position).equals("addPhoto")) {
                    showCameraDialog();
                }else {
                    // The preview gets a copy without the placeholder. Because the placeholder is
                    // always last, the tapped position still points at the same image.
                    List<String> mDatasource = new ArrayList<>();
                    mDatasource.addAll(mTemporyList);
                    // The placeholder is the last element, so removing it inside the loop skips no
                    // image.
                    for (int i = 0; i < mDatasource.size(); i++) {
                        if (mDatasource.get(i).equals("addPhoto")) {
                            mDatasource.remove(i);
                        }
                    }
                    PicturePreviewActivity.actionStart(this, mDatasource, position);
                }
                break;
        }
    }

    private void compressWithLs(List<String> list) {
        // Starts one Luban job per path, each with its own listener holding that path.
        for (final String path : list) {
            Luban.with(this)
                 .load(path)
                 .ignoreBy(100)
                 .setTargetDir(FileUtils.getCachePath())
                 .setCompressListener(new OnCompressListener() {
                     @Override
                     public void onStart() {
                     }

                     @Override
                     public void onSuccess(File file) {
                         // Records the result only if the image is still shown, so images deleted
                         // during compression are not uploaded.
                         if (mTemporyList.contains(path)) {
                             mCompressedPathMap.put(path, file.getAbsolutePath());
                             mUploadImgList.add(file.getAbsolutePath());
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         if (mTemporyList.contains(path)) {
                             // When compression fails, the original file is uploaded. Mapping the
                             // path to itself still lets a later delete find it.
                             mCompressedPathMap.put(path, path);
                             mUploadImgList.add(path);
                         }
                     }
                 })
                 .launch();
        }
    }

    public void validation() {
        // Checks the theme first, then the body. The first empty field shows its toast and stops
        // the send.
        if (TextUtils.isEmpty(themeEt.getText().toString())) {
            showToast(getString(R.string.please_input_theme));
            return;
        }
        if (TextUtils.isEmpty(contentEt.getText().toString())) {
            showToast(getString(R.string.please_input_concent));
            return;
        }
        showProgress(getString(R.string.loading_text));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what){
            // The screen closes only when checkResponse accepts the send-to-headmaster reply.
            case R.id.sendMessageToHeadmaster:
                if (checkResponse(msg)) {
                   finish();
                }
                break;
        }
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
     * Reads only the first URI returned by Matisse and turns it into a MediaBase. Photos go
     * through the same placeholder and limit rules as onPhotoEven. A URI that can't be resolved
     * shows a toast after 500 ms.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> uriList = Matisse.obtainResult(data);
        if (uriList == null || uriList.size() <= 0) {
            return;
        }
        Uri uri = uriList.get(0);
        if (data != null && uri != null) {
            MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
            if (mediaBase != null) {
                if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                    List<String> strings = new ArrayList<>();
                    // With nine images already shown, the new photo is ignored.
                    if (mTemporyList.size() >= MaxphotoCount + 1) {
                        return;
                    }
                    mTemporyList.add(mTemporyList.size() - 1, mediaBase.getImageUrl());
                    strings.add(mediaBase.getImageUrl());
                    if (mTemporyList.size() >= MaxphotoCount + 1) {
                        mTemporyList.remove(mTemporyList.size() - 1);
                    } else if (!mTemporyList.contains("addPhoto")) {
                        mTemporyList.add("addPhoto");
                    }
                    if (mImgListAdapter == null) {
                        mImgListAdapter = new ImgListAdapter(PrincipalMailboxActivity.this, mTemporyList, R.layout.gv_item);
                        mImgListAdapter.setOnItemClickListener(this);
                        mRecyclerView.setAdapter(mImgListAdapter);
                    } else {
                        mImgListAdapter.setDataSource(mTemporyList);
                        mImgListAdapter.notifyDataSetChanged();
                    }
                    compressWithLs(strings);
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds labels for the original and compressed images. Shifting the byte count right by 10
     * divides it by 1024, so 2,097,152 bytes reads as 2048k.
     */
    private void showResult(List<String> path, File result) {
        int[] originSize = computeSize(path.get(0));
        int[] thumbSize = computeSize(result.getAbsolutePath());
        String originArg = String.format(Locale.CHINA, "原图参数：%d*%d, %dk",
                                         originSize[0], originSize[1], new File(path.get(0)).length() >> 10);
        String thumbArg = String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk",
                                        thumbSize[0], thumbSize[1], result.length() >> 10);
    }

    private int[] computeSize(String srcImg) {
        int[] size = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads only the width and height without allocating a
        // bitmap. For a file that can't be decoded, both values come back as -1.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcImg, options);

        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }
}
