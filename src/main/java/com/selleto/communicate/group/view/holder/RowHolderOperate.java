/*
 * Binds one "operate" chat message (an operation or supplementary note) into a row of a group chat
 * list, as a CommunicateBaseHolder subclass. initRowView looks up every child view once.
 * buildRowData then hides the optional parts, fills the text, and picks a video thumbnail or a
 * one-, two- or three-image layout, caching images under a per-group folder. It then sets the
 * result badge, the operate and delay buttons, and the internal-evaluation panel from message
 * fields and the user's duty. Clicks go to the OnMessageClickListener passed in, except the done
 * badge, which posts an event on the default EventBus.
 */
package com.selleto.communicate.group.view.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.BaseChatActivity;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.OnMessageClickListener;
import com.selleto.communicate.group.event.RowHolderOperate2BaseChatEvent;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: 操作(补充说明)消息
 */


public class RowHolderOperate extends CommunicateBaseHolder {

    TextView tvTxt; // 文字
    TextView tv_chattype;

    /**
     * Container for the image area; buildRowData shows it only for a video or a non-empty image
     * list.
     */
    View llyImgList;
    ImageView iv1; // 一张图
    ImageView iv2_1;
    ImageView iv2_2;
    ImageView iv3_1;
    ImageView iv3_2;
    ImageView iv3_3;
    /**
     * Play overlay, shown only when ClassId is 11; it then copies iv1's layout params so it lies
     * over the thumbnail.
     */
    ImageView videoBnt;
    LinearLayout lly_image2;
    LinearLayout lly_image3;
    /**
     * Shows the total image count, only when a message has more than three images.
     */
    TextView tvImgCount; // 图片张数

    /**
     * Text badge for states such as "签字逾期"; ivResult replaces it once the message has been dealt
     * with.
     */
    TextView tvResult;
    ImageView ivResult; // 完成标志

    TextView tvOperate; // 确认按钮
    /**
     * Delay button; it is visible only for unconfirmed ClassId 10 messages with a photo folder in
     * the EJUBAO_APP build.
     */
    TextView tvYanqiClick;

    // 内部评价
    TextView tv_internal_evaluation; // 内部评价
    TextView tvAssessLevel; // 评价级别
    /**
     * Divider and rating row, shown only when the message is both dealt with and assessed.
     */
    View line;
    View llyRating;
    RatingBar ratingBar; // 评分

    //左侧
    LinearLayout left_lays;

    //内部评价用户数据显示
    TextView tv_all_evaluation; // 全部评价
    /**
     * Views of the internal-evaluation panel, shown only when IsOperate is 281.
     */
    LinearLayout ll_internal_evaluation_user;
    TextView tv_step_name; // 评价环节
    TextView tv_evaluation_object; // 评价对象
    View line2;
    LinearLayout ll_internal_evaluation;
    RatingBar rb_evaluate;
    TextView tv_evaluate_score; // 评价分数
    TextView tv_access_level; // 评定级别

    /**
     * Log tag for the CL.e calls below.
     */
    private String TAG = RowHolderOperate.class.getSimpleName();

    /**
     * Only forwards the row view; the child lookups live in initRowView.
     */
    public RowHolderOperate(View itemView) {
        super(itemView);
    }

