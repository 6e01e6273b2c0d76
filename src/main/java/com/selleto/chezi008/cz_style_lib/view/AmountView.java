/*
 * A quantity field with add and minus buttons, inflated from cz_layout_amount. The buttons step
 * currentNum by stepNum within minNum and maxNum and write the result to the field. A TextWatcher
 * on the field clamps typed input, keeps currentNum in step and notifies the change listener, so
 * both button presses and typing reach that listener through the watcher. A touch listener reports
 * taps on the field together with itemPosition, so a list row can tell which item was tapped.
 */
package com.selleto.chezi008.cz_style_lib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selleto.chezi008.cz_style_lib.R;

public class AmountView extends LinearLayout
{

	EditText et_num;
	OnNumberChangedListener onNumberChangedListener;
	OnEditTextClickListener onEditTextClickListener;
    /**
     * Kept as fields so setBg can restyle both buttons after inflation.
     */
    ImageButton ib_add;
    ImageButton ib_sub;
	/**
	 * Defaults are step 1 and range 0 to 10000; the setters change them without re-clamping the
	 * value already shown.
	 */
	int stepNum = 1;
	int currentNum = 0;
	int maxNum = 10000;
	int minNum = 0;
	private int itemPosition;//如果是ListView里的EditText才调用


	Context context;

	public AmountView(Context context)
	{
		super(context, null, 0);
		this.context = context;
		initView();
	}

	public AmountView(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		this.context = context;
		initView();
	}
	/**
	 * Applies the same drawable resource to both buttons.
	 */
	public void setBg(int drawable)
    {
        ib_add.setBackground(getResources().getDrawable(drawable));
        ib_sub.setBackground(getResources().getDrawable(drawable));
    }
	/**
	 * 设置ListView里EditText的对应position值
	 * @param position
	 */
	public void setItemPosition(int position)
	{
		this.itemPosition = position;
	}
	/**
	 * 主动获取EditText焦点并将光标移到末尾
	 */
	public void setEditTextFocus()
	{
		et_num.requestFocus();
		et_num.setSelection(et_num.getText().length());
	}

	private void initView()
	{

		LayoutInflater.from(getContext()).inflate(R.layout.cz_layout_amount, this);
		et_num = (EditText) findViewById(R.id.et_num);
        ib_add = (ImageButton) findViewById(R.id.ib_add);
		ib_add.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addNum();
			}
		});
        ib_sub = (ImageButton) findViewById(R.id.ib_sub);
		ib_sub.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				subNum();
			}
		});
		//获取默认值
		try
		{
			// Parses the layout's starting text before the watcher is attached, so a failed parse
			// resets to 0 without any callback.
			currentNum = Integer.valueOf(et_num.getText().toString());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			setNum(0);
		}
		//点击数字框后，回调
		et_num.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only ACTION_UP reports, so each tap gives one callback, carrying itemPosition,
				// which is 0 until setItemPosition is called.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
						if (onEditTextClickListener != null)
						{
							onEditTextClickListener.onEditTextClick(itemPosition);
						}
						break;
				}
				// Returning false leaves the touch to the EditText, so it still takes focus and
				// places the cursor.
				return false;
			}
		});
		//监听数字改变，回调
		et_num.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				try
				{
					String str = s.toString();
					int num = Integer.valueOf(str);
					// With minNum 2, typing 1 calls setNum(2); that rewrites the text and
					// re-enters this method, so the listener fires for the nested pass and again
					// for this one. A negative minNum clamps to 0 instead, since Math.max picks 0.
					if (num < minNum)
                    {
                        num = Math.max(minNum, 0);
                        setNum(num);
                    }
                    else if (num > maxNum)
                    {
                        num = maxNum;
                        setNum(num);
                    }
                    else if (str.length() > 1 && str.startsWith("0"))
                    {
                        setNum(num);
                    }
                    currentNum = num;
				}
				catch (Exception e)
				{
					// Empty text or a number too large for int lands here, so clearing the field
					// shows 0, or minNum when minNum is above 0.
					e.printStackTrace();
					currentNum = 0;
					setNum(currentNum);
				}
				if (onNumberChangedListener != null)
				{
					onNumberChangedListener.onChanged(currentNum);
				}
			}
		});


    }

	/**
	 * Clamps to maxNum instead of stepping past it; comparing against maxNum - stepNum avoids
	 * forming a sum that could overflow. With max 10000 and step 3, 9999 becomes 10000. The
	 * watcher run by setText notifies the change listener.
	 */
	private void addNum()
	{
		et_num.clearFocus();
        if (currentNum > maxNum - stepNum)
        {
            currentNum = maxNum;
        }
        else
        {
            currentNum += stepNum;
        }
        et_num.setText(currentNum + "");

	}

	/**
	 * Clamps to minNum; with min 0 and step 5, 3 becomes 0 and 8 becomes 3. The change listener
	 * hears of it through the watcher run by setText.
	 */
	private void subNum()
	{
		et_num.clearFocus();
        if (currentNum < minNum + stepNum)
        {
            currentNum = minNum;
        }
        else
        {
            currentNum -= stepNum;
        }
        et_num.setText(currentNum + "");

	}

	/**
	 * Only the text field is toggled; the add and minus buttons stay clickable.
	 */
	public void setEditEnabled(boolean b)
	{
		et_num.setEnabled(b);
	}

	public void setStepNum(int stepNum)
	{
		this.stepNum = stepNum;
	}

	public void setNum(int num)
	{
		// A value below minNum becomes 0, or minNum when minNum is above 0. A value above maxNum becomes maxNum.
		if (num < minNum)
		{
			num = Math.max(minNum, 0);
		}
        if (num > maxNum)
        {
            num = maxNum;
        }
        // Writing the text runs the watcher, which notifies the change listener.
        this.currentNum = num;
		et_num.setText(this.currentNum + "");
	}

	public int getNum()
	{
		return currentNum;
	}

	/**
	 * Raw field text, as opposed to the parsed and clamped currentNum.
	 */
	public String getNumString()
	{
		return et_num.getText().toString();
	}

	public void setMaxNum(int maxNum)
	{
		this.maxNum = maxNum;
	}

	public void setMinNum(int minNum)
	{
		this.minNum = minNum;
	}

	public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener)
	{
		this.onNumberChangedListener = onNumberChangedListener;
	}

	public void setOnEditTextClickListener(OnEditTextClickListener listener)
	{
		// Logs at error level each time a listener is registered.
		Log.e("AmountView", "-----------------ListView内的EditText设置点击监听");
		this.onEditTextClickListener = listener;
	}

	public interface OnNumberChangedListener
	{
		void onChanged(int num);
	}

    public interface OnNumberAddListener
    {
        void onChanged(int num);
    }
    public interface OnNumberMinusListener
    {
        void onChanged(int num);
    }

	/**
	 * ListView里EditText的点击事件对接口
	 */
	public interface OnEditTextClickListener
	{
		void onEditTextClick(int position);
	}

	/**
	 * 设置加减数字可点击
	 */
	public void setClickenable()
	{
		et_num.setEnabled(true);
	}
}
