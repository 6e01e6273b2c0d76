/*
 * A ViewPager that pages on swipes but closes its hosting Activity on a single quick tap. It first
 * passes each event to the base class. It then records the press time and horizontal travel and
 * keeps a tap counter shared between the touch handler and a delayed check. A release within 200
 * ms with no drag posts that check, and it finishes the Activity only if the counter is still
 * exactly one. IllegalArgumentException thrown by the base touch handlers is caught and printed
 * rather than propagated.
 */
package com.selleto.lib.picshowlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PicViewPager extends ViewPager {
    private int startX;// 第一个手指按下时获取到的X坐标
    private int MaxX;
    private int nodeX;
    private int click = 0;// 判断是否连续点击
    private Activity context;
    private double downtime = 0;
    private double uptime = 0;

    public PicViewPager(Context context) {
        super(context);
        // The cast makes this view usable only inside an Activity; any other Context throws
        // ClassCastException here.
        this.context = (Activity) context;
    }

    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        try {
            return super.onTouchEvent(arg0);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the base handler threw; reports the event as consumed.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        try {
            return super.onInterceptTouchEvent(arg0);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // After a failure, returning false leaves the gesture with the child views instead of
        // starting a page drag.
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The base class sees every event first, so paging and child touch work as usual and the
        // tap tracking below only adds to it.
        boolean handled = super.dispatchTouchEvent(ev);// 分发事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                // Each press adds one, so a second press before the delayed check has run leaves
                // the count at 2 and the page stays open.
                click += 1;
                // 记录按下的时间
                downtime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下的实时坐标
                MaxX = (int) ev.getX();
                nodeX = startX - MaxX;
                // Horizontal travel of more than 10 px either way marks the gesture as a drag; for
                // example, start 300 and current 285 give 15, so the count is reset.
                if (nodeX > 10 || nodeX < -10) {
                    click = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 记录抬起的时间
                uptime = System.currentTimeMillis();
                // For example, a press at 1000 ms and a release at 1150 ms give 150, which is
                // below 200 and counts as a quick tap.
                int clickSum = (int) (uptime - downtime);
                // 如果时间差小于200毫秒且实时坐标没有发生改变认定为点击事件,不发生翻页
                if (clickSum < 200 && click != 0) {
                    // The check runs on the UI thread 200 ms later, so a second tap can arrive
                    // before it.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 200毫秒后判断是否为单击,单击则关闭页面
                            // Only a count of exactly one finishes the Activity; any other
                            // count is cleared to zero.
                            if (click == 1) {
                                context.finish();
                            } else {
                                click = 0;
                            }
                        }
                    }, 200);
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
