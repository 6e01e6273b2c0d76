/*
 * Binds a progress-update chat entry: the explanation text, the date, and the new progress value
 * in orange. An undo control is shown only for certain user duty values, and a tap on it reports
 * the message through onUndoClick.
 */
package com.selleto.customer.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;

/**
 * 类描述：更新进度型
 * */

public class ChatMessageRowUpdateJinDuYanQi extends ChatCommunicateBaseHolder {


    TextView tv_progress1,tv_progress2,tv_explanation,tv_date,tv_customer_name,tv_undo;

    public ChatMessageRowUpdateJinDuYanQi(View itemView) {
        super(itemView);
    }

    @Override
    protected void initRowView(View convertView) {

        tv_progress1 = convertView.findViewById(R.id.tv_progress1);
        tv_progress2 = convertView.findViewById(R.id.tv_progress2);
        tv_explanation = convertView.findViewById(R.id.tv_explanation);
        tv_date = convertView.findViewById(R.id.tv_date);
        tv_customer_name = convertView.findViewById(R.id.tv_customer_name);
        tv_undo = convertView.findViewById(R.id.tv_undo);

    }

    @Override
    public void buildRowData(final ChatMessage message,final OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message,onChatMessageClickListener);

        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        tv_explanation.setText(""+ message.Contents);
        tv_date.setText(""+ message.gendanDate);
        tv_progress1.setText("更新进度: ");
        tv_progress2.setTextColor(Color.parseColor("#FF8247"));
        tv_progress2.setText(""+ message.Progress_1);
        tv_customer_name.setText("");

        // The user is read without a null check, so binding requires UserHelper.getUser() to
        // return a user.
        UserResponse.UserInfoBean userInfoBean = UserHelper.getUser();

        // Undo is visible for userDuty 33 or 16, or for 32 only when jlUserId is 1; any other
        // combination hides it.
        if (userInfoBean.userDuty == 33 || userInfoBean.userDuty == 16||( userInfoBean.userDuty == 32&& userInfoBean.jlUserId == 1)){
            tv_undo.setVisibility(View.VISIBLE);
        }else {
            tv_undo.setVisibility(View.GONE);
        }


        // The listener is attached even when the view is hidden; a GONE view receives no taps.
        tv_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatMessageClickListener.onUndoClick(message);
            }
        });

    }


}
