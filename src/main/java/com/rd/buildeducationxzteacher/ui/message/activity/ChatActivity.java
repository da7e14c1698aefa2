package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rd.buildeducationxzteacher.ui.message.fragment.ChatFragment;

/**
 * 聊天页 of route /ui/message/chat: hosts ChatFragment and hands it the route's extras
 * (userId, chatType 1 single / 2 group, data_entity ...) as its arguments.
 */
@Route(path = "/ui/message/chat")
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, chatFragment).commit();
        }
    }
}
