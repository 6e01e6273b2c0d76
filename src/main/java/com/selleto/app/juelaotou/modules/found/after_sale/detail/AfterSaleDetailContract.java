/*
 * Pairs the screens that the after-sale detail presenter drives with the operations the activity
 * may ask of it. The View receives data and navigation requests, and the Presenter is handed its
 * View at construction through BasePresenter.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.detail;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class AfterSaleDetailContract {

    public interface View extends BaseView {
        void showDetail(AfterSaleDetailResponse afterSaleDetailResponse);

        void showPics(int selectPage, List<String> pics);

        void showVideo(String videoUrl);

        void playSound();

        void stopSound();

        void showMessage(String message);

        void startShoot(int jjId, int stepId, int userId);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View baseView) {
            super(baseView);
        }

        public abstract void getDetail();

        /**
         * selectPage is the thumbnail slot number, 0 to 3, that the activity passes in.
         */
        public abstract void getPics(int selectPage);

        public abstract void getSound();

        public abstract void stop();

        public abstract String getContact();

        public abstract void getShootParams();
    }
}
