/*
 * Binds a plain text chat message: the text passes through ChatFaceUtil.parseMessage, its colour
 * depends on ClassId, and the two secondary views are hidden.
 */
package com.selleto.customer.adapter.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;

public class ChatMessageRowHolderTxt extends ChatCommunicateBaseHolder {
    private String TAG = ChatMessageRowHolderTxt.class.getSimpleName();
    private TextView tvTxt;
    private TextView view;
    private LinearLayout text_bottom_ll;
    private TextView tv_rowtime;
    private TextView tv_chuli;
    private TextView tv_chuli_click;
    /**
     * Captured once in initRowView, so binding can restore the layout's own colour after a
     * recycled row was turned blue.
     */
    private ColorStateList defaultTxtColors;

    public ChatMessageRowHolderTxt(View itemView) {
        super(itemView);
    }

    @Override
    protected void initRowView(View convertView) {
        tvTxt = (TextView) convertView.findViewById(R.id.tv_text);
        // Read right after lookup, before any binding has changed the colour.
        defaultTxtColors = tvTxt.getTextColors();
        view = (TextView) convertView.findViewById(R.id.view);
        text_bottom_ll = (LinearLayout) convertView.findViewById(R.id.text_bottom_ll);
        tv_rowtime = (TextView) convertView.findViewById(R.id.tv_rowtime);
        tv_chuli = (TextView) convertView.findViewById(R.id.tv_chuli);
        tv_chuli_click = (TextView) convertView.findViewById(R.id.tv_chuli_click);
    }

    @Override
    public void buildRowData(ChatMessage message, final OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener);

        // With a null message, only the base binding runs and the views keep their previous
        // content.
        if (message != null) {
            // ClassId 1 or -1 restores the original colour; any other value, such as 2, gets the
            // blue colour.
            if (message.ClassId != 1 && message.ClassId != -1) {
                tvTxt.setTextColor(Color.parseColor("#ff169aff"));
            } else {
                tvTxt.setTextColor(defaultTxtColors);
            }
            tvTxt.setText(ChatFaceUtil.parseMessage(tvTxt.getContext(), message.Contents));
            view.setVisibility(View.GONE);
            text_bottom_ll.setVisibility(View.GONE);
        }
    }
}
