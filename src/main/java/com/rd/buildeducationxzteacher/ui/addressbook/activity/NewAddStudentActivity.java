/*
 * Collects a new student's class, name, ID-card number, birth date and sex, plus any number of
 * parent rows, checks them and sends them through AddressBookLogic.addStudent. When MyDroid holds
 * an address-book child, the student fields are filled in and locked, the title changes to adding
 * a parent, and one parent row is added at once. Each parent row gets an increasing integer key
 * and is kept in mapView (its view) and mapDate (its ParentInfo). Shared TextWatchers find the row
 * being edited by matching its field's text object. Scan and relation results arrive over EventBus
 * and go into the row keyed by currentPosition, which a click or touch sets beforehand. A
 * successful response posts a class-info change event and closes the screen once the alert is
 * dismissed.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.RelationShipEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.api.even.ZxingEvent;
import com.rd.buildeducationxzteacher.constants.IntentConfig;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.view.ScanNewActivity;
import com.rd.buildeducationxzteacher.util.AccountValidatorUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.rd.buildeducationxzteacher.widget.PopupSelectClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加学生
 */
@Route(path = "/ui/addressbook/addstudent")
public class NewAddStudentActivity extends BasicActivity implements View.OnClickListener,View.OnTouchListener {

    /* 班级 */
    @ViewInject(R.id.tv_class)
    TextView tv_class;
    @ViewInject(R.id.select_class_title_tv)
    private TextView tv_sel_class_title;
    /* 姓名 */
    @ViewInject(R.id.et_student_name)
    TextView et_student_name;
    /* 身份证号 */
    @ViewInject(R.id.tv_student_cardnum)
    TextView tv_student_cardnum;
    /* 出生年月 */
    @ViewInject(R.id.tv_birth)
    TextView tv_birth;
    /* 性别 */
    @ViewInject(R.id.tv_sex)
    TextView tv_sex;

    /* 添加家长按钮 */
    @ViewInject(R.id.btn_add_parents)
    Button btn_add_parents;
    /* 家长列表 */
    @ViewInject(R.id.add_parent_ll)
    LinearLayout add_parent_ll;

    /**
     * These hold the views of the most recently inflated or looked-up row and are overwritten by
     * each addParentView and resetData call, so they do not stay tied to any one row.
     */
    private TextView tv_scan,tv_relation;
    private EditText et_num,et_phone,et_name;
    private ImageView iv_remove;
    private LinearLayout ll_relation;

    /**
     * Created on the first class selection and reused after that.
     */
    private PopupSelectClass popupSelectClass;
    /**
     * Refilled from MyDroid each time the popup opens, so the popup's item position indexes this
     * list.
     */
    private List<ClassInfo> classInfoList = new ArrayList<>();

    /**
     * Set by a popup item click, or from MyDroid in edit mode; its class ID is sent on submit.
     */
    private ClassInfo selectedClassInfo;

    /**
     * Registered through registLogic, so its results come back to onResponse.
     */
    private AddressBookLogic addressBookLogic;
    private CustomDialog sexSelectDialog;

    //数据调整
    private int addViewPosition;
    /**
     * Key of the row that the scan result and relation result currently write into.
     * It is shared by all rows and changes on every touch or row click.
     */
    private int currentPosition;

