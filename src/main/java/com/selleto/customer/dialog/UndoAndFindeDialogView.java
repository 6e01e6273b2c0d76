/*
 * A dialog with a fines input, a name-and-role label and two buttons. Its views are looked up in
 * onCreate. Both buttons report to one listener, passing the clicked view and the fines text
 * parsed as an int, so the listener tells the buttons apart by view.
 */
package com.selleto.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.customer.R;

public class UndoAndFindeDialogView extends Dialog implements View.OnClickListener {

	private Context context;
	private OnCustomDialogListener customDialogListener;
	private Button btn_change, btn_esc;
	private TextView txt_title, UserNameAndRoleName;
	private EditText TheFines;

	/**
	 * Only this constructor stores a listener; with the other two, button clicks do nothing.
	 */
	public UndoAndFindeDialogView(Context context, int theme, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.context = context;
		this.customDialogListener = customDialogListener;
	}

	public UndoAndFindeDialogView(Context context) {
		super(context);
	}

	public UndoAndFindeDialogView(Context context, int padFindPassWordDialog) {
		super(context, padFindPassWordDialog);
	}

	/**
	 * Must be called after onCreate has run, because the label is looked up there.
	 */
	public void setUserNameAndRoleName(String str){
		UserNameAndRoleName.setText(str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.undo_fined_dialog_view);
		btn_change = (Button) findViewById(R.id.btn_change);
		btn_esc = (Button) findViewById(R.id.btn_esc);
		txt_title = (TextView) findViewById(R.id.txt_title);
		TheFines = (EditText) findViewById(R.id.TheFines);
		UserNameAndRoleName = (TextView) findViewById(R.id.UserNameAndRoleName);
		btn_change.setOnClickListener(this);
		btn_esc.setOnClickListener(this);
	}

	public interface OnCustomDialogListener {
		public void onClick(View v, int fines);
	}

	@Override
	public void onClick(View v) {
		// Empty text counts as 0; any other text goes straight to Integer.parseInt, which throws
		// NumberFormatException on non-numeric input.
		int fines=Integer.parseInt(TextUtils.isEmpty(TheFines.getText().toString())?"0":TheFines.getText().toString());
		if (customDialogListener != null) {
			customDialogListener.onClick(v, fines);
		}
	}
}
