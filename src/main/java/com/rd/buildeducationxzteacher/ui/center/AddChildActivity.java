/*
 * Lets the signed-in user add a child by typing a child code. Tapping the title bar's right button
 * validates the code, shows a progress dialog and asks CenterLogic to add the child. The reply is
 * handled in onResponse under R.id.addChild. On success the returned ChildInfo is added to the
 * cached user's child list and the user is saved, then ChildDetailActivity opens for that child
 * and this screen closes. The activity registers with EventBus in afterSetContentView and
 * unregisters in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:通过孩子识别码添加孩子
 */
public class AddChildActivity extends BasicActivity implements View.OnClickListener{

    private EditText childCodeTv;
    private CenterLogic centerLogic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // centerLogic must be set here before any click, since save calls it directly.
        centerLogic = (CenterLogic) this.registLogic(new CenterLogic(this, this));
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleBar(true, R.string.fragment_my_children, true);
        // The title's right button serves as the confirm button; onClick handles it under
        // R.id.title_right_btn.
        rightBtn.setText(getString(R.string.confirm_message));
        this.setRightListener(this);
        childCodeTv = (EditText)findViewById(R.id.activity_add_child_code_et);
    }

    @Override
    public void onClick(View v) {
        // Null views and clicks that MyUtil.isFastClick rejects are ignored.
        if (v == null||MyUtil.isFastClick()) return;
        switch (v.getId()){
            case R.id.title_right_btn:
                save();
                break;
        }
    }
    private void save(){
        try {
            // The input is trimmed, so a code of only spaces counts as empty and is never sent.
            String childCode = childCodeTv.getText().toString().trim();
            //验证孩子识别码
            if (TextUtils.isEmpty(childCode)) {
                showToast(getString(R.string.verify_my_child_code_empty));
                return;
            }
            // The progress shown here is hidden in onResponse when the addChild reply arrives.
            showProgress(getString(R.string.loading_text));
            // Sends the current user's ID with the code; any exception here, such as from missing
            // user info, is caught and printed below.
            centerLogic.addChild(MyDroid.getsInstance().getUserInfo().getUserID(),childCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the addChild reply is handled here; all other messages go to the base class only.
        if(msg.what == R.id.addChild){
            hideProgress();
            getaddChildResult(msg);
        }
    }
    private void getaddChildResult(Message msg) {
        // When checkResponse fails, nothing further happens and the screen stays open.
        if(checkResponse(msg)){
            try {
                InfoResult result=(InfoResult)msg.obj;
                // A successful reply without data leaves the screen open and unchanged.
                if(result.getData()!=null){
                    ChildInfo info=(ChildInfo)result.getData();
                    // A user with no children yet may have a null list, so a new list holding only
                    // this child is set; otherwise the child is appended to the existing list.
                    if(MyDroid.getsInstance().getUserInfo().getChildList()!=null){
                        MyDroid.getsInstance().getUserInfo().getChildList().add(info);
                    }else{
                        List<ChildInfo> child=new ArrayList<>();
                        child.add(info);
                        MyDroid.getsInstance().getUserInfo().setChildList(child);
                    }
                    // Saves the updated user through saveLoginUser, so the stored login user
                    // includes the new child.
                    MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
                    Bundle bun=new Bundle();
                    // The new child is passed to ChildDetailActivity as a Parcelable under the key
                    // "childInfo".
                    bun.putParcelable("childInfo",info);
                    IntentUtil.startActivity(this,ChildDetailActivity.class,bun);
                    // Finishing removes this screen, so going back from the detail screen does not
                    // return to the add form.
                    finish();
                }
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
        EventBus.getDefault().unregister(this);
    }
}
