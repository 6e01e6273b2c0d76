/*
 * Declares the contract between the customer-edit screen and its presenter. The view shows option
 * data, budgets, the existing customer's details and strategy lists, and closes when told to. The
 * presenter loads those lists and saves the edited fields for the customer chosen by
 * setCustomer_id.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.bean.CustomerInfoBean;
import com.selleto.customer.respone.BudgetResponse;
import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerStrategyResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class CustomerModifyContrat {
    public interface View extends BaseView {
        void showMessage(String s);
        void showBudget(List<BudgetResponse.DatasDTO> result);
        void showData(CustomerAddResponse.Data data);
        void activityClose();
        void showCustomerInfo(CustomerInfoBean.DataBean data);
        void showCustomerStrategyData(List<CustomerStrategyResponse.DataBean> data);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Package-private abstract methods can only be implemented by presenters in
         * com.selleto.customer.mvp.
         */
        abstract void getData();
        /**
         * Sends the edited customer fields in this order; SN is passed last, after listings_id.
         */
        public abstract void setCustomerData(String customerName, String customerPhone, String customerQQ, String customerHouse, String customerHouseNum,
                                             String customerApartment, String customerSize, String customerDecorationStyle,
                                             String customerDecorationType, String budget, String otherConditions, String celue,String weichat
                , String source, String listings_id, String SN);
        /**
         * Selects which customer later loads and saves act on.
         */
        public abstract void setCustomer_id(int customer_id);
        /**
         * Results are expected to reach the view through showCustomerStrategyData.
         */
        abstract void getCustomerStrategyData();
    }
}
