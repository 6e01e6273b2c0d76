/*
 * Contract for text-report reminder settings. getData takes no argument, so setCelueId must come
 * first. refreshList shows each stage with its roles, setData sends the whole edited list, and
 * editSuccess reports that it was saved.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerTextNotifyResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 文字报备提醒：每个跟单阶段各角色的提醒天数和罚款的设置页和它的 presenter
 */
public class CustomerTextNotifyContract {

    public interface View extends BaseView {
        void refreshList(List<CustomerTextNotifyResponse.DataBean> dataBean);

        //保存成功
        void editSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setCelueId(String celueId);

        public abstract void getData();

        //保存：data 为整个列表的 JSON
        public abstract void setData(String data);
    }
}
