/*
 * Lists a child's payment records, grouped by month. initView reads the child, class and
 * payment-info extras and attaches a sticky-header decoration that shares the mDatas list.
 * initData fills the header text and loads the records through HomeLogic, and onResume loads them
 * again with refresh. responseData flattens the month groups into mDatas, stamping each record
 * with its month. A row click opens the detail screen for that record, or, when the clicked view
 * is tagged "-1", asks for confirmation and deletes the record, removing the row once the server
 * reports success.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.PaymentInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordListInfo;
import com.rd.buildeducationxzteacher.ui.payment.adapter.PaymentListAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.widget.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费列表
 */
@Route(path = "/ui/payment/paymentlist")
public class PaymentListActivity extends BaseRecyclerActivity {
    private HomeLogic homeLogic;
    private List<PaymentRecordInfo> mDatas = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    private ClassInfo classInfo;
    private PaymentInfo paymentInfo;
    private ChildInfo childInfo;

    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_student)
    TextView tv_student;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, R.string.title_payment_list, false);

        // Binds tv_class and tv_student before initData writes to them.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            childInfo = getIntent().getParcelableExtra("childInfo");
            classInfo = getIntent().getParcelableExtra("data_class_info");
            paymentInfo = getIntent().getParcelableExtra("data_paymentinfo");
        }

        // The decoration holds this same mDatas list, which responseData clears and refills in
        // place rather than replacing it; the left margin is 10dp converted to pixels.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(1);
        mDecoration.setLeftMargin(APKUtil.dip2px(this, 10f));
        recyclerView.addItemDecoration(mDecoration);
    }

    @Override
    protected void initData() {
        if (classInfo != null) {
            tv_class.setText(classInfo.getClassName());
        }
        if (paymentInfo != null) {
            tv_student.setText(paymentInfo.getChildName());
        }

        // The logic is created here, and requestData depends on it.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        showProgress(getString(R.string.loading_text));
        // First load without refresh; onResume requests again with refresh set.
        requestData(1, false);

    }

    @Override
    protected void requestData(int page, boolean isRefresh) {
        super.requestData(page, isRefresh);
        // The page number is not passed on; the request uses only the child ID from paymentInfo
        // and the refresh flag.
        homeLogic.getPaymentRecordList(paymentInfo.getChildID(), isRefresh);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new PaymentListAdapter(this);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every reply, including ids that are not handled below.
        hideProgress();
        switch (msg.what) {
            case R.id.deletePaymentRecord:
                responsePostActionToast(msg);
                // removedPosition is set in doDelete before the request is sent. The row is
                // removed only when the delete response reports success, and then the marker is
                // reset.
                if (removedPosition != -1 && msg.obj instanceof InfoResult && ((InfoResult) msg.obj).isSuccess()) {
                    mDataAdapter.remove(removedPosition);
                }
                removedPosition = -1;
                break;
            case R.id.getPaymentRecordList:
                responseData(msg);
                break;
            default:
                break;
        }
    }

    private void responseData(Message msg) {
        InfoResult<List<PaymentRecordListInfo>> result = (InfoResult<List<PaymentRecordListInfo>>) msg.obj;
        // A reply with null data leaves the current list and view unchanged.
        if (result.getData() != null) {
            mDatas.clear();
            mDatas.addAll(generateDatas(result.getData()));
            refreshView(mDatas);
        }
    }

    /**
     * Position of the row whose delete is awaiting the server reply; -1 when there is none.
     */
    int removedPosition = -1;

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        if (view.getTag() != null) {
            // A view tagged "-1" acts as the delete button; any other tag, or no tag, opens the
            // detail screen.
            if ("-1".equals(view.getTag().toString())) {
                doDelete(position);
            } else {
                doItemClick(position);
            }
        } else {
            doItemClick(position);
        }
    }

    private void doDelete(final int position) {
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removedPosition = position;
                showProgress(getString(R.string.loading_text));
                // The payment ID is read from mDatas by position when the user confirms.
                String paymentID = mDatas.get(position).getPaymentID();
                homeLogic.deletePaymentRecord(paymentID);
            }
        });
    }

    private void doItemClick(int position) {
        try {
            // Passes the record, the child and the record's own appPay value to the detail screen.
            ActivityHelper.startPaymentDetailActivity(mDatas.get(position), childInfo, mDatas.get(position).getAppPay());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flattens the month groups in order and sets each record's month to its group's month.
     * Example: group A with 2 records and group B with 1 give 3 entries, the first two marked A. A
     * null or empty input returns an empty list.
     */
    public List<PaymentRecordInfo> generateDatas(List<PaymentRecordListInfo> month) {
        List<PaymentRecordInfo> datas = new ArrayList<>();
        if (month != null && month.size() > 0) {
            for (PaymentRecordListInfo dayAndDuty : month) {
                for (PaymentRecordInfo task : dayAndDuty.getPaymentRecordList()) {
                    task.setMonth(dayAndDuty.getMonth());
                    datas.add(task);
                }
            }
        }
        return datas;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen resumes, with refresh set.
        showProgress(getString(R.string.loading_text));
        requestData(1, true);
    }

}
