/*
 * Lets the user pick parents (grouped by class and child) and colleagues (grouped by department)
 * inside an embedded AddressBookFragment, then hands the picks on or turns them into a chat group.
 * Selection lives in public static lists, and the static setters change checked flags in them and
 * then recount. Each recount posts an AddressBookEven with what 99, which onDataEven shows in the
 * bottom bar. Confirming copies the selection into the confirmed lists and posts a CreateGroupEven
 * with the de-duplicated parents and the colleagues. It then either finishes or asks MsgLogic to
 * create a group, and onResponse caches that group, sends a group notification through RongIM and
 * opens the group chat.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AddressBookEven;
import com.rd.buildeducationxzteacher.api.even.CreateGroupEven;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.fragment.AddressBookFragment;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Selection state is static, so it outlives any single instance of this activity; onCreate
 * registers with EventBus and onDestroy unregisters.
 */
@Route(path = "/ui/message/addressbook")
public class AddressBookActivity extends MyBaseActicity {

    //从消息中的通告发起
    public static final String FORM_NOTIFY = "form_notify";
    //是否是转发聊天消息
    public static final String FORM_TRANSPOND = "form_transpond";

    //选中的家长
    public static List<ClassInfo> selectedDatas = new ArrayList<>();
    //选中的同事
    public static List<ColleagueInfo> selectedColleagues = new ArrayList<>();

    /**
     * Snapshot of the selection, taken when the OK button is pressed and copied back into the
     * selected lists by initCalculateSelectedCount the next time the view is built; addAll copies
     * references, so both lists hold the same model objects and their checked flags.
     */
    public static List<ClassInfo> confirmedDatas = new ArrayList<>();
    public static List<ColleagueInfo> confirmedColleagues = new ArrayList<>();

    /**
     * Both counts hold the last values received in onDataEven; countSelected gates the OK button
     * and is recomputed inside its click handler, while countDept is passed on unchanged.
     */
    private int countDept = 0;
    private int countSelected = 0;

    private AddressBookFragment addressBookFragment;
    private RelativeLayout rl_bottom;
    private TextView tv_count;

    //群类型
    private int chatType;

    /**
     * Registered through registLogic in initView; the group-creation result comes back through
     * onResponse.
     */
    private MsgLogic msgLogic;

    /**
     * Set from the created group before sendChangeGroupNameMessage runs, because
     * buildRongExtraJson and pushData read these fields rather than taking parameters.
     */
    private String groupId;
    private String groupName;

    /**
     * Read from the "data_message_what" extra with a default of 0; it becomes the what of the
     * posted CreateGroupEven and decides whether confirming finishes or creates a group.
     */
    private int responseMsgWhat;

    /**
     * Empties all four static lists so the next selection starts from nothing; unlike the setters
     * it posts no new count, so a visible counter keeps its old text.
     */
    public static void clearData() {
        if (selectedColleagues != null)
            selectedColleagues.clear();

        if (selectedDatas != null)
            selectedDatas.clear();

        if (confirmedColleagues != null)
            confirmedColleagues.clear();

        if (confirmedDatas != null)
            confirmedDatas.clear();
    }

    /**
     * Every class whose ID string equals classId gets the flag, together with all of its children
     * and every parent under them, activated or not; children or parent lists that are null are
     * skipped. Parents whose activate status is not "1" may end up checked here, but the counts
     * ignore them.
     */
    public static void setClassInfoSelected(String classId, boolean isSelect) {
        for (ClassInfo classInfo : selectedDatas) {
            if (classInfo != null && StringUtils.toString(classInfo.getClassID()).equals(classId)) {
                classInfo.setChecked(isSelect);
                List<ChildInfo> childs = classInfo.getChildList();
                if (childs != null)
                for (ChildInfo childInfo : childs) {
                    childInfo.setChecked(isSelect);
                    List<ParentInfo> parentInfos = childInfo.getParentList();
                    if (parentInfos != null)
                    for (ParentInfo parentInfo : parentInfos) {
                        parentInfo.setChecked(isSelect);
                    }
                }
            }
        }

        calculateSelectedCount();
    }

