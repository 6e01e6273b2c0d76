/*
 * Horizontal row of year, month and day WheelViews, each reporting back to this view as
 * OnWheelScrollListener. Year index i stands for minYear + i, month index i for month i + 1, and
 * day index i for day i + 1. Whenever the year or month changes, updateDays rebuilds the day
 * adapter for that month's length. After any wheel settles, report passes the shown date as
 * strings to the registered listener.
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
 * 年 / 月 / 日三个滚轮的日期选择，默认今天；年份为今年前后 20 年。日的范围随年月变化。
 * 设置 OnWheelScrolledListenner 时先交给它当前显示的年、月、日，之后任一滚轮停下再交给它选中的年、月、日。
 */
public class DatePickerView extends LinearLayout implements OnWheelScrollListener {

    private static final int YEAR_SPAN = 20;

    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final int minYear;
    private OnWheelScrolledListenner onWheelScrolledListenner;

    public interface OnWheelScrolledListenner {
        void getScrolledData(String year, String month, String day);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        // minYear is fixed at construction, so the year wheel covers 41 years, from this year
        // minus 20 to this year plus 20.
        minYear = now.get(Calendar.YEAR) - YEAR_SPAN;
        yearView = addWheel(context, minYear, minYear + 2 * YEAR_SPAN, "年");
        monthView = addWheel(context, 1, 12, "月");
        dayView = new WheelView(context);
        // No adapter yet; updateDays fits one when setCurrentDate sets the year and month.
        addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dayView.addScrollingListener(this);
        // Order matters: year and month go first, so the day wheel already has this month's length
        // when the day is placed.
        setCurrentDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private WheelView addWheel(Context context, int min, int max, String label) {
        WheelView wheel = new WheelView(context);
        // A null format leaves values unpadded, for example "3月".
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, min, max, null);
        adapter.setLabel(label);
        wheel.setViewAdapter(adapter);
        wheel.addScrollingListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setOnWheelScrolledListenner(OnWheelScrolledListenner listener) {
        this.onWheelScrolledListenner = listener;
        // Reports at once with the date currently shown, before any scroll.
        report();
    }

    public void setCurrentDate(int year, int month, int day) {
        setCurrentYear(year);
        setCurrentMonth(month);
        setCurrentDay(day);
    }

    public void setCurrentYear(int year) {
        // The wheels are not cyclic, so years outside minYear..minYear+40 clamp to the nearest
        // end.
        yearView.setCurrentItem(year - minYear);
        updateDays();
    }

    public void setCurrentMonth(int month) {
        monthView.setCurrentItem(month - 1);
        updateDays();
    }

    public void setCurrentDay(int day) {
        dayView.setCurrentItem(day - 1);
    }

    public int getShowYear() {
        return minYear + yearView.getCurrentItem();
    }

    public int getShowMonth() {
        return monthView.getCurrentItem() + 1;
    }

    public int getShowDay() {
        return dayView.getCurrentItem() + 1;
    }

    /** 日滚轮换成当前年月的天数（选中的日超出时取月末） */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day 1 decide the
        // month length. A leap-year February gives 29 and April gives 30.
        c.clear();
        c.set(getShowYear(), getShowMonth() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayView.getCurrentItem();
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 1, max, null);
        adapter.setLabel("日");
        dayView.setViewAdapter(adapter);
        // Keeps the chosen day where it exists. Day 31 (index 30) in a 30-day month becomes index
        // 29, which is day 30.
        dayView.setCurrentItem(Math.min(day, max - 1));
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Only the year and month change the month length, so a day-wheel stop skips the rebuild.
        if (wheel != dayView) {
            updateDays();
        }
        report();
    }

    private void report() {
        if (onWheelScrolledListenner != null) {
            // Month and day are sent without zero padding, for example "3" rather than "03".
            onWheelScrolledListenner.getScrolledData(String.valueOf(getShowYear()),
                    String.valueOf(getShowMonth()), String.valueOf(getShowDay()));
        }
    }
}
