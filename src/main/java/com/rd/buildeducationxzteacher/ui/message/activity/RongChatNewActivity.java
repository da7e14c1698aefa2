/*
 * Runs one RongIM chat screen, private or group, picked by the conversation-type name in the
 * launching intent. Startup chains server calls through onResponse: conversation status first,
 * then for groups the group info and member list. The first history page waits for that chain, so
 * the mute, kicked and dismissed flags are set before it shows. Outgoing messages carry extra and
 * push JSON built from shared conversation fields, and the list changes on Rong send and receive
 * events. While forwarding, isTranspond and the transpond fields point those JSON builders at the
 * chosen target.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.util.StringUtils;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.AppUtils;
import com.android.baseline.util.FileDownloadUtils;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.widget.chat.ChatInputView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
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
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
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
import com.rd.buildeducationxzteacher.module_habit.service.MediaPlayerService;
import com.rd.buildeducationxzteacher.ui.addressbooknew.ForwardMessageChoseTargetActivity;
import com.rd.buildeducationxzteacher.ui.message.adapter.ChatMessageAdapter;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.DialogUtils;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsResultAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.common.RLog;
import io.rong.imkit.MySendImageManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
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
 * Registered under this ARouter path so other screens open it by route. It also acts as the RongIM
 * user info provider through getUserInfo.
 */
