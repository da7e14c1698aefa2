/*
 * Adapter for the comments under one post. Each row shows "sender：text" or "sender回复target：text",
 * with a clickable span on each name that opens that user's card. Tapping the rest of the row
 * reports someone else's comment to an OnItemClickListener. A long press may open a delete dialog,
 * whose confirm sends a delete request; on success the comment is removed from the list and an
 * EventBus event is posted. The span's onClick and the row's onClick share the isClickPart flag,
 * so a tap on a name is not also handled as a row tap.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class CirclesBaseCommentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CommentInfo> mList;
    private OnItemClickListener itemCliclkListener;
    private int mCurrentPosition;
    private int mParentPosition;
    private long mCurrentTime = 0;
    private boolean isOriginal;
    /**
     * The post author's user id; onLongClick compares it with the logged-in user to decide which
     * comments may be deleted.
     */
    private String parentFromUserId;
    private String currentAcitivityName;
    /**
     * Holds the most recent delete request, so dismissing the progress dialog can cancel it.
     */
    private Call<InfoResult> resultCall;
    private MaterialDialog materialDialog;
    //用户名被点击时置为true，用于忽略随后整行的点击
    private boolean isClickPart;

    /**
     * Removes every comment whose text equals the text at this position, the selected one
     * included, then refreshes. Example: contents [a, b, a] with position 0 leave [b]. The
     * position must be in range, and every comment's content must be non-null.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        CommentInfo mCommentInfo = mList.get(mCurrentPosition);
        for (Iterator<CommentInfo> iterator = mList.iterator(); iterator.hasNext(); ) {
            if (mCommentInfo.getCommentContent().equals(iterator.next().getCommentContent())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public CirclesBaseCommentAdapter(Context context,
                                     List<CommentInfo> data,
                                     int parentPosition,
                                     boolean isOriginal,
                                     String parentFromUserId,
                                     String currentAcitivityName) {
        mContext = context;
        mList = data;
        mParentPosition = parentPosition;
        this.isOriginal = isOriginal;
        this.parentFromUserId = parentFromUserId;
        this.currentAcitivityName = currentAcitivityName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.circles_base_comment_item, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        CommentInfo mCommentInfo = mList.get(position);
        CommentViewHolder mCommentViewHolder = (CommentViewHolder) viewHolder;
        mCommentViewHolder.setCommentInfo(mCommentInfo);
        UserInfo mReplyUserID = mCommentInfo.getCommentFromUser();
        UserInfo mtoUserId = mCommentInfo.getCommentToUser();
        if (mtoUserId == null || TextUtils.isEmpty(mtoUserId.getUserID())) {//没有回复具体人
            try {
                // When the content has any %, every % is first doubled to %25, so decoding gives
                // the % signs back unchanged: "50%" becomes "50%25" and decodes to "50%". Either
                // way, the decode step in effect only turns + into a space.
                String commentContent = mCommentInfo.getCommentContent().contains("%")?mCommentInfo.getCommentContent().replace("%","%25"):mCommentInfo.getCommentContent();
                String tv_comment_content = StringUtils.toString(mReplyUserID.getUserName()) + "：" +
                        URLDecoder.decode(commentContent, "UTF-8");
                SpannableString spannableString = getSpannableString(tv_comment_content, mReplyUserID);
                mCommentViewHolder.mTvCommentContent.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String commentContent = mCommentInfo.getCommentContent().contains("%")?mCommentInfo.getCommentContent().replace("%","%25"):mCommentInfo.getCommentContent();
                String tv_comment_content = StringUtils.toString(mReplyUserID.getUserName()) +
                        "回复" + StringUtils.toString(mtoUserId.getUserName()) + "：" + URLDecoder.decode(commentContent, "UTF-8");
                // Example: sender "A", target "B", content "hi" give "A回复B：hi" and classString
                // "B：". Here end holds the span's first index (3) and start its end (5), so the
                // span covers the target name and the colon.
                String classString = StringUtils.toString(mtoUserId.getUserName()) + "：";
                SpannableString spannableString = getSpannableString(tv_comment_content, mReplyUserID);
                SpannableString mSpannableString = new SpannableString(spannableString);
                int end = tv_comment_content.indexOf(classString);
                if (end < 0) {
                    mCommentViewHolder.mTvCommentContent.setText(mSpannableString);
                    return;
                }
                int start = end + classString.length();
                mSpannableString.setSpan(new Clickable(mtoUserId), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCommentViewHolder.mTvCommentContent.setText(mSpannableString);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The text always begins with the sender's name, so indexOf finds it at 0: "A：hi" gets a span
     * over [0, 1) that opens A's card.
     */
    private SpannableString getSpannableString(String tvCommentContent, UserInfo mReplyUserID) {
        SpannableString spannableString = new SpannableString(tvCommentContent);
        //放置备注名或昵称
        String replyUserName = StringUtils.toString(mReplyUserID.getUserName());
        int replyStart = tvCommentContent.indexOf(replyUserName);
        int replyEnd = replyStart + replyUserName.length();
        spannableString.setSpan(new Clickable(mReplyUserID), replyStart, replyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        private TextView mTvCommentContent;
        private CommentInfo mCommentInfo;
        private View mRootView;
        public void setCommentInfo(CommentInfo mStateCommentInfo) {
            this.mCommentInfo = mStateCommentInfo;
        }

        public CommentViewHolder(View itemView) {
            super(itemView);
            mTvCommentContent = (TextView) itemView.findViewById(R.id.tv_from_user);
            // CustomLinkMovementMethod delivers taps to the Clickable spans, whose onClick sets
            // isClickPart before the row's onClick checks it.
            mTvCommentContent.setMovementMethod(new CustomLinkMovementMethod());
            mRootView = itemView.findViewById(R.id.ll_parent_comment);
            mTvCommentContent.setOnClickListener(this);
            mTvCommentContent.setOnLongClickListener(this);
            mRootView.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_from_user:
                    if (isClickPart) {
                        // The flag is cleared here, so only the one tap that hit a name is
                        // skipped.
                        isClickPart = false;
                        return;
                    }
                    UserInfo mFromUser = mCommentInfo.getCommentFromUser();
                    UserInfo mCurrentUserInfo = MyDroid.getsInstance().getUserInfo();
                    if (mFromUser == null || mCurrentUserInfo == null) {
                        return;
                    }
                    String fromUserId = mFromUser.getUserID();
                    String mCurrentUserID = mCurrentUserInfo.getUserID();
                    // The listener is called only when both ids are non-empty and differ, that is,
                    // for another user's comment. The text view is passed as both views, with the
                    // adapter position.
                    if (!TextUtils.isEmpty(fromUserId) && !TextUtils.isEmpty(mCurrentUserID)) {
                        //不是自己的点击事件
                        if (!fromUserId.equals(mCurrentUserID)) {
                            if (itemCliclkListener != null) {
                                itemCliclkListener.onItemClick(view,
                                        view,
                                        getAdapterPosition());
                            }
                        }
                    }
                    break;
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            }
            switch (v.getId()) {
                case R.id.ll_parent_comment:
                case R.id.tv_from_user:
                    // The logged-in user is compared with the post author. If parentFromUserId is
                    // empty or is that user, any comment can be deleted; otherwise only the user's
                    // own comments can.
                    UserInfo mFromUser = mCommentInfo.getCommentFromUser();
                    UserInfo mCurrentUserInfo = MyDroid.getsInstance().getUserInfo();
                    if (mFromUser == null || mCurrentUserInfo == null) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(parentFromUserId) && !parentFromUserId.equals(mCurrentUserInfo.getUserID())) {
                        if (mCurrentUserInfo.getUserID().equals(mFromUser.getUserID())) {
                            setDeleteAction(mRootView, mCommentInfo);
                        }
                    } else {
                        setDeleteAction(mRootView, mCommentInfo);
                    }
                    break;
            }
            // Returning true consumes the long press, so no click follows it, even when no dialog
            // is shown.
            return true;
        }
    }
    public void setItemCliclkListener(OnItemClickListener onItemClickListener) {
        this.itemCliclkListener = onItemClickListener;
    }


    class Clickable extends ClickableSpan {
        private UserInfo userInfo;

        Clickable(UserInfo userID) {
            super();
            this.userInfo = userID;
        }

        @Override
        public void onClick(View widget) {
            //异常可能
            try {
                // The flag is set before the user card opens. A null or non-numeric role makes
                // parseInt throw NumberFormatException, which is caught, and no card opens.
                isClickPart = true;
                ActivityHelper.startUserCardActivity(userInfo.getUserID(),Integer.parseInt(userInfo.getuRole()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Names are drawn in the comment-user color with no underline and a transparent
            // background, so they look like colored text rather than standard links.
            ds.setColor(mContext.getResources().getColor(R.color.habit_comment_user_color));
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }

    }

    private void setDeleteAction(View view, CommentInfo mCommentInfo) {
        final DeleteDialog deleteDialog = new DeleteDialog(mContext);
        // The "reply" wording is used when the comment targets a user, and the "comment" wording
        // otherwise.
        if (mCommentInfo.getCommentToUser() != null && !TextUtils.isEmpty(mCommentInfo.getCommentToUser().getUserID())) {
            deleteDialog.setMsgContent("要删除这条回复吗？");
        } else {
            deleteDialog.setMsgContent("要删除这条评论吗？");
        }
        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
            @Override
            public void onDeleteConfirm() {
                // The delete request is sent only after the user confirms; cancel does nothing.
                doDelete(view, mCommentInfo.getCommentID());
            }

            @Override
            public void onDeleteCancel() {

            }
        });
        deleteDialog.show();
    }
    private void doDelete(View view, String cmtId) {
        // The request body is JSON built from the logged-in user's token, userID and uRole, plus
        // the comment id.
        Map<String, String> map = new HashMap<>();
        map.put("token", MyDroid.getsInstance().getUserInfo().getToken());
        map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        map.put("commentID", cmtId);
        //创建加载框
        ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(mContext);
        // Dismissing the progress dialog cancels the pending request held in resultCall.
        progressDialogUtil.showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCall != null) {
                    resultCall.cancel();
                }
            }
        });
        //回调处理
        resultCall = RetrofitManager.getInstance().getRetrofit().create(HighWayNewApi.class)
                .deleteCommentRF(RequestBody.create(AppDroid.mediaType, new Gson().toJson(map)));
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, where touching mList and the adapter is allowed.
        resultCall.enqueue(new Callback<InfoResult>() {
            @Override
            public void onResponse(Call<InfoResult> call, Response<InfoResult> response) {
                progressDialogUtil.hideProgress();
                if (response != null) {
                    try {
                        // A response whose body reports failure leaves the list unchanged and
                        // shows nothing. A null body throws inside the try and is only printed.
                        if (response.isSuccessful() && response.body().isSuccess()) {//成功了
                            if (mList != null && mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    // Only the first comment with a matching id is removed.
                                    if (mList.get(i).getCommentID().equals(cmtId)) {
                                        mList.remove(i);
                                        break;
                                    }
                                }
                            }
                            notifyDataSetChanged();
                            // The event carries MSG_DELETE_COMMENT, the comment id and the
                            // activity name, so subscribers can update their copy of the same
                            // post.
                            ClassCommentEven classCommentEven = new ClassCommentEven();
                            LocalRereshInfo localRereshInfo = new LocalRereshInfo();
                            localRereshInfo.setCurrentAcitivityName(currentAcitivityName);
                            classCommentEven.setLocalRereshInfo(localRereshInfo);
                            classCommentEven.setMsgWhat(ClassCommentEven.MSG_DELETE_COMMENT);
                            classCommentEven.setCommentId(cmtId);
                            EventBus.getDefault().post(classCommentEven);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoResult> call, Throwable t) {
                // On a network failure a load-failed toast is shown and the progress dialog is
                // closed; the list is left as it was.
                ToastCommom.createToastConfig().show(mContext, mContext.getResources().getString(R.string.failed_to_load_data));
                progressDialogUtil.hideProgress();
            }
        });

    }
    /**
     * Unlike the post adapter's listener, this one has no action id; it gets the tapped view twice
     * and the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View parentView, View view, int position);
    }

}
