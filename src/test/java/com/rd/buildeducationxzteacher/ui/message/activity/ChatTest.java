package com.rd.buildeducationxzteacher.ui.message.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void aLocationPickedOnTheMapIsSentAndItsBubbleOpensTheMap() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityHelper.startRongChatPrivateActivity("p2rc0", "陈静", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        ViewGroup input = chat.findViewById(R.id.chatInputView);
        ((ViewGroup) input.getChildAt(0)).getChildAt(4).performClick();
        ((ViewGroup) input.getChildAt(2)).getChildAt(3).performClick();
        Intent map = started(chat);
        assertEquals(AmapActivity.class.getName(), map.getComponent().getClassName());
        shadowOf(chat).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 30.5).putExtra("longitude", 114.3)
                .putExtra("address", "幸福路1号").putExtra("uri", "file:///map.png"));
        waitFor(() -> shows(layOut(chat), "幸福路1号"));
        find(chat.findViewById(R.id.rv_message_list), RecyclerView.class).getChildAt(0).findViewById(R.id.ll_chat_map_right).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AmapActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("幸福路1号", shown.getStringExtra("address"));
    }
}
