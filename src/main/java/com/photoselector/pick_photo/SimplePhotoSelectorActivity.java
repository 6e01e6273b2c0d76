/*
 * Single-select picker: it puts the base grid into SINGLE mode, which hides the count, the confirm
 * button and the type grid, so a tap on a photo ends the activity at once.
 */
package com.photoselector.pick_photo;

import android.content.Intent;
import android.net.Uri;

import com.photoselector.model.PhotoModel;
import com.photoselector.model.SelectMode;
import com.photoselector.ui.BasePhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Description :单选照片
 */
public class SimplePhotoSelectorActivity extends BasePhotoSelectorActivity {
	public static final String EXTRA_SELECT_PHOTO = "EXTRA_SELECT_PHOTO";

	@Override
	protected SelectMode getSelectMode(){
		return SelectMode.SINGLE;
	}

	@Override
	protected void onPhotoItemClick(int position){
		PhotoModel photo = photoAdapter.getItem(position);
		if (photo == null) {
			return;
		}
		Intent intent = new Intent();
		// The result is a file URI built from the photo's original path and set as the intent data
		// rather than as an extra, so callers read it with getData().
		File file = new File(photo.getOriginalPath());
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void initData(){
	}

	@Override
	protected void addClass(String className){
	}

	@Override
	protected void onConfirmClick(ArrayList<PhotoModel> photos, int typeId){

	}
}