@Route(path = "/ui/message/RongchatNew")
public class RongChatNewActivity extends AppBasicActivity implements
    RongIM.UserInfoProvider {
  /**
   * Rong target id of the conversation. For private chats it has the form userId + "rc" + role,
   * which getUserInfoDetail splits apart, e.g. "1024rc0".
   */
  private String toChatId;
  /**
   * Title text. It starts from the intent and is later replaced by the peer's remark or name, a
   * group rename notification or a GroupChangeEvent.
   */
  private String toChatUserName;
  /**
   * Peer's do-not-disturb status from the chat settings response, written into the message extra
   * for private chats.
   */
  private String otherDisturb;
  /**
   * Group do-not-disturb status from the chat settings response, written into the message extra
   * for group chats.
   */
  private String disturbStatus;
  /**
   * Peer avatar URL, used as the adapter's left head image and as the conversation portrait in
   * private-chat extras.
   */
  private String toChatUserAvator;
  /**
   * Conversation type name from the intent, compared with ConversationType.getName() in
   * initConversation.
   */
  private String conversationType;
  //是否被禁言
  private boolean isMuted;
  //群聊是否解散
  private boolean isDismissedGroup = false;
  //是否被踢出群聊
  private boolean isKicked = false;
  /**
   * Page size passed to getHistoryMessages for each pull-down load.
   */
  private int messageCount = 20;

  /**
   * Set only in initConversation. It stays null if the intent name matches neither PRIVATE nor
   * GROUP, which is why onResume and the receive handler check it.
   */
  private Conversation.ConversationType mConversationType;
  private int messageID;
  private ChatMessageAdapter chatMessageAdapter;
  /**
   * Created with the activity, so its delayed runnables run on the main thread.
   */
  private Handler mHandler = new Handler();
  private MsgLogic msgLogic;
  private AlertDialog builderDialog;
  @ViewInject(R.id.chatInputView)
  protected ChatInputView chatInputView;
  @ViewInject(R.id.rv_message_list)
  protected RecyclerView rvMessageList;
  @ViewInject(R.id.smartRefreshLayout)
  protected SmartRefreshLayout smartRefreshLayout;
  @ViewInject(R.id.ll_message_edit)
  protected LinearLayout llMessageEdit;
  @ViewInject(R.id.collection_view)
  protected LinearLayout llMessageCollection;
  @ViewInject(R.id.delete_view)
  protected LinearLayout llMessageDelete;
  @ViewInject(R.id.transpond_view)
  protected LinearLayout llMessageTranspond;
  @ViewInject(R.id.voice_recorder)
  protected EaseVoiceRecorderView voiceRecorderView;

  /**
   * True while multi-select is shown. It decides whether collect and forward act on every checked
   * item or on one long-pressed message.
   */
  private boolean isMessageEdit = false;
  /**
   * Backing list shared with the adapter. Index 0 is the newest message: new and sending messages
   * are inserted at 0, and older history pages are appended at the end.
   */
  private List<UIMessage> messageList = new ArrayList<>();
  private LinearLayoutManager linearLayoutManager;
  /**
   * Message picked for a single forward. It is set before the target picker opens and read by
   * transpondSingleMessage when the TranspondEven arrives.
   */
  private UIMessage forwardMessage = null;

  private long indexMessageTime = 0;

  /**
   * Broadcast action the ServiceBroadCast receiver is registered for in initView.
   */
  public static final String SERVICE_PLAY_AUDIO = "service.play.audio";
  /**
   * While true, buildRongExtraJson, pushData and responseChatSetData use the transpond fields
   * instead of the current conversation's.
   */
  private boolean isTranspond;
  /**
   * Forwarding target's peer disturb status. It defaults to "0" and transpondMessage resets it to
   * "0".
   */
  private String transpondOtherDisturbStatu = "0";
  private String transpondDisturb = "0";

  private boolean transpondIsMuted = false;
  private Conversation.ConversationType transpondConversationType;

  /**
   * Forwarding target id from TranspondEven. It starts empty and transpondMessage resets it to
   * null afterwards.
   */
  private String transpondToChatId = "";
  private String transpondToChatName;

  /**
   * Local files queued for OSS upload by generateVideoThumbPathAndUpload, thumbnail first and
   * video second.
   */
  private List<String> mUploadImgList = new ArrayList<>();
  /**
   * Remote results of those uploads, ordered so the thumbnail is at 0 and the video at 1 once both
   * finish.
   */
  private List<String> mUploadedImgList = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_rong_chat_new;
  }

  @Override
  public UserInfo getUserInfo(String userId) {
    // Ignores userId and builds the same UserInfo for every request from the current user's data.
    return new UserInfo("测试", MyDroid.getsInstance().getRongToChatUserId(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole()), null);
  }

  private enum LoadMessageDirection {
    DOWN, UP
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful map pick is handled. A location message needs a snapshot uri from the map
    // screen and a passing userPermission check; a missing latitude or longitude defaults to 0.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_MAP && data != null) {
        double lat = data.getDoubleExtra("latitude", 0);
        double lng = data.getDoubleExtra("longitude", 0);
        String poi = data.getStringExtra("address");
        String imgUrl = data.getStringExtra("uri");
        if (!TextUtils.isEmpty(imgUrl)) {
          if (userPermission()) {
            sendLocationMessage(lat, lng, poi, Uri.parse(imgUrl));
          }
        }

      }
    }
  }

  /**
   * Request code for the map screen opened by requestLocationPermissions, matched in
   * onActivityResult.
   */
  private static final int REQUEST_CODE_MAP = 10;

  @Override
  public void onResponse(Message paramMessage) {
    // Dispatches MsgLogic results by message.what. These cases form the startup chain: status,
    // then group info, then member list, then the first history page.
    switch (paramMessage.what) {
      // otherUserRole 0 selects the parent card, any other value the teacher card. The name is the
      // remark if set; otherwise the intent title stays, and the card's user name is used only
      // when that title is empty. For example, no remark and title "Li" keeps "Li".
      case R.id.getUserCardInfo:
        if (checkResponse(paramMessage)) {
          InfoResult res1 = (InfoResult) paramMessage.obj;
          if (res1.getData() != null) {
            UserCardInfo cardInfo = (UserCardInfo) res1.getData();
            if (otherUserRole == 0) {
              ParentInfo parentInfo = cardInfo.getParent();
              if (!TextUtils.isEmpty(parentInfo.getRemarkName()))
                toChatUserName = parentInfo.getRemarkName();
              if (TextUtils.isEmpty(toChatUserName))
                toChatUserName = parentInfo.getUserName();
              titleTxt.setText(toChatUserName);
              toChatUserAvator = parentInfo.getHeadAddress();
              AddressBookCacheUtil.cacheParentInfo(this, parentInfo);
            } else {
              TeacherInfo teacherInfo = cardInfo.getTeacher();
              if (!TextUtils.isEmpty(teacherInfo.getRemarkName()))
                toChatUserName = teacherInfo.getRemarkName();
              if (TextUtils.isEmpty(toChatUserName))
                toChatUserName = teacherInfo.getUserName();
              titleTxt.setText(toChatUserName);
              toChatUserAvator = teacherInfo.getHeadAddress();

              AddressBookCacheUtil.cacheTeacherInfo(this, teacherInfo);
            }
          }

        } else {
          // A failed card request only shows the server description or error text; any exception
          // while doing so is printed and dropped.
          try {
            if (paramMessage.obj instanceof InfoResult) {
              InfoResult infoResult = (InfoResult) paramMessage.obj;
              ToastCommom.createToastConfig().ToastShow(  this, infoResult.getDesc());
            } else if (paramMessage.obj instanceof ErrorException) {
              ErrorException errorException = (ErrorException) paramMessage.obj;
              ToastCommom.createToastConfig().ToastShow(  this, errorException.getErrorMsg());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
        break;
      // Success means the group still exists, so the member list is requested next. On failure the
      // group is marked dismissed, which blocks sending through userPermission, and no startup
      // history page is requested on this path.
      case R.id.chatGroupInfo:
        if (checkResponse(paramMessage)) {
          isDismissedGroup = false;
          msgLogic.getChatGroupUserList(toChatId, true);

        } else {
          hideProgress();
          isDismissedGroup = true;
        }
        break;
      // On success, resultGroupDataIsHaveMe sets isKicked and requests the first history page. The
      // title then shows the member count, e.g. "Class 3(25)". A failed member list request loads
      // no history.
      case R.id.doGetGroupMemberList:
        hideProgress();
        if (checkResponse(paramMessage)) {
          //判断获取到群数据是否是包含本人
          resultGroupDataIsHaveMe(paramMessage);

          InfoResult result = (InfoResult) paramMessage.obj;
          List<com.rd.buildeducationxzteacher.model.UserInfo> userInfoList = (List<com.rd.buildeducationxzteacher.model.UserInfo>) result.getData();
          updateTitle(userInfoList.size() + "");
        }
        break;
      // Success and failure both just show the returned text. Multi-select is left so the edit bar
      // disappears after a batch collect.
      case R.id.addCollectionMessage:
        hideProgress();
        if (paramMessage.obj instanceof InfoResult) {
          InfoResult result = (InfoResult) paramMessage.obj;
          showToast(result.getDesc());
        } else if (paramMessage.obj instanceof ErrorException) {
          showToast(((ErrorException) paramMessage.obj).getErrorMsg());
        }

        if (isMessageEdit) {
          isMessageEdit = false;
          setMultipleSelection(isMessageEdit);
        }

        break;
      // Both a successful and a failed status request continue the chain. Groups go on to fetch
      // group info, and private chats load the first history page at once.
      case R.id.doGetChatSettingStatus://消息设置
        if (checkResponse(paramMessage)) {
          responseChatSetData(paramMessage);
          if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            msgLogic.getChatGroupInfo(toChatId);
          } else {
            hideProgress();
            onLoadMoreData();
          }
        } else {
          if (paramMessage.obj instanceof InfoResult) {
            InfoResult userResult = (InfoResult) paramMessage.obj;
            ToastCommom.createToastConfig().ToastShow(  this, userResult.getDesc());
          }
          if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            msgLogic.getChatGroupInfo(toChatId);
          } else {
            hideProgress();
            onLoadMoreData();
          }

        }
        break;
      default:
        break;
    }

  }

  @Override
  protected void initView() {
    // Subscribes this activity on the RongContext event bus for the @Subscribe handlers below;
    // onDestroy unregisters it.
    RongContext.getInstance().getEventBus().register(this);
    //配置阿里云OSS上传帮助类
    AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

    // MsgLogic results come back through onResponse on this activity.
    msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
    setListener();
    initRecyclerView();
    resetUnreadMessage();

    // Registered here and unregistered in onDestroy, so the pair must stay together.
    serviceBroadCast = new ServiceBroadCast();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(SERVICE_PLAY_AUDIO);
    registerReceiver(serviceBroadCast, intentFilter);

    // Asks for microphone access up front. Both callbacks are empty, so the answer changes no
    // state on this screen.
    requestAudioPermissions();
  }

  private String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
  private String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

  @TargetApi(23)
  private void requestAudioPermissions() {
    // PermissionsManager calls back only after onRequestPermissionsResult forwards the system
    // result to it.
    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, audioPermissions,
        new PermissionsResultAction() {
          @Override
          public void onDenied(String permission) {
          }

          @Override
          public void onGranted() {
          }
        });
  }

  @TargetApi(23)
  private void requestLocationPermissions() {
    // The map screen opens only once location permission is granted; a denial does nothing.
    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, locationPermissions,
        new PermissionsResultAction() {
          @Override
          public void onGranted() {
            startActivityForResult(new Intent(RongChatNewActivity.this, AmapActivity.class), REQUEST_CODE_MAP);
          }

          @Override
          public void onDenied(String permission) {

          }
        });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the system result to PermissionsManager so the pending audio or location callbacks
    // fire.
    PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
  }

  /**
   * With the reversed layout, position 0 is the newest message drawn at the bottom, so scrolling
   * to 0 shows the latest. The 200 ms delay lets the adapter change posted just before it be laid
   * out first.
   */
  private void recyclerViewScrollToBottom() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        rvMessageList.smoothScrollToPosition(0);
      }
    }, 200);
  }

  /**
   * 消除未读消息
   */
  private void resetUnreadMessage() {
    // mConversationType and toChatId are read when the runnable fires, one second after posting,
    // not when it is posted.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId, null);
      }
    }, 1000);
  }

  @Override
  protected void initData() {
    // The intent carries the target id, title, avatar and conversation-type name; a missing type
    // name leaves mConversationType unset.
    toChatId = getIntent().getStringExtra("chatId");
    toChatUserName = getIntent().getStringExtra("title");
    messageID = getIntent().getIntExtra("messageID", -1);
    toChatUserAvator = getIntent().getStringExtra("leftIcon");
    conversationType = getIntent().getStringExtra("mConversationType");

    if (!TextUtils.isEmpty(conversationType))
      initConversation();

    // Records the open conversation id on the application object.
    MyDroid.getsInstance().setmCurrentToChatId(toChatId);
    setTitleBar(true, "", true);
    //融云初始化 用户服务
    com.rd.buildeducationxzteacher.model.UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
    if (null != mUserInfo) {
      String userName = mUserInfo.getUserName();
      if (TextUtils.isEmpty(mUserInfo.getHeadAddress())) {
        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(mUserInfo.getUserID() + "rc" + mUserInfo.getuRole(), userName, null));
      } else {
        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(mUserInfo.getUserID() + "rc" + mUserInfo.getuRole(), userName, Uri.parse(mUserInfo.getHeadAddress())));
      }
    }

    // Attaches the current user info set above to outgoing messages.
    RongIM.getInstance().setMessageAttachedUserInfo(true);

    initRefreshView();
    setMessageAdapter();

    if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
      // Answers every group lookup with this chat's id and title and no portrait.
      RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
        @Override
        public Group getGroupInfo(String s) {
          return new Group(toChatId, toChatUserName, null);
        }
      }, true);

      if (msgLogic != null) {
        msgLogic.getConversationStatus(true);
      }
    } else {
      if (msgLogic != null) {
        msgLogic.getConversationStatus(true);
      }
    }
    // The progress dialog stays up until the onResponse chain or the first history load hides it.
    showProgress(getString(R.string.loading_text));

  }

  private void initRefreshView() {
    // Only pull-down is enabled. In the reversed list the top of the screen holds the oldest
    // loaded messages, so pulling down fetches an older page.
    smartRefreshLayout.setEnableLoadMore(false);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onLoadMoreData();
      }
    });
  }

  private void onLoadMoreData() {
    // The last list item is the oldest loaded message, so its id anchors the next older page. -1
    // on an empty list asks for the newest page; e.g. 20 loaded with oldest id 381 requests the 20
    // before 381.
    int messageId = chatMessageAdapter.getCount() == 0 ? -1 : chatMessageAdapter.getItem(chatMessageAdapter.getCount() - 1).getMessageId();
    getHistoryMessage(mConversationType, toChatId, messageId);
  }


  private void updateTitle(String size) {
    setTitleText(toChatUserName + "(" + size + ")");
  }

  public void getHistoryMessage(final Conversation.ConversationType mConversationType, String connectId, final int messageId) {
    // Fetches up to messageCount messages older than messageId from the local Rong store.
    RongIMClient.getInstance().getHistoryMessages(mConversationType, connectId, messageId, messageCount, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
      @Override
      public void onSuccess(List<io.rong.imlib.model.Message> data) {
        Log.e("messages", new Gson().toJson(data));
        hideProgress();
        smartRefreshLayout.finishRefresh();
        if (null != data && data.size() > 0) {
          for (io.rong.imlib.model.Message message : data) {
            UIMessage uiMessage = UIMessage.obtain(message);
            MessageContent messageContent = message.getContent();
            // Group notification messages change state in the receive handler and are never shown
            // as chat items, so they are skipped here too.
            if (messageContent instanceof MyGroupNotificationMessage) {
              continue;
            }
            // Appended after existing items, so each older page lands at the end, which the
            // reversed layout draws at the top.
            messageList.add(uiMessage);
          }

          if (chatMessageAdapter != null) {
            chatMessageAdapter.notifyDataSetChanged();
          }
          // Only the first page, anchored at -1, jumps to the newest message; older pages keep the
          // user's scroll position.
          if (messageId == -1) {
            recyclerViewScrollToBottom();
          }
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        // On failure only the refresh indicator stops, and the list stays as it was.
        indexMessageTime = 0;
        smartRefreshLayout.finishRefresh();
      }
    });
  }

  /**
   * 会话初始化
   */
  private void initConversation() {
    if (!TextUtils.isEmpty(conversationType)) {
      rightBtn.setVisibility(View.VISIBLE);
      // The name is compared with the SDK's own type names. Any other value leaves the right
      // button visible but without a listener.
      if (conversationType.equals(Conversation.ConversationType.PRIVATE.getName())) {
        mConversationType = Conversation.ConversationType.PRIVATE;
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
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
              // Opens private chat settings with type code 1; the group branch below passes 2
              // along with the group name.
              ActivityHelper.startSingleChatSetActivity(toChatId, 1);
              }
            }
        );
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
                ActivityHelper.startGroupChatSetActivity(toChatId, toChatUserName, 2);
              }
            }
        );
      }

    }
  }

  private void initRecyclerView() {
    linearLayoutManager = new LinearLayoutManager(this);
    // Reverse plus stack-from-end anchors the list at the bottom and puts item 0, the newest, at
    // the bottom edge.
    linearLayoutManager.setStackFromEnd(true);
    linearLayoutManager.setReverseLayout(true);
    rvMessageList.setLayoutManager(linearLayoutManager);
    // Asks parent views not to take the list's touch events.
    rvMessageList.requestDisallowInterceptTouchEvent(true);
  }

  private void setMessageAdapter() {
    // The adapter is built once and bound to messageList; later calls only refresh it.
    if (chatMessageAdapter == null) {
      chatMessageAdapter = new ChatMessageAdapter(this, messageList);
      chatMessageAdapter.setLeftHeadUrl(toChatUserAvator);
      rvMessageList.setAdapter(chatMessageAdapter);
      //发送失败消息的重发操作
      chatMessageAdapter.setOnItemHandlerListener(new ChatMessageAdapter.OnItemHandlerListener() {
        @Override
        public void onReadReceiptStateClick(io.rong.imlib.model.Message message) {

        }

        @Override
        public boolean onWarningViewClick(int position, final io.rong.imlib.model.Message warningMessage, View v) {
          // Tapping a failed message's warning icon asks for confirmation and then resends. The
          // failed copy is deleted first so the list does not hold both it and the new send.
          MaterialDialogUtil.getConfirmDialog(RongChatNewActivity.this, "是否重新发送？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Checked at confirm time, because mute or kick status can change while the dialog
              // is open.
              if (!userPermission())
                return;
              if (null == warningMessage || warningMessage.getContent() == null) return;
              if (warningMessage.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) warningMessage.getContent();
                String content = textMessage.getContent();
                if (!TextUtils.isEmpty(content)) {
                  int messageId = warningMessage.getMessageId();
                  int[] deleteMessageId = {messageId};
                  deleteMessage(deleteMessageId);
                  sendTextMessage(content);
                }
              } else if (warningMessage.getContent() instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) warningMessage.getContent();
                Uri localUri = imageMessage.getLocalUri();
                if (localUri != null) {
                  List<Uri> imgList = new ArrayList<>();
                  imgList.add(localUri);

                  int messageId = warningMessage.getMessageId();
                  int[] deleteMessageId = {messageId};
                  deleteMessage(deleteMessageId);
                  // The local image is resent as a full-size image through the same path as a
                  // fresh pick.
                  sendImageMessage(imgList, true);
                }
              } else if (warningMessage.getContent() instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) warningMessage.getContent();
                Uri localUri = fileMessage.getLocalPath();
                if (localUri != null) {

                  int messageId = warningMessage.getMessageId();
                  int[] deleteMessageId = {messageId};
                  deleteMessage(deleteMessageId);
                  sendFileMessage(localUri);
                }
              } else if (warningMessage.getContent() instanceof LocationMessage) {
                LocationMessage locationMessage = (LocationMessage) warningMessage.getContent();
                if (((LocationMessage) warningMessage.getContent()).getImgUri() != null) {
                  int messageId = warningMessage.getMessageId();
                  int[] deleteMessageId = {messageId};
                  deleteMessage(deleteMessageId);
                  sendLocationMessage(locationMessage.getLat(), locationMessage.getLng(), locationMessage.getPoi(), locationMessage.getImgUri());
                }
              } else if (warningMessage.getContent() instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) warningMessage.getContent();
                if (voiceMessage != null && !TextUtils.isEmpty(voiceMessage.getUri().toString())) {
                  int messageId = warningMessage.getMessageId();
                  int[] deleteMessageId = {messageId};
                  deleteMessage(deleteMessageId);
                  io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, voiceMessage);
                  // Goes through sendMessage, so a resent voice also toasts that it was sent and
                  // posts MessageEven(999).
                  sendMessage(message, "[语音]");
                }
              } else if (warningMessage.getContent() instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) warningMessage.getContent();

              }
            }
          });

          return true;
        }

      });
      //消息Item长按操作
      chatMessageAdapter.setOnChatContentListener(new ChatMessageAdapter.OnChatContentListener() {
        @Override
        public void onContentLongClick(final UIMessage uiMessage) {
          // The menu shown depends on content type, and each switch position matches that menu's
          // item order in DialogUtils. Text offers copy, forward, collect, delete and
          // multi-select.
          if (uiMessage.getContent() instanceof TextMessage) {
            final TextMessage textMessage = (TextMessage) uiMessage.getContent();
            DialogUtils.showTextMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
              @Override
              public void onItemClick(int position) {
                switch (position) {
                  case 0://复制
                    AppUtils.copyText(RongChatNewActivity.this, textMessage.getContent());
                    break;
                  case 1://转发
                    isTranspond = true;
                    forwardMessage = uiMessage;
                    jumpAddressBookActivity();
                    break;
                  case 2://收藏
                    showProgress(getString(R.string.loading_text));
                    // Single collect: isMessageEdit is false here, so getCollectMessage wraps just
                    // this message.
                    msgLogic.addCollectionMessage(getCollectMessage(uiMessage));
                    break;
                  case 3://删除
                    int messageId = uiMessage.getMessageId();
                    int[] deleteMessageId = {messageId};
                    deleteMessage(deleteMessageId);

                    break;
                  case 4://多选
                    isMessageEdit = true;
                    setMultipleSelection(isMessageEdit);
                    break;
                  default:
                    break;
                }
              }
            });

          } else if (uiMessage.getContent() instanceof ImageMessage || uiMessage.getContent() instanceof VideoMessage) {

            // Image and video offer forward, delete, multi-select and download.
            DialogUtils.showPhotoMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
              @Override
              public void onItemClick(int position) {
                switch (position) {
                  case 0://转发
                    isTranspond = true;
                    forwardMessage = uiMessage;
                    jumpAddressBookActivity();
                    break;
                  case 1://删除
                    int messageId = uiMessage.getMessageId();
                    int[] deleteMessageId = {messageId};
                    deleteMessage(deleteMessageId);
                    break;
                  case 2:
                    isMessageEdit = true;
                    setMultipleSelection(isMessageEdit);
                    break;
                  case 3://下载到手机
                    if (uiMessage.getContent() instanceof ImageMessage) {
                      ImageMessage item = (ImageMessage) uiMessage.getContent();
                      // Needs the remote uri, so an image that has not been uploaded cannot be
                      // saved.
                      if (item.getRemoteUri() != null) {
                        AppUtils.downloadImage(RongChatNewActivity.this, item.getRemoteUri().toString());
                      } else {
                        showToast("获取资源失败");
                      }

                    } else {
                      VideoMessage item = (VideoMessage) uiMessage.getContent();
                      if (item.getVideoPath() != null) {
                        AppUtils.downloadVideo(RongChatNewActivity.this, item.getVideoPath(), new FileDownloadUtils.OnProgressListener() {
                          @Override
                          public void downStart() {
                            showProgress(getString(R.string.loading_text));
                          }

                          @Override
                          public void downloadProgress(int progress) {

                          }

                          @Override
                          public void downloadFinish() {
                            hideProgress();
                            showToast("下载成功");
                          }

                          @Override
                          public void downloadFailure() {
                            hideProgress();
                            showToast("下载失败");
                          }
                        });
                      } else {
                        showToast("获取资源失败");
                      }
                    }
                    break;
                  default:
                    break;
                }
              }
            });

          } else if (uiMessage.getContent() instanceof FileMessage || uiMessage.getContent() instanceof VoiceMessage) {
            // File and voice messages cannot be forwarded or collected, so only delete and
            // multi-select are offered.
            DialogUtils.showFileMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
              @Override
              public void onItemClick(int position) {
                switch (position) {
                  case 0://删除
                    int messageId = uiMessage.getMessageId();
                    int[] deleteMessageId = {messageId};
                    deleteMessage(deleteMessageId);
                    break;
                  case 1:
                    isMessageEdit = true;
                    setMultipleSelection(isMessageEdit);
                    break;
                  default:
                    break;
                }
              }
            });
          } else if (uiMessage.getContent() instanceof LocationMessage) {
            // Location offers forward, collect, delete and multi-select.
            DialogUtils.showMapMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
              @Override
              public void onItemClick(int position) {
                switch (position) {
                  case 0://转发
                    isTranspond = true;
                    forwardMessage = uiMessage;
                    jumpAddressBookActivity();
                    break;
                  case 1://收藏
                    showProgress(getString(R.string.loading_text));
                    msgLogic.addCollectionMessage(getCollectMessage(uiMessage));
                    break;
                  case 2://删除
                    int messageId = uiMessage.getMessageId();
                    int[] deleteMessageId = {messageId};
                    deleteMessage(deleteMessageId);
                    break;
                  case 3:
                    isMessageEdit = true;
                    setMultipleSelection(isMessageEdit);
                    break;
                  default:
                    break;
                }
              }
            });
          }
        }

      });
    } else {
      chatMessageAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The picker reports the chosen target back through TranspondEven, which onTranspondEven
   * handles.
   */
  private void jumpAddressBookActivity() {
    Intent intent = new Intent(RongChatNewActivity.this, ForwardMessageChoseTargetActivity.class);
    intent.putExtra("transpond", true);
    startActivity(intent);
  }


  /**
   * 多选操作状态切换
   */
  private void setMultipleSelection(boolean messageEdit) {
    chatMessageAdapter.setMessageEdit(messageEdit);
    if (messageEdit) {
      // The left button turns into a cancel label; its click handler compares its text with
      // R.string.cancel to decide between leaving edit mode and going back.
      setLeftText(R.string.cancel);
      rightBtn.setVisibility(View.GONE);
      // The edit bar with delete, collect and forward replaces the input view while selecting.
      chatInputView.setVisibility(View.GONE);
      llMessageEdit.setVisibility(View.VISIBLE);
    } else {
      setLeftDrawable(R.drawable.back_bg);
      rightBtn.setVisibility(View.VISIBLE);
      chatInputView.setVisibility(View.VISIBLE);
      llMessageEdit.setVisibility(View.GONE);
    }
  }

  //收集信息
  private String getCollectMessage(UIMessage uiMessage) {
    // Builds a JSON array of collect entries. In multi-select every checked adapter item is added
    // and uiMessage is not read, so callers pass null there.
    List<CollectmessageUploadInfo> collectmessageUploadInfoList = new ArrayList<>();
    // 是否是多选收藏
    try {
      CollectmessageUploadInfo collectmessageUploadInfo;
      if (isMessageEdit) {
        Log.e("UiMessageList", new Gson().toJson(chatMessageAdapter.getUiMessageList()));
        if (chatMessageAdapter.getUiMessageList() != null && chatMessageAdapter.getUiMessageList().size() > 0) {
          for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
            if (chatMessageAdapter.getUiMessageList().get(i).isChecked()) {
              collectmessageUploadInfo = new CollectmessageUploadInfo();

              UIMessage chatMessage = chatMessageAdapter.getUiMessageList().get(i);
              if (!TextUtils.isEmpty(chatMessage.getSenderUserId())) {
                // getRongUserIdAndRole splits the sender's Rong id: element 0 is the user id and
                // element 1 the role.
                collectmessageUploadInfo.setMessageUserID(MyDroid.getsInstance().getRongUserIdAndRole(chatMessage.getSenderUserId())[0]);
                collectmessageUploadInfo.setMessageUserRole(MyDroid.getsInstance().getRongUserIdAndRole(chatMessage.getSenderUserId())[1]);
              }
              if (chatMessage.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) chatMessage.getContent();
                // Type "0" marks text and "1" marks location. Other content types get an entry
                // with only sender fields; callers filter those out beforehand.
                collectmessageUploadInfo.setCollectionMessageType("0");
                collectmessageUploadInfo.setContentText(textMessage.getContent());
              } else if (chatMessage.getContent() instanceof LocationMessage) {
                LocationMessage locationMessage = (LocationMessage) chatMessage.getContent();
                collectmessageUploadInfo.setCollectionMessageType("1");
                collectmessageUploadInfo.setLocationName(locationMessage.getPoi());

                collectmessageUploadInfo.setLongitude(locationMessage.getLng() + "");
                collectmessageUploadInfo.setLatitude(locationMessage.getLat() + "");
              }
              collectmessageUploadInfoList.add(collectmessageUploadInfo);
            }
          }
        }
      } else {//单选收藏
        collectmessageUploadInfo = new CollectmessageUploadInfo();
        if (!TextUtils.isEmpty(uiMessage.getSenderUserId())) {
          collectmessageUploadInfo.setMessageUserID(MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId())[0]);
          collectmessageUploadInfo.setMessageUserRole(MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId())[1]);
        }

        if (uiMessage.getContent() instanceof TextMessage) {
          TextMessage textMessage = (TextMessage) uiMessage.getContent();
          collectmessageUploadInfo.setCollectionMessageType("0");
          collectmessageUploadInfo.setContentText(textMessage.getContent());
        } else if (uiMessage.getContent() instanceof LocationMessage) {
          LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
          collectmessageUploadInfo.setCollectionMessageType("1");
          collectmessageUploadInfo.setLocationName(locationMessage.getPoi());

          collectmessageUploadInfo.setLongitude(locationMessage.getLng() + "");
          collectmessageUploadInfo.setLatitude(locationMessage.getLat() + "");
        }
        collectmessageUploadInfoList.add(collectmessageUploadInfo);
      }

    } catch (Exception e) {
      // An exception is printed, and the entries gathered up to that point are still serialized.
      e.printStackTrace();
    }
    return new Gson().toJson(collectmessageUploadInfoList);
  }


  @SuppressLint("newApi")
  private void setListener() {
    chatInputView.setOnChatInputListener(new ChatInputView.OnChatInputListener() {
      @Override
      public void onMenuClicked(int position) {
        // Every attachment action is blocked while userPermission fails. Positions follow the
        // input panel menu: 0 album, 1 camera, 2 file, 3 location.
        if (!userPermission())
          return;
        switch (position) {
          case 0://相册
            // Picked media come back as PhotoEven or VideoEven; the file picker replies with
            // FilesEven, and the map through onActivityResult.
            ActivityHelper.selectImageAndVideoBySystem(RongChatNewActivity.this, 0);
            break;
          case 1://拍照
            ActivityHelper.startCameraActivity(RongChatNewActivity.this);
            break;
          case 2://文件
            IntentUtil.startActivity(RongChatNewActivity.this, SelectOfficeFileActivity.class);
            break;
          case 3://位置
            requestLocationPermissions();
            break;
        }
      }

      @Override
      public void onSendBtnClicked(String inputText) {
        if (!userPermission())
          return;
        sendTextMessage(inputText);
      }

      @Override
      public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // The recorder view handles the touch; the callback fires when a recording finishes.
        return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
          @Override
          public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
            // Checked again at completion, because status can change while recording.
            if (!userPermission())
              return;
            sendVoiceMessage(Uri.fromFile(new File(voiceFilePath)), voiceTimeLength);

          }
        });
      }

      @Override
      public void onActionEdit() {
        recyclerViewScrollToBottom();
      }
    });

    rvMessageList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the keyboard and the input panel. Returning false lets the list
        // still scroll.
        hideSoftKeyBoard();
        chatInputView.hideContent();
        return false;
      }
    });
    //左上角按钮
    leftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String content = leftBtn.getText().toString();
        if (!TextUtils.isEmpty(content) && content.equals(getString(R.string.cancel))) {
          isMessageEdit = false;
          setMultipleSelection(isMessageEdit);
        } else {
          onBackPressed();
        }
      }
    });
    //删除
    llMessageDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int[] messageIds = getCheckedMessageIds();
        if (messageIds.length <= 0) {
          showToast("请选择需要删除的内容");
          return;
        }
        deleteMessage(messageIds);
      }
    });
    //收藏
    llMessageCollection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The type check runs before the empty check. With nothing checked it passes, then the
        // empty toast below stops the action.
        if (!getCheckedMessageForAction(true))
          return;
        int[] messageIds = getCheckedMessageIds();
        if (messageIds.length <= 0) {
          showToast("请选择需要收藏的内容");
          return;
        }
        showProgress(getString(R.string.loading_text));
        // Passes null because multi-select mode makes getCollectMessage read the adapter's checked
        // items.
        msgLogic.addCollectionMessage(getCollectMessage(null));
      }
    });
    //转发
    llMessageTranspond.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!getCheckedMessageForAction(false))
          return;
        int[] messageIds = getCheckedMessageIds();
        if (messageIds.length <= 0) {
          showToast("请选择需要转发的内容");
          return;
        }
        // Sets forwarding before the picker opens so the status fields and JSON builders target
        // the picked conversation.
        isTranspond = true;
        jumpAddressBookActivity();
      }
    });
  }

  /**
   * Gate for every send. It checks dismissed, then kicked, then muted, and shows the first
   * matching message.
   */
  private boolean userPermission() {
    if (isDismissedGroup) {
      showToast(R.string.group_chat_is_dismissed);
      return false;
    }
    if (isKicked) {
      showToast(R.string.rc_info_not_in_group);
      return false;
    }

    if (isMuted) {
      showToast("您已被禁言");
      return false;
    }
    return true;
  }

  /**
   * 图片消息数据源的获取
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPhotoEven(PhotoEven even) {
    if (!isFinishing()) {
      List<MediaBase> files = even.getInfo();
      List<Uri> imgList = new ArrayList<>();
      if (files != null && files.size() > 0) {
        for (MediaBase f : files) {
          // A file is kept only if its path is set and the file exists; its path is then turned
          // into a file uri.
          if (!TextUtils.isEmpty(f.getImageUrl()) && f.getImageFile().exists()) {
            imgList.add(Uri.fromFile(new File(f.getImageUrl())));
          }
        }

        if (userPermission()) {
          sendImageMessage(imgList, true);
        }

      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoEven(VideoEven even) {
    if (!isFinishing()) {
      MediaBase files = even.getInfo();
      if (files != null) {
        try {
          if (userPermission()) {
            // The media's image URL field holds the video path here; the thumbnail and upload run
            // from it.
            generateVideoThumbPathAndUpload(files.getImageUrl());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * 生成视频缩略图，并上传缩略图和视频
   */
  private void generateVideoThumbPathAndUpload(final String videoUrl) {
    if (TextUtils.isEmpty(videoUrl))
      return;
    // The thumbnail is made in doInBackground, and the result arrives in onResultBack.
    RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        return getVideoThumbPath(videoUrl);
      }

      @Override
      public void onResultBack(Object result) {
        mUploadImgList.clear();
        // An empty thumbnail path leaves the queue empty and nothing is uploaded or sent.
        if (!TextUtils.isEmpty(StringUtils.toString(result))) {
          String imgPath = result.toString();
          mUploadImgList.add(imgPath);
          mUploadImgList.add(videoUrl);

          checkUploadFile();
        }
      }


      @Override
      public void onCompleted() {

      }
    });

  }

  /**
   * Uploads every queued file to OSS under "xiaozhou/message/chat". Each success adds the remote
   * result to mUploadedImgList (the video after the thumbnail, whichever upload ends first), and
   * the video message is sent once every upload has reported success.
   */
  private void checkUploadFile() {
    mUploadedImgList.clear();
    showProgress(getString(R.string.loading_text));
    if (mUploadImgList.size() > 0) {
      for (int i = 0; i < mUploadImgList.size(); i++) {
        // The object key is built from each local path by MyDroid.processImgObjectKey.
        String originalObjectKey = MyDroid.processImgObjectKey(mUploadImgList.get(i));
        AliYunOssUploadOrDownFileHelper.getInstance(RongChatNewActivity.this).uploadFileBySign(originalObjectKey, mUploadImgList.get(i), "xiaozhou/message/chat");
        // The helper keeps one upload listener, and each loop pass sets it again with an equal
        // listener.
        AliYunOssUploadOrDownFileHelper.getInstance(RongChatNewActivity.this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
          @Override
          public void onUploadFileSuccess(String file) {
            synchronized (mUploadedImgList) {   // uploads report on their own threads
            // Video files go to the end and everything else to index 0. If the video finishes
            // first, [v] becomes [t, v]; if the thumbnail finishes first, [t] becomes [t, v].
            mUploadedImgList.add(com.util.MediaFile.isVideoFileType(Uri.parse(file).getPath()) ? mUploadedImgList.size() : 0, file);

            Log.e("sendVideoMessage", file);
            // The queue holds two files, so the send happens after the second success. Duration
            // and size are sent as 0.
            if (mUploadedImgList.size() == mUploadImgList.size()) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  hideProgress();
                  sendVideoMessage(mUploadedImgList.get(1), mUploadedImgList.get(0), 0, 0);
                }
              });
            }
            }
          }

          @Override
          public void onUploadFileFailed(final String failedContent) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                hideProgress();
                showToast(failedContent);
              }
            });
          }
        });
      }
    }
  }

  private String getVideoThumbPath(String url) {
    String thumbImageUrl = "";
    try {
      // Any exception leaves the path empty, which aborts the send in onResultBack.
      Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
      thumbImageUrl = FileUtil.saveBitmap("classvideo", bitmap);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return thumbImageUrl;
  }


  private void sendTextMessage(String content) {
    TextMessage textMessage = TextMessage.obtain(content);
    if (textMessage != null) {
      textMessage.setExtra(buildRongExtraJson());
      // Takes the @ mentions pending in the input, if any, and attaches them to this message.
      MentionedInfo infoList = RongMentionManager.getInstance().onSendButtonClick();
      if (null != infoList) {
        textMessage.setMentionedInfo(infoList);
      }
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, textMessage);
      // The text itself is the push content. The callback is null, so the list updates from the
      // sent-message event instead.
      RongIM.getInstance().sendMessage(message, content, pushData(), (IRongCallback.ISendMessageCallback) null);
    }
  }


  private void sendVoiceMessage(Uri uri, int length) {
    VoiceMessage voiceMessage = VoiceMessage.obtain(uri, length);
    if (voiceMessage != null) {
      voiceMessage.setExtra(buildRongExtraJson());
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, voiceMessage);
      RongIM.getInstance().sendMessage(message, "[语音]", pushData(), (IRongCallback.ISendMessageCallback) null);
    }
  }

  public void sendImageMessage(List<Uri> uriList, boolean isFull) {
    // Full-size images with the same extra and push JSON, sent through MySendImageManager.
    MySendImageManager.getInstance().sendImages(mConversationType, toChatId, uriList, isFull, buildRongExtraJson(), "[图片]", pushData());
    if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
      // In private chats the peer also gets an image typing status.
      RongIMClient.getInstance().sendTypingStatus(mConversationType, toChatId, "RC:ImgMsg");
    }
  }

  public void sendLocationMessage(double lat, double lng, String poi, Uri uri) {
    LocationMessage locationMessage = LocationMessage.obtain(lat, lng, poi, uri);
    if (locationMessage != null) {
      locationMessage.setExtra(buildRongExtraJson());
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, locationMessage);
      RongIM.getInstance().sendLocationMessage(message, "[位置]", pushData(), null);
    }
  }


  private void sendVideoMessage(String videoUri, String imageUri, long durations, double size) {
    VideoMessage videoMessage = VideoMessage.obtain(videoUri, imageUri, durations, size);
    if (videoMessage != null) {
      videoMessage.setExtra(buildRongExtraJson());
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, videoMessage);
      RongIM.getInstance().sendMessage(message, "[视频]", pushData(), (IRongCallback.ISendMessageCallback) null);
    }
  }

  public void sendFileMessage(Uri uri) {
    FileMessage fileMessage = FileMessage.obtain(uri);
    if (fileMessage != null) {
      fileMessage.setExtra(buildRongExtraJson());
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, fileMessage);
      // Files go through sendMediaMessage, the media send path, and not plain sendMessage.
      RongIM.getInstance().sendMediaMessage(message, "[文件]", pushData(), (IRongCallback.ISendMediaMessageCallback) null);
    }
  }

  private void deleteMessage(final int[] deleteMessageId) {
    // Rows are removed from the local list only after Rong deletes the messages; a failed delete
    // leaves the list unchanged.
    RongIM.getInstance().deleteMessages(deleteMessageId, new RongIMClient.ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        for (int i = 0; i < deleteMessageId.length; i++) {
          // The position is looked up again for each id because every removal shifts the later
          // indices.
          int groupMessageIndex = chatMessageAdapter.getPositionById(deleteMessageId[i]);
          messageList.remove(groupMessageIndex);
          chatMessageAdapter.notifyDataSetChanged();
        }

        // A batch delete from multi-select ends edit mode.
        if (isMessageEdit) {
          isMessageEdit = false;
          setMultipleSelection(isMessageEdit);
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
  }

  /**
   * 文件消息数据源的获取
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDataEven(FilesEven even) {
    if (even.getUriList() != null && even.getUriList().size() > 0) {
      if (userPermission()) {
        // Each picked file is sent as its own message.
        for (Uri uri : even.getUriList()) {
          sendFileMessage(uri);
        }
      }
    }
  }

  /**
   * Returns ids of checked items in adapter order; with nothing checked the array is empty.
   */
  private int[] getCheckedMessageIds() {
    List<Integer> checkedMessageId = new ArrayList<>();
    int[] deleteMessageId;
    if (chatMessageAdapter.getUiMessageList() != null && chatMessageAdapter.getUiMessageList().size() > 0) {
      for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
        if (chatMessageAdapter.getUiMessageList().get(i).isChecked()) {
          checkedMessageId.add(chatMessageAdapter.getUiMessageList().get(i).getMessageId());
        }
      }
    }

    deleteMessageId = new int[checkedMessageId.size()];
    for (int j = 0; j < checkedMessageId.size(); j++) {
      deleteMessageId[j] = checkedMessageId.get(j);
    }
    return deleteMessageId;
  }

  /**
   * 用于校验选择的消息，是否符合相应的操作（收藏或转发）
   *
   * @param isCollect 为true 时候标识收藏，为false标识转发
   */
  private boolean getCheckedMessageForAction(boolean isCollect) {
    // Collect accepts only text and location, while forward rejects voice and file. The first item
    // that fails stops the check with a toast, and an empty selection returns true.
    List<UIMessage> checkedList = new ArrayList<>();
    if (chatMessageAdapter.getUiMessageList() != null && chatMessageAdapter.getUiMessageList().size() > 0) {
      for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
        if (chatMessageAdapter.getUiMessageList().get(i).isChecked()) {
          checkedList.add(chatMessageAdapter.getUiMessageList().get(i));
        }
      }
    }
    boolean result = true;

    for (int i = 0; i < checkedList.size(); i++) {
      if (isCollect) {
        if (checkedList.get(i).getContent() instanceof ImageMessage||checkedList.get(i).getContent() instanceof VideoMessage
          ||checkedList.get(i).getContent() instanceof VoiceMessage|| checkedList.get(i).getContent() instanceof FileMessage) {
          showToast("仅支持文本和位置收藏");
          result = false;
          break;
        }
      }else{
        if (checkedList.get(i).getContent() instanceof VoiceMessage|| checkedList.get(i).getContent() instanceof FileMessage) {
          showToast("语音和文件不支持转发");
          result = false;
          break;
        }
      }

    }
    return result;


  }

  /**
   * Push JSON with the sender's nickname. Group id and name are added only when the target is a
   * group: the forward target while forwarding, otherwise this chat.
   */
  private String pushData() {
    com.rd.buildeducationxzteacher.model.UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
    String mPushContent = userInfo.getUserName();
    RongPushData pushData = new RongPushData();
    pushData.setNickName(mPushContent);
    if (isTranspond && null != transpondConversationType) {
      if (transpondConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
        pushData.setGroupID(transpondToChatId);
        pushData.setGroupName(transpondToChatName);
      }
    } else {
      if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
        pushData.setGroupID(toChatId);
        pushData.setGroupName(toChatUserName);
      }
    }
    return new Gson().toJson(pushData);
  }

  /**
   * Extra JSON: chat type 0 for private chats, which carry the peer disturb status, and 1 for
   * groups, which carry group name and disturb status. Conversation name and portrait are added
   * only for a private chat that is not a forward.
   */
  private String buildRongExtraJson() {
    Gson gson = new Gson();
    RongExtraInfo extraInfo = new RongExtraInfo();
    RongEmApnsExInfo emApnsExInfo = new RongEmApnsExInfo();
    try {
      if (isTranspond) {
        if (transpondConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
          emApnsExInfo.setChatType(0);
          extraInfo.setEm_ignore_notification(transpondOtherDisturbStatu);
        } else {
          emApnsExInfo.setChatType(1);
          extraInfo.setGroupName(transpondToChatName);
          extraInfo.setEm_ignore_notification(transpondDisturb);
        }
        emApnsExInfo.setConversationId(transpondToChatId);
        extraInfo.setEm_apns_ext(emApnsExInfo);
      } else {
        if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
          emApnsExInfo.setChatType(0);
          extraInfo.setEm_ignore_notification(otherDisturb);
          emApnsExInfo.setConversationName(toChatUserName);
          emApnsExInfo.setConversationPortrait(toChatUserAvator);
        } else {
          emApnsExInfo.setChatType(1);
          extraInfo.setGroupName(toChatUserName);
          extraInfo.setEm_ignore_notification(disturbStatus);
        }
        emApnsExInfo.setConversationId(toChatId);
        extraInfo.setEm_apns_ext(emApnsExInfo);
      }
    } catch (Exception e) {
      // If a step throws, for example a null forward type while forwarding, the JSON holds only
      // the fields set before it.
      e.printStackTrace();
      return gson.toJson(extraInfo);
    }
    return gson.toJson(extraInfo);
  }

  public void playVoice(boolean isReset, boolean isPlaying, String playPath) {
    // Hands playback to MediaPlayerService through intent flags; onDestroy stops that service.
    Intent i = new Intent(this, MediaPlayerService.class);
    i.putExtra("isReset", isReset);
    i.putExtra("playing", isPlaying);
    i.putExtra("playPath", playPath);
    startService(i);
  }

  /**
   * Role parsed from the suffix of toChatId. 0 selects the parent card in onResponse.
   */
  private int otherUserRole;

  private void getUserInfoDetail() {
    //融云服务器上的帐号
    if (!TextUtils.isEmpty(toChatId) && toChatId.contains("rc")) {
      // Splits around the first "rc": "1024rc0" gives user id "1024" and role "0".
      final String userId = toChatId.substring(0, toChatId.indexOf("rc"));
      if (!TextUtils.isEmpty(userId)) {
        String userRole = toChatId.substring(toChatId.indexOf("rc") + 2);
        otherUserRole = Integer.parseInt(userRole);
        msgLogic.getUserCardInfo(userRole, userId, true);
      }
    } else {
      ToastCommom.createToastConfig().ToastShow(  this, "融云账号不正确");

    }
  }

  /**
   * Set in onResume and cleared in onPause. Received messages are added to the list only while it
   * is true.
   */
  private boolean isFront; // 该聊天窗口是否位于前台
  private ServiceBroadCast serviceBroadCast;

  @Override
  protected void onResume() {
    super.onResume();
    isFront = true;
    // The peer card is fetched on every resume so a changed remark or avatar shows; groups skip
    // this.
    if (mConversationType != null && mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
      getUserInfoDetail();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    isFront = false;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the Rong event subscription, the broadcast receiver and the player service started
    // by playVoice.
    RongContext.getInstance().getEventBus().unregister(this);
    unregisterReceiver(serviceBroadCast);
    Intent intent = new Intent(this, MediaPlayerService.class);
    stopService(intent);
  }

  @Override
  public void onBackPressed() {
    // The first back press closes the input panel; only the next one leaves the screen.
    if (chatInputView.isShowContent()) {
      chatInputView.hideContent();
    } else {
      super.onBackPressed();
      // Posts the same MessageEven(999) that each send posts.
      EventBus.getDefault().post(new MessageEven(999));
    }

  }

  /**
   * 收到888事件时清空消息列表
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEven(MessageEven event) {
    if (!isFinishing()) {
      // Any other code, including the 999 this activity posts itself, is ignored.
      if (event.getMessage().what == 888) {
        messageList.clear();
        chatMessageAdapter.notifyDataSetChanged();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onSearchMessageEven(SearchMessageEven event) {
    if (null != messageList) {
      messageList.clear();
    }
    if (null != chatMessageAdapter) {
      chatMessageAdapter.notifyDataSetChanged();
    }
    long searchMessageTime = event.getTime();
    // A time of 0 or below means search from now.
    if (searchMessageTime <= 0) {
      searchMessageTime = System.currentTimeMillis();
    }
    final long finalSearchMessageTime = searchMessageTime;
    // Loads up to 10 messages before the searched time and, with Integer.MAX_VALUE, every message
    // after it.
    RongIMClient.getInstance().getHistoryMessages(mConversationType, toChatId, searchMessageTime, 10, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
      @Override
      public void onSuccess(List<io.rong.imlib.model.Message> data) {
        UIMessage uiMessage;
        int selectindex = 0;
        for (int i = 0; i < data.size(); i++) {
          uiMessage = UIMessage.obtain(data.get(i));
          messageList.add(uiMessage);
          // Only an exact sent-time match moves the scroll target; with no match it stays 0, the
          // newest.
          if (finalSearchMessageTime == data.get(i).getSentTime()) {
            selectindex = i;
          }
        }
        if (chatMessageAdapter != null) {
          chatMessageAdapter.notifyDataSetChanged();
        }
        rvMessageList.smoothScrollToPosition(selectindex);
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
      }
    });
  }

  /**
   * 新消息监听 操作
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final Event.OnReceiveMessageEvent msg) {

    if (msg.getMessage() == null) {
      return;
    }
    Log.e("RongChat", new Gson().toJson(msg.getMessage().getContent()));
    // Group notifications change state only when they belong to this group, and they are never
    // added to the list.
    if (msg.getMessage().getContent() instanceof MyGroupNotificationMessage) {
      if(mConversationType!=null&&mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()&&toChatId.equals(msg.getMessage().getTargetId())){
        MyGroupNotificationMessage myGroupNotificationMessage = (MyGroupNotificationMessage) msg.getMessage().getContent();
                Log.e("RongChat", new Gson().toJson(myGroupNotificationMessage));
        if (myGroupNotificationMessage.getOperation().equals("Rename")) {
          // Rename: the new name comes from the notification's extra JSON.
          RongExtraInfo rongExtraInfo = new Gson().fromJson(myGroupNotificationMessage.getExtra(), RongExtraInfo.class);
          toChatUserName = rongExtraInfo.getGroupName();
          titleTxt.setText(toChatUserName);
        } else if (myGroupNotificationMessage.getOperation().equals("silent")) {
          if (!TextUtils.isEmpty(myGroupNotificationMessage.getData())) {
            SilentInfo silentInfo = new Gson().fromJson(myGroupNotificationMessage.getData(), SilentInfo.class);
            // Mute status "1" sets isMuted, and any other status clears it, so userPermission
            // follows at once.
            if (silentInfo.getStatus() != null && "1".equals(silentInfo.getStatus())) {
              isMuted = true;
            } else {
              isMuted = false;
            }
          }
        } else if (myGroupNotificationMessage.getOperation().equals("Kicked")) {
          if (!TextUtils.isEmpty(myGroupNotificationMessage.getData())) {
            try {
              SilentInfo silentInfo = new Gson().fromJson(myGroupNotificationMessage.getData(), SilentInfo.class);
              // Kicked: "1" marks this user as removed, which blocks sending and the settings
              // button.
              if (silentInfo.getIsremoved() != null && "1".equals(silentInfo.getIsremoved())) {//0：未踢出   1：已经踢出
                isKicked = true;
              } else {
                isKicked = false;
              }
            } catch (JsonSyntaxException e) {
              e.printStackTrace();
            }
          }
        }
      }

      // Returns here so notifications never reach the list below.
      return;
    }

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only messages for this target are shown, and only while the screen is in front. They
        // also clear its unread count.
        if (toChatId.equals(msg.getMessage().getTargetId()) && isFront) {
          RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId);
          UIMessage uiMessage = UIMessage.obtain(msg.getMessage());
          messageList.add(0, uiMessage);
          chatMessageAdapter.notifyDataSetChanged();
          recyclerViewScrollToBottom();
        }
      }
    });
  }


  /**
   * 发送消息监听 操作
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventMainThread(final io.rong.imlib.model.Message message) {
    RLog.e("OnSendTextMessage", new Gson().toJson(message));
    // Handles this user's own sends to this conversation. A positive id means the message was
    // stored locally.
    if (toChatId.equals(message.getTargetId())&&mConversationType.equals(message.getConversationType())&&message.getMessageId()>0) {
      UIMessage uiMessage = UIMessage.obtain(message);


      int messageIndex = chatMessageAdapter.getPositionById(message.getMessageId());
      if (uiMessage.getContent() instanceof MyGroupNotificationMessage) {
        return;
      }

      // SENDING adds a new row at the top; SENT replaces that row, found by id, with the final
      // message. Other statuses only refresh the list.
      if (message.getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENDING) {
        messageList.add(0, uiMessage);
      } else if (message.getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENT) {
        messageList.set(messageIndex, uiMessage);
      }

      chatMessageAdapter.notifyDataSetChanged();
      EventBus.getDefault().post(new MessageEven(999));
      recyclerViewScrollToBottom();
    }

  }


  /**
   * 消息免打扰设置
   */
  private void responseChatSetData(Message paramMessage) {
    // Rows are matched with contains on the conversation id. While forwarding, the match fills the
    // transpond fields; otherwise it fills this chat's.
    InfoResult result = (InfoResult) paramMessage.obj;
    if (result.getData() != null) {
      List<ConversationStatusInfo> conversationStatusList = (List<ConversationStatusInfo>) result.getData();
      if (conversationStatusList != null && conversationStatusList.size() > 0) {
        for (ConversationStatusInfo conversationStatusInfo : conversationStatusList) {
          if (isTranspond) {
            if (transpondToChatId.contains(conversationStatusInfo.getConversationID())) {
              transpondOtherDisturbStatu = conversationStatusInfo.getOtherDisturbStatus();
              transpondDisturb = conversationStatusInfo.getDisturbStatus();
              // Chat group silent status "1" means muted.
              transpondIsMuted = "1".equals(conversationStatusInfo.getChatGroupSilentStatus());
            }
          } else {
            if (toChatId.contains(conversationStatusInfo.getConversationID())) {
              otherDisturb = conversationStatusInfo.getOtherDisturbStatus();
              disturbStatus = conversationStatusInfo.getDisturbStatus();
              isMuted = "1".equals(conversationStatusInfo.getChatGroupSilentStatus());
            }
          }
        }
      }
    }
  }


  /**
   * 转发操作监听
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onTranspondEven(TranspondEven event) {
    if (event == null) {
      return;
    }

    // An event without a target id is ignored, and the forwarding state is left as it was.
    if (TextUtils.isEmpty(event.getToChatId())) {
      return;
    }

    transpondToChatId = event.getToChatId();
    transpondToChatName = event.getToChatName();
    transpondConversationType = event.getmConversationType();

    // Multi-select forwards every checked item and leaves edit mode. Otherwise only forwardMessage
    // is sent and forwarding is cleared.
    if (isMessageEdit) {
      transpondMessage();
      isMessageEdit = false;
      setMultipleSelection(isMessageEdit);
    } else {
      transpondSingleMessage();
      isTranspond = false;
    }
  }

  /**
   * 转发单条操作
   */
  private void transpondSingleMessage() {
    if (TextUtils.isEmpty(transpondToChatId) || transpondConversationType == null) {
      return;
    }

    // Reuses the original content object. Its extra is rebuilt for the forward target (isTranspond
    // is still true here) and its sender is set to the current user before sending.
    if (forwardMessage.getContent() instanceof TextMessage) {
      TextMessage textMessage = (TextMessage) forwardMessage.getContent();
      textMessage.setExtra(buildRongExtraJson());
      if (settTranspondUser() != null) {
        textMessage.setUserInfo(settTranspondUser());
      }

      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage);
      sendMessage(message, textMessage.getContent());

    } else if (forwardMessage.getContent() instanceof ImageMessage) {
      ImageMessage imageMessage = (ImageMessage) forwardMessage.getContent();
      imageMessage.setExtra(buildRongExtraJson());
      if (settTranspondUser() != null) {
        imageMessage.setUserInfo(settTranspondUser());
      }
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, imageMessage);
      sendMessage(message, "[图片]");

    } else if (forwardMessage.getContent() instanceof LocationMessage) {
      LocationMessage locationMessage = (LocationMessage) forwardMessage.getContent();
      locationMessage.setExtra(buildRongExtraJson());
      if (settTranspondUser() != null) {
        locationMessage.setUserInfo(settTranspondUser());
      }
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, locationMessage);
      sendMessage(message, "[位置]");
    } else if (forwardMessage.getContent() instanceof VideoMessage) {
      VideoMessage videoMessage = (VideoMessage) forwardMessage.getContent();
      videoMessage.setExtra(buildRongExtraJson());
      if (settTranspondUser() != null) {
        videoMessage.setUserInfo(settTranspondUser());
      }
      io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, videoMessage);
      sendMessage(message, "[视频]");
    } else {
      // Voice and file content is refused with a toast.
      Toast.makeText(this, "语音和文件不支持转发", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 转发多选操作
   */
  private void transpondMessage() {
    if (chatMessageAdapter != null && chatMessageAdapter.getUiMessageList().size() > 0) {
      UIMessage uiMessage;
      for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {

        uiMessage = chatMessageAdapter.getUiMessageList().get(i);
        // Checked items are sent in adapter order. Each send also toasts, so forwarding three
        // messages shows three toasts.
        if (uiMessage.isChecked() && !TextUtils.isEmpty(transpondToChatId) && transpondConversationType != null) {
          if (uiMessage.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) uiMessage.getContent();
            textMessage.setExtra(buildRongExtraJson());
            if (settTranspondUser() != null) {
              textMessage.setUserInfo(settTranspondUser());
            }

            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage);
            sendMessage(message, textMessage.getContent());

          } else if (uiMessage.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) uiMessage.getContent();
            imageMessage.setExtra(buildRongExtraJson());
            if (settTranspondUser() != null) {
              imageMessage.setUserInfo(settTranspondUser());
            }
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, imageMessage);
            sendMessage(message, "[图片]");

          } else if (uiMessage.getContent() instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
            locationMessage.setExtra(buildRongExtraJson());
            if (settTranspondUser() != null) {
              locationMessage.setUserInfo(settTranspondUser());
            }
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, locationMessage);
            sendMessage(message, "[位置]");
          } else if (uiMessage.getContent() instanceof VideoMessage) {
            VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();
            videoMessage.setExtra(buildRongExtraJson());
            if (settTranspondUser() != null) {
              videoMessage.setUserInfo(settTranspondUser());
            }
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, videoMessage);
            sendMessage(message, "[视频]");
          } else {
            Toast.makeText(this, "语音和文件不支持转发", Toast.LENGTH_SHORT).show();
          }

        }
      }
    }
    // Clears all forwarding state so later sends build JSON for this chat again.
    transpondConversationType = null;
    transpondToChatName = null;
    transpondToChatId = null;
    isTranspond = false;
    isMessageEdit = false;
    transpondIsMuted = false;

    transpondDisturb = "0";
    transpondOtherDisturbStatu = "0";
    setMultipleSelection(isMessageEdit);
  }


  private void sendMessage(final io.rong.imlib.model.Message message, final String action) {
    // Sends with no callback, posts MessageEven(999) and shows a sent toast.
    RongIM.getInstance().sendMessage(message, action, pushData(), (IRongCallback.ISendMessageCallback) null);
    EventBus.getDefault().post(new MessageEven(999));
    showToast("已发送");
  }

  /**
   * Sender info for forwarded messages: the user's chat id, the remark name if set, otherwise the
   * user name, and the head address as portrait when present. Returns null without a logged-in
   * user.
   */
  private UserInfo settTranspondUser() {
    com.rd.buildeducationxzteacher.model.UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
    if (null != mUserInfo) {
      String userID = MyDroid.getsInstance().getToChatUserId(mUserInfo.getUserID(), mUserInfo.getuRole());
      String userName = mUserInfo.getUserName();
      if (!TextUtils.isEmpty(mUserInfo.getRemarkName())) {
        userName = mUserInfo.getRemarkName();
      }
      Uri uri = null;
      if (!TextUtils.isEmpty(mUserInfo.getHeadAddress())) {
        uri = Uri.parse(mUserInfo.getHeadAddress());
      }
      return new UserInfo(userID, userName, uri);
    }
    return null;
  }

  /**
   * 获取是群数据时候，判断自己是否是在群里，否则消除
   */

  private void resultGroupDataIsHaveMe(Message message) {
    // The current user counts as kicked when the member list lacks their user id; missing user
    // info or list data gives the same result. A failed response clears the flag.
    if (checkResponse(message)) {
      com.rd.buildeducationxzteacher.model.UserInfo myuserInfo = MyDroid.getsInstance().getUserInfo();
      boolean contains = false;
      if (myuserInfo != null && !TextUtils.isEmpty(myuserInfo.getUserID())) {
        InfoResult result = (InfoResult) message.obj;
        if (result.getData() != null) {
          for (int i = 0; i < ((List) result.getData()).size(); i++) {
            if (((com.rd.buildeducationxzteacher.model.UserInfo) ((List) result.getData()).get(i)).getUserID().equals(myuserInfo.getUserID())) {
              contains = true;
              break;
            }
          }
        }
      }
      isKicked = !contains;
    } else {
      isKicked = false;
    }
    // The first history page loads here whatever the kicked result, ending the group startup
    // chain.
    onLoadMoreData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGroupChangeEvent(GroupChangeEvent event) {
    if (event == null) {
      return;
    }
    if (TextUtils.isEmpty(event.getGroupName())) {
      return;
    }

    // Updates the title with the group name alone, without the member count that updateTitle adds.
    toChatUserName = event.getGroupName();
    titleTxt.setText(event.getGroupName());

  }

  /**
   * Registered for SERVICE_PLAY_AUDIO in initView and unregistered in onDestroy.
   */
  class ServiceBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean isFinish = intent.getBooleanExtra("isFinish", false);
    }
  }

}
