/*
 * Binds one chat row for a node picture message. It builds the message text, fills a nested
 * non-scrolling list with one entry per Standard item (each showing up to three thumbnails), and
 * sets up the result badge and the operate, delay and internal-evaluation buttons. Which of these
 * appear depends on the message's IsOperate, hasDealt, hasAssess, sendStatus, ClassId and
 * PhotosFolderId values and on the viewer's role. The views are looked up in initRowView and only
 * used in buildRowData, so the lookup must happen before any bind. Taps go to the
 * OnMessageClickListener, except the confirmed stamp, which posts an EventBus event.
 */
package com.selleto.communicate.group.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.BaseChatActivity;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.OnMessageClickListener;
import com.selleto.communicate.group.event.RowHolderOperate2BaseChatEvent;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件说明：节点图片消息
 */
public class RowHolderNodePicture extends CommunicateBaseHolder {

    /**
     * Log tag passed to CL when the built text and button taps are logged.
     */
    private String TAG = RowHolderNodePicture.class.getSimpleName();

    /**
     * Used by the nested adapter to inflate its item layout.
     */
    private Context context;


    /**
     * The context is kept so each bind can build a new RowHolderNodeItemdapter that inflates with
     * it.
     */
    public RowHolderNodePicture(View view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * Chat type label; buildRowData always hides it for this row type.
     */
    private TextView tv_chattype;


    /**
     * 文本
     */
    private TextView tvTxt;

    /**
     * 图集
     */
    private NoScrollListView listImgView;

    /**
     * 处理结果  显示
     */


    private TextView tvResult;
    /**
     * Stamp image shown only for dealt messages; its click listener is set or cleared on every
     * bind, so recycled rows never keep a stale handler.
     */
    private ImageView ivResult;

    /**
     * 操作
     */
    private TextView tvOperate;

    /**
     * Delay button. It is hidden by default and shown only for pending messages with
     * PhotosFolderId > 0 when EJUBAO_APP is set and ClassId is 10. Its click calls delay on the
     * listener.
     */
    private TextView tvYanqiClick;

    /**
     * Internal evaluation button, re-evaluated for visibility on every bind.
     */
    private TextView tv_internal_evaluation;


    @Override
    protected void initRowView(View view) {

        tvTxt = (TextView) view.findViewById(R.id.tv_text);
        tv_chattype = (TextView) view.findViewById(R.id.tv_chattype);
        // Turning off auto-linking and link clicks keeps URLs or numbers inside the message text
        // from becoming tappable, so taps on the row reach its own handlers.
        tvTxt.setLinksClickable(false);
        tvTxt.setAutoLinkMask(0);
        listImgView = (NoScrollListView) view.findViewById(R.id.list_img_view);

        tvResult = (TextView) view.findViewById(R.id.tv_result);
        ivResult = (ImageView) view.findViewById(R.id.iv_result);
        tvOperate = (TextView) view.findViewById(R.id.tv_operate);
        tvYanqiClick = (TextView) view.findViewById(R.id.tv_yanqi_click);

        tv_internal_evaluation = (TextView) view.findViewById(R.id.tv_internal_evaluation);

    }

    /**
     * Each view's state is set explicitly on every call because holders are recycled between
     * messages. IsOperateTxt is the label appended after the intro, and userRole is compared with
     * the OWNER role code to hide actions owners must not see.
     */
    @Override
    public void buildRowData(final MessageResponse.WscMessage message, final OnMessageClickListener onMessageClickListener, String IsOperateTxt, int userRole) {
        // The base binding runs first, with the same message and listener.
        super.buildRowData(message, onMessageClickListener);


        // Operable messages are rendered as HTML, other messages as plain text with emoji parsing.
        if (message != null && message.isOperate()) {
            //带处理隐藏消息的处理

            String operate = "";

            // For example, IsOperate 2 with IsOperateTxt "x" appends " - x", while IsOperate 281
            // appends nothing.
            if (message.IsOperate == 281) {
                operate = "";
            } else {
                operate = " - " + IsOperateTxt;
            }

            String ComplaintName = "";
            // A null or empty ComplaintNames leaves the complaint target blank rather than
            // printing "null".
            if (message.ComplaintNames != null && !"".equals(message.ComplaintNames)) {
                ComplaintName = message.ComplaintNames;
            }

            // Both branches build the same markup and differ only in the intro colour: #1a1a1a
            // when Intro1 is empty (the text then starts with a space), #979797 when Intro1 leads.
            // A second line naming the complaint target is added only when Intro starts with
            // "[投诉]". For example, Intro "[投诉]abc" with ComplaintNames "A" ends in "<br/>投诉对象：A".
            if (StringUtils.isEmpty(message.Intro1)) {
                tvTxt.setText(Html.fromHtml("" +
                        ChatFaceUtil.parseMessage(tvTxt.getContext(), (((StringUtils.isEmpty(message.Intro1) ? "" : (message.Intro1)) + " <font color='#1a1a1a'>" + StringUtils.replaceWrap(message.Intro) + operate + "</font>") + (message.Intro.contains("[投诉]") && message.Intro.startsWith("[投诉]") ? ("<br/>投诉对象：" + ComplaintName) : "")))));
                CL.e(TAG, "tvTxt 1====" + tvTxt.getText().toString());
            } else {
                tvTxt.setText(Html.fromHtml("" +
                        ChatFaceUtil.parseMessage(tvTxt.getContext(), (((StringUtils.isEmpty(message.Intro1) ? "" : (message.Intro1)) + " <font color='#979797'>" + StringUtils.replaceWrap(message.Intro) + operate + "</font>") + (message.Intro.contains("[投诉]") && message.Intro.startsWith("[投诉]") ? ("<br/>投诉对象：" + ComplaintName) : "")))));
                CL.e(TAG, "tvTxt 2====" + tvTxt.getText().toString());
            }


        } else {
            // Plain form: Intro, then "：" and Intro1 when Intro1 is non-empty, with no HTML
            // parsing.
            tvTxt.setText(ChatFaceUtil.parseMessage(tvTxt.getContext(), (message.Intro + (StringUtils.isEmpty(message.Intro1) ? "" : ("：" + message.Intro1)))));
        }


        // A fresh adapter on each bind keeps a recycled row from showing the previous message's
        // stages. The message is handed in so thumbnail taps can store its image list.
        RowHolderNodeItemdapter itemdapter = new RowHolderNodeItemdapter(message.Standard, context);
        itemdapter.setWscMessage(message);
        listImgView.setAdapter(itemdapter);


        // A tap anywhere on a stage row previews the craft step of the whole message; the position
        // is ignored.
        listImgView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                onMessageClickListener.onPreviewCraftStep(message);
            }
        });

        // Defaults are reset before the state chain below: operate enabled and visible, delay and
        // internal evaluation hidden.
        tv_chattype.setVisibility(View.GONE);


        tvOperate.setEnabled(true);
        tvOperate.setVisibility(View.VISIBLE);
        tvYanqiClick.setEnabled(true);

        tvYanqiClick.setVisibility(View.GONE);


        tv_internal_evaluation.setVisibility(View.GONE);


        //获取状态
        if (message.hasDealt()) {
            // The text is set but the label is hidden; the "confirmed" state is shown by the stamp
            // image instead.
            tvResult.setText("确认");
            tvResult.setVisibility(View.GONE);
            ivResult.setVisibility(View.VISIBLE);
            ivResult.setBackgroundResource(R.mipmap.yiqueren);
            ivResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Posts a RowHolderOperate2BaseChatEvent carrying msgId on the default
                    // EventBus; whichever subscriber is registered handles it.
                    EventBus.getDefault().post(new RowHolderOperate2BaseChatEvent(message.msgId));
                }
            });


        } else {
            // For a pending message the label stays hidden unless the overdue rule below applies,
            // or the last branch of the operate chain shows it again.
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText("未处理");

            tvResult.setVisibility(View.GONE);


            // A fully transparent background (alpha 00) clears any overdue drawable left from a
            // previous bind.
            tvResult.setBackgroundColor(Color.parseColor("#00ffffff"));
            ivResult.setOnClickListener(null);

            //0:正常签收，1：逾期签收
            if (userRole != Role.OWNER.getCode() && message.IsSignOverdue == 1) {
                //显示时间旁边的签字逾期
                tvResult.setText("签字逾期");
                // Only non-owner viewers see the overdue badge, when IsSignOverdue is 1.
                tvResult.setVisibility(View.VISIBLE);
                tvResult.setBackgroundResource(R.drawable.sign_yiyuqi);

            }
            ivResult.setVisibility(View.GONE);

        }

        // Internal evaluation is shown only when ClassId is 10, PhotosFolderId > 0, the viewer is
        // not the owner, and the message was sent by another user.
        tv_internal_evaluation.setEnabled(true);
        //内部评价不对业主显示

        tv_internal_evaluation.setVisibility((message.ClassId == 10 && message.PhotosFolderId > 0 && userRole != Role.OWNER.getCode() && WscHelper.getUser().userId != message.UserId) ? View.VISIBLE : View.GONE);

        // The checks run in order and the first match wins, so a message with IsOperate 2 shows
        // "回复" even if it has been dealt with.
        if (message.IsOperate == 2) {
            tvOperate.setText("回复");
            // sendStatus 为 1 或 3 时禁用按钮
            if (message.sendStatus == 1 || message.sendStatus == 3) {
                // While sendStatus is 1 or 3 the reply button stays visible but cannot be tapped.
                tvOperate.setEnabled(false);
            }
        } else if (message.IsOperate == 281 && userRole != Role.OWNER.getCode()) {
            // For IsOperate 281, non-owners get neither the operate button nor internal
            // evaluation.
            tv_internal_evaluation.setVisibility(View.GONE);
            tvOperate.setVisibility(View.GONE);
        } else if (message.IsOperate == 0) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            tvOperate.setVisibility(View.INVISIBLE);

            int userDuty = UserHelper.getUser().userDuty;

        } else if (message.hasDealt()) {
            // Once assessed, the button only shows "已评价" and is disabled; its click handler also
            // does nothing in this state.
            if (message.hasAssess()) {
                tvOperate.setText("已评价");
                tvOperate.setEnabled(false);
            } else {
                tvOperate.setText("去评价");

                int userDuty = UserHelper.getUser().userDuty;

                // An owner whose message has NeedAppraise 0 gets no evaluate button.
                if (UserHelper.getUser().userDuty == Role.OWNER.getCode() && message.NeedAppraise == 0) {
                    tvOperate.setVisibility(View.GONE);
                    tvYanqiClick.setVisibility(View.GONE);
                }
            }
        } else {
            //该消息待我确认,PhotosFolderId>0需要延期
            if (message.PhotosFolderId > 0) {
                // Messages with PhotosFolderId > 0 get "立即确认". In this branch sendStatus does not
                // disable the buttons.
                tvOperate.setText("立即确认");

                if (BaseChatActivity.EJUBAO_APP && message.ClassId == 10) {
                    tvYanqiClick.setVisibility(View.VISIBLE);
                } else {
                    tvYanqiClick.setVisibility(View.GONE);
                }
            } else {
                tvYanqiClick.setVisibility(View.GONE);
                // Without a photo folder the delay button is always hidden and the label is the
                // plain "确认".
                tvOperate.setText("确认");
                // sendStatus 为 1 或 3 时禁用确认和延期按钮
                if (message.sendStatus == 1 || message.sendStatus == 3) {
                    tvOperate.setEnabled(false);
                    tvYanqiClick.setEnabled(false);
                }
            }
            // This branch only runs for messages that have not been dealt with. The label
            // therefore shows "未处理" on a transparent background, or the overdue badge.
            tvResult.setVisibility(View.VISIBLE);
        }

        // Owners with IsOperate 281 never see internal evaluation, whatever the earlier rules
        // decided.
        if (message.IsOperate == 281 && userRole == Role.OWNER.getCode()) {
            tv_internal_evaluation.setVisibility(View.GONE);
        }


        //内部评价按钮
        tv_internal_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CL.e(TAG, "===内部评价按钮===");
                // With no listener the tap is ignored.
                if (onMessageClickListener == null) return;
                onMessageClickListener.openInternalEvaluationActivity(message);
            }
        });


        // The dispatch follows the label chain. IsOperate 2 calls onReplay. A dealt message calls
        // onAssess only if it is not yet assessed. Everything else calls onDeal.
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMessageClickListener == null) return;
                if (message.IsOperate == 2) {
                    onMessageClickListener.onReplay(message);
                } else if (message.hasDealt()) {
                    if (!message.hasAssess()) {
                        onMessageClickListener.onAssess(message);
                    }
                } else {
                    onMessageClickListener.onDeal(message);
                }
            }
        });

        tvYanqiClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onMessageClickListener.delay(message);
            }
        });
    }


    /**
     * Loads url into the slot with the shared display options. The tap handler rebuilds the full
     * list from standardBean.ImgList, including images beyond the first three, and stores it in
     * message.imgBigList. It then previews from index 0 whichever thumbnail was tapped.
     */
    private void setImgLoadView(final MessageResponse.WscMessage message, final MessageResponse.WscMessage.StandardBean standardBean, String url, ImageView imageView) {


        ImageLoaderTools.getmImageLoader().displayImage(url, imageView, ImageLoaderTools.getDisplayImageOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> datas = new ArrayList<String>();
                // A null ImgList makes the tap do nothing.
                if (standardBean.ImgList != null) {
                    for (MessageResponse.WscMessage.StandardBean.ImgListBean imgListBean : standardBean.ImgList) {
                        datas.add(imgListBean.ImgUrl);
                    }

                    // Overwrites any list stored by an earlier tap on another stage, so the
                    // preview always shows this stage's images.
                    message.imgBigList = datas;

                    onMessageClickListener.onPreviewPic(message, 0);
                }
            }
        });

    }

    /**
     * Adapter for the nested list, one row per StandardBean, showing its intro and up to three
     * thumbnails.
     */
    protected class RowHolderNodeItemdapter extends BaseAdapter {


        /**
         * May be null; getCount then reports 0 rows.
         */
        private List<MessageResponse.WscMessage.StandardBean> standardMessages;

        private MessageResponse.WscMessage message;
        private Context context;

        public RowHolderNodeItemdapter(final List<MessageResponse.WscMessage.StandardBean> standardMessages, final Context context) {
            this.standardMessages = standardMessages;
            this.context = context;
        }

        public void setWscMessage(MessageResponse.WscMessage message) {
            this.message = message;
        }

        @Override
        public int getCount() {
            return standardMessages == null ? 0 : standardMessages.size();
        }

        @Override
        public Object getItem(final int position) {
            return standardMessages.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            MessageResponse.WscMessage.StandardBean standardBean = (MessageResponse.WscMessage.StandardBean) getItem(position);

            ViewHolder holder = null;
            // View-holder pattern: inflate and look up child views once, then reuse them from the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_rowholdernode_item, null);
                holder.tvTxt = (TextView) convertView.findViewById(R.id.tv_text);
                holder.iv3_1 = (ImageView) convertView.findViewById(R.id.iv_3_1);
                holder.iv3_2 = (ImageView) convertView.findViewById(R.id.iv_3_2);
                holder.iv3_3 = (ImageView) convertView.findViewById(R.id.iv_3_3);
                holder.lly_image3 = (LinearLayout) convertView.findViewById(R.id.lly_images3);

                holder.tvImgCount = (TextView) convertView.findViewById(R.id.tv_img_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tvTxt.setText(standardBean.StandardIntro);

            if (RuleUtils.isEmptyList(standardBean.ImgList)) {
                //该阶段没有图片
                holder.lly_image3.setVisibility(View.GONE);
            } else {
                holder.lly_image3.setVisibility(View.VISIBLE);

                //只显示前三张
                if (standardBean.ImgList.size() > 3) {
                    // With more than three images, all three slots show and the count label shows
                    // the total; for example, 5 images show "5".
                    holder.tvImgCount.setVisibility(View.VISIBLE);
                    holder.tvImgCount.setText(standardBean.ImgList.size() + "");

                    holder.iv3_1.setVisibility(View.VISIBLE);
                    holder.iv3_2.setVisibility(View.VISIBLE);
                    holder.iv3_3.setVisibility(View.VISIBLE);

                } else {

                    // With one to three images the count is hidden. Unused slots become INVISIBLE,
                    // not GONE, so the filled slots keep their width.
                    holder.tvImgCount.setVisibility(View.GONE);
                    holder.tvImgCount.setText("");
                    if (standardBean.ImgList.size() == 3) {
                        holder.iv3_1.setVisibility(View.VISIBLE);
                        holder.iv3_2.setVisibility(View.VISIBLE);
                        holder.iv3_3.setVisibility(View.VISIBLE);
                    } else if (standardBean.ImgList.size() == 2) {
                        holder.iv3_1.setVisibility(View.VISIBLE);
                        holder.iv3_2.setVisibility(View.VISIBLE);
                        holder.iv3_3.setVisibility(View.INVISIBLE);
                    } else if (standardBean.ImgList.size() == 1) {
                        holder.iv3_1.setVisibility(View.VISIBLE);
                        holder.iv3_2.setVisibility(View.INVISIBLE);
                        holder.iv3_3.setVisibility(View.INVISIBLE);
                    }
                }

                // Only indices 0 to 2 are bound. Each bind reloads the image and replaces the
                // click listener, so reused slots take the current stage's data.
                for (int i = 0, size = standardBean.ImgList.size(); i < size; i++) {
                    MessageResponse.WscMessage.StandardBean.ImgListBean img = standardBean.ImgList.get(i);
                    if (i == 0) {
                        setImgLoadView(message, standardBean, img.ImgUrl, holder.iv3_1);
                    } else if (i == 1) {
                        setImgLoadView(message, standardBean, img.ImgUrl, holder.iv3_2);
                    } else if (i == 2) {
                        setImgLoadView(message, standardBean, img.ImgUrl, holder.iv3_3);
                    }

                }


            }
            return convertView;
        }
    }

    /**
     * Holds the child views of one inflated stage row, stored in the row's tag.
     */
    final static class ViewHolder {
        /**
         * 文本
         */
        TextView tvTxt;

        /**
         * 多图
         */
        LinearLayout lly_image3;
        ImageView
                iv3_1, iv3_2, iv3_3;

        TextView tvImgCount;

    }


}
