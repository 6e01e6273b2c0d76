/*
 * Multi-select picker that hands back only the original file paths of the selected photos, as a
 * string list under EXTRA_PHOTOS with RESULT_OK, then closes; the type id is not passed back, and
 * the data and new-type hooks are empty.
 */
package com.photoselector.ui;

import android.content.Intent;
import android.os.Bundle;

import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

public class MutiPhotoSelectorActivity extends BasePhotoSelectorActivity {
	@Override
	protected void onConfirmClick(ArrayList<PhotoModel> selected, int typeId){
		ArrayList<String> files = new ArrayList<>();
		for (PhotoModel model : selected) {
			files.add(model.getOriginalPath());
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(EXTRA_PHOTOS, files);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

	}

	@Override
	protected void addClass(String newType){

	}

	@Override
	public void initData(){
	}

}
