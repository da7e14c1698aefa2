/*
 * Base activity that wraps each screen's layout in a RelativeLayout with a code-built title bar on
 * top, then injects annotated views and calls afterSetContentView and afterSetData, in that order.
 * Results of registered EventLogic objects arrive as EventBus Messages on the main thread in
 * onEventMainThread, which passes them to onResponse. By default onResponse only hides the
 * progress dialog; subclasses override it and use checkResponse to turn a Message into true or a
 * shown failure. The title-bar views are fields that createTitleBar fills, so setTitleBar and the
 * other title setters work only after setContentView(int) has run. onDestroy calls unregisterAll
 * on each registered logic and dismisses the dialog.
 */
package com.android.baseline.framework.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity: a title bar above the layout given to setContentView(int), @ViewInject/@OnClick
 * injection, results of registered logic (EventBus Message) delivered to onResponse, progress
 * and toasts.
 */
public class BasicActivity extends RxAppCompatActivity implements UIInterface {

    protected Activity mActivity;

    /**
     * Holds the logics added through registLogic, each at most once; onDestroy calls unregistAll
     * on it.
     */
    public LogicHelper logicHelper = new LogicHelper();

    /**
     * Created and initialised in onCreate, and destroyed in onDestroy only when non-null.
     */
    protected ImmersionBar mImmersionBar;

    /** The title bar; hidden until setTitleBar is called. */
    protected RelativeLayout toolbar;
    /**
     * This field and the title-bar fields around it are assigned only in createTitleBar, which
     * setContentView(int) calls; until then they are null.
     */
    protected LinearLayout llLeft;
    protected TextView leftBtn;
    protected TextView leftTv;
    protected TextView titleTxt;
    protected RelativeLayout rlSearch;
    protected EditText searchEt;
    protected TextView rightBtn;
    protected TextView rightEditBtn;
    protected TextView rightSecondBtn;
    protected TextView rightShareBtn;

    /**
     * Static, so one ToastCommom is created on the first showToast and then shared by every
     * BasicActivity instance.
     */
    private static ToastCommom mToast;
    /**
     * Built on demand by showProgress and set back to null by hideProgress, so the first show
     * after a hide builds a new dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * The last result built by checkResponse and returned by getResultMessage; it stays null until
     * a non-null Message has been checked.
     */
    private ResultMessage resultMessage;
    private InputMethodManager inputMethodManager;