    /**
     * Non-null means a parent is being added to an existing child: the student fields are locked,
     * its child ID is sent, and row 1 cannot be removed.
     */
    private ChildInfo currentChild;
    /**
     * Both maps use the same row key; removing a row deletes it from both. Being HashMaps, they
     * give no guaranteed iteration order for the submitted parent list.
     */
    private Map<Integer,View> mapView = new HashMap<>();
    private Map<Integer,ParentInfo> mapDate = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_student);
        // Needed so ZxingEvent and RelationShipEven reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Read before initData, which branches on it.
        currentChild = MyDroid.getsInstance().getAddressBookChildInfo();
        setTitleBar(true, R.string.tv_address_add_student, true);
        rightBtn.setText(R.string.ok);
        rightBtn.setOnClickListener((v) -> doSubmitData());

        // Default sex; submit encodes "男" as "0" and any other text as "1".
        tv_sex.setText("男");//初始化为男
        btn_add_parents.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birth.setOnClickListener(this);
        // Runs after the listener at btn_add_parents is set, because initData adds the first row
        // through performClick.
        initData();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
    }

    private void initClassData(){
        classInfoList.clear();
        classInfoList.addAll(MyDroid.getsInstance().getClassesList());
    }

    protected void initData() {
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, this));
        if (currentChild != null) {
            selectedClassInfo = MyDroid.getsInstance().getAddressBookClassInfo();
            setTitleBar(true, R.string.tv_address_add_parent, true);
            // Goes through onClick to doAddParentsClick, so this first row gets key 1, which
            // addParentView keeps undeletable in this mode.
            btn_add_parents.performClick();
            tv_sel_class_title.setText(getString(R.string.add_stu_on_class));
            // Drops the field's compound drawables and right-aligns it, so the class reads as
            // fixed text.
            tv_class.setCompoundDrawables(null,null,null,null);
            tv_class.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            et_student_name.setText(StringUtils.toString(currentChild.getChildName()));
            tv_student_cardnum.setText(StringUtils.toString(currentChild.getIdentityCardNO()));
            tv_birth.setText(StringUtils.toString(currentChild.getChildBirthday()));
            // Any sex value other than GENDERMAN is shown as female.
            tv_sex.setText(IntentConfig.GENDERMAN.equals(currentChild.getChildSex()) ? "男" : "女");
            if (selectedClassInfo != null) {
                tv_class.setText(StringUtils.toString(selectedClassInfo.getClassName()));
            }
            // A disabled view does not deliver clicks, so the class, sex and birth pickers cannot
            // open for a locked child.
            et_student_name.setEnabled(false);
            tv_student_cardnum.setEnabled(false);
            tv_birth.setEnabled(false);
            tv_sex.setEnabled(false);
            tv_class.setEnabled(false);
        }


    }

    /**
     * Checks run in order and stop at the first failure with a toast: class, name, ID card, birth
     * date, then every parent row. Only when all pass is the progress shown and the request sent.
     */
    private void doSubmitData() {
        if (TextUtils.isEmpty(tv_class.getText().toString())) {
            showToast(R.string.msg_add_student_class_empty);
            return;
        }
        if (TextUtils.isEmpty(et_student_name.getText().toString())) {
            showToast(R.string.msg_add_student_name_empty);
            return;
        }

        if (TextUtils.isEmpty(tv_student_cardnum.getText().toString())) {
            showToast(R.string.msg_add_student_idcardnum_empty);
            return;
        }
        if (TextUtils.isEmpty(tv_birth.getText().toString())) {
            showToast(R.string.msg_add_student_birth_empty);
            return;
        }

        // This trimmed check gives a card number made only of spaces the error message rather than
        // the empty message.
        if (TextUtils.isEmpty(tv_student_cardnum.getText().toString().trim())) {
            showToast(R.string.msg_add_student_idcardnum_error);
            return;
        }

        // If every row has been removed, the loop does not run and an empty parent list is
        // submitted.
        List<ParentInfo> updateList = new ArrayList<>();
        for (int position : mapDate.keySet()) {
            ParentInfo info = mapDate.get(position);
            updateList.add(info);

            // Phone, relationship ID and name are required for each row; the attendance number is
            // optional.
            if (TextUtils.isEmpty(info.getPhoneNO()) || TextUtils.isEmpty(info.getRelationshipID()) || TextUtils.isEmpty(info.getUserName())) {
                showToast(R.string.msg_add_parent_some_empty);
                return;
            }

            if (!AccountValidatorUtil.isMobile(info.getPhoneNO())) {
                showToast(getString(R.string.please_input_right_phone));
                return;
            }
        }

        showProgress(getResources().getString(R.string.loading_text));
        // Name and card number are trimmed; the child ID is empty when a new student is added;
        // birth is sent as shown, in yyyy-MM-dd.
        addressBookLogic.addStudent(selectedClassInfo.getClassID(), et_student_name.getText().toString().trim(),
                tv_student_cardnum.getText().toString().trim(),currentChild!=null?currentChild.getChildID():"",
                tv_birth.getText().toString(),"男".equals(tv_sex.getText().toString())?"0":"1",updateList);
    }

    /**
     * 添加家长
     */
    public void doAddParentsClick() {
        // Incrementing first makes the first key 1. Keys are never decremented, so a removed row's
        // key is not reused.
        addViewPosition += 1;
        addParentView();
    }

    private void addParentView() {
        // Inflated without a parent and attached to add_parent_ll below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_add_student, null);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_num = (EditText) view.findViewById(R.id.et_num);
        tv_relation = (TextView) view.findViewById(R.id.tv_relation);
        ll_relation = (LinearLayout) view.findViewById(R.id.ll_relation);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        iv_remove = (ImageView) view.findViewById(R.id.iv_remove);

        // The row and each of its clickable or touchable children carry the same key, so onClick
        // and onTouch can map back to the row through getTag.
        view.setTag(addViewPosition);
        iv_remove.setTag(addViewPosition);
        tv_scan.setTag(addViewPosition);
        ll_relation.setTag(addViewPosition);

        et_phone.setTag(addViewPosition);
        et_name.setTag(addViewPosition);
        et_num.setTag(addViewPosition);

        add_parent_ll.addView(view);
        //编辑状态无法删
        iv_remove.setVisibility(View.VISIBLE);
        // In edit mode only key 1, the row added by initData, hides its remove icon; later rows
        // stay removable.
        if (currentChild != null && StringUtils.toInt(view.getTag())==1) {
            iv_remove.setVisibility(View.GONE);
        }

        iv_remove.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        ll_relation.setOnClickListener(this);

        // One watcher instance per field type serves all rows; each finds its row through rowInfo.
        et_phone.addTextChangedListener(phoneTextWatcher);
        et_name.addTextChangedListener(nameTextWatcher);
        et_num.addTextChangedListener(attendanceTextWatcher);

        // A touch in any of these fields makes this row the target for scan and relation results.
        et_phone.setOnTouchListener(this);
        et_name.setOnTouchListener(this);
        et_num.setOnTouchListener(this);

        // Each new row starts with an empty ParentInfo, which the watchers and event handlers fill
        // in.
        mapView.put(addViewPosition,view);
        mapDate.put(addViewPosition,new ParentInfo());
    }

    /**
     * 选择班级
     */
    public void doSelectClassClick() {
        if (popupSelectClass == null) {
            popupSelectClass = new PopupSelectClass(this,findViewById(R.id.viewLine));
        }
        initClassData();
        popupSelectClass.setClassInfoList(classInfoList);
        popupSelectClass.setBgAlphaView(findViewById(R.id.bg_alpha_view));
        popupSelectClass.show();

        // The listener is set again on each open; its position indexes the classInfoList just
        // refilled.
        popupSelectClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedClassInfo = classInfoList.get(position);
                tv_class.setText(selectedClassInfo.getClassName());
            }
        });

    }

    /**
     * 选择用户性别
     */
    public void doSelectSex() {
        // The dialog is built once; the click listeners are set again on each show.
        if (sexSelectDialog == null) {
            sexSelectDialog = new CustomDialog(this).setContentView(R.layout.dialog_center_my_info).setCancelable(false)
                    .setCanceledOnTouchOutside(true).create();
        }
        sexSelectDialog.show();

        TextView tvMale = (TextView) sexSelectDialog.findViewById(R.id.tv_male);
        TextView tvFemale = (TextView) sexSelectDialog.findViewById(R.id.tv_female);
        tvMale.setOnClickListener((v) -> {
            tvMale.setSelected(true);
            tvFemale.setSelected(false);
            tv_sex.setText(getString(R.string.activity_my_sex_man));
            sexSelectDialog.dismiss();
        });
        tvFemale.setOnClickListener((v) -> {
            tvMale.setSelected(false);
            tvFemale.setSelected(true);
            tv_sex.setText(getString(R.string.activity_my_sex_women));
            sexSelectDialog.dismiss();
        });

       // Marks the option that matches the current sex text before the user picks.
       if("男".equals(tv_sex.getText().toString())){
           tvMale.setSelected(true);
           tvFemale.setSelected(false);
       }else {
           tvMale.setSelected(false);
           tvFemale.setSelected(true);
       }
    }

    /**
     * 选择出生日期
     */
    public void doSelectBirth(TextView textView) {
        // Shows only year, month and day. The picked date is written only when
        // MyUtil.compareData(now, date) returns true; otherwise a toast is shown and the field
        // keeps its old text.
        TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {
            if (MyUtil.compareData(new Date(), date)) {
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            } else {
                showToast("选择的日期不能大于当前的日期，请重新选择！");
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定")
                .setContentSize(16).setOutSideCancelable(true).isCyclic(false).setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.font_gray))
                .setCancelColor(getResources().getColor(R.color.font_gray)).setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE).setLabel("", "", "", "", "", "").isDialog(true).build();
        pvTime.show();
    }

    /**
     * Returns the data of the row whose field with the given ID holds the given text, or null.
     */
    private ParentInfo rowInfo(CharSequence s, int fieldId) {
        // Matches by identity: onTextChanged receives the field's own Editable, the same object
        // getText returns, so the row being edited is found without relying on currentPosition.
        // Returns null when no row holds that field.
        for (Map.Entry<Integer, View> entry : mapView.entrySet()) {
            EditText field = (EditText) entry.getValue().findViewById(fieldId);
            if (field != null && field.getText() == s) {
                return mapDate.get(entry.getKey());
            }
        }
        return null;
    }

    /**************************数据**************************/
    private void resetData(boolean isTime){
        // Copies either the attendance number (isTime true) or the relationship text from the
        // row's ParentInfo into that row's views. Setting et_num also fires attendanceTextWatcher,
        // which stores the same value again.
        ParentInfo info = mapDate.get(currentPosition);
        View item = mapView.get(currentPosition);
        et_num = (EditText) item.findViewById(R.id.et_num);
        tv_relation = (TextView) item.findViewById(R.id.tv_relation);
        if(isTime){
            et_num.setText(info.getAttendanceNO());
        }else {
            tv_relation.setText(info.getChildRelationship());
        }
    }

    /**
     * 扫描
     * @param reportEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ZxingEvent reportEventBus) {
        // Only scans started from a row's tv_scan, which sends type "add_time_card", are handled;
        // the value goes into the row whose key was stored at that click.
        if ((reportEventBus.getType()).equals("add_time_card")) {
            mapDate.get(currentPosition).setAttendanceNO(reportEventBus.getmValue());
            resetData(true);
        }
    }

    /**
     * 关系
     * @param evenBusData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(RelationShipEven evenBusData) {
        // Only what == 1 is handled. The type key becomes the relationship ID, used in validation
        // and passed to the next selection; the type value becomes the shown text.
        if (evenBusData.getMessage() != null) {
            switch (evenBusData.getMessage().what) {
                case 1:
                    DataDictInfo info = (DataDictInfo) evenBusData.getMessage().obj;
                    if (info != null) {
                        mapDate.get(currentPosition).setRelationshipID(info.getTypeKey());
                        mapDate.get(currentPosition).setChildRelationship(info.getTypeValue());
                        resetData(false);
                    }
                    break;
            }
        }
    }

    /**
     * One watcher instance serves every parent row. It writes into the row that owns the EditText
     * whose text changed.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ParentInfo info = rowInfo(s, R.id.et_phone);
            if (info != null) {
                info.setPhoneNO(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Warns only when the text is exactly 11 characters and fails isMobile. Shorter input
            // gives no warning, and an invalid 11-character number warns again on each edit that
            // leaves it at 11.
            if (s.length() == 11 && !AccountValidatorUtil.isMobile(s.toString())) {
                showToast(getString(R.string.please_input_right_phone));
            }
        }
    };

    TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ParentInfo info = rowInfo(s, R.id.et_name);
            if (info != null) {
                info.setUserName(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    TextWatcher attendanceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ParentInfo info = rowInfo(s, R.id.et_num);
            if (info != null) {
                info.setAttendanceNO(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the addStudent result is handled here; a response that fails checkResponse does
        // nothing more in this method.
        switch (msg.what) {
            case R.id.addStudent:
                if (!checkResponse(msg)) {
                    break;
                }
                InfoResult result = (InfoResult) msg.obj;
                // Notifies EventBus subscribers that class info changed before the result alert is
                // shown.
                EventBus.getDefault().post(new UserInfoChangEven(UserInfoChangEven.MSG_CLASSINFO_CHANGED));

                // The screen closes only when the alert's button is clicked, not when the response
                // arrives.
                MaterialDialogUtil.showAlert(NewAddStudentActivity.this, result.getDesc(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so no late event can write into the cleared maps.
        mapDate.clear();
        mapView.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_parents:
                doAddParentsClick();
                break;
            case R.id.iv_remove:
                // The confirm callback reads currentPosition when it runs and removes that row's
                // view and both map entries.
                currentPosition = (int) view.getTag();
                MaterialDialogUtil.getConfirmDialog(this, "是否确定删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View sltView = mapView.get(currentPosition);
                        if(add_parent_ll!=null&&sltView!=null){
                            add_parent_ll.removeView(sltView);
                            mapDate.remove(currentPosition);
                            mapView.remove(currentPosition);
                        }
                    }
                });
                break;
            case R.id.ll_relation:
                currentPosition = (int) view.getTag();
                // Passes the row's current relationship ID to the selection screen; the choice
                // comes back as a RelationShipEven.
                ActivityHelper.startSelectRelation(mapDate.get(currentPosition).getRelationshipID());
                break;
            case R.id.tv_birth:
                doSelectBirth(tv_birth);
                break;
            case R.id.tv_class:
                doSelectClassClick();
                break;
            case R.id.tv_scan:
                // The row key is stored before the scanner starts, because the result comes back
                // later as a ZxingEvent with no row key.
                currentPosition = (int) view.getTag();
                Intent intent = new Intent(this, ScanNewActivity.class);
                intent.putExtra("type","add_time_card");
                startActivity(intent);
                break;
            case R.id.tv_sex:
                doSelectSex();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
       // Only the parent-row EditTexts use this listener, and each carries an integer row tag.
       if(view instanceof  EditText){
           int pos = (int) view.getTag();
           currentPosition=pos;
       }
        // Returning false keeps normal EditText touch handling such as focus and cursor placement.
        return false;
    }
}
