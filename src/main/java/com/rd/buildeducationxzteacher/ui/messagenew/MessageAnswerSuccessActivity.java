/*
 * Shows a survey-submitted screen whose button opens MessageDetailActivity with the passed
 * notifyType and notifyUrl and closes itself, but only when notifyType is 3.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

/**
 * 调查问卷提交成功
 */

public class MessageAnswerSuccessActivity extends AppBasicActivity {

    private Button checkButton;

    private int notifyType;
    private String notifyUrl;

    @Override
    protected void initView() {
        setTitleBar(true, "问卷调查", false);
        checkButton = (Button) findViewById(R.id.button_check_detail);
        setListener();
    }

    @Override
    protected void initData() {
        // Defaults to 1 when the extra is absent, and in that case the button does nothing.
        notifyType = getIntent().getIntExtra("notifyType", 1);
        notifyUrl = getIntent().getStringExtra("notifyUrl");
    }

    private void setListener() {
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (3 == notifyType) {//3-调查问卷消息
                    startActivity(new Intent(MessageAnswerSuccessActivity.this, MessageDetailActivity.class)
                            .putExtra("notifyType", notifyType)
                            .putExtra("notifyUrl", notifyUrl)
                    );
                    // Finishing removes this screen from the back stack, so going back from the
                    // detail screen skips it.
                    finish();//关闭该界面
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_answer_success;
    }
}
