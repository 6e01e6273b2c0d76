/*
 * Shows a centered link-entry dialog sized to 90% of the screen width. The submit button passes
 * non-empty text to the caller's listener and closes the dialog, and the close icon only closes
 * it. Every cancel clears the input, so the next showing starts blank. The views are looked up in
 * onCreate, so clicks and cancel rely on the dialog having been created first.
 */
package com.selleto.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selleto.customer.R;
import com.selleto.customer.utils.ScreenSizeUtils;
import com.selleto.lib.common.utils.ToastUtil;

public class XgtLinkUploadDialog extends Dialog implements View.OnClickListener {

    private EditText etLink;
    private Button btnSubmit;
    private ImageView imgClose;
    private ILinkUploadClickListener iLinkUploadClickListener;

    private Context mContext;

    /**
     * Only this constructor stores the listener and the context used for the empty-input toast.
     * The theme constructor leaves both null, so a submit then closes without reporting.
     */
    public XgtLinkUploadDialog(@NonNull Context context, ILinkUploadClickListener l) {
        this(context, R.style.NormalDialogStyle);
        this.iLinkUploadClickListener = l;
        this.mContext = context;
    }

    public XgtLinkUploadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgt_linkupload_dialog);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // For example, a 1080-pixel-wide screen gives a 972-pixel dialog, and the height follows
        // the content.
        lp.width = (int) (ScreenSizeUtils.getInstance(getContext()).getScreenWidth() * 0.9f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);

        setCanceledOnTouchOutside(true);

        initView();
    }


    private void initView() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        etLink = (EditText) findViewById(R.id.et_link);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        imgClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Empty text shows a toast and keeps the dialog open; whitespace-only text is not empty to
        // TextUtils.isEmpty, so it is submitted.
        if (id == R.id.btn_submit) {
            String disc = etLink.getText().toString();
            if (TextUtils.isEmpty(disc)) {
                ToastUtil.showMessage(mContext, "请输入效果图链接");
                return;
            }
            if (iLinkUploadClickListener != null) {
                iLinkUploadClickListener.clickSubmit(disc);
            }
            cancel();
            dismiss();
        } else if (id == R.id.img_close) {
            cancel();
            dismiss();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing here rather than in onClick also empties the field when the dialog is cancelled
        // by a touch outside it.
        etLink.setText("");
    }

    public interface ILinkUploadClickListener {
        /**
         * @param disc 输入的链接
         */
        void clickSubmit(String disc);
    }
}