    /** When true, any result of a registered logic hides the progress dialog. */
    private boolean dialogHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        AppDroid.getInstance().uiStateHelper.addActivity(this);
        // Puts dialogHidden back to true, its field default; a subclass that wants to keep the
        // dialog through results calls defaultDialogHidden(false) after super.onCreate.
        defaultDialogHidden(true);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Puts the layout under the title bar, injects the annotated views and runs
     * afterSetContentView().
     */
    @Override
    public void setContentView(int layoutResID) {
        // The layout comes first among the children, so its own views win lookups by id.
        RelativeLayout root = new RelativeLayout(this);
        View titleBar = createTitleBar();
        // The bar needs an id because the content's BELOW rule refers to it.
        titleBar.setId(View.generateViewId());
        // attachToRoot is false: root only supplies the parent context, and the view is added
        // below with its own params.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the content from starting under the bar when the bar is shown.
        contentParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        root.addView(content, contentParams);
        // The bar is a fixed 48dp high, converted to pixels with APKUtil.dip2px.
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APKUtil.dip2px(this, 48));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added last, so the bar draws above the content where the two overlap.
        root.addView(titleBar, barParams);
        super.setContentView(root);
        // Injection runs only after root is the content view, because ViewUtils.inject(Activity)
        // searches the decor view; done earlier, @ViewInject fields would stay null.
        ViewUtils.inject(this);
        afterSetContentView();
        afterSetData();
    }

    /**
     * Runs once the layout is set; subclasses find their views and start their requests here.
     */
    protected void afterSetContentView() {
    }

    /**
     * Runs after afterSetContentView; subclasses fill their views with the screen's data here.
     */
    protected void afterSetData() {
    }

    /**
     * Builds the bar in code and stores each part in its field. The bar starts GONE; setTitleBar,
     * or any child added later, makes it visible. The buttons, title and search views keep ids
     * from R so screens and injection can find them by id.
     */
    private RelativeLayout createTitleBar() {
        toolbar = new RelativeLayout(this);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setVisibility(View.GONE);

        // The whole left group is the back target: tapping it calls finish().
        llLeft = new LinearLayout(this);
        // Given an id so the search field can be placed RIGHT_OF it.
        llLeft.setId(View.generateViewId());
        llLeft.setGravity(Gravity.CENTER_VERTICAL);
        llLeft.setPadding(APKUtil.dip2px(this, 12), 0, APKUtil.dip2px(this, 12), 0);
        leftBtn = newBarText(R.id.title_left_btn);
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_bg, 0, 0, 0);
        // A Button is clickable by default and would take the tap itself; turning that off lets
        // the tap reach llLeft and its finish() listener.
        leftBtn.setClickable(false);
        // View.NO_ID leaves this text without an id.
        leftTv = newBarText(View.NO_ID);
        leftTv.setVisibility(View.GONE);
        llLeft.addView(leftBtn);
        llLeft.addView(leftTv);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        toolbar.addView(llLeft, leftParams);

        LinearLayout right = new LinearLayout(this);
        // Given an id so the search field can be placed LEFT_OF it.
        right.setId(View.generateViewId());
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightSecondBtn = newBarText(R.id.title_right_second_btn);
        rightShareBtn = newBarText(R.id.title_share_btn);
        rightBtn = newBarText(R.id.title_right_btn);
        rightEditBtn = newBarText(R.id.title_right_edit_btn);
        // Not kept in a field; it can only be reached through its id.
        TextView unreadLabelTv = newBarText(R.id.unreadLabelTv);
        // The array order is the left-to-right order in the row, and each button starts GONE.
        for (TextView tv : new TextView[]{rightSecondBtn, rightShareBtn, rightBtn, unreadLabelTv, rightEditBtn}) {
            tv.setVisibility(View.GONE);
            right.addView(tv);
        }
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbar.addView(right, rightParams);

        titleTxt = new TextView(this);
        titleTxt.setId(R.id.title_txt);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTxt.setTextColor(Color.parseColor("#333333"));
        titleTxt.setMaxLines(1);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        titleTxt.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred on the full width of the bar, regardless of the left and right groups; one line,
        // ending in an ellipsis when it is too long.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        toolbar.addView(titleTxt, titleParams);

        rlSearch = new RelativeLayout(this);
        rlSearch.setId(R.id.rl_search);
        rlSearch.setVisibility(View.GONE);
        searchEt = new EditText(this);
        searchEt.setId(R.id.et_search_input);
        searchEt.setSingleLine(true);
        searchEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rlSearch.addView(searchEt, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The search field fills the space between the left group and the right group, which is
        // why both groups have ids.
        searchParams.addRule(RelativeLayout.RIGHT_OF, llLeft.getId());
        searchParams.addRule(RelativeLayout.LEFT_OF, right.getId());
        rlSearch.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.addView(rlSearch, searchParams);
        // A screen that puts its own bar into the toolbar (a search title) shows it.
        toolbar.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // The views added above came before this listener was set and do not trigger it;
                // any child added after this point makes the bar visible.
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return toolbar;
    }

    /**
     * Each bar button is a Button with its styling removed: no background, no minimum width, no
     * all-caps, 15sp dark text, 8dp side padding.
     */
    private TextView newBarText(int id) {
        TextView tv = new Button(this); // screens cast these to Button
        tv.setBackground(null);
        tv.setMinWidth(0);        // a Button's theme width (88dp each) pushed the right ones over the title
        // TextView.setMinWidth and View.setMinimumWidth each keep their own minimum, so both are
        // set to zero.
        tv.setMinimumWidth(0);
        tv.setAllCaps(false);
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(APKUtil.dip2px(this, 8), 0, APKUtil.dip2px(this, 8), 0);
        return tv;
    }

    public void setTitleBar(boolean showLeft, String title, boolean showRight) {
        // Passes false for the right text button and for the second right button.
        setTitleBar(showLeft, title, showRight, false, false);
    }

    public void setTitleBar(boolean showLeft, int titleRes, boolean showRight) {
        setTitleBar(showLeft, getString(titleRes), showRight);
    }

    public void setTitleBar(boolean showLeft, String title, boolean showRight, boolean showRightEdit) {
        setTitleBar(showLeft, title, showRight, showRightEdit, false);
    }

    /**
     * Shows the title bar: the back button, the title, the right button (and the right text
     * button), the right text button alone, the second right button.
     */
    public void setTitleBar(boolean showLeft, String title, boolean showRight, boolean showRightEdit, boolean showRightSecond) {
        toolbar.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, so the left group still takes up its space when hidden.
        llLeft.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
        // Showing a plain title always hides the search field.
        rlSearch.setVisibility(View.GONE);
        rightBtn.setVisibility(showRight ? View.VISIBLE : View.GONE);
        // The right text button shows when either flag is true; for example setTitleBar(true, t,
        // true) shows both right buttons.
        rightEditBtn.setVisibility(showRight || showRightEdit ? View.VISIBLE : View.GONE);
        rightSecondBtn.setVisibility(showRightSecond ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the title bar with the search field in place of the title.
     */
    public void setTitleBar(boolean showLeft, boolean showSearch, boolean showRight) {
        toolbar.setVisibility(View.VISIBLE);
        // Unlike the other overload, a hidden left group is GONE here and takes no space. This
        // overload leaves the right text button and the second right button as they were.
        llLeft.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        titleTxt.setVisibility(showSearch ? View.GONE : View.VISIBLE);
        rlSearch.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        rightBtn.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleTxt.setText(title);
    }

    public void setTitleTextColor(int colorRes) {
        // Takes a color resource id, not a color value; the id is resolved through
        // getResources().getColor.
        titleTxt.setTextColor(getResources().getColor(colorRes));
    }

    public void setHeadBackgroundColor(int colorRes) {
        toolbar.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setLeftText(int textRes) {
        // Removes the back arrow so only the text shows.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftBtn.setText(textRes);
    }

    public void setLeftDrawable(int drawableRes) {
        // Clears the text so only the drawable shows; setLeftBackDrawable below keeps the text.
        leftBtn.setText("");
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setLeftBackDrawable(int drawableRes) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setRightText(String text) {
        // Also makes the button visible, so it appears even if setTitleBar was called with
        // showRight false.
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setRightText(int textRes) {
        setRightText(getString(textRes));
    }

    public void setRightDrawable(int drawableRes) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setRightEditText(String text) {
        rightEditBtn.setText(text);
        rightEditBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The listener of both right buttons (the views' ids tell them apart).
     */
    public void setRightListener(View.OnClickListener listener) {
        // Both right buttons share one listener.
        rightBtn.setOnClickListener(listener);
        rightEditBtn.setOnClickListener(listener);
    }

    public void setRightSecondText(String text) {
        rightSecondBtn.setText(text);
        rightSecondBtn.setVisibility(View.VISIBLE);
    }

    public void setRightSecondDrawable(int drawableRes) {
        rightSecondBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightSecondBtn.setVisibility(View.VISIBLE);
    }

    public void setRightSecondListener(View.OnClickListener listener) {
        rightSecondBtn.setOnClickListener(listener);
    }

    /**
     * Adds the logic to logicHelper (a second call with the same logic does not add it again) and
     * returns it cast to the caller's T. The cast is unchecked, so a wrong T throws
     * ClassCastException where the result is assigned.
     */
    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }

    /**
     * Results of the registered logic arrive here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        // Subclasses override onResponse rather than this subscriber method.
        onResponse(msg);
    }

    /**
     * A result (msg.what = the request's id, msg.obj = InfoResult or the error).
     */
    public void onResponse(Message msg) {
        // A subclass that overrides onResponse must call super to keep this dialog hiding.
        if (dialogHidden) {
            hideProgress();
        }
    }

    /**
     * Whether results hide the progress dialog; onCreate passes true.
     */
    protected void defaultDialogHidden(boolean hidden) {
        this.dialogHidden = hidden;
    }

    protected boolean checkResponse(Message msg) {
        // With failMsg null, the failure text comes from the ResultMessage that InfoResultLogic
        // builds.
        return checkResponse(msg, null);
    }

    /**
     * True for a successful InfoResult. Otherwise shows failMsg, or else the error's message.
     */
    protected boolean checkResponse(Message msg, String failMsg) {
        return checkResponse(msg, failMsg, false);
    }

    /**
     * Like checkResponse, but a failure goes to finishAlert instead of a toast.
     */
    protected boolean checkResponseFinish(Message msg) {
        return checkResponse(msg, null, true);
    }

    /**
     * A null Message returns false without showing anything and leaves resultMessage unchanged.
     * Otherwise InfoResultLogic builds the ResultMessage, which is stored for getResultMessage
     * before its success is returned.
     */
    private boolean checkResponse(Message msg, String failMsg, boolean isFinish) {
        if (msg == null) {
            return false;
        }
        resultMessage = InfoResultLogic.getInstance().checkResponse(msg, "", null, failMsg, true);
        // A failure with a null or empty message shows neither a toast nor an alert; the method
        // just returns false.
        if (!resultMessage.isSuccess() && !TextUtils.isEmpty(resultMessage.getMessage())) {
            if (isFinish) {
                finishAlert(resultMessage.getMessage());
            } else {
                showToast(resultMessage.getMessage());
            }
        }
        return resultMessage.isSuccess();
    }

    public ResultMessage getResultMessage() {
        return resultMessage;
    }

    /**
     * The failure of checkResponseFinish; screens that use it show the message and close here.
     */
    protected void finishAlert(String msg) {
    }

    @Override
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = ToastCommom.createToastConfig();
        }
        mToast.ToastShow(this, msg);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * A plain system Toast, which does not use the shared ToastCommom.
     */
    public void showToastDefault(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void showError(ErrorException exception) {
        showToast(exception.getErrorMsg());
    }

    @Override
    public void showProgress(String text) {
        showProgress(text, true);
    }

    @Override
    public void showProgress(String text, boolean cancle) {
        // The existing dialog is reused until hideProgress drops it; the cancelable flag and the
        // text are applied again on every call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).builder();
        }
        loadingDialog.setCancelable(cancle);
        loadingDialog.updateText(text);
        loadingDialog.showDialog();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog exists, so onResponse and onDestroy can call it whether or
        // not progress is showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress("");
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    public void hideSoftKeyBoard() {
        if (inputMethodManager == null) {
            // Looked up once, on the first call.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected String getValueByJsonObject(Object data, String key) {
        return APKUtil.getValueByJsonObject(data, key);
    }

    protected JsonObject getJsonObject(Object data) {
        // A new Gson turns data into a JSON tree; getAsJsonObject throws IllegalStateException
        // when data does not serialise to a JSON object, for example a String or a list.
        return new Gson().toJsonTree(data).getAsJsonObject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the logics before dismissing the dialog, then releases the ImmersionBar.
        logicHelper.unregistAll();
        hideProgress();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
