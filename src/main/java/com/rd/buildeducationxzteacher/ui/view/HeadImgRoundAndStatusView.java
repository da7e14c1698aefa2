/*
 * Builds, in code, a vertical stack: a 40dp square picture with a 12sp name label centred under
 * it. The picture view is padded by 2dp on every side, so a drawable set with setStatusColor shows
 * as a 2dp border around the image.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.GlideUtil;

/**
 * A round head picture inside a coloured status ring, with a name below it (缴费状态图例).
 */
public class HeadImgRoundAndStatusView extends LinearLayout {
    private ImageView headIv;
    private TextView nameTv;

    public HeadImgRoundAndStatusView(Context context) {
        this(context, null);
    }

    public HeadImgRoundAndStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = dp(40);
        int ring = dp(2);
        headIv = new ImageView(context);
        headIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding leaves the background uncovered at the edges, and that strip is what appears
        // as the ring.
        headIv.setPadding(ring, ring, ring, ring);
        addView(headIv, new LayoutParams(size, size));
        nameTv = new TextView(context);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTv.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(4);
        addView(nameTv, params);
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen's density and truncates, so 40dp at density 2.0
        // gives 80.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the picture at url, or the resource when the url is empty.
     */
    public void setImagePic(int defaultResId, String url) {
        // TextUtils.isEmpty treats null as empty, so a null url also shows the resource.
        if (TextUtils.isEmpty(url)) {
            headIv.setImageResource(defaultResId);
        } else {
            GlideUtil.loadAvatarCircle(url, headIv);
        }
    }

    /**
     * The ring: a drawable resource drawn behind the picture.
     */
    public void setStatusColor(int drawableResId) {
        headIv.setBackgroundResource(drawableResId);
    }

    public void setTextName(boolean bold, String name, int colorResId) {
        nameTv.setText(name);
        nameTv.getPaint().setFakeBoldText(bold);
        // colorResId is a colour resource id, not a colour value, and is looked up before use.
        nameTv.setTextColor(getResources().getColor(colorResId));
    }
}
