/*
 * Shows the main page as a web view that its presenter loads lazily and reloads when the string
 * "update_pic" is posted on the default EventBus. Links the page opens are not followed in place.
 * Each one is tagged with the current user's id and opened in a separate sharing web screen.
 */
package com.selleto.app.juelaotou.modules.main.main_page;

import android.os.Bundle;

import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPageFragment extends WebViewFragment {
    @Override
    public void initData() {

    }


    @Override
    public void initVariable() {
        super.initVariable();
        // Registering here and unregistering in onDestroy stops the bus from holding on to this
        // fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLazyLoad() {
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void   refreshUserPic(String pic)
    {
        // Any String event on the bus reaches this method, but only the exact value "update_pic"
        // reloads the page.
        if (pic.equals("update_pic"))
        {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void overLoadUrl(String url) {
        if (!url.contains("userids=")){
            // The userids parameter is added only when the URL does not already contain it, so a
            // link is never tagged twice.
            url = StringUtils.addUrlParam(url, "userids", UserHelper.getUser().id);
        }
        WebViewActivity.WebViewBundle webViewBundle = new WebViewActivity.WebViewBundle(null,url);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extraInfo",webViewBundle);
        Launcher.openActivity(getActivity(),ShareWebViewActivity.class,bundle);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
