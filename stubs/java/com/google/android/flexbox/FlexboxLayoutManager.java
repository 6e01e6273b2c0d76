/*
 * Stand-in for Google's flexbox-layout FlexboxLayoutManager (com.google.android.flexbox), which Maven Central serves
 * only as the androidx 3.x line (it can't be a support RecyclerView's LayoutManager). Lays the adapter's items out in
 * rows, wrapping when flexWrap is WRAP, placed in their row by alignItems. It lays out every item (the app uses it for
 * short lists of filter chips) and scrolls vertically when they are taller than the RecyclerView.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * The direction is stored but never read, so items always go in rows. The library's manager
     * also lays out columns and reversed directions.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int n = state.getItemCount();
        if (n == 0) {
            contentHeight = 0;
            scrollY = 0;
            return;
        }
        int maxWidth = getWidthMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : getWidth() - getPaddingLeft() - getPaddingRight();
        View[] views = new View[n];
        int[] widths = new int[n], heights = new int[n];
        // Every item is bound, measured and laid out on each pass, unlike the library's manager,
        // which recycles views and lays out only those in view.
        for (int i = 0; i < n; i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            views[i] = v;
            widths[i] = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
            heights[i] = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
        }
        int[] xy = new int[2 * n], lineHeights = new int[n];
        contentHeight = FlexLines.place(widths, heights, maxWidth, flexWrap, xy, lineHeights);
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - visible));
        for (int i = 0; i < n; i++) {
            View v = views[i];
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int h = heights[i];
            if (alignItems == AlignItems.STRETCH && h < lineHeights[i]) {
                v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight() + lineHeights[i] - h,
                                View.MeasureSpec.EXACTLY));
                h = lineHeights[i];
            }
            int left = getPaddingLeft() + xy[2 * i] + lp.leftMargin;
            int top = getPaddingTop() + xy[2 * i + 1] + FlexLines.offsetInLine(alignItems, lineHeights[i], h)
                    + lp.topMargin - scrollY;
            layoutDecoratedWithMargins(v, left - lp.leftMargin, top - lp.topMargin,
                    left + getDecoratedMeasuredWidth(v) + lp.rightMargin,
                    top + getDecoratedMeasuredHeight(v) + lp.bottomMargin);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - visible));
        int moved = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
