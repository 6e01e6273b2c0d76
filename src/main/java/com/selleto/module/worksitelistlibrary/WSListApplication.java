/*
 * Keeps the host Application in a static field for the worksite list module. On startup it
 * initialises the video worksite helper and registers a push handler that loads newly created
 * worksites by id.
 */
package com.selleto.module.worksitelistlibrary;

import android.app.Application;

import com.selleto.lib.common.utils.ALog;
import com.selleto.module.um.push.UmPushHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.worksitelistlibrary.list.MyWorksiteManager;
import com.selleto.module.worksitelistlibrary.push.WSListMsgHandler;

import org.xutils.common.util.LogUtil;

public class WSListApplication {
    public static Application app;
    public static Application getApp(){
        // Before onCreate has run, only a warning is logged and null is still returned.
        if (app == null){
            LogUtil.w("[AWLApplication] app is null.");
        }
        return app;
    }
    /**
     * 在你的Application.onCreate中第一行调用此方法
     */
    public static void onCreate(Application app){
        WSListApplication.app = app;
        VWLHelper.init(app);
        UmPushHelper.setWSListMsgHandler(new WSListMsgHandler() {
            @Override
            protected void handlerWorksiteId(int worksiteId) {
                ALog.d("Created a new workSite, id=" + worksiteId);
                // The pushed id is handed to the singleton manager, which loads that worksite.
                MyWorksiteManager.getInstance().getWorkSiteById(worksiteId);
            }
        });
    }
}
