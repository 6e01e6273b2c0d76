/*
 * Part of the flexbox stand-in (com.google.android.flexbox, not served for the support libraries): splits measured
 * item sizes into lines and places each item, shared by FlexboxLayout and FlexboxLayoutManager.
 */
package com.google.android.flexbox;

final class FlexLines {

    private FlexLines() {
    }

    /**
     * widths/heights: the items' sizes with their margins. Returns the top-left corner of each item ({x, y} pairs,
     * in the margin box) and, per item, the height of its line (in lineHeights). The total height is the last value.
     */
    static int place(int[] widths, int[] heights, int maxWidth, int flexWrap, int[] xy, int[] lineHeights) {
        int n = widths.length;
        int x = 0, y = 0, lineStart = 0, lineHeight = 0;
        for (int i = 0; i <= n; i++) {
            boolean newLine = i == n
                    || (flexWrap == FlexWrap.WRAP && i > lineStart && x + widths[i] > maxWidth);
            if (newLine) {
                for (int j = lineStart; j < i; j++) {
                    lineHeights[j] = lineHeight;
                }
                if (i == n) {
                    break;
                }
                y += lineHeight;
                x = 0;
                lineHeight = 0;
                lineStart = i;
            }
            xy[2 * i] = x;
            xy[2 * i + 1] = y;
            x += widths[i];
            lineHeight = Math.max(lineHeight, heights[i]);
        }
        return y + lineHeight;
    }

    /** The item's top inside its line for alignItems (STRETCH items are made as tall as the line by the caller). */
    static int offsetInLine(int alignItems, int lineHeight, int itemHeight) {
        switch (alignItems) {
            case AlignItems.FLEX_END:
                return lineHeight - itemHeight;
            case AlignItems.CENTER:
                return (lineHeight - itemHeight) / 2;
            default:
                return 0;
        }
    }
}
