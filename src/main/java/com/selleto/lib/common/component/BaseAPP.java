/*
 * Application base that stores itself in a static field on creation, runs startup hooks that
 * subclasses can extend, and holds font scale at 1 whatever the system setting. The database is
 * opened through DBHelper with a name, version and upgrade listener that each subclass supplies,
 * chosen either from a user id or from an explicit name. A static list of activities, filled and
 * emptied by BaseActivity, supports lookup by instance or by class and finishing them all at once.
 */
package com.selleto.lib.common.component;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.multidex.MultiDexApplication;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.mvp.frame.Mvp;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 描述：应用抽象类
 */
public abstract class BaseAPP extends MultiDexApplication {
    public String TAG = getClass().getName();
    public static BaseAPP app;
    public static int userId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before onAppStart so that startup code, including x.Ext.init(app), can already see
        // the instance.
        app = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //这里也可以做其他统计
            }
        }).start();
        onAppStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources lets the override below reset the scale once the user changes the
        // system font size.
        if (newConfig.fontScale != 1)  {
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        //字体缩放固定为1，不随系统字体大小设置变化
        if (null != resources && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            // Changes the live configuration and pushes it back into the resources, so later sp
            // sizes ignore the system setting; for example, a 1.3 scale no longer enlarges text.
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * BaseActivity adds itself here in onCreate and removes itself in onDestroy.
     */
    public static List<Activity> as = new ArrayList<Activity>();


    /**
     * 描述：App启动调用
     */
    @CallSuper
    protected void onAppStart() {
        //初始化mvp框架
        Mvp.getInstance().init(this);
        /**
         * 初始化xUtils
         */
        x.Ext.init(app);
    }


    public void initDbByUserId(int uid) {
        // Zero or negative ids, including the default userId of 0, are only logged, and no
        // database is opened.
        if (uid <= 0) {
            ALog.e("user=" + uid + "，用户数据库未初始");
            return;
        }
        DBHelper.init(getDbName(uid), getDbVersion(), getDbUpgradeListener());
    }

    public void initDbByDbName(String dbName) {
        if (StringUtils.isEmpty(dbName)) {
            ToastUtil.showMessage(this, "数据库初始化失败");
            return;
        }
        DBHelper.init(dbName, getDbVersion(), getDbUpgradeListener());
    }

    protected abstract int getDbVersion();

    protected abstract DbManager.DbUpgradeListener getDbUpgradeListener();

    public abstract String getDbName(int uid);

    public void restartApplication() {
        // Starts this package's launch activity again; FLAG_ACTIVITY_CLEAR_TOP finishes activities
        // stacked above an existing instance of it.
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * 维护的activity，只给应用内部使用
     */
    public static void addActivity(Activity activity) {
        // The contains check keeps each activity registered at most once.
        if (!as.contains(activity))
            as.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (as.contains(activity))
            as.remove(activity);
    }

    public static boolean isHasActivity(Activity activity) {
        if (as != null)
            return as.contains(activity);
        else
            return false;
    }

    /**
     * 是否存在该类的界面，仅判断as中已登记的activity
     */
    public static boolean isHasActivity(Class<?> clazz) {
        for (int i = 0; i < as.size(); i++) {
            // Only an exact class match counts; an instance of a subclass of clazz does not.
            if (as.get(i).getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    public static void exit() {
        if (as == null) {
            return;
        }
        // finish does not remove entries right away; each BaseActivity removes itself later in
        // onDestroy, so this loop does not change the list while it iterates.
        for (Activity activity : as) {
            if (activity != null && !activity.isFinishing())
                activity.finish();
        }
    }

}
