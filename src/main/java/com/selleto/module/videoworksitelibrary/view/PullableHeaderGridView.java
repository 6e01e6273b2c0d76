/*
 * A header grid view that tells the pull-to-refresh layout when a pull is allowed: down only at
 * the top of the list, up only at the bottom, and both ways when the grid has no items. Either
 * direction can be switched off with its setter, which makes its check return false before any
 * position test.
 */
package com.selleto.module.videoworksitelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selleto.lib.view.pulltorefreshview.Pullable;

public class PullableHeaderGridView extends HeaderGridView implements Pullable{

    private boolean canPullUp = true;
    private boolean canPullDown = true;

    public PullableHeaderGridView(Context context) {
        super(context);
    }

    public PullableHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (!canPullDown) {
            return false;
        }
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        if (!canPullUp){
            return false;
        }
        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)) {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition())
                    .getBottom() <= getMeasuredHeight())
                return true;
        }
        return false;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

}
