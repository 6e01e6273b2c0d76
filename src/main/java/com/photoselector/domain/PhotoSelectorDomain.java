/*
 * Loads image paths from the device media store on a background thread and hands the results to a
 * listener on the main thread. Each public method starts its own thread, runs one of the two query
 * helpers, then posts the listener call through a handler bound to the main looper, so listeners
 * may touch views. Both queries share the same size filter and newest-first order, so the recent
 * list, each album's cover and each album's contents agree on which images count.
 */
package com.photoselector.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.BasePhotoSelectorActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取本机照片：最近照片、相册列表、某个相册的照片。查询在后台线程进行，结果回到主线程交给监听。
 */
public class PhotoSelectorDomain {

	/** “最近照片”最多取多少张 */
	private static final int RECENT_LIMIT = 100;
	/** 小于 10KB 的图片（缩略图、图标）不列出 */
	private static final String SIZE_SELECTION = MediaStore.Images.Media.SIZE + " > 10240";
	/**
	 * Newest first: queryAlbums relies on this to make the first row seen for each album its
	 * cover, and queryPhotos relies on it so that the limit keeps the newest images.
	 */
	private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

	private final ContentResolver resolver;
	/**
	 * Bound to the main looper so that results posted from worker threads run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PhotoSelectorDomain(Context context) {
		resolver = context.getContentResolver();
	}

	/** 最近照片（按加入时间倒序） */
	public void getReccent(final PhotoSelectorActivity.OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PhotoModel> photos = queryPhotos(SIZE_SELECTION, null, RECENT_LIMIT);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}

	/** 相册列表：第一项是“最近照片”（全部照片数，且为选中状态），其余按媒体库的相册名 */
	public void updateAlbum(final PhotoSelectorActivity.OnLocalAlbumListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<AlbumModel> albums = queryAlbums();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAlbumLoaded(albums);
					}
				});
			}
		}).start();
	}

	/** 某个相册的照片 */
	public void getAlbum(final String name, final PhotoSelectorActivity.OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Adds a bucket-name match to the size filter, passed as a selection argument;
				// Integer.MAX_VALUE lifts the count limit.
				final List<PhotoModel> photos = queryPhotos(SIZE_SELECTION + " AND "
						+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name}, Integer.MAX_VALUE);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns an empty list, never null, when the provider gives no cursor; the cursor is closed
	 * in finally even if reading a row throws.
	 */
	private List<PhotoModel> queryPhotos(String selection, String[] args, int limit) {
		List<PhotoModel> photos = new ArrayList<>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, selection, args, ORDER);
		if (cursor == null) {
			return photos;
		}
		try {
			// Stops once limit paths are collected: with limit 100 and 250 matching rows, only the
			// 100 newest are returned.
			while (cursor.moveToNext() && photos.size() < limit) {
				photos.add(new PhotoModel(cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return photos;
	}

	private List<AlbumModel> queryAlbums() {
		List<AlbumModel> albums = new ArrayList<>();
		// Placeholder kept at index 0 so the combined entry stays first; it is replaced after the
		// scan, or left with count 0 and no cover when the query yields no cursor.
		AlbumModel recent = new AlbumModel(BasePhotoSelectorActivity.RECCENT_PHOTO, 0, null, true);
		albums.add(recent);
		LinkedHashMap<String, AlbumModel> byName = new LinkedHashMap<>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				SIZE_SELECTION, null, ORDER);
		if (cursor == null) {
			return albums;
		}
		try {
			int total = 0;
			String cover = null;
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String name = cursor.getString(1);
				// Rows arrive newest first, so the first path seen becomes the combined entry's
				// cover, and each album's first row becomes its cover in byName.
				if (cover == null) {
					cover = path;
				}
				total++;
				AlbumModel album = byName.get(name);
				if (album == null) {
					// The LinkedHashMap keeps albums in the order their newest image appears; rows
					// with a null bucket name are grouped under a null key.
					byName.put(name, new AlbumModel(name, 1, path));
				} else {
					album.increaseCount();
				}
			}
			albums.set(0, new AlbumModel(BasePhotoSelectorActivity.RECCENT_PHOTO, total, cover, true));
		} finally {
			cursor.close();
		}
		// Albums follow the combined entry, ordered by their most recent image.
		albums.addAll(byName.values());
		return albums;
	}
}
