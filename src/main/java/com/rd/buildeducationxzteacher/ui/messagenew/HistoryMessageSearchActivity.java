/*
 * Searches stored chat messages of one private or group conversation by keyword and lets the user
 * jump to a result. The intent gives the target id, a chatType flag and a member list, which is
 * handed to the result adapter. Pressing the keyboard's search action runs
 * RongIMClient.searchMessages; only text messages are shown, with the keyword passed to the
 * adapter. Tapping a result first asks uiStateHelper to finish GroupInformationActivity. It then
 * posts a SearchMessageEven carrying the message's sent time and closes this screen.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.InputUtils;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.SearchMessageEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.HistoryMessageSearchAdapter;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryMessageSearchActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * Bound to the layout's rv_search view through the ViewInject annotation.
     */
    @ViewInject(R.id.rv_search)
    private RecyclerView rvSearch;
    private HistoryMessageSearchAdapter historyMessageSearchAdapter;
    private String toChatUserId;
    private Conversation.ConversationType mConversationType;
    private List<UserInfo> allMemberList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_message_search;
    }

    @Override
    protected void initView() {
        setTitleBar(false, true, true);
        setRightText(getString(R.string.cancel));
        setRightListener(this);
        // setListener works on searchEt, a search field inherited from the base activity rather
        // than declared here.
        setListener();
    }

    @Override
    protected void initData() {
        toChatUserId = getIntent().getStringExtra("userId");
        // chatType defaults to 1; a value of 1 selects PRIVATE, and any other value, such as 2,
        // selects GROUP.
        if (getIntent().getIntExtra("chatType", 1) == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        // The serializable extra is cast unchecked and passed to the adapter as it is.
        allMemberList = (List<UserInfo>) getIntent().getSerializableExtra("MemberList");
        // Runs after allMemberList is read, because the adapter receives that list when it is
        // created.
        setHistoryMessageSearchAdapter();
    }


    private void setListener() {
        searchEt.setHint(getString(R.string.search));
        // Focusing the field and opening the soft keyboard lets the user type right away.
        searchEt.requestFocus();
        InputUtils.showSoftInput(this, searchEt);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query. An empty trimmed keyword shows a
                // toast instead. Every path returns false, leaving the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard();
                    String keyword = searchEt.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键字");
                        return false;
                    }
                    searchRongChatMessage(keyword);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // The right title button, labelled cancel, leaves the screen.
                onBackPressed();
                break;
        }
    }

    private void setHistoryMessageSearchAdapter() {
        if (historyMessageSearchAdapter == null) {
            // Starts with an empty list; each search replaces the data source.
            historyMessageSearchAdapter = new HistoryMessageSearchAdapter(this, new ArrayList<>(), R.layout.adapter_history_message_search);
            historyMessageSearchAdapter.setAllMemberList(allMemberList);
            rvSearch.addItemDecoration(ItemDecorationUtil.createVertical(this, ContextCompat.getColor(this, R.color.line_color), 1));
            rvSearch.setLayoutManager(new LinearLayoutManager(this));
            rvSearch.setAdapter(historyMessageSearchAdapter);
            historyMessageSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Finishing GroupInformationActivity happens before the event is posted and
                    // this screen closes.
                    MyDroid.getsInstance().uiStateHelper.finishActivity(GroupInformationActivity.class);
                    io.rong.imlib.model.Message message = historyMessageSearchAdapter.getItem(position);
                    // The event carries the constant 999 and the chosen message's sent time in
                    // milliseconds.
                    EventBus.getDefault().post(new SearchMessageEven(999, message.getSentTime()));
                    finish();
                }
            });
        } else {
            historyMessageSearchAdapter.notifyDataSetChanged();
        }
    }

    public void searchRongChatMessage(final String keyword) {
        // The current time is passed as the starting timestamp, and at most 10 matches are
        // requested.
        final long dateTime = System.currentTimeMillis();
        RongIMClient.getInstance().searchMessages(mConversationType, toChatUserId, keyword, 10, dateTime, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                Log.e("messages", new Gson().toJson(messages));
                // Non-text hits are dropped. For example, 10 matches of which 3 are images give 7
                // rows.
                List<io.rong.imlib.model.Message> textMessages = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    io.rong.imlib.model.Message message = messages.get(i);
                    if (message.getContent() instanceof TextMessage) {
                        textMessages.add(message);
                    }
                }
                // The keyword is set before the data so the rows are drawn with the current search
                // term.
                historyMessageSearchAdapter.setKeyWord(keyword);
                historyMessageSearchAdapter.setDataSource(textMessages);
                historyMessageSearchAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Errors are only logged; the list keeps showing the previous results.
                Log.e("messages", "errorCode=" + errorCode);
            }
        });


    }

}
