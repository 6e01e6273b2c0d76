/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout, not served on Maven Central). The app's
 * base activities extend it and call none of its members, so it is a plain AppCompatActivity here: the edge swipe
 * that closes the screen is not there (the back key still does).
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}