    /**
     * Each id must exist in the row layout: findViewById returns null for a missing id, and the
     * setters below and in buildRowData would then throw NullPointerException.
     */
    @Override
    protected void initRowView(View view) {
        tvTxt = (TextView) view.findViewById(R.id.tv_text);
        tv_chattype = (TextView) view.findViewById(R.id.tv_chattype);
        // A zero auto-link mask keeps numbers and addresses in the message from becoming links;
        // the text is formatted through Html.fromHtml in buildRowData instead.
        tvTxt.setLinksClickable(false);
        tvTxt.setAutoLinkMask(0);

        llyImgList = view.findViewById(R.id.lly_img_list);

        iv1 = (ImageView) view.findViewById(R.id.iv_1_1);
        iv2_1 = (ImageView) view.findViewById(R.id.iv_2_1);
        iv2_2 = (ImageView) view.findViewById(R.id.iv_2_2);
        iv3_1 = (ImageView) view.findViewById(R.id.iv_3_1);
        iv3_2 = (ImageView) view.findViewById(R.id.iv_3_2);
        iv3_3 = (ImageView) view.findViewById(R.id.iv_3_3);
        videoBnt = (ImageView) view.findViewById(R.id.videoBnt);
        lly_image2 = (LinearLayout) view.findViewById(R.id.lly_images2);
        lly_image3 = (LinearLayout) view.findViewById(R.id.lly_images3);
        tvImgCount = (TextView) view.findViewById(R.id.tv_img_count);

        tvResult = (TextView) view.findViewById(R.id.tv_result);
        ivResult = (ImageView) view.findViewById(R.id.iv_result);

        tvOperate = (TextView) view.findViewById(R.id.tv_operate);
        tvYanqiClick = (TextView) view.findViewById(R.id.tv_yanqi_click);

        tv_internal_evaluation = (TextView) view.findViewById(R.id.tv_internal_evaluation);
        tvAssessLevel = (TextView) view.findViewById(R.id.tv_assess_level);
        line = view.findViewById(R.id.line);
        llyRating = view.findViewById(R.id.lly_rating);
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);

        //左侧
        left_lays = (LinearLayout) view.findViewById(R.id.left_lays);

