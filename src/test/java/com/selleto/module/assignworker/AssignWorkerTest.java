/*
 * Drives the assign-worker screens under Robolectric from first tap to stored result, and checks
 * both what the views show and what the backend store holds afterwards. Each test starts from a
 * reset store and a fresh login, then reaches a screen in one of two ways: through the main
 * screen's worksite tab and circle menu, or by building the activity directly with the extras it
 * reads. The helpers are layered. next and build turn the next started intent into a running
 * activity of the expected class, the worker-row helpers find, read and toggle rows as laid out on
 * screen, and the schedule helpers scroll to a day's row and round-trip through the worker list,
 * handing its result back by hand. Waits go through idleUntil with a condition instead of assuming
 * a list is filled once setup returns.
 */
package com.selleto.module.assignworker;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.assignworker.main.AssignWorkerActivity;
import com.selleto.module.assignworker.main.AssignWorkerResponse;
import com.selleto.module.assignworker.new_worker.NewAssignWorkerActivity;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.assignworker.operate_worker.OperateWorkerActivity;
import com.selleto.module.assignworker.worker_list.WorkerListActivity;
import com.selleto.module.assignworker.worker_type.WorkerTypeListActivity;
import com.selleto.module.worksitelistlibrary.list.WorksiteListResponse;
import com.selleto.testing.AppTestSupport;
import com.torralio.tool.wheelview.time_while_view.DatePickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** 指派工人: choosing and assigning workers (J17), a worksite's nodes (J18), registering a worker (J19), the schedule (J20). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a phone does (a tapped word has its width)
public class AssignWorkerTest {

    /**
     * Resets the store before the login, so every test sees the same data. Logging out first drops
     * any session that was still open.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /**
     * Ends the session the test logged into.
     */
    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Returns the first started intent that is not the today-reminders page. An intent for that
     * page fails the condition, so the wait asks for the next one.
     */
    private static Intent next() {
        // One-slot array so the lambda can hand the found intent out, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // the worksite tab opens today's reminders by itself when it shows; that page is not the one looked for
        idleUntil(() -> (next[0] = AppTestSupport.nextStartedActivity()) != null
                && !next[0].getComponent().getClassName().endsWith(".JLTodayRemindActivity"));
        return next[0];
    }

