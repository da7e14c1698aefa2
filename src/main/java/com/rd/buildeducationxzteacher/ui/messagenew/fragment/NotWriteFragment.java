/*
 * Shows a grid of ReceiptInfo entries, four per row, that a caller supplies through
 * updateDataSource. The fragment fetches nothing itself, and both pull-to-refresh and load-more
 * are turned off. The list handed to the adapter at creation is cleared and refilled in place,
 * then the adapter is notified.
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

public class NotWriteFragment extends MyBaseFragment {

    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView rvNotWrite;

    private List<ReceiptInfo> feedbackList = new ArrayList<>();

    private QuestionReminderAdapter questionReminderAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_write, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
        setListener();
    }

    public void initView() {
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvNotWrite = getView().findViewById(R.id.rv_not_write);
        initRefreshView();
        setQuestionReminderAdapter();
    }

    private void initData() {

    }

    private void setListener() {
    }

    private void initRefreshView() {
        // Both gestures are disabled; if a refresh is ever triggered, the listener simply ends it
        // at once.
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
        if (questionReminderAdapter == null) {
            questionReminderAdapter = new QuestionReminderAdapter(getActivity(), feedbackList, R.layout.adapter_question_reminder);
            // Four columns per row.
            rvNotWrite.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvNotWrite.setAdapter(questionReminderAdapter);
        } else {
            questionReminderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called after onViewCreated, because the adapter is created there and is null before
     * that. Clearing and refilling the existing list, rather than replacing it, keeps the list
     * given to the adapter as the one that changes.
     */
    public void updateDataSource(List<ReceiptInfo> feedbackList) {
        NotWriteFragment.this.feedbackList.clear();
        NotWriteFragment.this.feedbackList.addAll(feedbackList);
        questionReminderAdapter.notifyDataSetChanged();
    }
}
