/*
 * Stand-in for Google's flexbox-layout (com.google.android.flexbox, not served for the support libraries): whether
 * items that don't fit the line start a new one.
 */
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
