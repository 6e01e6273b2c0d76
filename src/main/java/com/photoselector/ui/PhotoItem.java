/*
 * One cell of the photo grid, showing a thumbnail with a checkbox and passing taps outward. Image
 * taps go to the item listener with the cell's position, and checkbox changes go to the checked
 * listener. The isCheckAll flag marks checkbox changes made by code, so that setSelected and the
 * rejected-check path can move the checkbox without reporting it as a user action.
 */
package com.photoselector.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.model.SelectMode;
import com.selleto.lib.common.image.ImageLoaderTools;

/**
 * 照片网格的一格：缩略图和勾选框。点图片交给 OnItemClickListener（多选时预览，单选时直接选定），
 * 勾选框的变化交给 OnPhotoItemCheckedListener。单选时不显示勾选框。
 */
public class PhotoItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private final ImageView ivPhoto;
	private final CheckBox cbPhoto;
	private final OnPhotoItemCheckedListener listener;
	private OnItemClickListener l;
	private PhotoModel photo;
	private int position;
	/** 由 setSelected 设置勾选时为 true，这时不通知监听 */
	private boolean isCheckAll;

	public PhotoItem(Context context, OnPhotoItemCheckedListener listener, SelectMode mode) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_photoitem, this, true);
		this.listener = listener;
		ivPhoto = (ImageView) findViewById(R.id.iv_photo_lpsi);
		cbPhoto = (CheckBox) findViewById(R.id.cb_photo_lpsi);
		cbPhoto.setOnCheckedChangeListener(this);
		cbPhoto.setVisibility(mode == SelectMode.SINGLE ? View.GONE : View.VISIBLE);
		ivPhoto.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isCheckAll) {
			return;
		}
		// 多选页（mycamera）选满 9 张后不能再勾：撤销这次勾选，并以 null 通知页面提示
		if (isChecked && !com.photoselector.mycamera.BasePhotoSelectorActivity.checkBoxIsClick) {
			// setChecked(false) calls back into this method, and the flag makes that nested call
			// return at once.
			isCheckAll = true;
			buttonView.setChecked(false);
			isCheckAll = false;
			if (listener != null) {
				listener.onCheckedChanged(null, buttonView, true);
			}
			return;
		}
		// The model flag, the gray tint and the listener are updated together, so the checked
		// state survives cell recycling.
		photo.setChecked(isChecked);
		showChecked(isChecked);
		if (listener != null) {
			listener.onCheckedChanged(photo, buttonView, isChecked);
		}
	}

	/** 显示这张照片 */
	public void setImageDrawable(PhotoModel photo) {
		this.photo = photo;
		ivPhoto.setImageDrawable(null);
		ImageLoaderTools.loadImage("file://" + photo.getOriginalPath(), ivPhoto);
	}

	/**
	 * Rebinds the checkbox to the model without notifying the listener. Does nothing before a
	 * photo is bound, and does not call the View version, so the view's own selected state is
	 * untouched.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (photo == null) {
			return;
		}
		isCheckAll = true;
		cbPhoto.setChecked(selected);
		isCheckAll = false;
		showChecked(selected);
	}

	private void showChecked(boolean checked) {
		if (checked) {
			// Multiplying by gray darkens a checked photo.
			ivPhoto.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
		} else {
			ivPhoto.clearColorFilter();
		}
	}

	/**
	 * Called on each bind so that a recycled cell reports its current position.
	 */
	public void setOnClickListener(OnItemClickListener l, int position) {
		this.l = l;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (l != null) {
			l.onItemClick(position);
		}
	}

	/** 点了某格的图片 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/** 某张照片勾选或取消；photo 为 null 表示已选满 */
	public interface OnPhotoItemCheckedListener {
		void onCheckedChanged(PhotoModel photo, CompoundButton buttonView, boolean isChecked);
	}
}
