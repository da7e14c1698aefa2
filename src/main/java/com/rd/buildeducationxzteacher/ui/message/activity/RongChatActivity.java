/*
 * Runs a RongIM chat screen for one private or group conversation, chosen by the chatId, title and
 * conversation-type extras read in afterSetContentView. getHistoryMessage pages history into
 * MessageListAdapter from the local store, and for newer pages falls back to getRemoteMessage;
 * message events reaching the subscriber methods are merged into the adapter by message id. Text,
 * voice, image, file, location and video sends go through RongIM with a JSON extra from
 * buildExtraJson and push data from pushData; videos first get a thumbnail and a two-file upload
 * in checkUploadFile. The input-menu, media-event and picker-result send paths are gated by
 * isDismissedGroup, isKicked and isMuted, which are filled from MsgLogic replies in onResponse and
 * from group notifications. A long press opens a prompt menu, and the multi-select mode that
 * transpondView switches marks UIMessages as checked so forward, collect and delete act on every
 * checked row.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.FilesEven;
import com.rd.buildeducationxzteacher.api.even.GroupChangeEvent;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.SearchMessageEven;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.CollectmessageUploadInfo;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.SilentInfo;
import com.rd.buildeducationxzteacher.model.TeacherInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.DetailControlActivity;
import com.rd.buildeducationxzteacher.ui.message.adapter.MessageListAdapter;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.zhihu.matisse.Matisse;

import io.rong.common.RLog;
import io.rong.imkit.ChatPromptInfo;
import io.rong.imkit.MySendImageManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.ChatPromptViewManager;
import io.rong.imkit.widget.Location;
import io.rong.imkit.widget.PromptViewHelper;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：融云聊天界面
 */
@Route(path = "/ui/message/Rongchat")
public class RongChatActivity extends BasicActivity implements RongIM.ConversationBehaviorListener, AutoRefreshListView.OnRefreshListener, MessageListAdapter.OnItemHandlerListener, RongIM.UserInfoProvider, PromptViewHelper.OnItemClickListener, View.OnClickListener, OnItemClickListener {

    /**
     * Runs in AutoRefreshListView.Mode.BOTH. Pulling at the start calls onRefreshFromStart, which
     * loads older messages; pulling at the end calls onRefreshFromEnd, which loads newer ones.
     */
    @ViewInject(R.id.message_list)
    private AutoRefreshListView messageList;
    @ViewInject(R.id.voice_recorder)
    protected EaseVoiceRecorderView voiceRecorderView;

    @ViewInject(R.id.input_menu)
    private EaseChatInputMenu inputMenu;

    /**
     * Holds the UIMessages in display order, with the oldest at the top. Paging, incoming events,
     * send echoes and deletions all edit this adapter, and the checked flag on each item drives
     * multi-select, forward, collect and delete.
     */
    private MessageListAdapter mListAdapter;
    /**
     * Set from the last UP page: it stays true only when that page came back full.
     * onRefreshFromStart stops asking once it is false.
     */
    private boolean mHasMoreLocalMessagesUp = true;
    /**
     * Cleared when a DOWN page, local or remote, returns a single message. While it is false,
     * onRefreshFromEnd ends the refresh without querying, and the success callbacks ignore any
     * results they receive.
     */
    private boolean mHasMoreLocalMessagesDown = true;
    /**
     * For private chats the id has the form userID + "rc" + role, which getUserInfoDetail splits
     * apart; for group chats it is the group id passed to the group-info and member queries.
     */
    private String toChatId;
    private Conversation.ConversationType mConversationType;
    protected InputMethodManager inputManager;
    /**
     * The request codes and the extend-menu item ids are separate number spaces. REQUEST_CODE_MAP
     * and ITEM_TAKE_PICTURE both equal 1, but one is matched in onActivityResult and the other in
     * MyItemClickListener.
     */
    private static final int REQUEST_CODE_SELECT_IMAGES = 10;
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_LOCATION = 3;
    private static final int ITEM_FILE = 4;

    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    /*更多底部按钮
     */
    @ViewInject(R.id.more_view)
    private LinearLayout moreView;
    @ViewInject(R.id.transpond_iv)
    private ImageView transpond_iv;
    @ViewInject(R.id.collection_iv)
    private ImageView collection_iv;
    @ViewInject(R.id.delete_iv)
    private ImageView delete_iv;

    /**
     * True while the list shows check boxes for multi-select. transpondView reads it to choose
     * which bars to show, and onMessageClick toggles a row's check instead of opening the message
     * while it is set.
     */
    private boolean isMoreEdit;

    /**
     * Read from the "messageID" extra, with -1 when the extra is absent.
     */
    private int messageID;

    /**
     * itemStrings, itemdrawables and itemIds are parallel arrays: entry i of each describes the
     * same extend-menu button. registerExtendMenuItem walks them by index, so all three must keep
     * the same length and order.
     */
    protected int[] itemStrings = {R.string.chat_menu_camera, R.string.chat_menu_album,
                                   R.string.chat_menu_file, R.string.chat_menu_location
    };

