/*
 * Shows who has and has not filled in a questionnaire notification, one class scope at a time,
 * split over two ViewPager pages. initView builds the title bar, both dialogs and the listeners,
 * while initData creates the two fragments, reads the NotifyInfo from the intent and asks
 * MsgNewLogic for feedback. The result comes back as a Message to onDataEven, which splits the
 * first scope's feedback by write status into unWriteList and wroteList and pushes them to the
 * fragments and tab labels. Tapping the title picks another scope and re-splits its list. The
 * right-hand button opens a dialog that sends a reminder to the not-written entries of the scope
 * on screen.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectClass.ClassSelectDialog;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.QuestionnaireReminderEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.ReceiptInfo;
import com.rd.buildeducationxzteacher.model.ReceiptListInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.AlreadyWriteFragment;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.NotWriteFragment;
import com.rd.buildeducationxzteacher.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问卷接收列表
 */
public class QuestionReminderActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * Selected page index shared by the tab row and the ViewPager: 0 is the not-written page and 1
     * the written page, matching the order in which initData adds the fragments.
     */
    private int mSelectPosition = 0;

    @ViewInject(R.id.line_already_write)
    View lineAlreadyWrite;
    @ViewInject(R.id.line_not_write)
    View lineNotWrit;

    @ViewInject(R.id.tv_already_write)
    TextView tvAlreadyWrite;
    @ViewInject(R.id.tv_not_write)
    TextView tvNotWrite;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Pages of the ViewPager in display order. MyPagerAdapter reads this list directly, so its
     * indexes must stay aligned with the values mSelectPosition takes.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private NotWriteFragment notWriteFragment;
    private AlreadyWriteFragment alreadyWriteFragment;

    private NotifyInfo notifyInfo;
    private MsgNewLogic msgNewLogic;

    private ReminderDialog reminderDialog;
    private ClassSelectDialog classSelectDialog;

    //接收列表
    private List<ReceiptListInfo> receiptListInfos = new ArrayList<>();
    //已填写学生
    private List<ReceiptInfo> wroteList = new ArrayList<>();
    //未填写学生
    private List<ReceiptInfo> unWriteList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "问卷接收列表", true);
        // Adds a down arrow to the title, which also works as the button that opens the class
        // scope picker in onClick.
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_black, 0);
        titleTxt.setCompoundDrawablePadding(10);

        // Both dialogs are built here before setListener runs, because setListener attaches
        // callbacks to them.
        reminderDialog = new ReminderDialog(QuestionReminderActivity.this).builder();
        classSelectDialog = new ClassSelectDialog(this, R.style.MyDialogStyleBottom);

        setRightText("提醒");
        // Draws the tab state for position 0 before any data has arrived.
        setTabLayout();

        titleTxt.setOnClickListener(this);
        setRightListener(this);
        setListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_reminder;
    }

    @Override
    protected void initData() {
        notWriteFragment = new NotWriteFragment();
        alreadyWriteFragment = new AlreadyWriteFragment();

        //需要在fragment中刷新未填写和已填写列表
        fragmentList.add(notWriteFragment);
        fragmentList.add(alreadyWriteFragment);

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(3);

        // The launching intent must carry a NotifyInfo under "notifyInfo". Its ID is used both by
        // the feedback request and by the reminder.
        notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notifyInfo");

        // Registers the logic object so that its results come back as Message objects handled in
        // onDataEven.
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));

        requestDataSource();
    }

    private void setListener() {
        findViewById(R.id.ll_not_write).setOnClickListener(this);
        findViewById(R.id.ll_already_write).setOnClickListener(this);
        // Swipes and tab taps both end up in setTabLayout, which keeps the tab highlight and the
        // visible page in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectPosition = position;
                setTabLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Confirming the reminder dialog passes the chosen send type on to sendNotifyRemind.
        reminderDialog.setOnDialogListener(new ReminderDialog.OnDialogListener() {
            @Override
            public void onSureClick(String sendType) {
                sendNotifyRemind(sendType);
            }
        });
        // Switching scope re-splits that scope's feedback list and refreshes the title and both
        // pages. Names are matched by equality, and only the first scope with a matching name is
        // used.
        classSelectDialog.setDidSelectRowAtPositionListener(new ClassSelectDialog.DidSelectRowAtPositionListener() {
            @Override
            public void onCellClick(String scopeName, int index) {
                for (int i = 0; i < receiptListInfos.size(); i++) {
                    ReceiptListInfo receiptListInfo = receiptListInfos.get(i);
                    if (!receiptListInfo.getNotifyScopeName().equals(scopeName)) {
                        continue;
                    }
                    List<ReceiptInfo> feedbackList = receiptListInfo.getFeedbackList();
                    //填写状态，0=未填，其他为已填
                    wroteList.clear();
                    unWriteList.clear();
                    for (ReceiptInfo f : feedbackList) {
                        if ("0".equals(f.getNotifyWriteStatus())) {
                            unWriteList.add(f);
                        } else {
                            wroteList.add(f);
                        }
                    }
                    setTitleBar(true, scopeName, true); //修改title
                    updateFragmentDataSource();
                    break;
                }
            }
        });
    }

    /**
     * Positions other than 0 and 1 leave the tab styling unchanged but are still passed to
     * setCurrentItem.
     */
    private void setTabLayout() {
        switch (mSelectPosition) {
            case 0:
                tvNotWrite.setSelected(true);
                tvAlreadyWrite.setSelected(false);
                lineNotWrit.setVisibility(View.VISIBLE);
                lineAlreadyWrite.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvNotWrite.setSelected(false);
                tvAlreadyWrite.setSelected(true);
                lineNotWrit.setVisibility(View.INVISIBLE);
                lineAlreadyWrite.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        viewPager.setCurrentItem(mSelectPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_txt:
                if (classSelectDialog != null) {
                    classSelectDialog.show();
                }
                break;
            case R.id.ll_not_write:
                mSelectPosition = 0;
                setTabLayout();
                break;
            case R.id.ll_already_write:
                mSelectPosition = 1;
                setTabLayout();
                break;
            case R.id.title_right_btn:
                if (reminderDialog != null) {
                    reminderDialog.showDialog();
                }
                break;
        }
    }

    //更新Fragment界面数据
    public void updateFragmentDataSource() {
        notWriteFragment.updateDataSource(unWriteList);
        alreadyWriteFragment.updateDataSource(wroteList);
        //修改标题
        tvAlreadyWrite.setText("已填写(" + wroteList.size() + ")");
        tvNotWrite.setText("未填写(" + unWriteList.size() + ")");
    }

    /**
     * Starts the feedback fetch for the signed-in user and this notification. The progress
     * indicator is hidden when the questionnairesFeedback result reaches onDataEven.
     */
    public void requestDataSource() {
        showProgress(getString(R.string.loading_text));
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String notifyID = notifyInfo.getNotifyID();
        msgNewLogic.questionnairesFeedback(userID, notifyID);
    }

    /**
     * Sends a reminder only to the not-written entries of the scope on screen. When there are
     * none, it returns without sending a request and without telling the user.
     */
    public void sendNotifyRemind(String sendType) {
        if (unWriteList.size() <= 0) {
            return;
        }
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setUserID(userID);
        messageRequestInfo.setNotifyID(notifyInfo.getNotifyID());
        messageRequestInfo.setNotifyType(notifyInfo.getNotifyType());
        messageRequestInfo.setSendRemindType(sendType);
        messageRequestInfo.setUserList(unWriteList);
        msgNewLogic.sendQueRemind(messageRequestInfo);
    }

    /**
     * Results from MsgNewLogic arrive here on the main thread and are routed by msg.what. Once the
     * activity is finishing they are ignored, so hideProgress and the UI updates are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (!isFinishing()) {
            switch (msg.what) {
                case R.id.questionnairesFeedback:
                    hideProgress();
                    responseDataSource(msg);
                    break;
                case R.id.sendQueRemind:
                    responseSendQueRemind(msg);
                    break;
            }
        }
    }

    /**
     * On success the first scope is shown by default: its feedback is split by status, every scope
     * name goes to the picker in list order, and the title becomes that scope's name. The pages
     * and tab counts are refreshed whether or not any scope came back.
     */
    private void responseDataSource(Message msg) {
        if (checkResponse(msg)) {
            InfoResult<List<ReceiptListInfo>> infoResult = (InfoResult<List<ReceiptListInfo>>) msg.obj;
            receiptListInfos = infoResult.getData();

            if (receiptListInfos.size() > 0) {
                ReceiptListInfo receiptListInfo = receiptListInfos.get(0);
                List<ReceiptInfo> feedbackList = receiptListInfo.getFeedbackList();
                //填写状态，0=未填，其他为已填
                wroteList.clear();
                unWriteList.clear();
                for (ReceiptInfo f : feedbackList) {
                    if ("0".equals(f.getNotifyWriteStatus())) {
                        unWriteList.add(f);
                    } else {
                        wroteList.add(f);
                    }
                }
                List<String> list = new ArrayList<>();
                for (ReceiptListInfo info : receiptListInfos) {
                    list.add(info.getNotifyScopeName());
                }
                classSelectDialog.updateDataSource(list);
                setTitleBar(true, receiptListInfo.getNotifyScopeName(), true);
            }
            notWriteFragment.updateDataSource(unWriteList);
            alreadyWriteFragment.updateDataSource(wroteList);
            tvAlreadyWrite.setText("已填写(" + wroteList.size() + ")");
            tvNotWrite.setText("未填写(" + unWriteList.size() + ")");
        }
    }

    /**
     * After a successful reminder, a QuestionnaireReminderEven carrying 999 is posted to the
     * default EventBus, the server's description is shown as a toast, and the screen closes. When
     * the check fails, none of this runs.
     */
    private void responseSendQueRemind(Message msg) {
        if (checkResponse(msg)) {
            EventBus.getDefault().post(new QuestionnaireReminderEven(999));
            InfoResult<String> infoResult = (InfoResult<String>) msg.obj;
            showToast(infoResult.getDesc());
            onBackPressed();
        }
    }

    /**
     * Serves the pages straight from fragmentList. Titles are empty because the activity draws its
     * own tab row with the text and line views styled in setTabLayout.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
