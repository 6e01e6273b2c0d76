/*
 * Base holder for a chat message row: it finds the views that every row type shares and fills them
 * from a MessageResponse.DatasBean. The constructor binds the shared views and then calls the
 * subclass's initRowView for the subclass's own views. Each buildRowData overload stores the click
 * listener in a field and then runs buildBaseRowData. That method fills the time, name, avatar and
 * send state and attaches click handlers that forward to the listener. Subclasses override an
 * overload, call super and then bind their own content.
 */
package com.selleto.communicate.group.chat_new.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.communicate.group.chat_new.OnMessageClickListener;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;

public abstract class CommunicateBaseHolder {
    public View rootView;
    public View contentView;
    protected RoundImageView ivUser;
    protected TextView tvName;
    protected TextView tvTime;
    protected ProgressBar sendProgress;
    protected ImageView ivSendFailed;
    protected OnMessageClickListener onMessageClickListener;

    public CommunicateBaseHolder(View rootView) {
        this.rootView = rootView;
        initBaseView();
        // This call runs while the superclass constructor is still executing, before the
        // subclass's field initializers. A subclass field that has an initializer would therefore
        // overwrite what initRowView assigned here.
        initRowView(this.rootView);
    }

    private void initBaseView() {
        contentView = rootView.findViewById(R.id.lly_content);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        ivUser = (RoundImageView) rootView.findViewById(R.id.iv_user);
        sendProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ivSendFailed = (ImageView) rootView.findViewById(R.id.iv_send_failed);
    }

    abstract protected void initRowView(View rootView);

    private void buildBaseRowData(final MessageResponse.DatasBean message) {
        if (message.showTimer) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(message.StrCreateDate);
        } else {
            tvTime.setVisibility(View.GONE);
        }
        // The default icon is set first so that an avatar bound earlier does not stay visible when
        // UserImg is empty or while the new image loads.
        ivUser.setImageResource(R.mipmap.common_default_user_icon);
        //绑定用户名
        tvName.setText(message.UserNickName + "(" + message.RoleName + ")");
        if (!StringUtils.isEmpty(message.UserImg)) {
            ImageLoaderTools.loadIcon(message.UserImg, ivUser);
        }
        // The handlers read the onMessageClickListener field at click time, not when they are
        // attached, so a later buildRowData call changes which listener they reach. The message
        // itself is captured for each call.
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onPreviewUser(message);
                }
            }
        });
        // The null checks allow row layouts that have no progress bar or no failure icon. A
        // sendStatus of 1 shows the progress bar, and 3 shows the failure icon, which triggers
        // onReSend.
        if (sendProgress != null) {
            if (message.sendStatus == 1) {
                sendProgress.setVisibility(View.VISIBLE);
            } else {
                sendProgress.setVisibility(View.GONE);
            }
        }
        if (ivSendFailed != null) {
            if (message.sendStatus == 3) {
                ivSendFailed.setVisibility(View.VISIBLE);
                ivSendFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMessageClickListener != null) {
                            onMessageClickListener.onReSend(message);
                        }
                    }
                });
            } else {
                ivSendFailed.setVisibility(View.GONE);
            }
        }
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageLongClick(message);
                }
                // Returning true consumes the long press, so the plain click handler below does
                // not also fire for it.
                return true;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onMessageClickListener == null) {
                    return;
                }
                // A tap on the content does something only when Mp3Url is non-empty; the message
                // is then passed to onPlayMp3.
                if (!StringUtils.isEmpty(message.Mp3Url)) {
                    onMessageClickListener.onPlayMp3(message);
                }
            }
        });
    }

    public void buildRowData(final MessageResponse.DatasBean message, final OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
        buildBaseRowData(message);
    }

    public void buildRowData(final MessageResponse.DatasBean message, final OnMessageClickListener onMessageClickListener, String extra) {
        this.onMessageClickListener = onMessageClickListener;
        buildBaseRowData(message);
    }

    public void buildRowData(final MessageResponse.DatasBean message, final OnMessageClickListener onMessageClickListener, String extra, int extraCode) {
        this.onMessageClickListener = onMessageClickListener;
        buildBaseRowData(message);
    }
}
