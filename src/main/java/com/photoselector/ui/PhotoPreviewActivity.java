/*
 * Shows photos full screen in a pager, with a position/total title. Photos come either straight
 * from the extras or from a background load through the media query class. Both paths end in show,
 * which refills the list, refreshes the pager, jumps to the start position and updates the title.
 * show uses the pager created in initView, so initView must run before initData. Swiping sets
 * current through onPageSelected, which keeps the title in step.
 */
package com.photoselector.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photoselector.R;
import com.photoselector.domain.PhotoSelectorDomain;
import com.photoselector.model.PhotoModel;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览：左右滑动看大图，标题显示“第几张/共几张”。
 * extras 为 "photos"（已选照片列表）时预览这些；否则按 "album"（相册名）加载该相册，从 "position" 那张开始。
 */
public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private final List<PhotoModel> photos = new ArrayList<>();
	private int current;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_photopreview;
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initView() {
		initTitle();
		mViewPager = (ViewPager) findViewById(R.id.vp_preview);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.addOnPageChangeListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		if (extras.containsKey(BasePhotoSelectorActivity.EXTRA_PHOTOS)) {
			// The extra must hold a List of PhotoModel; a preview of a given list always opens at
			// the first item.
			show((List<PhotoModel>) extras.getSerializable(BasePhotoSelectorActivity.EXTRA_PHOTOS), 0);
			return;
		}
		final int position = extras.getInt("position", 0);
		String album = extras.getString("album");
		PhotoSelectorActivity.OnLocalReccentListener listener = new PhotoSelectorActivity.OnLocalReccentListener() {
			@Override
			public void onPhotoLoaded(List<PhotoModel> loaded) {
				show(loaded, position);
			}
		};
		PhotoSelectorDomain domain = new PhotoSelectorDomain(getApplicationContext());
		// A missing album name or the combined entry's name loads the recent photos, which the
		// query class caps at 100.
		if (album == null || BasePhotoSelectorActivity.RECCENT_PHOTO.equals(album)) {
			domain.getReccent(listener);
		} else {
			domain.getAlbum(album, listener);
		}
	}

	private void show(List<PhotoModel> list, int position) {
		photos.clear();
		if (list != null) {
			photos.addAll(list);
		}
		pagerAdapter.notifyDataSetChanged();
		// Clamps the start to a valid page: position 5 with 3 photos gives 2, and any position
		// with an empty list gives 0.
		current = Math.max(0, Math.min(position, photos.size() - 1));
		mViewPager.setCurrentItem(current, false);
		updateTitle();
	}

	private void updateTitle() {
		// Shown as a 1-based index, so current 2 of 3 photos gives 3/3; an empty list shows the
		// plain title.
		mTopBar.setText(photos.isEmpty() ? "预览" : (current + 1) + "/" + photos.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		updateTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private final PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh ImageView that serves as its own key object, which is why
			// isViewFromObject compares them directly.
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoaderTools.loadImage("file://" + photos.get(position).getOriginalPath(), iv);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are not tied to a position, so every page is dropped and rebuilt after
			// notifyDataSetChanged; without this a reloaded list would keep showing old images.
			return POSITION_NONE;
		}
	};
}
