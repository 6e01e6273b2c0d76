/*
 * Binds a chat row that shows a two-step progress. The first step is drawn in orange with an arrow
 * after it, and the second step in grey. The shared fields are bound first through the base class.
 * The customer-name line is cleared rather than filled.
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
 * 聊天内容 消息类型 沙盘数据  取消 补申请 跟单延期
 */

public class ChatMessageRowCallYanQi extends ChatCommunicateBaseHolder {

    TextView tv_progress1;
    TextView tv_progress2;
    TextView tv_explanation;
    TextView tv_date;
    TextView tv_customer_name;

    public ChatMessageRowCallYanQi(View rootView) {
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
     * Only this two-argument overload adds the row's own fields; the other base overloads bind
     * just the shared ones.
     */
    @Override
    public void buildRowData(ChatMessage message, OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener);

        tv_progress1.setTextColor(Color.parseColor("#FF8247"));
        // An empty first step leaves that slot blank; otherwise an arrow is appended, e.g. "A"
        // becomes "A—>".
        if(TextUtils.isEmpty(message.Progress_1)){
            tv_progress1.setText("");
        }else{
            tv_progress1.setText(message.Progress_1+"—>");
        }


        tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
        // Concatenating with "" always yields a string, so a null second step shows as "null".
        tv_progress2.setText(message.Progress_2 + "");

        tv_customer_name.setText("");

    }
}
