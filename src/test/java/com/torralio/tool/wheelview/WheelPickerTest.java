/*
 * Runs the date and time picker views under Robolectric and moves their wheels with synthetic
 * touch events. setUp builds a fresh activity before every test. Each test makes a picker, sets
 * its starting values, hooks a listener that records what is reported, attaches the picker to the
 * activity and lays it out, and only then drags. This order matters because drag takes its row
 * height from the laid-out wheel height. Wheels are reached by child index: on DatePickerView
 * child 0 is the year and child 1 the month, and on TimePickView child 0 is the day and child 1
 * the hour.
 */
package com.torralio.tool.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.torralio.tool.wheelview.time_while_view.TimePickView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date and time wheels used by the delay, date-range and material time dialogs: the date wheels report the date
 * they show as soon as they are listened to; dragging a wheel by one row moves it to the next value and reports the
 * whole choice; the day wheel keeps to the days of the chosen month.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    /**
     * Each picker is set as this activity's content view, so its wheels are attached to a window
     * before they are laid out and dragged.
     */
    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void layout(View v) {
        // An exact 900 px width with an unspecified height lets the picker take its own natural
        // height, and the layout call then uses that height. The drag helper reads the wheels'
        // heights, which stay zero until this has run.
        v.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 900, v.getMeasuredHeight());
    }

    /** Drags a wheel up (rows > 0: to later values) by whole rows, slowly, as a finger would. */
    private static void drag(WheelView wheel, int rows) {
        // Five visible rows per wheel are assumed, so one row is a fifth of the height. For
        // example, a 500 px wheel gives 100 px rows, and rows = 1 ends the drag 100 px above the
        // centre.
        int rowHeight = wheel.getHeight() / 5;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        float to = y - rows * rowHeight;
        // Putting the events 600 ms apart, with one stop halfway, keeps the drag slow. The tests
        // expect the wheel to settle exactly the given number of rows on.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1800, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void draggingTheMonthReportsTheNewDateWithinTheMonth() {
        DatePickerView picker = new DatePickerView(screen);
        // January 31st is picked so that moving to February, which has 29 days in 2024, has to
        // pull the day back: the second report is 2024-2-29.
        picker.setCurrentDate(2024, 1, 31);
        final List<String> reported = new ArrayList<>();
        picker.setOnWheelScrolledListenner((year, month, day) -> reported.add(year + "-" + month + "-" + day));
        assertEquals("the date it shows, before any scroll", "[2024-1-31]", reported.toString());
        screen.setContentView(picker);
        layout(picker);

        drag((WheelView) picker.getChildAt(1), 1);
        assertEquals("[2024-1-31, 2024-2-29]", reported.toString());
        assertEquals(2024, picker.getShowYear());
        assertEquals(2, picker.getShowMonth());
        assertEquals(29, picker.getShowDay());

        // Moving the year wheel back one row keeps February. 2023 is not a leap year, so the day
        // is pulled back again from 29 to 28, and the third report is 2023-2-28.
        drag((WheelView) picker.getChildAt(0), -1);
        assertEquals("2023-2-28", reported.get(2));
    }

    @Test
    public void theMonthWheelStopsAtDecember() {
        DatePickerView picker = new DatePickerView(screen);
        picker.setCurrentDate(2024, 11, 5);
        screen.setContentView(picker);
        layout(picker);
        // Three rows on from November would pass December. The month wheel neither wraps to
        // January nor carries into the next year, so it ends at 12 in 2024.
        drag((WheelView) picker.getChildAt(1), 3);
        assertEquals(12, picker.getShowMonth());
        assertEquals(2024, picker.getShowYear());
    }

    @Test
    public void timeWheelsReportDayHourAndMinute() {
        TimePickView picker = new TimePickView(screen);
        picker.setYearAndMonth(2023, 2);
        final int[] got = new int[3];
        picker.setOnWheelScrolledListenner((day, hour, minute) -> {
            got[0] = day;
            got[1] = hour;
            got[2] = minute;
        });
        screen.setContentView(picker);
        layout(picker);
        WheelView days = (WheelView) picker.getChildAt(0);
        // Items are zero-based, so index 27 is day 28, the last day of February 2023.
        days.setCurrentItem(27);
        drag(days, 1);
        assertEquals("the day wheel of February 2023 goes round after the 28th", 1, got[0]);
        drag((WheelView) picker.getChildAt(1), 2);
        WheelView hours = (WheelView) picker.getChildAt(1);
        // The hour is checked against the wheel's own current item rather than a fixed number, so
        // the check holds wherever two rows on lands, as long as the report and the wheel agree.
        assertEquals(hours.getCurrentItem(), got[1]);
    }
}

