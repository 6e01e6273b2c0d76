/*
 * A stepper for a double amount: an EditText between add and subtract buttons, with the arithmetic
 * done through Ariths. The add button raises the value by 1. The subtract button lowers it by 1,
 * or by 0.1 at or below 1 when decimal mode is on, and does nothing once the value is 0 or less.
 * Each new value is written as text, and a TextWatcher parses that text back into currentNum and
 * passes it to the OnNumberChangedListener, so presses, setNum and typing all reach the listener
 * the same way. setDecimal switches between whole-number and decimal keyboard input.
 */
package com.selleto.chezi008.cz_style_lib.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selleto.chezi008.cz_style_lib.Ariths;
import com.selleto.chezi008.cz_style_lib.R;

public class DecimalAmountView extends LinearLayout {

    /**
     * 当前值
     */
    double currentNum = 0;

    /**
     * EditText
     */
    EditText et_num;

    /**
     * 减
     */
    ImageButton ib_sub;
    /**
     * 加
     */
    ImageButton ib_add;

    Context context;

    /**
     * Chooses both the input type and the subtract step near the bottom; it is false until
     * setDecimal is called.
     */
    private boolean isDecimal;

    public DecimalAmountView(Context context) {
        super(context, null, 0);
        this.context = context;
        initView();
    }

    public DecimalAmountView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    /**
     * The input type changes at once; the new subtract step applies from the next press.
     */
    public void setDecimal(boolean decimal) {
        isDecimal = decimal;
        et_num.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
    }

    public void setBg(int bgres) {
        ib_add.setBackground(getResources().getDrawable(bgres));
        ib_sub.setBackground(getResources().getDrawable(bgres));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cz_layout_amount, this, true);

        et_num = (EditText) findViewById(R.id.et_num);

        // isDecimal is false during construction; setDecimal sets the input type again.
        if (isDecimal) {
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        ib_add = (ImageButton) findViewById(R.id.ib_add);

        ib_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum();
            }
        });
        ib_sub = (ImageButton) findViewById(R.id.ib_sub);
        ib_sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subNum();
            }
        });

        // Empty starting text throws NumberFormatException, and setNum(0) writes "0.0". No watcher
        // is attached yet, so nothing is notified.
        try {
            currentNum = Double.valueOf(et_num.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            setNum(0);
        }

        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // Clearing the field resets it: setNum(0) writes "0.0", which runs this watcher
                // again on that text, so the listener can hear 0 twice.
                if (num.isEmpty()) {
                    currentNum = 0;
                    setNum(0);
                } else {
                    try {
                        double newNum = Double.valueOf(num);
                        currentNum = newNum;
                    } catch (NumberFormatException e) {
                        // Text that is not yet a number, such as "." or "-", is left as typed:
                        // currentNum keeps its last value and the listener is not called.
                        return;
                    }
                }
                if (onNumberChangedListener != null) {
                    onNumberChangedListener.onChanged(currentNum);
                }
            }
        });
    }

    private void addNum() {
        et_num.clearFocus();
        // There is no upper bound here. The new value is shown in Java's double format, so 2.0
        // becomes "3.0".
        currentNum = Ariths.add(currentNum, 1.0);
        et_num.setText(currentNum + "");
    }

    private void subNum() {
        et_num.clearFocus();
        // At 0 or below nothing changes and no text is written, so the listener is not called
        // either.
        if (currentNum <= 0) return;
        // Near the bottom the step depends on the mode: with decimal mode on, 0.5 becomes 0.4;
        // with it off, 1.0 becomes 0.0.
        if (currentNum <= 1) {
            if (isDecimal) {
                currentNum = Ariths.sub(currentNum, 0.1);
            } else {
                currentNum = Ariths.sub(currentNum, 1.0);
            }
        } else {
            currentNum = Ariths.sub(currentNum, 1.0);
        }

        et_num.setText(currentNum + "");
    }

    public void setEditEnabled(boolean enabled) {
        et_num.setEnabled(enabled);
    }

    /**
     * Negatives are clamped to 0, but there is no upper limit. The setText runs the watcher, which
     * stores the parsed text and notifies the listener.
     */
    public void setNum(double num) {
        if (num < 0) {
            num = 0;
        }
        this.currentNum = num;
        et_num.setText(currentNum + "");
    }

    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        this.onNumberChangedListener = onNumberChangedListener;
    }

    OnNumberChangedListener onNumberChangedListener;

    public interface OnNumberChangedListener {
        public void onChanged(double num);
    }
}