    /**
     * Only the first matching child within each matching class is changed. Parents with activate
     * status "1" follow isSelect and all others are forced unchecked, and the class's selectedDept
     * mirrors isSelect.
     */
    public static void setChildInfoSelected(String classId, String childId, boolean isSelect) {
        for (ClassInfo classInfo : selectedDatas) {
            if (classInfo != null && StringUtils.toString(classInfo.getClassID()).equals(classId)) {
                List<ChildInfo> childs = classInfo.getChildList();
                for (ChildInfo childInfo : childs) {
                    if (childInfo != null && StringUtils.toString(childInfo.getChildID()).equals(childId)) {
                        childInfo.setChecked(isSelect);
                        List<ParentInfo> parentInfos = childInfo.getParentList();
                        if (parentInfos != null)
                        for (ParentInfo parentInfo : parentInfos) {
                            if ("1".equals(parentInfo.getActivateStatus())) {
                                parentInfo.setChecked(isSelect);
                            } else {
                                parentInfo.setChecked(false);
                            }
                        }

                        classInfo.setSelectedDept(isSelect);
                        break;
                    }
                }
            }
        }

        calculateSelectedCount();
    }

    /**
     * Finds the first class by ID, then the first child in it, then the first parent by user ID,
     * and updates only that parent, forcing it unchecked unless its activate status is "1". If any
     * level finds no match, nothing changes, but the recount and event still happen.
     */
    public static void setParentInfoSelected(String classId, String childId, String parentId, boolean isSelect) {
        int index1 = -1;
        for (int i = 0; i < selectedDatas.size(); i++) {
            ClassInfo classInfo = selectedDatas.get(i);
            if (classInfo != null && StringUtils.toString(classInfo.getClassID()).equals(classId)) {
                index1 = i;
                break;
            }
        }
        if (index1 != -1) {
            List<ChildInfo> childs = selectedDatas.get(index1).getChildList();
            if (childs != null && childs.size() > 0) {
                int index2 = -1;
                for (int i = 0; i < childs.size(); i++) {
                    ChildInfo childInfo = childs.get(i);
                    if (childInfo != null && StringUtils.toString(childInfo.getChildID()).equals(childId)) {
                        index2 = i;
                        break;
                    }
                }
                if (index2 != -1) {
                    List<ParentInfo> parentInfos = childs.get(index2).getParentList();
                    for (int i = 0; i < parentInfos.size(); i++) {
                        ParentInfo parentInfo = parentInfos.get(i);
                        if (parentInfo != null && StringUtils.toString(parentInfo.getUserID()).equals(parentId)) {
                            if ("1".equals(parentInfo.getActivateStatus())) {
                                parentInfo.setChecked(isSelect);
                            } else {
                                parentInfo.setChecked(false);
                            }
                            break;
                        }
                    }
                }
            }
        }

        calculateSelectedCount();
    }

    /**
     * Sets the flag on each department whose section ID matches and on all of its colleagues, then
     * recounts.
     */
    public static void setDeptInfoSelected(String deptId, boolean isSelect) {
        for (ColleagueInfo deptInfo : selectedColleagues) {
            if (deptInfo != null && StringUtils.toString(deptInfo.getSectionID()).equals(deptId)) {
                deptInfo.setChecked(isSelect);
                List<ColleagueItemInfo> colleagues = deptInfo.getColleagueList();
                if (colleagues != null)
                for (ColleagueItemInfo colleague : colleagues) {
                    colleague.setChecked(isSelect);
                }
            }
        }

        calculateSelectedCount();
    }

    /**
     * Changes only the first colleague with a matching user ID in each matching department, and
     * marks that department selectedDept true whether isSelect is true or false.
     */
    public static void setColleagueSelected(String deptId, String userId, boolean isSelect) {
        for (ColleagueInfo deptInfo : selectedColleagues) {
            if (StringUtils.toString(deptInfo.getSectionID()).equals(deptId)) {
                List<ColleagueItemInfo> colleagues = deptInfo.getColleagueList();
                for (ColleagueItemInfo colleague : colleagues) {
                    if (colleague != null && StringUtils.toString(colleague.getUserID()).equals(userId)) {
                        colleague.setChecked(isSelect);
                        deptInfo.setSelectedDept(true);
                        break;
                    }
                }
            }
        }

        calculateSelectedCount();
    }

