/*
 * Shows the current user's system notifications as a paged list, marks them all read when opened,
 * and sends each tapped item to a screen chosen by its type code. Requests go out through MsgLogic
 * and HomeLogic, and their replies come back to onResponse, where the message id picks the
 * handler. A successful read-all resets the badge counts and posts NotifyEven(false). Any
 * NotifyEven delivered to onNotifyEven reloads page 1, which makes that event the shared refresh
 * signal with the settings screen. A long press deletes an item, and the reply triggers a full
 * reload.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.BasicNotifyInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AuditAvtivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MailBoxActivity;
import com.rd.buildeducationxzteacher.ui.message.adapter.SystemNotifyAdapter;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ui/message/notifysystem")
public class SystemNotifyActivity extends BaseRecyclerActivity<SystemNotifyInfo> implements
        View.OnClickListener {


    /**
     * Sends the list, mark-read and delete requests; their replies come back through onResponse.
     */
    private MsgLogic msgLogic;
    /**
     * Used only for the read-all request sent when the screen loads.
     */
    private HomeLogic homeLogic;
    private Gson gson = new Gson();



    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, R.string.notify_system_title, true);

        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more,
                0);
        rightBtn.setOnClickListener(this);
        // Both logic objects get this activity as their reply target and are registered through
        // the base class.
        msgLogic= (MsgLogic)registLogic(new MsgLogic(this,this));
        homeLogic=(HomeLogic)registLogic(new HomeLogic(this,this));


    }

    @Override
    protected void initData() {
        // The read-all request goes out before the first page is asked for; its reply is handled
        // under readAllSystemNotifyList.
        homeLogic.readAllSystemNotifyList();

        requestData(1,true);
    }


    @Override
    protected void requestData(int page, boolean showWaiting) {
        super.requestData(page, showWaiting);
        showProgress(getString(R.string.loading_text));
        // Asks for ten items per page for the current user and role; the reply is tagged
        // getSystemNotifyListLatest, so onResponse passes it to responseData.
        msgLogic.getSystemNotifyList(String.valueOf(page),String.valueOf(10),MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),R.id.getSystemNotifyListLatest,showWaiting);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new SystemNotifyAdapter(this);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        super.onItemClick(itemView, position);
        if (mDataAdapter != null) {

            // The row is taken from the adapter's data source by position. Types 1 to 3 do nothing
            // when extInfor is null, and codes outside 0 to 7 do nothing at all.
            SystemNotifyInfo info   = (SystemNotifyInfo) mDataAdapter.getDataSource().get(position);

            String notifyType=info.getSystemNotiftyType();

            if (info!=null && ! TextUtils.isEmpty(notifyType)){
                if("0".equals(notifyType)){ // 班级圈消息
                    startActivity(new Intent(SystemNotifyActivity.this, ClassMomentsActivity.class));
                }else if("1".equals(notifyType) && info.getExtInfor()!=null){ // 通知消息

                    List<BasicNotifyInfo> infoList = new ArrayList<>();
                    // The mark-read body is a JSON array with one entry for the notify id; its
                    // second field is "0" for a notice here and "1" for a questionnaire below.
                    infoList.add(new BasicNotifyInfo(info.getExtInfor().getNotifyID(),"0",""));
                    msgLogic.notifyMarkReaded(gson.toJson(infoList), R.id.notifyMarkReadedFromItem);

                    ActivityHelper.startWebView(info.getExtInfor().getNotifyDetailUrl(),"通知详情","nobottom");
                }else if("2".equals(notifyType) && info.getExtInfor()!=null){  // 问卷调查消息

                    List<BasicNotifyInfo> infoList = new ArrayList<>();
                    infoList.add(new BasicNotifyInfo(info.getExtInfor().getNotifyID(),"1",""));
                    msgLogic.notifyMarkReaded(gson.toJson(infoList), R.id.notifyMarkReadedFromItem);

                    // The questionnaire screen gets a source tag, the expiry, the notify id and
                    // the detail url as extras.
                    Intent intent = new Intent(SystemNotifyActivity.this, QuestionnaireActivity.class);
                    intent.putExtra("mFromWhere", "NotifyAvtivity");
                    intent.putExtra("mExpire", info.getExtInfor().getExpire());
                    intent.putExtra("aId", info.getExtInfor().getNotifyID());
                    intent.putExtra("url", info.getExtInfor().getNotifyDetailUrl());
                    startActivity(intent);
                }else if ("3".equals(notifyType) && info.getExtInfor()!=null){  // 订单消息

                    Intent intent = new Intent(SystemNotifyActivity.this, MyOrderDetailActivity.class);
                    intent.putExtra("orderId", info.getExtInfor().getOrderID());
                    startActivity(intent);
                }else if("4".equals(notifyType)){ // 不做处理

                }else if("5".equals(notifyType)){ // 审核消息列表
                    startActivity(new Intent(SystemNotifyActivity.this, AuditAvtivity.class));
                }else if("6".equals(notifyType)){ // 邮件消息
                    startActivity(new Intent(SystemNotifyActivity.this, MailBoxActivity.class));
                }else if("7".equals(notifyType)){ // 习惯养成
                    startActivity(new Intent(SystemNotifyActivity.this, HabitActivity.class));
                }
            }
        }




    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        super.onItemClick(itemView, position);



        // A long press sends a delete for that row's id with no confirmation.
        SystemNotifyInfo info = getItem(position);

        msgLogic.deleteSystemNofity(info.getSystemNotifyID());


    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what){
            case R.id.getSystemNotifyListLatest:
                refreshComplete();
                responseData(msg);
                break;
            case R.id.deleteSystemNotify:
                responsePostActionToast(msg);
                // initData repeats the read-all request and reloads page 1, so the list shows the
                // deletion.
                initData();
                break;
            case R.id.readAllSystemNotifyList:

                // On success the stored badge count and the launcher icon badge are set to zero,
                // and NotifyEven(false) is posted to NotifyEven subscribers.
                if(checkResponse(msg)){
                    MyDroid.getsInstance().clearSystemNotifyBadgeCount();
                    ShortcutBadger.applyCount(this, 0);
                    EventBus.getDefault().post(new NotifyEven(false));
                }
                break;
            default:break;
        }
    }


    /**
     * 处理返回数据信息
     *
     * @param msg
     */
    private void responseData(Message msg) {
        // A failed check or null data leaves the list as it is. Page 1 replaces the rows and later
        // pages are appended, based on currentPage from the base class.
        if (checkResponse(msg)) {
            InfoResult ret = (InfoResult) msg.obj;
            if(ret.getData()!=null){
                if (currentPage == 1) {
                    refreshView((List<SystemNotifyInfo>)ret.getData());
                } else {
                    updateView((List<SystemNotifyInfo>)ret.getData());
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notify;
    }

    @Override
    public void onClick(View v) {
        if(v!=null){
            switch (v.getId()){
                // The more button in the title bar opens the notification settings screen.
                case R.id.title_right_btn:
                    startActivity(new Intent(this, SystemNotifySettingActivity.class));
                    break;
                default:break;
            }
        }
    }


    /**
     * Reloads page 1 on the main thread whenever a NotifyEven arrives, such as the one posted
     * after read-all or after the list is cleared in the settings screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEven(NotifyEven even) {
        requestData(1,true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
