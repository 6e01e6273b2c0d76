/*
 * Draws the image clipped to a circle whose diameter is the view's shorter side, centred in the
 * view. Each draw rebuilds the circle from the current size, clips the canvas to it around the
 * normal ImageView drawing, then restores the canvas.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 描述：圆形图片（头像），按控件短边裁成圆
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused on every draw, so onDraw never allocates a new path.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero and the circle would have no radius, so the image is
        // drawn unclipped.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // For a 200 by 120 view, the circle is centred at (100, 60) with radius 60.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
