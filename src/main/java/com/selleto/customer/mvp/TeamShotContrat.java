/*
 * Contract for teammates' shots, shaped like MyShotContrat but with no upload calls. setID picks
 * the customer, local and network loads answer through refreshData, more pages come through
 * loadMoreData, and stopRefresh and stopLoadMore end the gestures.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 队友拍摄和它的 presenter
 */
public class TeamShotContrat {

    public interface View extends BaseView {
        void refreshData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean);

        void loadMoreData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean);

        void stopRefresh();

        void stopLoadMore();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        //客户id
        public abstract void setID(int id);

        public abstract void loadLocalData();

        public abstract void loadNetData();
    }
}
