/*
 * Pairs the add-customer view with an abstract presenter. getData fills the house type, decoration
 * type and style lists through showData, and getCustomerStrategyData fills the strategies through
 * showCustomerStrategyData. CheckTel answers through showCheck. setCustomerData submits the form,
 * and activityClose is the view's way to end the page after that.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerStrategyResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 添加客户页和它的 presenter
 */
public class CustomerAddContrat {

    public interface View extends BaseView {
        //户型、装修类型、风格
        void showData(CustomerAddResponse.Data data);

        //跟单策略
        void showCustomerStrategyData(List<CustomerStrategyResponse.DataBean> data);

        //电话已登记
        void showCheck(String message);

        //添加成功，关闭页面
        void activityClose();

        void showMessage(String message);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getData();

        /**
         * Every field arrives as a String except signUserId, so any conversion or validation is
         * left to the implementation.
         */
        public abstract void setCustomerData(String name, String tel, String qq, String xiaoqu, String fanghao,
                                             String huxing, String mianji, String fengge, String leixing, String yusuan,
                                             String shijian, String celue, int signUserId, String weichat, String source,
                                             String listingsId);

        public abstract void getCustomerStrategyData();

        //检查电话是否已登记
        public abstract void CheckTel(String tel);
    }
}
