/*
 * A vertical index strip of letters that reports which one the finger is over. The height is split
 * into equal slots, one per label in b. onDraw highlights the chosen slot, and dispatchTouchEvent
 * maps the touch y to a slot, notifies the listener and the optional centre text view when the
 * slot changes, and clears the choice when the finger lifts.
 */
package com.selleto.app.juelaotou.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母导航条：触摸字母时回调并在中间显示该字母
 */
public class SideBar extends View {

    /**
     * 26 letters plus # for entries outside A to Z; the slot count and the hit mapping both follow
     * this array's length.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted label, or -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触摸时在中间显示字母的文本框
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slots: height 810 gives 30 px each, and a text size of max(12, 18) = 18.
        int singleHeight = height / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(Math.max(12, singleHeight * 0.6f));
            float xPos = width / 2f - paint.measureText(b[i]) / 2;
            // y is the baseline at the bottom of each slot, so with 30 px slots label i sits above
            // the line at 30·(i+1).
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            // Reset after each label, so the colour, typeface and size are set again for the next
            // one.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Scales y to a slot index: y 405 in height 810 gives 13.5, truncated to 13, which is N.
        final int c = (int) (event.getY() / getHeight() * b.length);
        if (action == MotionEvent.ACTION_UP) {
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (oldChoose != c && c >= 0 && c < b.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(b[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Always consumes the event so the strip keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
