/*
 * LinearLayout base class for left-side list rows: it inflates the shared left frame and places
 * the subclass's view into the frame's lly_content container. Subclasses provide that view through
 * getContentView, which is called from this constructor.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.selleto.customer.R;

/**
 * 类描述：CRM左边row基类
 */

public abstract class CrmBaseLeftRow extends LinearLayout {


    public CrmBaseLeftRow(Context context) {
        super(context);

        // AbsListView.LayoutParams lets this view serve directly as a ListView item that spans the
        // full width.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflated with a null root, so the frame gets no layout params from its XML; the next
        // line sets them.
        LinearLayout lly_root = (LinearLayout) inflate(getContext(), R.layout.crm_row_base_left, null);

        lly_root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout lly_content = (LinearLayout) lly_root.findViewById(R.id.lly_content);
        lly_content.addView(getContentView());

        addView(lly_root);
    }

    /**
     * Called during construction, before subclass fields are initialised.
     */
    protected abstract View getContentView();
}
