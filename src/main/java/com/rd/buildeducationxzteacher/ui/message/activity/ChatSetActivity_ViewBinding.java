/*
 * Connects the chat settings layout to a ChatSetActivity. The constructor looks up each required
 * view, stores it in the activity's fields and attaches debounced click listeners that forward to
 * the activity's handler methods. unbind undoes that work. The six view fields keep the clickable
 * views so unbind can detach their listeners later. Every lookup fails on a missing view, so the
 * constructor needs the activity's content already in place, and unbind may run only once.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class ChatSetActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private ChatSetActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners. Each pairs with one handler
     * registered in the constructor.
     */
    private View view2131362340;
    private View view2131362333;
    private View view2131364023;
    private View view2131364091;
    private View view2131363306;
    private View view2131364088;

    @UiThread
    public ChatSetActivity_ViewBinding(ChatSetActivity target) {
        // Binds against the window's decor view, so the lookups search the whole activity
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatSetActivity_ViewBinding(final ChatSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id. The description string names
        // the field and the method in that error message.
        view = Utils.findRequiredView(source, R.id.chk_switch_disallow, "field 'chk_switch_disallow' and method 'doSetDisallowShow'");
        target.chk_switch_disallow = Utils.castView(view, R.id.chk_switch_disallow, "field 'chk_switch_disallow'", TextView.class);
        view2131362340 = view;
        // The debouncing listener drops clicks that land before the main thread re-enables it
        // after the previous one, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to TextView, so the handler receives the same
                // typed view that is stored in chk_switch_disallow.
                target.doSetDisallowShow(Utils.castParam(p0, "doClick", 0, "doSetDisallowShow", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_chat_top, "field 'chk_chat_top' and method 'doSetChatTop'");
        target.chk_chat_top = Utils.castView(view, R.id.chk_chat_top, "field 'chk_chat_top'", TextView.class);
        view2131362333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSetChatTop(Utils.castParam(p0, "doClick", 0, "doSetChatTop", 0, TextView.class));
            }
        });
        // Plain field bindings with no listener. findRequiredViewAsType finds and casts in one
        // step, and fails if the view has a different type.
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tv_name_detail'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        // Bound as an untyped View, so any view class is accepted for this id.
        target.rl_remark_set = Utils.findRequiredView(source, R.id.rl_remark_set, "field 'rl_remark_set'");
        // The field name differs from the id: remarkName holds the view whose id is
        // remark_right_tv.
        target.remarkName = Utils.findRequiredViewAsType(source, R.id.remark_right_tv, "field 'remarkName'", TextView.class);
        target.remark_left_tv = Utils.findRequiredViewAsType(source, R.id.remark_left_tv, "field 'remark_left_tv'", TextView.class);
        // Binds a click handler only. No activity field receives this view, so it is kept solely
        // in view2131363306.
        view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'doSeeUserCard'");
        view2131363306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSeeUserCard();
            }
        });
        // rl_remark_set_new is a different id from rl_remark_set bound above, and only this one
        // gets the remark click handler.
        view = Utils.findRequiredView(source, R.id.rl_remark_set_new, "method 'doSetRemarkClick'");
        view2131364088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSetRemarkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_search_chat_history, "method 'doSearchChatHistory'");
        view2131364091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSearchChatHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_history, "method 'doClearHistory'");
        view2131364023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClearHistory();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatSetActivity target = this.target;
        // A null target means unbind already ran, and throwing stops the cleared views from being
        // touched twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.chk_switch_disallow = null;
        target.chk_chat_top = null;
        target.iv_avator = null;
        target.tv_name = null;
        target.tv_name_detail = null;
        target.tv_phone = null;
        target.tv_school = null;
        target.iv_right = null;
        target.rl_remark_set = null;
        target.remarkName = null;
        target.remark_left_tv = null;

        // Removing each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep it reachable after unbind.
        view2131362340.setOnClickListener(null);
        view2131362340 = null;
        view2131362333.setOnClickListener(null);
        view2131362333 = null;
        view2131363306.setOnClickListener(null);
        view2131363306 = null;
        view2131364088.setOnClickListener(null);
        view2131364088 = null;
        view2131364091.setOnClickListener(null);
        view2131364091 = null;
        view2131364023.setOnClickListener(null);
        view2131364023 = null;
    }
}
