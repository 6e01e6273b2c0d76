/*
 * Binds a chat row with a two-step progress, both steps in grey, after the base class binds the
 * shared fields. It also shows the message contents as an explanation, the gendanDate value as the
 * date, and a label followed by the sender's nickname.
 */
package com.selleto.customer.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;

/**
 * 聊天内容 消息类型 沙盘数据  跟单延期
 */

public class ChatMessageRowGenDanYanQi extends ChatCommunicateBaseHolder {

    TextView tv_progress1;
    TextView tv_progress2;
    TextView tv_explanation;
    TextView tv_date;
    TextView tv_customer_name;

    public ChatMessageRowGenDanYanQi(View rootView) {
        super(rootView);
    }


    @Override
    protected void initRowView(View rootView) {

        tv_progress1 = (TextView) rootView.findViewById(R.id.tv_progress1);
        tv_progress2 = (TextView) rootView.findViewById(R.id.tv_progress2);
        tv_explanation = (TextView) rootView.findViewById(R.id.tv_explanation);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        tv_customer_name = (TextView) rootView.findViewById(R.id.tv_customer_name);
    }

    /**
     * Called through the two-argument base overload; the base class sets the listener and shared
     * fields before these views are filled.
     */
    @Override
    public void buildRowData(ChatMessage message, OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener);
        // The + "" concatenation turns a null value into the text "null" here and in the date
        // line.
        tv_explanation.setText(message.Contents + "");
        tv_date.setText(message.gendanDate + "");

        tv_progress1.setTextColor(Color.parseColor("#b3b3b3"));
        // An empty first step shows nothing; otherwise an arrow follows it, e.g. "A" displays as
        // "A—>".
        if(TextUtils.isEmpty(message.Progress_1)){
            tv_progress1.setText("");
        }else{
            tv_progress1.setText(message.Progress_1+"—>");
        }


        tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
        tv_progress2.setText(message.Progress_2 + "");

        // The person named is the message sender, taken from the same nickname the base class
        // shows in the header.
        tv_customer_name.setText("跟单人: " + message.sendMsgUserNickName);

    }
}
