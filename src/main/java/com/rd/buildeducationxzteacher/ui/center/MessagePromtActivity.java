/*
 * Shows five notification switches: alert, sound, shake, night and class circle. It loads their
 * states from the server and sends all five back whenever one is toggled. initData requests the
 * current states; getData replaces messageAlertStatusInfo with the reply, sets each switch through
 * refreshView, and only then sets isSave. Each switch listener writes one field and calls save,
 * which does nothing until isSave is true. Because of this, the setChecked calls made while the
 * loaded states are applied never send a save request.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.MessageAlertStatusInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息提醒设置
 */
public class MessagePromtActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Registered through the local logicHelper rather than the activity's own registLogic, and
     * unregistered through it in onDestroy.
     */
    private CenterLogic centerLogic;

    private LogicHelper logicHelper = new LogicHelper();

    private Switch alertSwitch;

    private Switch soundSwitch;

    private Switch shakeSwitch;

    private Switch nightSwitch;

    private Switch classCircleSwitch;

    /**
     * Holds the five statuses that save sends together; getData swaps in the server's object, and
     * the listeners write into whichever object is current.
     */
    private MessageAlertStatusInfo messageAlertStatusInfo = new MessageAlertStatusInfo();

    // 加载到服务端状态后才允许保存
    private boolean isSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_promt);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this, this));

        initView();

        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_message_promt, false);

        alertSwitch = findViewById(R.id.message_notice_switch);

        soundSwitch = findViewById(R.id.message_song_switch);

        shakeSwitch = findViewById(R.id.message_shock_switch);

        nightSwitch = findViewById(R.id.message_DND_switch);

        classCircleSwitch = findViewById(R.id.messae_class_switch);


        // Each listener maps checked to SWITCH_OPEN and unchecked to SWITCH_CLOSE, then saves all
        // five fields.
        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageAlertStatusInfo.setAlertStatus(Constants.SWITCH_OPEN);
                } else {
                    messageAlertStatusInfo.setAlertStatus(Constants.SWITCH_CLOSE);
                }
                // Any toggle before the first load finishes only updates the local object.
                save();
            }
        });


        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageAlertStatusInfo.setSoundStatus(Constants.SWITCH_OPEN);
                } else {
                    messageAlertStatusInfo.setSoundStatus(Constants.SWITCH_CLOSE);
                }
                save();
            }
        });


        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageAlertStatusInfo.setShakeStatus(Constants.SWITCH_OPEN);
                } else {
                    messageAlertStatusInfo.setShakeStatus(Constants.SWITCH_CLOSE);
                }
                save();
            }
        });

        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageAlertStatusInfo.setNightStatus(Constants.SWITCH_OPEN);
                } else {
                    messageAlertStatusInfo.setNightStatus(Constants.SWITCH_CLOSE);
                }
                save();
            }
        });

        classCircleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageAlertStatusInfo.setClassCircleStatus(Constants.SWITCH_OPEN);
                } else {
                    messageAlertStatusInfo.setClassCircleStatus(Constants.SWITCH_CLOSE);
                }
                save();
            }
        });


    }

    /**
     * A null or empty status leaves that switch as it is. setChecked fires the listeners when a
     * switch's state changes, which is why isSave is still false while this runs.
     */
    private void refreshView() {

        if (!TextUtils.isEmpty(messageAlertStatusInfo.getAlertStatus())) {
            alertSwitch.setChecked(Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getAlertStatus()));
        }

        if (!TextUtils.isEmpty(messageAlertStatusInfo.getSoundStatus())) {
            if (Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getSoundStatus())) {
                soundSwitch.setChecked(true);
            } else {
                soundSwitch.setChecked(false);
            }
        }

        if (!TextUtils.isEmpty(messageAlertStatusInfo.getShakeStatus())) {
            if (Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getShakeStatus())) {
                shakeSwitch.setChecked(true);
            } else {
                shakeSwitch.setChecked(false);
            }
        }

        if (!TextUtils.isEmpty(messageAlertStatusInfo.getNightStatus())) {
            if (Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getNightStatus())) {
                nightSwitch.setChecked(true);
            } else {
                nightSwitch.setChecked(false);
            }
        }

        if (!TextUtils.isEmpty(messageAlertStatusInfo.getClassCircleStatus())) {
            if (Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getClassCircleStatus())) {
                classCircleSwitch.setChecked(true);
            } else {
                classCircleSwitch.setChecked(false);
            }
        }

    }

    private void initData() {
        // With no user info nothing is loaded, so isSave stays false and toggles are never sent.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.messageAlertStatus(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole());
        }
    }


    @Override
    public void onClick(View v) {
        // Only the debounce check runs here; no click action follows.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
    }

    private void save() {
        try {
            // Blocks saves until getData has applied the server's states.
            if (!isSave) {
                return;
            }
            if (MyDroid.getsInstance().getUserInfo() != null) {
                showProgress(getString(R.string.loading_text));
                // All five fields go in one request, so a field the server never supplied is sent
                // as the object holds it.
                centerLogic.manageMessageAlert(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        messageAlertStatusInfo.getAlertStatus(),
                        messageAlertStatusInfo.getSoundStatus(),
                        messageAlertStatusInfo.getShakeStatus(),
                        messageAlertStatusInfo.getNightStatus(),
                        messageAlertStatusInfo.getClassCircleStatus()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies are matched to requests by msg.what.
        switch (msg.what) {
            case R.id.messageAlertStatus: {
                hideProgress();
                getData(msg);
            }
            break;
            case R.id.manageMessageAlert: {
                hideProgress();
                getResult(msg);
            }
            break;
            default:
                break;
        }
    }


    //数据解析
    private void getData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult obj = (InfoResult) msg.obj;
                if (obj.getData() != null) {
                    // This replaces the default object; the listeners read the field each time
                    // they run, so later toggles write into this new object.
                    messageAlertStatusInfo = (MessageAlertStatusInfo) obj.getData();
                    // The switches must be updated before isSave is set, or the listener calls
                    // would send a save for every switch that changed.
                    refreshView();
                    isSave = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //数据解析
    private void getResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult obj = (InfoResult) msg.obj;
                // A toast appears only for a successful reply that has a non-empty description.
                if (!TextUtils.isEmpty(obj.getDesc())) {
                    showToast(obj.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in afterSetContentView.
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
