/*
 * Makes a ViewPager whose swipe paging can be turned on and off, and which starts with it off.
 * When paging is off, both touch hooks return false. Page changes then come only from
 * setCurrentItem, which animates only when paging is on.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述：默认不能左右滑动翻页的ViewPager（只能setCurrentItem切换），setScrollable(true)后可以滑动
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollable = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false ignores swipes on the pager itself, while touches still reach the page
        // contents.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting when not scrollable leaves every gesture to the child views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // 不能滑动时直接切换，不带翻页动画
        super.setCurrentItem(item, scrollable);
    }
}
