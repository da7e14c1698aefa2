/*
 * Shows a paged list of punch-card records for one habit task, student and class, and lets the
 * teacher like, collect, share, comment on, reply to and delete them. initView reads the arguments
 * stored by newInstance. An automatic refresh then asks HabitLogic for page one, and the result
 * comes back as a Message event whose what is R.id.habit_record. Adapter callbacks record the
 * tapped post in mParentPosition (and the tapped comment in mChildPosition) and start a request
 * through ClassMomentsLogic; the matching Message event later edits that post in classCircleInfos
 * and redraws the list. A KJChatKeyboard inside fl_reply_box collects comment text, and
 * commentType chooses between a top-level comment and a reply.
 */
package com.rd.buildeducationxzteacher.module_habit.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.MScrollView;
import com.android.baseline.widget.MScrollViewUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's item-click and action callback and as the delete dialog's callback, so
 * every list interaction comes back into this fragment and its shared position fields.
 */
public class HabitSignalPunchCardListFragment extends MyBaseFragment implements CirclesBaseAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {

    private String mTitle;
    private String taskId;
    private int mType;
    private View viewRoot, emptyView;
    private RecyclerView xrvPunchCard;
    private Handler mHandler = new Handler();
    private String studentId;
    private String classId;

    /**
     * Backing list that circlesAdapter holds by reference. It is only cleared and refilled in
     * place, never replaced, so the adapter always sees the same list and needs only
     * notifyDataSetChanged after each change.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    private UserInfo mUserInfo;
    private HabitLogic habitLogic;
    /**
     * Author of the comment at mChildPosition, set by getCommentUserInfo. When commentType is 2 it
     * is the reply target, and it becomes previousReplyToUser.
     */
    private UserInfo fromUser = null;
    private CommentInfo originalCommentInfo = null;
    private CommentInfo commentInfo = null;
    private MsgLogic msgLogic;
    /**
     * Post that a new comment is attached to once the server returns its commentID; set by comment
     * and onItemClick.
     */
    private ClassCircleInfo mClassCircleInfo;
    private List<CommentInfo> commentInfoList;

    private CirclesBaseAdapter circlesAdapter;

    /**
     * Index of the post the last action targeted. Response handlers read it later, so a tap on
     * another post before a response arrives moves that response's update onto the newer post.
     */
    private int mParentPosition;
    private int mChildPosition;
    /**
     * True while the screen is in landscape; onBackPressed uses it to leave full-screen video.
     */
    private boolean mFull;
    private MScrollView mScrollView;
    private MScrollViewUtil mScrollViewUtil;

    private KJChatKeyboard box;
    /**
     * Set by showDeleteDialog to DELETE_COMMENT_TYPE or DELETE_MOMENTS_TYPE and read when the
     * dialog is confirmed.
     */
    private int deleteType;

