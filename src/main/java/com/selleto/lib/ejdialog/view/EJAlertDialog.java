/*
 * Builds the app's common alert dialog from a fixed layout that holds a title, a message, an input
 * field and three button slots. Callers fill in only the parts they need. setTitle and setMessage
 * hide their view for null or empty text. setButton shows a slot and wires a click that calls the
 * listener with the slot index and then dismisses the dialog. showEditText and setContentView take
 * over the message area. The static buildAlert factories give every dialog the same title and put
 * one button in the middle slot or two in the outer slots.
 */
package com.selleto.lib.ejdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.common.R;

/**
 * 描述：应用统一的提示框。标题、内容，最多三个按钮（下标0、1、2从左到右），
 * 点击任一按钮先回调再关闭；showEditText后内容换成输入框，getText取输入的文字
 */
public class EJAlertDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final EditText etInput;
    /**
     * Slots 0, 1 and 2 run from left to right; a slot never passed to setButton keeps whatever
     * visibility the layout gives it.
     */
    private final Button[] buttons = new Button[3];

    public EJAlertDialog(Context context) {
        super(context, R.style.common_dialog);
        // This is Dialog's setContentView(int), not the View overload overridden below, and it
        // must run before the views are looked up.
        setContentView(R.layout.common_ej_alert_dialog);
        tvTitle = (TextView) findViewById(R.id.ej_title);
        tvMessage = (TextView) findViewById(R.id.ej_message);
        etInput = (EditText) findViewById(R.id.ej_edit);
        buttons[0] = (Button) findViewById(R.id.ej_btn_0);
        buttons[1] = (Button) findViewById(R.id.ej_btn_1);
        buttons[2] = (Button) findViewById(R.id.ej_btn_2);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * @param index    按钮位置0、1、2
     * @param text     按钮文字
     * @param listener 点击回调，which为按钮位置；可为null（只关闭）
     */
    public void setButton(final int index, String text, final DialogInterface.OnClickListener listener) {
        if (index < 0 || index >= buttons.length) {
            throw new IllegalArgumentException("按钮位置只能是0、1、2：" + index);
        }
        Button button = buttons[index];
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The listener runs before dismiss, so it can still read getText from the input field; a
        // null listener only closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(EJAlertDialog.this, index);
                }
                dismiss();
            }
        });
    }

    /**
     * 内容区换成输入框，text为初始文字
     */
    public void showEditText(String text) {
        tvMessage.setVisibility(View.GONE);
        etInput.setVisibility(View.VISIBLE);
        // Null becomes an empty string, and the cursor is then placed after the last character.
        etInput.setText(text == null ? "" : text);
        etInput.setSelection(etInput.getText().length());
    }

    /**
     * 内容区换成自定义的view，标题和按钮保留
     */
    @Override
    public void setContentView(View view) {
        // The custom view is inserted into the message's parent, just after the input field.
        ViewGroup root = (ViewGroup) tvMessage.getParent();
        tvMessage.setVisibility(View.GONE);
        root.addView(view, root.indexOfChild(etInput) + 1);
    }

    public void setHintText(String hint) {
        etInput.setHint(hint);
    }

    /**
     * 输入框里的文字（去掉首尾空白）
     */
    public String getText() {
        // Surrounding whitespace is dropped, so input of only spaces gives an empty string.
        return etInput.getText().toString().trim();
    }

    /**
     * 取消、确定两个按钮
     */
    public static EJAlertDialog buildAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        // The left Cancel button only closes the dialog; the listener goes on the right-hand
        // Confirm button and receives which = 2.
        return buildAlert(context, message, "取消", "确定", null, listener);
    }

    /**
     * 只有一个按钮
     */
    public static EJAlertDialog buildAlert(Context context, String message, String text, DialogInterface.OnClickListener listener) {
        EJAlertDialog dialog = create(context, message);
        // A single button uses the middle slot, so its listener receives which = 1.
        dialog.setButton(1, text, listener);
        return dialog;
    }

    /**
     * 两个按钮，text1在左边
     */
    public static EJAlertDialog buildAlert(Context context, String message, String text1, String text2,
                                           DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        EJAlertDialog dialog = create(context, message);
        // Two buttons use slots 0 and 2: listener1 receives which = 0 and listener2 receives which
        // = 2, and the middle slot is left as the layout has it.
        dialog.setButton(0, text1, listener1);
        dialog.setButton(2, text2, listener2);
        return dialog;
    }

    /**
     * 只有一个确定按钮
     */
    public static EJAlertDialog buildPositiveAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        return buildAlert(context, message, "确定", listener);
    }

    /**
     * Common start of every factory: a new dialog with the fixed title and the given message,
     * which is hidden if null or empty.
     */
    private static EJAlertDialog create(Context context, String message) {
        EJAlertDialog dialog = new EJAlertDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        return dialog;
    }
}
