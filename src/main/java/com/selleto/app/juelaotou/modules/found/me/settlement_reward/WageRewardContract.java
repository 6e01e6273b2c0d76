/*
 * Pairs the reward screen's view callbacks with an abstract presenter bound to that view.
 * WageRewardActivity implements View and WageRewardPresenter extends Presenter.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_reward;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class WageRewardContract {
    public interface View extends BaseView {

        void showMessage(String message);

        void refreshList(List<WageRewardResponse.DatasBean> lists);

        /**
         * Called when a request ends, to close the pull-to-refresh indicator.
         */
        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

    }
}
