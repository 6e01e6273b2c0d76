/*
 * A web page activity that adds a share button to the title bar and forwards each tap to the
 * fragment's openShare.
 */
package com.selleto.module.webviewlibrary.webview;

import com.selleto.lib.common.view.TopBar;

/**
 * 可分享的网页：标题栏右侧加分享按钮，分享当前页面
 */
public class ShareWebViewActivity extends WebViewActivity {

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.addShareBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                webViewFragment.openShare();
            }
        });
    }
}
