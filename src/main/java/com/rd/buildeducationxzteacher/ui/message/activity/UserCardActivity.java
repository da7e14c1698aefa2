/*
 * Shows the profile card of another user: a parent when the userRole extra is 0, a teacher
 * otherwise. The card offers an avatar preview, a remark name setting, private chat and a phone
 * call. initView reads the intent extras and sets up the buttons. initData then picks the parent
 * or teacher layout and asks MsgLogic for the card. onResponse passes the reply to responseData,
 * which fills the views through setParentInfo or setTeacherInfo and sets userCardInfo, remark,
 * showName, userPhone and avatarUrl for the click handlers to read later. When RemarkSetActivity
 * returns a new remark, onActivityResult draws the stored card again with it.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.TeacherInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.ui.message.adapter.ChildAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

/**
 * 用户名片界面
 * */
public class UserCardActivity extends BaseRecyclerActivity {
    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_name_detail)
    TextView tv_name_detail;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.ll_position)
    LinearLayout ll_position;
    @BindView(R.id.ll_sign)
    LinearLayout ll_sign;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_sex_child)
    TextView tv_sex_child;
    @BindView(R.id.btn_send_msg)
    Button btn_send_msg;
    @BindView(R.id.btn_call)
    Button btn_call;
    @BindView(R.id.rl_remark_set)
    RelativeLayout rl_remark_set;
    @BindView(R.id.remark_right_tv)
    TextView remarkName;
    @BindView(R.id.remark_left_tv)
    TextView remark_left_tv;

    /**
     * Registered in initView before initData runs, so the card request in initData can use it.
     */
    private MsgLogic msgLogic;
    /**
     * Id of the user whose card is shown, from the userId extra; it is also mapped to a chat
     * account id for chat and for the default-account check.
     */
    private String targetUserId;
    /**
     * 0 selects the parent card and any other value the teacher card; it falls back to 0 when the
     * userRole extra is missing.
     */
    private int otherUserRole;
    private String childId;
    /**
     * Set from the card reply; until the reply arrives it is null and doCallClick ignores taps.
     */
    private String userPhone;
    //是否显示聊天按钮
    private boolean showChatBtn;
    /**
     * Last card reply, kept so onActivityResult can draw it again with a new remark; null until
     * the reply arrives.
     */
    private UserCardInfo userCardInfo;
    /**
     * Current remark name; null or empty means none is set, which picks the plain remark label
     * over the "set" label.
     */
    private String remark;
    private String avatarUrl;
    /**
     * Read from the activateStatus extra; "0" together with showChatBtn hides the call and chat
     * buttons once a parent card is drawn.
     */
    private String activateStatus;

    /**
     * Name passed to the chat screen: the remark when one is set, otherwise a name taken from the
     * card; null until a card is drawn.
     */
    String showName;

    @OnClick(R.id.iv_avator)
    public void doPreviewImage() {
        // avatarUrl is still null if the card reply has not arrived yet.
        PicturePreviewActivity.actionStart(this, avatarUrl);
    }

    @OnClick(R.id.rl_remark_set)
    public void doSetRemarkClick() {
        // RemarkSetActivity gets the user id, the role as a string and the current remark; its
        // result comes back under REQ_REMARK.
        Intent intent = new Intent(this, RemarkSetActivity.class);
        intent.putExtra("data_id", targetUserId);
        intent.putExtra("data_user_role", "" + otherUserRole);
        intent.putExtra("data_text", remark);
        startActivityForResult(intent, REQ_REMARK);
    }

    @OnClick(R.id.btn_send_msg)
    public void doSendMessageClick() {
        // Maps the user id and role to the chat account id, the same mapping refreshBtn compares
        // with the default chat account.
        String chatUserName = MyDroid.getsInstance().getRongToChatUserId(targetUserId, otherUserRole + "");
        ActivityHelper.startRongChatPrivateActivity(chatUserName, showName, avatarUrl);
    }

    @OnClick(R.id.btn_call)
    public void doCallClick() {
        // Without a phone number the tap is ignored and no dialog is shown.
        if (TextUtils.isEmpty(userPhone)) {
            return;
        }
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.msg_confirm_call_phone), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after the user confirms in the dialog.
                MyUtil.callPhone(mActivity, userPhone);
            }
        });
    }

    /**
     * Request code checked in onActivityResult to recognise the remark screen's result.
     */
    private final int REQ_REMARK = 100;

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before refreshBtn, which reads btn_call and btn_send_msg.
        ButterKnife.bind(this);
        setTitleBar(true, "", true);
        rightBtn.setText("");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.startUserCardSetActivity(otherUserRole, childId, targetUserId);
            }
        });
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        // The extras must be read before refreshBtn, which depends on showChatBtn, targetUserId
        // and otherUserRole.
        showChatBtn = getIntent().getBooleanExtra("showChatBtn", false);
        activateStatus = getIntent().getStringExtra("activateStatus");
        targetUserId = getIntent().getStringExtra("userId");
        otherUserRole = getIntent().getIntExtra("userRole", 0);
        childId = getIntent().getStringExtra("childId");
        refreshBtn();
    }

    @Override
    protected void initData() {
        // Parent card: hides position and signature, shows tv_sex_child, and shows the list of the
        // parent's children with pull-refresh and load-more turned off.
        if (otherUserRole == 0) {
            ll_position.setVisibility(View.GONE);
            ll_sign.setVisibility(View.GONE);
            tv_sex_child.setVisibility(View.VISIBLE);
            setLayoutManagerScroll();
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
            titleTxt.setText(R.string.title_user_parent_card);
        } else {
            ll_position.setVisibility(View.VISIBLE);
            ll_sign.setVisibility(View.VISIBLE);
            tv_sex_child.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            titleTxt.setText(R.string.title_user_card);
        }
        // Hidden again in onResponse when the card reply arrives.
        showProgress(getString(R.string.loading_text));
        msgLogic.getUserCardInfo(String.valueOf(otherUserRole), targetUserId, true);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new ChildAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_card;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies with any other what value are left to the base class.
        if (msg.what == R.id.getUserCardInfo) {
            hideProgress();
            responseData(msg);
        }
    }

    private void responseData(Message message) {
        // A failed check or a reply without data leaves the views as they were.
        if (checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            if (infoResult.getData() != null) {
                userCardInfo = (UserCardInfo) infoResult.getData();
                // The remark comes from the parent or teacher part of the reply, matching the
                // role, and is passed on as the name to show.
                if (otherUserRole == 0) {
                    remark = userCardInfo.getParent().getRemarkName();
                    setParentInfo(userCardInfo.getParent(), remark);
                } else {
                    remark = userCardInfo.getTeacher().getRemarkName();
                    setTeacherInfo(userCardInfo.getTeacher(), remark);
                }
                // The label text tells whether a remark is set.
                if (!TextUtils.isEmpty(remark)) {
                    remark_left_tv.setText(R.string.tv_remark_set_label);
                } else {
                    remark_left_tv.setText(R.string.tv_remark_set);
                }
            }
        }
    }

    private void refreshBtn() {
        // Margin above the call button: 20dp when the chat button is shown above it, 60dp when
        // that button is gone.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_call.getLayoutParams();
        btn_call.setVisibility(View.VISIBLE);
        if (showChatBtn) {
            btn_send_msg.setVisibility(View.VISIBLE);
            layoutParams.topMargin = APKUtil.dip2px(this, 20);
        } else {
            btn_send_msg.setVisibility(View.GONE);
            layoutParams.topMargin = APKUtil.dip2px(this, 60);
        }
        btn_call.setLayoutParams(layoutParams);
        //名片对象为默认聊天账号时，隐藏更多、发私信、打电话和备注设置
        String userIdentity[] = MyDroid.getsInstance().getToChatAccount();
        // The first entry of the default chat account is compared with this user's chat id; on a
        // match every action on the card is hidden.
        String adminUseId = userIdentity[0];
        String curUserId = MyDroid.getsInstance().getRongToChatUserId(targetUserId, otherUserRole + "");
        if (curUserId.equals(adminUseId)) {
            rightBtn.setVisibility(View.GONE);
            btn_send_msg.setVisibility(View.GONE);
            btn_call.setVisibility(View.GONE);
            rl_remark_set.setVisibility(View.GONE);
        }
    }

    private void setParentInfo(ParentInfo parentInfo, String showName) {
        if (parentInfo != null) {
            // Sex "0" gets the male icon; any other value, null included, gets the female icon.
            if ("0".equals(parentInfo.getUserSex())) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_man, 0);
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_girl, 0);
            }
            // With no remark, the title comes from the first child: its name, a space, then the
            // relationship value. For example, child name X and relationship Y give the title "X
            // Y", with the parent's name below it. With no such child or relationship, only the
            // parent's name is shown.
            if (TextUtils.isEmpty(showName)) {
                this.showName = parentInfo.getUserName();
                String showTxt = "";
                if (parentInfo.getChildList() != null && parentInfo.getChildList().size() > 0) {
                    ChildInfo childInfo = parentInfo.getChildList().get(0);
                    if (childInfo != null && childInfo.getRelationship() != null) {
                        showTxt = childInfo.getChildName() + " " + childInfo.getRelationship().getTypeValue();
                    }
                }
                if (!TextUtils.isEmpty(showTxt)) {
                    tv_name_detail.setVisibility(View.VISIBLE);
                    tv_name.setText(showTxt);
                    tv_name_detail.setText(StringUtils.toString(parentInfo.getUserName()));
                } else {
                    tv_name_detail.setVisibility(View.GONE);
                    tv_name.setText(StringUtils.toString(parentInfo.getUserName()));
                }
            } else {
                // With a remark, the remark is the title and the parent's real name sits below it.
                this.showName = showName;
                tv_name_detail.setVisibility(View.VISIBLE);
                tv_name.setText(showName);
                tv_name_detail.setText(StringUtils.toString(parentInfo.getUserName()));
            }
            // Uses the parameter, that is the remark, rather than this.showName, so the user name
            // is never shown here as a fallback.
            remarkName.setText(StringUtils.toString(showName));
            // This only hides the buttons; nothing here shows them again on a later redraw.
            if (showChatBtn && "0".equals(activateStatus)) {
                btn_call.setVisibility(View.GONE);
                btn_send_msg.setVisibility(View.GONE);
            }
            userPhone = parentInfo.getUserPhone();
            tv_phone.setText(StringUtils.toString(userPhone));
            avatarUrl = parentInfo.getHeadAddress();
            GlideUtil.loadAvatarRounded(StringUtils.toString(parentInfo.getHeadAddress()), iv_avator);
            // Hands the child list to refreshView for the children list under the card.
            refreshView(parentInfo.getChildList());
            //缓存用户信息
            AddressBookCacheUtil.cacheParentInfo(this, parentInfo);
        }
    }

    private void setTeacherInfo(TeacherInfo teacherInfo, String showName) {
        // The user name serves both as the fallback title and as the start of the detail line.
        String userName = StringUtils.toString(teacherInfo.getUserName());
        // The branch follows the showName argument, which carries the current remark.
        if (!TextUtils.isEmpty(showName)) {
            this.showName = showName;
            tv_name.setText(showName);
        } else {
            this.showName = userName;
            tv_name.setText(userName);
        }
        remarkName.setText(StringUtils.toString(showName));
        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, "0".equals(teacherInfo.getUserSex()) ?
                R.mipmap.ming_man : R.mipmap.ming_girl, 0);
        // The detail line is the real name, a space and the English name; the SpannableString
        // carries no spans here.
        SpannableString colorSpan = new SpannableString(userName + " " + StringUtils.toString(teacherInfo.getEnglishName()));
        tv_name_detail.setText(colorSpan);
        userPhone = teacherInfo.getUserPhone();
        tv_phone.setText(userPhone);
        // With no school in the reply, the school row keeps its previous text.
        if (teacherInfo.getSchool() != null) {
            tv_school.setText(teacherInfo.getSchool().getSchoolName());
        }
        avatarUrl = teacherInfo.getHeadAddress();
        tv_position.setText(StringUtils.toString(teacherInfo.getUserPosition()));
        tv_sign.setText(StringUtils.toString(teacherInfo.getSignature()));
        GlideUtil.loadAvatarRounded(StringUtils.toString(teacherInfo.getHeadAddress()), iv_avator);
        //缓存用户信息
        AddressBookCacheUtil.cacheTeacherInfo(this, teacherInfo);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The adapter items are ChildInfo entries; only the parent card shows this list.
        ChildInfo child = (ChildInfo) mDataAdapter.getItem(position);
        ActivityHelper.startChildCardActivity(child.getChildID());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the remark screen is handled; a cancelled one keeps the
        // old remark.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_REMARK) {
            if (data != null) {
                remark = data.getStringExtra("remark");
                // The label is updated even when the card has not loaded yet.
                if (!TextUtils.isEmpty(remark)) {
                    remark_left_tv.setText(R.string.tv_remark_set_label);
                } else {
                    remark_left_tv.setText(R.string.tv_remark_set);
                }
                // Without a loaded card nothing is redrawn, and responseData will later set remark
                // from the reply.
                if (userCardInfo == null) {
                    return;
                }
                // Redraws the card so the title, the remark row and showName all pick up the new
                // remark.
                if (otherUserRole == 0) {
                    setParentInfo(userCardInfo.getParent(), remark);
                } else {
                    setTeacherInfo(userCardInfo.getTeacher(), remark);
                }
            }
        }
    }

}
