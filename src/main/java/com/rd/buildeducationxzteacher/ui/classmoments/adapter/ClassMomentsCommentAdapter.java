/*
 * Shows the comments under one class post as rows of styled text and lets users open profiles,
 * reply or delete comments. Each row reads "sender：text" or "sender回复target：text", and each user
 * name is a click span that opens that user's card. A span click sets the shared isClickPart flag,
 * so the row's own click handler skips the reply callback once. A long press checks the current
 * user's class role and ownership, asks for confirmation, then sends a delete request. On success
 * the comment leaves the list, the view refreshes, and a ClassCommentEven is posted on EventBus so
 * other screens can refresh too.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.RetrofitManager;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.HighWayNewApi;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.LocalRereshInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.view.CustomLinkMovementMethod;
import com.rd.buildeducationxzteacher.util.ProgressDialogUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 班级资讯评论适配器
 */
public class ClassMomentsCommentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CommentInfo> mList;
    private OnItemClickListener itemCliclkListener;
    /**
     * Set true by a name span click; the next click on the row text sees it, resets it to false
     * and skips the item callback.
     */
    private boolean isClickPart; // 点击是否在用户名上
    private boolean isOriginal;//是否为原帖子回复框
    private MaterialDialog materialDialog;
    /**
     * The delete request in flight, kept so that dismissing the progress dialog can cancel it;
     * each new delete overwrites it.
     */
    private Call<InfoResult> resultCall;
    private int mParentPosition;
    private int mCurrentPosition;
    private long mCurrentTime = 0L;
    /**
     * Compared with the logged-in user's id in onLongClick to decide which comments may be
     * deleted.
     */
    private String parentFromUserId; //母项目的发评论用户id
    /**
     * Copied into the delete event so that receivers can tell which screen sent it.
     */
    private String currentAcitivityName;

    public ClassMomentsCommentAdapter(Context context, List<CommentInfo> mList, int parentPosition,
                                      boolean isOriginal, String parentFromUserId, String currentAcitivityName) {
        // The list reference is stored, not copied, so removals made here also change the caller's
        // list.
        this.mContext = context;
        this.mList = mList;
        this.mParentPosition = parentPosition;
        this.isOriginal = isOriginal;
        this.parentFromUserId = parentFromUserId;
        this.currentAcitivityName = currentAcitivityName;
    }

    /**
     * Removes every comment whose text equals the one at currentPosition, including that one, then
     * refreshes the whole list. Throws if currentPosition is out of range or the chosen comment's
     * content is null.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        CommentInfo mCommentInfo = mList.get(currentPosition);
        Iterator<CommentInfo> iterator = mList.iterator();
        while (iterator.hasNext()) {
            CommentInfo commentInfo = iterator.next();
            if (mCommentInfo.getCommentContent().equals(commentInfo.getCommentContent())) {
                iterator.remove();
            }
        }
        // A full refresh is used because several rows may be removed at once, shifting every later
        // position.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.class_moments_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder mHolder = (CommentViewHolder) holder;
        CommentInfo mCommentInfo = mList.get(position);
        mHolder.setCommentInfo(mCommentInfo);
        UserInfo current = mCommentInfo.getCommentFromUser();
        UserInfo toUserInfo = mCommentInfo.getCommentToUser();
        // A comment counts as a reply only when it has a target user with a non-empty id;
        // otherwise the else branch shows it as "sender：text".
        if (null != toUserInfo && !TextUtils.isEmpty(toUserInfo.getUserID())) {
            // Any exception in this block is swallowed, so the row then keeps whatever text it
            // showed from its previous binding.
            try {
                String replyContent = mCommentInfo.getCommentContent();
                // The content is URL-decoded below, so each literal % is first rewritten as %25 to
                // decode back to a single %; for example "50%" becomes "50%25" and decodes to
                // "50%".
                if (replyContent.contains("%")) { //防止出现转码错误的情况，java不允许一个%单独出现
                    replyContent = replyContent.replace("%", "%25");
                }
                // Example: sender Li, target Wang, content "hi" gives "Li回复Wang：hi"; a null sender
                // leaves the part before 回复 empty.
                String content = (current == null ? "" : StringUtils.toString(current.getUserName())) +
                        "回复" + StringUtils.toString(toUserInfo.getUserName()) + "：" + URLDecoder.decode(replyContent, "UTF-8");
                String toName = StringUtils.toString(toUserInfo.getUserName()) + "：";
                SpannableString spannableString = getSpannableString(content, current);
                SpannableString ss = new SpannableString(spannableString);
                // Searching for "name：" picks the target name that precedes the colon, not an
                // earlier copy. In "Li回复Wang：hi", "Wang：" starts at 4 and the span ends at 9, so
                // it covers the colon as well.
                int index = content.indexOf(toName);
                // If the target text is not found, the row keeps only the sender span.
                if (index < 0) {
                    mHolder.mTvCommentContent.setText(ss);
                    return;
                }
                int end = index + toName.length();
                Clickable clickable = new Clickable(toUserInfo);
                ss.setSpan(clickable, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHolder.mTvCommentContent.setText(ss);
            } catch (Exception e) {

            }
        } else {
            try {
                if (current == null || current.getUserName() == null) {
                    // With no sender name the row is just "：text"; here % is escaped every time,
                    // which gives the same result as the check below.
                    SpannableString spannableString = getSpannableString("：" + URLDecoder.decode(mCommentInfo.getCommentContent().replace("%", "%25"), "UTF-8"), current);
                    mHolder.mTvCommentContent.setText(spannableString);
                } else {
                    String commentContent = mCommentInfo.getCommentContent();
                    if (mCommentInfo.getCommentContent().contains("%")) { //防止出现转码错误的情况，java不允许一个%单独出现
                        commentContent = commentContent.replace("%", "%25");  //这里把%转译一下
                    }
                    SpannableString spannableString = getSpannableString(StringUtils.toString(current.getUserName()) + "：" + URLDecoder.decode(commentContent, "UTF-8"), current);
                    mHolder.mTvCommentContent.setText(spannableString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建可以点击的spanablestring
     */
    private SpannableString getSpannableString(String text, UserInfo current) {
        // The span covers only the first occurrence of the name. A null user or a name missing
        // from the text makes setSpan or the getter throw, and the catch then returns the text
        // unstyled.
        SpannableString spannableString = new SpannableString(text);
        try {
            String userName = StringUtils.toString(current.getUserName());
            int index = text.indexOf(userName);
            int end = index + userName.length();
            Clickable clickable = new Clickable(current);
            spannableString.setSpan(clickable, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * The comment it holds must be set through setCommentInfo before any click, because both
     * handlers read its sender. The text gets click and long press; the root layout gets long
     * press only.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView mTvCommentContent;

        private View mRootView;

        public void setCommentInfo(CommentInfo mCommentInfo) {
            this.mCommentInfo = mCommentInfo;
        }

        private CommentInfo mCommentInfo;

        public CommentViewHolder(View itemView) {
            super(itemView);
            mTvCommentContent = (TextView) itemView.findViewById(R.id.tv_from_user);
            mTvCommentContent.setMovementMethod(new CustomLinkMovementMethod());
            mRootView = itemView.findViewById(R.id.ll_parent_comment);
            mTvCommentContent.setOnClickListener(this);
            mTvCommentContent.setOnLongClickListener(this);
            mRootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != v) {
                if (v.getId() == R.id.tv_from_user) {
                    if (!isClickPart) {
                        if (null != itemCliclkListener) {
                            UserInfo commentFromUser = mCommentInfo.getCommentFromUser();
                            UserInfo currentUser = MyDroid.getsInstance().getUserInfo();
                            if (null != commentFromUser && null != currentUser) {
                                String commentFromUserId = commentFromUser.getUserID();
                                String currentUserId = currentUser.getUserID();
                                if (!TextUtils.isEmpty(commentFromUserId) && !TextUtils.isEmpty(currentUserId) && !commentFromUserId.equals(currentUserId)) {
                                    itemCliclkListener.onItemClick(v, v, getAdapterPosition());
                                }

                            }

                        }
                    } else {
                        isClickPart = false;
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != v) {
                if (v.getId() == R.id.ll_parent_comment || v.getId() == R.id.tv_from_user) {
                    UserInfo commentFromUser = mCommentInfo.getCommentFromUser();
                    UserInfo currentUser = MyDroid.getsInstance().getUserInfo();
                    if (null != commentFromUser && null != currentUser) {
                        //班级角色为1时拥有删除权限
                        if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
                            setDeleteAction(mRootView, mCommentInfo);
                        } else {
                            //非发帖人只能删除自己的评论，发帖人可删除所有评论
                            if (!TextUtils.isEmpty(parentFromUserId) && !parentFromUserId.equals(currentUser.getUserID())) {
                                //判断是否为自己的评论
                                if (currentUser.getUserID().equals(commentFromUser.getUserID())) {
                                    setDeleteAction(mRootView, mCommentInfo);
                                }
                            } else {
                                setDeleteAction(mRootView, mCommentInfo);
                            }
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Draws user names in a fixed color with no underline, and opens that user's card when tapped.
     */
    class Clickable extends ClickableSpan {

        private UserInfo userInfo;

        Clickable(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
            textPaint.setUnderlineText(false);
            // A zero background color keeps a tapped name from being drawn with a highlight.
            textPaint.bgColor = 0x00000000;
        }

        @Override
        public void onClick(View widget) {
            try {
                // The flag is set before parsing the role, so it stays set even when a role that
                // is not an integer makes the card fail to open.
                isClickPart = true;
                ActivityHelper.startUserCardActivity(userInfo.getUserID(), Integer.parseInt(userInfo.getuRole()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The prompt says reply or comment by the same test onBindViewHolder uses; only confirming
     * starts the delete.
     */
    private void setDeleteAction(final View itemView, final CommentInfo mCommentInfo) {
        final DeleteDialog deleteDialog = new DeleteDialog(mContext);
        if (null != mCommentInfo.getCommentToUser() && !TextUtils.isEmpty(mCommentInfo.getCommentToUser().getUserID())) {
            deleteDialog.setMsgContent("要删除这条回复吗？");
        } else {
            deleteDialog.setMsgContent("要删除这条评论吗？");
        }
        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
            @Override
            public void onDeleteConfirm() {
                doDelete(itemView, mCommentInfo.getCommentID());
            }

            @Override
            public void onDeleteCancel() {
            }
        });
        deleteDialog.show();
    }

    /**
     * 删除评论
     */
    private void doDelete(final View view, final String commentID) {
        // The JSON body carries the logged-in user's token, id and role along with the comment id.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", MyDroid.getsInstance().getUserInfo().getToken());
        requestParams.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        requestParams.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        requestParams.put("commentID", commentID);
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(mContext);
        // Dismissing the progress dialog cancels the call, and Retrofit then reports the cancel to
        // onFailure, which shows the failure toast.
        progressDialogUtil.showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCall != null) {
                    resultCall.cancel();
                }
            }
        });
        resultCall = RetrofitManager.getInstance().getRetrofit().create(HighWayNewApi.class).deleteCommentRF(RequestBody.create(AppDroid.mediaType, new Gson().toJson(requestParams)));
        resultCall.enqueue(new Callback<InfoResult>() {
            @Override
            public void onResponse(Call<InfoResult> call, Response<InfoResult> response) {
                progressDialogUtil.hideProgress();
                if (response != null) {
                    try {
                        if (response.isSuccessful()) {
                            //请求成功
                            InfoResult body = response.body();
                            if (body != null) {
                                // The server's description is shown whenever there is a body,
                                // whether the delete succeeded or not.
                                ToastCommom.createToastConfig().show(mContext, "" + body.getDesc());
                            }
                            if (body.isSuccess()) {
                                //从本地列表中移除该评论
                                if (mList != null && mList.size() > 0) {
                                    // Only the first row with a matching id is removed, and the
                                    // loop stops there.
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).getCommentID().equals(commentID)) {
                                            mList.remove(i);
                                            break;
                                        }
                                    }
                                }
                                notifyDataSetChanged();
                                // Other screens get the deleted id and the sender's screen name so
                                // they can update their own copies.
                                ClassCommentEven classCommentEven = new ClassCommentEven();
                                //通知其他页面局部刷新
                                LocalRereshInfo localRereshInfo = new LocalRereshInfo();
                                localRereshInfo.setCurrentAcitivityName(currentAcitivityName);
                                classCommentEven.setLocalRereshInfo(localRereshInfo);
                                classCommentEven.setMsgWhat(ClassCommentEven.MSG_DELETE_COMMENT);
                                classCommentEven.setCommentId(commentID);
                                EventBus.getDefault().post(classCommentEven);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoResult> call, Throwable t) {
                ToastCommom.createToastConfig().show(mContext, mContext.getResources().getString(R.string.failed_to_load_data));
                progressDialogUtil.hideProgress();
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * The tapped view is passed twice, along with the row's adapter position.
         */
        void onItemClick(View view, View itemView, int position);
    }

    public interface OnRefreshCommentViewListener {
        void onRefreshCommentView(boolean isClick);
    }
}
