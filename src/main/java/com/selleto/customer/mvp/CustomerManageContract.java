/*
 * Contract for the customer-visibility page. getData loads the staff of the store set by setMdId
 * into refreshList, and setData changes one user's viewing right, answered by editSuccess.
 * getRoleData supplies the store choices through refreshRoleList.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerManageResponse;
import com.selleto.customer.respone.InsideEvaluationRoleResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 客户查看权限的管理页和它的 presenter
 */
public class CustomerManageContract {

    public interface View extends BaseView {
        void refreshList(List<CustomerManageResponse.DataBean> data);

        //修改成功
        void editSuccess();

        //门店
        void refreshRoleList(List<InsideEvaluationRoleResponse.DatasBean> List);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setMdId(String mdId);

        /**
         * first tells the implementation whether this is the page's initial load.
         */
        public abstract void getData(boolean first);

        //uid 的查看权限改为 checked（"true"/"false"）
        public abstract void setData(String uid, String checked);

        public abstract void getRoleData();
    }
}
