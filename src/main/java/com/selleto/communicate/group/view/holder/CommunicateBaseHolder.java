/*
 * Base for chat message row holders, binding the shared parts of a row: time, sender name and
 * avatar, send status, and click handling on the avatar and content area. The constructor finds
 * the common views, then lets the subclass find its own views through initRowView. Each
 * buildRowData overload stores the click listener and rebinds all shared views from the given
 * message, attaching fresh listeners that capture that message. Content clicks are routed to
 * exactly one listener method by a fixed priority of message fields.
 */
package com.selleto.communicate.group.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.OnMessageClickListener;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;

/***
 * 消息holder基类
 *
 */
public abstract class CommunicateBaseHolder {

    public View rootView;//整个布局
    protected TextView tvTime;//消息发送时间
    protected TextView tvName;//姓名
    protected RoundImageView ivUser;//头像
    /**
     * May be null when a row layout lacks this view; binding checks before use.
     */
    protected ProgressBar sendProgress;
    /**
     * May be null like sendProgress; when present it also triggers resend on click.
     */
    protected ImageView ivSendFailed;
    public View contentView;//内容区域包裹
    /**
     * Read at click time, not bind time, so every handler checks it for null.
     */
    protected OnMessageClickListener onMessageClickListener;

    public CommunicateBaseHolder(View rootView) {
        this.rootView = rootView;
        initBaseView();
        // Runs inside the base constructor, before any subclass field initializers; a subclass
        // field with an explicit initializer would overwrite a value assigned in initRowView.
        initRowView(rootView);
    }

    private void initBaseView() {
        contentView = rootView.findViewById(R.id.lly_content);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        ivUser = (RoundImageView) rootView.findViewById(R.id.iv_user);
        sendProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ivSendFailed = (ImageView) rootView.findViewById(R.id.iv_send_failed);
    }

    protected abstract void initRowView(View parent);

    /**
     * 构造基础数据
     */
    private void buildBaseRowData(final MessageResponse.WscMessage message) {
        // Every shared view is set in both branches so a rebound row carries no state from its
        // previous message.
        if (message.showTimer) {//是否显示时间
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(message.CreateDate);
        } else {
            tvTime.setVisibility(View.GONE);
        }
        //先恢复默认
        ivUser.setImageResource(R.mipmap.common_default_user_icon);
        //是否需要匿名 1:匿名
        if ("1".equals(message.sfnm)) {
            tvName.setText("匿名");
            ImageLoaderTools.loadIcon("", ivUser);
        } else {
            // Produces e.g. "Alice(Manager)"; a null part is concatenated as the text "null".
            tvName.setText(message.UserNickName + "(" + message.RoleName + ")");
            if (!StringUtils.isEmpty(message.UserImg)) {
                ImageLoaderTools.loadIcon(message.UserImg, ivUser);
            }
        }
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onPreviewUser(message);
                }
            }
        });
        ivUser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onLongClickUser(message);
                }
                // Returning true consumes the long press so no plain click follows it.
                return true;
            }
        });

        //设置发送状态（1:发送中 3:发送失败）
        if (sendProgress != null) {
            // Only status 1 shows the spinner and only status 3 the failed icon; any other value,
            // such as 2, hides both.
            if (message.sendStatus == 1) {
                sendProgress.setVisibility(View.VISIBLE);
            } else {
                sendProgress.setVisibility(View.GONE);
            }
        }
        if (ivSendFailed != null) {
            if (message.sendStatus == 3) {
                ivSendFailed.setVisibility(View.VISIBLE);
            } else {
                ivSendFailed.setVisibility(View.GONE);
            }
            // Attached whatever the status, but the icon can only be tapped while visible.
            ivSendFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onMessageClickListener) {
                        onMessageClickListener.onReSend(message);
                    }
                }
            });
        }


        //内容长按
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageLongClick(message);
                }
                return true;
            }
        });
        //内容点击
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener == null) {
                    return;
                }
                // Checks run in priority order and only the first match fires: an MP3Url wins over
                // everything, so a message with both qualityProblem 2 and afterSalesId 5 goes only
                // to onPreviewProblemList. A message matching none does nothing.
                if (!StringUtils.isEmpty(message.MP3Url)) {
                    onMessageClickListener.onPlayMp3(message);
                    return;
                }
                //内部检验
                if (281 == message.IsOperate) {
                    onMessageClickListener.startInternalEvaluationActivity(message);
                }
                //质量问题检查
                else if (message.qualityProblem > 0) {
                    onMessageClickListener.onPreviewProblemList(message);
                }
                //预览图片--物料清单
                else if (12 == message.ClassId) {
                    onMessageClickListener.onPreviewMaterils(message);
                }
                //工法(流程图)
                else if (message.PhotosFolderId > 0) {
                    onMessageClickListener.onPreviewCraftStep(message);
                }
                //售后
                else if (message.afterSalesId > 0) {
                    onMessageClickListener.onStartAfterSaleActivity(message);
                }

            }
        });
    }

    //=============================================原始数据处理开始=======================================================

    public void buildRowData(MessageResponse.WscMessage message, OnMessageClickListener onMessageClickListener) {
        // Stored before binding so the new listeners report to this listener.
        this.onMessageClickListener = onMessageClickListener;
        buildBaseRowData(message);
    }

    /**
     * Same binding as the two-argument overload.
     */
    public void buildRowData(MessageResponse.WscMessage message, OnMessageClickListener onMessageClickListener, String keyWord) {
        this.onMessageClickListener = onMessageClickListener;
        buildBaseRowData(message);
    }

    /**
     * Same binding as the two-argument overload.
     */
    public void buildRowData(MessageResponse.WscMessage message, OnMessageClickListener onMessageClickListener, String keyWord, int messageType) {
        this.onMessageClickListener = onMessageClickListener;
        buildBaseRowData(message);
    }


    //=============================================原始数据处理结束=======================================================


}
