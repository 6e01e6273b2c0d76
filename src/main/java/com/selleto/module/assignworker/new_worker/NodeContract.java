/*
 * Declares the worksite node contract, which pairs network loading with a local cache keyed by a
 * string id. save stores a WorkSiteResponse under an id and getLocalinfo reads one back. The View
 * receives the cached header bean and its CraftStepBean list through separate calls.
 */
package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;

import java.util.List;

/**
 * 工地节点（各节点的指派人员）
 */
public class NodeContract {

    public interface View extends BaseView {

        void showMessage(String message);

        /**
         * 本地缓存的工地信息
         */
        void setLoaclDataHead(WorkSiteResponse.JJListBean jjListBean);

        void setLoaclDataCraftStep(List<WorkSiteResponse.JJListBean.CraftStepBean> craftStepBeanList);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getnode();

        /**
         * 缓存工地节点
         */
        public abstract void save(WorkSiteResponse workSiteResponse, String id);

        /**
         * Takes an array of node ids, unlike save and getLocalinfo, which take a single id.
         */
        public abstract void get(String[] nodeIds);

        /**
         * 读取本地缓存的工地节点
         */
        public abstract void getLocalinfo(String id);
    }
}
