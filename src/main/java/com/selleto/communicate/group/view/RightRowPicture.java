/*
 * Supplies the content layout for a right-side picture row by overriding getContentView from
 * BaseRightRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 图片聊天数据右边item.
 */
public class RightRowPicture extends BaseRightRow {
    public RightRowPicture(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // LeftRowPicture inflates the same layout, so the two sides differ only in their base
        // class.
        return inflate(getContext(), R.layout.communicate_row_picture, null);
    }
}
