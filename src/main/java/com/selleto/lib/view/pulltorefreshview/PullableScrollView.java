/*
 * A ScrollView that allows pulling down only while it is scrolled to the very top and its flag is
 * on, and that never allows pulling up.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable
{
    private boolean canPullDown = true;

    public PullableScrollView(Context context)
    {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown()
    {
        // getScrollY() is 0 only at the top, so any scroll offset, even 1 pixel, refuses the pull.
        return getScrollY() == 0 && canPullDown;
    }

    public void setCanPullDown(boolean canPullDown)
    {
        this.canPullDown = canPullDown;
    }

    @Override
    public boolean canPullUp()
    {
        return false;
    }

}
