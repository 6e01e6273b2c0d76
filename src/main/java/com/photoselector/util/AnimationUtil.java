/*
 * Loads one animation from a resource in the constructor and plays that same object on any view it
 * is given. setLinearInterpolator returns the instance so it can be chained before startAnimation.
 */
package com.photoselector.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * 从 anim 资源加载一个动画并播放到 View 上（相册列表的弹出和收起）。
 */
public class AnimationUtil {

	private final Animation animation;

	public AnimationUtil(Context context, int animResId) {
		animation = AnimationUtils.loadAnimation(context, animResId);
	}

	/** 匀速播放 */
	public AnimationUtil setLinearInterpolator() {
		animation.setInterpolator(new LinearInterpolator());
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(animation);
	}
}
