/*
 * Invites a parent for the child whose ID arrives in the "childId" extra. The user types a phone
 * number and a name and picks a relation in SelectRelationActivity. That activity's result sets
 * relationId and the shown relation text. Tapping the title's right button checks the inputs and
 * sends the invite through CenterLogic. When the inviteParent reply succeeds with a description,
 * that text is shown and the screen closes with RESULT_OK. CenterLogic is registered through a
 * LogicHelper owned by this activity and unregistered from it in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:邀请家长
 */
public class AddParentActivity extends BasicActivity implements View.OnClickListener{

    private EditText parentPhoneEt;
    private EditText parentNameEt;
    private TextView relationTv;
    private RelativeLayout relationRl;
    private CenterLogic centerLogic;
    /**
     * Key of the chosen relation; it stays null until a relation is picked, and save refuses to
     * send while it is empty.
     */
    private String relationId;
    /**
     * May be null if the extra is missing; it is passed to inviteParent as is.
     */
    private String childId;
    /**
     * Holds the logic registered by this activity, so onDestroy can unregister centerLogic from
     * the same helper.
     */
    private LogicHelper logicHelper = new LogicHelper();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parent);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this, this));
        // childId must be read before any invite is sent, because save uses it.
        childId = getIntent().getStringExtra("childId");
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleBar(true, R.string.activity_add_parent_title, true);
        rightBtn.setText(getString(R.string.activity_add_parent_send));
        this.setRightListener(this);
        parentPhoneEt = (EditText)findViewById(R.id.activity_add_parent_code_et);
        parentNameEt = (EditText)findViewById(R.id.activity_add_parent_name_et);
        relationTv = (TextView)findViewById(R.id.activity_add_parent_relation_tv);
        relationRl = (RelativeLayout)findViewById(R.id.activity_add_parent_relation_rl);
        relationRl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()){
            case R.id.activity_add_parent_relation_rl:
                Intent intent = new Intent(this, SelectRelationActivity.class);
                // Passes the current relationId, which is null before any choice. The picked
                // relation comes back in onActivityResult under Constants.ADDPARENTREQUESCODE.
                intent.putExtra("relationId",relationId);
                this.startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                break;
            case R.id.title_right_btn:
                save();
                break;
        }
    }
    private void save(){
        try {
            // Checks run in this order: phone present, phone format, name present, relation
            // chosen. The first failure shows a toast and stops.
            String parentPhone = parentPhoneEt.getText().toString().trim();
            String parentName = parentNameEt.getText().toString().trim();
            relationTv.getText().toString().trim();
            //验证手机号
            if (TextUtils.isEmpty(parentPhone)) {
                showToast(getString(R.string.verify_my_parent_phone_hint));
                return;
            }
            // MyUtil.isMobileNO decides whether the trimmed number is an acceptable mobile number.
            if (!MyUtil.isMobileNO(parentPhone)) {
                showToast(getString(R.string.verify_my_parent_phone_error_hint));
                return;
            }
            if (TextUtils.isEmpty(parentName)){
                showToast(getString(R.string.verify_my_parent_name_hint));
                return;
            }
            if(TextUtils.isEmpty(relationId)){
                showToast(getString(R.string.verify_my_parent_relation_hint));
                return;
            }
            showProgress(getString(R.string.loading_text));
            // The progress shown above is hidden when the inviteParent reply reaches onResponse.
            centerLogic.inviteParent(MyDroid.getsInstance().getUserInfo().getUserID(),parentPhone,parentName,relationId,childId,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null info leaves the previous choice unchanged. Otherwise the key is kept for the request
     * and the display value is shown.
     */
    private void selectRelation(DataDictInfo info){
        if(info!=null){
            relationId=info.getTypeKey();
            relationTv.setText(info.getTypeValue());
        }
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the inviteParent reply is handled; other messages go to the base class only.
        if(msg.what == R.id.inviteParent){
            hideProgress();
            getaddParentResult(msg);
        }
    }
    private void getaddParentResult(Message msg) {
        if(checkResponse(msg)){
            try {
                InfoResult result=(InfoResult)msg.obj;
                // Closing depends on a non-empty description. A successful reply with an empty
                // desc hides the progress but leaves the screen open.
                if(!TextUtils.isEmpty(result.getDesc())){
                    showToast(result.getDesc());
                    // Returns RESULT_OK to the caller, with Constants.REFRESHLIST set to true.
                    setResult(RESULT_OK, new Intent().putExtra(Constants.REFRESHLIST, true));
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent for this request is applied.
        if (requestCode==Constants.ADDPARENTREQUESCODE && data != null){
            try {
                // If "info" is not a DataDictInfo, the cast throws and the catch leaves the
                // current relation as it was.
                selectRelation((DataDictInfo)data.getSerializableExtra("info"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LogicHelper that registered centerLogic in
        // afterSetContentView.
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
