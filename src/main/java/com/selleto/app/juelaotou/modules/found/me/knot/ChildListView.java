/*
 * A ListView that measures itself tall enough to lay out all its rows, rather than only the height
 * its parent offers; the constructors just pass their arguments through.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChildListView extends ListView{
    public ChildListView(Context context){
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChildListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    // Measure with an effectively unlimited AT_MOST height so every row is laid out
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside the bits MeasureSpec reserves for size, so
        // the mode bits stay intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
