package com.selleto.customer;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.image.ImageLoaderTools;

import org.xutils.DbManager;

/**
 * The application of the customer-area tests: the base layer's start (xUtils, MVP) and the image loader, as APP does,
 * without the push, share and IM SDKs that APP starts. The tests log a seed user in through CustomerTestSupport.
 */
public class CustomerTestApp extends BaseAPP {
    @Override
    protected void onAppStart() {
        super.onAppStart();
        ImageLoaderTools.initImageLoader(this, getCacheDir().getAbsolutePath());
    }
    @Override
    protected int getDbVersion() {
        return 1;
    }

    @Override
    protected DbManager.DbUpgradeListener getDbUpgradeListener() {
        return null;
    }

    @Override
    public String getDbName(int uid) {
        return "crm" + uid + ".db";
    }
}
