/*
 * Wraps the UMShareAPI WeChat authorization for one Activity and reports the user's unionid,
 * nickname and avatar URL to a WXCallBackListener. Login starts authorization, and a completion
 * with action 0 triggers getPlatformInfo through the same listener. Values are delivered only when
 * a completion arrives with action 2. The host Activity must forward onActivityResult through
 * WxOnActivityResult for the SDK to receive results.
 */
package com.selleto.module.authentic.login.core;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.utils.ALog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WXBindManager {
    private UMShareAPI mShareAPI;
    private Activity mContext;
    private WXCallBackListener wxCallBackListener;

    public interface WXCallBackListener {
        void onSuccess(String unionId, String nickName, String headImg);

        void onFailed(String msg);
    }

    public WXBindManager(Activity context, WXCallBackListener wxCallBackListener) {
        this.mContext = context;
        this.wxCallBackListener = wxCallBackListener;
        mShareAPI = UMShareAPI.get(context);
    }

    /**
     * 微信一键登录
     */
    public void Login() {
        // Results arrive asynchronously on umAuthListener; nothing is returned here.
        ALog.d("wexin:授权开始");
        mShareAPI.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Shared by both the authorization and the profile request, so onComplete runs once per step
     * and branches on action.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ALog.d("wexin:授权成功，action=" + action + ",data=" + data.toString());
            //授权成功的回调
            if (action == 0) {
                // Chains the profile request with the same listener; no values are delivered at
                // this step.
                mShareAPI.getPlatformInfo(mContext, platform, umAuthListener); //获取完整用户信息的监听函数
            }
            // Values are read by key from the returned map; a missing key yields null for that
            // argument.
            if (action == 2) {
                wxCallBackListener.onSuccess(data.get("unionid"),
                        data.get("nickname"),data.get("headimgurl"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ALog.d("wexin:授权失败 action=" + action + "msg:" + t.getMessage());
            // Failures from either step reach the listener with the exception message appended.
            wxCallBackListener.onFailed("授权失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancellation is only logged and the listener gets no callback, so callers must not
            // wait on one.
            ALog.d("wexin:授权取消 action=" + action);
        }
    };

    /**
     * Must be called from the host Activity's onActivityResult, or the SDK never receives the
     * WeChat result.
     */
    public void WxOnActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