    protected int[] itemdrawables = {R.mipmap.chat_camera, R.mipmap.chat_album,
                                     R.mipmap.chat_file, R.mipmap.chat_location
    };
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE,
                               ITEM_FILE, ITEM_LOCATION

    };
    /**
     * Created in afterSetContentView before registerExtendMenuItem runs, because every menu button
     * is registered with this listener.
     */
    protected MyItemClickListener extendMenuItemClickListener;
    private MsgLogic msgLogic;
    private String toChatUserName;

    public String getToChatId() {
        return toChatId;
    }

    /**
     * isDismissedGroup, isKicked and isMuted gate the send paths. They are set by the
     * chatGroupInfo reply, resultGroupDataIsHaveMe, responseChatSetData and the group notification
     * handler.
     */
    private boolean isDismissedGroup = false;
    /**
     * otherDisturb applies to private chats and disturbStatus to group chats. Both come from
     * responseChatSetData and become the ignore-notification value that buildExtraJson writes into
     * outgoing extras.
     */
    private String otherDisturb;
    private String disturbStatus;
    /**
     * Do-not-disturb and mute values for a forward target, filled by onTranspondEven and set back
     * to "0" or false at the end of transpondMessage.
     */
    private String transpondOtherDisturbStatu = "0";
    private String transpondDisturb = "0";

    private String toChatUserAvator;
    /**
     * While true, buildExtraJson and pushData describe the forward target instead of this chat.
     * Menu id "2" and the forward button set it, and transpondMessage clears it only after every
     * checked message has been sent.
     */
    private boolean isTranspond;
    private Gson gson = new Gson();
    private Conversation.ConversationType transpondConversationType;
    private String transpondToChatId;
    private String transpondToChatName;
    /**
     * Parsed from the part of toChatId after "rc". The getUserCardInfo reply reads the parent card
     * when it is 0 and the teacher card otherwise.
     */
    private int otherUserRole;
    private boolean isKicked;
    private boolean isMuted;
    private boolean transpondIsMuted = false;

    /**
     * True between onResume and onPause. RefreshDate appends an incoming message only while it is
     * set.
     */
    private boolean isFront;
    /**
     * Page size for older-message loads triggered from the list start. The first load in initData
     * uses 30 and newer pages use 30 as well.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Used only for the delayed unread clear in afterSetContentView; the guard toasts elsewhere
     * post on new Handler instances.
     */
    private Handler mHandler = new Handler();
    /**
     * 保存消息的时间，用来请求历史消息
     */
    private long indexMessageTime = 0;
    /**
     * The message last long-pressed. onRongMessageItemClick reads it for copy, delete,
     * multi-select and save, so a menu choice acts on the press that opened the menu.
     */
    private Message mLongMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this activity on both the greenrobot bus and Rong's own bus; onDestroy must
        // undo both registrations.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_chat_layout);
        EventBus.getDefault().register(this);
        RongContext.getInstance().getEventBus().register(this);
        // The listener is set on RongIM statically, so message, link and portrait clicks for the
        // chat views come to this activity's ConversationBehaviorListener methods.
        RongIM.setConversationBehaviorListener(this);
        // Initialises the upload helper before any video upload in checkUploadFile can start.
        AliYunOssUploadOrDownFileHelper.getInstance(RongChatActivity.this).initOss();
    }

    /**
     * Connects and requests the conversation status only while a user is logged in; any exception
     * is logged and swallowed.
     */
    private void initChat() {
        try {
            if (MyDroid.getsInstance().isLogined()) {
                doConnectIM();
                initChatSetInfo();
            }
        } catch (Exception e) {
            Logger.e(e.getCause(), e.getMessage());
        }
    }

    public void doConnectIM() {
        try {
            if (!MyDroid.getsInstance().isLogined()) {
                return;
            }
            // Connects with the logged-in user's Rong token. All three callbacks only log, so a
            // connect failure leaves no state behind in this class.
            RongIM.connect(MyDroid.getsInstance().getUserInfo().getRcToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                    Log.d(getLocalClassName(), "Rong --Token 错误");

                }

                @Override
                public void onSuccess(String s) {

                    Log.d(getLocalClassName(), "Rong  --onSuccess" + s);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Log.d(getLocalClassName(), "Rong  --Token 错误");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // The forward, collect and delete buttons stay disabled until MessageIsChecked finds at
        // least one checked message.
        findViewById(R.id.transpond_view).setEnabled(false);
        findViewById(R.id.collection_view).setEnabled(false);
        findViewById(R.id.delete_view).setEnabled(false);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        toChatId = getIntent().getStringExtra("chatId");
        // Records the open chat id on the app object. onResume sets it again and onPause blanks
        // it.
        MyDroid.getsInstance().setmCurrentToChatId(toChatId);
        messageID = getIntent().getIntExtra("messageID", -1);
        toChatUserName = getIntent().getStringExtra("title");
        toChatUserAvator = getIntent().getStringExtra("leftIcon");
        setTitleBar(true, toChatUserName, true);
        // The extra is compared with Rong's conversation-type names. If it is empty or matches
        // neither PRIVATE nor GROUP, mConversationType stays null and the right button keeps its
        // default setup.
        String conversationType = getIntent().getStringExtra("mConversationType");
        if (!TextUtils.isEmpty(conversationType)) {
            if (conversationType.equals(Conversation.ConversationType.PRIVATE.getName())) {
                mConversationType = Conversation.ConversationType.PRIVATE;
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settings are refused for a dismissed group or a removed member;
                        // otherwise the settings screen opens with the private-chat flag 1.
                        if (isDismissedGroup) {
                            showToast(R.string.group_chat_is_dismissed);
                            return;
                        }
                        if (isKicked) {
                            showToast(R.string.rc_info_not_in_group);
                            return;
                        }
                        ActivityHelper.startSingleChatSetActivity(toChatId, 1);
                    }
                });
            } else if (conversationType.equals(Conversation.ConversationType.GROUP.getName())) {
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
                mConversationType = Conversation.ConversationType.GROUP;
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDismissedGroup) {
                            showToast(R.string.group_chat_is_dismissed);
                            return;
                        }
                        if (isKicked) {
                            showToast(R.string.rc_info_not_in_group);
                            return;
                        }
                        // Group settings open with the group id, the current title and the group
                        // flag 2.
                        ActivityHelper.startGroupChatSetActivity(toChatId, toChatUserName, 2);
                    }
                });
            }
        }
        // BOTH mode lets the list fire refreshes from both the top and the bottom edge, which
        // onRefreshFromStart and onRefreshFromEnd answer.
        messageList.requestDisallowInterceptTouchEvent(true);
        messageList.setOnRefreshListener(this);
        messageList.setMode(AutoRefreshListView.Mode.BOTH);
        mListAdapter = new MessageListAdapter(this);
        mListAdapter.setOnItemHandlerListener(this);
        mListAdapter.setItemCliclkListener(this);
        // The left avatar is the peer or group icon from the intent; the right avatar is the
        // logged-in user's head address.
        mListAdapter.setLeftIconUrl(toChatUserAvator);
        mListAdapter.setRightIconUrl(MyDroid.getsInstance().getUserInfo().getHeadAddress());
        messageList.setAdapter(mListAdapter);
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu.init(null);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts with the soft keyboard hidden, even though the input menu has focusable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //注册底部扩展栏item
        registerExtendMenuItem();
        //设置各种监听
        setListener();
        //加载数据
        initData();
        // Unread status is cleared 1200 ms later, after initData has started the first history
        // load, and for the conversation type set just above.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId, null);
            }
        }, 1200);
    }

    /**
     * 注册底部
     */
    protected void registerExtendMenuItem() {
        // Registers one extend-menu button per index of the parallel arrays; itemIds[i] is the
        // value MyItemClickListener later switches on.
        for (int i = 0; i < itemStrings.length; i++) {

            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }


    /**
     * 加载数据
     */
    public void initData() {
        try {
            // Publishes the current user to RongIM under the id userID + "rc" + role, the same
            // form parsed from toChatId. A blank head address sends a null portrait instead of an
            // empty Uri.
            UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
            if (mUserInfo != null) {
                String userName = mUserInfo.getUserName();
                if (TextUtils.isEmpty(mUserInfo.getHeadAddress())) {
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(mUserInfo.getUserID() + "rc" + mUserInfo.getuRole(), userName, null));

                } else {
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(mUserInfo.getUserID() + "rc" + mUserInfo.getuRole(), userName, Uri.parse(mUserInfo.getHeadAddress())));
                }
                // Makes outgoing messages carry the user info set above, so receivers get the
                // sender's name and portrait with each message.
                RongIM.getInstance().setMessageAttachedUserInfo(true);//设置发送消息是否携带用户信息。
            }
            // For group chats, the provider returns this chat's name for its own id only, so no
            // other group takes it. The group's existence is then checked.
            if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                    @Override
                    public Group getGroupInfo(String groupID) {
                        return toChatId.equals(groupID) ? new Group(toChatId, toChatUserName, null) : null;
                    }
                }, true);
                getChatGroupInfo(toChatId);
            }
            // Requests the do-not-disturb and mute settings so buildExtraJson and the isMuted
            // guard have values before the user sends.
            initChatSetInfo();


            // The adapter is empty at first load, so the anchor is -1 and the first page starts
            // from the newest stored message.
            final int index = mListAdapter.getCount() == 0 ? -1 : mListAdapter.getItem(mListAdapter.getCount()).getMessageId();
            showProgress(getString(R.string.loading_text));
            // Loads the first 30 older messages with a progress dialog; both callbacks of the UP
            // path hide it. Any exception in this method is swallowed.
            getHistoryMessage(mConversationType, toChatId, index, 30, LoadMessageDirection.UP, AutoRefreshListView.Mode.START);
        } catch (Exception e) {

        }

    }

    /**
     * The reply arrives in onResponse under R.id.doGetChatSettingStatus and is applied by
     * responseChatSetData.
     */
    private void initChatSetInfo() {
        msgLogic.getConversationStatus(false);
    }

    /**
     * UP pages older messages by message id; DOWN pages newer ones by sent time and can fall back
     * to the server.
     */
    private enum LoadMessageDirection {
        DOWN, UP
    }

    /**
     * 设置事件监听
     */
    public void setListener() {
        // Touching the list hides the keyboard and the extend menu. Returning false leaves the
        // touch to the list, so scrolling still works.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Empty text is dropped silently. The guards then run in a fixed order—dismissed
                // group, removed member, muted—so only the first matching reason is shown.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (isDismissedGroup) {
                    showToast(R.string.group_chat_is_dismissed);
                    return;
                }
                if (isKicked) {
                    showToast(R.string.rc_info_not_in_group);
                    return;
                }
                if (isMuted) {
                    showToast("您已被禁言");
                    return;
                }
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view handles the press itself; when a recording finishes, the same
                // three guards run before the voice file is sent with its length.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (isDismissedGroup) {
                            showToast(R.string.group_chat_is_dismissed);
                            return;
                        }
                        if (isKicked) {
                            showToast(R.string.rc_info_not_in_group);
                            return;
                        }
                        if (isMuted) {
                            showToast("您已被禁言");
                            return;
                        }
                        sendVoiceMessage(Uri.fromFile(new File(voiceFilePath)), voiceTimeLength);
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }
        });

        // While multi-select is on, the left button shows the cancel text; pressing it then leaves
        // multi-select instead of closing the screen.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strLeft = leftBtn.getText().toString();
                if (!TextUtils.isEmpty(strLeft)) {
                    if (strLeft.equals(getString(R.string.cancel))) {
                        isMoreEdit = false;
                        transpondView();
                        return;
                    }
                }
                onBackPressed();
            }
        });
    }

    /**
     * May be called off the main thread, so the work runs on the UI thread. The message is
     * appended only when it belongs to this chat and the screen is in front, and the list then
     * scrolls to the bottom.
     */
    public void RefreshDate(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toChatId.equals(message.getTargetId()) && isFront) {
                    RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId);
                    UIMessage uiMessage = UIMessage.obtain(message);
                    mListAdapter.add(uiMessage);
                    mListAdapter.notifyDataSetChanged();
                    messageList.setSelection(mListAdapter.getCount());
                }
            }
        });
    }


    /**
     * Both directions report completion to the list, but they differ. UP pages by message id and
     * asks only the local store. DOWN pages by sent time, appends at the bottom, and on an empty
     * result or an error falls back to getRemoteMessage.
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, final int lastMessageId, final int count, final LoadMessageDirection direction, AutoRefreshListView.Mode mode) {
        // Marks the refresh as started for the given edge; every branch below ends with
        // onRefreshComplete so the list leaves its refreshing state.
        messageList.onRefreshStart(mode);
        if (direction == LoadMessageDirection.UP) {
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, lastMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(final List<Message> messages) {
                    hideProgress();
                    // A null list counts as zero messages, so the flag and refresh state are still
                    // updated.
                    int size = messages == null ? 0 : messages.size();
                    messageList.onRefreshComplete(size, count, false);
                    // With count 50, a page of 50 keeps older paging on; a page of 12 means the
                    // store has nothing older and turns it off.
                    mHasMoreLocalMessagesUp = (size == count);
                    if (messages != null && messages.size() > 0) {
                        for (Message message : messages) {
                            UIMessage uiMessage = UIMessage.obtain(message);
                            MessageContent messageContent = message.getContent();
                            // Group notification messages are not shown as rows in UP pages; they
                            // are handled by the OnReceiveMessageEvent subscriber instead.
                            if (messageContent != null && messageContent instanceof MyGroupNotificationMessage) {
                                continue;
                            }
                            // Each message is inserted at position 0, so the last element of the
                            // returned list ends up on top. Given [m1, m2, m3], the rows read m3,
                            // m2, m1 above the existing items.
                            mListAdapter.add(uiMessage, 0);
                        }

                        mListAdapter.notifyDataSetChanged();
                        // Selecting position getCount() scrolls the list to its bottom.
                        messageList.setSelection(mListAdapter.getCount());
                    }
                }

                // On failure the refresh is closed with count for both values, and the time anchor
                // is reset so a later DOWN load starts again from 0.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    hideProgress();
                    indexMessageTime = 0;
                    final int length = count;
                    messageList.onRefreshComplete(length, length, false);
                }
            });
        } else {
            // With an empty adapter, the query asks for 10 messages on each side of
            // indexMessageTime. Otherwise it anchors on the last row's sent time and asks for none
            // before and 30 after, so only newer messages come back.
            int number = 10;
            int siez = 10;
            if (mListAdapter.getCount() > 0) {
                if (mListAdapter.getItem(mListAdapter.getCount() - 1) != null) {
                    indexMessageTime = mListAdapter.getItem(mListAdapter.getCount() - 1).getSentTime();
                }
                siez = 0;
                number = 30;
            }
            // Uses the RongIMClient overload that takes a sent-time anchor plus before and after
            // counts; lastMessageId plays no part in this branch.
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, indexMessageTime, siez, number, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    int size = messages == null ? 0 : messages.size();
                    // A single returned message is reported to the list as 0, and it also clears
                    // mHasMoreLocalMessagesDown below.
                    messageList.onRefreshComplete(size > 1 ? size : 0, size, false);
                    // Results are used only while newer paging is still on. An empty page or a
                    // cleared flag falls through to the remote fetch.
                    if (messages != null && messages.size() > 0 && mHasMoreLocalMessagesDown) {
                        mHasMoreLocalMessagesDown = size <= 1 ? false : true;
                        // The first returned message's sent time becomes the next anchor.
                        indexMessageTime = messages.get(0).getSentTime();
                        // In this branch direction is DOWN, so every message is inserted at the
                        // old count. For count 5 and [a, b, c], a goes to 5, then b pushes it to
                        // 6, then c pushes both, giving rows c, b, a at the bottom.
                        int index = direction == LoadMessageDirection.DOWN ? mListAdapter.getCount() : 0;
                        for (Message message : messages) {
                            UIMessage uiMessage = UIMessage.obtain(message);
                            mListAdapter.add(uiMessage, index);
                        }
                        mListAdapter.notifyDataSetChanged();
                        if (direction == LoadMessageDirection.DOWN) {
                            messageList.smoothScrollToPosition(mListAdapter.getCount());
                        }
                    } else {
                        // An empty local page resets the anchor and asks the server, whose results
                        // are merged by the same rules in getRemoteMessage.
                        indexMessageTime = 0;
                        getRemoteMessage(direction);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Local failure is handled like an empty page: the anchor is reset, the
                    // refresh is closed, and the server is asked.
                    indexMessageTime = 0;
                    final int length = count;
                    messageList.onRefreshComplete(length, length, false);
                    getRemoteMessage(direction);
                }
            });
        }

    }

    /**
     * Fetches up to 50 messages from the server from time 0 and merges them with the same rules as
     * the local DOWN path. It queries the current mConversationType.
     */
    private void getRemoteMessage(final LoadMessageDirection direction) {
        //从远程服务获取历史消息
        RongIMClient.getInstance().getRemoteHistoryMessages(mConversationType, toChatId, (long) 0, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Only logs the count; the merge below repeats the local DOWN rules, including the
                // single-message case that clears newer paging.
                if (messages != null) {
                    Log.d("getRemoteMessage", "远端服务器存储的历史消息个数为 " + messages.size());
                } else {
                    Log.d("getRemoteMessage", "远端服务器存储的历史消息个数为 0\n");
                }

                int size = messages == null ? 0 : messages.size();
                messageList.onRefreshComplete(size > 1 ? size : 0, size, false);
                if (messages != null && messages.size() > 0 && mHasMoreLocalMessagesDown) {
                    mHasMoreLocalMessagesDown = size <= 1 ? false : true;
                    indexMessageTime = messages.get(0).getSentTime();
                    int index = direction == LoadMessageDirection.DOWN ? mListAdapter.getCount() : 0;
                    for (Message message : messages) {
                        UIMessage uiMessage = UIMessage.obtain(message);
                        mListAdapter.add(uiMessage, index);
                    }
                    mListAdapter.notifyDataSetChanged();
                    if (direction == LoadMessageDirection.DOWN) {
                        messageList.smoothScrollToPosition(mListAdapter.getCount());
                    }
                } else {
                    indexMessageTime = 0;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("getRemoteMessage", "读取远端服务器存储的历史消息失败，错误码: " + errorCode.getValue() + "\n");
                // On failure only the refresh state is closed, reported as a full page of 50; the
                // adapter and flags stay as they were.
                messageList.onRefreshComplete(50, 50, false);
            }
        });
    }

    @Override
    public boolean onWarningViewClick(int position, final Message warningMessage, View view) {
        // A failed message is resent only after the user confirms. Each supported type deletes the
        // old message by id and sends a fresh one, so the new send gets a new id and position.
        MaterialDialogUtil.getConfirmDialog(this, "是否重新发送？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing message or content aborts the resend before anything is deleted.
                if (warningMessage == null || warningMessage.getContent() == null) {
                    return;
                }
                if (warningMessage.getContent() instanceof TextMessage) {
                    String content = ((TextMessage) warningMessage.getContent()).getContent();
                    if (!TextUtils.isEmpty(content)) {
                        // The old message is deleted only when there is something to resend:
                        // non-empty text here, a local Uri for images and files, an image Uri for
                        // locations.
                        int[] messageIds = new int[1];
                        messageIds[0] = warningMessage.getMessageId();
                        RongIM.getInstance().deleteMessages(messageIds, null);
                        sendTextMessage(content);
                    }

                } else if (warningMessage.getContent() instanceof ImageMessage) {
                    Uri uri = ((ImageMessage) warningMessage.getContent()).getLocalUri();
                    if (uri != null) {
                        List<Uri> uri1 = new ArrayList<>();
                        uri1.add(uri);
                        int[] messageIds = new int[1];
                        messageIds[0] = warningMessage.getMessageId();
                        RongIM.getInstance().deleteMessages(messageIds, null);
                        // Images are resent as originals through sendImageMessage, which also
                        // picks up the current extra and push data.
                        sendImageMessage(uri1, true);
                    }

                } else if (warningMessage.getContent() instanceof FileMessage) {
                    Uri localPath = ((FileMessage) warningMessage.getContent()).getLocalPath();
                    if (localPath != null) {
                        int[] messageIds = new int[1];
                        messageIds[0] = warningMessage.getMessageId();
                        RongIM.getInstance().deleteMessages(messageIds, null);
                        sendFileMessage(localPath);
                    }
                } else if (warningMessage.getContent() instanceof LocationMessage) {
                    LocationMessage locationMessage = (LocationMessage) warningMessage.getContent();
                    if (((LocationMessage) warningMessage.getContent()).getImgUri() != null) {
                        int[] messageIds = new int[1];
                        messageIds[0] = warningMessage.getMessageId();
                        RongIM.getInstance().deleteMessages(messageIds, null);
                        sendLocationMessage(locationMessage.getLat(), locationMessage.getLng(), locationMessage.getPoi(), locationMessage.getImgUri());
                    }
                } else if (warningMessage.getContent() instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) warningMessage.getContent();
                    // Voice resend reuses the original VoiceMessage content object in a new
                    // Message for this chat, so its existing extra goes out again.
                    if (voiceMessage == null || TextUtils.isEmpty(voiceMessage.getUri().toString())) {
                        return;
                    }
                    int[] messageIds = new int[1];
                    messageIds[0] = warningMessage.getMessageId();
                    RongIM.getInstance().deleteMessages(messageIds, null);
                    final Message message = Message.obtain(toChatId, mConversationType, voiceMessage);
                    sendMessage(message, "[语音]");
                } else if (warningMessage.getContent() instanceof VideoMessage) {

                }

            }
        });
        return true;
    }

    @Override
    public void onReadReceiptStateClick(Message message) {

    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // In multi-select a tap only toggles the row's check and refreshes the bottom bar;
        // returning true marks the click as consumed.
        if (isMoreEdit) {
            UIMessage clickMessage = mListAdapter.getmList().get(mListAdapter.findPosition(message.getMessageId()));
            MessageIsChecked(clickMessage);
            mListAdapter.notifyDataSetChanged();
            return true;
        }
        if (message.getContent() instanceof LocationMessage) {
            // Opens the map screen with the message's coordinates and place name; the new-task
            // flag is set on the intent.
            Intent intent = new Intent(this, AmapActivity.class);
            intent.putExtra("latitude", ((LocationMessage) message.getContent()).getLat());
            intent.putExtra("longitude", ((LocationMessage) message.getContent()).getLng());
            intent.putExtra("address", ((LocationMessage) message.getContent()).getPoi());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (message.getContent() instanceof VideoMessage) {
            VideoMessage videoMessage = (VideoMessage) message.getContent();
            // A video without a remote path shows a no-resource toast instead of opening the
            // player; the cover path fills both thumbnail fields.
            if (!TextUtils.isEmpty(videoMessage.getVideoPath())) {
                Intent intent = new Intent(this, DetailControlActivity.class);
                VideoInfo mVideoInfo = new VideoInfo();
                mVideoInfo.setVideoThumbnailImageUrl(videoMessage.getCoverPath());
                mVideoInfo.setVideoThumbPath(videoMessage.getCoverPath());
                mVideoInfo.setVideoUrl(videoMessage.getVideoPath());
                intent.putExtra("VideoInfo", mVideoInfo);
                startActivity(intent);
            } else {
                showToast("暂无播放资源");
            }
            return true;
        } else if (message.getContent() instanceof FileMessage) {
            FileReaderActivity.startFileReader(this, message);
            return true;
        }
        // Returning false for other content types leaves the click to the chat kit's default
        // handling.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        //自定义了会话行为监听 会话控件无法识别预定义的链接，由开发者自行处理。如果开发者没有自行处理，将没有任何可点击的链接响应。
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        try {
            // Stored so the menu callback in onRongMessageItemClick knows which message was
            // pressed.
            mLongMessage = message;
            UIMessage clickMessage = mListAdapter.getmList().get(mListAdapter.findPosition(message.getMessageId()));
            // Marking the pressed row checked lets collect (getCollectMessage) and forward
            // (transpondMessage) pick it up, since both act on checked rows.
            clickMessage.setChecked(true);
            boolean isToMe;
            // True for messages sent by the current user; those get the menu anchored at the top
            // right, received ones at the top left.
            isToMe = message.getMessageDirection() == Message.MessageDirection.SEND;
            // The menu content depends on type. Text gets copy, forward and collect; images get
            // copy and forward; voice gets neither; video gets forward and save; location gets
            // forward and collect. Delete and multi-select are always added.
            if (message.getContent() instanceof TextMessage) {
                getData(true, true, true);
            } else if (message.getContent() instanceof ImageMessage) {
                getData(true, true, false);
            } else if (message.getContent() instanceof VoiceMessage) {
                getData(false, false, false);
            } else if (message.getContent() instanceof VideoMessage) {
                getVideoData(false, true, false, true);
            } else if (message.getContent() instanceof LocationMessage) {
                getData(false, true, true);
            }

            // A new helper is built for each long press. It shows list beside the pressed view and
            // reports choices to onRongMessageItemClick.
            PromptViewHelper mPromptViewHelper = new PromptViewHelper(this);
            if (isToMe) {
                mPromptViewHelper.setPromptViewManager(new ChatPromptViewManager(this, list, Location.TOP_RIGHT));
            } else {
                mPromptViewHelper.setPromptViewManager(new ChatPromptViewManager(this, list, Location.TOP_LEFT));

            }
            mPromptViewHelper.addPrompt(view);
            mPromptViewHelper.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
        return false;
    }//false   单击会话中头像处理

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
        return false;
    }//false  长按会话中头像处理

    @Override
    public void onRefreshFromStart() {
        // Anchors on the top row's message id. With 120 rows whose first id is 4031, the next UP
        // query asks for 50 messages before 4031.
        int index = mListAdapter.getCount() == 0 ? -1 : mListAdapter.getItem(0).getMessageId();
        if (mHasMoreLocalMessagesUp) {
            getHistoryMessage(mConversationType, toChatId, index,
                    PAGE_SIZE, LoadMessageDirection.UP, AutoRefreshListView.Mode.START);
        } else {
            messageList.onRefreshComplete(0, 0, false);
        }
    }

    @Override
    public void onRefreshFromEnd() {
        // Loads newer messages only while mHasMoreLocalMessagesDown holds; otherwise the refresh
        // is closed at once with zeros.
        final int index = mListAdapter.getCount() == 0 ? -1 : mListAdapter.getItem(mListAdapter.getCount()) != null ? mListAdapter.getItem(mListAdapter.getCount()).getMessageId() : -1;
        if (mHasMoreLocalMessagesDown) {
            int size = 30;
            getHistoryMessage(mConversationType, toChatId, index, size, LoadMessageDirection.DOWN, AutoRefreshListView.Mode.END);
        } else {
            messageList.onRefreshComplete(0, 0, false);
        }
    }

    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String s) {
        // Answers any user id with the logged-in user's name and head address under that id; a
        // blank address gives a null portrait.
        return new io.rong.imlib.model.UserInfo(s, MyDroid.getsInstance().getUserInfo().getUserName(), TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getHeadAddress()) ? null : Uri.parse(MyDroid.getsInstance().getUserInfo().getHeadAddress()));
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // Hides the keyboard only when the window is not already in the hidden state and some view
        // has focus, since the token comes from the focused view.
        if ((getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) && getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 选中文件
     */
    protected void selectFileFromLocal() {
        // The file picker is started without a request code; in this class, chosen files arrive
        // through onDataEven(FilesEven).
        IntentUtil.startActivity(RongChatActivity.this, SelectOfficeFileActivity.class);
    }

    /**
     * 定位
     */
    private void selectLocation() {
        // The map result comes back to onActivityResult under REQUEST_CODE_MAP and needs a "uri"
        // extra to be sent.
        startActivityForResult(new Intent(this, AmapActivity.class), REQUEST_CODE_MAP);
    }

    /**
     * 根据返回的媒体信息上传并发送视频
     */
    private void onResponseVideos(final Intent data) {
        // Reads a MediaBase from the "photo" extra and starts the thumbnail-and-upload flow for
        // its path; a missing extra or blank path does nothing.
        if (data != null) {

            MediaBase info = (MediaBase) data.getSerializableExtra("photo");
            if (info != null && !TextUtils.isEmpty(info.getImageUrl())) {
                generateVideoThumbPathAndUpload(info.getImageUrl());

            }
        }

    }

    private void sendMessage(Message messages, String content) {
        // Sends with the given push content and push data and no callback, so failures show only
        // through the message's own send status.
        RongIM.getInstance().sendMessage(messages, content, pushData(), (IRongCallback.ISendMessageCallback) null);
    }

    private void sendTextMessage(String content) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setExtra(buildExtraJson());
        // Any @-mentions collected by the mention manager are attached to the text before it is
        // sent.
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message messages = Message.obtain(toChatId, mConversationType, textMessage);
        sendMessage(messages, content);
    }

    private void sendVoiceMessage(Uri uriLocalPath, int duration) {
        VoiceMessage content = VoiceMessage.obtain(uriLocalPath, duration);
        content.setExtra(buildExtraJson());
        final Message message = Message.obtain(toChatId, mConversationType, content);
        sendMessage(message, "[语音]");
    }

    public void sendImageMessage(List<Uri> uriLocalPath, boolean isOriginal) {
        // Sends all images through the image manager with this chat's extra and push data. Private
        // chats also send an image typing status.
        MySendImageManager.getInstance().sendImages(mConversationType, toChatId, uriLocalPath, isOriginal, buildExtraJson(), "[图片]",pushData());
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE))
            RongIMClient.getInstance().sendTypingStatus(mConversationType, toChatId, "RC:ImgMsg");
    }

    public void sendLocationMessage(double lat, double lng, String content, Uri uri) {
        LocationMessage locationMessage = LocationMessage.obtain(lat, lng, content, uri);
        locationMessage.setExtra(buildExtraJson());
        final Message message = Message.obtain(toChatId, mConversationType, locationMessage);
        // Location goes through RongIM's dedicated location send; errors are only logged.
        RongIM.getInstance().sendLocationMessage(message, "[位置]", pushData(),new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                Logger.e(e.getMessage() + " " + e.getValue());

            }
        });

    }

    /***
     * 发送视频消息
     */
    private void sendVideoMessage(String videoLocalPath, String videoImgPath, long videoDuration, double videoSize) {
        VideoMessage videoMessage = VideoMessage.obtain(videoLocalPath, videoImgPath, videoDuration, videoSize);
        // The message is sent only when obtain returns a non-null VideoMessage; the extra is set
        // before the Message is built.
        if (videoMessage != null) {
            videoMessage.setExtra(buildExtraJson());
            final Message message = Message.obtain(toChatId, mConversationType, videoMessage);
            sendMessage(message, "[视频]");
        }
    }


    /**
     * 发送文件消息
     */
    public void sendFileMessage(Uri mMediaUrl) {
        FileMessage content = FileMessage.obtain(mMediaUrl);
        content.setExtra(buildExtraJson());
        final Message message = Message.obtain(toChatId, mConversationType, content);
        // Files go through sendMediaMessage with no callback, so upload progress and errors are
        // not observed here.
        RongIM.getInstance().sendMediaMessage(message, "[文件]", pushData(),(IRongCallback.ISendMediaMessageCallback)null);
    }

    /**
     * Deletes by id, leaves multi-select and clears all checks right away without waiting for the
     * result. This method does not touch the adapter; rows are removed by the MessageDeleteEvent
     * handler when that event arrives.
     */
    private void deleteMessage(int[] messageIds) {
        RongIM.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        isMoreEdit = false;
        transpondView();
    }

    /**
     * Collects the ids of checked rows in list order and copies them into an int array. With
     * nothing checked it returns an empty array.
     */
    private int[] deleteMessageId() {
        List<Integer> ids = new ArrayList<>();
        if (mListAdapter.getmList() != null && mListAdapter.getmList().size() > 0) {
            for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                UIMessage uiMessage = mListAdapter.getmList().get(i);
                if (uiMessage.isChecked()) {
                    ids.add(uiMessage.getMessageId());
                }
            }
        }
        int[] messageIds = new int[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            messageIds[i] = ids.get(i);
        }
        return messageIds;
    }

    /**
     * 清除所有选中状态
     */
    private void AllMessageCancelChecked() {
        // Clears every row's checked flag; any exception is printed and ignored, leaving the rows
        // it reached cleared.
        try {
            if (mListAdapter != null) {
                if (mListAdapter.getmList().size() > 0) {
                    for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                        UIMessage uiMessage = mListAdapter.getmList().get(i);
                        uiMessage.setChecked(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置消息的选中状态
     */
    private void MessageIsChecked(UIMessage uiMessage) {
        // Toggles one row, then sets the bottom bar from whether any row is now checked: enabled
        // with normal icons, or disabled with the pressed-state icons.
        if (uiMessage.isChecked()) {
            uiMessage.setChecked(false);
        } else {
            uiMessage.setChecked(true);
        }
        if (isCheckMessage()) {
            transpond_iv.setImageResource(R.drawable.file_more01);
            collection_iv.setImageResource(R.drawable.file_more02);
            delete_iv.setImageResource(R.drawable.file_more03);
            findViewById(R.id.transpond_view).setEnabled(true);
            findViewById(R.id.collection_view).setEnabled(true);
            findViewById(R.id.delete_view).setEnabled(true);

        } else {
            findViewById(R.id.transpond_view).setEnabled(false);
            findViewById(R.id.collection_view).setEnabled(false);
            findViewById(R.id.delete_view).setEnabled(false);
            transpond_iv.setImageResource(R.drawable.file_more01_p);
            collection_iv.setImageResource(R.drawable.file_more02_p);
            delete_iv.setImageResource(R.drawable.file_more03_p);
        }
    }

    /**
     * Receives picked media. Each photo path that exists is collected for one image send. Each
     * video starts its upload at once, before the group and mute checks below; checkUploadFile
     * repeats those checks before sending the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PhotoEven even) {
        if (isFinishing()) {
            return;
        }
        List<MediaBase> mData = even.getInfo();
        List<Uri> uris = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (MediaBase info : mData) {
                if (!TextUtils.isEmpty(info.getImageUrl())
                         && info.getImageFile().exists()) {


                    if (info.getType() == Constants.Type.PHOTO)
                        uris.add(Uri.fromFile(new File(info.getImageUrl())));
                    else if (info.getType() == Constants.Type.VIDEO) {
                        generateVideoThumbPathAndUpload(info.getImageUrl());
                    }

                }
            }

            // The guard toasts are posted 500 ms later rather than shown at once, and the photos
            // are not sent.
            if (isDismissedGroup) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.group_chat_is_dismissed);
                    }
                }, 500);
                return;
            }
            if (isKicked) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.rc_info_not_in_group);
                    }
                }, 500);
                return;
            }
            if (isMuted) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("您已被禁言");
                    }
                }, 500);
                return;
            }
            // All collected photos go out together as originals through sendImageMessage.
            sendImageMessage(uris, true);
        }
    }

    private String getVideoThumbPath(String videoPath) {
        Bitmap ThumbBitmap = null;
        String path = "";
        try {
            // Makes a small video frame and saves it under the classvideo folder. An exception
            // leaves the path as "", which stops generateVideoThumbPathAndUpload before any
            // upload.
            ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            path = FileUtil.saveBitmap("classvideo", ThumbBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(VideoEven even) {
        if (isFinishing()) {
            return;
        }
        // A null payload is ignored. Otherwise the cover is made before the message is sent,
        // because sendVideoMessage needs both uploaded paths.
        MediaBase base = even.getInfo();
        if (base == null) {
            return;
        }
        //需要先去获取视频的封面 再发消息
        try {
            generateVideoThumbPathAndUpload(base.getImageUrl());
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * A blank video path does nothing. Otherwise the thumbnail is made in the background through
     * RxUtils, and the result callback queues exactly two files—video then cover—for
     * checkUploadFile.
     */
    private void generateVideoThumbPathAndUpload(final String videoLocalPath) {
        if (TextUtils.isEmpty(videoLocalPath)) {
            return;
        }
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return getVideoThumbPath(videoLocalPath);
            }

            @Override
            public void onResultBack(Object obj) {
                // A thumbnail path that StringUtils reports as empty ends the flow here, with no
                // upload and no message.
                if (!TextUtils.isEmpty(StringUtils.toString(obj))) {
                    String filePathString = obj.toString();
                    showProgress(getString(R.string.upload_loading));
                    // A new list is created for each video, so checkUploadFile always sees exactly
                    // these two paths, and an earlier list is replaced rather than extended.
                    mUploadImgList = new ArrayList<>();
                    mUploadImgList.add(videoLocalPath);
                    mUploadImgList.add(filePathString);
                    checkUploadFile();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * mUploadImgList holds the local files to upload; mUploadedImgList and uploadSuccessNum
     * collect the results so the video is sent once every file has reported success.
     */
    private List<String> mUploadImgList = new ArrayList<>();
    private List<String> mUploadedImgList = new ArrayList<>();
    private int uploadSuccessNum = 0;

    /**
     * Resets the counters, then uploads each queued file under its processed object key, setting
     * the success and failure listener on the helper before each upload.
     */
    private void checkUploadFile() {
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        if (mUploadImgList.size() > 0) {
            for (int i = 0; i < mUploadImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(RongChatActivity.this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String filePath) {
                        synchronized (mUploadedImgList) {   // uploads report on their own threads
                        //必须等所有文件上传完毕后 才可以进行上传信息 操作
                        uploadSuccessNum++;
                        // Video paths go to index 0 and others to the end. If the cover finishes
                        // first, the list is [cover]; the video then lands at 0, giving [video,
                        // cover].
                        mUploadedImgList.add(com.util.MediaFile.isVideoFileType(Uri.parse(filePath).getPath()) ? 0 : mUploadedImgList.size(), filePath);
                        // With two queued files the send happens on the second success only; a
                        // failed upload never raises the count to the list size, so nothing is
                        // sent.
                        if (uploadSuccessNum == mUploadImgList.size()) {
                            hideProgress();
                            if (isDismissedGroup) {
                                showToast(R.string.group_chat_is_dismissed);
                                return;
                            }
                            if (isKicked) {
                                showToast(R.string.rc_info_not_in_group);
                                return;
                            }
                            if (isMuted) {
                                showToast("您已被禁言");
                                return;
                            }
                            // Fewer than two uploaded paths means no video and cover pair, so
                            // nothing is sent.
                            if (mUploadedImgList.size() < 2) {
                                return;
                            }
                            // Entry 0 becomes the video path and entry 1 the cover path: the
                            // video's address goes to the front whichever upload ends first.
                            // Duration and size are sent as 0.
                            sendVideoMessage(mUploadedImgList.get(0), mUploadedImgList.get(1), 0, 0);


                        }


                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorString) {
                        // A failure hides the dialog and shows the helper's error text; the other
                        // file's result can still arrive but cannot complete the count.
                        hideProgressDialog();
                        showToast(errorString);
                    }
                });

                AliYunOssUploadOrDownFileHelper.getInstance(RongChatActivity.this).uploadFileBySign(MyDroid.processImgObjectKey(mUploadImgList.get(i)), mUploadImgList.get(i), "xiaozhou/message/chat");
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(FilesEven even) {


        // A null or empty selection is ignored. The same three guards as the media paths run, with
        // delayed toasts, before any file is sent.
        if (even.getUriList() == null || even.getUriList().size() <= 0) {
            return;
        }
        if (isDismissedGroup) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.group_chat_is_dismissed);
                }
            }, 500);
            return;
        }
        if (isKicked) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.rc_info_not_in_group);
                }
            }, 500);
            return;
        }
        if (isMuted) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("您已被禁言");
                }
            }, 500);
            return;
        }
        // Each chosen file becomes its own file message, sent in selection order.
        for (Uri uri : even.getUriList()) {
            sendFileMessage(uri);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or map screen sends nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 地图
                case REQUEST_CODE_MAP:
                    if (data != null) {
                        // Missing coordinates default to 0. The location is sent only when the map
                        // screen returns a non-empty "uri" extra, which becomes the location's
                        // image Uri.
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longitude = data.getDoubleExtra("longitude", 0);
                        String locationAddress = data.getStringExtra("address");
                        String uri = data.getStringExtra("uri");
                        if (!TextUtils.isEmpty(uri)) {
                            if (isDismissedGroup) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.group_chat_is_dismissed);
                                    }
                                }, 500);
                                return;
                            }
                            if (isKicked) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.rc_info_not_in_group);
                                    }
                                }, 500);
                                return;
                            }
                            if (isMuted) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("您已被禁言");
                                    }
                                }, 500);
                                return;
                            }
                            sendLocationMessage(latitude, longitude, locationAddress, Uri.parse(uri));
                        }
                    }
                    break;
                // The image picker result is guarded before it is read, so a muted or removed user
                // never starts the video flow from here.
                case REQUEST_CODE_SELECT_IMAGES:
                    if (isDismissedGroup) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.group_chat_is_dismissed);
                            }
                        }, 500);
                        return;
                    }
                    if (isKicked) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.rc_info_not_in_group);
                            }
                        }, 500);
                        return;
                    }
                    if (isMuted) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast("您已被禁言");
                            }
                        }, 500);
                        return;
                    }
                    // The selection is read from the "photo" extra by onResponseVideos and goes
                    // through the video thumbnail-and-upload flow.
                    onResponseVideos(data);
                    break;
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        data.getStringExtra("username");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the first Uri of a Matisse result only. Anything not typed as a photo—a null type
     * included—is size-checked and uploaded as a video; photos are sent as images after the usual
     * guards.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> mSelected = Matisse.obtainResult(data);
        if (mSelected != null && mSelected.size() > 0) {
            Uri uri = mSelected.get(0);
            if (data != null && uri != null) {
                MediaBase info = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
                if (info != null) {
                    if (info.getType() == null || !info.getType().equals(Constants.Type.PHOTO)) {
                        if (info.getSize() > 0) {
                            final UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
                            if (mUserInfo != null && mUserInfo.getMaxAttachSize() > 0) {

                                // The limit is in megabytes. With getMaxAttachSize() of 10 the
                                // bound is 10 * 1024 * 1024 = 10485760 bytes, and a larger file
                                // shows the size toast instead of uploading. A limit of 0 or less
                                // skips the check.
                                if (info.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(String.format(getString(R.string.media_size_message), "" + mUserInfo.getMaxAttachSize()));
                                        }
                                    }, 500);
                                    return;
                                }
                            }
                        }
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            // Videos that pass the size check go through the thumbnail-and-upload
                            // flow; exceptions are printed and nothing is sent.
                            generateVideoThumbPathAndUpload(info.getImageUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                        // A photo whose path is blank or whose file is missing leaves uris empty,
                        // and the guards and image send below still run with that empty list.
                        List<Uri> uris = new ArrayList<>();
                        if (!TextUtils.isEmpty(info.getImageUrl())
                                 && info.getImageFile().exists()) {
                            if (info.getType() == Constants.Type.PHOTO)
                                uris.add(Uri.fromFile(new File(info.getImageUrl())));
                            else if (info.getType() == Constants.Type.VIDEO) {
                                generateVideoThumbPathAndUpload(info.getImageUrl());
                            }

                        }

                        if (isDismissedGroup) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.group_chat_is_dismissed);
                                }
                            }, 500);
                            return;
                        }
                        if (isKicked) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.rc_info_not_in_group);
                                }
                            }, 500);
                            return;
                        }
                        if (isMuted) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("您已被禁言");
                                }
                            }, 500);
                            return;
                        }
                        sendImageMessage(uris, true);
                    }
                } else {
                    // A Uri that yields no MediaBase shows an unsupported-file toast after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("不支持此文件");
                        }
                    }, 500);
                }
            }

        }
    }

    /**
     * Needs a toChatId that contains "rc"; otherwise it shows an account-error toast and requests
     * nothing.
     */
    private void getUserInfoDetail() {
        if (TextUtils.isEmpty(toChatId) || !toChatId.contains("rc")) {
            ToastCommom.createToastConfig().ToastShow(this, "融云账号不正确");
            return;
        }
        // Splits at the first "rc". For "1234rc1" the user id is "1234" and the role string is
        // "1". An empty user id part skips the request.
        String userID = toChatId.substring(0, toChatId.indexOf("rc"));
        if (!TextUtils.isEmpty(userID)) {
            String strUserRole = toChatId.substring(toChatId.indexOf("rc") + 2);
            // The role part must be a decimal integer, or parseInt throws. The value is kept so
            // the getUserCardInfo reply knows which card to read.
            otherUserRole = Integer.parseInt(strUserRole);
            msgLogic.getUserCardInfo(strUserRole, userID, true);
        }
    }


    /**
     * Private chats refresh the peer's card on each resume, which may update the title and avatar
     * through onResponse.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        if (mConversationType != null && mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
            getUserInfoDetail();
        }
        if (!TextUtils.isEmpty(toChatId)) {
            MyDroid.getsInstance().setmCurrentToChatId(toChatId);
        }
    }


    /**
     * Clearing isFront stops RefreshDate from appending, and the app object's current chat id is
     * blanked while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        MyDroid.getsInstance().setmCurrentToChatId("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts MessageEven(999) after the default back handling; the event handler at 1494 posts
        // the same event.
        EventBus.getDefault().post(new MessageEven(999));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both bus registrations from onCreate.
        EventBus.getDefault().unregister(this);
        RongContext.getInstance().getEventBus().unregister(this);

    }

    /**
     * Maps the extend-menu item ids from itemIds to the camera, picker, map and file screens;
     * unknown ids are ignored.
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    ActivityHelper.startCameraActivity(RongChatActivity.this);
                    break;
                case ITEM_PICTURE:
                    ActivityHelper.selectImageAndVideoBySystem(RongChatActivity.this, REQUEST_CODE_SELECT_IMAGES);
                    break;
                case ITEM_LOCATION:
                    selectLocation();
                    break;
                case ITEM_FILE: //document
                    selectFileFromLocal();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 删除消息结果
     *
     * @param item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(Event.MessageDeleteEvent item) {
        RLog.d("ConversationFragment", "MessageDeleteEvent");
        // Removes each deleted id that is still in the adapter; findPosition returning a negative
        // value means the id is not shown and is skipped.
        if (item.getMessageIds() != null) {
            for (Integer messageId : item.getMessageIds()) {
                int position = mListAdapter.findPosition(messageId);
                if (position >= 0) {
                    mListAdapter.remove(position);
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns an adapter position into a child index of the visible rows. For position 12, one
     * header and first visible 10, the index is 3. Off-screen positions give null from getChildAt.
     */
    private View getListViewChildAt(int position) {
        int index = position + messageList.getHeaderViewsCount()
                             - messageList.getFirstVisiblePosition();
        return messageList.getChildAt(index);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(Event.MessagesClearEvent messagesClearEvent) {
        RLog.d("ConversationFragment", "MessagesClearEvent");
        // The list is cleared only when the event names this chat's target id and conversation
        // type.
        if (messagesClearEvent.getTargetId().equals(toChatId) && messagesClearEvent.getType().equals(mConversationType)) {
            mListAdapter.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(io.rong.imlib.model.Message message) {

        RLog.d("ConversationFragment", "Event message : " + message.getMessageId() + ", "
                                               + message.getObjectName() + ", " + message.getSentStatus());
        // 聊天界面显示的消息，其它界面和会话列表应进行更新
        if (toChatId.equals(message.getTargetId())
                    && mConversationType.equals(message.getConversationType())
                    && message.getMessageId() > 0) {
            int index = mListAdapter.findPosition(message.getMessageId());
            // 在发送过程中或发送成功后收到重复的消息
            if (index >= 0) {
                // A message already shown, such as a send reaching a new status, has its row data
                // replaced. The visible row view is then rebound through getView, and a null view
                // makes the adapter build a fresh one.
                mListAdapter.getItem(index).setMessage(message);
                View view = getListViewChildAt(index);
                mListAdapter.getView(index, view, messageList);
            } else {
                // An id not yet in the adapter is appended at the bottom, and the list scrolls
                // there.
                UIMessage uiMessage = UIMessage.obtain(message);
                mListAdapter.add(uiMessage);
                mListAdapter.notifyDataSetChanged();
            }
            messageList.setSelection(mListAdapter.getCount());
            EventBus.getDefault().post(new MessageEven(999));
        }
    }

    /**
     * Sticky delivery means an event posted before registration is still delivered once this
     * activity subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (event.getMessage() == null) {
            return;
        }
        // Group notifications change state only when this screen is a group chat and their target
        // id matches toChatId.
        if (event.getMessage().getContent() instanceof MyGroupNotificationMessage) {
            if (mConversationType != null && mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()
                    && toChatId != null && toChatId.equals(event.getMessage().getTargetId())) {
                MyGroupNotificationMessage message = (MyGroupNotificationMessage) event.getMessage().getContent();
                // "Rename" reads the new group name from the JSON extra and updates the title. A
                // malformed extra makes gson throw, and that exception is not caught here.
                if (message.getOperation().equals("Rename")) {
                    RongExtraInfo extraInfo = gson.fromJson(message.getExtra(), RongExtraInfo.class);
                    toChatUserName = extraInfo.getGroupName();
                    titleTxt.setText(toChatUserName);
                } else if (message.getOperation().equals("silent")) {
                    if (!TextUtils.isEmpty(message.getData())) {

                        // "silent" sets isMuted only when the data's status is exactly "1"; empty
                        // data leaves the flag as it was.
                        SilentInfo silentStatus = gson.fromJson(message.getData(), SilentInfo.class);
                        isMuted = silentStatus.getStatus() != null && "1".equals(silentStatus.getStatus());
                    }
                } else if (message.getOperation().equals("Kicked")) {
                    //通知 被剔除群
                    if (!TextUtils.isEmpty(message.getData())) {
                        try {
                            // "Kicked" sets isKicked from the data's isremoved field being "1";
                            // malformed JSON is caught and the flag left unchanged.
                            SilentInfo silentStatus = gson.fromJson(message.getData(), SilentInfo.class);
                            isKicked = silentStatus.getIsremoved() != null && "1".equals(silentStatus.getIsremoved());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Any message that is not a group notification goes to RefreshDate, which appends it
            // only when it belongs to this chat and the screen is in front.
            RefreshDate(event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSearchMessageEven(SearchMessageEven even) {
        // A time of 0 or less becomes the current time. The list is then replaced by up to 10
        // messages before and 10 after that moment.
        final long senTime = even.getTime() <= 0 ? System.currentTimeMillis() : even.getTime();
        mListAdapter.clear();
        RongIMClient.getInstance().getHistoryMessages(mConversationType, toChatId, senTime, 10, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                int selection = 0;
                for (int i = 0; i < messages.size(); i++) {
                    UIMessage uiMessage = UIMessage.obtain(messages.get(i));
                    // Messages are inserted at the top one by one, so their order is reversed. A
                    // match at index i sits at size - 1 - i: with 21 messages and a match at i =
                    // 5, the selection is 15.
                    mListAdapter.add(uiMessage, 0);
                    if (senTime == messages.get(i).getSentTime()) {
                        selection = messages.size() - 1 - i;
                    }
                }
                mListAdapter.notifyDataSetChanged();
                messageList.smoothScrollToPosition(selection);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupChangeEvent(GroupChangeEvent event) {
        // A non-empty new group name updates both the stored chat name, used in extras and push
        // data, and the title.
        if (event != null && !TextUtils.isEmpty(event.getGroupName())) {
            toChatUserName = event.getGroupName();
            titleTxt.setText(event.getGroupName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTranspondEven(TranspondEven even) {
        if (even != null && !TextUtils.isEmpty(even.getToChatId())) {
            // Stores the forward target chosen in the address book, then reads its cached
            // do-not-disturb and mute state before forwarding.
            transpondToChatId = even.getToChatId();
            transpondToChatName = even.getToChatName();
            transpondConversationType = even.getmConversationType();
            msgLogic.requestConversationStatusCache(new OnCacheGetSuccessListener() {
                @Override
                public void onSuccess(InfoResult data) {
                    try {
                        if (data != null && data.getData() != null) {
                            List<ConversationStatusInfo> conversationList = (List<ConversationStatusInfo>) data.getData();
                            if (conversationList != null && conversationList.size() > 0)
                                for (ConversationStatusInfo info : conversationList) {
                                    // A conversation matches when its id equals the target or is
                                    // the target's prefix before "rc": "1234rc1" matches "1234".
                                    // The first match wins.
                                    if (transpondToChatId.equals(info.getConversationID()) || transpondToChatId.startsWith(info.getConversationID() + "rc")) {
                                        transpondOtherDisturbStatu = info.getOtherDisturbStatus();
                                        transpondDisturb = info.getDisturbStatus();
                                        String statusStr = info.getChatGroupSilentStatus();
                                        transpondIsMuted = "1".equals(statusStr);

                                        break;

                                    }
                                }
                        }
                        // Forwarding runs after the lookup even with no match, using the "0" and
                        // false defaults. A cache failure in onFail forwards nothing and keeps the
                        // target fields set.
                        transpondMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Throwable what) {
                }
            });

        }
    }


    @Override
    public void onResponse(android.os.Message msg) {
        switch (msg.what) {


            // Whatever the result, the collect reply leaves multi-select, clears checks and shows
            // the server's description or error message.
            case R.id.addCollectionMessage:
                hideProgress();
                isMoreEdit = false;
                transpondView();
                AllMessageCancelChecked();
                if (msg.obj instanceof InfoResult) {
                    showToast(((InfoResult) msg.obj).getDesc());
                } else if (msg.obj instanceof ErrorException) {
                    showToast(((ErrorException) msg.obj).getErrorMsg());
                }
                break;
            // The member list reply decides isKicked through resultGroupDataIsHaveMe.
            case R.id.doGetGroupMemberList:
                hideProgress();
                resultGroupDataIsHaveMe(msg);
                break;
            // A failed status request shows the server description, and the disturb and mute
            // values keep their earlier state.
            case R.id.doGetChatSettingStatus:
                if (checkResponse(msg)) {
                    responseChatSetData(msg);
                } else if (msg.obj instanceof InfoResult) {
                    InfoResult message = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().ToastShow(this, message.getDesc());

                }

                break;
            case R.id.getUserCardInfo:
                if (checkResponse(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    if (data.getData() != null) {
                        UserCardInfo userCardInfo = (UserCardInfo) data.getData();
                        // Role 0 reads the parent card, any other role the teacher card; the
                        // chosen card is cached in the address book store.
                        if (otherUserRole == 0) {
                            ParentInfo parentInfo = userCardInfo.getParent();
                            if (!TextUtils.isEmpty(parentInfo.getRemarkName())) {
                                toChatUserName = parentInfo.getRemarkName();
                            }
                            // The remark name wins. The user name is used only when toChatUserName
                            // is still empty, so the intent title stays when no remark name
                            // exists.
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = parentInfo.getUserName();
                            }
                            titleTxt.setText(toChatUserName);
                            toChatUserAvator = parentInfo.getHeadAddress();
                            AddressBookCacheUtil.cacheParentInfo(this, parentInfo);
                        } else {
                            TeacherInfo teacherInfo = userCardInfo.getTeacher();
                            if (!TextUtils.isEmpty(teacherInfo.getRemarkName())) {
                                toChatUserName = teacherInfo.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = teacherInfo.getUserName();
                            }
                            titleTxt.setText(toChatUserName);
                            toChatUserAvator = teacherInfo.getHeadAddress();

                            AddressBookCacheUtil.cacheTeacherInfo(this, teacherInfo);
                        }

                    }
                } else {
                    try {
                        if (msg.obj instanceof InfoResult) {
                            InfoResult message = (InfoResult) msg.obj;
                            ToastCommom.createToastConfig().ToastShow(this, message.getDesc());
                        } else if (msg.obj instanceof ErrorException) {
                            ErrorException errorException = (ErrorException) msg.obj;
                            ToastCommom.createToastConfig().ToastShow(this, errorException.getErrorMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.chatGroupInfo://获取该群组是否存在
                // A successful group lookup clears isDismissedGroup and loads the member list; a
                // failure shows the dismissed text through checkResponse and marks the group
                // dismissed.
                if (checkResponse(msg, getString(R.string.group_chat_is_dismissed))) {
                    isDismissedGroup = false;
                    loadGroupUserInfo(toChatId, false);//获取群成员列表
                } else {
                    hideProgress();
                    isDismissedGroup = true;
                }

                break;
        }
    }

    /**
     * Applies the first conversation entry matching this chat, using the same id-or-prefix rule as
     * onTranspondEven. isMuted is true only for a silent status of "1".
     */
    private void responseChatSetData(android.os.Message msg) {
        InfoResult message = (InfoResult) msg.obj;
        if (message.getData() != null) {
            List<ConversationStatusInfo> conversationList = (List<ConversationStatusInfo>) message.getData();
            if (conversationList != null && conversationList.size() > 0)
                for (ConversationStatusInfo info : conversationList) {
                    if (toChatId.equals(info.getConversationID()) || toChatId.startsWith(info.getConversationID() + "rc")) {
                        otherDisturb = info.getOtherDisturbStatus();
                        disturbStatus = info.getDisturbStatus();
                        String statusStr = info.getChatGroupSilentStatus();
                        isMuted = "1".equals(statusStr);
                        break;
                    }
                }
        }
    }

    /**
     * Opens the address book in forward mode; the chosen target comes back as a TranspondEven.
     */
    private void jumpAddressBookActivity() {
        Intent intent = new Intent(this, AddressBookActivity.class);
        intent.putExtra("transpond", true);
        startActivity(intent);
    }

    /**
     * Sends each checked row to the forward target. Text, image, location and video content is
     * re-sent with a new extra and the current user's info; other types show a not-supported toast
     * for each such row.
     */
    private void transpondMessage() {
        if (mListAdapter != null) {
            if (mListAdapter.getmList().size() > 0) {
                for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                    UIMessage uiMessage = mListAdapter.getItem(i);
                    if (uiMessage.isChecked() && !TextUtils.isEmpty(transpondToChatId) && transpondConversationType != null) {
                        if (uiMessage.getContent() instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) uiMessage.getContent();
                            // buildExtraJson runs while isTranspond is still true, so the extra
                            // describes the forward target; this is why the state is reset only
                            // after the loop.
                            textMessage.setExtra(buildExtraJson());
                            if (settTranspondUser() != null) {
                                textMessage.setUserInfo(settTranspondUser());
                            }
                            Message message = Message.obtain(transpondToChatId, transpondConversationType, textMessage);
                            sendMessage(message, textMessage.getContent());

                        } else if (uiMessage.getContent() instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) uiMessage.getContent();
                            imageMessage.setExtra(buildExtraJson());
                            if (settTranspondUser() != null) {
                                imageMessage.setUserInfo(settTranspondUser());
                            }
                            Message message = Message.obtain(transpondToChatId, transpondConversationType, imageMessage);
                            sendMessage(message, "[图片]");

                        } else if (uiMessage.getContent() instanceof LocationMessage) {
                            LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
                            locationMessage.setExtra(buildExtraJson());
                            if (settTranspondUser() != null) {
                                locationMessage.setUserInfo(settTranspondUser());
                            }
                            Message message = Message.obtain(transpondToChatId, transpondConversationType, locationMessage);
                            sendMessage(message, "[位置]");

                        } else if (uiMessage.getContent() instanceof VideoMessage) {
                            VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();
                            videoMessage.setExtra(buildExtraJson());
                            if (settTranspondUser() != null) {
                                videoMessage.setUserInfo(settTranspondUser());
                            }
                            Message message = Message.obtain(transpondToChatId, transpondConversationType, videoMessage);
                            sendMessage(message, "[视频]");
                        } else {
                            Toast.makeText(this, "语音和文件不支持转发", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        }
        // Clears the forward target and its disturb and mute values, then leaves multi-select,
        // which also clears every check.
        transpondConversationType = null;
        transpondToChatName = null;
        transpondToChatId = null;
        isTranspond = false;
        isMoreEdit = false;
        transpondIsMuted = false;
        transpondDisturb = "0";
        transpondOtherDisturbStatu = "0";
        transpondView();

    }

    /**
     * 是否选中了消息(不是所有选中设置)
     */
    private boolean isCheckMessage() {
        // Returns true as soon as one checked row is found; an empty adapter or an exception gives
        // false.
        try {
            if (mListAdapter != null) {
                if (mListAdapter.getmList().size() > 0) {
                    for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                        UIMessage uiMessage = mListAdapter.getmList().get(i);
                        if (uiMessage.isChecked()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
    是否开启了更多编辑
     */
    private void transpondView() {
        // Entering multi-select swaps the back icon for cancel text, hides the settings button and
        // input menu, and shows the bottom bar. Leaving reverses this and clears all checks.
        if (isMoreEdit) {
            setLeftText(R.string.cancel);
            rightBtn.setVisibility(View.GONE);
            mListAdapter.setMoreEdit(true);
            inputMenu.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            setLeftDrawable(R.drawable.back_bg);
            rightBtn.setVisibility(View.VISIBLE);
            mListAdapter.setMoreEdit(false);
            AllMessageCancelChecked();
            inputMenu.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the collect request as a JSON array, one entry per checked row. Text rows get type
     * "0" with their text and location rows type "1" with place and coordinates; other rows keep
     * only sender fields.
     */
    private String getCollectMessage() {
        List<CollectmessageUploadInfo> list = new ArrayList<>();
        try {
            if (mListAdapter.getmList() != null) {
                if (mListAdapter.getmList().size() > 0) {
                    for (int i = 0; i < mListAdapter.getmList().size(); i++) {

                        if (mListAdapter.getmList().get(i).isChecked()) {
                            CollectmessageUploadInfo info = new CollectmessageUploadInfo();
                            UIMessage message = mListAdapter.getmList().get(i);
                            if (!TextUtils.isEmpty(message.getSenderUserId())) {

                                // getRongUserIdAndRole splits the sender's Rong id into [user id,
                                // role], which fill the two sender fields.
                                info.setMessageUserID(MyDroid.getsInstance().getRongUserIdAndRole(message.getSenderUserId())[0]);
                                info.setMessageUserRole(MyDroid.getsInstance().getRongUserIdAndRole(message.getSenderUserId())[1]);
                            }
                            if (message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message.getContent();
                                info.setCollectionMessageType("0");
                                info.setContentText(textMessage.getContent());
                            } else if (message.getContent() instanceof LocationMessage) {
                                LocationMessage locationMessage = (LocationMessage) message.getContent();
                                info.setCollectionMessageType("1");
                                info.setLocationName(locationMessage.getPoi());
                                info.setLongitude(locationMessage.getLng() + "");
                                info.setLatitude(locationMessage.getLat() + "");
                            }
                            list.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions are printed and the entries built so far are still serialised, so a partial
        // list can be sent.
        return gson.toJson(list);
    }

    /**
     * Builds the sender identity attached to forwarded content: remark name over user name, the id
     * from getToChatUserId, and a null portrait for a blank head address. No logged-in user gives
     * null.
     */
    private io.rong.imlib.model.UserInfo settTranspondUser() {

        UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (mUserInfo != null) {
            String userName = mUserInfo.getUserName();
            if (!TextUtils.isEmpty(mUserInfo.getRemarkName())) {
                userName = mUserInfo.getRemarkName();
            }
            String userID = MyDroid.getsInstance().getToChatUserId(mUserInfo.getUserID(), mUserInfo.getuRole());
            Uri uri = null;
            if (!TextUtils.isEmpty(mUserInfo.getHeadAddress())) {
                uri = Uri.parse(mUserInfo.getHeadAddress());
            }
            return new io.rong.imlib.model.UserInfo(userID, userName, uri);

        }
        return null;
    }

    /**
     * Shows no dialog when called from the chatGroupInfo reply; the result arrives as
     * R.id.doGetGroupMemberList.
     */
    private void loadGroupUserInfo(String toChatId, boolean isShowDialog) {
        msgLogic.getChatGroupUserList(toChatId, isShowDialog);
    }

    private void getChatGroupInfo(String toChatId) {
        msgLogic.getChatGroupInfo(toChatId);

    }

    /**
     * On a good reply the current user is looked up by user id in the member list; not finding
     * them sets isKicked. A failed reply clears isKicked rather than keeping its old value.
     */
    private void resultGroupDataIsHaveMe(android.os.Message msg) {
        if (checkResponse(msg)) {
            UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
            boolean isHaveMe = false;//当前用户是否仍在群成员中
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserID())) {
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() != null) {
                    for (int i = 0; i < ((List<UserInfo>) infoResult.getData()).size(); i++) {
                        UserInfo info = ((List<UserInfo>) infoResult.getData()).get(i);
                        if (info.getUserID().equals(mUserInfo.getUserID())) {
                            isHaveMe = true;
                            break;
                        }
                    }
                }
            }
            isKicked = !isHaveMe;
        } else {
            isKicked = false;
        }
    }

    /**
     * Chat type 0 marks a private target and 1 a group. A private target takes the other side's
     * disturb status as the ignore flag; a group takes the user's own status plus the group name.
     */
    private String buildExtraJson() {
        Gson gson = new Gson();
        RongExtraInfo info = new RongExtraInfo();
        RongEmApnsExInfo emInfo = new RongEmApnsExInfo();
        try {
            if (isTranspond) {
                // While forwarding, the target fields are used. A null transpondConversationType
                // throws here, and the catch returns the extra as built so far.
                if (transpondConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                    emInfo.setChatType(0);
                    info.setEm_ignore_notification(transpondOtherDisturbStatu);

                } else {
                    emInfo.setChatType(1);
                    info.setGroupName(transpondToChatName);
                    info.setEm_ignore_notification(transpondDisturb);
                }
                emInfo.setConversationId(transpondToChatId);
                info.setEm_apns_ext(emInfo);
            } else {
                if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                    emInfo.setChatType(0);
                    info.setEm_ignore_notification(otherDisturb);
                } else {
                    emInfo.setChatType(1);
                    info.setGroupName(toChatUserName);
                    info.setEm_ignore_notification(disturbStatus);
                }
                emInfo.setConversationId(toChatId);
                info.setEm_apns_ext(emInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return gson.toJson(info);

        }

        return gson.toJson(info);


    }

    /**
     * Push data always carries the sender's user name; group id and name are added only when the
     * current target, forward or normal, is a group.
     */
    private String pushData() {
        String chatUserName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData pushData = new RongPushData();
        pushData.setNickName(chatUserName);
        if (isTranspond && transpondConversationType != null) {
            if (transpondConversationType.getValue() == Conversation.ConversationType
                                                                .GROUP.getValue()) {
                pushData.setGroupID(transpondToChatId);
                pushData.setGroupName(transpondToChatName);
            }
        } else {
            if (mConversationType.getValue() == Conversation.ConversationType
                                                        .GROUP.getValue()) {
                pushData.setGroupID(toChatId);
                pushData.setGroupName(toChatUserName);
            }

        }
        return gson.toJson(pushData);
    }

    /**
     * Shared menu entries for the prompt. getData and getVideoData rebuild it on each long press
     * before it is handed to ChatPromptViewManager.
     */
    List<ChatPromptInfo> list = new ArrayList<>();

    /**
     * Entries 1 to 3 are optional by flag. Delete "4" and multi-select "5" are always added last,
     * in that order.
     */
    private void getData(boolean isCopy, boolean isTranspond, boolean isCollection) {
        list.clear();
        if (isCopy) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("1");
            info.setName("复制");
            list.add(info);
        }
        if (isTranspond) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("2");
            info.setName("转发");
            list.add(info);
        }
        if (isCollection) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("3");
            info.setName("收藏");
            list.add(info);
        }
        ChatPromptInfo info = new ChatPromptInfo();
        info.setId("4");
        info.setName("删除");
        list.add(info);

        ChatPromptInfo info2 = new ChatPromptInfo();
        info2.setId("5");
        info2.setName("多选");
        list.add(info2);

    }

    /**
     * Same as getData with an optional save entry "6", placed before delete and multi-select.
     */
    private void getVideoData(boolean isCopy, boolean isTranspond, boolean isCollection, boolean isDownLoad) {
        list.clear();
        if (isCopy) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("1");
            info.setName("复制");
            list.add(info);
        }
        if (isTranspond) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("2");
            info.setName("转发");
            list.add(info);
        }
        if (isCollection) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("3");
            info.setName("收藏");
            list.add(info);
        }
        if (isDownLoad) {
            ChatPromptInfo info = new ChatPromptInfo();
            info.setId("6");
            info.setName("保存");
            list.add(info);
        }
        ChatPromptInfo info = new ChatPromptInfo();
        info.setId("4");
        info.setName("删除");
        list.add(info);

        ChatPromptInfo info2 = new ChatPromptInfo();
        info2.setId("5");
        info2.setName("多选");
        list.add(info2);

    }

    @Override
    public void onRongMessageItemClick(String id) {
        switch (id) {

            case "1"://复制
                // Copy only acts on text content; for other types the choice does nothing.
                if (mLongMessage != null && mLongMessage.getContent() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) mLongMessage.getContent();
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(textMessage.getContent());
                }
                break;
            case "2"://转发
                // Forwarding acts on the checked rows, which include the long-pressed one, once a
                // target comes back from the address book.
                isTranspond = true;
                jumpAddressBookActivity();
                break;
            case "3"://收藏
                // Collects every checked row through MsgLogic; the reply in onResponse ends the
                // progress dialog.
                showProgress(getString(R.string.loading_text));
                msgLogic.addCollectionMessage(getCollectMessage());
                break;
            case "4"://删除
                // Deletes only the long-pressed message, whatever else is checked.
                if (mLongMessage != null) {
                    int[] deleteID = new int[1];
                    deleteID[0] = mLongMessage.getMessageId();
                    deleteMessage(deleteID);
                }
                break;
            case "5"://多选
                inputMenu.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                if (mLongMessage != null) {
                    // Enters multi-select with the pressed row toggled through MessageIsChecked,
                    // which also updates the bottom bar.
                    UIMessage clickMessage = mListAdapter.getmList().get(mListAdapter.findPosition(mLongMessage.getMessageId()));
                    MessageIsChecked(clickMessage);
                }

                isMoreEdit = true;
                transpondView();
                break;
            case "6"://保存
                if (mLongMessage != null && mLongMessage.getContent() instanceof VideoMessage) {
                    final VideoMessage videoMessage = (VideoMessage) mLongMessage.getContent();
                    if (!TextUtils.isEmpty(videoMessage.getVideoPath())) {
                        RongChatActivity activity = RongChatActivity.this;
                        // Downloads the video's remote path only after the user confirms; videos
                        // without a path show no dialog.
                        MaterialDialogUtil.getConfirmDialog(RongChatActivity.this, "是否保存视频？", view -> {
                            DownLoadVideoUtil.getInstance().startDownLoad(activity, videoMessage.getVideoPath());


                        });

                    }

                }
                break;

        }
    }

    /**
     * Handles the bottom bar. The adapter leaves edit mode first, then each button hides the bar
     * and acts on the checked rows.
     */
    @Override
    @OnClick({R.id.transpond_view, R.id.collection_view, R.id.delete_view})
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        mListAdapter.setMoreEdit(false);
        switch (v.getId()) {
            case R.id.transpond_view://转发
                isTranspond = true;
                inputMenu.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                jumpAddressBookActivity();
                break;
            case R.id.collection_view://收藏
                inputMenu.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                showToast("暂未开放该功能");
                showProgress(getString(R.string.loading_text));
                msgLogic.addCollectionMessage(getCollectMessage());
                break;
            case R.id.delete_view://删除

                inputMenu.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                showToast("删除");
                // Deletes every checked message by id; deleteMessage then leaves multi-select and
                // clears the checks.
                deleteMessage(deleteMessageId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (null == view) {
            return;
        }
        switch (view.getId()) {
            // A tap on a row's check area toggles that row and refreshes the list and bottom bar.
            case R.id.ll_message_check:

                UIMessage uiMessage = mListAdapter.getItem(position);
                MessageIsChecked(uiMessage);
                mListAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }


}
