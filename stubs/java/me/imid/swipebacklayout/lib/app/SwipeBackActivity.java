/*
 * Stand-in for me.imid.swipebacklayout (SwipeBackLayout), which Maven Central does not serve.
 * The app calls only setSwipeBackEnable(boolean); the edge swipe itself is not drawn: a screen that
 * allows it still closes with the back key, as with the library's swipe.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    private boolean swipeBackEnable = true;

    /**
     * Turns the edge swipe that closes the screen on or off.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
