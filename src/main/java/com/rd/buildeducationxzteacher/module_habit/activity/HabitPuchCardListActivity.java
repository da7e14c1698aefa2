/*
 * Hosts the punch-card list fragment for one class and task. initData reads mType, classId, taskId
 * and title from the intent, chooses the title bar text, then adds the fragment to the
 * rl_habit_puch_card container. The back key is passed to the fragment before the default key
 * handling runs.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.module_habit.fragment.HabitSignalPunchCardListFragment;

public class HabitPuchCardListActivity extends AppBasicActivity {
    private HabitSignalPunchCardListFragment fragment;
    private int mType; // 0 时使用默认标题
    private String classId; // 当前班级id
    private String taskId; // 当前item中任务id
    private String title;//标题

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("mType", 0);
        classId = getIntent().getStringExtra("classId");
        taskId = getIntent().getStringExtra("taskId");
        title = getIntent().getStringExtra("title");


        // mType 0, which is also the default when the extra is missing, uses the fixed string
        // resource. Any other value uses the title extra if it is non-empty, and otherwise leaves
        // the title blank.
        if (mType == 0) {
            titleTxt.setText(getResources().getText(R.string.habit_task_puch_card_title));
        } else if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        // Appending "" turns a missing id into the string "null" rather than a null reference. For
        // example, a null taskId arrives as "null".
        fragment = HabitSignalPunchCardListFragment.newInstance("", mType, taskId + "", "", classId + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rl_habit_puch_card, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_puch_card_list_layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null) {
                // The fragment sees the back key first, but its result is not used, and
                // super.onKeyDown still runs afterwards.
                fragment.onKeyDownChild(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
