/*
 * Stacks a header, a content view and a footer vertically and shifts all three by one offset, so
 * dragging past the content's top or bottom reveals the header or footer. dispatchTouchEvent turns
 * finger movement into pullDownY or pullUpY with growing resistance and drives the state machine;
 * releasing past a threshold enters REFRESHING or LOADING and calls the listener. Callers end the
 * operation with a finish method, which can keep the result on screen for a second through the
 * main-thread handler before stepBack animates the offset back. onLayout reads the trigger
 * distances once and places the children at the current offset.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.R;

/**
 * 下拉刷新、上拉加载更多的布局。
 * 布局里放一个内容控件（实现Pullable，如PullableListView）；也可以按 头部、内容、尾部 的顺序放三个子控件。
 * 只放内容控件时，头部(ptrv_refresh_head)和尾部(ptrv_load_more)由本布局自己加上。
 * 下拉超过头部高度后松手回调onRefresh，上拉超过尾部高度后松手回调onLoadMore；
 * 加载完由调用方通过refreshFinish/loadmoreFinish告诉结果，头部/尾部显示结果后收起。
 */
public class PullToRefreshLayout extends RelativeLayout {

    // 状态
    public static final int INIT = 0;               // 初始
    public static final int RELEASE_TO_REFRESH = 1; // 释放刷新
    public static final int REFRESHING = 2;         // 正在刷新
    public static final int RELEASE_TO_LOAD = 3;    // 释放加载
    public static final int LOADING = 4;            // 正在加载
    /**
     * Set when a finish collapses the header or footer; showState changes nothing for it, so the
     * result text and icon stay visible while sliding away.
     */
    public static final int DONE = 5;               // 操作完毕

    // 刷新、加载的结果
    public static final int SUCCEED = 0;
    /**
     * The finish methods show a result only for SUCCEED or FAIL; any other int collapses straight
     * away.
     */
    public static final int FAIL = 1;

    /**
     * 结果停留的时间
     */
    private static final int RESULT_SHOW_MILLIS = 1000;
    /**
     * 回弹动画每一步的间隔
     */
    private static final int STEP_MILLIS = 10;

    /**
     * Assigned only inside changeState, which keeps resultShowing and the pending resultShown
     * callback consistent with it.
     */
    private int state = INIT;
    private OnRefreshListener mListener;

    /**
     * 下拉的距离（>=0）和上拉的距离（<=0），内容控件按两者之和偏移
     */
    public float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Default trigger distances in pixels, used until the first layout replaces them with the
     * measured header and footer heights.
     */
    private float refreshDist = 200;
    private float loadmoreDist = 200;

    private float lastY;
    /**
     * 多点触控时忽略一次移动，避免跳动
     */
    private boolean ignoreNextMove;
    /**
     * 正在刷新/加载时用户又拉动了，松手后不自动收起到0
     */
    private boolean isTouch = false;
    /**
     * 一次触摸中只处理一个方向
     */
    private boolean canPullDown = true;
    private boolean canPullUp = true;
    /**
     * 刷新/加载已结束、结果还在显示（状态仍是REFRESHING/LOADING），这时可以再开始刷新
     */
    private boolean resultShowing = false;

    /**
     * Set on the first layout with children, so later changes to the header or footer height are
     * not picked up.
     */
    private boolean isLayout = false;
    /**
     * Bound to the main looper, so rebound steps, the result timer and autoRefresh's callback run
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideStep = new Runnable() {
        @Override
        public void run() {
            stepBack();
        }
    };
    /** 结果停留后收起；新的刷新或加载开始时取消，免得收起它 */
    private final Runnable resultShown = new Runnable() {
        @Override
        public void run() {
            changeState(DONE);
            hide();
        }
    };

    private View refreshView;
    private View pullView;
    private View refreshingView;
    private ImageView refreshStateImageView;
    private TextView refreshStateTextView;

    private View loadmoreView;
    private View pullUpView;
    private View loadingView;
    private ImageView loadStateImageView;
    private TextView loadStateTextView;

    private View pullableView;

