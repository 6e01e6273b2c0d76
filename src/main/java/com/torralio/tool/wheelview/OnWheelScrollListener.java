/*
 * Callbacks WheelView fires once when a drag begins and once when it settles.
 */
package com.torralio.tool.wheelview;

/**
 * 滚轮开始 / 停止滚动的监听。停止时 getCurrentItem() 即选中的项。
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
