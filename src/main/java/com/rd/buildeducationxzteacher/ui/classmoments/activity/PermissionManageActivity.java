/*
 * Shows who in the current class may post and lets the teacher allow or mute members one at a time
 * or all at once. authorizationList fills mList, which the adapter displays. Each change builds a
 * batch of PermissionManageUploadInfo in the shared mUpLoadList and sends it with
 * manageAuthorization. Both replies come back through onResponse, keyed by request id. A
 * successful change reloads the list, and a failed one puts back the right-button label saved in
 * mPreviousRightText.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.PermissionManageInfo;
import com.rd.buildeducationxzteacher.model.PermissionManageUploadInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.PermissionManageAdapter;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionManageActivity extends BasicActivity implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private UserInfo mUserInfo;
    private String classID;
    private List<PermissionManageInfo> mList = new ArrayList<>();
    private PermissionManageAdapter mAdapter;
    /**
     * Reused for every request: it is cleared before each batch is built, so only the latest batch
     * is sent.
     */
    private List<PermissionManageUploadInfo> mUpLoadList = new ArrayList<>();
    private Gson gson;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Holds the right-button label from before it was switched ahead of a bulk request. Non-null
     * means that request has not been answered yet, and onResponse sets it back to null either
     * way.
     */
    private String mPreviousRightText;

    @Override
    public void onResponse(Message msg) {
        switch (msg.what){
            // On success the server message is shown and the list is reloaded with isRe true, so
            // statuses come from the server. On failure only a saved label is restored; per-item
            // taps save nothing, so nothing is restored for them.
            case R.id.manageAuthorization:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    showToast(((InfoResult)msg.obj).getDesc());
                    mPreviousRightText = null;
                    requestData(true);
                } else if (mPreviousRightText != null) {
                    rightEditBtn.setText(mPreviousRightText);
                    mPreviousRightText = null;
                }
                break;
            // The list is refilled in place because the adapter was given this same mList object.
            // A null or empty result empties the screen, and a failed check leaves the old rows
            // untouched.
            case R.id.authorizationList:
                hideProgress();
                if(MethodUtil.getInstance(this).checkResponse(msg,null,null,true)){
                    List<PermissionManageInfo> infos = ((InfoResult<List<PermissionManageInfo>>)msg.obj).getData();
                    mList.clear();
                    if(infos!=null && infos.size()>0){
                        mList.addAll(infos);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manage_layout);
        initView();
        initData();
    }

    private void initView(){
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_permisson);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.createVertical(this, ContextCompat.getColor(this, R.color.bg_color), 2));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        registLogic(classMomentsLogic);
        // The adapter receives mList itself, so changes made to mList followed by
        // notifyDataSetChanged are what it draws.
        mAdapter = new PermissionManageAdapter(this, mList, R.layout.permission_mange_item);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData(){
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // With no current class, classID stays null and is passed as null to both requests.
        if(MyDroid.getsInstance().getCurrentClassInfo()!=null){
            classID = MyDroid.getsInstance().getCurrentClassInfo().getClassID();
        }
        gson = new Gson();
        setTitleBar(true, R.string.title_role_manage, true);
        // The button's label is its state: the click handler chooses its action by comparing the
        // label against all_stop_talk.
        setRightEditText(getString(R.string.btn_mute_group_all));
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than all_stop_talk sends status "1" for everyone at once, with
                // no confirmation. The all_stop_talk label instead asks for confirmation and then
                // sends "0". For example, all_stop_talk → confirm → label all_cancel → next tap
                // sends "1" and shows all_stop_talk.
                if(!getResources().getString(R.string.all_stop_talk).equals(rightEditBtn.getText().toString())){
                    // The label switches before the request is sent and is restored if the
                    // request fails.
                    mPreviousRightText = rightEditBtn.getText().toString();
                    rightEditBtn.setText(getResources().getString(R.string.all_stop_talk));
                    mUpLoadList.clear();
                    for(PermissionManageInfo info : mList){
                        PermissionManageUploadInfo upLoadInfo = new PermissionManageUploadInfo();
                        // Every row gets an entry. A row without a user is still sent, with no
                        // userID or role, and an empty role is sent as "0".
                        upLoadInfo.setAuthorizationStatus("1");
                        if(info.getUser()!=null){
                            upLoadInfo.setUserID(info.getUser().getUserID());
                            upLoadInfo.setuRole(TextUtils.isEmpty(info.getUser().getuRole())?"0":info.getUser().getuRole());
                        }
                        mUpLoadList.add(upLoadInfo);
                    }
                    classMomentsLogic.manageAuthorization(mUserInfo.getUserID(), classID,mUpLoadList);
                }else{
                    String tip = PermissionManageActivity.this.getResources().getString(R.string.msg_mute_all_confirm);
                    MaterialDialogUtil.getConfirmDialog(mActivity, tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUpLoadList.clear();
                            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                            for(PermissionManageInfo info : mList){
                                PermissionManageUploadInfo upLoadInfo = new PermissionManageUploadInfo();
                                upLoadInfo.setAuthorizationStatus("0");
                                if(info.getUser()!=null){
                                    // the current user is not muted by themselves
                                    if(userInfo.getUserID().equals(info.getUser().getUserID()) && userInfo.getuRole().equals(info.getUser().getuRole())){
                                        continue;
                                    }
                                    upLoadInfo.setUserID(info.getUser().getUserID());
                                    upLoadInfo.setuRole(TextUtils.isEmpty(info.getUser().getuRole())?"0":info.getUser().getuRole());
                                }
                                mUpLoadList.add(upLoadInfo);
                            }
                            if(mAdapter!=null){
                                mAdapter.notifyDataSetChanged();
                            }
                            // The label saved here is all_stop_talk, so a failed mute restores it
                            // and the next tap asks for confirmation again.
                            mPreviousRightText = rightEditBtn.getText().toString();
                            rightEditBtn.setText(getResources().getString(R.string.all_cancel));
                            classMomentsLogic.manageAuthorization(mUserInfo.getUserID(), classID,mUpLoadList);
                        }
                    });
                }
            }
        });
        // Initial load; isRe false marks it as the first request rather than a refresh.
        requestData(false);
    }

    public void requestData(boolean isRe){
        // The spinner is hidden in onResponse under authorizationList.
        showProgress(getString(R.string.loading_text));
        classMomentsLogic.authorizationList(mUserInfo.getUserID(),classID,isRe);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the row's tv_mute view do anything.
        if(view==null){
            return;
        }
        if(view.getId()==R.id.tv_mute){
            final PermissionManageInfo manageInfo = mAdapter.getItem(position);
            // Status "1" asks for confirmation and then sends "0" for that one member. Any other
            // status, including null, sends "1" straight away.
            if("1".equals(manageInfo.getAuthorizationStatus())){
                MaterialDialogUtil.getConfirmDialog(this, getString(R.string.msg_mute_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUpLoadList.clear();
                        PermissionManageUploadInfo upLoadInfo = new PermissionManageUploadInfo();
                        upLoadInfo.setAuthorizationStatus("0");
                        if(manageInfo.getUser()!=null){
                            upLoadInfo.setUserID(manageInfo.getUser().getUserID());
                            upLoadInfo.setuRole(TextUtils.isEmpty(manageInfo.getUser().getuRole())?"0":manageInfo.getUser().getuRole());
                        }
                        mUpLoadList.add(upLoadInfo);
                        classMomentsLogic.manageAuthorization(mUserInfo.getUserID(), classID,mUpLoadList);
                    }
                });
            }else{
                mUpLoadList.clear();
                PermissionManageUploadInfo upLoadInfo = new PermissionManageUploadInfo();
                upLoadInfo.setAuthorizationStatus("1");
                if(manageInfo.getUser()!=null){
                    upLoadInfo.setUserID(manageInfo.getUser().getUserID());
                    upLoadInfo.setuRole(TextUtils.isEmpty(manageInfo.getUser().getuRole())?"0":manageInfo.getUser().getuRole());
                }

                mUpLoadList.add(upLoadInfo);
                classMomentsLogic.manageAuthorization(mUserInfo.getUserID(), classID,mUpLoadList);
            }
        }
    }
}
