/*
 * Lets a pull-to-refresh container ask this ListView, through the Pullable methods, whether a drag
 * may pull the header down or the footer up. Each answer first checks a switch set by the setters,
 * then the list's scroll position. Both switches start true.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的listview
 * 拉出下拉布局
 */
public class PullableListView extends ListView implements Pullable
{

    /**
     * 是否可下拉刷新
     */
    private boolean canPUllDown = true;

    /**
     * 是否可上拉加载更多
     */
    private boolean canPullUp = true;

    public PullableListView(Context context)
    {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown()
    {
        // The switch wins over position: when it is off, the list refuses the pull even while it
        // sits at its top.
        if (!canPUllDown)
        {
            return false;
        }

        // An empty list, or one with no laid-out child yet, counts as being at the top. Otherwise
        // the first visible item must be position 0 and its top edge must be at or below the
        // list's top, so a half-scrolled first row with top -20 refuses.
        if (getCount() == 0 || getChildAt(0) == null)
        {
            // 没有item的时候可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)
        {
            // 滑到ListView的顶部了
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean canPullUp()
    {
        if (!canPullUp)
        {
            return false;
        }

        // getChildAt counts only on-screen rows, so the last row's child index is last visible
        // minus first visible: with rows 5..12 visible, the last one is child 7. That row must be
        // the final adapter item and its bottom must not pass the measured height, so a partly
        // hidden last row refuses.
        if (getCount() == 0)
        {
            // 没有item的时候可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1))
        {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                return true;

        }
        return false;
    }

    public boolean isCanPUllDown()
    {
        return canPUllDown;
    }

    public void setCanPUllDown(boolean canPUllDown)
    {
        this.canPUllDown = canPUllDown;
    }

    public boolean isCanPullUp()
    {
        return canPullUp;
    }

    public void setCanPullUp(boolean canPullUp)
    {
        this.canPullUp = canPullUp;
    }
}
