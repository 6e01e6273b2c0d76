/*
 * Robolectric test of the promotional-video upload page, run as the supervisor. It places a
 * recorded video and its image in user 101's upload folder and opens the page. It waits for the
 * adapter to list that one video, taps upload and confirms the dialog. It then polls the backend's
 * promoVideos section until one entry exists and checks that entry's owner and file name. Screens
 * are closed after the test so the next one starts with no open activity.
 */
package com.selleto.module.videoworksitelibrary.videoupload;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.clickInLatestDialog;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J19: the promotional video, opened from the "me" page by a user who has none yet: a video recorded into the user's
 * upload folder is listed (and chosen), the upload button is enabled, and after confirming the video is uploaded and
 * becomes the user's video on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /**
     * Writes name.mp4 and name.jpg into the upload folder for user 101, the same user the upload
     * is later checked against. mkdirs lets a fresh run create the folder, and the same eight
     * bytes go into both files so neither is empty.
     */
    private static void recorded(String name) throws Exception {
        File dir = new File(FileConfig.getVideoBasePath() + "101" + File.separator + "uploadVideo");
        dir.mkdirs();
        for (String f : new String[]{name + ".mp4", name + ".jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, f))) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
    }

    @Test
    public void uploadsTheRecordedVideo() throws Exception {
        recorded("promo");
        VideoUploadActivity page = open(VideoUploadActivity.class, new Intent());
        // An item count of exactly 1 shows the page read the recorded pair as one video, not two
        // files, before the upload button is tapped.
        idleUntil(() -> page.videoAdapter.getItemCount() == 1);
        tap(page.findViewById(R.id.ib_upload));
        clickInLatestDialog("确定");
        // section can throw while the backend has nothing readable yet, so a throw counts as not
        // done and idleUntil keeps polling.
        idleUntil(() -> {
            try {
                return section("promoVideos").size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        JsonArray videos = section("promoVideos");
        assertEquals(101, videos.get(0).getAsJsonObject().get("userID").getAsInt());
        // Only the end of the URL is compared, so the check holds whatever folder path comes
        // before the file name.
        assertTrue(videos.get(0).getAsJsonObject().get("VideoUrl").getAsString().endsWith("promo.mp4"));
    }
}
