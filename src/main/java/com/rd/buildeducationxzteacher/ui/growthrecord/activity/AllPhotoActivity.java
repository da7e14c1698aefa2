/*
 * Shows a set of photos or videos in a four-column grid and deletes them singly or in batches,
 * tracking each pending deletion by its position in mList. The intent supplies the items and a
 * hasVideo flag that only picks the title. On submit the positions of items flagged isSelect are
 * collected into currentDelUrlPositionList and their ids sent through GrowthRecordLogic;
 * onResponse removes those positions from mList, refreshes the adapter and posts a refresh event.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.DeleteAlbumEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.AllPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部照片或视频
 */

public class AllPhotoActivity extends BasicActivity implements OnItemClickListener {

    private RecyclerView mRecyclerView;
    private ArrayList<AllVideoInfo> mList;
    private AllPhotoAdapter allPhotoAdapter;
    private boolean hasVideo = false;
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    /**
     * Index into mList of the pending single deletion; onResponse removes by this index, so mList
     * must not change between the request and its response.
     */
    private int currentDelUrlPosition;
    private List<Integer> currentDelUrlPositionList = new ArrayList<>(); // 当前多选的位置列表
    private boolean isMultipleDelete = false;// 是否是多次删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_photo_layout);
        initView();
        // growthRecordLogic and mUserInfo are set after initView; the button and adapter callbacks
        // only reach them on user taps, which arrive after onCreate returns.
        growthRecordLogic = new GrowthRecordLogic(this, this);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    private void initView() {
        mList = (ArrayList<AllVideoInfo>) getIntent().getSerializableExtra("list");
        hasVideo = getIntent().getBooleanExtra("hasVideo", false);
        if (hasVideo) {
            setTitleBar(true, getResources().getString(R.string.all_video), true);
        } else {
            setTitleBar(true, getResources().getString(R.string.all_photo), true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_all_photo);
        // Four items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        allPhotoAdapter = new AllPhotoAdapter(this, mList, R.layout.all_photo_item);
        allPhotoAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(allPhotoAdapter);
        setRightDrawable(R.mipmap.youxuan_dele);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMultipleDelete) {
                    // Selection is read from each item's isSelect flag, not from click callbacks.
                    // currentDelUrlPositionList is rebuilt on each submit and cleared after a
                    // successful response.
                    if (mList != null && mList.size() > 0) {
                        List<String> mediaIdList = new ArrayList<>();
                        currentDelUrlPositionList.clear();
                        for (int i = 0; i < mList.size(); i++) {
                            AllVideoInfo videoInfo = mList.get(i);
                            videoInfo.getVideoInfo();
                            if (videoInfo != null && mList.get(i).isSelect()) {
                                currentDelUrlPositionList.add(i);
                                // Both media types add the same getMediaId value, so photos and
                                // videos are deleted through one id field.
                                if ("0".equals(videoInfo.getMediaType())) {
                                    mediaIdList.add(videoInfo.getMediaId());
                                } else {
                                    mediaIdList.add(videoInfo.getMediaId());
                                }
                            }
                        }
                        // mediaIdList and the position list grow together, so the ids sent match
                        // the positions onResponse will remove.
                        if (mediaIdList.size() > 0) {
                            deleteAlbumMulti(mediaIdList);
                        } else {
                            showToast(R.string.album_remove_message);
                        }
                    }
                } else {
                    rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightBtn.setText(R.string.delete);
                    if (null != allPhotoAdapter) {
                        isMultipleDelete = true;
                        allPhotoAdapter.setMultipleDelete(isMultipleDelete);
                        allPhotoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int postion) {
        // Only the play icon is handled: it deletes one item at once and remembers its adapter
        // position for onResponse.
        int itemId = v.getId();
        switch (itemId) {
            case R.id.iv_play:
                Object obj = v.getTag();
                String imgUrl = obj.toString();
                if (!TextUtils.isEmpty(imgUrl)) {
                    currentDelUrlPosition = postion;
                    deleteAlbum(imgUrl);
                }
                break;
            default:
                break;
        }
    }

    private void deleteAlbum(String imgid) {
        if (mUserInfo != null) {
            showProgress(getString(R.string.loading_text));
            growthRecordLogic.deleteAlbum(mUserInfo.getUserID(), mUserInfo.getuRole(), imgid);
        }
    }

    private void deleteAlbumMulti(List<String> list) {
        if (mUserInfo != null && list != null && list.size() > 0) {
            // Same comma join as the single-list screen: ["7","9"] becomes "7,9", and one id is
            // sent as is.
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
        if (msg.what == R.id.deleteAlbum) {
            hideProgress();
            if (checkResponse(msg)) {
                if (isMultipleDelete) {
                    if (currentDelUrlPositionList.size() > 0) {
                        // Items are gathered by position first and removed together afterwards
                        // because removing by index inside the loop would shift later positions;
                        // with selected positions 1 and 3, removing index 1 first would move the
                        // old index-3 item to index 2.
                        List<AllVideoInfo> delList = new ArrayList<>();
                        for (int i = 0; i < currentDelUrlPositionList.size(); i++) {
                            delList.add(mList.get(currentDelUrlPositionList.get(i)));
                        }
                        if (delList.size() > 0) {
                            mList.removeAll(delList);
                        }
                    }
                    isMultipleDelete = false;
                    allPhotoAdapter.setMultipleDelete(isMultipleDelete);
                    allPhotoAdapter.notifyDataSetChanged();
                    currentDelUrlPositionList.clear();
                    rightBtn.setText("");
                    rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.youxuan_dele, 0, 0, 0);
                } else {
                    // remove(int) removes by index, so the position stored when the request was
                    // sent picks the item.
                    mList.remove(currentDelUrlPosition);
                    allPhotoAdapter.notifyDataSetChanged();
                }
                // Lets screens subscribed to DeleteAlbumEven reload after any successful deletion.
                EventBus.getDefault().post(new DeleteAlbumEven(DeleteAlbumEven.MSG_REFRESH));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with a non-empty "imgUrl" is deleted as a single item, and the "position"
        // extra, defaulting to 0, becomes the index onResponse removes.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String gid = data.getStringExtra("imgUrl");
                int currentPosition = data.getIntExtra("position", 0);
                if (!TextUtils.isEmpty(gid)) {
                    currentDelUrlPosition = currentPosition;
                    deleteAlbum(gid);
                }
            }
        }
    }
}
