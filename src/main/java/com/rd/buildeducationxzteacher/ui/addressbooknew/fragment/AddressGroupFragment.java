/*
 * Shows the user's chat groups loaded through AddressBookLogic, with pull-to-refresh and an
 * empty-state view. initView registers the logic, finds the views, reads the forwarding flag and
 * builds the adapter while a progress view shows. The request itself is sent from onResume, so the
 * list reloads each time the fragment resumes. The reply arrives as a Message in onDataEven, which
 * ends the progress and refresh and passes it to getGroupData to fill the adapter. A tap either
 * forwards the chosen group and closes the host activity or opens the group chat.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.adapter.AddressGroupAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressGroupFragment extends MyBaseFragment {
    private AddressBookLogic addressBookLogic;
    private AddressGroupAdapter addressGroupAdapter;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvGroup;
    private View emptyView;

    /**
     * The list from the last successful reply, null until one arrives. The click handler indexes
     * it by adapter position, so it has to be the list passed to the adapter.
     */
    private List<AllGroupInfo> groupInfoList;

    private boolean isTranspond = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_group, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        rvGroup = (RecyclerView) getView().findViewById(R.id.rv_group);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        // Arguments are optional here; without them forwarding stays off.
        if (getArguments() != null) {
            isTranspond = getArguments().getBoolean("transpond");
        }

        //初始化下拉刷新控件
        initRefreshView();
        //数据实例化
        setAddressGroupAdapter();

        //加载动画
        showFragmentProgress(getString(R.string.loading_text));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending the request on every resume, not once in initView, reloads the list whenever the
        // user comes back to this screen.
        requestData();
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshView() {
        // Groups arrive in one piece, so only pull-down refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    public void requestData() {
        addressBookLogic.allChatGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        /* 这个界面已经destroy，列表刷新已经没有意义了 */
        if (getActivity().isFinishing()) {
            return;
        }
        // Only the group-list reply is handled; the progress view hidden here is the one shown in
        // initView.
        if (msg.what == R.id.allChatGroupList) {
            //移除全屏的等待动画
            hideFragmentProgress();
            smartRefreshLayout.finishRefresh();
            getGroupData(msg);
        }
    }

    /**
     * 获取群组列表
     *
     * @param msg
     */
    private void getGroupData(Message msg) {
        // When checkResponse fails, the previous list, adapter data and empty view are kept.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult<List<AllGroupInfo>> result = (InfoResult<List<AllGroupInfo>>) msg.obj;
            groupInfoList = result.getData();
            addressGroupAdapter.setDataSource(groupInfoList);
            addressGroupAdapter.notifyDataSetChanged();
            // A null or empty result shows the empty view; any group hides it.
            emptyView.setVisibility(groupInfoList != null && groupInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void setAddressGroupAdapter() {
        if (addressGroupAdapter == null) {
            addressGroupAdapter = new AddressGroupAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_address_group);
            addressGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked position matches groupInfoList because that same list was passed
                    // to setDataSource.
                    AllGroupInfo info = groupInfoList.get(position);
                    if (isTranspond) {
                        // Forwarding posts a group-conversation target with the group's ID and
                        // name, then finishes the hosting activity.
                        EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.GROUP, info.getChatGroupID(), info.getChatGroupName()));
                        getMyActivity().finish();
                    } else {
                        ActivityHelper.startRongChatGroupActivity(info.getChatGroupID(), info.getChatGroupName());
                    }
                }
            });
        } else {
            addressGroupAdapter.notifyDataSetChanged();
        }
        // These run on every call, not only the first, so calling this method again reattaches the
        // same adapter with a new layout manager.
        rvGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGroup.setAdapter(addressGroupAdapter);
    }
}
