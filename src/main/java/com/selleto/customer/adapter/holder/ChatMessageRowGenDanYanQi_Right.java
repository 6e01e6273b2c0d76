/*
 * Supplies the delay-message layout for a right-side follow-up-delay row in the follow-up chat.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;

import com.selleto.customer.R;

/**
 * 跟单对话中自己发的跟单延期消息
 */
public class ChatMessageRowGenDanYanQi_Right extends CrmBaseRightRow {

    public ChatMessageRowGenDanYanQi_Right(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // Eight left and right row classes share this layout and differ only in their base class.
        return inflate(getContext(), R.layout.crm_row_yanqi, null);
    }
}
