/*
 * Records one height and weight measurement for the app's current child. The title-bar button, the
 * date row and the visibility-range row all go through onClick. The date row opens a day-only
 * wheel picker that writes into the date label. The range row launches VisibleRangeActivity, and
 * its result sets both the range label and mVisibleRange. On submit the inputs are checked in
 * order and sent to GrowthRecordLogic.addChildBodyInfor; the reply comes back in onResponse, which
 * posts refresh events on EventBus, shows the server's description and closes the screen with
 * RESULT_OK.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.api.even.HeightWeightEven;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

//添加身高体重
public class AddHeightDataActivity extends BasicActivity implements View.OnClickListener {
    private TextView mTvDate;
    private TextView mTvDateInfo;
    private EditText mEtHeight;
    private EditText mEtWeight;
    private GrowthRecordLogic growthRecordLogic;
    private ChildInfo mChildInfo;
    private UserInfo mUserInfo;
    private TextView mTvRange;
    /**
     * Request code that onActivityResult matches to recognise the answer from
     * VisibleRangeActivity.
     */
    private  final int REQUEST_CODE_FOR_SELECT_RANGE=1;
    /**
     * Range code sent to the server: it starts as "0" and is replaced by the "position" extra
     * returned from VisibleRangeActivity, while the label shows the matching "valueString".
     */
    private String mVisibleRange="0";
    /**
     * Gate checked on submit. It starts true because the date label is pre-filled with today, and
     * an accepted pick sets it true again.
     */
    private boolean isSelectTime=true;

    @Override
    public void onResponse(Message msg) {
        // Only the reply whose what-code is R.id.addChildBodyInfor is handled; the progress dialog
        // opened on submit is closed here, whatever the outcome.
        if (msg.what==R.id.addChildBodyInfor){
            hideProgress();
            if (checkResponse(msg)){
                // Two events are posted so subscribers to either the general growth-record event
                // (code 999) or the height/weight refresh event can reload their data.
                EventBus.getDefault().post(new GrowthEven(999));
                EventBus.getDefault().post(new HeightWeightEven(HeightWeightEven.MSG_REFRESH));
                InfoResult infoResult= (InfoResult) msg.obj;
                String desc=infoResult.getDesc();
                showToast(desc);
                // RESULT_OK tells a caller that started this screen for a result that a record was
                // saved.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_data_layout);
        initView();
        initData();
    }

    private void initView() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setTitleBar(true,getResources().getString(R.string.add_data),true);
        setRightEditText(getResources().getString(R.string.complete_message));
        rightEditBtn.setOnClickListener(this);
        mTvDate= (TextView) findViewById(R.id.tv_date);
        // Pre-filled with today so the user can submit without opening the picker.
        mTvDate.setText(CalendarUtils.getDayStr(new Date()));
        mTvDateInfo= (TextView) findViewById(R.id.tv_date);
        mEtHeight= (EditText) findViewById(R.id.et_height);
        mEtWeight= (EditText) findViewById(R.id.et_weight);
        mTvRange= (TextView) findViewById(R.id.tv_invisible_range);
        findViewById(R.id.fl_date).setOnClickListener(this);
        findViewById(R.id.fl_range_visible).setOnClickListener(this);
    }

    private void  initData(){
        // The logic reports back to this activity, and registLogic hands it to BasicActivity so
        // its replies reach onResponse.
        growthRecordLogic=new GrowthRecordLogic(this,this);
        registLogic(growthRecordLogic);
        // User and child are read once from the app singleton; if the child is null, submit shows
        // progress but sends no request.
        mUserInfo= MyDroid.getsInstance().getUserInfo();
        mChildInfo= MyDroid.getsInstance().getCurrentChildInfo();
    }

    public void setTimePickView(final TextView timeView) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is written only when MyUtil.compareData(now, date) returns true;
                // otherwise a toast is shown and the label keeps its earlier text.
                if (MyUtil.compareData(new Date(),date)){
                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                    String timeString=format.format(date);
                    timeView.setText(timeString);
                    isSelectTime=true;
                }else {
                    showToast("\u9009\u62e9\u7684\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u5f53\u524d\u7684\u65e5\u671f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("\u53d6\u6d88")//取消按钮文字
                .setSubmitText("\u786e\u5b9a")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.font_gray))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.font_gray))//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setLabel("", "", "", "", "", "")//不显示单位标签
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }


    @Override
    public void onClick(View v) {
        // The keyboard is closed before any filtering, so even a dropped fast tap hides it.
        hideSoftKeyBoard();
        if (v==null||MyUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.title_right_edit_btn:
                String heightStr=mEtHeight.getText().toString();
                String weightStr=mEtWeight.getText().toString();
                String timeStr=mTvDate.getText().toString();
                // Checks run in the order height, weight, date, range. The first failure shows its
                // toast and returns, so no request is sent. Height and weight go to the server as
                // raw strings with no numeric parsing here.
                if (TextUtils.isEmpty(heightStr)){
                    showToast(getResources().getString(R.string.please_input_height));
                    return;
                }
                if (TextUtils.isEmpty(weightStr)){
                    showToast(getResources().getString(R.string.please_input_weight));
                    return;
                }
                if (!isSelectTime){
                    showToast(getResources().getString(R.string.please_select_date));
                    return;
                }
                // The range label's text is checked, not mVisibleRange, so a range must have come
                // back from VisibleRangeActivity first.
                String rangeStr=mTvRange.getText().toString();
                if (TextUtils.isEmpty(rangeStr)){
                    showToast(getResources().getString(R.string.please_select_range));
                    return;
                }
                // The dialog stays up until onResponse hides it.
                showProgress(getResources().getString(R.string.loading_text));
                if (mChildInfo!=null){
                    growthRecordLogic.addChildBodyInfor(mUserInfo.getUserID(),mUserInfo.getuRole(),mChildInfo.getChildID(),heightStr,weightStr,timeStr,mVisibleRange);
                }
                break;
            case R.id.fl_date:
                setTimePickView(mTvDate);
                break;
            case R.id.fl_range_visible:
                Intent intent=new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(intent,REQUEST_CODE_FOR_SELECT_RANGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results leave the earlier range untouched.
        if (resultCode==RESULT_OK&&requestCode==REQUEST_CODE_FOR_SELECT_RANGE){
            if (data!=null){
                String name=data.getStringExtra("valueString");
                mVisibleRange=data.getStringExtra("position");
                mTvRange.setText(name);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
