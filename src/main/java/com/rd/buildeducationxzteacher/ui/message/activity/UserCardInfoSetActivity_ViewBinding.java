/*
 * Attaches UserCardInfoSetActivity's views and click handlers from a root view, and detaches them
 * again in unbind. The constructor looks up each required view by id, stores it in the activity's
 * field, and keeps its own reference in a field such as view7f0a01c4 so that unbind can later
 * remove the listener. Each click goes through a DebouncingOnClickListener to the matching
 * activity method; for the toggles, the clicked view is cast to TextView and passed along. unbind
 * clears the activity fields and the listeners, and may be called only once.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class UserCardInfoSetActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null and uses that to detect a second call.
     */
    private UserCardInfoSetActivity target;

    /**
     * Each of these holds one clickable view so that unbind can detach its listener; view7f0a08bb
     * holds rl_complain, which has no field in the activity.
     */
    private View view7f0a01c4;
    private View view7f0a0221;
    private View view7f0a021f;
    private View view7f0a0222;
    private View view7f0a0220;
    private View view7f0a021e;
    private View view7f0a08bb;

    @UiThread
    public UserCardInfoSetActivity_ViewBinding(UserCardInfoSetActivity target) {
        // Uses the window's decor view as the root, so this must run after the activity's content
        // view is set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCardInfoSetActivity_ViewBinding(final UserCardInfoSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the string names the field
        // and the method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'doDeleteClick'");
        // castView checks that the view is a Button before assigning it.
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        view7f0a01c4 = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls doDeleteClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_seeHisClassCircle, "field 'chk_seeHisClassCircle' and method 'doSeeHisClassCircle'");
        target.chk_seeHisClassCircle = Utils.castView(view, R.id.chk_seeHisClassCircle, "field 'chk_seeHisClassCircle'", TextView.class);
        view7f0a0221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to TextView and fails with a message naming
                // doSeeHisClassCircle if it is not one.
                target.doSeeHisClassCircle(Utils.castParam(v, "doClick", 0, "doSeeHisClassCircle", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_preventedHimSeeClassCircle, "field 'chk_preventedHimSeeClassCircle' and method 'doPreventedHimSeeClassCircle'");
        target.chk_preventedHimSeeClassCircle = Utils.castView(view, R.id.chk_preventedHimSeeClassCircle, "field 'chk_preventedHimSeeClassCircle'", TextView.class);
        view7f0a021f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doPreventedHimSeeClassCircle(Utils.castParam(v, "doClick", 0, "doPreventedHimSeeClassCircle", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_seeHisGrowthDossier, "field 'chk_seeHisGrowthDossier' and method 'doSeeHisGrowthDossier'");
        target.chk_seeHisGrowthDossier = Utils.castView(view, R.id.chk_seeHisGrowthDossier, "field 'chk_seeHisGrowthDossier'", TextView.class);
        view7f0a0222 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSeeHisGrowthDossier(Utils.castParam(v, "doClick", 0, "doSeeHisGrowthDossier", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_preventedHimSeeGrowthDossier, "field 'chk_preventedHimSeeGrowthDossier' and method 'doPreventedHimSeeGrowthDossier'");
        target.chk_preventedHimSeeGrowthDossier = Utils.castView(view, R.id.chk_preventedHimSeeGrowthDossier, "field 'chk_preventedHimSeeGrowthDossier'", TextView.class);
        view7f0a0220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doPreventedHimSeeGrowthDossier(Utils.castParam(v, "doClick", 0, "doPreventedHimSeeGrowthDossier", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_joinInBlackList, "field 'chk_joinInBlackList' and method 'doJoinInBlackList'");
        target.chk_joinInBlackList = Utils.castView(view, R.id.chk_joinInBlackList, "field 'chk_joinInBlackList'", TextView.class);
        view7f0a021e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doJoinInBlackList(Utils.castParam(v, "doClick", 0, "doJoinInBlackList", 0, TextView.class));
            }
        });
        // rl_complain is only given a click listener; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.rl_complain, "method 'doComplainClick'");
        view7f0a08bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doComplainClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCardInfoSetActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.btnDelete = null;
        target.chk_seeHisClassCircle = null;
        target.chk_preventedHimSeeClassCircle = null;
        target.chk_seeHisGrowthDossier = null;
        target.chk_preventedHimSeeGrowthDossier = null;
        target.chk_joinInBlackList = null;

        // Removing each listener drops that listener's reference to the activity, so the views no
        // longer keep the activity reachable.
        view7f0a01c4.setOnClickListener(null);
        view7f0a01c4 = null;
        view7f0a0221.setOnClickListener(null);
        view7f0a0221 = null;
        view7f0a021f.setOnClickListener(null);
        view7f0a021f = null;
        view7f0a0222.setOnClickListener(null);
        view7f0a0222 = null;
        view7f0a0220.setOnClickListener(null);
        view7f0a0220 = null;
        view7f0a021e.setOnClickListener(null);
        view7f0a021e = null;
        view7f0a08bb.setOnClickListener(null);
        view7f0a08bb = null;
    }
}
