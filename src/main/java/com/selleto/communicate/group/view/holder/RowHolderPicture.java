/*
 * Binds a picture chat message into a row, choosing among a one-image, two-image and three-image
 * layout by the size of imgList. Each image is mapped to a file in a per-group cache folder. A
 * bitmap decoded from that file is shown directly; otherwise the image address, target view and
 * cache path go to ImageLoaderTools.loadImage. initRowView fills the view fields that buildRowData
 * later reads. Each image view passes its list index to OnMessageClickListener.onPreviewPic.
 */
package com.selleto.communicate.group.view.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.OnMessageClickListener;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;

import java.io.File;

public class RowHolderPicture extends CommunicateBaseHolder {
    private String TAG = RowHolderPicture.class.getSimpleName();

    ImageView videoBnt;//视频播放按钮
    /**
     * iv1 is the single-image view, the iv2_* views sit inside lly_image2 and the iv3_* views
     * inside lly_image3, while tvImgCount shows the total count when there are more than three
     * images.
     */
    ImageView iv1;
    LinearLayout lly_image2;
    ImageView iv2_1;
    ImageView iv2_2;
    LinearLayout lly_image3;
    ImageView iv3_1;
    ImageView iv3_2;
    ImageView iv3_3;
    TextView tvImgCount;

    public RowHolderPicture(View convertView) {
        super(convertView);
    }

    @Override
    protected void initRowView(View convertView) {
        // findViewById returns null when the inflated layout lacks an id, so buildRowData
        // null-checks videoBnt, both image layouts and tvImgCount before touching them, though not
        // the ImageViews.
        videoBnt = (ImageView) convertView.findViewById(R.id.videoBnt);
        iv1 = (ImageView) convertView.findViewById(R.id.iv_1_1);
        iv2_1 = (ImageView) convertView.findViewById(R.id.iv_2_1);
        iv2_2 = (ImageView) convertView.findViewById(R.id.iv_2_2);
        iv3_1 = (ImageView) convertView.findViewById(R.id.iv_3_1);
        iv3_2 = (ImageView) convertView.findViewById(R.id.iv_3_2);
        iv3_3 = (ImageView) convertView.findViewById(R.id.iv_3_3);
        lly_image2 = (LinearLayout) convertView.findViewById(R.id.lly_images2);
        lly_image3 = (LinearLayout) convertView.findViewById(R.id.lly_images3);
        tvImgCount = (TextView) convertView.findViewById(R.id.tv_img_count);
    }

