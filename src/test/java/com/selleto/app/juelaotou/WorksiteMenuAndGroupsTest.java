/*
 * Drives the shooting tab's worksite list and circle menu, group creation from the Found screen,
 * two person selectors and the push service, checking the started intents, adapters, dialogs,
 * notifications and backend stores. The worksite tests share the JLWorksiteFragment that rowOf
 * takes from the main screen's pager on first use. choose taps a worksite row, picks an entry in
 * the circle-menu dialog and waits for the next started intent, skipping reminder screens.
 * onScreen computes view rectangles by hand so that choose can assert an entry is not covered by
 * the menu's centre button. The selector tests read the chosen people from the result intent, and
 * the push test feeds JSON bodies to EjoMessageService and inspects the NotificationManager
 * shadow.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.ec_im.CreateGroupChatActivity;
import com.selleto.app.juelaotou.modules.found.contacts.LinkmanResponse;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.app.juelaotou.modules.worksite.JLCraftStepActivity;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.communicate.db.WscGroupSqlManager;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.aftersalelibrary.assign.AssignASPersonActivity;
import com.selleto.module.assignworker.new_worker.NewAssignWorkerActivity;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.person.BasePersonSelectorActivity;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.um.push.EjoMessageService;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.person_selection.QualityProblemPersonSelectorActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.WorksiteQualityProblemActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckActivity;
import com.selleto.module.worksitelistlibrary.list.WorksiteListResponse;
import com.selleto.testing.AppTestSupport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The shooting tab's circle menu, creating a group from the Found screen, the person selectors and the push routing. */
@RunWith(RobolectricTestRunner.class)
public class WorksiteMenuAndGroupsTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Set on the first rowOf call; JUnit creates a new instance for each test, so each test builds
     * its own main screen once.
     */
    private JLWorksiteFragment worksites;

    /** The row of the worksite in the shooting tab's list, once the list holds it. */
    private int rowOf(String jjId) {
        // The main screen is built only once per test; later calls reuse the same fragment.
        if (worksites == null) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            NoScrollViewPager pager = main.findViewById(R.id.vp_main);
            // Position 2 of the pager adapter's fragment list is taken as the worksite tab.
            worksites = (JLWorksiteFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(2);
        }
        // A one-element array, because the lambda can only write to an effectively final local.
        int[] row = {-1};
        idleUntil(() -> {
            // Both the list view and its adapter may still be null while the tab is loading; each
            // poll tolerates either and tries again.
            ListAdapter adapter = worksites.lv_list == null ? null : worksites.lv_list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Rows are compared by their worksite id string, so the row index follows the
                // list's current order.
                if (jjId.equals(((WorksiteListResponse.DatasBean) adapter.getItem(i)).getJJId())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Taps the worksite's row, then the circle menu's entry (null: its centre, whose picture reads 拍摄), and returns the screen it opens. */
    private Intent choose(String jjId, String entry) {
        int row = rowOf(jjId);
        // No row view and id 0 are passed; only the position is used to pick the worksite.
        worksites.lv_list.performItemClick(null, row, 0);
        // The tap is expected to show the circle menu as the latest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        if (entry == null) {
            // The centre button is found by its content description, not by text.
            AppTestSupport.findByDescription(menu.getWindow().getDecorView(), "拍摄").performClick();
        } else {
            View title = AppTestSupport.findByText(menu.getWindow().getDecorView(), entry);
            // The clickable image is a sibling of the entry's title inside the same item view.
            View image = ((View) title.getParent()).findViewById(R.id.id_circle_menu_item_image);
            // The dialog's views are laid out by hand so that their sizes and positions exist for
            // the overlap check.
            AppTestSupport.layOut(menu.getWindow().getDecorView());
            // Fails, naming the entry, when the entry's image rectangle intersects the centre
            // button's rectangle.
            assertFalse(entry + " lies on the centre", Rect.intersects(onScreen(image), onScreen(menu.findViewById(R.id.id_circle_menu_center_btn))));
            image.performClick();
        }
        // One-element array so that the polling lambda can hand back the intent it took.
        Intent[] opened = new Intent[1];
        // the tab opens the day's reminders by itself whenever it shows again: those are skipped
        idleUntil(() -> (opened[0] = AppTestSupport.nextStartedActivity()) != null
                && !opened[0].getComponent().getClassName().equals(JLTodayRemindActivity.class.getName()));
        return opened[0];
    }

    /**
     * Where the view lies in its window, from its parents' places. The menu's window is laid out by hand and not yet
     * attached (the looper does not run while it is open), so View.getLocationInWindow would answer 0, 0 for every view.
     */
    private static Rect onScreen(View view) {
        // Starts from the view's own size at the origin, then moves the rectangle by each
        // ancestor's offset.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Walks up while the parent is a View: a view at (10, 20) in a parent at (100, 200) ends
        // at (110, 220).
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            rect.offset(v.getLeft(), v.getTop());
        }
        return rect;
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent opened) {
        // Compares the intent's target by class name only.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eachEntryOfTheCircleMenuOpensItsScreenForTheWorksite() {
        // The first call builds the main screen and waits for the row; the second call, inside the
        // next line, finds it at once.
        rowOf("1001");
        // The listing name of the row is kept to compare with the titles passed to later screens.
        String name = ((WorksiteListResponse.DatasBean) worksites.lv_list.getAdapter().getItem(rowOf("1001"))).getListingsName();

        // With a null entry the centre button is tapped, and it opens the craft steps with the
        // worksite's id as an int and its name.
        Intent steps = choose("1001", null);
        assertOpens(JLCraftStepActivity.class, steps);
        assertEquals(1001, steps.getIntExtra("JJId", 0));
        assertEquals("阳光花园 3-1201", steps.getStringExtra("JJName"));

        Intent chat = choose("1001", "工地沟通");
        assertOpens(ChatActivity.class, chat);
        assertEquals(1001, chat.getIntExtra("EXTRA_JJID", 0));
        // The worksite chat is opened with chat class 0.
        assertEquals(0, chat.getIntExtra("EXTRA_CHAT_CLASS", -1));

        Intent assign = choose("1001", "指派工人"); // the worksite has a worker
        assertOpens(NewAssignWorkerActivity.class, assign);
        assertEquals(1001, assign.getIntExtra("JJId", 0));
        assertEquals(name, assign.getStringExtra("JJName"));

        Intent problems = choose("1001", "质量问题");
        assertOpens(WorksiteQualityProblemActivity.class, problems);
        // The quality-problem screen receives a ShootPageBundle whose JJId is the id as a string.
        assertEquals("1001", ((ShootPageBundle) problems.getParcelableExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE)).JJId);

        // The owner-home entry opens a shareable web page titled with the listing name.
        Intent owner = choose("1001", "去业主家");
        assertOpens(ShareWebViewActivity.class, owner);
        WebViewActivity.WebViewBundle page = owner.getParcelableExtra(WebViewActivity.EXTRA_WEBVIEW_BUNDLE);
        assertEquals(name, page.title);
        // Its URL carries both the worksite id and the user id as query parameters; the URL is the
        // failure message.
        assertTrue(page.url, page.url.contains("jjid=1001") && page.url.contains("userid=101"));

        Intent check = choose("1001", "工地巡检");
        assertOpens(WorksiteCheckActivity.class, check);
        // This screen receives JJId as a string, while the craft steps receive an int: each target
        // has its own extra type.
        assertEquals("1001", check.getStringExtra("JJId"));

        Intent delivery = choose("1001", "材料配送");
        // Material delivery opens the craft-step screen too, but it passes a "data" Bundle
        // carrying the worksite id and from = 520.
        assertOpens(JLCraftStepActivity.class, delivery);
        Bundle data = delivery.getBundleExtra("data");
        assertEquals(1001, data.getInt("JJId"));
        assertEquals(520, data.getInt("from"));

        // the worksite's group chat, titled with its name (the main screen stored the groups), shows its messages
        idleUntil(() -> !WscGroupSqlManager.UNKNOWN_GROUP_NAME.equals(WscGroupSqlManager.getInstance().getGroupName(1001)));
        ActivityController<ChatActivity> talk = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertEquals("阳光花园 3-1201", ((TextView) talk.get().findViewById(R.id.tv_top_title)).getText().toString());
        ListView messages = talk.get().findViewById(R.id.lst_cus);
        // The chat is expected to show two messages for this worksite, checked in adapter order.
        idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        assertEquals("水电开槽完成，请监理验收", ((MessageResponse.WscMessage) messages.getAdapter().getItem(0)).Intro);
        talk.pause().stop().destroy(); // left again (an open chat takes its group's pushes)
    }

    @Test
    public void assigningWorkersOnAWorksiteWithoutWorkersOpensTheWorkerList() {
        // Worksite 1002 has no workers, so assigning opens the worker list, with the id as a
        // string under the lower-case key "jjid".
        Intent assign = choose("1002", "指派工人");

        assertOpens(NewWokerListActivity.class, assign);
        assertEquals("1002", assign.getStringExtra("jjid"));
    }

    @Test
    public void assigningWorkersWithoutANetworkOpensTheAssignScreenAndHidesTheLoadingDialog() {
        // The row is loaded while the network is still up; only then is connectivity cut.
        rowOf("1001");
        // With no active network the assign path must still open its screen.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Intent assign = choose("1001", "指派工人");

        assertOpens(NewAssignWorkerActivity.class, assign);
        assertEquals(1001, assign.getIntExtra("JJId", 0));
        // The loading dialog was shown and then dismissed, so the latest dialog is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGroupMadeOfChosenContactsIsCreatedWithItsNameAndAnEmptyNameIsRefused() {
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        // Opens the groups tab and then its add button, which is expected to start
        // CreateGroupChatActivity.
        found.findViewById(R.id.rly_found_group).performClick();
        found.findViewById(R.id.id_add_btn).performClick();
        Intent opened = AppTestSupport.nextStartedActivity();
        assertOpens(CreateGroupChatActivity.class, opened);
        CreateGroupChatActivity screen = Robolectric.buildActivity(CreateGroupChatActivity.class, opened).setup().get();
        ListView contacts = screen.findViewById(R.id.lv_friends);
        // Waits until the contact list holds its three contacts.
        idleUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            String who = ((LinkmanResponse.LinkmanInfo) contacts.getAdapter().getItem(i)).UserNickName;
            if (who.equals("李项目") || who.equals("赵顾问")) {
                // Builds each chosen row with getView and clicks it, so that the row's own click
                // handling selects the contact.
                contacts.getAdapter().getView(i, null, contacts).performClick();
            }
        }
        // Confirming the selection opens the naming dialog.
        screen.findViewById(R.id.lly_right_text).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        EditText title = naming.findViewById(R.id.temp);

        // Committing an empty name is refused with a toast and the screen stays open.
        naming.findViewById(R.id.btnCommit).performClick();
        idleUntil(() -> "群名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The session count is taken after the refusal, so the refused attempt must not have added
        // a session.
        int before = AppTestSupport.store("chatSessions").getAsJsonArray().size();

        title.setText("阳光花园验收组");
        naming.findViewById(R.id.btnCommit).performClick();
        // A valid name finishes the screen with a success toast and appends exactly one session.
        idleUntil(screen::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonArray groups = AppTestSupport.store("chatSessions").getAsJsonArray();
        assertEquals(before + 1, groups.size());
        // The new session is the entry at index before, the end of the list.
        JsonObject group = groups.get(before).getAsJsonObject();
        assertEquals("阳光花园验收组", group.get("Title").getAsString());
        // Its members are the creator 101 and the two chosen contacts 102 and 104, stored as a
        // JSON array in that order.
        assertEquals("[101,102,104]", group.get("UserIds").toString());
    }

    @Test
    public void thePersonSelectorFiltersByRoleAndReturnsTheChosenPerson() {
        // as the after-sale screens open it: no extras, for a result
        AssignASPersonActivity selector = Robolectric.buildActivity(AssignASPersonActivity.class).setup().get();
        // A list with header views: person rows start at getHeaderViewsCount(), so indexes are
        // offset by it.
        ListView people = selector.findViewById(R.id.content_view);
        // the first role offered (售后专员) has nobody in the company
        idleUntil(() -> selector.findViewById(R.id.tv_load_msg).getVisibility() == View.VISIBLE);
        // The empty-list message shows and the adapter holds only the headers.
        assertEquals(people.getHeaderViewsCount(), people.getAdapter().getCount());

        // Submitting with nobody chosen shows a toast and keeps the selector open.
        selector.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "请选择人员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(selector.isFinishing());

        // Tapping another role reloads the list, which then holds exactly one person after the
        // headers.
        AppTestSupport.findByText(people, "项目经理").performClick();
        idleUntil(() -> people.getAdapter().getCount() == people.getHeaderViewsCount() + 1);
        PersonListResponse.UserListBean manager =
                (PersonListResponse.UserListBean) people.getAdapter().getItem(people.getHeaderViewsCount());
        assertEquals("李项目", manager.userNickName);

        // Choosing that row and submitting finishes the selector synchronously.
        people.performItemClick(null, people.getHeaderViewsCount(), 0);
        selector.findViewById(R.id.tv_submit).performClick();
        assertTrue(selector.isFinishing());
        Intent result = shadowOf(selector).getResultIntent();
        // The result carries the chosen list under EXTRA_RESULT_USER: one person, userId 102.
        ArrayList<PersonListResponse.UserListBean> chosen = result.getParcelableArrayListExtra(BasePersonSelectorActivity.EXTRA_RESULT_USER);
        assertEquals(1, chosen.size());
        assertEquals(102, chosen.get(0).userId);
    }

    @Test
    public void theQualityProblemsPersonSelectorListsTheCompanysPeopleAndTheChosenOneIsSearched() {
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        AppTestSupport.tap(found.findViewById(R.id.tv_problem_manager));
        AllQualityProblemActivity problems = Robolectric.buildActivity(AllQualityProblemActivity.class,
                AppTestSupport.awaitStartedActivity()).setup().get();
        AppTestSupport.tap(problems.findViewById(R.id.iv_select_person_1));
        // The problems screen starts the selector for a result; the recorded request is replayed
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(problems).getNextStartedActivityForResult();
        QualityProblemPersonSelectorActivity selector = Robolectric.buildActivity(QualityProblemPersonSelectorActivity.class,
                pick.intent).setup().get();
        ListView people = selector.findViewById(R.id.content_view);
        int[] manager = {-1};
        idleUntil(() -> {
            // Scans only the rows after the headers; the index of the last match is kept.
            for (int i = people.getHeaderViewsCount(); people.getAdapter() != null && i < people.getAdapter().getCount(); i++) {
                if ("李项目".equals(((PersonListResponse.UserListBean) people.getAdapter().getItem(i)).userNickName)) {
                    manager[0] = i;
                }
            }
            // Polling stops once the person has been found in the list.
            return manager[0] >= 0;
        });

        people.performItemClick(null, manager[0], 0);
        AppTestSupport.tap(selector.findViewById(R.id.tv_submit));
        // Hands the selector's result code and intent back to the problems screen, which then
        // shows the chosen name in its search field.
        shadowOf(problems).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("李项目", ((EditText) problems.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void theSelectorTicksThePersonChosenBeforeAndReturnsItUnchanged() {
        // as the quality problems screen opens it again once 李项目 is chosen
        PersonListResponse.UserListBean before = new PersonListResponse.UserListBean();
        // Only the id is set: the selector is expected to match the earlier choice by userId
        // alone.
        before.userId = 102;
        ArrayList<PersonListResponse.UserListBean> chosen = new ArrayList<>();
        chosen.add(before);
        QualityProblemPersonSelectorActivity selector = Robolectric.buildActivity(QualityProblemPersonSelectorActivity.class,
                new Intent().putParcelableArrayListExtra(BasePersonSelectorActivity.EXTRA_SELECTED_USER, chosen)).setup().get();
        ListView people = selector.findViewById(R.id.content_view);
        PersonListResponse.UserListBean[] manager = {null};
        idleUntil(() -> {
            for (int i = people.getHeaderViewsCount(); people.getAdapter() != null && i < people.getAdapter().getCount(); i++) {
                PersonListResponse.UserListBean row = (PersonListResponse.UserListBean) people.getAdapter().getItem(i);
                // The loaded row with the same id is kept.
                if (row.userId == 102) {
                    manager[0] = row;
                }
            }
            return manager[0] != null;
        });
        // The row loaded from the backend is ticked because its id matches the earlier choice.
        assertTrue("the person chosen before is ticked", manager[0].isChecked);

        // Submitting without any change returns that same single person.
        AppTestSupport.tap(selector.findViewById(R.id.tv_submit));
        assertTrue(selector.isFinishing());
        ArrayList<PersonListResponse.UserListBean> result =
                shadowOf(selector).getResultIntent().getParcelableArrayListExtra(BasePersonSelectorActivity.EXTRA_RESULT_USER);
        assertEquals(1, result.size());
        assertEquals(102, result.get(0).userId);
    }

    private static void push(String json) {
        Context app = RuntimeEnvironment.getApplication();
        // A new service is created for each push, and onMessage receives the raw JSON under the
        // "body" extra.
        EjoMessageService service = Robolectric.buildService(EjoMessageService.class).create().get();
        service.onMessage(app, new Intent().putExtra("body", json));
    }

    @Test
    public void pushesGoToTheHandlerOfTheirTypeAndOtherTypesToTheLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the push service registers the device (no push server here): its callback, as the SDK calls it
        IUmengRegisterCallback registered = PushAgent.getInstance(app).getRegisterCallback();
        assertNotNull(registered);
        // Completes the registration with a device token, as a successful registration would.
        registered.onSuccess("device-token-101");

        // A push with builder_id 1 carrying a worksite id in "extra" is expected to become a chat
        // notification.
        push("{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"builder_id\":1,\"title\":\"工地沟通\","
                + "\"text\":\"水电验收照片已上传\",\"custom\":\"\"},\"extra\":{\"jjid\":\"1001\",\"classId\":\"0\",\"adultsId\":\"0\"}}");
        // The notification is posted with the worksite id 1001 as its id.
        Notification chat = shadowOf(notifications).getNotification(1001);
        assertNotNull(chat);
        Intent opens = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(1001, opens.getIntExtra("EXTRA_JJID", 0));
        // It opens the chat for the worksite or the login screen; either is accepted, and both
        // must carry EXTRA_JJID 1001.
        assertTrue(opens.getComponent().getClassName(), Arrays.asList(ChatActivity.class.getName(),
                com.selleto.app.juelaotou.modules.login.LoginActivity.class.getName()).contains(opens.getComponent().getClassName()));

        // The notification count is taken before a push of another type.
        int before = shadowOf(notifications).size();
        // A push with builder_id 9 and an empty "extra" is an unknown type and must add one
        // notification.
        push("{\"msg_id\":\"m2\",\"display_type\":\"custom\",\"body\":{\"builder_id\":9,\"title\":\"系统通知\","
                + "\"text\":\"今晚升级\",\"custom\":\"\"},\"extra\":{}}");
        assertEquals(before + 1, shadowOf(notifications).size());
        Notification other = null;
        // Finds that notification by its title; when several match, the last one found is used.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if ("系统通知".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                other = n;
            }
        }
        Intent launcher = shadowOf(other.contentIntent).getSavedIntent();
        // Its content intent opens the app's launcher component.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launcher.getComponent());

        // A body that is not JSON must add no notification and must not throw out of onMessage.
        push("not json");
        assertEquals(before + 1, shadowOf(notifications).size());
    }
}
