/*
 * Decides how the web screen reacts to page events and intercepted links, acting only through
 * WebViewContract.View. start shows the loading dialog and loads the base URL. handleUrl sends
 * chat links to an external client, tel: links to the dialer, and every other URL back to the view
 * with a userids query value filled in. Page start, finish, progress and title calls map onto
 * progress bar, dialog and title updates. Long-pressed images are offered for saving, downloaded
 * with the image loader, written to the user image folder and scanned into the media store.
 */
package com.selleto.module.webviewlibrary.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.webviewlibrary.file.WVLBitmapHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WebViewPresenter extends WebViewContract.Presenter {
    String currentUrl;
    String baseUrl;

    public WebViewPresenter(WebViewContract.View view, String baseUrl) {
        super(view);
        this.baseUrl = baseUrl;
    }

    @Override
    public void start() {
        view.showLoadingDialog();
        view.loadUrl(baseUrl);
    }

    @Override
    public void handleUrl(String url) {
        // Only URLs passed through here are remembered; getCurrentUrl falls back to baseUrl until
        // the first one arrives.
        currentUrl = url;
        boolean qqNum = url.contains("mqqwpa");
        boolean qqUrl = url.contains("wpa.qq.com");
        if (qqNum || qqUrl) {
            // Takes the value in the second &-separated segment; e.g. path?v=3&uin=12345 gives
            // 12345. A URL with no second segment, or with no = in it, throws
            // ArrayIndexOutOfBoundsException here.
            String qq = url.split("&")[1].split("=")[1];
            if (!StringUtils.isEmpty(qq)) {
                String qqUrl2 = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                // startActivity throws when no app handles the mqqwpa scheme, and that case is
                // reported as a missing client.
                try {
                    view.startQQ(qqUrl2);
                } catch (Exception e) {
                    view.showError("您没有安装QQ客户端！");
                }
            }
        } else if (url.startsWith("tel:")) {
            // For example, tel:12345 gives 12345. A bare tel: throws
            // ArrayIndexOutOfBoundsException, because split drops the empty trailing part.
            String s = url.split(":")[1];
            if (!StringUtils.isEmpty(s)) {
                view.call(s);
            } else {
                view.showError("未获取到电话号码");
            }
        } else {
            // The name is matched case-insensitively, so UserIds=7 also counts as present.
            boolean isHasUserId = url.toLowerCase().contains("userids");
            String newUrl = "";
            // The user id is taken in this order: BaseAPP.userId if nonzero, then the logged-in
            // user's id, then 0.
            if (!isHasUserId) {//添加userId
                if (BaseAPP.userId != 0) {
                    newUrl = StringUtils.addUrlParam(url, "userids", BaseAPP.userId);
                } else if (UserHelper.getUser() != null) {
                    newUrl = StringUtils.addUrlParam(url, "userids", UserHelper.getUser().id);
                } else {
                    newUrl = StringUtils.addUrlParam(url, "userids", 0);
                }
            } else {//当存在userid的时候,检测参数是否存在
                newUrl = url;
                String userIds = StringUtils.getValueByNameFromUrl(newUrl, "userids");
                if (StringUtils.isEmpty(userIds)) {
                    if (BaseAPP.userId != 0) {
                        // $0 re-inserts the matched text in its original case; e.g.
                        // a=1&UserIds=&b=2 with userId 42 becomes a=1&UserIds=42&b=2.
                        newUrl = newUrl.replaceAll("(?i)userids=", "$0" + BaseAPP.userId);
                    } else {
                        newUrl = newUrl.replaceAll("(?i)userids=", "$0" + UserHelper.getUser().id);
                    }
                }
            }

            // The view may hand the URL to its override listener before loading it.
            view.overLoadUrl(newUrl);
        }

    }

    @Override
    public void handlePageStart() {

        view.showOrHideProgress(true);
    }

    @Override
    public void handlePageFinish() {
        // Ends both the loading dialog opened by start and the progress bar shown by
        // handlePageStart.
        view.hindLoadingDialog();
        view.showOrHideProgress(false);
    }

    @Override
    public void handleProgressChanged(int newProgress) {
        view.updateProgress(newProgress);
    }

    @Override
    public void handleTitle(String title) {
        view.showTitle(title);
    }

    @Override
    public void handlePic(WebView.HitTestResult hitTestResult) {
        if (null == hitTestResult) {
            return;
        }
        int type = hitTestResult.getType();
        // Only plain images and linked images are offered for saving; other hit types do nothing.
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // 获取图片的路径
                String saveImgUrl = hitTestResult.getExtra();
                ALog.d(saveImgUrl);
                if (TextUtils.isEmpty(saveImgUrl)) {
                    return;
                }
                view.showSavePicDialog(saveImgUrl);
                break;
        }
    }

    //保存图片
    @Override
    public void downloadPic(String imgUrl) {
        // Inside the listener, view names the callback's View parameter, so the presenter's view
        // is reached through WebViewPresenter.this.view.
        ImageLoaderTools.getmImageLoader().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Prefers the cause's message and falls back to the failure type name.
                String reason = failReason.getCause() != null ? failReason.getCause().getMessage() : String.valueOf(failReason.getType());
                WebViewPresenter.this.view.showError("二维码下载失败：" + reason);

                Log.d("img", "二维码下载失败：" + reason);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // Timestamp file names make each save's name unique per millisecond. An empty
                // returned path means saveBitmap failed.
                String savePicPath = WVLBitmapHelper.saveBitmap(bitmap,
                        FileConfig.getUserImagePath(), System.currentTimeMillis() + ".jpg");
                Log.d("img", "图片已保存至" + savePicPath);
                if (TextUtils.isEmpty(savePicPath)) {
                    WebViewPresenter.this.view.showError("保存图片失败，请重试。");
                    return;
                }
                WebViewPresenter.this.view.scanMedia(savePicPath);
                WebViewPresenter.this.view.showError("图片已保存至" + FileConfig.getUserImagePath() + "文件夹");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl == null ? baseUrl : currentUrl;
    }

    @Override
    public void destroy() {

    }
}
