/*
 * Binds a picture chat message after the base class binds the shared fields. Every image layout is
 * hidden first. Then, by image count, one of three layouts is shown: one image, a pair, or a row
 * of three, with a count badge when there are more than three. Each thumbnail comes from a
 * per-conversation local file when that file can be decoded, otherwise from its SmallImg address
 * through ImageLoaderTools, which also gets the local path. A tap on a visible image asks the
 * listener to preview that image by its list index. With no images, a default placeholder is shown
 * with no tap handler.
 */
package com.selleto.customer.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;

import java.io.File;

/**
 * 聊天内容-图片
 */
public class ChatMessageRowHolderPicture extends ChatCommunicateBaseHolder {

    private String TAG = ChatMessageRowHolderPicture.class.getSimpleName();

    ImageView iv1;
    ImageView iv2_1;
    ImageView iv2_2;
    ImageView iv3_1;
    ImageView iv3_2;
    ImageView iv3_3;
    LinearLayout lly_image2;
    LinearLayout lly_image3;
    TextView tvImgCount;

    /**
     * Always hidden by this holder; null-checked because a layout may lack it.
     */
    ImageView videoBnt;

    public ChatMessageRowHolderPicture(View rootView) {
        super(rootView);
    }

    @Override
    protected void initRowView(View rootView) {
        videoBnt = (ImageView) rootView.findViewById(R.id.videoBnt);
        iv1 = (ImageView) rootView.findViewById(R.id.iv_1_1);
        iv2_1 = (ImageView) rootView.findViewById(R.id.iv_2_1);
        iv2_2 = (ImageView) rootView.findViewById(R.id.iv_2_2);
        iv3_1 = (ImageView) rootView.findViewById(R.id.iv_3_1);
        iv3_2 = (ImageView) rootView.findViewById(R.id.iv_3_2);
        iv3_3 = (ImageView) rootView.findViewById(R.id.iv_3_3);
        lly_image2 = (LinearLayout) rootView.findViewById(R.id.lly_images2);
        lly_image3 = (LinearLayout) rootView.findViewById(R.id.lly_images3);
        tvImgCount = (TextView) rootView.findViewById(R.id.tv_img_count);
    }

