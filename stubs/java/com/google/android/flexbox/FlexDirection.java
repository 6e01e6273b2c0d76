/*
 * Stand-in for Google's flexbox-layout (com.google.android.flexbox), which Maven Central serves only as the androidx
 * 3.x line. The main axis: the stand-ins lay their items out in rows.
 */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
