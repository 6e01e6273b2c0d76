/*
 * An EditText that handles the back key before the input method sees it. On key release while this
 * field has focus, it hides the soft keyboard and consumes the event. All other keys, and the
 * key-down half of back, go to the default handling. The constructors only forward to EditText, so
 * the view can be built from code or from XML.
 */
package com.selleto.lib.shootcommonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // back key releases focus-held soft keyboard without passing the event on
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && isFocused()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly open it.
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Consuming the release here stops it from reaching later key handling.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
