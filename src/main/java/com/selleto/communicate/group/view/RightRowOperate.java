/*
 * Supplies the content layout for a right-side operate-message row by overriding getContentView
 * from BaseRightRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 操作消息（确认、评价、回复、内部评价）右边item.
 */
public class RightRowOperate extends BaseRightRow {
    public RightRowOperate(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // LeftRowOperate inflates the same layout, so the two sides differ only in their base
        // class.
        return inflate(getContext(), R.layout.communicate_row_operate, null);
    }
}
