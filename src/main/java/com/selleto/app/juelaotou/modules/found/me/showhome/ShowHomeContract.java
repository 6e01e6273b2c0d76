/*
 * Model-view-presenter contract for a paged, filterable list. The View receives the first page
 * through refreshList and later pages through loadMoreData. It can open details by a folder id,
 * shows messages, and supplies the current search key. The Presenter exposes filter setters and
 * loadMore.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class ShowHomeContract {

    public interface View extends BaseView {

        void refreshList(List<ShowHomeResponse.DatasBean> datas);

        void loadMoreData(List<ShowHomeResponse.DatasBean> datas);

        void toShowHomeDetails(String folderId);

        void showMessage(String text);

        /**
         * ShowHomePresenter reads this before every list request, so the typed search key wins
         * over any value given to setKeyWords.
         */
        String getSearchKey();

        void stopRefresh();

    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadMore();

        public abstract void setRole(String roleid);

        public abstract void setDate(String firstDate, String lastDate);

        public abstract void setMonth(String year, String month);

        public abstract void setKeyWords(String keyWords);
    }
}
