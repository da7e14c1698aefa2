/*
 * Shows the teacher's recent chat conversations from the RongIM SDK in a pull-to-refresh list,
 * then fills in display names and avatars from address-book and group data. Both the first load
 * and each pull call requestConversion, which rebuilds the shared chatDataList, hands it to the
 * adapter and, when any conversation remains, starts the parent, colleague and group requests.
 * Their results come back through onResponse, keyed by message id, and each handler rewrites
 * entries of chatDataList in place before passing the list to the adapter again. The refresh
 * spinner stops when the conversation load is empty or fails, or when the group-list response
 * arrives.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.ChatConversation;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.RecentNewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * List rows are ChatConversation wrappers around SDK conversations; mDataAdapter, inherited from
 * the base class, receives the list after every change.
 */
public class RecentListNewFragment extends BaseRecyclerFragment<ChatConversation> {
    private View emptyView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 列表适配器
     */
    private RecentNewAdapter recentNewAdapter;
    /**
     * One list instance is reused: cleared and refilled on each conversation load, edited in place
     * by the response handlers, and passed to setData each time.
     */
    private List<ChatConversation> chatDataList = new ArrayList<>(); // 会话集合
    private AddressBookLogic addressBookLogic;
    private MsgLogic msgLogic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Both logic objects are built with this fragment; the responses handled in onResponse are
        // keyed on ids named after their request methods.
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getMyActivity()));
        // getView() is only non-null once the fragment's view exists, so initView must run after
        // view creation.
        smartRefreshLayout= getView().findViewById(R.id.smartRefreshLayout);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        initRefreshView();
    }

    private void initRefreshView(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    /**
     * Shared entry point for the initial load in initData and for pull-to-refresh, so both follow
     * the same path.
     */
    private void  onRefreshData(){
        requestConversion();
    }
    @Override
    protected void initData() {
        onRefreshData();
    }


    /**
     * 会话列表
     */
    private void requestConversion() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {//conversationList 会话列表
                // Clearing before refilling keeps a repeated refresh from appending duplicate
                // rows.
                if(chatDataList != null){
                    chatDataList.clear();
                }
                if(conversationList != null && conversationList.size() > 0){
                    for (final Conversation conver : conversationList) { //跳过群组解散通知的会话
                        ChatConversation chatConversation = new ChatConversation(conver);
                        // Compares the conversation's object name against the dismissal marker;
                        // only conversations that differ are kept.
                        if(!chatConversation.getRongConversation().getObjectName().equals("JY:GrpNtf-Dismiss")){
                            chatDataList.add(chatConversation);
                        }
                    }
                    Log.e("getConversationList",new Gson().toJson(chatDataList));
                    // Rows first appear with the SDK's own titles; the response handlers later
                    // overwrite titles and portraits on these same objects.
                    mDataAdapter.setData(chatDataList);
                    // Name lookups are only started when there is something to label; otherwise
                    // the spinner is stopped here, since no group response will arrive to stop it.
                    if(chatDataList.size() > 0){
                        requestAddressBookParent();
                        requestAddressBookColleague();
                        requestGroupInfoList();
                        requestGroup();
                    }else {
                        smartRefreshLayout.finishRefresh();
                    }
                }else {
                    smartRefreshLayout.finishRefresh();
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // A failed load clears both the progress indicator and the spinner, leaving the
                // previous list contents on screen.
                hideProgress();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_list_new;
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        recentNewAdapter = new RecentNewAdapter(getMyActivity());
        return recentNewAdapter;
    }

    /**
     * 请求我的通讯录家长列表信息
     */
    private void requestAddressBookParent() {
        addressBookLogic.getParentsClassList(false);
    }

    /**
     * 请求我的通讯录同事列表信息
     */
    private void requestAddressBookColleague() {
        addressBookLogic.getColleagueList(false);
    }

    /**
     * 请求所属群组列表信息
     */
    private void requestGroupInfoList() {
        msgLogic.getGroupInfoList(false);
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Each case matches one request type; an id not listed here is left to the base class call
        // above.
        switch (msg.what) {
            //请求家长、老师通讯录列表回调
            case R.id.getParentsClassList:
                responseDataParents(msg);
                break;
            case R.id.getColleagueList://同事
                responseDataColleague(msg);
                break;
            case R.id.allChatGroupList:
                responseDataGroup(msg);
                break;
            // This response is received but changes nothing in the list.
            case R.id.doGetGroupInfoList:

                break;
        }
    }
    private void responseDataParents(Message msg){
        // Unchecked cast: assumes that for this id msg.obj holds a result whose data is a list of
        // ClassInfo.
        InfoResult<List<ClassInfo>> result = (InfoResult<List<ClassInfo>>) msg.obj;
        if (result.getData() != null) {
            List<ClassInfo> classInfoList = result.getData();
            if(classInfoList != null && classInfoList.size() > 0){
                // For each private conversation the scan walks every class, child and parent; a
                // parent matches when the target id contains the parent's user id, so with target
                // "u42" both ids "4" and "42" match and the last one visited sets the title and
                // portrait.
                for (int i =0; i < chatDataList.size(); i++){
                    ChatConversation chatConversation = chatDataList.get(i);
                    if(chatConversation.getRongConversation().getConversationType() == Conversation.ConversationType.PRIVATE){
                        for(int j= 0; j < classInfoList.size(); j++){
                            ClassInfo classInfo = classInfoList.get(j);
                            for(int k = 0; k < classInfo.getChildList().size(); k++){
                                ChildInfo childInfo = classInfo.getChildList().get(k);
                                for(int f =0; f < childInfo.getParentList().size(); f++){
                                    ParentInfo parentInfo =  childInfo.getParentList().get(f);
                                    if(chatConversation.getRongConversation().getTargetId().contains(parentInfo.getUserID())){
                                        chatDataList.get(i).getRongConversation().setConversationTitle(parentInfo.getUserName());
                                        chatDataList.get(i).getRongConversation().setPortraitUrl(parentInfo.getHeadAddress());
                                    }
                                }
                            }
                        }
                    }
                }
                // Only called when at least one class came back; an empty or missing list leaves
                // the rows as they were.
                mDataAdapter.setData(chatDataList);
            }
        }
    }
    private void responseDataColleague(Message msg){
        // Same cast assumption as for parents, here with ColleagueInfo entries.
        InfoResult<List<ColleagueInfo>> result = (InfoResult<List<ColleagueInfo>>) msg.obj;
        if (result.getData() != null) {
            List<ColleagueInfo> colleagueInfoList = result.getData();
            if(colleagueInfoList != null && colleagueInfoList.size() > 0){
                for (int i =0; i < chatDataList.size(); i++){
                    ChatConversation chatConversation = chatDataList.get(i);
                    // Group conversations are skipped; only private chats are labelled from the
                    // colleague list, with the same containment test and last-match-wins rule as
                    // for parents.
                    if(chatConversation.getRongConversation().getConversationType() == Conversation.ConversationType.PRIVATE){
                        for(int j= 0; j < colleagueInfoList.size(); j++){
                            ColleagueInfo colleagueInfo = colleagueInfoList.get(j);
                            for(int k = 0; k < colleagueInfo.getColleagueList().size(); k++){
                                ColleagueItemInfo colleagueItemInfo = colleagueInfo.getColleagueList().get(k);
                                if(chatConversation.getRongConversation().getTargetId().contains(colleagueItemInfo.getUserID())){
                                    chatDataList.get(i).getRongConversation().setConversationTitle(colleagueItemInfo.getUserName());
                                    chatDataList.get(i).getRongConversation().setPortraitUrl(colleagueItemInfo.getHeadAddress());
                                }
                            }
                        }
                    }
                }
                // When a target id matches both a parent and a colleague, whichever response is
                // handled later decides the shown name.
                mDataAdapter.setData(chatDataList);
            }
        }
    }
    private void responseDataGroup(Message msg){
        // The spinner stops as soon as the group response arrives, before its data is checked, so
        // a null result still ends the refresh.
        smartRefreshLayout.finishRefresh();
        InfoResult<List<AllGroupInfo>> result = (InfoResult<List<AllGroupInfo>>) msg.obj;
        if (result.getData() != null) {
            List<AllGroupInfo> groupInfoList = result.getData();
            for (int i =0; i < chatDataList.size(); i++){
                ChatConversation chatConversation = chatDataList.get(i);
                // Only group conversations are considered here, so private-chat names set by the
                // other handlers stay untouched.
                if(chatConversation.getRongConversation().getConversationType() == Conversation.ConversationType.GROUP){
                    for(int j= 0; j < groupInfoList.size(); j++){
                        AllGroupInfo allGroupInfo  = groupInfoList.get(j);
                        // Groups match by exact id equality, unlike the containment test used for
                        // people, and only the title is replaced; the portrait stays as the SDK
                        // gave it.
                        if(chatConversation.getRongConversation().getTargetId().equals(allGroupInfo.getChatGroupID())){
                            chatDataList.get(i).getRongConversation().setConversationTitle(allGroupInfo.getChatGroupName());
                        }
                    }
                }
            }
            // Refreshes the adapter only when data is present; with null data the list keeps any
            // names already applied.
            mDataAdapter.setData(chatDataList);
        }
    }

    private void requestGroup(){
    }
}
