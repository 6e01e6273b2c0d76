/*
 * WeChat callback activity whose behavior all comes from the Umeng WXCallbackActivity base class.
 */
package com.selleto.app.juelaotou.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
