/*
 * Drives the main screen's 工地沟通 tab against a freshly reset backend as zhangjl and checks what the
 * group list shows: the rows, their unread counts, the 全部 tab's count label, search, the supplier
 * type and the area filter, plus the intent a row tap starts. setUp builds MainActivity, opens the
 * tab and waits for the list's first load, so each test starts from the same four rows and reads
 * them through row(i). The controller and list are kept as fields so one test can destroy the
 * screen and still inspect the list it held.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.communicate.group.list.WscGroupResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J2: the "工地沟通" tab lists the user's worksite groups with unread counts; search and the area filter narrow them;
 * a tap opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    /**
     * Kept so a test can drive this MainActivity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rly_communicate).performClick();
        list = main.findViewById(R.id.lv_group);
        // The adapter is null until the first load, so it is checked before getCount.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // and the groups of his worksites 1001, 1002
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Reads by adapter position, so it works for rows that are not laid out on the screen.
     */
    private WscGroupResponse.WscGroup row(int i) {
        return (WscGroupResponse.WscGroup) list.getAdapter().getItem(i);
    }

    @Test
    public void listsTheGroupsWithUnreadCountsSearchesAndOpensTheChat() {
        assertEquals("翠湖苑 8-502", row(0).JJName);
        assertEquals(1, row(0).messageNum);
        assertEquals("阳光花园 3栋1201", row(1).JJName);
        assertEquals(2, row(1).messageNum);
        // The label counts 3 while the adapter holds 4 rows, so the two numbers are checked
        // separately.
        assertEquals("全部(3)", ((RadioButton) main.findViewById(R.id.rb_type_all)).getText().toString());

        // the top bar's search box has the width to be tapped and typed into
        EditText search = main.findViewById(R.id.et_inner_search);
        // The box gets the tap first, as a finger would give it, and only then the text that
        // starts the search.
        AppTestSupport.tap(search);
        search.setText("翠");
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // No row view and an id of 0 are passed, so the click has to work from the position alone.
        list.performItemClick(null, 0, 0);

        Intent chat = AppTestSupport.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // These are the same extras GroupChatTest.openChat puts in its intent.
        assertEquals(2002, chat.getIntExtra("EXTRA_JJID", 0));
        assertEquals(1, chat.getIntExtra("EXTRA_CHAT_CLASS", 0));
        assertEquals("翠湖苑 8-502", chat.getStringExtra("jjname"));
        // After the search, the 全部 label counts the two rows shown.
        assertEquals("全部(2)", ((RadioButton) main.findViewById(R.id.rb_type_all)).getText().toString());
    }

    @Test
    public void aClosedListGetsNoResultsOfTheNextMainScreen() {
        EditText search = main.findViewById(R.id.et_inner_search);
        AppTestSupport.tap(search);
        search.setText("翠");
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // The list field still points at the ListView of this destroyed screen.
        controller.pause().stop().destroy();
        // the next main screen syncs all groups as it is built; the closed list must not get them
        Robolectric.buildActivity(MainActivity.class).setup();
        // A wall-clock deadline of 1.5 s, not a condition: the expected outcome is that nothing
        // changes, so the test idles long enough for the second screen's sync to reach anything
        // still listening.
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Still the two search results, not the groups the new screen loaded.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aTypeWithoutGroupsSaysSo() {
        ((RadioButton) main.findViewById(R.id.rb_type_supplier)).performClick();
        TextView message = main.findViewById(R.id.tv_load_msg);
        // The test waits for both the visibility and the text, so it does not pass on the view's
        // state before the load finishes.
        idleUntil(() -> message.getVisibility() == View.VISIBLE && "暂无数据...".contentEquals(message.getText()));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The list of one column of the area popup, once it has loaded. */
    private static ListView column(View root, int id) {
        // Each column is its own layout whose list has the id lv_data, so the lookup goes through
        // the column's id first.
        ListView column = root.findViewById(id).findViewById(R.id.lv_data);
        // A column fills only after the choice in the column before it, so the test waits for
        // visible, non-empty data.
        idleUntil(() -> column.getVisibility() == View.VISIBLE && column.getAdapter() != null && column.getAdapter().getCount() > 0);
        return column;
    }

    private static void tap(ListView list, int position) {
        // The row view is built from the adapter, because the popup's list may not be laid out;
        // the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theAreaFilterKeepsTheGroupsOfTheChosenStore() {
        main.findViewById(R.id.tv_area).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(column(popup, R.id.list_province), 1); // 广东省
        tap(column(popup, R.id.list_city), 0); // 广州市
        tap(column(popup, R.id.list_company), 0); // 广州总公司
        tap(column(popup, R.id.list_store), 1); // 番禺门店
        // Only the confirm applies the chosen store to the group list.
        popup.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("阳光花园 3栋1201", row(0).JJName);
    }
}
