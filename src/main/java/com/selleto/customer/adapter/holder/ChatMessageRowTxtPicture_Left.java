/*
 * Supplies the text-and-picture layout for a left-side row in the follow-up chat.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;

import com.selleto.customer.R;

/**
 * 跟单对话中别人发的文字加图片消息
 */
public class ChatMessageRowTxtPicture_Left extends CrmBaseLeftRow {

    public ChatMessageRowTxtPicture_Left(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // ChatMessageRowTxtPicture_Right inflates the same layout with a different base class.
        return inflate(getContext(), R.layout.crm_row_txt_picture, null);
    }
}
