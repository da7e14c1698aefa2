/*
 * Base activity that creates its presenter and attaches itself as the view before the layout is
 * set, then runs the initData and initListener hooks. On destroy it hides the progress UI and
 * detaches the presenter, so proxied view calls stop reaching this activity.
 */
package com.android.baseline.framework.ui.activity.mvpbase;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.android.baseline.framework.ui.activity.BasicActivity;

/**
 * Activity基类
 *
 */
public abstract class MvpBasicActivity<V, T extends BasePresenter<V>> extends BasicActivity {

    private final String TAG = "BasicActivity";

    protected Toolbar toolbar;

    protected T mPresenter;

    public T getPresenter() {
        return mPresenter;
    }

    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The unchecked cast needs the subclass to implement V. A null presenter from
            // createPresenter is allowed and skips attaching.
            mPresenter.attachView((V) this);
        }

        setContentView(provideContentViewId());
        initData();
        initListener();
    }

    public void initData() {

    }

    public void initListener() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Returns false by default; subclasses may override it.
     */
    protected boolean RealName() {
        return false;
    }

    protected boolean needSecretUserToAction() {
        return false;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract int provideContentViewId();

    protected abstract T createPresenter();
}
