/*
 * MVP contract for adding a worksite: the presenter loads customer details or order info to
 * prefill the form, checks and submits the WorksiteBean, and the view renders each outcome,
 * offering list or popup pickers for the manager and designer.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.bean.CustomerInfoBean;

/**
 * 添加工地
 */
public interface AddWorksiteContract {

    interface View extends BaseView {

        /**
         * 用客户详情预填表单
         */
        void initSiteInfo(CustomerInfoBean.DataBean customerInfoBean);

        void showMessage(String text);

        void setSubmitButtonEnable(boolean isEnable);

        /**
         * 添加成功，返回上一页
         */
        void closeActivity();

        /**
         * 用订单信息预填表单
         */
        void showWorksiteInfo(DocumentaryBean.DocumentaryInfoBean documentaryInfo);

        /**
         * 项目经理用列表页选择
         */
        void showManagerList();

        /**
         * 项目经理用弹窗选择
         */
        void showManagerPopup();

        void showDesignerList();

        void showDesignerPopup();

        /**
         * 显示单价输入
         */
        void showIconPrice();
    }

    interface Presenter {

        /**
         * 检查表单，通过后提交
         */
        void checkData(WorksiteBean worksiteBean);

        void getDocumentaryInfo(String orderId);

        void checkManager(boolean showProgress);

        void checkDesigner(boolean showProgress);

        /**
         * Takes the customer id as an int, while WorksiteBean keeps CustomerId as a String.
         */
        void getCustomerInfo(int customerId);
    }
}
