/*
 * Searches the school address book by keyword and shows matching colleagues and parents in two
 * lists. Tapping a person either opens a chat or user card, or ticks them for a group chat or a
 * notification range. The mode comes from intent flags read in initData, which also loads cached
 * class, colleague and group-member lists from stored JSON. A search goes through AddressBookLogic
 * and its reply refills both adapters in onResponse. The tick state lives on the adapter items,
 * and the sure button reads it to create or extend a group through MsgNewLogic, or to post a
 * NotifyRangeEven; a created group also gets a notification sent through RongIM before its chat
 * opens.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.InputUtils;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GroupEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.NotifyRangeEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.AddressBookSearch;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.adapter.AddressColleagueAdapter;
import com.rd.buildeducationxzteacher.ui.addressbooknew.adapter.AddressParentAdapter;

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
 * The activity is its own click listener for both the title-bar right button and the sure button,
 * and onClick tells them apart by view ID.
 */
public class AddressBookSearchNewActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.rv_colleague)
    private RecyclerView rvColleague;
    @ViewInject(R.id.rv_parent)
    private RecyclerView rvParent;
    /**
     * 是否为发起通知
     */
    private boolean isSendNotify = false;
    /**
     * 是否为群聊
     */
    private boolean isGroupChat = false;

    /**
     * 是否在聊天时搜索
     */
    private boolean isChatting = false;

    @ViewInject(R.id.tv_person_count)
    private TextView tvPersonCount;
    @ViewInject(R.id.tv_department_count)
    private TextView tvDepartmentCount;
    @ViewInject(R.id.empty_view_rl)
    private View emptyView;
    //人数
    private int personCount = 0;
    //部门数量
    private int departmentCount = 0;
    //列表数据
    private List<ParentInfo> mParentInfoList = new ArrayList<>();
    /**
     * Both cached lists start empty and are replaced in initData only when the stored JSON yields
     * at least one element. packageChosePersonData later marks selections on these same objects.
     */
    private List<ClassInfo> mClassInfoList = new ArrayList<>();
    private List<ColleagueInfo> mColleagueInfoList = new ArrayList<>();
    //数据
    private AddressColleagueAdapter addressColleagueAdapter;
    private AddressParentAdapter addressParentAdapter;
    private AddressBookLogic addressBookLogic;

    @ViewInject(R.id.btn_sure)
    private Button btnSure;
    @ViewInject(R.id.ll_bottom)
    private View llBottom;

    private MsgNewLogic msgNewLogic;
    /**
     * Null or empty means the sure button creates a new group; otherwise the selected people are
     * added to this group. responseCreatedGroup overwrites it with the new group's ID.
     */
    private String groupId;
    private String groupName;
    /**
     * Stays null when no members were cached, and in that case isExistUser reports no duplicates.
     */
    private List<UserInfo> allMemberList;

    @Override
    protected void initView() {
        setTitleBar(false, true, true);
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, this));
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        setRightText(getString(R.string.cancel));
        setRightListener(this);
        btnSure.setOnClickListener(this);
        searchEt.setHint(getString(R.string.search));
        // Focus and the soft keyboard are opened at once, so the keyword can be typed immediately.
        searchEt.requestFocus();
        InputUtils.showSoftInput(this, searchEt);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; other editor actions fall
                // through and return false, leaving default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能代码
                    hideSoftKeyBoard();
                    String key = searchEt.getText().toString().trim();
                    //搜索内容为空时提示不能为空
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索关键字");
                        return false;
                    }
                    // The keyword is trimmed first, so leading or trailing spaces never reach the
                    // search.
                    searchData(key);
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book_search_new;
    }

    @Override
    protected void initData() {
        // Reads JSON arrays stored under these keys; an empty string leaves the matching field at
        // its default.
        String group = APKUtil.getString("ClassInfoList");
        String colleague = APKUtil.getString("ColleagueList");
        String sAllMember = APKUtil.getString("AllMemberList");

        if (!TextUtils.isEmpty(colleague)) {
            ColleagueInfo[] data = new Gson().fromJson(colleague, ColleagueInfo[].class);
            if (data != null && data.length > 0) {
                // Arrays.asList returns a fixed-size list backed by the array, so elements can be
                // changed in place but not added or removed.
                mColleagueInfoList = Arrays.asList(data);
            }
        }

        if (!TextUtils.isEmpty(group)) {
            ClassInfo[] data = new Gson().fromJson(group, ClassInfo[].class);
            if (data != null && data.length > 0) {
                mClassInfoList = Arrays.asList(data);
            }
        }
        if (!TextUtils.isEmpty(sAllMember)) {
            UserInfo[] data = new Gson().fromJson(sAllMember, UserInfo[].class);
            if (data != null && data.length > 0) {
                List<UserInfo> list = Arrays.asList(data);
                // Unlike the two lists above, this one is copied into an ArrayList and is
                // therefore resizable.
                allMemberList = new ArrayList<>(list);
            }
        }
        // groupId is null when the extra is absent, and the sure button treats null or empty as a
        // request to create a new group.
        groupId = getIntent().getStringExtra("groupId");
        isSendNotify = getIntent().getBooleanExtra("isSendNotify", false);
        isGroupChat = getIntent().getBooleanExtra("isGroupChat", false);
        isChatting = getIntent().getBooleanExtra("isChatting", false);
        // These two counts are the baseline that calculateDepartmentNumber adds ticked people to;
        // nothing here changes them afterward.
        personCount = getIntent().getIntExtra("personCount", 0);
        departmentCount = getIntent().getIntExtra("departmentCount", 0);

        // The bottom bar holding the sure button appears only in the two selection modes.
        if (isGroupChat || isSendNotify) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        tvPersonCount.setText(String.valueOf(personCount));
        tvDepartmentCount.setText(String.valueOf(departmentCount));
        // The department count is still kept up to date but stays hidden.
        tvDepartmentCount.setVisibility(View.GONE);

        // Adapters are built after the mode flags are read, because setGroupChat and setSendNotify
        // receive the flag values as they are at this point.
        setAddressColleagueAdapter();
        setAddressParentAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar right button, labelled cancel in initView, just leaves the screen.
            case R.id.title_right_btn:
                onBackPressed();
                break;
            case R.id.btn_sure:
                // Group-chat mode is checked first, so when both flags are set the notification
                // branch is never reached.
                if (isGroupChat) {
                    //创建群
                    List<PostUserInfo> createGroupUser = getCreateGroupUser();
                    if (createGroupUser.size() == 0) {
                        showToast("请选择要添加的成员");
                        return;
                    }
                    // An existing groupId means the ticked people are added to that group instead
                    // of a new group being created.
                    if (groupId == null || TextUtils.isEmpty(groupId)) {
                        doCreateGroup(new Gson().toJson(createGroupUser));
                    } else {
                        //添加到群聊中，需要判断群成员是否已存在
                        boolean existUser = isExistUser(createGroupUser);
                        // The whole add is refused when even one ticked person is already in the
                        // cached member list.
                        if (existUser) {
                            showToast("有群成员已存在");
                            return;
                        }
                        addUserToChatGroup(new Gson().toJson(createGroupUser));
                    }
                } else if (isSendNotify) {
                    // The address book screen is finished first. The ticks are then merged into
                    // the cached class and colleague lists, and the merged lists are posted in
                    // NotifyRangeEven before this screen closes.
                    AppDroid.getInstance().uiStateHelper.finishActivity(AddressBookNewActivity.class);
                    packageChosePersonData();
                    NotifyRangeEven notifyRangeEven = new NotifyRangeEven(NotifyRangeEven.MSG_DATA);
                    notifyRangeEven.setmClassInfoList(mClassInfoList);
                    notifyRangeEven.setmColleagueInfoList(mColleagueInfoList);
                    EventBus.getDefault().post(notifyRangeEven);
                    onBackPressed();
                }
                break;
        }
    }

    private void doCreateGroup(String groupMembers) {
        showProgress(getString(R.string.loading_text));
        // The reply is handled in onResponse under doCreateGroup, where the progress shown above
        // is hidden.
        msgNewLogic.createChatGroup(groupMembers);
    }

    private void addUserToChatGroup(String createGroupUser) {
        showProgress(getString(R.string.loading_text));
        // Uses the groupId read from the intent; the reply is handled in onResponse under
        // doAddUserToChatGroup.
        msgNewLogic.addUserToChatGroup(groupId, createGroupUser);
    }

    private boolean isExistUser(List<PostUserInfo> createGroupUser) {
        // Compares every cached member with every ticked person by user ID and returns true on any
        // match. For example, members A, B, C and selection C, D give true. It returns false when
        // allMemberList is null.
        boolean isContain = false;
        if (allMemberList != null) {
            for (int i = 0; i < allMemberList.size(); i++) {
                for (int j = 0; j < createGroupUser.size(); j++) {
                    if (allMemberList.get(i).getUserID().equals(createGroupUser.get(j).getUserID())) {
                        isContain = true;
                    }
                }
            }
        }
        return isContain;
    }

    //获取群成员信息
    private List<PostUserInfo> getCreateGroupUser() {
        // Collects the ticked items from both adapters' current lists, colleagues first and then
        // parents.
        List<PostUserInfo> postUserInfoList = new ArrayList<>();
        if (addressColleagueAdapter.getDataSource() != null) {
            for (int z = 0; z < addressColleagueAdapter.getDataSource().size(); z++) {
                ColleagueInfo colleagueInfo = addressColleagueAdapter.getItem(z);
                if (colleagueInfo.isChecked()) {
                    // A colleague with no role gets "1" and a parent with no role gets "0", so
                    // each PostUserInfo carries a role string.
                    postUserInfoList.add(new PostUserInfo(colleagueInfo.getUserID(), colleagueInfo.getuRole() == null ? "1" : colleagueInfo.getuRole()));
                }
            }
        }
        if (addressParentAdapter.getDataSource() != null) {
            for (int j = 0; j < addressParentAdapter.getDataSource().size(); j++) {
                ParentInfo parentInfo = addressParentAdapter.getItem(j);
                if (parentInfo.isChecked()) {
                    postUserInfoList.add(new PostUserInfo(parentInfo.getUserID(), parentInfo.getuRole() == null ? "0" : parentInfo.getuRole()));
                }
            }
        }
        return postUserInfoList;
    }

    private void searchData(String key) {
        showProgress(getString(R.string.loading_text));
        // Scopes the search to the logged-in user's ID and school ID, taken from the app
        // singleton.
        addressBookLogic.searchAddressBook(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(), key);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.addressSearch:
                hideProgress();
                // The lists stay unchanged when checkResponse rejects the reply, but the progress
                // is hidden either way.
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    AddressBookSearch addressBookSearch = (AddressBookSearch) result.getData();

                    final List<ColleagueInfo> colleagueInfos = addressBookSearch.getColleagueList();
                    final List<ParentInfo> parentInfos = addressBookSearch.getParentList();
                    // Replacing the data sources drops the items ticked before this search, so the
                    // counts are recomputed right after from the new lists.
                    addressColleagueAdapter.setDataSource(colleagueInfos);
                    addressColleagueAdapter.notifyDataSetChanged();
                    addressParentAdapter.setDataSource(parentInfos);
                    addressParentAdapter.notifyDataSetChanged();
                    calculateDepartmentNumber();
                    // The empty view shows only when both lists are null or empty. Because &&
                    // binds tighter than ||, each list is tested as its own pair of conditions.
                    if (colleagueInfos != null && colleagueInfos.size() > 0 || parentInfos != null && parentInfos.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //创建群聊
            case R.id.doCreateGroup:
                hideProgress();
                // Progress is hidden before the result is checked, so it also closes on failure.
                responseCreatedGroup(msg);
                break;
            //添加到群聊
            case R.id.doAddUserToChatGroup:
                hideProgress();
                // GroupEven 999 is posted and the screen closes once this response reports success.
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new GroupEven(999));
                    onBackPressed();
                }
                break;
        }
    }

    private void responseCreatedGroup(Message msg) {
        InfoResult data = (InfoResult) msg.obj;
        if (checkResponse(msg)) {
            ChatGroupInfo chatGroupInfo = (ChatGroupInfo) data.getData();
            if (chatGroupInfo != null) {
                // groupId and groupName must be set before sendChangeGroupNameMessage, because
                // buildExtraInfoJson and pushData read these fields rather than chatGroupInfo.
                groupId = chatGroupInfo.getChatGroupID();
                groupName = chatGroupInfo.getChatGroupName();
                sendChangeGroupNameMessage(chatGroupInfo);
                EventBus.getDefault().post(new MessageEven(999));
                // The new group chat is opened, and finish() then closes only this screen.
                ActivityHelper.startRongChatGroupActivity(groupId, groupName);
                finish();
            } else {
                // A successful reply without group data shows the server's description text
                // instead.
                showToast(data.getDesc());
            }
        }
    }

    /**
     * 发送建群通知消息
     */
    public void sendChangeGroupNameMessage(ChatGroupInfo chatGroupInfo) {
        Gson gson = new Gson();
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // The sender ID is built from the current user's ID and role, and the message carries the
        // groupName stored just before in responseCreatedGroup.
        MyGroupNotificationMessage groupNotificationMessage = MyGroupNotificationMessage
                .obtain(MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole()),
                        "Create", "", groupName);
        groupNotificationMessage.setExtra(buildExtraInfoJson());
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(chatGroupInfo.getChatGroupID(),
                Conversation.ConversationType.GROUP, groupNotificationMessage);
        // The push text is the user's name followed by a fixed suffix. All three callbacks are
        // empty, so the outcome of the send is not shown to the user.
        RongIM.getInstance().sendMessage(message, userInfo.getUserName() + "创建群", pushData(), new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * Builds the message extra as JSON holding the group name, plus the group ID as the
     * conversation ID nested under em_apns_ext.
     */
    private String buildExtraInfoJson() {
        Gson gson = new Gson();
        RongExtraInfo rongExtraInfoNew = new RongExtraInfo();
        RongEmApnsExInfo rongEmApnsExInfo = new RongEmApnsExInfo();
        rongEmApnsExInfo.setConversationId(groupId);
        rongExtraInfoNew.setGroupName(groupName);
        rongExtraInfoNew.setEm_apns_ext(rongEmApnsExInfo);
        return gson.toJson(rongExtraInfoNew);
    }


    /**
     * Builds the push payload JSON from the sender's name and the current groupId and groupName
     * fields.
     */
    private String pushData() {
        Gson gson = new Gson();
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData cusPushData = new RongPushData();
        cusPushData.setNickName(userName);
        cusPushData.setGroupID(groupId);
        cusPushData.setGroupName(groupName);
        return gson.toJson(cusPushData);
    }


    private void setAddressColleagueAdapter() {
        // The adapter is created only once; later calls just refresh the existing one.
        if (addressColleagueAdapter == null) {
            addressColleagueAdapter = new AddressColleagueAdapter(this, new ArrayList<>(), R.layout.adapter_address_colleague);
            rvColleague.setLayoutManager(new LinearLayoutManager(this));
            rvColleague.setAdapter(addressColleagueAdapter);
            addressColleagueAdapter.setGroupChat(isGroupChat);
            addressColleagueAdapter.setSendNotify(isSendNotify);
            addressColleagueAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ColleagueInfo colleagueInfo = addressColleagueAdapter.getItem(position);
                    // In selection modes a tap toggles the tick on that item and updates the
                    // counts. Otherwise it opens a private chat when the search was started from a
                    // chat, or else the person's card.
                    if (isGroupChat || isSendNotify) {
                        addressColleagueAdapter.getItem(position).setChecked(!colleagueInfo.isChecked());
                        addressColleagueAdapter.notifyDataSetChanged();
                        //计算群内部门老师数量
                        calculateDepartmentNumber();
                    } else {
                        if (isChatting) {
                            // The chat target ID combines the colleague's user ID and role, the
                            // same scheme used for the sender in sendChangeGroupNameMessage.
                            ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(colleagueInfo.getUserID(), colleagueInfo.getuRole()), colleagueInfo.getUserName(), "");
                        } else {
                            // Colleagues open the card with 1, and parents open it with 0.
                            ActivityHelper.startUserCardActivity(colleagueInfo.getUserID(), 1);
                        }
                    }
                }
            });
        } else {
            addressColleagueAdapter.notifyDataSetChanged();
        }
    }

    private void setAddressParentAdapter() {
        if (addressParentAdapter == null) {
            addressParentAdapter = new AddressParentAdapter(this, new ArrayList<>(), R.layout.adapter_address_parent);
            rvParent.setLayoutManager(new LinearLayoutManager(this));
            rvParent.setAdapter(addressParentAdapter);
            addressParentAdapter.setGroupChat(isGroupChat);
            addressParentAdapter.setSendNotify(isSendNotify);
            addressParentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ParentInfo parentInfo = addressParentAdapter.getItem(position);
                    if (isGroupChat || isSendNotify) {
                        addressParentAdapter.getDataSource().get(position).setChecked(!parentInfo.isChecked());
                        addressParentAdapter.notifyDataSetChanged();
                        //计算部门老师数量
                        calculateDepartmentNumber();
                    } else {
                        if (isChatting) {
                            // Parents are addressed with the fixed role "0" here and pass their
                            // head address, whereas colleagues pass an empty string.
                            ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(parentInfo.getUserID(), "0"), parentInfo.getUserName(), parentInfo.getHeadAddress());
                        } else {
                            ActivityHelper.startUserCardActivity(parentInfo.getUserID(), 0);
                        }
                    }
                }
            });
        } else {
            addressParentAdapter.notifyDataSetChanged();
        }
    }

    //数据处理方法
    private void packageChosePersonData() {
        //当前选中的家长
        List<ParentInfo> parentInfoList = new ArrayList<>();
        // Gathers the ticked parents from the current search results.
        for (int i = 0; i < addressParentAdapter.getDataSource().size(); i++) {
            ParentInfo parentInfo = addressParentAdapter.getDataSource().get(i);
            if (parentInfo.isChecked()) {
                parentInfoList.add(parentInfo);
            }
        }
        if (parentInfoList.size() > 0) {
            for (int j = 0; j < parentInfoList.size(); j++) {
                ParentInfo parentInfo = parentInfoList.get(j);
                // For each ticked parent, finds the cached class with the same class ID and ticks
                // both the matching parent entry and the class. The inner break stops at the first
                // matching user ID in that class. For example, a ticked parent with class C2 and
                // user U7 ticks U7 in C2's parent list and marks C2.
                for (int k = 0; k < mClassInfoList.size(); k++) {
                    ClassInfo classInfo = mClassInfoList.get(k);
                    if (classInfo.getClassID().equals(parentInfo.getClassID())) {
                        for (int b = 0; b < classInfo.getParentList().size(); b++) {
                            ParentInfo parent = classInfo.getParentList().get(b);
                            if (parentInfo.getUserID().equals(parent.getUserID())) {
                                classInfo.getParentList().get(b).setChecked(true);
                                classInfo.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The new colleague list starts with every cached colleague, then each ticked colleague
        // from the search results is appended.
        List<ColleagueInfo> colleagueInfoList = new ArrayList<>();
        colleagueInfoList.addAll(mColleagueInfoList);
        for (int i = 0; i < addressColleagueAdapter.getDataSource().size(); i++) {
            ColleagueInfo colleagueInfo = addressColleagueAdapter.getDataSource().get(i);
            if (colleagueInfo.isChecked()) {
                colleagueInfoList.add(colleagueInfo);
            }
        }
        // The field is replaced with a resizable copy, except when both the cache and the
        // selection are empty.
        if (colleagueInfoList.size() > 0) {
            mColleagueInfoList = new ArrayList<>(colleagueInfoList);
        }
    }

    //计算部门人数(计算家长人数及教师人数)
    private void calculateDepartmentNumber() {
        // Worked example: with personCount 3 and departmentCount 1, two ticked parents and one
        // ticked colleague give 3+2+1 = 6 people and 1+1 = 2 departments. Only colleagues raise
        // the department figure.
        int allPerson = personCount;
        int allDepartment = departmentCount;
        List<ParentInfo> data = addressParentAdapter.getDataSource();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    allPerson++;
                }
            }
        }
        List<ColleagueInfo> dataColleague = addressColleagueAdapter.getDataSource();
        if (dataColleague != null && dataColleague.size() > 0) {
            for (int k = 0; k < dataColleague.size(); k++) {
                if (dataColleague.get(k).isChecked()) {
                    allPerson++;
                    allDepartment++;
                }
            }
        }
        // Both views are overwritten from the baseline each time, so repeated calls never
        // double-count.
        tvPersonCount.setText(String.valueOf(allPerson));
        tvDepartmentCount.setText(String.valueOf(allDepartment));
    }
}
