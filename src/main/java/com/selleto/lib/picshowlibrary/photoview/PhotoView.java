/*
 * Zoomable image view driven by three matrices. The base matrix fits the drawable into the padded
 * view area, the supplementary matrix holds the user's zoom and pan, and their combination is
 * applied as the image matrix. A scale detector zooms between 1 and 3 times. A gesture detector
 * pans only when zoomed, toggles between fit and 2 times on a double tap, and turns a confirmed
 * single tap into a click. A new drawable or a size change recomputes the base, and every change
 * goes through applyMatrix.
 */
package com.selleto.lib.picshowlibrary.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.selleto.lib.picshowlibrary.photoview.log.LogManager;

/**
 * 可缩放的图片：图片先按 fitCenter 放好；双指缩放（1 到 3 倍），放大后可拖动，双击在 1 倍和 2 倍间切换，
 * 单击交给 setOnClickListener 设的监听。
 */
public class PhotoView extends ImageView {

    private static final String TAG = "PhotoView";
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the parent's setScaleType directly, because setImageMatrix takes effect only with
        // the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the accumulated zoom: at 2.5 times with a gesture factor of 1.5, the
                // target is min(3, 3.75) = 3, so the applied factor is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit scale the drag is left unhandled and the image does not move.
                if (getScale() <= 1f) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to fit; otherwise the image zooms to 2 times around the
                // tap point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    /** 当前放大倍数（相对 fitCenter） */
    public float getScale() {
        // Reads the X scale of the user matrix only, so 1 means fit-center whatever the base scale
        // is; this matrix is only ever scaled, translated or reset, so that entry is the zoom.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and the view always consumes the touch.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getScale() > 1f && getParent() != null) {
            // 放大时拖动归本图，翻页的 ViewPager 不拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's field initialisers run.
        if (suppMatrix == null) {
            return; // 父类构造时（布局里的 src）
        }
        // A new image starts unzoomed.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // super.setFrame reports whether the bounds changed, and the base fit is recomputed only
        // then.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Until the view is laid out and the drawable has a size, the base stays identity. For
        // example, a 1000 by 500 image in a 400 by 400 area is scaled by 0.4 to 400 by 200 and
        // moved down 100 to centre it.
        if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Always rebuilds from the base and then the user matrix; postConcat makes the user's zoom and
     * pan act in view coordinates on the already fitted image.
     */
    private void applyMatrix() {
        try {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            setImageMatrix(drawMatrix);
        } catch (RuntimeException e) {
            LogManager.getLogger().e(TAG, "matrix", e);
        }
    }
}
