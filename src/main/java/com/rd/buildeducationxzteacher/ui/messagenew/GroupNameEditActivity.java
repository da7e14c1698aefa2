/*
 * Renames a chat group. The intent supplies the group id and its current name, which prefills the
 * text field. The right title button checks that the trimmed text is non-empty and at most 10
 * characters, then calls MsgLogic.changeGroupName. A successful chatGroupName reply does four
 * things, in order: posts a GroupChangeEvent, sends a "Rename" group notification through RongIM,
 * caches the renamed group locally, and shows the response toast. The screen then finishes. Failed
 * replies leave the screen open with the typed text.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GroupChangeEvent;
import com.rd.buildeducationxzteacher.api.even.GroupMessageEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * The ARouter path lets other screens open this activity by route string.
 */
@Route(path = "/ui/message/groupnameset")
public class GroupNameEditActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.et_group_name)
    EditText etGroupName;

    private MsgLogic msgLogic;
    /**
     * groupName starts as the old name. It is overwritten with the trimmed input on confirm, and
     * the rename notification reads this field.
     */
    private String groupId, groupName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_name_edit;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "编辑群名称", true);
        setRightEditText(getString(R.string.btn_sure));
        setRightListener(this);
    }

    @Override
    protected void initData() {
        groupName = getIntent().getStringExtra("GroupName");
        groupId = getIntent().getStringExtra("GroupId");
        etGroupName.setText(getIntent().getStringExtra("GroupName"));
        // The logic is registered with the base activity; replies to its requests are handled in
        // onResponse.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_edit_btn) {
            // Checks run in order: blank after trimming, then over 10. For example, "  Class 3  "
            // trims to 7 characters and passes, while an 11-character name only shows a toast.
            // length() counts UTF-16 units, so ten Chinese characters pass.
            if (TextUtils.isEmpty(etGroupName.getText().toString().trim())) {
                showToast(getResources().getString(R.string.hint_group_name));
            } else {
                if (etGroupName.getText().toString().trim().length() > 10) {
                    showToast("群名称(10字以内)");
                } else {
                    showProgress(getString(R.string.loading_text));
                    groupName = etGroupName.getText().toString().trim();
                    changeGroupName();
                }
            }
        }
    }

    private void changeGroupName() {
        showProgress(getString(R.string.loading_text));
        // Sends the text read again from the field, which matches the groupName just stored.
        msgLogic.changeGroupName(groupId, etGroupName.getText().toString().trim());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Both the message id and a passing checkResponse are required before any local state
        // changes.
        if (msg.what == R.id.chatGroupName && checkResponse(msg)) {
            EventBus.getDefault().post(new GroupChangeEvent(etGroupName.getText().toString().trim()));
            sendChangeGroupNameMessage();
            ChatGroupInfo chatGroupInfo = new ChatGroupInfo();
            chatGroupInfo.setChatGroupID(groupId);
            chatGroupInfo.setChatGroupName(etGroupName.getText().toString().trim());
            // The cached ChatGroupInfo carries only the id and the new name.
            AddressBookCacheUtil.saveGroupLocalCreated(this, chatGroupInfo);
            responsePostActionToast(msg);
            finish();
        }
    }
    public void sendChangeGroupNameMessage() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // The sender id comes from the current user's id and role through getRongToChatUserId; the
        // notification carries the operation "Rename" and the new groupName.
        MyGroupNotificationMessage groupNotificationMessage = MyGroupNotificationMessage.obtain(MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole()), "Rename", "", groupName);
        groupNotificationMessage.setExtra(Ex());

        // Addressed to the GROUP conversation whose target id is groupId.
        io.rong.imlib.model.Message sendmessage = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, groupNotificationMessage);
        // Posted on EventBus before sending, so local subscribers receive the message whatever the
        // send outcome.
        EventBus.getDefault().post(new GroupMessageEven(sendmessage));

        // All three callbacks are empty, so the send result is not acted on and the activity
        // finishes regardless.
        RongIM.getInstance().sendMessage(sendmessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Builds the notification's extra JSON from a RongExtraInfo holding the trimmed group name and
     * an em_apns_ext object whose conversation id is groupId.
     */
    private String Ex() {
        Gson gson = new Gson();
        RongExtraInfo rongExtraInfo = new RongExtraInfo();
        RongEmApnsExInfo rongEmApnsExInfo = new RongEmApnsExInfo();
        rongEmApnsExInfo.setConversationId(groupId);
        rongExtraInfo.setGroupName(etGroupName.getText().toString().trim());
        rongExtraInfo.setEm_apns_ext(rongEmApnsExInfo);
        return gson.toJson(rongExtraInfo);
    }
}
