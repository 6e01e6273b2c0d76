/*
 * Contract between the web page view and its presenter. The view passes page events (links, load
 * start and finish, progress, title, long-pressed content) to the handle methods. The presenter
 * answers with View calls such as loadUrl, overLoadUrl, showOrHideProgress, startQQ, call and
 * showSavePicDialog.
 */
package com.selleto.module.webviewlibrary.webview;

import android.webkit.WebView;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 网页：视图与presenter的约定
 */
public class WebViewContract {

    public interface View extends BaseView {

        void loadUrl(String url);

        /**
         * 页面内点击的链接（已加上userids）
         */
        void overLoadUrl(String url);

        void updateProgress(int newProgress);

        void showOrHideProgress(boolean show);

        void startQQ(String qqUrl);

        void call(String phone);

        void showError(String msg);

        void showNetWorkError();

        void showTitle(String title);

        void showSavePicDialog(String imgUrl);

        /**
         * 保存图片后通知相册扫描
         */
        void scanMedia(String imgAbsolutePath);
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Entry point for links opened in the page; the outcomes reach the view through calls such
         * as overLoadUrl, startQQ or call.
         */
        public abstract void handleUrl(String url);

        public abstract void handlePageStart();

        public abstract void handlePageFinish();

        public abstract void handleProgressChanged(int newProgress);

        public abstract void handleTitle(String title);

        /**
         * Takes the WebView hit test of a long press; its type tells whether an image was pressed.
         */
        public abstract void handlePic(WebView.HitTestResult hitTestResult);

        /**
         * Pairs with scanMedia, which receives the saved file path.
         */
        public abstract void downloadPic(String imgUrl);

        public abstract String getCurrentUrl();
    }
}
