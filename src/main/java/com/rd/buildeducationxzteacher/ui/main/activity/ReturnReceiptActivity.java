/*
 * Shows, for one notice, which students have read it or filled in its questionnaire, grouped by
 * class scope, and lets the teacher send a reminder. The "data_id" extra gives the notice id. The
 * extra keyed questionnairesurvey, when it holds that same string, switches to questionnaire mode.
 * The mode picks the title, the request sent (questionnairesFeedback or notifyReceipt), which list
 * of each ReceiptListInfo is shown, and which reminder request goes out. Replies reach onResponse;
 * getNotifyReceipt stores every scope and shows the first, and getReceipt rebuilds the grid and
 * counts. Choosing another scope in the dialog swaps mReceiptInfo and runs getReceipt again.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectSimpleDailog.SelectSimpleDialog;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ReceiptInfo;
import com.rd.buildeducationxzteacher.model.ReceiptListInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.ReturnReceiptAdapter;
import com.rd.buildeducationxzteacher.widget.PopupSelectClass;
import com.rd.buildeducationxzteacher.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/main/returnreceipt")
public class ReturnReceiptActivity extends BasicActivity {

    @ViewInject(R.id.receipt_recycler)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.total_student_tv)
    private TextView totalStudentTv;
    @ViewInject(R.id.read_count_tv)
    private TextView readCountTv;
    @ViewInject(R.id.class_name)
    private TextView className;
    @ViewInject(R.id.write_view)
    private LinearLayout writeView;
    @ViewInject(R.id.unread_count_tv)
    private TextView unreadCountTv;
    @ViewInject(R.id.write_count_tv)
    private TextView writeCountTv;
    @ViewInject(R.id.bg_alpha_view)
    private View bg_alpha_view;
    private ReturnReceiptAdapter mAdapter;
    /**
     * Entries for the scope now shown. Both the counts and the reminder recipient filters read
     * this list.
     */
    private List<ReceiptInfo> mReceiptInfo = new ArrayList<>();
    /**
     * One entry per class scope, in server order. Dialog indexes refer to this order.
     */
    private List<ReceiptListInfo> mReceiptListInfo = new ArrayList<>();
    /**
     * Holds only scope names, built from mReceiptListInfo in the same order, so one dialog index
     * addresses both lists.
     */
    private List<ClassInfo> classInfoList = new ArrayList<>();
    private String notifyId;
    private String mType;//questionnairesurvey问卷反馈
    private int unReadCount;//回执未读数
    private int writeCount;//问卷已填写数
    private ClassInfo selectedClassInfo;
    private PopupSelectClass popupSelectClass;

    public static final String TYPE_IS_QUESTION = "questionnairesurvey";

    private HomeLogic homeLogic;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_return_receipt_layout);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // initRecycler below also calls initData, so the receipt request goes out during this
        // setup.
        notifyId = getIntent().getStringExtra("data_id");
        mType = getIntent().getStringExtra(TYPE_IS_QUESTION);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Questionnaire mode also shows the write-count row; receipt mode hides it.
        if (mType != null && TYPE_IS_QUESTION.equals(mType)) {
            setTitleBar(true, "问卷反馈", true);
            writeView.setVisibility(View.VISIBLE);
        } else {
            setTitleBar(true, "通知回执", true);
            writeView.setVisibility(View.GONE);
        }
        setRightEditText("提醒");
        initRecycler();
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgInformDialog();
            }
        });
        className.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scope picker opens only when there is more than one scope to choose from.
                if(classInfoList != null && classInfoList.size() > 1){
                    showAddDialog();
                }
            }
        });
    }

    /**
     * 显示提醒提示框
     */
    private void showMsgInformDialog() {
        ReminderDialog reminderDialog = new ReminderDialog(this).builder();
        reminderDialog.setOnDialogListener(new ReminderDialog.OnDialogListener() {
            @Override
            public void onSureClick(String content) {
                sendUser(content);
            }
        });
        reminderDialog.showDialog();
    }

    private void sendUser(String content) {
        List<ReceiptInfo> users = new ArrayList<>();
        // "1" is used in questionnaire mode and "0" otherwise. The value picks both the recipient
        // filter and the request sent.
        String remindType = mType != null && TYPE_IS_QUESTION.equals(mType) ? "1" : "0";
        if (remindType.equals("1")) {
            users = getUnwriteUser();
        } else {
            users = getUnreadUser();
        }
        // When no student matches, receiptInfo stays an empty string and the reminder request is
        // still sent.
        String receiptInfo = "";
        if (users != null && users.size() > 0) {
            Gson gson = new Gson();
            receiptInfo = gson.toJson(users);
        }
        showProgress(getString(R.string.loading_text));
        if(remindType.equals("1")){
            homeLogic.sendQueRemind(notifyId, remindType, content, receiptInfo);
        } else {
            homeLogic.sendNotifyRemind(notifyId, remindType, content, receiptInfo);
        }
    }

    /**
     * 获取未提交问卷学生
     * @return
     */
    private List<ReceiptInfo> getUnwriteUser() {
        List<ReceiptInfo> users = new ArrayList<>();
        for (int i = 0; i < mReceiptInfo.size(); i++) {
            // Keeps students whose write status is "0".
            if (mReceiptInfo.get(i).getNotifyWriteStatus().equals("0")) {
                users.add(mReceiptInfo.get(i));
            }
        }
        return users;
    }

    /**
     * 获取未回执通知的学生
     * @return
     */
    private List<ReceiptInfo> getUnreadUser() {
        List<ReceiptInfo> users = new ArrayList<>();
        for (int i = 0; i < mReceiptInfo.size(); i++) {
            // Keeps students whose notify status is "0", the same test getReceipt uses to count
            // unread.
            if (mReceiptInfo.get(i).getNotifyStatus().equals("0")) {
                users.add(mReceiptInfo.get(i));
            }
        }
        return users;
    }

    /**
     * 初始化recyclerView
     */
    public void initRecycler() {
        // Students are laid out five per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(layoutManager);
        initData();
    }

    /**
     * 填充数据
     */
    public void initData() {
        if (mType != null && TYPE_IS_QUESTION.equals(mType)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.questionnairesFeedback(notifyId);
        } else {
            showProgress(getString(R.string.loading_text));
            homeLogic.notifyReceipt(notifyId);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.notifyReceipt:
            case R.id.questionnairesFeedback:
                hideProgress();
                getNotifyReceipt(msg);
                break;
            case R.id.sendNotifyRemind:
            case R.id.sendQueRemind:
                hideProgress();
                if(checkResponse(msg)){
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                    // A successful reminder closes the screen; a failed one leaves it open.
                    finish();
                }
                break;
        }
    }

    public void getNotifyReceipt(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            // Replaces the stored scopes with the reply data, assumed to be a list of
            // ReceiptListInfo.
            mReceiptListInfo = (List<ReceiptListInfo>) infoResult.getData();
            if (mReceiptListInfo != null && mReceiptListInfo.size() > 0) {
                //初始显示第一个
                if (mType != null && TYPE_IS_QUESTION.equals(mType)) {
                    // The first scope is shown initially, matching the class name set just below.
                    mReceiptInfo = mReceiptListInfo.get(0).getFeedbackList();
                } else {
                    mReceiptInfo = mReceiptListInfo.get(0).getReceiptList();
                }

                ClassInfo classInfo = new ClassInfo();
                classInfo.setClassName(mReceiptListInfo.get(0).getNotifyScopeName());
                selectedClassInfo = classInfo;
                className.setText(selectedClassInfo.getClassName());

                // Rebuilt on each reply so its indexes stay aligned with mReceiptListInfo.
                classInfoList.clear();
                for (int i = 0; i < mReceiptListInfo.size(); i++) {
                    ClassInfo classInfo1 = new ClassInfo();
                    classInfo1.setClassName(mReceiptListInfo.get(i).getNotifyScopeName());
                    classInfoList.add(classInfo1);
                }
                getReceipt(mReceiptInfo);
            }
        }
    }

    public void getReceipt(List<ReceiptInfo> mReceiptInfo) {
        // A new adapter is made for every scope shown, rather than updating the old one.
        mAdapter = new ReturnReceiptAdapter(this, mReceiptInfo, R.layout.item_return_receipt);
        mRecyclerView.setAdapter(mAdapter);

        // Example: 30 students, 4 with notify status "0" and 12 with write status "1" show "共30个",
        // "(26)" read, "(4)" unread and "(12)" written. Read is total minus unread, and an empty
        // write status is not counted.
        unReadCount = 0;//回执未读数
        writeCount = 0;//问卷已填写数
        for (int i = 0; i < mReceiptInfo.size(); i++) {
            if (mReceiptInfo.get(i).getNotifyStatus().equals("0")) {
                unReadCount++;
            }
            if (!TextUtils.isEmpty(mReceiptInfo.get(i).getNotifyWriteStatus()) && mReceiptInfo.get(i).getNotifyWriteStatus().equals("1")) {
                writeCount++;
            }
        }
        totalStudentTv.setText("共" + mReceiptInfo.size() + "个");
        readCountTv.setText("(" + (mReceiptInfo.size() - unReadCount) + ")");
        unreadCountTv.setText("(" + unReadCount + ")");
        writeCountTv.setText("(" + writeCount + ")");
    }

    /**
     * 获取班级信息
     * @return
     */
    private List<String> getClassStringList() {
        List<String> classList = new ArrayList<>();
        for(int i = 0; i < classInfoList.size(); i++){
            classList.add(classInfoList.get(i).getClassName());
        }
        return classList;
    }

    /**
     * 选择班级
     */
    public void showAddDialog() {
        final SelectSimpleDialog selectSimpleDialog = new SelectSimpleDialog(this,R.style.MyDialogStyleBottom);
        selectSimpleDialog.setPopupSeletSimpleDialogListener(new SelectSimpleDialog.PopupSelectSimpleDialogListener() {
            @Override
            public void saveResultListener(int selectItemIndx) {
                // The name comes from classInfoList. The list is swapped only when
                // mReceiptListInfo has an entry at that index.
                selectedClassInfo = classInfoList.get(selectItemIndx);
                className.setText(selectedClassInfo.getClassName());
                if(mReceiptListInfo.size() > selectItemIndx){
                    if (mType != null && TYPE_IS_QUESTION.equals(mType)) {
                        mReceiptInfo = mReceiptListInfo.get(selectItemIndx).getFeedbackList();
                    } else {
                        mReceiptInfo = mReceiptListInfo.get(selectItemIndx).getReceiptList();
                    }
                    getReceipt(mReceiptInfo);
                }
            }

        });
        selectSimpleDialog.setCanceledOnTouchOutside(true);
        selectSimpleDialog.setTitle("选择范围");
        selectSimpleDialog.setData(getClassStringList());
        // Preselects the scope whose name is currently shown.
        selectSimpleDialog.setCurrentItem(className.getText().toString());
        selectSimpleDialog.show();
    }
}