    /**
     * Counts people and groups and posts them for the bottom bar. A parent counts only when its
     * activate status is "1" and it is checked, and only once per user ID across all classes and
     * children. For example, a parent P checked under two children, plus parent Q, plus colleagues
     * X and Y checked in one department, gives 2 + 2 = 4 selected and 2 departments (the class and
     * the department).
     */
    private static void calculateSelectedCount() {
        List<ParentInfo> parentList = new ArrayList<>();
        int count = 0;
        for (ClassInfo info1 : selectedDatas) {
            if (info1.getChildList() != null)
            for (ChildInfo info2 : info1.getChildList()) {
                if (info2.getParentList() != null)
                for (ParentInfo info3 : info2.getParentList()) {
                    if ("1".equals(info3.getActivateStatus()) && info3.isChecked()) {
                        // Each checked occurrence is stamped with its class and child, so a parent
                        // found under several children keeps the values of the last one visited,
                        // even though only the first occurrence is kept in parentList.
                        info3.setClassOrSectionName(info1.getClassName());
                        info3.setChildID(info2.getChildID());
                        info3.setClassOrSectionID(info1.getClassID());

                        // Linear scan over the parents already counted, so the cost grows with the
                        // square of the number of checked parents.
                        boolean isRepetition = false;
                        if (parentList.size() > 0) {
                            for (ParentInfo p : parentList) {
                                if (p.getUserID().equals(info3.getUserID())) {
                                    isRepetition = true;
                                    break;
                                }
                            }
                        }
                        if (!isRepetition) {
                            count++;
                            parentList.add(info3);
                        }
                    }
                }
            }
        }
        // A class counts as one department when it holds at least one checked, activated parent,
        // even if that parent was already counted under another class.
        int countDept = 0;
        for (ClassInfo info1 : selectedDatas) {
            int checkedInDept = 0;
            if (info1.getChildList() != null)
            for (ChildInfo info2 : info1.getChildList()) {
                if (info2.getParentList() != null)
                for (ParentInfo info3 : info2.getParentList()) {
                    if ("1".equals(info3.getActivateStatus()) && info3.isChecked()) {
                        checkedInDept++;
                    }
                }
            }
            if (checkedInDept > 0) {
                countDept++;
            }
        }

        // Colleagues are not de-duplicated by user ID, so one person checked in two departments
        // adds 2 to the count.
        for (ColleagueInfo info1 : selectedColleagues) {
            int checkedInDept = 0;
            if (info1.getColleagueList() != null)
            for (ColleagueItemInfo info2 : info1.getColleagueList()) {
                if (info2.isChecked()) {
                    count++;
                    checkedInDept++;
                }
            }
            if (checkedInDept > 0) {
                countDept++;
            }
        }

        // 99 is the value onDataEven filters on; any other what is ignored there.
        AddressBookEven even = new AddressBookEven(99);
        even.setCountDept(countDept);
        even.setCountSelected(count);

        EventBus.getDefault().post(even);
    }

    /**
     * Resets the working selection to the confirmed snapshot and then runs the same counting as
     * calculateSelectedCount. Only list membership is restored; checked flags live on the shared
     * model objects and are not reset. Called at the end of initView, so on entry the bar reflects
     * the last confirmed selection.
     */
    private static void initCalculateSelectedCount() {
        List<ParentInfo> parentList = new ArrayList<>();
        selectedDatas.clear();
        selectedDatas.addAll(confirmedDatas);
        selectedColleagues.clear();
        selectedColleagues.addAll(confirmedColleagues);
        int count = 0;
        for (ClassInfo info1 : selectedDatas) {
            if (info1.getChildList() != null)
            for (ChildInfo info2 : info1.getChildList()) {
                if (info2.getParentList() != null)
                for (ParentInfo info3 : info2.getParentList()) {
                    if ("1".equals(info3.getActivateStatus()) && info3.isChecked()) {
                        info3.setClassOrSectionName(info1.getClassName());
                        info3.setChildID(info2.getChildID());
                        info3.setClassOrSectionID(info1.getClassID());

                        boolean isRepetition = false;
                        if (parentList.size() > 0) {
                            for (ParentInfo p : parentList) {
                                if (p.getUserID().equals(info3.getUserID())) {
                                    isRepetition = true;
                                    break;
                                }
                            }
                        }
                        if (!isRepetition) {
                            count++;
                            parentList.add(info3);
                        }
                    }
                }
            }
        }
        int countDept = 0;
        for (ClassInfo info1 : selectedDatas) {
            int checkedInDept = 0;
            if (info1.getChildList() != null)
            for (ChildInfo info2 : info1.getChildList()) {
                if (info2.getParentList() != null)
                for (ParentInfo info3 : info2.getParentList()) {
                    if ("1".equals(info3.getActivateStatus()) && info3.isChecked()) {
                        checkedInDept++;
                    }
                }
            }
            if (checkedInDept > 0) {
                countDept++;
            }
        }

        for (ColleagueInfo info1 : selectedColleagues) {
            int checkedInDept = 0;
            if (info1.getColleagueList() != null)
            for (ColleagueItemInfo info2 : info1.getColleagueList()) {
                if (info2.isChecked()) {
                    count++;
                    checkedInDept++;
                }
            }
            if (checkedInDept > 0) {
                countDept++;
            }
        }

        AddressBookEven even = new AddressBookEven(99);
        even.setCountDept(countDept);
        even.setCountSelected(count);

        EventBus.getDefault().post(even);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so a recount posted from any thread can still
     * update the TextView; the text reads as "selected N people, M departments".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AddressBookEven even) {
        if (even != null && even.getMessage().what == 99) {
            countDept = even.getCountDept();
            countSelected = even.getCountSelected();
            tv_count.setText("已选：" + countSelected + "人，" + countDept + "部门");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_book);

        // Registration has to come before initView, because initView ends by posting the first
        // count and an unregistered activity would miss it and show no count.
        EventBus.getDefault().register(this);

        initView();
    }

