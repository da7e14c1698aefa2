/*
 * Lets the user pick members of a chat group and remove them from it. The member list arrives in
 * the intent with the current user filtered out, and it is kept in allMemberList, the same list
 * the adapter is built on. Tapping a row flips that member's selected flag. The title's right
 * button asks for confirmation. Confirming sends the selected members as JSON through
 * MsgNewLogic.removeChatGroup. A successful removeChatGroup reply drops the selected entries from
 * the adapter's list and redraws it.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.DialogInterface;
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
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.GroupMemberDeleteAdapter;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupMemberDeleteActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Bound to the layout's rv_group_member view through the ViewInject annotation.
     */
    @ViewInject(R.id.rv_group_member)
    RecyclerView rvGroupMember;

    private String groupId;
    private GroupMemberDeleteAdapter groupMemberDeleteAdapter;
    private MsgNewLogic msgNewLogic;
    /**
     * Created eagerly and only cleared and refilled, never replaced, so the instance handed to the
     * adapter stays the one the click handler and delteGroupMember read.
     */
    private List<UserInfo> allMemberList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member_delete;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "删除成员", true);
        setRightEditText(getString(R.string.complete));
        setRightListener(this);
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        // The list must be filled before setGroupMemberDeleteAdapter runs so the adapter starts
        // with rows. The "MemberList" extra has to be present, because updateAllMemberList calls
        // size() on it.
        updateAllMemberList((List<UserInfo>) getIntent().getSerializableExtra("MemberList"));
        msgNewLogic = new MsgNewLogic(this, this);
        setGroupMemberDeleteAdapter();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right edit button is acted on, and it only opens the confirmation
        // dialog.
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                showDeleteDialog();
        }
    }

    /**
     * Builds and attaches the adapter on the first call; any later call just redraws the existing
     * one.
     */
    private void setGroupMemberDeleteAdapter() {
        if (groupMemberDeleteAdapter == null) {
            groupMemberDeleteAdapter = new GroupMemberDeleteAdapter(this, allMemberList, R.layout.adapter_address_parent);
            rvGroupMember.setLayoutManager(new LinearLayoutManager(this));
            rvGroupMember.setAdapter(groupMemberDeleteAdapter);
            groupMemberDeleteAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes allMemberList directly, so rows must follow that list's
                    // order; a second tap on the same row unselects it.
                    UserInfo userInfo = allMemberList.get(position);
                    userInfo.setSelected(!userInfo.isSelected());
                    groupMemberDeleteAdapter.setDataSource(allMemberList);
                    groupMemberDeleteAdapter.notifyDataSetChanged();
                }
            });
        } else {
            groupMemberDeleteAdapter.notifyDataSetChanged();
        }
    }

    public void showDeleteDialog() {

        // The dialog has an empty title. Cancel only dismisses. Delete dismisses, sends the
        // request and shows progress, which onResponse hides.
        AlertDialogUtils.show(this, "", "您确定删除吗?", "取消", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delteGroupMember();
                showProgress(getString(R.string.loading_text));
            }
        });
    }

    public void updateAllMemberList(List<UserInfo> memberList) {
        if (allMemberList != null && allMemberList.size() > 0) {
            allMemberList.clear();
        }
        // The current user is not offered for removal
        for (int i = 0; i < memberList.size(); i++) {
            UserInfo userInfo = memberList.get(i);
            // Matches on userID against the logged-in user. For example, members A, B and the
            // current user leave A and B selectable.
            if (!userInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                allMemberList.add(userInfo);
            }

        }
    }

    public void delteGroupMember() {
        // Each selected member becomes a map holding userID and uRole. Gson turns the list into an
        // array such as [{"userID":"7","uRole":"2"}]. With nothing selected the payload is [] and
        // the request is still sent.
        List<Map<String, String>> userIds = new ArrayList<>();
        for (int i = 0; i < allMemberList.size(); i++) {
            UserInfo userInfo = allMemberList.get(i);
            if (userInfo.isSelected()) {
                Map<String, String> userInfoMap = new HashMap<>();
                userInfoMap.put("userID", userInfo.getUserID());
                userInfoMap.put("uRole", userInfo.getuRole());
                userIds.add(userInfoMap);
            }
        }
        Gson gson = new Gson();
        String userIdsJson = gson.toJson(userIds);
        msgNewLogic.removeChatGroup(groupId, userIdsJson);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every removeChatGroup reply, including failed ones, before
        // success is checked.
        if (msg.what == R.id.removeChatGroup) {
            hideProgress();
            responseWith(msg);
        }
    }

    public void responseWith(Message msg) {
        if (checkResponse(msg)) {
            // Members are removed only when checkResponse passes; on failure the selections remain
            // so the user can retry.
            List<UserInfo> alllList = groupMemberDeleteAdapter.getDataSource();
            Iterator<UserInfo> iterator = alllList.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list.
            while (iterator.hasNext()) {
                UserInfo p = iterator.next();
                if (p.isSelected()) {
                    iterator.remove();
                }
            }
            groupMemberDeleteAdapter.setDataSource(alllList);
            groupMemberDeleteAdapter.notifyDataSetChanged();
        }
    }


}
