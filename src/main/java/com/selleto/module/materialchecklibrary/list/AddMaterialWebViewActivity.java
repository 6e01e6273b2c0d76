/*
 * Web page screen that closes itself with RESULT_OK once the page navigates to a URL containing a
 * given path.
 */
package com.selleto.module.materialchecklibrary.list;

import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewFragment;

public class AddMaterialWebViewActivity extends ShareWebViewActivity {

    @Override
    public void initData() {
        super.initData();
        webViewFragment.setWbOverideLoadListener(new WebViewFragment.WbOverideLoadListener() {
            @Override
            public int getOverideUrl(String url) {
                // Returns 1 to the fragment for a matching URL after setting the result and
                // finishing, and 0 for every other URL.
                int result = 0;
                if (url.contains("ComClerk/Distribution.aspx")) {
                    result = 1;
                    setResult(RESULT_OK);
                    finish();
                }

                return result;
            }
        });
    }
}
