package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ReceiptInfo;

import java.util.List;

public class ReturnReceiptAdapter extends CommonAdapter<ReceiptInfo> {
    private OnItemClickListener itemCliclkListener;

    public ReturnReceiptAdapter(Context context, List<ReceiptInfo> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {

            ReceiptInfo data = mData.get(position);
            String headUrl = data.getHeadAddress();
            final ImageView icon = holder.getView(R.id.iv_avator);
            holder.setText(R.id.name_tv, data.getUserName());
            View pointview = holder.getView(R.id.view_point);
            // Status "0" uses the label colour, a greyed avatar and an unselected point. Any other
            // value uses blue, a full-colour avatar and a selected point. A null status throws, is
            // caught below, and leaves the row partly bound.
            if (data.getNotifyStatus().equals("0")) {
                holder.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.main_label_color));
                int defaultId;
                // A null or "0" sex picks the male placeholder; any other value picks the female
                // one.
                if ((data.getUserSex() == null) || data.getUserSex().equals("0")) {
                    defaultId = R.mipmap.mine_pic_teacher_male;
                } else {
                    defaultId = R.mipmap.mine_pic_teacher_female;
                }
                // A custom target routes the loaded bitmap through grey() before display, while
                // the placeholder stays in colour.
                Glide.with(icon.getContext())
                        .load(headUrl)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(defaultId)
                        .into(new BitmapImageViewTarget(icon) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                icon.setImageBitmap(grey(resource));
                            }
                        });
                pointview.setSelected(false);

            } else {
                holder.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.main_text_blue_color));

                int defaultId;
                if ((data.getUserSex() == null) || data.getUserSex().equals("0")) {
                    defaultId = R.mipmap.mine_pic_teacher_male;
                } else {
                    defaultId = R.mipmap.mine_pic_teacher_female;
                }
                // Unlike the grey branch, this branch uses no centre crop and no load animation.
                Glide.with(icon.getContext())
                        .load(headUrl)
                        .asBitmap()
                        .placeholder(defaultId)
                        .dontAnimate()
                        .into(icon);
                pointview.setSelected(true);
            }
            // The write icon shows only for a non-empty value other than "0". GONE also frees its
            // space.
            if (TextUtils.isEmpty(data.getNotifyWriteStatus())||data.getNotifyWriteStatus().equals("0")) {
                holder.setVisible(R.id.write_icon, View.GONE);
            } else {
                holder.setVisible(R.id.write_icon, View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Static variant of the status "0" rendering. It also shows defaultId when loading fails.
     */
    public static void blackWhitePic(String url, final ImageView imageView, int defaultId) {
        Glide.with(imageView.getContext()).load(url)
                .asBitmap()
                .placeholder(defaultId)
                .error(defaultId)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageBitmap(grey(resource));
                    }
                });
    }

    /**
     * Returns a new ARGB_8888 bitmap with saturation set to zero and leaves the input unchanged.
     * It allocates width × height × 4 bytes per call, so a 200×200 image takes 160,000 bytes.
     */
    public static final Bitmap grey(Bitmap bitmap) {
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        Bitmap faceIconGreyBitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        // The source is drawn at the origin without scaling onto a bitmap of its own size, so the
        // output matches it pixel for pixel.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
    }
}
