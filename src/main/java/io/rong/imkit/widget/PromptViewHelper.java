package io.rong.imkit.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import io.rong.imkit.ChatPromptInfo;

import java.util.List;

/**
 * Shows a message's long-press menu in a popup next to the pressed view. The manager makes and
 * fills the menu view; a tap on an entry closes the popup and hands the entry's id to the listener.
 */
public class PromptViewHelper {
    private final Activity activity;
    private PromptViewManager promptViewManager;
    private PopupWindow popupWindow;

    public PromptViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPromptViewManager(PromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
    }

    /**
     * Shows the menu at once, placed by the manager's Location against the anchor.
     */
    public void addPrompt(View anchor) {
        if (promptViewManager == null || activity.isFinishing()) {
            return;
        }
        View view = promptViewManager.inflateView();
        promptViewManager.bindData(view, promptViewManager.dataArray);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int[] location = promptViewManager.location.calculateLocation.calculate(anchorLocation, view, anchor);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        if (promptViewManager == null) {
            return;
        }
        promptViewManager.onItemClickListener = new OnItemClickListener() {
            @Override
            public void onRongMessageItemClick(String id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                onItemClickListener.onRongMessageItemClick(id);
            }
        };
    }

    public interface OnItemClickListener {
        void onRongMessageItemClick(String id);
    }

    /**
     * Makes the menu view and binds the entries to it; calls onItemClickListener with the id of the
     * tapped entry.
     */
    public abstract static class PromptViewManager {
        protected Activity activity;
        protected List<ChatPromptInfo> dataArray;
        protected Location location;
        protected OnItemClickListener onItemClickListener;

        public PromptViewManager(Activity activity, List<ChatPromptInfo> dataArray, Location location) {
            this.activity = activity;
            this.dataArray = dataArray;
            this.location = location;
        }

        public abstract View inflateView();

        public abstract void bindData(View view, List<ChatPromptInfo> dataArray);
    }
}
