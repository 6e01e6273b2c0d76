/*
 * Supplies the picture layout for a left-side row in the follow-up chat.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;

import com.selleto.customer.R;

/**
 * 跟单对话中别人发的图片或视频消息
 */
public class ChatMessageRowPicture_Left extends CrmBaseLeftRow {

    public ChatMessageRowPicture_Left(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // ChatMessageRowPicture_Right inflates the same layout with a different base class.
        return inflate(getContext(), R.layout.crm_row_picture, null);
    }
}
