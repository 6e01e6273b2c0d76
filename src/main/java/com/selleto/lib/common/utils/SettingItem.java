/*
 * Builds a settings row as a RelativeLayout that inflates its own layout, then shows either a
 * switch (a CheckedTextView) or an arrow on the right. Layout attributes set the title, the mode
 * and the initial state in the constructor. Afterwards the methods only forward to the title and
 * switch views, and clicks are left to the caller.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.R;

/**
 * 描述：设置页的一行：左边标题，右边是开关（si_checkable=true）或箭头。
 * 布局属性：si_title 标题，si_checkable 是否是开关，si_checked 开关初始状态
 */
public class SettingItem extends RelativeLayout {

    private TextView tvTitle;
    private CheckedTextView checkedTextView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, so the findViewById calls below search it.
        inflate(context, R.layout.common_setting_item, this);
        tvTitle = (TextView) findViewById(R.id.si_title_text);
        checkedTextView = (CheckedTextView) findViewById(R.id.si_checked_text);
        ImageView ivArrow = (ImageView) findViewById(R.id.si_arrow);
        boolean checkable = false;
        // When the view is created in code, attrs is null: the title is empty, the switch is
        // unchecked, and the arrow is shown.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
            tvTitle.setText(a.getString(R.styleable.SettingItem_si_title));
            checkable = a.getBoolean(R.styleable.SettingItem_si_checkable, false);
            checkedTextView.setChecked(a.getBoolean(R.styleable.SettingItem_si_checked, false));
            // The TypedArray must be recycled once its attributes are read.
            a.recycle();
        }
        // Exactly one of the switch and the arrow is visible, depending on si_checkable.
        checkedTextView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        ivArrow.setVisibility(checkable ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * 右边的开关，点击开关由调用方处理
     */
    public CheckedTextView getCheckedTextView() {
        // Checking does not change on its own when tapped; the caller's click handler has to call
        // toggle or setChecked.
        return checkedTextView;
    }

    public void setChecked(boolean checked) {
        checkedTextView.setChecked(checked);
    }

    /**
     * 开关状态取反
     */
    public void toggle() {
        checkedTextView.toggle();
    }
}
