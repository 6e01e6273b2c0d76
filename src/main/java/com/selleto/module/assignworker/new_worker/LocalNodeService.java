/*
 * Reads and writes one work site's craft steps and people in the local database through the shared
 * DBHelper.db handle, with every row tagged by a jjid column. saveCraftStepBean takes the first
 * entry of a WorkSiteResponse's JJList, stamps the given jjid on its craft steps and people, and
 * stores them. The getters then read those rows back, filtered by jjid. Each database call is
 * wrapped in a catch that prints the stack trace, and the getters return null on failure, so
 * callers must handle null.
 */
package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.CraftStepBean;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.PersonBean;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalNodeService {
    public static void getAssignPerson(String jjId) {
        try {
            DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.class).where("jjid", "=", jjId).findAll();
            CL.e("StandardBean","删除");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JJListBean getJJinfo(String jjId) {
        try {
            JJListBean jjListBean = DBHelper.db.selector(JJListBean.class).where("jjid", "=", jjId).findFirst();
            CL.e("jjListBean","获取工地相关数据");
            return jjListBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PersonBean> getPersonList(String jjId) {
        try {
            // Only people stored with isWorker = 1 are returned; saveCraftStepBean sets that flag
            // on every person it saves.
            List<PersonBean> personBeans = DBHelper.db.selector(PersonBean.class).where("jjid", "=", jjId).and("isWorker","=","1").findAll();
            CL.e("PersonBean","获取人员");
            return personBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static List<CraftStepBean> getCraftStepList(String jjId) {
        try {
            // The userRole value is not set in this class, so only steps whose role came in the
            // server response as "工人" match.
            List<CraftStepBean> craftStepBeans = DBHelper.db.selector(CraftStepBean.class).where("jjid", "=", jjId).and("userRole","=","工人").findAll();
            CL.e("PersonBean","工艺列表");
            return craftStepBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Requires JJList to have at least one entry and non-null craftSteps and person lists; an
     * empty JJList throws outside any catch.
     */
    public static void saveCraftStepBean(WorkSiteResponse workSiteResponse,String jjid) {

        //保存工艺及工人人员数据
        List<CraftStepBean> craftStepList = workSiteResponse.JJList.get(0).craftSteps;
        List<PersonBean> person = workSiteResponse.JJList.get(0).person;
        for (CraftStepBean craftStepBean : craftStepList) {
            // The jjid stamp is what lets the jjid filters in the getters find these rows later.
            craftStepBean.JJId = jjid;
        }
        // An empty list skips the batch save entirely.
        if (craftStepList.size() > 0) {
            try {
                DBHelper.db.saveOrUpdate(craftStepList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        for (PersonBean personBean : person) {
            personBean.isWorker = 1;
            personBean.JJId = jjid;
            try {
                // The existing row with the same id is deleted first, so the saved person fully
                // replaces it. Each person has its own try, so one failure does not stop the rest.
                DBHelper.db.delete(PersonBean.class, WhereBuilder.b("id", "=", personBean.id));
                DBHelper.db.saveOrUpdate(personBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
