/*
 * Opens the red-envelope page for step folder 5001 and checks both what opening it shows and what
 * the fixture backend's redEnvelopes section then holds. Opening finishes the page and starts the
 * details activity; the test opens that started intent itself, so the details page gets exactly
 * the extras the envelope page put into it. The records page is reached from the details by
 * tapping its 红包记录 text, and each test starts from a supervisor login and closes its screens
 * afterwards.
 */
package com.selleto.module.videoworksitelibrary.red_envelope;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.settle;
import static com.selleto.testing.AppTestSupport.awaitStartedActivity;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static com.selleto.testing.AppTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J18: a step's red envelope, opened as the photo tab opens it (extra photosFolderId): opening it takes an equal
 * share and shows the details with the amount; a second opening is refused; the records page (the details' 红包记录)
 * sums what the user got.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    private OpenRedEnvelopeActivity openEnvelope() {
        // Every call builds a fresh page for the same folder, so calling it a second time models
        // opening the same envelope again.
        return open(OpenRedEnvelopeActivity.class, new Intent().putExtra("photosFolderId", "5001"));
    }

    @Test
    public void openingTakesAShareAndShowsTheDetails() throws Exception {
        OpenRedEnvelopeActivity page = openEnvelope();
        tap(page.findViewById(R.id.ClickOpenEnvelope));
        // The page finishing is the sign that the open request was answered and the details
        // activity started; the started intent is read only after that.
        idleUntil(page::isFinishing);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(EnvelopeDetailActivity.class.getName(), details.getComponent().getClassName());
        JsonArray records = section("redEnvelopes").get(0).getAsJsonObject().getAsJsonArray("RecordList");
        // After one opening the record list has two entries, and the check on index 1 expects the
        // new record for user 101 to be appended after the existing one.
        assertEquals(2, records.size());
        assertEquals(101, records.get(1).getAsJsonObject().get("UserId").getAsInt());

        EnvelopeDetailActivity detail = open(EnvelopeDetailActivity.class, details);
        TextView amount = detail.findViewById(R.id.TvEnvelopeNumber);
        // The amount is shown as decimal text, so a share of 25 reads 25.0; the wait also covers
        // the details page loading it.
        idleUntil(() -> "25.0".equals(amount.getText().toString()));
    }

    @Test
    public void aSecondOpeningIsRefused() throws Exception {
        OpenRedEnvelopeActivity first = openEnvelope();
        tap(first.findViewById(R.id.ClickOpenEnvelope));
        idleUntil(first::isFinishing);
        OpenRedEnvelopeActivity again = openEnvelope();
        tap(again.findViewById(R.id.ClickOpenEnvelope));
        // The refusal arrives as a toast; settle then lets any pending work run before counting,
        // so a late extra record would still be caught by the size check.
        idleUntil(() -> "您已领取过该红包".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(2, section("redEnvelopes").get(0).getAsJsonObject().getAsJsonArray("RecordList").size());
    }

    @Test
    public void theRecordsPageSumsTheUsersEnvelopes() throws Exception {
        OpenRedEnvelopeActivity first = openEnvelope();
        tap(first.findViewById(R.id.ClickOpenEnvelope));
        idleUntil(first::isFinishing);
        // the details' 红包记录 link
        EnvelopeDetailActivity detail = open(shadowOf(first).getNextStartedActivity());
        tapText(detail.getWindow().getDecorView(), "红包记录");
        EnvelopeRecordActivity records = open(awaitStartedActivity());
        TextView total = records.findViewById(R.id.TvUserEnvelopeAmount);
        idleUntil(() -> "25.0".equals(total.getText().toString()));
        // One envelope opened gives a received count of 1 next to the summed amount of 25.0.
        assertEquals("1", ((TextView) records.findViewById(R.id.TvUserReceivedEnvelope)).getText().toString());
    }
}
