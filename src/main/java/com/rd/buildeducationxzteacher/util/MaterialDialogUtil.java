/*
 * Builds MaterialDialog instances that share colours and centred titles, then turns them into an
 * item list, a confirm dialog, an alert or a custom send-type picker. Each of these methods starts
 * from getDialogCtrlView, reopens its builder, adds content and callbacks, and returns the dialog
 * created by show(). Button callbacks hand the caller a null view. The send-type picker is the
 * exception: it passes the OK button tagged with an int choice.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.R;

public class MaterialDialogUtil {

	/**
	 * item按钮操作
	 * @param context
	 * @param cancelable
	 * @return
	 */
	public static MaterialDialog getDialogCtrlView(Context context,boolean cancelable) {
		// cancelable controls both back-key and outside-touch dismissal. With false, the dialog
		// closes only through its buttons or code.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.cancelable(cancelable).canceledOnTouchOutside(cancelable)
				.titleGravity(GravityEnum.CENTER)
				.contentColor(context.getResources().getColor(R.color.main_label_color))
				.positiveColor(context.getResources().getColorStateList(R.color.main_text_blue_color))
				.negativeColor(context.getResources().getColor(R.color.main_hint_color))
				.backgroundColor(context.getResources().getColor(R.color.white));
		return builder.build();
	}

	public static MaterialDialog getDialogSaveDelCancelView(Context context,boolean cancelable,MaterialDialog.ListCallback callback) {
		String[] urgentOptType = { "保存", "删除", "取消" };
		// The base dialog serves only to supply its builder. The dialog returned is the one show()
		// builds from that builder with the three fixed items added.
		MaterialDialog dialog = getDialogCtrlView(context, cancelable);
		dialog = dialog.getBuilder()
				.items(urgentOptType)
				.itemsGravity(GravityEnum.CENTER)
				.itemsColor(context.getResources().getColor(R.color.main_text_blue_color))
				.itemsCallback(callback)
				.show();
		return dialog;
	}

	public static MaterialDialog getConfirmDialog(Context context, String content, final View.OnClickListener listener) {
		MaterialDialog dialog = getDialogCtrlView(context, true);
		dialog = dialog.getBuilder()
				.content(content)
				.positiveText("确定")
				.onPositive((MaterialDialog mdialog, DialogAction w) -> {
					listener.onClick(null);
				})
				.negativeText("取消")
				.onNegative((MaterialDialog mdialog, DialogAction w) -> {
					mdialog.dismiss();
				})
				.show();
		return dialog;
	}

	/**
	 * Confirm callback for getConfirmDialog; onOk gets a null view.
	 */
	public static abstract class OnDialogOKListener {
		public abstract void onOk(View view);
	}

	/**
	 * Adapts an OnDialogOKListener to the View.OnClickListener overload, so onOk receives the same
	 * null view.
	 */
	public static MaterialDialog getConfirmDialog(Context context, String content, final OnDialogOKListener listener) {
		return getConfirmDialog(context, content, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOk(v);
			}
		});
	}

	public static MaterialDialog showAlert(Context context, String content, final View.OnClickListener listener) {
		// Not cancelable, so the back key and outside touches leave it open. No negative text is
		// set, leaving the confirm button as the way out.
		MaterialDialog dialog = getDialogCtrlView(context,false);
		dialog = dialog.getBuilder()
				.content(content)
				.positiveText("确定")
				.onPositive((MaterialDialog mdialog, DialogAction w) -> {
					listener.onClick(null);
				})
				.negativeText(null)
				.show();
		return dialog;
	}

	public static Dialog showMessageSendType(Activity activity, String title, final View.OnClickListener listener) {
		final View view = activity.getLayoutInflater().inflate(R.layout.layout_select_msg_sendtype,null);

		TextView tv_msg_title = (TextView) view.findViewById(R.id.tv_select_msg_title);
		final CheckBox rdo_APP = (CheckBox) view.findViewById(R.id.rdo_app_type);
		final CheckBox rdo_MSG = (CheckBox) view.findViewById(R.id.rdo_sms_type);

		if(!TextUtils.isEmpty(title)) tv_msg_title.setText(title);
		// The app option starts checked; the SMS option keeps whatever state the layout gives it.
		rdo_APP.setChecked(true);

		final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(activity)
				.customView(view, false).build();
		view.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> mMaterialDialog.dismiss());

		// Tapping either row toggles its checkbox, so each option is switched independently and
		// both, one or neither can end up checked.
		view.findViewById(R.id.app_view).setOnClickListener(view12 -> {
			if(rdo_APP.isChecked()){
				rdo_APP.setChecked(false);
			}else{
				rdo_APP.setChecked(true);
			}
		});

		view.findViewById(R.id.msg_view).setOnClickListener(view13 -> {
			if(rdo_MSG.isChecked()){
				rdo_MSG.setChecked(false);
			}else{
				rdo_MSG.setChecked(true);
			}
		});

		// The dialog is dismissed before the listener runs; with a null listener, OK only closes
		// it.
		view.findViewById(R.id.btn_ok).setOnClickListener(view14 -> {
			mMaterialDialog.dismiss();
			if(listener != null) {
				// Both boxes checked gives 0, app only gives 1 and SMS only gives 2; neither keeps
				// -1. The value reaches the caller as the OK button's tag.
				int messageType = -1; //全否
				if(rdo_APP.isChecked() && rdo_MSG.isChecked()) {
					messageType = 0; //全选
				} else if(rdo_APP.isChecked()) {
					messageType = 1; //选APP
				} else if(rdo_MSG.isChecked()) {
					messageType = 2; //选短信
				}
				view14.setTag(messageType);
				listener.onClick(view14);
			}
		});

		mMaterialDialog.show();
		return mMaterialDialog;
	}
}
