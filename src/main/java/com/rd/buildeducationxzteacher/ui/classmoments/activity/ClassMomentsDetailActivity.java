/*
 * Shows one class-circle post in detail with its comments, and lets the user praise, collect,
 * share, comment, reply, view media, and delete or shield the post. The post arrives as a
 * serializable intent extra and becomes the only starting element of mClassCircleList, which the
 * adapter displays. Adapter clicks reach onItemClick, which records the parent and child positions
 * that send, onDeleteConfirm and onResponse later read. Server calls go through ClassMomentsLogic,
 * and their results are handled in onResponse by message id, where local state changes only after
 * checkResponse passes and the adapter is then refreshed.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsDetailAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener for the title bar, the adapter's item listener and the delete
 * dialog's callback, so every user action on the screen is routed through methods of this class.
 */
public class ClassMomentsDetailActivity extends BasicActivity implements View.OnClickListener,ClassMomentsDetailAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {

    private XRecyclerView mRecyclerView;
    private ClassMomentsDetailAdapter mAdapter;
    private ClassCircleInfo mClassCircleInfo;

    /**
     * Input bar for comments and replies; it stays hidden until a comment or reply is tapped, and
     * is hidden again after each send.
     */
    private KJChatKeyboard box;

    /**
     * Set by showDeleteDialog and read by onDeleteConfirm; it starts at 0, which equals
     * DELETE_COMMENT_TYPE.
     */
    private int deleteType;
    private final int DELETE_COMMENT_TYPE = 0;  //DeleteType
    private final int DELETE_MOMENTS_TYPE = 1;

    /**
     * Matched in onActivityResult to tell the transparent activity's result apart from share
     * results.
     */
    private final int REQUEST_CODE_FOR_TRANSPARENT = 7;
    private int mChildPosition; //点击用户评论列表后获取的位置
    private int mParentPosition; //点击条目的position
    /**
     * Logged-in user captured once in initData and used for the praise and collection calls; send
     * and onDeleteConfirm read the global user again instead.
     */
    private UserInfo mUserInfo;

    /**
     * Starts with just the post from the intent; deleteDynamic can remove it, and the adapter is
     * given this same list.
     */
    private List<ClassCircleInfo> mClassCircleList = new ArrayList<ClassCircleInfo>();
    private ClassMomentsLogic classMomentsLogic;

    private List<CommentInfo> commentInfoList;  //所有评论内容

    /**
     * Time of the last accepted item click; starting at 0 means the first click always passes the
     * 300 ms check.
     */
    private long mClickTime = 0;
    //评论类型，默认为1,1为评论，2为回复
    private int commentType = 1;

    /**
     * These three are filled by getCommentUserInfo: the comment being answered, a fresh
     * CommentInfo for the reply, and that comment's author, who becomes the reply's recipient.
     */
    private CommentInfo originalCommentInfo = null;
    private CommentInfo commentInfo = null;

    private UserInfo fromUser = null;

    /**
     * initView must run first so mRecyclerView and box exist before initData attaches the adapter
     * and initMessageInputToolBox wires the input bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmoments_detail_layout);
        initView();
        initData();
        initMessageInputToolBox();
    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.comment_detail),true);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_detail);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);  //应用RecyclerView 的LayoutManager
        // Pull to refresh is turned off; nothing here reloads the post from the server.
        mRecyclerView.setPullRefreshEnabled(false);

        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);

        //事件监听
        leftBtn.setOnClickListener(this);

    }

    private void initData() {
        // Reads the extra under the key "ClassCircleInfo"; if it is absent, the list holds a
        // single null entry.
        mClassCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("ClassCircleInfo");
        mClassCircleList.add(mClassCircleInfo);

        // The logic object is built with this activity and registered with a LogicHelper; its
        // results are read in onResponse by msg.what.
        LogicHelper logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this,this);
        logicHelper.registLogic(classMomentsLogic);

        mUserInfo = MyDroid.getsInstance().getUserInfo();

        // Right after the add the list is never empty and mAdapter is still null on the first
        // call, so the adapter is created and attached once.
        if (mClassCircleList.size() > 0&&mAdapter==null) {
            mAdapter = new ClassMomentsDetailAdapter(this, mClassCircleList,getLocalClassName());
            mAdapter.setItemCliclkListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

    }
    /**
     * Only the title bar's left button is handled; it sets RESULT_OK before finishing so the
     * caller receives a result.
     */
    @Override   // 点击监听
    public void onClick(View v){
        if(v ==null){
            return;
        }
        int id = v.getId();
        if(id==R.id.title_left_btn){
            setResult(RESULT_OK);
            finish();
        }

    }


