package com.android.baseline.framework.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment: layout inflation with @ViewInject/@OnClick injection, results of registered logic
 * (EventBus Message) delivered to onResponse, progress and toasts.
 */
public class BasicFragment extends Fragment {

    public LogicHelper logicHelper = new LogicHelper();

    protected ImmersionBar mImmersionBar;

    private LoadingDialog loadingDialog;

    /** When true, any result of a registered logic hides the progress dialog. */
    private boolean dialogHidden = true;

    /**
     * The layout onCreateView inflates; 0 means the subclass builds its own view.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            return inflate(inflater, container, getLayoutId(), this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the layout, injects the fragment's annotated views and runs afterSetContentView.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutId, Fragment fragment) {
        View view = inflater.inflate(layoutId, container, false);
        ViewUtils.inject(fragment, view);
        afterSetContentView(view);
        return view;
    }

    protected void afterSetContentView(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(getActivity());
            mImmersionBar.init();
        }
    }

    /**
     * Whether this fragment sets up the status bar (mImmersionBar).
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * DeleteDialog's cancel, for fragments that take its callback and do nothing on cancel.
     */
    public void onDeleteCancel() {
    }

    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }

    /**
     * Results of the registered logic arrive here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        onResponse(msg);
    }

    public void onResponse(Message msg) {
        if (dialogHidden) {
            hideProgress();
        }
    }

    protected void defaultDialogHidden(boolean hidden) {
        this.dialogHidden = hidden;
    }

    /**
     * True for a successful InfoResult; otherwise shows the error's message.
     */
    protected boolean checkResponse(Message msg) {
        if (msg == null) {
            return false;
        }
        ResultMessage result = InfoResultLogic.getInstance().checkResponse(msg, "", null, null, true);
        if (!result.isSuccess() && !TextUtils.isEmpty(result.getMessage())) {
            showToast(result.getMessage());
        }
        return result.isSuccess();
    }

    public void showToast(String msg) {
        if (getActivity() == null) {
            return;
        }
        ToastCommom.createToastConfig().ToastShow(getActivity(), msg);
    }

    public void showError(ErrorException exception) {
        showToast(exception.getErrorMsg());
    }

    public void showProgress() {
        showProgress("");
    }

    public void showProgress(String text) {
        showProgress(text, true);
    }

    public void showProgress(String text, boolean cancle) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity()).builder();
        }
        loadingDialog.setCancelable(cancle);
        loadingDialog.updateText(text);
        loadingDialog.showDialog();
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showFragmentProgress(String text) {
        showProgress(text, false);
    }

    public void hideFragmentProgress() {
        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logicHelper.unregistAll();
        hideProgress();
    }
}
