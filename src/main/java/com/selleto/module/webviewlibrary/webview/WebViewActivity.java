/*
 * Hosts a WebViewFragment, configured from a WebViewBundle read from the intent extra
 * EXTRA_WEBVIEW_BUNDLE. initVariable copies the bundle's url into the fragment's arguments, and
 * initView adds the fragment to contentFrame and routes page titles to the top bar. Back presses
 * walk the web history before closing the activity. initVariable must run before initView and
 * addJavascriptInterface, since both use the fragment it creates. A title in the bundle always
 * wins over page titles.
 */
package com.selleto.module.webviewlibrary.webview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.webviewlibrary.R;

public class WebViewActivity extends BaseActivity {

    protected WebViewFragment webViewFragment;

    public static final String EXTRA_WEBVIEW_BUNDLE = "extraInfo";

    protected WebViewBundle webViewBundle;

    @Override
    public int getLayoutResId() {
        return R.layout.wvl_activity_webview;
    }

    @Override
    public void initVariable() {
        webViewFragment = new WebViewFragment();
        // A missing extra leaves this null; the activity then toasts and finishes, and initView
        // skips the fragment setup.
        webViewBundle = getIntent().getParcelableExtra(EXTRA_WEBVIEW_BUNDLE);
        if (webViewBundle == null) {
            ToastUtil.showMessage(this, "传入参数错误");
            finish();
        } else {
            Bundle bundle = new Bundle();
            // Only the url crosses into the fragment; the title stays here for initTitle and
            // hasTitle.
            bundle.putString(WebViewFragment.EXTRA_URL, webViewBundle.url);
            webViewFragment.setArguments(bundle);
        }
    }

    @Override
    public void initView() {
        initTitle();
        if (webViewBundle == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.contentFrame, webViewFragment);
        beginTransaction.commit();
        webViewFragment.setOnTitleChangedListener(new WebViewFragment.OnTitleChangedListener() {
            @Override
            public void onTitleChanged(String title) {
                if (!hasTitle())
                    mTopBar.setText(title);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        if (hasTitle()) {
            mTopBar.setText(webViewBundle.title);
        }
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public void onBackPressed() {
        // Back navigates inside the WebView while it has history, and finishes the activity only
        // when there is no page to go back to.
        if (webViewFragment.canGoBack())
            webViewFragment.goBack();
        else
            finish();
    }

    protected boolean hasTitle() {
        return webViewBundle != null && !StringUtils.isEmpty(webViewBundle.title);
    }


    /**
     * Stores the object and its JavaScript name on the fragment. The fragment registers them only
     * in its own initView, so this must be called before that runs or the interface is never
     * added.
     */
    public void addJavascriptInterface(final Object object, final String name) {
        webViewFragment.setWbJavascriptInterface(new WebViewFragment.WbJavascriptListener() {
            @Override
            public Object getInterfaceObj() {
                return object;
            }

            @Override
            public String getInterfaceString() {
                return name;
            }
        });
    }

    /**
     * A Parcelable carrier for the page title and url that are passed through the launching
     * intent.
     */
    public static class WebViewBundle implements Parcelable {
        public String title;
        public String url;

        public WebViewBundle(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the Parcel constructor, which reads title and then
            // url; changing one side alone swaps the two values.
            dest.writeString(this.title);
            dest.writeString(this.url);
        }

        protected WebViewBundle(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<WebViewBundle> CREATOR = new Parcelable.Creator<WebViewBundle>() {
            @Override
            public WebViewBundle createFromParcel(Parcel source) {
                return new WebViewBundle(source);
            }

            @Override
            public WebViewBundle[] newArray(int size) {
                return new WebViewBundle[size];
            }
        };
    }
}
