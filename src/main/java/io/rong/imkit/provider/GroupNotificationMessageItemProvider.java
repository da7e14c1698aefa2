/*
 * Supplies the item template for group notices, which carry state changes rather than chat text.
 * The annotation keeps them out of the rows and switches off read state, progress and warning
 * marks. Any bound view and the conversation list summary both get the same fixed text from
 * getContentSummary, and taps do nothing.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Template of group notices: they are not shown as chat rows (hide), and in the conversation list
 * they read "[群消息]".
 */
@ProviderTag(messageContent = MyGroupNotificationMessage.class, hide = true, showReadState = false, showProgress = false, showWarning = false)
public class GroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<MyGroupNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // A bare TextView is enough because bindView casts the view back to TextView and only sets
        // its text, so the two must change together.
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, MyGroupNotificationMessage content, UIMessage message) {
        ((TextView) view).setText(getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(MyGroupNotificationMessage content) {
        // The content is never read, so every operation, whether Create, Rename or Kicked, gives
        // this same summary.
        return new SpannableString("[群消息]");
    }

    @Override
    public void onItemClick(View view, int position, MyGroupNotificationMessage content, UIMessage message) {
    }
}
