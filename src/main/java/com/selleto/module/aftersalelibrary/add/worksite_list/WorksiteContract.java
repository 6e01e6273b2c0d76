/*
 * Contract for the paged worksite picker: the presenter, bound to its view through BasePresenter,
 * refreshes or loads more, and the view replaces or appends rows, shows the empty page or a
 * message, and stops both the refresh and load indicators.
 */
package com.selleto.module.aftersalelibrary.add.worksite_list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.aftersalelibrary.data.WorksiteResponse;

import java.util.List;

/**
 * 选择工地
 */
public class WorksiteContract {

    public interface View extends BaseView {

        void showMessage(String msg);

        void refreshList(List<WorksiteResponse.JJListBean> list);

        void addListData(List<WorksiteResponse.JJListBean> list);

        void showEmptyPage(boolean isShow);

        //收起刷新和加载
        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData();

        public abstract void loadMoreData();
    }
}
