/*
 * Supplies the content layout for a left-side picture row by overriding getContentView from
 * BaseLeftRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 图片聊天数据左边item.
 */
public class LeftRowPicture extends BaseLeftRow {
    public LeftRowPicture(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // RightRowPicture inflates this same layout. It is inflated with no parent, so it is not
        // attached to anything here.
        return inflate(getContext(), R.layout.communicate_row_picture, null);
    }
}