    @Override
    public void buildRowData(final ChatMessage message, final OnChatMessageClickListener onChatMessageClickListener) {
        super.buildRowData(message, onChatMessageClickListener );
        CL.e(TAG, "创建时间:" + message.CreateDate);
        if(videoBnt != null){
            videoBnt.setVisibility(View.GONE);
        }

        // Every layout starts hidden, so only the branch chosen below becomes visible.
        iv1.setVisibility(View.GONE);
        if(lly_image2 != null){
            lly_image2.setVisibility(View.GONE);
        }
        if(lly_image3 != null){
            lly_image3.setVisibility(View.GONE);
        }
        if(tvImgCount != null){
            tvImgCount.setVisibility(View.GONE);
        }

        // The cache folder depends on the message's fatherID, e.g. fatherID 42 gives the chat path
        // followed by "/42/". mkdirs creates it if missing, and its result is not checked.
        String sPath = FileConfig.getChatPath() + "/"+ message.fatherID +"/";
        File  file   = new  File(sPath);
        file.mkdirs();

        // Without images, the else branch at the end shows the placeholder instead.
        if(!RuleUtils.isEmptyList(message.ImgList)){

            // Three or more images use the three-slot row; only the first three entries are drawn.
            if(message.ImgList.size() >= 3){
                // Without the three-slot layout the method returns here, leaving every image view
                // hidden and only the shared fields bound.
                if(lly_image3 == null){
                    return;
                }
                iv1.setVisibility(View.GONE);
                lly_image2.setVisibility(View.GONE);
                lly_image3.setVisibility(View.VISIBLE);

                // The local file name is the last "/" segment of SmallImg, e.g. "img/2/p1.jpg"
                // gives the folder path plus "p1.jpg".
                String fileName0 = message.ImgList.get(0).SmallImg;
                String[] strs0 = fileName0.split("/");
                String imagePath0 = sPath + strs0[strs0.length-1];
                // A bitmap read from the cached file is shown directly; when none can be read, the
                // loader fetches SmallImg and is given the same path.
                Bitmap bitmap0 = BitmapUtil.getBitmap2File(imagePath0);
                if(bitmap0 == null){
                    ImageLoaderTools.loadImage(message.ImgList.get(0).SmallImg, iv3_1,imagePath0);
                }else {
                    iv3_1.setImageBitmap(bitmap0);
                }

                String fileName1 = message.ImgList.get(1).SmallImg;
                String[] strs1 = fileName1.split("/");
                String imagePath1 = sPath + strs1[strs1.length-1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(imagePath1);
                if(bitmap1 == null){
                    ImageLoaderTools.loadImage(message.ImgList.get(1).SmallImg, iv3_2,imagePath1);
                }else {
                    iv3_2.setImageBitmap(bitmap1);
                }

                String fileName2 = message.ImgList.get(2).SmallImg;
                String[] strs2 = fileName2.split("/");
                String imagePath2 = sPath + strs2[strs2.length-1];
                Bitmap bitmap2 = BitmapUtil.getBitmap2File(imagePath2);
                if(bitmap2 == null){
                    ImageLoaderTools.loadImage(message.ImgList.get(2).SmallImg, iv3_3,imagePath2);
                }else {
                    iv3_3.setImageBitmap(bitmap2);
                }

                // The index passed to onPreviewPic is the image's position in ImgList. These
                // handlers call the listener captured from the method argument, not the stored
                // field.
                iv3_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChatMessageClickListener.onPreviewPic(message, 0);
                    }
                });
                iv3_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChatMessageClickListener.onPreviewPic(message, 1);
                    }
                });
                iv3_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChatMessageClickListener.onPreviewPic(message, 2);
                    }
                });

                // The badge shows the full count, e.g. 5 images show "5" while three thumbnails
                // are drawn.
                if(message.ImgList.size() > 3){
                    tvImgCount.setVisibility(View.VISIBLE);
                    tvImgCount.setText(message.ImgList.size()+"");
                }

            }else if(message.ImgList.size() == 2){
                // Two images use the paired layout with the same cache-or-load rule per slot.
                lly_image2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                lly_image3.setVisibility(View.GONE);

                String fileName0 = message.ImgList.get(0).SmallImg;
                String[] strs0 = fileName0.split("/");
                String imagePath0 = sPath + strs0[strs0.length-1];
                Bitmap bitmap0 = BitmapUtil.getBitmap2File(imagePath0);
                if(bitmap0 == null){
                    ImageLoaderTools.loadImage(message.ImgList.get(0).SmallImg, iv2_1,imagePath0);
                }else {
                    iv2_1.setImageBitmap(bitmap0);
                }

                String fileName1 = message.ImgList.get(1).SmallImg;
                String[] strs1 = fileName1.split("/");
                String imagePath1 = sPath + strs1[strs1.length-1];
                Bitmap bitmap1 = BitmapUtil.getBitmap2File(imagePath1);
                if(bitmap1 == null){
                    ImageLoaderTools.loadImage(message.ImgList.get(1).SmallImg, iv2_2,imagePath1);
                }else {
                    iv2_2.setImageBitmap(bitmap1);
                }

                iv2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChatMessageClickListener.onPreviewPic(message, 0);
                    }
                });
                iv2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChatMessageClickListener.onPreviewPic(message, 1);
                    }
                });

            }else if(message.ImgList.size() == 1){
                // A single image uses iv1; its tap previews index 0.
                iv1.setVisibility(View.VISIBLE);

                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChatMessageClickListener.onPreviewPic(message, 0);
                    }
                });

                CL.e(TAG, "当前图片的路径====" + message.ImgList.get(0).SmallImg);

                // Same cache lookup as above: last path segment of SmallImg inside the
                // per-conversation folder.
                String fileName = message.ImgList.get(0).SmallImg;
                String[] strs = fileName.split("/");
                String imagePath = sPath + strs[strs.length-1];
                Bitmap bitmap = BitmapUtil.getBitmap2File(imagePath);

                CL.e(TAG, "===里面有图片===");
                CL.e(TAG, "当前图片的bitmap1====" + bitmap);

                if(bitmap == null){
                    ImageLoaderTools.loadImage(message.ImgList.get(0).SmallImg, iv1,imagePath );
                }else {
                    iv1.setImageBitmap(bitmap);
                }


            }

        }else {
            CL.e(TAG, "===里面没有图片===");
            // The placeholder reuses iv1 and clears its tap handler, so tapping does nothing.
            iv1.setVisibility(View.VISIBLE);
            iv1.setOnClickListener(null);
            ImageLoaderTools.displayImage("", iv1, ImageLoaderTools.getDisplayImageOptions(com.selleto.communicate.R.mipmap.common_default_img));
        }

    }
}
