/*
 * Non-cancelable dialog that lets the user pick reminder channels (app and/or SMS) with two toggle
 * images, then reports the choice as a code string to a listener. builder() must run before
 * showDialog(), because it inflates the layout, wires all listeners and sets the content view. The
 * app toggle starts on and the SMS toggle starts off.
 */
package com.rd.buildeducationxzteacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rd.buildeducationxzteacher.R;

public class ReminderDialog extends Dialog{
	private Button leftBtn,rightBtn;
	private ImageView ivAppSelect;
	private ImageView ivSmsSelect;
	Context context;
	
	/**
	 * The context must be an Activity, because builder() casts it to one to read the display
	 * width.
	 */
	public ReminderDialog(Context context) {
		super(context, R.style.ios_dialog_style);
		this.context = context;
		initAttrs();
	}
	
	private void initAttrs(){
		// The back key cannot close the dialog; in this class it closes through the two buttons or
		// showDialog().
		setCancelable(false);
	}
	
	public ReminderDialog builder(){
		View view = LayoutInflater.from(context).inflate(R.layout.layout_reminder_dialog, null);
		
		leftBtn = (Button) view.findViewById(R.id.cancel_btn);
		rightBtn = (Button) view.findViewById(R.id.confirm_btn);

		ivAppSelect = (ImageView) view.findViewById(R.id.iv_app_select);
		ivSmsSelect = (ImageView) view.findViewById(R.id.iv_sms_select);

		ivAppSelect.setSelected(true);
		ivSmsSelect.setSelected(false);
		
		//设置监听器
		setListener();
		
		// The dialog is 75% of the default display width; for example, 1080 px gives 810 px.
		int dialogWidth = (int) (((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.75);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		setContentView(view, params);
		return this;
	}
	
	private void setListener(){
		ivAppSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ivAppSelect.setSelected(!ivAppSelect.isSelected());
			}
		});

		ivSmsSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ivSmsSelect.setSelected(!ivSmsSelect.isSelected());
			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With neither channel chosen, the tap is ignored and the dialog stays open.
				if (!ivAppSelect.isSelected() && !ivSmsSelect.isSelected()) {
					return;
				}
				dismiss();
				
				// The codes are "0" for both, "1" for app only and "2" for SMS only; the empty
				// case returns above, so the default "0" survives only when both are selected.
				String way = "0";
				if (ivAppSelect.isSelected() && ivSmsSelect.isSelected()) {
					way = "0";
				}
				if (ivAppSelect.isSelected() && !ivSmsSelect.isSelected()) {
					way = "1";
				}
				if (!ivAppSelect.isSelected() && ivSmsSelect.isSelected()) {
					way = "2";
				}
				
				if (onDialogListener != null) {
					onDialogListener.onSureClick(way);
				}
			}
		});
	}
	
	public void showDialog(){
		// A dialog already on screen is dismissed and then shown again rather than left as it is.
		if (isShowing()) {
			dismiss();
		}
		
		show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	private OnDialogListener onDialogListener;
	
	public void setOnDialogListener(OnDialogListener onDialogListener){
		this.onDialogListener = onDialogListener;
	}
	
	public interface OnDialogListener{
		void onSureClick(String type);
	}
}
