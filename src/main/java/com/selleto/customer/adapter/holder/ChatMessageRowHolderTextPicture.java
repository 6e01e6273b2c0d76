/*
 * Binds a chat message that carries text plus pictures, or a video thumbnail, into a row holder.
 * initRowView looks up the views once. buildRowData first hides every image container, then sets
 * the text, then chooses a layout from the size of ImgList: one large image, a two-image row, or a
 * three-image row with a count badge. Each thumbnail is first read from a per-conversation folder
 * under FileConfig.getChatPath(), named after fatherID and the URL's last path segment, and is
 * requested through ImageLoaderTools only when that read gives null. Taps report the message and
 * the picture's index to the OnChatMessageClickListener.
 */
package com.selleto.customer.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;

import java.io.File;

public class ChatMessageRowHolderTextPicture extends ChatCommunicateBaseHolder {
    /**
     * Play button laid over iv1 for video messages.
     */
    ImageView videoBnt;
    private String TAG = ChatMessageRowHolderTextPicture.class.getSimpleName();
    private TextView view;
    private TextView tvTxt;
    private LinearLayout text_bottom_ll;
    private TextView tv_rowtime;
    private TextView tv_chuli;
    private TextView tv_chuli_click;
    /**
     * iv1 is the single large image; iv2_1 and iv2_2 sit inside lly_image2 and iv3_1 to iv3_3
     * inside lly_image3, one view per picture position.
     */
    ImageView iv1;
    ImageView iv2_1;
    ImageView iv2_2;
    ImageView iv3_1;
    ImageView iv3_2;
    ImageView iv3_3;
    LinearLayout lly_image2, lly_image3;
    /**
     * Badge with the total picture count, shown only when there are more than three pictures.
     */
    TextView tvImgCount;

    public ChatMessageRowHolderTextPicture(View itemView) {
        super(itemView);
    }

    @Override
    protected void initRowView(View convertView) {
        // findViewById returns null for ids the inflated layout lacks, which is why buildRowData
        // null-checks videoBnt, the two image rows and tvImgCount while resetting them.
        videoBnt = (ImageView) convertView.findViewById(R.id.videoBnt);
        tvTxt = (TextView) convertView.findViewById(R.id.tv_text);
        view = (TextView) convertView.findViewById(R.id.view);
        text_bottom_ll = (LinearLayout) convertView.findViewById(R.id.text_bottom_ll);
        tv_rowtime = (TextView) convertView.findViewById(R.id.tv_rowtime);
        tv_chuli = (TextView) convertView.findViewById(R.id.tv_chuli);
        tv_chuli_click = (TextView) convertView.findViewById(R.id.tv_chuli_click);
        iv1 = (ImageView) convertView.findViewById(R.id.iv_1_1);
        iv2_1 = (ImageView) convertView.findViewById(R.id.iv_2_1);
        iv2_2 = (ImageView) convertView.findViewById(R.id.iv_2_2);
        iv3_1 = (ImageView) convertView.findViewById(R.id.iv_3_1);
        iv3_2 = (ImageView) convertView.findViewById(R.id.iv_3_2);
        iv3_3 = (ImageView) convertView.findViewById(R.id.iv_3_3);
        lly_image2 = (LinearLayout) convertView.findViewById(R.id.lly_images2);
        lly_image3 = (LinearLayout) convertView.findViewById(R.id.lly_images3);

        tvImgCount=convertView.findViewById(R.id.tv_img_count);
    }


    @Override
    public void buildRowData(final ChatMessage message, final OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener);

        //文本消息
        CL.e(TAG, "创建时间:" + message.CreateDate);

