/*
 * An EditText that hides the soft keyboard when the back key is released while it has focus, and
 * consumes that key so the press goes no further; other keys follow the normal path.
 */
package com.selleto.module.videoworksitelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyEditText extends EditText {
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only ACTION_UP is tested, so the down event of the same press still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP && isFocused()) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
