/*
 * Binds a text-style chat message into a row in one of three shapes. Operate messages show rich
 * HTML with the sender and, for the marker Intro "[投诉]", the names from btsrxx. ClassId 13
 * messages get a styled body, a reformatted date, a status label and click actions routed to
 * OnMessageClickListener. All other messages show plain text with no clicks. getUserNameForUList
 * supplies the name list for the first shape.
 */
package com.selleto.communicate.group.view.holder;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.OnMessageClickListener;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RowHolderTxt extends CommunicateBaseHolder {
    private String TAG = RowHolderTxt.class.getSimpleName();

    private TextView tvTxt;
    private TextView view;
    private TextView tv_rowtime;
    private LinearLayout text_bottom_ll;
    private TextView tv_yanqi_click;
    private TextView tv_chuli;
    private TextView tv_chuli_click;


    public RowHolderTxt(View convertView) {
        super(convertView);
    }

    @Override
    protected void initRowView(View convertView) {
        tvTxt = (TextView) convertView.findViewById(R.id.tv_text);
        view = (TextView) convertView.findViewById(R.id.view);
        text_bottom_ll = (LinearLayout) convertView.findViewById(R.id.text_bottom_ll);//纯文本消息的底部区域
        tv_rowtime = (TextView) convertView.findViewById(R.id.tv_rowtime);
        tv_yanqi_click = (TextView) convertView.findViewById(R.id.tv_yanqi_click);
        tv_chuli = (TextView) convertView.findViewById(R.id.tv_chuli);
        tv_chuli_click = (TextView) convertView.findViewById(R.id.tv_chuli_click);

    }

    @Override
    public void buildRowData(final MessageResponse.WscMessage message, final OnMessageClickListener onMessageClickListener, final String sender) {
        // This overload takes the sender as an extra argument and still runs the two-argument base
        // binding first.
        super.buildRowData(message, onMessageClickListener);
        // message.isOperate() is checked before the ClassId test, so an operate message uses this
        // branch whatever its ClassId.
        if (message != null && message.isOperate()) {

            CL.e(TAG, "message1===" + message.Intro1);
            // The text is Intro1 (or "" when empty), then Intro with line breaks replaced by
            // StringUtils.replaceWrap, then " - " and the sender, all passed through
            // ChatFaceUtil.parseMessage and rendered with Html.fromHtml.
            tvTxt.setText(Html.fromHtml("" + ChatFaceUtil.parseMessage(tvTxt.getContext(), (StringUtils.isEmpty(message.Intro1) ? "" : message.Intro1) +
                    " <font color='#000000'>" + StringUtils.replaceWrap(message.Intro) + " - " + sender + "</font>" + ("[投诉]".equals(message.Intro) ? "<br/>投诉对象：" + getUserNameForUList(message.btsrxx) : ""))));
            // Clearing the listener and clickability undoes a text click that an earlier ClassId
            // 13 binding may have set on this reused view.
            tvTxt.setOnClickListener(null);
            tvTxt.setClickable(false);

        } else {
            CL.e(TAG, "message2===" + message.Intro1);
            if (message.ClassId == 13) {

                String msg = message.Intro1;
                // Intro1 is split at the first full-width colon, e.g. "A：hello" gives name "A" and
                // body "hello"; when Intro1 is null or has no such colon, tvTxt keeps the text it
                // already held.
                if (msg != null && msg.contains("：")) {
                    String name = msg.substring(0, msg.indexOf("："));
                    String otherMsg = msg.substring(msg.indexOf("：") + 1, msg.length());  //正文
                    tvTxt.setText(Html.fromHtml("" + ChatFaceUtil.parseMessage(tvTxt.getContext(), (name + " <font color='#979797'>" + message.Intro + "</font>" + StringUtils.replaceWrap(otherMsg)))));
                }

                view.setVisibility(View.VISIBLE);
                text_bottom_ll.setVisibility(View.VISIBLE);
                CL.e(TAG, "2018年9月29日11:37:42=======" + message.CreateDate);

                //将时间换成yyyy.MM.dd
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd");
                // If parsing throws, the raw CreateDate is shown unchanged, so the date row is
                // never left empty; a value beginning "yyyy-MM-dd " turns into "yyyy.MM.dd".
                try {
                    Date date = simpleDateFormat.parse(message.CreateDate);
                    tv_rowtime.setText(simpleDateFormat2.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_rowtime.setText(message.CreateDate);
                }
                // status 0 selects the first label and any other value the second.
                tv_chuli.setText(message.status == 0 ? "未处理" : "已处理");

                //点击事件
                if (message.status == 0) {
                    tv_chuli_click.setVisibility(View.VISIBLE);
                    // The action text differs only by FileConfig.appName: one app name gets the
                    // longer label and every other name the shorter one.
                    if (!FileConfig.appName.equals("ejubao")){
                        tv_chuli_click.setText("确认");
                    }else {
                        tv_chuli_click.setText("确认处理");
                    }
                    tv_chuli_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onMessageClickListener != null) {
                                onMessageClickListener.openMNADialog(message);
                            }
                        }
                    });
                } else {
                    tv_chuli_click.setVisibility(View.GONE);
                }


                // This runs after the status block on purpose: with IsOperate 0 the action is
                // hidden even for status 0, overriding the VISIBLE set above.
                if (message.IsOperate == 0) {
                    tv_chuli_click.setVisibility(View.GONE);
                }

                // Tapping the text itself opens the full view through openMNAActivity, separate
                // from openMNADialog on the action text.
                tvTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMessageClickListener != null) {
                            onMessageClickListener.openMNAActivity(message);
                        }
                    }
                });

            } else { //其他类型消息
                // Intro1 is appended after a full-width colon only when non-empty, e.g. Intro "x"
                // with Intro1 "y" gives "x：y", and "x" alone otherwise.
                tvTxt.setText(ChatFaceUtil.parseMessage(tvTxt.getContext(), message.Intro +
                        (StringUtils.isEmpty(message.Intro1) ? "" : "：" + message.Intro1)));
                tvTxt.setOnClickListener(null);
                tvTxt.setClickable(false);
                view.setVisibility(View.GONE);
                text_bottom_ll.setVisibility(View.GONE);
            }

        }
    }

    //将用户名用空格拼接成字符串
    private String getUserNameForUList(List<MessageResponse.WscMessage.BTSUser> users) {
        // Names are appended with a space after each one, so users a and b give "a b " with a
        // trailing space; an empty list gives "".
        String names = "";
        if (!RuleUtils.isEmptyList(users) && users.size() > 0) {
            for (int i = 0, length = users.size(); i < length; i++) {
                MessageResponse.WscMessage.BTSUser user = users.get(i);
                names = names + user.btsname + " ";
            }
        } else {
            return "";
        }
        return names;
    }
}
