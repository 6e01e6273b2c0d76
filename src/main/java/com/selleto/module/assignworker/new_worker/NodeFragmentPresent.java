/*
 * Presenter for the node screen that stores a work-site response through LocalNodeService and
 * reads a cached entry back by id, pushing its header info and craft-step list to the view. Only
 * save and getLocalinfo do any work, and the other contract methods have empty bodies.
 */
package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;

import java.util.ArrayList;
import java.util.List;

public class NodeFragmentPresent extends NodeContract.Presenter {
    public NodeFragmentPresent(NodeContract.View v) {
        super(v);
    }
    /**
     * Holds the person list from the last getLocalinfo call that found cached JJ info. It starts
     * empty and each load replaces it rather than adding to it.
     */
    List<WorkSiteResponse.JJListBean.PersonBean> personListBeen = new ArrayList<>();

    @Override
    public void getnode() {

    }

    @Override
    public void save(WorkSiteResponse workSiteResponse, String id) {
        LocalNodeService.saveCraftStepBean(workSiteResponse, id);
    }

    @Override
    public void get(String[] nodeIds) {

    }

    @Override
    public void getLocalinfo(String id) {
        WorkSiteResponse.JJListBean jJinfo = LocalNodeService.getJJinfo(id);
        // 本地还没有缓存这个工地时，只等网络数据
        if (jJinfo == null) {
            return;
        }
        // Person and craft-step lists are fetched by the same id as the JJ info. They are read
        // only after the null check, so nothing is loaded for an uncached site.
        personListBeen = LocalNodeService.getPersonList(id);
        List<WorkSiteResponse.JJListBean.CraftStepBean> craftStepList = LocalNodeService.getCraftStepList(id);
        // The person list loaded separately replaces the one inside the JJ info, so the header
        // shows the stored persons.
        jJinfo.person.clear();
        jJinfo.person.addAll(personListBeen);

        // Head data goes to the view before the craft steps, and both calls come from the same
        // local read.
        view.setLoaclDataHead(jJinfo);
        view.setLoaclDataCraftStep(craftStepList);
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
