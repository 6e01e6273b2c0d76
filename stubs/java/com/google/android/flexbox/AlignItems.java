/*
 * Stand-in for Google's flexbox-layout (com.google.android.flexbox, not served for the support libraries): how the
 * items of a line are placed across it.
 */
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int STRETCH = 4;
}
