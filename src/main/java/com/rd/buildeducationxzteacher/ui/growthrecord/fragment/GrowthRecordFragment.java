/*
 * Shows a scrolling list of growth-record posts and handles every action on a row: opening
 * details, expanding text, praising, sharing, commenting, replying, deleting a comment and playing
 * a video. Adapter callbacks record the chosen row in mParentPosition, the chosen comment in
 * mChildPosition and the kind of input in commentType. A logic object then sends the request, and
 * onResponse later reads those same fields to update the local list. Each successful request shows
 * a toast and posts a GrowthEven to EventBus, tagged with the current activity name. Loading pages
 * is left to the host through OnLoadingListener; the host pushes rows back with notifyData and
 * stops the spinners with the setRecycler* methods.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.PhotoDetailActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for adapter item clicks, for adapter row actions (praise, collect, share,
 * comment) and for the delete-confirm dialog, so all row interaction arrives in this class.
 */
public class GrowthRecordFragment extends BasicFragment implements
        GrowthRecordAdapter.OnItemClickListener,CircleCallBack, View.OnClickListener,
        DeleteDialog.OnDeleteCallBack {
    private View emptyView;
    private XRecyclerView mRecyclerView;
    private GrowthRecordAdapter mAdapter;
    private CommunalLogic communalLogic;
    private String fromAction;
    private String currentAcitivityName;
    private FrameLayout fl_reply_box;
    private KJChatKeyboard box;
    private Context mContext;
    /**
     * Index into mGrouthRecordInfoList of the row last touched by a click, praise, share or
     * comment. Responses that arrive later use it, so it must not change while a request is in
     * flight.
     */
    private int mParentPosition;
    private UserInfo mUserInfo;
    private CommentInfo mCommentInfo;
    private UserInfo mFromUser;
    private GrowthRecordLogic growthRecordLogic;
    private ClassMomentsLogic classMomentsLogic;
    private MaterialDialog mMultiplexDialog;
    /**
     * Compared in onActivityResult. Only a RESULT_OK result with code 7 causes an action, which is
     * opening the class moments screen.
     */
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private final int REQUEST_CODE_FOR_SPECIAL = 5;
    private final int REQUEST_CODE_FOR_TRANSPARENT = 7;
    /**
     * notifyData replaces this list; the adapter built on the first call is given the same list
     * object.
     */
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();
    private OnLoadingListener onLoadingListener;
    /**
     * Index into the comment list of the row at mParentPosition, taken from the last item click;
     * replies and comment deletion read it.
     */
    private int mChildPosition = 0;
    /**
     * Time of the last item click that was accepted, used for the 300 ms double-tap guard in
     * onItemClick.
     */
    private long mClickTime = 0;
    /**
     * True while the screen is in landscape. It stops scrolling from releasing the video and makes
     * onBackPressed leave full screen.
     */
    private boolean mFull;
    private SmartRefreshLayout smartRefreshLayout;

    public GrowthRecordFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static GrowthRecordFragment newInstance(List<GrouthRecordInfo> mGrouthRecordInfoList , OnLoadingListener onLoadingListener , boolean isPullRefreshEnabled,String fromAction,String currentAcitivityName) {
        // Bundle values are read back in onAttach. The listener cannot go in a bundle, so it is
        // set directly on this instance.
        GrowthRecordFragment fragment = new GrowthRecordFragment();
        Bundle args = new Bundle();
        // The list must really be Serializable, for example an ArrayList; otherwise this cast
        // throws ClassCastException.
        args.putSerializable("list",(Serializable)mGrouthRecordInfoList);
        args.putString("fromAction", fromAction);
        args.putString("currentAcitivityName",currentAcitivityName);
        args.putBoolean("isPullRefreshEnabled",isPullRefreshEnabled);
        fragment.setArguments(args);
        fragment.setOnLoadingListener(onLoadingListener);
        // Sets the field right away; onAttach later sets it again from the same bundle value.
        fragment.setRecyclerPullRefreshEnabled(isPullRefreshEnabled);
        return fragment;
    }

    private void setRecyclerPullRefreshEnabled(boolean isPullRefreshEnabled) {
        this.isPullRefreshEnabled = isPullRefreshEnabled;

    }

    @Override
    public void onResponse(Message msg) {
        GrowthEven mGrowthEven;
        switch (msg.what) {
            case R.id.praiseToServer:
                hideProgress();
                if(MethodUtil.getInstance(mContext).checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    Toast.makeText(mContext, info.getDesc(), Toast.LENGTH_SHORT).show();
                    // The same event, with code 999 and tagged with currentAcitivityName, follows
                    // every successful request so that other screens can react.
                    mGrowthEven = new GrowthEven(999);
                    mGrowthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(mGrowthEven);
                }

                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if(MethodUtil.getInstance(mContext).checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    Toast.makeText(mContext, info.getDesc(), Toast.LENGTH_SHORT).show();
                    mGrowthEven = new GrowthEven(999);
                    mGrowthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(mGrowthEven);

                    // fromAction must not be null here. When it is "3", un-praising also removes
                    // the row at mParentPosition from the list.
                    if (fromAction.equals("3")) {
                        removeItem();
                    }
                }

                break;
            case R.id.addCollection:
                hideProgress();
                if(MethodUtil.getInstance(mContext).checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    Toast.makeText(mContext, info.getDesc(), Toast.LENGTH_SHORT).show();

                    mGrowthEven = new GrowthEven(999);
                    mGrowthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(mGrowthEven);
                }

                break;
            case R.id.cancelCollection:
                hideProgress();
                if(MethodUtil.getInstance(mContext).checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    Toast.makeText(mContext, info.getDesc(), Toast.LENGTH_SHORT).show();
                    mGrowthEven = new GrowthEven(999);
                    mGrowthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(mGrowthEven);
                }

                break;

            case R.id.addComment:
                hideProgress();
                if(MethodUtil.getInstance(mContext).checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    // The new comment id is read from the response JSON. The comment is added
                    // locally only when an id comes back, using the text and target saved by
                    // sendReplyAndComment.
                    String commentID = APKUtil.getValueByJsonObject(info.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }

                    Toast.makeText(mContext, info.getDesc(), Toast.LENGTH_SHORT).show();

                    mGrowthEven = new GrowthEven(999);
                    mGrowthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(mGrowthEven);
                }

                break;
            case R.id.deleteComment:
                hideProgress();
                if(MethodUtil.getInstance(mContext).checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    Toast.makeText(mContext, info.getDesc(), Toast.LENGTH_SHORT).show();
                    // Positions come from the last item click, not from the response, so they must
                    // still point at the comment that was chosen for deletion. Only that comment
                    // is removed locally.
                    List<CommentInfo> mCommentInfoList = mGrouthRecordInfoList.get(mParentPosition).getCommentList();
                    CommentInfo mCommentInfo = mCommentInfoList.get(mChildPosition);
                    // 删除该评论
                    for (Iterator<CommentInfo> iterator = mCommentInfoList.iterator(); iterator.hasNext(); ) {
                        CommentInfo next = iterator.next();
                        if (next == mCommentInfo) {
                            iterator.remove();
                        }
                    }

                    if(mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }
                    // 发送删除评论的事件
                    mGrowthEven = new GrowthEven(999);
                    mGrowthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(mGrowthEven);
                }

                break;
        }
    }

    /**
     * 数据移除操作
     */
    private void removeItem() {
        // Removes the row chosen by the last praise from the adapter's own list. The guard skips
        // removal when the list is already empty.
        if(mAdapter.getItemCount()>0){
            mAdapter.getList().remove(mParentPosition);
            mAdapter.notifyDataSetChanged();
        }
        
        // Shows the empty view once the last row has been removed.
        if(mAdapter.getItemCount()>0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
        fromAction = getArguments().getString("fromAction");
        currentAcitivityName = getArguments().getString("currentAcitivityName");
        isPullRefreshEnabled =  getArguments().getBoolean("isPullRefreshEnabled");
        mGrouthRecordInfoList = (List<GrouthRecordInfo>) getArguments().getSerializable("list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up and the adapter is built before the view is returned; the logic
        // objects are created later, in onViewCreated.
        View inflate = inflater.inflate(R.layout.fragment_growth_record_layout,container,false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logic objects are created here, so sending a praise, comment or delete before this point
        // would meet null fields.
        initData();
        initMessageInputToolBox();
    }

    private void initView(View inflate) {
        emptyView = inflate.findViewById(R.id.empty_view_ll);
        // Stays hidden until notifyData has decided whether there are any rows.
        emptyView.setVisibility(View.GONE);
        fl_reply_box = inflate.findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // Tapping the dimmed area around the reply box closes the keyboard and the box.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        box = inflate.findViewById(R.id.chat_msg_input_box);
        box.setDecorView(inflate);

        smartRefreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.smartRefreshLayout);
        mRecyclerView= (XRecyclerView)inflate.findViewById(R.id.rv);
        mRecyclerView.clearFocus();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        XRecyclerViewUtil.setRecyclerView(mRecyclerView);
        // XRecyclerView's own pull and load gestures are turned off; the surrounding
        // SmartRefreshLayout handles both.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Releases a playing video once its row scrolls out of view, so playback does not go on
        // off screen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A play position of 0 or more means a player is active. Only players tagged "tag"
                // are checked. For example, if rows 3–6 are visible and the video is in row 8, it
                // is released and the rows are rebound.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("tag")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {

                        // In landscape the video fills the screen, so scrolling the list beneath
                        // it must not stop it.
                        if (!mFull) {
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // The first notifyData call builds the adapter, and it needs emptyView and mRecyclerView,
        // which are found above.
        notifyData(mGrouthRecordInfoList);
        initRefreshView();


    }

    /**
     * 初始化上啦刷新的view
     */
    private void initRefreshView() {
        // Only the pull-to-refresh gesture follows the flag. Load-more keeps the layout's own
        // setting until notifyData or setRecyclerNoMore switches it off.
        smartRefreshLayout.setEnableRefresh(isPullRefreshEnabled);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears the no-more state set by notifyData or setRecyclerNoMore, so
                // paging can start again from the new first page.
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
                if (onLoadingListener != null)
                    onLoadingListener.onRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The fragment does not fetch pages itself. The host's listener does, and it must
                // end the spinner through setRecyclerLoadMoreComplete.
                if (onLoadingListener != null)
                    onLoadingListener.onLoadMore();
            }
        });
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    private void initData() {
        // The cached user supplies the id and role for praise requests and the author of comments
        // added locally.
        mUserInfo = MyDroid.getsInstance().getUserInfo();

        LogicHelper helper = new LogicHelper();
        growthRecordLogic = new GrowthRecordLogic(this, mContext);
        classMomentsLogic = new ClassMomentsLogic(this, mContext);
        // Only communalLogic is registered with the fragment itself; the other two logic objects
        // go to a local helper.
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, mContext));

        helper.registLogic(growthRecordLogic);
        helper.registLogic(classMomentsLogic);
    }

    /**
     * A null list becomes an empty one. The field is replaced, so every stored position now refers
     * to the new list.
     */
    public void notifyData(List<GrouthRecordInfo> datas) {
        if (datas == null) {
            datas = new ArrayList<GrouthRecordInfo>();
        }
        mGrouthRecordInfoList = datas;
        emptyView.setVisibility(View.GONE);

            if (mAdapter == null) {

                // getActivity() must not be null here; the activity's local class name is passed
                // to the adapter.
                mAdapter = new GrowthRecordAdapter(mContext, datas, getActivity().getLocalClassName());
                mAdapter.setItemCliclkListener(this);
                mAdapter.setStateskListener(this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // Only reloads check the batch size. Fewer than 10 items, for example 7, stops
                // load-more until the next pull to refresh turns it back on. The first call only
                // builds the adapter and leaves load-more alone.
                if(datas.size()<10){
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                mAdapter.setList(datas);
                mAdapter.notifyDataSetChanged();
            }

            // Covers both the first build and later reloads: an empty result shows the empty view.
            if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
    }


    /**
     * Builds the comment the server has just accepted, so it appears without a reload.
     * mParentPosition must still point at the row that was commented on.
     */
    private void addNewComment(String commentID) {
        CommentInfo mCommentInfo = new CommentInfo();
        mCommentInfo.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        mCommentInfo.setCommentFromUser(fromUser);
        mCommentInfo.setCommentToUser(previousReplyToUser);
        mCommentInfo.setCommentID(commentID);
        mGrouthRecordInfoList.get(mParentPosition).getCommentList().add(mCommentInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reply target saved at send time for addNewComment: an empty UserInfo for a plain comment, or
     * the author being answered for a reply.
     */
    private UserInfo previousReplyToUser=null;
    private String previousContent = "";
    /**
     * commentType 1 posts a top-level comment and 2 replies to the comment at mChildPosition. Rows
     * with newsType "6" use bodyID as the id and all others use grouthID. Any exception, such as a
     * missing user, is printed and nothing is sent.
     */
    public void sendReplyAndComment(String str) {
        previousContent = str;
        try {
            UserInfo user = MyDroid.getsInstance().getUserInfo();
            GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);
            List<CommentInfo> commentList = info.getCommentList();
            String newsId ="";
            if(info.getNewsType().equals("6")){
                 newsId = info.getBodyID();
            }else{
                newsId = info.getGrouthID();
            }
            // The reply target is read again from the current positions rather than trusted from
            // the earlier click.
            if (2 == commentType && commentList != null && commentList.size() > 0) {
                mCommentInfo = commentList.get(mChildPosition);
                mFromUser = mCommentInfo.getCommentFromUser();

            }
            // 评论
            if (1 == commentType) {
                previousReplyToUser = new UserInfo();
                classMomentsLogic.addComment(user.getUserID(), user.getuRole(), info.getNewsType(), newsId, str, "", "");
                // 回复
            } else if (2 == commentType) {
                previousReplyToUser = mFromUser;
                classMomentsLogic.addComment(
                        user.getUserID(), user.getuRole(), info.getNewsType(), newsId, str,
                        mFromUser.getUserID(), mFromUser.getuRole());
            }
            // The input box is shown only when this flag is set, so it is hidden only in that same
            // case.
            if(isPullRefreshEnabled){
                hideSoft();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initMessageInputToolBox() {
        // Connects the input toolbar: send posts the text, an emoji is appended to the edit box,
        // and backspace removes one unit through DisplayRules.
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content ,EditText editText) {
                sendReplyAndComment(content);
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedFace(Faceicon faceicon) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                    box.getEditTextBox().append(emoji.getValue());
            }

            /**
             * 点击删除键
             * @param emoji
             */
            @Override
            public void selectedBackSpace(Emojicon emoji) {
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        // 表情数据
        List<String> faceList = new ArrayList<String>();

        File faceFile = new File("");
        if (faceFile.isDirectory()) {
            for (File file : faceFile.listFiles()) {
                if (file.isHidden()) {
                    continue;
                }
                faceList.add(file.getAbsolutePath());
            }
        }

        box.setFaceData(faceList);
    }

    /**
     * Lets the host choose which row later comment sends apply to; only the position is stored.
     */
    public void setParentPosition(int parentPosition,boolean isBaby) {
        this.mParentPosition =parentPosition;
    }

    /**
     * 1 means a top-level comment and 2 means a reply. comment() sets 1 and a tap on a comment
     * author sets 2.
     */
    private int commentType = 1;
    @Override
    public void onItemClick(View v, View v2, int position, int childPosition) {
        hideSoft();
        mParentPosition =position;
        mChildPosition = childPosition;

        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis-mClickTime)<300){
            return;
        }
        mClickTime = System.currentTimeMillis();
        if(v==null) return;
        // An open input box is closed first, so that each action starts with no pending input.
        if(box!=null && box.isShow()) box.onSoftKeyboardClosed();
        GrouthRecordInfo info =  mGrouthRecordInfoList.get(position);
        info.getFavourStatus();
        switch (v.getId()) {
            case R.id.rl_growth_record_item:
                String newType = info.getNewsType();
                if(!TextUtils.isEmpty(newType)){
                    // newsType "5" opens the photo detail screen for a result. Any other non-empty
                    // type opens the general detail screen, and an empty type does nothing.
                    if(newType.equals(String.valueOf(5))){
                        Intent intent = new Intent(mContext,PhotoDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo",info);
                        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
                    }else{

                        startActivity(new Intent(mContext, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo",info));
                    }
                }

                break;
            case R.id.ll_see_more:
                // Toggles the expanded text only when the adapter passes a second view, then
                // rebinds so the change shows.
                if (v2!=null) {
                    if (!info.isSeeMore()) {
                        info.setSeeMore(true);
                    } else {
                        info.setSeeMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            break;
            case R.id.tv_from_user:
                // Starts a reply to the comment's author. The box and the keyboard appear only
                // when pull refresh is enabled, with the author's name in the hint.
                commentType=2;
                List<CommentInfo> mCommentInfoList = info.getCommentList();
                if(mCommentInfoList!=null){
                    mCommentInfo = mCommentInfoList.get(mChildPosition);
                    mFromUser = mCommentInfo.getCommentFromUser();
                }
                if (mFromUser != null) {
                    if (isPullRefreshEnabled) {
                        fl_reply_box.setVisibility(View.VISIBLE);
                        box.showKeyboard(mContext);
                        box.setEditTextHint(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                    }
                }
                break;


            case R.id.iv_play:
                // Plays the row's single video in ImageShowDialog. Both the URL list and an
                // AllVideoInfo list are passed, with media type "1".
                VideoInfo video=info.getVideo();

                String videoUrl = video.getVideoUrl();
                // 视频播放
                ArrayList<String> arr = new ArrayList<>();
                arr.add(videoUrl);

                ArrayList<AllVideoInfo> list = new ArrayList<>();

                final AllVideoInfo infoVideo = new AllVideoInfo();
                infoVideo.setMediaType("1");
                infoVideo.setVideoInfo(video);

                list.add(infoVideo);
                ImageShowDialog dialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", arr);
                bundle.putSerializable("video_url", list);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "imageDialog");

                break;
        }
    }

    @Override
    public void onLongItemClick(View v, View v2, int position, int childPosition) {
         // A long press on a row registers that row view for a context menu.
         switch (v.getId()){
            case R.id.rl_growth_record_item:
                registerForContextMenu(v);

                break;
         }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the UMeng share API first, so share callbacks finish whatever
        // this fragment does next.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored.
        if(Activity.RESULT_OK == resultCode) {
            if(REQUEST_CODE_FOR_TRANSPARENT==requestCode){
               startActivity(new Intent(mContext, ClassMomentsActivity.class));
            }else{
                if (requestCode == REQUEST_CODE_FOR_ADD_WORD) {
                    // 添加文章
                }else if(requestCode==Constants.REQUEST_CODE_FOR_ALBUM){

                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Null views and quick repeat taps are ignored, as MyUtil.isFastClick decides.
        if (v == null ||MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.ll_delete:
                mMultiplexDialog.dismiss();
                break;
        }
    }

    @Override
    public void onDeleteConfirm() {
        CommentInfo mCommentInfo = mGrouthRecordInfoList.get(mParentPosition).getCommentList().get(mChildPosition);
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        UserInfo mMyInfo = mCommentInfo.getCommentFromUser();
        if (null != user && null != mMyInfo ) {
            if (user.getUserID().equals(mMyInfo.getUserID())) {
                classMomentsLogic.deleteComment(user.getUserID(),mCommentInfo.getCommentID(),user.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));
            }
        }
    }

    // 判断键盘是否在显示
    public boolean isKeyboardVisible(){
        // The visibility of the reply overlay stands for the keyboard state, since the two are
        // shown and hidden together.
        return fl_reply_box.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoft() {
        // Closes the emoji panel, the soft keyboard and the overlay together; nothing happens
        // before the view exists.
        if (box != null) {
            box.hideLayout();
            box.hideKeyboard(getActivity());
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host, which loads pages when the user refreshes or scrolls for more.
     */
    public interface OnLoadingListener{

        void onRefresh();
        void onLoadMore();

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Turns off load-more until the next refresh. Calls made before the view exists are ignored.
     */
    public void setRecyclerNoMore(){

        if(mRecyclerView!=null){
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Stops the load-more spinner after the host has delivered a page.
     */
    public void setRecyclerLoadMoreComplete(){

        if(mRecyclerView!=null){
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Stops the refresh spinner after the host has reloaded.
     */
    public void setRecyclerRefreshComplete(){

        if(mRecyclerView!=null){
            smartRefreshLayout.finishRefresh();
        }
    }
    /**
     * Besides pull refresh, this flag controls whether the comment and reply box is shown at all.
     */
    private boolean isPullRefreshEnabled = false;

    /**
     * Confirming runs onDeleteConfirm, which uses the positions saved by the last item click.
     */
    public void showDeleteDialog(){
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @Override
    public void collect(int position) {

    }

    @Override
    public void praise(int position) {
     mParentPosition = position;
        GrouthRecordInfo mGrouthRecordInfo = mGrouthRecordInfoList.get(position);
        // 判断是否点过赞，1是没点过赞，0为点过赞
        String favourStatus = mGrouthRecordInfo.getFavourStatus();
        String newsId ="";
        if(mGrouthRecordInfo.getNewsType().equals("6")){
             newsId = mGrouthRecordInfo.getBodyID();
        }else{
            newsId = mGrouthRecordInfo.getGrouthID();
        }
        if ("0".equals(favourStatus)) {   //已经点过赞  取消点赞
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), newsId, mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
        } else if ("1".equals(favourStatus)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), newsId, mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
        }
    }

    @Override
    public void transparent(int position) {
        // Before the share dialog opens, a forward statistic is recorded. Types 4, 5, 7 and 8 map
        // to second arguments "1", "3", "5" and "2". Other types record nothing but still open the
        // dialog.
        mParentPosition = position;
        GrouthRecordInfo parentInfo = mGrouthRecordInfoList.get(position);
        if (parentInfo != null) {
            if ("4".equals(parentInfo.getNewsType())) {
                communalLogic.statisticsForward("4", "1", parentInfo.getGrouthID());
            } else if ("5".equals(parentInfo.getNewsType())) {
                communalLogic.statisticsForward("4", "3", parentInfo.getGrouthID());
            } else if ("7".equals(parentInfo.getNewsType())) {
                communalLogic.statisticsForward("4", "5", parentInfo.getGrouthID());
            } else if ("8".equals(parentInfo.getNewsType())) {
                communalLogic.statisticsForward("4", "2", parentInfo.getGrouthID());
            }
        }

        ShareDialog mShareDialog = new ShareDialog(getActivity(), "", "", "");
        mShareDialog.setGrouthRecordInfo(mGrouthRecordInfoList.get(position));
        // The window is set to the full screen width and placed at the bottom before show().
        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(mContext);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.show();
    }

    @Override
    public void comment(int position) {
        mParentPosition = position;
        commentType=1;
        if(isPullRefreshEnabled){
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboard(box.getEditTextBox());
        }

    }
    /**
     * Returns false after leaving full-screen video and true otherwise.
     */
    public boolean onBackPressed() {
        if (mFull) {
            GSYVideoManager.backFromWindowFull(getActivity());
            return false;
        }
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mFull is updated on every rotation, and both the scroll listener and onBackPressed read
        // it.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the shared video manager with the fragment's lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all players when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();

    }



    /**
     * Handles a comment deletion made on another screen. In each row, the first comment whose id
     * matches is removed and the list is rebound. Every comment id must not be null, and the
     * adapter must already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        switch (event.getMsgWhat()) {

            case ClassCommentEven.MSG_DELETE_COMMENT:
                String commentID = event.getCommentId();
                if(mGrouthRecordInfoList!=null && mGrouthRecordInfoList.size()>0){
                    for (int i = 0; i <mGrouthRecordInfoList.size() ; i++) {
                        List<CommentInfo> commentInfos = mGrouthRecordInfoList.get(i).getCommentList();
                        if(commentInfos!=null && commentInfos.size()>0){
                            for (int j = 0; j <commentInfos.size() ; j++) {
                                CommentInfo commentInfo = commentInfos.get(j);
                                if(commentInfo.getCommentID().equals(commentID)){
                                    commentInfos.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

}
