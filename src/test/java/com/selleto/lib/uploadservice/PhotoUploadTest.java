package com.selleto.lib.uploadservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selleto.testing.AppTestSupport;
import com.selleto.lib.uploadservice.events.UploadAllFinishedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.RemoteWorksitePhotoService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The upload queue, as the worksite photo page hands it the photos to send: each photo is posted to the server by the
 * upload service, which reports each photo's state (5 with the server's id when it got there) and, when the queue is
 * empty, that all are done; a sent photo's local file is removed. A photo the server refuses ends in state 0 and keeps
 * its file.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    private final Map<String, Integer> lastState = new ConcurrentHashMap<>();
    private final Map<String, String> photoIds = new ConcurrentHashMap<>();
    private volatile boolean allFinished;

    @Subscribe
    public void onState(UploadStateChangedEvent event) {
        lastState.put(event.getUpload().getName(), event.getUpload().getUploadState());
        if (event.getUpload().getResultPhotoId() != null) {
            photoIds.put(event.getUpload().getName(), event.getUpload().getResultPhotoId());
        }
    }

    @Subscribe
    public void onAllFinished(UploadAllFinishedEvent event) {
        allFinished = true;
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetBackend();
        AppTestSupport.logIn("zhangjl", "123456");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.destroy();
        }
        AppTestSupport.logOut();
    }

    private static File photo(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shoot");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    private ServiceController<UploadPicService> service;

    /** The service runs as the system would run it once the queue starts it. */
    private void runService() {
        service = Robolectric.buildService(UploadPicService.class).create().startCommand(0, 1);
    }

    @Test
    public void uploadsQueuedPhotosAndReportsTheEnd() throws Exception {
        List<File> files = Arrays.asList(photo("p1.jpg"), photo("p2.jpg"), photo("p3.jpg"), photo("p4.jpg"));
        int before = section("worksitePhotos").size();
        runService();
        RemoteWorksitePhotoService.uploadPic(files, "5001");

        AppTestSupport.idleUntil(() -> allFinished);
        for (File f : files) {
            assertEquals(f.getName(), Integer.valueOf(5), lastState.get(f.getName()));
            assertFalse("the sent file is removed", f.exists());
        }
        JsonArray photos = section("worksitePhotos");
        assertEquals(before + 4, photos.size());
        List<String> ids = new ArrayList<>(photoIds.values());
        assertEquals(4, ids.size());
    }

    @Test
    public void aRefusedPhotoEndsInStateZeroAndKeepsItsFile() throws Exception {
        File f = photo("refused.jpg");
        runService();
        RemoteWorksitePhotoService.uploadPic(Arrays.asList(f), "999999");
        AppTestSupport.idleUntil(() -> allFinished);
        assertEquals(Integer.valueOf(0), lastState.get("refused.jpg"));
        assertTrue(f.exists());
    }

    /** A list section of the backend's data (empty when there is none yet). */
    private static JsonArray section(String name) {
        JsonElement e = AppTestSupport.store(name);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
