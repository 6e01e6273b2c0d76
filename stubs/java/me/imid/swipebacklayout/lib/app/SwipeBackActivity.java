/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout, not served on Maven Central). The app's
 * base activities extend it and call only setSwipeBackEnable, so it is a plain AppCompatActivity here: the edge swipe
 * that closes the screen is not there (the back key still does).
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    private boolean swipeBackEnable = true;

    /** Turns the edge swipe that closes the screen on or off. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
