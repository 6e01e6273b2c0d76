/*
 * Shows a web page in a WebView and acts as the view side of WebViewContract, forwarding WebView
 * events to a WebViewPresenter and carrying out what it asks. Clicks on http or https links go to
 * presenter.handleUrl instead of loading directly. The presenter answers through overLoadUrl,
 * where an optional WbOverideLoadListener may take the URL over. Progress, title and page start
 * and finish events drive the progress bar, the title listener and the loading dialog. A long
 * press on an image leads to a save dialog, a download and a media scan. The JavaScript interface
 * listener must be set before initView, the only place it is read.
 */
package com.selleto.module.webviewlibrary.webview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.um.share.ShareManager;
import com.selleto.module.webviewlibrary.R;

import java.io.File;

public class WebViewFragment extends BaseFragment implements WebViewContract.View {
    /**
     * The argument key under which the host passes the start URL.
     */
    public static final String EXTRA_URL = "url";

    public static interface OnTitleChangedListener {
        public void onTitleChanged(String title);
    }


    public interface OnPageLoad {
        void onPageStart(String url);
    }

    private OnPageLoad onPageLoad;

    protected WebViewContract.Presenter presenter;

    String url = "";
    public WebView webView;
    ProgressBar pbWebview;
    OnTitleChangedListener onTitleChangedListener;
    private WbJavascriptListener wbJavascriptInterface;

    public void setOnPageLoad(OnPageLoad onPageLoad) {
        this.onPageLoad = onPageLoad;
    }

    public static interface WbJavascriptListener {
        public Object getInterfaceObj();

        public String getInterfaceString();
    }

    private WbOverideLoadListener wbOverideLoadListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView configures these two views, so they must be assigned before it runs.
        pbWebview = (ProgressBar) view.findViewById(R.id.pb_webview);
        webView = (WebView) view.findViewById(R.id.webView);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returning 0 from getOverideUrl lets the URL load normally; any other value means the
     * listener handled it, and overLoadUrl then loads nothing.
     */
    public interface WbOverideLoadListener {
        public int getOverideUrl(String url);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.wvl_fragment_webview;
    }

    @Override
    public void initVariable() {
        // A missing arguments bundle throws inside the try and leaves url as the empty string.
        try {
            url = getArguments().getString(EXTRA_URL);
        } catch (Exception e) {
        }

        // Execution continues after finish(), so the presenter below is still created.
        if (StringUtils.isEmpty(url)) {
            ToastUtil.showMessage(getActivity(), "传入参数错误");
            finish();
        }
        ALog.d("地址:" + url);

        presenter = new WebViewPresenter(this, url);

    }

    public void setWbJavascriptInterface(WbJavascriptListener wbJavascriptInterface) {
        this.wbJavascriptInterface = wbJavascriptInterface;
    }

    public void setWbOverideLoadListener(WbOverideLoadListener wbOverideLoadListener) {
        this.wbOverideLoadListener = wbOverideLoadListener;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // DOM storage, the database and the app cache share a webcache folder under the app's
        // private files directory.
        String catchPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(catchPath);
        webView.getSettings().setAppCachePath(catchPath);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                presenter.handleProgressChanged(newProgress);
                // Reaching 100 also ends the loading state, alongside onPageFinished, so the
                // dialog and the bar hide as soon as either signal arrives.
                if (newProgress == 100) {
                    presenter.handlePageFinish();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                presenter.handleTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning true stops the WebView from loading http and https links itself,
                    // and the presenter decides what happens instead. Other schemes return false
                    // and are left to the WebView, as is any URL that raises an exception.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        presenter.handleUrl(url);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // tel: links open the dialer with the number filled in. Everything else goes
                // through the string overload, so both callbacks follow one rule.
                if (uri.toString().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                return shouldOverrideUrlLoading(view, uri.toString());

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                presenter.handlePageStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                presenter.handlePageFinish();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error also clears the loading dialog and the progress bar, so they do not
                // stay up over a failed page.
                presenter.handlePageFinish();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (v instanceof WebView) {
                    WebView view = (WebView) v;
                    final WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (null == hitTestResult) {
                        return false;
                    }
                    // The hit-test data is handed to the presenter, which reacts only to images.
                    presenter.handlePic(hitTestResult);


                }
                // This always returns false, so the WebView's own long-press handling still runs.
                return false;
            }
        });

        // The interface is registered only if a listener was set before this point; setting one
        // later has no effect on this WebView.
        if (wbJavascriptInterface != null) {
            webView.addJavascriptInterface(wbJavascriptInterface.getInterfaceObj(), wbJavascriptInterface.getInterfaceString());
        }

    }

    @Override
    public void initData() {
        // Starts the first load through the presenter, which shows the loading dialog and loads
        // the base URL.
        presenter.start();
    }

    public void openShare() {
        // The loading dialog stays up until the share manager reports success or failure for the
        // current page URL.
        showLoadingDialog();
        ShareManager.getInstance(getActivity()).openShare(webView.getUrl(), new ShareManager.QuerryShareUrlListener() {
            @Override
            public void onQuerrySuccess() {
                hindLoadingDialog();
            }

            @Override
            public void onQuerryFail() {
                hindLoadingDialog();
            }
        });
    }

    public void setOnTitleChangedListener(OnTitleChangedListener onTitleChangedListener) {
        this.onTitleChangedListener = onTitleChangedListener;
    }

    @Override
    public void loadUrl(String url) {
        loadWebUrl(url);
    }

    @Override
    public void overLoadUrl(String url) {
        int code = 0;
        // Without a listener, code stays 0 and the URL loads normally.
        if (wbOverideLoadListener != null)
            code = wbOverideLoadListener.getOverideUrl(url);
        if (code == 0) {
            loadWebUrl(url);
        }
    }

    @Override
    public void updateProgress(int newProgress) {
        // Calls that arrive before onViewCreated has found the bar are ignored.
        if (pbWebview == null) return;
        pbWebview.setProgress(newProgress);
    }

    @Override
    public void showOrHideProgress(boolean show) {
        if (pbWebview == null) return;
        pbWebview.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startQQ(String qqUrl) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
    }

    @Override
    public void call(String phone) {
        Launcher.openDial(getActivity(), phone);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showMessage(getActivity(), msg);
    }

    protected void loadWebUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void showTitle(String title) {
        // Titles are dropped while no listener is set.
        if (onTitleChangedListener != null)
            onTitleChangedListener.onTitleChanged(title);
    }

    @Override
    public void showSavePicDialog(final String imgUrl) {
        EJAlertDialog.buildAlert(getActivity(), "是否需要下载这张图片？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the download through the presenter, then closes the dialog.
                presenter.downloadPic(imgUrl);
                dialog.dismiss();
            }
        }).show();
    }

    //扫描图片
    @Override
    public void scanMedia(String imgAbsolutePath) {
        // API 19 and later scan only the saved file. Older versions broadcast MEDIA_MOUNTED for
        // the whole external storage so that the media store picks the image up.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(Uri.fromFile(new File(imgAbsolutePath)));
            getActivity().sendBroadcast(scannerIntent);
        } else {
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy. The try swallows failures, such as a WebView
        // that was never found.
        try {
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
        }
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void showNetWorkError() {

    }

    @Override
    public void showToast(String msg) {

    }
}
