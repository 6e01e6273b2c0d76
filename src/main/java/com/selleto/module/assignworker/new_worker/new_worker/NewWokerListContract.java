/*
 * Declares the worker-picking contract. The abstract Presenter takes setters for type, keywords,
 * step, role, JJ id and auxiliary mode, pages with loadMore and submits with setPostWorker. The
 * View supplies the search key and receives roles, new pages, full refreshes and an
 * assignment-success signal. Role rows come from assignworkerlibrary's RoleResponse, while worker
 * rows use this package's NewWokerListResponse.
 */
package com.selleto.module.assignworker.new_worker.new_worker;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;

import java.util.List;

/**
 * 选择并指派工人
 */
public class NewWokerListContract {

    public interface View extends BaseView {

        void showMessage(String message);

        void loadRoleData(List<RoleResponse.DatasBean> data);

        void loadMoreData(List<NewWokerListResponse.DatasBean> data);

        void refreshList(List<NewWokerListResponse.DatasBean> data);

        void stopRefresh();

        /**
         * The only View method that returns a value, letting the implementation pull the current
         * search text.
         */
        String getSearchKey();

        /**
         * 指派成功
         */
        void assignSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setTypeId(String id);

        public abstract void setKeyWords(String s);

        public abstract void setStepId(String s);

        public abstract void loadMore();

        public abstract void setRoleId(String s);

        /**
         * 提交指派，isFzp 为修改已有节点的指派
         */
        public abstract void setPostWorker(String s, boolean isFzp);

        /**
         * 辅材分配模式
         */
        public abstract void setForAuxiliary(boolean isAux);

        public abstract void setJJId(String id);
    }
}
