/*
 * A stepper control built from the same layout as the minimal amount view: an EditText between add
 * and subtract buttons holding an int count within minNum..maxNum. The buttons move currentNum by
 * stepNum and write it into the text. A TextWatcher on that text parses, clamps and normalises it,
 * stores it back into currentNum and passes it to the OnNumberChangedListener. setNum, button
 * presses and typing all reach the listener through that same watcher. The two buttons are kept as
 * fields so that setBg can restyle them after construction.
 */
package com.selleto.chezi008.cz_style_lib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selleto.chezi008.cz_style_lib.R;

public class AmountWageView extends LinearLayout {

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

    /**
     * 减
     */
    ImageButton ib_sub;
    /**
     * 加
     */
    ImageButton ib_add;

    Context context;

    public AmountWageView(Context context) {
        super(context, null, 0);
        this.context = context;
        initView();
    }

    public AmountWageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    /**
     * The same drawable resource is applied to both buttons. This needs initView to have run,
     * which both constructors do.
     */
    public void setBg(int bgres){
        ib_add.setBackground(getResources().getDrawable(bgres));
        ib_sub.setBackground(getResources().getDrawable(bgres));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cz_layout_amount_min, this, true);

        et_num = (EditText) findViewById(R.id.et_num);

        // ib_add and ib_sub are stored as fields here because setBg uses them later.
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

        // Empty or non-numeric starting text makes setNum write "0". No watcher is attached yet,
        // so this write notifies no one.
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
                    // Empty text, letters or a value beyond int range throw here, and the catch
                    // puts 0 into both currentNum and the text.
                    int newNum = Integer.valueOf(num);
                    // A typed value outside the range is replaced: with maxNum 100, typing 250
                    // rewrites the text as "100". That rewrite runs this watcher again, so the
                    // listener can be called twice for one edit.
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
        // Checks against maxNum - stepNum before adding so the sum never passes the limit: with
        // maxNum 50 and stepNum 10, 45 goes to 50, not 55.
        if (currentNum > maxNum - stepNum) {
            currentNum = maxNum;
        } else {
            currentNum += stepNum;
        }
        et_num.setText(currentNum + "");
    }

    private void subNum() {
        et_num.clearFocus();
        // With minNum 0 and stepNum 10, a value of 4 drops to 0 rather than -6.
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

    /**
     * The step is read fresh by addNum and subNum on each press; a step of 0 makes the buttons
     * leave the value unchanged.
     */
    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * A value below minNum becomes 0 rather than minNum. The setText then runs the watcher, which
     * clamps again and notifies the listener.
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
    /**
     * Reads the EditText text directly instead of currentNum, so it reflects what is shown, such
     * as "0" after the watcher replaced empty input.
     */
    public String getNumString() {
        return et_num.getText().toString();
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
    public interface OnNumberAddListener{
        public void onChanged(int num);
    }
    public interface OnNumberMinusListener{
        public void onChanged(int num);
    }

}
