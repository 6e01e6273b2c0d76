/*
 * Supplies the content layout for a right-side conversation-picture row by overriding
 * getContentView from BaseRightRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 会话聊天图片数据右边item.
 */
public class RightRowPictureNew extends BaseRightRow {
    public RightRowPictureNew(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // LeftRowPictureNew inflates the same layout, so the two sides differ only in their base
        // class.
        return inflate(getContext(), R.layout.communicate_row_picture_new, null);
    }
}
