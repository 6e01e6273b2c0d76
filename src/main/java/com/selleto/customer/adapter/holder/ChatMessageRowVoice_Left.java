/*
 * Voice message row for the left side: it supplies the voice layout to CrmBaseLeftRow and fixes
 * its width.
 */
package com.selleto.customer.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selleto.customer.R;

import org.xutils.common.util.DensityUtil;

public class ChatMessageRowVoice_Left extends CrmBaseLeftRow {

    public ChatMessageRowVoice_Left(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // The superclass constructor calls this method, so it runs before this class's own
        // initialisation and may rely only on getContext().
        View contentView = inflate(getContext(), R.layout.communicate_row_voice_left, null);
        // The width is 200 dp converted to pixels by DensityUtil; the height follows the content.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(200), LayoutParams.WRAP_CONTENT));
        return contentView;
    }
}
