/*
 * Tests the contacts list on the Found screen and the member picker used to create a group chat.
 * Both are filled from a backend that is reset before each test. names reads each adapter row's
 * nickname, so the assertions compare the shown order directly.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selleto.app.juelaotou.modules.ec_im.CreateGroupChatActivity;
import com.selleto.app.juelaotou.modules.found.contacts.LinkmanResponse;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Found screen's contacts tab: the company's other staff, sorted by pinyin, filtered as one types. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Each test starts from fresh backend data and a new login of the same account.
     */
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
     * Casts every adapter row to a contact entry, so the adapter is expected to hold contacts
     * only.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((LinkmanResponse.LinkmanInfo) adapter.getItem(i)).UserNickName);
        }
        return names;
    }

    @Test
    public void theContactsTabListsTheOtherStaffAndFiltersByPinyin() {
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        found.findViewById(R.id.rly_found_contacts).performClick();
        ListView list = found.findViewById(R.id.lv_friends);
        // Contacts load asynchronously, and an empty adapter means they have not arrived yet.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // Three contacts are expected, sorted by the pinyin of their names: li, wang, zhao.
        assertEquals(java.util.Arrays.asList("李项目", "王装修", "赵顾问"), names(list));

        ((EditText) found.findViewById(R.id.chat_edt_sousou)).setText("li");
        // Gives the filter time to run after the text change. "li" must leave only the contact
        // whose pinyin starts with it.
        AppTestSupport.idleFor(100);
        assertEquals(java.util.Collections.singletonList("李项目"), names(list));
    }

    @Test
    public void tappingAContactWhileChoosingGroupMembersChecksAndUnchecksItsBox() {
        CreateGroupChatActivity screen = Robolectric.buildActivity(CreateGroupChatActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_friends);
        // Waits for all three contacts and then lays out the window, because rows exist as views
        // only after layout.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        AppTestSupport.layOut(screen.getWindow().getDecorView());
        // Takes the box from the row that holds the name text, so the taps below and the checks
        // refer to the same row.
        RadioButton box = ((View) AppTestSupport.findByText(list, "李项目").getParent()).findViewById(R.id.cb_select);

        AppTestSupport.tapText(list, "李项目");
        assertTrue("the tapped contact's box is checked", box.isChecked());
        // A second tap on the same row must turn the box back off.
        AppTestSupport.tapText(list, "李项目");
        assertFalse("a second tap unchecks it", box.isChecked());
    }
}
