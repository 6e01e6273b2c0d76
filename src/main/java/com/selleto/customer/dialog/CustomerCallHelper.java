/*
 * Wraps a themed Dialog that shows a phone number with cancel and call buttons. Cancel only closes
 * the dialog. Call passes the number to the listener set through setOnConfirmClickListener and
 * then closes. The listener is read at click time, so it can be set any time before the user taps.
 */
package com.selleto.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selleto.customer.R;

public class CustomerCallHelper {
    private Dialog mDialog;
    private TextView call_tv;
    private Context mContext;
    private String phoneNumber;

    public CustomerCallHelper(Context context, final String phoneNumber) {
        this.mContext = context;
        this.phoneNumber = phoneNumber;
        mDialog = new Dialog(mContext, R.style.testDialog);
        final View view = View.inflate(mContext, R.layout.dialog_customertodayremind_call, null);
        TextView phone_num = (TextView) view.findViewById(R.id.phone_num);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        // The number is shown as given, and the same string is later handed to the listener.
        phone_num.setText(phoneNumber);
        call_tv = (TextView) view.findViewById(R.id.call_tv);
        call_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping call does nothing and the dialog stays open.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirm(phoneNumber);
                    // Dismissal comes after the callback, so the listener runs while the dialog is
                    // still showing.
                    dismiss();
                }
            }
        });
    }

    public void show() {
        // The guard makes repeated show calls harmless while the dialog is already visible.
        if (mDialog.isShowing())
            return;
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * This field is package-private and starts null; only setOnConfirmClickListener assigns it
     * here.
     */
    OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm(String phoneNumber);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
