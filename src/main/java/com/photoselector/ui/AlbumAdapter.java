/*
 * Binds the album list: each row shows the cover, the name, the image count and a check mark for
 * the current album. update swaps in a freshly loaded list and redraws, and rows are recycled
 * through convertView.
 */
package com.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.R;
import com.photoselector.model.AlbumModel;
import com.selleto.lib.common.image.ImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：封面、相册名、张数，当前相册打勾。
 */
public class AlbumAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<AlbumModel> models;

	public AlbumAdapter(Context context, ArrayList<AlbumModel> models) {
		this.context = context;
		this.models = models;
	}

	/**
	 * Replaces the contents of the list passed to the constructor in place, so the caller's list
	 * changes too.
	 */
	public void update(List<AlbumModel> albums) {
		models.clear();
		models.addAll(albums);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public AlbumModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.layout_album, parent, false);
		AlbumModel album = models.get(position);
		ImageView ivCover = (ImageView) view.findViewById(R.id.iv_album_la);
		((TextView) view.findViewById(R.id.tv_name_la)).setText(album.getName());
		((TextView) view.findViewById(R.id.tv_count_la)).setText(album.getCount() + "张");
		view.findViewById(R.id.iv_index_la).setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
		// Cleared first so that a recycled row never keeps the previous album's cover, and stays
		// empty when the album has no cover.
		ivCover.setImageDrawable(null);
		if (album.getRecent() != null) {
			ImageLoaderTools.loadImage("file://" + album.getRecent(), ivCover);
		}
		return view;
	}
}