    protected void initView() {
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

        rl_bottom = findViewById(R.id.rl_bottom);
        tv_count = findViewById(R.id.tv_count);

        addressBookFragment = new AddressBookFragment();
        // chatType defaults to 1; only 2 shows the bottom bar and can lead to group creation.
        chatType = getIntent().getIntExtra("chatType", 1);
        String formAction = getIntent().getStringExtra(FORM_NOTIFY);
        boolean isTranspond = getIntent().getBooleanExtra("transpond", false);

        responseMsgWhat = getIntent().getIntExtra("data_message_what", 0);

        // The fragment learns whether it was opened to forward a chat message ("fromchatactivity")
        // or from the address book ("fromaddressactivity"), plus chatType and the notice extra.
        Bundle data = new Bundle();
        if (isTranspond) {
            data.putString("data_action", "fromchatactivity");
        } else {
            data.putString("data_action", "fromaddressactivity");
        }
        data.putInt("chatType", chatType);
        data.putString(FORM_NOTIFY, formAction);
        data.putBoolean(FORM_TRANSPOND, isTranspond);
        addressBookFragment.setArguments(data);

        // 提交事务
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, addressBookFragment).commitAllowingStateLoss();

        if (chatType == 2) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the last count from onDataEven; with nothing counted, the click stops
                // here and the snapshot is left as it was.
                if (countSelected == 0) {
                    showToast("请选择要添加的成员");
                    return;
                }

                // The snapshot is taken before counting, so reopening the screen restores this
                // exact selection.
                confirmedDatas.clear();
                confirmedDatas.addAll(selectedDatas);
                confirmedColleagues.clear();
                confirmedColleagues.addAll(selectedColleagues);

