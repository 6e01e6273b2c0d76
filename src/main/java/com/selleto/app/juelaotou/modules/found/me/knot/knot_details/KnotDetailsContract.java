/*
 * Declares the settlement-details contract: the View the activity implements, through which the
 * presenter shows messages, replaces or appends rows and stops refreshing, and an abstract
 * Presenter bound to that View through its constructor.
 */
package com.selleto.app.juelaotou.modules.found.me.knot.knot_details;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class KnotDetailsContract {
    public interface View extends BaseView{

        void showMessage(String message);

        void refreshList(List<KnotDetailsResponse.DatasBean> mDatas);

        void stopRefresh();

        void loadMoreData(List<KnotDetailsResponse.DatasBean> mDatas1);

        String getSearchKey();
    }
    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }
    }
}
