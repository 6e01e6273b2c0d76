/*
 * Builds a right-hand chat row the same way as BaseLeftRow, but with the right-side base layout
 * and without setting any row or content layout params.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selleto.communicate.R;

public abstract class BaseRightRow extends LinearLayout {


    public BaseRightRow(Context context) {
        super(context);
        LinearLayout content = (LinearLayout) inflate(getContext(), R.layout.communicate_row_base_right, null);
        LinearLayout lly_content = (LinearLayout) content.findViewById(R.id.lly_content);
        lly_content.addView(getContentView());
        this.addView(content);
    }

    protected abstract View getContentView();
}
