/*
 * Connects the activity's views and click handlers to a root view, and releases them again in
 * unbind. Each clickable view is looked up by id with findRequiredView. Where the activity keeps a
 * field, the view is cast to that field's type. Each view then gets a DebouncingOnClickListener
 * that forwards to the matching activity method. The view references are kept so unbind can detach
 * every listener. unbind clears target first, so a second call throws.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

/**
 * 群组设置
 *
 */
public class ChatGroupSetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null and uses that to detect a repeated
     * call.
     */
    private ChatGroupSetActivity target;

    private View viewBtnExit;
    private View viewChkSwitchDisallow;
    private View viewChkChatTop;
    private View viewChkSwitchSave;
    private View viewRlChangeGroupName; //change group name
    private View viewRlSearchChatHistory; //search history
    private View viewRlClearHistory;

    @UiThread
    public ChatGroupSetActivity_ViewBinding(ChatGroupSetActivity target) {
        // The window's decor view is the search root, so ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatGroupSetActivity_ViewBinding(final ChatGroupSetActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, and findRequiredView puts it
        // in its failure message when the id is absent.
        view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btn_exit' and method 'doExitClick'");
        target.btn_exit = Utils.castView(view, R.id.btn_exit, "field 'btn_exit'", Button.class);
        viewBtnExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doExitClick();
            }
        });


        view = Utils.findRequiredView(source, R.id.chk_switch_disallow, "field 'chk_switch_disallow' and method 'doSetDisallowShow'");
        target.chk_switch_disallow = Utils.castView(view, R.id.chk_switch_disallow, "field 'chk_switch_disallow'", TextView.class);
        viewChkSwitchDisallow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam turns the clicked view into the TextView that the handler takes as its
                // parameter.
                target.doSetDisallowShow(Utils.castParam(p0, "doClick", 0, "doSetDisallowShow", 0, TextView.class));
            }
        });


        view = Utils.findRequiredView(source, R.id.chk_chat_top, "field 'chk_chat_top' and method 'doSetChatTop'");
        target.chk_chat_top = Utils.castView(view, R.id.chk_chat_top, "field 'chk_chat_top'", TextView.class);
        viewChkChatTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSetChatTop(Utils.castParam(p0, "doClick", 0, "doSetChatTop", 0, TextView.class));
            }
        });


        view = Utils.findRequiredView(source, R.id.chk_switch_save, "field 'chk_switch_save' and method 'doSaveToAddressBook'");
        target.chk_switch_save = Utils.castView(view, R.id.chk_switch_save, "field 'chk_switch_save'", TextView.class);
        viewChkSwitchSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSaveToAddressBook(Utils.castParam(p0, "doClick", 0, "doSaveToAddressBook", 0, TextView.class));
            }
        });


        view = Utils.findRequiredView(source, R.id.rl_change_group_name, "field 'rl_change_group_name' and method 'doChangeGroupName'");
        target.rl_change_group_name = Utils.castView(view, R.id.rl_change_group_name, "field 'rl_change_group_name'", RelativeLayout.class);
        viewRlChangeGroupName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doChangeGroupName();
            }
        });


        // The search-history and clear-history rows have no field in the activity; only their
        // click listeners are attached.
        viewRlSearchChatHistory = Utils.findRequiredView(source, R.id.rl_search_chat_history, "method 'doSearchChatHistory'");
        viewRlSearchChatHistory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSearchChatHistory();
            }
        });


        view = Utils.findRequiredView(source, R.id.rl_clear_history, "method 'doClearHistory'");
        viewRlClearHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClearHistory();
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        ChatGroupSetActivity target = this.target;
        // A second unbind, or one after a failed construction, finds target null and throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are nulled so it no longer holds the views.
        target.btn_exit = null;
        target.chk_switch_disallow = null;
        target.chk_chat_top = null;
        target.chk_switch_save = null;
        target.rl_change_group_name = null;

        // Each stored view has its listener removed, and the reference is then dropped.
        viewBtnExit.setOnClickListener(null);
        viewBtnExit = null;

        viewChkSwitchDisallow.setOnClickListener(null);
        viewChkSwitchDisallow = null;

        viewChkChatTop.setOnClickListener(null);
        viewChkChatTop = null;

        viewChkSwitchSave.setOnClickListener(null);
        viewChkSwitchSave = null;

        viewRlChangeGroupName.setOnClickListener(null);
        viewRlChangeGroupName = null;

        viewRlSearchChatHistory.setOnClickListener(null);
        viewRlSearchChatHistory = null;

        viewRlClearHistory.setOnClickListener(null);
        viewRlClearHistory = null;
    }
}
