/*
 * First step of binding a bank card. The user types a card number, which is compared with the
 * cards passed in the launching intent. If it is new, it goes to BankLogic.bankInfo to look up its
 * bank. The reply comes back through onResponse; on success the bank number and name, the typed
 * card number and the order ID and type from this screen's intent are handed to
 * InputBankCardDetailsActivity. The next button is enabled only while the card field holds text.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.model.BankCardInfo;

import java.util.List;

/**
 * @describe 添加银行卡
 */
public class AddBankCardActivity extends BasicActivity implements View.OnClickListener{

    @ViewInject(R.id.next_btn)
    private TextView nextTv;

    @ViewInject(R.id.safety_control_tv)
    private TextView safetyControlTv;

    @ViewInject(R.id.bank_card_number_et)
    private EditText bankCardEt;

    private BankLogic bankLogic;

    private String orderID;

    private String orderType;

    /**
     * Already-bound cards from the "info" extra; null when the extra is absent, which whetherToAdd
     * treats the same as an empty list.
     */
    private List<BankCardInfo> info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_layout);
        // Registering the logic is what routes its replies back into onResponse on this activity.
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.add_bank_card), false);
        safetyControlTv.setOnClickListener(this);
        safetyControlTv.setVisibility(View.GONE);

        nextTv.setOnClickListener(this);
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");
        // The extra must hold a serialized List of BankCardInfo for this unchecked cast to
        // succeed.
        info = (List<BankCardInfo>) getIntent().getSerializableExtra("info");
        setListener();
    }

    private void setListener() {
        bankCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables the blue button and an empty field greys it out, so deleting
                // the last digit disables it again.
                if (TextUtils.isEmpty(s.toString())) {
                    nextTv.setBackgroundResource(R.drawable.btn_gray_bg);
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.main_black_color));
                } else {
                    nextTv.setBackgroundColor(getResources().getColor(R.color.main_text_blue_color));
                    nextTv.setEnabled(true);
                    nextTv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.safety_control_tv: //安全保障
                showToast("安全保障");
                break;

            case R.id.next_btn:
                String mBankCard = bankCardEt.getText().toString();
                // Guards the request against an empty number even if the button was left enabled
                // by the layout's initial state.
                if (TextUtils.isEmpty(mBankCard)) {
                    showToast("请输入银行卡号");
                    return;
                }

                // Duplicate detection is exact string equality, so "6222 0001" with a space does
                // not match a stored "62220001".
                if (whetherToAdd()) {
                    showToast("该卡已绑定");
                } else {
                    // The progress dialog stays up until the bankInfo reply reaches onResponse,
                    // which hides it before any branching.
                    showProgress(getString(R.string.loading_text));
                    bankLogic.bankInfo(mBankCard);
                }
                break;
        }
    }

    @Override
    public void onResponse(Message mMsg) {
        super.onResponse(mMsg);
        switch (mMsg.what) {
            case R.id.bankInfo:
                hideProgress();
                getBankInfo(mMsg);
                break;
        }
    }

    private void getBankInfo(Message mMsg){
        // On failure the server's description from the InfoResult is shown instead of moving on.
        if (checkResponse(mMsg)) {
            InfoResult result = (InfoResult) mMsg.obj;
            BankCardInfo info = (BankCardInfo) result.getData();

            Intent intent = new Intent(this, InputBankCardDetailsActivity.class);
            intent.putExtra("bankNO", info.getBankNO());
            intent.putExtra("bankName", info.getBankName());
            intent.putExtra("orderID", orderID);
            // The card number is read again at reply time, so whatever the field holds then is
            // what is forwarded.
            intent.putExtra("bankCardNO", bankCardEt.getText().toString());
            intent.putExtra("orderType", orderType);
            startActivity(intent);
        } else {
            showToast(((InfoResult) mMsg.obj).getDesc());
        }

    }

    /**
     * Returns true on the first card whose getBankCardNO equals the typed text, and false for a
     * null or empty list or when nothing matches.
     */
    private boolean whetherToAdd(){
        boolean flag = false;
        String bankCard = bankCardEt.getText().toString();
        if (info != null && info.size() >0 ) {
            for (BankCardInfo bankCardInfo : info) {
                if (bankCard.equals(bankCardInfo.getBankCardNO())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
