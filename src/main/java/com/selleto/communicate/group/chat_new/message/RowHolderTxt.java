/*
 * Text message row: only the three-argument buildRowData is overridden. It binds the shared fields
 * through the two-argument base overload and then sets the text to what ChatFaceUtil.parseMessage
 * returns for Content.
 */
package com.selleto.communicate.group.chat_new.message;

import android.view.View;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.communicate.group.chat_new.OnMessageClickListener;
import com.selleto.communicate.group.utils.ChatFaceUtil;

public class RowHolderTxt extends CommunicateBaseHolder {


    private TextView tvTxt;

    public RowHolderTxt(View rootView) {
        super(rootView);
    }

    @Override
    protected void initRowView(View rootView) {
        tvTxt = (TextView) rootView.findViewById(R.id.tv_text);
    }

    @Override
    public void buildRowData(final MessageResponse.DatasBean bean, final OnMessageClickListener onMessageClickListener, String extra) {
        super.buildRowData(bean, onMessageClickListener);
        // Callers that use the two-argument overload get only the shared fields, because that
        // overload is not overridden here.
        tvTxt.setText(ChatFaceUtil.parseMessage(tvTxt.getContext(), bean.Content));
    }


}
