/*
 * Binds a voice chat message into a row: an optional transcript, the duration in seconds, and a
 * play icon on the right or the left side depending on whether the message is the user's own.
 * While isPlay is set, the icon is an animation started after the current binding; otherwise it is
 * a static audio icon.
 */
package com.selleto.communicate.group.view.holder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.OnMessageClickListener;
import com.selleto.lib.common.utils.StringUtils;

public class RowHolderVoice extends CommunicateBaseHolder {

    private String TAG = RowHolderVoice.class.getSimpleName();
    private ImageView ivPlay;
    private TextView durationText;
    private TextView voiceToText;

    public RowHolderVoice(View convertView) {
        super(convertView);
        // Runs right after the base constructor, so contentView comes from CommunicateBaseHolder
        // and every voice row drops its content background.
        contentView.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void initRowView(View convertView) {
        ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);//语音播放时显示位置
        voiceToText = (TextView) convertView.findViewById(R.id.voice_to_text);
        durationText = (TextView) convertView.findViewById(R.id.duration);//语音播放时显示时长
    }

    @Override
    public void buildRowData(final MessageResponse.WscMessage message, final OnMessageClickListener listener) {

        super.buildRowData(message, listener);

        // The transcript is shown only for a non-empty MP3Words with sendStatus 0. Otherwise it
        // is hidden.
        if (!StringUtils.isEmpty(message.MP3Words) && message.sendStatus == 0) {
            voiceToText.setText(message.MP3Words);
            voiceToText.setVisibility(View.VISIBLE);
        } else {
            voiceToText.setVisibility(View.GONE);
        }

        // Duration is shown as a bare number with "s", e.g. 12 gives "12s".
        durationText.setText(message.Duration + "s");

        // isSelf picks the r_ (own) resources, else the l_ ones; the play and idle cases mirror
        // each other on both sides.
        if (message.isSelf()) {
            if (message.isPlay) {
                ivPlay.setBackgroundResource(R.drawable.r_play);
                // The cast requires r_play and l_play to be animation drawables, or it throws
                // ClassCastException.
                final AnimationDrawable drawable = (AnimationDrawable) ivPlay.getBackground();
                // start is posted to the current thread's Handler so the animation begins on a
                // later message-loop pass rather than in the middle of binding.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();
                    }
                });
            } else {
                // Setting the static icon also replaces any animation left running on this reused
                // view from an earlier binding.
                ivPlay.setBackgroundResource(R.mipmap.r_audio);
            }
        } else {
            if (message.isPlay) {
                ivPlay.setBackgroundResource(R.drawable.l_play);
                final AnimationDrawable drawable = (AnimationDrawable) ivPlay.getBackground();
                new Handler().post(new Runnable() {
                    @Override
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
