/*
 * Grid adapter for one page of emoji, where each list entry is a file name under the face/png
 * asset folder. getView decodes that asset into the image and puts the full asset path into the
 * text view. Views are recycled through a holder kept in the view tag.
 */
package com.selleto.communicate.group.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.communicate.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 一页表情：每格显示 assets/face/png 下的一张表情图，隐藏的文本里放表情的资源路径（点击时插入）
 */
public class FaceGVAdapter extends BaseAdapter {

    /**
     * Prefix joined to every list entry, so an entry "a.png" becomes the asset path
     * "face/png/a.png".
     */
    private static final String FACE_PATH = "face/png/";
    private List<String> list;
    private Context mContext;

    public FaceGVAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_image, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.face_img);
            holder.tv = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If the asset cannot be opened, the exception is printed and the image keeps whatever
        // bitmap the recycled cell showed for its previous position, while the text is still set.
        String path = FACE_PATH + list.get(position);
        try {
            InputStream in = mContext.getAssets().open(path);
            holder.iv.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.tv.setText(path);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
