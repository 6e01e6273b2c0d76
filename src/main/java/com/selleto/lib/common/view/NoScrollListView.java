/*
 * List that by default measures to its full content height, so it can sit inside a scrolling
 * parent. setHaveScrollbar(true) makes it use the height its parent offers instead.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    private boolean haveScrollbar = false;

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag is read on every measure, so a change takes effect at the next measure pass.
        if (!haveScrollbar) {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
