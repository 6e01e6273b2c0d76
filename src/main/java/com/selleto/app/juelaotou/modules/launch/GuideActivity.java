/*
 * Gives the shared guide screen three guide images, in list order, and opens the login screen once
 * the guide reports that it has finished playing.
 */
package com.selleto.app.juelaotou.modules.launch;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.module.launcher.guide.GuideBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends GuideBaseActivity {

    /**
     * 添加引导界面资源id
     */
    @Override
    protected List<Integer> getPictures() {
        List<Integer> mList = new ArrayList<>();
        mList.add(R.mipmap.guide_1);
        mList.add(R.mipmap.guide_2);
        mList.add(R.mipmap.guide_3);
        return mList;
    }

    /**
     * 指定结束后跳转页面
     */
    @Override
    protected void playFinished() {
        Launcher.openActivity(this, LoginActivity.class);
    }
}
