/*
 * Shows the fee-payment roster for one class as a five-column grid, with counts of unpaid,
 * in-process and paid children above it. initData fills the class list from the logged-in user,
 * picks the current class, registers HomeLogic and CenterLogic, then requests the roster. onResume
 * and picking another class in the popup both request it again. Each result comes back to
 * onResponse keyed by its request id, and the roster result fills the grid and recomputes the
 * counts. The reminder action collects the ids of children with status 0 from the adapter and
 * sends them through HomeLogic.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.PaymentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.payment.adapter.PaymentAdapter;
import com.rd.buildeducationxzteacher.ui.view.HeadImgRoundAndStatusView;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 缴费列表
 */
@Route(path = "/ui/payment/payment")
public class PaymentActivity extends BaseRecyclerActivity<PaymentInfo> {

    @BindView(R.id.class_name)
    TextView class_name;
    @BindView(R.id.rl_class)
    RelativeLayout rl_class;
    @BindView(R.id.iv_class_select_pic)
    ImageView iv_class_select_pic;
    /**
     * 班级选择PopupWindow
     */
    private PopupWindowCtrlView mPopupWindow;
    /**
     * PopupWindow内容布局
     */
    private View mParentView;
    /**
     * Copied from the user's class list by initClassData and handed as the same list to the popup,
     * so popup positions index straight into it.
     */
    private List<ClassInfo> classInfoList = new ArrayList<>();
    /**
     * Replaced wholesale on each roster response and also given to refreshView, so grid positions
     * in onItemClick line up with it.
     */
    private List<PaymentInfo> mPaymentInfo = new ArrayList<>();
    /**
     * Both counters are reset before each recount and on class change, so their values never carry
     * over from an earlier roster.
     */
    private int processingPayCount;
    private int unPayCount;
    private HomeLogic homeLogic;
    private CenterLogic centerLogic;
    /**
     * When this is null, roster requests send an empty class id.
     */
    private ClassInfo selectedClassInfo;
    @BindView(R.id.total_student_tv)
    TextView total_student_tv;
    @BindView(R.id.unpay_tv)
    TextView unpay_tv;
    @BindView(R.id.processing_tv)
    TextView processing_tv;
    @BindView(R.id.payed_tv)
    TextView payed_tv;
    /*
     *  顶部列表头像显示
     */
    @BindView(R.id.rs_item_none)
    HeadImgRoundAndStatusView rs_item_none;
    @BindView(R.id.rs_item_processing)
    HeadImgRoundAndStatusView rs_item_processing;
    @BindView(R.id.rs_item_then)
    HeadImgRoundAndStatusView rs_item_then;
    @BindView(R.id.bg_alpha_view)
    View bg_alpha_view;


