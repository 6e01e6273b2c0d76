/*
 * Binds a chat row that shows the message contents, the gendanDate value as a date, and a fixed
 * first-step label and tip label, all after the base class binds the shared fields. The
 * second-step view only gets its colour set and keeps whatever text it already has. The person
 * line shows a label followed by the sender's nickname.
 */
package com.selleto.customer.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;

/**
 * 聊天内容 消息类型 沙盘数据  自建单跟单延期
 */

public class ChatMessageRowGenDanZjdYanQi extends ChatCommunicateBaseHolder {

    TextView tv_progress1;
    TextView tv_progress2;
    TextView tv_explanation;
    TextView tv_date;
    TextView tv_customer_name;
    TextView tv_tips;


    public ChatMessageRowGenDanZjdYanQi(View rootView) {
        super(rootView);
    }


    @Override
    protected void initRowView(View rootView) {
        // tv_tips is the one view this row adds over the sibling holders.
        tv_tips = (TextView)rootView.findViewById(R.id.tv_tips);
        tv_progress1 = (TextView) rootView.findViewById(R.id.tv_progress1);
        tv_progress2 = (TextView) rootView.findViewById(R.id.tv_progress2);
        tv_explanation = (TextView) rootView.findViewById(R.id.tv_explanation);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        tv_customer_name = (TextView) rootView.findViewById(R.id.tv_customer_name);
    }

    @Override
    public void buildRowData(ChatMessage message, OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener);
        // A null contents or date value is shown as the text "null" because of the + ""
        // concatenation.
        tv_explanation.setText(message.Contents + "");
        tv_date.setText(message.gendanDate + "");

        tv_progress1.setTextColor(Color.parseColor("#b3b3b3"));
        // The first step is a fixed label here, not taken from the message.
        tv_progress1.setText("子节点拍摄");

        // Only the colour of the second step is set; its text is left as it was.
        tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
        tv_tips.setText("下次拍摄时间:");

        tv_customer_name.setText("拍摄人: " + message.sendMsgUserNickName);

    }
}
