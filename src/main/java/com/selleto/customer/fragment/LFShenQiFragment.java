/*
 * Hosts a web page in a child WebViewFragment and an image button that launches another installed
 * app with JSON from the presenter. initVariable builds the presenter from the fragment arguments.
 * overload stores the page URL and either creates the web fragment or reloads it. If the target
 * app is missing, a browser activity is tried, and failures there are ignored.
 */
package com.selleto.customer.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selleto.customer.R;
import com.selleto.customer.mvp.LFShenQiContract;
import com.selleto.customer.mvp.LFShenQiPresenter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.webviewlibrary.webview.WebViewFragment;

public class LFShenQiFragment extends BaseFragment implements LFShenQiContract.View{

    private WebViewFragment webViewFragment;
    /**
     * The last URL given to overload, reused by onLazyLoad when the fragment becomes visible.
     */
    private String webUrl;

    @Override
    protected void onLazyLoad() {
        if(!TextUtils.isEmpty(webUrl)){
            overload(webUrl);
        }
    }

    private LFShenQiContract.Presenter mPresenter;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_liangfang_shenqi;
    }

    @Override
    public void initVariable() {
        Bundle arguments = getArguments();
        mPresenter = new LFShenQiPresenter(this);
        mPresenter.initParam(arguments);
    }

    /**
     * The first call creates the web fragment, which reads webUrl from its arguments. Later calls
     * reuse it through loadUrl. The first call needs initView to have run, because initWebView
     * uses ll_cotain.
     */
    public void overload(String url){
        this.webUrl = url;
        if(webViewFragment == null){
            initWebView();
            return;
        }
        webViewFragment.loadUrl(url);
    }

    @Override
    public void initView() {
        iv_shenqi = (ImageView) findView(R.id.iv_shenqi);
        ll_cotain = (LinearLayout) findView(R.id.ll_cotain);
        iv_shenqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start2MeiJia();
            }
        });
    }
    LinearLayout ll_cotain;
    /**
     * Shows the container and adds the web fragment into it. The URL travels in the "url" argument
     * rather than through a loadUrl call.
     */
    public void initWebView() {
        ll_cotain.setVisibility(View.VISIBLE);
        webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",webUrl);
        webViewFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.ll_cotain, webViewFragment);
        transaction.commit();
    }

    ImageView iv_shenqi;




    public void start2MeiJia() {

        // Nothing happens when the presenter has no JSON to send.
        String sanduJson = mPresenter.getSanduJson();
        if(TextUtils.isEmpty(sanduJson)){
            return;
        }

        String className = "air.com.jiamm.homedraw";
        String activityName = "air.com.jiamm.homedraw.activity.JiaHomeActivity";

        Intent intent = new Intent();
        // Targets an explicit package and activity, with a custom-scheme data URI and the JSON in
        // the "sandu" extra. ActivityNotFoundException signals that the app is not installed and
        // leads to start2View.
        intent.setClassName(className, activityName);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("sanduLauchJiamm://");
        intent.setData(uri);
        intent.putExtra("sandu", sanduJson);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException nre) {
            start2View();
        }
    }

    private void start2View() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("jiamm.cn/app");
        intent.setData(content_url);
        // Names a specific browser activity, so devices without it reach the empty catch and
        // nothing opens.
        intent.setClassName("com.android.browser",
                "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The named browser activity is not installed; nothing can be opened.
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }
}
