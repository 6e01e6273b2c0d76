/*
 * A stepper control: an inflated layout with an EditText between add and subtract buttons, holding
 * an int count kept within minNum..maxNum. The buttons move currentNum by stepNum and write the
 * result into the text. A TextWatcher on that text then parses, clamps and normalises it, stores
 * it in currentNum and reports it to the OnNumberChangedListener. Button presses, typing and
 * setNum therefore all reach the listener through that one watcher. The limits and the step are
 * plain fields read on each use, so their setters take effect at the next change without rewriting
 * the current text.
 */
package com.selleto.chezi008.cz_style_lib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selleto.chezi008.cz_style_lib.R;

public class AmountViewMin extends LinearLayout {

    /**
     * 步进值
     */
    int stepNum = 1;
    /**
     * 当前值
     */
    int currentNum = 0;
    /**
     * 最大值
     */
    int maxNum = 10000;

    /**
     * 最小值
     */
    int minNum = 0;

    /**
     * EditText
     */
    EditText et_num;

    Context context;

    public AmountViewMin(Context context) {
        super(context, null, 0);
        this.context = context;
        initView();
    }

    public AmountViewMin(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    /**
     * Both constructors call this, and the layout inflated here has to contain et_num, ib_add and
     * ib_sub.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cz_layout_amount_min, this, true);

        et_num = (EditText) findViewById(R.id.et_num);

        findViewById(R.id.ib_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum();
            }
        });

        findViewById(R.id.ib_sub).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subNum();
            }
        });

        // Picks up any starting text from the layout; empty or non-numeric text makes setNum write
        // "0". The watcher is added only afterwards, so this first write notifies no one.
        try {
            currentNum = Integer.valueOf(et_num.getText().toString());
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
                try {
                    String num = s.toString();
                    // Empty text or a value outside int range throws here, and the catch resets
                    // both the field and the text to 0.
                    int newNum = Integer.valueOf(num);
                    // Each rewrite through setNum runs this watcher again on the new text, so the
                    // listener may be called once in the nested pass and once more when this outer
                    // pass finishes.
                    if (newNum < minNum) {
                        newNum = minNum;
                        setNum(newNum);
                    } else if (newNum > maxNum) {
                        newNum = maxNum;
                        setNum(newNum);
                    } else if (num.length() > 1 && num.startsWith("0")) {
                        setNum(newNum); //因为是int型,"00"返回的是"0",比较特殊
                    }
                    currentNum = newNum;
                } catch (Exception e) {
                    e.printStackTrace();
                    currentNum = 0;
                    setNum(currentNum);
                }
                if (onNumberChangedListener != null) {
                    onNumberChangedListener.onChanged(currentNum);
                }
            }
        });
    }

    private void addNum() {
        et_num.clearFocus();
        // Compares against maxNum - stepNum instead of adding first, so the sum never passes the
        // limit: with maxNum 10000 and stepNum 3, 9998 goes to 10000 rather than 10001.
        if (currentNum > maxNum - stepNum) {
            currentNum = maxNum;
        } else {
            currentNum += stepNum;
        }
        // This setText runs the text watcher, which notifies the listener.
        et_num.setText(currentNum + "");

    }

    private void subNum() {
        et_num.clearFocus();
        // Mirror of addNum: with minNum 0 and stepNum 5, a value of 3 goes to 0 instead of -2.
        if (currentNum < minNum + stepNum) {
            currentNum = minNum;
        } else {
            currentNum -= stepNum;
        }
        et_num.setText(currentNum + "");
    }

    public void setEditEnabled(boolean enabled) {
        et_num.setEnabled(enabled);
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * A value below minNum becomes 0 rather than minNum; the setText then runs the watcher, which
     * applies the range again and notifies the listener.
     */
    public void setNum(int num) {
        if (num < minNum) {
            num = 0;
        }
        if (num > maxNum) {
            num = maxNum;
        }
        this.currentNum = num;
        et_num.setText(currentNum + "");
    }


    public int getNum() {
        return currentNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }


    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        this.onNumberChangedListener = onNumberChangedListener;
    }

    /**
     * Only ever enables the field; setEditEnabled can also disable it.
     */
    public void setClickenable() {
        et_num.setEnabled(true);
    }

    OnNumberChangedListener onNumberChangedListener;

    public interface OnNumberChangedListener {
        public void onChanged(int num);
    }

}
