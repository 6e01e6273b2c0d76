/*
 * Lets the user draw a signature with a finger and save it as a PNG. Touch events extend a Path
 * with smoothed curves; each onDraw strokes that path into an off-screen bitmap, so strokes build
 * up there even after the path is reset when the finger lifts, then shows the bitmap over a white
 * fill. The bitmap exists only after layout, and until then nothing is drawn and save returns
 * false. Listeners on the default EventBus get an Event when the pad first gains content and when
 * clear empties it.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selleto.lib.common.utils.CL;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SignatureView extends View {

    private Path mPath;
    private Paint mPaint;
    private float mLastX;
    private float mLastY;
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * True from the first touch-down until clear, so each state change posts only one Event.
     */
    boolean isHaveContent;

    public SignatureView(Context context) {
        super(context);
        init();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.parseColor("#000000"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPath = new Path();

        // Posted so it runs after layout, when getWidth and getHeight hold the real size; here in
        // the constructor they would still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawColor(Color.WHITE);
            drawSignaturePath();
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * 清空画板
     */
    public void clear() {
        if (isHaveContent) {
            EventBus.getDefault().post(new Event(false));
            isHaveContent = false;
        }

        // CLEAR mode wipes every pixel of the bitmap; SRC is set back afterwards for later
        // strokes.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mPath.reset();
        invalidate();
    }

    /**
     * 保存签名到指定位置
     */
    public boolean save(String savePath) {

        // mLastY changes only on touch, so 0 means nothing drawn yet; a touch exactly at y 0
        // counts as empty too.
        if (mBitmap == null || mLastY == 0) {
            return false;
        }

        // The drawing cache holds the view as rendered, so the PNG includes the white fill and not
        // only the transparent bitmap.
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        Bitmap bitmap = getDrawingCache(true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(savePath));

            // PNG is lossless, so quality 100 changes nothing; a failed compress returns false
            // after finally closes the stream.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();

                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            CL.e("SignatureView", "保存异常====" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeStream(out);
        }
    }

    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 绘画的实际 方法
     */
    private void drawSignaturePath() {
        mCanvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mPath.moveTo(mLastX, mLastY);
                if (!isHaveContent) {
                    EventBus.getDefault().post(new Event(true));
                    isHaveContent = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float lastx = Math.abs(x - mLastX);
                float lasty = Math.abs(y - mLastY);
                // Moves under 3 pixels on both axes add no segment but still update the last
                // point. From (10,10) to (14,11), dx 4 passes and quadTo curves to (12,10.5) with
                // (10,10) as the control point.
                if (lastx >= 3 || lasty >= 3) {
                    mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                mPath.reset();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 给wrap_content一个默认宽度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An AT_MOST width gets 200 pixels with the height spec size, and is checked before
        // height; an AT_MOST height otherwise gets 200 pixels tall. Other cases keep the size
        // super.onMeasure set.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 200);
        }
    }

    /**
     * Posted with true on the first stroke and with false when clear wipes a pad that had content.
     */
    public class Event {
        public boolean isHaveContent;

        public Event(boolean isHaveContent) {
            this.isHaveContent = isHaveContent;
        }

    }
}
