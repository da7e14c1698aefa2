package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;

/** J21: chatting one-to-one against the IM stand-in's local store. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        settle();
    }

    static void type(RongChatNewActivity chat, String text) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatInputView)).getChildAt(0);
        ((EditText) bar.getChildAt(1)).setText(text);
        bar.getChildAt(5).performClick();
    }

    @Test
    public void aSentTextShowsInTheChatAndAsTheConversationsLatestMessage() {
        MainManageActivity main = logIn();
        ActivityHelper.startRongChatPrivateActivity("p1rc0", "刘强", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        type(chat, "你好");
        View screen = chat.getWindow().getDecorView();
        waitFor(() -> {
            layOut(screen);
            return shows(screen, "你好");
        });
        main.findViewById(R.id.main_tab_message).performClick();
        View tab = main.getWindow().getDecorView();
        waitFor(() -> {
            layOut(tab);
            return shows(tab, "你好");
        });
    }
}
