/*
 * Supplies BaseRightRow with the right-side voice message layout, inflated with no parent and no
 * layout params set here.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;

import com.selleto.communicate.R;

/**
 * 语音聊天数据右边item.
 */
public class RightRowVoice extends BaseRightRow {

    public RightRowVoice(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        return inflate(getContext(), R.layout.communicate_row_voice_right, null);
    }

}
