/*
 * Photo picker screen that hands the selected photos back to its caller: on confirm it stores the
 * list under the "photos" key of a result Intent, sets RESULT_OK and finishes.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.BasePhotoSelectorActivity;

import java.util.ArrayList;

public class SelectPhotoActivity extends BasePhotoSelectorActivity {
    @Override
    public void initData() {

    }

    @Override
    protected void onConfirmClick(ArrayList<PhotoModel> photos, int selectedNum) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("photos", photos);
        intent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Left empty, as is initData.
     */
    @Override
    protected void addClass(String className) {

    }
}
