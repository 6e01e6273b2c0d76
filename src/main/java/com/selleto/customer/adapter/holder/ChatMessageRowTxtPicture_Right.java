/*
 * Supplies the text-and-picture layout for a right-side row in the follow-up chat.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;

import com.selleto.customer.R;

/**
 * 跟单对话中自己发的文字加图片消息
 */
public class ChatMessageRowTxtPicture_Right extends CrmBaseRightRow {

    public ChatMessageRowTxtPicture_Right(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // ChatMessageRowTxtPicture_Left inflates the same layout with a different base class.
        return inflate(getContext(), R.layout.crm_row_txt_picture, null);
    }
}
