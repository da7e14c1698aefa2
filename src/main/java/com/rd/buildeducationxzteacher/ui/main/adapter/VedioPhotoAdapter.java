/*
 * Shows photos and videos as square cells in a four-column grid and lets the user pick photos, up
 * to maxCount of them. Tapping a photo adds it to or removes it from selectedData; each photo is
 * matched by its absolute file path, not by object identity. Tapping a video passes it straight to
 * the listener. After any tap, the listener also gets the new selection count. Binding reads
 * selectedData to restore each recycled cell's check icon.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.MediaBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class VedioPhotoAdapter extends CommonAdapter<MediaBase> {
    private Constants.Type type = null;
    private OnSelectedListener onSelectedListener;
    private int itemWidth;
    /**
     * Defaults to a single photo unless setMaxCount raises it.
     */
    private int maxCount = 1;//最大选择

    private List<MediaBase> selectedData = new ArrayList<>();//已选择的图片

    public VedioPhotoAdapter(Context context, List<MediaBase> imagePaths, int layoutId) {
        super(context, imagePaths, layoutId);
        int itemCount = 4;
        // Computed once by APKUtil for a four-column grid, and applied as both width and height of
        // every thumbnail.
        itemWidth = APKUtil.getGridItemWidth(context, itemCount, 10, 10, itemCount);
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the adapter's own list, so callers see later taps and their edits change the
     * adapter's selection.
     */
    public List<MediaBase> getSelectedData() {
        return selectedData;
    }

    //判断是否已被选中
    private boolean validateIsSelected(String path) {
        if (selectedData != null && selectedData.size() > 0) {
            for (MediaBase mediaBase : selectedData) {
                if (mediaBase.getImageFile() != null && path.equals(mediaBase.getImageFile().getAbsolutePath())) {
                    return true;
                }
            }
        }

        return false;
    }

    //移除已选中
    private void removeSelectedItem(String path) {
        if (selectedData != null && selectedData.size() > 0) {
            // Stops at the first match, so removing inside the loop never skips an index; any
            // duplicates past the first stay.
            for (int j = 0; j < selectedData.size(); j++) {
                MediaBase mediaBase = selectedData.get(j);
                if (mediaBase.getImageFile() != null && path.equals(mediaBase.getImageFile().getAbsolutePath())) {
                    selectedData.remove(j);
                    break;
                }
            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MediaBase mediaBase = getItem(position);
        final File file = mediaBase.getImageFile();
        // Left empty for items without a file, so such items load no thumbnail and never count as
        // selected.
        final String filePath;

        if (file != null) {
            filePath = file.getAbsolutePath();
        } else {
            filePath = "";
        }

        final ImageView thumbnail = (ImageView) holder.getView(R.id.draft_thumbnail);
        // Set on every bind because recycled holders may carry another size.
        thumbnail.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        final ImageView video_img = (ImageView) holder.getView(R.id.video_img);
        final ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
        final TextView duration = (TextView) holder.getView(R.id.draft_duration);
        // A new listener on each bind captures this position's item and views, so the icon it
        // swaps belongs to the current cell.
        holder.setOnClickListener(R.id.item_video_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaBase.getType() == Constants.Type.PHOTO) {
                    if (validateIsSelected(filePath)) {
                        removeSelectedItem(filePath);
                        iv_select.setBackgroundResource(R.mipmap.yulan_gou);
                    } else {
                        // Blocks the add once full; for example, with maxCount 1 and one photo
                        // chosen, a second tap shows the toast and returns before onSelected runs.
                        if (selectedData.size() >= maxCount) {
                            ToastCommom.createToastConfig().show(mContext, "最多选取" + maxCount + "张照片");
                            return;
                        }

                        selectedData.add(mediaBase);
                        iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
                    }
                } else if (mediaBase.getType() == Constants.Type.VIDEO) {
                    onSelectedListener.onSelectedVideo(mediaBase);
                }

                // Runs after photo toggles and video taps alike, so a listener must be set before
                // the first tap.
                onSelectedListener.onSelected(selectedData.size());
            }
        });
        try {
            // Overwritten on every bind, so it only holds the type of the item bound last.
            type = mediaBase.getType();
            if (!TextUtils.isEmpty(filePath)) {
                GlideUtil.glideLoaderResizeNoDiskCache(file.getAbsolutePath(), itemWidth, R.mipmap.image_default, R.mipmap.image_default, thumbnail);
            }
            if (type == Constants.Type.VIDEO) {
                video_img.setVisibility(View.VISIBLE);
                iv_select.setVisibility(View.GONE);
                long dur = mediaBase.getDuration();
                // A zero duration hides both the text and the play icon, so such a video shows no
                // overlay at all.
                if (dur == 0) {
                    duration.setVisibility(View.GONE);
                    video_img.setVisibility(View.GONE);
                }
                else {
                    duration.setVisibility(View.VISIBLE);
                    onMetaDataUpdate(duration, dur);
                }
            } else {
                duration.setVisibility(View.GONE);
                video_img.setVisibility(View.GONE);
                iv_select.setVisibility(View.VISIBLE);

                // Restores the check icon from selectedData, since the holder may still show a
                // previous item's state.
                if (validateIsSelected(filePath)) {
                    iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
                } else {
                    iv_select.setBackgroundResource(R.mipmap.yulan_gou);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns milliseconds into m:ss with rounding to whole seconds. For example, 125600 ms becomes
     * 125.6 s, rounds to 126, and shows "2:06"; 3725000 ms shows "62:05", because minutes are
     * never split into hours.
     */
    void onMetaDataUpdate(TextView textView, long dur) {
        if(dur == 0){
            return;
        }
        float dd = dur / 1000f;
        int mTotalDuration = Math.round(dd);
        int min = mTotalDuration / 60;
        int sec = mTotalDuration % 60;
        String showtxt = String.format(String.format("%d:%02d", min, sec));
        textView.setText(showtxt);
    }

    /**
     * Receives the selected photo count after every tap, and the tapped item when it is a video.
     */
    public interface OnSelectedListener {
        void onSelected(int size);

        void onSelectedVideo(MediaBase mediaBase);
    }
}
