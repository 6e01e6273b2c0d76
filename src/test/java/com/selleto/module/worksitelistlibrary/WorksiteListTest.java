/*
 * Robolectric tests of the main screen's worksite tab and of the background jobs behind it: the
 * search box, the pass switch's permission check, leaving the construction list at once, the push
 * handler set up at start-up, the worksite download queue, and the reminder cache with the tab's
 * badge. setUp registers the test object on the default EventBus, and tearDown unregisters it.
 * While registered, every String and EventGetWorkSite posted goes into events, which the push and
 * queue tests poll. setUp only logs out, so each test logs in itself before it builds any screen.
 */
package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.module.worksitelistlibrary.WslTests.stored;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.app.juelaotou.modules.worksite.ConstructionListActivity;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.app.juelaotou.modules.worksite.MyWorksiteFragment;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.um.push.EjoMessageService;
import com.selleto.module.um.push.UmPushHelper;
import com.selleto.module.videoworksitelibrary.helper.EventGetWorkSite;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListDBHelper;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListHelper;
import com.selleto.module.worksitelistlibrary.list.MyWorksiteManager;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindRefreshEvent;
import com.selleto.testing.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.view.DialogPopup;

/**
 * J1 the worksite list of the main screen's worksite tab (the pass switch), and the non-screen jobs behind it:
 * WSListApplication's start-up (the push handler), the worksite download queue and the reminder cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksiteListTest {

    /**
     * Filled by the two subscriber methods and read by the tests' idleUntil checks. JUnit makes a
     * new instance for each test, so the list starts empty every time.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Receives every String posted on the default bus while registered, not only load-finish
     * codes, so tests look for a specific code with contains.
     */
    @Subscribe
    public void onLoadFinish(String code) {
        events.add(code);
    }

    @Subscribe
    public void onWorksite(EventGetWorkSite e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        // Registration must come before the jobs that post, or their events are missed; tearDown
        // removes it so this instance does not keep getting events after its test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared with other tests in the package: builds MainActivity, takes the fragment at pager
     * position 2, and waits until that fragment's lv_list exists and has at least one row.
     */
    static JLWorksiteFragment worksiteTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(com.selleto.app.juelaotou.R.id.vp_main);
        JLWorksiteFragment worksites = (JLWorksiteFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(2);
        idleUntil(() -> worksites.lv_list != null && worksites.lv_list.getAdapter() != null
                && worksites.lv_list.getAdapter().getCount() > 0);
        return worksites;
    }

    static SwitchButton passSwitch(ListView list) {
        // Builds a new row 0 from the adapter with a null convertView, so the switch returned is
        // bound like the shown one but is not the view on screen.
        View row = list.getAdapter().getView(0, null, list);
        return row.findViewById(com.selleto.app.juelaotou.R.id.sb_pass);
    }

    @Test
    public void theSearchBoxNarrowsTheListToTheHouseTypedAndClearingItListsAllAgain() {
        AppTestSupport.logIn("zhangjl", "123456");
        JLWorksiteFragment worksites = worksiteTab();
        ListView list = worksites.lv_list;
        idleUntil(() -> list.getAdapter().getCount() == 2);

        EditText search = worksites.getActivity().findViewById(com.selleto.app.juelaotou.R.id.et_inner_search);
        search.setText("翠湖");
        // Typing alone does not filter; the IME search action runs the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        TextView house = list.getAdapter().getView(0, null, list).findViewById(com.selleto.app.juelaotou.R.id.tv_house_name);
        assertEquals("翠湖苑 8-302", house.getText().toString());

        // Clearing the text, with no search action, is enough to bring back both worksites.
        search.setText("");
        idleUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void anotherRoleCannotMoveThePassSwitch() {
        AppTestSupport.logIn("zhangjl", "123456");
        JLWorksiteFragment worksites = worksiteTab();
        SwitchButton pass = passSwitch(worksites.lv_list);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1,1) is enough: the switch consumes it but must stay unchecked.
        boolean consumed = pass.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertTrue(consumed);
        assertFalse(pass.isChecked());
        // The permission toast is read after a short idle, so it may be posted rather than shown
        // at once.
        AppTestSupport.idleFor(100);
        assertEquals("您没有此权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The fragment's private dialog field is read by reflection; it must not have opened for a
        // user without the permission.
        DialogPopup popup = ReflectionHelpers.getField(worksites, "dialog");
        assertFalse(popup.isShowing());
    }

    /**
     * No assertion: the test fails only if something throws while the looper runs the list's
     * delayed load after the activity is destroyed.
     */
    @Test
    public void leavingTheWorksiteListWithinASecondOfOpeningItIsQuiet() {
        AppTestSupport.logIn("zhangjl", "123456");
        ActivityController<ConstructionListActivity> list = Robolectric.buildActivity(ConstructionListActivity.class,
                new Intent(app(), ConstructionListActivity.class).putExtra("startDate", WslTests.today(0))
                        .putExtra("endDate", WslTests.today(1)).putExtra("StatisticsKey", "NewJJ")).setup();
        AppTestSupport.idleFor(200);
        list.pause().stop().destroy(); // the user goes back at once

        AppTestSupport.idleFor(1500); // the list's load, due one second after it opened
    }

    @Test
    public void startUpRegistersThePushHandlerWhichFetchesANewWorksite() throws Exception {
        AppTestSupport.logIn("zhangjl", "123456");
        assertSame(app(), WSListApplication.getApp());
        assertNotNull(UmPushHelper.wsListMsgHandler);
        // Deleting worksite 1001 locally first means the anyMatch check at the end can only pass
        // if the push fetched it again.
        WorkSiteListDBHelper.deleteWorkSiteById("1001");

        // The push body sets builder_id to PUSH_TYPE_CREATE_WORK_SITE, the new-worksite type, and
        // names the worksite in extra.jjid.
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"新工地\",\"text\":\"阳光花园 3-1201\","
                + "\"builder_id\":" + UmPushHelper.PUSH_TYPE_CREATE_WORK_SITE + "},\"extra\":{\"jjid\":\"1001\"}}";
        EjoMessageService service = Robolectric.buildService(EjoMessageService.class).create().get();
        // Calls onMessage directly with the body under the "body" extra, as a received push would
        // arrive.
        service.onMessage(app(), new Intent().putExtra("body", body));

        idleUntil(() -> events.stream().anyMatch(e -> e instanceof EventGetWorkSite));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly 1 notification is shown for the push.
        assertEquals(1, org.robolectric.Shadows.shadowOf(notifications).size());
        // JJId + "" turns the id into a String, whatever its declared type, before comparing with
        // "1001".
        assertTrue(WorkSiteListHelper.getInstance().getLocalWorkSiteList().stream().anyMatch(w -> "1001".equals(w.JJId + "")));
    }

    @Test
    public void theDownloadQueueStoresEachWorksiteThenSaysItIsDone() {
        AppTestSupport.logIn("zhangjl", "123456");
        // Queues two worksite ids; the manager downloads and stores each one, then posts
        // CODE_LOAD_FINISH.
        MyWorksiteManager.getInstance().addDownLoadTask(Arrays.asList(1001, 1002));

        idleUntil(() -> events.contains(MyWorksiteManager.CODE_LOAD_FINISH));
        assertEquals(2, WorkSiteListHelper.getInstance().getLocalWorkSiteList().size());
        // The static taskIds queue must be drained once the finish code is posted.
        assertTrue(MyWorksiteManager.taskIds.isEmpty());
    }

    @Test
    public void theRemindersAreCachedForTodayAndTomorrowAndCountedOnTheWorksiteTab() {
        AppTestSupport.logIn("zhangjl", "123456");
        JLTodayRemindActivity remind = Robolectric.buildActivity(JLTodayRemindActivity.class,
                new Intent(app(), JLTodayRemindActivity.class).putExtra("EXTRA_JJID", 0)).setup().get();
        RecyclerView list = remind.findViewById(R.id.content_rv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        // Tomorrow's cache is written after today's list is shown, so the test waits for it before
        // reading either day.
        idleUntil(() -> !TodayRemindDBHelper.getTodayRemindResultBean(app(), WslTests.today(1), 0).isEmpty());

        // Today's cache holds all 18 items the screen listed, statistics rows included.
        assertEquals(18, TodayRemindDBHelper.getTodayRemindResultBean(app(), WslTests.today(0), 0).size());
        List<TodayRemindBaseItem> tomorrow = TodayRemindDBHelper.getTodayRemindResultBean(app(), WslTests.today(1), 0);
        assertTrue(tomorrow.stream().anyMatch(i -> "吊顶龙骨".equals(i.photosName)));

        // the worksite tab's badge counts today's cached reminders that are still to do
        MyWorksiteFragment worksites = worksiteTab();
        // Marks the tab as visible before the refresh event, as the main screen shows it.
        worksites.setUserVisibleHint(true);
        EventBus.getDefault().post(new TodayRemindRefreshEvent()); // as MainActivity.onResume does
        android.widget.TextView badge = worksites.getView().findViewById(com.selleto.app.juelaotou.R.id.tv_communicate_num);
        // 17 is the same count today's reminders screen shows in its badge, one less than the 18
        // cached items.
        idleUntil(() -> "17".equals(badge.getText().toString()));
    }
}
