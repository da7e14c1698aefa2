/*
 * Searches the locally stored Hyphenate chat history of one conversation and lists the messages
 * whose text digest contains the typed search text. The target id, chat type, name, avatar and
 * member list come from intent extras. initData calls requestData, which shows progress and starts
 * a search; every later keystroke in the title search box starts a new one. loadHistoryMessage
 * gets or creates the conversation and cancels the previous search subscription. It then runs
 * doSearchData on an io thread and passes the result to the main thread, where the adapter
 * receives the member, name and avatar data before refreshView shows the matches.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.message.adapter.ChatHistoryAdapter;
import com.rd.buildeducationxzteacher.util.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Route(path = "/ui/message/chathistory")
public class ChatHistoryActivity extends BaseRecyclerActivity {

    private List<EMMessage> mDatas = new ArrayList<>();
    /**
     * 目标用户Im编号
     */
    private String toChatUserId;
    /**
     * 聊天类型：个人与个人聊天 、个人与群聊天
     * 1-个人聊天
     */
    private int chatType;

    /**
     * 聊天，目标名称
     */
    private String toChatName;

    /**
     * 目标用户或群组 头像
     */
    private String toChatAvatar;


    private ChatHistoryAdapter chatHistoryAdapter;
    private ClearEditText editText;
    private List<UserInfo> members;
    /**
     * Kept so that each new search can cancel the one still running, which keeps an older result
     * from overwriting a newer one on screen.
     */
    private Subscription searchSubscription;

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        chatHistoryAdapter = new ChatHistoryAdapter(this);
        return chatHistoryAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        toChatName = getIntent().getStringExtra("toChatName");
        toChatAvatar = getIntent().getStringExtra("toChatAvatar");
        // chatType falls back to 1, single chat, when the extra is missing; it picks the Hyphenate
        // conversation type in loadHistoryMessage.
        chatType = getIntent().getIntExtra("chatType", 1);
        toChatUserId = getIntent().getStringExtra("userId");
        members = (List<UserInfo>) getIntent().getSerializableExtra("members");
        // The default toolbar content is cleared so that the inflated search title becomes its
        // only content.
        toolbar.removeAllViews();

        // Paging is off because each search delivers its whole result list at once.
        recyclerView.setLoadingMoreEnabled(false);
        // With the toolbar passed as root, the layout is attached to it and the toolbar itself is
        // returned, so the lookups below search inside it.
        View root = getLayoutInflater().inflate(R.layout.layout_search_title, toolbar);
        root.findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (ClearEditText) root.findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each character typed or deleted restarts the search, so the list always follows
                // the current text.
                loadHistoryMessage();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        requestData(1, true);
    }

    protected EMConversation conversation;

    @Override
    protected void requestData(int page, boolean hideShowReload) {
        super.requestData(page, hideShowReload);

        // Without a target id there is no conversation to search, and no progress indicator is
        // shown.
        if (TextUtils.isEmpty(toChatUserId))
            return;

        showProgress(getString(R.string.loading_text));
        loadHistoryMessage();
    }

    private void loadHistoryMessage() {
        mDatas.clear();
        try {
            // The final true creates the conversation when it does not exist yet, so null is not
            // expected here in normal use.
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, EaseCommonUtils.getConversationType(chatType), true);
            if (conversation == null)
                return;

            if (searchSubscription != null)
                searchSubscription.unsubscribe();
            searchSubscription = Observable.create(new Observable.OnSubscribe<List<EMMessage>>() {
                @Override
                public void call(Subscriber<? super List<EMMessage>> subscriber) {
                    // A search that was cancelled before it started does no work.
                    if (subscriber.isUnsubscribed())
                        return;

                    List<EMMessage> result = doSearchData();

                    // A missing result goes to the error path, which only hides the progress
                    // indicator; refreshView is not called.
                    if (result != null) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new IllegalStateException("no data"));
                    }

                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<EMMessage>>() {
                        @Override
                        public void call(List<EMMessage> departures) {
                            // The adapter gets the members, target name and avatar before the list
                            // refresh, so the rows are drawn with them.
                            chatHistoryAdapter.setUserInfos(members);
                            chatHistoryAdapter.setTargetUserName(toChatName);
                            chatHistoryAdapter.setToChatAvatar(toChatAvatar);
                            refreshView(departures);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideProgress();
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            hideProgress();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the matching messages from those already loaded in memory; empty search text gives
     * an empty list.
     */
    private List<EMMessage> doSearchData() {
        if (conversation == null) {
            return null;
        }
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        List<EMMessage> searchResult = new ArrayList<EMMessage>();
        // Example: the text "Hi" matches a digest "say hi" because both sides are lowercased. The
        // emptiness check uses the untrimmed text, so two spaces pass it, trim to "", and then
        // every digest matches.
        if (msgCount > 0 && !TextUtils.isEmpty(editText.getText().toString())) {
            for (EMMessage msg : msgs) {
                // Messages from this fixed sender name are left out of every result.
                if (msg.getFrom().equals("系统管理员"))
                    continue;
                if (EaseCommonUtils.getMessageDigest(msg, this).toLowerCase().contains(editText.getText().toString().trim().toLowerCase())) {
                    searchResult.add(msg);
                }
            }
        }

        // When fewer than 10 messages are in memory and the conversation holds more, older ones
        // are read from the database. Example: 4 loaded of 50 loads 6 more, before the oldest
        // loaded id. They are not part of this result, only of later searches.
        if (msgCount < conversation.getAllMsgCount() && msgCount < 10) {
            String msgId = null;
            // msgId stays null when nothing is loaded yet; it is then passed to loadMoreMsgFromDB
            // as is.
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 10 - msgCount);
        }

        return searchResult;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }

}
