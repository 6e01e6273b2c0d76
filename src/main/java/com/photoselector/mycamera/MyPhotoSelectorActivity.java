/*
 * Photo picker screen that returns the chosen photos' file paths to its caller. On confirm, it
 * collects each PhotoModel's original path under the extra "photos", sets RESULT_OK and finishes;
 * initData and addClass do nothing here.
 */
package com.photoselector.mycamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

public class MyPhotoSelectorActivity extends BasePhotoSelectorActivity {

    @Override
    public void initData() {

    }

    @Override
    protected void onConfirmClick(ArrayList<PhotoModel> result, int originalFlag) {
        ArrayList<String> realImagePath = new ArrayList<>();
        for (PhotoModel photoModel : result) {
            realImagePath.add(photoModel.getOriginalPath());
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos", realImagePath);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void addClass(String path) {

    }
}
