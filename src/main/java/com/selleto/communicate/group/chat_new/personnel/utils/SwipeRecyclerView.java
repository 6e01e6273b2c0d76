/*
 * Adds a per-row swipe menu to RecyclerView without moving the row itself. onInterceptTouchEvent
 * records where a touch starts and which child lies under it. On release, dispatchTouchEvent
 * judges the gesture against that start point. A mostly horizontal move beyond the touch slop
 * shows the row's hidden menu when going left, and hides the open menu when going right. Opening a
 * menu first closes the one held in openedMenu, so only one is visible at a time.
 */
package com.selleto.communicate.group.chat_new.personnel.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.selleto.communicate.R;

/**
 * 侧滑菜单列表：在一行上向左滑显示该行的菜单（id 为 ll_hidden 的布局），向右滑收起。
 * 点击菜单中的第 n 个按钮回调 onRightClick(行位置, n)。
 */
public class SwipeRecyclerView extends RecyclerView {

    private OnRightClickListener rightClickListener;
    /**
     * This is the system distance in pixels a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Holds the row under the last ACTION_DOWN, or null if the touch began outside any row.
     */
    private View touchedItem;
    private View openedMenu;

    public interface OnRightClickListener {
        void onRightClick(int position, int menuPosition);
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightClickListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercept sees ACTION_DOWN before the children handle it, so the start point is recorded
        // even when a child consumes the touch.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            touchedItem = findChildViewUnder(e.getX(), e.getY());
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The swipe is judged only on release. For example, with a slop of 24, dx = -60 and dy =
        // 10 opens the menu, while dx = -20 is within the slop and changes nothing.
        if (e.getAction() == MotionEvent.ACTION_UP && touchedItem != null) {
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            // The horizontal move must exceed the vertical one, so a scroll that drifts sideways
            // does not toggle menus.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                View menu = touchedItem.findViewById(R.id.ll_hidden);
                // Rows without an ll_hidden view ignore swipes.
                if (menu != null) {
                    if (dx < 0) {
                        showMenu(touchedItem, menu);
                    } else {
                        closeMenu();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private void showMenu(final View item, View menu) {
        // The previous menu, possibly on another row, is hidden before this one opens.
        closeMenu();
        menu.setVisibility(View.VISIBLE);
        openedMenu = menu;
        if (menu instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) menu;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The loop index is copied into a final local so each click listener keeps its own
                // button index.
                final int menuPosition = i;
                // Listeners are set again every time the menu opens, replacing those from earlier
                // openings.
                group.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is looked up when the button is clicked, not when the
                        // menu opened. If the row no longer has a position, NO_POSITION suppresses
                        // the callback.
                        int position = getChildAdapterPosition(item);
                        closeMenu();
                        if (rightClickListener != null && position != NO_POSITION) {
                            rightClickListener.onRightClick(position, menuPosition);
                        }
                    }
                });
            }
        }
    }

    private void closeMenu() {
        if (openedMenu != null) {
            openedMenu.setVisibility(View.GONE);
            openedMenu = null;
        }
    }
}
