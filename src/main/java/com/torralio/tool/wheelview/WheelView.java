/*
 * Vertical picker that paints adapter text itself instead of hosting child views. Drags and flings
 * move offset through doScroll, which turns each whole item height crossed into a change of
 * currentItem and keeps the rest in offset. finishScrolling then snaps to the nearest item and
 * notifies listeners. Flings run on the Scroller: computeScroll feeds doScroll the distance
 * travelled since lastScrollerY. Without cyclic the index clamps to the ends; with cyclic it wraps
 * modulo the item count.
 */
package com.torralio.tool.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.torralio.tool.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：中间一行为选中项，上下拖动或甩动切换，松手后停在最近的一项并通知 OnWheelScrollListener。
 * cyclic 时首尾相接。
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    /**
     * Kept within 0..count-1 by setCurrentItem and doScroll. setViewAdapter re-applies it so it
     * fits a new adapter's size.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;

    /** 相对 currentItem 的滚动距离（像素），向下为正 */
    private float offset;
    /**
     * Set on ACTION_DOWN and cleared in finishScrolling, so listeners get one start and one finish
     * per gesture.
     */
    private boolean scrolling;
    private float lastTouchY;
    /**
     * Last Scroller position already consumed. It is reset to 0 before each fling because the
     * fling starts at y 0.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Passing the current index through setCurrentItem clamps or wraps it to the new item
        // count and clears offset.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 选中 index 项（超出范围时：cyclic 绕回，否则取最近的一端） */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (cyclic) {
            // The double modulo keeps negatives in range: index -1 with 12 items gives ((-1 % 12)
            // + 12) % 12 = 11.
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        offset = 0;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Row height is 2.2 times the text size. With 17sp at scaled density 2, that is 34 px text
        // and a 74 px row.
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        // Width fits the widest item text plus one row height of extra room. getItemText is called
        // for every item on each measure.
        for (int i = 0; i < itemsCount(); i++) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(adapter.getItemText(i).toString()));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight() + getItemHeight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // The two lines frame the centre row, one item height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // One extra row is drawn above and below the visible ones, so text slides in from the
        // edges while offset is non-zero. With 5 visible items, rows -3..3 are painted.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this shifts the baseline to centre the glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // The dark colour goes to whichever row lies within half a row of the centre. Mid-drag
            // it can mark a neighbour before currentItem changes.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(center ? 0xFF333333 : Color.GRAY);
            canvas.drawText(adapter.getItemText(index).toString(), x, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels return false, so the event is not consumed here.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling, so a tap catches the wheel where it is.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                // Keeps the parent from intercepting the rest of this vertical gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // The tracker is recycled on each up or cancel and obtained again on the next
                // event.
                velocityTracker.recycle();
                velocityTracker = null;
                // Above 500 px/s a fling starts from y 0, bounded by plus or minus one full list
                // height; slower releases snap at once.
                if (Math.abs(velocity) > 500) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -getItemHeight() * itemsCount(),
                            getItemHeight() * itemsCount());
                    invalidate();
                } else {
                    finishScrolling();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame passes only the change since lastScrollerY, so doScroll sees the fling as a
        // series of small drags. When the Scroller finishes, the wheel snaps and notifies.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                invalidate();
            }
        }
    }

    /** 滚动 delta 像素，跨过一项高度时换选中项 */
    private void doScroll(float delta) {
        int count = itemsCount();
        int itemHeight = getItemHeight();
        offset += delta;
        // Truncates toward zero. With 74 px rows, offset 160 gives 2 steps and leaves 12; offset
        // -100 gives -1 and leaves -26.
        int steps = (int) (offset / itemHeight);
        // A positive offset (dragging down) moves to earlier items, because the row above slides
        // into the centre.
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Past item 0, steps is cut to reach it and offset is capped at that many rows. Offset
            // then ends at exactly 0, and the extra drag is dropped. The branch below does the
            // same at the last item.
            steps = currentItem;
            pos = 0;
            offset = Math.min(offset, steps * itemHeight);
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
            offset = Math.max(offset, steps * itemHeight);
        }
        offset -= steps * itemHeight;
        currentItem = pos;
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Iterates a copy, so a listener may register listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    /** 停到最近的一项并通知 */
    private void finishScrolling() {
        int itemHeight = getItemHeight();
        // Past half a row, it scrolls the rest of the way to the neighbour. For example, offset 50
        // with 74 px rows scrolls 24 more, and currentItem moves back one. Otherwise the remainder
        // is dropped by the reset below.
        if (Math.abs(offset) > itemHeight / 2f) {
            doScroll(offset > 0 ? itemHeight - offset : -itemHeight - offset);
        }
        offset = 0;
        invalidate();
        // The flag pairs this notice with the start notice, so repeated calls notify only once.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }
}
