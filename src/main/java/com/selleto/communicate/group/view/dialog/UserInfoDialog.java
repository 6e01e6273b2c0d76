/*
 * Shows a centered popup with a user name, phone number and wechat text, dims the hosting activity
 * while open, and forwards the commit button to a listener. setData fills the text views with "--"
 * for empty values. showPopupWindow toggles the popup, lowering window alpha on show, and the
 * dismiss override restores full alpha on every dismiss call. The context must be an Activity,
 * because the dimming casts it to one.
 */
package com.selleto.communicate.group.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.lib.common.utils.StringUtils;

public class UserInfoDialog extends PopupWindow {
    private Context mContext;
    private View contentView;
    TextView tvUserName;
    TextView tvPhoneNum;
    TextView tvWechat;
    TextView tvCommit;

    private OnSubmitListener onSubmitListener;

    public UserInfoDialog(Context context, OnSubmitListener onSubmitListener) {
        super(context);
        this.mContext = context;
        this.onSubmitListener = onSubmitListener;
        contentView = View.inflate(context, R.layout.dialog_user_info, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        tvUserName = contentView.findViewById(R.id.tv_user_name);
        tvPhoneNum = contentView.findViewById(R.id.tv_phone_num);
        tvWechat = contentView.findViewById(R.id.tv_wechat);
        tvCommit = contentView.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup stays open after commit; the caller must dismiss it if needed.
                if (onSubmitListener != null) {
                    onSubmitListener.onSubmit();
                }
            }
        });
    }

    public void setData(String userName, String phoneNum, String wechat) {
        // Any value StringUtils.isEmpty treats as empty is shown as "--", so an empty phone number
        // displays "--" rather than a blank field.
        userName = StringUtils.isEmpty(userName) ? "--" : userName;
        phoneNum = StringUtils.isEmpty(phoneNum) ? "--" : phoneNum;
        wechat = StringUtils.isEmpty(wechat) ? "--" : wechat;
        tvUserName.setText(userName);
        tvPhoneNum.setText(phoneNum);
        tvWechat.setText(wechat);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // Sized from the given parent, 200 px narrower than it.
            setWidth(parent.getWidth() - 200);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //弹出式窗口显示在屏幕的最中央
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            //设置屏幕透明度
            backgroundAlpha(0.5f);
        } else {
            // Goes through the override below, so the activity's alpha is restored on this path
            // too.
            dismiss();
        }
    }

    /**
     * Restoring alpha here rather than in the toggle covers every call to dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 当popWindow消失时，恢复系透明度
        backgroundAlpha(1.0f);
    }

    /**
     * 设置屏幕背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Casting fails with ClassCastException if the dialog was built with a non-Activity
        // context. The alpha applies to the whole activity window: 0.5f makes it half transparent,
        // 1.0f fully opaque.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Called with no arguments when the commit view is clicked.
     */
    public interface OnSubmitListener {
        void onSubmit();
    }
}
