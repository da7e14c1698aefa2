/*
 * Shows the colleague list loaded through AddressBookLogic and decides what a tap does from flags
 * read from the fragment arguments. initView reads the flags, restores any saved selection, sets
 * up refresh and the adapter, shows a progress view and sends the first request; pull-to-refresh
 * sends it again. The reply arrives as a Message in onDataEven, which hides the progress, ends the
 * refresh and passes the reply to getColleagueData to pre-check saved entries and fill the
 * adapter. In group-chat or send-notify mode a tap toggles a checked flag and reports the checked
 * set; otherwise a tap forwards, opens a chat or opens a user card.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.adapter.AddressColleagueAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressColleagueFragment extends MyBaseFragment {

    private AddressBookLogic addressBookLogic;
    private AddressColleagueAdapter addressColleagueAdapter;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvColleague;
    private View emptyView;

    /**
     * Not read from the arguments; only setChatting changes it, and it matters only when neither
     * selection mode nor forwarding is on.
     */
    private boolean isChatting = false;
    private boolean isGroupChat = false;
    private boolean isSendNotify = false;
    private boolean isTranspond = false;

    /**
     * Colleagues selected on an earlier visit, decoded from JSON; their userIDs are matched
     * against each fresh list to pre-check entries.
     */
    private List<ColleagueInfo> lastColleagueInfoList = new ArrayList<>();

    /**
     * Optional callback that receives the whole checked set after every toggle; it stays null
     * unless setOnColleagueSelectedListener is called.
     */
    private OnColleagueSelectedListener onColleagueSelectedListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_colleague, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // getArguments must not be null here; a missing boolean key reads as false, so a bundle
        // holding only isGroupChat leaves send-notify and forwarding off.
        isGroupChat = getArguments().getBoolean("isGroupChat");
        isSendNotify = getArguments().getBoolean("isSendNotify");
        isTranspond = getArguments().getBoolean("transpond");

        String lastColleagueInfoListStr = getArguments().getString("lastColleagueInfoListStr");
        // The saved selection is restored only in send-notify mode and only from a non-empty
        // string; a JSON array that is null or empty keeps the empty default list.
        if (isSendNotify && !TextUtils.isEmpty(lastColleagueInfoListStr)) {
            Gson gson = new Gson();
            ColleagueInfo[] array = gson.fromJson(lastColleagueInfoListStr, ColleagueInfo[].class);
            if (array != null && array.length > 0) {
                lastColleagueInfoList = Arrays.asList(array);
            }
        }

        // Registering through the base class is what routes the logic's replies back to this
        // fragment.
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        rvColleague = (RecyclerView) getView().findViewById(R.id.rv_colleague);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        //初始化下拉刷新控件
        initRefreshView();
        //数据实例化
        setAddressColleagueAdapter();

        //加载动画
        showFragmentProgress(getString(R.string.loading_text));
        // This first load runs once per view; later loads come only from pull-to-refresh.
        requestData();
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshView() {
        // The list arrives in one piece, so only pull-down refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    private void requestData() {
        addressBookLogic.getColleagueList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        /* 这个界面已经destroy，列表刷新已经没有意义了 */
        if (getActivity().isFinishing()) {
            return;
        }
        // Only the colleague-list reply is handled; other messages are ignored.
        if (msg.what == R.id.getColleagueList) {
            //移除全屏的等待动画
            hideFragmentProgress();
            // Ends the pull-down animation; it runs on every reply, including the first load,
            // where no refresh was started.
            smartRefreshLayout.finishRefresh();
            getColleagueData(msg);
        }
    }

    /**
     * 获取同事列表
     *
     * @param msg
     */
    private void getColleagueData(Message msg) {
        // When checkResponse returns false, the list and the empty view stay as they were.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult<List<ColleagueInfo>> result = (InfoResult<List<ColleagueInfo>>) msg.obj;
            List<ColleagueInfo> tempList = result.getData();
            // Checks each fresh entry whose userID matches a saved one, stopping at the first
            // match per saved entry. For example, saved [A, C] and fresh [A, B, C] leave A and C
            // checked and B unchecked. Saved colleagues missing from the fresh list are dropped.
            if (tempList != null && lastColleagueInfoList != null && lastColleagueInfoList.size() > 0) {
                for (int i = 0; i < lastColleagueInfoList.size(); i++) {
                    ColleagueInfo info = lastColleagueInfoList.get(i);
                    for (int j = 0; j < tempList.size(); j++) {
                        ColleagueInfo info1 = tempList.get(j);
                        if (info1.getUserID().equals(info.getUserID())) {
                            info1.setChecked(true);
                            break;
                        }
                    }
                }
            }
            addressColleagueAdapter.setDataSource(tempList);
            addressColleagueAdapter.notifyDataSetChanged();

            // A null or empty result shows the empty view; any entry hides it.
            emptyView.setVisibility(tempList != null && tempList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void setAddressColleagueAdapter() {
        // Built once per fragment instance, with the mode flags read in initView copied onto it.
        if (addressColleagueAdapter == null) {
            addressColleagueAdapter = new AddressColleagueAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_address_colleague);
            addressColleagueAdapter.setGroupChat(isGroupChat);
            addressColleagueAdapter.setSendNotify(isSendNotify);
            rvColleague.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvColleague.setAdapter(addressColleagueAdapter);

            addressColleagueAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ColleagueInfo info = addressColleagueAdapter.getItem(position);
                    // In either selection mode a tap flips the item's checked state, redraws the
                    // list and reports the new checked set.
                    if (isGroupChat || isSendNotify) {
                        addressColleagueAdapter.getItem(position).setChecked(!info.isChecked());
                        addressColleagueAdapter.notifyDataSetChanged();
                        if (onColleagueSelectedListener != null) {
                            onColleagueSelectedListener.onColleagueSelected(getSelectedColleagueList());
                        }
                    } else {
                        // Forwarding posts a private-conversation target to TranspondEven
                        // subscribers and then closes the hosting activity.
                        if (isTranspond) { //转发
                            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE,
                                    MyDroid.getsInstance().getRongToChatUserId(info.getUserID(), "1"), info.getUserName()));
                            getMyActivity().finish();
                        } else if (isChatting) { //聊天
                            ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(info.getUserID(),
                                    "1"), info.getUserName(), "");
                        } else {
                            ActivityHelper.startUserCardActivity(addressColleagueAdapter.getItem(position).getUserID(),
                                    1);
                        }
                    }
                }
            });
        } else {
            addressColleagueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects checked items from the adapter's current data in list order; returns an empty list
     * when nothing is checked.
     */
    private List<ColleagueInfo> getSelectedColleagueList() {
        List<ColleagueInfo> colleagueInfoList = new ArrayList<>();
        for (int i = 0; i < addressColleagueAdapter.getDataSource().size(); i++) {
            if (addressColleagueAdapter.getDataSource().get(i).isChecked()) {
                colleagueInfoList.add(addressColleagueAdapter.getDataSource().get(i));
            }
        }
        return colleagueInfoList;
    }

    public void setChatting(boolean chatting) {
        isChatting = chatting;
    }

    public void setOnColleagueSelectedListener(OnColleagueSelectedListener onColleagueSelectedListener) {
        this.onColleagueSelectedListener = onColleagueSelectedListener;
    }

    public interface OnColleagueSelectedListener {
        void onColleagueSelected(List<ColleagueInfo> infoList);
    }
}
