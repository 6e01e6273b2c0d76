/*
 * Tests the main screen after a login through AppTestSupport, with the backend reset and the user
 * logged out around each test. Each test opens MainActivity and reaches into the pager's fragment
 * list by index, 0 for the home page and 2 for the worksite list. From there it waits for badges
 * or lists, hands a tapped link to the web view's client, logs out through the drawer, or reopens
 * the screen to check its permission request.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.app.juelaotou.modules.main.main_page.MainPageFragment;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.api.ApiConfig;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitelistlibrary.list.WorksiteListResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The main screen after login: its badge, its default tab's worksite list, the home page's links, the drawer's logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Only resets and logs out here, because each test logs in itself with a different account.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Logs in before building the activity, so the screen starts with a session.
     */
    private MainActivity openMain(String account, String password) {
        AppTestSupport.logIn(account, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return AppTestSupport.nextStartedActivity();
    }

    @Test
    public void opensOnTheShootingTabWithTheUnreadMessageBadge() {
        MainActivity main = openMain("zhangjl", "123456");
        View tabs = main.findViewById(R.id.tab_main);
        TextView badge = tabs.findViewById(R.id.tv_communicate_num);
        // The badge becomes visible once the unread count arrives. The test expects the count to
        // be 2 and the pager to start on index 2.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);

        assertEquals("2", badge.getText().toString());
        assertEquals(2, ((NoScrollViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void theShootingTabListsOnlyTheWorksitesOfTheUser() {
        MainActivity main = openMain("lixm", "654321");
        NoScrollViewPager pager = main.findViewById(R.id.vp_main);
        // fs holds the pager's fragments, and index 2 is the worksite list.
        JLWorksiteFragment worksites = (JLWorksiteFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(2);
        // lv_list exists only once the fragment's view is made, so it is checked for null first.
        idleUntil(() -> worksites.lv_list != null && worksites.lv_list.getAdapter() != null
                && worksites.lv_list.getAdapter().getCount() > 0);

        // The expected worksites are those whose person array contains the id "102", the id this
        // test expects for this login.
        Set<String> expected = new TreeSet<>();
        for (JsonElement w : AppTestSupport.store("worksites").getAsJsonArray()) {
            for (JsonElement p : w.getAsJsonObject().getAsJsonArray("person")) {
                if ("102".equals(p.getAsJsonObject().get("id").getAsString())) {
                    expected.add(w.getAsJsonObject().get("JJId").getAsString());
                }
            }
        }
        Set<String> shown = new TreeSet<>();
        ListAdapter adapter = worksites.lv_list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Rows of any other type are skipped, so only worksite rows are counted.
            if (row instanceof WorksiteListResponse.DatasBean) {
                shown.add(((WorksiteListResponse.DatasBean) row).getJJId());
            }
        }
        // Guards against a pass that proves nothing: the user has some worksites but not all of
        // them, so an unfiltered list would fail.
        assertFalse(expected.isEmpty());
        assertTrue(expected.size() < AppTestSupport.store("worksites").getAsJsonArray().size());
        assertEquals(expected, shown);
    }

    @Test
    public void aLinkOnTheHomePageOpensTheSharablePageWithTheUser() {
        MainActivity main = openMain("zhangjl", "123456");
        NoScrollViewPager pager = main.findViewById(R.id.vp_main);
        MainPageFragment home = (MainPageFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(0);
        WebView webView = home.webView;
        String link = ApiConfig.API_IP + "web/WorksiteDetail.aspx?jjid=1001";

        // Builds a request the way a user's tap on a main-frame link would, then calls the
        // client's shouldOverrideUrlLoading directly without loading a page.
        WebResourceRequest tap = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(link); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, tap);

        // The client must claim the link and open ShareWebViewActivity. The URL gets the user
        // appended, so "...jjid=1001" becomes "...jjid=1001&userids=101".
        assertTrue(handled);
        Intent opened = nextStarted();
        assertEquals(ShareWebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity.WebViewBundle page = opened.getParcelableExtra(WebViewActivity.EXTRA_WEBVIEW_BUNDLE);
        assertEquals(link + "&userids=101", page.url);
    }

    @Test
    public void theHomePageGetsTheUsersStoredNameAndPasswordIntact() {
        MainActivity main = openMain("lixm", "654321");
        // Switches to the home tab, whose web view loads a URL that carries the stored user name
        // as k1 and the password as k2. The values are compared after parsing, so they must
        // survive URL encoding unchanged.
        main.findViewById(R.id.rly_main).performClick();
        NoScrollViewPager pager = main.findViewById(R.id.vp_main);
        MainPageFragment home = (MainPageFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(0);
        Uri loaded = Uri.parse(shadowOf(home.webView).getLastLoadedUrl());

        assertEquals(UserHelper.getUser().userName, loaded.getQueryParameter("k1"));
        assertEquals(UserHelper.getUser().pwd, loaded.getQueryParameter("k2"));
    }

    @Test
    public void theDrawersLogoutReturnsToLoginAndEndsTheAutoLogin() {
        MainActivity main = openMain("zhangjl", "123456");
        main.findViewById(R.id.tv_logout).performClick();
        AppTestSupport.clickInLatestDialog("确定");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the started intent for the assertions that
        // follow the wait.
        idleUntil(() -> (next[0] = nextStarted()) != null);

        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Logging out must also switch off the automatic login and clear the in-memory login flag.
        assertFalse(UserHelper.isAutoLogin());
        assertFalse(UserHelper.isLogin);
    }

    /**
     * Opens a first screen, waits past its delayed permission check and destroys it. A second
     * screen must then request permissions on its own.
     */
    @Test
    public void aMainScreenOpenedAfterAnotherClosedAsksForThePermissionsItself() {
        AppTestSupport.logIn("zhangjl", "123456");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // the permission check runs a second after the screen opens
        AppTestSupport.idleFor(1500);
        first.pause().stop().destroy();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleFor(1500);

        assertNotNull(shadowOf(second).getLastRequestedPermission());
    }
}
