/*
 * Drives the main screen and the income web page through Robolectric and checks what reaches the
 * backend's stores and the WebView. Every test starts from a reset backend with the seed account
 * logged in, whose id 101 ends the expected URLs. The share test reads the "shareLog" store once
 * the share panel's toast appears. The web tests take the WebViewClient from the shadow WebView,
 * feed it synthetic taps built by tap, and read the last loaded URL or the next started activity;
 * openIncomePage repeats the navigation that the first web test makes step by step.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewFragment;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Sharing the home page from the main screen's first tab, and the generic web page as the Me page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWebPageTest {

    @Before
    public void setUp() {
        // The share test expects exactly one entry in "shareLog", so it relies on this reset
        // leaving no entries from earlier tests.
        AppTestSupport.resetBackend();
        // Logging out first drops any session an earlier test left, so logIn starts from a clean
        // user state.
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        // Logging out again keeps the logged-in user from leaking into the next test class.
        AppTestSupport.logOut();
    }

    /**
     * Mimics a link the user tapped in the main frame: a GET with a gesture, no redirect and an
     * empty header map, which is what shouldOverrideUrlLoading receives for a click.
     */
    private static WebResourceRequest tap(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void sharingTheHomePageAsksForTheUsersSharePageAndOpensTheSharePanel() {
        // setup() runs create, start and resume, so the tab views exist before they are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab is selected before the share button is tapped, because the share request
        // is expected from that tab.
        main.findViewById(R.id.rly_main).performClick();
        main.findViewById(R.id.id_share_btn).performClick();
        // no share SDK here: the panel reports the share as cancelled
        idleUntil(() -> "WEIXIN 分享取消了".equals(ShadowToast.getTextOfLatestToast()));

        // Holds one JSON object for each share request the backend received; after a single tap it
        // must hold exactly one.
        JsonArray asked = AppTestSupport.store("shareLog").getAsJsonArray();
        assertEquals(1, asked.size());
        String sent = asked.get(0).getAsJsonObject().get("strUrl").getAsString();
        // The URL must begin with the lower-cased share base followed directly by the user id
        // (base + "101"); the URL itself is the failure message.
        assertTrue(sent, sent.startsWith(API.WEB_SHARE_MAIN_URL.toLowerCase() + "101"));
        // It must also end with the user id appended as a query parameter, "&userids=101".
        assertTrue(sent, sent.endsWith("&userids=101"));
    }

    @Test
    public void theIncomeWebPageLoadsTheUsersPageAddsTheUserToLinksAndDialsPhoneLinks() {
        // The Found screen's income entry is expected to start WebViewActivity, whose intent is
        // then used to build the page.
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        found.findViewById(R.id.myInCome).performClick();
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        WebView web = fragment.webView;
        // Expected page: the account base followed by jjid=101 and the URL-encoded user name and
        // password as k1 and k2.
        String expected = API.WEB_URL_USER_ACCOUNT + "jjid=101&k1=" + Uri.encode(UserHelper.getUser().userName) + "&k2=" + Uri.encode(UserHelper.getUser().pwd);
        assertEquals(expected, shadowOf(web).getLastLoadedUrl());

        // The client that the page installed on the WebView is taken from the shadow so that taps
        // can be replayed on it directly.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = AppTestSupport.server() + "web/IncomeDetail.aspx?month=12";
        // A tapped http link is consumed (true) and reloaded in the same WebView rather than left
        // to the default handling.
        assertTrue(client.shouldOverrideUrlLoading(web, tap(link)));
        // Because the link already has a query ("?month=12"), the user is appended with "&":
        // ...month=12&userids=101.
        assertEquals(link + "&userids=101", shadowOf(web).getLastLoadedUrl());

        // A tel: link is consumed as well, but it is not loaded.
        assertTrue(client.shouldOverrideUrlLoading(web, tap("tel:13800000102")));
        // Instead, the next started activity must be a dial intent that carries the same tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000102", dial.getDataString());
    }

    /** The income web page as the Found page's 我的收入 opens it. */
    private static WebView openIncomePage() {
        // Same steps as the first web test without its assertions; nextStartedActivity must return
        // the WebViewActivity intent.
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        found.findViewById(R.id.myInCome).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
        return ((WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).webView;
    }

    @Test
    public void aLinkWithTelInItsAddressOpensThePageInsteadOfDialling() {
        WebView web = openIncomePage();
        // The address holds "tel=" inside its query but its scheme is http, so it must be loaded
        // like any other link.
        String link = AppTestSupport.server() + "web/UrlUserCenterOld.aspx?UserId=102&tel=13800000102";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap(link)));
        assertEquals(link + "&userids=101", shadowOf(web).getLastLoadedUrl());
        // No dial intent may be started for it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLinkWithAnEmptyUserIdKeepsItsLettersAndGetsTheUser() {
        WebView web = openIncomePage();
        // The link already ends with an empty "userids=" parameter, while "UserId=102" keeps its
        // mixed case.
        String link = AppTestSupport.server() + "web/UrlUserCenterOld.aspx?UserId=102&userids=";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap(link)));
        // Only "101" is appended to the empty value, giving ...&userids=101, with no second
        // userids key.
        assertEquals(link + "101", shadowOf(web).getLastLoadedUrl());
    }
}
