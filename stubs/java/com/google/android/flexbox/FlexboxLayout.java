/*
 * Stand-in for Google's flexbox-layout FlexboxLayout (com.google.android.flexbox), which Maven Central serves only as
 * the androidx 3.x line. A ViewGroup that lays its children out in rows, wrapping to a new row when app:flexWrap is
 * "wrap" (the default here), and places them in their row by app:alignItems (default stretch).
 */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {

    /**
     * This stub defaults to wrap, while the library's FlexboxLayout defaults to nowrap when
     * app:flexWrap is not set.
     */
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int[] xy = new int[0];
    private int[] lineHeights = new int[0];

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // app:flexWrap / app:alignItems (declared in res/values/attrs_tools.xml), read by name
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Only these two attributes are read. app:flexDirection, app:justifyContent and
            // app:alignContent are ignored, and children always go in left-to-right rows, unlike
            // the library, which honours them.
            if ("flexWrap".equals(attrs.getAttributeName(i))) {
                flexWrap = attrs.getAttributeIntValue(i, flexWrap);
            } else if ("alignItems".equals(attrs.getAttributeName(i))) {
                alignItems = attrs.getAttributeIntValue(i, alignItems);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int n = getChildCount();
        int[] widths = new int[n], heights = new int[n];
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            widths[i] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            heights[i] = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        xy = new int[2 * n];
        lineHeights = new int[n];
        int height = FlexLines.place(widths, heights, maxWidth, flexWrap, xy, lineHeights);
        int usedWidth = 0;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            usedWidth = Math.max(usedWidth, xy[2 * i] + widths[i]);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (alignItems == AlignItems.STRETCH && heights[i] < lineHeights[i]) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lineHeights[i] - lp.topMargin - lp.bottomMargin,
                                MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && 2 * i + 1 < xy.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int left = getPaddingLeft() + xy[2 * i] + lp.leftMargin;
            int top = getPaddingTop() + xy[2 * i + 1] + FlexLines.offsetInLine(alignItems, lineHeights[i], h)
                    + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
