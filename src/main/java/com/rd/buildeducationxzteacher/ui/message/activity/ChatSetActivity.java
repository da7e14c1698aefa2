/*
 * Chat settings screen for one RongIM conversation. It shows the target user's card and lets the
 * user pin the chat, switch do-not-disturb, edit a remark, search the history or clear it. Each
 * onResume sets isFirst and requests the user card. The card response starts a request for the
 * conversation status list and then fills the card. The status response sets both toggles only
 * once after each resume and saves the disturb status in Storage under the conversation id. A
 * toggle click changes the local ChatHelper lists, flips the view and sends the new state to the
 * server. When the server accepts it, both toggle states are applied to the RongIM SDK, and a
 * successful pin fetches the card again and posts refresh events.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.ChatHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.TeacherInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.Storage;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ui/message/chatset")
public class ChatSetActivity extends AppBasicActivity {

    /**
     * 聊天类型：个人与个人聊天 、个人与群聊天
     * 1-个人聊天，其余为群组聊天
     */
    protected int chatType;
    /**
     * Registered in initView; its answers reach onResponse, which branches on msg.what.
     */
    private MsgLogic msgLogic;


    @BindView(R.id.chk_chat_top)
    TextView chk_chat_top;
    @BindView(R.id.chk_switch_disallow)
    TextView chk_switch_disallow;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_name_detail)
    TextView tv_name_detail;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.remark_right_tv)
    TextView remarkName;
    @BindView(R.id.rl_remark_set)
    View rl_remark_set;

    @BindView(R.id.remark_left_tv)
    TextView remark_left_tv;

    /**
     * 目标用户Im编号
     */
    protected String toChatUserId;

    private Conversation.ConversationType mConversationType;


    private String avatarUrl;
    /**
     * 0家长 1老师
     */
    private String userRole;
    /**
     * Filled from the card data; it chooses the remark label and is handed to the remark editor as
     * the starting text.
     */
    private String remark;//原备注
    private String targetUserId;
    /**
     * Set true on each resume so that server status sets the toggles only once. Status responses
     * that follow a re-fetch of the card after a successful pin therefore leave the user's toggle
     * choices as they are.
     */
    private boolean isFirst;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_set;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        chatType = getIntent().getIntExtra("chatType", 1);
        // Only 1 means a private chat; every other value maps to a group conversation.
        if (chatType == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        toChatUserId = getIntent().getStringExtra("userId");
        // Element 0 is the target user id used for the card and remark requests. Element 1 is the
        // role, where "0" is a parent and anything else a teacher.
        String[] strings = MyDroid.getsInstance().getRongUserIdAndRole(toChatUserId);
        targetUserId = strings[0];
        userRole = strings[1];

        iv_right.setVisibility(View.VISIBLE);
        // The do-not-disturb toggle starts from the local ChatHelper list and is replaced once the
        // server status arrives, if isFirst is still set.
        chk_switch_disallow.setSelected(ChatHelper.getInstance().existsNotDisturb(toChatUserId));
        setTitleBar(true, R.string.title_chat_set, false);

        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFirst = true;
        showProgress(getResources().getString(R.string.loading_text));
        // This request is what begins the card and then status chain handled in onResponse.
        msgLogic.getUserCardInfo(String.valueOf(userRole), targetUserId, true);
    }

    private void loadFromServer() {
        msgLogic.getConversationStatus(true);
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getUserCardInfo:
                // The status request goes out before the card is drawn. The progress shown in
                // onResume is hidden only when the status answer arrives.
                loadFromServer();//获取用户名片后，再获取会话设置状态
                responseData(msg);
                break;

            case R.id.doGetChatSettingStatus:
                hideProgress();
                responseDataChatSet(msg);
                break;


            case R.id.doSetChatSettingStatus:
                //设置聊天设置状态返回
                if (checkResponse(msg)) {
                    // Both toggle states are pushed to the SDK after every accepted change,
                    // whichever toggle was clicked.
                    updateConversationToTop(chk_chat_top.isSelected());
                    upDateConversationNotificationStatus(chk_switch_disallow.isSelected());
                }
                break;
        }

    }

    @OnClick(R.id.left_img_iv)
    public void doSeeUserCard() {
        if (!TextUtils.isEmpty(targetUserId)) {
            // The role string is turned into an int for the card screen.
            ActivityHelper.startUserCardActivityFromChat(targetUserId, StringUtils.toInt(userRole));
        }

    }

    @OnClick(R.id.rl_remark_set)
    public void doSetRemarkClick() {
        Bundle bundle = new Bundle();
        bundle.putString("data_id", targetUserId);
        bundle.putString("data_user_role", userRole + "");
        bundle.putString("data_text", remark);
        // No result handling follows here; on return onResume fetches the card again, which shows
        // the new remark.
        IntentUtil.startActivityForResult(this, RemarkSetActivity.class, REQ_REMARK, bundle);
    }

    @OnClick(R.id.chat_top_layout)
    public void doSetChatTop(TextView tv) {
        // The clicked view's selected state decides whether the ChatHelper order is set or cleared
        // before it is flipped. The value sent below is read from chk_chat_top.
        if (tv.isSelected()) {
            ChatHelper.getInstance().setUserOrder(toChatUserId, false, chatType);
        } else {
            ChatHelper.getInstance().setUserOrder(toChatUserId, true, chatType);
        }
        tv.setSelected(!tv.isSelected());

        //修改服务器设置
        showProgress(getResources().getString(R.string.loading_text));
        // The server call gets the id and role split from the conversation id; the selected state
        // is sent as 1 or 0 and the other status slots as -1.
        String[] strings = MyDroid.getsInstance().getRongUserIdAndRole(toChatUserId);
        if (strings != null && strings.length > 0) {
            msgLogic.changeConversationStatus(0, strings[0], strings[1], chk_chat_top.isSelected() ? 1 : 0, -1, -1, 0);
        }

    }

    @OnClick(R.id.disallow_layout)
    public void doSetDisallowShow(TextView tv) {
        // Same steps as pinning: the local do-not-disturb list is changed first, then the view is
        // flipped and the server is told. The state goes into the slot the pin call leaves at -1,
        // and the last argument is 1 here instead of 0.
        if (tv.isSelected()) {
            ChatHelper.getInstance().removeNotDisturbUser(toChatUserId);
        } else {
            ChatHelper.getInstance().addNotDisturbUser(toChatUserId);
        }
        tv.setSelected(!tv.isSelected());

        //修改服务器设置
        showProgress(getResources().getString(R.string.loading_text));
        String[] strings = MyDroid.getsInstance().getRongUserIdAndRole(toChatUserId);
        if (strings != null && strings.length > 0) {
            msgLogic.changeConversationStatus(0, strings[0], strings[1], -1, chk_switch_disallow.isSelected() ? 1 : 0, -1, 1);
        }
    }

    @OnClick(R.id.search_history_layout)
    public void doSearchChatHistory() {
        // The name and avatar shown on this screen are passed on, and the member list is left
        // null.
        ActivityHelper.startRongChatHistoryActivity(tv_name.getText().toString(), avatarUrl, toChatUserId, chatType, null);
    }

    @OnClick(R.id.clear_history_layout)
    public void doClearHistory() {
        AlertDialogUtils.show(
                this,
                "清空历史记录",// title
                "确认要清空历史记录吗",//content
                "清空",// ok
                "取消",// cancel
                new DialogInterface.OnClickListener() {// OK click listener
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //清空指定会话的消息。
                        RongIM.getInstance().clearMessages(mConversationType, toChatUserId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean verify) {
                                showToast(getResources().getString(R.string.tip_chat_cleared));
                                EventBus.getDefault().post(new MessageEven(999));
                                EventBus.getDefault().post(new MessageEven(888));
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                showToast(getResources().getString(R.string.tip_chat_cleared_try_again));
                            }
                        });

                    }
                },
                new DialogInterface.OnClickListener() {// Cancel click listener
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

    }

    private static final int REQ_REMARK = 100;


    private void responseData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult info = (InfoResult) msg.obj;

            if (info.getData() != null) {
                UserCardInfo userCardInfo = (UserCardInfo) info.getData();
                // The role from the split conversation id chooses which half of the card is read.
                if ("0".equals(userRole))//0|家长,其他|老师
                    setParentInfo(userCardInfo.getParent());
                else
                    setTeacherInfo(userCardInfo.getTeacher());

                // remark has just been set by setParentInfo or setTeacherInfo, so the label
                // matches whether a remark exists.
                if (!TextUtils.isEmpty(remark)) {
                    remark_left_tv.setText(R.string.tv_remark_set_label);
                } else {
                    remark_left_tv.setText(R.string.tv_remark_set);
                }
            }
        }

    }

    private void setParentInfo(ParentInfo parentInfo) {
        if (parentInfo != null) {
            // Only "0" gives the male icon; any other value, null included, gives the other icon.
            if ("0".equals(parentInfo.getUserSex())) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_man, 0);
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_girl, 0);
            }

            remark = StringUtils.toString(parentInfo.getRemarkName());
            remarkName.setText(remark);//备注文本

            // Without a remark the real name is the main name and the detail line is hidden. With
            // a remark, the remark becomes the main name and the real name moves to the detail
            // line.
            if (TextUtils.isEmpty(remark)) {
                tv_name_detail.setVisibility(View.GONE);
                tv_name_detail.setText("");
                tv_name.setText(StringUtils.toString(parentInfo.getUserName()));
            } else {
                tv_name_detail.setVisibility(View.VISIBLE);
                tv_name.setText(StringUtils.toString(parentInfo.getRemarkName()));
                tv_name_detail.setText(StringUtils.toString(parentInfo.getUserName()));
            }

            String phoneNumber = StringUtils.toString(parentInfo.getUserPhone());
            tv_phone.setText(phoneNumber);
            avatarUrl = StringUtils.toString(parentInfo.getHeadAddress());
            GlideUtil.loadAvatarRounded(avatarUrl, iv_avator);
            // The parent card is also written to the address book cache.
            AddressBookCacheUtil.cacheParentInfo(this, parentInfo);
        }
    }


    private void setTeacherInfo(TeacherInfo teacherInfo) {

        String userName = teacherInfo.getUserName();
        remark = teacherInfo.getRemarkName();
        remarkName.setText(remark);
        if (!TextUtils.isEmpty(remark)) {
            tv_name.setText(remark);
        } else {
            tv_name.setText(userName);
        }
        if ("0".equals(teacherInfo.getUserSex()))
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_man, 0);
        else
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_girl, 0);


        // The detail line joins the real name and the English name with one space; for example "X"
        // and "Y" give "X Y".
        String detail = StringUtils.toString(userName) + " " + StringUtils.toString(teacherInfo.getEnglishName());
        SpannableString spannableString = new SpannableString(detail);
        tv_name_detail.setText(spannableString);
        String phoneNumber = StringUtils.toString(teacherInfo.getUserPhone());
        tv_phone.setText(phoneNumber);

        // The school is set only when present; otherwise the text view keeps whatever it already
        // shows.
        if (teacherInfo.getSchool() != null) {
            tv_school.setText(StringUtils.toString(teacherInfo.getSchool().getSchoolName()));
        }
        avatarUrl = StringUtils.toString(teacherInfo.getHeadAddress());
        GlideUtil.loadAvatarRounded(avatarUrl, iv_avator);

        AddressBookCacheUtil.cacheTeacherInfo(this, teacherInfo);

    }

    /**
     * 处理会话设置状态数据
     */
    private void responseDataChatSet(Message msg) {
        if (checkResponse(msg)) {
            InfoResult info = (InfoResult) msg.obj;

            if (info.getData() != null) {
                refreshViewWithData((List<ConversationStatusInfo>) info.getData());
            }
        }
    }

    /**
     * 刷新页面
     */
    private void refreshViewWithData(List<ConversationStatusInfo> list) {
        // An empty or missing list leaves the toggles and the stored status unchanged.
        if (list == null || list.size() <= 0)
            return;

        String conversationID = "";
        // The id is cut before the first "rc"; for example "12rc34" becomes "12", and an id
        // without "rc" is used whole.
        if (!TextUtils.isEmpty(toChatUserId) && toChatUserId.contains("rc"))
            conversationID = toChatUserId.substring(0, toChatUserId.indexOf("rc"));
        else
            conversationID = toChatUserId;

        //在请求到的数据中找到当前会话的设置信息
        ConversationStatusInfo currentChatSetInfo = null;
        for (ConversationStatusInfo item : list) {
            // Matching compares the stripped conversation id with each conversation id, ignoring case.
            if (conversationID.toLowerCase().equals(item.getConversationID().toLowerCase())) {
                currentChatSetInfo = item;
                break;
            }
        }

        // When no entry matches, nothing is changed or stored.
        if (currentChatSetInfo != null) {
            if (isFirst) {
                //0:不置顶，1:置顶
                chk_chat_top.setSelected("1".equals(currentChatSetInfo.getTopStatus()));
                //1:免打扰
                chk_switch_disallow.setSelected("1".equals(currentChatSetInfo.getDisturbStatus()));
                isFirst = false;
            }
            // A missing or empty disturb status is stored as "0".
            String status = TextUtils.isEmpty(currentChatSetInfo.getDisturbStatus()) ? "0" : currentChatSetInfo.getDisturbStatus();
            Storage.saveString(toChatUserId, status);
        }
    }

    private void updateConversationToTop(boolean isTop) {
        // 设置某个会话为置顶或者取消置顶功能
        RongIMClient.getInstance().setConversationToTop(mConversationType, toChatUserId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean arg0) {
                hideProgress();
                showToast("设置成功!");
                msgLogic.getUserCardInfo(String.valueOf(userRole), targetUserId, true);
                EventBus.getDefault().post(new NotifyEven(false));
                EventBus.getDefault().post(new MessageEven(999));
            }

            @Override
            public void onError(RongIMClient.ErrorCode arg0) {
                hideProgress();
                showToast("设置失败!");
            }
        });
    }

    private void upDateConversationNotificationStatus(boolean isDisallow) {
        Conversation.ConversationNotificationStatus conversationStatus;
        // A selected toggle mutes the conversation; otherwise it receives messages normally.
        if (isDisallow) {
            conversationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            conversationStatus = Conversation.ConversationNotificationStatus.NOTIFY;//NOTIFY：正常接收消息
        }
        // An SDK failure shows a failure toast. Progress is hidden by the top-status callback.
        RongIM.getInstance().setConversationNotificationStatus(mConversationType, toChatUserId, conversationStatus,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        showToast("设置失败!");
                    }
                });
    }


}
