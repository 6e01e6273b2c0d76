/*
 * Caches the child views of one inflated list-item layout by id and offers chained setters that
 * write text, images, state and listeners into them. get either inflates a new layout and tags its
 * root with a new holder, or takes the holder back from a recycled view's tag and updates its
 * position. Every setter reaches its view through getView, so only the first lookup of an id calls
 * findViewById. Each setter returns the holder so calls can be chained.
 */
package com.selleto.lib.common.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ViewHolder {
    private SparseArray<View> mViews; // 存储ListView 的 item中的View

    /**
     * Position of the item last bound to this holder; get overwrites it when the view is reused.
     */
    private int mPosition;
    //用于复用item布局
    private View mConvertView;

    public View getConvertView() {
        return mConvertView;
    }

    public int getmPosition() {
        return mPosition;
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<>();
        this.mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the root view back to this holder, and get relies on it to find the holder
        // when the view is recycled.
        mConvertView.setTag(this);
    }

    /**
     * 得到一个ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {

        /**
         * 如果不为空,说明已经存在一个可以复用的convertView
         */
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The tag is cast without a check, so a recycled view must have been created by this
        // class. layoutId is ignored on this path, so the reused view keeps the layout it was
        // first inflated with.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // If findViewById returns null, that null is cached too, and a later get misses again and
        // repeats the search.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type the caller assigns to must match the real view class, or a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text){
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
    public ViewHolder setTextColor(int viewId, int TextColor){
        TextView textView = getView(viewId);
        textView.setTextColor(TextColor);
        return this;
    }
    public ViewHolder setImageUrl(int viewId, String imguRL, DisplayImageOptions options){
        //图片设置
        ImageView imageView = getView(viewId);
        // Null or empty URLs are still passed to displayImage. If options is null, the default
        // options from ImageLoaderTools are used.
        if(TextUtils.isEmpty(imguRL)){
            ImageLoaderTools.displayImage(imguRL,imageView,options==null?ImageLoaderTools.getDisplayImageOptions():options);
        }else{
            if(imguRL!=null && imguRL.contains("http:")){
                ImageLoaderTools.displayImage(imguRL, imageView, options==null?ImageLoaderTools.getDisplayImageOptions():options);
            }else if(imguRL!=null && imguRL.contains("https:")){
                ImageLoaderTools.displayImage(imguRL, imageView, options==null?ImageLoaderTools.getDisplayImageOptions():options);
            }else if(imguRL!=null && imguRL.contains("file://")){
                ImageLoaderTools.loadImage(imguRL,imageView);
            } else{
                ImageLoaderTools.loadImage("file://"+imguRL,imageView);
            }
        }

        return this;
    }
    public ViewHolder setAdapter(int viewId, ListAdapter adapter){
        ListView listView = getView(viewId);
        listView.setAdapter(adapter);
        return this;
    }
    public ViewHolder setImageResource(int viewId,@DrawableRes int drawableId){
        ImageView imageView = getView(viewId);
        imageView.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, @DrawableRes int drawableId){
        // The view must be an ImageView because of the typed assignment, even though
        // setBackgroundResource exists on any View.
        ImageView imageView = getView(viewId);
        imageView.setBackgroundResource(drawableId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility){
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled){
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected){
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked){
        // Views that are not a CompoundButton are skipped, so setChecked on them has no effect.
        if(getView(viewId) instanceof CompoundButton){
            ((CompoundButton)getView(viewId)).setChecked(checked);
        }

        return this;
    }
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener){
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }
}
