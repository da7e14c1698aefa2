/*
 * Builds and publishes a habit task. Two selectable grids are filled from embedded JSON: target
 * days (single choice, plus a trailing custom entry) and punch weekdays (multiple choice,
 * preselected from the incoming punchCycle extra). A date dialog sets the start date, and a
 * student picker started for result fills the student ids. publishTask checks these four values in
 * order, confirms with a dialog and sends a TaskAdd through HabitLogic. On a successful response
 * the page closes itself and two upstream activities and posts a home refresh message on EventBus.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.DataDictInfo;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.DateUtils;
import com.android.baseline.view.SelectDatesViewDialog.SelectDatesViewDialog;
import com.android.baseline.view.SelectItemONorOFFListView.SelectDataCustomCallBack;
import com.android.baseline.view.SelectItemONorOFFListView.SelectDataMultipleCallBack;
import com.android.baseline.view.SelectItemONorOFFListView.SelectDataSingleCallBack;
import com.android.baseline.view.SelectItemONorOFFListView.SelectItemONorOFFListView;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.model.TaskAdd;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//习惯养成-习惯汇报-习惯行为-发布任务（发布任务）
public class HabitTaskSettingPublishActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_task_start_time)
    RelativeLayout rl_task_start_time; //任务开始时间
    @ViewInject(R.id.rl_task_custom_time)
    RelativeLayout customTimeRl; //自定义时间
    @ViewInject(R.id.siv_mb_data)
    SelectItemONorOFFListView siv_mb_data; //目标天数
    @ViewInject(R.id.siv_scard_data)
    SelectItemONorOFFListView siv_scard_data; //打卡日期
    @ViewInject(R.id.et_task_award_content)
    EditText etAward; //完成任务奖励
    @ViewInject(R.id.tv_task_custom_time_start_time_content)
    TextView tv_start_time; //任务开始时间
    @ViewInject(R.id.tv_task_target_students_content)
    TextView tvTargetStudent;//目标学生

    /**
     * Registered with the base activity so that its replies arrive in onResponse.
     */
    private HabitLogic habitLogic;
    private List<DataDictInfo> mbDataList = new ArrayList<>();
    private List<DataDictInfo> sCardDataList = new ArrayList<>();
    /**
     * Student ids from the selection screen, sent with the task. It is also passed back to that
     * screen so it can restore the current choice.
     */
    private List<String> studentIdList = new ArrayList<>();
    private String title;

    /**
     * "0" means no target chosen yet, and publishTask stops on it. Otherwise it holds the chosen
     * typeKey, or the number entered for a custom value.
     */
    private String selectPurposeDay = "0"; //选中的目标天数
    private String startDate = ""; //开始时间
    /**
     * Comma-joined weekday keys without a trailing comma. Choosing Monday and Sunday gives "1,0".
     */
    private String punchCycle = ""; //打卡周期
    private String targetStudents = ""; //目标学生
    private String punchRequiredContent = "";  //打卡内容要求
    private boolean isSelectedAll = false; //是否全选学生

    @Override
    protected void initView() {
        setTitleBar(true, "发布任务", false);
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        //目标数据列表
        initObjectiveListView();
        //任务打卡列表
        initSCardListView();
    }

    //目标数据列表
    private void initObjectiveListView() {
        // Four columns, single choice. Each selection replaces the stored target day with the
        // item's key.
        siv_mb_data.setColumn(4).setMultiple(false).setDataSingleCallBack(new SelectDataSingleCallBack() {
            @Override
            public void onResult(DataDictInfo dataDictInfo) {
                selectPurposeDay = dataDictInfo.getTypeKey(); //选中的目标天数
            }
        }).start();
    }

    //任务打卡列表
    private void initSCardListView() {
        siv_scard_data.setColumn(4).setMultiple(true).setDataMultipleCallBack(new SelectDataMultipleCallBack() {
            @Override
            public void onResult(List<DataDictInfo> list) {
                // Reset before rebuilding so that unchecked days drop out. Keys 1, 3, 5 join to
                // "1,3,5", with the comma skipped after the last item.
                punchCycle = "";
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1)
                        punchCycle += list.get(i).getTypeKey(); //打卡周期
                    else
                        punchCycle += list.get(i).getTypeKey() + ",";//打卡周期
                }
            }
        }).start();
    }

    @Override
    protected void initData() {
        //标题
        title = getIntent().getStringExtra("title");
        //从页面传过来的参数
        punchCycle = getIntent().getStringExtra("punchCycle"); //打卡周期
        punchRequiredContent = getIntent().getStringExtra("punchRequiredContent"); //打卡内容要求

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        //目标天数初始化数据
        Type t1 = new TypeToken<InfoResult<List<DataDictInfo>>>() {
        }.getType();
        try {
            InfoResult<List<DataDictInfo>> result = MyDroid.getsInstance().getGsonDefault().fromJson("{\"code\":\"0\",\"desc\":\"成功\",\"data\":[{\"typeKey\":\"7\",\"typeValue\":\"7天\"},{\"typeKey\":\"21\",\"typeValue\":\"21天\"},{\"typeKey\":\"30\",\"typeValue\":\"30天\"},{\"typeKey\":\"60\",\"typeValue\":\"60天\"},{\"typeKey\":\"90\",\"typeValue\":\"90天\"}]}", t1);
            mbDataList.addAll(result.getData());
            // A "自定义" entry with an empty key is appended last. updateCustomTime inserts new
            // values just before it, so it stays at the end.
            DataDictInfo data = new DataDictInfo();
            data.setTypeKey("");
            data.setTypeValue("自定义");
            mbDataList.add(data);
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        }
        siv_mb_data.setListData(mbDataList);
        // Whenever the grid reports the custom entry, the dialog for entering a day count opens.
        siv_mb_data.setDataCustomCallBack(new SelectDataCustomCallBack() {
            @Override
            public void onResult(int num) {
                updateCustomTime();
            }
        });

        //任务打卡初始化数据
        try {
            InfoResult<List<DataDictInfo>> result = MyDroid.getsInstance().getGsonDefault().fromJson("{\"code\":\"0\",\"desc\":\"成功\",\"data\":[{\"typeKey\":\"1\",\"typeValue\":\"周一\"},{\"typeKey\":\"2\",\"typeValue\":\"周二\"},{\"typeKey\":\"3\",\"typeValue\":\"周三\"},{\"typeKey\":\"4\",\"typeValue\":\"周四\"},{\"typeKey\":\"5\",\"typeValue\":\"周五\"},{\"typeKey\":\"6\",\"typeValue\":\"周六\"},{\"typeKey\":\"0\",\"typeValue\":\"周日\"}]}", t1);
            sCardDataList.addAll(result.getData());
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        }
        // Marks each weekday whose key appears in the incoming cycle. "1,3" checks 周一 and 周三.
        String[] split = punchCycle.split(",");
        for (int i = 0; i < sCardDataList.size(); i++){
            for (int j = 0; j < split.length; j++){
                if (sCardDataList.get(i).getTypeKey().equals(split[j])){
                    sCardDataList.get(i).setChecked(true);
                }
            }
        }

        // Set after the flags are applied so that the grid starts out showing the preselection.
        siv_scard_data.setListData(sCardDataList);
    }

    @Override
    @OnClick({R.id.tv_task_setting_start_btn, R.id.rl_task_start_time, R.id.rl_task_target_students})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_setting_start_btn: //开始
                publishTask();
                break;
            case R.id.rl_task_start_time: //选择时间
                selectStartTimeDialog();
                break;
            case R.id.rl_task_target_students:
                Intent intent = new Intent(this, HabitTaskStudentsSelectActivity.class);
                // The cast holds because the field is created as an ArrayList. Request code 10 is
                // matched in onActivityResult.
                intent.putStringArrayListExtra("studentIdList", (ArrayList<String>) studentIdList);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 10);
                break;
        }
    }

    //自定义修改
    public void updateCustomTime() {
        SelectDatesViewDialog dialog = new SelectDatesViewDialog(this, R.style.MyDialogStyleBottom);
        dialog.setPopupSeletDatesDialogListener(new SelectDatesViewDialog.PopupSeletDatesDialogListener() {
            @Override
            public void SaveResultListener(String dates) {
                // The entered value becomes the selected target even when it already exists in the
                // list.
                selectPurposeDay = dates;

                DataDictInfo data = new DataDictInfo();
                data.setTypeKey(dates);
                data.setTypeValue(dates + "天");

                // Compares keys. Entering "21" matches an existing entry, so only a toast is
                // shown. Any other value unchecks every item and is inserted, checked, just before
                // the trailing custom entry.
                if (siv_mb_data.getListData().size() > 0) {
                    boolean dateStatus = false;
                    for (int i = 0; i < siv_mb_data.getListData().size(); i++) {
                        if (siv_mb_data.getListData().get(i).getTypeKey().equals(dates)) {
                            dateStatus = true;
                        }
                    }
                    if (dateStatus) {
                        showToast("您添加的目标天数已存在");
                    } else {
                        data.setChecked(true);
                        for (int i = 0; i < siv_mb_data.getListData().size(); i++) {
                            siv_mb_data.getListData().get(i).setChecked(false);
                        }
                        siv_mb_data.getListData().add(siv_mb_data.getListData().size() - 1, data);
                        siv_mb_data.refreshView();
                    }
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //时间选择
    public void selectStartTimeDialog() {
        SelectYearMonthDateDialog dialog = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        dialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String localDate, String localTime) {
                try {
                    // Parsed with the shared DateUtils format. If parsing fails, the exception is
                    // logged and the start date stays as it was.
                    Date dateTime = DateUtils.getDateFormat().parse(localDate);
                    boolean notBeforeToday = MyUtil.compareData3(dateTime);
                    // Only a date that passes the check is kept. The label shows localTime while
                    // startDate stores localDate, which is what gets sent.
                    if (notBeforeToday) {
                        tv_start_time.setText(localTime);
                        startDate = localDate;
                    } else {
                        showToast("选择的日期不能小于当前的日期，请重新选择！");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 校验填写内容，确认后发布习惯养成任务
     */
    private void publishTask() {
        // Checks run in a fixed order. The first missing value shows its toast and stops
        // publishing.
        if (selectPurposeDay.equals("0")) {
            showToast("请选择目标天数");
            return;
        }

        if (punchCycle.equals("")) {
            showToast("请选择打卡日期");
            return;
        }

        if (startDate.equals("")) {
            showToast("请选择开始时间");
            return;
        }

        if (studentIdList.size() == 0) {
            showToast("请选择目标学生");
            return;
        }

        // Cancel only closes the dialog. Publish closes it and builds the request.
        AlertDialogUtils.show(this, "任务发布", "请核对每项设置，一旦发布，不能修改删除！", "取消", "发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //发布任务网络请求
                TaskAdd taskAdd = new TaskAdd();
                taskAdd.setTargetDay(selectPurposeDay);
                taskAdd.setPunchCycle(punchCycle);
                taskAdd.setStartDate(startDate);
                taskAdd.setPunchRequiredContent(punchRequiredContent);
                taskAdd.setClassId(MyDroid.getsInstance().getCurrentClassInfo().getClassID());
                // behaviorId is read from the launching intent at publish time. The reward is sent
                // as typed and may be empty.
                taskAdd.setBehaviorId(getIntent().getStringExtra("behaviorId"));
                taskAdd.setUserId(MyDroid.getsInstance().getUserInfo().getUserID());
                taskAdd.setReward(etAward.getText().toString());
                taskAdd.setStudentIds(studentIdList);
                taskAdd.setTaskType("1");
                habitLogic.addHabitTask(taskAdd);
                // The progress indicator shown here is hidden in onResponse when the
                // habit_add_task reply arrives.
                showProgress(getString(R.string.loading_text));

            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.habit_add_task) {
            //刷新数据
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        // If checkResponse fails, nothing else happens and the page stays open for another try.
        if (checkResponse(msg)) {
            finish();
            // Closes the upstream detail and classroom list screens and then tells listeners to
            // refresh the habit home through EventBus.
            AppDroid.getInstance().uiStateHelper.finishActivity(HabitTaskUsualDetailActivity.class);
            AppDroid.getInstance().uiStateHelper.finishActivity(HabitClassroomListActivity.class);
            Message message = new Message();
            message.what = R.id.habit_home_refresh;
            EventBus.getDefault().post(message);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            // Rebuilds the names and ids from scratch: names joined by commas with no trailing
            // comma, and one id per student in the same order.
            List<HabitStudent> selectedList = (List<HabitStudent>) data.getSerializableExtra("selectedList");
            isSelectedAll = data.getBooleanExtra("isSelectedAll", false);
            targetStudents = "";
            studentIdList.clear();
            for (int i = 0; i < selectedList.size(); i++) {
                if (i == selectedList.size() - 1) {
                    targetStudents += selectedList.get(i).getStudentName();
                } else {
                    targetStudents += selectedList.get(i).getStudentName() + ",";
                }
                studentIdList.add(selectedList.get(i).getStudentId());
            }

            // When everything is selected, a single label replaces the list of names.
            if (isSelectedAll) {
                tvTargetStudent.setText("全部学生");
            } else {
                tvTargetStudent.setText(targetStudents);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_setting_publish;
    }
}
