/*
 * Supplies the content layout for a left-side text row by overriding getContentView from
 * BaseLeftRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 文本聊天数据左边item.
 */
public class LeftRowText extends BaseLeftRow {
    public LeftRowText(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // RightRowText inflates this same layout. It is inflated with no parent, so it is not
        // attached to anything here.
        return inflate(getContext(), R.layout.communicate_row_text, null);
    }
}
