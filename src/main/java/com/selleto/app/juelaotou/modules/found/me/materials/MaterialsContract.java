/*
 * Pairs the presenter and view roles of the materials screen. The presenter takes filter changes
 * and page requests. The view receives the first page, later pages, a count summary, messages and
 * the end of a refresh, and it supplies the current search text.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsCountResponse;

import java.util.List;

public class MaterialsContract {

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getMaterialsListCount();

        public abstract void loadMore();

        public abstract void setDate(String startDate, String endDate);

        public abstract void setKeyWords(String keyWords);

        public abstract void setMonth(String year, String month);

        public abstract void setRole(String role);
    }

    public interface View extends BaseView {

        void showMessage(String msg);

        /**
         * Receives the reply when the presenter's page index is zero; every later page goes to
         * loadMoreData instead.
         */
        void refreshList(List<MaterialsResponse.DatasBean> datas);

        void loadMoreData(List<MaterialsResponse.DatasBean> datas);

        /**
         * 获取查询关键字
         */
        String getSearchKey();

        /**
         * Called when a request finishes, whether it succeeded or failed.
         */
        void stopRefresh();

        void refreshCountList(MaterialsCountResponse.DatasBean datas);
    }
}
