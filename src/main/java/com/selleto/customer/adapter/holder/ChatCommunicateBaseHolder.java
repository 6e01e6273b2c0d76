/*
 * Base for chat row holders. The constructor finds the widgets every row shares (time, name,
 * avatar, content area, and optionally a send progress bar and a failed icon), then calls the
 * subclass's initRowView to find its own widgets. buildRowData stores the click listener and binds
 * the shared fields and click handlers. Subclasses override the two-argument buildRowData, call
 * super first, then fill their own views. Every handler reads the stored listener at click time
 * and does nothing when it is null.
 */
package com.selleto.customer.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.bean.ChatMessageMp3InfoBean;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;

/**
 * 聊天控制器基类
 */
public abstract class ChatCommunicateBaseHolder {

    public View rootView;
    /**
     * The message body area; it takes the message click and long-click handlers.
     */
    public View contentView;//主内容区

    protected TextView tvTime;
    protected TextView tvName;
    protected RoundImageView ivUser;
    /**
     * May be absent from a row layout; both this and ivSendFailed are null-checked before use.
     */
    protected ProgressBar sendProgress;
    protected ImageView ivSendFailed;

    /**
     * Set on each buildRowData call and read by the click handlers when they fire, so a later bind
     * replaces the target of earlier handlers.
     */
    protected OnChatMessageClickListener onChatMessageClickListener;

    public ChatCommunicateBaseHolder(View rootView) {
        this.rootView = rootView;

        initBaseView();
        // This runs inside the base constructor, before subclass field initializers. Fields a
        // subclass assigns in initRowView must have no initializer, or it would overwrite them
        // after this returns.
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

    /**
     * Binds the shared fields from one message and installs fresh handlers that capture that
     * message.
     */
    private void buildBaseRowData(final ChatMessage message){
        if(message.showTimer){
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(message.CreateDate);
        }else {
            tvTime.setVisibility(View.GONE);
        }
        // Name shown as nickname followed by role in parentheses, e.g. nickname "Amy" and role
        // "Sales" give "Amy(Sales)".
        tvName.setText(message.sendMsgUserNickName + "("+message.sendMsgRoleName+")" );
        // The avatar is loaded only when an image address is present.
        if (!StringUtils.isEmpty(message.sendMsgUserImg)) {
            ImageLoaderTools.loadIcon(message.sendMsgUserImg, ivUser);
        }

        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatMessageClickListener != null) {
                    onChatMessageClickListener.onPreviewUser(message);
                }
            }
        });

        ivUser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onChatMessageClickListener != null) {
                    onChatMessageClickListener.onLongClickUser(message);
                }
                // Returning true consumes the long press, so a regular click is not also
                // delivered.
                return true;
            }
        });
        if(sendProgress != null){
            // Send status 1 shows the progress bar; any other value hides it.
            if(message.sendStatus == 1){
                sendProgress.setVisibility(View.VISIBLE);
            }else {
                sendProgress.setVisibility(View.GONE);
            }
        }
        if(ivSendFailed != null){
            // status 3: sending failed
            if(message.sendStatus == 3){
                ivSendFailed.setVisibility(View.VISIBLE);
            }else {
                ivSendFailed.setVisibility(View.GONE);
            }

            ivSendFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onChatMessageClickListener != null){
                        onChatMessageClickListener.onReSend(message);
                    }
                }
            });
        }

        // Long-pressing the message body reports the message, and the press is consumed.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onChatMessageClickListener != null) {
                    onChatMessageClickListener.onMessageLongClick(message);
                }
                return true;
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatMessageClickListener == null) {
                    return;
                }

                // A message carrying audio info is routed to playback instead of the general
                // message click. It does nothing at all when the audio address is empty.
                ChatMessageMp3InfoBean mp3Info = message.Mp3Info;
                if(mp3Info != null){
                    if(StringUtils.isEmpty(mp3Info.Mp3Url)){
                        return;
                    }
                    onChatMessageClickListener.onPlayMp3(message);
                    return;
                }
                onChatMessageClickListener.onMessageClick(message);
            }
        });

    }

    /**
     * 构建行布局
     * */
    public void buildRowData(ChatMessage message, OnChatMessageClickListener onChatMessageClickListener){
        this.onChatMessageClickListener = onChatMessageClickListener;

        buildBaseRowData(message);
    }

    /**
     * Binds the same way as the two-argument form. It calls buildBaseRowData directly, so a
     * subclass that overrides only the two-argument form gets just the shared fields bound through
     * this overload.
     */
    public void buildRowData(ChatMessage message, OnChatMessageClickListener onChatMessageClickListener, String chatType){
        this.onChatMessageClickListener = onChatMessageClickListener;

        buildBaseRowData(message);
    }

    /**
     * Same binding as the two-argument form, with the same limit for subclasses that override only
     * that form.
     */
    public void buildRowData(ChatMessage message, OnChatMessageClickListener onChatMessageClickListener, String chatType, int positionis){
        this.onChatMessageClickListener = onChatMessageClickListener;

        buildBaseRowData(message);
    }

    /**
     * 初始行布局
     * */
    protected abstract void initRowView(View rootView);

}
