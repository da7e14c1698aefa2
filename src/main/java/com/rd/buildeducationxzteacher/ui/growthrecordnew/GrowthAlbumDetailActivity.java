/*
 * Shows one album category, chosen by the "MediaType" intent extra, in a single RecyclerView and
 * lets the user select and delete items from it. initData builds only the adapter for that type
 * and then fills it from the matching list passed in the intent, so the other two adapters stay
 * null. The right title button turns on edit mode at the first press and requests deletion at
 * later presses. The selected media ids are joined into a comma-separated string and sent through
 * GrowthRecordNewLogic. When the reply succeeds, the same ids are removed from the locally held
 * list, the adapter is refreshed and edit mode ends.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GrowthAlbumEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.AllAlbumInfo;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.AlbumDetailPhotoAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.AlbumDetailRecentAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.AlbumDetailVideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册详情页
 */
public class GrowthAlbumDetailActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * The one list view used for every media type; its layout manager is set by whichever adapter
     * setup method runs.
     */
    @ViewInject(R.id.rv_album_detail)
    RecyclerView rvAlbumDetail;

    /**
     * Only the adapter that matches mediaType is created in initData; the other two stay null, so
     * the edit-mode toggles check each one for null first.
     */
    private AlbumDetailPhotoAdapter albumDetailPhotoAdapter;
    private AlbumDetailVideoAdapter albumDetailVideoAdapter;
    private AlbumDetailRecentAdapter albumDetailRecentAdapter;
    /**
     * When false, the right button reads as edit; when true, the adapters show selection state and
     * the next press deletes.
     */
    private boolean isPhotoEdit = false;

    private GrowthRecordNewLogic growthRecordNewLogic;

    /**
     * Read once from the intent and compared as a string in every branch; any value other than
     * these three falls through to the history branch.
     */
    private String mediaType;  //0-所有照片  1-所有视频 2-最近上传

    /**
     * These lists come from the intent extras. After a successful delete they are changed in place
     * and set on the adapter again.
     */
    private List<AllAlbumInfo> allAlbumInfoList;
    private List<AllVideoInfo> allVideoInfoList;
    /**
     * Both the recent and the history lists are nested: each AlbumChildInfo holds PhotoInfo
     * entries, and each PhotoInfo holds its own MediaInfo list.
     */
    private List<AlbumChildInfo> albumRecentList;
    private List<AlbumChildInfo> albumHistoryList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_album_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "相册详情", false);
        // The deleteAlbum reply handled in onResponse is matched by msg.what against
        // R.id.deleteAlbum.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        setRightEditText("编辑");
        // Clicks on the right title button arrive in onClick under title_right_edit_btn.
        setRightListener(this);
    }

    @Override
    protected void initData() {
        // The caller must supply this extra, because every branch below calls equals on it.
        mediaType = getIntent().getStringExtra("MediaType");
        if (mediaType.equals("0")) {
            setTitleText("所有照片");
            // The adapter is attached with an empty list first; the real data is set further down,
            // once the extras have been read.
            setAlbumDetailPhotoAdapter();
        } else if (mediaType.equals("1")) {
            setTitleText("所有视频");
            setAlbumDetailVideoAdapter();
        } else if (mediaType.equals("2")) {
            setTitleText("最近上传");
            setAlbumDetailRecentAdapter();
        } else {
            setAlbumDetailRecentAdapter();
        }
        // These are unchecked casts. getSerializableExtra returns null for any key the caller did
        // not put.
        allAlbumInfoList = (List<AllAlbumInfo>) getIntent().getSerializableExtra("ImageList");
        allVideoInfoList = (List<AllVideoInfo>) getIntent().getSerializableExtra("VideoList");
        albumRecentList = (List<AlbumChildInfo>) getIntent().getSerializableExtra("RecentList");
        albumHistoryList = (List<AlbumChildInfo>) getIntent().getSerializableExtra("HistoryList");

        // Only the list that matches mediaType is bound. For example, type "1" passes VideoList to
        // the video adapter and ignores the other three extras.
        if (mediaType.equals("0")) {
            if (albumDetailPhotoAdapter != null) {
                albumDetailPhotoAdapter.setDataSource(allAlbumInfoList);
                albumDetailPhotoAdapter.notifyDataSetChanged();
            }
        } else if (mediaType.equals("1")) {
            if (albumDetailVideoAdapter != null) {
                albumDetailVideoAdapter.setDataSource(allVideoInfoList);
                albumDetailVideoAdapter.notifyDataSetChanged();
            }
        } else if (mediaType.equals("2")) {
            if (albumDetailRecentAdapter != null) {
                albumDetailRecentAdapter.setDataSource(albumRecentList);
                albumDetailRecentAdapter.notifyDataSetChanged();
            }
        } else {
            if (albumDetailRecentAdapter != null) {
                albumDetailRecentAdapter.setDataSource(albumHistoryList);
                albumDetailRecentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_edit_btn: //编辑
                // In edit mode a press deletes the selection. If nothing is selected, a toast asks
                // the user to choose something and edit mode stays on.
                if (isPhotoEdit) {
                    if (TextUtils.isEmpty(getDeleteMediaId())) {
                        showToast("请选择要删除的内容");
                        return;
                    }
                    deleteAlbum();//删除相册
                } else {
                    // First press: every adapter that exists switches to selection mode, and the
                    // button is relabelled as delete.
                    isPhotoEdit = true;
                    setRightEditText("删除");
                    if (albumDetailPhotoAdapter != null) {
                        albumDetailPhotoAdapter.setPhotoEdit(isPhotoEdit);
                    }
                    if (albumDetailVideoAdapter != null) {
                        albumDetailVideoAdapter.setPhotoEdit(isPhotoEdit);
                    }
                    if (albumDetailRecentAdapter != null) {
                        albumDetailRecentAdapter.setPhotoEdit(isPhotoEdit);
                    }
                }
                break;
        }
    }

    /**
     * 年份列表展示
     */
    private void setAlbumDetailRecentAdapter() {
        // The adapter is built and attached only once; later calls just refresh it. A linear
        // layout is used because each row is a year group drawn by the recent-year item layout.
        if (albumDetailRecentAdapter == null) {
            albumDetailRecentAdapter = new AlbumDetailRecentAdapter(this, new ArrayList<>(), R.layout.adapter_growth_album_detail_recent_year);
            rvAlbumDetail.setLayoutManager(new LinearLayoutManager(this));
            rvAlbumDetail.setAdapter(albumDetailRecentAdapter);
        } else {
            albumDetailRecentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 所有照片展示
     */
    private void setAlbumDetailPhotoAdapter() {
        if (albumDetailPhotoAdapter == null) {
            albumDetailPhotoAdapter = new AlbumDetailPhotoAdapter(this, new ArrayList<>(), R.layout.adapter_growth_album_detail);
            // Photos are shown as a four-column grid.
            rvAlbumDetail.setLayoutManager(new GridLayoutManager(this, 4));
            rvAlbumDetail.setAdapter(albumDetailPhotoAdapter);
        } else {
            albumDetailPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 所有视频展示
     */
    private void setAlbumDetailVideoAdapter() {
        if (albumDetailVideoAdapter == null) {
            albumDetailVideoAdapter = new AlbumDetailVideoAdapter(this, new ArrayList<>(), R.layout.adapter_growth_album_detail);
            // Videos use the same item layout and four-column grid as photos.
            rvAlbumDetail.setLayoutManager(new GridLayoutManager(this, 4));
            rvAlbumDetail.setAdapter(albumDetailVideoAdapter);
        } else {
            albumDetailVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选择的数据照片
     *
     * @return
     */
    private List<AllAlbumInfo> getPhotoSelectedList() {
        // Scans the photo adapter's current data for items marked selected and keeps their order.
        // It needs the photo adapter to exist, so it is only valid when mediaType is "0".
        List<AllAlbumInfo> selectedList = new ArrayList<>();
        for (int i = 0; i < albumDetailPhotoAdapter.getDataSource().size(); i++) {
            if (albumDetailPhotoAdapter.getDataSource().get(i).isSelected()) {
                selectedList.add(albumDetailPhotoAdapter.getDataSource().get(i));
            }
        }
        return selectedList;
    }

    /**
     * 获取选择的视频
     *
     * @return
     */
    private List<AllVideoInfo> getVideoSelectedList() {
        // Same scan over the video adapter; it is only valid when mediaType is "1".
        List<AllVideoInfo> selectedList = new ArrayList<>();
        for (int i = 0; i < albumDetailVideoAdapter.getDataSource().size(); i++) {
            if (albumDetailVideoAdapter.getDataSource().get(i).isSelected()) {
                selectedList.add(albumDetailVideoAdapter.getDataSource().get(i));
            }
        }
        return selectedList;
    }

    /**
     * 获取选中的媒体数据
     *
     * @return
     */
    private List<MediaInfo> getMediaSelectedList() {
        // Walks three levels (group, PhotoInfo, MediaInfo) and flattens every selected MediaInfo
        // into one list in display order. It reads the recent adapter, so it serves type "2" and
        // the fallback.
        List<MediaInfo> selectedList = new ArrayList<>();
        for (int i = 0; i < albumDetailRecentAdapter.getDataSource().size(); i++) {
            AlbumChildInfo albumChildInfo = albumDetailRecentAdapter.getDataSource().get(i);
            for (int j = 0; j < albumChildInfo.getPhotoListData().size(); j++) {
                PhotoInfo photoInfo = albumChildInfo.getPhotoListData().get(j);
                for (int k = 0; k < photoInfo.getMediaList().size(); k++) {
                    MediaInfo mediaInfo = photoInfo.getMediaList().get(k);
                    if (mediaInfo.isSelected()) {
                        selectedList.add(mediaInfo);
                    }
                }
            }
        }
        return selectedList;
    }

    /**
     * 获取要删除的数据ID
     *
     * @return
     */
    private String getDeleteMediaId() {
        // Joins the selected ids with commas and no trailing comma. For example, selected ids a, b
        // and c give "a,b,c". With nothing selected the result is empty, which onClick treats as
        // nothing to delete.
        StringBuffer sb = new StringBuffer();
        if (mediaType.equals("0")) {
            // Each use rebuilds the selected list from the adapter, so the ids follow the
            // adapter's list order.
            for (int i = 0; i < getPhotoSelectedList().size(); i++) {
                AllAlbumInfo albumImageInfo = getPhotoSelectedList().get(i);
                // The last id is appended without a separator.
                if (i == getPhotoSelectedList().size() - 1) {
                    sb.append(albumImageInfo.getMediaId());
                } else {
                    sb.append(albumImageInfo.getMediaId() + ",");
                }
            }
        } else if (mediaType.equals("1")) {
            for (int i = 0; i < getVideoSelectedList().size(); i++) {
                AllVideoInfo allVideoInfo = getVideoSelectedList().get(i);
                if (i == getVideoSelectedList().size() - 1) {
                    sb.append(allVideoInfo.getMediaId());
                } else {
                    sb.append(allVideoInfo.getMediaId() + ",");
                }
            }
        } else if (mediaType.equals("2")) {
            for (int i = 0; i < getMediaSelectedList().size(); i++) {
                MediaInfo mediaInfo = getMediaSelectedList().get(i);
                if (i == getMediaSelectedList().size() - 1) {
                    sb.append(mediaInfo.getMediaId());
                } else {
                    sb.append(mediaInfo.getMediaId() + ",");
                }
            }
        } else {
            // The fallback branch repeats the type "2" branch, reading the same recent adapter.
            for (int i = 0; i < getMediaSelectedList().size(); i++) {
                MediaInfo mediaInfo = getMediaSelectedList().get(i);
                if (i == getMediaSelectedList().size() - 1) {
                    sb.append(mediaInfo.getMediaId());
                } else {
                    sb.append(mediaInfo.getMediaId() + ",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 删除选中的媒体
     */
    private void deleteAlbum() {
        // The progress indicator stays visible until onResponse hides it when the deleteAlbum
        // reply arrives.
        showProgress(getString(R.string.loading_text));
        // The id string is built fresh at the moment of the press, so it reflects the current
        // selection.
        growthRecordNewLogic.deleteAlbum(getDeleteMediaId());
    }

    @Override
    public void onResponse(Message msg) {
        // The base class handles the message first; only the delete reply is handled here.
        super.onResponse(msg);
        if (msg.what == R.id.deleteAlbum) {//删除相册
            // The progress indicator is hidden whether the delete succeeded or not.
            hideProgress();
            //通知更新相册列表
            EventBus.getDefault().post(new GrowthAlbumEven(999));
            // The result is checked inside getDeleteAlbumData; the refresh event above is posted
            // before that check runs.
            getDeleteAlbumData(msg);
        }
    }

    /**
     * 删除相册回调
     *
     * @param msg
     */
    private void getDeleteAlbumData(Message msg) {
        // Everything below runs only when checkResponse accepts the reply. Otherwise the lists,
        // the selection and edit mode stay as they were.
        if (checkResponse(msg)) {
            // The ids are rebuilt from the selection still held by the adapter. Splitting on
            // commas gives one entry per id, for example "a,b" gives ["a","b"].
            String[] idArr = getDeleteMediaId().split(",");
            if (mediaType.equals("0")) {
                for (int i = 0; i < idArr.length; i++) {
                    // Matching entries are removed from the activity's own list, which is then set
                    // on the adapter again.
                    for (int j = 0; j < allAlbumInfoList.size(); j++) {
                        if (allAlbumInfoList.get(j).getMediaId().equals(idArr[i])) {
                            allAlbumInfoList.remove(j);
                        }
                    }
                }
                albumDetailPhotoAdapter.setDataSource(allAlbumInfoList);
                albumDetailPhotoAdapter.notifyDataSetChanged();
            } else if (mediaType.equals("1")) {
                for (int i = 0; i < idArr.length; i++) {
                    for (int j = 0; j < allVideoInfoList.size(); j++) {
                        if (allVideoInfoList.get(j).getMediaId().equals(idArr[i])) {
                            allVideoInfoList.remove(j);
                        }
                    }
                }
                albumDetailVideoAdapter.setDataSource(allVideoInfoList);
                albumDetailVideoAdapter.notifyDataSetChanged();
            } else if (mediaType.equals("2")) {
                // For nested lists the search goes down to each PhotoInfo's media list. Only
                // MediaInfo entries are removed; groups and PhotoInfo entries stay even when they
                // become empty.
                for (int i = 0; i < idArr.length; i++) {
                    for (int j = 0; j < albumRecentList.size(); j++) {
                        for (int k = 0; k < albumRecentList.get(j).getPhotoListData().size(); k++) {
                            for (int l = 0; l < albumRecentList.get(j).getPhotoListData().get(k).getMediaList().size(); l++) {
                                if (albumRecentList.get(j).getPhotoListData().get(k).getMediaList().get(l).getMediaId().equals(idArr[i])) {
                                    albumRecentList.get(j).getPhotoListData().get(k).getMediaList().remove(l);
                                }
                            }
                        }
                    }
                }
                albumDetailRecentAdapter.setDataSource(albumRecentList);
                albumDetailRecentAdapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < idArr.length; i++) {
                    for (int j = 0; j < albumHistoryList.size(); j++) {
                        for (int k = 0; k < albumHistoryList.get(j).getPhotoListData().size(); k++) {
                            for (int l = 0; l < albumHistoryList.get(j).getPhotoListData().get(k).getMediaList().size(); l++) {
                                if (albumHistoryList.get(j).getPhotoListData().get(k).getMediaList().get(l).getMediaId().equals(idArr[i])) {
                                    albumHistoryList.get(j).getPhotoListData().get(k).getMediaList().remove(l);
                                }
                            }
                        }
                    }
                }
                albumDetailRecentAdapter.setDataSource(albumHistoryList);
                albumDetailRecentAdapter.notifyDataSetChanged();
            }

            // After a successful delete, edit mode is turned off on every adapter that exists and
            // the edit label comes back, so the next press starts a new selection.
            isPhotoEdit = false;
            setRightEditText("编辑");
            if (albumDetailPhotoAdapter != null) {
                albumDetailPhotoAdapter.setPhotoEdit(isPhotoEdit);
            }
            if (albumDetailVideoAdapter != null) {
                albumDetailVideoAdapter.setPhotoEdit(isPhotoEdit);
            }
            if (albumDetailRecentAdapter != null) {
                albumDetailRecentAdapter.setPhotoEdit(isPhotoEdit);
            }
        }
    }
}
