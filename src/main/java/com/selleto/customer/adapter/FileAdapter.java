package com.selleto.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.PicData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {
    Context context;
    ArrayList<PicData> remotePics;
    ImageLoader mImageLoader;

    public FileAdapter(Context context, ArrayList<PicData> lists) {
        mImageLoader = ImageLoader.getInstance();
        this.context = context;
        this.remotePics = lists;
    }

    @Override
    public int getCount() {
        return remotePics.size();
    }

    @Override
    public PicData getItem(int position) {
        return remotePics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyTag myTag;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_file_item, null);
            myTag = new MyTag(convertView);
            convertView.setTag(myTag);
        } else {
            myTag = (MyTag) convertView.getTag();
        }

        final PicData item = getItem(position);

        // This is a substring test, so an https address falls into the local branch.
        boolean isOk = item.PictureStream.contains("http://");
        if (isOk) {
            myTag.selectImage.setVisibility(View.GONE);
        } else {
            myTag.selectImage.setVisibility(View.VISIBLE);
            if (item.isChecked) {
                myTag.selectImage.setImageResource(R.mipmap.new_checked_img_big);
            } else {
                myTag.selectImage.setImageResource(R.mipmap.new_no_checked_big);
            }
        }


        String PictureStream = item.PictureStream;

        if (isOk) {
            myTag.isUpload.setImageResource(R.mipmap.new_upload_ok_big);
        } else {
            myTag.isUpload.setImageResource(R.mipmap.new_no_upload_big);
            PictureStream = "file://" + PictureStream;


        }
        // This is also a substring match on the raw path, so any other extension, including other
        // image formats, takes the video branch.
        if (item.PictureStream.contains(".jpg") || item.PictureStream.contains(".png")) {//图片

            mImageLoader.displayImage(PictureStream, myTag.img_file_icon);
        } else {//视频
            if (isOk) {
                myTag.img_file_icon.setImageBitmap(item.bitmap);
            } else {


                // Builds a mini-kind frame thumbnail from the local video file, then scales and
                // crops it to 200 by 400 pixels with extractThumbnail.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.PictureStream, MediaStore.Images.Thumbnails.MINI_KIND);
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 400);
                myTag.img_file_icon.setImageBitmap(bitmap);
            }

        }

        // The listener captures this row's bean and is replaced on every bind, so a recycled view
        // toggles the item it now displays. The icon is updated in place instead of refreshing the
        // whole list.
        myTag.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView countView = (ImageView) v;
                item.isChecked = !item.isChecked;
                if (item.isChecked) {
                    countView.setImageResource(R.mipmap.new_checked_img_big);
                } else {
                    countView.setImageResource(R.mipmap.new_no_checked_big);
                }
                if (select != null) {
                    select.onSelect();
                }
            }
        });
        return convertView;
    }

    class MyTag {
        public MyTag(View v) {
            rl_img = v.findViewById(R.id.rl_img);
            selectImage = v.findViewById(R.id.isselected);
            isUpload = v.findViewById(R.id.isupload);
            play_cico_img = v.findViewById(R.id.play_cico_img);
            img_file_icon = v.findViewById(R.id.img_file_icon);
            textView1=v.findViewById(R.id.textView1);
        }

        RelativeLayout rl_img;
        ImageView selectImage;
        ImageView play_cico_img, img_file_icon, isUpload;
        TextView textView1;
    }

    /**
     * This is optional, and when it is null, selection changes are not reported.
     */
    private onSelect select;

    public void setOnSelectListener(onSelect select) {
        this.select = select;
    }

    public interface onSelect {
        void onSelect();
    }
}
