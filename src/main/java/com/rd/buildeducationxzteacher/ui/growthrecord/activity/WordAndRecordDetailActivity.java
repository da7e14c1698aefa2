/*
 * Shows one growth record: its detail page loads into a web view, and its likes and comments
 * appear below in a PraiseCommentAdapter that holds a one-item list. Adapter callbacks (like,
 * share, comment, reply, see more) and the delete dialog go through ClassMomentsLogic. Results
 * come back to onResponse, keyed by request id, where each success posts GrowthEven(999) and
 * updates the local record. The input box, onItemClick and the response handlers share several
 * fields: mGrouthRecordInfo, mChildPosition (the comment last clicked), commentType (1 comment, 2
 * reply) and previousContent/previousReplyToUser, which send saves and a successful addComment
 * uses. onCreate must run initView, initRecyclerView, initData and initMessageInputToolBox in that
 * order, because each later step uses views or objects set up by an earlier one.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.XRecyclerViewUtil;
import com.android.baseline.widget.webview.XWebView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.TransparentActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.PraiseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 普通文字、记录和精彩瞬间详情页面<br>
 */
@Route(path = "/ui/growthrecord/detailh5")
public class WordAndRecordDetailActivity extends BasicActivity implements
		View.OnClickListener, CircleCallBack, PraiseCommentAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {

	/**
	 * Request code for goTransparentActivity; onActivityResult does not check it and passes every
	 * result on to UMShareAPI.
	 */
	private final int REQUEST_CODE_FOR_TRANSPARENT = 7;

	private XWebView mWebView;
	private View viewRoot;
	private KJChatKeyboard box;

	/**
	 * The intent action; only the value "showDelete" turns on the delete button in the title bar.
	 */
	private String mAction;
	private XRecyclerView mRecyclerView;
	private PraiseCommentAdapter mAdapter;
	private ClassMomentsLogic classMomentsLogic;
	/**
	 * This object is also the only element of mList, so changes to its comment list show up in the
	 * adapter after a notify.
	 */
	private GrouthRecordInfo mGrouthRecordInfo;
	/**
	 * Index of the last clicked comment in the record's comment list, set in onItemClick. send,
	 * onDeleteConfirm and the deleteComment response read it, and after a delete response it is
	 * reset to -1.
	 */
	private int mChildPosition;
	private int mParentPosition;
	private UserInfo mUserInfo;

	private CommentInfo mCcommentInfo;
	private UserInfo mFromUser;
	private View fl_reply_box;

	/**
	 * Time of the last onItemClick that was accepted; another click within 300 ms of it is
	 * ignored.
	 */
	private long mClickTime = 0;
	private String remarksDetail;
	/**
	 * A one-element list wrapping mGrouthRecordInfo; the adapter's groupPosition indexes it.
	 */
	private List<GrouthRecordInfo> mList = new ArrayList<GrouthRecordInfo>();
	/**
	 * 1: 评论 2: 回复
	 */
	private int commentType = 1;
	// 记录发送评论的一些必要数据
	private String previousContent = "";

	/**
	 * The reply target saved at send time: an empty UserInfo for a plain comment, or the
	 * replied-to author for a reply. It is attached to the comment built locally after a
	 * successful addComment.
	 */
	private UserInfo previousReplyToUser = null;

	@Override
	public void onResponse(Message msg) {
		switch (msg.what) {
		case R.id.praiseToServer: {
			hideProgress();
			if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
				// Each success branch posts the same event so other screens that listen for
				// GrowthEven can refresh.
				EventBus.getDefault().post(new GrowthEven(999));

				InfoResult info = (InfoResult) msg.obj;

				Toast.makeText(this, info.getDesc(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.cancelPraiseToServer: {
			hideProgress();
			if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
				EventBus.getDefault().post(new GrowthEven(999));
				InfoResult info = (InfoResult) msg.obj;

				Toast.makeText(this, info.getDesc(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.addComment: {
			hideProgress();
			if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
				EventBus.getDefault().post(new GrowthEven(999));
				InfoResult result = (InfoResult) msg.obj;
				Toast.makeText(this, result.getDesc(), Toast.LENGTH_SHORT).show();

				// The server returns the new comment's id in the data; a local copy is appended
				// only when that id is present.
				String commentID = getValueByJsonObject(result.getData(), "commentID");

				if (!TextUtils.isEmpty(commentID)) {
					addNewComment(commentID);
				}

				// 置空之前输入的数据
				previousContent = "";
				// Cleared only after a successful addComment; after a failure the values stay
				// until the next send overwrites them.
				previousReplyToUser = null;

			}
			break;
		}
		case R.id.deleteComment: {
			hideProgress();
			if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
				EventBus.getDefault().post(new GrowthEven(999));
				InfoResult result = (InfoResult) msg.obj;

				Toast.makeText(this, result.getDesc(), Toast.LENGTH_SHORT).show();

				// -1 means no comment is pending deletion. The size check skips out-of-range
				// indexes: with three comments, an index of 3 removes nothing.
				if (mChildPosition != -1) {
					List<CommentInfo> newCommentList = mGrouthRecordInfo.getCommentList();

					if (newCommentList != null && newCommentList.size() > 0) {
						if (newCommentList.size() > mChildPosition) {
							newCommentList.remove(mChildPosition);
						}
					}

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}

				}

				// Reset so a later response cannot remove a comment by reusing a stale index.
				mChildPosition = -1;
			}

			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_record_detail_layout);

		if (getIntent() != null) {
			mAction = getIntent().getAction();
			remarksDetail = getIntent().getStringExtra("remarksDetail");
		}

		// An extra equal to "remarksDetail" gives the word_and_record title, any other non-empty
		// extra gives special_moment, and no extra gives detail_message.
		if (!TextUtils.isEmpty(remarksDetail)) {
			// 是否需要显示删除按钮根据跳转意图设置
			if (remarksDetail.equals("remarksDetail")) {
				setTitleBar(true, getResources().getString(R.string.word_and_record), "showDelete"
						.equals(mAction));
			} else {
				setTitleBar(true, getResources().getString(R.string.special_moment), "showDelete"
						.equals(mAction));
			}
		} else {
			setTitleBar(true, getResources().getString(R.string.detail_message), "showDelete"
					.equals(mAction));
		}

		// initData needs mRecyclerView and mWebView, and initMessageInputToolBox needs box, so
		// this order must be kept.
		initView();
		initRecyclerView();
		initData();
		initMessageInputToolBox();
	}

	private void initRecyclerView() {
		mRecyclerView = (XRecyclerView) findViewById(R.id.rv);

		XRecyclerViewUtil.setRecyclerViewWithLinear(mRecyclerView);
		// Pull-to-refresh is off because the list holds one record that this screen never reloads.
		mRecyclerView.setPullRefreshEnabled(false);
	}

	/**
	 * Reloads the page from the record's detail URL after passing it through
	 * getUserIDURoleFromVersion. It does nothing when the record or the URL is missing, and it
	 * also runs after a local comment is added.
	 */
	private void refreshWebView() {
		if (mGrouthRecordInfo != null) {
			String url = mGrouthRecordInfo.getGrouthDetailUrl();
			if (!TextUtils.isEmpty(url)) {
				mWebView.loadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(url));
			}
		}
	}

	private void hideSoft() {
		if (box != null) {
			box.hideSoft();
		}
		fl_reply_box.setVisibility(View.GONE);
	}

	private void initView() {
		// This overlay holds the reply box and is hidden at first. A tap on it closes the keyboard
		// and hides it again.
		fl_reply_box = findViewById(R.id.fl_reply_box);
		fl_reply_box.setVisibility(View.GONE);
		fl_reply_box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoft();
			}
		});

		viewRoot = findViewById(R.id.viewRoot);
		mWebView = (XWebView) findViewById(R.id.xWebView);
		initWebSetting();
		box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
		box.setDecorView(mWebView);
		// How far the root's bottom must move, in pixels converted from 100 dp, before the change
		// counts as the soft keyboard opening or closing.
		final int keyHeight = APKUtil.dip2px(this, 100);
		viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// A zero bottom value, as on the first layout, is skipped. With a keyHeight of 300
				// px, a bottom moving from 1800 to 1000 shows the overlay. Growing by more than
				// keyHeight hides it unless the emoji panel is open.
				if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
					fl_reply_box.setVisibility(View.VISIBLE);
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
					if (!box.isHasShowEmoj()) {
						fl_reply_box.setVisibility(View.GONE);
					}
				}

			}
		});

		// The empty listener makes the root clickable, so taps on it are handled there and do
		// nothing.
		viewRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	private void initWebSetting() {
		// Exposes this activity to page JavaScript as "android"; only the methods marked
		// @JavascriptInterface can be called from the page.
		mWebView.addJavascriptInterface(this, "android");
	}

	private void initData() {
		// The logic is created with this activity and registered on a LogicHelper; its results
		// arrive in onResponse.
		LogicHelper helper = new LogicHelper();
		classMomentsLogic = new ClassMomentsLogic(this, this);
		helper.registLogic(classMomentsLogic);

		mUserInfo = MyDroid.getsInstance().getUserInfo();
		// The record comes in as the serializable extra "mGrouthRecordInfo"; every later step in
		// this method uses it.
		mGrouthRecordInfo = (GrouthRecordInfo) getIntent().getSerializableExtra("mGrouthRecordInfo");

		refreshWebView();

		mList.add(mGrouthRecordInfo);

		mAdapter = new PraiseCommentAdapter(this, mList, getLocalClassName());
		mAdapter.setStateskListener(this);
		// The see-more button is hidden because this screen shows a single record.
		mAdapter.setSeeMoreBtnVisible(false);
		mAdapter.setItemCliclkListener(this);
		mRecyclerView.setAdapter(mAdapter);
		// The title bar's back button is handled by onClick under title_left_btn.
		leftBtn.setOnClickListener(this);
	}

	/**
	 * Shows a confirmation dialog; its answer comes back to onDeleteConfirm or onDeleteCancel.
	 */
	public void showDeleteDialog(String string) {
		DeleteDialog dialog = new DeleteDialog(this);
		dialog.setOnDeleteCallBack(this);
		dialog.setMsgContent(string);

		dialog.show();
	}


	/**
	 * Builds the new comment locally from the text sent, the current user's id and name, the saved
	 * reply target and the server's id. It then appends it and refreshes both the list and the
	 * page without fetching the record again.
	 */
	private void addNewComment(String commentID) {
		CommentInfo commentInfo = new CommentInfo();
		commentInfo.setCommentContent(previousContent);

		UserInfo commentFromUser = new UserInfo();
		if (mUserInfo != null) {
			commentFromUser.setUserID(mUserInfo.getUserID());
			commentFromUser.setUserName(mUserInfo.getUserName());
		}

		commentInfo.setCommentFromUser(commentFromUser);

		commentInfo.setCommentToUser(previousReplyToUser);

		commentInfo.setCommentID(commentID);

		mGrouthRecordInfo.getCommentList().add(commentInfo);

		mAdapter.notifyDataSetChanged();
		refreshWebView();

	}

	private void initMessageInputToolBox() {

		box.setOnOperationListener(new OnOperationListener() {

			@Override
			public void send(String content, EditText editText) {
				previousContent = editText.getText().toString();

				List<CommentInfo> mListComment = mGrouthRecordInfo.getCommentList();
				String bodyID;
				// 类型为"6"时使用bodyID，其余使用grouthID
				if ("6".equals(mGrouthRecordInfo.getNewsType())) {
					bodyID = mGrouthRecordInfo.getBodyID();
				} else {
					bodyID = mGrouthRecordInfo.getGrouthID();
				}

				// The reply target is updated only for an in-range index; otherwise mFromUser
				// keeps its earlier value.
				if (mListComment != null && mListComment.size() > 0
						&& mChildPosition >= 0 && mChildPosition < mListComment.size()) {
					mCcommentInfo = mListComment.get(mChildPosition);
					mFromUser = mCcommentInfo.getCommentFromUser();
				}

				// A plain comment sends empty reply-to id and role, while a reply (type 2) sends
				// mFromUser's id and role.
				if (1 == commentType) {
					previousReplyToUser = new UserInfo();
					if (mGrouthRecordInfo != null) {
						classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(),
								mGrouthRecordInfo.getNewsType(), bodyID, content, "", "");
					}
				} else if (2 == commentType) {
					previousReplyToUser = mFromUser;
					if (mGrouthRecordInfo != null) {
						classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(),
								mGrouthRecordInfo.getNewsType(), bodyID, content,
								mFromUser.getUserID(), mFromUser.getuRole());
					}
				}

				// The keyboard and overlay close right away, without waiting for the server's
				// response.
				box.hideKeyboard(WordAndRecordDetailActivity.this);
				fl_reply_box.setVisibility(View.GONE);

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void selectedFunction(int index) {
			}

			@Override
			public void selectedFace(Faceicon icon) {

			}

			@Override
			public void selectedEmoji(Emojicon icon) {

				// The chosen emoji is appended to the input as its text value.
				box.getEditTextBox().append(icon.getValue());
			}

			@Override
			public void selectedBackSpace(Emojicon back) {
				DisplayRules.backspace(box.getEditTextBox());
			}
		});

		// When emojiFile is a directory, the absolute paths of its non-hidden files become the
		// face list; otherwise the box gets an empty list.
		List<String> mListEmoji = new ArrayList<>();
		File emojiFile = new File("");

		if (emojiFile.isDirectory()) {
			File[] subFile = emojiFile.listFiles();
			for (File file : subFile) {
				if (file.isHidden()) {
					continue;
				}
				String faceName = file.getAbsolutePath();
				mListEmoji.add(faceName);
			}
		}

		box.setFaceData(mListEmoji);
	}

	/**
	 * Opens TransparentActivity with the current record, using REQUEST_CODE_FOR_TRANSPARENT.
	 */
	public void goTransparentActivity() {
		Intent intent = new Intent(this, TransparentActivity.class);
		intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfo);
		startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
	}

	/**
	 * Called from page JavaScript, which runs off the UI thread, so the preview screen is started
	 * through runOnUiThread.
	 */
	@JavascriptInterface
	public void previewImage(final String url) {
		final WordAndRecordDetailActivity that = this;
		runOnUiThread(()->PicturePreviewActivity.actionStart(that,url));
	}

	@Override
	public void onClick(View v) {
		// Null views and clicks that MyUtil.isFastClick reports as too quick are ignored.
		if (v == null || MyUtil.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.title_left_btn:
			// 设置当前返回码
			setResult(RESULT_OK);
			// Returns RESULT_OK to the caller when the title back button is pressed.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Callable from the page script as android.SetSubmitView; its body is empty.
	 */
	@JavascriptInterface
	public void SetSubmitView(String a) {
	}

	// 点赞
	@Override
	public void praise(int position) {

		mParentPosition = position;

		String favourStatus = mGrouthRecordInfo.getFavourStatus();

		showProgress(getString(R.string.loading_text), true);
		// A status of "0" sends a cancel request and "1" sends a like. The progress dialog shown
		// above is hidden in onResponse.
		if (("0").equals(favourStatus)) {
			// 取消点赞
			classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo
					.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
		} else if ("1".equals(favourStatus)) {
			// 点赞
			classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(),
					mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
		}

	}

	@Override
	public void collect(int position) {

	}

	// 分享
	@Override
	public void transparent(int position) {
		// The share dialog is built from the record's name, content and detail URL, set to screen
		// width and placed at the bottom.
		mParentPosition = position;

		ShareDialog dialog = new ShareDialog(this, mGrouthRecordInfo.getGrouthName(), mGrouthRecordInfo.getGrouthDetailContent(), mGrouthRecordInfo.getGrouthDetailUrl());
		dialog.setGrouthRecordInfo(mGrouthRecordInfo);
		dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(WordAndRecordDetailActivity.this);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

	}

	@Override
	public void comment(int position) {
		mParentPosition = position;

		// Switches the box to plain comment mode and shows the overlay before opening the
		// keyboard.
		commentType = 1;
		box.setEditTextHint(getResources().getString(R.string.comment_message));
		fl_reply_box.setVisibility(View.VISIBLE);
		box.showKeyboard(WordAndRecordDetailActivity.this);
	}

	@Override
	public void onItemClick(View view, View root, int groupPosition, int childPosition) {

		// Positions are stored before the 300 ms check, so even an ignored click updates them.
		mParentPosition = groupPosition;
		mChildPosition = childPosition;

		// For example, a second click 200 ms after the first returns here with nothing done.
		if ((System.currentTimeMillis() - mClickTime) >= 300) {
			mClickTime = System.currentTimeMillis();
		} else {
			return;
		}

		if (view == null) {
			return;
		}

		GrouthRecordInfo info = mList.get(groupPosition);
		String favourStatus = info.getFavourStatus();

		int id = view.getId();

		switch (id) {
		// Toggles by comparing the label with the see_more and see_less strings, then sets the
		// adapter's expanded flag to match.
		case R.id.ll_see_more:
			List<CommentInfo> listComment = info.getCommentList();
			List<CommentInfo> listFootComment = new ArrayList<CommentInfo>();

			if (null != root) {
				TextView tv_see_more = ((TextView) root);

				if (tv_see_more.getText().toString().equals(
						getResources().getString(R.string.see_more))) {
					// 点击查看更多，
					tv_see_more.setText(getResources().getString(R.string.see_less));
					mAdapter.setSeeMore(true);
					mAdapter.notifyDataSetChanged();
				} else if (tv_see_more.getText().toString().equals(
						getResources().getString(R.string.see_less))) {
					tv_see_more.setText(getResources().getString(R.string.see_more));
					mAdapter.setSeeMore(false);
					mAdapter.notifyDataSetChanged();
				}

			}
			break;
		// Reply mode: the target is the author of the clicked comment, and the hint reads
		// return_message followed by that author's name.
		case R.id.tv_from_user:
			commentType = 2;
			fl_reply_box.setVisibility(View.VISIBLE);
			box.showKeyboard(WordAndRecordDetailActivity.this);

			List<CommentInfo> mListComment2 = info.getCommentList();

			if (mListComment2 != null) {
				mCcommentInfo = mListComment2.get(childPosition);
				mFromUser = mCcommentInfo.getCommentFromUser();
			}

			if (mFromUser != null) {
				box.setEditTextHint(getResources().getString(R.string.return_message)
						+ mFromUser.getUserName());
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onDeleteConfirm() {
		// Sends a delete request only when the current user wrote the comment; otherwise shows
		// delete_comment_error, and nothing happens if either user is null.
		CommentInfo comment = mGrouthRecordInfo.getCommentList().get(mChildPosition);

		UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
		UserInfo fromUser = comment.getCommentFromUser();
		if (userInfo != null && fromUser != null) {
			if (userInfo.getUserID().equals(fromUser.getUserID())) {
				classMomentsLogic.deleteComment(userInfo.getUserID(), comment.getCommentID(), userInfo
						.getuRole());
			} else {
				showToast(getString(R.string.delete_comment_error));
			}
		}
	}

	@Override
	public void onDeleteCancel() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the reply overlay is visible closes the keyboard and panel and uses up the
		// event; otherwise normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
			hideSoftKeyBoard();
			if (box != null) {
				box.hideLayout();
			}
			fl_reply_box.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are forwarded to UMShareAPI so its share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The web view is destroyed with the activity.
		if (mWebView != null) {
			mWebView.destroy();
		}

	}
}
