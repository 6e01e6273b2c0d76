/*
 * Declares the contract for creating or editing an after-sale order. The View fills in an existing
 * order and signals a close, and the abstract Presenter loads an order by id. The create call
 * carries a date, JJ id, phone and JJ name that the edit call lacks, while the edit call carries
 * the order id and a display name beside each user id.
 */
package com.selleto.module.aftersalelibrary.create;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.aftersalelibrary.shoot.AfterSalesInfoResponse;

/**
 * 新建/修改售后单
 */
public class CreateAfterContract {

    public interface View extends BaseView {

        /**
         * 提交成功，返回上一页
         */
        void setResult();

        /**
         * 修改时填入已有的售后单
         */
        void setAfterSaleData(AfterSalesInfoResponse.AfterInfoBean datas);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * The View's setAfterSaleData takes AfterSalesInfoResponse.AfterInfoBean, the type that
         * holds one order's fields.
         */
        public abstract void getAfterSaleData(int afterSalesId);

        /**
         * 新建售后单
         */
        public abstract void assignAfterSaleMan(int afterSalesUserId, int gcbUserId, int price, String assignDate, String intro, int jjId, String userTel, String jjName, String responsible, int rectifyDay, int afterSalesClerkUserId);

        /**
         * 修改售后单
         */
        public abstract void changeAfterSaleMan(int afterSalesId, int afterSalesUserId, String afterSalesUserName, int gcbUserId, String gcbUserName, int price, String intro, String responsible, int rectifyDay, int afterSalesClerkUserId, String afterSalesClerkUserName);
    }
}
