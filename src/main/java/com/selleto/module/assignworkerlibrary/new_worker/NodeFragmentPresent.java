/*
 * A presenter for the node screen that loads one entry by its id from LocalNodeService, together
 * with its stored people and craft steps, and passes them to the view. save writes craft steps
 * back through LocalNodeService. start, get, getnode and destroy have empty bodies.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;

import java.util.ArrayList;
import java.util.List;

public class NodeFragmentPresent extends NodeContract.Presenter {
    /**
     * Holds the person list from the latest getLocalinfo call.
     */
    List<WorkSiteResponse.JJListBean.PersonBean> personListBeen = new ArrayList<>();

    public NodeFragmentPresent(NodeContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void get(String[] strings) {

    }

    @Override
    public void getnode() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getLocalinfo(String JJId) {
        // The entry, its people and its craft steps are three separate LocalNodeService lookups
        // that share the same JJId.
        WorkSiteResponse.JJListBean jjListBean = LocalNodeService.getJJinfo(JJId);
        personListBeen = LocalNodeService.getPersonList(JJId);

        List<WorkSiteResponse.JJListBean.CraftStepBean> craftStepList = LocalNodeService.getCraftStepList(JJId);
        // The entry's own person list is cleared and then refilled from the stored list, so the
        // head shows the stored people with no duplicates.
        jjListBean.person.clear();
        jjListBean.person.addAll(personListBeen);
        view.setLoaclDataHead(jjListBean);
        ((NodeContract.View) view).setLoaclDataCraftStep(craftStepList);
    }

    @Override
    public void save(WorkSiteResponse info, String stage) {
        // The whole response and the stage string are passed through as they are.
        LocalNodeService.saveCraftStepBean(info, stage);
    }
}
