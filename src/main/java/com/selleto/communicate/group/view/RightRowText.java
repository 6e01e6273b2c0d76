/*
 * Supplies the content layout for a right-side text row by overriding getContentView from
 * BaseRightRow.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 文本聊天数据右边item.
 */
public class RightRowText extends BaseRightRow {
    public RightRowText(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // LeftRowText inflates the same layout, so the two sides differ only in their base class.
        return inflate(getContext(), R.layout.communicate_row_text, null);
    }
}
