/*
 * Shows a popup holding a person's name, tel and wechat text beside a parent view. The constructor
 * inflates the layout and caches the three text views, so setPersonalInfo can be called any time
 * after construction. showPopupWindow works as a toggle: it shows the popup against the parent's
 * right edge when hidden and dismisses it when shown.
 */
package com.selleto.communicate.group.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.communicate.R;

public class CommunicatePersonalInfoDialog extends PopupWindow {

    private View parent;
    private View contentView;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_wechat;

    public CommunicatePersonalInfoDialog(Context context, View parent) {
        super(context);
        this.parent = parent;
        contentView = View.inflate(context, R.layout.popup_communicate_personal_info, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background lets the focusable, outside-touchable popup close when
        // touched outside.
        setBackgroundDrawable(new ColorDrawable(0));
        // Only a first width read at construction; showPopupWindow resizes from the parent's
        // current width before each show.
        setWidth(parent.getWidth() - 200);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_tel = contentView.findViewById(R.id.tv_tel);
        tv_wechat = contentView.findViewById(R.id.tv_wechat);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        if (!isShowing()) {
            // The width is narrower than at construction, e.g. a 1080 px parent gives 730 px here.
            setWidth(parent.getWidth() - 350);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * 设置用户信息
     */
    public void setPersonalInfo(String name, String tel, String wechat) {
        tv_name.setText(name);
        tv_tel.setText(tel);
        tv_wechat.setText(wechat);
    }
}
