/*
 * Builds the profile screen: it fills avatar, name, position, phone and signature from the user
 * cached in MyDroid, and opens other screens from a set of rows. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy. Server results reach it as Message events,
 * which onDataEven routes by msg.what. On resume, or when shown again, it asks msgLogic for fresh
 * user details; responseUserData saves the result and repaints through initData. Role switching
 * runs in order: the change row requests the role list, the result fills schoolInfoList and opens
 * the popup, a tap calls switchRole, and a successful switch clears the cached class and posts
 * SwitchRoleEven.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.GlideUtil;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.SwitchRoleEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.IntentConfig;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.AboutUsActivity;
import com.rd.buildeducationxzteacher.ui.center.MyCollectActivity;
import com.rd.buildeducationxzteacher.ui.center.MyCommentActivity;
import com.rd.buildeducationxzteacher.ui.center.MyInfoActivity;
import com.rd.buildeducationxzteacher.ui.center.MyIntegralActivity;
import com.rd.buildeducationxzteacher.ui.center.MyIssueActivity;
import com.rd.buildeducationxzteacher.ui.center.MyOrderActivity;
import com.rd.buildeducationxzteacher.ui.center.MyPraiseActivity;
import com.rd.buildeducationxzteacher.ui.center.SchoolMatchActivity;
import com.rd.buildeducationxzteacher.ui.center.SettingActivity;
import com.rd.buildeducationxzteacher.ui.center.SettingProblemActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowSelectRoleView;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends MyBaseFragment implements View.OnClickListener {
    private View toolbar;
    private ImageView mToolbarBack, mToolbarRight, headPicIv;
    private TextView mToolbarTitle, personalNameTv, personalPositionTv, personalPhoneTv, personalSignatureTv;
    private RelativeLayout headRl, changeRl, issueRl, commentRl, collectRl, praiseRl, schoolMatchRl, orderRl, integralRl, aboutUsRl, problemFeedbackRl;
    private LinearLayout signatureRl;
    private CenterLogic centerLogic;
    private MsgLogic msgLogic;
    private View mSelectRoleView;
    private PopupWindowSelectRoleView popupWindowSelectRoleView;
    private String selectClassName;
    /**
     * Replaced as a whole by getResultRoleData; the popup item listener indexes into it by
     * position, so initRoleDialog must hand this same list to the popup.
     */
    private List<SchoolInfo> schoolInfoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //EventBus订阅消息，并将当前对象注册进去
        EventBus.getDefault().register(this);
        //初始化Logic
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getActivity()));
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView(view);
    }

    @Override
    public void afterSetContentView(View view) {
        initView(view);
    }

    private void initView(View view) {
        toolbar = view.findViewById(R.id.palm_toobar);
        mImmersionBar.titleBar(toolbar).init();
        mToolbarBack = view.findViewById(R.id.palm_back);
        mToolbarRight = view.findViewById(R.id.iv_right);
        mToolbarTitle = view.findViewById(R.id.palm_title_name);
        headRl = view.findViewById(R.id.personal_head_rl);
        headPicIv = view.findViewById(R.id.iv_avator);
        personalNameTv = view.findViewById(R.id.personal_header_tv);
        personalPositionTv = view.findViewById(R.id.personal_position_tv);
        personalPhoneTv = view.findViewById(R.id.personal_phone);
        personalSignatureTv = view.findViewById(R.id.fragment_my_signature_tv);

        signatureRl = view.findViewById(R.id.fragment_my_signature_rl);
        changeRl = view.findViewById(R.id.fragment_my_change_user_rl);
        issueRl = view.findViewById(R.id.fragment_my_issue_rl);
        commentRl = view.findViewById(R.id.fragment_my_comment_rl);
        collectRl = view.findViewById(R.id.fragment_my_collect_rl);
        praiseRl = view.findViewById(R.id.fragment_my_praise_rl);
        schoolMatchRl = view.findViewById(R.id.fragment_my_school_match_rl);
        orderRl = view.findViewById(R.id.fragment_my_order_rl);
        integralRl = view.findViewById(R.id.fragment_my_integral_rl);
        aboutUsRl = view.findViewById(R.id.fragment_about_us_rl);
        problemFeedbackRl = view.findViewById(R.id.fragment_problem_feedback_rl);

        // Opens a full preview of the avatar only when a user is logged in and has a non-empty
        // head address; otherwise the tap does nothing.
        headPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyDroid.getsInstance().isLogined() && !TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getHeadAddress())) {
                    PicturePreviewActivity.actionStart(getActivity(), MyDroid.getsInstance().getUserInfo().getHeadAddress());
                }
            }
        });

        // All these rows, plus the toolbar's right icon, are routed through the onClick switch
        // below.
        headRl.setOnClickListener(this);
        signatureRl.setOnClickListener(this);
        changeRl.setOnClickListener(this);
        issueRl.setOnClickListener(this);
        commentRl.setOnClickListener(this);
        collectRl.setOnClickListener(this);
        praiseRl.setOnClickListener(this);
        schoolMatchRl.setOnClickListener(this);
        orderRl.setOnClickListener(this);
        integralRl.setOnClickListener(this);
        aboutUsRl.setOnClickListener(this);
        problemFeedbackRl.setOnClickListener(this);

        mToolbarRight.setOnClickListener(this);
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.system_setting));
        mToolbarBack.setVisibility(View.GONE);
        mToolbarTitle.setText(R.string.fragment_title);

        // The popup's content view is inflated once here, while the PopupWindow itself is built
        // lazily in initRoleDialog.
        initSelectRoleView();

    }

    private void initSelectRoleView() {
        // Inflated with no parent because the view is shown inside a PopupWindow, not inside the
        // fragment's layout.
        mSelectRoleView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_select_depart_layout, null, false);
        mSelectRoleView.findViewById(R.id.depart_cancel_tv).setOnClickListener(this);
        //背景点击
        mSelectRoleView.findViewById(R.id.ll_depart_parent_bg).setOnClickListener(this);

        ListView parentLv = mSelectRoleView.findViewById(R.id.select_depart_list);
        parentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into schoolInfoList. The popup is dismissed after any
                // tap, even when the entry is null and no switch is sent.
                SchoolInfo schoolInfo = schoolInfoList.get(position);
                if (schoolInfo != null) {
                    selectClassName = schoolInfo.getClassName();
                    switchRole(schoolInfo);
                }
                if (popupWindowSelectRoleView != null && popupWindowSelectRoleView.isShowing()) {
                    popupWindowSelectRoleView.dismiss();
                }
            }
        });

    }

    private void responseUserData(Message msg) {
        // Handles the getLoginUserInfo result without checkResponse, and assumes msg.obj is an
        // InfoResult.
        InfoResult InfoResult = (InfoResult) msg.obj;
        if (InfoResult.getData() != null) {
            UserInfo userInfo = (UserInfo) InfoResult.getData();
            if (userInfo != null) {
                // The token of the currently saved user is copied onto the new object, so saving
                // the fresh profile keeps the same token.
                userInfo.setToken(MyDroid.getsInstance().getUserInfo().getToken());
                MyDroid.getsInstance().saveLoginUser(userInfo);
                initData();
            }
        }
    }

    /**
     * Does nothing when no user is cached. A missing sex falls back to GENDERMAN. errRes starts as
     * the male picture, so any sex other than GENDERWOMEN also shows the male picture. The same
     * resource serves as the placeholder and the error image for the avatar load.
     */
    private void initData() {
        if (MyDroid.getsInstance().getUserInfo()!=null) {
            UserInfo userInfo=MyDroid.getsInstance().getUserInfo();
            String gender = userInfo.getUserSex();
            if (TextUtils.isEmpty(gender)) {
                gender = IntentConfig.GENDERMAN;
            }
            int errRes = R.mipmap.mine_pic_teacher_male;
            if (IntentConfig.GENDERMAN.equals(gender)) {
                errRes = R.mipmap.mine_pic_teacher_male;
            } else if (IntentConfig.GENDERWOMEN.equals(gender)) {
                errRes = R.mipmap.mine_pic_teacher_female;
            }
            if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getHeadAddress())) {
                GlideUtil.glideLoader(getActivity(), MyDroid.getsInstance().getUserInfo().getHeadAddress(), errRes, errRes, headPicIv);
            } else {
                headPicIv.setImageResource(errRes);
            }
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                personalNameTv.setText(userInfo.getUserName());
            }
            // When uRole is empty or "0", the position view is neither shown nor hidden, so it
            // keeps whatever state the layout or an earlier call gave it.
            if (!TextUtils.isEmpty(userInfo.getuRole()) && !userInfo.getuRole().equals("0")) {
                if (!TextUtils.isEmpty(userInfo.getUserPosition())) {
                    personalPositionTv.setVisibility(View.VISIBLE);
                    personalPositionTv.setText(userInfo.getUserPosition());
                } else {
                    personalPositionTv.setVisibility(View.GONE);
                }
            }
            // An empty phone leaves the phone view as it was; it is never hidden here.
            if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
                personalPhoneTv.setVisibility(View.VISIBLE);
                personalPhoneTv.setText(userInfo.getUserPhone());
            }
            if (!TextUtils.isEmpty(userInfo.getuRole()) && !userInfo.getuRole().equals("0")) {
                String signature = "";
                if (!TextUtils.isEmpty(userInfo.getSignature())) {
                    signature = userInfo.getSignature();
                }
                if (!TextUtils.isEmpty(signature)) {
                    // The signature is rendered as HTML, so markup in it is shown as formatted
                    // text.
                    personalSignatureTv.setText(Html.fromHtml(signature));
                }
            }
            //限定某些权限
            if (MyDroid.getsInstance().isSystemLevelUser()) {
                issueRl.setVisibility(View.GONE);
                commentRl.setVisibility(View.GONE);
            } else {
                issueRl.setVisibility(View.VISIBLE);
                commentRl.setVisibility(View.VISIBLE);
            }
        }
    }


    private void refreshView() {
        initData();
    }

    @Override
    public void onClick(View v) {
        // Guards against a null view before reading its id.
        if (v == null)
            return;
        switch (v.getId()) {
        case R.id.personal_head_rl://头像点击事件
            // This request code is checked in onActivityResult, which repaints the profile when
            // the result carries REFRESHLIST set to true.
            startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), Constants.ADDPARENTREQUESCODE);
            break;
        case R.id.iv_right://设置
            startActivity(new Intent(getActivity(), SettingActivity.class));
            break;
        case R.id.fragment_my_signature_rl://个性签名事件
            startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), Constants.ADDPARENTREQUESCODE);
            break;
        case R.id.fragment_my_change_user_rl://切换用户
            // A tap while the popup is already showing does nothing; otherwise the role list is
            // requested, and the popup opens only when that result arrives.
            if (popupWindowSelectRoleView != null && popupWindowSelectRoleView.isShowing()) {

            } else {
                showSelectRoleDialog();
            }
            break;
        case R.id.fragment_my_order_rl://我的订单
            startActivity(new Intent(getActivity(), MyOrderActivity.class));
            break;
        case R.id.fragment_my_issue_rl://我的问题
            startActivity(new Intent(getActivity(), MyIssueActivity.class));
            break;
        case R.id.fragment_my_comment_rl://我的回复
            startActivity(new Intent(getActivity(), MyCommentActivity.class));
            break;
        case R.id.fragment_my_collect_rl://我的收藏
            startActivity(new Intent(getActivity(), MyCollectActivity.class));
            break;
        case R.id.fragment_my_praise_rl://我的赞
            startActivity(new Intent(getActivity(), MyPraiseActivity.class));
            break;
        case R.id.fragment_my_school_match_rl://学校匹配
            startActivity(new Intent(getActivity(), SchoolMatchActivity.class));
            break;
        case R.id.fragment_my_integral_rl://我的积分
            startActivity(new Intent(getActivity(), MyIntegralActivity.class));
            break;
        case R.id.fragment_about_us_rl://关于我们
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
            break;
        case R.id.fragment_problem_feedback_rl://问题反馈
            startActivity(new Intent(getActivity(), SettingProblemActivity.class));
            break;
        // The cancel text and the dimmed background inside the popup both close it.
        case R.id.depart_cancel_tv:
        case R.id.ll_depart_parent_bg:
            if (popupWindowSelectRoleView != null)
                popupWindowSelectRoleView.dismiss();
            break;
        }
    }

    /**
     * Shows a progress indicator, which onDataEven hides when the switchUserRoleList result
     * arrives. With no cached user, nothing is sent and no indicator appears. Exceptions are
     * printed and swallowed.
     */
    private void showSelectRoleDialog() {
        try {
            if (MyDroid.getsInstance().getUserInfo() != null) {
                showProgress(getString(R.string.loading_text));
                centerLogic.switchUserRoleList(MyDroid.getsInstance().getUserInfo().getUserID(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the full-screen popup on first use and reuses it afterwards, pushing the latest
     * schoolInfoList into it each time. If the popup is not already showing, it plays the slide-in
     * animation and shows it at the bottom centre. Any exception is printed and the popup is not
     * shown.
     */
    private void initRoleDialog() {
        try {
            if (popupWindowSelectRoleView == null) {
                popupWindowSelectRoleView = new PopupWindowSelectRoleView(getActivity(), mSelectRoleView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true, schoolInfoList);
            }
            popupWindowSelectRoleView.setmList(schoolInfoList);
            if (!popupWindowSelectRoleView.isShowing()) {
                mSelectRoleView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
                popupWindowSelectRoleView.showAtLocation((View) mSelectRoleView.findViewById(R.id.ll_depart_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popupWindowSelectRoleView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindowSelectRoleView.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void switchRole(SchoolInfo schoolInfo) {
        try {
            if (MyDroid.getsInstance().getUserInfo() != null) {
                if (schoolInfo != null) {
                    // The chosen role id goes into MyDroid.swicthRoleId before the request is
                    // sent, regardless of how the request ends.
                    MyDroid.swicthRoleId = schoolInfo.getuRoleID();
                    showProgress(getString(R.string.loading_text));
                    centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(), schoolInfo.getuRoleID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both role requests show progress, so the indicator is hidden before their results are
     * handled. getLoginUserInfo requests are sent without one. Any other what value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onDataEven(Message msg) {
        switch (msg.what) {
        case R.id.switchUserRoleList://获取切换角色列表
            hideProgress();
            getResultRoleData(msg);
            break;
        case R.id.switchRole://切换角色
            hideProgress();
            getResultSwitchRoleData(msg);
            break;
        case R.id.getLoginUserInfo://个人资料请求结果返回。
            responseUserData(msg);
            break;
        }

    }

    private void getResultRoleData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult InfoResult = (InfoResult) msg.obj;
            // A null or empty list gives a toast saying there is no role to switch to, and no
            // popup opens.
            if (InfoResult.getData() != null && ((List) InfoResult.getData()).size() > 0) {
                schoolInfoList = (List<SchoolInfo>) InfoResult.getData();
                initRoleDialog();
            } else {
                showToast("没有角色可以切换");
            }
        }
    }

    private void getResultSwitchRoleData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult InfoResult = (InfoResult) msg.obj;
            // Shows the server's description, then a fixed success toast after the cache is
            // cleared and the event is posted.
            showToast(InfoResult.getDesc());
            //清除班级缓存
            MyDroid.getsInstance().setCurrentClassInfo(null);
            //通知切换角色
            EventBus.getDefault().post(new SwitchRoleEven(998));
            showToast("切换角色成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onDataEven(UserInfoChangEven even) {
        if (even != null) {
            if (even.getMsgWhat() == 1002) {
                refreshView();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the profile request code are handled, and only when the returned intent
        // sets REFRESHLIST to true.
        if (requestCode == Constants.ADDPARENTREQUESCODE) {
            if (data != null) {
                final boolean isUpdateList = data.getBooleanExtra(Constants.REFRESHLIST, false);
                if (isUpdateList) {
                    initData();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged" + hidden);
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        // Requests fresh details and paints from the cache at once, so cached values show first
        // and are replaced when the response arrives.
        super.onResume();
        if (msgLogic != null)
            msgLogic.getUserDetailInfo();
        initData();
    }

    private void onVisible() {
        if (msgLogic != null)
            msgLogic.getUserDetailInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
