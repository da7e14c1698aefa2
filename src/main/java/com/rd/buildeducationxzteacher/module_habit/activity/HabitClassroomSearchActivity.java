/*
 * Searches habit behaviours by keyword and lists the matches. Pressing the keyboard's search
 * action checks the trimmed text, sends the request through HabitLogic and shows a progress
 * dialog. The reply arrives in onResponse under habit_good_list_search; it replaces
 * habitBehaviorList, hands that list to the adapter and shows or hides the empty view. initData
 * focuses the field and opens the soft keyboard after a short delay. A row click reads
 * habitBehaviorList by position, so that list must stay the same one the adapter is showing.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitBehavior;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitClassroomListItemAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：习惯课堂搜索
 */
public class HabitClassroomSearchActivity extends AppBasicActivity implements OnItemClickListener {

    @ViewInject(R.id.rc_search)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view_rl)
    private View emptyView;
    private HabitClassroomListItemAdapter infoListItemItemAdapter;
    /**
     * Starts empty and is replaced on each successful search rather than filled in place.
     * onItemClick indexes into it.
     */
    private List<HabitBehavior> habitBehaviorList = new ArrayList<>();
    private HabitLogic habitLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_classroom_search;
    }

    @Override
    protected void initView() {
        setTitleBar(true, true, false);

        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));

        searchEt.setHint(getString(R.string.please_input_key_word));

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard();
                    String keyWords = searchEt.getText().toString().trim();
                    // Input that is empty or only whitespace shows a toast and sends no request.
                    if (keyWords.equals("")) {
                        showToast("请输入搜索关键字");
                        return false;
                    }
                    // Only the keyword is supplied; the first two arguments are passed as empty
                    // strings. The progress dialog stays up until onResponse hides it.
                    habitLogic.searchHabitGoodList("", "", keyWords);
                    showProgress(getString(R.string.loading_text));
                }

                // Returning false in every case leaves the action unconsumed.
                return false;
            }

        });

        initRecyclerView();
    }

    @Override
    protected void initData() {
        searchEt.requestFocus();
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.findFocus();
        searchEt.requestFocus();

        // The keyboard is opened 300 ms later from a Timer task so the field can take focus first.
        // The task runs once on the Timer's own thread and then cancels the timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 2);
                inputManager.toggleSoftInput(2, 1);
                timer.cancel();
            }
        }, 300);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Vertical dividers use the 1 dp drawable, with a footer count of 1 passed to the
        // decoration.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, OrientationHelper
                .VERTICAL, getResources()
                .getDrawable(R.drawable.divider_1_dp)).setmFooterViewCount(1));
        mRecyclerView.setLayoutManager(manager);

        infoListItemItemAdapter = new HabitClassroomListItemAdapter(this, habitBehaviorList,
                R.layout.item_fragment_habit_classroom_item_layout);
        infoListItemItemAdapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(infoListItemItemAdapter);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.habit_good_list_search:
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        // A null data payload leaves the previous results and the empty-view state as they were.
        if (checkResponse(msg)) {
            try {
                InfoResult resultDate = (InfoResult) msg.obj;
                if (resultDate.getData() != null) {
                    // If the payload is not a List, the ClassCastException is caught below and the
                    // old results stay on screen.
                    habitBehaviorList = (List<HabitBehavior>) resultDate.getData();
                    infoListItemItemAdapter.setDataSource(habitBehaviorList);
                    if (infoListItemItemAdapter != null) {
                        infoListItemItemAdapter.notifyDataSetChanged();
                    }
                    // A search that returns an empty list shows the empty view; any hits hide it.
                    emptyView.setVisibility(habitBehaviorList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_habit_classroom_item:
                // Passes the clicked item's name, behaviour id, add-task flag and punch type to
                // the detail screen.
                startActivity(new Intent(this, HabitTaskUsualDetailActivity.class)
                        .putExtra("title", habitBehaviorList.get(position).getName())
                        .putExtra("behaviorId", habitBehaviorList.get(position).getBehaviorId())
                        .putExtra("isAdd", habitBehaviorList.get(position).isAddTask())
                        .putExtra("punchType", habitBehaviorList.get(position).getPunchType())
                );
                break;
        }
    }
}
