/*
 * Lets the user pick between delivery by post and a second option with two radio buttons, and
 * reports the choice on confirm. The second option is pick-up, or delivery to school when the draw
 * type is "4". The status field holds the code the callback receives: "0" for post, "1" for
 * pick-up and "3" for school delivery. setStatus sets the initial checks, and setPostType has to
 * be called before setPostFee so the fee text uses the right type. Confirm dismisses the dialog
 * and then passes the draw type and status to the callback, which must already be set.
 */
package com.rd.buildeducationxzteacher.ui.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.util.StringUtils;

/**
 * 选择自提或者快递
 */
public class SelectPostWayDialog extends Dialog implements View.OnClickListener {

    /**
     * 上下文
     **/
    private Context mContext;
    private RadioButton mRbPost;
    private RadioButton mRbSelect;
    /**
     * Starts as "0" (post), which matches the post button being the default choice in setStatus.
     */
    private String status = "0";
    /**
     * The one-argument constructor keeps "2". Only "4" changes behaviour in this class.
     */
    private String mDrawType = "2";
    private String postType;
    private String postFee;
    private TextView mTvReceive;
    private TextView mTvPost;

    /**
     * 回调事件
     */
    private SelectPostWayCallback mSelectPostWayCallback;

    /**
     * Redraws the fee label immediately using the current postType. setPostType does not redraw,
     * so the order of the two calls matters.
     */
    public void setPostFee(String postFee) {
        this.postFee = postFee;
        setPostFeeView();
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    /**
     * 传递事件
     *
     * @param callback 回调
     */
    public void setOnDepartmentItemClick(SelectPostWayCallback callback) {
        this.mSelectPostWayCallback = callback;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SelectPostWayDialog(Context context) {
        super(context, R.style.ios_dialog_style);
        this.mContext = context;
        init();
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SelectPostWayDialog(Context context, String drawType) {
        super(context, R.style.ios_dialog_style);
        this.mContext = context;
        this.mDrawType = drawType;
        init();
    }

    /**
     * 初始化数据
     */
    private final void init() {
        setContentView(R.layout.dialog_select_post_way_layout);
        mRbPost = (RadioButton) findViewById(R.id.rb_post_select);
        mRbSelect = (RadioButton) findViewById(R.id.rb_receive_select);
        mRbPost.setOnClickListener(this);
        mRbSelect.setOnClickListener(this);
        mTvReceive = (TextView) findViewById(R.id.tv_receive);
        mTvPost = (TextView) findViewById(R.id.post_way);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // For draw type "4", the option is relabelled as delivery to school and the pick-up text
        // is hidden.
        if (mDrawType.equals("4")) {
            ((TextView) findViewById(R.id.tv_receive_tip)).setText("配送到学校");
            findViewById(R.id.tv_receive).setVisibility(View.GONE);
        }
        // The two buttons are kept exclusive by hand. The isPressed check limits this to user
        // taps, so the programmatic setChecked calls in setStatus and onClick do not set off each
        // other's listeners.
        mRbPost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed() && isChecked) {
                    mRbSelect.setChecked(false);
                }
            }
        });

        mRbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed() && isChecked) {
                    mRbPost.setChecked(false);
                }
            }
        });
    }

    public void setStatus(String status) {
        this.status = status;
        // "1" and "3" check the pick-up button. Any other value, including null, checks post.
        // Calling equals on the literal keeps a null status from throwing.
        if ("1".equals(status) || "3".equals(status)) {
            mRbPost.setChecked(false);
            mRbSelect.setChecked(true);
        } else {
            mRbPost.setChecked(true);
            mRbSelect.setChecked(false);
        }
    }

    private void setPostFeeView() {
        double postfee = StringUtils.toDouble(postFee);
        if ("-1".equals(postType)) {
            mTvPost.setText("");
        } else {
            // A fee that parses to zero, such as "0" or "0.00", shows "免邮" (free shipping). A fee
            // like "8" is shown as is. A postType of "-1" leaves the label empty.
            String fee = (postfee == 0) ? "免邮" : postFee;
            mTvPost.setText(fee);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }

        switch (view.getId()) {
            case R.id.rb_post_select:
                mRbPost.setChecked(true);
                mRbSelect.setChecked(false);
                // Choosing post always resets the status to "0", whatever the draw type.
                status = "0";
                break;
            case R.id.rb_receive_select:
                mRbSelect.setChecked(true);
                mRbPost.setChecked(false);
                // The status code depends on the draw type: draw type "4" gives "3" (school
                // delivery), and any other draw type gives "1" (pick-up).
                status = mDrawType.equals("4") ? "3" : "1";
                break;
            case R.id.tv_confirm:
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                mSelectPostWayCallback.onSelectPostWayCallback(mDrawType, status);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 选择提货方式回调
     */
    public interface SelectPostWayCallback {
        /**
         * 选择领取方式
         * 快递(0)、自提(1)、配送到学校(3)
         *
         * @param drawType
         * @param status
         */
        void onSelectPostWayCallback(String drawType, String status);

    }


}
