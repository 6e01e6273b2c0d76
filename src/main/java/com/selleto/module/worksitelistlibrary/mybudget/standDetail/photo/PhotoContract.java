/*
 * Sets out the view and presenter roles for a material's photo screen. The presenter fetches the
 * uploaded photo list, uploads photos, deletes one photo and reacts to activity results. The view
 * shows the server list, local photos, an empty page or a message. Behaviour lives in a subclass,
 * which receives its view through the constructor.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.ArrayList;
import java.util.List;

public class PhotoContract {
    public interface View extends BaseView {
        void showMessage(String message);

        void showNetData(List<BudgetMaterialPhoto> broadsideImgList);

        void showPhotos(ArrayList<BudgetMaterialPhoto> photos);

        void showEmptyPage();

        void removePhoto(int position);

        void uploadPhoto();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void deletePhoto(BudgetImglistBean budgetImglistBean);

        public abstract void uploadPhoto();

        public abstract void getPhotoList();
    }
}
