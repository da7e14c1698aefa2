/*
 * Gives the superclass a PromptView for the given location and binds a list of ChatPromptInfo
 * entries to it, turning a tap on a cell into the id of the matching entry.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.view.View;

import io.rong.imkit.ChatPromptInfo;

import java.util.List;

public class ChatPromptViewManager extends PromptViewHelper.PromptViewManager {
    public ChatPromptViewManager(Activity activity, List<ChatPromptInfo> promptInfoList, Location location) {
        super(activity, promptInfoList, location);
    }

    @Override
    public View inflateView() {
        return new PromptView(activity, location);
    }

    @Override
    public void bindData(View view, List<ChatPromptInfo> dataArray) {
        if (view instanceof PromptView) {
            PromptView promptView = (PromptView) view;
            promptView.setContentArray(dataArray);
            // The tapped cell index is used as an index into dataArray, and that entry's id goes
            // to the inherited listener; taps are dropped when no listener is set.
            promptView.setOnItemClickListener(new PromptView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRongMessageItemClick(dataArray.get(position).getId());
                    }
                }
            });
        }
    }
}
