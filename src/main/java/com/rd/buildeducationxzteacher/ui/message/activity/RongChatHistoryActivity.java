/*
 * Searches one Rong IM conversation for text messages while the user types. Each text change
 * starts a search of up to ten messages sent before the current time; empty text clears the list.
 * A reply is shown only if it still matches the text in the box. Tapping a result closes the chat
 * settings screen for this chat type, posts a SearchMessageEven with the message's sent time, and
 * finishes.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.chat.EMConversation;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.SearchMessageEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.message.adapter.RongChatHistoryAdapter;
import com.rd.buildeducationxzteacher.util.ClearEditText;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 融云搜索聊天记录页面
 */
@Route(path = "/ui/message/rongchathistory")
public class RongChatHistoryActivity extends BaseRecyclerActivity<Message> {

    /**
     * The single list handed to refreshView; each search result or clear replaces its contents.
     */
    private List<Message> mDatas = new ArrayList<>();
    private RongChatHistoryAdapter chatHistoryAdapter;

    protected EMConversation conversation;
    private String toChatName, toChatAvatar, toChatUserId;
    private int chatType;
    private List<UserInfo> members;
    private ClearEditText editText;
    private Conversation.ConversationType mConversationType;

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        chatHistoryAdapter = new RongChatHistoryAdapter(this);
        return chatHistoryAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }

    @Override
    protected void initView() {
        super.initView();
        toChatName = getIntent().getStringExtra("toChatName");
        toChatAvatar = getIntent().getStringExtra("toChatAvatar");
        members = (List<UserInfo>) getIntent().getSerializableExtra("members");
        // chatType defaults to 1, which means a private conversation; any other value is treated
        // as a group.
        chatType = getIntent().getIntExtra("chatType", 1);
        toChatUserId = getIntent().getStringExtra("userId");
        chatHistoryAdapter.setUserInfos(members);
        chatHistoryAdapter.setTargetUserName(toChatName);
        chatHistoryAdapter.setToChatAvatar(toChatAvatar);

        if (chatType == 1){
            mConversationType = Conversation.ConversationType.PRIVATE;
        }else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        // The default toolbar content is replaced by the search title layout, whose back button
        // closes the screen.
        toolbar.removeAllViews();
        // Results come only from searches, so load-more paging is turned off.
        recyclerView.setLoadingMoreEnabled(false);

        View view = getLayoutInflater().inflate(R.layout.layout_search_title, toolbar);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (ClearEditText) view.findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change starts a new search; clearing the box empties the list without a
                // request.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    searchRongChatMessage(editText.getText().toString());
                } else {
                    mDatas.clear();
                    refreshView(mDatas);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(int catalog, boolean isMoreLoad) {
        super.requestData(catalog, isMoreLoad);
        // Nothing is loaded by paging; the list is filled only by searchRongChatMessage.
        if (TextUtils.isEmpty(toChatUserId)) {
            return;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The settings screen matching the chat type is closed, so that after this screen finishes
        // the chat is the next screen shown.
        if (chatType == 1) {
            MyDroid.getsInstance().uiStateHelper.finishActivity(ChatSetActivity.class);
        }else {
            MyDroid.getsInstance().uiStateHelper.finishActivity(ChatGroupSetActivity.class);
        }

        Message item = getItem(position);
        // Only the sent time of the tapped message is passed on.
        EventBus.getDefault().post(new SearchMessageEven(999,item.getSentTime()));
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    public void searchRongChatMessage(final String keyword) {
        // The search runs backward from this moment and asks for at most 10 matches.
        long timeStamp = System.currentTimeMillis();//默认是系统当前时间往前搜索
        RongIMClient.getInstance().searchMessages(mConversationType, toChatUserId, keyword, 10, timeStamp, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Replies can arrive out of order: if the user types "ab" and then "abc", a late
                // reply for "ab" no longer matches the box and is dropped.
                if (!keyword.equals(editText.getText().toString())) {
                    return;
                }
                List<Message> list = new ArrayList<>();
                // 只处理文本消息
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    // Only TextMessage content is kept; any other message type is left out of the
                    // list.
                    if (message.getContent() instanceof TextMessage){
                        list.add(message);
                    }
                }
                // The adapter is given the keyword that produced these results.
                chatHistoryAdapter.setKeyWord(keyword);
                mDatas.clear();
                mDatas.addAll(list);
                refreshView(mDatas);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An error clears the list only while its keyword is still the text in the box, so
                // an old failure cannot wipe newer results.
                if (keyword.equals(editText.getText().toString())) {
                    mDatas.clear();
                    refreshView(mDatas);
                }
            }
        });
    }
}
