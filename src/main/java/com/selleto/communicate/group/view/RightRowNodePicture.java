/*
 * Supplies the content layout for a right-side node-picture row by overriding getContentView from
 * BaseRightRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 节点图片消息右边item.
 */
public class RightRowNodePicture extends BaseRightRow {
    public RightRowNodePicture(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // LeftRowNodePicture inflates the same layout, so the two sides differ only in their base
        // class.
        return inflate(getContext(), R.layout.communicate_row_node_picture, null);
    }
}
