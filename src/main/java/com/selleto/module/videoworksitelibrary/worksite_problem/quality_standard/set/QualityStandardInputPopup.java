/*
 * Shows a small popup with a title and a text field prefilled with content, and hands the typed
 * text to a listener when confirm is tapped. The caller sets the listener through
 * setOnConfirmClickListener, which returns the popup so showPopupWindow can be chained. Tapping
 * confirm leaves the popup open; it closes when the caller dismisses it or when ivClose is tapped.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.videoworksitelibrary.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 输入框
 */
public class QualityStandardInputPopup extends BasePopupWindow {
    EditText etInput;

    public QualityStandardInputPopup(Activity context, String title, String content) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 软件盘适配
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        etInput = (EditText) findViewById(R.id.etInput);
        etInput.setText(content);
        // For non-empty content the cursor is placed after its last character, for example at
        // position 5 for a five-character text.
        if (!StringUtils.isEmpty(content)) {
            etInput.setSelection(etInput.getText().length());
        }
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    // The text is passed exactly as typed, with no trimming or emptiness check,
                    // and without a listener the tap does nothing.
                    onConfirmClickListener.onConfirm(etInput.getText().toString());
                }
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected View getClickToDismissView() {
        return findViewById(R.id.iv_close);
    }

    @Override
    public View getPopupView() {

        return View.inflate(mContext, R.layout.dialog_quality_standard_input, null);
    }


    public BasePopupWindow setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm(String content);
    }
}
