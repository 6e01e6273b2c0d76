/*
 * Adds nothing to WXCallbackActivity, so all of its behavior is inherited from that class.
 */
package com.selleto.jianli.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
