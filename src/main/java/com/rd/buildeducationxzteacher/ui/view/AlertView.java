/*
 * Builds a styled Dialog from a builder that only stores settings; all views are inflated and
 * wired when create is called, so later setter calls don't change an already built dialog. Each
 * title, message, input line and button is hidden when its value is missing. The confirm button
 * runs one of two paths: an input path that hands over the text and leaves the dialog open, or a
 * plain path that calls its listener and closes.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;

/**
 * The app's alert dialog: optional title picture, title, message, an optional input line, and
 * up to two buttons. A "logic" button hands the typed text to its listener and leaves closing the
 * dialog to it.
 */
public class AlertView extends Dialog {

    public AlertView(Context context) {
        super(context, R.style.ios_dialog_style);
    }

    public interface OnLogicResultListener {
        void onResult(DialogInterface dialog, String text, TextView showTV);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String editHint;
        private boolean titleImgVisible;
        private boolean editVisible;
        /**
         * Defaults to true, so back press closes the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private OnLogicResultListener logicListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleImgVisible(boolean titleImgVisible) {
            this.titleImgVisible = titleImgVisible;
            return this;
        }

        public Builder setEditVisible(boolean editVisible) {
            this.editVisible = editVisible;
            return this;
        }

        public Builder setEditHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The confirm button of an input dialog: its listener gets the typed text.
         */
        public Builder seLogicButton(String text, OnLogicResultListener listener) {
            this.positiveText = text;
            this.logicListener = listener;
            return this;
        }

        public AlertView create() {
            final AlertView dialog = new AlertView(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_view, null);
            view.findViewById(R.id.alert_title_img).setVisibility(titleImgVisible ? View.VISIBLE : View.GONE);
            TextView titleTv = (TextView) view.findViewById(R.id.alert_title_tv);
            titleTv.setText(title);
            // A null or empty title hides the title view, and the message view follows the same
            // rule.
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView messageTv = (TextView) view.findViewById(R.id.alert_message_tv);
            messageTv.setText(message);
            messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            final EditText editText = (EditText) view.findViewById(R.id.alert_edit);
            editText.setHint(editHint);
            // The input line is hidden unless setEditVisible(true) was called, but its text is
            // still read by the logic path.
            editText.setVisibility(editVisible ? View.VISIBLE : View.GONE);

            TextView negativeBtn = (TextView) view.findViewById(R.id.alert_negative_btn);
            // Only a null text hides a button; an empty string still shows an empty button.
            if (negativeText == null) {
                negativeBtn.setVisibility(View.GONE);
            } else {
                negativeBtn.setText(negativeText);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            // The listener runs before dismiss, so the dialog is still showing
                            // while it runs.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            TextView positiveBtn = (TextView) view.findViewById(R.id.alert_positive_btn);
            if (positiveText == null) {
                positiveBtn.setVisibility(View.GONE);
            } else {
                positiveBtn.setText(positiveText);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logicListener != null) {
                            // The text is trimmed, so "  abc " arrives as "abc". The EditText
                            // itself is passed as showTV, and the dialog stays open until the
                            // listener dismisses it.
                            logicListener.onResult(dialog, editText.getText().toString().trim(), editText);
                        } else {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                            dialog.dismiss();   // as an AlertDialog's button: the callers that close it themselves (clear cache) don't
                        }
                    }
                });
            }
            dialog.setContentView(view);
            // With cancelable false, back press does not close the dialog, so it closes only
            // through its buttons.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
