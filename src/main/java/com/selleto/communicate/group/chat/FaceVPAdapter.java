/*
 * Pager adapter over a prebuilt list of page views. instantiateItem adds the view at a position to
 * the container and returns that view as the key, isViewFromObject compares by identity, and
 * destroyItem removes it again. The same view objects are therefore reused as pages come and go.
 */
package com.selleto.communicate.group.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页，每页是一个表情GridView
 */
public class FaceVPAdapter extends PagerAdapter {

    private List<View> views;

    public FaceVPAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