    @OnClick({R.id.rl_class})
    public void doSelectClassClick() {
        // Without a logged-in user there is no class list, so the click is ignored.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showSelectClass();
        }
    }

    /**
     * 显示班级选择PopupWindow
     */
    private void showSelectClass() {
        // The popup only opens with two or more classes; with one class the click does nothing,
        // matching the arrow hidden in initData.
        if (classInfoList != null && classInfoList.size() > 1) {
            if (mPopupWindow != null) {
                // Refreshes the popup's highlighted name from the label, which may have changed
                // since the popup was built.
                mPopupWindow.setName(class_name.getText().toString());
                mPopupWindow.setBgHalfView(bg_alpha_view);
                mPopupWindow.show(findViewById(R.id.viewLine));
            }
        }
    }


    @OnClick({R.id.sms_alerts_tv})
    public void doSmsAlertClick() {
        MaterialDialogUtil.showMessageSendType(this, "将发送消息到未缴费用户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the chosen option view carries a tag; that tag's text
                // becomes the first argument to sendPaymentTip.
                if (v.getTag() != null) {
                    List<String> list = getUnPayChild();
                    // Stays an empty string when no child is unpaid; for example, statuses 0,1,0
                    // for ids A,B,C give ["A","C"].
                    String json = "";
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        json = gson.toJson(list);
                    }
                    showProgress(getString(R.string.loading_text));
                    // Hides the spinner after 5 seconds whether or not the reply has come;
                    // onResponse hides it too when the reply arrives.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 5000L);
                    homeLogic.sendPaymentTip(v.getTag().toString(), json, "");

                }
            }
        });

    }

    //获取所有未缴费的孩子id
    private List<String> getUnPayChild(){
        List<String> list = new ArrayList<>();
        // Reads the adapter's current data, not mPaymentInfo, so it reflects what the grid shows.
        List<PaymentInfo> tlist = mDataAdapter.getDataSource();
        for (int i = 0; i < tlist.size(); i++) {
            PaymentInfo postMessageActionInfo = tlist.get(i);
            if (postMessageActionInfo.getPaymentStatus() == 0) {
                list.add(postMessageActionInfo.getChildID());
            }
        }
        return list;
    }


    @Override
    protected void setLayoutManager() {
        // Five children per row of the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before initTopStatusBar and the other view calls below, which use the bound
        // fields.
        ButterKnife.bind(this);
        setTitleBar(true, R.string.title_payment, false);
        setRightEditText(getString(R.string.btn_inform));
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSmsAlertClick();
            }
        });

        // The whole roster arrives in one response, so paging and pull-to-refresh are turned off
        // and requests always use page 1.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        findViewById(R.id.rl_content).setBackgroundColor(Color.WHITE);

        //初始化PopupWindow
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        //选择班级
        ListView lvAddCustom = (ListView) mParentView.findViewById(R.id.lv_add);
        lvAddCustom.setDivider(getResources().getDrawable(R.drawable.divider_default));
        // Picking a class resets the counts, stores it as the app-wide current class, and posts
        // event 1002 so the home screen also switches. It then reloads the roster. An exception
        // such as a bad position is printed and swallowed, and the popup is then left open.
        lvAddCustom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ClassInfo value = classInfoList.get(position);
                    if (value != null) {
                        unPayCount = 0;
                        processingPayCount = 0;
                        selectedClassInfo = classInfoList.get(position);
                        class_name.setText(selectedClassInfo.getClassName());
                        MyDroid.getsInstance().setCurrentClassInfo(selectedClassInfo);
                        EventBus.getDefault().post(new UserInfoChangEven(1002));//切换班级,更新首页
                        requestData(1, true);
                    }
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        initTopStatusBar();


    }

    /**
     * Sets up the three header avatars: gray for awaiting payment, yellow for processing, blue for
     * paid.
     */
    private void initTopStatusBar() {
        rs_item_none.setImagePic(R.mipmap.chengzhnag_people_new, "");
        rs_item_none.setStatusColor(R.drawable.shape_item_payment_avatar_gray_rounder);
        rs_item_none.setTextName(false, "待缴费", R.color.main_label_color);
        rs_item_processing.setImagePic(R.mipmap.chengzhnag_people_p_new, "");
        rs_item_processing.setStatusColor(R.drawable.shape_item_payment_avatar_yellow_rounder);
        rs_item_processing.setTextName(false, "处理中", R.color.main_label_color);
        rs_item_then.setImagePic(R.mipmap.chengzhnag_people_p_new, "");
        rs_item_then.setStatusColor(R.drawable.shape_item_payment_avatar_blue_rounder);
        rs_item_then.setTextName(false, "已缴费", R.color.main_label_color);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_record_layout;
    }

    @Override
    protected void initData() {
        // Must run first, because the size checks and popup setup below read the list it fills.
        this.initClassData();
        selectedClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (classInfoList != null) {
            // The dropdown arrow is shown only when there is more than one class to switch to.
            if (classInfoList.size() > 1) {
                rl_class.setFocusable(true);
                iv_class_select_pic.setVisibility(View.VISIBLE);
            } else {
                rl_class.setFocusable(false);
                iv_class_select_pic.setVisibility(View.GONE);
            }
            mPopupWindow = new PopupWindowCtrlView(this, mParentView, classInfoList);
            mPopupWindow.setImgVisible(false);
            mPopupWindow.setName(class_name.getText().toString());
        }
        // With no current class the label keeps its layout text.
        if (selectedClassInfo != null) {
            class_name.setText(selectedClassInfo!=null ? selectedClassInfo.getClassName() : "");
        }
        // Both logics must be registered before requestData, which calls homeLogic.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        requestData(1, false);
    }


    @Override
    protected void requestData(int currentPage, final boolean isRefresh) {
        super.requestData(currentPage, isRefresh);
        showProgress(getString(R.string.loading_text));
        // Replies come back in onResponse as getStudentPaymentInfoList.
        homeLogic.getPaymentinforList(selectedClassInfo != null ? selectedClassInfo.getClassID() : "" , isRefresh);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new PaymentAdapter(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // mPaymentInfo supplies the child details while getItem supplies the adapter item, so both
        // must hold the same list in the same order.
        super.onItemClick(view, position);
        ChildInfo childInfo = new ChildInfo();
        childInfo.setChildClass(selectedClassInfo);
        childInfo.setChildID(mPaymentInfo.get(position).getChildID());
        childInfo.setChildName(mPaymentInfo.get(position).getChildName());
        childInfo.setHeadAddress(mPaymentInfo.get(position).getHeadAddress());
        // The chosen child and class are stored app-wide before the detail screen opens.
        MyDroid.getsInstance().setCurrentChildInfo(childInfo);
        MyDroid.getsInstance().setCurrentClassInfo(selectedClassInfo);
        ActivityHelper.startPaymentListActivity(getItem(position), selectedClassInfo,childInfo);
    }

    private void initClassData() {
        classInfoList.clear();
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        if (user != null) {
            List<ClassInfo> classList = user.getClassList();
            if (classList != null) {
                classInfoList.addAll(classList);
            }
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Every response, including failures, clears the spinner.
        hideProgress();
        switch (msg.what) {
            case R.id.switchRole:
                hideProgress();
                MethodUtil.getInstance(this).checkResponse(msg);
                break;
            case R.id.sendPaymentRemind:
                responsePostActionToast(msg);
                break;
            case R.id.getStudentPaymentInfoList:
                // Only a checked, successful roster reply replaces the grid and counts.
                if (checkResponse(msg)) {
                    responseData(msg);
                }
                break;
        }
    }


    private void responseData(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        // The result data is cast to a list without checks; null becomes an empty list so the
        // counts below read zero.
        mPaymentInfo = (List<PaymentInfo>) infoResult.getData();
        if (mPaymentInfo == null) {
            mPaymentInfo = new ArrayList<>();
        }
        // For example, 12 children show as "(12人)".
        total_student_tv.setText("(" + mPaymentInfo.size() + "人)");
        unPayCount = 0;
        processingPayCount = 0;
        processingPayCount = 0;
        if (mPaymentInfo != null) {


            refreshView(mPaymentInfo);
            // Status 0 counts as unpaid. Any other status with appPay "1" counts as processing,
            // and the rest count as paid. For example, statuses 0,0,1,1,2 with appPay "1" only on
            // the third give unpaid 2, processing 1 and paid 5-2-1=2. A status-0 child with appPay
            // "1" still counts as unpaid.
            for (PaymentInfo paymentInfo : mPaymentInfo) {
                if (paymentInfo.getPaymentStatus() == 0) {
                    unPayCount++;
                } else {
                    if (!TextUtils.isEmpty(paymentInfo.getAppPay())
                            && "1".equals(paymentInfo.getAppPay())) {
                        processingPayCount++;
                    }

                }
            }
            unpay_tv.setText("(" + unPayCount + ")");
            processing_tv.setText("(" + processingPayCount + ")");
            payed_tv.setText("(" + (mPaymentInfo.size() - unPayCount - processingPayCount) + ")");

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made on the detail screen show up.
        requestData(1,true);
    }
}
