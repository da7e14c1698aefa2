/*
 * Lets the user pick a reminder time and hands it on when the finish button is tapped. The
 * picker's callback stores its three values in fields. onClick asks the picker for its selection,
 * shows it in a toast, then openTaskHome chooses how to leave. With a "type" extra of "2" it
 * closes HabitTaskSettingPublishActivity and opens HabitActivity; otherwise it returns the time to
 * the caller as a result. Either way the screen then finishes.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.view.AMTimePicker.AMSelectTimeCallBack;
import com.android.baseline.view.AMTimePicker.AMSelectTimeView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

//习惯养成-习惯汇报-习惯行为-习惯详情-设置-任务提醒时间
public class HabitTaskRemindTimeActivity extends AppBasicActivity implements View.OnClickListener {

    private String sMinute; //分
    private String sSecond; //秒
    private String sAm; //上下午
    private String sType; //区分是哪个页面跳过来

    @ViewInject(R.id.am_select_time_view)
    AMSelectTimeView AMView;
    @ViewInject(R.id.tv_task_remind_time_finish_btn)
    TextView finishBtn;

    @Override
    protected void initView() {
        setTitleBar(true, R.string.habit_task_remind_time_title, false);
        // Each picker result overwrites all three fields together. Until the callback fires they
        // stay null, and Java string concatenation would then print them as "null".
        AMView.setAMSelectTimeCallBack(new AMSelectTimeCallBack() {
            @Override
            public void onResult(String am, String minute, String second) {
                sAm = am;
                sMinute = minute;
                sSecond = second;
            }
        });
    }

    @Override
    protected void initData() {
        //接收上一页面传过来的参数
        sType = getIntent().getStringExtra("type");
    }

    @Override
    @OnClick({R.id.tv_task_remind_time_finish_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_task_remind_time_finish_btn) {
            // The toast and the returned result read the fields, not a return value, so they show
            // whatever the callback last stored.
            AMView.getAMSelectTime();
            Toast.makeText(this, "选择了:" + sMinute + ":" + sSecond + sAm, Toast.LENGTH_SHORT).show();
            openTaskHome();
        }
    }

    private void openTaskHome() {
        // The null check sends a missing "type" extra down the result-returning branch instead of
        // throwing.
        if (sType != null && sType.equals("2")) {
            //销毁指定activity页面
            MyDroid.getsInstance().uiStateHelper.finishActivity(HabitTaskSettingPublishActivity.class);

            startActivity(new Intent(this, HabitActivity.class));
        } else {
            //把提醒时间返回给上一页面
            Intent intent = new Intent();
            // Built as minute, colon, second, space, am value. For example "08", "30" and "上午"
            // give "08:30 上午". The caller reads it under the key "taskRemindTime".
            intent.putExtra("taskRemindTime", sMinute + ":" + sSecond + " " + sAm);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_remind_time;
    }
}
