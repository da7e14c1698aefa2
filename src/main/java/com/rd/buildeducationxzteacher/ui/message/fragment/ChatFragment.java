/*
 * Runs the chat screen for one-to-one chats (chatType 1) and group chats (chatType 2) on top of
 * EaseChatFragment, and registers itself as that fragment's helper for avatar, bubble and
 * extend-menu callbacks. setUpView reads the fragment arguments, registers the MsgLogic and the
 * EventBus subscriber, then builds the toolbar and title; onDestroyView undoes both registrations.
 * Outgoing messages pass through sendMessage, which checks mute and login state, refreshes the
 * per-conversation disturb and silence flags from the address-book cache and adds sender
 * attributes before the base class sends them. Photos, videos, files and group-name changes arrive
 * as EventBus events or activity results. Server replies to MsgLogic requests arrive as Message
 * events and are dispatched by onResponse.
 */
package com.rd.buildeducationxzteacher.ui.message.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.ChatHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ChatGroupEven;
import com.rd.buildeducationxzteacher.api.even.FilesEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.TeacherInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.message.activity.AmapActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.SelectOfficeFileActivity;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * setUpView registers this instance as its own EaseChatFragmentHelper, so the helper callbacks
 * below run on the same object that holds the toolbar and conversation state.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper{
    protected ImmersionBar mImmersionBar;
    private ImageView iv_right;
    private ImageView mToolbarBack;
    private TextView mToolbarTitle;
    private View mToolBar;
    private ChatGroupInfo chatGroupInfo;
    private MsgLogic msgLogic;
    /**
     * Holds the role number that getUserInfoDetail parses from the text after "hx" in
     * toChatUserId. A value of 0 selects the parent branch in onResponse, and any other value
     * selects the teacher branch.
     */
    private int otherUserRole;
    //request code
    private static final int REQUEST_CODE_SELECT_IMAGES = 10;
    /**
     * onActivityResult matches only the image, file and at-user codes. The location picker uses
     * request code 1 instead.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    /**
     * Owns the MsgLogic registered in setUpView. unregist in onDestroyView must pair with that
     * registLogic call.
     */
    private LogicHelper logicHelper = new LogicHelper();
    //扩展菜单栏item
    private static final int ITEM_FILE = 4;
    /**
     * The three arrays are parallel: index i gives one menu item's label, icon and id, so they
     * must keep the same length and order. Ids 1, 2, 4 and 3 give camera, album, file and
     * location, matching the cases in onExtendMenuItemClick.
     */
    protected int[] itemStrings = {R.string.chat_menu_camera,R.string.chat_menu_album, R.string.chat_menu_file, R.string.chat_menu_location};
    protected int[] itemdrawables = {R.mipmap.chat_camera,R.mipmap.chat_album, R.mipmap.chat_file, R.mipmap.chat_location};
    protected int[] itemIds = {1, 2, ITEM_FILE, 3};


    private String toChatUserAvator;
    /**
     * Both values are copied from the matching ConversationStatusInfo, where "1" means set.
     * sendMessage checks disturbStatus for group conversations and otherDisturb for single ones.
     */
    private String otherDisturb, disturbStatus;
    /**
     * A value of "1" marks a group conversation in the status data. sendMessage uses this value,
     * not chatType, to choose the disturb flag and to decide whether isMuted blocks sending.
     */
    private String conversationType;
    private String groupName;
    /**
     * Set to true when the last matching chatGroupSilentStatus was "1". It blocks a send at the
     * first check only while conversationType is "1".
     */
    private boolean isMuted;


    /////////////////////////////////////////////////////
    //// 状态栏设置
    /////////////////////////////////////////////////////

    protected void initImmersionBar() {
        // mToolBar must already be assigned when this runs, which is why initHead looks it up just
        // before calling this method.
        mImmersionBar = ImmersionBar.with(mActivity)
                .titleBar(mToolBar);
        mImmersionBar
                .statusBarColor(R.color.primary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }



/////////////////////////////////////////////////////
//// 页面创建
/////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    private void initHead() {
        // Every view here comes from the fragment_chat layout inflated in onCreateView, looked up
        // through getView().
        mToolBar = this.getView().findViewById(R.id.id_tool_bar);
        initImmersionBar();
        mToolbarBack = (ImageView)this.getView().findViewById(R.id.palm_back);
        mToolbarTitle = (TextView) this.getView().findViewById(R.id.palm_title_name);
        iv_right = (ImageView)this.getView().findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        // chatType 1 gets the chat-settings icon; any other value gets the group icon.
        if(chatType == 1){
            //单聊
            iv_right.setImageResource(R.mipmap.icon_chat_set);
            RxUtils.clicks(iv_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the single-chat settings for the current peer id and chat type.
                    ActivityHelper.startSingleChatSetActivity(toChatUserId,chatType);
                }
            });
        }else{
            //群聊
            iv_right.setImageResource(R.mipmap.icon_group);
            RxUtils.clicks(iv_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void setTitleName(){
        if(chatType == 1){
            // 单聊
            EMMessage msg = conversation.getLatestMessageFromOthers();
            if(msg != null && TextUtils.isEmpty(toChatUserName)){
                String  nickName = EaseUI.getStringAttribute(msg, "nickName");
                if(!TextUtils.isEmpty(nickName)){
                    toChatUserName = nickName;
                }
            }
            mToolbarTitle.setText(toChatUserName);
        }else if(chatType == 2){
            //群聊
            toChatGroup = EMClient.getInstance().groupManager().getGroup(toChatUserId);
            if(toChatGroup!=null){
                groupName = toChatGroup.getGroupName();
            }
            if(chatGroupInfo!=null){
                groupName = chatGroupInfo.getChatGroupName();
            }
            if(!TextUtils.isEmpty(groupName)){
                mToolbarTitle.setText(groupName);
            }

        }
    }



    /**
     * init view
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void setUpView() {
        // These arguments are read before super.setUpView runs. For a group chat passed as
        // data_entity, toChatUserId is replaced with its chat group id before the base setup sees
        // it.
        chatGroupInfo = (ChatGroupInfo) getArguments().getSerializable("data_entity");
        if(chatGroupInfo!=null &&  chatType == 2){
            groupName = chatGroupInfo.getChatGroupName();
            toChatUserId = chatGroupInfo.getChatGroupID();
        }
        searchEMmessage = getArguments().getParcelable("data_entity_message");
        // The helper is set before super.setUpView, so the base setup already has this instance as
        // its helper.
        setChatFragmentHelper(this);
        super.setUpView();
        // msgLogic is created here, and onResume depends on it through initChatSetInfo and
        // getUserInfoDetail.
        msgLogic = (MsgLogic)logicHelper.registLogic(new MsgLogic(this, getActivity()));
        initHead();
        // This registration feeds all the onDataEven subscribers. It is removed in onDestroyView.
        EventBus.getDefault().register(this);
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this activity is the only one in its task, the main activity is launched
                // before the back press is handled.
                if(EasyUtils.isSingleActivity(getActivity())){
                    ActivityHelper.startMainActivity(getActivity());
                }
                onBackPressed();
            }
        });

        setTitleName();

        if (chatType == 2) {
            // 群聊
            // set listener of view which show group notification when group is null
            groupListener = new GroupListener();
            EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count == 1&& "@".equals(String.valueOf(s.charAt(start)))) {
                        // 输入@时暂不处理
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isAdded guard skips the refresh when the fragment is detached. The conversation
        // status is reloaded on every resume, and single chats also request the peer's user card
        // from the server.
        if(this.isAdded()){
            initChatSetInfo();
            if(chatType == 1){
                //单聊，在获取本地缓存信息外再获取接口最新数据
                getUserInfoDetail();
            }
        }
    }

    private  void initChatSetInfo(){
        msgLogic.getConversationStatus(false);
    }

    @Override
    protected void registerExtendMenuItem() {
        // Registers one extend-menu item per index of the parallel arrays, all sharing the base
        // class's click listener.
        for(int i = 0; i < itemStrings.length; i++){
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * Counts consecutive sends refused because the chat SDK is not logged in. It resets to 0 after
     * a third refusal or once a send gets past both login checks.
     */
    private int requestLoginCount = 0;
    @Override
    protected void sendMessage(EMMessage message) {
        if(message == null){
            return;
        }
        // This first mute check uses state from the previous send or status refresh. A fresh check
        // against the cache follows further down.
        if("1".equals(conversationType) && isMuted ){
            ToastCommom.createToastConfig().show(getActivity(),"您已被禁言，无法发送消息");
            return;
        }
        // The app login is checked before the chat SDK login. A send refused by either check
        // returns silently, without a toast.
        if(!MyDroid.getsInstance().isLogined()){
            return;
        }
        if(!ChatHelper.getInstance().isLoggedIn()){
            requestLoginCount ++;
            if(requestLoginCount > 2){
                requestLoginCount = 0;
                return;
            }
            return;
        }
        requestLoginCount = 0;
        // The cached status list is reloaded on every send. Only the entry whose conversation id
        // equals toChatUserId is used, and the loop stops at that entry.
        List<ConversationStatusInfo> conversationStatusInfos = AddressBookCacheUtil.getChatSetSync(getActivity());
        if(conversationStatusInfos!=null 	&& conversationStatusInfos.size()>0){
            for(ConversationStatusInfo info : conversationStatusInfos){
                if(toChatUserId.equals(info.getConversationID())){
                    otherDisturb = info.getOtherDisturbStatus();
                    disturbStatus = info.getDisturbStatus();
                    conversationType = info.getConversationType();

                    String groupSilentStatus = info.getChatGroupSilentStatus();
                    // A silent status of "1" stops this send right away, before any attribute is
                    // set. It also records isMuted so the early check catches the next attempt.
                    if("1".equals(groupSilentStatus)){
                        isMuted = true;
                        ToastCommom.createToastConfig().show(getActivity(),"您已被禁言，无法发送消息");
                        return;
                    }else{
                        isMuted = false;
                    }

                    break;
                }
            }
        }

        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if(userInfo==null){
            ToastCommom.createToastConfig().ToastShow(getActivity(),"当前用户登录信息失效");
            return;
        }else{
            // groupName, headAddress and nickName travel with the message. Receivers read nickName
            // and headAddress in setTitleName and onResponse.
            message.setAttribute("groupName", groupName);
            message.setAttribute("headAddress", userInfo.getHeadAddress());
            message.setAttribute("nickName", userInfo.getUserName());
            // For example, conversationType "1" with disturbStatus "1" marks the message with
            // em_ignore_notification. A single chat does the same when otherDisturb is "1". Any
            // other combination leaves the attribute unset.
            if("1".equals(conversationType)){
                //群聊
                if("1".equals(disturbStatus)){
                    //消息免打扰
                    message.setAttribute("em_ignore_notification", true);
                }
            }else{
                // 单聊
                if("1".equals(otherDisturb)){
                    //消息免打扰
                    message.setAttribute("em_ignore_notification", true);
                }
            }

        }
        try {
            // em_apns_ext carries chatType and the first element of getToChatAccount(). A failure
            // here is only logged, and the message is still sent.
            JSONObject extObj = new JSONObject();
            extObj.put("chatType", chatType);
            extObj.put("conversationId", MyDroid.getsInstance().getToChatAccount()[0]);
            message.setAttribute("em_apns_ext", extObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.sendMessage(message);
        // MessageEven(999) is posted only after the base class has taken the message.
        EventBus.getDefault().post(new MessageEven(999));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees every result first. Results other than RESULT_OK are then ignored
        // here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The picker returns one MediaBase under the "photo" extra, and onResponseVideos
                // sends it through sendVideo.
                case REQUEST_CODE_SELECT_IMAGES:
                     onResponseVideos(data);
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if(data!=null){
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }

                    break;
                case REQUEST_CODE_SELECT_AT_USER: //@选中的用户
                    if(data!=null){
                        String username = data.getStringExtra("username");
                        // Inserts the chosen username into the input, passing false as the second
                        // argument.
                        inputAtUsername(username, false);
                    }
                    break;
            }
        }
    }

    /***
     * 发送选中的视频
     * @param data
     */
    private void onResponseVideos(Intent data){
        if(data!=null){
            MediaBase mediaBase = (MediaBase)data.getSerializableExtra("photo");
            if(mediaBase!=null){
                sendVideo(mediaBase.getImageUrl(), mediaBase.getDuration(), mediaBase.getThumbUrl());
            }
        }
    }

    private void sendVideo(String videoPath, long duration, String thumbPath){
        // The timestamp keeps each generated thumbnail name distinct. The file is written only
        // when the caller supplied no thumbnail path.
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis()+".png");
        try {
            if(TextUtils.isEmpty(thumbPath)){
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Creates a micro-size frame from the video and writes it at JPEG quality 100.
                    // The finally block closes the stream even if creating or compressing the
                    // bitmap throws. Any such exception reaches the outer catch, so no video
                    // message is sent.
                    Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }
                thumbPath = file.getAbsolutePath();
            }
            // The long duration is narrowed to int for the EaseUI send call.
            sendVideoMessage(videoPath, thumbPath, (int)duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 照片
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PhotoEven even){
        // Each event handler returns early once the host activity is finishing.
        if(this.getActivity().isFinishing()){
            return ;
        }
        List<MediaBase> mediaBases = even.getInfo();
        if (mediaBases != null && mediaBases.size() > 0) {
            for (MediaBase base : mediaBases) {
                // An entry is sent only if it has a non-empty path and its file exists. Photos
                // become image messages, videos go through sendVideo, and any other type is
                // skipped.
                if (!TextUtils.isEmpty(base.getImageUrl()) && base.getImageFile().exists()) {//处理照片
                    if (base.getType() == Constants.Type.PHOTO) {
                        sendImageMessage(base.getImageUrl());
                    }
                    //视频
                    else if (base.getType() == Constants.Type.VIDEO) {
                        sendVideo(base.getImageUrl(), base.getDuration(), base.getThumbUrl());
                    }
                }
            }
        }
    }


    /**
     *更新群组名称
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ChatGroupEven even){
        if(this.getActivity().isFinishing()){
            return ;
        }
        if(even.getMessage() == null){
            return;
        }
        // Only events with what 999 rename the title. The local groupName shadows the field, so
        // the field keeps its earlier value.
        if(even.getMessage().what == 999){
            //更新群组名称
            String groupName = even.getMessage().obj.toString();
            mToolbarTitle.setText(groupName);
        }
    }

    /**
     * 视频上传回调
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(VideoEven even) {
        if(this.getActivity().isFinishing()){
            return ;
        }
        MediaBase mediaBase = even.getInfo();
        if (mediaBase != null) {
            // Preparing the player synchronously gives the duration in milliseconds, which is
            // stored on the MediaBase. On an IOException the MediaBase keeps its previous duration
            // and the video is still sent. The empty thumbnail path makes sendVideo generate one.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(mediaBase.getImageUrl());
                mediaPlayer.prepare();
                mediaPlayer.getDuration();
                mediaBase.setDuration(mediaPlayer.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            sendVideo(mediaBase.getImageUrl(), mediaBase.getDuration(), "");
        }
    }


    /**
     * 文件上传回调
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(FilesEven even) {
        // Each URI in the list is sent as a separate file message, in list order.
        if (even.getUriList() != null && even.getUriList().size() > 0) {
            for (Uri uri : even.getUriList()) {
                sendFileByUri(uri);
            }
        }
    }

    /**
     * handle the click event for extend menu
     *
     * @param itemId
     * @param view
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // These ids come from itemIds. An unknown id does nothing.
        switch (itemId) {
            case 1:  //拍摄
                ActivityHelper.startCameraActivity(getActivity());
                break;
            case 2:  //照片
                ActivityHelper.selectImageAndVideoActivity(getActivity(), REQUEST_CODE_SELECT_IMAGES);
                break;
            case 3: //位置
                selectLocation();
                break;
            case ITEM_FILE:  //文件
                selectFileFromLocal();
                break;
            default:
                break;
        }
        //keep exist extend menu
        return false;
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        IntentUtil.startActivityForResult(getActivity(),SelectOfficeFileActivity.class,REQUEST_CODE_SELECT_FILE);
    }

    private void selectLocation(){
        // Starts the location picker from the fragment itself with request code 1, a value outside
        // the constants above.
        startActivityForResult(new Intent(getActivity(), AmapActivity.class), 1);
    }

    /**
     * Declares 11 custom row types, but every message, text or not, maps to type 0 and gets a null
     * row from this provider.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider{
        @Override
        public int getCustomChatRowTypeCount() {
            //number of different chat row types
            return 11;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if(message.getType() == EMMessage.Type.TXT){
                 return 0;
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if(message.getType() == EMMessage.Type.TXT){
                return null;
            }
            return null;
        }

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        //set the provider used to create custom chat row
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public void onAvatarClick(String username) {
        if(!TextUtils.isEmpty(username)){
            // getUserIdAndRole yields a user id and a role string, and the role string must parse
            // as an int. Group chats open the plain user card, and single chats open the variant
            // started from chat.
            String[] str =  MyDroid.getsInstance().getUserIdAndRole(username);
            if(chatType == 2) {
                ActivityHelper.startUserCardActivity(str[0], Integer.parseInt(str[1]));
            }else{
                // 单聊
                ActivityHelper.startUserCardActivityFromChat(str[0], Integer.parseInt(str[1]));
            }

        }
    }

    /**
     * Location bubbles open the map at the message's coordinates and address and return true. File
     * bubbles return true without doing anything. Video bubbles start the player with the remote
     * URL but still return false, like every other type.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，已处理时return true
        if(message.getType() == EMMessage.Type.LOCATION){
            EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
            ActivityHelper.startAmapActivity(locBody.getLatitude(),locBody.getLongitude(),locBody.getAddress());
            return true;
        }
        if(message.getType() == EMMessage.Type.FILE){
            return true;
        }
        if(message.getType() == EMMessage.Type.VIDEO){
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            startActivity(new Intent(getActivity(), VideoPlayActivity.class).putExtra("videoUrl", videoBody.getRemoteUrl()));
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        //设置消息扩展属性

    }



    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        //收到透传消息
        super.onCmdMessageReceived(messages);
    }

    /*****************************************************/

    /**
     * 获取用户信息
     */
    private void getUserInfoDetail() {

        // The peer id must contain "hx". For example, "1024hx2" gives userId "1024" and cardRole
        // "2", so otherUserRole is 2 and the teacher branch runs. An id starting with "hx" has an
        // empty userId and returns without a request. The text after the first "hx" must parse as
        // an int.
        if(TextUtils.isEmpty(toChatUserId)
                || !toChatUserId.contains("hx")){
            ToastCommom.createToastConfig().ToastShow(getActivity(),"环信账号不正确");
            return;
        }
        String userId = toChatUserId.substring(0,toChatUserId.indexOf("hx"));
        if(TextUtils.isEmpty(userId)){
            return;
        }
        String cardRole = toChatUserId.substring(toChatUserId.indexOf("hx")+2);
        otherUserRole = Integer.parseInt(cardRole);
        msgLogic.getUserCardInfo(cardRole,userId,true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        // Any exception thrown while handling a reply is caught and logged here, so a bad reply
        // does not reach the EventBus thread.
        try {
            if (this.getActivity().isFinishing()) {
                return;
            }
            onResponse(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.doGetChatSettingStatus: {
                // When checkResponse fails, the InfoResult's description is shown as a toast.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    responseChatSetData(msg);
                } else {
                    final InfoResult obj = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().ToastShow(getActivity(), obj.getDesc());
                }
            }
            break;
            case R.id.getUserCardInfo: {
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    final InfoResult obj = (InfoResult) msg.obj;
                    if (obj.getData() != null) {
                        UserCardInfo userCardInfo = (UserCardInfo) obj.getData();
                        // Role 0 means the peer is a parent. If that parent is the logged-in user,
                        // the saved login user takes the returned child list.
                        if (otherUserRole == 0) {
                            ParentInfo parentInfo = userCardInfo.getParent();
                            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                            if (userInfo.getUserID().equals(parentInfo.getUserID())) {
                                userInfo.setChildList(parentInfo.getChildList());
                                MyDroid.getsInstance().saveLoginUser(userInfo);
                            }
                            // A remark name takes precedence over any existing name, and the user
                            // name fills in only when none is set. The parent branch always
                            // updates the title, but the teacher branch updates it only when it
                            // had to fall back to the user name.
                            if (!TextUtils.isEmpty(parentInfo.getRemarkName())) {
                                toChatUserName = parentInfo.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = parentInfo.getUserName();
                            }
                            mToolbarTitle.setText(toChatUserName);
                            toChatUserAvator = parentInfo.getHeadAddress();
                            AddressBookCacheUtil.cacheParentInfo(getActivity(), parentInfo);

                        } else {
                            TeacherInfo teacherInfo = userCardInfo.getTeacher();
                            if (!TextUtils.isEmpty(teacherInfo.getRemarkName())) {
                                toChatUserName = teacherInfo.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = teacherInfo.getUserName();
                                mToolbarTitle.setText(toChatUserName);
                            }
                            toChatUserAvator = teacherInfo.getHeadAddress();
                            AddressBookCacheUtil.cacheTeacherInfo(getActivity(), teacherInfo);
                        }
                        // If a name or avatar is still empty, it is taken from the peer's latest
                        // message attributes. When no nickname is found there, the title falls
                        // back to EaseUserUtils using the sender id.
                        EMMessage msg1 = conversation.getLatestMessageFromOthers();
                        if (msg1 != null) {
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = EaseUI.getStringAttribute(msg1, "nickName");
                                if (!TextUtils.isEmpty(toChatUserName)) {
                                    mToolbarTitle.setText(toChatUserName);
                                } else {
                                    EaseUserUtils.setUserNick(msg1.getFrom(), mToolbarTitle);
                                }
                            }
                            if (TextUtils.isEmpty(toChatUserAvator)) {
                                toChatUserAvator = EaseUI.getStringAttribute(msg1, "headAddress");
                            }
                        }
                        // setTitleName runs again, and for single chats it writes toChatUserName
                        // to the title once more. The message list is then redrawn with the
                        // resolved name and avatar.
                        setTitleName();
                        messageList.refreshWithLatestInfo(toChatUserName, toChatUserAvator);
                    }
                } else {
                    final InfoResult obj = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().ToastShow(getActivity(), obj.getDesc());
                }
            }
            break;
        }
    }

    /* 处理聊天设置信息*/
    private void responseChatSetData(Message message){
        // Uses the same matching as sendMessage: the first entry whose id equals toChatUserId
        // updates the disturb, type and mute fields. Unlike sendMessage, it shows no toast and
        // returns nothing.
        final InfoResult obj = (InfoResult) message.obj;
        if(obj.getData()!=null){
            List<ConversationStatusInfo> conversationStatusInfos = (List<ConversationStatusInfo>)obj.getData();
            if(conversationStatusInfos!=null && conversationStatusInfos.size()>0){
                for(ConversationStatusInfo info : conversationStatusInfos){
                    if(toChatUserId.equals(info.getConversationID())){
                        otherDisturb = info.getOtherDisturbStatus();
                        disturbStatus = info.getDisturbStatus();
                        conversationType = info.getConversationType();

                        String groupSilentStatus = info.getChatGroupSilentStatus();
                        if("1".equals(groupSilentStatus)){
                            isMuted = true;
                        }else{
                            isMuted = false;
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations from setUpView, so no events or logic replies reach a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        logicHelper.unregist(msgLogic);
    }
}
