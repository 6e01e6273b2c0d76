/*
 * LinearLayout base class for right-side rows: it inflates the right frame and puts
 * getContentView()'s view into lly_content. Unlike the left base, it sets no layout params on
 * itself or on the frame.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selleto.customer.R;

/**
 * 类描述：CRM右边row基类
 */

public abstract class CrmBaseRightRow extends LinearLayout {


    public CrmBaseRightRow(Context context) {
        super(context);

        LinearLayout lly_root = (LinearLayout) inflate(getContext(), R.layout.crm_row_base_right, null);

        LinearLayout lly_content = (LinearLayout) lly_root.findViewById(R.id.lly_content);
        // getContentView runs here inside the constructor, before subclass fields exist.
        lly_content.addView(getContentView());

        addView(lly_root);

    }

    protected abstract View getContentView();
}
