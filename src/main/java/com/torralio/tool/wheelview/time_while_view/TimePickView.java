/*
 * Row of cyclic day, hour and minute wheels, zero-padded with %02d. The day value is its index +
 * 1; hour and minute equal their indexes. The day wheel starts at 31 days, and setYearAndMonth
 * resizes it for a given month. That method and any wheel settling both send the current day, hour
 * and minute to the listener.
 */
package com.torralio.tool.wheelview.time_while_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torralio.tool.wheelview.OnWheelScrollListener;
import com.torralio.tool.wheelview.WheelView;
import com.torralio.tool.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 某年某月里的日 / 时 / 分三个滚轮（年月由 setYearAndMonth 给出）。任一滚轮停下后把日、时、分交给
 * OnWheelScrolledListenner。
 */
public class TimePickView extends LinearLayout implements OnWheelScrollListener {

    private final WheelView dayView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private OnWheelScrolledListenner onWheelScrolledListenner;

    public interface OnWheelScrolledListenner {
        void getScrolledData(int day, int hour, int minute);
    }

    public TimePickView(Context context) {
        this(context, null);
    }

    public TimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Starts with 31 days; the setYearAndMonth call below narrows it to this month.
        dayView = addWheel(context, 1, 31, "日");
        hourView = addWheel(context, 0, 23, "时");
        minuteView = addWheel(context, 0, 59, "分");
        Calendar now = Calendar.getInstance();
        // Runs before any listener can be set, so its report goes nowhere. The day is placed after
        // it, into a wheel that already has this month's length.
        setYearAndMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        dayView.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minuteView.setCurrentItem(now.get(Calendar.MINUTE));
    }

    private WheelView addWheel(Context context, int min, int max, String label) {
        WheelView wheel = new WheelView(context);
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, min, max, "%02d");
        adapter.setLabel(label);
        wheel.setViewAdapter(adapter);
        // Cyclic, so scrolling past the last value wraps; for minutes, 59 is followed by 00.
        wheel.setCyclic(true);
        wheel.addScrollingListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setOnWheelScrolledListenner(OnWheelScrolledListenner listener) {
        // Unlike DatePickerView, setting the listener does not report at once. The first report
        // comes on the next scroll end or setYearAndMonth call.
        this.onWheelScrolledListenner = listener;
    }

    /** 日滚轮换成该年月的天数（选中的日超出时取月末），并像滚动结束一样报出当前的日、时、分 */
    public void setYearAndMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayView.getCurrentItem();
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 1, max, "%02d");
        adapter.setLabel("日");
        dayView.setViewAdapter(adapter);
        // Clamped with min because the day wheel is cyclic. setCurrentItem would otherwise wrap
        // index 30 in a 30-day month to day 1.
        dayView.setCurrentItem(Math.min(day, max - 1));
        // Reuses the scroll-end path to report, although no wheel scrolled.
        onScrollingFinished(dayView);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (onWheelScrolledListenner != null) {
            // Day is sent one-based; hour and minute are sent as their zero-based indexes, which
            // equal their values.
            onWheelScrolledListenner.getScrolledData(dayView.getCurrentItem() + 1, hourView.getCurrentItem(),
                    minuteView.getCurrentItem());
        }
    }
}
