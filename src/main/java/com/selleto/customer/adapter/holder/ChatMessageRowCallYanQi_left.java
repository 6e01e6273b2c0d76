/*
 * Supplies the delay-message layout for a left-side row in the follow-up chat.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;

import com.selleto.customer.R;

/**
 * 跟单对话中别人发的电话延期消息
 */
public class ChatMessageRowCallYanQi_left extends CrmBaseLeftRow {

    public ChatMessageRowCallYanQi_left(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // Eight left and right row classes share this layout and differ only in their base class.
        return inflate(getContext(), R.layout.crm_row_yanqi, null);
    }
}
