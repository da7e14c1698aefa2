/*
 * Shows one payment record passed in through the intent: title, student, grade, class, fee unit,
 * interval, amounts and due date, plus a list of the record's payment projects.
 * afterSetContentView reads the extras (the record, the child and the appPay flag) and sets up the
 * lists. afterSetData then chooses which panels to show from the record's status, the paid and
 * unpaid project sums and the appPay flag. While an unpaid amount remains, a QR code of the order
 * number is drawn, and the button opens a dialog that sends a payment reminder for the child
 * through HomeLogic; onResponse turns the reply into a toast.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.ArithUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.PaySerialNumberAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary:缴费信息详情
 */
@Route(path = "/ui/payment/paymentdetail")
public class PaymentDetailsActivity extends BasicActivity {

    @ViewInject(R.id.details_pay_title_tv)
    private TextView payTitle;
    @ViewInject(R.id.details_pay_child_name_tv)
    private TextView childNameTv;
    @ViewInject(R.id.details_pay_price_tv)
    private TextView payPrice;
    @ViewInject(R.id.details_pay_unit_tv)
    private TextView unitTv;
    @ViewInject(R.id.details_pay_time_tv)
    private TextView payTime;
    @ViewInject(R.id.processing_pay_price)
    private TextView processingPayPriceTv;
    @ViewInject(R.id.details_pay_immediate_payment_tv)
    private TextView immediatePayment;
    @ViewInject(R.id.identity_card_tv)
    private TextView identityCardTv;
    @ViewInject(R.id.details_pay_child_class_tv)
    TextView childClassTv;
    @ViewInject(R.id.details_pay_child_grade_tv)
    TextView childGradeTv;
    @ViewInject(R.id.details_pay_month_tv)
    private TextView discountsPrice;
    @ViewInject(R.id.details_pay_month_tv_left)
    private TextView discountsName;
    @ViewInject(R.id.details_pay_month_view)
    private RelativeLayout detailsPayMonthView;

    @ViewInject(R.id.iv_qrcode)
    private ImageView ivQrcode;


    @ViewInject(R.id.payment_term)
    private RecyclerView paymentTerm;


    @ViewInject(R.id.discounts_view)
    private RelativeLayout discountsView;
    @ViewInject(R.id.details_pay_processing_payment_ll)
    private LinearLayout processingPaymentLL;
    @ViewInject(R.id.details_pay_immediate_payment_ll)
    private LinearLayout immediatePaymentLL;

    @ViewInject(R.id.have_discount_tv)
    private TextView haveDiscountTv;
    @ViewInject(R.id.pay_cost_range_tv)
    private TextView pay_cost_range_tv;
    @ViewInject(R.id.pay_cost_range_view)
    private LinearLayout pay_cost_range_view;

    @ViewInject(R.id.include_pay_processing)
    private View includePayProcessing;
    /**
     * Child from the "childInfo" extra; its ID is the only entry in the reminder request, so it
     * has to be present when the reminder dialog is confirmed.
     */
    private ChildInfo childInfo;

    @ViewInject(R.id.already_pay_iv)
    ImageView already_pay_iv;

    @ViewInject(R.id.details_has_pay_price_tv)
    TextView details_has_pay_price_tv;

    @ViewInject(R.id.rl_has_pay)
    View rl_has_pay;

    @ViewInject(R.id.rl_to_pay)
    View rl_to_pay;

    @ViewInject(R.id.tv_payment_over_date)
    TextView payment_over_date_tv;

    @ViewInject(R.id.pay_serial_number_list)
    private RecyclerView paySerialNumberList;
    @ViewInject(R.id.tv_range_time)
    TextView tvRangeTime;
    @ViewInject(R.id.pay_serial_number_list_empty)
    private TextView pay_serial_number_list_empty;


    /**
     * Record from the "data_entity" extra; when it is null the project list shows its empty text
     * and afterSetData fills in no fields.
     */
    private PaymentRecordInfo info;
    private PaySerialNumberAdapter paySerialNumberAdapter;

    private HomeLogic homeLogic;
    /**
     * Only the value "1" counts. With it, the status "0" path starts on the processing panel and
     * keeps the paid row hidden, but any unpaid project amount still brings the reminder panel
     * back.
     */
    private String appPay;

