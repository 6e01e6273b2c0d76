/*
 * Wraps a system AlertDialog built once in the constructor, with a title, a message, a cancel
 * button and a confirm button. The confirm button reads the listener only when tapped, so
 * setOnConfirmClickListener can be called at any time before that.
 */
package com.selleto.communicate.group.chat_new.personnel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 删除确认框：标题、内容，确认时回调
 */
public class DeleteDialog {

    private AlertDialog dialog;
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public DeleteDialog(Context context, String title, String message) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no listener, confirm just closes the dialog, as AlertDialog buttons
                        // dismiss it on click.
                        if (onConfirmClickListener != null) {
                            onConfirmClickListener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void showPopupWindow() {
        // The check keeps a second call from showing a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
