/*
 * Multi-select picker that hands the chosen PhotoModel objects themselves back as a parcelable
 * list under EXTRA_PHOTOS with RESULT_OK and then closes; the type id is not passed back, and the
 * data and new-type hooks are empty.
 */
package com.photoselector.pick_photo;

import android.content.Intent;
import android.os.Bundle;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.BasePhotoSelectorActivity;

import java.util.ArrayList;

public class MutiPhotoSelectorActivity extends BasePhotoSelectorActivity {
	@Override
	protected void onConfirmClick(ArrayList<PhotoModel> selected, int typeId){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(EXTRA_PHOTOS, selected);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void initData(){
	}

	@Override
	protected void addClass(String newType){
	}
}
