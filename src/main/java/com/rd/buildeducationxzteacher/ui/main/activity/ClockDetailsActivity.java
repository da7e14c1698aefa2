/*
 * Shows one clock-in record passed in the Intent as the serializable extra "ClockInfo": its time,
 * cardholder, card number and first photo. The base activity's hooks run in order:
 * afterSetContentView sets the title and reads the extra, then afterSetData fills the views.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClockInfo;

/**
 * 功能描述：打卡详情
 */

public class ClockDetailsActivity extends BasicActivity {

    @ViewInject(R.id.clock_time_tv)
    private TextView clockTime;
    @ViewInject(R.id.clock_cardholder_tv)
    private TextView cardholder;
    @ViewInject(R.id.clock_card_no_tv)
    private TextView cardNo;
    @ViewInject(R.id.clock_photo_iv)
    private ImageView clockPhoto;

    private ClockInfo mClockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_details_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.attendance_clock_in_detail_text), false);
        // If the extra is missing, mClockInfo stays null and the views are left as laid out.
        mClockInfo = (ClockInfo) getIntent().getSerializableExtra("ClockInfo");
    }

    @Override
    protected void afterSetData() {
        super.afterSetData();
        // Any exception while filling the views is only logged, and the views not yet set stay
        // empty.
        try {
            if (mClockInfo != null) {
                clockTime.setText(mClockInfo.getClockTime());
                cardholder.setText(mClockInfo.getCardholder());
                cardNo.setText(mClockInfo.getCardNO());
                // Only the first picture is loaded; default_pic shows while it loads and if
                // loading fails.
                if (mClockInfo.getClockPicList().size() > 0) {
                    Glide.with(this).load(mClockInfo.getClockPicList().get(0)).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into(clockPhoto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
