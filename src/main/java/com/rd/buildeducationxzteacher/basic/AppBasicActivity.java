/*
 * Base activity that sets the content view from getLayoutId, registers with the default EventBus
 * in onCreate and unregisters in onDestroy, and runs initView then initData from the
 * afterSetContentView hook. It also switches fragments inside one container by hiding every
 * fragment it has created or been given through addFragments before showing or creating the
 * target. The responsePostAction methods show an alert or toast with the description of an
 * InfoResult carried in msg.obj, but only when the inherited checkResponse accepts the message.
 */
package com.rd.buildeducationxzteacher.basic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AppBasicActivity extends BasicActivity {

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        registerEvent();
    }


    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // initView runs before initData, so data loading can use views that are already bound.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }


    protected void addFragments(Fragment fragment) {
        fragmentList.add(fragment);
    }

    /**
     * Container view id that showTargetFragment adds new fragments to; the default 0 names no
     * container, so subclasses that switch fragments override it.
     */
    protected int getFragmentLayoutId() {
        return 0;
    }

    /**
     * Pass null with a class to create, add and record a new instance, or pass an instance
     * returned earlier to show it again; callers keep the returned reference for the next switch.
     * If instantiation throws, the trace is printed and null is returned.
     */
    protected Fragment showTargetFragment(Fragment fragment, Class cl) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        if (fragment == null) {
            try {
                Fragment target = (Fragment) cl.newInstance();
                fragment = target;
                fragmentTransaction.add(getFragmentLayoutId(), target);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragmentList.add(fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
        return fragment;
    }

    protected void hideFragment(FragmentTransaction fragmentTransaction) {
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment f : fragmentList) {
                if (f != null) fragmentTransaction.hide(f);
            }
        }
    }


    protected void responsePostAction(Message msg, final boolean b) {
        if (checkResponse(msg)) {
            InfoResult data = (InfoResult) msg.obj;
            MaterialDialogUtil.showAlert(this, data.getDesc(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // b decides whether dismissing the alert also closes this activity.
                            if (b) finish();
                        }
                    });

        }
    }

    protected void responsePostAction(Message msg, View.OnClickListener listener) {
        if (checkResponse(msg)) {
            InfoResult data = (InfoResult) msg.obj;
            MaterialDialogUtil.showAlert(this, data.getDesc(), listener);
        }
    }

    protected void responsePostActionToast(Message msg) {
        if (checkResponse(msg)) {
            InfoResult data = (InfoResult) msg.obj;
            showToast(data.getDesc());
        }
    }
}
