/*
 * Binds a voice message into a row. It shows the transcribed words when present, the duration in
 * seconds, and a play icon picked by sender side and play state. When the message is playing, the
 * icon background becomes an animation drawable that is started through a Handler post.
 */
package com.selleto.customer.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.bean.ChatMessageMp3InfoBean;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.lib.common.utils.StringUtils;

public class ChatMessageRowHolderVoice extends ChatCommunicateBaseHolder {

    private String TAG = ChatMessageRowHolderVoice.class.getSimpleName();
    private TextView voiceToText;
    private TextView durationText;
    private ImageView ivPlay;

    public ChatMessageRowHolderVoice(View itemView) {
        super(itemView);

        // contentView comes from ChatCommunicateBaseHolder; its background is cleared once here
        // rather than on every bind.
        contentView.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void initRowView(View convertView) {

        ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
        voiceToText = (TextView) convertView.findViewById(R.id.voice_to_text);
        durationText = (TextView) convertView.findViewById(R.id.duration);

    }

    @Override
    public void buildRowData(ChatMessage message, final OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener);

        // Without Mp3Info, the method returns after the base binding and leaves the voice views as
        // they were.
        final ChatMessageMp3InfoBean mp3InfoBean = message.Mp3Info;
        if (mp3InfoBean == null) {
            return;
        }

        //语音转文字
        if (!StringUtils.isEmpty(mp3InfoBean.Mp3Words)) {
            voiceToText.setText(mp3InfoBean.Mp3Words);
            voiceToText.setVisibility(View.VISIBLE);
        } else {
            voiceToText.setText("");
            voiceToText.setVisibility(View.GONE);
        }

        // A duration of 12 gives the text "12s".
        durationText.setText(mp3InfoBean.Mp3Duration + "s");

        // isSelf 1 selects the right-side drawables (r_*); any other value selects the left-side
        // ones (l_*).
        if (message.isSelf == 1) {//自己

            if (message.isPlay) {
                ivPlay.setBackgroundResource(R.drawable.r_play);
                // The cast requires r_play to be an animation drawable; any other drawable type
                // throws ClassCastException here.
                final AnimationDrawable drawable = (AnimationDrawable) ivPlay.getBackground();
                Handler handler = new Handler();
                // Starting is posted to the current thread's looper, so it runs after this binding
                // returns rather than inside it.
                handler.post(new Runnable() {
                    public void run() {
                        drawable.start();
                    }
                });
            } else {
                ivPlay.setBackgroundResource(R.mipmap.r_audio);
            }
        } else {//别人

            if (message.isPlay) {
                ivPlay.setBackgroundResource(R.drawable.l_play);
                // Same cast requirement, for l_play.
                final AnimationDrawable drawable = (AnimationDrawable) ivPlay.getBackground();
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        drawable.start();
                    }
                });
            } else {
                ivPlay.setBackgroundResource(R.mipmap.l_audio);
            }

        }
    }

}
