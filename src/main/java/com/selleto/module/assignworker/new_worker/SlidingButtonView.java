/*
 * Horizontal scroll row whose single child is wider than the view; the overflow width acts as the
 * menu. Touch down and move notify the listener, and lifting or cancelling snaps the row fully
 * open or shut by comparing the scroll offset with half the menu width. openMenu and closeMenu
 * snap the same way from code, skipping work when already in that state, and isOpen records the
 * outcome.
 */
package com.selleto.module.assignworker.new_worker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 侧滑显示删除按钮的列表行：内容占满一屏，向左滑过删除按钮一半时展开，否则收起
 */
public class SlidingButtonView extends HorizontalScrollView {

    /**
     * Optional: every call site null-checks it, so with no listener the row still slides but
     * notifies no one.
     */
    private IonSlidingButtonListener mListener;
    /**
     * Records the last snap target, not the live scroll position, so a drag in progress leaves it
     * unchanged.
     */
    private boolean isOpen = false;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    /**
     * 删除按钮的宽度：内容超出本身宽度的部分
     */
    private int getMenuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example: a 1200 px child in a 1000 px view gives 200. A child no wider than the view
        // gives 0, which keeps changeScrollx from opening.
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    // Fires on every move event, not once per gesture.
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // super.onTouchEvent is skipped for the release, so the scroll view's own release
                // handling, such as a fling, does not run after the snap starts.
                changeScrollx();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 按滑动距离展开或收起
     */
    public void changeScrollx() {
        int menuWidth = getMenuWidth();
        // With menuWidth 200, a scrollX of 100 or more opens to 200 and 99 snaps back to 0.
        // Integer division rounds an odd width down, so 201 gives a threshold of 100.
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            isOpen = true;
            if (mListener != null) {
                mListener.onMenuIsOpen(this);
            }
        } else {
            // Closing sends no listener call; only the open branch calls onMenuIsOpen.
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void openMenu() {
        // The early return stops a repeat call from firing onMenuIsOpen again.
        if (isOpen) {
            return;
        }
        smoothScrollTo(getMenuWidth(), 0);
        isOpen = true;
        if (mListener != null) {
            mListener.onMenuIsOpen(this);
        }
    }

    public void closeMenu() {
        // Reads isOpen, so it acts only after an open snap recorded by changeScrollx or openMenu.
        if (!isOpen) {
            return;
        }
        smoothScrollTo(0, 0);
        isOpen = false;
    }

    /**
     * onMenuIsOpen receives the row as a plain View, while onDownOrMove receives it as a
     * SlidingButtonView.
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
