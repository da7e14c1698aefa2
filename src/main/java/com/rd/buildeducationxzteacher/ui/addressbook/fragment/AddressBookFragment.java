/*
 * Runs the address book screen. A segmented title bar switches between four list fragments:
 * parents by class, colleagues, groups and recent contacts. A search box sends its debounced text
 * to whichever tab is checked, and an add button opens a drop-down menu. The launch arguments read
 * in onCreate set the chat type and the forwarding flag, and decide whether the group and recent
 * tabs, the back button and the add button appear. The two cancel texts and the add icon follow
 * the parents fragment's editing state; they are updated on tab switches, on that fragment's
 * selection callback and on class-info EventBus events. The EventBus registration and the text
 * subscription both start when the view is created and are released in onDestroyView.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.android.baseline.framework.ui.view.MPopView;
import com.android.baseline.util.APKUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.util.ClearEditText;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通讯录Fragment
 */

public class AddressBookFragment extends MyBaseFragment implements ParentsClassListFragment.OnSelectParentsTargetListener {
    /**
     * Host activity captured in onAttach, used to inflate the pop-up, convert dp to pixels and set
     * window alpha; the cast in onAttach throws if the host is not an Activity.
     */
    private Activity mContext;
    /**
     * 需要打开 的fragment标识
     */
    private String mFromAction;
    /**
     * Child tab fragments stay null until their tab is first shown through showTargetFragment, and
     * are set back to null in onDestroyView.
     */
    private GroupListFragment groupListFragment;
    private RecentListFragment recentListFragment;
    private RecentListNewFragment recentListNewFragment;
    private ParentsClassListFragment parentsClassListFragment;
    private ColleagueDeptListFragment colleagueDeptListFragment;
    private RadioGroup radioGroup;
    private View tv_cancel;
    private ClearEditText et_search;
    /**
     * Handle on the search-text subscription built in addSearchEvent, unsubscribed in
     * onDestroyView.
     */
    private Subscription subscription;
    private ImageView iv_right;
    private TextView tv_right, tv_right_seond;
    /**
     * Starts at 4 but is overwritten in onCreate whenever arguments exist, falling back to 0 if
     * "chatType" is absent. Only the value 4 shows the add icon on the parents and colleague tabs.
     * The value is also passed to child bundles and to notifyDataChanged.
     */
    private int chatType = 4;
    private View toolbar;
    private String notify;
    /**
     * 转发
     */
    private boolean isTranspond;
    /**
     * The pop-up and its content view are built on the first showPopView call and reused
     * afterwards.
     */
    private MPopView mPopView;
    private View viewPop = null;
    //弹出框中发起群聊的入口
    private View topTabGroup, topTabGroupLine;
    /**
     * Anchor for the add pop-up; it refers to the same R.id.palm_toobar view as toolbar.
     */
    private View id_tool_bar;
    private RadioButton rdo_parents;
    private RadioButton rdo_colleague;
    /**
     * Set to true when the parents fragment is at type 2 and editing. It is cleared by a
     * tv_right_seond click and by a type 1 selection, and it decides whether tv_right_seond is
     * shown.
     */
    private boolean isEditingParent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later inflation and dp conversion; the fragment requires an Activity host.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        if (getArguments() != null) {
            mFromAction = getArguments().getString("data_action");
            // A default of 0 here, not the field's 4, so a caller that passes arguments without a
            // chat type gets the non-add layout.
            chatType = getArguments().getInt("chatType", 0);
            notify = getArguments().getString("form_notify");
            isTranspond = getArguments().getBoolean("form_transpond");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the base class inflate helper, passing this fragment along with the layout.
        return inflate(inflater, container, R.layout.fragment_address_book, this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered for each created view and unregistered in onDestroyView, so a recreated view
        // registers again without doubling up.
        EventBus.getDefault().register(this);
        initView(view);
        // Opens the default tab only after initView has found every view, because changeTab
        // touches et_search and the right-hand buttons.
        initData();
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        // Resets the app-wide editing flags so each new view starts outside edit mode.
        MyDroid.isEditingChild = false;
        MyDroid.isEditingParent = false;
        id_tool_bar = view.findViewById(R.id.palm_toobar);
        RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        // Replaces whatever the title area holds with the segmented tab bar.
        rl_title.removeAllViews();
        View v_segments = getActivity().getLayoutInflater().inflate(R.layout.layout_my_segments, null);
        rl_title.addView(v_segments, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_back = (TextView) v_segments.findViewById(R.id.iv_back);
        iv_right = (ImageView) v_segments.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.add_icon);
        tv_right = (TextView) v_segments.findViewById(R.id.tv_right);
        tv_right_seond = (TextView) v_segments.findViewById(R.id.tv_right_seond);
        tv_right.setVisibility(View.GONE);
        tv_right_seond.setVisibility(View.GONE);
        // Both right-hand texts read "cancel" and stay hidden; they appear only while the parents
        // fragment is in an edit mode.
        tv_right.setText(R.string.cancel);
        tv_right_seond.setText(R.string.cancel);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCheck();
            }
        });
        radioGroup = (RadioGroup) v_segments.findViewById(R.id.rgp_segment);
        // User tab changes go through changeTab. The first tab is opened by initData calling
        // changeTab directly.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                changeTab(checkedId);
            }
        });
        rdo_parents = v_segments.findViewById(R.id.rdo_parents);
        rdo_colleague = v_segments.findViewById(R.id.rdo_colleague);
        et_search = (ClearEditText) view.findViewById(R.id.et_search);
        if (et_search != null) {
            et_search.setDrawClear(false);
        }
        // With focus dropped, the search filter in addSearchEvent rejects text events until the
        // user focuses the box.
        clearFocus();
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.GONE);
        toolbar = view.findViewById(R.id.palm_toobar);
        mImmersionBar.titleBar(toolbar).init();
        setTextSearch();
        //如果是从AddressBookActivity进来则隐藏群组和最近两个tab
        if ("fromaddressactivity".equals(mFromAction)) {
            v_segments.findViewById(R.id.rdo_group).setVisibility(View.GONE);
            v_segments.findViewById(R.id.rdo_recent).setVisibility(View.GONE);
            v_segments.findViewById(R.id.view_line_group).setVisibility(View.GONE);
            v_segments.findViewById(R.id.view_line_recent).setVisibility(View.GONE);
            RadioGroup.LayoutParams pa1 = (RadioGroup.LayoutParams) rdo_parents.getLayoutParams();
            pa1.width = APKUtil.dip2px(mContext, 70);
            pa1.weight = 0;
            RadioGroup.LayoutParams pa2 = (RadioGroup.LayoutParams) rdo_colleague.getLayoutParams();
            pa2.width = APKUtil.dip2px(mContext, 70);
            pa2.weight = 0;
            rdo_parents.setLayoutParams(pa1);
            rdo_colleague.setLayoutParams(pa2);
        }
        // Any non-empty action means the screen was opened for a purpose. It then shows a back
        // button that finishes the activity and hides the add menu. Otherwise the add icon opens
        // the pop-up.
        if (!TextUtils.isEmpty(mFromAction)) {
            iv_right.setVisibility(View.GONE);
            tv_back.setVisibility(View.VISIBLE);
        } else {
            tv_back.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(R.mipmap.add_icon);
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isVisibleGroup is true here, so the launch-group entry depends only on the
                    // user's group-creation authority.
                    showPopView(false, false, true);
                    if (rdo_parents.isChecked()) {
                        if ((parentsClassListFragment == null || parentsClassListFragment.getCurrentType() != 0)) {
                            parentsClassListFragment.getCurrentType();
                        }
                    }
                }
            });
        }


        // Leaves class-level edit mode: clears the global flag, turns off child editing and swaps
        // the cancel text back to the add icon. notifyDataChanged runs even when nothing was being
        // edited, which refreshDataChanged callers rely on through performClick.
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDroid.isEditingChild = false;
                if (parentsClassListFragment != null) {
                    if (parentsClassListFragment.isEditingChild()) {
                        parentsClassListFragment.setEditingChild(false);
                        tv_right.setVisibility(View.GONE);
                        iv_right.setVisibility(View.VISIBLE);
                    }
                    parentsClassListFragment.notifyDataChanged(chatType);
                }
            }
        });
        // Leaves parent-level edit mode, which this fragment tracks through isEditingParent rather
        // than asking the child. Like tv_right, it refreshes the parents list on every click.
        tv_right_seond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDroid.isEditingChild = false;
                if (isEditingParent) {
                    isEditingParent = false;
                    tv_right_seond.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                }
                if (parentsClassListFragment != null) {
                    parentsClassListFragment.notifyDataChanged(chatType);
                }
            }
        });
        // Wired last because the listeners use tv_cancel and et_search found above.
        addSearchEvent();
    }

    /**
     * If the box already holds text, it takes focus and the cursor moves to the end so search
     * events pass the focus filter. An empty box loses focus instead.
     */
    private void setTextSearch() {
        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            et_search.requestFocus();
            et_search.setSelection(et_search.getText().length());
        } else {
            clearFocus();
        }
    }

    public void clearFocus() {
        if (et_search != null) {
            et_search.clearFocus();
        }
    }

    /**
     * 取消各子页面的搜索
     */
    private void refreshCancel() {
        // Only tabs that were visited have fragments, so each one is null-checked before its
        // search is reset.
        if (parentsClassListFragment != null) {
            parentsClassListFragment.cancelSearch();
        }
        if (colleagueDeptListFragment != null) {
            colleagueDeptListFragment.cancelSearch();
        }
        if (groupListFragment != null) {
            groupListFragment.cancelSearch();
        }
        if (recentListFragment != null) {
            recentListFragment.cancelSearch();
        }
    }

    /**
     * 增加搜索事件操作
     */
    public void addSearchEvent() {
        // 搜索取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button is hidden and focus cleared before the text is emptied. The
                // setText("") event then fails the focus filter, and
                // refreshChildFragmentSearchData would stop at the hidden-cancel check anyway.
                // refreshCancel then restores each child's full list.
                hideSoftKeyBoard();
                tv_cancel.setVisibility(View.GONE);
                clearFocus();
                et_search.setText("");
                refreshCancel();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key only hides the keyboard. Returning false leaves default
                // handling in place, and the search itself is driven by text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard();
                }
                return false;
            }
        });
        // Emits one event 500 ms after the last change. For example, typing "li" quickly and
        // pausing yields a single event "li". RxBinding also emits the current text on subscribe,
        // which the focus filter normally drops.
        subscription = RxTextView.textChangeEvents(et_search)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent changeEvent) {
                        // Passes an event only when the search box has focus and the cancel button
                        // is not pressed, so text cleared by code or by cancel does not start a
                        // search.
                        boolean isVisible = tv_cancel.isPressed();
                        boolean hasFocus = et_search.isFocused();
                        return !isVisible && hasFocus;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // UI Thread
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent changeEvent) {
                        // Clicking both cancel texts first leaves any edit mode before filtering.
                        // tv_cancel must be made visible before the refresh call, because that
                        // method returns early while it is GONE. Errors are printed and the search
                        // is skipped.
                        try {
                            //再次点击取消编辑状态
                            tv_right.performClick();
                            tv_right_seond.performClick();
                            tv_cancel.setVisibility(View.VISIBLE);
                            // Text is trimmed and lowercased first, so "  ZhAng " is searched as
                            // "zhang".
                            refreshChildFragmentSearchData(changeEvent.text().toString().trim().toLowerCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 刷新子类的搜索结果
     *
     * @param searchStr
     */
    private void refreshChildFragmentSearchData(String searchStr) {
        // Runs only in search mode, which the visible cancel button marks.
        if (tv_cancel.getVisibility() == View.GONE) {
            return;
        }
        // Searches only the checked tab. Other tabs are caught up by the delayed refresh in
        // changeTab when they are selected.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rdo_colleague:
                colleagueDeptListFragment.refreshSearch(searchStr);
                break;
            case R.id.rdo_group:
                groupListFragment.refreshSearch(searchStr);
                break;
            case R.id.rdo_parents:
                parentsClassListFragment.refreshSearch(searchStr);
                break;
            case R.id.rdo_recent:
                if (recentListFragment != null) {
                    recentListFragment.refreshSearch(searchStr);
                }
                break;
        }
    }

    /**
     * 显示右上角的添加弹出框
     */
    private void showPopView(boolean isP2P, boolean isWordPop, boolean isVisibleGroup) {
        try {
            // Built on first use, then reused on later calls.
            if (mPopView == null || viewPop == null) {
                viewPop = mContext.getLayoutInflater().inflate(R.layout.layout_address_add, null);
                mPopView = new MPopView(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

            // The pop-up dims the window at setWindowAlpha below; dismissing restores the alpha.
            mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    APKUtil.removeWindowAlpha(getActivity());
                }
            });

            // Tapping the pop-up's root area closes it.
            viewPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopView != null) {
                        mPopView.dismiss();
                    }
                }
            });

            View rl_address_add_parent = viewPop.findViewById(R.id.rl_address_add_parent);
            View rl_address_add_student = viewPop.findViewById(R.id.rl_address_add_student);
            View rl_address_invite_parents = viewPop.findViewById(R.id.rl_address_invite_parents);
            View rl_address_edit = viewPop.findViewById(R.id.rladdress_edit);
            View rl_address_edit_line = viewPop.findViewById(R.id.rladdress_edit_line);
            topTabGroup = viewPop.findViewById(R.id.rladdress_launch_group);
            topTabGroupLine = viewPop.findViewById(R.id.rladdress_launch_group_line);
            View rl_address_invite_parents_line = viewPop.findViewById(R.id.rl_address_invite_parents_line);
            // Every entry is hidden on each show; only launch-group can reappear, through
            // initTopPopGroup.
            rl_address_add_parent.setVisibility(View.GONE);
            rl_address_add_student.setVisibility(View.GONE);
            rl_address_invite_parents.setVisibility(View.GONE);
            topTabGroupLine.setVisibility(View.GONE);
            rl_address_edit.setVisibility(View.GONE);
            rl_address_edit_line.setVisibility(View.GONE);
            rl_address_invite_parents_line.setVisibility(View.GONE);
            // Closes the menu, clears AddressBookActivity's static data and opens it with the
            // arguments 2 and 999.
            topTabGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopView.dismiss();
                    AddressBookActivity.clearData();
                    ActivityHelper.startAddressBookActivity(2, 999);
                }
            });
            initTopPopGroup(isVisibleGroup);

            APKUtil.setWindowAlpha(mContext);

            // Drops down under the title bar with offsets of -1 and -1.
            mPopView.showAsDropDown(id_tool_bar, -1, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化顶部弹出框中发起群聊的权限
     */
    private void initTopPopGroup(boolean isVisibleGroup) {
        // The launch-group entry and its divider show only when user info exists, its
        // group-creation authority equals "1" and the caller allows it; in every other case both
        // are hidden. Each view is null-checked because they are first found inside showPopView.
        if (MyDroid.getsInstance().getUserInfo() != null && "1".equals(MyDroid.getsInstance().getUserInfo().getCreateChatGroupAuthority()) && isVisibleGroup) {
            if (topTabGroupLine != null) {
                topTabGroupLine.setVisibility(View.VISIBLE);
            }
            if (topTabGroup != null) {
                topTabGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (topTabGroupLine != null) {
                topTabGroupLine.setVisibility(View.GONE);
            }
            if (topTabGroup != null) {
                topTabGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 默认打开家长tab
     */
    private void initData() {
        // Calls changeTab directly, so the radio group's listener is not involved in opening the
        // first tab.
        changeTab(R.id.rdo_parents);
    }

    /**
     * 切换tab
     *
     * @param checkedId
     */
    private void changeTab(int checkedId) {
        // The keyboard is hidden on every switch so it does not stay over the new list.
        hideSoftKeyBoard();
        Bundle bundle = new Bundle();
        bundle.putBoolean("form_transpond", isTranspond);
        bundle.putInt("chatType", chatType);
        switch (checkedId) {
            case R.id.rdo_parents:
                setParentClassViewStatus();
                break;
            case R.id.rdo_group:
                setGroupViewStatus();
                break;
            case R.id.rdo_recent:
                setRecentViewStatus();
                break;
            case R.id.rdo_colleague:
                setColleagueViewStatus();
                break;
        }
        // After 500 ms the current search text is applied to the newly shown tab, so a tab
        // selected in mid-search shows filtered results. Outside search mode the call returns at
        // once because tv_cancel is GONE.
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshChildFragmentSearchData(et_search.getText().toString().trim().toLowerCase());
            }
        }, 500);
    }

    /**
     * 设置家长班级页面
     */
    private void setParentClassViewStatus() {
        // The child receives the forwarding flag and chat type; the existing instance is passed in
        // and replaced by whatever showTargetFragment returns.
        Bundle bundle = new Bundle();
        bundle.putBoolean("form_transpond", isTranspond);
        bundle.putInt("chatType", chatType);
        parentsClassListFragment = (ParentsClassListFragment) showTargetFragment(parentsClassListFragment, ParentsClassListFragment.class, bundle, true);
        if (parentsClassListFragment != null) {
            // The listener is set again each time the tab is shown, so onSelectedParentsTarget
            // keeps reaching this fragment.
            parentsClassListFragment.setOnSelectParentsTargetListener(this);
        }
        tv_right.setVisibility(View.GONE);
        tv_right_seond.setVisibility(View.GONE);
        if (chatType == 4) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }
        // Restores the title buttons from the child's state. Type 1 while editing shows tv_right.
        // Type 2 while editing sets isEditingParent and shows tv_right_seond. Any other type
        // resets to the chatType rule, where the add icon shows only for chat type 4.
        if (parentsClassListFragment.getCurrentType() == 1) {
            //编辑班级
            if (parentsClassListFragment.isEditingChild()) {
                iv_right.setVisibility(View.GONE);
                tv_right.setVisibility(View.VISIBLE);
            }
        } else if (parentsClassListFragment.getCurrentType() == 2) {
            if (parentsClassListFragment.isEditingChild()) {
                isEditingParent = true;
                iv_right.setVisibility(View.GONE);
                tv_right_seond.setVisibility(View.VISIBLE);
            }
        } else {
            tv_right.setVisibility(View.GONE);
            tv_right_seond.setVisibility(View.GONE);
            if (chatType == 4) {
                iv_right.setVisibility(View.VISIBLE);
            } else {
                iv_right.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置同事页面
     */
    private void setColleagueViewStatus() {
        // Colleagues get both the chat type and the forwarding flag. The add icon follows the same
        // rule as the parents tab: visible only for chat type 4.
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chatType);
        bundle.putBoolean("form_transpond", isTranspond);
        colleagueDeptListFragment = (ColleagueDeptListFragment) showTargetFragment(colleagueDeptListFragment,
                ColleagueDeptListFragment.class, bundle, false);
        tv_right.setVisibility(View.GONE);
        tv_right_seond.setVisibility(View.GONE);
        if (chatType == 4) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }
    }

    /**
     * 设置群组页面
     */
    private void setGroupViewStatus() {
        // Only the forwarding flag is passed, and iv_right is left as the previous tab set it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("form_transpond", isTranspond);
        tv_right.setVisibility(View.GONE);
        tv_right_seond.setVisibility(View.GONE);
        groupListFragment = (GroupListFragment) showTargetFragment(groupListFragment, GroupListFragment.class, bundle, false);
    }

    /**
     * 设置最近页面
     */
    private void setRecentViewStatus() {
        // Like the group tab: only the forwarding flag is passed, and the add icon is left
        // untouched.
        Bundle bundle = new Bundle();
        bundle.putBoolean("form_transpond", isTranspond);
        tv_right.setVisibility(View.GONE);
        tv_right_seond.setVisibility(View.GONE);
        recentListFragment = (RecentListFragment) showTargetFragment(recentListFragment, RecentListFragment.class, bundle, false);
    }

    @Override
    public void onSelectedParentsTarget(int type, String name) {
        tv_right.setVisibility(View.GONE);
        tv_right_seond.setVisibility(View.GONE);
        if (chatType == 4) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }
        //编辑班级
        if (type == 1) {
            if (chatType == 4) {
                isEditingParent = false;
                if (parentsClassListFragment.isEditingChild()) {
                    tv_right.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                } else {
                    iv_right.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 2) {
            if (chatType == 4) {
                if (isEditingParent) {
                    tv_right_seond.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                } else {
                    iv_right.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 执行编辑状态的回调
     *
     * @param mUserInfoChangEven eventbus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven mUserInfoChangEven) {
        // Only class-info change events are handled; they end both edit modes.
        if (mUserInfoChangEven != null && mUserInfoChangEven.getMsgWhat() == UserInfoChangEven.MSG_CLASSINFO_CHANGED) {
            refreshView();
        }
    }

    // 撤销编辑的状态
    private void refreshView() {
        // performClick runs both cancel handlers, and each one also refreshes the parents list.
        tv_right.performClick();
        tv_right_seond.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        // Stopping the text stream keeps debounced events from reaching views that no longer
        // exist.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Dropping the references makes a recreated view get fresh children from
        // showTargetFragment.
        if (parentsClassListFragment != null) {
            parentsClassListFragment = null;
        }
        if (colleagueDeptListFragment != null) {
            colleagueDeptListFragment = null;
        }
        if (groupListFragment != null) {
            groupListFragment = null;
        }
        if (recentListFragment != null) {
            recentListFragment = null;
        }
        if (recentListNewFragment != null) {
            recentListNewFragment = null;
        }

    }


    public void cancelCheck() {
        // The back button, shown only when a launch action was given, closes the host activity.
        getActivity().finish();
    }

    @Override
    protected int getFragmentLayoutId() {
        // Returns a view id rather than a layout, the container id that the base class asks for.
        return R.id.contentView;
    }
}
