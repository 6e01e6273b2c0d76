/*
 * Binds a list of photos to a three-column grid of square cells. A first item without a path is
 * drawn as a camera cell with its own view type. All other items become photo cells that show the
 * image and its checked state and report taps and checks back to the page. The cell size is
 * computed once from the screen width in the constructor.
 */
package com.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.model.SelectMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片网格（每行 3 格，正方形）。没有路径的首项是拍照入口（id ly_camera_vc，点击交给 cameraListener）。
 */
public class PhotoSelectorAdapter extends BaseAdapter {

	private static final int COLUMNS = 3;

	private final Context context;
	private final ArrayList<PhotoModel> models;
	private final PhotoItem.OnPhotoItemCheckedListener listener;
	private final PhotoItem.OnItemClickListener mCallback;
	private final View.OnClickListener cameraListener;
	private final SelectMode selectMode;
	private AbsListView.LayoutParams itemLayoutParams;

	public PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> models, int screenWidth,
								PhotoItem.OnPhotoItemCheckedListener listener, PhotoItem.OnItemClickListener mCallback,
								View.OnClickListener cameraListener, SelectMode selectMode) {
		this.context = context;
		this.models = models;
		this.listener = listener;
		this.mCallback = mCallback;
		this.cameraListener = cameraListener;
		this.selectMode = selectMode;
		int spacing = context.getResources().getDimensionPixelSize(R.dimen.collection_photo_button_padding);
		// Leaves spacing on both outer edges and between the columns, then floors: width 1080 with
		// spacing 12 gives (1080 − 48) / 3 = 344.
		int itemWidth = (screenWidth - spacing * (COLUMNS + 1)) / COLUMNS;
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
	}

	/** 换成这组照片 */
	public void update(List<PhotoModel> photos) {
		// Works on the list handed to the constructor, so the caller's list is replaced too.
		models.clear();
		models.addAll(photos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public PhotoModel getItem(int position) {
		// Returns null instead of throwing for an out-of-range position.
		return position >= 0 && position < models.size() ? models.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isCamera(position) ? 1 : 0;
	}

	private boolean isCamera(int position) {
		// The && keeps models.get(0) from running unless position is 0.
		return position == 0 && models.get(0).getOriginalPath() == null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isCamera(position)) {
			// A recycled view is reused only if it is a camera cell, checked by its id.
			View camera = convertView != null && convertView.getId() == R.id.ly_camera_vc ? convertView
					: LayoutInflater.from(context).inflate(R.layout.view_camera, parent, false);
			camera.setLayoutParams(itemLayoutParams);
			camera.setOnClickListener(cameraListener);
			return camera;
		}
		PhotoItem item = convertView instanceof PhotoItem ? (PhotoItem) convertView
				: new PhotoItem(context, listener, selectMode);
		item.setLayoutParams(itemLayoutParams);
		PhotoModel photo = models.get(position);
		// Binds the photo before setSelected, because setSelected does nothing while no photo is
		// bound; it then restores the checkbox without firing the checked listener.
		item.setImageDrawable(photo);
		item.setSelected(photo.isChecked());
		item.setOnClickListener(mCallback, position);
		return item;
	}
}