    public PaymentDetailsActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.pay_details), false);
        // Registered with this activity as both context and listener; the reminder reply is
        // handled in onResponse under sendPaymentRemind.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        appPay = getIntent().getStringExtra("appPay");
        info = (PaymentRecordInfo) getIntent().getSerializableExtra("data_entity");
        childInfo = getIntent().getParcelableExtra("childInfo");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        paymentTerm.setLayoutManager(layoutManager);
        immediatePayment.setText("短信提醒");

        // The term list and the unpaid section start hidden; afterSetData shows rl_to_pay only for
        // status "0".
        paymentTerm.setVisibility(View.GONE);
        rl_to_pay.setVisibility(View.GONE);


        // A missing record or project list shows the empty-text view instead of the serial-number
        // list.
        if (info == null || info.getPaymentProjectList() == null) {
            paySerialNumberList.setVisibility(View.GONE);
            pay_serial_number_list_empty.setVisibility(View.VISIBLE);
        } else {
            initSerialNumberListRv();
        }

    }

    private void initSerialNumberListRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        paySerialNumberList.setLayoutManager(layoutManager);
        // The adapter gets the record's own project list, so its rows are the same items that
        // afterSetData totals.
        paySerialNumberAdapter = new PaySerialNumberAdapter(this, info.getPaymentProjectList(), R.layout.item_pay_details_serial_number_layout);
        paySerialNumberList.setAdapter(paySerialNumberAdapter);
    }

    @Override
    protected void afterSetData() {
        super.afterSetData();

        // The paid stamp starts hidden and is shown only in the branch for a status other than
        // "0".
        already_pay_iv.setVisibility(View.GONE);
        // Any exception in this block, for example from a record field that is null, is printed,
        // and the views set so far keep their state; the click listener below is still attached.
        try {
            if (info != null) {
                // Status "0" is the not-fully-paid path; every other status falls to the paid
                // branch below.
                if (info.getPaymentStatus().equals("0")) {
                    payTime.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(appPay) && "1".equals(appPay)) {
                        immediatePaymentLL.setVisibility(View.GONE);
                        processingPaymentLL.setVisibility(View.VISIBLE);
                    } else {
                        immediatePaymentLL.setVisibility(View.VISIBLE);
                        processingPaymentLL.setVisibility(View.GONE);
                        payTime.setVisibility(View.GONE);
                        immediatePayment.setText("短信提醒");
                        setOrderQrCode();
                    }

                    rl_to_pay.setVisibility(View.VISIBLE);

                    // payPrice1 collects unpaid project amounts and paidPriceMount the rest. Each
                    // amount is the monthly price times the month count, both parsed from strings.
                    // Example: 150.5 a month for 3 months gives 451.5.
                    double payPrice1 = 0;
                    double paidPriceMount = 0;

                    if (info.getPaymentProjectList() != null && info.getPaymentProjectList().size() > 0) {
                        for (PaymentRecordInfo.PaymentProjectListBean paymentProjectList : info.getPaymentProjectList()) {
                            double payMonth = StringUtils.toDouble(paymentProjectList.getPaymentMonth());
                            double price = ArithUtil.mul(StringUtils.toDouble(paymentProjectList.getPriceOfMonth()), payMonth);
                            // "0" marks a project that is still unpaid
                            if ("0".equals(paymentProjectList.getProjectPayStatus())) {
                                payPrice1 = ArithUtil.add(payPrice1, price);
                            } else {
                                paidPriceMount = ArithUtil.add(paidPriceMount, price);
                            }
                        }
                    }

                    // Nothing paid yet: hide the paid row and, unless appPay is "1", show the
                    // reminder panel.
                    if (paidPriceMount == 0) {
                        rl_has_pay.setVisibility(View.GONE);
                        details_has_pay_price_tv.setText("");
                        if (!"1".equals(appPay)) {
                            immediatePaymentLL.setVisibility(View.VISIBLE);
                            processingPaymentLL.setVisibility(View.GONE);
                        }

                    } else {

                        // Some projects are paid: the paid total appears only when appPay is not
                        // "1", and the processing panel replaces the reminder panel in both cases.
                        if (!TextUtils.isEmpty(appPay) && "1".equals(appPay)) {
                            rl_has_pay.setVisibility(View.GONE);
                            details_has_pay_price_tv.setText("");
                        } else {
                            rl_has_pay.setVisibility(View.VISIBLE);
                            details_has_pay_price_tv.setText(StringUtils.toDecimalString(paidPriceMount));

                        }
                        immediatePaymentLL.setVisibility(View.GONE);
                        processingPaymentLL.setVisibility(View.VISIBLE);
                        includePayProcessing.setVisibility(View.GONE);
                    }

                    // This runs last, so any unpaid amount overrides the choices above, even when
                    // appPay is "1". Example: one paid project of 100 and one unpaid of 50 first
                    // show the paid row with 100, then switch back to the reminder panel and draw
                    // the QR code because 50 > 0.
                    if (payPrice1 > 0) {
                        immediatePaymentLL.setVisibility(View.VISIBLE);
                        processingPaymentLL.setVisibility(View.GONE);
                        immediatePayment.setText("短信提醒");
                        setOrderQrCode();
                    }

                    payment_over_date_tv.setText(TextUtils.isEmpty(info.getPaymentOverTime()) ? "" : info.getPaymentOverTime());


                } else {
                    // Any other status is treated as paid: the processing panel, pay time and paid
                    // stamp are shown, and the paid row shows the record's total price rather than
                    // a per-project sum.
                    immediatePaymentLL.setVisibility(View.GONE);
                    processingPaymentLL.setVisibility(View.VISIBLE);
                    includePayProcessing.setVisibility(View.GONE);
                    payTime.setVisibility(View.VISIBLE);

                    already_pay_iv.setVisibility(View.VISIBLE);
                    already_pay_iv.setImageResource(R.mipmap.already_pay_cost);

                    rl_to_pay.setVisibility(View.GONE);
                    rl_has_pay.setVisibility(View.VISIBLE);
                    details_has_pay_price_tv.setText(info.getTotalPrice());
                }

                // These fields are filled for both branches; the interval line falls back to "-"
                // for a missing start or end time.
                payTitle.setText(info.getPaymentTitle());//标题
                childGradeTv.setText(info.getGradeName());
                childClassTv.setText(info.getClassName());
                tvRangeTime.setText(StringUtils.toStringDefault(info.getPaymentIntervalStartTime(), "-") + " 至 " + StringUtils.toStringDefault(info.getPaymentIntervalEndTime(), "-"));
                unitTv.setText(info.getPaymentUnit());//收费单位
                childNameTv.setText(info.getStudentName());//学生姓名
                payPrice.setText(info.getTotalPrice());//金额
                processingPayPriceTv.setText("¥" + info.getTotalPrice());//金额
                payment_over_date_tv.setText(TextUtils.isEmpty(info.getPaymentOverTime()) ? "" : info.getPaymentOverTime());//到期日期


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is set outside the try, so the button responds even when filling the views
        // failed.
        immediatePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity();
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Reply to the request sent from doSmsAlertClick; it also clears the progress shown
            // there.
            case R.id.sendPaymentRemind:
                hideProgress();
                responsePostActionToast(msg);
                break;
            default:

                break;

        }

    }

    /**
     * Shows the server's description when checkResponse accepts the message, otherwise the generic
     * request-failed string.
     */
    protected void responsePostActionToast(Message msg) {
        if (checkResponse(msg)) {
            showToast(((InfoResult) msg.obj).getDesc());
        } else {
            showToast(R.string.msg_request_fail);
        }
    }

    /**
     * With no order number the QR view is hidden. Otherwise a square bitmap built from the order
     * number is shown, 40 px narrower than the screen: a 1080 px wide screen gives 1040×1040.
     */
    private void setOrderQrCode() {
        String orderNo = info.getOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            ivQrcode.setVisibility(View.GONE);
        } else {
            int wh = MyUtil.getScreenWidth(this) - 40;
            Bitmap bm = MyUtil.generateBitmap(orderNo, wh, wh);
            ivQrcode.setImageBitmap(bm);
        }
    }

    /**
     * The button handler only forwards to doSmsAlertClick.
     */
    public void jumpToActivity() {
        doSmsAlertClick();
    }

    /**
     * 短信提醒按钮点击事件
     */
    public void doSmsAlertClick() {
        // The send type chosen in the dialog arrives as the clicked view's tag, and a null tag
        // sends nothing. The request carries that type, a JSON array holding only this child's ID
        // (for example ["123"]) and the record's payment ID.
        MaterialDialogUtil.showMessageSendType(this, "将发送消息到未缴费用户", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (view.getTag() != null) {
                        List<String> ids = new ArrayList<>();
                        ids.add(childInfo.getChildID());
                        Gson gson = new Gson();
                        showProgress(getString(R.string.loading_text));
                        homeLogic.sendPaymentTip(view.getTag().toString(), gson.toJson(ids), info.getPaymentID());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

}