    /**
     * Wires the input bar: send builds a comment or reply from commentType, emoji and backspace
     * edit the text box, and face data is loaded last.
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
                if (mClassCircleList.size() != 0 && mClassCircleList != null) {
                    //获取全局中用户信息
                    UserInfo loginInfo = MyDroid.getsInstance().getUserInfo();
                    // The post under mParentPosition is the one the comment goes to; onItemClick
                    // stored that index when the comment or reply button was tapped.
                    ClassCircleInfo classMomentsInfo = mClassCircleList.get(mParentPosition);
                    commentInfoList = classMomentsInfo.getCommentList();
                    // Reloads the reply fields from mChildPosition when the post has comments;
                    // with a null or empty list they keep whatever an earlier call left.
                    getCommentUserInfo(mChildPosition, commentInfoList);
                    // A top-level comment carries only its text and the sender's name; it is
                    // appended locally before the server call, so it shows at once without waiting
                    // for the response.
                    if(1==commentType){
                        CommentInfo mCommentInfo = new CommentInfo();
                        mCommentInfo.setCommentContent(content);
                        UserInfo commentFromUser = new UserInfo();
                        if (loginInfo != null) {
                            commentFromUser.setUserName(loginInfo.getUserName());
                        }
                        mCommentInfo.setCommentFromUser(commentFromUser);
                        if (commentInfoList == null) {
                            commentInfoList = new ArrayList<CommentInfo>();
                        }
                        commentInfoList.add(mCommentInfo);

                        // 集合中添加该评论集合
                        classMomentsInfo.setCommentList(commentInfoList);
                        //增加评论接口
                        classMomentsLogic.addComment(loginInfo.getUserID(),loginInfo.getuRole(),"2",classMomentsInfo.getClassCircleID(),content,"","");
                    }else if(2==commentType){
                        // A reply fills the fresh commentInfo from getCommentUserInfo, naming the
                        // tapped comment's author as recipient; for example, with mChildPosition 2
                        // the reply goes to the author of the third comment, whose id and role are
                        // also sent to the server.
                        UserInfo commentOriginalFromUser = new UserInfo();
                        if (loginInfo != null) {
                            commentOriginalFromUser.setUserName(loginInfo.getUserName());
                        }
                        UserInfo originalToUserInfo = new UserInfo();
                        originalToUserInfo.setUserName(fromUser.getUserName());
                        commentInfo.setCommentFromUser(commentOriginalFromUser);
                        commentInfo.setCommentToUser(originalToUserInfo);
                        commentInfo.setCommentContent(content);
                        if (commentInfoList == null) {
                            commentInfoList = new ArrayList<CommentInfo>();
                        }
                        commentInfoList.add(commentInfo);
                        classMomentsInfo.setCommentList(commentInfoList);
                        classMomentsLogic.addComment(loginInfo.getUserID(),loginInfo.getuRole(),"2",classMomentsInfo.getClassCircleID(),content,fromUser.getUserID(),fromUser.getuRole());
                    }

                    // Hiding the keyboard and bar and refreshing here makes the appended comment
                    // visible immediately; the addComment response refreshes once more.
                    box.hideKeyboard(ClassMomentsDetailActivity.this);
                    box.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The emoji's value is appended as text to the end of the edit box.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        // Face resources are the absolute paths of the non-hidden entries when the path names a
        // directory; otherwise the bar is given an empty list.
        List<String> faceRes = new ArrayList<String>();
        String dir = "";
        File fileDir = new File(dir);
        if (fileDir.isDirectory()) {
            File[] listFiles = fileDir.listFiles();
            for (File file : listFiles) {
                if (file.isHidden())
                    continue;
                faceRes.add(file.getAbsolutePath());
            }
        }
        box.setFaceData(faceRes);
    }

    /**
     * 透传功能需要跳转透传activity
     */
    public void goTransparentActivity() {
        // The post goes under the key "classCircleInfo", which differs in case from the
        // "ClassCircleInfo" key read in initData; an OK result from that activity also closes this
        // one.
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("classCircleInfo",mClassCircleInfo);
        startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
    }

