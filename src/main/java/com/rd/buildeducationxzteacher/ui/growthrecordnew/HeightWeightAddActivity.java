/*
 * Form for adding a height and weight record for the current child, with a record date and a
 * visibility choice. Save checks that both fields are non-empty. It then sends the user ID, role,
 * child ID, the trimmed values, the date label converted to the full timestamp pattern, and
 * visibleRange through GrowthRecordNewLogic. A successful addChildBodyInfor response returns
 * RESULT_OK and closes. The date comes from a dialog that rejects future days, and visibility from
 * GrowthVisibleActivity under request code 10.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.util.MyUtil;

/**
 * 添加身高体重
 */
public class HeightWeightAddActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.et_height)
    EditText etHeight;
    @ViewInject(R.id.et_weight)
    EditText etWeight;
    @ViewInject(R.id.tv_record_date)
    TextView tvRecordDate;
    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;

    private GrowthRecordNewLogic growthRecordNewLogic;
    /**
     * Captured when the activity is constructed and used only to seed the date label in initData;
     * saving reads the label instead.
     */
    private String dateTime = DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");//记录日期
    /**
     * The default "0" equals the index GrowthVisibleActivity returns for its first row.
     */
    private String visibleRange = "0";//谁可以看

    @Override
    protected int getLayoutId() {
        return R.layout.activity_height_weight_add;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "添加生长记录", true);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        setRightEditText("保存");
        setRightListener(this);
        MyUtil.setEditTextDecimalPoint(etHeight, 2, 10);
        MyUtil.setEditTextDecimalPoint(etWeight, 2, 10);
        findViewById(R.id.rl_record_time).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The label holds the date in yyyy.MM.dd form, which saveGrowthRecord later parses back.
        tvRecordDate.setText(DateUtils.formatDate(dateTime, "yyyy-MM-dd", "yyyy.MM.dd"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn://保存
                // Trimming makes whitespace-only input count as empty. Height is checked before
                // weight, so only one toast shows per tap.
                if (TextUtils.isEmpty(etHeight.getText().toString().trim())) {
                    showToast("请输入身高");
                } else if (TextUtils.isEmpty(etWeight.getText().toString().trim())) {
                    showToast("请输入体重");
                } else {
                    saveGrowthRecord();
                }
                break;
            case R.id.rl_record_time://记录时间
                // The dialog always opens on today's date, not on the date currently shown in the
                // label.
                selectDateDialog(DateUtils.getCurrDate("yyyy-MM-dd"));
                break;
            case R.id.rl_see_person://谁可以看
                // Request code 10 must match the check in onActivityResult, or the chosen
                // visibility is ignored.
                startActivityForResult(new Intent(this, GrowthVisibleActivity.class), 10);
                break;
        }
    }

    /**
     * 保存生长记录
     */
    private void saveGrowthRecord() {
        showProgress(getString(R.string.loading_text));
        growthRecordNewLogic.addChildBodyInfo(
                MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID(),
                etHeight.getText().toString().trim(),
                etWeight.getText().toString().trim(),
                DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss"),
                visibleRange
        );
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        int responseId = msg.what;
        if (responseId == R.id.addChildBodyInfor) {//新增生长记录
            hideProgress();
            if(checkResponse(msg)){
                // No intent is attached; the caller learns only that a record was added.
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {//谁可以看
            // The extras are read only on RESULT_OK. If the user backs out of the picker,
            // visibleRange and the label keep their earlier values.
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("valueString");
                // This holds the row index as a string, for example "3" for the last option.
                visibleRange = data.getStringExtra("position");
                tvSeePerson.setText(name);
            }
        }
    }

    /**
     * 选择日期
     */
    public void selectDateDialog(String date) {
        SelectYearMonthDateDialog dateDialog = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        dateDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String result, String result1) {
                // A future date shows a toast and leaves the label unchanged; only today or
                // earlier replaces it.
                if (DateUtils.isMoreThanToday(result)) {
                    showToast("不能选择大于今天的时间!");
                } else {
                    tvRecordDate.setText(DateUtils.formatDate(result, "yyyy-MM-dd", "yyyy.MM.dd"));
                }
            }
        });
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setDate(date);//设置日期
        dateDialog.show();
    }

}
