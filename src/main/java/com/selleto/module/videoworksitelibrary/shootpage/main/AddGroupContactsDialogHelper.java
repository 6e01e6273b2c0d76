/*
 * Same dialog as AddCustomerDialogHelper, built from the same layout, but with the title and hint
 * fixed to a group-name prompt and no setters to change them. Commit passes the trimmed text to
 * the listener and leaves closing to the caller through dismiss.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;

/**
 * 创建群聊时输入群名称的对话框，输入内容交给OnSubmitClick
 */
public class AddGroupContactsDialogHelper {

    private Dialog mDialog;
    private TextView titleTv;
    private EditText temp;
    private Button btnCommit;
    private OnSubmitClick onSubmitClick;

    public AddGroupContactsDialogHelper(Context context) {
        // Built from the same style and layout as the other name dialogs, so the view ids must
        // exist in that layout.
        mDialog = new Dialog(context, R.style.testDialog);
        View dialogView = View.inflate(context, R.layout.vwl_dialog_add_customer_text, null);
        dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the icon never notifies the listener.
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(dialogView);
        titleTv = (TextView) dialogView.findViewById(R.id.title);
        temp = (EditText) dialogView.findViewById(R.id.temp);
        btnCommit = (Button) dialogView.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 输入内容交给调用者检查，对话框由调用者关闭
                if (onSubmitClick != null) {
                    // Input is trimmed, so blanks come through as an empty string for the caller
                    // to reject.
                    onSubmitClick.onConfirm(temp.getText().toString().trim());
                }
            }
        });
        // Set after the views are looked up, so both texts are in place before the first show.
        titleTv.setText("请输入群名称");
        temp.setHint("请输入群名称");
    }

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    /**
     * Repeated show calls while visible are ignored.
     */
    public void show() {
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    /**
     * Only dismisses when showing, so extra calls are harmless.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Called on every commit press until the caller dismisses the dialog.
     */
    public interface OnSubmitClick {
        void onConfirm(String text);
    }
}
