/*
 * Voice message row: shows the clip length, an optional transcript and a play icon. The icon
 * depends on whether the message is the user's own and whether it is playing. Own messages use the
 * r_ drawables and all others use the l_ ones. While isPlay is set, the icon background is an
 * animation that gets started; otherwise a still icon is shown.
 */
package com.selleto.communicate.group.chat_new.message;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.communicate.group.chat_new.OnMessageClickListener;
import com.selleto.lib.common.utils.StringUtils;

public class RowHolderVoice extends CommunicateBaseHolder {

    //播放动画
    private ImageView ivPlay;
    //显示时长
    private TextView durationText;
    private TextView voiceToText;

    public RowHolderVoice(View rootView) {
        super(rootView);
        // contentView is already bound by the base constructor at this point, so its background
        // can be replaced as soon as super returns.
        contentView.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void initRowView(View rootView) {
        ivPlay = (ImageView) rootView.findViewById(R.id.iv_play);
        //显示时长
        durationText = (TextView) rootView.findViewById(R.id.duration);
        voiceToText = (TextView) rootView.findViewById(R.id.voice_to_text);
    }


    @Override
    public void buildRowData(final MessageResponse.DatasBean bean, final OnMessageClickListener listener) {
        super.buildRowData(bean, listener);
        if (!StringUtils.isEmpty(bean.Mp3Url)) {
        }
        // For example, an Mp3Num of 12 is shown as 12s.
        durationText.setText(bean.Mp3Num + "s");
        // A null or empty transcript hides its view; otherwise the view shows the words.
        if (bean.MP3Words == null || "".equals(bean.MP3Words)) {
            voiceToText.setVisibility(View.GONE);
        } else {
            voiceToText.setVisibility(View.VISIBLE);
            voiceToText.setText(bean.MP3Words);
        }
        if (bean.isSelf()) {
            if (bean.isPlay) {
                ivPlay.setBackgroundResource(R.drawable.r_play);
                // The cast requires the background resource to be an animation-list; any other
                // drawable throws ClassCastException.
                final AnimationDrawable drawable = (AnimationDrawable) ivPlay.getBackground();
                Handler handler = new Handler();
                // start() is posted through a Handler bound to this thread's Looper, so it runs on
                // a later turn of the message loop instead of during binding.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();
                    }
                });
            } else {
                ivPlay.setBackgroundResource(R.mipmap.r_audio);
            }
        } else {
            if (bean.isPlay) {
                ivPlay.setBackgroundResource(R.drawable.l_play);
                final AnimationDrawable drawable = (AnimationDrawable) ivPlay.getBackground();
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();
                    }
                });
            } else {
                ivPlay.setBackgroundResource(R.mipmap.l_audio);
            }
        }
        // Both branches set l_audio. The else branch above already set that icon for any received
        // row that is not playing, whatever its sendStatus.
        if (!bean.isSelf() && !bean.isPlay && bean.sendStatus == 3) {
            ivPlay.setBackgroundResource(R.mipmap.l_audio);
        } else if (!bean.isSelf() && !bean.isPlay) {
            ivPlay.setBackgroundResource(R.mipmap.l_audio);
        }
    }
}
