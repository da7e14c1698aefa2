/*
 * Second bank-binding screen. It collects the holder's name, ID number and phone for the card
 * looked up in AddBankCardActivity, then calls BankLogic.bindingBankCardInfo. The checks stop at
 * the first failure, in this order: name, ID and phone present, phone format per
 * MyUtil.isMobileNO, then the agreement ticked. On a successful binding reply it opens
 * AuthenticationActivity in BANK_SMS_CODE mode with the card, holder and order fields and the same
 * request time stamp.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.util.MyUtil;

/**
 * @describe 输入银行卡详细信息
 */
public class InputBankCardDetailsActivity extends BasicActivity implements View.OnClickListener {

    @ViewInject(R.id.bank_name_tv)
    private TextView bankVameTv;

    @ViewInject(R.id.name_et)
    private EditText nameEt;

    @ViewInject(R.id.id_card_num_et)
    private EditText idCardNumEt;

    @ViewInject(R.id.phont_et)
    private EditText phoneEt;

    @ViewInject(R.id.next_btn)
    private Button next_btn;

    @ViewInject(R.id.agreement_box)
    private CheckBox agreement_box;

    @ViewInject(R.id.pay_agreenment)
    private TextView pay_agreenment;

    @ViewInject(R.id.agreement_view)
    private LinearLayout agreement_view;

    private BankLogic bankLogic;

    private String bankNo;
    /**
     * Milliseconds captured when the binding request is sent; forwarded so AuthenticationActivity
     * sends the same value with its own requests.
     */
    private String time;
    private String bankCardNO;
    private String bankName;

    private String orderID;

    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_bank_card_detail_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.input_bank_card_detail), false);
        bankLogic = (BankLogic) registLogic(new BankLogic(this,this));

        agreement_view.setOnClickListener(this);
        pay_agreenment.setOnClickListener(this);
        next_btn.setOnClickListener(this);

        // AddBankCardActivity sends the bank number as "bankNO"; it is forwarded below under
        // "bankNo", and orderID under "orderId", the keys AuthenticationActivity reads.
        bankNo = getIntent().getStringExtra("bankNO");
        bankCardNO = getIntent().getStringExtra("bankCardNO");
        bankName = getIntent().getStringExtra("bankName");
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");

        // Shows the bank name returned by the card lookup on the previous screen.
        bankVameTv.setText(bankName);
    }

    @Override
    public void onClick(View v) {
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.next_btn:
                validation();
                break;

            case R.id.pay_agreenment:
                startActivity(new Intent(this, SecurityProtocolActivity.class));
                break;

            case R.id.agreement_view:
                // Tapping anywhere on the agreement row flips the checkbox.
                if (agreement_box.isChecked()) {
                    agreement_box.setChecked(false);
                } else {
                    agreement_box.setChecked(true);
                }
                break;
        }
    }

    private void validation(){
        String nameText = nameEt.getText().toString();
        String idCardNumText = idCardNumEt.getText().toString();
        String phoneText = phoneEt.getText().toString();

        if (TextUtils.isEmpty(nameText)){
            showToastDefault(getString(R.string.please_input_name));
            return;
        }

        if (TextUtils.isEmpty(idCardNumText)){
            showToastDefault(getString(R.string.please_input_id_card_no));
            return;
        }

        if (TextUtils.isEmpty(phoneText)){
            showToastDefault(getString(R.string.please_input_phone));
            return;
        }

        // The format check runs only after the empty check, so an empty field gets the "please
        // input" message rather than the format error.
        if (!MyUtil.isMobileNO(phoneText)) {
            showToastDefault(getString(R.string.phone_error));
            return;
        }

        if (!agreement_box.isChecked()){
            showToast("请选择服务协议");
            return;
        }

        // The stamp is taken just before the request so the value forwarded on success is the one
        // sent.
        time = String.valueOf(System.currentTimeMillis());
        showProgress(getString(R.string.loading_text));
        bankLogic.bindingBankCardInfo(bankNo,idCardNumText,nameText,phoneText,time,bankCardNO, orderType, orderID);
    }

    @Override
    public void onResponse(Message mMsg) {
        super.onResponse(mMsg);
        switch (mMsg.what) {
            case R.id.bindingBankCardInfo:
                hideProgress();
                if (checkResponse(mMsg)) {
                    Intent intent = new Intent(this, AuthenticationActivity.class);
                    intent.putExtra("bankNo", bankNo);
                    // Holder fields are read again at reply time rather than taken from
                    // validation.
                    intent.putExtra("name", nameEt.getText().toString());
                    intent.putExtra("idCardNo", idCardNumEt.getText().toString());
                    intent.putExtra("phone", phoneEt.getText().toString());
                    intent.putExtra("time", time);
                    intent.putExtra("bankCardNO", bankCardNO);
                    intent.putExtra("type", AuthenticationActivity.BANK_SMS_CODE);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("orderId", orderID);
                    startActivity(intent);
                }
                break;
        }
    }
}