        // Everything starts hidden so each branch below only reveals what it uses; otherwise views
        // shown for an earlier message bound to this holder would stay visible.
        if (videoBnt != null) {
            videoBnt.setVisibility(View.GONE);
        }
        iv1.setVisibility(View.GONE);
        if (lly_image2 != null)
            lly_image2.setVisibility(View.GONE);
        if (lly_image3 != null)
            lly_image3.setVisibility(View.GONE);
        if (tvImgCount != null) {
            tvImgCount.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message.Contents)) {

            // ClassId 7 and -7 keep whatever text colour the view already has; every other class
            // gets the blue colour.
            if (message.ClassId != 7 && message.ClassId != -7) {
                tvTxt.setTextColor(Color.parseColor("#ff169aff"));
            }
            tvTxt.setText(ChatFaceUtil.parseMessage(tvTxt.getContext(), message.Contents));
        } else {
            tvTxt.setText("");
        }

        view.setVisibility(View.GONE);
        text_bottom_ll.setVisibility(View.GONE);

        // With fatherID 42 this is the chat path followed by "/42/", one folder per conversation.
        final String smallImgPath = FileConfig.getChatPath() + "/" + message.fatherID + "/";
        //创建文件夹，如果已经存在的话，不会创建文件夹
        new File(smallImgPath).mkdirs();
        if (message.ClassId == ChatMessage.CLASSID_VEDIO) {//视频
            //添加视频缩略图
            iv1.setVisibility(View.VISIBLE);
            //添加视频播放按钮
            videoBnt.setVisibility(View.VISIBLE);
            // The button is given the same LayoutParams object as iv1, so it takes the thumbnail's
            // size.
            videoBnt.setLayoutParams(iv1.getLayoutParams());


            if (message.VideoImg != null) {
                String[] split = message.VideoImg.split("/");
                String filePath = smallImgPath + split[split.length - 1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
                // A null bitmap means the local file could not be read, so the remote URL is
                // loaded and the local path is passed along with it.
                if (bitmap1 == null) {
                    ImageLoaderTools.loadImage(message.VideoImg, iv1, filePath);
                } else {
                    iv1.setImageBitmap(bitmap1);
                }
            }
            // A tap on a video thumbnail also goes through onPreviewPic, with index 0.
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 0);
                }
            });

        }

        // There is no return after the video branch, so video messages also reach this check; with
        // an empty ImgList and a non-empty VideoImg, the thumbnail is loaded a second time here
        // and the method returns, keeping the click listener set above.
        if (RuleUtils.isEmptyList(message.ImgList)) {
            CL.e(TAG, "===里面没有图片===");

            if (!TextUtils.isEmpty(message.VideoImg)) {  // 视频图片
                iv1.setVisibility(View.VISIBLE);
                // Here the URL itself is passed as the path argument, not a file under
                // smallImgPath.
                ImageLoaderTools.loadImage(message.VideoImg, iv1,message.VideoImg);
                return;
            }

            iv1.setVisibility(View.VISIBLE);
            // Clears any listener left by an earlier binding, so the placeholder opens no preview.
            iv1.setOnClickListener(null);
            //先加载一张默认图片
            ImageLoaderTools.displayImage("", iv1, ImageLoaderTools.getDisplayImageOptions(com.selleto.communicate.R.mipmap.common_default_img));
            return;
        } else if (message.ImgList.size() >= 3) {//不少于3张图
            // Layouts without the three-image row stop here, with every image view still hidden.
            if (lly_image3 == null)
                return;
            iv1.setVisibility(View.GONE);
            lly_image2.setVisibility(View.GONE);
            lly_image3.setVisibility(View.VISIBLE);
            {
                // The three blocks differ only in the list index and the target view; each is
                // scoped so its locals do not clash.
                String[] split = message.ImgList.get(0).SmallImg.split("/");
                String filePath = smallImgPath + split[split.length - 1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
                if (bitmap1 == null) {
                    ImageLoaderTools.loadImage(message.ImgList.get(0).SmallImg, iv3_1, filePath);
                } else {
                    iv3_1.setImageBitmap(bitmap1);
                }
            }
            {
                String[] split = message.ImgList.get(1).SmallImg.split("/");
                String filePath = smallImgPath + split[split.length - 1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
                if (bitmap1 == null) {
                    ImageLoaderTools.loadImage(message.ImgList.get(1).SmallImg, iv3_2, filePath);
                } else {
                    iv3_2.setImageBitmap(bitmap1);
                }
            }
            {
                String[] split = message.ImgList.get(2).SmallImg.split("/");
                String filePath = smallImgPath + split[split.length - 1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
                if (bitmap1 == null) {
                    ImageLoaderTools.loadImage(message.ImgList.get(2).SmallImg, iv3_3, filePath);
                } else {
                    iv3_3.setImageBitmap(bitmap1);
                }
            }
            // Each listener passes the picture's position in ImgList, so the preview can open on
            // the tapped image.
            iv3_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 0);
                }
            });
            iv3_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 1);
                }
            });
            iv3_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 2);
                }
            });

            // The badge shows the full list size, not the number hidden; with exactly three
            // pictures it stays hidden from the reset.
            if (message.ImgList.size() > 3) {
                tvImgCount.setVisibility(View.VISIBLE);
                tvImgCount.setText(message.ImgList.size() + "");
            }
        } else if (message.ImgList.size() == 2) {
            // Two pictures use the two-image row, and the single view and the three-image row are
            // hidden.
            lly_image2.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.GONE);
            lly_image3.setVisibility(View.GONE);
            {
                String[] split = message.ImgList.get(0).SmallImg.split("/");
                String filePath = smallImgPath + split[split.length - 1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
                if (bitmap1 == null) {
                    ImageLoaderTools.loadImage(message.ImgList.get(0).SmallImg, iv2_1, filePath);
                } else {
                    iv2_1.setImageBitmap(bitmap1);
                }
            }
            {
                String[] split = message.ImgList.get(1).SmallImg.split("/");
                String filePath = smallImgPath + split[split.length - 1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
                if (bitmap1 == null) {
                    ImageLoaderTools.loadImage(message.ImgList.get(1).SmallImg, iv2_2, filePath);
                } else {
                    iv2_2.setImageBitmap(bitmap1);
                }
            }
            iv2_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 0);
                }
            });
            iv2_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 1);
                }
            });

        } else if (message.ImgList.size() == 1) {
            // A single picture uses the large view, with the same cache-then-download lookup as
            // the other branches.
            iv1.setVisibility(View.VISIBLE);
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatMessageClickListener.onPreviewPic(message, 0);
                }
            });
            CL.e(TAG, "当前图片的路径====" + message.ImgList.get(0).SmallImg);
            String[] split = message.ImgList.get(0).SmallImg.split("/");
            String filePath = smallImgPath + split[split.length - 1];
            Bitmap bitmap1 = BitmapUtil.getBitmap2File(filePath);
            CL.e(TAG, "===里面有图片===");
            CL.e(TAG, "当前图片的bitmap1====" + bitmap1);
            if (bitmap1 == null) {
                ImageLoaderTools.loadImage(message.ImgList.get(0).SmallImg, iv1, filePath);
            } else {
                iv1.setImageBitmap(bitmap1);
            }
        }
    }
}
