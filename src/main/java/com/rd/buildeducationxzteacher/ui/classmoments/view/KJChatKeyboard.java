/*
 * A chat input bar that combines a text field, a send button and a face panel, a ViewPager of face
 * categories with a tab strip. Each constructor inflates chat_tool_box, but the views are looked
 * up and wired in onFinishInflate, which Android calls only for XML inflation, and that step casts
 * the context to Activity and FragmentActivity. The face checkbox switches between the panel and
 * the soft keyboard, and the keyboard-opened callback closes the panel. Send hands the text to the
 * OnOperationListener, then clears the field and closes both keyboard and panel.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.APKUtil;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.SoftKeyboardStateHelper;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.FaceCategroyAdapter;
import com.rd.buildeducationxzteacher.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 集成了聊天框键盘
 */
public class KJChatKeyboard extends RelativeLayout implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

    /**
     * Panel modes. layoutType holds one of them, the adapter gets it through setsMode, and
     * LAYOUT_TYPE_MORE hides the tab strip in setFaceData.
     */
    public static final int LAYOUT_TYPE_HIDE = 0;
    public static final int LAYOUT_TYPE_FACE = 1;
    public static final int LAYOUT_TYPE_MORE = 2;

    /**
     * The mode chosen last by a function button. The click handler compares it with the tapped
     * mode to decide between closing the panel and switching modes.
     */
    private int layoutType = LAYOUT_TYPE_HIDE;

    private FaceCategroyAdapter adapter;

    private CheckBox mBtnFace; // 底部栏显示选项切换

    private RelativeLayout mRlFace; // 表情选嵯根

    private PagerSlidingTabStrip mFaceTabs; // 表情切换标签

    private ViewPager mPagerFaceCagetory; // 底部切换表情列表
    private Button mBtnSend; // 发送消息
    private EditText mEtMsg; // 输入框背录

    private OnOperationListener listener;

    private Context context;

    private View mTopView;

    /**
     * hasShowEmoj is set true when the panel is shown and false when the button closes it or when
     * hideSoft runs. showOnlyEmoj is set by onlyShowEmojicon.
     */
    private boolean hasShowEmoj, showOnlyEmoj;

    private OnToolBoxListener mFaceListener;

    private SoftKeyboardStateHelper mKeyboardHelper;

    /**
     * The face category list given to the adapter. It starts empty and setFaceData replaces the
     * whole reference.
     */
    private List<String> mFaceData = new ArrayList<String>();

    private View decorView;

    /**
     * A spacer whose height showKeyboardMain sets to the reported keyboard height.
     */
    FrameLayout ll_empty;

    /**
     * Picks the sign of the 24dp adjustment in showKeyboardMain: true subtracts it from the
     * keyboard height and false adds it.
     */
    private boolean shouldDoMinus=true;

    public KJChatKeyboard(Context context) {
        super(context);
        init(context);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public KJChatKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. The inflated children are not looked up until onFinishInflate.
     */
    private void init(Context context) {
        this.context = context;
        this.addView(View.inflate(context, R.layout.chat_tool_box, null));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before initWidget. It casts getContext() to Activity so it can watch the
        // window's decor view, and it registers this view for keyboard open and close callbacks.
        initData();
        initWidget();
    }

    private void initData() {
        mKeyboardHelper = new SoftKeyboardStateHelper(
                ((Activity) getContext()).getWindow().getDecorView());
        mKeyboardHelper.addSoftKeyboardStateListener(this);
    }

    private void initWidget() {
        // 拦截根布局的点击
        findViewById(R.id.ll_chat_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_empty = (FrameLayout) findViewById(R.id.ll_empty);
        mTopView = findViewById(R.id.messageToolBox);

        // 输入框
        mEtMsg = (EditText) findViewById(R.id.toolbox_et_message);
        mEtMsg.setText("");
        // 发送按钮
        mBtnSend = (Button) findViewById(R.id.toolbox_btn_send);
        // 表情按钮
        mBtnFace = (CheckBox) findViewById(R.id.toolbox_btn_face);
        // 表情选嵯根
        mRlFace = (RelativeLayout) findViewById(R.id.toolbox_layout_face);
        // 选卡内嵯
        mPagerFaceCagetory = (ViewPager) findViewById(R.id.toolbox_pagers_face);
        // 选卡标签
        mFaceTabs = (PagerSlidingTabStrip) findViewById(R.id.toolbox_tabs);

        // The adapter needs a FragmentActivity context for its fragment manager. Listener is still
        // null at this point, so a later setOnOperationListener call is what reaches the face
        // pages.
        adapter = new FaceCategroyAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), mFaceData);
        adapter.setsMode(LAYOUT_TYPE_FACE);
        adapter.setOnOperationListener(listener);
        mPagerFaceCagetory.setAdapter(adapter);
        mFaceTabs.setViewPager(mPagerFaceCagetory);

        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no listener set, a tap does nothing and the typed text stays.
                if (listener != null) {
                    String str = mEtMsg.getText().toString();
                    listener.send(str, mEtMsg);
                    mEtMsg.setText(null);

                    // hideSoft also clears the field, hides the keyboard and closes the panel.
                    hideSoft();
                }
            }
        });
        // Send starts dimmed and unclickable. The TextWatcher below turns it on once the field
        // holds text.
        mBtnSend.setAlpha(0.4f);
        mBtnSend.setClickable(false);
        mBtnFace.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_FACE));

        mEtMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the field closes the face panel so the keyboard can take its place.
                hideLayout();
            }
        });

        mEtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting the last character returns the button to the dimmed 0.4 state. Typing
                // one character sets alpha to 1.0 and makes it clickable.
                if (TextUtils.isEmpty(s)) {
                    mBtnSend.setAlpha(0.4f);
                    mBtnSend.setClickable(false);
                } else {
                    mBtnSend.setAlpha(1.0f);
                    mBtnSend.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the normal handling.
                return false;
            }
        });
    }

    /**
     * Returns true only when v is an EditText and the event falls outside its window bounds. It
     * returns false for a touch inside, a non-EditText or null. The raw event X/Y are compared
     * with window coordinates, so the event must be in the same space. A point exactly on an edge
     * counts as outside.
     */
    public boolean isClickEt(View v, MotionEvent event) {
        // 判断View的类型，判断View是否为null
        if (v != null && (v instanceof EditText)) {
            // 获取View的位置
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // 获取View左边x坐标：getLeft();
            int left = location[0];
            // 获取View上边y坐标：getTop();
            int top = location[1];
            // 获取View右边x坐标：getRight();
            int right = left + v.getWidth();
            // 获取View下边y坐标：getBottom();
            int bottom = top + v.getHeight();

            // 判断触摸的位置是否在该控件范围内
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 返回false说明触摸在该当前控件范围内
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Builds the click handler for a panel mode, with the work posted to run later on the UI
     * thread. If the panel is showing in the same mode, it closes the panel and opens the
     * keyboard. Otherwise it switches mode, shows the panel and syncs the checkbox.
     */
    private OnClickListener getFunctionBtnListener(final int which) {
        return new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                KJChatKeyboard.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow() && which == layoutType) {
                            hasShowEmoj = false;
                            hideLayout();
                            showKeyboard(context);
                        } else {
                            hasShowEmoj = true;
                            changeLayout(which);
                            showLayout();
                            // Keeps the checkbox checked only while the face mode is active.
                            mBtnFace.setChecked(layoutType == LAYOUT_TYPE_FACE);
                        }
                    }
                });

            }
        };
    }

    /**
     * Re-runs setFaceData with the current list, so the adapter refreshes and the tab visibility
     * follows the new mode.
     */
    private void changeLayout(final int which) {
        adapter.setsMode(which);
        layoutType = which;
        setFaceData(mFaceData);
    }

    public boolean isHasShowEmoj() {
        return hasShowEmoj;
    }

    /**
     * The field becomes INVISIBLE, so it keeps its space, while the send button becomes GONE and
     * collapses.
     */
    public void onlyShowEmojicon() {
        this.showOnlyEmoj = true;
        mEtMsg.setVisibility(View.INVISIBLE);
        mBtnSend.setVisibility(View.GONE);

    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Closes the face panel when the keyboard opens, so the two never show together.
        hideLayout();
    }

    /**
     * Refreshes the adapter with the new list. In MORE mode the tabs are always hidden. Otherwise,
     * size 0 gives 0+1 < 2, so the tabs are hidden, and size 1 gives 2, so they are visible. A
     * null list leaves the tab visibility as it was.
     */
    public void setFaceData(List<String> mFaceData) {
        this.mFaceData = mFaceData;
        adapter.refresh(mFaceData);
        if (layoutType == LAYOUT_TYPE_MORE) {
            mFaceTabs.setVisibility(View.GONE);
        } else if (mFaceData != null) {
            int itemSize = mFaceData.size();
            int tabSize = 1;
            if (itemSize + tabSize < 2) {
                mFaceTabs.setVisibility(View.GONE);
            } else {
                mFaceTabs.setVisibility(View.VISIBLE);
            }
        }
    }

    public EditText getEditTextBox() {
        return mEtMsg;
    }


    @Override
    public void onSoftKeyboardClosed() {
    }

    /**
     * 关闭面板
     */
    public void hideSoft() {
        hasShowEmoj = false;
        hideKeyboard(getContext());
        hideLayout();
        mEtMsg.setText("");
    }

    /**
     * 显示表情布局
     */
    public void showLayout() {
        // Hides the keyboard first, then after 50 ms shows the panel, sets hasShowEmoj and
        // notifies onShowFace if a listener is set.
        hideKeyboard(context);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlFace.setVisibility(View.VISIBLE);
                hasShowEmoj = true;
                if (mFaceListener != null) {
                    mFaceListener.onShowFace();
                }
            }
        }, 50);
    }

    public boolean isShow() {
        return mRlFace.getVisibility() == View.VISIBLE;
    }

    /**
     * 关闭表情布局
     */
    public void hideLayout() {
        mRlFace.setVisibility(View.GONE);
        // Unchecks the face button so its state matches the closed panel.
        if (mBtnFace.isChecked()) {
            mBtnFace.setChecked(false);
        }
    }

    public void hideKeyboard(Context context) {
        // The context must be an Activity; the null check covers only a null context.
        Activity act = (Activity) context;
        if (act == null)
            return;
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, using
        // that view's window token.
        if (imm.isActive()) {
            if (act.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(act.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    public void setEditTextHint(String toNickname) {
        mEtMsg.setHint(toNickname);
    }

    /**
     * Focuses the field and forces the keyboard with SHOW_FORCED. Any exception, such as a failed
     * Activity cast, is printed and ignored.
     */
    public void showKeyboard(Context context) {
        try {
            mEtMsg.setFocusable(true);
            mEtMsg.setFocusableInTouchMode(true);
            mEtMsg.requestFocus();
            mEtMsg.requestFocusFromTouch();
            Activity act = (Activity) context;
            if (act == null)
                return;
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInputFromInputMethod(mEtMsg.getWindowToken(), 0);
            imm.toggleSoftInput(0,
                    InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the Context overload, except the Activity and window token come from the given view
     * and there is no requestFocusFromTouch.
     */
    public void showKeyboard(View view) {
        try {
            mEtMsg.setFocusable(true);
            mEtMsg.setFocusableInTouchMode(true);
            mEtMsg.requestFocus();
            Activity act = (Activity) view.getContext();
            if (act == null)
                return;
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInputFromInputMethod(view.getWindowToken(), 0);
            imm.toggleSoftInput(0,
                    InputMethodManager.SHOW_FORCED);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setDecorView(View decorView) {
        this.decorView = decorView;
    }

    public void setShouldDoMinus(boolean shouldDoMinus) {
        this.shouldDoMinus = shouldDoMinus;
    }

    public boolean isShouldDoMinus() {
        return shouldDoMinus;
    }


    /**
     * Forces the keyboard like showKeyboard, then creates a new KeyboardUtil and gives it the
     * Activity, the decorView set by setDecorView, and a listener. The listener resizes ll_empty
     * from the keyboard height it reports.
     */
    public void showKeyboardMain(Context context) {
        mEtMsg.setFocusable(true);
        mEtMsg.setFocusableInTouchMode(true);
        mEtMsg.requestFocus();
        Activity act = (Activity) context;
        if (act != null) {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInputFromInputMethod(act.getCurrentFocus().getWindowToken(), 0);
            imm.toggleSoftInput(0,
                    InputMethodManager.SHOW_FORCED);

            new KeyboardUtil().addOnSoftKeyBoardVisibleListener(act, decorView, new KeyboardUtil.IKeyBoardVisibleListener() {
                @Override
                public void onSoftKeyBoardVisible(boolean visible, int keyboardHeight) {

                    Logger.d("KeyboardUtil visible:" + visible + " keyboardHeight:" + keyboardHeight);
                    if (visible) {
                        ll_empty.setVisibility(View.VISIBLE);
                        // Example: keyboard 800px at density 3, so 24dp is 72px. shouldDoMinus
                        // true gives 728px and false gives 872px.
                        ll_empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight -
                                (isShouldDoMinus() ? APKUtil.dip2px(act, 24) : -APKUtil.dip2px(act, 24))));
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        ll_empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    }
                }
            });
        }
    }

    public OnOperationListener getOnOperationListener() {
        return listener;
    }

    /**
     * Also passes the listener to the adapter. Call it only after inflation, because the adapter
     * is created in onFinishInflate.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        adapter.setOnOperationListener(listener);
    }

    public void setOnToolBoxListener(OnToolBoxListener listener) {
        this.mFaceListener = listener;
    }

    /**
     * Called from showLayout after the face panel becomes visible.
     */
    public interface OnToolBoxListener {
        void onShowFace();
    }
}
