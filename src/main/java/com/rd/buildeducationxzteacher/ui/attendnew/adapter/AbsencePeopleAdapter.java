/*
 * Binds a list of AttendPersonDetail rows, each showing a child's avatar, name, an off-work icon
 * and a selection mark, and passes row taps with the row position to an optional listener. The
 * avatar path depends on two things: whether the person has a head URL, and whether the row is
 * selected. With a URL, Glide loads the image, in full colour when selected and passed through
 * GlideUtil.grey when not. Without one, a bundled son or daughter image is drawn into a bitmap and
 * set directly, again greyed when not selected. Selection is read from each AttendPersonDetail on
 * every bind, so the look follows that flag only after the row is rebound.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendPersonDetail;

import java.util.List;

public class AbsencePeopleAdapter extends CommonAdapter<AttendPersonDetail>{

    /**
     * Kept so setUserHead can load the bundled default avatar drawables.
     */
    private Context mContext;
    /**
     * Null until setItemCliclkListener is called, and row taps are ignored while it is null.
     */
    private OnItemClickListener itemCliclkListener;

    public AbsencePeopleAdapter(Context context, List<AttendPersonDetail> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding, such as a null field on the item, is printed and the row is
        // left as bound so far.
        try {
            AttendPersonDetail detail = getItem(position);

            setUserHead(detail,(RoundedImageView) holder.getView(R.id.iv_child));
            holder.setText(R.id.tv_name, detail.getChildName());
            // Only status "2" shows the off-work icon. INVISIBLE keeps the icon's space, so names
            // stay aligned. A null status hides the icon.
            holder.setVisible(R.id.iv_off_work,"2".equals(detail.getStatus())?View.VISIBLE:View.INVISIBLE);
            // The check mark and the avatar tint both read the same isSelected flag in this bind,
            // so they match.
            holder.setSelected(R.id.iv_select,detail.isSelected());

            // The handler is set anew on each bind so that it captures the position this holder
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
             });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示头像，未选中时置灰*/
    public void setUserHead(AttendPersonDetail personInfo, ImageView imgHead) {
        // A null URL and an empty URL both fall through to the bundled image.
        if (personInfo.getHeadUrl() != null && !personInfo.getHeadUrl().equals("")) {
            if (personInfo.isSelected()) {
                Glide.with(imgHead.getContext()).load(personInfo.getHeadUrl()).asBitmap().dontAnimate().into(imgHead);
            } else {
                // The load is cropped to the view only on the grey path. setResource is overridden
                // so that the greyed bitmap, not the loaded one, reaches the view.
                Glide.with(imgHead.getContext()).load(personInfo.getHeadUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imgHead.setImageBitmap(GlideUtil.grey(resource));
                    }
                });

            }
        } else {
            // Sex "0" picks the son image and any other value, null included, picks the daughter
            // image.
            int sexId = "0".equals(personInfo.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;
            Drawable defaultDrawable = ContextCompat.getDrawable(mContext, sexId);
            Bitmap bitmap = drawableToBitmap(defaultDrawable);

            // This view may be recycled from a row that started a Glide load. Clearing that
            // request stops it from finishing later and replacing the default image set below.
            Glide.clear(imgHead);
            if (personInfo.isSelected()) {
                imgHead.setImageBitmap(bitmap);
            } else {
                imgHead.setImageBitmap(GlideUtil.grey(bitmap));
            }
        }
    }
    /**
     * Renders a drawable at its intrinsic size into a new bitmap. Opaque drawables get RGB_565,
     * which has no alpha channel and uses two bytes per pixel. Others get ARGB_8888 to keep their
     * transparency.
     */
    private Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or the drawable paints into whatever bounds it
        // already had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
