/*
 * Takes a code typed into a text field and, on confirm, posts it on the default EventBus as a
 * ZxingEvent together with the "type" extra from the launching intent, then closes. The back
 * button closes without posting.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ZxingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫 (考勤卡号): the card's code is given in the input line (the build has no camera code
 * decoder); 确定 posts ZxingEvent(the "type" extra, the code) and closes.
 */
public class ScanNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_new);
        // Null when the launcher gave no "type" extra; it is passed on unchanged.
        final String type = getIntent().getStringExtra("type");
        final EditText codeEt = (EditText) findViewById(R.id.scan_code_et);
        findViewById(R.id.scan_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, and an empty result leaves the screen open and
                // posts nothing.
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                EventBus.getDefault().post(new ZxingEvent(type, code));
                finish();
            }
        });
    }
}
