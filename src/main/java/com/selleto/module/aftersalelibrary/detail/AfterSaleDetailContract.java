/*
 * Declares the after-sale detail screen contract. The View receives the detail in pieces
 * (worksite, owner text and pictures, booked time, staff member, assessment, after-sale media)
 * using nested types of AfterSaleDetailResponse, and can switch between an error page and content.
 * The abstract Presenter loads the detail, calls the staff member and assigns one by user id.
 */
package com.selleto.module.aftersalelibrary.detail;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 售后详情
 */
public class AfterSaleDetailContract {

    public interface View extends BaseView {

        void showErrorPage();

        void hideEmptyOrErrorPage();

        void showWorksiteInfo(String imgUrl, String buildingName, String roomNumber, String area, String address, String yezhuTel);

        void showOwnerPics(String ownerSay, List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> imgUrl);

        /**
         * 业主预约时间
         */
        void showOrderTime(String time);

        /**
         * score is a float, matching afAverageScore in AfterSaleDetailResponse.
         */
        void showAfterSaleManInfo(int id, String afterSaleManUucl, String name, float score);

        void showAssessInfo(AfterSaleDetailResponse.AfterSale.AssessInfoBean assessInfo);

        void showAfterSalePics(String videoUrl, List<AfterSaleDetailResponse.AfterSale.AfImgBean> afterSalePics);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getDetail();

        public abstract void callAfterSaleMan();

        /**
         * 指派售后人员
         */
        public abstract void assignAfterSaleMan(int userId);
    }
}
