/*
 * Three callbacks; an implementer reacts to whichever scroll position the scrolling view reports.
 */
package com.selleto.module.videoworksitelibrary.tuyalibrary.view;

/**
 * MyHorizontalScrollView 的滚动监听：滚动到最左边、最右边或中间
 */
public interface OnScrollListener1 {
    void onLeft();

    void onRight();

    void onScroll();
}
