/*
 * A ListView that measures itself at the full height of all its rows, so it can sit inside another
 * scrolling list and show every row.
 */
package com.selleto.app.juelaotou.modules.found.me.knot.knot_details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChildListView extends ListView {

    public ChildListView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    public ChildListView(Context context){
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so the list shows all its rows inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within the 30 bits a MeasureSpec leaves for size, since its top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