    /**
     * Removes every post whose id equals that of the post at mParentPosition; the target is
     * fetched before iterating so its id stays fixed, and removal goes through the iterator so the
     * loop does not throw ConcurrentModificationException.
     */
    private void deleteDynamic(){
        Iterator<ClassCircleInfo> iterator = mClassCircleList.iterator();
        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
        while (iterator.hasNext()) {
            if (classCircleInfo.getClassCircleID().equals(iterator.next().getClassCircleID())) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * The position must be a valid index into a non-empty list; a new CommentInfo is made on each
     * call so a reply never reuses an earlier reply's object.
     */
    private void getCommentUserInfo(int position, List<CommentInfo> commentInfoList) {
        if (commentInfoList != null && commentInfoList.size() > 0) {
            originalCommentInfo = commentInfoList.get(position);
            commentInfo = new CommentInfo();
                fromUser = originalCommentInfo.getCommentFromUser();
        }
    }


    /**
     * 点击删除评论栏目，弹框提示确认删除
     * @param type
     */
    public void showDeleteDialog(final int type) {
        // The type is stored before the dialog opens because the dialog's confirm callback gets no
        // arguments and reads deleteType instead.
        deleteType = type;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);

        deleteDialog.show();
    }
    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    /**
     * onItemClick sets this to the clicked post, and the praise and collection branches read their
     * ids and status from it.
     */
    public void setClassCircleInfo(ClassCircleInfo mClassCircleInfo) {
        this.mClassCircleInfo = mClassCircleInfo;
    }

    /**
     * Central dispatcher for adapter clicks; it switches on the clicked view's id, and seeView is
     * only used by the see-more toggle.
     */
    @Override
    public void onItemClick(View view, View seeView,int parentPosition, int childPosition) {

        // Positions are stored after the debounce check, so a click that is dropped does not change
        // which post and comment later send and delete calls act on.
        long nowTime = System.currentTimeMillis();
        // A click less than 300 ms after the last accepted one is dropped; for example, with an
        // accepted click at 1000 ms, a click at 1200 is dropped and one at 1350 is accepted, since
        // 1350 - 1000 = 350.
        if(nowTime - mClickTime < 300){
            return;
        }
        mClickTime = nowTime;
        mParentPosition = parentPosition;
        mChildPosition = childPosition;
        // A null view still leaves the new positions stored for later send and delete calls.
        if (view == null) {
            return;
        }
        // Storing the clicked post as mClassCircleInfo makes the praise and collection branches
        // below act on it.
        ClassCircleInfo classCircleInfo = mClassCircleList.get(parentPosition);
        setClassCircleInfo(classCircleInfo);
        UserInfo publishUser = classCircleInfo.getPublishUser();
        if (classCircleInfo != null) {
            classCircleInfo.getClassCircleType();
        }

        switch (view.getId()) {
            case R.id.iv_user_icon: //点击发布者头像
                if (publishUser != null) {
                    // The role string is parsed as an int, so it must hold digits or parseInt
                    // throws NumberFormatException.
                    ActivityHelper.startUserCardActivity(publishUser.getUserID(), Integer.parseInt(publishUser.getuRole()));
                }
                break;
            case R.id.iv_praise:
                String favourStatus = mClassCircleInfo.getFavourStatus();
                showProgress(getString(R.string.loading_text), true);
                // Only the values "1" and "0" start a request; onResponse sets the new status
                // after the server answers.
                if ("1".equals(favourStatus)) {
                    //已点赞 ,再次点击取消
                    classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(),mClassCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
                }else if ("0".equals(favourStatus)) {
                    //未点赞 ,点击进行点赞
                    classMomentsLogic.praiseToServer(mUserInfo.getUserID(),mClassCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
                }

                break;
            case R.id.iv_collect:
                String collectionStatus = mClassCircleInfo.getCollectionStatus();
                showProgress(getString(R.string.loading_text), true);
                if ("1".equals(collectionStatus)) {
                    //已收藏，再次点击，取消收藏
                    classMomentsLogic.cancelCollection(mUserInfo.getUserID(),mClassCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
                }else if ("0".equals(collectionStatus)){
                    //未收藏 点击进行收藏
                    classMomentsLogic.addCollection(mUserInfo.getUserID(),mClassCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
                }
                break;
            case R.id.iv_share:
                // Share text arguments are empty strings; the width and gravity are set on the
                // window before show so the dialog opens at the bottom at full screen width.
                ShareDialog shareDialog = new ShareDialog(this,"","","");

                shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
                break;
            case R.id.iv_comment:   //点击评论栏目
                // commentType decides which branch send takes; 1 builds a new comment on the post.
                commentType = 1;
                box.setEditTextHint(getResources().getString(R.string.comment_message));
                box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                break;
            case R.id.tv_from_user: //回复别人的评论
                // Reply mode: the reply fields are loaded from the clicked comment so the hint can
                // name its author and send can address the reply.
                commentType = 2;
                box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(childPosition, commentInfoList);
                if(fromUser!=null){
                    box.setEditTextHint(getResources().getString(R.string.return_message)+fromUser.getUserName());
                }

                break;
            case R.id.ll_see_more:  //点击全文
                if(seeView!=null){
                    TextView tvSee = (TextView)seeView;
                    // The toggle is chosen by comparing the label with the see_more and see_less
                    // strings, so a label matching neither leaves everything unchanged.
                    if(tvSee.getText().toString().equals(getResources().getString(R.string.see_more))){
                        tvSee.setText(getResources().getString(R.string.see_less));
                        mAdapter.setSeeMore(true);
                        mAdapter.notifyDataSetChanged();
                    }else if(tvSee.getText().toString().equals(getResources().getString(R.string.see_less))){
                        tvSee.setText(getResources().getString(R.string.see_more));
                        mAdapter.setSeeMore(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.iv_play:
                // The dialog gets a one-item list with the video URL and a one-item list of
                // AllVideoInfo built from the same VideoInfo.
                VideoInfo videoInfo = classCircleInfo.getVideo();
                String url = videoInfo.getVideoUrl();
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(url);

                ArrayList<AllVideoInfo> list = new ArrayList<AllVideoInfo>();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaType("1");
                allVideoInfo.setVideoInfo(videoInfo);
                list.add(allVideoInfo);

                ImageShowDialog imageShowDialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url",urlList);
                bundle.putSerializable("video_url",list);
                imageShowDialog.setArguments(bundle);
                imageShowDialog.show(getSupportFragmentManager(),"imageDialog");
                break;
            case R.id.iv_item:

                // The preview is started with a null list and the child position as its starting
                // index.
                PicturePreviewActivity.actionStart(this, null, childPosition);

                break;

            case R.id.tv_delete: //删除除评论以外的班圈
                // This is the only call to showDeleteDialog in this class, and it always passes
                // the moments type.
                showDeleteDialog(DELETE_MOMENTS_TYPE);
                break;
        }
    }

    @Override
    public void onDeleteConfirm() {
        // A comment may only be deleted by its own author; anyone else gets a toast, and nothing
        // happens if either user is missing.
        if (deleteType == DELETE_COMMENT_TYPE) {
                CommentInfo commentInfo = mClassCircleList.get(mParentPosition).getCommentList().get(mChildPosition);
                UserInfo loginInfo = MyDroid.getsInstance().getUserInfo();
                UserInfo commentFromUser= commentInfo.getCommentFromUser();
                if(loginInfo!=null&&commentFromUser!=null){
                    if (loginInfo.getUserID().equals(commentFromUser.getUserID())) {
                        //查询权限，正常登录状态下的有效
                        classMomentsLogic.deleteComment(loginInfo.getUserID(),commentInfo.getCommentID(),loginInfo.getuRole());
                    } else {
                        showToast(getString(R.string.delete_comment_error));
                    }
                }

        } else if (DELETE_MOMENTS_TYPE == deleteType) {
            // The action depends on the user: class role "1" deletes with the login identity, the
            // post's author deletes with their own identity, and anyone else shields the post
            // using the publisher's identity.
            ClassCircleInfo classMomentsInfo = mClassCircleList.get(mParentPosition);
            UserInfo publishUser = classMomentsInfo.getPublishUser();
            UserInfo loginInfo = MyDroid.getsInstance().getUserInfo();
            if(publishUser!=null&&loginInfo!=null){
                String loginID = loginInfo.getUserID();
                String publishID = publishUser.getUserID();
                if(!TextUtils.isEmpty(loginID)&&!TextUtils.isEmpty(publishID)){
                    if("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())){
                        classMomentsLogic.deleteClassCircle(loginInfo.getUserID(),loginInfo.getuRole(),classMomentsInfo.getClassCircleID());
                    }else if(loginID.equals(publishID)){
                        classMomentsLogic.deleteClassCircle(publishUser.getUserID(),publishUser.getuRole(),classMomentsInfo.getClassCircleID());
                    }else {
                        classMomentsLogic.shieldClassCircle(publishUser.getUserID(),publishUser.getuRole(),classMomentsInfo.getClassCircleID());
                    }

                }

            }

        }
    }

    /**
     * Cancelling needs no action; deleteType is overwritten by the next showDeleteDialog call.
     */
    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onResponse(Message msg) {
        // Every case hides the progress first, so the spinner is cleared even when checkResponse
        // fails.
        switch (msg.what) {
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // The post is re-read at mParentPosition and its status is set from the
                    // message id alone; the result object is not read.
                    mClassCircleInfo = mClassCircleList.get(mParentPosition);
                    mClassCircleInfo.setFavourStatus("1");

                    if(mAdapter!=null){
                        mAdapter.setList(mClassCircleList);
                        mAdapter.notifyDataSetChanged();
                    }

                }

                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    mClassCircleInfo = mClassCircleList.get(mParentPosition);
                    mClassCircleInfo.setFavourStatus("0");

                    if(mAdapter!=null){
                        mAdapter.setList(mClassCircleList);
                        mAdapter.notifyDataSetChanged();
                    }

                }

                break;
            case R.id.addCollection:     //收藏返回
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    mClassCircleInfo = mClassCircleList.get(mParentPosition);
                    mClassCircleInfo.setCollectionStatus("1");
                    if(mAdapter!=null){
                        mAdapter.setList(mClassCircleList);
                        mAdapter.notifyDataSetChanged();
                    }

                }

                break;
            case R.id.cancelCollection:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    mClassCircleInfo = mClassCircleList.get(mParentPosition);
                    mClassCircleInfo.setCollectionStatus("0");
                    if(mAdapter!=null){
                        mAdapter.setList(mClassCircleList);
                        mAdapter.notifyDataSetChanged();
                    }

                }

                break;

            // The comment was already appended in send, so a successful response only redraws the
            // list.
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    mAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.deleteComment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // Removal compares references, so only the exact object at mChildPosition is
                    // dropped; another comment with the same content stays in the list.
                    List<CommentInfo> commentInfoList = mClassCircleList.get(mParentPosition).getCommentList();
                    CommentInfo commentInfo = commentInfoList.get(mChildPosition);
                    Iterator<CommentInfo> iterator = commentInfoList.iterator();
                    while (iterator.hasNext()) {
                        if (commentInfo == iterator.next()) {
                            iterator.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;

            // Deleting and shielding both remove the post locally through deleteDynamic, so it
            // leaves the list either way.
            case R.id.deleteClassCircle:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    deleteDynamic();
                }
                break;

            case R.id.shieldClassCircle:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    deleteDynamic();
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first so share callbacks still run; only an OK
        // result for the transparent request closes this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode== REQUEST_CODE_FOR_TRANSPARENT  ){
            setResult(RESULT_OK);
            finish();
        }
    }
}
