/*
 * Checks the evaluation screens reached from the group chat of one worksite, logged in as a
 * different user from the other chat tests. Setup opens the chat and waits for its rows. It taps
 * the evaluation icon and builds the all-evaluations activity from the started intent. Each test
 * then opens further screens the same way, from the intents they start: a single evaluation, the
 * fines page, the manager with its three pager pages and a person's evaluations. Lists are read
 * through column, which waits until both the adapter and the laid-out children reach the expected
 * count.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.communicate.EvaluationMangerAuxiliary;
import com.selleto.app.juelaotou.modules.communicate.JLAllEvaluationActivity;
import com.selleto.app.juelaotou.modules.communicate.JLInternalEvaluationActivity;
import com.selleto.app.juelaotou.modules.communicate.JLTPersonEvaluationActivity;
import com.selleto.communicate.group.all_evaluation.evaluation.EvaluationManagerActivity;
import com.selleto.communicate.group.all_evaluation.evaluation.person.PersonEvaluationActivity;
import com.selleto.communicate.group.all_evaluation.evaluation.score_ranking.ScoreRankingResponse;
import com.selleto.communicate.group.all_evaluation.evaluation_fine.EvaluationFineActivity;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J9: the chat's evaluation icon lists the worksite's evaluations by filter; J10: "所有评价" manages the user's, ranks
 * the people by score (a month or a whole year) and opens a person's evaluations.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    private JLAllEvaluationActivity all;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("lixm", "654321");
        // The chat must show its five seeded rows before the icon is tapped.
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        ListView rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        AppTestSupport.tap(chat.findViewById(R.id.iv_tip));
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(JLAllEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        // The evaluation activity is built from the started intent, since Robolectric records the
        // start without launching anything.
        all = Robolectric.buildActivity(JLAllEvaluationActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // replies still on their way (e.g. the person page's owner list) land now, not in the next test's start
        long end = System.currentTimeMillis() + 1000;
        // The wait runs on wall-clock time, so the looper keeps idling for one second.
        idleUntil(() -> System.currentTimeMillis() > end);
        AppTestSupport.logOut();
    }

    /** The texts of one view id in the list's rows, once it shows this many. */
    private static List<String> column(ListView list, int rows, int textId) {
        // Both counts are awaited: the adapter may already hold the rows before the list has
        // created a child view for each one, and getChildAt below needs the views.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsTheWorksitesEvaluationsByFilter() {
        ListView list = all.findViewById(R.id.lv_evaluation);
        // Two rows are expected, in the server's order.
        assertEquals(Arrays.asList("陈业主", "赵顾问"), column(list, 2, R.id.tv_username));
        // one on time, one late (the owner's, two days after the step), no step without one
        assertEquals("1", ((TextView) all.findViewById(R.id.tv_normal)).getText().toString());
        assertEquals("1", ((TextView) all.findViewById(R.id.tv_overtime)).getText().toString());
        assertEquals("0", ((TextView) all.findViewById(R.id.tv_not_evaluated)).getText().toString());

        // The owner filter leaves one row, checked by its content text.
        AppTestSupport.tap(all.findViewById(R.id.rb_owner));
        assertEquals(Arrays.asList("防水做得很仔细"), column(list, 1, R.id.tv_content));
    }

    /** J11 read-only: a row opens that person's evaluation of the step, without the submit button. */
    @Test
    public void aRowShowsThatEvaluation() {
        ListView list = all.findViewById(R.id.lv_evaluation);
        // The call is used only to wait until both rows are shown.
        column(list, 2, R.id.tv_username);
        // The second row, at position 1, is clicked with its own view; its intent must carry user
        // id 104 as the evaluating user.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(JLInternalEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(104, intent.getIntExtra("EXTRA_EVALUATION_USER_ID", 0));
        JLInternalEvaluationActivity evaluation = Robolectric.buildActivity(JLInternalEvaluationActivity.class, intent).setup().get();
        TextView advantage = evaluation.findViewById(R.id.et_advantage);
        // The text arrives after a reply, so the test waits; contentEquals compares the
        // CharSequence that getText returns without converting it first.
        idleUntil(() -> "开槽平直".contentEquals(advantage.getText()));
        assertEquals("注意清理", ((TextView) evaluation.findViewById(R.id.et_suggest)).getText().toString());
        // The activity is opened read-only here, so its submit button must be GONE.
        assertEquals(android.view.View.GONE, evaluation.findViewById(R.id.bt_evalueate).getVisibility());
    }

    /** The fines page of the evaluations: a pull reloads its rows, and the head closes again when they are in. */
    @Test
    public void thePullOnTheFinesPageEnds() {
        AppTestSupport.tap(all.findViewById(R.id.ll_penalty));
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(EvaluationFineActivity.class.getName(), intent.getComponent().getClassName());
        EvaluationFineActivity fines = Robolectric.buildActivity(EvaluationFineActivity.class, intent).setup().get();
        PullToRefreshLayout refresh = fines.findViewById(R.id.refresh_view);
        // A layout pass first gives the refresh layout its size, so the drag has an area to act
        // on.
        AppTestSupport.layOut(refresh.getRootView());
        AppTestSupport.drag(refresh, 200, 100, 700);
        // The pull is over once the layout is back in INIT and its head offset pullDownY is back
        // at 0.
        idleUntil(() -> refresh.getState() == PullToRefreshLayout.INIT && refresh.pullDownY == 0);
    }

    private EvaluationMangerAuxiliary openManager() {
        // The manager is opened from the activity's right-hand text button.
        AppTestSupport.tap(all.findViewById(R.id.lly_right_text));
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(EvaluationMangerAuxiliary.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EvaluationMangerAuxiliary.class, intent).setup().get();
    }

    @Test
    public void theManagerListsTheUsersInternalAndOwnerEvaluations() {
        EvaluationMangerAuxiliary manager = openManager();
        ViewPager pager = manager.findViewById(R.id.vp_main_evaluation);
        EvaluationManagerActivity.EvaluationPageAdapter pages = (EvaluationManagerActivity.EvaluationPageAdapter) pager.getAdapter();

        // Page 0 of the pager adapter is the internal list, page 1 the score ranking and page 2
        // the owner list.
        ListView internal = pages.fragmentList.get(0).getView().findViewById(R.id.lv_evaluation);
        assertEquals(Arrays.asList("赵顾问"), column(internal, 1, R.id.tv_username));

        AppTestSupport.tap(manager.findViewById(R.id.tv_tab_owner_evaluation));
        // After the tab tap, the owner page is marked visible by hand, as openTab does for the
        // conversation pages.
        pages.fragmentList.get(2).setUserVisibleHint(true);
        ListView owner = pages.fragmentList.get(2).getView().findViewById(R.id.lv_evaluation);
        assertEquals(Arrays.asList("防水做得很仔细"), column(owner, 1, R.id.tv_content));
    }

    @Test
    public void theScoreTabRanksTheCompanysPeopleAndARowOpensThePersonsEvaluations() {
        EvaluationMangerAuxiliary manager = openManager();
        AppTestSupport.tap(manager.findViewById(R.id.tv_tab_score_ranking));
        ViewPager pager = manager.findViewById(R.id.vp_main_evaluation);
        EvaluationManagerActivity.EvaluationPageAdapter pages = (EvaluationManagerActivity.EvaluationPageAdapter) pager.getAdapter();
        // The score page is marked visible by hand before its list is read.
        pages.fragmentList.get(1).setUserVisibleHint(true);
        ListView ranking = pages.fragmentList.get(1).getView().findViewById(R.id.lv_list);
        // the header and the three people of the company's worksites this month (owners aside)
        idleUntil(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 4);
        // each row reads its place and the person's name, in the server's order
        AppTestSupport.layOut(ranking.getRootView());
        for (int i = 1; i <= 2; i++) {
            // Child 0 is the header, so child i is place i; only the first two places are checked.
            assertEquals("第" + i + "名", ((TextView) ranking.getChildAt(i).findViewById(R.id.tv_ranking)).getText().toString());
            assertEquals(new String[]{"李项目", "张建理"}[i - 1], ((TextView) ranking.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }

        // Position 1 is the first ranked person, just below the header, and the click opens that
        // person's evaluations.
        ranking.performItemClick(null, 1, 1);
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(JLTPersonEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        JLTPersonEvaluationActivity person = Robolectric.buildActivity(JLTPersonEvaluationActivity.class, intent).setup().get();
        ViewPager personPages = person.findViewById(R.id.vp_main_evaluation);
        Fragment internal = ((PersonEvaluationActivity.EvaluationPageAdapter) personPages.getAdapter()).fragmentList.get(0);
        // The person's internal page is page 0 of its own pager and must list one internal
        // evaluation.
        assertEquals(Arrays.asList("赵顾问"), column(internal.getView().findViewById(R.id.lv_evaluation), 1, R.id.tv_username));

        // the whole of last year, without evaluations: nobody leads on score
        AppTestSupport.tapText(ranking, "上一年");
        AppTestSupport.tapText(ranking, "全部");
        // After switching to last year as a whole, the first ranked row must change to the person
        // who was second this month, since no evaluations separate them by score.
        idleUntil(() -> "张建理".equals(((ScoreRankingResponse.DatasBean) ranking.getAdapter().getItem(1)).UserNickName));
    }
}
