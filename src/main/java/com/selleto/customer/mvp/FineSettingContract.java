/*
 * Contract for fine settings: the page edits one DatasBean and hands it to submitData; showMessage
 * shows text to the user, and refreshData fills the form.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.FineSettingResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 罚款设置页和它的 presenter
 */
public class FineSettingContract {

    public interface View extends BaseView {
        void showMessage(String msg);

        //保存成功，关闭页面
        void closeActivity();

        void refreshData(FineSettingResponse.DatasBean datasBean);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void submitData(FineSettingResponse.DatasBean item);
    }
}
