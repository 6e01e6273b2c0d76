/*
 * Shows a wrap-content popup whose title and body text come from the constructor, using the
 * qua_notify layout inflated by getPopupView. Both the close and closeBut views dismiss it, and
 * setOnConfirmClickListener only stores a listener.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class MaterialsNotifyPopup extends BasePopupWindow {

    OnConfirmClickListener onConfirmClickListener;
    TextView content;

    public MaterialsNotifyPopup(Activity context, String title, String contents) {
        super(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((TextView) findViewById(R.id.title)).setText(title);
        // Keeping the body view as a field leaves it reachable after construction; this lookup,
        // like the title lookup, relies on super() having already built the view from
        // getPopupView.
        content = (TextView) findViewById(R.id.content);
        content.setText(contents);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.closeBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected View getClickToDismissView() {
        // Returns the iv_close view, which the base class treats as the view whose click dismisses
        // the popup.
        return findViewById(R.id.iv_close);
    }

    @Override
    public View getPopupView() {
        return View.inflate(mContext, R.layout.qua_notify, null);
    }

    /**
     * Returns the popup itself, so the call can be chained.
     */
    public BasePopupWindow setOnConfirmClickListener(OnConfirmClickListener onOkClickListener) {
        this.onConfirmClickListener = onOkClickListener;
        return this;
    }


    public interface OnConfirmClickListener {
        public void onConfirm(String content);
    }

}
