/*
 * Robolectric tests for PullToRefreshLayout. The layout is inflated from common_pull_list_simple
 * into a plain AppCompatActivity, and onRefresh and onLoadMore calls are recorded in order in
 * calls. Hand-made touch events pull the list, and after every move and every idle the layout is
 * measured and laid out again at 480x800 so its children follow the changed offsets. Tests check
 * getState, pullDownY and the head and foot texts after refreshFinish, loadmoreFinish and
 * autoRefresh. idle() moves the main looper's clock forward so delayed closing steps run.
 */
package com.selleto.lib.view.pulltorefreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selleto.lib.common.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The list screens refresh and page through PullToRefreshLayout: pulling the list down past the head and letting go
 * asks for a refresh, pulling it up past the foot asks for the next page, and the result the screen reports shows in
 * the head or foot before it closes.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PullToRefreshLayoutTest {

    private PullToRefreshLayout layout;
    private PullableListView list;
    /**
     * Callback names in call order, so toString gives strings such as [refresh, loadMore] that the
     * tests compare whole.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<android.support.v7.app.AppCompatActivity> controller =
                Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup();
        android.app.Activity activity = controller.get();
        // The app theme is set on the activity before the layout is inflated from it.
        activity.setTheme(com.selleto.app.juelaotou.R.style.AppTheme);
        View root = LayoutInflater.from(activity).inflate(R.layout.common_pull_list_simple, null);
        // At 480x800, the pulls used below (up to 600 px) stay inside the view.
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
        layout = (PullToRefreshLayout) root.findViewById(R.id.refreshView);
        list = (PullableListView) root.findViewById(R.id.lvList);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout l) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout l) {
                calls.add("loadMore");
            }
        });
        // Measured and laid out by hand so the layout has its size before the first touch event.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /** Drags a finger from y0 to y1 in small steps and lifts it. */
    private void drag(float y0, float y1) {
        // All events share downTime t and are 10 ms apart; the UP comes 10 ms after the last MOVE.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y0, 0));
        int steps = 30;
        for (int i = 1; i <= steps; i++) {
            // Linear steps: for drag(100, 600), step i sits at 100 + 500*i/30, so step 15 is at
            // 350 and step 30 reaches 600.
            float y = y0 + (y1 - y0) * i / steps;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, y, 0));
            // Relaying out after each move applies the offsets that move set before the next event
            // is handled.
            relayout();
        }
        // The finger lifts at y1, the last MOVE's position, so lifting adds no extra movement.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, 200, y1, 0));
    }

    private void relayout() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    private void idle(long millis) {
        // idleFor advances the looper's clock and runs the delayed messages due in that span;
        // relayout then applies the offsets they changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        relayout();
    }

    private String headText() {
        return ((TextView) layout.findViewById(R.id.state_tv)).getText().toString();
    }

    private String footText() {
        return ((TextView) layout.findViewById(R.id.loadstate_tv)).getText().toString();
    }

    @Test
    public void pullingDownPastTheHeadRefreshesAndShowsTheResult() {
        List<String> rows = new ArrayList<>();
        // Only this test gives the list rows; in the others the list has no adapter.
        for (int i = 0; i < 30; i++) {
            rows.add("工地" + i);
        }
        list.setAdapter(new ArrayAdapter<>(layout.getContext(), android.R.layout.simple_list_item_1, rows));
        relayout();

        // A 500 px pull down; aShortPullDoesNotRefresh shows that 30 px is not enough to ask for a
        // refresh.
        drag(100, 600);
        assertEquals("[refresh]", calls.toString());
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        assertEquals("正在刷新…", headText());

        // refreshFinish switches the head text at once, but the head closes only as time passes,
        // which idle(3000) supplies.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        assertEquals("刷新成功", headText());
        idle(3000);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
        // pullDownY at 0 means the head has closed completely.
        assertEquals(0f, layout.pullDownY, 0.01f);
    }

    @Test
    public void loadmoreFinishEndsARunningRefreshAndTheNextPullRefreshesAgain() {
        // the settlement, show home and materials lists end their reload with loadmoreFinish(0)
        drag(100, 600);
        // loadmoreFinish while REFRESHING ends the refresh and shows its result in the head text.
        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        assertEquals("刷新成功", headText());
        idle(3000);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
        assertEquals(0f, layout.pullDownY, 0.01f);

        drag(100, 600);
        // The String overload with an empty string is passed here, and the state still returns to
        // INIT.
        layout.loadmoreFinish("");
        idle(3000);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());

        // a screen that ends with refreshFinish, then loadmoreFinish, keeps the first's result
        drag(100, 600);
        layout.refreshFinish(PullToRefreshLayout.FAIL);
        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        assertEquals("刷新失败", headText());
        // Three pull-downs gave three refresh calls and no loadMore call.
        assertEquals("[refresh, refresh, refresh]", calls.toString());
    }

    @Test
    public void aTapDoesNotCloseAnAutoRefreshAfterAnEarlierHeadWasPushedBack() {
        drag(100, 600);
        drag(600, 100); // the head pushed back while the refresh runs
        // The refresh is finished and idled shut, so the layout is back at rest before
        // autoRefresh.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        idle(3000);

        layout.autoRefresh();
        idle(100);
        long t = SystemClock.uptimeMillis();
        // A tap in place at y 400: DOWN, then UP 50 ms later, with no movement between them.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 400, 0));
        idle(1000);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        assertTrue("the head stays open while refreshing", layout.pullDownY > 0);
    }

    @Test
    public void aShortPullDoesNotRefresh() {
        // A 30 px pull; after the idle no callback has run and the layout is back at INIT.
        drag(100, 130);
        idle(1000);
        assertEquals("[]", calls.toString());
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    @Test
    public void pullingUpPastTheFootLoadsMoreAndShowsAFailure() {
        // A 600 px pull up that passes the foot, so only loadMore is recorded.
        drag(700, 100);
        assertEquals("[loadMore]", calls.toString());
        assertEquals(PullToRefreshLayout.LOADING, layout.getState());

        layout.loadmoreFinish(PullToRefreshLayout.FAIL);
        assertEquals("加载失败", footText());
        // The foot closes within 3000 ms and the state returns to INIT.
        idle(3000);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());

        // a refresh asked while the next page's 加载成功 still shows starts
        drag(700, 100);
        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        idle(300);
        layout.autoRefresh();
        idle(1500);
        // The refresh call is recorded once, after both loadMore calls.
        assertEquals("[loadMore, loadMore, refresh]", calls.toString());
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        assertEquals("正在刷新…", headText());
    }

    @Test
    public void autoRefreshAsksForARefreshWithoutATouch() {
        layout.autoRefresh();
        // autoRefresh sets REFRESHING at once, but the onRefresh call shows up only after idling
        // 100 ms.
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        idle(100);
        assertEquals("[refresh]", calls.toString());
        layout.refreshFinish(PullToRefreshLayout.FAIL);
        assertEquals("刷新失败", headText());

        // a second answer's result is still to close when a new refresh starts: it doesn't close the new one
        idle(500);
        // The SUCCEED answer comes 500 ms after the FAIL, and autoRefresh follows 600 ms later
        // while that result is still closing; the new refresh must stay REFRESHING.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        idle(600);
        layout.autoRefresh();
        idle(1000);
        assertEquals("[refresh, refresh]", calls.toString());
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());

        // a reload asked while the answer's 刷新成功 still shows starts, as one asked after that second does;
        // the refresh it starts is not asked for twice
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        idle(300);
        layout.autoRefresh();
        idle(100);
        // Two autoRefresh calls 100 ms apart add only one entry to calls, making three in all.
        layout.autoRefresh();
        idle(1500);
        assertEquals("[refresh, refresh, refresh]", calls.toString());
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        assertEquals("正在刷新…", headText());
        // The visible refreshing_icon and a positive pullDownY check that the head is really open
        // with its spinner, not just in the REFRESHING state.
        assertEquals(View.VISIBLE, layout.findViewById(R.id.refreshing_icon).getVisibility());
        assertTrue(layout.pullDownY > 0);
    }
}
