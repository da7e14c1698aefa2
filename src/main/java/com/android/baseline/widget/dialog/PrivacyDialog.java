/*
 * Shows a consent dialog that the user can leave only through its agree or disagree buttons, since
 * cancelling by back press and by outside touch are both turned off. builder inflates the layout,
 * builds the message around the given product name, turns the two bracketed document titles into
 * tappable links, and wires the buttons. Each tap is reported through the single OnPrivacyListener
 * set by setOnPrivacyListener. The listener may be set before or after builder, because every
 * handler reads the field at tap time; with no listener, the buttons only dismiss and the links do
 * nothing.
 */
package com.android.baseline.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.R;

public class PrivacyDialog extends Dialog {
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDisagree;
    private TextView tvAgree;

    public PrivacyDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        initAttrs();
    }

    /**
     * 初始化属性
     */
    private void initAttrs() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 生成弹出框
     */
    public PrivacyDialog builder(String product_name) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_privacy_dialog, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvDisagree = view.findViewById(R.id.tv_disagree);
        tvAgree = view.findViewById(R.id.tv_agree);

        // setFakeBoldText makes the paint draw the title bold without a bold typeface.
        tvTitle.getPaint().setFakeBoldText(true);

        // The product name is inserted only in the greeting line; the two linked titles are fixed
        // text.
        String contentText = "感谢您使用" + product_name + "！\n" +
                "我们非常重视您的个人信息和隐私保护，在您使用我们的产品之前，请仔细阅读《青禾学堂隐私政策》与《青禾学堂用户协议》的全部内容，如您同意以上协议内容，请点击下面的按钮以接受我们的服务。\n" +
                "若不选择同意，将无法使用我们的产品和服务，并退出应用。";

        SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
        TextPrivacyPointSpan textPrivacyPointSpan = new TextPrivacyPointSpan();
        TextServiceAgreementSpan textServiceAgreementSpan = new TextServiceAgreementSpan();
        // The links cover the two bracketed titles, wherever the product name puts them.
        int privacyStart = contentText.indexOf("《青禾学堂隐私政策》");
        int serviceStart = contentText.indexOf("《青禾学堂用户协议》");
        // Each title is ten characters long including its brackets, so start plus 10 is the
        // exclusive end; EXCLUSIVE_EXCLUSIVE keeps a link from growing over text inserted at
        // either edge.
        builder.setSpan(textPrivacyPointSpan, privacyStart, privacyStart + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(textServiceAgreementSpan, serviceStart, serviceStart + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
        // Without LinkMovementMethod the TextView would draw the spans but never route taps to
        // their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPrivacyListener != null) {
                    // Disagree reports before dismissing, while agree below dismisses first, so
                    // onAgree runs with the dialog already hidden.
                    onPrivacyListener.onDisagree();
                }
                dismiss();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onPrivacyListener != null) {
                    onPrivacyListener.onAgree();
                }
            }
        });

        setContentView(view);
        return this;
    }

    public void showDialog() {
        // A visible dialog goes through dismiss first, so show is always called on a hidden
        // dialog.
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private class TextPrivacySpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#5c8fd9"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (onPrivacyListener != null) {
                onPrivacyListener.onPrivacyPreview();
            }
        }
    }

    private class TextPrivacyPointSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colour and underline are applied each time the span is drawn, overriding the
            // TextView's own text colour for that range.
            ds.setColor(Color.parseColor("#5c8fd9"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (onPrivacyListener != null) {
                onPrivacyListener.onPrivacyPreview();
            }
        }
    }

    private class TextServiceAgreementSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#5c8fd9"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // Link taps only report to the listener; the dialog stays open.
            if (onPrivacyListener != null) {
                onPrivacyListener.onServicePreview();
            }
        }
    }

    /**
     * Shared by both buttons and both link spans; null is allowed and each caller checks it.
     */
    private OnPrivacyListener onPrivacyListener;

    public void setOnPrivacyListener(OnPrivacyListener listener) {
        onPrivacyListener = listener;
    }

    /**
     * The two preview callbacks fire from the links, and the other two fire from the buttons
     * around a dismiss.
     */
    public interface OnPrivacyListener {
        void onPrivacyPreview();

        void onServicePreview();

        void onDisagree();

        void onAgree();
    }
}
