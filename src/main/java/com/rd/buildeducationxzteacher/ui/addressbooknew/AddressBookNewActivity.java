/*
 * Lets a teacher pick parents (grouped by class) and colleagues from two tabbed fragments, either
 * to create or extend a chat group or to choose the range of a notification. Intent extras choose
 * the mode, and in notification mode earlier selections are restored from stored JSON strings and
 * handed to both fragments. Each fragment reports its current selection through a listener, which
 * replaces the matching list and recomputes the person and unit counters. The confirm button then
 * either sends the chosen users to MsgNewLogic and handles the reply in onResponse, or posts the
 * selection as a NotifyRangeEven and closes.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GroupEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.NotifyRangeEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressColleagueFragment;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressParentFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 新版通讯录Activity
 */
public class AddressBookNewActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.tabs)
    private SlidingTabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.ll_bottom)
    private View llBottom;

    @ViewInject(R.id.btn_sure)
    private Button btnSure;

    @ViewInject(R.id.tv_person_count)
    private TextView tvPersonCount;

    @ViewInject(R.id.tv_department_count)
    private TextView tvDepartmentCount;

    /**
     * Mode flags read from the Intent in initView; when both are false the bottom bar with the
     * counters and confirm button stays hidden.
     */
    private boolean isGroupChat = false;
    private boolean isSendNotify = false;

    private AddressParentFragment addressParentFragment;
    private AddressColleagueFragment addressColleagueFragment;
    private String[] addressTitles = {"家长", "同事"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    /**
     * Current selections, replaced wholesale by the fragment listeners; the confirm and search
     * actions read them to build their payloads.
     */
    private List<ClassInfo> mClassInfoList = new ArrayList<>();
    private List<ColleagueInfo> mColleagueInfoList = new ArrayList<>();
    private List<UserInfo> allMemberList;

    private String groupId;
    private MsgNewLogic msgNewLogic;
    private String groupName;

    /**
     * JSON read under the keys that onClick writes with APKUtil.saveString; kept so initData can
     * pass the same text on to both fragments.
     */
    private String lastClassInfoListStr;
    private String lastColleagueInfoListStr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book_new;
    }

    @Override
    protected void initView() {

        setTitleBar(true, "选择联系人", true);
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        leftBtn.setVisibility(View.GONE);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(getString(R.string.cancel));
        setRightDrawable(R.mipmap.address_book_search);
        setRightListener(this);
        btnSure.setOnClickListener(this);
        groupId = getIntent().getStringExtra("groupId");
        isGroupChat = getIntent().getBooleanExtra("isGroupChat", false);
        isSendNotify = getIntent().getBooleanExtra("isSendNotify", false);
        // Only notification mode restores an earlier selection, so the counters can show it before
        // either fragment reports anything.
        if (isSendNotify) {
            lastClassInfoListStr = APKUtil.getString("ClassInfoList");
            lastColleagueInfoListStr = APKUtil.getString("ColleagueList");
            if (!TextUtils.isEmpty(lastColleagueInfoListStr)) {
                ColleagueInfo[] colleagueInfos = new Gson().fromJson(lastColleagueInfoListStr, ColleagueInfo[].class);

                if (colleagueInfos != null && colleagueInfos.length > 0) {
                    mColleagueInfoList = Arrays.asList(colleagueInfos);
                }
            }
            if (!TextUtils.isEmpty(lastClassInfoListStr)) {
                ClassInfo[] classInfos = new Gson().fromJson(lastClassInfoListStr, ClassInfo[].class);
                if (classInfos != null && classInfos.length > 0) {
                    mClassInfoList = Arrays.asList(classInfos);
                }
            }
            // Skipped when nothing was restored, leaving the counter views with their layout text.
            if (mColleagueInfoList.size() > 0 || mClassInfoList.size() > 0) {
                calculateDepartmentNumber();
            }
        }
        setTitleText(isSendNotify ? "选择范围" : "选择联系人");
        llBottom.setVisibility((isGroupChat || isSendNotify) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // Both fragments must exist before setListener runs, because it registers the selection
        // callbacks on these instances.
        addressParentFragment = new AddressParentFragment();
        addressColleagueFragment = new AddressColleagueFragment();
        addressParentFragment.setChatting(true);
        addressColleagueFragment.setChatting(true);
        // One Bundle carries both modes and both stored selection strings, and it is shared by the
        // two fragments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGroupChat", isGroupChat);
        bundle.putBoolean("isSendNotify", isSendNotify);
        bundle.putString("lastClassInfoListStr", lastClassInfoListStr);
        bundle.putString("lastColleagueInfoListStr", lastColleagueInfoListStr);
        addressParentFragment.setArguments(bundle);
        addressColleagueFragment.setArguments(bundle);
        mFragments.add(addressParentFragment);
        mFragments.add(addressColleagueFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so neither has to be rebuilt
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager, addressTitles);
        setListener();
    }

    /**
     * Each callback replaces the whole list for its tab rather than merging, then refreshes both
     * counters from the two current lists.
     */
    private void setListener() {
        addressParentFragment.setOnParentSelectedListener(new AddressParentFragment.OnParentSelectedListener() {
            @Override
            public void onParentSelected(List<ClassInfo> classInfos) {
                mClassInfoList = classInfos;
                calculateDepartmentNumber();
            }
        });
        addressColleagueFragment.setOnColleagueSelectedListener(new AddressColleagueFragment.OnColleagueSelectedListener() {
            @Override
            public void onColleagueSelected(List<ColleagueInfo> colleagueInfos) {
                mColleagueInfoList = colleagueInfos;
                calculateDepartmentNumber();
            }
        });
    }

    /**
     * 计算选中多个单位
     */
    private void calculateDepartmentNumber() {
        // A class counts as one unit when it is checked itself or when any of its parents is
        // checked; the person total counts checked parents only. Each checked colleague adds one
        // person and one unit. Example: class A checked with 2 of 3 parents checked, class B
        // unchecked with 1 parent checked, and 1 colleague checked gives 2+1+1 = 4 persons and
        // 1+1+1 = 3 units.
        int checkedNum = 0;
        int checkedDepartmentNumber = 0;
        if (mClassInfoList != null && mClassInfoList.size() > 0) {
            for (int i = 0; i < mClassInfoList.size(); i++) {
                ClassInfo classInfo = mClassInfoList.get(i);
                if (classInfo.isChecked()) {
                    checkedDepartmentNumber++;
                } else {
                    // The inner scan does not stop at the first match, but a class still adds at
                    // most one unit.
                    boolean isChecked = false;
                    for (int j = 0; j < classInfo.getParentList().size(); j++) {
                        if (classInfo.getParentList().get(j).isChecked()) {
                            isChecked = true;
                        }

                    }
                    if (isChecked) {
                        checkedDepartmentNumber++;
                    }
                }
                // This runs for checked and unchecked classes alike, so a checked class adds only
                // its checked parents to the person count, not its full size.
                for (int j = 0; j < classInfo.getParentList().size(); j++) {
                    if (classInfo.getParentList().get(j).isChecked()) {
                        checkedNum++;
                    }
                }
            }

        }
        if (mColleagueInfoList != null && mColleagueInfoList.size() > 0) {
            for (int i = 0; i < mColleagueInfoList.size(); i++) {
                ColleagueInfo colleagueInfo = mColleagueInfoList.get(i);
                if (colleagueInfo.isChecked()) {
                    checkedNum++;
                    checkedDepartmentNumber++;
                }
            }

        }
        tvPersonCount.setText(String.valueOf(checkedNum));
        tvDepartmentCount.setText(String.valueOf(checkedDepartmentNumber));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // HTML escaping is turned off so the stored JSON keeps characters such as < > & as
                // written.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String classInfoStr = gson.toJson(mClassInfoList);
                String colleagueInfoStr = gson.toJson(mColleagueInfoList);
                // In notification mode with no class selection reported yet, the parent fragment's
                // whole data source is stored instead of the empty list.
                APKUtil.saveString("ClassInfoList", isSendNotify && mClassInfoList.size() == 0 ? gson.toJson(addressParentFragment.getDataSource()) : classInfoStr);
                APKUtil.saveString("ColleagueList", colleagueInfoStr);
                APKUtil.saveString("AllMemberList", gson.toJson(allMemberList));
                // The counts are parsed back from the counter TextViews, so they carry whatever
                // calculateDepartmentNumber last wrote there.
                startActivity(new Intent(this, AddressBookSearchNewActivity.class)
                        .putExtra("isChatting", true)
                        .putExtra("groupId", groupId)
                        .putExtra("isGroupChat", isGroupChat)
                        .putExtra("isSendNotify", isSendNotify)
                        .putExtra("personCount", Integer.parseInt(tvPersonCount.getText().toString()))
                        .putExtra("departmentCount", Integer.parseInt(tvDepartmentCount.getText().toString())));
                break;
            case R.id.btn_sure:
                // Group mode with an empty selection stops at a toast before any request is made.
                if (isGroupChat) {
                    List<PostUserInfo> postUserInfos = getCreateGroupUser();
                    if (postUserInfos.size() == 0) {
                        showToast("请选择要添加的成员");
                        return;
                    }
                    // A non-empty groupId from the Intent means members are added to that group;
                    // otherwise a new group is created from the selection.
                    if (groupId != null && !TextUtils.isEmpty(groupId)) {
                        boolean isExist = isExistUser(postUserInfos);
                        if (isExist) {
                            showToast("有群成员已存在");
                            return;
                        }
                        addUserToChatGroup(new Gson().toJson(postUserInfos));
                    } else {
                        doCreateGroup(new Gson().toJson(postUserInfos));
                    }
                } else if (isSendNotify) {
                    // Notification mode makes no request: it posts the two lists on the EventBus
                    // and closes at once.
                    NotifyRangeEven notifyRangeEven = new NotifyRangeEven(NotifyRangeEven.MSG_DATA);
                    notifyRangeEven.setmClassInfoList(mClassInfoList);
                    notifyRangeEven.setmColleagueInfoList(mColleagueInfoList);
                    EventBus.getDefault().post(notifyRangeEven);
                    onBackPressed();
                }
                break;

        }
    }

    /***
     * 是否存在的用户
     */
    private boolean isExistUser(List<PostUserInfo> postUserInfos) {
        // Compares every member with every selected user by userID and returns true if any pair
        // matches; a null member list gives false. Example: members {u1, u2} and selection {u3,
        // u2} gives true.
        boolean isExist = false;
        if (allMemberList != null) {
            for (int j = 0; j < allMemberList.size(); j++) {
                for (int k = 0; k < postUserInfos.size(); k++) {
                    if (allMemberList.get(j).getUserID().equals(postUserInfos.get(k).getUserID())) {
                        isExist = true;
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * 获取创建群组的用户
     */
    private List<PostUserInfo> getCreateGroupUser() {
        // Only checked parents are taken, whether or not their class is checked, and they are
        // tagged "0"; checked colleagues are tagged "1". The result is empty when nothing is
        // checked.
        List<PostUserInfo> postUserInfos = new ArrayList<>();
        if (mClassInfoList != null && mClassInfoList.size() > 0) {
            for (int i = 0; i < mClassInfoList.size(); i++) {
                ClassInfo classInfo = mClassInfoList.get(i);
                for (int j = 0; j < classInfo.getParentList().size(); j++) {
                    ParentInfo parentInfo = classInfo.getParentList().get(j);
                    if (parentInfo.isChecked()) {
                        postUserInfos.add(new PostUserInfo(parentInfo.getUserID(), String.valueOf(0)));
                    }
                }
            }
        }
        if (mColleagueInfoList != null && mColleagueInfoList.size() > 0) {
            for (int i = 0; i < mColleagueInfoList.size(); i++) {
                ColleagueInfo colleagueInfo = mColleagueInfoList.get(i);
                if (colleagueInfo.isChecked()) {
                    postUserInfos.add(new PostUserInfo(colleagueInfo.getUserID(), String.valueOf(1)));
                }
            }
        }
        return postUserInfos;
    }

    /**
     *  执行创建群组
     */
    private void doCreateGroup(String users) {
        // The progress shown here is hidden in onResponse when the result with the matching what
        // code arrives.
        showProgress(getString(R.string.loading_text));
        msgNewLogic.createChatGroup(users);
    }

    /***
     * 添加用户到群组
     */
    private void addUserToChatGroup(String users) {
        showProgress(getString(R.string.loading_text));
        msgNewLogic.addUserToChatGroup(groupId, users);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies are routed by msg.what; only the add-member branch calls checkResponse before
        // acting.
        switch (msg.what) {
            case R.id.doCreateGroup:
                hideProgress();
                responseCreatedGroup(msg);
                break;
            case R.id.doAddUserToChatGroup:
                hideProgress();
                if (checkResponse(msg)) {
                    // Other screens are told through the EventBus that the group changed before
                    // this screen closes.
                    EventBus.getDefault().post(new GroupEven(999));
                    onBackPressed();
                }
                break;
        }
    }

    /***
     * 创建群成功
     */
    private void responseCreatedGroup(Message msg) {
        // Assumes msg.obj is an InfoResult whose data is a ChatGroupInfo; with null data nothing
        // happens and the screen stays open.
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            ChatGroupInfo chatGroupInfo = (ChatGroupInfo) result.getData();
            if (chatGroupInfo != null) {
                // groupId and groupName must be set before sendChangeGroupNameMessage, because
                // buildExtraInfoJson and pushData read these fields rather than the ChatGroupInfo.
                groupId = chatGroupInfo.getChatGroupID();
                groupName = chatGroupInfo.getChatGroupName();
                sendChangeGroupNameMessage(chatGroupInfo);
                ActivityHelper.startRongChatGroupActivity(groupId, groupName);
                EventBus.getDefault().post(new MessageEven(999));
                // The group chat is opened and a MessageEven posted before this screen finishes.
                finish();
            }
        }
    }

    /***
     * 群组更改消息
     */
    public void sendChangeGroupNameMessage(ChatGroupInfo chatGroupInfo) {
        Gson gson = new Gson();
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // The sender is the current user's Rong id, built from their user id and role.
        String rUserID = MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole());
        // A "Create" notification with empty data and the new group name as its text.
        MyGroupNotificationMessage groupNotificationMessage = MyGroupNotificationMessage.obtain(rUserID,
                "Create",
                "",
                groupName);
        groupNotificationMessage.setExtra(buildExtraInfoJson());
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(chatGroupInfo.getChatGroupID(),
                Conversation.ConversationType.GROUP, groupNotificationMessage);
        // Sent to the new group's conversation with "<user name>创建群" as push content and the JSON
        // from pushData as push data; the three callbacks take no action, so success or failure
        // changes nothing here.
        RongIM.getInstance().sendMessage(message, userInfo.getUserName() + "创建群", pushData(), new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {}

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {}

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {}
        });
    }

    /**
     * 添加额外信息
     * @return 发送信息
     */
    private String buildExtraInfoJson() {
        // Puts groupId and groupName into the message's extra JSON, with the conversation id
        // nested under the em_apns_ext field.
        Gson gson = new Gson();
        RongExtraInfo extraInfo = new RongExtraInfo();
        RongEmApnsExInfo apnsExInfo = new RongEmApnsExInfo();
        apnsExInfo.setConversationId(groupId);
        extraInfo.setGroupName(groupName);
        extraInfo.setEm_apns_ext(apnsExInfo);
        return gson.toJson(extraInfo);

    }

    private String pushData() {
        // Builds the push payload from the current user's name and the current groupId and
        // groupName.
        Gson gson = new Gson();
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(userName);
        rongPushData.setGroupID(groupId);
        rongPushData.setGroupName(groupName);
        return gson.toJson(rongPushData);
    }

    /**
     * Pages come from mFragments and titles from addressTitles at the same position, so both must
     * keep the parent-then-colleague order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return addressTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}