        //内部评价用户数据显示,全部评价用户显示
        tv_all_evaluation = (TextView) view.findViewById(R.id.tv_all_evaluation);
        ll_internal_evaluation_user = (LinearLayout) view.findViewById(R.id.ll_internal_evaluation_user);
        tv_step_name = (TextView) view.findViewById(R.id.tv_step_name);
        tv_evaluation_object = (TextView) view.findViewById(R.id.tv_evaluation_object);
        line2 = view.findViewById(R.id.line2);
        ll_internal_evaluation = (LinearLayout) view.findViewById(R.id.ll_internal_evaluation);
        rb_evaluate = (RatingBar) view.findViewById(R.id.rb_evaluate);
        tv_evaluate_score = (TextView) view.findViewById(R.id.tv_evaluate_score);
        tv_access_level = (TextView) view.findViewById(R.id.tv_access_level);

    }

    /**
     * Fills the row for one message, starting from a reset state so that each call sets everything
     * it shows. Only the first test checks message for null; every later step reads its fields
     * directly. currentUserDuty drives the owner checks, and groupId is not read here (the cache
     * folder uses message.groupId).
     */
    @Override
    public void buildRowData(final MessageResponse.WscMessage message,
                             final OnMessageClickListener onMessageClickListener, String groupId,int currentUserDuty) {
        // Only message and listener go to the base binding; the duty argument is used below.
        super.buildRowData(message, onMessageClickListener);

        //补充说明| [操作]
        if (message!=null&&message.isOperate()) {

            // An empty or missing ComplaintNames leaves the complaint line as "投诉对象：" with nothing
            // after it.
            String complaintNames = "";
            if (message.ComplaintNames!=null&&!"".equals(message.ComplaintNames)){
                complaintNames = message.ComplaintNames;
            }

            // With no Intro1, Intro alone is shown in dark #1a1a1a. Otherwise Intro1 comes first
            // and Intro follows in grey #979797. For example, Intro "[投诉]漏水" with names "A" builds
            // " <font color='#1a1a1a'>[投诉]漏水</font><br/>投诉对象：A". The complaint line is added only
            // when Intro starts with "[投诉]". The parsed result is turned into a String by
            // concatenation before Html.fromHtml reads the font and br tags.
            if (StringUtils.isEmpty(message.Intro1)){
                tvTxt.setText(Html.fromHtml(""+ ChatFaceUtil.parseMessage(tvTxt.getContext()
                        ,((StringUtils.isEmpty(message.Intro1)? "" :message.Intro1 ))
                                + " <font color='#1a1a1a'>" + StringUtils.replaceWrap(message.Intro) + "</font>"
                                + (message.Intro.contains("[投诉]") && message.Intro.startsWith("[投诉]")? "<br/>投诉对象："+complaintNames : "")
                )+""));
                // Logs the final rendered text through CL.e.
                CL.e(TAG,"tvTxt 1===="+tvTxt.getText().toString());
            }else {
                tvTxt.setText(Html.fromHtml(""+ChatFaceUtil.parseMessage(tvTxt.getContext()
                        ,((StringUtils.isEmpty(message.Intro1)? "" :message.Intro1 ))
                                + " <font color='#979797'>" + StringUtils.replaceWrap(message.Intro) + "</font>"
                                + (message.Intro.contains("[投诉]") && message.Intro.startsWith("[投诉]")? "<br/>投诉对象："+complaintNames: "")
                )+""));
                CL.e(TAG,"tvTxt 2===="+tvTxt.getText().toString());
            }

        } else {
            // Non-operate messages get plain text: Intro, plus "：" and Intro1 when Intro1 is set.
            // For example, "A" and "B" give "A：B".
            tvTxt.setText(ChatFaceUtil.parseMessage(tvTxt.getContext(), message.Intro + (StringUtils.isEmpty(message.Intro1) ? "" : "：" + message.Intro1)));

        }

        // Resets the optional parts to hidden; the branches below show only what this message
        // needs.
        tv_chattype.setVisibility(View.GONE);
        iv1.setVisibility(View.GONE);
        lly_image2.setVisibility(View.GONE);
        lly_image3.setVisibility(View.GONE);
        tvImgCount.setVisibility(View.GONE);

        line.setVisibility(View.GONE);
        llyRating.setVisibility(View.GONE);

        // By default the operate button is enabled and visible and the delay button is hidden;
        // later branches relabel, disable or hide them.
        tvOperate.setEnabled(true);
        tvOperate.setVisibility(View.VISIBLE);
        tvYanqiClick.setEnabled(true);
        tvYanqiClick.setVisibility(View.GONE);

        //左侧
        left_lays.setVisibility(View.VISIBLE);
        //====内部评价====
        ll_internal_evaluation_user.setVisibility(View.GONE);
        tv_internal_evaluation.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        ll_internal_evaluation.setVisibility(View.GONE);

        // 图片本地缓存目录
        final String filePath = FileConfig.getChatPath() + "/" + message.groupId + "/";
        File file = new File(filePath);
        file.mkdirs();

        //是否是视频
        if (message.ClassId == 11) {
            llyImgList.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.VISIBLE);
            videoBnt.setVisibility(View.VISIBLE);
            videoBnt.setLayoutParams(iv1.getLayoutParams());

            // 加载视频首张图片
            String[] name = message.VideoImg.split("/");
            String name1 = name[name.length - 1];
            String path1 = filePath + name1;
            Bitmap bm = BitmapUtil.getBitmap2File(path1);
            if(bm == null){
                ImageLoaderTools.loadImage(message.VideoImg, iv1, path1);
            }else{
                iv1.setImageBitmap(bm);
            }
            // A tap previews item 0 of the message.
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMessageClickListener.onPreviewPic(message, 0);//点击预览视频和图片
                }
            });
            // Returning false leaves the long press unconsumed, so Android still delivers a click
            // when the finger lifts after it.
            iv1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onMessageClickListener.onPreviewLongVideoClick(message, 0);//长按进行其他操作
                    return false;
                }
            });
        } else {
            // When isEmptyList reports the list empty, the whole image area stays hidden.
            videoBnt.setVisibility(View.GONE);
            if (RuleUtils.isEmptyList(message.imgList)) {
                llyImgList.setVisibility(View.GONE);
            } else {
                llyImgList.setVisibility(View.VISIBLE);
                // Three or more images fill the three-slot row with the first three. Each uses the
                // same cache-or-load steps as the video thumbnail, and a tap passes its index 0, 1
                // or 2 to onPreviewPic.
                if (message.imgList.size() >= 3) {
                    lly_image3.setVisibility(View.VISIBLE);
                    String url1 = message.imgList.get(0);
                    String[] name = url1.split("/");
                    String name1 = name[name.length - 1];
                    String path1 = filePath + name1;
                    Bitmap bm = BitmapUtil.getBitmap2File(path1);
                    if(bm == null){
                        ImageLoaderTools.loadImage(message.imgList.get(0), iv3_1, path1);
                    }else{
                        iv3_1.setImageBitmap(bm);
                    }


                    String url2 = message.imgList.get(1);
                    String[] name2 = url2.split("/");
                    String name3 = name2[name2.length - 1];
                    String path2 = filePath + name3;
                    Bitmap bm2 = BitmapUtil.getBitmap2File(path2);
                    if(bm2 == null){
                        ImageLoaderTools.loadImage(message.imgList.get(1), iv3_2, path2);
                    }else{
                        iv3_2.setImageBitmap(bm2);
                    }

                    String url3 = message.imgList.get(2);
                    String[] name4 = url3.split("/");
                    String name5 = name4[name4.length - 1];
                    String path3 = filePath + name5;
                    Bitmap bm3 = BitmapUtil.getBitmap2File(path3);
                    if(bm3 == null){
                        ImageLoaderTools.loadImage(message.imgList.get(2), iv3_3, path3);
                    }else{
                        iv3_3.setImageBitmap(bm3);
                    }

                    iv3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClickListener.onPreviewPic(message, 0);
                        }
                    });
                    iv3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClickListener.onPreviewPic(message, 1);
                        }
                    });
                    iv3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClickListener.onPreviewPic(message, 2);
                        }
                    });
                    // The count covers the whole list. For example, five images show the first
                    // three plus "5".
                    if (message.imgList.size() > 3) {
                        tvImgCount.setVisibility(View.VISIBLE);
                        tvImgCount.setText("" + message.imgList.size());
                    }
                } else if (message.imgList.size() == 2) {
                    lly_image2.setVisibility(View.VISIBLE);
                    String url1 = message.imgList.get(0);
                    String[] name = url1.split("/");
                    String name1 = name[name.length - 1];
                    String path1 = filePath + name1;
                    Bitmap bm = BitmapUtil.getBitmap2File(path1);
                    if(bm == null){
                        ImageLoaderTools.loadImage(message.imgList.get(0), iv2_1, path1);
                    }else{
                        iv2_1.setImageBitmap(bm);
                    }

                    String url2 = message.imgList.get(1);
                    String[] name2 = url2.split("/");
                    String name3 = name2[name2.length - 1];
                    String path2 = filePath + name3;
                    Bitmap bm2 = BitmapUtil.getBitmap2File(path2);
                    if(bm2 == null){
                        ImageLoaderTools.loadImage(message.imgList.get(1), iv2_2, path2);
                    }else{
                        iv2_2.setImageBitmap(bm2);
                    }

                    iv2_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClickListener.onPreviewPic(message, 0);
                        }
                    });
                    iv2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClickListener.onPreviewPic(message, 1);
                        }
                    });
                } else if (message.imgList.size() == 1) {
                    iv1.setVisibility(View.VISIBLE);
                    String url = message.imgList.get(0);

                    String[] name = url.split("/");
                    String name1 = name[name.length - 1];
                    String path1 = filePath + name1;
                    CL.e(TAG,"path1======="+path1);
                    // Clears a long-press handler that an earlier video bind may have left on iv1,
                    // so an image does not trigger the video action.
                    iv1.setOnLongClickListener(null);
                    Bitmap bm = BitmapUtil.getBitmap2File(path1);
                    if(bm == null){
                        ImageLoaderTools.loadImage(message.imgList.get(0), iv1, path1);
                    }else{
                        iv1.setImageBitmap(bm);
                    }


                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClickListener.onPreviewPic(message, 0);
                        }
                    });
                }
            }
        }
        //是否已经处理
        if (message.hasDealt()) {
            tvResult.setText("确认");
            tvResult.setVisibility(View.GONE);

            ivResult.setVisibility(View.VISIBLE);
            ivResult.setBackgroundResource(R.mipmap.yiqueren);
            ivResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new RowHolderOperate2BaseChatEvent(message.msgId));
                }
            });
            // The rating row is shown only after an assessment. The star count is Score / 2; for
            // example, Score 8 shows 4 stars.
            if (message.hasAssess()) { // 显示评价信息
                line.setVisibility(View.VISIBLE);
                llyRating.setVisibility(View.VISIBLE);

                tvAssessLevel.setText(message.getAssessLevel());
                ratingBar.setRating(message.Score / 2);
            }
        } else {
            // Undealt ClassId 153 messages never show the badge. Other undealt messages end with
            // "未处理" set but hidden, a transparent background and no icon click handler. For users
            // who are not owners, IsSignOverdue 1 then shows "签字逾期" on the overdue background.
            if (message.ClassId == 153) {
                tvResult.setVisibility(View.GONE);
            } else {
                tvResult.setVisibility(View.VISIBLE);
                tvResult.setText("未处理");
                tvResult.setVisibility(View.GONE);

                tvResult.setBackgroundColor(Color.parseColor("#00ffffff"));
                ivResult.setOnClickListener(null);
                //如果当前用户不是业主，才进行显示当前的信息内容是否判断签字逾期
                if (currentUserDuty != Role.OWNER.getCode()) {
                    if (message.IsSignOverdue == 1) {//0 不逾期，1逾期
                        tvResult.setText("签字逾期");
                        tvResult.setVisibility(View.VISIBLE);
                        tvResult.setBackgroundResource(R.drawable.sign_yiyuqi);
                    }
                }

            }
            // The done icon is hidden for every undealt message.
            ivResult.setVisibility(View.GONE);

        }

        //强行判断
        tv_internal_evaluation.setEnabled(true);
        if (message.ClassId == 10 && message.PhotosFolderId > 0 && currentUserDuty != Role.OWNER.getCode() && WscHelper.getUser().userId != message.UserId) {  // 显示按钮
            //显示内部评价
            tv_internal_evaluation.setVisibility(View.VISIBLE);
        } else {//其他隐藏按钮
            tv_internal_evaluation.setVisibility(View.GONE);
        }
        // The label is chosen from IsOperate. 2 means reply, and a sendStatus of 1 or 3 disables
        // it. 281 for a non-owner swaps in the evaluation panel. 0 hides the button. Any other
        // value uses the dealt, assess or confirm logic below.
        if (message.IsOperate == 2) { // 回复
            tvOperate.setText("回复");
            if (message.sendStatus == 1 || message.sendStatus == 3) {
                tvOperate.setEnabled(false);
            }
        }else  if (message.IsOperate == 281&&currentUserDuty != Role.OWNER.getCode()) {  //内部评价
            tv_internal_evaluation.setVisibility(View.GONE);
            left_lays.setVisibility(View.GONE);

            ll_internal_evaluation_user.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            ll_internal_evaluation.setVisibility(View.VISIBLE);
            tv_all_evaluation.setEnabled(true);

            tv_step_name.setText(message.Week);
            tv_evaluation_object.setText(message.pjdx);
            // The stars are fs parsed as an integer and divided by 10. For example, "85" gives 8.
            // A null or non-numeric fs throws, and the catch leaves the rating at 0, while the
            // text still shows fs followed by " 分".
            int score = 0;
            try {
                score=Integer.valueOf(message.fs) / 10;
            } catch (Exception e) {
               e.printStackTrace();
            }
            rb_evaluate.setRating(score);
            tv_evaluate_score.setText(message.fs + " 分");
            tv_access_level.setText(message.hg);

        } else if (message.IsOperate == 0)

        {
            // INVISIBLE, not GONE, so the button keeps its space in the layout.
            tvOperate.setVisibility(View.INVISIBLE);
        } else

        {
            // An assessed message shows a disabled "已评价". An unassessed one offers "去评价". This
            // check reads the logged-in user's duty from UserHelper, not the currentUserDuty
            // argument. For an owner with NeedAppraise 0, both buttons are hidden.
            if (message.hasDealt()) { // 已处理
                if (message.hasAssess()) { // 已评价
                    tvOperate.setText("已评价");
                    tvOperate.setEnabled(false);

                } else {
                    tvOperate.setText("去评价");

                    //业主且不需要评价时隐藏按钮
                    int userDuty = UserHelper.getUser().userDuty;
                    if (UserHelper.getUser().userDuty == Role.OWNER.getCode()) {
                        if (message.NeedAppraise == 0) {//不需要评价
                            tvOperate.setVisibility(View.GONE);
                            tvYanqiClick.setVisibility(View.GONE);

                        }
                    }
                }
            } else {  // 未处理
                // Messages with a photo folder show "立即确认". The delay button appears only in the
                // EJUBAO_APP build and only for ClassId 10.
                if (message.PhotosFolderId > 0) {
                    tvOperate.setText("立即确认");
                    //是否显示延期按钮
                    if (BaseChatActivity.EJUBAO_APP && message.ClassId == 10) {
                        tvYanqiClick.setVisibility(View.VISIBLE);
                    } else {
                        tvYanqiClick.setVisibility(View.GONE);
                    }
                } else {
                    // Without a photo folder, the label is "确认处理" when appName is "ejubao" and
                    // "确认" otherwise. A sendStatus of 1 or 3 disables both buttons.
                    tvYanqiClick.setVisibility(View.GONE);
                    if (FileConfig.appName.equals("ejubao")) {
                        tvOperate.setText("确认处理");
                    } else {
                        tvOperate.setText("确认");
                    }
                    if (message.sendStatus == 1 || message.sendStatus == 3) {
                        tvOperate.setEnabled(false);
                        tvYanqiClick.setEnabled(false);
                    }

                }

                // Except for ClassId 153, this shows whatever tvResult text the dealt/undealt block
                // above left for this message, such as "未处理" or "签字逾期".
                tvResult.setVisibility(message.ClassId == 153 ? View.GONE : View.VISIBLE);
            }
        }
        // For owners, IsOperate 281 fell through to the last branch of the chain above. This block
        // then switches the row to the same evaluation panel and scores fs the same way.
        if (message.IsOperate == 281 && currentUserDuty == Role.OWNER.getCode()) {  //内部评价
            tv_internal_evaluation.setVisibility(View.GONE);
            left_lays.setVisibility(View.GONE);

            ll_internal_evaluation_user.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            ll_internal_evaluation.setVisibility(View.VISIBLE);
            tv_all_evaluation.setEnabled(true);

            tv_step_name.setText(message.Week);
            tv_evaluation_object.setText(message.pjdx);
            int score = 0;
            try {
                score=Integer.valueOf(message.fs) / 10;
            } catch (Exception e) {
               e.printStackTrace();
            }
            rb_evaluate.setRating(score);
            tv_evaluate_score.setText(message.fs + " 分");
            tv_access_level.setText(message.hg);

        }

        // 内部评价
        tv_internal_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CL.e(TAG, "===内部评价按钮===");
                if (onMessageClickListener == null)
                    return;
                onMessageClickListener.openInternalEvaluationActivity(message);
            }
        });

        //全部内部评价
        tv_all_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CL.e(TAG, "===全部评价按钮按钮===");
                if (onMessageClickListener == null)
                    return;
                onMessageClickListener.openAllEvaluationActivity(message);
            }
        });

        // 确认按钮
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener == null)
                    return;
                if (message.IsOperate == 2) { // 回复
                    onMessageClickListener.onReplay(message);
                } else if (message.hasDealt()) { // 已处理，去评价
                    if (!message.hasAssess()) {
                        onMessageClickListener.onAssess(message);
                    }
                } else { // 未处理，去处理
                    onMessageClickListener.onDeal(message);
                }
            }
        });
        // Forwards the tap to the listener's delay handler for this message.
        tvYanqiClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClickListener.delay(message);
            }
        });
    }

    /**
     * Joins each user's btsname with a trailing space. For example, names "A" and "B" give "A B ".
     * An empty list gives "".
     */
    private String getUserNameForUList(List<MessageResponse.WscMessage.BTSUser> userList) {
        if (!RuleUtils.isEmptyList(userList) && userList.size() > 0) {
            String KanChaUser = "";
            int U_Count = userList.size();
            for (int ii = 0; ii < U_Count; ii++) {
                KanChaUser += userList.get(ii).btsname + " ";
            }
            return KanChaUser;
        } else {
            return "";
        }
    }
}
