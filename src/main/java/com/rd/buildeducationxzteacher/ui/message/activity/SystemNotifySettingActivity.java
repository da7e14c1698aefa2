/*
 * Settings screen for system notification alerts: it loads the user's alert status from the
 * server, shows it on a switch, saves each change, and clears the notification list.
 * afterSetContentView registers with EventBus and creates the logic objects, then calls initView
 * and initData in that order. The isSave flag stays false until the first status load succeeds, so
 * the switch being set from server data does not trigger a save. A successful clear resets the
 * badge count and posts NotifyEven(false). onDestroy undoes the registrations.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.MessageAlertStatusInfo;

import org.greenrobot.eventbus.EventBus;

public class SystemNotifySettingActivity extends BasicActivity implements
        View.OnClickListener {
    private Switch alertSwitch;
    private CenterLogic centerLogic;
    private HomeLogic homeLogic;
    private RelativeLayout clear;
    /**
     * Keeps the registered logic objects so that onDestroy can unregister them.
     */
    private LogicHelper logicHelper = new LogicHelper();

    /**
     * Holds every alert flag from the server; save sends them all back, and this screen changes
     * only the alert status.
     */
    private MessageAlertStatusInfo messageAlertStatusInfo = new MessageAlertStatusInfo();
    // 设置状态
    private boolean isSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notify_setting_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // The logic objects must exist before initData uses centerLogic; the EventBus registration
        // here is undone in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) logicHelper
                .registLogic(new CenterLogic(SystemNotifySettingActivity.this, this));
        homeLogic=(HomeLogic)logicHelper.registLogic(new HomeLogic(this,this));
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_system_notify_promt, false);
        alertSwitch = (Switch) findViewById(R.id.message_notice_switch);
        clear=(RelativeLayout)findViewById(R.id.clear_system_notify_view);
        clear.setOnClickListener(this);
        // A checked switch stores SWITCH_CLOSE and an unchecked one SWITCH_OPEN, and refreshView
        // uses the same mapping. Every change calls save, including changes made by refreshView.
        alertSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            messageAlertStatusInfo.setAlertStatus(Constants.SWITCH_CLOSE);
                        } else {
                            messageAlertStatusInfo.setAlertStatus(Constants.SWITCH_OPEN);
                        }
                        save();
                    }
                });
    }

    /**
     * An empty status leaves the switch as laid out. This runs before isSave becomes true, so the
     * setChecked callback reaches save and returns without sending anything.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(messageAlertStatusInfo.getAlertStatus())) {
            if (Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getAlertStatus())) {
                alertSwitch.setChecked(false);
            } else {
                alertSwitch.setChecked(true);
            }

        }
    }

    /**
     * With no logged-in user nothing is loaded, isSave stays false, and later switch changes are
     * never sent.
     */
    private void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.messageAlertStatus(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole());
        }
    }

    @Override
    public void onClick(View v) {
        if(v!=null){
            switch (v.getId()){
                // The clear request goes out with no progress dialog and no confirmation; its
                // reply arrives under ClearSystemNotifyList.
                case R.id.clear_system_notify_view:

                    homeLogic.ClearSystemNotifyList();

                    break;
                default:break;
            }
        }
    }

    /**
     * Returns early until the first status load has succeeded. Otherwise it sends the whole status
     * object with the user id and role, and any exception is printed and swallowed.
     */
    private void save() {
        try {
            if (!isSave) {
                return;
            }
            if (MyDroid.getsInstance().getUserInfo() != null) {
                showProgress(getString(R.string.loading_text));

                centerLogic
                        .manageMessageAlert(
                                MyDroid.getsInstance().getUserInfo().getUserID(),
                                MyDroid.getsInstance().getUserInfo().getuRole(),
                                messageAlertStatusInfo.getAlertStatus(),
                                messageAlertStatusInfo.getSoundStatus(),
                                messageAlertStatusInfo.getShakeStatus(),
                                messageAlertStatusInfo.getNightStatus(),
                                messageAlertStatusInfo.getClassCircleStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.messageAlertStatus:
                hideProgress();
                getData(msg);
                break;
            case R.id.manageMessageAlert:
                hideProgress();
                getResult(msg);
                break;
            case R.id.ClearSystemNotifyList:
                hideProgress();
                // After a successful clear, the stored badge count is reset and NotifyEven(false)
                // is posted, which makes the notification list screen reload page 1; the server
                // message is shown as a toast.
                if (checkResponse(msg)) {
                    InfoResult ret = (InfoResult) msg.obj;
                    MyDroid.getsInstance().clearSystemNotifyBadgeCount();
                    EventBus.getDefault().post(new NotifyEven(false));
                    showToast(ret.getDesc());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the whole status object with the server copy, updates the switch, and only then
     * enables saving; a failed check or null data leaves saving off.
     */
    private void getData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult ret = (InfoResult) msg.obj;
                if (ret.getData() != null) {
                    messageAlertStatusInfo = (MessageAlertStatusInfo) ret.getData();
                    refreshView();
                    isSave = true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server's description only on success; the switch is not changed back if the save
     * fails.
     */
    private void getResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult ret = (InfoResult) msg.obj;

                if (!TextUtils.isEmpty(ret.getDesc())) {
                    showToast(ret.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both logic objects and EventBus, matching the registrations made in
        // afterSetContentView.
        logicHelper.unregist(centerLogic);
        logicHelper.unregist(homeLogic);
        EventBus.getDefault().unregister(this);
    }
}
