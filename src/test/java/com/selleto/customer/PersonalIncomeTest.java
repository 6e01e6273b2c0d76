/*
 * Robolectric tests for a staff member's fans screen and the screens it leads to. openFans builds
 * the fans screen's Intent directly, with the staff bean, the statistic key and a period from
 * seven days back to tomorrow, then waits for a first fan row. Tests move on by taking the Intent
 * each tap starts through CrmTests.nextStartedActivityOf and building that screen. They cover chat
 * with a fan, the income detail's paging, restore and failed load-more, and adding or editing
 * unions. Each test logs in as its own user (zhangjl for staff 101, wangzx for 103); the After
 * method logs out.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.activity.fans.EditUnionActivity;
import com.selleto.customer.activity.fans.FansChatNewActivity;
import com.selleto.customer.activity.fans.FansManageActivity;
import com.selleto.customer.activity.fans.IncomeDetailActivity;
import com.selleto.customer.activity.fans.IncomeDetailFragment;
import com.selleto.customer.activity.fans.PersonalIncomeActivity;
import com.selleto.customer.activity.fans.UnionListActivity;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.customer.bean.IncomeHean;
import com.selleto.customer.bean.PersonalFansBean;
import com.selleto.customer.bean.UnionListBean;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * J20: a staff member's fans, opened from the today-reminder statistics the way JLTodayRemindActivity does; the fans
 * screen's header counts and its unions. J21: a fan of the list gets a message.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class PersonalIncomeTest {

    /**
     * There is no shared setup: each test logs in as the user whose fans it opens, and only the
     * logout is common.
     */
    @After
    public void logOut() {
        AppTestSupport.logOut();
    }

    /**
     * Defaults to staff 101. Tests expect a message sent from this screen to carry 101 as UserId.
     */
    private static PersonalIncomeActivity openFans() {
        return openFans(101, "张建理");
    }

    private static PersonalIncomeActivity openFans(int userId, String name) {
        // Dates go to the screen as year-month-day strings.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar end = Calendar.getInstance();
        // End is tomorrow and start is seven days ago. From day 10, the period runs from day 3 to
        // day 11, and Calendar.add rolls across month ends.
        end.add(Calendar.DAY_OF_MONTH, 1);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -7);
        FansManageBean.DatasBean staff = new FansManageBean.DatasBean();
        staff.setUserId(userId);
        staff.setUserNickName(name);
        // These extras mirror the all-fans statistic: StatisticsKey AllFans, jump type 1, and the
        // staff member in fansManageBean_key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalIncomeActivity.class)
                .putExtra("fansManageBean_key", staff).putExtra("jumpType_key", 1).putExtra("title", "总粉丝")
                .putExtra("startDate", f.format(start.getTime())).putExtra("endDate", f.format(end.getTime()))
                .putExtra("StatisticsKey", "AllFans").putExtra("jumpJJid", 0);
        PersonalIncomeActivity activity = Robolectric.buildActivity(PersonalIncomeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Waits for at least one fan row beyond the headers, since openChat and the assertions
        // read the first one.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return activity;
    }

    @Test
    public void listsTheUnsignedFansOfThePeriod() {
        CrmTests.start("zhangjl", "123456");
        ListView list = openFans().findViewById(R.id.listview);
        // 101 referred 小王 (unsigned) and 小李 (signed); the first tab lists the unsigned one only
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        // The first fan sits at the position equal to the header count, the same offset the other
        // ListView tests use.
        PersonalFansBean.DatasBean fan = (PersonalFansBean.DatasBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("粉丝小王", fan.getUserNickName());
        assertEquals(2, fan.getPreviwSum());
    }

    @Test
    public void aFanOfTheListGetsAMessage() {
        CrmTests.start("zhangjl", "123456");
        FansChatNewActivity chat = openChat(openFans());
        ((EditText) chat.findViewById(R.id.et_doc_send)).setText("周末来看样板间吗？");
        AppTestSupport.tap(chat.findViewById(R.id.btn_doc_send));
        // Polls the backend's chatMessages until the sent text is stored, then checks that it was
        // stored for user 101.
        idleUntil(() -> CrmTests.find("chatMessages", "Content", "周末来看样板间吗？") != null);
        assertEquals(101, CrmTests.find("chatMessages", "Content", "周末来看样板间吗？").get("UserId").getAsInt());
        // the sender is named with the role
        View screen = chat.getWindow().getDecorView();
        // Laid out again on each poll, so rows added after the first draw get views before
        // findByText searches them.
        idleUntil(() -> {
            AppTestSupport.layOut(screen);
            return AppTestSupport.findByText(screen, "张建理(监理)") != null;
        });
    }

    /** Taps the fans list's first fan, which opens the chat with the fan. */
    private static FansChatNewActivity openChat(PersonalIncomeActivity fans) {
        ListView list = fans.findViewById(R.id.listview);
        // Layout gives the ListView its child views. The first fan's child index is its position
        // minus the first visible position.
        AppTestSupport.layOut(fans.getWindow().getDecorView());
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        // The Intent that tapping the fan started for the chat screen.
        Intent opened = CrmTests.nextStartedActivityOf(FansChatNewActivity.class);
        return Robolectric.buildActivity(FansChatNewActivity.class, opened).setup().get();
    }

    @Test
    public void aMessageSentFromAnotherPhoneNamesTheCompanyUserWithTheRole() {
        // 王装修 is in no worksite group; he wrote to 粉丝小孙 on another phone, so this one holds no copy
        CrmTests.start("wangzx", "888888");
        // Through the backend API, user 103 writes "ok" to fan 204 before the chat opens, so the
        // screen can only get the message from the server.
        AppTestSupport.get("api/PostSendMessage?userId=103&targetUserId=204&content=ok");
        View screen = openChat(openFans(103, "王装修")).getWindow().getDecorView();
        idleUntil(() -> {
            AppTestSupport.layOut(screen);
            return AppTestSupport.findByText(screen, "王装修(装修公司)") != null;
        });
    }

    @Test
    public void theFansHeaderCountsOpenTheirFans() {
        CrmTests.start("zhangjl", "123456");
        // Opened with no Intent extras, as the fans screen of the logged-in user.
        FansManageActivity fans = Robolectric.buildActivity(FansManageActivity.class).setup().get();
        View screen = fans.getWindow().getDecorView();
        // Waits for the header's 累计签单粉丝 count to render before tapping it.
        idleUntil(() -> {
            AppTestSupport.layOut(screen);
            return AppTestSupport.findByText(screen, "累计签单粉丝") != null;
        });
        AppTestSupport.tapText(screen, "累计签单粉丝");
        Intent opened = CrmTests.nextStartedActivityOf(PersonalIncomeActivity.class);
        // That count opens the fans list with the allfanssigning key.
        assertEquals("allfanssigning", opened.getStringExtra("StatisticsKey"));
    }

    @Test
    public void theIncomeDetailShowsEachRowOnceAfterTheUserComesBack() {
        // 王装修 has eleven fan rewards this month: a page of ten and one more
        CrmTests.start("wangzx", "888888");
        // Switches to the 累计粉丝 tab, where 粉丝小孙 is listed. The next line opens the screen that tab
        // starts and taps its income area.
        AppTestSupport.tapText(openFans(103, "王装修").getWindow().getDecorView(), "累计粉丝");
        AppTestSupport.tap(openShowing(PersonalIncomeActivity.class, "粉丝小孙").findViewById(R.id.ll_income));
        ActivityController<IncomeDetailActivity> income = Robolectric.buildActivity(IncomeDetailActivity.class,
                CrmTests.nextStartedActivityOf(IncomeDetailActivity.class)).setup();
        // The first fragment of the activity holds the rewards list.
        View rewards = income.get().getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = rewards.findViewById(R.id.listview);
        // The first page holds ten rewards.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 10);
        // Selecting the last item puts the list at its end, the state in which pulling up loads
        // more.
        list.setSelection(list.getAdapter().getCount() - 1);   // scrolled to the end of the page
        AppTestSupport.layOut(list.getRootView());
        // Drags upward by 100 from x 240, y 700 on the refresh view, the gesture for the next
        // page.
        AppTestSupport.drag(rewards.findViewById(R.id.refresh_view), 240, 700, -100);   // a finger pulls the list up at its end
        // The second page adds the eleventh reward.
        idleUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 11);

        // Drives the activity through pause, stop, restart, start and resume, as when the user
        // leaves and comes back.
        income.pause().stop().restart().start().resume();   // the user leaves the screen and comes back
        // A count other than eleven is taken as the sign that the list reloaded.
        idleUntil(() -> list.getAdapter().getCount() != list.getHeaderViewsCount() + 11);   // reloaded
        // Set.add returns false for an id already seen, so a row listed twice fails with its id in
        // the message.
        Set<Integer> shown = new HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            IncomeHean.DatasBean.DataBean row = (IncomeHean.DatasBean.DataBean) list.getAdapter().getItem(i);
            assertTrue("shown twice: " + row.getId(), shown.add(row.getId()));
        }
    }

    @Test
    public void theIncomeDetailListsItsPageAgainAfterTheScreenIsRebuilt() {
        // the system rebuilds the screen (process restore): its fragments come back through the empty constructor
        CrmTests.start("wangzx", "888888");
        ActivityController<IncomeDetailActivity> income = Robolectric.buildActivity(IncomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeDetailActivity.class).putExtra("userId", "103")).setup();
        // recreate destroys the activity and builds a new one from its saved state. The fragments
        // are rebuilt without the constructor arguments.
        income.recreate();
        // After recreate, income.get() is the new activity, so the list is found in the rebuilt
        // fragment.
        ListView list = income.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 10);
    }

    @Test
    public void aFailedLoadMoreOfTheIncomeDetailEndsAndKeepsItsPage() {
        CrmTests.start("wangzx", "888888");
        // an address the backend has no answer for, so each of its requests fails
        IncomeDetailFragment detail = new IncomeDetailFragment(AppTestSupport.server() + "api/NoSuchIncome", "103");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        PullToRefreshLayout refresh = detail.getView().findViewById(R.id.refresh_view);
        AppTestSupport.layOut(refresh.getRootView());
        AppTestSupport.drag(refresh, 240, 700, -100);   // a finger pulls the empty list up: a load-more, which fails
        // Waits until the refresh view leaves LOADING, that is, until the failed request has been
        // handled.
        idleUntil(() -> refresh.getState() != PullToRefreshLayout.LOADING);
        // pageCode is private and read by reflection. Staying at 0 means the failed load-more did
        // not advance the page.
        assertEquals(0, (int) ReflectionHelpers.getField(detail, "pageCode"));
    }

    /** Saves the union form of this intent as a user fills it in, the union list paused meanwhile. */
    private static void saveUnion(ActivityController<UnionListActivity> unions, Intent form, String name, String tel) {
        // The list is paused while the edit screen is in front. The waits after this helper expect
        // the saved union to show in the list once it is resumed.
        unions.pause();
        EditUnionActivity edit = Robolectric.buildActivity(EditUnionActivity.class, form).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_tel)).setText(tel);
        ((EditText) edit.findViewById(R.id.et_reward)).setText("80");
        AppTestSupport.tapText(edit.getWindow().getDecorView(), "保存");
        // Saving finishes the edit screen. Waiting for that keeps the list from being resumed
        // before the save is done.
        idleUntil(edit::isFinishing);
        unions.resume();
    }

    /** The screen this started intent opens, with the given text shown. */
    private static View openShowing(Class<? extends android.app.Activity> screen, String text) {
        // Builds the screen from the next Intent started for its class. It lays the screen out on
        // each poll until the given text is found.
        View root = Robolectric.buildActivity(screen, CrmTests.nextStartedActivityOf(screen)).setup().get().getWindow().getDecorView();
        idleUntil(() -> {
            AppTestSupport.layOut(root);
            return AppTestSupport.findByText(root, text) != null;
        });
        return root;
    }

    @Test
    public void aUnionIsAddedAndEditedFromTheUnionList() {
        // 王装修 (duty 16) goes from today's new fans through his fan statistics to the fans screen's unions bar
        CrmTests.start("wangzx", "888888");
        // The reminders screen is opened with from set to 1.
        CustomerTodayRemindActivity remind = Robolectric.buildActivity(CustomerTodayRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerTodayRemindActivity.class).putExtra("from", 1)).setup().get();
        android.support.v7.widget.RecyclerView rows = remind.findViewById(R.id.content_rv);
        // The second argument, 30_000, gives this first load a larger limit.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 30_000);
        TodayRemindTest.tapStatistic(remind, "今日新增粉丝");
        // Two fans screens follow: the one the statistic opens, then the one its 累计粉丝 tab opens.
        // The second one's ly_liebian area leads to the fans screen.
        AppTestSupport.tapText(openShowing(PersonalIncomeActivity.class, "粉丝小孙"), "累计粉丝");
        AppTestSupport.tap(openShowing(PersonalIncomeActivity.class, "粉丝小孙").findViewById(R.id.ly_liebian));
        AppTestSupport.tapText(openShowing(FansManageActivity.class, "联盟商"), "联盟商");
        ActivityController<UnionListActivity> unions = Robolectric.buildActivity(UnionListActivity.class,
                CrmTests.nextStartedActivityOf(UnionListActivity.class)).setup();
        ListView list = unions.get().findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && "城南陶瓷馆".equals(((UnionListBean.DatasBean) list.getAdapter().getItem(0)).getName()));
        LinearLayout right = unions.get().findViewById(R.id.lly_top_right);
        // The first child of the top-right bar is the button that starts the form for a new union.
        AppTestSupport.tap(right.getChildAt(0));
        saveUnion(unions, CrmTests.nextStartedActivityOf(EditUnionActivity.class), "城西灯具店", "13600000003");
        // The new union is appended after the seeded one, at position 1.
        idleUntil(() -> list.getAdapter().getCount() == 2
                && "城西灯具店".equals(((UnionListBean.DatasBean) list.getAdapter().getItem(1)).getName()));

        AppTestSupport.layOut(unions.get().getWindow().getDecorView());
        // Layout first, so child 1, the new union's row, exists. Its edit icon opens the form for
        // that union.
        AppTestSupport.tap(list.getChildAt(1).findViewById(R.id.iv_edit));
        saveUnion(unions, CrmTests.nextStartedActivityOf(EditUnionActivity.class), "城西灯饰城", "13600000003");
        idleUntil(() -> list.getAdapter().getCount() == 2
                && "城西灯饰城".equals(((UnionListBean.DatasBean) list.getAdapter().getItem(1)).getName()));
        // The 80 typed in saveUnion comes back as the sign-in reward, compared with no tolerance.
        assertEquals(80.0, ((UnionListBean.DatasBean) list.getAdapter().getItem(1)).getSignInReward(), 0);
    }
}
