/*
 * Gives a RecyclerView the same pull checks as the ListView version. A flag from the setters gates
 * each direction, then the layout manager's visible positions decide whether the view is at its
 * top or bottom edge. Both checks read the layout manager and cast it to LinearLayoutManager, so
 * one of that kind must be set before the container asks.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可下拉刷新的RecyclerView
 * 拉出下拉布局
 */
public class PullableRecycleView extends RecyclerView implements Pullable
{

    /**
     * 是否可下拉刷新
     */
    private boolean canPUllDown = true;

    /**
     * 是否可上拉加载更多
     */
    private boolean canPullUp = true;

    public PullableRecycleView(Context context)
    {
        super(context);
    }

    public PullableRecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableRecycleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown()
    {
        if (!canPUllDown)
        {
            return false;
        }

        // The item count comes from the layout manager, and zero items always allows the pull.
        // Otherwise the first visible position must be 0 and child 0's top must be at or below the
        // view's top edge.
        if (getLayoutManager().getItemCount() == 0)
        {
            // 没有item的时候可以下拉刷新
            return true;
        } else if (((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() >= 0)
        {
            // 滑到顶部了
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

        // Both positions are read before the empty check. With no items they come back as
        // RecyclerView.NO_POSITION, which does not matter because the empty branch returns first.
        int findLastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int findFirstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        // The last visible item must be the final one. Its view sits at child index last minus
        // first (positions 20..27 give child 7), and it must end within the measured height.
        if (getLayoutManager().getItemCount() == 0)
        {
            // 没有item的时候可以上拉加载
            return true;
        } else if (findLastVisibleItemPosition == getLayoutManager().getItemCount() - 1)
        {
            // 滑到底部了
            if (getChildAt(findLastVisibleItemPosition - findFirstVisibleItemPosition) != null && getChildAt(findLastVisibleItemPosition - findFirstVisibleItemPosition).getBottom() <= getMeasuredHeight())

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
