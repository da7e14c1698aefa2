/*
 * Lets the user file an after-sales request for one goods item of an order. The order and goods
 * IDs come from the launching intent. Tapping the reason row opens MyOrderAfterSalesReasonActivity
 * for a result, and onActivityResult stores the picked reason's key in reasonId and shows its
 * text. Submitting checks the reason, contact name and phone, then sends
 * CenterLogic.applyAfterSale with the current user's ID and role. The reply reaches onResponse,
 * and the screen closes only when checkResponse accepts it.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请售后
 */
public class MyOrderAfterSalesActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Its applyAfterSale request is answered in onResponse under R.id.applyAfterSale.
     */
    private CenterLogic centerLogic;                    //申请售后 控制层
    private RelativeLayout reasonRl;                 //售后原因     RelativeLayout布局
    private TextView reasonTv;                          //退款原因       文本
    private EditText nameTv;                     //联系人         文本
    private EditText contactTv;              //联系方式       文本
    private Button salesBtn;                            //提交         按钮

    private String orderId;                             //订单ID
    /**
     * Set only by selectReason from the picked entry's type key; it stays null until a reason is
     * chosen, and commitSales refuses to submit while it is empty.
     */
    private String reasonId;                            // 售后 原因ID
    private String goodsID;                             //商品ID

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_after_sales);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register( this );//注册消息分发
        centerLogic = (CenterLogic) registLogic( new CenterLogic( this,this ) );
        // Either extra may be absent; null IDs are only caught at submit time, where commitSales
        // returns without any toast.
        orderId = getIntent().getStringExtra( "orderId" );
        goodsID = getIntent().getStringExtra( "goodsId" );
        initView();
        initData();
    }

    /**
     * 获取数据  初始化
     */
    private void initData() {

    }

    /**
     *
     * 初始化布局
     */
    private void initView() {
        setTitleBar( true,R.string.fragment_order_list_btn_after_sales,false);

        reasonRl        = (RelativeLayout) findViewById( R.id.activity_order_after_sales_reason_rl );
        reasonTv        = (TextView) findViewById( R.id.activity_order_after_sales_reason_tv );
        nameTv          = (EditText) findViewById( R.id.activity_order_after_sales_person_et );
        contactTv       = (EditText) findViewById( R.id.activity_order_after_sales_reason_code_et );
        salesBtn        = (Button) findViewById( R.id.activity_order_after_sales_btn );

        MyUtil.setEditTextInhibitInputSpeChat( nameTv,10);

        reasonRl.setOnClickListener( this );
        salesBtn.setOnClickListener( this );
    }


    @Override
    public void onClick(View v) {
        // Returns early when MyUtil.isFastClick reports a rapid repeat tap, so one quick double
        // tap does not send two requests or open the picker twice.
        if (v == null || MyUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.activity_order_after_sales_reason_rl:     //选择售后原因
                // onActivityResult matches this request code to route the picker's reply to
                // selectReason.
                startActivityForResult( new Intent( this,MyOrderAfterSalesReasonActivity.class ),
                        Constants.ADDPARENTREQUESCODE);
                break;
            case R.id.activity_order_after_sales_btn:       //提交
                commitSales();
                break;
            default:
                break;
        }
    }

    /**
     * 提交  售后
     */
    private void commitSales() {
        try {
            String name = nameTv.getText().toString().trim();
            String phone = contactTv.getText().toString().trim();

            // The checks run in this order, so the user sees one hint at a time: with no reason
            // and an empty name, only the reason hint appears.
            if (TextUtils.isEmpty( reasonId )){
                showToast( getString( R.string.activity_order_after_sales_reason_hint ));
                return;
            }
            if (TextUtils.isEmpty( name )){
                showToast( getString( R.string.activity_order_after_sales_person_hint ));
                return;
            }
           if (TextUtils.isEmpty( phone )){
                showToast( getString( R.string.activity_order_after_sales_phone_hint ));
                return;
            }
            if (!MyUtil.isMobileNO( phone )){               //手机号验证
                showToastDefault( getString( R.string.phone_error) );
                return;
            }
           // Missing IDs or a missing user end the submit silently, before any progress dialog is
           // shown.
           if (TextUtils.isEmpty( orderId ) || TextUtils.isEmpty( goodsID )){
               return;
           }
            if (MyDroid.getsInstance().getUserInfo() == null){
                return ;
            }
            // Shown just before the request and hidden in onResponse when the applyAfterSale reply
            // arrives.
            showProgress( getString( R.string.loading_text ));
            centerLogic
                    .applyAfterSale(MyDroid.getsInstance().getUserInfo().getUserID(),
                            MyDroid.getsInstance().getUserInfo().getuRole(),
                            orderId,
                            goodsID,
                            reasonId,
                            name,
                            phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择 售后原因
     * @param info
     */
    private void selectReason(DataDictInfo info) {
        if (info == null){
            return;
        }
        // The key is what gets submitted; the value is only displayed.
        reasonId = info.getTypeKey();
        reasonTv.setText( info.getTypeValue() );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only the request code and a non-null intent gate this; the picker returns RESULT_OK with
        // the chosen entry under "info".
        if (requestCode == Constants.ADDPARENTREQUESCODE) {   //列表选择
            if (data != null) {
                try {
                    // A wrong extra type throws ClassCastException, which is caught and logged; a
                    // null extra is ignored by selectReason.
                    selectReason( (DataDictInfo) data.getSerializableExtra( "info" ) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse( msg );
        if (msg.what == R.id.applyAfterSale){       //申请售后
            hideProgress();
            getResult(msg);
        }
    }

    /**
     * 获取返回数据
     * @param message
     */
    private void getResult(Message message) {
        // On failure the screen stays open with the entered values, so the user can submit again.
        if (checkResponse( message )){
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister( this );
    }


}
