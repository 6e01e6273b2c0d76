/*
 * Groups the view and presenter contracts for the wage details screen. View adds message display
 * and a list refresh to BaseView, and Presenter is an abstract BasePresenter that receives its
 * View through the constructor.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class WageSettlementInfoContract {
    public interface View extends BaseView {
        void showMessage(String message);

        void refreshList(List<WageSettlementInfoResponse.DatasBean> datas);

    }


    public static abstract class Presenter extends BasePresenter<WageSettlementInfoContract.View> {

        /**
         * The view is passed straight to BasePresenter, which holds it for subclasses.
         */
        public Presenter(WageSettlementInfoContract.View view) {
            super(view);
        }

    }

}
