/*
 * Groups the two callbacks used by the media query class: one for the album list and one for a
 * list of photos. The class itself cannot be instantiated.
 */
package com.photoselector.ui;

import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * 照片选择页的加载回调（页面本身是 BasePhotoSelectorActivity 的子类）。
 */
public final class PhotoSelectorActivity {

	private PhotoSelectorActivity() {
	}

	/** 相册列表加载完成 */
	public interface OnLocalAlbumListener {
		void onAlbumLoaded(List<AlbumModel> albums);
	}

	/** 一组照片（最近照片或某个相册）加载完成 */
	public interface OnLocalReccentListener {
		void onPhotoLoaded(List<PhotoModel> photos);
	}
}
