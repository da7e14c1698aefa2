/*
 * Shows a month's album entries in a vertical list and lets the teacher delete media one at a time
 * or several at once. The entry list and month come from the launching intent and go to
 * PhotoAdapter, which reports taps back through onItemClick. Delete requests go through
 * GrowthRecordLogic, and onResponse then edits the local list, refreshes the adapter and posts a
 * refresh event on EventBus. isMultipleDelete, currentDelUrl and currentDelUrlList are shared by
 * the click handlers and onResponse, so they must still describe the pending request when its
 * response arrives.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.DeleteAlbumEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成长相册
 */

public class AlbumChildActivity extends BasicActivity implements OnItemClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Entry list received from the intent; removeLocalUrl edits it in place before the adapter is
     * notified.
     */
    private List<AlbumChildInfo> mList;
    private PhotoAdapter photoAdapter;
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    private String month;
    /**
     * Media id of the pending single deletion, read by onResponse to drop that item locally once
     * the server confirms.
     */
    private String currentDelUrl;
    private List<String> currentDelUrlList = new ArrayList<>(); // 当前多选的ID集合列表
    private boolean isMultipleDelete = false;// 是否是多次删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_child_layout);
        initView();
        initRecyclerView();
    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.recent_upload), true);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        setRightDrawable(R.mipmap.youxuan_dele);
        // The right button is a two-step toggle: the first tap switches into multi-select mode,
        // replacing the icon with a delete label, and a later tap submits every selected id or
        // shows a hint when none is selected.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMultipleDelete) {
                    if (currentDelUrlList.size() > 0) {
                        deleteAlbumMulti(currentDelUrlList);
                    } else {
                        showToast(R.string.album_remove_message);
                    }
                } else {
                    rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightBtn.setText(R.string.delete);
                    // The flag is set together with the adapter's mode so the two stay in step.
                    if (null != photoAdapter) {
                        isMultipleDelete = true;
                        photoAdapter.setMultipleDelete(isMultipleDelete);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        // Unchecked cast of the "list" extra; a missing extra leaves mList null, which
        // removeLocalUrl checks for.
        mList = (List<AlbumChildInfo>) getIntent().getSerializableExtra("list");
        month=getIntent().getStringExtra("month");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_child_album);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        photoAdapter = new PhotoAdapter(this, mList, R.layout.album_item,month);
        photoAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(photoAdapter);
    }


    @Override
    public void onItemClick(View v, int postion) {
        // The view id tells which part of an item was tapped: the selection frame toggles
        // membership in the multi-delete list, while the play icon deletes one item immediately.
        int itemId = v.getId();
        switch (itemId) {
            case R.id.fl_select:
                // tag_first holds whether the item became selected and the plain tag holds its
                // media id; true appends the id, false removes only the first equal entry.
                boolean isAddUrl = (boolean) v.getTag(R.id.tag_first);
                Object objurl = v.getTag();
                String url = objurl.toString();
                if (!TextUtils.isEmpty(url)) {
                    if (isAddUrl) {
                        currentDelUrlList.add(url);
                    } else {
                        if (currentDelUrlList.size() > 0) {
                            for (int i = 0; i < currentDelUrlList.size(); i++) {
                                String u = currentDelUrlList.get(i);
                                if (u.equals(url)) {
                                    currentDelUrlList.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_play:
                Object obj = v.getTag();
                String imgUrl = obj.toString();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Remembered so onResponse can remove this id from mList after the server
                    // confirms.
                    currentDelUrl = imgUrl;
                    deleteAlbum(imgUrl);
                }
                break;
            default:
                break;
        }
    }

    private void deleteAlbum(String imgid) {
        // Without a logged-in user neither a request nor a progress dialog is started.
        if (mUserInfo != null) {
            showProgress(getString(R.string.loading_text));
            growthRecordLogic.deleteAlbum(mUserInfo.getUserID(), mUserInfo.getuRole(), imgid);
        }
    }

    private void deleteAlbumMulti(List<String> list) {
        if (mUserInfo != null && list != null && list.size() > 0) {
            // Ids are joined with commas and no trailing separator, so ["a","b","c"] becomes
            // "a,b,c" and a single id is sent unchanged; the same deleteAlbum call serves single
            // and batch deletion.
            StringBuffer stringBuffer = new StringBuffer();
            if (list.size() == 1) {
                stringBuffer.append(list.get(0));
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        stringBuffer.append(list.get(i));
                    } else {
                        stringBuffer.append(list.get(i) + ",");
                    }
                }
            }
            showProgress(getString(R.string.loading_text));
            growthRecordLogic.deleteAlbum(mUserInfo.getUserID(), mUserInfo.getuRole(), stringBuffer.toString());
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only deleteAlbum responses are handled here; the branch is chosen by isMultipleDelete as
        // it stands when the response arrives.
        if (msg.what == R.id.deleteAlbum) {
            hideProgress();
            // On a failed response nothing local changes, so the mode and selection stay as they
            // were and the user can submit again.
            if (checkResponse(msg)) {
                if (isMultipleDelete) {
                    if (currentDelUrlList.size() > 0) {
                        for (int i = 0; i < currentDelUrlList.size(); i++) {
                            removeLocalUrl(currentDelUrlList.get(i));
                        }
                    }
                    // Leaving multi-select mode resets the adapter, empties the selected ids and
                    // restores the delete icon in place of the text label.
                    isMultipleDelete = false;
                    photoAdapter.setMultipleDelete(isMultipleDelete);
                    photoAdapter.notifyDataSetChanged();
                    currentDelUrlList.clear();
                    rightBtn.setText("");
                    rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.youxuan_dele, 0, 0, 0);
                } else {
                    removeLocalUrl(currentDelUrl);
                    photoAdapter.notifyDataSetChanged();
                }
                // Posted after any successful deletion so screens subscribed to DeleteAlbumEven
                // can reload.
                EventBus.getDefault().post(new DeleteAlbumEven(DeleteAlbumEven.MSG_REFRESH));
            }
        }
    }

    /**
     * 删除某一项照片
     */
    private void removeLocalUrl(String url) {
        // Searches every entry, photo and media item for a media id equal to url; type "0" media
        // are matched by id directly, type "1" only when they carry a video object, and other
        // types never match.
        if (!TextUtils.isEmpty(url)) {
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    AlbumChildInfo albumChildInfo = mList.get(i);
                    if (albumChildInfo.getPhotoListData() != null && albumChildInfo.getPhotoListData().size() > 0) {
                        for (int j = 0; j < albumChildInfo.getPhotoListData().size(); j++) {
                            PhotoInfo photoInfo = albumChildInfo.getPhotoListData().get(j);
                            if (photoInfo.getMediaList() != null && photoInfo.getMediaList().size() > 0) {
                                for (int k = 0; k < photoInfo.getMediaList().size(); k++) {
                                    MediaInfo mediaInfo = photoInfo.getMediaList().get(k);
                                    String mediaType = mediaInfo.getMediaType();
                                    if ("0".equals(mediaType)) {
                                        if (TextUtils.isEmpty(mediaInfo.getMediaId())) {
                                            continue;
                                        }
                                        String mediaId = mediaInfo.getMediaId();
                                        if (url.equals(mediaId)) {
                                            // When the match is the photo's only media the whole
                                            // photo record is removed so no empty record is left;
                                            // otherwise only that media item goes. The break then
                                            // leaves the media loop for this photo.
                                            if (photoInfo.getMediaList().size() == 1) {
                                                albumChildInfo.getPhotoListData().remove(j);
                                            } else {
                                                photoInfo.getMediaList().remove(k);
                                            }
                                            break;
                                        }
                                    } else if ("1".equals(mediaType)) {
                                        if (mediaInfo.getVideo() != null) {
                                            String mediaId = mediaInfo.getMediaId();
                                            if (!TextUtils.isEmpty(mediaId)) {
                                                if (url.equals(mediaId)) {
                                                    if (photoInfo.getMediaList().size() == 1) {
                                                        albumChildInfo.getPhotoListData().remove(j);
                                                    } else {
                                                        photoInfo.getMediaList().remove(k);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled regardless of request code: a non-empty "imgUrl" extra is taken
        // as a media id and deleted through the same single-delete path as the play icon.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String gid = data.getStringExtra("imgUrl");
                int currentPosition = data.getIntExtra("position", 0);
                if (!TextUtils.isEmpty(gid)) {
                    currentDelUrl = gid;
                    deleteAlbum(gid);
                }
            }
        }
    }
}
