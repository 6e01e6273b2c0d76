/*
 * Builds one AlertDialog in the constructor and reuses it on every show. The positive button calls
 * the registered listener if there is one, and the negative button only closes the dialog. The
 * click handler reads the listener field at click time, so setOnConfirmClickListener works whether
 * it is called before or after show.
 */
package com.selleto.customer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 今日提醒：确认完成一条提醒（确认后去跟单详情）
 */
public class CustomerFinishHelper {
    private AlertDialog mDialog;

    public CustomerFinishHelper(Context context) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("去跟单详情完成这条提醒？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, confirm only closes the dialog.
                        if (onConfirmClickListener != null) {
                            onConfirmClickListener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void show() {
        // Returns early so a second tap does not show the same dialog again.
        if (mDialog.isShowing())
            return;
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
