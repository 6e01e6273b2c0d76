/*
 * Draws a row of totalStep dots joined by line segments. Dot i and the segment leading into it get
 * the done colour when i < step. setTotalStep and setStep clamp their input and invalidate.
 * onMeasure asks only for the dot diameter plus vertical padding as height, and takes the width
 * from the parent.
 */
package com.selleto.view.stepviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 进度条式的步骤指示：totalStep 个圆点用线连起来，前 step 个（含连线）为已完成的颜色。默认共 4 步。
 */
public class StepView extends View {

    private static final int DONE_COLOR = 0xFF2085C5;
    private static final int TODO_COLOR = 0xFFCCCCCC;

    private int totalStep = 4;
    private int step;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 4dp converted to pixels; the connecting lines use half of it as stroke width.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setStrokeWidth(radius / 2);
    }

    /** 总步数（至少 1） */
    public void setTotalStep(int totalStep) {
        this.totalStep = Math.max(1, totalStep);
        invalidate();
    }

    /** 已走到第几步（0 为都没完成） */
    public void setStep(int step) {
        // Clamped against the current totalStep, so call setTotalStep first. With 4 steps,
        // setStep(6) stores 4, and a later setTotalStep(8) leaves it at 4.
        this.step = Math.max(0, Math.min(step, totalStep));
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With 4 steps on a 300 px track, gap is 300 / 3 = 100, so centres sit at left, +100,
        // +200, +300. A single step draws one dot at the track centre.
        float gap = totalStep > 1 ? (right - left) / (totalStep - 1) : 0;
        for (int i = 0; i < totalStep; i++) {
            float cx = totalStep > 1 ? left + i * gap : (left + right) / 2;
            if (i > 0) {
                // The segment into dot i shares dot i's colour. With step 2, the line from dot 0
                // to dot 1 is done and the line into dot 2 is not.
                paint.setColor(i < step ? DONE_COLOR : TODO_COLOR);
                canvas.drawLine(cx - gap, cy, cx, cy, paint);
            }
            paint.setColor(i < step ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
