/*
 * Defines the view and presenter pair for the owner's problem page. The presenter is set up from a
 * shoot-page bundle, then loads the after-sale detail from the network and drives the view through
 * the callbacks declared here. Those callbacks are the problem text, the image list, the page
 * switches, the refresh stop and the error dialog. Picture clicks come back to the presenter as an
 * index, and the presenter answers with a preview bundle for the view to open.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerproblem;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;

import java.util.List;

public class ASOwnerProblemContract {
    public interface View extends BaseView {

        void showToast(String msg);

        void showLoadErrorDialog(String msg);

        void refreshList(List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> picList);

        void startListRefresh();

        void stopListRefresh(int index);

        void showEmptyPage();

        void showContentPage();

        void showOwnerProblem(AfterSaleDetailResponse.AfterSale afterSale);

        void setResult(int resultCode);

        void startPicPreview(PicShowActivity.PicBundle picBundle);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * In ASOwnerProblemPresenter this must run before loadNetData or startPreviewPic, because
         * it sets the folder id and the image list they read.
         */
        public abstract void initVariable(AFShootActivity.ShootPageBundle bundle);

        public abstract void loadNetData();

        public abstract void startPreviewPic(int currentIndex);

        /**
         * Does nothing by default, so only presenters that react to returned activities need to
         * override it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        public abstract void onUploadChange(UploadStateChangedEvent bus);

    }

}
