/*
 * Base fragment that mirrors the activity base. It inflates and injects its layout, binds a
 * loading view, keeps its own LoadingDialog and logic registrations, and forwards toasts to the
 * host's UIInterface. onAttach requires an AppCompatActivity host and casts it to UIInterface. It
 * reapplies the status bar on view creation and when shown again. It also manages child fragments
 * in the container from getFragmentLayoutId: showTargetFragment hides every fragment tracked in
 * fragmentList, then shows the given one or creates, adds and tracks a new one, all in one
 * committed transaction.
 */
package com.rd.buildeducationxzteacher.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.LoadingView;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxzteacher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyBaseFragment extends Fragment {

    private LoadingView mLoadingView;
    private UIInterface uiInterface;
    /**
     * Set by inflate to the fragment's root view.
     */
    protected View mView;
    /**
     * Set in onAttach; held weakly, so getMyActivity can return null once the host is collected.
     */
    protected WeakReference<Activity> activityWeakReference;
    public LogicHelper logicHelper = new LogicHelper();
    /**
     * Starts true and is cleared only in onResume, so it reads as paused before the first resume.
     */
    protected boolean isPaused = true;
    /**
     * 沉浸式状态栏
     */
    protected ImmersionBar mImmersionBar;
    /**
     * Children hidden by hideFragment and removed by clearFragment; filled by addFragments and
     * showTargetFragment, may hold duplicates, and null entries are skipped.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * attachToRoot is false because the fragment framework attaches the returned view itself;
     * afterSetContentView must run after inflation so the loading-view lookup can succeed. Meant
     * to be called from onCreateView.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutId,
                           Fragment fragment) {
        View view = inflater.inflate(layoutId, container, false);
        ViewUtils.inject(fragment, view);
        mView = view;
        afterSetContentView(view);
        return view;
    }

    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets the default bar: dark status-bar font only.
        setImmersionBarEnabled(true);
    }

    protected void afterSetContentView(View view) {
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        if (null != mLoadingView) {
            mLoadingView.register(this);
        }
    }

    /**
     * Applies to the host activity's window. true sets dark font only; false also sets the primary
     * status-bar color and enables keyboard handling.
     */
    protected void setImmersionBarEnabled(boolean isDefaultBar) {
        mImmersionBar = ImmersionBar.with(getActivity());
        if (isDefaultBar) {
            mImmersionBar.statusBarDarkFont(true).init();
        } else {
            mImmersionBar.statusBarColor(R.color.primary).statusBarDarkFont(true).keyboardEnable(true).init();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible after a hide, and only once a bar exists, the primary-color variant
        // is applied instead of the default.
        if (!hidden && mImmersionBar != null)
            setImmersionBarEnabled(false);
    }

    /**
     * The onLoading, onFailure and onSuccess overloads all forward to mLoadingView and assume
     * afterSetContentView found one.
     */
    protected void onLoading() {
        onLoading(R.string.app_name);
    }

    protected void onLoading(Object obj) {
        onLoading(R.string.app_name, obj);
    }

    protected void onLoading(int resId) {
        onLoading(getResources().getString(resId));
    }

    public void onLoading(int resId, Object obj) {
        onLoading(getResources().getString(resId), obj);
    }

    protected void onLoading(String loadingMsg) {
        mLoadingView.onLoading(loadingMsg, null);
    }

    public void onLoading(String loadingMsg, Object obj) {
        mLoadingView.onLoading(loadingMsg, obj);
    }

    /**
     * Uses the loading_failure string as the default error text.
     */
    protected void onFailure() {
        onFailure(R.string.loading_failure);
    }

    protected void onFailure(int resId) {
        onFailure(getResources().getString(resId));
    }

    protected void onFailure(String errMsg) {
        mLoadingView.onFailure(errMsg);
    }

    protected void onSuccess() {
        mLoadingView.onSuccess();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity cast runs before any check, so a non-Activity context throws
        // ClassCastException. Only the AppCompatActivity check guards the UIInterface cast, and
        // any other host gets the RuntimeException.
        activityWeakReference = new WeakReference<>((Activity) context);
        if (context instanceof AppCompatActivity) {
            uiInterface = (UIInterface) context;
        } else {
            throw new RuntimeException("Activity must implements Interface 'UIInterface'.");
        }
    }

    protected void showToast(int msg) {
        showToast(getResources().getString(msg));
    }

    public void showToast(String msg) {
        // Toasts are dropped while the fragment is hidden, detached or not yet added.
        if (!isVisible()) return;
        uiInterface.showToast(msg);
    }

    public void showProgress(String text) {
        showProgress(text, true);
    }

    /**
     * This dialog belongs to the fragment and is separate from the host activity's dialog.
     */
    public void showProgress(String text, boolean cancle) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity()).builder();
        loadingDialog.setCancelable(cancle);
        loadingDialog.updateText(text);
        loadingDialog.showDialog();
    }

    public void hideProgress() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
        logicHelper.unregistAll();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * Null before onAttach sets the reference; the result is null once the activity is collected.
     */
    protected Activity getMyActivity() {
        return activityWeakReference.get();
    }

    protected void addFragments(Fragment fragment) {
        fragmentList.add(fragment);
    }

    protected Fragment showTargetFragment(Fragment targetFragment, Class fragmentClass) {
        return showTargetFragment(targetFragment, fragmentClass, null, false);
    }


    /**
     * Without a target, a fragment is built through fragmentClass's no-arg constructor and given
     * the bundle, then replaces the container or is added and shown. It is tracked even if
     * construction failed, leaving null. With a target, the bundle (possibly null) becomes its
     * arguments and it is shown. Example: with A and B tracked, showing B hides both, then shows
     * B.
     */
    protected Fragment showTargetFragment(Fragment targetFragment, Class fragmentClass, Bundle bundle, boolean isReplace) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragment(transaction);
        if (null == targetFragment) {
            try {
                targetFragment = (Fragment) fragmentClass.newInstance();
                targetFragment.setArguments(bundle);
                if (isReplace) {
                    transaction.replace(getFragmentLayoutId(), targetFragment);
                } else {
                    transaction.add(getFragmentLayoutId(), targetFragment).show(targetFragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragmentList.add(targetFragment);
        } else {
            targetFragment.setArguments(bundle);
            transaction.show(targetFragment);
        }
        transaction.commit();
        return targetFragment;
    }

    protected void hideFragment(FragmentTransaction transaction) {
        if (null == fragmentList || fragmentList.size() <= 0) return;
        for (Fragment fragment : fragmentList) {
            if (null == fragment) continue;
            transaction.hide(fragment);
        }
    }

    /**
     * Removes every child the manager knows, then every tracked fragment, each in its own commit;
     * fragmentList itself keeps its entries.
     */
    protected void clearFragment() {
        if (getChildFragmentManager().getFragments() != null) {
            if (getChildFragmentManager().getFragments().size() > 0) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
        if (null == fragmentList || fragmentList.size() <= 0) return;
        for (Fragment fragment : fragmentList) {
            if (null == fragment) continue;
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    private InputMethodManager inputMethodManager;

    public void hideSoftKeyBoard() {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns 0; subclasses that use showTargetFragment must return their container's id.
     */
    protected int getFragmentLayoutId() {
        return 0;
    }

    LoadingDialog loadingDialog;

    /**
     * Shares loadingDialog with showProgress but is never cancelable; either hide method dismisses
     * it.
     */
    public void showFragmentProgress(String text) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity()).builder();
        loadingDialog.setCancelable(false);
        loadingDialog.updateText(text);
        loadingDialog.showDialog();
    }

    public void hideFragmentProgress() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
