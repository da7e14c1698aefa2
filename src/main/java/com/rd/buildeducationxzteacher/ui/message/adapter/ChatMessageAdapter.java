/*
 * Binds a list of RongCloud UIMessage items to RecyclerView rows. Each row is inflated from one
 * layout that has a left column for received messages and a right column for sent ones.
 * onBindViewHolder looks up the SDK provider tag for the message content to decide whether the row
 * is hidden, and compares the sent time with the previous item to decide whether to show a
 * timestamp. It then fills the matching side with one of six content views (text, image, video,
 * voice, file, location) and wires click and long-press handlers. Long presses go to
 * OnChatContentListener and taps on the failed-send icon go to OnItemHandlerListener;
 * setMessageEdit turns on a selection mode that writes a checked flag back onto the listed
 * UIMessage objects.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.ProgressWheel;
import com.android.baseline.widget.chat.FileView;
import com.android.baseline.widget.chat.VoicePlayView;
import com.android.baseline.widget.chat.emoji.EmojiconTextView;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.AmapActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.RongChatNewActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云聊天消息
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares one value. It starts at 120, and each constructor
     * call may overwrite it from the rc_read_receipt_request_interval integer resource, so the
     * last adapter built wins.
     */
    private static long readReceiptRequestInterval = 120;

    /**
     * Used for inflation, Glide requests, date formatting and starting activities. The voice and
     * file handlers cast it to RongChatNewActivity and Activity, so it must be such an activity
     * for those taps to work.
     */
    private Context context;
    /**
     * The caller's own list, not a copy. Changes the caller makes become visible on the next bind,
     * but the caller must still fire the RecyclerView notify calls.
     */
    private List<UIMessage> uiMessageList;

    /**
     * getNeedEvaluate can return true only while this is true and robotMode is also true; it
     * starts false.
     */
    boolean evaForRobot = false;
    boolean robotMode = true;
    /**
     * Reset to false at the top of each bind; the timestamp block runs only while it is false.
     */
    protected boolean timeGone = false;

    private int maxMessageSelectedCount = -1;
    /**
     * When true, every row shows the selection icon and long presses stop reaching
     * onChatContentListener.
     */
    private boolean isMessageEdit = false;
    /**
     * Avatar URL for received private-chat messages. It is overwritten whenever a bound message
     * carries a portrait, so a later message without one reuses the last URL seen.
     */
    private String leftHeadUrl;
    /**
     * Receives taps on the failed-send warning icon of sent messages; may stay null, in which case
     * those taps do nothing.
     */
    private OnItemHandlerListener mOnItemHandlerListener;
    /**
     * Receives long presses on any content view outside edit mode; may stay null.
     */
    private OnChatContentListener onChatContentListener;


    /**
     * Keeps the context and list and tries to read the read-receipt interval from the SDK's
     * resources. If the SDK context is missing, or the resource is not configured, it only logs
     * and keeps the previous static value.
     */
    public ChatMessageAdapter(Context context, List<UIMessage> uiMessageList) {
        this.context = context;
        this.uiMessageList = uiMessageList;

        // Resources.NotFoundException is the only exception caught here, so a missing rc_config
        // entry falls back to the current interval instead of failing construction.
        try {
            if (RongContext.getInstance() != null) {
                readReceiptRequestInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_read_receipt_request_interval);
            } else {
                RLog.e("MessageListAdapter", "SDK isn't init, use default readReceiptRequestInterval. Please refer to http://support.rongcloud.cn/kb/Mjc2 about how to init.");
            }
        } catch (Resources.NotFoundException e) {
            RLog.e("MessageListAdapter", "MessageListAdapter rc_read_receipt_request_interval not configure in rc_config.xml", e);
        }

    }

    /**
     * Returns the live backing list, so callers can read the checked flags that edit mode stores
     * on each UIMessage.
     */
    public List<UIMessage> getUiMessageList() {
        return uiMessageList;
    }

    public void setLeftHeadUrl(String leftHeadUrl) {
        this.leftHeadUrl = leftHeadUrl;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which shows or hides each selection icon and
     * restores or clears its checked state in one pass.
     */
    public void setMessageEdit(boolean messageEdit) {
        isMessageEdit = messageEdit;
        notifyDataSetChanged();
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        this.mOnItemHandlerListener = listener;
    }

    /**
     * Returns null for a null list or a position at or past the end. A negative position is passed
     * straight to List.get.
     */
    public UIMessage getItem(int position) {
        if (uiMessageList != null && position < uiMessageList.size())
            return uiMessageList.get(position);
        return null;
    }

    /**
     * Null-safe count, unlike getItemCount, which reads the list directly.
     */
    public int getCount() {
        return uiMessageList == null ? 0 : uiMessageList.size();
    }

    /**
     * Scans from the end toward the start, so with duplicate ids the last index wins. For ids [5,
     * 7, 9] and msgId 7, it checks index 2, then matches at index 1 and returns 1; an id that is
     * absent returns -1.
     */
    public int getPositionById(long msgId) {
        for (int i = getCount() - 1; i >= 0; --i) {
            if (uiMessageList.get(i).getMessageId() == msgId)
                return i;
        }
        return -1;
    }


    /**
     * Every row uses the same layout regardless of viewType; left/right and content type are
     * chosen later by toggling visibility in onBindViewHolder.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Decides whether a received customer-service text message needs the SDK's evaluation
     * provider. It returns true only when the conversation type is CUSTOMER_SERVICE, the message
     * was received, is a TextMessage and is not history, its extra JSON has non-empty robotEva and
     * sid strings, and both evaForRobot and robotMode are true.
     */
    protected boolean getNeedEvaluate(UIMessage data) {
        final String robotEva = "robotEva",
                sid = "sid";
        String v_re = "", v_si = "";
        // Null data or a null conversation type ends the check early, before any content is read.
        if (data == null) {
            return false;
        }
        if (data.getConversationType() == null) {
            return false;
        }
        if (!data.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
            return false;
        }

        // Only TextMessage extras are parsed; for any other content both values stay empty, so the
        // final check fails.
        if (data.getContent() instanceof TextMessage) {
            String extraStr = ((TextMessage) data.getContent()).getExtra();
            if (TextUtils.isEmpty(extraStr)) {
                return false;
            }
            // If the extra is not valid JSON the exception is swallowed and v_re and v_si stay
            // empty, giving false. For extra {"robotEva":"1","sid":"a"}, optString yields "1" and
            // "a", both non-empty.
            try {
                JSONObject extra = new JSONObject(extraStr);
                v_re = extra.optString(robotEva);
                v_si = extra.optString(sid);
            } catch (JSONException e) {

            }
        }

        // The direction and type test is repeated here because the parsing above runs for sent
        // text messages as well.
        if (data.getMessageDirection() == Message.MessageDirection.RECEIVE && data.getContent() instanceof TextMessage) {
            if (evaForRobot && robotMode && !TextUtils.isEmpty(v_re) && !TextUtils.isEmpty(v_si) && !data.getIsHistoryMessage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills one row. It resolves the ProviderTag, shows or hides the row and its timestamp, then
     * picks the right column for SEND and the left column otherwise. It fills that column's avatar
     * and exactly one content view and wires listeners that capture this position and message. The
     * edit-mode selection icon is handled last for every row, including rows whose tag lookup
     * failed.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // timeGone is reset before anything is bound, so the timestamp block below sets the text
        // and visibility of tvTime for every shown row.
        this.timeGone = false;

        // Read before the null checks below, so a position outside the list throws here.
        final UIMessage uiMessage = uiMessageList.get(position);

        if (holder == null) {
            RLog.e("MessageListAdapter", "view holder is null !");
            return;
        }
        ProviderTag tag = null;

        // In the evaluation branch, only the tag is taken from the content class and no template
        // null checks apply; the provider fetched here is not consulted afterwards.
        if (getNeedEvaluate(uiMessage)) {
            IContainerItemProvider provider = RongContext.getInstance().getEvaluateProvider();
            tag = RongContext.getInstance().getMessageProviderTag(uiMessage.getContent().getClass());
        } else {
            // With no SDK context or no content there is nothing to bind; the method returns
            // before the edit icon is updated, so such a row keeps its previous state.
            if (RongContext.getInstance() == null || uiMessage == null || uiMessage.getContent() == null) {
                RLog.e("MessageListAdapter", "Message is null !");
                return;
            }

            // Content classes with no registered template fall back to the UnknownMessage template
            // and tag. If even that template is missing, the method logs and returns.
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(uiMessage.getContent().getClass());
            if (provider == null) {
                //对于未注册消息模板的消息，一律显示为“unknown”。
                provider = RongContext.getInstance().getMessageTemplate(UnknownMessage.class);
                tag = RongContext.getInstance().getMessageProviderTag(UnknownMessage.class);
            } else {
                tag = RongContext.getInstance().getMessageProviderTag(uiMessage.getContent().getClass());
            }
            if (provider == null) {
                RLog.e("MessageListAdapter", uiMessage.getObjectName() + " message provider not found !");
                return;
            }
        }
        // A null tag only logs. Visibility, content and listeners are left as the recycled holder
        // had them, but the edit icon below is still updated.
        if (tag == null) {
            RLog.e("MessageListAdapter", "Can not find ProviderTag for " + uiMessage.getObjectName());
        } else {

            // A hidden message collapses the whole item view, and its timestamp, which lives
            // inside it.
            if (tag.hide()) {
                holder.itemView.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
            } else {
                // Visibility must be set back to VISIBLE here because a recycled holder may have
                // been hidden by an earlier message.
                holder.itemView.setVisibility(View.VISIBLE);
                if (!timeGone) {
                    String time = RongDateUtils.getConversationFormatDate(uiMessage.getSentTime(), this.context);
                    holder.tvTime.setText(time);
                    // The first item shows its time whenever the formatted string is non-empty.
                    // Later items show it only when isShowChatTime, given this and the previous
                    // item's sent times and the threshold 180, says so.
                    if (position == 0) {
                        if (!TextUtils.isEmpty(time)) {
                            holder.tvTime.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvTime.setVisibility(View.GONE);
                        }
                    } else {
                        // position - 1 is always below the size here, so getItem does not return
                        // null unless the list itself is null.
                        UIMessage fstMsg = getItem(position - 1);
                        if (RongDateUtils.isShowChatTime(uiMessage.getSentTime(), fstMsg.getSentTime(), 180)) {
                            if (!TextUtils.isEmpty(time)) {
                                holder.tvTime.setVisibility(View.VISIBLE);
                            } else {
                                holder.tvTime.setVisibility(View.GONE);
                            }
                        } else {
                            holder.tvTime.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                //自己发送的消息显示在右边
                holder.rlChatLeft.setVisibility(View.GONE);
                // Both columns are set on every bind because holders are recycled between sent and
                // received messages.
                holder.rlChatRight.setVisibility(View.VISIBLE);

                // The boolean read is not kept; this block only logs when rc_read_receipt is
                // missing from the resources.
                try {
                    context.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    RLog.e("MessageListAdapter", "rc_read_receipt not configure in rc_config.xml");
                }

                // Each status branch sets both the progress wheel and the warning icon, so a
                // recycled holder never keeps an indicator from another message. SENDING shows
                // progress only if the tag allows it, FAILED shows the warning only if the tag
                // allows it, and every other status hides both.
                if (uiMessage.getSentStatus() == Message.SentStatus.SENDING) {
                    if (tag.showProgress()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    holder.ivWaring.setVisibility(View.GONE);
                } else if (uiMessage.getSentStatus() == Message.SentStatus.FAILED) {
                    holder.progressBar.setVisibility(View.GONE);
                    if (tag.showWarning()) {
                        holder.ivWaring.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivWaring.setVisibility(View.GONE);
                    }
                } else if (uiMessage.getSentStatus() == Message.SentStatus.SENT) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivWaring.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivWaring.setVisibility(View.GONE);
                }


                //显示 私聊用户
                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    // Whatever the conversation type, the right-hand avatar is always the
                    // logged-in user's head address from MyDroid, with icon_parent_default as
                    // placeholder and error image.
                    UserInfo userInfo = null;
                    if (uiMessage.getUserInfo() != null) {
                        userInfo = uiMessage.getUserInfo();
                    } else if (uiMessage.getMessage() != null && uiMessage.getMessage().getContent() != null) {
                        userInfo = uiMessage.getMessage().getContent().getUserInfo();
                    }
                    Glide.with(context).load(MyDroid.getsInstance().getUserInfo().getHeadAddress())
                            .placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default).dontAnimate().into(holder.ivHeadViewRight);
                } else if (uiMessage.getConversationType() != Conversation.ConversationType.GROUP) {//讨论组
                    RongUserInfoManager.getInstance().getGroupUserInfo(uiMessage.getTargetId(), uiMessage.getSenderUserId());
                    Glide.with(context).load(MyDroid.getsInstance().getUserInfo().getHeadAddress())
                            .placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default).dontAnimate().into(holder.ivHeadViewRight);
                } else { //群聊

                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
                    Glide.with(context).load(MyDroid.getsInstance().getUserInfo().getHeadAddress())
                            .placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default).dontAnimate().into(holder.ivHeadViewRight);
                }

                //文本消息
                if (uiMessage.getContent() instanceof TextMessage) {
                    // Each content branch sets all six content views, showing one and hiding five,
                    // so a recycled row never shows two bubbles. A content type outside these six
                    // leaves the views as they were.
                    holder.tvChatMessageRight.setVisibility(View.VISIBLE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    TextMessage textMessage = (TextMessage) uiMessage.getContent();
                    holder.tvChatMessageRight.setEmojiconSize(45);
                    holder.tvChatMessageRight.setText(textMessage.getContent());
                    // Returning true consumes the long press so no click follows. The listener is
                    // called only when one is set and edit mode is off; the same rule applies to
                    // every content long-press handler.
                    holder.tvChatMessageRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //图片消息
                else if (uiMessage.getContent() instanceof ImageMessage) {
                    // Tapping the picture opens the preview with the remote URI when there is one,
                    // otherwise with the local thumbnail URI.
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.VISIBLE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    final ImageMessage imageMessage = (ImageMessage) uiMessage.getContent();
                    Glide.with(context).load(imageMessage.getThumUri())
                            .placeholder(R.mipmap.image_default).error(R.mipmap.image_default).dontAnimate().into(holder.ivPhotoRight);
                    holder.ivPhotoRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageMessage.getRemoteUri() == null) {
                                PicturePreviewActivity.actionStart(context, imageMessage.getThumUri().toString());
                            } else {
                                PicturePreviewActivity.actionStart(context, imageMessage.getRemoteUri().toString());
                            }
                        }
                    });
                    holder.ivPhotoRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //视频消息
                else if (uiMessage.getContent() instanceof VideoMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.VISIBLE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    final VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();
                    // The cover is loaded with no placeholder, so while it loads the view shows
                    // whatever a recycled holder last held.
                    Glide.with(context).load(videoMessage.getCoverPath()).dontAnimate().into(holder.ivVideoPictureRight);
                    holder.rlVideoRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPlayActivity.actionStart(context, videoMessage.getVideoPath());
                        }
                    });
                    holder.rlVideoRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //语音消息
                else if (uiMessage.getContent() instanceof VoiceMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.VISIBLE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    // Playback is delegated to the hosting RongChatNewActivity and is skipped when
                    // the voice file has no URI.
                    final VoiceMessage voiceMessage = (VoiceMessage) uiMessage.getContent();
                    holder.vpVoiceRight.setVoiceDataRight(voiceMessage.getDuration());
                    holder.vpVoiceRight.setOnPlayingListener(new VoicePlayView.OnPlayingListener() {
                        @Override
                        public void onPlay(boolean isPlay) {
                            if (voiceMessage.getUri() != null) {
                                ((RongChatNewActivity) context).playVoice(true, isPlay, voiceMessage.getUri().toString());
                            }
                        }
                    });
                    holder.vpVoiceRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //文件消息
                else if (uiMessage.getContent() instanceof FileMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.VISIBLE);

                    // setFileData takes false as its first argument on this right-hand side and
                    // true on the left-hand side.
                    final FileMessage fileMessage = (FileMessage) uiMessage.getContent();
                    if (fileMessage != null) {
                        holder.fileViewRight.setFileData(false, fileMessage.getType(), fileMessage.getName(), fileMessage.getSize());
                    }
                    holder.fileViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reader needs the full Message, not just the content; without one
                            // the tap does nothing.
                            if (uiMessage.getMessage() != null) {
                                FileReaderActivity.startFileReader((Activity) context, uiMessage.getMessage());
                            }
                        }
                    });
                    holder.fileViewRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //位置消息
                else if (uiMessage.getContent() instanceof LocationMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.VISIBLE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    // The poi text is used both as the caption under the map image and as the
                    // address extra sent to AmapActivity.
                    final LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
                    holder.tvMapAddressRight.setText(locationMessage.getPoi());
                    Glide.with(context).load(locationMessage.getImgUri()).dontAnimate()
                            .placeholder(R.drawable.rc_ic_location_item_default).error(R.drawable.rc_ic_location_item_default)
                            .into(holder.ivMapPictureRight);
                    // Opens AmapActivity with latitude, longitude and address extras and
                    // isShowRightBtn set to false.
                    holder.llMapRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AmapActivity.class)
                                    .putExtra("latitude", locationMessage.getLat())
                                    .putExtra("longitude", locationMessage.getLng())
                                    .putExtra("address", locationMessage.getPoi())
                                    .putExtra("isShowRightBtn", false));
                        }
                    });
                    holder.llMapRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }

                //头像点击事件
                holder.ivHeadViewRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getRongUserIdAndRole must return at least two entries: index 0 is the
                        // user id and index 1 is parsed as an int role. A non-numeric role throws
                        // NumberFormatException. An empty sender id skips the tap.
                        if (!TextUtils.isEmpty(uiMessage.getSenderUserId())) {

                            String[] userIdAndRole = MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId());
                            ActivityHelper.startUserCardActivity(userIdAndRole[0],Integer.parseInt(userIdAndRole[1]));
                        }
                    }
                });
                //发送失败提示点击事件
                holder.ivWaring.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed is the one captured at bind time, and the listener's
                        // boolean result is not used.
                        if (mOnItemHandlerListener != null) {
                            mOnItemHandlerListener.onWarningViewClick(position, uiMessage.getMessage(), holder.itemView);
                        }
                    }
                });
            } else {

                //b聊天窗口左边,显示a信息
                holder.rlChatLeft.setVisibility(View.VISIBLE);
                // Received messages use only the left column; the right column and its send-status
                // views are hidden together.
                holder.rlChatRight.setVisibility(View.GONE);

                //显示 私聊用户
                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    // For private chats, a portrait on the message's UserInfo (or on the content's
                    // UserInfo when the message has none) replaces leftHeadUrl. Without one, the
                    // URL from setLeftHeadUrl or from an earlier bind is loaded.
                    UserInfo userInfo = null;
                    if (uiMessage.getUserInfo() != null) {
                        userInfo = uiMessage.getUserInfo();
                    } else if (uiMessage.getMessage() != null && uiMessage.getMessage().getContent() != null) {
                        userInfo = uiMessage.getMessage().getContent().getUserInfo();
                    }
                    if (userInfo != null && userInfo.getPortraitUri() != null) {
                        leftHeadUrl = StringUtils.toString((userInfo.getPortraitUri()));
                    }
                    Glide.with(context).load(leftHeadUrl).placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default).dontAnimate().into(holder.ivHeadViewLeft);
                } else if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {//群聊
                    // For group senders the SDK's user cache is tried first, then the UserInfo
                    // carried in the message content. With no portrait at all the default avatar
                    // is shown.
                    RongUserInfoManager.getInstance().getGroupUserInfo(uiMessage.getTargetId(), uiMessage.getSenderUserId());
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
                    if (userInfo == null && uiMessage.getContent() != null)
                        userInfo = uiMessage.getContent().getUserInfo();

                    if (userInfo != null && userInfo.getPortraitUri() != null)
                        Glide.with(context).load(userInfo.getPortraitUri())
                                .placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default).dontAnimate().into(holder.ivHeadViewLeft);
                    else
                        Glide.with(context).load((Uri) null)
                                .placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default).dontAnimate().into(holder.ivHeadViewLeft);
                } else { //讨论组
                    // For discussion groups and every other type, the avatar loads only when the
                    // SDK cache has the sender. Otherwise no request is made and a recycled image
                    // view keeps its previous picture.
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
                    if (userInfo != null) {
                        Glide.with(context).load(userInfo.getPortraitUri())
                                .placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default)
                                .dontAnimate().into(holder.ivHeadViewLeft);
                    }
                }

                //文本消息
                if (uiMessage.getContent() instanceof TextMessage) {
                    // The left text bubble uses the same emoji size and long-press rule as the
                    // right one.
                    holder.tvChatMessageLeft.setVisibility(View.VISIBLE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);

                    final TextMessage textMessage = (TextMessage) uiMessage.getContent();
                    holder.tvChatMessageLeft.setEmojiconSize(45);
                    holder.tvChatMessageLeft.setText(textMessage.getContent());
                    holder.tvChatMessageLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //图片消息
                else if (uiMessage.getContent() instanceof ImageMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.VISIBLE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);

                    // As on the right side, the thumbnail is shown in the bubble and a tap prefers
                    // the remote URI over the thumbnail.
                    final ImageMessage imageMessage = (ImageMessage) uiMessage.getContent();
                    Glide.with(context).load(imageMessage.getThumUri()).placeholder(R.mipmap.image_default)
                            .error(R.mipmap.image_default).dontAnimate().into(holder.ivPhotoLeft);
                    holder.ivPhotoLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageMessage.getRemoteUri() == null) {
                                PicturePreviewActivity.actionStart(context, imageMessage.getThumUri().toString());
                            } else {
                                PicturePreviewActivity.actionStart(context, imageMessage.getRemoteUri().toString());
                            }
                        }
                    });
                    holder.ivPhotoLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //视频消息
                else if (uiMessage.getContent() instanceof VideoMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.VISIBLE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);

                    // The video cover and tap-to-play behave as on the right side: the tap passes
                    // the video path to VideoPlayActivity.
                    final VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();
                    Glide.with(context).load(videoMessage.getCoverPath()).dontAnimate().into(holder.ivVideoPictureLeft);
                    holder.rlVideoLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPlayActivity.actionStart(context, videoMessage.getVideoPath());
                        }
                    });
                    holder.rlVideoLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //语音消息
                else if (uiMessage.getContent() instanceof VoiceMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.VISIBLE);
                    holder.fileViewLeft.setVisibility(View.GONE);

                    final VoiceMessage voiceMessage = (VoiceMessage) uiMessage.getContent();
                    // Unlike the sent side, the received voice bubble is also given the listened
                    // flag from the message's received status.
                    holder.vpVoiceLeft.setVoiceDataLeft(uiMessage.getReceivedStatus().isListened(), voiceMessage.getDuration());
                    holder.vpVoiceLeft.setOnPlayingListener(new VoicePlayView.OnPlayingListener() {
                        @Override
                        public void onPlay(boolean isPlay) {
                            if (voiceMessage.getUri() != null) {
                                ((RongChatNewActivity) context).playVoice(true, isPlay, voiceMessage.getUri().toString());
                            }
                        }
                    });
                    holder.vpVoiceLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //文件消息
                else if (uiMessage.getContent() instanceof FileMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.VISIBLE);

                    // The FileMessage check cannot fail after the instanceof test, so file data is
                    // always set here.
                    final FileMessage fileMessage = (FileMessage) uiMessage.getContent();
                    if (fileMessage != null) {
                        holder.fileViewLeft.setFileData(true, fileMessage.getType(), fileMessage.getName(), fileMessage.getSize());
                    }
                    holder.fileViewLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uiMessage.getMessage() != null) {
                                FileReaderActivity.startFileReader((Activity) context, uiMessage.getMessage());
                            }
                        }
                    });
                    holder.fileViewLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                //位置消息
                else if (uiMessage.getContent() instanceof LocationMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.VISIBLE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);

                    // The location bubble mirrors the sent side: caption from the poi text, map
                    // image from the image URI, and the same AmapActivity extras on tap.
                    final LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
                    holder.tvMapAddressLeft.setText(locationMessage.getPoi());
                    Glide.with(context).load(locationMessage.getImgUri()).dontAnimate()
                            .placeholder(R.drawable.rc_ic_location_item_default).error(R.drawable.rc_ic_location_item_default)
                            .into(holder.ivMapPictureLeft);
                    holder.llMapLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AmapActivity.class)
                                    .putExtra("latitude", locationMessage.getLat())
                                    .putExtra("longitude", locationMessage.getLng())
                                    .putExtra("address", locationMessage.getPoi())
                                    .putExtra("isShowRightBtn", false));
                        }
                    });
                    holder.llMapLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }

                //头像点击事件
                holder.ivHeadViewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(uiMessage.getSenderUserId())) {

                            // Same lookup as for the right avatar: index 0 is the user id, index 1
                            // the role parsed as an int.
                            String[] userIdAndRole = MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId());
                            ActivityHelper.startUserCardActivity(userIdAndRole[0],Integer.parseInt(userIdAndRole[1]));
                        }
                    }
                });

            }
        }
        // The check mark is cleared outside edit mode. Inside edit mode it shows the message's
        // checked flag.
        if (!isMessageEdit) {
            holder.ivMessageEdit.setSelected(isMessageEdit);
        } else {
            holder.ivMessageEdit.setSelected(uiMessage.isChecked());
        }
        // Shown for every row in edit mode and hidden outside it, independent of the message side.
        holder.ivMessageEdit.setVisibility(isMessageEdit ? View.VISIBLE : View.GONE);
        // The toggle is based on the icon's current selected state: the inverse is stored on the
        // message at the bind-time position, then applied to the icon. For example, an unselected
        // icon writes checked = true and turns selected.
        holder.ivMessageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiMessageList.get(position).setChecked(!v.isSelected());
                holder.ivMessageEdit.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Unlike getCount this has no null check, so the list must be non-null whenever RecyclerView
     * asks for the count.
     */
    @Override
    public int getItemCount() {
        return uiMessageList.size();
    }

    /**
     * Replaces any previous listener; passing null turns long-press callbacks off.
     */
    public void setOnChatContentListener(OnChatContentListener listener) {
        this.onChatContentListener = listener;
    }

    /**
     * Looks up every view of adapter_chat_message once, covering both the left and right columns.
     * A bind can then switch sides and content types by toggling visibility without inflating
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llChatMessage;
        private RelativeLayout rlChatLeft, rlChatRight, rlChatContentLeft, rlChatContentRight;
        private TextView tvTime;
        private ImageView ivMessageEdit;
        private RoundedImageView ivHeadViewLeft, ivPhotoLeft, ivVideoPictureLeft;

        private EmojiconTextView tvChatMessageLeft;

        private RelativeLayout rlVideoLeft;
        private LinearLayout llMapLeft;
        private VoicePlayView vpVoiceLeft;
        private TextView tvMapAddressLeft;
        private RoundedImageView ivMapPictureLeft;
        private FileView fileViewLeft;


        private RoundedImageView ivHeadViewRight, ivPhotoRight, ivVideoPictureRight;

        private EmojiconTextView tvChatMessageRight;
        private RelativeLayout rlVideoRight;
        private LinearLayout llMapRight;
        private VoicePlayView vpVoiceRight;
        private TextView tvMapAddressRight;
        private RoundedImageView ivMapPictureRight;
        private FileView fileViewRight;
        private ProgressWheel progressBar;
        private ImageView ivWaring;

        /**
         * All lookups are cast directly, so the layout must contain every id here with a matching
         * view type, or the cast or a later use fails.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            llChatMessage = (LinearLayout) itemView.findViewById(R.id.ll_chat_message);
            rlChatLeft = (RelativeLayout) itemView.findViewById(R.id.rl_chat_left);
            rlChatRight = (RelativeLayout) itemView.findViewById(R.id.rl_chat_right);
            rlChatContentLeft = (RelativeLayout) itemView.findViewById(R.id.rl_message_content_left);
            rlChatContentRight = (RelativeLayout) itemView.findViewById(R.id.rl_message_content_right);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivMessageEdit = (ImageView) itemView.findViewById(R.id.iv_message_edit);

            ivHeadViewLeft = (RoundedImageView) itemView.findViewById(R.id.iv_head_left);
            ivPhotoLeft = (RoundedImageView) itemView.findViewById(R.id.iv_picture_message_left);
            ivVideoPictureLeft = (RoundedImageView) itemView.findViewById(R.id.iv_video_picture_left);
            tvChatMessageLeft = (EmojiconTextView) itemView.findViewById(R.id.tv_chat_message_left);
            rlVideoLeft = (RelativeLayout) itemView.findViewById(R.id.rl_video_message_left);
            llMapLeft = (LinearLayout) itemView.findViewById(R.id.ll_chat_map_left);
            vpVoiceLeft = (VoicePlayView) itemView.findViewById(R.id.vp_voice_left);
            tvMapAddressLeft = (TextView) itemView.findViewById(R.id.tv_map_address_left);
            ivMapPictureLeft = (RoundedImageView) itemView.findViewById(R.id.iv_map_picture_left);
            fileViewLeft = (FileView) itemView.findViewById(R.id.file_left);

            ivHeadViewRight = (RoundedImageView) itemView.findViewById(R.id.iv_head_right);
            ivPhotoRight = (RoundedImageView) itemView.findViewById(R.id.iv_picture_message_right);
            ivVideoPictureRight = (RoundedImageView) itemView.findViewById(R.id.iv_video_picture_right);
            tvChatMessageRight = (EmojiconTextView) itemView.findViewById(R.id.tv_chat_message_right);
            rlVideoRight = (RelativeLayout) itemView.findViewById(R.id.rl_video_message_right);
            llMapRight = (LinearLayout) itemView.findViewById(R.id.ll_chat_map_right);
            vpVoiceRight = (VoicePlayView) itemView.findViewById(R.id.vp_voice_right);
            tvMapAddressRight = (TextView) itemView.findViewById(R.id.tv_map_address_right);
            ivMapPictureRight = (RoundedImageView) itemView.findViewById(R.id.iv_map_picture_right);
            fileViewRight = (FileView) itemView.findViewById(R.id.file_right);

            progressBar = (ProgressWheel) itemView.findViewById(R.id.view_send_loading);
            ivWaring = (ImageView) itemView.findViewById(R.id.iv_message_waring);
        }
    }

    /**
     * 聊天相关事件
     */
    public interface OnItemHandlerListener {
        /**
         * Part of the interface contract; this adapter itself calls only onWarningViewClick.
         */
        void onReadReceiptStateClick(Message message);

        /**
         * Called with the bind-time position, the full Message and the row's item view when the
         * failed-send icon is tapped.
         */
        boolean onWarningViewClick(int position, Message message, View v);
    }

    /**
     * 消息点击事件
     */
    public interface OnChatContentListener {
        /**
         * Called with the whole UIMessage on a long press of any content view, only while edit
         * mode is off.
         */
        void onContentLongClick(UIMessage uiMessage);
    }
}
