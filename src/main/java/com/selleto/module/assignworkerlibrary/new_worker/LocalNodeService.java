/*
 * Static helpers that read and write job-site data in the local database through DBHelper.db,
 * filtered by the jjid column. The read methods print any exception and return null in that case.
 * saveCraftStepBean takes the first JJList entry of a server response, stamps every craft step and
 * person with the given jjid, and stores them. Each person is stored with isWorker set to 1, which
 * is the filter getPersonList applies when reading people back.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalNodeService {
    public static void getAssignPerson(String jjid) {
        try {
            DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.class).where("jjid", "=", jjid).findAll();
            CL.e("StandardBean", "删除");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WorkSiteResponse.JJListBean getJJinfo(String jjid) {
        WorkSiteResponse.JJListBean jjListBean = null;
        try {
            // The method returns null when the query throws, so callers must check for null.
            jjListBean = DBHelper.db.selector(WorkSiteResponse.JJListBean.class).where("jjid", "=", jjid).findFirst();
            CL.e("jjListBean", "获取工地相关数据");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jjListBean;
    }

    public static List<WorkSiteResponse.JJListBean.PersonBean> getPersonList(String jjid) {
        List<WorkSiteResponse.JJListBean.PersonBean> all=null;
        // Returns only persons stored with isWorker equal to 1; saveCraftStepBean sets that value
        // on every person it saves.
        try {  all = DBHelper.db.selector(WorkSiteResponse.JJListBean.PersonBean.class).where("jjid", "=", jjid).and("isWorker","=","1").findAll();
            CL.e("PersonBean", "获取人员");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return all;
    }
    public static List<WorkSiteResponse.JJListBean.CraftStepBean> getCraftStepList(String jjid) {

        List<WorkSiteResponse.JJListBean.CraftStepBean> all=null;
        // Only steps whose userRole equals the literal "工人" are returned; steps with any other
        // role are left out.
        try { all = DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.class).where("jjid", "=", jjid).and("userRole","=","工人").findAll();
            CL.e("PersonBean", "工艺列表");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return all;
    }


    public static void saveCraftStepBean(WorkSiteResponse response, String jjid) {
        // Only the first JJList entry is used; an empty JJList makes get(0) throw, and this method
        // does not catch it.
        List<WorkSiteResponse.JJListBean.CraftStepBean> craftSteps = response.JJList.get(0).craftSteps;
        List<WorkSiteResponse.JJListBean.PersonBean> person = response.JJList.get(0).person;
        for (WorkSiteResponse.JJListBean.CraftStepBean craftStepsBean : craftSteps) {
            craftStepsBean.JJId = jjid;
        }

        // An empty step list skips the database call.
        if(craftSteps.size()>0){
            try {
                DBHelper.db.saveOrUpdate(craftSteps);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        for(WorkSiteResponse.JJListBean.PersonBean personBean: person){
            personBean.isWorker=1;
            personBean.JJId=jjid;
            try {
                // Deleting by id first makes the saved row replace any earlier one for that
                // person. Each person is saved separately, so a DbException for one is printed and
                // the loop continues with the next.
                DBHelper.db.delete(WorkSiteResponse.JJListBean.PersonBean.class, WhereBuilder.b("id","=",personBean.id));
                DBHelper.db.saveOrUpdate(personBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }



    }
}
