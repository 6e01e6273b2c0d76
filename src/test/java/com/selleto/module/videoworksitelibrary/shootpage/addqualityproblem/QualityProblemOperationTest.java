/*
 * Exercises the quality-problem form, opened with a bundle built here, together with the flows
 * around it: the standard picker, the fined-person list, a camera result and the fine notice
 * popup. Helpers stand in for other activities by opening the intent the form started and passing
 * that activity's result back with receiveResult; the camera result is instead fed straight into
 * onActivityResult. Results are read from the fixture backend's qualityProblems section, which
 * holds three problems before any test sends one, so a newly sent problem appears at index 3.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.settle;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.fragment;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.scrollToAndTap;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.shownRow;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.tapRow;
import static com.selleto.testing.AppTestSupport.awaitStartedActivity;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static com.selleto.testing.AppTestSupport.tapText;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * J9: a new quality problem, written as the shoot page's "+" opens the form (from 1, operation 0, the step): the
 * content, a standard ticked and confirmed on the standard picker, a photo from the camera and the fined person picked
 * from the worksite's people go to the server with the problem; without a photo the form says so and sends nothing. A
 * standard's 不合格 opens a problem of the standard, and kept on the phone without a network it opens again with its
 * draft. An existing problem opens with its content from the server; a rectified one is edited and keeps its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityProblemOperationTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /**
     * operation 0 with a null id opens an empty form for a new problem; operation 1 with a
     * qualityProblemId opens that existing problem; the remaining bundle fields pin every form to
     * worksite 1001 and the same step name.
     */
    private QualityProblemOperationActivity openForm(int operation, String stepId, String problemId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.from = 1;
        bundle.operation = operation;
        bundle.stepId = stepId;
        bundle.JJId = "1001";
        bundle.JJParticularsName = "防水涂刷";
        bundle.qualityProblemId = problemId;
        Intent intent = new Intent().putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        // Only a form for an existing problem gets the status extra 1; a new form is opened
        // without it.
        if (problemId != null) {
            intent.putExtra("status", 1);
        }
        return open(QualityProblemOperationActivity.class, intent);
    }

    private static File photo() throws Exception {
        // The file is written into the app's cache directory so the form can read it by absolute
        // path; each call overwrites the same q1.jpg.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q1.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    /** The camera's result (the phone's camera is not there): a photo before rectifying. */
    private static void takePhoto(QualityProblemOperationActivity form) throws Exception {
        ArrayList<String> files = new ArrayList<>();
        files.add(photo().getAbsolutePath());
        // Calls onActivityResult directly with REQUESTCODE and RESULT_OK, the way the camera
        // screen would answer; resultfile carries the photo paths, and option1 "0" marks them as
        // photos taken before rectifying.
        form.onActivityResult(QualityProblemOperationActivity.REQUESTCODE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("resultfile", files).putExtra("option1", "0"));
    }

    /** Taps the fined person, picks the person on FinePersonActivity's list and hands its answer back to the form. */
    private static void pickFinedPerson(QualityProblemOperationActivity form, String name) {
        scrollToAndTap(form.findViewById(R.id.tv_fine_person));
        Intent pick = awaitStartedActivity();
        FinePersonActivity people = open(pick);
        ListView list = people.findViewById(R.id.lv_member);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Every row whose nickname matches is tapped; a match is expected to finish the list
        // activity, which the assert after the loop checks, so a name with no row fails there.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((GroupMemberResponse.Member) list.getAdapter().getItem(i)).UserNickName)) {
                tapRow(list, i);
            }
        }
        assertTrue(people.isFinishing());
        // The list's result is returned against the intent the form started, so the form handles
        // the picked person as if that activity had just closed.
        shadowOf(form).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
    }

    /** Taps the standard's pick button, ticks the first standard on the picker and confirms it there (确认). */
    private static void pickStandard(QualityProblemOperationActivity form) {
        scrollToAndTap(form.findViewById(R.id.tv_standard));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = open(pick.intent);
        ListView list = picker.findViewById(R.id.lvStandard);
        // The picker must list exactly three standards; tapping row 0 ticks the first one, and 确认
        // confirms it and sets the picker's result.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, 0);
        tapText(picker.getWindow().getDecorView(), "确认");
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void sendsANewProblemWithPhotoAndFinedPerson() throws Exception {
        QualityProblemOperationActivity form = openForm(0, "5002", null);
        // settle first, so the form's own opening work has run before the test types into it.
        settle();
        ((EditText) form.findViewById(R.id.et_quality_content)).setText("卫生间墙角防水漏刷");
        pickStandard(form);
        takePhoto(form);
        pickFinedPerson(form, "李项目");
        scrollToAndTap(form.findViewById(R.id.addproblem_submit));

        // An exception while reading the section is treated as "not yet"; four entries means the
        // new problem has joined the three fixture problems.
        idleUntil(() -> {
            try {
                return section("qualityProblems").size() == 4;
            } catch (Exception e) {
                return false;
            }
        });
        JsonArray problems = section("qualityProblems");
        JsonObject sent = problems.get(3).getAsJsonObject();
        assertEquals("卫生间墙角防水漏刷", sent.get("qualityContent").getAsString());
        assertEquals("5002", sent.get("stepId").getAsString());
        // The picked standard only has to lead the problemStandard text, so just its start is
        // checked.
        assertTrue(sent.get("problemStandard").getAsString().startsWith("成品保护不到位"));
        assertEquals("李项目", sent.get("PunishedUserName").getAsString());
        // The one photo passed in by takePhoto must arrive as exactly one qImgList entry.
        assertEquals(1, sent.getAsJsonArray("qImgList").size());
        idleUntil(form::isFinishing);
    }

    @Test
    public void withoutAPhotoNothingIsSent() throws Exception {
        QualityProblemOperationActivity form = openForm(0, "5002", null);
        settle();
        ((EditText) form.findViewById(R.id.et_quality_content)).setText("卫生间墙角防水漏刷");
        // submit is enabled by a photo or a choice on the form
        scrollToAndTap(form.findViewById(R.id.cb_mesure_second));
        scrollToAndTap(form.findViewById(R.id.addproblem_submit));
        // The form stops at its own check and asks for the before-rectifying photo, so the backend
        // still holds only the three fixture problems.
        idleUntil(() -> "请拍摄整改前照片".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(3, section("qualityProblems").size());
    }

    @Test
    public void aStandardsNotQualifiedOpensItsProblemAndItsDraftAgain() throws Exception {
        // Row 1 of worksite 1001 is the step whose first standard is 防水涂刷均匀; the form opened by
        // that standard's 不合格 must take it as its standard text.
        ShootPageActivity page = ShootPageTest.openStep(1001, 1);
        ListView list = fragment(page, NewPicAndVideoFragment.class).getView().findViewById(R.id.content_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        // shownRow counts header views, so the headers count is the position of the first standard
        // row.
        tap(shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_no_qualified));
        QualityProblemOperationActivity form = open(awaitStartedActivity());
        idleUntil(() -> "防水涂刷均匀".equals(((EditText) form.findViewById(R.id.edstandard)).getText().toString()));
        ((EditText) form.findViewById(R.id.et_quality_content)).setText("涂刷厚度不足");
        takePhoto(form);
        // without a network the problem is kept on the phone
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        scrollToAndTap(form.findViewById(R.id.addproblem_submit));
        // With no active network the form still finishes; the problem is kept on the phone instead
        // of being sent.
        idleUntil(form::isFinishing);

        // Tapping 不合格 on the same standard again must open a form refilled from the kept draft,
        // which the content wait checks.
        tap(shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_no_qualified));
        QualityProblemOperationActivity again = open(awaitStartedActivity());
        EditText content = again.findViewById(R.id.et_quality_content);
        idleUntil(() -> "涂刷厚度不足".equals(content.getText().toString()));
    }

    @Test
    public void aRectifiedProblemIsEditedWithItsPhotosKept() {
        // Problem 2 is a fixture problem with one photo before and one after rectifying; editing
        // only its content must leave both image lists at one entry.
        QualityProblemOperationActivity form = openForm(1, "5001", "2");
        EditText content = form.findViewById(R.id.et_quality_content);
        idleUntil(() -> "墙面开槽未清理".equals(content.getText().toString()));
        content.setText("墙面开槽未清理干净");
        scrollToAndTap(form.findViewById(R.id.cb_mesure_second));
        scrollToAndTap(form.findViewById(R.id.addproblem_submit));
        idleUntil(() -> "墙面开槽未清理干净".equals(problem("2").get("qualityContent").getAsString()));
        assertEquals(1, problem("2").getAsJsonArray("hImgList").size());
        assertEquals(1, problem("2").getAsJsonArray("qImgList").size());
    }

    /**
     * Linear search of the backend's problems by qualityProblemId; returns null when no id
     * matches.
     */
    private static JsonObject problem(String id) {
        for (com.google.gson.JsonElement e : section("qualityProblems")) {
            if (id.equals(e.getAsJsonObject().get("qualityProblemId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anExistingProblemOpensWithItsContent() throws Exception {
        QualityProblemOperationActivity form = openForm(1, "5001", "1");
        EditText content = form.findViewById(R.id.et_quality_content);
        idleUntil(() -> "门口地面保护膜破损".equals(content.getText().toString()));
    }

    @Test
    public void aProblemOpenToTheOwnerOpensAgainWithThatChoice() {
        QualityProblemOperationActivity form = openForm(1, "5001", "2");
        EditText content = form.findViewById(R.id.et_quality_content);
        idleUntil(() -> "墙面开槽未清理".equals(content.getText().toString()));
        scrollToAndTap(form.findViewById(R.id.cb_second));
        scrollToAndTap(form.findViewById(R.id.addproblem_submit));
        // Choosing cb_second is stored on the problem as openType "2"; reopening the same problem
        // must read that back and expose it through getOpenType.
        idleUntil(() -> "2".equals(problem("2").get("openType").getAsString()));

        QualityProblemOperationActivity again = openForm(1, "5001", "2");
        EditText shown = again.findViewById(R.id.et_quality_content);
        idleUntil(() -> "墙面开槽未清理".equals(shown.getText().toString()));
        assertEquals("2", again.getOpenType());
    }

    @Test
    public void theFineNoticeCountsDownPastADayAndStopsWhenClosed() {
        QualityProblemOperationActivity form = openForm(0, "5002", null);
        QuaNotifyResponse.DatasBean notice = new QuaNotifyResponse.DatasBean();
        notice.TypeId = 1;
        notice.Fine = 50;
        // CountDown is a HH:mm:ss text; after the first looper idle the popup must show one second
        // less, 24:00:00 becoming 23:59:59, which shows the count runs from a full day.
        notice.CountDown = "24:00:00";
        NotifyPopup popup = new NotifyPopup(form, "温馨提示", "", notice);
        popup.showPopupWindow();
        TextView content = (TextView) popup.findViewById(R.id.content);
        // idle runs the tasks due at the current clock without moving it forward, so the text read
        // next reflects only the popup's first update.
        shadowOf(Looper.getMainLooper()).idle();
        String first = content.getText().toString();
        assertTrue(first, first.contains("[倒计时23:59:59]"));

        popup.findViewById(R.id.iv_close).performClick();
        // Moving the clock three seconds would run further ticks if the countdown were still
        // scheduled; the unchanged text shows that closing the popup stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first, content.getText().toString());
    }
}
