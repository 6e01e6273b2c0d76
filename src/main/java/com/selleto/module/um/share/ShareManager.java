/*
 * Opens a Umeng share panel for WeChat and WeChat Moments with a web link, title, description and
 * thumbnail. One openShare takes a page URL, strips the k1, k2 and typeid=1 parameters, ensures a
 * userids value, and asks the server for the share text and image before showing the panel; the
 * other takes those values directly. getInstance keeps one static instance per Context, and
 * destroy clears it after each server reply. Outcomes come back through umShareListener as toasts
 * and ShareListener calls.
 */
package com.selleto.module.um.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ShareManager {

    private ShareContent mContent;

    private Context mContext;

    /**
     * Replaced whenever getInstance gets a different Context object, compared by reference.
     */
    private static ShareManager mShareUtils;

    private ShareListener mShareListener;

    private String KEY_NAME_URL = "strUrl";

    /**
     * image, finalMainUrl and mContent carry the share values from openShare to showAppShare,
     * which builds the UMWeb from them.
     */
    UMImage image;
    String finalMainUrl;

    private QuerryShareUrlListener  querryShareUrlListener;

    private ShareManager(Context mContext) {
        this.mContext = mContext;
        mContent = new ShareContent();
    }

    public static ShareManager getInstance(Context mContext) {
        if (mShareUtils == null || mShareUtils.mContext != mContext) {
            mShareUtils = new ShareManager(mContext);
        }
        return mShareUtils;
    }

    public void openShare(String dataUrl, final QuerryShareUrlListener querryShareUrlListener) {
        String strUrl = filterUserInfo(dataUrl);
        // The lookahead removes "&typeid=1" only when it ends at '&', '#' or the end, so
        // "a?b=2&typeid=1" becomes "a?b=2" while "&typeid=12" stays.
        if (strUrl.contains("&typeid=1")) {
            strUrl = strUrl.replaceAll("&typeid=1(?=&|#|$)", "");
        }
        // For example "a?typeid=1&b=2" becomes "a?b=2".
        if (strUrl.contains("?typeid=1&")) {
            strUrl = strUrl.replace("?typeid=1&", "?");
        }
        String mainUrl;
        // With no userids present, "userids=" plus the user id is appended after '&', or after '?'
        // when the URL has no query. For example, "a?x=1"
        // becomes "a?x=1&userids=7".
        if (!strUrl.toLowerCase().contains("userids")) {
            mainUrl = StringUtils.addUrlParam(strUrl, "userids", BaseAPP.userId);
        } else {
            // This branch lowercases the whole URL, values included, and then fills an empty
            // value, for example "a?userids=&x=1" becomes "a?userids=7&x=1" for user id 7.
            mainUrl = strUrl.toLowerCase();
            String userids = StringUtils.getValueByNameFromUrl(mainUrl, "userids");
            if (StringUtils.isEmpty(userids)) {
                mainUrl = mainUrl.replace("userids=", "userids=" + BaseAPP.userId);
            }
        }
        finalMainUrl = mainUrl;
        RequestParams params = new RequestParams(API.GET_SHARE_URL);
        params.addBodyParameter(KEY_NAME_URL, mainUrl);
        // querryShareUrlListener must not be null, since both callbacks call it without a check.
        XHttp.get(params, ShareResponse.class, new RequestCallBack<ShareResponse>() {
            @Override
            public void onSuccess(ShareResponse result) {
                // Success is reported for any server reply, even one whose status is not 1.
                querryShareUrlListener.onQuerrySuccess();
                if (result.status == 1) {
                    // Status 1 means ShareInfo is filled; its Title, ShareCon and ImgUrl become
                    // the share's title, description and thumbnail.
                    mContent.mText = result.ShareInfo.Title;
                    mContent.subject = result.ShareInfo.ShareCon;
                    image = new UMImage(mContext, result.ShareInfo.ImgUrl);
                    showAppShare();
                } else {
                    Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                }
                // Only the static reference is cleared; the callback still holds this instance, so
                // the panel opened above keeps using its fields.
                destroy();
            }

            @Override
            public void onError(FailedReason failed, String extras) {
                querryShareUrlListener.onQuerryFail();
                Toast.makeText(mContext, failed.toString(), Toast.LENGTH_SHORT).show();
                destroy();
            }

            @Override
            public void onFinish() {
                destroy();
            }
        }, API.GET_SHARE_URL);
    }

    private String filterUserInfo(String dataUrl) {

        if (StringUtils.isEmpty(dataUrl)) {
            return dataUrl;
        } else {
            // Filtering runs only when both "k1" and "k2" appear anywhere in the URL; otherwise,
            // and for an empty input, the input comes back unchanged.
            if (dataUrl.contains("k1") && dataUrl.contains("k2")) {
                // Only the text between the first and second '?' is treated as the query.
                String[] arr = dataUrl.split("\\?");
                if (arr.length > 1) {
                    String urlParameters = arr[1];
                    String[] parameters = urlParameters.split("&");
                    if (parameters.length > 0) {
                        Map<String, String> map = new HashMap<>();
                        for (String paramStr : parameters) {
                            if (paramStr.startsWith("k1=") || paramStr.startsWith("k2=")) {
                                continue;
                            } else {
                                // A parameter with no value is dropped, and a value that holds
                                // another '=' keeps only the part before it.
                                String[] oneParam = paramStr.split("=");
                                if (oneParam.length > 1) {
                                    // A HashMap holds the kept pairs, so a repeated name keeps its
                                    // last value and the order may change; "p?k1=a&k2=b&id=3"
                                    // keeps only id=3 on base "p".
                                    map.put(oneParam[0], oneParam[1]);
                                }
                            }
                        }
                        RequestParams params = new RequestParams(arr[0]);
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            params.addParameter(entry.getKey(), entry.getValue());
                        }
                        return params.toString();
                    }
                }
            }
        }
        return dataUrl;
    }

    /**
     * Skips the server query and shows the given values at once; mShareListener is set only by
     * this overload.
     */
    public void openShare(String title, String label, String imgUrl, String mainUrl,
                          ShareListener mShareListener) {
        this.mShareListener = mShareListener;
        finalMainUrl = mainUrl;
        mContent.mText = title;
        mContent.subject = label;
        image = new UMImage(mContext, imgUrl);
        showAppShare();
    }

    private void destroy() {
        if (mShareUtils != null) {
            mShareUtils = null;
        }
    }

    private void showAppShare() {
        UMWeb web = new UMWeb(finalMainUrl);
        web.setTitle(mContent.mText);//标题
        web.setDescription(mContent.subject);//描述
        web.setThumb(image);  //缩略图
        // mContext must be an Activity, or this cast throws ClassCastException.
        new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(mContent.mText)
                .withMedia(web)
                .setCallback(umShareListener)
                .open();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // A WeChat favourite gets its own toast and does not count as a share, so
            // shareOnSuccess is not called.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT)
                        .show();
                if (mShareListener != null) {
                    mShareListener.shareOnSuccess();
                }
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // Errors and cancellations both report shareOnFailed.
            if (mShareListener != null) {
                mShareListener.shareOnFailed();
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            if (mShareListener != null) {
                mShareListener.shareOnFailed();
            }
        }
    };

    public interface ShareListener {

        void shareOnSuccess();

        void shareOnFailed();
    }

    public interface QuerryShareUrlListener{
        void onQuerrySuccess();

        void onQuerryFail();
    }

}
