/*
 * Binds a delayed-report entry: the explanation, the date, and an old-to-new progress pair, with
 * the old value in orange followed by an arrow and the new value in grey.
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
 * 类描述：文字报备延期型
 * */

public class ChatMessageRowWenZiBaoBeiYanQi extends ChatCommunicateBaseHolder {


    TextView tv_progress1,tv_progress2,tv_explanation,tv_date,tv_customer_name;

    public ChatMessageRowWenZiBaoBeiYanQi(View itemView) {
        super(itemView);
    }

    @Override
    protected void initRowView(View convertView) {

        tv_progress1 = convertView.findViewById(R.id.tv_progress1);
        tv_progress2 = convertView.findViewById(R.id.tv_progress2);
        tv_explanation = convertView.findViewById(R.id.tv_explanation);
        tv_date = convertView.findViewById(R.id.tv_date);
        tv_customer_name = convertView.findViewById(R.id.tv_customer_name);

    }

    @Override
    public void buildRowData(ChatMessage message,final OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message,onChatMessageClickListener);

        // A null Contents or gendanDate shows as the text "null" because of the "" concatenation.
        tv_explanation.setText(""+ message.Contents);
        tv_date.setText(""+ message.gendanDate);
        tv_progress1.setTextColor(Color.parseColor("#FF8247"));
        // Progress_1 "A" and Progress_2 "B" give "A—>" in orange beside "B" in grey; an empty
        // Progress_1 leaves only "B".
        if (TextUtils.isEmpty(message.Progress_1)){
            tv_progress1.setText("");
        }else {
            tv_progress1.setText(message.Progress_1+"—>");
        }
        tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
        // Unlike Progress_1, a null Progress_2 is not blanked and shows as "null".
        tv_progress2.setText(""+ message.Progress_2);

        tv_customer_name.setText("");

    }


}
