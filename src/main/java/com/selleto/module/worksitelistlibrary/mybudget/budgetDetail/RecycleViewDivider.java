/*
 * Draws solid dividers between RecyclerView items in a linear layout. getItemOffsets reserves a
 * gap of the divider thickness after each item, and onDraw paints a rectangle in the configured
 * colour into that gap. Both read the orientation fixed in the constructor, so the reserved space
 * and the painted strip always line up on the same side of each child.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：给定方向、线宽（px）和颜色。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    /**
     * Thickness in pixels. It is the strip's height in vertical lists and its width in horizontal
     * ones.
     */
    private final int mDividerHeight;
    private final int mOrientation;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws
        // before a field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the gap, including the last one. Vertical lists put it below the item
        // and horizontal lists put it to the right, so a thickness of 2 adds 2 px under each row.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts past the child's bottom margin, which is where the reserved gap
                // begins. It spans the parent's measured width minus its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getMeasuredWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // In the horizontal case the same rule applies on the right margin, with the strip
                // spanning the parent's height inside its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getMeasuredHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
