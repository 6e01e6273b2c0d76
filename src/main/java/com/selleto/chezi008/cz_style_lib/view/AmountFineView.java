/*
 * A quantity field with add and minus buttons, inflated from the cz_layout_amount layout. The
 * buttons never change the number themselves; they only pass the current value to the add or minus
 * listener, so callers apply any step, for example through setNum. Typed text is clamped by a
 * TextWatcher, which keeps currentNum in step with the field and reports it to the change
 * listener. setNum writes the field, so it runs that watcher too.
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

public class AmountFineView extends LinearLayout {

    /**
     * The editable number field from the inflated layout; currentNum mirrors its parsed and
     * clamped value.
     */
    EditText et_num;
    OnNumberChangedListener onNumberChangedListener;
    OnNumberAddListener onNumberAddListener;
    OnNumberMinusListener onNumberMinusListener;

    /**
     * Defaults are step 1 and range 0 to 10000; the setters change them without re-clamping the
     * value already shown.
     */
    int stepNum = 1;
    int currentNum = 0;
    int maxNum = 10000;
    int minNum = 0;
    Context context;
    public AmountFineView(Context context) {
        super(context,null,0);
        this.context = context;
        initView();
    }

    /**
     * Both constructors inflate the layout and wire the buttons and watcher.
     */
    public AmountFineView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.cz_layout_amount, this);
        et_num = (EditText) findViewById(R.id.et_num);
        // Reports the current value to the add listener and leaves the field unchanged.
        findViewById(R.id.ib_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNumberAddListener != null) {
                    onNumberAddListener.onChanged(currentNum);
                }
            }
        });
        // Reports the current value to the minus listener and leaves the field unchanged.
        findViewById(R.id.ib_sub).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNumberMinusListener != null) {
                    onNumberMinusListener.onChanged(currentNum);
                }
            }
        });

        // Reads any starting text from the layout before the watcher is attached, so a failed
        // parse resets the field to 0 without notifying a listener.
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
                    String str = s.toString();
                    int num = Integer.valueOf(str);
                    // A value below minNum becomes 0, except a literal "0", which is left alone;
                    // with minNum 5, typing 3 shows 0 and that 0 then stays. setNum rewrites the
                    // text and re-enters this method, so the change listener fires for the nested
                    // pass and again for this one.
                    if (num < minNum && !"0".equals(str)) {
                        setNum(0);
                        num = 0;
                    } else if (num > maxNum) {
                        num = maxNum;
                        setNum(num);
                    } else if (str.length() > 1 && str.startsWith("0")) {
                        setNum(num);
                    }
                    currentNum = num;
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
        if (currentNum > maxNum - stepNum) {
            currentNum = maxNum;
        } else {
            currentNum += stepNum;
        }
        et_num.setText(currentNum + "");
    }

    private void subNum() {
        et_num.clearFocus();
        if (currentNum < minNum + stepNum) {
            currentNum = minNum;
        } else {
            currentNum -= stepNum;
        }
        et_num.setText(currentNum + "");
        if (onNumberChangedListener != null) {
            onNumberChangedListener.onChanged(currentNum);
        }
    }

    /**
     * Only the text field is toggled; the add and minus buttons stay clickable.
     */
    public void setEditEnabled(boolean b) {
        et_num.setEnabled(b);
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * Below minNum gives 0 rather than minNum, and above maxNum gives maxNum; with range 5 to 100,
     * setNum(3) shows 0 and setNum(250) shows 100. Writing the text runs the watcher, which
     * notifies the change listener.
     */
    public void setNum(int num) {
        if (num < minNum) {
            num = 0;
        }
        if (num > maxNum) {
            num = maxNum;
        }
        this.currentNum = num;
        et_num.setText(this.currentNum + "");
    }
    public int getNum(){
        return currentNum;
    }
    /**
     * Raw field text, as opposed to the parsed and clamped currentNum.
     */
    public String getNumString(){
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

    public void setOnNumberAddListener(OnNumberAddListener listener) {
        this.onNumberAddListener = listener;
    }
    public void setOnNumberMinusListener(OnNumberMinusListener listener) {
        this.onNumberMinusListener = listener;
    }
    /**
     * 设置加减数字可点击
     */
    public void setClickenable(){
        et_num.setEnabled(true);
    }
    public interface OnNumberChangedListener {
        void onChanged(int num);
    }
    public interface OnNumberAddListener {
        void onChanged(int num);
    }
    public interface OnNumberMinusListener {
        void onChanged(int num);
    }
}
