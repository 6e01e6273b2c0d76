package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.module.worksitelistlibrary.WslTests.row;
import static com.selleto.module.worksitelistlibrary.WslTests.started;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.todo.JLTodoListActivity;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 the to-do list (from today's "待完成节点" statistics row) and J13 a worksite's inspection records. */
@RunWith(RobolectricTestRunner.class)
public class TodoWorksiteCheckTest {

    /**
     * Resets the backend and logs in afresh as zhangjl, so the to-do and inspection stores start
     * from the same data in every test.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /**
     * Walks every to-do in wslTodos and each step in its Intro array, and returns the first step
     * whose PositionId matches. When none matches it returns null, so a caller's get() then throws
     * NullPointerException instead of failing an assertion.
     */
    private static JsonObject todoStep(String positionId) {
        for (JsonElement todo : AppTestSupport.store("wslTodos").getAsJsonArray()) {
            for (JsonElement step : todo.getAsJsonObject().getAsJsonArray("Intro")) {
                if (positionId.equals(step.getAsJsonObject().get("PositionId").getAsString())) {
                    return step.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The first step row of the first to-do, as today's "待完成节点" row opens the list. */
    private View openTodoStep() {
        // EXTRA_JJID 0 opens the reminders directly, without going through the main screen; the
        // list then holds the same 18 items.
        JLTodayRemindActivity remind = Robolectric.buildActivity(JLTodayRemindActivity.class,
                new Intent(app(), JLTodayRemindActivity.class).putExtra("EXTRA_JJID", 0)).setup().get();
        RecyclerView reminders = remind.findViewById(R.id.content_rv);
        idleUntil(() -> reminders.getAdapter() != null && reminders.getAdapter().getItemCount() == 18);
        // Row 14 is the 待完成节点 statistics row; the title check guards that position.
        View statistics = row(reminders, 14);
        assertEquals("待完成节点", ((TextView) statistics.findViewById(R.id.tv_title)).getText().toString());
        statistics.findViewById(R.id.tongji_view).performClick();

        // The statistics click only records the started intent, and the to-do screen is built from
        // it.
        JLTodoListActivity todo = Robolectric.buildActivity(JLTodoListActivity.class, started(JLTodoListActivity.class)).setup().get();
        ListView list = todo.findViewById(R.id.rv_todo);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Opened from a statistics row, the to-do screen hides its tab group.
        assertEquals(View.GONE, todo.findViewById(R.id.rg_tab).getVisibility());
        // Each to-do row holds its own nested ListView of steps; building row 0 with a null
        // convertView gives access to that inner list.
        ListView steps = list.getAdapter().getView(0, null, list).findViewById(R.id.nslv_info);
        View step = steps.getAdapter().getView(0, null, steps);
        assertEquals("阳光花园 3-1201-水电开槽", ((TextView) step.findViewById(R.id.tv_step_name)).getText().toString());
        return step;
    }

    @Test
    public void aToDoStepAppliesForADelay() {
        openTodoStep().findViewById(R.id.btn_delay).performClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        ((EditText) delay.findViewById(R.id.et_reason)).setText("业主不在家");
        delay.findViewById(R.id.btn_commit).performClick();

        // A sent delay request moves the step's StatusA from 1 to 2 and stores the typed reason as
        // Remark.
        idleUntil(() -> todoStep("5001").get("StatusA").getAsInt() == 2);
        assertEquals("业主不在家", todoStep("5001").get("Remark").getAsString());
    }

    @Test
    public void anAcceptedDelayClosesTheLoadingSpinner() {
        openTodoStep().findViewById(R.id.btn_delay).performClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        ((EditText) delay.findViewById(R.id.et_reason)).setText("业主不在家");
        delay.findViewById(R.id.btn_commit).performClick();
        // Committing replaces the latest dialog with a second one, the loading spinner;
        // assertNotSame proves it is a different dialog.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertNotSame(delay, spinner);

        // Waits until the delay dialog has closed, which happens once the request is answered. The
        // spinner must be closed by then too.
        idleUntil(() -> !delay.isShowing());
        assertFalse("the loading spinner stays on the list", spinner.isShowing());
    }

    @Test
    public void aDelayWithoutReasonIsNotSent() {
        openTodoStep().findViewById(R.id.btn_delay).performClick();
        // Commits with the reason left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();

        idleUntil(() -> "请输入延期原因".equals(ShadowToast.getTextOfLatestToast()));
        // StatusA still 1 shows no request reached the backend.
        assertEquals(1, todoStep("5001").get("StatusA").getAsInt());
    }

    @Test
    public void anInspectionIsAddedWithAReasonAndListed() {
        // as the worksite menu (item 4) opens it: JJId and JJName as Strings
        Intent open = new Intent(app(), WorksiteCheckActivity.class).putExtra("JJId", "1001").putExtra("JJName", "阳光花园");
        // WorksiteCheckActivity reads JJId and JJName as String extras.
        WorksiteCheckActivity checks = Robolectric.buildActivity(WorksiteCheckActivity.class, open).setup().get();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the phone's network state on register
        ListView list = checks.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // the add dialog opens on entry with the reasons to pick from; nothing picked is refused
        Dialog add = null;
        // The add dialog is the one showing that holds a reason list (lv_list); if several match,
        // the last one in shown order is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.lv_list) != null) {
                add = shown;
            }
        }
        // A commit before any reason is picked is refused with a toast.
        add.findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> "请选择巡检原因".equals(ShadowToast.getTextOfLatestToast()));

        ListView reasons = add.findViewById(R.id.lv_list);
        idleUntil(() -> reasons.getAdapter().getCount() == 3);
        // Clicking the first reason's row picks it; the reasons load in the background, which is
        // why the test waits for all 3 first.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        add.findViewById(R.id.btn_commit).performClick();

        // Both the store and the screen's list must grow from 1 to 2; the new record comes second
        // in wslChecks.
        idleUntil(() -> AppTestSupport.store("wslChecks").getAsJsonArray().size() == 2 && list.getAdapter().getCount() == 2);
        assertEquals("每日工作汇报", AppTestSupport.store("wslChecks").getAsJsonArray().get(1).getAsJsonObject().get("JJParticularsName").getAsString());
    }
}
