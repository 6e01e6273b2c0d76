/*
 * A TextView that allows every pull in both directions without looking at its text, size or scroll
 * position.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PullableTextView extends TextView implements Pullable
{
    public PullableTextView(Context context)
    {
        super(context);
    }

    public PullableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown()
    {
        // There is no flag here, so a pull cannot be switched off on this view.
        return true;
    }

    @Override
    public boolean canPullUp()
    {
        return true;
    }

}
