package com.selleto.lib.view.pulltorefreshview;

/**
 * 放在PullToRefreshLayout里的内容控件实现此接口，告诉布局当前能否下拉、上拉
 */
public interface Pullable {

    /**
     * 是否可以下拉（一般是内容已经滑到顶部）
     */
    boolean canPullDown();

    /**
     * 是否可以上拉（一般是内容已经滑到底部）
     */
    boolean canPullUp();
}