    /**
     * Compares class names before creating the activity, so a wrong navigation fails as a clear
     * mismatch and not later as a cast error. setup() takes the activity through create, start and
     * resume.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The worksite tab of the main screen: a tap on the worksite's row, then "指派工人" in the circle menu. */
    private static Intent assignFromWorksiteMenu(String jjId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.vp_main);
        // Takes the fragment at index 2 of the pager adapter's fs list as the worksite tab. The
        // cast fails if that position holds another fragment.
        JLWorksiteFragment worksites = (JLWorksiteFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(2);
        // The worksite rows are filled after the main screen is set up, so the test waits for a
        // non-empty adapter.
        idleUntil(() -> worksites.lv_list != null && worksites.lv_list.getAdapter() != null
                && worksites.lv_list.getAdapter().getCount() > 0);
        ListAdapter rows = worksites.lv_list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only items that are worksite beans are compared. Other adapter items fail the
            // instanceof test and are passed over.
            if (rows.getItem(i) instanceof WorksiteListResponse.DatasBean
                    && jjId.equals(((WorksiteListResponse.DatasBean) rows.getItem(i)).getJJId())) {
                // The clicked view comes fresh from getView, so the click works for a row that is
                // not laid out on screen.
                worksites.lv_list.performItemClick(rows.getView(i, null, worksites.lv_list), i, 0);
            }
        }
        // The row click opens the circle menu as the latest dialog, and the label is searched in
        // that dialog's decor view.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View assign = AppTestSupport.findByText(menu, "指派工人");
        ((View) assign.getParent()).findViewById(R.id.id_circle_menu_item_image).performClick();
        return next();
    }

    /** The worker rows of a worker list (either copy: both show them in lv_list). */
    private static ListView workerRows(Activity list) {
        ListView rows = list.findViewById(R.id.lv_list);
        // A list holding only its header rows counts as not loaded yet, so the wait needs at least
        // one row past the headers.
        idleUntil(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        return rows;
    }

    /** The list's row at this adapter position as the screen shows it. */
    private static View shownRow(ListView rows, int position) {
        // Lays the window out first so the list has created child views for its visible rows.
        AppTestSupport.layOut(rows.getRootView());
        // A ListView keeps child views only for visible rows, so the adapter position is shifted
        // by the first visible one. A row off screen gives null, because getChildAt returns null
        // out of range.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** Taps the select switch of the worker's row on the screen. */
    private static void choose(ListView rows, String name) {
        // Starts past the header rows, so a header is never matched. Rows not on screen come back
        // null and are skipped.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            View row = shownRow(rows, i);
            if (row != null && name.equals(((TextView) row.findViewById(R.id.tv_nick)).getText().toString())) {
                AppTestSupport.tap(row.findViewById(R.id.sb_pass));
                return;
            }
        }
        // Reached when no visible row carries the name, including when the matching row is
        // scrolled away.
        throw new AssertionError("no worker " + name + " on the screen");
    }

    /** The role tabs of a worker list as the screen shows them: each role's word, then its badge when one shows. */
    private static String roleBadges(Activity list) {
        ViewGroup types = list.findViewById(R.id.gv_types);
        // Laying out first makes isShown on the badges reflect the real screen.
        AppTestSupport.layOut(types.getRootView());
        StringBuilder shown = new StringBuilder();
        // Each tab adds its word, then its count only when the badge shows, with no space between
        // them. Example: a first tab with badge 1, a second with badge 1 and a third without give
        // "全部1 水电工1 木工".
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView count = types.getChildAt(i).findViewById(R.id.tv_count);
            shown.append(i == 0 ? "" : " ").append(((TextView) types.getChildAt(i).findViewById(R.id.rb_work_type)).getText())
                    .append(count.isShown() ? count.getText() : "");
        }
        return shown.toString();
    }

    /**
     * Reads one named section of the backend store. getAsJsonArray throws if that section is not
     * an array.
     */
    private static JsonArray section(String name) {
        return AppTestSupport.store(name).getAsJsonArray();
    }

    /**
     * True when any worksiteWorkers entry pairs this worksite id with this user id. Both fields
     * are read with getAsString, so string and number values in the store both match.
     */
    private static boolean assigned(String jjId, String userId) {
        for (JsonElement e : section("worksiteWorkers")) {
            JsonObject a = e.getAsJsonObject();
            if (jjId.equals(a.get("jjid").getAsString()) && userId.equals(a.get("userId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWorksiteMenuOpensTheWorkerListOfAWorksiteWithoutWorkersAndAssignsTheChosenOne() {
        // Through the menu, worksite 1002 leads straight to the worker list, while 1001 leads to
        // the nodes page in the tests below.
        NewWokerListActivity list = build(NewWokerListActivity.class, assignFromWorksiteMenu("1002"));
        assertEquals("1002", list.getIntent().getStringExtra("jjid"));
        assertEquals("指派工人", ((TextView) list.findViewById(R.id.tv_top_title)).getText().toString());
        ListView rows = workerRows(list);
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());   // the first role, 水电工, is chosen

        // The worker is chosen by the text of its row, so the row must be on screen.
        choose(rows, "钱水电");
        AppTestSupport.tap(list.findViewById(R.id.submit));

        // Waits for the store to hold the assignment before looking at what the list opened next.
        idleUntil(() -> assigned("1002", "701"));
        // The nodes page gets the worksite id as an int extra "JJId", while the list got it as the
        // string "jjid".
        NewAssignWorkerActivity nodes = build(NewAssignWorkerActivity.class, next());
        assertEquals(1002, nodes.getIntent().getIntExtra("JJId", 0));
        // The list closes itself once it has opened the nodes page.
        assertTrue(list.isFinishing());
    }

    @Test
    public void anAssignmentWithNobodyChosenIsRefused() {
        // Built directly with the two string extras the list reads, without passing through the
        // menu.
        NewWokerListActivity list = build(NewWokerListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewWokerListActivity.class).putExtra("jjid", "1002").putExtra("JJName", "翠湖苑 8-302"));
        workerRows(list);
        AppTestSupport.tap(list.findViewById(R.id.submit));
        // The refusal shows as a toast; String.valueOf keeps the comparison from failing while no
        // toast exists yet.
        idleUntil(() -> "请选择工人".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // None of the three users checked here may be tied to the worksite after the refused
        // submit.
        assertFalse(assigned("1002", "701") || assigned("1002", "702") || assigned("1002", "703"));
        assertFalse(list.isFinishing());
    }

    @Test
    public void anAuxiliaryPickWithNobodyChosenReturnsNothing() {
        // as the craft-step page's selectAuxiliaryWorker opens it (request 17)
        NewWokerListActivity list = build(NewWokerListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewWokerListActivity.class).putExtra("jjid", "1001").putExtra("forAuxiliary", true));
        // In the auxiliary mode the submit checks for a choice itself, and the toast is read right
        // after the tap without a wait.
        workerRows(list);
        AppTestSupport.tap(list.findViewById(R.id.submit));

        assertEquals("请选择指派人员！", ShadowToast.getTextOfLatestToast());
        // The list stays open, so nothing is handed back to the page that opened it.
        assertFalse(list.isFinishing());
    }

    @Test
    public void anAuxiliaryPickThatIsTakenBackReturnsNothing() {
        NewWokerListActivity list = build(NewWokerListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewWokerListActivity.class).putExtra("jjid", "1001").putExtra("forAuxiliary", true));
        ListView rows = workerRows(list);
        // Two taps on the same switch leave it off, so the submit again finds nobody chosen.
        choose(rows, "钱水电");
        choose(rows, "钱水电");   // switched off again
        AppTestSupport.tap(list.findViewById(R.id.submit));

        assertEquals("请选择指派人员！", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void aRoleTabShowsItsWorkersAfterTheListWasPulledUp() {
        NewWokerListActivity list = build(NewWokerListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewWokerListActivity.class).putExtra("jjid", "1002").putExtra("JJName", "翠湖苑 8-302"));
        ListView rows = workerRows(list);
        PullToRefreshLayout refresh = list.findViewById(R.id.refresh_view);
        AppTestSupport.drag(refresh, 240, 700, -100);   // a finger pulls the list up at its end
        // Right after the drag the layout is loading. The wait below lets it settle back to INIT
        // before the tabs are used.
        assertEquals(PullToRefreshLayout.LOADING, refresh.getState());
        idleUntil(() -> refresh.getState() == PullToRefreshLayout.INIT);
        rows.setSelection(0);   // scrolled back to the role tabs

        // The tab is found by its word inside the role grid, not by position.
        AppTestSupport.tapText(list.findViewById(R.id.roleTypeGridView), "木工");
        // Passes only when exactly one worker row follows the headers and the first shown row is
        // that role's worker.
        idleUntil(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1
                && "孙木工".contentEquals(((TextView) shownRow(rows, rows.getHeaderViewsCount()).findViewById(R.id.tv_nick)).getText()));
    }

    @Test
    public void theNodesMemberButtonOpensTheWorkerListAgainAfterThePricePage() {
        NewAssignWorkerActivity nodes = build(NewAssignWorkerActivity.class, assignFromWorksiteMenu("1001"));
        AppTestSupport.tap(nodes.findViewById(R.id.tv_tab_owner_evaluation));   // 工价结算
        AppTestSupport.tap(nodes.findViewById(R.id.tv_tab_internal_evaluation));   // back to 节点拍摄
        // Exactly one child in the top-right bar: switching tabs and back must not add buttons.
        ViewGroup buttons = nodes.findViewById(R.id.lly_top_right);
        assertEquals(1, buttons.getChildCount());
        AppTestSupport.tap(buttons.getChildAt(0));

        // Read directly, without next(), so the intent must already be there when the tap returns.
        Intent opened = AppTestSupport.nextStartedActivity();
        assertNotNull("the button opens nothing", opened);
        assertEquals(NewWokerListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theWorksiteMenuOpensTheNodesOfAWorksiteWithWorkers() {
        NewAssignWorkerActivity nodes = build(NewAssignWorkerActivity.class, assignFromWorksiteMenu("1001"));
        ListView steps = nodes.findViewById(R.id.list_view);
        // Step rows are loaded after setup, so the wait needs a row past the headers.
        idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > steps.getHeaderViewsCount());

        // getView without a convert view builds the first step row apart from the screen's layout.
        View first = steps.getAdapter().getView(steps.getHeaderViewsCount(), null, steps);
        assertEquals("水电开槽", ((TextView) first.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("李项目", ((TextView) first.findViewById(R.id.tv_worker_name)).getText().toString());
        // The worksite's name only needs to appear somewhere in the page's window.
        assertNotNull(AppTestSupport.findByText(nodes.getWindow().getDecorView(), "阳光花园 3-1201"));
    }

    @Test
    public void aNodesRowShownAgainForANodeWithoutUploadsShowsNoUploadIcons() {
        NewAssignWorkerActivity nodes = build(NewAssignWorkerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewAssignWorkerActivity.class).putExtra("JJId", 1001).putExtra("JJName", "阳光花园"));
        ListView steps = nodes.findViewById(R.id.list_view);
        // Needs at least two step rows after the headers, since the second row is recycled from
        // the first.
        idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > steps.getHeaderViewsCount() + 1);
        int first = steps.getHeaderViewsCount();
        // 水电开槽's row (its pictures uploaded) recycled for 防水涂刷 (nothing uploaded)
        View row = steps.getAdapter().getView(first + 1, steps.getAdapter().getView(first, null, steps), steps);

        assertEquals("防水涂刷", ((TextView) row.findViewById(R.id.tv_step)).getText().toString());
        // A null drawable shows the recycled row dropped the picture and video icons of the row it
        // came from.
        assertNull(((ImageView) row.findViewById(R.id.mFragmentWorkRecoderItemPic)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.mFragmentWorkRecoderItemVideo)).getDrawable());
    }

    @Test
    public void aNodesChangeButtonAssignsAWorkerOfTheNodesRoleToIt() {
        NewAssignWorkerActivity nodes = build(NewAssignWorkerActivity.class, assignFromWorksiteMenu("1001"));
        ListView steps = nodes.findViewById(R.id.list_view);
        idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > steps.getHeaderViewsCount());
        AppTestSupport.tap(shownRow(steps, steps.getHeaderViewsCount()).findViewById(R.id.btn_change));   // 水电开槽, 项目经理

        // A class of the same simple name in the assignworkerlibrary package, so it is written out
        // in full.
        com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListActivity change =
                build(com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListActivity.class, next());
        ListView rows = workerRows(change);
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());   // the node's role only
        // This list names its rows in tv_nick, as the choose helper reads them.
        choose(rows, "彭工长");
        AppTestSupport.tap(change.findViewById(R.id.submit));

        // The list closing marks the end of the change.
        idleUntil(change::isFinishing);
        // |= keeps the flag once any entry pairs user 704 with photos folder 5001, so the order of
        // entries doesn't matter.
        boolean onStep = false;
        for (JsonElement e : section("worksiteWorkers")) {
            onStep |= "704".equals(e.getAsJsonObject().get("userId").getAsString())
                    && "5001".equals(e.getAsJsonObject().get("photosFolderId").getAsString());
        }
        assertTrue(onStep);
        // Drains every started intent left, and none of them may be another nodes page.
        for (Intent opened; (opened = AppTestSupport.nextStartedActivity()) != null; ) {
            // back to the nodes: no second node page on top
            assertFalse(NewAssignWorkerActivity.class.getName().equals(opened.getComponent().getClassName()));
        }
    }

    /**
     * Shared start of the registration tests: the worker list's add button opens the form, then
     * the type picker sends the second type back into it.
     */
    private static OperateWorkerActivity registerForm() {
        NewWokerListActivity list = build(NewWokerListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewWokerListActivity.class).putExtra("jjid", "1002").putExtra("JJName", "翠湖苑 8-302"));
        AppTestSupport.tap(list.findViewById(R.id.id_add_btn));
        // The add button starts the form for a result, so its intent comes from the shadow's
        // for-result queue, not from next().
        OperateWorkerActivity form = build(OperateWorkerActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);

        AppTestSupport.tap(form.findViewById(R.id.btn_choose_worker_type));
        // Kept whole because its intent is needed again below to return the picker's result.
        ShadowActivity.IntentForResult typePicker = shadowOf(form).getNextStartedActivityForResult();
        WorkerTypeListActivity types = build(WorkerTypeListActivity.class, typePicker.intent);
        ListView typeRows = types.findViewById(R.id.listview);
        // Waits for exactly four types to be listed.
        idleUntil(() -> typeRows.getAdapter() != null && typeRows.getAdapter().getCount() == 4);
        AppTestSupport.tap(shownRow(typeRows, 1));   // 木工
        // A tap on a type closes the picker at once.
        assertTrue(types.isFinishing());
        // Robolectric does not deliver the picker's result by itself. receiveResult hands its code
        // and intent to the form, matched by the intent the form started.
        shadowOf(form).receiveResult(typePicker.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        return form;
    }

    /**
     * Fills phone, name and password and submits. Only the phone varies between the tests.
     */
    private static void submitWorker(OperateWorkerActivity form, String tel) {
        ((EditText) form.findViewById(R.id.et_tel_num)).setText(tel);
        ((EditText) form.findViewById(R.id.et_worker_name)).setText("周木工");
        ((EditText) form.findViewById(R.id.et_worker_pwd)).setText("abc123");
        AppTestSupport.tap(form.findViewById(R.id.submit));
    }

    @Test
    public void theWorkerListsPlusRegistersAWorkerOfTheChosenType() {
        OperateWorkerActivity form = registerForm();
        assertEquals("木工", ((TextView) form.findViewById(R.id.tv_worker_type)).getText().toString());
        submitWorker(form, "13700000799");

        // The store holds four workers before a registration, so a fifth entry at index 4 is the
        // new one.
        idleUntil(() -> section("workers").size() == 5);
        JsonObject added = section("workers").get(4).getAsJsonObject();
        assertEquals("周木工", added.get("userNickName").getAsString());
        assertEquals("木工", added.get("RoleName").getAsString());
        assertEquals("13700000799", added.get("userTel").getAsString());
        // The form closes only after the store has the worker.
        idleUntil(form::isFinishing);
    }

    @Test
    public void aPhoneThatIsRegisteredIsRefused() {
        OperateWorkerActivity form = registerForm();
        // A phone number the refusal test expects the store to hold already.
        submitWorker(form, "13700000701");
        // The refusal arrives as a dialog carrying the reason text, not as a toast.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport.findByText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注册失败，原因：“该手机号已注册”。") != null);

        // Still four workers, and the form stays open for a correction.
        assertEquals(4, section("workers").size());
        assertFalse(form.isFinishing());
    }

    /** The schedule of a worksite, opened with the extras it reads (nothing in the app opens it). */
    private static AssignWorkerActivity schedule(int jjId, String name) {
        return build(AssignWorkerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AssignWorkerActivity.class).putExtra("JJId", jjId).putExtra("JJName", name));
    }

    /** A finger put down on the middle of the view and lifted (the window routes it; a view that takes no tap lets it pass). */
    private static void touch(View view) {
        AppTestSupport.layOut(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events share one down time, with the up 80 ms after the down.
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper so the click handling the touch posted runs before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The worker list's role tab showing this word. */
    private static View tab(Activity list, String role) {
        return AppTestSupport.findByText(list.findViewById(R.id.gv_types), role);
    }

    /** A finger dragging a date wheel slowly by this many lines (up, to later values, when positive). */
    private static void drag(View wheel, int lines) {
        float line = wheel.getHeight() / 5f;   // the wheels show five lines
        float y = wheel.getHeight() / 2f;
        float to = y - lines * line - Math.signum(lines) * line / 5;
        // Ten moves per line, at least ten, each 100 ms apart, keep the drag slow.
        int steps = 10 * Math.max(1, Math.abs(lines));
        long t = SystemClock.uptimeMillis();
        // Every event uses x = 10; only y changes along the drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= steps; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, y + (to - y) * i / steps, 0));
        }
        // The finger lifts at the target 100 ms after the last move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 100 + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** The words of the checked role tabs. */
    private static String checkedTabs(Activity list) {
        ViewGroup types = list.findViewById(R.id.gv_types);
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < types.getChildCount(); i++) {
            RadioButton tab = types.getChildAt(i).findViewById(R.id.rb_work_type);
            // Joins the words of the checked tabs by single spaces. With none checked the result
            // is empty.
            checked.append(tab.isChecked() ? (checked.length() == 0 ? "" : " ") + tab.getText() : "");
        }
        return checked.toString();
    }

    /** The worker names a worker list shows now. */
    private static String names(ListView rows) {
        StringBuilder shown = new StringBuilder();
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            // This list names its rows in tv_name. Every row must be on screen, since an
            // off-screen row gives null here.
            shown.append(i == rows.getHeaderViewsCount() ? "" : " ").append(((TextView) shownRow(rows, i).findViewById(R.id.tv_name)).getText());
        }
        return shown.toString();
    }

    /** The schedule's row of this day as the screen shows it (scrolled to it). */
    private static View day(AssignWorkerActivity schedule, String date) {
        ListView days = schedule.findViewById(R.id.list_view);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (date.equals(((AssignWorkerResponse.SchedulingDate) days.getAdapter().getItem(i)).getDates())) {
                days.setSelection(i);
                return shownRow(days, i);
            }
        }
        // Reached when no day bean of the list carries this date.
        throw new AssertionError("no day " + date);
    }

    /** The names of a day's workers as its row shows them. */
    private static String dayWorkers(AssignWorkerActivity schedule, String date) {
        ListView workers = day(schedule, date).findViewById(R.id.ml_scheduling_info);
        StringBuilder shown = new StringBuilder();
        // A hidden inner list counts as no workers: the loop ends at once and gives an empty
        // string.
        for (int i = 0; workers.isShown() && i < workers.getChildCount(); i++) {
            shown.append(i == 0 ? "" : " ").append(((TextView) workers.getChildAt(i).findViewById(R.id.tv_worker_name)).getText());
        }
        return shown.toString();
    }

    /** What a day's row shows of its date, 选择工人 and 修改. */
    private static String dayShows(AssignWorkerActivity schedule, String date) {
        View row = day(schedule, date);
        StringBuilder shown = new StringBuilder();
        // Reads the four views in a fixed order, so the result always puts the date first and the
        // buttons after it.
        for (int id : new int[] {R.id.tv_date, R.id.tv_gongdi_date, R.id.btn_choose, R.id.btn_change}) {
            TextView view = row.findViewById(id);
            // Only shown views add their text and a space, and the end is trimmed. A day without
            // workers gives its date and 选择工人.
            shown.append(view.isShown() ? view.getText() + " " : "");
        }
        return shown.toString().trim();
    }

    /** 修改 on a day of the schedule: the worker list with the day's workers chosen; its 确定指派 brings the schedule up to date. */
    private static WorkerListActivity change(AssignWorkerActivity schedule, String date) {
        AppTestSupport.tap(day(schedule, date).findViewById(R.id.btn_change));
        // next() skips the reminders page, should the app start one before the worker list.
        Intent opened = next();
        WorkerListActivity workers = build(WorkerListActivity.class, opened);
        ListView rows = workers.findViewById(R.id.list_view);
        // Waits for exactly four worker rows after the headers, the full list before any role tab
        // is touched.
        idleUntil(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 4);
        return workers;
    }

    private static void assign(AssignWorkerActivity schedule, WorkerListActivity workers) {
        AppTestSupport.tapText(workers.getWindow().getDecorView(), "确定指派");
        idleUntil(workers::isFinishing);
        // The list's own intent serves as the request and no data intent is passed, so the
        // schedule gets only the result code.
        shadowOf(schedule).receiveResult(workers.getIntent(), shadowOf(workers).getResultCode(), null);
    }

    /** Taps the shown worker row of this name (choosing it, or leaving it out when chosen). */
    private static void toggle(WorkerListActivity workers, String name) {
        ListView rows = workers.findViewById(R.id.list_view);
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            View row = shownRow(rows, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
                // Clicks the whole row, unlike choose, which taps a switch inside it.
                rows.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError("no worker " + name + " shown");
    }

    @Test
    public void theScheduleShowsTheWorkingPeriodAndTheAssignedDays() {
        AssignWorkerActivity schedule = schedule(1001, "阳光花园 3-1201");
        TextView start = schedule.findViewById(R.id.tv_start_time);
        // The dates are filled after setup, so the wait is on the start label having text.
        idleUntil(() -> start.getText().length() > 0);

        assertEquals("2026-11-01", start.getText().toString());
        assertEquals("2027-01-30", ((TextView) schedule.findViewById(R.id.tv_end_time)).getText().toString());
        // each day of the period: a day with nobody offers 选择工人, a day with workers lists them with 修改
        assertEquals(91, ((ListView) schedule.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("2026-11-01 选择工人", dayShows(schedule, "2026-11-01"));
        assertEquals("2026-11-03 修改", dayShows(schedule, "2026-11-03"));
        assertEquals("钱水电", dayWorkers(schedule, "2026-11-03"));
        assertEquals("2027-01-30 选择工人", dayShows(schedule, "2027-01-30"));
    }

    @Test
    public void aDaysWorkersAreChangedByRoleInTheWorkerListAndAssigned() {
        AssignWorkerActivity schedule = schedule(1001, "阳光花园 3-1201");
        // All 91 day rows must be there before a day can be found and scrolled to.
        idleUntil(() -> ((ListView) schedule.findViewById(R.id.list_view)).getAdapter().getCount() == 91);
        WorkerListActivity workers = change(schedule, "2026-11-03");
        ListView rows = workers.findViewById(R.id.list_view);
        // the day's worker is chosen and counted in his role's badge
        assertEquals("全部1 水电工1 木工 油漆工 项目经理", roleBadges(workers));

        touch(tab(workers, "木工"));   // a finger on a role tab shows that role's workers, and only that tab is checked
        assertEquals("孙木工", names(rows));
        assertEquals("木工", checkedTabs(workers));
        // Chosen, so the next badges count this worker under his role.
        toggle(workers, "孙木工");
        touch(tab(workers, "水电工"));
        assertEquals("钱水电", names(rows));
        toggle(workers, "钱水电");   // left out
        // The badge moves from the left-out worker's role to the chosen one's, and 全部 stays at
        // one.
        assertEquals("全部1 水电工 木工1 油漆工 项目经理", roleBadges(workers));
        assign(schedule, workers);
        // The schedule shows the new worker only once the result has been handed back.
        idleUntil(() -> "孙木工".equals(dayWorkers(schedule, "2026-11-03")));

        // chosen again with one more: each worker once
        workers = change(schedule, "2026-11-03");
        // The touch shows the painter role's rows, so the new worker can be found on screen.
        touch(tab(workers, "油漆工"));
        toggle(workers, "李油漆");
        assign(schedule, workers);
        // Waits for two names, then checks their order and that no worker appears twice.
        idleUntil(() -> dayWorkers(schedule, "2026-11-03").split(" ").length == 2);
        assertEquals("孙木工 李油漆", dayWorkers(schedule, "2026-11-03"));
    }

    @Test
    public void aTapOnTheWorkerListsHeaderChoosesNobody() {
        AssignWorkerActivity schedule = schedule(1001, "阳光花园 3-1201");
        idleUntil(() -> ((ListView) schedule.findViewById(R.id.list_view)).getAdapter().getCount() == 91);
        WorkerListActivity workers = change(schedule, "2026-11-03");
        ListView rows = workers.findViewById(R.id.list_view);
        rows.performItemClick(shownRow(rows, 0), 0, 0);   // the role tabs' row, outside a tab

        // The badges are unchanged, so the header click chose and removed nobody.
        assertEquals("全部1 水电工1 木工 油漆工 项目经理", roleBadges(workers));
    }

    @Test
    public void aDaysWorkerRowShownAgainForAWorkerWithoutAddressOrUploadsShowsNone() {
        AssignWorkerActivity schedule = schedule(1001, "阳光花园 3-1201");
        idleUntil(() -> ((ListView) schedule.findViewById(R.id.list_view)).getAdapter().getCount() == 91);
        // Two hand-built workers: the first with an address and both uploads, the second with an
        // empty address and neither.
        List<AssignWorkerResponse.SchedulingList> workers = new Gson().fromJson("["
                + "{\"UserNickName\": \"钱水电\", \"SchedulingInfo\": [{\"StatusA\": \"0\", \"Address\": \"滨江路88号\", \"IsUploadImg\": 1, \"IsUploadVideo\": 1}]},"
                + "{\"UserNickName\": \"孙木工\", \"SchedulingInfo\": [{\"StatusA\": \"0\", \"Address\": \"\", \"IsUploadImg\": 0, \"IsUploadVideo\": 0}]}]",
                new TypeToken<List<AssignWorkerResponse.SchedulingList>>() { }.getType());
        // An inner adapter class needs an enclosing instance, hence schedule.new.
        AssignWorkerActivity.MylistAssginAdapter rows = schedule.new MylistAssginAdapter(schedule, workers);
        ListView list = new ListView(schedule);
        View row = rows.getView(1, rows.getView(0, null, list), list);   // 钱水电's row recycled for 孙木工

        assertEquals("孙木工", ((TextView) row.findViewById(R.id.tv_worker_name)).getText().toString());
        // The check-position icon stays visible on the recycled row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_work_check_position).getVisibility());
        // The address view must be either hidden or empty; both count as showing no address.
        assertFalse(row.findViewById(R.id.mFragmentWorkRecoderItemAddress).getVisibility() == View.VISIBLE
                && ((TextView) row.findViewById(R.id.mFragmentWorkRecoderItemAddress)).getText().length() > 0);
        assertNull(((ImageView) row.findViewById(R.id.mFragmentWorkRecoderItemPic)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.mFragmentWorkRecoderItemVideo)).getDrawable());
    }

    @Test
    public void aWorkersDelayShowsItsDateReasonAndReviewerInThePassDialog() {
        AssignWorkerActivity schedule = schedule(1001, "阳光花园 3-1201");
        idleUntil(() -> ((ListView) schedule.findViewById(R.id.list_view)).getAdapter().getCount() == 91);
        // The day's inner worker list, taken from the row once it has been scrolled into view.
        ListView workers = day(schedule, "2026-11-03").findViewById(R.id.ml_scheduling_info);
        AppTestSupport.tap(workers.getChildAt(0).findViewById(R.id.btn_pass));   // 钱水电's 通过
        // The pass tap opens the delay dialog as the latest dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the delay's requested date, its reason and who reviews it (the seed's row: 张建理, the worksite's 监理)
        assertEquals("2026-11-05", ((TextView) dialog.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("材料未到，顺延两天", ((TextView) dialog.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("(张建理)审核", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        // on the dialog's own opaque panel, not on the dimmed schedule behind it
        Drawable panel = ((View) dialog.findViewById(R.id.tv_date).getParent()).getBackground();
        // The panel must be a plain ColorDrawable for its colour to be read.
        assertTrue("panel " + panel, panel instanceof ColorDrawable);
        for (int id : new int[]{R.id.tv_date, R.id.tv_reason, R.id.tv_hint}) {
            // calculateContrast gives a ratio from 1 (the same colour) to 21 (black on white).
            // Each of the three texts must reach 4.5 against the panel.
            assertTrue(ColorUtils.calculateContrast(((TextView) dialog.findViewById(id)).getCurrentTextColor(), ((ColorDrawable) panel).getColor()) >= 4.5);
        }
    }

    @Test
    public void aWorksiteWithoutAWorkingPeriodAsksForOneAndThenListsItsDays() {
        AssignWorkerActivity schedule = schedule(1002, "翠湖苑 8-302");
        // Only an EJAlertDialog that is showing ends the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof EJAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AppTestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该工地还未设置施工时间，是否需要设置？"));
        // Confirming opens the date popup, read below as the latest popup window.
        AppTestSupport.clickInLatestDialog("确认");

        // the date dialog: both wheels start at today; the end is rolled on to January of next year
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Laid out so the wheels have heights, which drag divides into lines.
        AppTestSupport.layOut(dates);
        DatePickerView from = dates.findViewById(R.id.dpv_start);
        DatePickerView to = dates.findViewById(R.id.dpv_end);
        // Rolls the end's first wheel on by one line.
        drag(to.getChildAt(0), 1);
        // Moves the month wheel by 1 minus the shown month: a shown 6 moves 5 lines toward 1, and
        // a shown 1 gives 0 and no movement.
        drag(to.getChildAt(1), 1 - to.getShowMonth());
        // Reads the shown values back after the drags, so the test's dates match whatever the
        // wheels settled on.
        LocalDate first = LocalDate.of(from.getShowYear(), from.getShowMonth(), from.getShowDay());
        LocalDate last = LocalDate.of(to.getShowYear(), to.getShowMonth(), to.getShowDay());
        assertEquals(first.getYear() + 1 + "-1", last.getYear() + "-" + last.getMonthValue());   // sent as "2027-1-18"
        // The popup is still open until its own 确认 is clicked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        AppTestSupport.findByText(dates, "确认").performClick();

        ListView days = schedule.findViewById(R.id.list_view);
        idleUntil(() -> days.getAdapter().getCount() > 0);
        // LocalDate.toString gives the year-month-day form with padded fields, the form the labels
        // show.
        assertEquals(first.toString(), ((TextView) schedule.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals(last.toString(), ((TextView) schedule.findViewById(R.id.tv_end_time)).getText().toString());
        // Both ends are counted. Example: first and last on the same day give 1 row; ten days
        // apart give 11.
        assertEquals(ChronoUnit.DAYS.between(first, last) + 1, days.getAdapter().getCount());
        // The first day has nobody assigned yet, so its row offers 选择工人.
        assertEquals(first + " 选择工人", dayShows(schedule, first.toString()));
    }
}