    // 头部文字：默认、释放、进行中、成功、失败
    private int pullDownDefaultText = R.string.ptrv_pull_to_refresh;
    private int pullDownTipText = R.string.ptrv_release_to_refresh;
    private int pullDownLoadingText = R.string.ptrv_refreshing;
    private int pullDownSuccessText = R.string.ptrv_refresh_succeed;
    private int pullDownFailedText = R.string.ptrv_refresh_fail;
    // 尾部文字
    private int pullUpDefaultText = R.string.ptrv_pullup_to_load;
    private int pullUpTipText = R.string.ptrv_release_to_load;
    private int pullUpLoadingText = R.string.ptrv_loading;
    private int pullUpSuccessText = R.string.ptrv_load_succeed;
    private int pullUpFailedText = R.string.ptrv_load_fail;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    /**
     * 只有内容控件时补上头部和尾部，然后取出头部、尾部里的控件
     */
    private void ensureChildren() {
        if (pullableView != null) {
            return;
        }
        // A single child is taken as the content; the header goes in front and the footer after
        // it, so indexes 0, 1 and 2 are header, content and footer.
        if (getChildCount() == 1) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View head = inflater.inflate(R.layout.ptrv_refresh_head, this, false);
            View foot = inflater.inflate(R.layout.ptrv_load_more, this, false);
            // 带着布局里自己的高度加入
            addView(head, 0);
            addView(foot);
        }
        // With two children or none, pullableView stays null and layout and touch handling fall
        // back to RelativeLayout.
        if (getChildCount() < 3) {
            return;
        }
        refreshView = getChildAt(0);
        pullableView = getChildAt(1);
        loadmoreView = getChildAt(2);
        // The header and footer layouts must contain all these ids, because showState uses every
        // view found here once refreshStateTextView is set.
        pullView = refreshView.findViewById(R.id.pull_icon);
        refreshingView = refreshView.findViewById(R.id.refreshing_icon);
        refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
        refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
        pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
        loadingView = loadmoreView.findViewById(R.id.loading_icon);
        loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
        loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        showState(state);
    }

    /*************************** 文字设置 ***************************/

    public void setPullDownDefaultText(int resId) {
        pullDownDefaultText = resId;
        showState(state);
    }

    public void setPullDownTipText(int resId) {
        pullDownTipText = resId;
        showState(state);
    }

    public void setPullDownLoadingText(int resId) {
        pullDownLoadingText = resId;
        showState(state);
    }

    public void setPullDownSuccessText(int resId) {
        // Success and failure texts appear only when a finish call sets them, so there is no
        // current display to update.
        pullDownSuccessText = resId;
    }

    public void setPullDownFailedText(int resId) {
        pullDownFailedText = resId;
    }

    public void setPullUpDefaultText(int resId) {
        pullUpDefaultText = resId;
        showState(state);
    }

    public void setPullUpTipText(int resId) {
        pullUpTipText = resId;
        showState(state);
    }

    public void setPullUpLoadingText(int resId) {
        pullUpLoadingText = resId;
        showState(state);
    }

    public void setPullUpSuccessText(int resId) {
        pullUpSuccessText = resId;
    }

    public void setPullUpFailedText(int resId) {
        pullUpFailedText = resId;
    }

    /*************************** 对外的操作 ***************************/

    /**
     * 显示头部并开始刷新，onRefresh在下一次主线程循环回调（调用后再设置的监听也能收到）
     */
    public void autoRefresh() {
        // A running refresh or load is left alone, but a result still on show can be replaced by a
        // new refresh.
        if ((state == REFRESHING || state == LOADING) && !resultShowing) {
            return;
        }
        // Stops a rebound in progress so it cannot pull the header back.
        handler.removeCallbacks(hideStep);
        pullUpY = 0;
        // Before the first layout this is the default 200; onLayout then snaps it to the measured
        // header height.
        pullDownY = refreshDist;
        changeState(REFRESHING);
        requestLayout();
        // Posting defers onRefresh to a later pass of the main loop; the state check skips it if
        // the state has left REFRESHING by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && mListener != null) {
                    mListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * 刷新结束（正在上拉加载时结束的是加载）
     *
     * @param refreshResult SUCCEED成功、FAIL失败（显示结果后收起），其他值直接收起
     */
    public void refreshFinish(int refreshResult) {
        // Lets callers use either finish method for whichever operation is running.
        if (state == LOADING) {
            loadmoreFinish(refreshResult);
            return;
        }
        // Ignored when nothing is refreshing and no header is showing, e.g. a second call after
        // the collapse has finished.
        if (state != REFRESHING && pullDownY <= 0) {
            return;
        }
        if (refreshingView != null) {
            refreshingView.setVisibility(View.GONE);
        }
        // With pullDownY at 0 the header is off screen, so even SUCCEED or FAIL collapses at once
        // instead of waiting.
        boolean showResult = refreshResult == SUCCEED || refreshResult == FAIL;
        if (showResult && refreshStateTextView != null) {
            refreshStateTextView.setText(refreshResult == SUCCEED ? pullDownSuccessText : pullDownFailedText);
            refreshStateImageView.setImageResource(refreshResult == SUCCEED ? R.mipmap.ptrv_refresh_succeed : R.mipmap.ptrv_refresh_failed);
            refreshStateImageView.setVisibility(View.VISIBLE);
        }
        finishLater(showResult && pullDownY > 0);
    }

    /**
     * 刷新结束，显示给定的提示后收起（正在上拉加载时结束的是加载）
     *
     * @param msg 提示文字
     */
    public void refreshFinish(String msg) {
        if (state == LOADING) {
            loadmoreFinish(msg);
            return;
        }
        if (state != REFRESHING && pullDownY <= 0) {
            return;
        }
        if (refreshingView != null) {
            refreshingView.setVisibility(View.GONE);
        }
        if (refreshStateTextView != null) {
            refreshStateTextView.setText(msg);
        }
        // The message stays for RESULT_SHOW_MILLIS only while the header is visible.
        finishLater(pullDownY > 0);
    }

    /**
     * 加载更多结束（正在下拉刷新时结束的是刷新）
     *
     * @param refreshResult SUCCEED成功、FAIL失败（显示结果后收起），其他值直接收起
     */
    public void loadmoreFinish(int refreshResult) {
        // While a refresh result is on show the state is still REFRESHING; the resultShowing check
        // keeps a load finish from finishing that refresh again, and the guard below then ignores
        // the call.
        if (state == REFRESHING && !resultShowing) {
            refreshFinish(refreshResult);
            return;
        }
        if (state != LOADING && pullUpY >= 0) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        boolean showResult = refreshResult == SUCCEED || refreshResult == FAIL;
        if (showResult && loadStateTextView != null) {
            loadStateTextView.setText(refreshResult == SUCCEED ? pullUpSuccessText : pullUpFailedText);
            loadStateImageView.setImageResource(refreshResult == SUCCEED ? R.mipmap.ptrv_load_succeed : R.mipmap.ptrv_load_failed);
            loadStateImageView.setVisibility(View.VISIBLE);
        }
        // pullUpY is negative while the footer shows; at 0 the footer is off screen and the result
        // is skipped.
        finishLater(showResult && pullUpY < 0);
    }

    /**
     * 加载更多结束，尾部显示给定的文字（正在下拉刷新时结束的是刷新）
     */
    public void loadmoreFinish(String msg) {
        if (state == REFRESHING && !resultShowing) {
            refreshFinish(msg);
            return;
        }
        if (state != LOADING && pullUpY >= 0) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadStateTextView != null) {
            loadStateTextView.setText(msg);
        }
        finishLater(pullUpY < 0);
    }

    /**
     * 立即收起，不显示结果
     */
    public void stopRefreshRightNow() {
        // Clearing every callback also drops a pending resultShown, rebound step and autoRefresh's
        // onRefresh.
        handler.removeCallbacksAndMessages(null);
        pullDownY = 0;
        pullUpY = 0;
        isTouch = false;
        changeState(INIT);
        requestLayout();
    }

    private void finishLater(boolean keepResult) {
        if (keepResult) {
            // 结果停留一会儿再收起
            resultShowing = true;
            // The state stays REFRESHING or LOADING until resultShown runs, so stepBack holds the
            // header or footer open meanwhile.
            handler.postDelayed(resultShown, RESULT_SHOW_MILLIS);
        } else {
            // DONE rather than INIT, so stepBack can switch to INIT once the offset reaches 0.
            changeState(DONE);
            hide();
        }
    }

    /*************************** 状态和动画 ***************************/

    private void changeState(int to) {
        if (to == REFRESHING || to == LOADING) {
            handler.removeCallbacks(resultShown);
        }
        // Any state change ends the result display, so autoRefresh and the finish methods then
        // treat the state as ordinary.
        resultShowing = false;
        state = to;
        showState(to);
    }

    private void showState(int to) {
        // Before ensureChildren succeeds the views are not found yet; text setters then only store
        // the resource for later.
        if (refreshStateTextView == null) {
            return;
        }
        switch (to) {
            case INIT:
                refreshStateImageView.setVisibility(View.GONE);
                refreshingView.setVisibility(View.GONE);
                pullView.setVisibility(View.VISIBLE);
                pullView.setRotation(0);
                refreshStateTextView.setText(pullDownDefaultText);
                loadStateImageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                pullUpView.setVisibility(View.VISIBLE);
                pullUpView.setRotation(0);
                loadStateTextView.setText(pullUpDefaultText);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText(pullDownTipText);
                pullView.setRotation(180);
                break;
            case REFRESHING:
                pullView.setVisibility(View.GONE);
                refreshStateImageView.setVisibility(View.GONE);
                refreshingView.setVisibility(View.VISIBLE);
                refreshStateTextView.setText(pullDownLoadingText);
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText(pullUpTipText);
                pullUpView.setRotation(180);
                break;
            case LOADING:
                pullUpView.setVisibility(View.GONE);
                loadStateImageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadStateTextView.setText(pullUpLoadingText);
                break;
            default:
                break;
        }
    }

    /**
     * 开始回弹：刷新中停在头部高度，加载中停在尾部高度，否则回到0
     */
    private void hide() {
        // Removing before posting keeps a single rebound chain, so repeated calls do not speed up
        // the animation.
        handler.removeCallbacks(hideStep);
        handler.post(hideStep);
    }

    private void stepBack() {
        float target;
        // A drag during the refresh (isTouch), or a header pushed below refreshDist, collapses
        // fully even though the state stays REFRESHING.
        if (state == REFRESHING && !isTouch && pullDownY >= refreshDist) {
            target = refreshDist;
        } else if (state == LOADING && !isTouch && -pullUpY >= loadmoreDist) {
            target = -loadmoreDist;
        } else {
            target = 0;
        }
        // Only one of the two is non-zero, so their sum is the signed content offset.
        float offset = pullDownY + pullUpY;
        float diff = target - offset;
        // Each 10 ms step covers a fifth of the remaining distance, at least 8 px: from 300 to a
        // target of 200 the offset goes 280, 264, 251.2, and from 40 to 0 it goes 32, 24, 16, 8,
        // then snaps to 0.
        float speed = Math.max(8f, Math.abs(diff) / 5f);
        if (Math.abs(diff) <= speed) {
            offset = target;
        } else {
            offset += Math.signum(diff) * speed;
        }
        if (offset >= 0) {
            pullDownY = offset;
            pullUpY = 0;
        } else {
            pullUpY = offset;
            pullDownY = 0;
        }
        requestLayout();
        if (offset == target) {
            // An active refresh or load keeps its state even at offset 0; any other state, such as
            // DONE, becomes INIT.
            if (target == 0 && state != REFRESHING && state != LOADING) {
                changeState(INIT);
            }
            return;
        }
        handler.postDelayed(hideStep, STEP_MILLIS);
    }

    private boolean contentCanPullDown() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        // Without Pullable, the content can be pulled down when it cannot scroll further up; a
        // null content never can.
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        }
        return pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new touch halts a running rebound so the finger picks up the content where it
                // is.
                handler.removeCallbacks(hideStep);
                ignoreNextMove = false;
                isTouch = false;
                canPullDown = true;
                canPullUp = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // getY follows the first pointer, which can change when fingers go down or up; the
                // next move still updates lastY but is not applied, so the jump is absorbed.
                ignoreNextMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (ignoreNextMove) {
                    ignoreNextMove = false;
                    break;
                }
                // 越拉阻力越大
                float total = Math.abs(pullDownY + pullUpY);
                // ratio divides finger movement: at offset 0 it is 2, at half the view height
                // tan(π/4)=1 gives 4, and at the 0.9 cap it is about 14.6; the cap keeps tan away
                // from π/2 and max(...,1) avoids dividing by 0 before measuring.
                float ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1) * Math.min(total, getMeasuredHeight() * 0.9f)));
                // Pulling down continues while the header is out, even when moving back up, and
                // starts only at the top of the content, with no pull-up, no load running and no
                // pull-up earlier in this touch.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && contentCanPullDown() && canPullDown && state != LOADING)) {
                    pullDownY = Math.max(0, Math.min(pullDownY + dy / ratio, getMeasuredHeight()));
                    // Locks this touch to pulling down; returning to 0 and moving up will not
                    // start a pull-up until the next touch.
                    canPullUp = false;
                    if (state == REFRESHING) {
                        // Dragging during a refresh sets isTouch, so on release stepBack collapses
                        // the header unless it ends past refreshDist.
                        isTouch = true;
                    }
                } else if (pullUpY < 0 || (dy < 0 && contentCanPullUp() && canPullUp && state != REFRESHING)) {
                    pullUpY = Math.min(0, Math.max(pullUpY + dy / ratio, -getMeasuredHeight()));
                    canPullDown = false;
                    if (state == LOADING) {
                        isTouch = true;
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    if (pullDownY > 0) {
                        if (pullDownY < refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
                            changeState(INIT);
                        } else if (pullDownY >= refreshDist && state == INIT) {
                            changeState(RELEASE_TO_REFRESH);
                        }
                    } else {
                        if (-pullUpY < loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
                            changeState(INIT);
                        } else if (-pullUpY >= loadmoreDist && state == INIT) {
                            changeState(RELEASE_TO_LOAD);
                        }
                    }
                    // 拉动中不把事件交给内容控件，免得触发点击或滚动
                    if (total > 8) {
                        // total is the offset before this move; above 8 px the child gets a cancel
                        // instead of the move.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing past the trigger distance clears a drag made during a refresh or load,
                // so stepBack returns to refreshDist or loadmoreDist instead of 0.
                if (pullDownY > refreshDist || -pullUpY > loadmoreDist) {
                    isTouch = false;
                }
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        // Unlike autoRefresh, this calls the listener synchronously inside the
                        // touch event.
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                hide();
                break;
            default:
                break;
        }
        // Children still receive every event, as a cancel while a pull is under way, and returning
        // true keeps this view receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeated here for children added after inflation.
        ensureChildren();
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        if (!isLayout) {
            isLayout = true;
            if (refreshView.getMeasuredHeight() > 0) {
                refreshDist = refreshView.getMeasuredHeight();
            }
            if (loadmoreView.getMeasuredHeight() > 0) {
                loadmoreDist = loadmoreView.getMeasuredHeight();
            }
            // An autoRefresh before the first layout used the default distance; this moves the
            // header to the measured height.
            if (state == REFRESHING && pullDownY > 0) {
                pullDownY = refreshDist;
            }
        }
        int width = r - l;
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = pullableView.getMeasuredHeight();
        // The header sits just above the content and the footer just below it, all shifted by the
        // same int offset with padding ignored; any children after the third are not placed here.
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        pullableView.layout(0, offset, width, offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, width, offset + contentHeight + loadmoreView.getMeasuredHeight());
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /**
         * 下拉松手后刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉松手后加载更多
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
