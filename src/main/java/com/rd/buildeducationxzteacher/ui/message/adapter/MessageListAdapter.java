/*
 * Keeps an in-memory list of UIMessage rows and renders each with a view tree built in code, with
 * no layout file. getView reuses a recycled row when its tag is a Holder, and otherwise createRow
 * builds one. It then sets the time, heads, check mark and warning, and hands the bubble to
 * bindContent. bindContent asks RongContext for the message type's provider and keeps one content
 * view per holder, rebuilding it only when the content class changes. add, remove and clear don't
 * refresh the list, so the owner calls notifyDataSetChanged afterwards; only setMoreEdit refreshes
 * by itself.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 融云聊天消息列表 (ListView): one row per UIMessage with its time (when far enough from the
 * previous one), the head picture on its side, the content drawn by the message type's registered
 * provider, a resend mark for failed messages and, in multi-select mode, a check mark
 * (R.id.ll_message_check, reported to the item click listener). Taps on the content and the head
 * go to the screen's RongIM.ConversationBehaviorListener.
 */
public class MessageListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter; getmList returns this same list, so edits made through it show on the
     * next refresh.
     */
    private List<UIMessage> mList = new ArrayList<>();
    private OnItemHandlerListener onItemHandlerListener;
    private OnItemClickListener itemCliclkListener;
    /**
     * Head picture URL for every received row; rightIconUrl is the one for every sent row.
     */
    private String leftIconUrl;
    private String rightIconUrl;
    /**
     * Read on each bind to show or hide the check mark, so it takes effect through the refresh in
     * setMoreEdit.
     */
    private boolean isMoreEdit;

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemHandlerListener {
        /**
         * The return value is not used by this adapter.
         */
        boolean onWarningViewClick(int position, Message data, View view);

        void onReadReceiptStateClick(Message message);
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        this.onItemHandlerListener = listener;
    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    /**
     * Multi-select mode: every row shows its check mark.
     */
    public void setMoreEdit(boolean moreEdit) {
        this.isMoreEdit = moreEdit;
        notifyDataSetChanged();
    }

    public List<UIMessage> getmList() {
        return mList;
    }

    public void add(UIMessage message) {
        mList.add(message);
    }

    public void add(UIMessage message, int index) {
        // The index is clamped into 0..size: with 10 messages, index -3 inserts at the front and
        // index 50 appends at position 10.
        mList.add(Math.max(0, Math.min(index, mList.size())), message);
    }

    public void remove(int position) {
        mList.remove(position);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * The list position of the message with this id, or -1.
     */
    public int findPosition(long messageId) {
        // Scans from the end, so if an id occurs twice the higher position is returned.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * The message at position, or null outside the list.
     */
    @Override
    public UIMessage getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids of later rows shift whenever a message is inserted or
        // removed before them.
        return position;
    }

    private int dp(int value) {
        // The float result is truncated: at density 1.5, dp(10) gives 15 px and dp(7) gives 10 px
        // (from 10.5).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private static class Holder {
        TextView timeTv;
        LinearLayout row;
        ImageView checkIv;
        ImageView leftHead;
        FrameLayout content;
        ImageView warningIv;
        ImageView rightHead;
        /**
         * Class of the content whose provider built contentView; null when the fallback text view
         * was built, so two unsupported rows share it.
         */
        Class<?> contentClass;
        View contentView;
    }

    /**
     * Builds the time line above a horizontal row of check mark, left head, content, warning mark
     * and right head; the content has width 0 with weight 1, so it takes whatever width the
     * fixed-size views leave.
     */
    private View createRow(ViewGroup parent) {
        Holder holder = new Holder();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), dp(6), dp(10), dp(6));
        holder.timeTv = new TextView(mContext);
        holder.timeTv.setTextColor(Color.GRAY);
        holder.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.timeTv.setGravity(Gravity.CENTER);
        root.addView(holder.timeTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        holder.row = new LinearLayout(mContext);
        holder.row.setOrientation(LinearLayout.HORIZONTAL);
        holder.row.setGravity(Gravity.CENTER_VERTICAL);
        holder.checkIv = new ImageView(mContext);
        holder.checkIv.setId(R.id.ll_message_check);
        holder.leftHead = new ImageView(mContext);
        holder.content = new FrameLayout(mContext);
        holder.warningIv = new ImageView(mContext);
        holder.warningIv.setImageResource(android.R.drawable.stat_notify_error);
        holder.rightHead = new ImageView(mContext);
        int head = dp(40);
        holder.row.addView(holder.checkIv, new LinearLayout.LayoutParams(dp(24), dp(24)));
        holder.row.addView(holder.leftHead, new LinearLayout.LayoutParams(head, head));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        contentParams.leftMargin = dp(8);
        contentParams.rightMargin = dp(8);
        holder.row.addView(holder.content, contentParams);
        holder.row.addView(holder.warningIv, new LinearLayout.LayoutParams(dp(20), dp(20)));
        holder.row.addView(holder.rightHead, new LinearLayout.LayoutParams(head, head));
        root.addView(holder.row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The Holder tag is what getView checks before reusing a recycled view.
        root.setTag(holder);
        return root;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view without a Holder tag is ignored and a new row is built.
        View view = convertView != null && convertView.getTag() instanceof Holder ? convertView : createRow(parent);
        Holder holder = (Holder) view.getTag();
        final UIMessage uiMessage = mList.get(position);

        String time = RongDateUtils.getConversationFormatDate(uiMessage.getSentTime(), mContext);
        // The first row may always show its time; every other row asks isShowChatTime with this
        // and the previous message's sent time and 180. The time is shown only when that check
        // passes and the formatted text is non-empty.
        boolean showTime = position == 0 || RongDateUtils.isShowChatTime(uiMessage.getSentTime(), mList.get(position - 1).getSentTime(), 180);
        holder.timeTv.setText(time);
        holder.timeTv.setVisibility(showTime && !TextUtils.isEmpty(time) ? View.VISIBLE : View.GONE);

        boolean isSend = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        // Sent rows keep the left head INVISIBLE, so it still takes its 40dp, while received rows
        // make the right head GONE; the two sides therefore don't mirror exactly.
        holder.leftHead.setVisibility(isSend ? View.INVISIBLE : View.VISIBLE);
        holder.rightHead.setVisibility(isSend ? View.VISIBLE : View.GONE);
        if (isSend) {
            GlideUtil.loadAvatarCircle(rightIconUrl, holder.rightHead);
        } else {
            GlideUtil.loadAvatarCircle(leftIconUrl, holder.leftHead);
        }

        holder.checkIv.setVisibility(isMoreEdit ? View.VISIBLE : View.GONE);
        holder.checkIv.setImageResource(uiMessage.isChecked() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        // Listeners are set again on every bind because a recycled row would otherwise report the
        // position and message it showed before.
        holder.checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });

        // The resend mark appears only on sent messages whose status is FAILED.
        holder.warningIv.setVisibility(isSend && uiMessage.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        holder.warningIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onWarningViewClick(position, uiMessage.getMessage(), v);
                }
            }
        });

        // Runs after the direction is known, because the bubble's gravity depends on isSend.
        bindContent(holder, position, uiMessage, isSend);

        View.OnClickListener headClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Head taps do nothing unless the hosting context implements
                // ConversationBehaviorListener; both heads pass this message's user info.
                if (mContext instanceof RongIM.ConversationBehaviorListener) {
                    ((RongIM.ConversationBehaviorListener) mContext).onUserPortraitClick(mContext, uiMessage.getConversationType(), uiMessage.getUserInfo());
                }
            }
        };
        holder.leftHead.setOnClickListener(headClick);
        holder.rightHead.setOnClickListener(headClick);
        return view;
    }

    private void bindContent(Holder holder, final int position, final UIMessage uiMessage, boolean isSend) {
        // The provider is null when the message has no content or when RongContext returns no
        // template for its class; in either case the fallback text is shown.
        final IContainerItemProvider.MessageProvider provider = uiMessage.getContent() == null ? null
                : RongContext.getInstance().getMessageTemplate(uiMessage.getContent().getClass());
        Class<?> contentClass = provider == null ? null : uiMessage.getContent().getClass();
        // Rebuilds only when the row has no content view yet or the content class differs: a text
        // row recycled for an image row gets a new view, while a text row recycled for another
        // text row keeps its view and only has its gravity set.
        if (holder.contentView == null || holder.contentClass != contentClass) {
            holder.content.removeAllViews();
            if (provider != null) {
                holder.contentView = provider.newView(mContext, holder.content);
            } else {
                TextView unknown = new TextView(mContext);
                unknown.setText("[暂不支持该消息类型]");
                holder.contentView = unknown;
            }
            holder.contentClass = contentClass;
            holder.content.addView(holder.contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, isSend ? Gravity.END : Gravity.START));
        } else {
            ((FrameLayout.LayoutParams) holder.contentView.getLayoutParams()).gravity = isSend ? Gravity.END : Gravity.START;
        }
        // Only provider views are bound; the fallback text view keeps its fixed text.
        if (provider != null) {
            provider.bindView(holder.contentView, position, uiMessage.getContent(), uiMessage);
        }
        final View contentView = holder.contentView;
        // The screen's onMessageClick gets the first chance, and the provider's own onItemClick
        // runs only when that returns false or the context is not a behavior listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handled = mContext instanceof RongIM.ConversationBehaviorListener
                        && ((RongIM.ConversationBehaviorListener) mContext).onMessageClick(mContext, v, uiMessage.getMessage());
                if (!handled && provider != null) {
                    provider.onItemClick(v, position, uiMessage.getContent(), uiMessage);
                }
            }
        });
        // Returns false when the context is not a behavior listener, so the long press is not
        // consumed.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mContext instanceof RongIM.ConversationBehaviorListener
                        && ((RongIM.ConversationBehaviorListener) mContext).onMessageLongClick(mContext, v, uiMessage.getMessage());
            }
        });
    }
}
