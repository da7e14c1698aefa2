/*
 * Collects a teacher's name, ID card number, school and department, and submits them through
 * LoginLogic.uploadTeacherAuditInfor for the user passed in the intent. The school is picked in
 * SelectSchoolActivity through startActivityForResult, and picking one resets the department
 * choice and its cached list. Departments for the chosen school are fetched on first demand with
 * schoolSectionDataList, cached in mDepartList, and chosen from a bottom popup whose item click
 * sets departId. save validates locally before uploading. On success the activity finishes, first
 * clearing the saved user and opening the login screen unless fromAction is fromMain.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowSelectDepartView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ui/user/usercheckactivity")
public class UserCheckActivity extends BasicActivity implements View.OnClickListener {
    private RelativeLayout schoolRl;
    private RelativeLayout departRl;

    private Button checkSaveBtn;

    private TextView schoolEt;
    private TextView departEt;
    private EditText nameEt;
    private EditText cardNoEt;

    /**
     * 选择部门弹窗
     */
    private PopupWindowSelectDepartView mDepartPopupWindow;
    /**
     * Inflated once in initDepartView and reused by every popup that showSelectDepartDialog
     * builds, so its click listeners are attached only once.
     */
    private View mDepartView;

    /**
     * 部门列表
     */
    private List<TabLayoutInfo> mDepartList = new ArrayList<TabLayoutInfo>();

    private LoginLogic loginLogic;
    private UserInfo userInfo;
    /**
     * Compared with "fromMain" in getResult to decide whether a successful upload also sends the
     * user back to the login screen.
     */
    private String fromAction;
    /**
     * schoolId and departId stay null until chosen, and save refuses to upload while either is
     * empty.
     */
    private String schoolId;
    private String departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_check);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        try {
            userInfo = (UserInfo) this.getIntent().getSerializableExtra("userInfo");
            fromAction = this.getIntent().getStringExtra("fromAction");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_user_check, false);

        nameEt = (EditText) findViewById(R.id.activity_user_check_name_et);
        cardNoEt = (EditText) findViewById(R.id.activity_user_check_cardno_et);
        schoolEt = (TextView) findViewById(R.id.activity_user_check_school_et);
        departEt = (TextView) findViewById(R.id.activity_user_check_department_et);

        schoolRl = (RelativeLayout) findViewById(R.id.activity_user_check_school_rl);
        departRl = (RelativeLayout) findViewById(R.id.activity_user_check_department_rl);
        checkSaveBtn = (Button) findViewById(R.id.user_check_btn);

        // The surrounding rows take the clicks, so the text views inside them are made
        // non-clickable.
        schoolEt.setClickable(false);
        departEt.setClickable(false);

        schoolRl.setOnClickListener(this);
        departRl.setOnClickListener(this);

        checkSaveBtn.setOnClickListener(this);

        initDepartView();
    }

    /**
     * 初始化部门选择弹窗
     */
    private void initDepartView() {
        mDepartView = LayoutInflater.from(UserCheckActivity.this).inflate(
                R.layout.popupwindow_select_depart_layout, null);
        mDepartView.findViewById(R.id.depart_cancel_tv)
                .setOnClickListener(this);
        ListView departListView = (ListView) mDepartView
                .findViewById(R.id.select_depart_list);
        departListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDepartList, the list handed to the popup when it was built.
                TabLayoutInfo sectionInfo = mDepartList.get(position);
                if (sectionInfo != null) {
                    departId = sectionInfo.getSectionID();
                    departEt.setText(sectionInfo.getSectionName());
                }
                if (mDepartPopupWindow != null && mDepartPopupWindow.isShowing()) {
                    mDepartPopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_check_school_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                Intent intent = new Intent(UserCheckActivity.this, SelectSchoolActivity.class);
                intent.putExtras(bundle);
                // The chosen school comes back in onActivityResult, matched on this request code.
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                break;
            case R.id.activity_user_check_department_rl:
                selectDepart();
                break;
            case R.id.depart_cancel_tv:
                // The cancel view sits inside the popup content, so it is only tappable while a
                // popup built by showSelectDepartDialog is showing.
                mDepartPopupWindow.dismiss();
                break;
            case R.id.user_check_btn:
                save();
                break;
        }

    }

    /**
     * Fetches only when the cached list is empty: after a successful fetch for a school, later
     * taps open the popup at once with no request. Without a school it asks for one first, and
     * without a userInfo nothing happens.
     */
    private void selectDepart() {
        if (mDepartList.size() > 0) {
            showSelectDepartDialog();
        } else {
            if (TextUtils.isEmpty(schoolId)) {
                showToast(getString(R.string.activity_user_check_school_hint_tv));
                return;
            }
            if (userInfo != null) {
                // The popup opens from getDepartResult once the reply arrives.
                loginLogic.schoolSectionDataList(userInfo.getUserID(), userInfo.getuRole(), schoolId);
            }
        }
    }

    private void showSelectDepartDialog(){
        // A new popup window is built on each call, wrapping the shared mDepartView together with
        // the current mDepartList.
        mDepartPopupWindow = new PopupWindowSelectDepartView(this,
                mDepartView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true, mDepartList);

        // The content view is animated in before the window is shown, anchored at the bottom
        // centre with no offset.
        Animation ani = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        mDepartView.startAnimation(ani);
        mDepartPopupWindow.showAtLocation(
                (View) mDepartView.findViewById(R.id.ll_depart_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        mDepartPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mDepartPopupWindow.dismiss();
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure: name, ID number present, ID number
     * exactly 15 or 18 characters (16 is rejected), school chosen, department chosen.
     */
    private void save() {
        String name = nameEt.getText().toString().trim();
        String idCardNo = cardNoEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.activity_user_check_name_hint_tv));
            return;
        }

        if (TextUtils.isEmpty(idCardNo)) {
            showToast(getString(R.string.activity_user_check_cardno_hint_tv));
            return;
        }

        if (idCardNo.length() != 15 && idCardNo.length() != 18) {
            showToast(R.string.msg_add_student_idcardnum_error);
            return;
        }

        if (TextUtils.isEmpty(schoolId)) {
            showToast(getString(R.string.activity_user_check_school_hint_tv));
            return;
        }
        if (TextUtils.isEmpty(departId)) {
            showToast(getString(R.string.activity_user_check_department_hint_tv));
            return;
        }

        if (userInfo != null) {
            // The progress dialog is hidden in onResponse when the uploadTeacherAuditInfor reply
            // arrives.
            showProgress(getString(R.string.loading_text));
            loginLogic.uploadTeacherAuditInfor(userInfo.getUserID(), name, "", idCardNo, schoolId, departId);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.uploadTeacherAuditInfor:
                hideProgress();
                getResult(msg);
                break;
            case R.id.schoolSectionDataList:
                hideProgress();
                getDepartResult(msg);
                break;
        }
    }

    private void getDepartResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult result = (InfoResult) msg.obj;
                if (result.getData() != null) {
                    // The reply list replaces the cached one, so later taps reuse it for this
                    // school.
                    mDepartList = (List<TabLayoutInfo>) result
                            .getData();
                    // The popup opens even for an empty list. The cache then stays empty, so the
                    // next tap on the department row fetches again.
                    showSelectDepartDialog();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                // A failed reply leaves the screen open for another attempt. On success, any
                // fromAction other than "fromMain", including null, also leads to the login
                // screen.
                if (!"fromMain".equals(fromAction)) {
                    MyDroid.getsInstance().saveLoginUser(null);   // the log-in screen, not Main with the class-less registered user
                    IntentUtil.startSingleTaskActivity(UserCheckActivity.this, LoginActivity.class);
                }
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked, not resultCode.
        // SelectSchoolActivity attaches data only when an item is picked.
        if (requestCode == Constants.ADDPARENTREQUESCODE && data != null) {
            try {
                SchoolInfo schoolInfo = (SchoolInfo) data.getSerializableExtra("schoolInfo");
                if (schoolInfo != null) {
                    schoolId = schoolInfo.getSchoolID();
                    schoolEt.setText(schoolInfo.getSchoolName());
                    // Departments belong to a school, so changing the school discards the cached
                    // list, the chosen departId and its label. The next department tap then
                    // fetches for the new school.
                    mDepartList = new ArrayList<TabLayoutInfo>();
                    departId = null;
                    departEt.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }
}
