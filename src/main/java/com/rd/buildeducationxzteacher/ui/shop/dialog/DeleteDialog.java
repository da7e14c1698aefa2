/*
 * Shows a delete-confirmation dialog with a caller-given title and message. The constructor
 * inflates the layout and wires both buttons at once, so the views exist before show() is called.
 * Cancel only dismisses. Confirm calls the callback and then dismisses, so
 * setOnGoodsDeleteCallback has to be called before the user can tap confirm.
 */
package com.rd.buildeducationxzteacher.ui.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;

/**
 * 商品删除确认对话框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    /**
     * 上下文
     **/
    private Context mContext;
    /**
     * 内容
     **/
    private String content;
    private String title;
    /**
     * 回调事件
     */
    private GoodsDeleteCallback mGoodsDeleteCallback;

    private TextView titleTv;
    private TextView contentTv;

    /**
     * 传递事件
     *
     * @param goodsDeleteCallback 回调
     */
    public void setOnGoodsDeleteCallback(GoodsDeleteCallback goodsDeleteCallback) {
        this.mGoodsDeleteCallback = goodsDeleteCallback;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public DeleteDialog(Context context, String title, String content) {
        // The title and content must be assigned before init(), because init() copies them into
        // the text views right away.
        super(context, R.style.ios_dialog_style);
        this.mContext = context;
        this.title = title;
        this.content = content;
        init();
    }

    /**
     * 初始化数据
     */
    private final void init() {
        setContentView(R.layout.dialog_goods_delete_layout);
        titleTv = (TextView) this.findViewById(R.id.delete_goods_dialog_title);
        contentTv = (TextView) this.findViewById(R.id.delete_goods_dialog_content);
        titleTv.setText(title);
        contentTv.setText(content);
        this.findViewById(R.id.delete_goods_dialog_cancel).setOnClickListener(this);
        this.findViewById(R.id.delete_goods_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored, so a stray call does nothing.
        if (null == view) {
            return;
        }

        switch (view.getId()) {
            case R.id.delete_goods_dialog_cancel:
                dismiss();
                break;
            case R.id.delete_goods_dialog_confirm:
                // The callback runs while the dialog is still showing, and the dialog closes after
                // it returns.
                mGoodsDeleteCallback.onGoodsDeleteCallback();
                dismiss();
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
     * 商品删除回调
     */
    public interface GoodsDeleteCallback {
        /**
         * 商品删除
         */
        void onGoodsDeleteCallback();

    }


}