                // Recounts with the same rules as calculateSelectedCount: de-duplicated activated
                // parents plus every checked colleague. Colleagues are additionally stamped with
                // their department's name and ID for the receiver.
                countSelected = 0;
                ArrayList<ParentInfo> parentInfos = new ArrayList<>();
                //家长
                for (ClassInfo info1 : selectedDatas) {
                    if (info1.getChildList() != null)
                    for (ChildInfo info2 : info1.getChildList()) {
                        if (info2.getParentList() != null)
                        for (ParentInfo info3 : info2.getParentList()) {
                            if ("1".equals(info3.getActivateStatus()) && info3.isChecked()) {
                                info3.setClassOrSectionName(info1.getClassName());
                                info3.setChildID(info2.getChildID());
                                info3.setClassOrSectionID(info1.getClassID());

                                boolean isRepetition = false;
                                if (parentInfos.size() > 0) {
                                    for (ParentInfo p : parentInfos) {
                                        if (p.getUserID().equals(info3.getUserID())) {
                                            isRepetition = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isRepetition) {
                                    countSelected++;
                                    parentInfos.add(info3);
                                }
                            }
                        }
                    }
                }

                ArrayList<ColleagueItemInfo> colleagueItemInfos = new ArrayList<>();
                //同事
                for (ColleagueInfo info1 : selectedColleagues) {
                    if (info1.getColleagueList() != null)
                    for (ColleagueItemInfo info2 : info1.getColleagueList()) {
                        if (info2.isChecked()) {
                            info2.setClassOrSectionName(info1.getSectionName());
                            info2.setClassOrSectionID(info1.getSectionID());
                            countSelected++;
                            colleagueItemInfos.add(info2);
                        }
                    }
                }

                // Subscribers tell this confirmation apart by its what, which equals
                // responseMsgWhat on both the event and its Message.
                CreateGroupEven even = new CreateGroupEven(responseMsgWhat);
                even.setCountDept(countDept);
                even.setCountSelected(countSelected);
                even.setParentInfos(parentInfos);
                even.setColleagueItemInfos(colleagueItemInfos);

                Message msg = new Message();
                msg.what = responseMsgWhat;
                even.setMessage(msg);

                EventBus.getDefault().post(even);

                // With chatType 2, a what of 1000 or 1001 finishes and any other value creates a
                // group; for example, the default 0 leads to doCreateGroups. Any other chatType
                // always finishes.
                if (chatType == 2 && responseMsgWhat != 1001) {
                    if (responseMsgWhat == 1000) {

                        finish();
                    } else {
                        doCreateGroups(parentInfos, colleagueItemInfos);
                    }
                } else {
                    finish();
                }
            }
        });

        //计算选择人数
        initCalculateSelectedCount();
    }

    /**
     * 创建聊天群组
     */
    private void doCreateGroups(List<ParentInfo> selectedData, List<ColleagueItemInfo> selectedColleagues) {
        // Needs at least one parent or colleague; otherwise only a toast is shown. The picks are
        // serialized by PostUserInfo.generatedDatas, and a progress dialog is shown before the
        // request; its reply is expected in onResponse under R.id.doCreateGroup.
        if ((selectedData != null && selectedData.size() > 0)
                || (selectedColleagues != null && selectedColleagues.size() > 0)) {
            String createJson = PostUserInfo.generatedDatas(selectedData, selectedColleagues);
            showProgress(getString(R.string.loading_text));
            msgLogic.createChatGroup(createJson);
        } else {
            showToast("无法创建群，数据为空");
        }
    }

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);

        if (msg.what == R.id.doCreateGroup) {
            responseCreatedGroupSuccess(msg);
        }
    }

    /**
     * 完成群创建
     */
    private void responseCreatedGroupSuccess(Message msg) {
        // Runs only when the result carries data. It clears the working selection but keeps the
        // confirmed snapshot, and stores the group ID and name before sending the notification
        // that reads them. The group is then cached twice, the chat opens and the activity
        // finishes; with null data the screen stays open.
        InfoResult data = (InfoResult) msg.obj;
        if (data.getData() != null) {
            selectedDatas.clear();
            selectedColleagues.clear();

            ChatGroupInfo eduGroup = (ChatGroupInfo) data.getData();
            if (eduGroup != null) {
                groupId = eduGroup.getChatGroupID();
                groupName = eduGroup.getChatGroupName();

                AddressBookCacheUtil.saveGroupListCreated(this, eduGroup);
                AddressBookCacheUtil.saveGroupLocalCreated(this, eduGroup);

                sendChangeGroupNameMessage(eduGroup);
                ActivityHelper.startRongChatGroupActivity(eduGroup.getChatGroupID(), eduGroup.getChatGroupName());
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed activity gets no more count
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发送系统消息
     */
    public void sendChangeGroupNameMessage(ChatGroupInfo eduGroup) {
        // The operator is the chat user ID derived from the current user's ID and role, and the
        // message carries the groupName field with operation "Create". The push text is the user's
        // name followed by "创建群", and its payload comes from pushData. The send callbacks are
        // empty, so the outcome of the send does not affect the flow.
        Gson mGson = new Gson();
        UserInfo info = MyDroid.getsInstance().getUserInfo();
        MyGroupNotificationMessage groupNotificationMessage = MyGroupNotificationMessage.obtain(MyDroid.getsInstance().getRongToChatUserId(info.getUserID(), info.getuRole())
                , "Create", "", groupName);
        groupNotificationMessage.setExtra(buildRongExtraJson());
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(eduGroup.getChatGroupID(), Conversation.ConversationType.GROUP, groupNotificationMessage);
        RongIM.getInstance().sendMessage(message, info.getUserName() + "创建群", pushData(), new IRongCallback.ISendMessageCallback() {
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
     * Serializes the group name and a nested em_apns_ext object whose conversationId is groupId;
     * both fields must already be set.
     */
    private String buildRongExtraJson() {
        Gson mGson = new Gson();
        RongExtraInfo rongExtraInfo = new RongExtraInfo();
        RongEmApnsExInfo rongEmApnsExInfo = new RongEmApnsExInfo();
        rongEmApnsExInfo.setConversationId(groupId);

        rongExtraInfo.setGroupName(groupName);
        rongExtraInfo.setEm_apns_ext(rongEmApnsExInfo);
        return mGson.toJson(rongExtraInfo);
    }

    /**
     * 推送提醒消息数据
     */
    private String pushData() {
        // Builds the push payload from the current user's name and the stored group ID and name,
        // serialized with Gson.
        Gson mGson = new Gson();
        UserInfo info = MyDroid.getsInstance().getUserInfo();
        String userName = info.getUserName();

        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(userName);
        rongPushData.setGroupID(groupId);
        rongPushData.setGroupName(groupName);
        return mGson.toJson(rongPushData);
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity, and then the fragment's cancelCheck is
        // called on the same instance.
        super.onBackPressed();

        if (addressBookFragment != null) {
            addressBookFragment.cancelCheck();
        }
    }
}