    @Override
    public void buildRowData(final MessageResponse.WscMessage message, final OnMessageClickListener onMessageClickListener) {
        super.buildRowData(message, onMessageClickListener);
        // Every layout is hidden first so that a holder bound again for a message with a different
        // image count does not keep the previous layout visible; only the branch matching the new
        // count turns its views back on.
        if (videoBnt != null) {
            videoBnt.setVisibility(View.GONE);
        }
        iv1.setVisibility(View.GONE);
        if (lly_image2 != null) {
            lly_image2.setVisibility(View.GONE);
        }
        if (lly_image3 != null) {
            lly_image3.setVisibility(View.GONE);
        }
        if (tvImgCount != null) {
            tvImgCount.setVisibility(View.GONE);
        }
        String imgGroupName = message.groupId + "";
        // Per-group cache folder, e.g. groupId 2001 gives chat path + "/2001/". It is created before
        // any lookup so the cache paths built below have a parent directory.
        String groupPath = FileConfig.getChatPath() + "/" + imgGroupName + "/";
        File groupDir = new File(groupPath);
        if (!groupDir.exists()) {
            groupDir.mkdirs();
        }
        // A null or empty imgList skips to the placeholder branch; otherwise the count picks the
        // layout, with three or more sharing the three-image grid.
        if (!RuleUtils.isEmptyList(message.imgList)) {
            if (message.imgList.size() >= 3) {
                // Without the three-image container nothing is drawn and no click listener is set,
                // so the row stays with every image layout hidden.
                if (lly_image3 == null) {
                    return;
                }
                lly_image3.setVisibility(View.VISIBLE);
                {//第一张图
                    // The cache file name is the last '/' segment of the image address, e.g.
                    // "a/b/pic.jpg" gives "pic.jpg", so the cache path is groupPath + "pic.jpg";
                    // two addresses ending in the same name share one cache file.
                    String[] split = message.imgList.get(0).split("/");
                    String imgPath = split[split.length - 1];
                    String filePath = groupPath + imgPath;
                    // A null result means the cached file could not be read as a bitmap, and only
                    // then is the loader asked to fetch the address for this view.
                    Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
                    if (bitmap == null) {
                        ImageLoaderTools.loadImage(message.imgList.get(0), iv3_1, filePath);
                    } else {
                        iv3_1.setImageBitmap(bitmap);
                    }
                }
                {//第二张图
                    String[] split = message.imgList.get(1).split("/");
                    String imgPath = split[split.length - 1];
                    String filePath = groupPath + imgPath;
                    Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
                    if (bitmap == null) {
                        ImageLoaderTools.loadImage(message.imgList.get(1), iv3_2, filePath);
                    } else {
                        iv3_2.setImageBitmap(bitmap);
                    }
                }
                {//第三张图
                    String[] split = message.imgList.get(2).split("/");
                    String imgPath = split[split.length - 1];
                    String filePath = groupPath + imgPath;
                    Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
                    if (bitmap == null) {
                        ImageLoaderTools.loadImage(message.imgList.get(2), iv3_3, filePath);
                    } else {
                        iv3_3.setImageBitmap(bitmap);
                    }
                }
                // Each listener captures the message and a fixed index, so the preview starts at
                // the image that was tapped, counting from 0.
                iv3_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageClickListener.onPreviewPic(message, 0);
                    }
                });
                iv3_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageClickListener.onPreviewPic(message, 1);
                    }
                });
                iv3_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageClickListener.onPreviewPic(message, 2);
                    }
                });
                // Only three images are drawn; with more, the count text shows the full total,
                // e.g. 5 images show "5".
                if (message.imgList.size() > 3) {
                    tvImgCount.setVisibility(View.VISIBLE);
                    tvImgCount.setText(message.imgList.size() + "");
                }
            } else if (message.imgList.size() == 2) {
                // The two-image branch fills iv2_1 and iv2_2 even when lly_image2 is missing from
                // the layout.
                if (lly_image2 != null) {
                    lly_image2.setVisibility(View.VISIBLE);
                }
                {//第一张图
                    String[] split = message.imgList.get(0).split("/");
                    String imgPath = split[split.length - 1];
                    String filePath = groupPath + imgPath;
                    Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
                    if (bitmap == null) {
                        ImageLoaderTools.loadImage(message.imgList.get(0), iv2_1, filePath);
                    } else {
                        iv2_1.setImageBitmap(bitmap);
                    }
                }
                {//第二张图
                    String[] split = message.imgList.get(1).split("/");
                    String imgPath = split[split.length - 1];
                    String filePath = groupPath + imgPath;
                    Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
                    if (bitmap == null) {
                        ImageLoaderTools.loadImage(message.imgList.get(1), iv2_2, filePath);
                    } else {
                        iv2_2.setImageBitmap(bitmap);
                    }
                }
                iv2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageClickListener.onPreviewPic(message, 0);
                    }
                });
                iv2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageClickListener.onPreviewPic(message, 1);
                    }
                });
            } else if (message.imgList.size() == 1) {
                // The single-image branch sets its click listener before loading, and logs the
                // address and the cache lookup result through CL.
                iv1.setVisibility(View.VISIBLE);
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageClickListener.onPreviewPic(message, 0);
                    }
                });

                CL.e(TAG, "当前图片的路径====" + message.imgList.get(0));

                // Same name derivation as in the multi-image branches: the last '/' segment joined
                // to groupPath.
                String[] split = message.imgList.get(0).split("/");
                String imgPath = split[split.length - 1];
                String filePath = groupPath + imgPath;
                Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
                CL.e(TAG, "当前图片的bitmap1====" + bitmap);

                if (bitmap == null) {
                    ImageLoaderTools.loadImage(message.imgList.get(0), iv1, filePath);
                } else {
                    iv1.setImageBitmap(bitmap);
                }
            }
        } else {
            // With no images, iv1 is still shown and displayImage is given an empty address with
            // options built from the common_default_img resource.
            iv1.setVisibility(View.VISIBLE);
            ImageLoaderTools.displayImage("", iv1, ImageLoaderTools.getDisplayImageOptions(R.mipmap.common_default_img));
        }
    }
}
