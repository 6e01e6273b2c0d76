/*
 * Reports whether the horizontal scroll has reached the left edge, the right edge or somewhere in
 * between, each time the scroll position changes. The optional listener gets onLeft, onRight or
 * onScroll, and each case is also logged.
 */
package com.selleto.module.videoworksitelibrary.tuyalibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * @Fields onScrollListener : 回调接口
     */
    private OnScrollListener1 onScrollListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Measures the last child. With a single child at left 0, scrollX 0 gives d_right 0, the
        // left edge.
        View view = getChildAt(getChildCount() - 1);
        int d_right = view.getLeft() - getScrollX();
        if (d_right == 0) {
            //最左边
            if (onScrollListener != null) onScrollListener.onLeft();
            Log.d("TAG", "最左边");
        } else if (view.getRight() - (getWidth() + getScrollX()) == 0) {
            //最右边
            if (onScrollListener != null) onScrollListener.onRight();
            Log.d("TAG", "最右边");
        } else {
            if (onScrollListener != null) onScrollListener.onScroll();
            Log.d("TAG", "中间");
        }

        // The listener and log run before the superclass handles the change.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 设置回调接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener1 onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

}
