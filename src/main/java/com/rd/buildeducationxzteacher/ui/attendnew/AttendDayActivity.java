/*
 * Shows one day's attendance for the current class: counts plus present and absent students in two
 * four-column grids. initData turns the "DateTime" extra (or today) into a yyyy-MM-dd date, and
 * requestData asks AttendLogic for that day's roll call; the reply comes back through onResponse
 * under R.id.attend_student and fills both adapters. Absent students can be toggled one by one or
 * all at once, with isSelectedAbsencePeople and the select-all label kept in step. The selected
 * students go to AttendSignUpActivity for a supplementary sign-in, and result code 20 on request
 * 10 reloads the same date, as does picking a past or current day in the date dialog.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendPerson;
import com.rd.buildeducationxzteacher.model.attend.AttendPersonDetail;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AbsencePeopleAdapter;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendPeopleAdapter;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤考勤界面
 */
public class AttendDayActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_attend_count)
    TextView tvAttendCount;
    @ViewInject(R.id.tv_leave_count)
    TextView tvLeaveCount;
    @ViewInject(R.id.tv_absence_count)
    TextView tvAbsenceCount;
    @ViewInject(R.id.rv_attend_people)
    RecyclerView rvAttendPeople;
    @ViewInject(R.id.tv_select_all)
    TextView tvSelectAll;
    @ViewInject(R.id.rv_absence_people)
    RecyclerView rvAbsencePeople;

    /**
     * Created in initView; requestData dereferences it, so it must be registered before any
     * request is sent.
     */
    private AttendLogic attendLogic;
    /**
     * Held as yyyy-MM-dd; reused as the date dialog's starting value and for the reload after the
     * sign-in screen returns.
     */
    private String mSelectedDate;

    private AttendPeopleAdapter attendPeopleAdapter;
    private AbsencePeopleAdapter absencePeopleAdapter;
    /**
     * True only when every absent student is selected; the select-all click passes its negation to
     * selectAllAbsencePeople.
     */
    private boolean isSelectedAbsencePeople = false;//是否全选缺勤人员
    @ViewInject(R.id.tv_date)
    TextView tvDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_day;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "考勤人员", false);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));

        findViewById(R.id.btn_supplementary_signature).setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        setAttendPeopleAdapter();
        setAbsencePeopleAdapter();
    }

    @Override
    protected void initData() {
        // A missing or empty extra falls back to today's date.
        String Datetime = getIntent().getStringExtra("DateTime");
        if (TextUtils.isEmpty(Datetime)) {
            Datetime = DateUtils.getCurrDate("yyyy-MM-dd");
        }
        // A dotted value in the form yyyy.MM.dd becomes yyyy-MM-dd; String.replace swaps every
        // dot, not just the first.
        if (Datetime.contains(".")) {
            mSelectedDate = Datetime.replace(".", "-");
        } else {
            mSelectedDate = Datetime;
        }
        // Parsing and formatting with the same pattern normalises the text into a strict
        // yyyy-MM-dd form.
        mSelectedDate = DateUtils.formatDate(mSelectedDate, "yyyy-MM-dd", "yyyy-MM-dd");
        requestData(mSelectedDate);
        // If formatDate yields an empty value, the label falls back to today, although the request
        // above was already sent with mSelectedDate.
        if (TextUtils.isEmpty(mSelectedDate)) {
            tvDate.setText(DateUtils.getCurrDate("yyyy年MM月dd日"));
        } else {
            tvDate.setText(DateUtils.formatDate(mSelectedDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_supplementary_signature://补签出勤

                // getSelectedAbsencePeople returns null only before the absence adapter exists;
                // otherwise a new list, possibly empty.
                if (getSelectedAbsencePeople() == null || getSelectedAbsencePeople().size() == 0) {
                    showToast("请选择缺勤人员");
                    return;
                }

                // Of the two listeners, the first only dismisses the dialog and the second opens
                // the sign-in screen.
                AlertDialogUtils.show(AttendDayActivity.this, "补签出勤", getString(R.string.attend_absence_prompt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date is read back from the label and turned into the dotted form,
                        // e.g. yyyy年MM月dd日 becomes yyyy.MM.dd.
                        Intent intent = new Intent(AttendDayActivity.this, AttendSignUpActivity.class).putExtra("AbsenceData", (Serializable) getSelectedAbsencePeople())
                                .putExtra("AbsenceDate", DateUtils.formatDate(tvDate.getText().toString(), "yyyy年MM月dd日", "yyyy.MM.dd"));
                        // Request code 10 must match the check in onActivityResult for the list to
                        // reload afterwards.
                        startActivityForResult(intent, 10);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_select_all:
                selectAllAbsencePeople(!isSelectedAbsencePeople);
                break;
            case R.id.tv_date:
                selectDateDialog(mSelectedDate);
                break;
        }
    }

    private void selectDateDialog(String date) {
        SelectYearMonthDateDialog mSelectDialog = new SelectYearMonthDateDialog(AttendDayActivity.this, R.style.MyDialogStyleBottom);
        mSelectDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String date, String weekNum) {
                // A day after today is rejected with a toast, and the current date and data stay
                // unchanged.
                if (DateUtils.isMoreThanToday(date)) {
                    showToast("不能选择大于今天的时间!");
                } else {
                    mSelectedDate = DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy-MM-dd");
                    tvDate.setText(DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy年MM月dd日"));
                    requestData(mSelectedDate);
                }
            }
        });
        mSelectDialog.setCanceledOnTouchOutside(true);
        mSelectDialog.setDate(date);
        mSelectDialog.show();
    }

    /**
     * User id, role and class id come from the MyDroid singleton; the spinner is hidden when the
     * reply reaches onResponse.
     */
    private void requestData(String date) {
        showProgress(getString(R.string.loading_text));
        attendLogic.selectRollCallStudent(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(), date);
    }

    /**
     * The first call builds an empty four-column grid; later calls only refresh it. The
     * present-student grid has no click handler.
     */
    private void setAttendPeopleAdapter() {
        if (attendPeopleAdapter == null) {
            rvAttendPeople.setLayoutManager(new GridLayoutManager(AttendDayActivity.this, 4));
            attendPeopleAdapter = new AttendPeopleAdapter(AttendDayActivity.this, new ArrayList<AttendPersonDetail>(), R.layout.adapter_attend_people);
            rvAttendPeople.setAdapter(attendPeopleAdapter);
        } else {
            attendPeopleAdapter.notifyDataSetChanged();
        }
    }

    private void setAbsencePeopleAdapter() {
        if (absencePeopleAdapter == null) {
            rvAbsencePeople.setLayoutManager(new GridLayoutManager(AttendDayActivity.this, 4));
            absencePeopleAdapter = new AbsencePeopleAdapter(AttendDayActivity.this, new ArrayList<AttendPersonDetail>(), R.layout.adapter_absence_people);
            rvAbsencePeople.setAdapter(absencePeopleAdapter);
            // A tap flips the selected flag on the adapter's own item, then recomputes the
            // select-all state before redrawing.
            absencePeopleAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (absencePeopleAdapter.getDataSource().get(position).isSelected()) {
                        absencePeopleAdapter.getDataSource().get(position).setSelected(false);
                    } else {
                        absencePeopleAdapter.getDataSource().get(position).setSelected(true);
                    }
                    updateSelectAllAbsencePeople();

                    absencePeopleAdapter.notifyDataSetChanged();
                }
            });

        } else {
            absencePeopleAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 选择全勤，非全部选择，修改当前按钮为取消全选和全选
     */
    private void updateSelectAllAbsencePeople() {
        // Stops at the first unselected student. With an empty list none is found, so the label
        // reads 取消全选 and the flag becomes true.
        boolean hasNotSelectAll = false;
        for (int i = 0; i < absencePeopleAdapter.getDataSource().size(); i++) {
            if (!absencePeopleAdapter.getDataSource().get(i).isSelected()) {
                hasNotSelectAll = true;
                break;
            }
        }

        tvSelectAll.setText(hasNotSelectAll ? "全选" : "取消全选");
        isSelectedAbsencePeople = !hasNotSelectAll;
    }


    /**
     * Sets every absent student's flag to the same value, then sets the label and flag to match.
     */
    private void selectAllAbsencePeople(boolean select) {
        if (absencePeopleAdapter == null) {
            return;
        }
        for (int i = 0; i < absencePeopleAdapter.getDataSource().size(); i++) {
            absencePeopleAdapter.getDataSource().get(i).setSelected(select);
        }
        absencePeopleAdapter.notifyDataSetChanged();

        tvSelectAll.setText(select ? "取消全选" : "全选");
        isSelectedAbsencePeople = select;
    }

    /**
     * The returned items are the adapter's own objects, so later changes to their flags show up in
     * this list too.
     */
    private List<AttendPersonDetail> getSelectedAbsencePeople() {
        List<AttendPersonDetail> selectedPeople = new ArrayList<>();
        if (absencePeopleAdapter == null) {
            return null;
        }
        for (int i = 0; i < absencePeopleAdapter.getDataSource().size(); i++) {
            if (absencePeopleAdapter.getDataSource().get(i).isSelected()) {
                selectedPeople.add(absencePeopleAdapter.getDataSource().get(i));
            }
        }

        return selectedPeople;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // The spinner is hidden only for the roll-call reply; other message ids go only to the
            // superclass.
            case R.id.attend_student:
                hideProgress();
                getAttendStudent(msg);
                break;
        }
    }

    private void getAttendStudent(Message msg) {
        if (checkResponse(msg)) {
            InfoResult<AttendPerson> result = (InfoResult<AttendPerson>) msg.obj;
            AttendPerson data = result.getData();
            if (data != null) {
                tvAttendCount.setText(data.getAttenceCount());
                tvLeaveCount.setText(data.getLeaveCount());
                tvAbsenceCount.setText(data.getAbsenceCount());
                List<AttendPersonDetail> attenceList = data.getAttenceList();
                List<AttendPersonDetail> absenceList = data.getAbsenceList();
                attendPeopleAdapter.setDataSource(attenceList);
                attendPeopleAdapter.notifyDataSetChanged();

                absencePeopleAdapter.setDataSource(absenceList);
                absencePeopleAdapter.notifyDataSetChanged();
                // New data replaces the old list, so the select-all state is reset rather than
                // recomputed.
                tvSelectAll.setText("全选");
                isSelectedAbsencePeople = false;
            }

            // The non-school-day message is shown after the lists and counts have already been
            // filled.
            if (data != null && "0".equals(data.getIsSchoolDay())) {
                showError("当天非出勤日");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 for request 10 triggers a reload of the currently selected date.
        if (requestCode == 10 && resultCode == 20) {
            requestData(mSelectedDate);
        }
    }

}
