/*
 * Pairs the view and presenter interfaces for the settlement list. The presenter fetches pages and
 * hands them to refreshList for the first page or to loadMoreData for later ones, then calls
 * stopRefresh once each request ends.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class KnotParagraphContract {
    public interface View extends BaseView{
        void refreshList(List<KnotDetailsResponse.DatasBean> data);
        void loadMoreData(List<KnotDetailsResponse.DatasBean> data);
        void stopRefresh();
        String getSearchKey();
        void showMessage(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View>{
        public Presenter(View view) {
            super(view);
        }
        public abstract void loadMore();
        public abstract void setRole(String role);
        public abstract void setDate(String starttime,String endTime);
        public abstract void setMonth(String year,String month);
    }
}
