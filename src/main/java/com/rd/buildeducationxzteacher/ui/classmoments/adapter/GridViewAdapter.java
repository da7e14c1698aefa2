/*
 * Feeds a GridView of picked photos, or one video, plus a trailing add tile, capped at mMaxNum
 * cells in total. getCount and getItemViewType together decide whether the add tile appears.
 * getView then fills one of two holders, each with a square image of itemWidth, and reuses it
 * through the view tag. Tapping a thumbnail previews it, its delete button removes entries from
 * the very list the caller passed in and refreshes the grid, and the add tile calls back into
 * whichever known host activity mContext is. getView reads mMediaType on every call, so a
 * setmMediaType change shows after the next notifyDataSetChanged.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.PublishMomentsActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.AddSpecialMomentActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.AddWordActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.PrincipalMailboxActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    //最大个数
    private int mMaxNum = 9;
    /**
     * Held by reference, so the deletes in getView change the caller's own list, and
     * getmImagePathList returns that same object.
     */
    private List<String> mImagePathList;
    /**
     * Only read in video mode, where a thumbnail tap takes the path at the thumbnail's position;
     * the video delete button clears it together with mImagePathList.
     */
    private List<String> mVideoPathList;

    public void setmVideoPathList(List<String> mVideoPathList) {
        this.mVideoPathList = mVideoPathList;
    }

    private Context mContext;
    //  0 图片 1 视频
    private int mMediaType = 0;


    /**
     * Defaults to image mode with a nine-cell cap; itemWidth is computed here once, so every
     * holder created later uses the same square size.
     */
    public GridViewAdapter(List<String> photoPathLists, Context context) {
        mImagePathList = photoPathLists;
        mContext = context;
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 5);

    }

    /**
     * mediaType follows the 0 image / 1 video convention of mMediaType; maxNum caps the total cell
     * count, add tile included.
     */
    public GridViewAdapter(List<String> photoPathLists, Context context, int mediaType, int maxNum) {
        mImagePathList = photoPathLists;
        mContext = context;
        mMediaType = mediaType;
        mMaxNum = maxNum;
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 5);

    }

    /**
     * With any value other than 0 or 1, getView skips loading and delete-button setup, so a
     * recycled cell keeps whatever it showed before.
     */
    public void setmMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    public void setmMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
    }

    private OnItemClickListener itemCliclkListener;
    private int itemWidth;


    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getCount() {
        // Adds one cell for the add tile unless that would pass the cap. With mMaxNum 9, 3 paths
        // give 4 cells, 8 give 9, and 9 give 9 with no add tile.
        return ((mImagePathList.size() + 1) > mMaxNum) ? (mImagePathList.size()) :
            (mImagePathList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // position must be below the list size; the add tile has no path behind it.
        return mImagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this gives two, matching PHOTO_ITEM and ADD_PHOTO_ITEM,
        // and the list recycles each kind only into its own kind.
        return super.getViewTypeCount() + 1;
    }

    public static final int PHOTO_ITEM = 0;
    public static final int ADD_PHOTO_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // Full grid: every cell is a photo.
        if((mImagePathList.size() + 1) > mMaxNum) {
            return PHOTO_ITEM;
        } else {
            if((mImagePathList.size() + 1) <= mMaxNum) {
                // Otherwise the add tile sits just past the last photo, for example at position 3
                // when three paths are held.
                if(position == mImagePathList.size()) {
                    return ADD_PHOTO_ITEM;
                } else {
                    return PHOTO_ITEM;
                }
            } else {
                return PHOTO_ITEM;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null on the add-tile path, which returns its own view before the end of the
        // method.
        PhotoItemHolder photoHolder = null;
        try {
            switch (getItemViewType(position)) {
                case PHOTO_ITEM:

                    String path = mImagePathList.get(position);
                    // A new holder inflates gv_item and stores itself as the tag; a recycled view
                    // already carries its holder, of the right class because the two view types
                    // are kept apart.
                    if(convertView == null) {
                        photoHolder = new PhotoItemHolder();
                        photoHolder.getmItemView().setTag(photoHolder);
                    } else {
                        photoHolder = (PhotoItemHolder) convertView.getTag();
                    }
                    //0 图片 1 视频
                    if(Integer.valueOf("0") == mMediaType) {
                        // Image mode shows the delete badge and hides the play icon explicitly,
                        // since a recycled cell may have had either set another way.
                        GlideUtil.load(path, photoHolder.ivItem);
                        photoHolder.ivDelete_pic.setVisibility(View.VISIBLE);
                        photoHolder.ivPlay.setVisibility(View.GONE);
                        photoHolder.ivDelete_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured when this cell is bound;
                                // notifyDataSetChanged rebinds every cell, so the remaining
                                // listeners get their new positions, and dropping below the cap
                                // brings the add tile back.
                                mImagePathList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    } else if(Integer.valueOf("1") == mMediaType) {
                        // Video mode holds a single clip. Deleting clears both lists, so the grid
                        // falls back to the add tile alone (count 1, position 0 of type
                        // ADD_PHOTO_ITEM).
                        GlideUtil.loadVideo(path, photoHolder.ivItem);
                        photoHolder.ivDelete_pic.setVisibility(View.VISIBLE);
                        photoHolder.ivPlay.setVisibility(View.VISIBLE);
                        photoHolder.ivDelete_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mImagePathList != null) {
                                    mImagePathList.clear();
                                }
                                if(mVideoPathList != null) {
                                    mVideoPathList.clear();
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }

                    photoHolder.ivItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(Integer.valueOf("0") == mMediaType) {
                                // The preview gets the whole path list and the tapped index.
                                PicturePreviewActivity.actionStart(mContext, mImagePathList, position);
                            } else {
                                // The dialog gets a one-element list under the key image_url;
                                // mContext must be an AppCompatActivity for the cast to its
                                // fragment manager to work.
                                String filePath = mVideoPathList.get(position);
                                if(!TextUtils.isEmpty(filePath)) {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(filePath);
                                    ImageShowDialog imageShowDialog = new ImageShowDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("image_url", list);
                                    imageShowDialog.setArguments(bundle);
                                    imageShowDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),
                                        "imageDialog");
                                }
                            }
                        }
                    });
                    return photoHolder.getmItemView();
                case ADD_PHOTO_ITEM:
                    AddItemHolder addHolder = null;
                    if(convertView == null) {
                        addHolder = new AddItemHolder();
                        addHolder.getmItemView().setTag(addHolder);
                    } else {
                        addHolder = (AddItemHolder) convertView.getTag();
                    }
                    // The add tile reuses the gv_item layout, so its delete badge is hidden and
                    // its image is swapped for the add icon.
                    addHolder.ivDelete_pic.setVisibility(View.GONE);
                    addHolder.ivItem.setImageResource(R.mipmap.habit_icon_add);

                    addHolder.ivItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Which picker opens depends on the host activity; with a context of
                            // any other type the tap does nothing.
                            if(mContext instanceof PublishMomentsActivity) {
                                // With nothing picked yet the camera dialog opens; once something
                                // is picked, selectImage is called instead.
                                if(mImagePathList.size() == 0) {
                                    ((PublishMomentsActivity) mContext).showCameraDialog();
                                } else {
                                    ((PublishMomentsActivity) mContext).selectImage();
                                }
                            } else if(mContext instanceof AddWordActivity) {
                                if(mImagePathList.size() == 0) {
                                    ((AddWordActivity) mContext).showCameraDialog();
                                } else {
                                    ((AddWordActivity) mContext).selectImage();
                                }
                            } else if(mContext instanceof PrincipalMailboxActivity) {
                                //照片或者视频 随便
                                ((PrincipalMailboxActivity) mContext).showCameraDialog();
                            } else if(mContext instanceof AddSpecialMomentActivity) {
                                if(mImagePathList.size() == 0) {
                                    ((AddSpecialMomentActivity) mContext).showCameraDialog();
                                } else {
                                    ((AddSpecialMomentActivity) mContext).selectImage();
                                }
                            }
                        }
                    });
                    return addHolder.getmItemView();
            }
        } catch (Exception e) {
            // Exceptions during binding are only printed; control then falls through to the final
            // return.
            e.printStackTrace();
        }
        return photoHolder.getmItemView();
    }

    /**
     * Holds one photo cell's views; ivItem is forced to an itemWidth square inside the
     * RelativeLayout item.
     */
    class PhotoItemHolder {
        View mItemView;
        ImageView ivItem;
        ImageView ivPlay;
        ImageView ivDelete_pic;

        public PhotoItemHolder() {
            mItemView = View.inflate(mContext, R.layout.gv_item, null);
            ivPlay = (ImageView) mItemView.findViewById(R.id.iv_video_play);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                itemWidth);
            ivItem.setLayoutParams(layoutParams);
            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }

    /**
     * Same layout as the photo cell, minus the play icon, which the add tile never touches.
     */
    class AddItemHolder {
        View mItemView;
        ImageView ivItem;
        ImageView ivDelete_pic;

        public AddItemHolder() {
            mItemView = View.inflate(mContext, R.layout.gv_item, null);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                itemWidth);
            ivItem.setLayoutParams(layoutParams);
            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }

    public List<String> getmImagePathList() {
        return mImagePathList;
    }

    /**
     * Replaces the list reference without refreshing the grid, so call notifyDataSetChanged
     * afterwards.
     */
    public void setmImagePathList(List<String> mImagePathList) {
        this.mImagePathList = mImagePathList;
    }
}
