/*
 * Lets the user mute or unmute members of a group, one at a time or all at once. The member list
 * arrives in the intent and feeds GroupForbiddenWordAdapter. Tapping a row or the title's right
 * button sends a JSON list of PostUserInfo to MsgLogic. isOperationAll and mPosition record which
 * action is pending, so that onResponse knows whether to flip every member and the button text or
 * only the tapped row. Each new action overwrites them, so replies assume one request at a time,
 * and local state changes only after checkResponse accepts a reply.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.GroupForbiddenWordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言
 */

public class GroupForbiddenWordActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Registered through registLogic, and its results return to onResponse by message id.
     */
    private MsgLogic msgLogic;
    private String groupId;
    @ViewInject(R.id.rv_group_member)
    RecyclerView rvGroupMember;//成员列表
    private GroupForbiddenWordAdapter groupForbiddenWordAdapter;
    private List<UserInfo> allMemberList;
    /**
     * Starts false whatever the members' own flags are and flips only after a successful bulk
     * reply; it also decides which bulk call the right button makes.
     */
    private boolean isForbiddenAll=false; //是否全部禁言
    /**
     * Set true by the right button and false by a row tap; onResponse reads it to choose between a
     * bulk update and a single-row update.
     */
    private boolean isOperationAll=false; //是否操作全部成员
    /**
     * Index of the last tapped row, used by onResponse for a single-row update.
     */
    private int mPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_forbidden_word;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "禁言", true);
        setRightText("全部禁言");
        setRightListener(this);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        //全部成员
        allMemberList = (List<UserInfo>) getIntent().getSerializableExtra("MemberList");
        setGroupMemberDeleteAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Set before the request so that the reply is treated as a bulk change.
                isOperationAll=true;
                if(isForbiddenAll){
                    // When everything is already muted, the bulk list carries status "0" and goes
                    // to the unmute call.
                    speakAllow(getPostUserAllList());
                }else{
                    speakNotAllow(getPostUserAllList());
                }
                break;
        }

    }

    private void speakNotAllow(List<PostUserInfo> mPostUserInfos) {
        showProgress(getString(R.string.loading_text));
        // The whole list is sent as one Gson JSON string.
        msgLogic.gagUserSpeakList(groupId,new Gson().toJson(mPostUserInfos));
    }


    private void speakAllow(List<PostUserInfo>mPostUserInfos) {
        showProgress(getString(R.string.loading_text));
        msgLogic.cancelGagUserSpeak(groupId, new Gson().toJson(mPostUserInfos));
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.gagUserSpeak:
                hideProgress();
                // A failed reply leaves the flags and the list unchanged, so the same button press
                // can be retried.
                if (!checkResponse(msg)) break;
                if(isOperationAll){
                    // Toggled, not set: starting from false, a successful bulk mute makes it true,
                    // the button reads 全部取消 and every member is flagged true, including the
                    // current user who was left out of the request.
                    isForbiddenAll=!isForbiddenAll;
                    rightBtn.setText(isForbiddenAll?"全部取消":"全部禁言");
                    for(int i=0;i<allMemberList.size();i++){
                        allMemberList.get(i).setForbidden(isForbiddenAll);
                    }
                    groupForbiddenWordAdapter.setDataSource(allMemberList);
                    groupForbiddenWordAdapter.notifyDataSetChanged();
                }else{
                    // Only the tapped row changes, relying on mPosition not having moved between
                    // request and reply.
                    allMemberList.get(mPosition).setForbidden(true);
                    groupForbiddenWordAdapter.setDataSource(allMemberList);
                    groupForbiddenWordAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.cancelGagUserSpeak:
                hideProgress();
                if (!checkResponse(msg)) break;
                if(isOperationAll){
                    // Same toggle as the mute branch: a successful bulk unmute from true gives
                    // false and the button reads 全部禁言 again.
                    isForbiddenAll=!isForbiddenAll;
                    rightBtn.setText(isForbiddenAll?"全部取消":"全部禁言");
                    for(int i=0;i<allMemberList.size();i++){
                        allMemberList.get(i).setForbidden(isForbiddenAll);
                    }
                    groupForbiddenWordAdapter.setDataSource(allMemberList);
                    groupForbiddenWordAdapter.notifyDataSetChanged();
                }else{
                    allMemberList.get(mPosition).setForbidden(false);
                    groupForbiddenWordAdapter.setDataSource(allMemberList);
                    groupForbiddenWordAdapter.notifyDataSetChanged();
                }

                break;
        }

    }

    /**
     * 加载群禁言-成员列表
     */
    private void setGroupMemberDeleteAdapter() {
        // The adapter and listener are created once; any later call only refreshes the list.
        if (groupForbiddenWordAdapter == null) {
            groupForbiddenWordAdapter = new GroupForbiddenWordAdapter(this, allMemberList, R.layout.adapter_group_forbidden_word);
            rvGroupMember.setLayoutManager(new LinearLayoutManager(this));
            rvGroupMember.setAdapter(groupForbiddenWordAdapter);
            groupForbiddenWordAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Clears the bulk flag so that the reply updates only this row.
                    isOperationAll=false;
                    mPosition = postion;//记录  数据更新用
                    //设成员禁言=true，取消===false
                    if(allMemberList.get(postion).isForbidden()){
                        //之前是禁言，改成取消
                        speakAllow(getPostUserList(allMemberList.get(postion)));
                    }else{
                        //之前是未禁言，改成禁言
                        speakNotAllow(getPostUserList(allMemberList.get(postion)));
                    }

                }
            });
        } else {
            groupForbiddenWordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取传值，status：当前已禁言为0，否则为1
     */
    private List<PostUserInfo> getPostUserList(UserInfo userInfo) {
        List<PostUserInfo> mPostUserInfos=new ArrayList<>();
        PostUserInfo mPostUserInfo=new PostUserInfo();
        mPostUserInfo.setUserID(userInfo.getUserID());
        mPostUserInfo.setuRole(userInfo.getuRole());
        // Matches the row-tap choice: a muted member goes to speakAllow with "0", an unmuted one
        // to speakNotAllow with "1".
        mPostUserInfo.setStatus((userInfo.isForbidden()?"0":"1"));
        mPostUserInfos.add(mPostUserInfo);
        return mPostUserInfos;
    }

    /**
     * 获取除自己外全部成员的传值，status：当前已全部禁言为0，否则为1
     */
    private List<PostUserInfo> getPostUserAllList() {
        List<PostUserInfo> mPostUserInfos=new ArrayList<>();
        for(int i=0;i<allMemberList.size();i++){
            UserInfo userInfo=allMemberList.get(i);
            // The logged-in user from MyDroid is skipped, so a group of 5 that includes that user
            // sends 4 entries.
            if(!userInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())){
                PostUserInfo mPostUserInfo=new PostUserInfo();
                mPostUserInfo.setUserID(userInfo.getUserID());
                mPostUserInfo.setuRole(userInfo.getuRole());
                // Every entry gets the same status, taken from isForbiddenAll before the reply
                // toggles it.
                mPostUserInfo.setStatus((isForbiddenAll?"0":"1"));
                mPostUserInfos.add(mPostUserInfo);
            }
        }
        return mPostUserInfos;
    }

}
