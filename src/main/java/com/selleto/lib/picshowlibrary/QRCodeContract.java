/*
 * Declares the QR screen's view callbacks, hasData, noData and loadFinish, and an abstract
 * presenter whose constructor passes only the view to BasePresenter.
 */
package com.selleto.lib.picshowlibrary;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

public class QRCodeContract {

    public interface View extends BaseView {
        void hasData(Work data);

        void noData();

        void loadFinish();
    }


    public static abstract class Presenter extends BasePresenter<QRCodeContract.View> {

        public Presenter(View view, String jjid, Work data) {
            super(view);
        }
    }

}
