/*
 * TextView that keeps the plain text it is given. On each setText, setSpacing or
 * setTextSize(String, int) it rebuilds a spannable copy with two red ranges: size characters from
 * offset 79, and a range near the end. getText returns the stored text, so callers read it without
 * the spans.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChangeTextSpaceView extends TextView {

    private float spacing = Spacing.NORMAL;

    private CharSequence originalText = "";
    private int size;
    public ChangeTextSpaceView(Context context) {
        super(context);
    }

    public ChangeTextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public float getSpacing() {
        return this.spacing;
    }


    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text is stored as given, but only its toString is styled, so any spans the caller
        // passed are not shown.
        originalText = text;
        applySpacing();
    }
    /**
     * This is not TextView's font-size setter. size is the length of the red range at offset 79:
     * size 4 on 90 characters colors indexes 79 to 82.
     */
    public void setTextSize(String text, int size) {
        this.size = size;
        originalText = text;
        applySpacing();
    }
    @Override
    public CharSequence getText() {
        return originalText;
    }

    // Colors the range starting at index 79 and the tail of the text red
    private void applySpacing() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(originalText.toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        int start = 79;
        // setSpan rejects a range past the end of the text, so this is only set when there are
        // at least 79 + size characters.
        if (originalText.length() >= start + size) {
            ssb.setSpan(foregroundColorSpan, start, start + size, Spannable.SPAN_COMPOSING);
        }
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.RED);
        // The end index is exclusive. For 20 characters, indexes 8 to 18 turn red, which is eleven
        // characters, and the last character keeps the default color.
        if (originalText.length() >= 12) {
            ssb.setSpan(foregroundColorSpan1,originalText.length() -12, originalText.length()-1, Spannable.SPAN_COMPOSING);
        }
        super.setText(ssb, BufferType.SPANNABLE);
    }

    /**
     * spacing constants.
     */
    public class Spacing {
        public static final float NORMAL = 2f;
    }

}