    private FrameLayout fl_reply_box;
    private final int DELETE_COMMENT_TYPE = 0;
    private final int DELETE_MOMENTS_TYPE = 1;
    /**
     * 1 means a top-level comment on the post, 2 means a reply to another comment's author.
     * comment sets 1 and a tv_from_user tap sets 2; the value persists until one of them runs
     * again.
     */
    private int commentType = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private int currentPosition = -1;
    /**
     * Page requested from the server, starting at 1. Refresh resets it, load more increments it,
     * and a failed later page steps it back.
     */
    private int pageNo = 1;
    /**
     * Text and reply target of the last sent comment. They are kept so that the addComment
     * response can build the local copy of the new comment.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;
    private int topHeight;
    private ClassMomentsLogic classMomentsLogic;

    /**
     * Packs the title, type, task, student and class into the arguments bundle under the same keys
     * that initView reads back.
     */
    public static HabitSignalPunchCardListFragment newInstance(String title, int type, String taskId, String studentId, String classId) {
        HabitSignalPunchCardListFragment fragment = new HabitSignalPunchCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("mType", type);
        bundle.putString("taskId", taskId);
        bundle.putString("studentId", studentId);
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with EventBus so its @Subscribe handlers receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        logicHelper = new LogicHelper();
        // HabitLogic loads the punch records, ClassMomentsLogic handles likes, collections,
        // comments and views, and all of them are registered with the helper.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, getActivity()));
        classMomentsLogic = new ClassMomentsLogic(this, getContext());
        logicHelper.registLogic(classMomentsLogic);
        logicHelper.registLogic(msgLogic = new MsgLogic(this, getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_habit_signal_punch_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initRefreshLayout();
    }

    public void initView(View view) {
        try {
            // Reads back the values newInstance stored; mType falls back to 0 when absent.
            mTitle = getArguments().getString("title");
            mType = getArguments().getInt("mType", 0);
            taskId = getArguments().getString("taskId");
            studentId = getArguments().getString("studentId");
            classId = getArguments().getString("classId");
            smartRefreshLayout = view.findViewById(R.id.refreshLayout);
            xrvPunchCard = view.findViewById(R.id.rv_fragment_punch_card);
            emptyView = view.findViewById(R.id.empty_view_ll); //没有数据
            emptyView.setVisibility(View.GONE);
            fl_reply_box = view.findViewById(R.id.fl_reply_box);
            viewRoot = view.findViewById(R.id.viewRoot);
            box = (KJChatKeyboard) view.findViewById(R.id.chat_msg_input_box);
            box.setDecorView(viewRoot);
            // The reply box starts hidden; comment or a tv_from_user tap opens it.
            fl_reply_box.setVisibility(View.GONE);

            fl_reply_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A tap on the reply area closes the emoji panel and keyboard and hides the
                    // box again.
                    box.hideLayout();
                    hideSoft();
                }
            });
            viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyBoard();
                }
            });
            initRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-down maps to onRefreshData and pull-up maps to onLoadMoreData.
     */
    private void initRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    /**
     * Restarts at page 1, and initData clears the current list before fetching, so the list stays
     * empty while the request runs.
     */
    public void onRefreshData() {
        pageNo = 1;
        initData(true);
    }

    public void onLoadMoreData() {
        // Asks for the next page without clearing. If that request fails, the habit_record handler
        // undoes this increment.
        pageNo++;
        getDataFromServer(true);
    }

    public void initRecyclerView() {
        try {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            xrvPunchCard.setLayoutManager(manager);
            // The adapter is given classCircleInfos itself, so later edits to the list must be
            // followed by notifyDataSetChanged before they show.
            circlesAdapter = new CirclesBaseAdapter(getActivity(), classCircleInfos);
            circlesAdapter.setItemCliclkListener(this);
            circlesAdapter.setStateskListener(this);
            xrvPunchCard.setAdapter(circlesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initMessageInputToolBox();
        // Starts the first load through the refresh listener, showing the refresh animation.
        smartRefreshLayout.autoRefresh();
    }

    public void initData(boolean isLoadMore) {
        emptyView.setVisibility(View.GONE);
        classCircleInfos.clear();
        circlesAdapter.notifyDataSetChanged();
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // Without a logged-in user nothing is requested and the list stays empty.
        if (mUserInfo == null) return;
        getDataFromServer(isLoadMore);
    }

    private void getDataFromServer(boolean isLoadMore) {
        if (mUserInfo != null) {
            // Requests pageNo with a page size of 10. The habit_record handler compares against
            // that same 10 to decide whether more pages exist.
            habitLogic.selectHabitPunchRecord(classId, studentId, taskId, mUserInfo.getUserID(), mUserInfo.getuRole(), pageNo, 10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Events that arrive after the host activity has started finishing are ignored.
        if (getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case R.id.addCollection:
                hideProgress();
                // Only a successful response changes the post; either way the progress indicator
                // is hidden first.
                if (!MethodUtil.getInstance(getMyActivity()).checkResponse(msg)) {
                } else {
                    InfoResult info = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), info.getDesc());
                    // mParentPosition was set by collect before the request, so this marks the
                    // post that was tapped as collected.
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setCollectionStatus("1");
                    notifyRefreshLocalData(3, classCircleInfo);
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (!MethodUtil.getInstance(getMyActivity()).checkResponse(msg)) {
                } else {
                    InfoResult info = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), info.getDesc());
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setCollectionStatus("0");
                    notifyRefreshLocalData(4, classCircleInfo);
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (!MethodUtil.getInstance(getMyActivity()).checkResponse(msg)) {
                } else {
                    InfoResult info = (InfoResult) msg.obj;
                    // The server returns the new comment's ID inside the data JSON. Without an ID,
                    // no local comment is added, but the toast still shows.
                    String commentId = APKUtil.getValueByJsonObject(info.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                    Toast.makeText(getMyActivity(), info.getDesc(), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (!MethodUtil.getInstance(getMyActivity()).checkResponse(msg)) {
                } else {
                    InfoResult info = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), info.getDesc());
                    // Removes the comment at the post and comment indices saved when the delete
                    // was chosen.
                    classCircleInfos.get(mParentPosition).getCommentList().remove(mChildPosition);
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.deleteClassCircle:
                hideProgress();
                break;
            case R.id.shieldClassCircle:
                hideProgress();
                break;
            case R.id.addPageView:
                hideProgress();
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (!MethodUtil.getInstance(getMyActivity()).checkResponse(msg)) {
                } else {
                    InfoResult info = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), info.getDesc());
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("1");
                    if (classCircleInfo.getFavourUserList() != null) {
                        classCircleInfo.getFavourUserList().add(mUserInfo);
                    }
                    // favourNum is stored as a string, so it is parsed, incremented and stored
                    // back; for example "5" becomes "6". A non-numeric value would throw
                    // NumberFormatException.
                    classCircleInfo.setFavourNum(Integer.parseInt(classCircleInfo.getFavourNum()) + 1 + "");
                    notifyRefreshLocalData(1, classCircleInfo);
                    circlesAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.cancelPraiseToServer:

                hideProgress();
                if (!MethodUtil.getInstance(getMyActivity()).checkResponse(msg)) {
                } else {
                    InfoResult info = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), info.getDesc());
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("0");
                    if (classCircleInfo.getFavourUserList() != null) {
                        // Removes only the first liker whose ID matches the current user.
                        for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                            if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                classCircleInfo.getFavourUserList().remove(i);
                                break;
                            }
                        }
                    }

                    // Decrements the string count the same way; for example "6" becomes "5".
                    classCircleInfo.setFavourNum(Integer.parseInt(classCircleInfo.getFavourNum()) - 1 + "");
                    notifyRefreshLocalData(1, classCircleInfo);
                    circlesAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.habit_record:
                hideProgress();
                // Stops both spinners, whichever gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (MethodUtil.getInstance(getContext()).checkResponse(msg)) {
                    InfoResult<List<ClassCircleInfo>> info = (InfoResult<List<ClassCircleInfo>>) msg.obj;
                    List<ClassCircleInfo> classCircleInfoList = info.getData();
                    // Page 1 replaces the list and later pages append to it.
                    if (pageNo == 1) {
                        classCircleInfos.clear();
                        classCircleInfos.addAll(classCircleInfoList);
                        // Fewer than 10 items on page 1 means there is no second page. For
                        // example, 7 records turn load more off, while exactly 10 keep it on.
                        if (classCircleInfos.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        if (classCircleInfoList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        classCircleInfos.addAll(classCircleInfoList);
                    }
                    circlesAdapter.notifyDataSetChanged();
                    // An empty page, first or later, marks the end of the data and turns load more
                    // off.
                    if (classCircleInfoList.size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    // On failure, a load-more page is stepped back so the next pull asks for the
                    // same page again; page 1 stays at 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the local copy of a comment the server just accepted, from previousContent and
     * previousReplyToUser, which send stored before the request. The author carries only the
     * current user's ID and name. The copy is appended to mClassCircleInfo, the post chosen by
     * comment or onItemClick.
     */
    private void addNewComment(String commentId) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo commentFromUser = new UserInfo();
        if (mUserInfo != null) {
            commentFromUser.setUserID(mUserInfo.getUserID());
            commentFromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentId);
        mClassCircleInfo.getCommentList().add(commentInfo);
        circlesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, View childView, int mParentPosition, int mChildPosition) {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        this.mParentPosition = mParentPosition;
        this.mChildPosition = mChildPosition;
        // Indexes the list directly, so the reported position must still be inside
        // classCircleInfos.
        ClassCircleInfo info = classCircleInfos.get(mParentPosition);
        setClassCircleInfo(info);
        UserInfo publishUser = info.getPublishUser();
        List<String> classCircleImgList = null;
        if (info != null) {
            info.getClassCircleType();
            classCircleImgList = info.getClassCircleImgList();
        }
        switch (view.getId()) {
            case R.id.iv_user_icon:
                // uRole is parsed as an int before opening the user card.
                if (publishUser != null)
                    ActivityHelper.startUserCardActivity(publishUser.getUserID(), Integer.parseInt(publishUser.getuRole()));
                break;
            case R.id.iv_item:
                // A tap on an image counts as a view only when the post has images.
                if (classCircleImgList.size() > 0)
                    addClassCircleLookNum(info.getClassCircleID());
                break;
            case R.id.iv_play:
                addClassCircleLookNum(info.getClassCircleID());
                break;
            case R.id.ll_see_more:
                if (childView != null) {
                    // Flips the expanded state of the post text and redraws.
                    if (!info.isSeeMore()) {
                        info.setSeeMore(true);
                    } else {
                        info.setSeeMore(false);
                    }
                    circlesAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_from_user:
                // Switches to reply mode, opens the input and addresses the reply to the author of
                // the tapped comment.
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(getContext());
                commentInfoList = info.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                //名单中的评论
                if (fromUser != null) {
                    // The hint names that author. If no author was found, fromUser keeps its
                    // earlier value.
                    box.setEditTextHint(getResources().getString(R.string.return_message) + StringUtils.toString(fromUser.getUserName()));
                }
                break;
            case R.id.ll_advertisement:
                // Opens the ad detail screen with the post's ad data as the Advertisement extra.
                startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class).putExtra("Advertisement", info.getAdOutData()));
                break;
            default:
                break;

        }
    }

    /**
     * 加入浏览次数
     *
     * @param classCircleID
     */
    private void addClassCircleLookNum(String classCircleID) {
        // Reports the view to the server and raises the local count at once, without waiting for
        // the response. A null count is read as 0, so null becomes "1".
        classMomentsLogic.addPageView(classCircleID);
        ClassCircleInfo info = classCircleInfos.get(mParentPosition);
        info.setLookNum((Integer.parseInt(info.getLookNum() == null ? "0" : info.getLookNum()) + 1) + "");
        circlesAdapter.notifyDataSetChanged();
    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
                if (classCircleInfos.size() == 0 || classCircleInfos == null) {
                    return;
                }
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                // Uses the post index saved by the last comment, reply or other tap.
                ClassCircleInfo info = classCircleInfos.get(mParentPosition);

                //评论某个人时
                commentInfoList = info.getCommentList();
                // Refreshes fromUser from mChildPosition, which only matters in reply mode.
                getCommentUserInfo(mChildPosition, commentInfoList);
                previousContent = content;
                if (1 == commentType) { //评论家园圈
                    // A top-level comment has no target, so the local copy gets an empty UserInfo
                    // as recipient and the request sends empty target ID and role.
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "20", info.getClassCircleID(), content, "", "");
                } else if (2 == commentType) { //评论回复
                    // A reply targets the saved comment author, whose ID and role go to the
                    // server.
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "20", info.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                // Closes the input right away. The comment itself appears only when the addComment
                // response supplies its ID.
                box.hideKeyboard(getActivity());
                fl_reply_box.setVisibility(View.GONE);
                circlesAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon faceicon) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Appends the emoji text at the end of the input box.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Leaves backspace handling on the input box to DisplayRules.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        List<String> strings = new ArrayList<>();
        File file = new File("");
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (!f.isHidden()) {
                    strings.add(f.getAbsolutePath());
                }
            }
        }
        box.setFaceData(strings);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven palmOfficeEven) {
        // A PalmOfficeEven with code 999 triggers a full reload from page 1.
        if (palmOfficeEven != null && palmOfficeEven.getMsgWhat() == 999) {
            onRefreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void praise(int position) { //点赞
        this.mParentPosition = position;
        ClassCircleInfo info = classCircleInfos.get(position);
        String status = info.getFavourStatus();
        // Status "1" means the post is already liked, so the tap unlikes it, and "0" likes it; any
        // other value sends nothing. mUserInfo comes from initData.
        if ("1".equals(status)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), info.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(status)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), info.getClassCircleID(), mUserInfo.getuRole(), "20");
        }
    }

    @Override
    public void collect(int position) { //收藏
        this.mParentPosition = position;
        ClassCircleInfo info = classCircleInfos.get(position);
        String status = info.getCollectionStatus();
        // Same toggle for collection: "1" cancels, "0" adds, and any other value does nothing.
        if ("1".equals(status)) {
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), info.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(status)) {
            classMomentsLogic.addCollection(mUserInfo.getUserID(), info.getClassCircleID(), mUserInfo.getuRole(), "20");
        }
    }

    @Override
    public void transparent(int position) { //透传
        this.mParentPosition = position;
        ClassCircleInfo info = classCircleInfos.get(position);
        setClassCircleInfo(info);
        // Opens the share dialog with type "4" for this post, anchored to the bottom of the
        // screen.
        ShareDialog shareDialog = new ShareDialog(getMyActivity());
        shareDialog.setType("4");
        shareDialog.setClassCircleInfo(info);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.width = MethodUtil.getScreenWidth(getContext());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();

    }

    @Override
    public void comment(int position) {
        this.mParentPosition = position;
        // Top-level comment mode: clears earlier text, resets the hint and opens the input over
        // the list.
        commentType = 1;
        ClassCircleInfo info = classCircleInfos.get(position);
        info.getClassCircleType();
        setClassCircleInfo(info);
        box.getEditTextBox().getText().clear();
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(getContext());//显示键盘
    }

    private void notifyRefreshData() {
    }

    @Override
    public void onDeleteConfirm() { //确定删除评论或者家园圈
        // A comment may be deleted only by its own author; anyone else gets an error toast and no
        // request is sent.
        if (deleteType == DELETE_COMMENT_TYPE) {
            CommentInfo commentInfo = classCircleInfos.get(mParentPosition).getCommentList().get(mChildPosition);
            UserInfo loginUserInfo = MyDroid.getsInstance().getUserInfo();
            UserInfo fromUser = commentInfo.getCommentFromUser();
            if (loginUserInfo != null && fromUser != null) {
                String loginUserId = loginUserInfo.getUserID();
                String commentUserId = fromUser.getUserID();
                if (loginUserId.equals(commentUserId)) {
                    classMomentsLogic.deleteComment(loginUserInfo.getUserID(), commentInfo.getCommentID(), loginUserInfo.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        } else if (DELETE_MOMENTS_TYPE == deleteType) {

            // For a post, its publisher deletes it and any other user shields it. If either ID is
            // empty, nothing is sent.
            ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
            UserInfo publisher = classCircleInfo.getPublishUser();
            UserInfo loginUserInfo = MyDroid.getsInstance().getUserInfo();

            if (publisher != null && loginUserInfo != null) {
                String loginUserId = loginUserInfo.getUserID();
                String classUserId = publisher.getUserID();
                if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(classUserId))
                    return;

                if (loginUserId.equals(classUserId)) {
                    classMomentsLogic.deleteClassCircle(loginUserInfo.getUserID(), loginUserInfo.getuRole(), classCircleInfo.getClassCircleID());
                } else { //屏蔽
                    classMomentsLogic.shieldClassCircle(loginUserInfo.getUserID(), loginUserInfo.getuRole(), classCircleInfo.getClassCircleID());
                }
            }

        }
    }

    @Override
    public void onDeleteCancel() {
        // Cancel only writes a debug log.
        Log.d("okhttp", "onDeleteCancel");
    }

    private void notifyRefreshLocalData(int type, ClassCircleInfo classCircleInfo) {
        // Redraws the whole list through the adapter.
        circlesAdapter.notifyDataSetChanged();
    }

    /**
     * type must be DELETE_COMMENT_TYPE or DELETE_MOMENTS_TYPE, and mParentPosition and
     * mChildPosition must already point at the item, because onDeleteConfirm reads them.
     */
    public void showDeleteDialog(int type, String msgContent) {
        //删除
        deleteType = type;
        DeleteDialog deleteDialog = new DeleteDialog(getContext());
        deleteDialog.setMsgContent(msgContent);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    /**
     * 对返回键进行响应
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        // Back first closes the reply box and keyboard, then calls onBackPressed to leave
        // full-screen video.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fl_reply_box != null) {
                if (fl_reply_box.getVisibility() == View.VISIBLE) {
                    hideSoft();
                }
                if (isKeyboardVisible()) {
                    hideSoft();
                }
                onBackPressed();
            }
        }
    }

    public boolean isKeyboardVisible() {
        // Returns true exactly when the reply box is shown, since the keyboard is opened together
        // with that box.
        if (fl_reply_box.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    private void hideSoft() {
        // Closes the keyboard and emoji panel and hides the reply box. The null checks let it run
        // before the views are bound.
        if (box != null) {
            box.hideKeyboard(getActivity());
            box.hideLayout();
        }
        if (fl_reply_box != null) {
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any playing video when the fragment pauses.
        GSYVideoManager.onPause();
    }

    /**
     * 获得评论人的信息
     */
    private void getCommentUserInfo(int mChildPosition, List<CommentInfo> commentInfoList) {
        // Only an index inside the list updates fromUser; otherwise fromUser keeps the author from
        // an earlier call.
        if (commentInfoList != null && commentInfoList.size() > mChildPosition) {
            originalCommentInfo = commentInfoList.get(mChildPosition);
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();
        }
    }

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.mClassCircleInfo = classCircleInfo;
    }

    public boolean onBackPressed() {
        // In landscape the video leaves full screen and false is returned; in portrait it returns
        // true.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(getActivity());
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFull = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) { //评论被删除
        // Removes the deleted comment by ID from every post, stopping at the first match within
        // each post, then redraws the list.
        if (even.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            if (circlesAdapter == null) {
                return;
            }
            String commentId = even.getCommentId();
            if (classCircleInfos != null && classCircleInfos.size() > 0) {
                for (int i = 0; i < classCircleInfos.size(); i++) {
                    List<CommentInfo> commentList = classCircleInfos.get(i).getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        for (int j = 0; j < commentList.size(); j++) {
                            if (commentList.get(j).getCommentID().equals(commentId)) {
                                commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            circlesAdapter.notifyDataSetChanged();
        }
    }
}
