/*
 * A badge view that inflates a layout holding one count TextView and shows a number in it; all
 * three constructors run the same setup.
 */
package com.selleto.chezi008.cz_style_lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.chezi008.cz_style_lib.R;

/**
 * 消息提示可调用
 */

public class MsgBar extends RelativeLayout {

  TextView tvNum;

  public MsgBar(Context context) {
    super(context);
    initView();
  }

  public MsgBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MsgBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    View.inflate(getContext(), R.layout.cz_msg_bar, this);
    tvNum = (TextView) findViewById(R.id.tv_num);
  }

  /**
   * Zero hides the badge, and counts above 99 show as "99+", so 150 reads "99+". Any other value,
   * negatives included, is shown as is.
   */
  public void setNum(int num) {
    if (num == 0) {
      tvNum.setVisibility(GONE);
    } else {
      tvNum.setVisibility(VISIBLE);
      if (num > 99) {
        tvNum.setText("99+");
      } else {
        tvNum.setText(num + "");
      }
    }
  }
}
