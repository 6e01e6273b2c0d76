/*
 * View-only contract with no presenter type: the page gets one DataBean per refresh and a callback
 * after saving.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerStatusNotifyResponse;
import com.selleto.lib.common.component.BaseView;

/**
 * 跟单阶段提醒设置页（阶段和子节点由页面自己请求）
 */
public class CustomerStatusNotifyContract {

    public interface View extends BaseView {
        void refreshList(CustomerStatusNotifyResponse.DataBean data);

        //保存成功
        void editSuccess();
    }
}
