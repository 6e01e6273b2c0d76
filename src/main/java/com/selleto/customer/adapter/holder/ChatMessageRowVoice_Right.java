/*
 * Right-side voice row: it supplies the voice layout to CrmBaseRightRow, which also calls this
 * method during its constructor.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;

import com.selleto.customer.R;

public class ChatMessageRowVoice_Right extends CrmBaseRightRow {

    public ChatMessageRowVoice_Right(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        return inflate(getContext(), R.layout.communicate_row_voice_right, null);
    }

}
