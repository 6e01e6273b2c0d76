/*
 * Custom View that draws a filled pie from IPieElement values inside the largest centred square,
 * then paints a white disc over the centre and writes the title on it. setData and setTitleText
 * replace the stored list or text and call invalidate, so onDraw always works from the current
 * state.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：按各项金额占比画扇形，中间显示标题
 */
public class PieChart extends View {

    private final List<IPieElement> data = new ArrayList<>();
    private String titleText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<IPieElement> elements) {
        data.clear();
        if (elements != null) {
            data.addAll(elements);
        }
        invalidate();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText == null ? "" : titleText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Negative values count as zero in the total, so they never shrink the other slices.
        float total = 0;
        for (IPieElement e : data) {
            total += Math.max(0, e.getValue());
        }
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // -90 degrees puts the first slice at the top, and slices follow clockwise. For example,
        // values 30 and 10 give a total of 40 and sweeps of 270 and 90, and the second slice
        // starts at 180.
        float start = -90;
        paint.setStyle(Paint.Style.FILL);
        for (IPieElement e : data) {
            // An empty or all-zero list draws no slices, only the centre disc and the title.
            if (total <= 0 || e.getValue() <= 0) {
                continue;
            }
            float sweep = e.getValue() / total * 360f;
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            paint.setColor(Color.parseColor(e.getColor()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        // 中间留白显示标题
        paint.setColor(Color.WHITE);
        // The disc covers the inner half of the radius, and the text size and baseline offset
        // scale with the square so the title stays centred at any size.
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4f, paint);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(size / 10f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(titleText, oval.centerX(), oval.centerY() + size / 30f, paint);
    }
}
