/*
 * Checks that no visible Button on two screens shows text that is the name of an id resource in
 * the app's package: the craft-step page of worksite 1001, and the screen that its row-4 step
 * opens. Each screen's window is laid out, then its view tree is walked depth first. CheckBox is a
 * Button subclass, so check boxes are checked too.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A button or check box shows a word, never a placeholder that is a view id's name. */
@RunWith(RobolectricTestRunner.class)
public class ControlWordsTest {

    @Before
    public void setUp() {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /** The craft-step page, and the shoot page its receivables step opens (photo and video tabs, the photo grid). */
    @Test
    public void noShownButtonOrCheckBoxReadsAsAnId() {
        CraftStepBaseActivity page = CraftStepPageTest.openWorksite(1001);
        // The six step rows must be listed before the walk; otherwise the rows it should inspect
        // are not there yet.
        idleUntil(() -> page.stepAdapter.getCount() == 6);
        assertNoIdShown(page);
        // Row 4 is the receivables step, so the intent it starts is opened as a screen and checked
        // the same way.
        assertNoIdShown(open(CraftStepPageTest.tapStep(page, 4)));
    }

    private static void assertNoIdShown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        AppTestSupport.layOut(root);
        // The package is read from a known id rather than from the screen's class, so
        // getIdentifier searches the package where the layout ids are defined.
        assertNoIdShown(root, screen.getResources().getResourcePackageName(R.id.lv_list));
    }

    private static void assertNoIdShown(View view, String pkg) {
        // A view that is not VISIBLE is skipped together with all its children, so only text a
        // user could see is checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            String text = ((Button) view).getText().toString();
            // getIdentifier returns 0 when no id has that name. If a button's text were the name
            // of an existing id, the lookup would return that id's nonzero number and the
            // assertion would fail, with the text in the message.
            assertEquals("a control shows \"" + text + "\"", 0, view.getResources().getIdentifier(text, "id", pkg));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoIdShown(((ViewGroup) view).getChildAt(i), pkg);
            }
        }
    }
}
