/*
 * Supplies BaseLeftRow with the left-side voice message content view.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selleto.communicate.R;

import org.xutils.common.util.DensityUtil;

/**
 * 语音聊天数据左边item.
 */
public class LeftRowVoice extends BaseLeftRow {
    public LeftRowVoice(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        View convertView = inflate(getContext(), R.layout.communicate_row_voice_left, null);
        // The width is fixed at 200 dp, turned into pixels by DensityUtil, while the height wraps
        // the content.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(200), LinearLayout.LayoutParams.WRAP_CONTENT));
        return convertView;
    }
}
