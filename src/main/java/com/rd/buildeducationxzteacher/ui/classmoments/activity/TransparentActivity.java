/*
 * Lets the user forward one shared item to the current class with a written remark, and sets which
 * audience can see it. The item can be a class circle post, a growth record, a home news entry, an
 * advertisement or an activity, passed in as Intent extras. onCreate binds the views and shows a
 * preview chosen by the "FromWhere" extra. A text watcher caps the remark at 100 characters. The
 * send button passes the first non-null item to ClassMomentsLogic.internalTransmit. onResponse
 * then reports success, broadcasts a ClassCircleEven and finishes with RESULT_OK.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCircleEven;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.VisibleRangeActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransparentActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Request code for VisibleRangeActivity, checked in onActivityResult before the returned range
     * is read.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;

    private TextView mTvRange;
    private View viewRoot;
    private KJChatKeyboard box;

    private ClassCircleInfo mClassCircleInfo;
    private ClassInfo mCurrentClassInfo;
    private ActivityInfo mActivityInfo;


    private GrouthRecordInfo mGrowthRecordInfo;
    private HomeListInfo mHomeListInfo;
    private Advertisement mAdvertisement;

    private String fromWhere;

    private EditText mEditInput;

    private TextView mTextLength;

    /**
     * Last remark text accepted by the length limit; the text watcher restores it when a change
     * pushes the input past the cap.
     */
    private String mContent = "";
    /**
     * Re-entry guard: set while the watcher calls setText on the EditText, so the nested watcher
     * callbacks neither overwrite mContent nor trim again.
     */
    private boolean mEditOutBound = false;
    private final int MIN_SIZE_LENGTH = 3;
    private final int MAX_SIZE_LENGTH = 100;

    private UserInfo mUserInfo;

    private ImageView mIvIcon;
    private ImageView mIvVideoPlay;

    private ClassMomentsLogic classMomentsLogic;
    private View rlVideo;

    private TextView mTvContent;
    private boolean isShowEmoji = false;
    /**
     * Visibility code sent with every internalTransmit call; it starts as "0" alongside the
     * default range label and is replaced by the picker's "position" extra.
     */
    private String mVisibleRange = "0";

    private View fl_reply_box;

    @Override
    public void onResponse(Message msg) {
        // Only the internalTransmit reply is handled; other message ids are ignored.
        if (msg.what == R.id.internalTransmit) {
            hideProgress();
            // The progress indicator is hidden whatever the outcome, but the toast, event, result
            // and finish happen only when checkResponse accepts the reply.
            if (MethodUtil.getInstance(this).checkResponse(msg, null,
                    null, true)) {
                showToast(((InfoResult) msg.obj).getDesc());
                // Posted on the default EventBus so that other subscribed screens learn about the
                // forwarded item.
                EventBus.getDefault().post(new ClassCircleEven(999));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        // Order matters: initView binds the views and the logic object that initData, setListener
        // and initMessageInputToolBox all use.
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_transparent_layout);
        initView();
        initData();
        setListener();
        initMessageInputToolBox();
    }

    /**
     * Closes the keyboard through the chat keyboard view and hides the reply overlay; called from
     * an overlay tap and from Back.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {

        rlVideo = findViewById(R.id.rl_content);
        // The reply overlay starts hidden; tapping it dismisses the keyboard and the overlay.
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        viewRoot = findViewById(R.id.viewRoot);
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        // Default label that pairs with the initial mVisibleRange of "0" until the user picks a
        // range.
        mTvRange.setText("所有人可见");
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        mEditInput = (EditText) findViewById(R.id.et_content);
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        mIvIcon = (ImageView) findViewById(R.id.iv_head_icon);
        mIvVideoPlay = (ImageView) findViewById(R.id.iv_video_play);

        mTvContent = (TextView) findViewById(R.id.tv_content);

        setTitleBar(true, getResources().getString(R.string.transparent_message), true, false);
        // The title bar's right button becomes the send button and is routed to onClick as
        // title_right_edit_btn.
        rightEditBtn.setText(getResources().getString(R.string.send));
        rightEditBtn.setOnClickListener(this);
        findViewById(R.id.rl_range).setOnClickListener(this);
        // Registered logic sends its replies back to onResponse, which filters them by
        // R.id.internalTransmit.
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
    }

    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        // Every possible source item is read, whatever FromWhere says. Later, in onClick, the
        // first non-null one is the one that is sent.
        mClassCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("classCircleInfo");
        mGrowthRecordInfo = (GrouthRecordInfo) getIntent().getSerializableExtra("mGrouthRecordInfo");
        mHomeListInfo = (HomeListInfo) getIntent().getSerializableExtra("mHomeListInfo");
        mAdvertisement = (Advertisement) getIntent().getSerializableExtra("Advertisement");
        mActivityInfo = (ActivityInfo) getIntent().getSerializableExtra("ActivityInfo");
        fromWhere = getIntent().getStringExtra("FromWhere");

        // FromWhere must be a decimal integer string, because Integer.parseInt throws on null or
        // other text. Its value only picks which item fills the preview. Values outside 0 to 6, or
        // a null item for the chosen case, leave the preview as laid out.
        switch (Integer.parseInt(fromWhere)) {
            case 0:
            case 1:
                // Cases 0 and 1 share one preview: the news title, plus the first news image if
                // any; the play icon is always hidden.
                if (mHomeListInfo != null) {
                    mTvContent.setText(mHomeListInfo.getNewsTitle());
                    if (mHomeListInfo.getNewsImgList().size() > 0) {
                        rlVideo.setVisibility(View.VISIBLE);
                        GlideUtil.load(mHomeListInfo.getNewsImgList().get(0), mIvIcon);
                    } else {
                        rlVideo.setVisibility(View.GONE);
                    }

                    mIvVideoPlay.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (mClassCircleInfo != null) {
                    mTvContent.setText(mClassCircleInfo.getClassCircleTitle());
                    // A video takes priority: its thumbnail is shown with the play icon. Otherwise
                    // the first image is shown without it, and with neither the media area is
                    // hidden.
                    if (mClassCircleInfo.getVideo() != null) {
                        VideoInfo videoInfo = mClassCircleInfo.getVideo();
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), mIvIcon);
                    } else if (mClassCircleInfo.getClassCircleImgList().size() > 0) {
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.GONE);
                        GlideUtil.load(mClassCircleInfo.getClassCircleImgList().get(0), mIvIcon);
                    } else {
                        rlVideo.setVisibility(View.GONE);
                    }

                }
                break;
            case 3:
                if (mGrowthRecordInfo != null) {

                    // Growth records preview their detail content rather than a title, with the
                    // same video-then-image-then-hidden order as case 2.
                    mTvContent.setText(mGrowthRecordInfo.getGrouthDetailContent());
                    if (mGrowthRecordInfo.getVideo() != null) {
                        VideoInfo videoInfo = mGrowthRecordInfo.getVideo();
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), mIvIcon);
                    } else if (mGrowthRecordInfo.getGrouthImgList().size() > 0) {
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.GONE);
                        GlideUtil.load(mGrowthRecordInfo.getGrouthImgList().get(0), mIvIcon);
                    } else {
                        rlVideo.setVisibility(View.GONE);
                    }

                }
                break;
            case 4:
                // Identical preview to case 2; the two cases differ only in the type code onClick
                // sends ("20" for 4, "2" otherwise).
                if (mClassCircleInfo != null) {
                    mTvContent.setText(mClassCircleInfo.getClassCircleTitle());
                    if (mClassCircleInfo.getVideo() != null) {
                        VideoInfo videoInfo = mClassCircleInfo.getVideo();
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), mIvIcon);
                    } else if (mClassCircleInfo.getClassCircleImgList().size() > 0) {
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.GONE);
                        GlideUtil.load(mClassCircleInfo.getClassCircleImgList().get(0), mIvIcon);
                    } else {
                        rlVideo.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                if (mAdvertisement != null) {
                    mTvContent.setText(mAdvertisement.getTitle());
                    // For adverts and activities the media area's visibility is never changed, and
                    // the image loads only when a picture list or cover URL exists.
                    if (mAdvertisement.getPicUrlList() != null && mAdvertisement.getPicUrlList().size() > 0) {
                        GlideUtil.load(mAdvertisement.getPicUrlList().get(0), mIvIcon);
                    }
                    mIvVideoPlay.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (mActivityInfo != null) {
                    mTvContent.setText(mActivityInfo.getTitle());
                    if (mActivityInfo.getCoverUrl() != null) {
                        GlideUtil.load(mActivityInfo.getCoverUrl(), mIvIcon);
                    }
                    mIvVideoPlay.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }


    private void initMessageInputToolBox() {

        // Only emoji insertion and backspace act on mEditInput; send, face and function callbacks
        // do nothing here.
        box.setOnOperationListener(new OnOperationListener() {
            public void send(String content, EditText editText) {
            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            public void selectedEmoji(Emojicon emoji) {
                mEditInput.append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // DisplayRules.backspace is used instead of a plain key event, so the deletion is
                // handled by that helper rather than by the EditText's own key handling.
                DisplayRules.backspace(mEditInput);
            }

            @Override
            public void selectedFunction(int index) {
            }
        });

        List<String> faceFileName = new ArrayList<>();
        // face
        File faceF = new File("");
        if (faceF.isDirectory()) {
            File[] files = faceF.listFiles();
            for (File f : files) {
                // filter hide file
                if (!f.isHidden()) {
                    faceFileName.add(f.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceFileName);
    }

    private void setListener() {
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Snapshots the text before each change, so onTextChanged can roll back to it. The
                // snapshot is skipped during the rollback itself.
                if (!mEditOutBound) {
                    mContent = s.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The cap allows one extra character: at 101 characters the text is kept and
                // flagged in the counter, and only above 101 is it reverted. For example, pasting
                // 50 characters into 90 gives 140, so the input is reset to the 90-character
                // snapshot with the cursor at its end.
                if (s.length() > MAX_SIZE_LENGTH + 1) {
                    if (!mEditOutBound) {
                        mEditOutBound = true;
                        mEditInput.setText(mContent);
                        mEditInput.setSelection(mEditInput.length());
                        mEditOutBound = false;
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Up to 100 characters, the text is accepted into mContent and the counter reads
                // e.g. "37/100". At exactly 101, mContent keeps the previous 100-character text.
                if (s.length() <= MAX_SIZE_LENGTH) {
                    mContent = s.toString();
                    if (TextUtils.isEmpty(mContent)) {
                        mTextLength.setText(0 + "/" + MAX_SIZE_LENGTH);
                    } else {
                        mTextLength.setText(mContent.length() + "/" + MAX_SIZE_LENGTH);
                    }
                } else if (s.length() == MAX_SIZE_LENGTH + 1) {
                    mTextLength.setText(getResources().getString(
                            R.string.beyond)
                            + "/" + MAX_SIZE_LENGTH);
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            mTextLength.getText().toString());
                    // Colours the first two characters of the counter, the start of the "beyond"
                    // string, red.
                    builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextLength.setText(builder);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Null views and rapid repeat taps, as judged by MyUtil.isFastClick, are dropped before
        // any branch runs.
        if ((v == null) || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_emoji:
                break;
            case R.id.title_right_edit_btn:
                // This intent is filled with the post and the accepted mContent but is not passed
                // to setResult or any start call here.
                TranspondInfo transpondInfo = new TranspondInfo();
                transpondInfo.setClassCircle(mClassCircleInfo);
                Intent intent = new Intent();
                intent.putExtra("transpondInfo", transpondInfo);
                intent.putExtra("transpondContent", mContent);
                String inputContent = mEditInput.getText().toString();
                // The range label is set at start-up, so it is empty only if the picker returned
                // an empty or missing "valueString".
                if (TextUtils.isEmpty(mTvRange.getText().toString())) {
                    showToast(getResources().getString(R.string.please_select_range));
                    return;
                }
                // The check and the send use the EditText's live text, not mContent, so a
                // 101-character remark passes through unchanged.
                if (TextUtils.isEmpty(inputContent)) {
                    showToast(getResources().getString(R.string.please_input));
                    return;
                }
                // Only the first matching source is sent, in this order: class circle, growth
                // record, home news, advertisement, activity. Every branch also needs a
                // current class.
                if (mClassCircleInfo != null && mCurrentClassInfo != null) {
                    //转发班级动态
                    if ("4".equals(fromWhere)) {
                        // Class circle items are sent with type "20" when opened with FromWhere
                        // "4", and with "2" otherwise.
                        showProgress(getString(R.string.loading_text));
                        classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(),
                                "20", inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                    } else {
                        showProgress(getString(R.string.loading_text));
                        classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(),
                                "2", inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                    }


                } else if (mGrowthRecordInfo != null && mCurrentClassInfo != null) {
                    // Growth records pass their own news type as the type code, instead of a fixed
                    // one.
                    showProgress(getString(R.string.loading_text));
                    classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mGrowthRecordInfo.getGrouthID(), mUserInfo.getuRole(),
                            mGrowthRecordInfo.getNewsType(), inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                } else if (mHomeListInfo != null && mCurrentClassInfo != null) {
                    // The home news type code mirrors FromWhere: only "0" or "1" are sent, and any
                    // other value sends nothing and shows no progress.
                    if (!TextUtils.isEmpty(fromWhere)) {
                        if ("0".equals(fromWhere)) {
                            showProgress(getString(R.string.loading_text));
                            classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mHomeListInfo.getNewsID(), mUserInfo.getuRole(),
                                    "0", inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                        } else if ("1".equals(fromWhere)) {
                            showProgress(getString(R.string.loading_text));
                            classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mHomeListInfo.getNewsID(), mUserInfo.getuRole(),
                                    "1", inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                        }
                    }

                } else if (mAdvertisement != null && mCurrentClassInfo != null) {
                    //广告
                    classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mAdvertisement.getAdInfoId(), mUserInfo.getuRole(),
                            "9", inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                } else if (mActivityInfo != null && mCurrentClassInfo != null) {
                    //活动
                    classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mActivityInfo.getId(), mUserInfo.getuRole(),
                            "10", inputContent, mCurrentClassInfo.getClassID(), mVisibleRange);
                }
                // Advertisements go with type "9" and activities with "10". Neither branch calls
                // showProgress before sending, and with no current class nothing is sent at all.
                break;
            case R.id.rl_range:
                // The picker's result comes back to onActivityResult under
                // REQUEST_CODE_FOR_SELECT_RANGE.
                Intent intent1 = new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_FOR_SELECT_RANGE);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Range is updated only on RESULT_OK with data; "valueString" becomes the shown label and
        // "position" becomes the code sent with the item.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE) {
                if (data != null) {
                    String visibleRange = data.getStringExtra("valueString");
                    mVisibleRange = data.getStringExtra("position");
                    mTvRange.setText(visibleRange);
                }
            }
        }
        // The superclass still receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the reply overlay is showing, Back only closes the keyboard and overlay, and the
        // key is consumed so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
