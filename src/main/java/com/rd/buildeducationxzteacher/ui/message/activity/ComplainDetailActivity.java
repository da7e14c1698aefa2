/*
 * Lets the user submit a complaint. It reads the reason index from the "type" extra and shows the
 * matching reason label. When the title bar's right button is pressed, it sends the index and the
 * typed description through MsgLogic. The reply shows either the server's message in an alert that
 * closes the screen, or a failure toast.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

@Route(path = "/ui/message/complaindetail")
public class ComplainDetailActivity extends AppBasicActivity {

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.et_desc)
    TextView et_desc;

    /**
     * Labels indexed by type. Index 0 matches the first reason button in ComplainActivity.
     */
    private int[] types = new int[]{R.string.tv_complain_reason1, R.string.tv_complain_reason2, R.string.tv_complain_reason3, R.string.tv_complain_reason4};
    private int type;
    private MsgLogic msgLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_detail;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleBar(true, R.string.title_complain, true);
        rightBtn.setText(R.string.ok);
        // msgLogic is assigned later, in initData. The listener reads it only when the button is
        // pressed.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.loading_text));
                // The index is sent as text, so the second reason sends "1".
                msgLogic.doComplain(String.valueOf(type), et_desc.getText().toString());
            }
        });

        // -1 marks a missing extra. initData then leaves the reason label unset.
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initData() {
        if (type != -1) {
            tv_type.setText(types[type]);
        }

        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.doComplain) {
            hideProgress();
            // On success, the alert's button finishes the activity.
            if (checkResponse(msg)) {
                MaterialDialogUtil.showAlert(this, ((InfoResult) msg.obj).getDesc(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                showToast("提交失败");
            }
        }
    }
}
