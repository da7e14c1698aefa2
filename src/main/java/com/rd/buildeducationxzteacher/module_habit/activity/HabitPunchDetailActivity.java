/*
 * Shows one habit punch-in post in a one-item list and lets the user like, collect, share, comment
 * on and reply to it. The post arrives as JSON in the "classCircleInfo" intent extra. Adapter
 * clicks and callbacks record the comment mode and positions, then call ClassMomentsLogic. Server
 * results come back as Message events on the main thread to onDataEven, which changes the shared
 * ClassCircleInfo object, refreshes the adapter and, for comments and likes, posts a
 * HabitPunchEven(999). The reply box wraps the KJChatKeyboard; comment and reply clicks show it,
 * and hideSoft hides it again.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.HabitPunchEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HabitPunchDetailActivity extends AppBasicActivity {

    @ViewInject(R.id.viewRoot)
    RelativeLayout viewRoot;
    @ViewInject(R.id.chat_msg_input_box)
    KJChatKeyboard box;
    @ViewInject(R.id.rv_habit_punch)
    RecyclerView rvHabitPunch;
    @ViewInject(R.id.fl_reply_box)
    FrameLayout fl_reply_box;//回复框
    /**
     * initData fills this list with exactly one element, mClassCircleInfo itself, so index 0 and
     * mClassCircleInfo are the same object.
     */
    private List<ClassCircleInfo> mClassCircleInfos = new ArrayList<>();
    private CirclesBaseAdapter circlesAdapter;
    /**
     * Both positions are set only by the item click listener; mParentPosition stays 0 until then.
     * mChildPosition is the comment index used to find the reply target and to remove a comment
     * after a delete succeeds.
     */
    private int mParentPosition;
    private int mChildPosition;
    private ClassCircleInfo mClassCircleInfo;
    private ClassMomentsLogic classMomentsLogic;//班级圈业务类
    private UserInfo mUserInfo;
    private InputMethodManager inputMethodManager;

    /**
     * Re-read from the post before each lookup, so it follows comments added or removed since the
     * last click.
     */
    private List<CommentInfo> commentInfoList;

    /**
     * Set by getCommentUserInfo; keeps its earlier value when the looked-up index is out of range.
     */
    private UserInfo fromUser = null; //回复目标用户
    private CommentInfo originalCommentInfo = null;//被评论信息
    private CommentInfo commentInfo = null;//评论信息

    /**
     * The comment button sets this to 1 and a click on a comment's author sets it to 2; send()
     * reads it to choose the request.
     */
    private int commentType = 1;// 1为评论 2为回复
    /**
     * Both values are captured in send() and read by addNewComment when the server answers, so
     * later typing does not change the comment that is added locally.
     */
    private String previousContent = ""; //评论前文字内容
    private UserInfo previousReplyToUser = null; //评论前对方信息


    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_punch_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        setRecycleViewAdapter();
        initMessageInputToolBox();
    }

    @Override
    protected void initData() {
        classMomentsLogic = new ClassMomentsLogic(this, this);
        mUserInfo = MyDroid.getsInstance().getUserInfo();

        // The post is passed as a JSON string and rebuilt with Gson; its type is set to an empty
        // string before the adapter shows it.
        String classCircleInfo = getIntent().getStringExtra("classCircleInfo");
        mClassCircleInfo = new Gson().fromJson(classCircleInfo, ClassCircleInfo.class);
        mClassCircleInfo.setClassCircleType("");

        // Clearing before adding keeps the list at one element if initData runs more than once.
        mClassCircleInfos.clear();
        mClassCircleInfos.add(mClassCircleInfo);

        // The adapter only exists once setRecycleViewAdapter has run; it was built on this same
        // list, so a notify is enough to show the new post.
        if (null != circlesAdapter) {
            if (mClassCircleInfos.size() > 0) {
                circlesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置RecycleView适配器
     */
    private void setRecycleViewAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHabitPunch.setLayoutManager(layoutManager);
        //设置适配器
        circlesAdapter = new CirclesBaseAdapter(HabitPunchDetailActivity.this, mClassCircleInfos);
        circlesAdapter.setItemCliclkListener(new CirclesBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, View parentView, int parentPosition, int position) {
                // Any click closes both the reply box and the keyboard before the positions are
                // recorded and the view is handled.
                hideSoft();
                hideSoftKeyBoard();
                mParentPosition = parentPosition;
                mChildPosition = position;
                List<?> classCircleImgList = mClassCircleInfo != null ? mClassCircleInfo.getClassCircleImgList() : null;
                switch (view.getId()) {
                    case R.id.iv_item:
                        // A view is counted only when the post has at least one image.
                        if (classCircleImgList.size() > 0) {
                            addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                        }
                        break;
                    case R.id.ll_see_more:
                        // Flips the expanded-text flag, for example false to true on the first
                        // tap, and redraws the list.
                        if (parentView != null) {
                            if (!mClassCircleInfo.isSeeMore()) {
                                mClassCircleInfo.setSeeMore(true);
                            } else {
                                mClassCircleInfo.setSeeMore(false);
                            }
                            circlesAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.iv_play:
                        addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                        break;
                    // Replies to the comment at position: its author becomes fromUser and the hint
                    // becomes the reply prefix plus that name.
                    case R.id.tv_from_user://回复
                        commentType = 2;
                        //每次点击评论，就弹出软键盘
                        fl_reply_box.setVisibility(View.VISIBLE);
                        box.showKeyboard(box.getEditTextBox());
                        commentInfoList = mClassCircleInfo.getCommentList();
                        getCommentUserInfo(position, commentInfoList);
                        if (fromUser != null) {
                            box.setEditTextHint(getResources().getString(R.string.return_message) + StringUtils.toString(fromUser.getUserName()));
                        }
                        break;
                }

            }
        });
        circlesAdapter.setStateskListener(new CircleCallBack() {
            @Override
            public void praise(int position) {

                // "1" means already liked, so the like is cancelled; "0" sends a like. Any other
                // value sends nothing. The local state changes only in onDataEven after the server
                // confirms.
                String favourStatus = mClassCircleInfo.getFavourStatus();
                if ("1".equals(favourStatus)) {
                    classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
                } else if ("0".equals(favourStatus)) {
                    classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
                }
            }

            @Override
            public void collect(int position) {

                // Same rule as praise: "1" cancels the collection, "0" adds it, and the local flag
                // changes only when the response arrives.
                String collectionStatus = mClassCircleInfo.getCollectionStatus();
                if ("1".equals(collectionStatus)) {
                    classMomentsLogic.cancelCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
                } else if ("0".equals(collectionStatus)) {
                    classMomentsLogic.addCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
                }
            }

            @Override
            public void transparent(int position) {

                // The two-argument constructor is used only when the app is muted. The dialog is
                // stretched to the screen width and anchored to the bottom.
                ShareDialog dialog = new ShareDialog(HabitPunchDetailActivity.this);
                boolean muted = MyDroid.getsInstance().isMuted();
                if (muted) {
                    dialog = new ShareDialog(HabitPunchDetailActivity.this, muted);
                }
                dialog.setType("4");
                dialog.setClassCircleInfo(mClassCircleInfo);
                dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(HabitPunchDetailActivity.this);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
            }

            @Override
            public void comment(int position) {
                //评论btn，等同于点击了EditText，也要显示软键盘
                try {
                    // Switches to direct-comment mode and clears any half-written reply before
                    // showing the box.
                    commentType = 1;
                    box.getEditTextBox().getText().clear();
                    box.setEditTextHint(getResources().getString(R.string.comment_message));
                    fl_reply_box.setVisibility(View.VISIBLE);
                    box.showKeyboard(box.getEditTextBox());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rvHabitPunch.setAdapter(circlesAdapter);
    }

    private void initMessageInputToolBox() {
        box.setDecorView(viewRoot);
        // The reply box starts hidden and appears only on a comment or reply click.
        fl_reply_box.setVisibility(View.GONE);

        // A tap on the reply box closes the box and keyboard together. A tap on the root view only
        // calls hideSoftKeyBoard.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });
        //聊天消息发送监听
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText sendBtn) {
                //判断评论数截取评论信息
                if (null == mClassCircleInfo) {
                    return;
                }
                // The reply target is looked up again from mChildPosition, the last clicked
                // comment, just before sending.
                commentInfoList = mClassCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);

                previousContent = content;
                // A direct comment sends empty target ID and role and stores an empty UserInfo as
                // the target. A reply sends fromUser's ID and role. The comment is not added to
                // the list here; addNewComment adds it once the server returns a commentID.
                if (1 == commentType) {
                    //直接评论
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "20", mClassCircleInfo.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    //回复
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "20", mClassCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                hideSoft();
                circlesAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFunction(int index) {
                //功能按钮点击

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                //普通表情选取
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFace(Faceicon f) {
                //自定义表情选取

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                //退格键按钮监听
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        // The face list holds the absolute paths of the non-hidden files in dir; when dir is not a
        // directory, the list stays empty.
        List<String> facesLists = new ArrayList<String>();

        File dir = new File("");
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (!file.isHidden()) {
                    facesLists.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(facesLists);

    }

    /**
     * On back, closes the reply box if it is shown. The method returns nothing, so the key event
     * is not consumed here.
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != fl_reply_box) {
                if (fl_reply_box.getVisibility() == View.VISIBLE) {
                    hideSoft();
                }
                if (isKeyboardVisible()) {
                    hideSoft();
                }
            }
        }
    }

    /**
     * Reports whether the reply box is visible, not the real state of the soft keyboard.
     */
    public boolean isKeyboardVisible() {
        if (fl_reply_box.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /*隐藏键盘*/
    private void hideSoft() {
        if (null != box) {
            box.hideKeyboard(HabitPunchDetailActivity.this);
            box.hideLayout();
        }
        if (null != fl_reply_box) {
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses shared video playback when the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    /**
     * 获取评论人信息
     */
    private void getCommentUserInfo(int position, List<CommentInfo> commentList) {
        if (commentList != null && commentList.size() > position) {
            originalCommentInfo = commentList.get(position);
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();
        }
    }

    /**
     * 上报查看并将本地查看数加一
     */
    private void addClassCircleLookNum(String mClassCircleInfoId) {
        // The local count rises at once without waiting for the addPageView response, which only
        // hides the progress. A null count counts as "0", so null becomes "1" and "5" becomes "6".
        classMomentsLogic.addPageView(mClassCircleInfoId);
        //查看数
        mClassCircleInfo.setLookNum((Integer.parseInt(mClassCircleInfo.getLookNum() == null ? "0" : mClassCircleInfo.getLookNum()) + 1) + "");
        circlesAdapter.notifyDataSetChanged();
    }

    /**
     * Receives EventBus messages on the main thread; results that arrive after finish() has begun
     * are dropped. Each case hides the progress first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message even) {
        if (isFinishing()) {
            return;
        }
        switch (even.what) {
            case R.id.addComment://添加评论；
                hideProgress();
                if (checkResponse(even)) {
                    InfoResult info = (InfoResult) even.obj;
                    //添加到列表
                    String commentID = APKUtil.getValueByJsonObject(info.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        //填充数据，添加新评论
                        addNewComment(commentID);
                    }
                    Toast.makeText(HabitPunchDetailActivity.this, info.getDesc(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HabitPunchEven(999));
                }
                break;
            case R.id.deleteComment://删除评论
                hideProgress();
                if (MethodUtil.getInstance(HabitPunchDetailActivity.this).checkResponse(even)) {
                    InfoResult deleteResult = (InfoResult) even.obj;
                    ToastCommom.createToastConfig().show(HabitPunchDetailActivity.this, deleteResult.getDesc());
                    List<CommentInfo> commentList = mClassCircleInfo.getCommentList();
                    // Removes by index the comment at the last clicked position, mChildPosition.
                    commentList.remove(mChildPosition);
                    circlesAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HabitPunchEven(999));
                }
                break;
            case R.id.deleteClassCircle://删除班级圈
                hideProgress();
                break;
            case R.id.addPageView://添加查看数；
                hideProgress();
                break;
            case R.id.praiseToServer://点赞;
                hideProgress();
                if (checkResponse(even)) {
                    InfoResult info = (InfoResult) even.obj;
                    ToastCommom.createToastConfig().show(HabitPunchDetailActivity.this, info.getDesc());
                    //更新点赞状态
                    mClassCircleInfo.setFavourStatus("1");
                    if (mClassCircleInfo.getFavourUserList() != null) {
                        mClassCircleInfo.getFavourUserList().add(mUserInfo);
                    }
                    //总的点赞数要+1
                    mClassCircleInfo.setFavourNum((Integer.parseInt(mClassCircleInfo.getFavourNum()) + 1) + "");
                    circlesAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HabitPunchEven(999));
                }
                break;
            case R.id.cancelPraiseToServer://取消点赞；
                hideProgress();
                if (checkResponse(even)) {
                    InfoResult info = (InfoResult) even.obj;
                    ToastCommom.createToastConfig().show(HabitPunchDetailActivity.this, info.getDesc());
                    //更新点赞状态
                    ClassCircleInfo classCircleInfo = mClassCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("0");
                    List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();
                    if (favourUserList != null) {
                        // Removes only the first liker whose user ID matches the current user,
                        // then the count drops, for example "4" becomes "3".
                        for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                            if (favourUserList.get(i).getUserID().equals(mUserInfo.getUserID())) {
                                favourUserList.remove(i);
                                break;
                            }
                        }
                    }
                    //总的点赞数要-1
                    classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) - 1) + "");
                    circlesAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HabitPunchEven(999));
                }
                break;
            case R.id.addCollection://收藏
                hideProgress();
                if (checkResponse(even)) {
                    InfoResult info = (InfoResult) even.obj;
                    ToastCommom.createToastConfig().show(HabitPunchDetailActivity.this, info.getDesc());
                    //更新收藏状态
                    mClassCircleInfos.get(mParentPosition).setCollectionStatus("1");
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelCollection://取消收藏
                hideProgress();
                if (MethodUtil.getInstance(HabitPunchDetailActivity.this).checkResponse(even)) {
                    InfoResult cancelCollectionInfo = (InfoResult) even.obj;
                    ToastCommom.createToastConfig().show(HabitPunchDetailActivity.this, cancelCollectionInfo.getDesc());
                    mClassCircleInfos.get(mParentPosition).setCollectionStatus("0");
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * 评论/回复 成功后，增加到评论列表中
     */
    private void addNewComment(String commentID) {
        // Builds the comment from the values captured in send(); the author carries only the
        // current user's ID and name.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(fromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentID);

        mClassCircleInfo.getCommentList().add(commentInfo);
        circlesAdapter.notifyDataSetChanged();
    }
}
