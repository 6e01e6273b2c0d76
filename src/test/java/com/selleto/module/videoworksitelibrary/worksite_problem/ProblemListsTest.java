/*
 * Robolectric tests of the quality-problem lists: one worksite's list, the list across the user's
 * worksites with its filter checkboxes, a step's problems tab, and the step filter popup. Each
 * test logs in the supervisor (one switches to a second account). It opens a screen by Intent or
 * through ShootPageTest.openStep, then polls with idleUntil until adapters or backend sections
 * reach the expected counts. Changes made through the UI are read back from backend sections such
 * as qualityProblems. closeScreens runs after each test so activities do not carry over into the
 * next one.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.fragment;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.layOut;
import static com.selleto.testing.AppTestSupport.showsWhole;
import static com.selleto.testing.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.kyleduo.switchbutton.SwitchButton;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.QualityProblemFragment;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * J10-J12: quality problems listed for a worksite (closing one of one's own on the server), for the user's
 * worksites with the counts of each filter, and for a step that has none (its tab shows the empty page).
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemListsTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /**
     * Builds the ShootPageBundle the worksite page reads from its EXTRA_BUNDLE extra. Only the
     * worksite id, the step id (callers here pass null) and a fixed step name are set.
     */
    private static ShootPageBundle worksite(String jjId, String stepId) {
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = jjId;
        bundle.stepId = stepId;
        bundle.JJParticularsName = "防水涂刷";
        return bundle;
    }

    @Test
    public void aWorksitesProblemsAndClosingOne() throws Exception {
        WorksiteQualityProblemActivity page = open(WorksiteQualityProblemActivity.class,
                new Intent().putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, worksite("1001", null)));
        ListView list = page.findViewById(R.id.content_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The order of the two problems is not assumed; the loop finds the row whose
        // qualityProblemId is "1".
        int open = -1;
        for (int i = 0; i < 2; i++) {
            if ("1".equals(((QualityProblemResponse.QualityProblem) list.getAdapter().getItem(i)).qualityProblemId)) {
                open = i;
            }
        }
        // A fresh row is built for that position with no recycled view, and its pass switch is
        // checked as a user toggling it would.
        View row = list.getAdapter().getView(open, null, list);
        ((SwitchButton) row.findViewById(R.id.sb_pass)).setChecked(true);
        // Polls the backend until problem 1's Status reads 1. Exceptions while the section is
        // unreadable are swallowed, and the lambda returns false so idleUntil retries.
        idleUntil(() -> {
            try {
                for (JsonElement e : section("qualityProblems")) {
                    if ("1".equals(e.getAsJsonObject().get("qualityProblemId").getAsString())) {
                        return e.getAsJsonObject().get("Status").getAsInt() == 1;
                    }
                }
            } catch (Exception ignored) {
                // not yet
            }
            return false;
        });
    }

    @Test
    public void aProblemEditedOnThePhoneIsListedOnceForTheWorksite() throws Exception {
        // the user's edit of the server's problem 1, kept on the phone beside the server's copy
        QualityProblemResponse.QualityProblem edit = new QualityProblemResponse.QualityProblem();
        edit.qualityProblemId = "1";
        edit.type = 1;
        // The local copy is saved for step 5001 and worksite 1001 with the same id as the server's
        // problem 1. The page therefore sees that problem twice unless it merges the two by id.
        LocalQualityProblemService.saveQualityProblem(edit, "5001", "1001");
        WorksiteQualityProblemActivity page = open(WorksiteQualityProblemActivity.class,
                new Intent().putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, worksite("1001", null)));
        ListView list = page.findViewById(R.id.content_view);
        // Waiting for at least 2 and then asserting exactly 2 makes a duplicated row fail the
        // assertion, instead of the wait running out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theUsersOpenProblemsWithFilterCounts() throws Exception {
        AllQualityProblemActivity page = open(AllQualityProblemActivity.class, new Intent());
        ListView list = page.findViewById(R.id.lv_quality);
        // the list opens on the 未整改 filter: the two open problems of the user's two worksites
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        CheckBox notReformed = page.findViewById(R.id.cb_not_reform);
        // The checkbox label carries the filter's count, so it must read 2 to agree with the two
        // rows listed.
        idleUntil(() -> "未整改(2)".equals(notReformed.getText().toString()));
        // the top pictures (定位, 返回, 更多, 成员) show their words at the pictures' own size, not shrunk
        layOut(page.getWindow().getDecorView());
        for (int id : new int[]{R.id.iv_map, R.id.iv_left, R.id.iv_more, R.id.iv_select_person_1}) {
            ImageView picture = page.findViewById(id);
            assertTrue(showsWhole(picture));
        }
    }

    @Test
    public void aStepWithoutProblemsShowsTheEmptyPage() throws Exception {
        // Opens worksite 1001 at step 1, the step this test expects to have no problems, and takes
        // its QualityProblemFragment from the page.
        ShootPageActivity page = ShootPageTest.openStep(1001, 1);
        QualityProblemFragment tab = fragment(page, QualityProblemFragment.class);
        // the problems tab loads when it is shown
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_content)).setCurrentItem(3);
        View list = tab.getView().findViewById(R.id.content_view);
        // Waiting for the list to become GONE means the load has finished before the empty view is
        // checked.
        idleUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void aProjectManagersPresetRectifyFilterStaysWhenTheStatusChanges() throws Exception {
        // Logging out drops the supervisor's session first; the second account's duty decides
        // which filter checkbox starts checked.
        AppTestSupport.logOut();
        AppTestSupport.logIn("lixm", "654321");
        AllQualityProblemActivity page = open(AllQualityProblemActivity.class, new Intent());
        ListView list = page.findViewById(R.id.lv_quality);
        // duty 35 opens on 未提交整改后图片: of worksite 1001's problems, the open one without after-pictures
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        assertTrue(((CheckBox) page.findViewById(R.id.cb_rectify_not)).isChecked());
        // 已整改: the one rectified problem has after-pictures, so none is listed
        tap(page.findViewById(R.id.cb_is_reform));
        // The count falls to 0 only if the preset rectify filter stays applied alongside the new
        // status; without it, the rectified problem would be listed.
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 0);
    }

    @Test
    public void theFirstStepCanBeChosenInTheFilter() throws Exception {
        AllQualityProblemActivity page = open(AllQualityProblemActivity.class, new Intent());
        tap(page.findViewById(R.id.iv_more));
        // The step list opens in a PopupWindow, so its views come from the application's latest
        // popup, not from the activity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView steps = popup.findViewById(R.id.rv_step);
        idleUntil(() -> steps.getAdapter().getItemCount() > 0);
        // Laying the popup out gives the RecyclerView real children, so getChildAt(0) returns the
        // first step row.
        layOut(popup.getRootView());
        // the first step of the user's worksites (Id 1) is the one chosen, and 确定 hands it to the list's filter
        tap(steps.getChildAt(0).findViewById(R.id.cb_step));
        tap(popup.findViewById(R.id.tv_submit));
        // selectGyid is read by reflection; "1" is the Id of the first step that was ticked.
        assertEquals("1", ReflectionHelpers.getField(page, "selectGyid"));
    }
}
