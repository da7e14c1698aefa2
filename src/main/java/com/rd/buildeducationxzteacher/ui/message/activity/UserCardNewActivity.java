/*
 * Shows the contact card of another user, either a parent (role 0) or a teacher (any other role),
 * and offers chat, phone, remark and class-circle actions from it. onCreate picks the layout from
 * the "userRole" extra, initView binds the views of that layout and registers the logic objects,
 * and initData sends a single card request. The answer arrives in onResponse, which fills the
 * views and stores childParent or childTeacher. The click handlers then read those models. A
 * remark goes from the dialog to centerLogic, and the success response shows the text kept in
 * mRemarkText.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChildParent;
import com.rd.buildeducationxzteacher.model.ChildParentContact;
import com.rd.buildeducationxzteacher.model.ChildTeacher;
import com.rd.buildeducationxzteacher.ui.center.ClassCircleNewActivity;
import com.rd.buildeducationxzteacher.ui.view.AlertView;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsResultAction;

import java.util.List;

/**
 * 用户名片
 */
@Route(path = "/ui/message/usercard")
public class UserCardNewActivity extends MyBaseActicity implements View.OnClickListener {
    private View llAction, llRemark, llContract2, llContract3, llSendMessage, llTakePhone, llClassCircle;
    private ImageView ivBack, ivMenu, ivIcon, ivRemark, ivUserCardPhone;
    /**
     * Only some of these are bound: the parent fields when otherUserRole is 0, the teacher fields
     * otherwise, and tvRemark and tvContact in both cases; the others stay null.
     */
    private TextView tvName, tvParentName, tvRelationShip, tvInviteStatus, tvContact, tvContact2, tvContact3, tvRemark,
            tvTeacherName, tvSchool, tvClass, tvPost, tvSign;
    private MsgLogic msgLogic;
    private CenterLogic centerLogic;
    /**
     * This and childTeacher are set only in responseData, so they are null until the card request
     * succeeds, and for a given role at most one of them is ever set.
     */
    private ChildParent childParent;
    private ChildTeacher childTeacher;
    private boolean showChatBtn;
    /**
     * mRemarkText keeps the text last submitted from the remark dialog, so the success response
     * can show it; avatarUrl is reused when opening the private chat.
     */
    private String mRemarkText, avatarUrl, activateStatus;
    private String childId, targetUserId;
    /**
     * Taken from the "userRole" extra, which defaults to 0, so a missing extra shows the parent
     * card.
     */
    private int otherUserRole;
    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The role must be read before setContentView because it selects the layout, and initView
        // later looks up ids that exist only in the chosen one.
        otherUserRole = getIntent().getIntExtra("userRole", 0);
        if (otherUserRole == 0) {
            setContentView(R.layout.activity_user_card_parent);
        } else {
            setContentView(R.layout.activity_user_card_teacher);
        }
        initView();
        initData();
    }

    private void initView() {
        // The logic objects are registered here, before initData uses them to send the card
        // request.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        llAction = findViewById(R.id.ll_action);
        llRemark = findViewById(R.id.ll_remark);
        llContract2 = findViewById(R.id.ll_contract2);
        llContract3 = findViewById(R.id.ll_contract3);
        llSendMessage = findViewById(R.id.ll_send_message);
        llTakePhone = findViewById(R.id.ll_take_phone);
        llClassCircle = findViewById(R.id.ll_class_circle);
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_menu);
        ivIcon = findViewById(R.id.iv_icon);
        ivRemark = findViewById(R.id.iv_remark_edit);
        tvRemark = findViewById(R.id.tv_remark);
        // In the parent layout two extra contact numbers get their own click listeners; in the
        // teacher layout there is a phone icon instead, whose image changes when the number is
        // hidden.
        if (otherUserRole == 0) {
            tvRelationShip = findViewById(R.id.tv_relationship);
            tvParentName = findViewById(R.id.tv_parent_name);
            tvName = findViewById(R.id.tv_name);
            tvInviteStatus = findViewById(R.id.tv_invite_status);
            tvContact = findViewById(R.id.tv_contract);
            tvContact2 = findViewById(R.id.tv_contract2);
            tvContact3 = findViewById(R.id.tv_contract3);
            tvContact2.setOnClickListener(this);
            tvContact3.setOnClickListener(this);
        } else {
            tvTeacherName = findViewById(R.id.tv_teacher_name);
            tvSchool = findViewById(R.id.tv_school);
            tvClass = findViewById(R.id.tv_class);
            tvPost = findViewById(R.id.tv_post);
            tvContact = findViewById(R.id.tv_contract);
            tvSign = findViewById(R.id.tv_sign);
            ivUserCardPhone = findViewById(R.id.iv_user_card_phone);
        }
        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        llSendMessage.setOnClickListener(this);
        llTakePhone.setOnClickListener(this);
        llClassCircle.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        ivRemark.setOnClickListener(this);
        // Asks for CALL_PHONE as the screen opens; both callbacks below are empty, so nothing here
        // reacts to the outcome.
        requestPermissions();
    }

    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsManager so it can settle the action registered in
        // requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initData() {
        // Defaults to true, so the chat button shows unless the caller turns it off.
        showChatBtn = getIntent().getBooleanExtra("showChatBtn", true);
        childId = getIntent().getStringExtra("childId");
        activateStatus = getIntent().getStringExtra("activateStatus");
        // An activateStatus of "0" hides the menu, action bar, remark row and extra contact rows,
        // any other value shows them, and a null value leaves the layout defaults alone.
        if (activateStatus != null) {
            ivMenu.setVisibility(activateStatus.equals("0") ? View.GONE : View.VISIBLE);
            llAction.setVisibility(activateStatus.equals("0") ? View.GONE : View.VISIBLE);
            llRemark.setVisibility(activateStatus.equals("0") ? View.GONE : View.VISIBLE);
            llContract2.setVisibility(activateStatus.equals("0") ? View.GONE : View.VISIBLE);
            llContract3.setVisibility(activateStatus.equals("0") ? View.GONE : View.VISIBLE);
        }
        // Without a childId extra, falls back to the app's current child when there is one.
        if (TextUtils.isEmpty(childId) && MyDroid.getsInstance().getCurrentChildInfo() != null) {
            childId = MyDroid.getsInstance().getCurrentChildInfo().getChildID();
        }
        targetUserId = getIntent().getStringExtra("userId");
        // Only the parent request carries childId; both pass their string flags unchanged and do
        // not read the result here, since it arrives later in onResponse.
        if (otherUserRole == 0) {
            //uRole 0  家长
            msgLogic.getParentCardInfo(MyDroid.getsInstance().getUserInfo().getUserID(), targetUserId, childId,
                    "1", "0", false);
        } else {
            msgLogic.getTeacherCardInfo(MyDroid.getsInstance().getUserInfo().getUserID(), targetUserId,
                    "1", "1", false);
        }
        // The progress indicator is hidden again in onResponse, whatever response comes back.
        showProgress(getString(R.string.loading_text));
        llSendMessage.setVisibility(showChatBtn ? View.VISIBLE : View.GONE);
        // Compares the logged-in user with the userId extra, so the remark edit is hidden on one's
        // own card even before any data loads.
        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(targetUserId)) {
            ivRemark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Most actions check isCurrentUser, which can only be true on a teacher card whose loaded
        // user ID equals the logged-in user's ID.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_menu:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action));
                } else {
                    ActivityHelper.startUserCardSetActivity(otherUserRole, childId, targetUserId);
                }
                break;
            case R.id.ll_send_message:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_message));
                } else {
                    doSendMessageClick();
                }
                break;
            case R.id.iv_remark_edit:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_remark));
                } else {
                    setRemarkDialog();
                }
                break;
            case R.id.ll_take_phone:
            case R.id.tv_contract:
                // On a teacher card with showPhone "0", tapping the number or phone row does
                // nothing at all; before the card loads childTeacher is null and the tap goes on.
                if (otherUserRole != 0) {
                    if (childTeacher != null && "0".equals(childTeacher.getShowPhone())) {
                        return;
                    }
                }
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                } else {
                    // The number comes from the displayed text, so the call uses whatever the card
                    // shows; an empty text is ignored by doCallClick.
                    if (tvContact != null)
                        doCallClick(tvContact.getText().toString().trim());
                }
                break;
            case R.id.tv_contract2:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                } else {
                    if (tvContact2 != null)
                        doCallClick(tvContact2.getText().toString().trim());
                }
                break;
            case R.id.tv_contract3:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                } else {
                    if (tvContact3 != null)
                        doCallClick(tvContact3.getText().toString().trim());
                }
                break;
            case R.id.ll_class_circle:
                // Passes the model loaded for this role; if the card has not loaded yet the extra
                // is null.
                if (otherUserRole == 0) {
                    startActivity(new Intent(UserCardNewActivity.this, ClassCircleNewActivity.class).putExtra("type", 1)
                            .putExtra("parent", childParent));
                } else {
                    startActivity(new Intent(UserCardNewActivity.this, ClassCircleNewActivity.class).putExtra("type", 0)
                            .putExtra("teacher", childTeacher));
                }
                break;
        }
    }


    /**
     * The chat title is the remark, else the displayed name, else empty; for example, no remark
     * and the name "Li" gives the title "Li".
     */
    public void doSendMessageClick() {
        String remark = tvRemark.getText().toString();
        String name = "";
        if (otherUserRole == 0) {
            name = tvName.getText().toString();
        } else {
            name = tvTeacherName.getText().toString();
        }
        if (TextUtils.isEmpty(remark)) {
            if (!TextUtils.isEmpty(name)) {
                remark = name;
            } else {
                remark = "";
            }
        }
        // The role is sent as a string, for example "1" for a teacher card, together with the
        // target user ID.
        ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(targetUserId,
                otherUserRole + ""), remark, avatarUrl);
    }

    /**
     * An empty number returns without any dialog; otherwise the call is placed only after the user
     * confirms the dialog.
     */
    public void doCallClick(final String userPhone) {
        if (TextUtils.isEmpty(userPhone)) {
            return;
        }
        MaterialDialogUtil.getConfirmDialog(this, "是否拨打电话" + userPhone + "？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyUtil.callPhone(UserCardNewActivity.this, userPhone);
                    }
                });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        hideProgress();
        responseData(msg);
    }

    private void responseData(Message msg) {
        // When checkResponse rejects the message, nothing is updated and the views keep their
        // current contents.
        if (!checkResponse(msg)) {
            return;
        }
        switch (msg.what) {
            case R.id.getParentCardInfo://获取家长数据
                InfoResult<ChildParent> result1 = (InfoResult<ChildParent>) msg.obj;
                if (result1.getData() == null) {
                    return;
                }
                childParent = result1.getData();

                // Without a head image, the avatar falls back to the picture of the relationship
                // data; Glide shows the default parent image while loading or on error.
                if (!TextUtils.isEmpty(childParent.getHeadUrl())) {
                    avatarUrl = childParent.getHeadUrl();
                } else {
                    avatarUrl = childParent.getRelationshipOutData().getPicUrl();
                }
                Glide.with(this).load(avatarUrl).placeholder(R.mipmap.mine_pic_fat).
                        error(R.mipmap.mine_pic_fat).dontAnimate().into(ivIcon);
                // With student name "Tom" and relationship "Mother" the title reads "Tom的Mother";
                // without a student name it is just the relationship.
                if (TextUtils.isEmpty(childParent.getStudentName())) {
                    tvParentName.setText(childParent.getRelationship());
                } else {
                    tvParentName.setText(childParent.getStudentName() + "的" + childParent.getRelationship());
                }
                tvRelationShip.setText(childParent.getRelationship());
                tvName.setText(childParent.getParentName());
                tvContact.setText(childParent.getPhone());
                tvRemark.setText(childParent.getMemoName());
                // An activation value of "1" shows as opened; any other value shows as still
                // inviting.
                tvInviteStatus.setText(childParent.getActivation().equals("1") ? "已开通" : "邀请中");
                List<ChildParentContact> contract = childParent.getContact();
                // The extra rows are filled only when there are at least two contacts, the first
                // going to row two and the second to row three; a single contact leaves both rows
                // unchanged.
                if (contract != null && contract.size() > 1)
                {
                    tvContact2.setText(contract.get(0).getPhone());
                    tvContact3.setText(contract.get(1).getPhone());


                }

                break;
            case R.id.getTeacherCardInfo://获取老师数据
                InfoResult<ChildTeacher> result2 = (InfoResult<ChildTeacher>) msg.obj;
                if (result2.getData() == null) {
                    return;
                }
                childTeacher = result2.getData();
                avatarUrl = childTeacher.getHeadUrl();
                tvTeacherName.setText(childTeacher.getUserName());
                // A sex value of "0" selects the male default image, and every other value the
                // female one.
                int defaultImage = childTeacher.getSex().equals("0") ? R.mipmap.mine_pic_teacher_male : R.mipmap
                        .mine_pic_teacher_female;

                Glide.with(this).load(childTeacher.getHeadUrl()).placeholder(defaultImage).
                        error(defaultImage).dontAnimate().into(ivIcon);

                tvTeacherName.setText(childTeacher.getUserName());
                tvSchool.setText(childTeacher.getSchoolName());
                tvClass.setText(childTeacher.getClassName());
                tvContact.setText(childTeacher.getPhone());
                tvSign.setText(childTeacher.getSign());
                tvRemark.setText(childTeacher.getMemoName());
                // A hidden phone still shows the number text, but greyed out with the disabled
                // icon; the click handler then blocks the call.
                if ("0".equals(childTeacher.getShowPhone())) {//不显示电话
                    tvContact.setTextColor(getResources().getColor(R.color.main_hint_color));
                    ivUserCardPhone.setImageDrawable(getResources().getDrawable(R.mipmap.parent_card_phone_no));
                }
                List<String> postlist = childTeacher.getPostList();
                String postStr = "";
                // Joins posts with line breaks and skips empty entries after the first one
                // written; ["A", "", "B"] gives "A\nB", and ["", "A"] gives "A" because the empty
                // start leaves postStr empty.
                for (int i = 0; i < postlist.size(); i++) {
                    //如果为空
                    if (TextUtils.isEmpty(postStr)) {
                        postStr += postlist.get(i);
                    } else {
                        if (!TextUtils.isEmpty(postlist.get(i))) {
                            postStr += "\n" + postlist.get(i);
                        }
                    }
                }
                tvPost.setText(postStr);
                break;
            // Shows the text submitted from the dialog, not a value read back from the response.
            case R.id.my_child_user_remark:
                tvRemark.setText(mRemarkText);
                showToast("设置备注成功");
                hideSoftKeyBoard();
                break;
            default:
                break;
        }
    }

    /**
     * The first listener belongs to the cancel button and only closes the dialog.
     */
    private void setRemarkDialog() {
        AlertDialogUtils.showEidtRelationPrompt(this, getString(R.string.activity_remark_hint), getString(R.string
                .activity_remark_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new AlertView.OnLogicResultListener() {

            @Override
            public void onResult(DialogInterface alertDialog, String joinRemark,
                                 TextView remarkEdt) {
                // The dialog closes before validation, so an empty remark or one that is too long
                // means opening it again.
                alertDialog.dismiss();
                mRemarkText = joinRemark;
                if (TextUtils.isEmpty(mRemarkText)) {
                    showToast("请输入备注");
                    return;
                } else if (mRemarkText.length() > 20) {
                    showToast("备注不能超过20个字");
                    return;
                }
                // No request is sent until the card for the current role has loaded, because the
                // target ID comes from that model.
                if (otherUserRole == 0 ? childParent == null : childTeacher == null) {
                    return;
                }
                // The request sends the current user's ID and role, the target's ID, and "0" for a
                // parent target or "1" for a teacher target.
                if (otherUserRole == 0) {
                    centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(),
                            MyDroid.getsInstance().getUserInfo().getuRole(),
                            childParent.getParentId(), "0", joinRemark);
                } else {
                    centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(),
                            MyDroid.getsInstance().getUserInfo().getuRole(),
                            childTeacher.getUserID(), "1", joinRemark);
                }
            }
        });
    }

    /**
     * 是否是当前用户本人
     *
     * @return
     */
    private boolean isCurrentUser() {
        // Only a loaded teacher is compared, so on parent cards this returns false and the self
        // checks never block an action.
        if (MyDroid.getsInstance().getUserInfo() != null && childTeacher != null) {
            return MyDroid.getsInstance().getUserInfo().getUserID().equals(childTeacher.getUserID());
        } else {
            return false;
        }
    }
}
