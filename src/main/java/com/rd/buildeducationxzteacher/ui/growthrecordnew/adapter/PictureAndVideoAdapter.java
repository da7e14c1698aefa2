/*
 * Feeds a RecyclerView with square tiles for picked images, followed by an add-picture tile and a
 * single video tile. It forwards taps on a tile, or on its delete icon, to an
 * OnImageAndVideoListener by adapter position. With n images, positions 0 to n-1 show the images.
 * Below nine images, position n is the add tile and n+1 is the video tile; at exactly nine, the
 * add tile is dropped and position 9 is the video tile. Only the first entry of the video list is
 * ever shown. The update methods swap in a new list reference or thumbnail URL and rebind every
 * tile.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;

import java.util.List;

public class PictureAndVideoAdapter extends RecyclerView.Adapter<PictureAndVideoAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount and onBindViewHolder read their sizes on every call, so
     * neither may be null.
     */
    private List<String> imageList, videoList;
    /**
     * Side length of each square tile, computed once at construction from the context for a
     * four-column grid and used as both width and height.
     */
    private int itemWidth;
    /**
     * When false and no video is picked, the video tile's image is hidden instead of showing the
     * add-video icon.
     */
    private boolean isShowVideo;
    /**
     * Used only below nine images, and only when the first video path starts with "http"; when
     * null or empty, the video path itself is loaded instead.
     */
    private String videoThumbnailImageUrl;

    public PictureAndVideoAdapter(final Context context, List<String> imageList, List<String> videoList) {
        this.context = context;
        this.imageList = imageList;
        this.videoList = videoList;
        // This constructor defaults to showing the add-video icon when no video is picked.
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
        isShowVideo = true;
    }

    public PictureAndVideoAdapter(final Context context, List<String> imageList, List<String> videoList, boolean isShowVideo) {
        this.context = context;
        this.imageList = imageList;
        this.videoList = videoList;
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
        this.isShowVideo = isShowVideo;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds all tiles so getItemCount
     * follows the new size.
     */
    public void updateImageList (List<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    public void updateVideoList (List<String> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every tile so that the video tile can switch to this thumbnail.
     */
    public void updateVideoThumbnailImageUrl (String videoThumbnailImageUrl) {
        this.videoThumbnailImageUrl = videoThumbnailImageUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout params are replaced on each bind at the
        // end of onBindViewHolder.
        View root = LinearLayout.inflate(context, R.layout.gv_picture_and_video_item, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(root);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // Reset first because a recycled holder may have had its image hidden by an earlier bind.
        holder.mImageView.setVisibility(View.VISIBLE);
        // At nine or more images there is no add tile, so position n is the video tile.
        if (imageList.size() >= 9) {
            //如果图片超过九张，判断当前位置是否等于list的长度。
            if (position == imageList.size()) {
                // The delete and play icons appear only once a video has been picked.
                holder.mDelImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                holder.mPlayImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                if (videoList.size() > 0) {
                    // In this branch the video path is loaded directly, without the
                    // remote-thumbnail check used below nine images.
                    GlideUtil.glideLoader(context, videoList.get(0), R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
                } else if (isShowVideo) {
                    holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.task_video));
                }else {
                    holder.mImageView.setVisibility(View.GONE);
                }

            } else {
                //当前位置不等于list的长度但是图片超过九张，代表当前位置加载图片
                holder.mPlayImageView.setVisibility(View.GONE);
                holder.mDelImageView.setVisibility(View.VISIBLE);
                GlideUtil.glideLoader(context, imageList.get(position), R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
            }
        } else {
            //当前位置等于list的长度并且图片没有超过九张，再次添加图片。
            if (position == imageList.size()) {
                holder.mPlayImageView.setVisibility(View.GONE);
                holder.mDelImageView.setVisibility(View.GONE);
                holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.task_pic));
                //达到Max图片后隐藏图片
                if (imageList.size() >= 9) {
                    holder.mImageView.setVisibility(View.GONE);
                } else {
                    holder.mImageView.setVisibility(View.VISIBLE);
                }
            } else if (position == imageList.size() + 1) {
                holder.mDelImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                holder.mPlayImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                if (videoList.size() > 0) {
                    // A remote video with a known thumbnail URL shows that thumbnail; a local path
                    // or a missing thumbnail loads the video path itself.
                    if (videoList.get(0).startsWith("http") && !TextUtils.isEmpty(videoThumbnailImageUrl)) {
                        GlideUtil.glideLoader(context, videoThumbnailImageUrl, R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
                    } else {
                        GlideUtil.glideLoader(context, videoList.get(0), R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
                    }
                } else if (isShowVideo){
                    holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.task_video));
                }else {
                    holder.mImageView.setVisibility(View.GONE);
                }
            } else {
                //小于9图片时候，加载图片
                holder.mPlayImageView.setVisibility(View.GONE);
                holder.mDelImageView.setVisibility(View.VISIBLE);
                GlideUtil.glideLoader(context, imageList.get(position), R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
            }
        }
        // Forces a square of itemWidth, replacing whatever params the inflated root had.
        holder.rlContent.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        // The listener receives the raw adapter position for every kind of tile, so the receiver
        // must compare it with the image count to tell images from the add and video tiles.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("position itemClick", position + "");
                if (onImageAndVideoListener != null) {
                    onImageAndVideoListener.itemClick(position);
                }
            }
        });
        // Forwarded for any tile, although the icon is visible only on image tiles and on a video
        // tile that holds a video.
        holder.mDelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("position delete", position + "");
                if (onImageAndVideoListener != null) {
                    onImageAndVideoListener.delete(position);
                }
            }
        });


    }

    /**
     * Decodes the file at full size, because a sample size of 1 applies no downscaling;
     * BitmapFactory returns null when the file cannot be decoded.
     */
    private static Bitmap getScaleBitmap(String filePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        return BitmapFactory.decodeFile(filePath, opt);
    }

    /**
     * Exactly nine images give 10 tiles, the images plus the video tile; any other count adds both
     * tiles, so 0 images give 2.
     */
    @Override
    public int getItemCount() {
        // 如果已经选择了9张图片，则不显示继续添加的图标
        return imageList.size() == 9 ? imageList.size() + 1 : imageList.size() + 2;
    }

    /**
     * Caches the tile's image, delete icon, play overlay and the content layout that gets resized
     * into a square.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mDelImageView;
        ImageView mPlayImageView;
        RelativeLayout rlContent;

        public ItemViewHolder(View itemview) {
            super(itemview);
            mImageView = (ImageView) itemview.findViewById(R.id.iv_image);
            mDelImageView = (ImageView) itemview.findViewById(R.id.iv_image_delete);
            mPlayImageView = (ImageView) itemview.findViewById(R.id.iv_play);
            rlContent = (RelativeLayout) itemview.findViewById(R.id.rl_content);
        }
    }

    /**
     * Can be set at any time, because the click handlers read the field when tapped; while it is
     * null, taps are ignored.
     */
    public void setOnImageAndVideoListener(OnImageAndVideoListener onImageAndVideoListener) {
        this.onImageAndVideoListener = onImageAndVideoListener;
    }

    /**
     * Both callbacks receive the adapter position of the tapped tile, laid out as described in
     * getItemCount.
     */
    public interface OnImageAndVideoListener {
        void itemClick(int position);

        void delete(int position);
    }

    private OnImageAndVideoListener onImageAndVideoListener;

}
