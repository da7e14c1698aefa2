/*
 * Shows the filled-in entries of a questionnaire reminder as a four-column grid of ReceiptInfo
 * items. onViewCreated builds the grid and its adapter. After that, a caller supplies the rows
 * through updateDataSource, which refills the list behind the adapter and redraws the grid.
 * Pull-to-refresh and load-more are both switched off, so updateDataSource is the only way the
 * rows change.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.model.ReceiptInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.QuestionReminderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷提醒-填写完成
 */
public class AlreadyWriteFragment extends MyBaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvAlreadyWrite;

    /**
     * The adapter is built over this list, and updateDataSource refills it in place with clear
     * then addAll; the field itself is never reassigned.
     */
    private List<ReceiptInfo> feedbackList = new ArrayList<>();
    private QuestionReminderAdapter questionReminderAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_already_write, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since it looks up the views and creates the adapter that
        // updateDataSource later notifies.
        initView();
        initData();
        setListener();
    }


    //初始化view
    public void initView() {
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvAlreadyWrite = getView().findViewById(R.id.rv_already_write);
        initRefreshView();

        setQuestionReminderAdapter();
    }

    private void initData() {
    }

    private void setListener() {
    }

    private void initRefreshView() {
        // Both gestures are turned off, so the refresh listener below only matters if refresh is
        // enabled later; it then ends the refresh at once without loading anything.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishRefresh();
            }
        });
    }


    private void setQuestionReminderAdapter() {
        // The adapter is created once per fragment instance. If the view is built again while the
        // instance lives, the existing adapter is attached to the new RecyclerView with a new
        // 4-span grid and redrawn.
        if (questionReminderAdapter == null) {
            questionReminderAdapter = new QuestionReminderAdapter(getActivity(), feedbackList, R.layout.adapter_question_reminder);
            rvAlreadyWrite.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvAlreadyWrite.setAdapter(questionReminderAdapter);
        } else {
            rvAlreadyWrite.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvAlreadyWrite.setAdapter(questionReminderAdapter);
            questionReminderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called after onViewCreated, because the adapter it notifies is created there. The
     * shown rows become exactly the given list: with 3 rows shown, a call with 5 leaves those 5,
     * and a call with an empty list empties the grid.
     */
    public void updateDataSource(List<ReceiptInfo> feedbackList) {
        this.feedbackList.clear();
        this.feedbackList.addAll(feedbackList);
        questionReminderAdapter.notifyDataSetChanged();
    }
}
