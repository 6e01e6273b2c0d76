package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.settle;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selleto.module.videoworksitelibrary.R;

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
import java.util.ArrayList;

/**
 * J9: a new quality problem, written as the shoot page's "+" opens the form (from 1, operation 0, the step): the
 * content, a photo from the camera and the fined person go to the server with the problem; without a photo the form
 * says so and sends nothing. An existing problem opens with its content from the server.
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

    private QualityProblemOperationActivity openForm(int operation, String stepId, String problemId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.from = 1;
        bundle.operation = operation;
        bundle.stepId = stepId;
        bundle.JJId = "1001";
        bundle.JJParticularsName = "防水涂刷";
        bundle.qualityProblemId = problemId;
        Intent intent = new Intent().putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        if (problemId != null) {
            intent.putExtra("status", 1);
        }
        return open(QualityProblemOperationActivity.class, intent);
    }

    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q1.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    @Test
    public void sendsANewProblemWithPhotoAndFinedPerson() throws Exception {
        QualityProblemOperationActivity form = openForm(0, "5002", null);
        settle();
        ((EditText) form.findViewById(R.id.et_quality_content)).setText("卫生间墙角防水漏刷");
        ArrayList<String> files = new ArrayList<>();
        files.add(photo().getAbsolutePath());
        // the camera's result (before rectifying) and the fined person picked on FinePersonActivity
        form.onActivityResult(QualityProblemOperationActivity.REQUESTCODE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("resultfile", files).putExtra("option1", "0"));
        form.onActivityResult(QualityProblemOperationActivity.REQUEST_PERSON, Activity.RESULT_OK,
                new Intent().putExtra("ID", 105).putExtra("NAME", "孙水电"));
        form.findViewById(R.id.addproblem_submit).performClick();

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
        assertEquals("孙水电", sent.get("PunishedUserName").getAsString());
        assertEquals(1, sent.getAsJsonArray("qImgList").size());
        idleUntil(form::isFinishing);
    }

    @Test
    public void withoutAPhotoNothingIsSent() throws Exception {
        QualityProblemOperationActivity form = openForm(0, "5002", null);
        settle();
        ((EditText) form.findViewById(R.id.et_quality_content)).setText("卫生间墙角防水漏刷");
        form.findViewById(R.id.addproblem_submit).performClick();
        idleUntil(() -> "请拍摄整改前照片".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(3, section("qualityProblems").size());
    }

    @Test
    public void anExistingProblemOpensWithItsContent() throws Exception {
        QualityProblemOperationActivity form = openForm(1, "5001", "1");
        EditText content = form.findViewById(R.id.et_quality_content);
        idleUntil(() -> "门口地面保护膜破损".equals(content.getText().toString()));
    }
}
