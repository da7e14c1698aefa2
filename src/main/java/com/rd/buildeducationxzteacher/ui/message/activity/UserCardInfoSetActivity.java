/*
 * Lets the user change privacy settings toward one other user and delete that user as a contact.
 * initData loads the current settings. Each of the five toggle TextViews flips its selected state
 * on click and then sends all five values in one setUserProfileSetting call, built from the
 * toggles' current states. onResponse applies each reply according to msg.what. For the four
 * visibility toggles a selected view is sent as 0 and an unselected one as 1, while the blacklist
 * toggle uses the opposite mapping; reading settings back uses the same mappings.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.ParentEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ProfileSettingInfo;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ui/message/usercardset")
public class UserCardInfoSetActivity extends AppBasicActivity {
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.chk_seeHisClassCircle)
    TextView chk_seeHisClassCircle;
    @BindView(R.id.chk_preventedHimSeeClassCircle)
    TextView chk_preventedHimSeeClassCircle;
    @BindView(R.id.chk_seeHisGrowthDossier)
    TextView chk_seeHisGrowthDossier;
    @BindView(R.id.chk_preventedHimSeeGrowthDossier)
    TextView chk_preventedHimSeeGrowthDossier;
    @BindView(R.id.chk_joinInBlackList)
    TextView chk_joinInBlackList;
    /**
     * Role and id of the other user, read from the launching intent in initView and passed to
     * every request; the role defaults to 0 when the extra is absent.
     */
    private int otherUserRole;
    private String otherUserID;
    /**
     * Created and registered in initView, so initData and the click handlers depend on initView
     * having run first.
     */
    private MsgLogic msgLogic;
    /**
     * Used only by deleteParent, together with otherUserID.
     */
    private String childId;

    /**
     * Maps a visibility toggle to its request value: selected gives 0 and unselected gives 1. This
     * matches responseSetingData, which selects such a toggle when the server returns "0".
     */
    private int getTargetSelectedValue(TextView tx) {
        int val = 1;
        if (tx.isSelected()) {
            val = 0;
        }
        return val;
    }

    /**
     * Blacklist mapping is the reverse: selected gives 1 and unselected gives 0.
     */
    private int getTargetBlackSelectedValue(TextView tx) {
        int val = 0;
        if (tx.isSelected()) {
            val = 1;
        }
        return val;
    }

    /**
     * Chooses the blacklist value to send with a visibility change. If the toggle just clicked is
     * now selected, the blacklist keeps its current state; if it was just turned off, the
     * blacklist toggle is cleared and 0 is sent. Example: the blacklist is on and the user turns
     * chk_seeHisGrowthDossier off, so chk_joinInBlackList is deselected and the request carries 0.
     */
    private int setBlackValidate(TextView tx) {
        int valueBlackList = 0;
        if (tx.isSelected()) {
            valueBlackList = getTargetBlackSelectedValue(chk_joinInBlackList);
        } else {
            chk_joinInBlackList.setSelected(false);
        }
        return valueBlackList;
    }

    @OnClick(R.id.chk_seeHisClassCircle)
    public void doSeeHisClassCircle(TextView tx) {
        //屏蔽ta的班级圈
        tx.setSelected(!tx.isSelected());
        // The toggle was flipped before this point, so the request carries the new state; the UI
        // shows it at once and is not reverted here if the request fails.
        showProgress(getString(R.string.loading_text));
        // Must run before the request is sent because it may also clear the blacklist toggle on
        // screen.
        int valueBlackList = setBlackValidate(tx);
        // All four visibility values plus the blacklist value go out together, so each click
        // rewrites the whole setting; the reply arrives in onResponse as setUserProfileSetting.
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID, getTargetSelectedValue(chk_seeHisClassCircle), getTargetSelectedValue(chk_preventedHimSeeClassCircle), getTargetSelectedValue(chk_seeHisGrowthDossier), getTargetSelectedValue(chk_preventedHimSeeGrowthDossier), valueBlackList);
    }

    @OnClick(R.id.chk_preventedHimSeeClassCircle)
    public void doPreventedHimSeeClassCircle(TextView tx) {
        //不让他看我的班级圈
        tx.setSelected(!tx.isSelected());
        showProgress(getString(R.string.loading_text));
        // Same sequence as doSeeHisClassCircle, driven by this toggle's new state.
        int valueBlackList = setBlackValidate(tx);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID, getTargetSelectedValue(chk_seeHisClassCircle), getTargetSelectedValue(chk_preventedHimSeeClassCircle), getTargetSelectedValue(chk_seeHisGrowthDossier), getTargetSelectedValue(chk_preventedHimSeeGrowthDossier), valueBlackList);
    }

    @OnClick(R.id.chk_seeHisGrowthDossier)
    public void doSeeHisGrowthDossier(TextView tx) {
        //屏蔽他的成长档案
        tx.setSelected(!tx.isSelected());
        showProgress(getString(R.string.loading_text));
        // Same sequence as doSeeHisClassCircle, driven by this toggle's new state.
        int valueBlackList = setBlackValidate(tx);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID, getTargetSelectedValue(chk_seeHisClassCircle), getTargetSelectedValue(chk_preventedHimSeeClassCircle), getTargetSelectedValue(chk_seeHisGrowthDossier), getTargetSelectedValue(chk_preventedHimSeeGrowthDossier), valueBlackList);
    }

    @OnClick(R.id.chk_preventedHimSeeGrowthDossier)
    public void doPreventedHimSeeGrowthDossier(TextView tx) {
        //不让他看我的成长档案
        tx.setSelected(!tx.isSelected());
        showProgress(getString(R.string.loading_text));
        // Same sequence as doSeeHisClassCircle, driven by this toggle's new state.
        int valueBlackList = setBlackValidate(tx);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID, getTargetSelectedValue(chk_seeHisClassCircle), getTargetSelectedValue(chk_preventedHimSeeClassCircle), getTargetSelectedValue(chk_seeHisGrowthDossier), getTargetSelectedValue(chk_preventedHimSeeGrowthDossier), valueBlackList);
    }

    @OnClick(R.id.chk_joinInBlackList)
    public void doJoinInBlackList(TextView tx) {
        //加入黑名单
        tx.setSelected(!tx.isSelected());
        showProgress(getString(R.string.loading_text));
        // Turning the blacklist on sends 0 for all four visibility values and 1 for the blacklist.
        // It uses its own request id so that onResponse can then select the four toggles, which is
        // the state those 0 values represent.
        if (tx.isSelected()) {
            msgLogic.setUserProfileSetting(otherUserRole, otherUserID, 0, 0, 0, 0, tx.isSelected() ? 1 : 0, R.id.setUserProfileSettingJoinBlack);
        } else {
            // Turning the blacklist off keeps the visibility toggles as they are and sends
            // blacklist 0 under the ordinary setUserProfileSetting id.
            msgLogic.setUserProfileSetting(otherUserRole, otherUserID, getTargetSelectedValue(chk_seeHisClassCircle), getTargetSelectedValue(chk_preventedHimSeeClassCircle), getTargetSelectedValue(chk_seeHisGrowthDossier), getTargetSelectedValue(chk_preventedHimSeeGrowthDossier), 0);
        }
    }

    @OnClick(R.id.rl_complain)
    public void doComplainClick() {
        ActivityHelper.startActivityRouter("/ui/message/complain");
    }

    @OnClick(R.id.btn_delete)
    public void doDeleteClick() {
        // The delete request is sent only from the dialog's confirm listener.
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.loading_text));
                msgLogic.deleteParent(childId, otherUserID);
            }
        });
    }


    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_card_info_set, false);
        ButterKnife.bind(this);
        // The delete button is hidden on entry; this class never makes it visible again.
        btnDelete.setVisibility(View.GONE);
        // Without an intent, the ids stay null and the role stays 0, and those values are still
        // sent.
        if (getIntent() != null) {
            otherUserRole = getIntent().getIntExtra("otherUserRole", 0);
            otherUserID = getIntent().getStringExtra("otherUserID");
            childId = getIntent().getStringExtra("childId");
        }
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
    }

    @Override
    protected void initData() {
        // This progress indicator is hidden in onResponse under getUserProfileSetting.
        showProgress(getString(R.string.loading_text));
        msgLogic.getUserProfileSetting(otherUserRole, otherUserID, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_info_set;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Each branch hides the progress indicator shown before its matching request.
        switch (msg.what) {
            case R.id.setUserProfileSetting:
                hideProgress();
                responsePostActionToast(msg);
                break;
            case R.id.getUserProfileSetting:
                hideProgress();
                responseSetingData(msg);
                break;
            case R.id.setUserProfileSettingJoinBlack:
                hideProgress();
                responsePostActionToast(msg);
                // After joining the blacklist, all four visibility toggles are selected, matching
                // the 0 values just sent.
                chk_seeHisClassCircle.setSelected(true);
                chk_preventedHimSeeClassCircle.setSelected(true);
                chk_seeHisGrowthDossier.setSelected(true);
                chk_preventedHimSeeGrowthDossier.setSelected(true);
                break;
            case R.id.deleteParent:
                hideProgress();
                responsePostAction(msg, true);
                //删除后关闭名片界面并通知刷新
                AppDroid.getInstance().uiStateHelper.finishActivity(UserCardActivity.class);
                // ParentEven carries a Message whose what is -1 and whose obj is the deleted
                // user's id. A MessageEven built with 999 is posted next, and then this screen
                // finishes.
                Message msg1 = new Message();
                msg1.what = -1;
                msg1.obj = otherUserID;
                ParentEven even = new ParentEven();
                even.setMessage(msg1);
                EventBus.getDefault().post(even);
                EventBus.getDefault().post(new MessageEven(999));
                finish();
                break;
        }
    }

    /**
     * Applies loaded settings only when checkResponse passes and the data is non-null; otherwise
     * the toggles keep their current state. A null field compares unequal, so a null
     * seeHisClassCircle, for example, leaves chk_seeHisClassCircle unselected.
     */
    private void responseSetingData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                ProfileSettingInfo info = (ProfileSettingInfo) result.getData();
                chk_seeHisClassCircle.setSelected("0".equals(info.getSeeHisClassCircle()));
                chk_preventedHimSeeClassCircle.setSelected("0".equals(info.getPreventedHimSeeClassCircle()));
                chk_seeHisGrowthDossier.setSelected("0".equals(info.getSeeHisGrowthDossier()));
                chk_preventedHimSeeGrowthDossier.setSelected("0".equals(info.getPreventedHimSeeGrowthDossier()));
                chk_joinInBlackList.setSelected("1".equals(info.getJoinInBlackList()));
            }
        }
    }
}
