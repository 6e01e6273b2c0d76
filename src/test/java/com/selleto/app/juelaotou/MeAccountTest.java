/*
 * Tests the Me page's account screens end to end against a backend that is reset before each test.
 * It checks both the app's toasts and the backend's stores. Each test opens its screen through
 * openFromMe, which taps an entry on the Found screen and builds the started intent as an
 * activity. Results from the pickers, the camera and the cropper are handed back by hand with
 * receiveResult, and photo writes small real JPEGs so the screens can decode them.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.photoselector.pick_photo.SimplePhotoSelectorActivity;
import com.selleto.app.juelaotou.JumpAuxiliary.JLChatPicActivity;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.found.me.NotUploadImgActivity;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.IdCardUploadActivity;
import com.selleto.app.juelaotou.modules.found.me.my_fine.my_zfb_acount.MYZfbAccountActivity;
import com.selleto.app.juelaotou.modules.found.set_user_icon.SetUserIconActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.testing.AppTestSupport;
import com.selleto.testing.PhoneGallery;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Me page's account jobs: the user's icon, the ID card, the Alipay account, and the photos not uploaded yet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the ID card screen shows the picked picture with ImageView.setImageURI (ImageDecoder)
public class MeAccountTest {

    /**
     * Logs out after the reset, and each test logs in with the account it needs.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Finds a user row in the backend's users store by id and fails the test if there is none. It
     * is read after each action, so it shows the saved state.
     */
    private static JsonObject serverUser(int id) {
        for (JsonElement u : AppTestSupport.store("users").getAsJsonArray()) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /**
     * Writes a 60x40 JPEG at quality 80, creating any parent folders, so screens that decode the
     * file get a real picture.
     */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** Opens the screen the Me page's entry opens. */
    private static <T extends Activity> T openFromMe(int entry, Class<T> screen) {
        // Builds a fresh Found screen on each call and asserts that the entry started the expected
        // class. That same intent is then used to build the screen, so its extras arrive.
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        found.findViewById(entry).performClick();
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void anAlbumPictureCroppedSquareIsUploadedAndBecomesTheUsersIcon() throws Exception {
        AppTestSupport.logIn("zhangjl", "123456");
        // From here on, the album picker and the cropper open only if the manifest declares them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a phone, an undeclared screen doesn't open
        SetUserIconActivity screen = openFromMe(R.id.lly_user_info, SetUserIconActivity.class);
        ShadowActivity shadow = shadowOf(screen);
        // The picture is written to the app's external files folder and then registered in the
        // media store under the Camera album, before the picker opens.
        String picked = photo(new File(screen.getExternalFilesDir(null), "picked.jpg")).getPath();
        Robolectric.setupContentProvider(PhoneGallery.class, "media").holding(picked, "Camera");

        AppTestSupport.tap(screen.findViewById(R.id.pic_select));
        // The icon screen starts the picker for a result. The picker is built from that intent,
        // and its result is later handed back with the same intent.
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        SimplePhotoSelectorActivity picker = Robolectric.buildActivity(SimplePhotoSelectorActivity.class, album.intent).setup().get();
        GridView pictures = picker.findViewById(R.id.gv_photos_ar);
        idleUntil(() -> pictures.getAdapter().getCount() == 2); // the camera tile and the picture
        // Laying out from the root makes the grid create its children. Child 1 is the picture,
        // after the camera tile.
        AppTestSupport.layOut(pictures.getRootView());
        AppTestSupport.tap(pictures.getChildAt(1).findViewById(R.id.iv_photo_lpsi));
        // Handing back the picker's result code and intent is what starts the crop step.
        shadow.receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // the crop frame is made on a worker thread; 完成 does nothing until it shows
        idleUntil(() -> org.robolectric.util.ReflectionHelpers.getField(cropper, "cropView") != null);
        AppTestSupport.tap(cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done));
        // The cropper's result is read only after it finishes, since that is when it is set.
        idleUntil(cropper::isFinishing);
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The first upload for user 101 must be saved under a name ending "icon_101_1.jpg". The
        // userIcons store must record a non-empty upload, and the local user must hold the same
        // URL.
        String icon = serverUser(101).get("userImg").getAsString();
        assertTrue(icon, icon.endsWith("files/icon_101_1.jpg"));
        assertTrue(AppTestSupport.store("userIcons").getAsJsonArray().get(0).getAsJsonObject().get("bytes").getAsInt() > 0);
        assertEquals(icon, UserHelper.getUser().userImg);
    }

    /**
     * Chooses one side of the ID card from the album: taps the side, picks the album option in the
     * dialog, and checks that an ACTION_PICK was started. It then answers with the file's URI as a
     * gallery would.
     */
    private static void pickFromAlbum(IdCardUploadActivity screen, int side, File picture) {
        screen.findViewById(side).performClick();
        AppTestSupport.clickInLatestDialog("从手机相册选择");
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void theIdCardsFrontShotWithTheCameraAndItsBackFromTheAlbumAreUploaded() throws Exception {
        AppTestSupport.logIn("zhangjl", "123456");
        IdCardUploadActivity screen = openFromMe(R.id.tv_authentication, IdCardUploadActivity.class);
        File dir = screen.getExternalFilesDir(null);
        Robolectric.setupContentProvider(PhoneGallery.class, "media");

        screen.findViewById(R.id.IdCardPositive).performClick();
        AppTestSupport.clickInLatestDialog("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes the shot where EXTRA_OUTPUT points and returns RESULT_OK with no data, as camera
        // apps do when they are given an output URI.
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())); // the camera app's shot
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The button with id tv_logout submits here. With only the front set, it is refused with a
        // toast asking for the back.
        screen.findViewById(R.id.tv_logout).performClick();
        idleUntil(() -> "请添加身份证反面图片".equals(ShadowToast.getTextOfLatestToast()));

        pickFromAlbum(screen, R.id.IdCardReverse, photo(new File(dir, "back.jpg")));
        screen.findViewById(R.id.tv_logout).performClick();
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Both sides are stored on user 101, under names ending in front and reverse.
        assertTrue(serverUser(101).get("idCardFront").getAsString().endsWith("files/idcard_101_front.jpg"));
        assertTrue(serverUser(101).get("idCardReverse").getAsString().endsWith("files/idcard_101_reverse.jpg"));
    }

    /**
     * Fills in the code and the account, then presses the submit button. The real name is left as
     * the screen loaded it.
     */
    private static void fillAlipay(MYZfbAccountActivity screen, String code, String account) {
        ((EditText) screen.findViewById(R.id.et_VerificationCode)).setText(code);
        ((EditText) screen.findViewById(R.id.et_AliCount)).setText(account);
        screen.findViewById(R.id.tv_logout).performClick();
    }

    @Test
    public void theAlipayAccountIsSetWithTheCodeSentToThePhone() {
        AppTestSupport.logIn("lixm", "654321");
        MYZfbAccountActivity screen = openFromMe(R.id.tv_zfb_account, MYZfbAccountActivity.class);
        EditText name = screen.findViewById(R.id.et_RealName);
        // The screen loads the user's real name and phone number, and the name showing up marks
        // the load as finished.
        idleUntil(() -> "李项目".equals(name.getText().toString()));
        assertEquals("13800000102", ((TextView) screen.findViewById(R.id.PhoneNumber)).getText().toString());

        screen.findViewById(R.id.tv_send_code).performClick();
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The first smsCodes entry is the code just sent, and the test expects its typeId to be
        // "4".
        JsonObject sms = AppTestSupport.store("smsCodes").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("4", sms.get("typeId").getAsString());

        // Sends a code that is sure to differ from the one sent: "111111" if that was "000000",
        // and "000000" otherwise.
        fillAlipay(screen, "000000".equals(sms.get("code").getAsString()) ? "111111" : "000000", "lixm@example.com");
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("验证码错误"));
        // A rejected code must leave the user row without any alipayNo field.
        assertFalse(serverUser(102).has("alipayNo"));

        fillAlipay(screen, sms.get("code").getAsString(), "lixm@example.com");
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lixm@example.com", serverUser(102).get("alipayNo").getAsString());
        // The stored Alipay name comes from the loaded real-name field, which the test never typed
        // into.
        assertEquals("李项目", serverUser(102).get("alipayName").getAsString());
    }

    @Test
    public void alipayAskedWithAnEmptyFieldSendsNothingAndAnUnverifiedUserIsSentToTheIdCard() {
        AppTestSupport.logIn("zhangjl", "123456");
        MYZfbAccountActivity screen = openFromMe(R.id.tv_zfb_account, MYZfbAccountActivity.class);
        // This account is expected to be unverified, so the screen shows an alert on opening, and
        // the test waits for it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // An empty account must be stopped on the phone with a toast. The backend check below
        // confirms that nothing was saved.
        fillAlipay(screen, "123456", "");
        idleUntil(() -> "请填写完整信息".equals(ShadowToast.getTextOfLatestToast()));

        // Confirming the alert must open the ID card screen and finish this one.
        AppTestSupport.clickInLatestDialog("确定");
        Intent opened = AppTestSupport.awaitStartedActivity();
        assertEquals(IdCardUploadActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(serverUser(101).has("alipayNo"));
    }

    @Test
    public void photosNotUploadedAreListedByDayNewestFirstAndOpenInThePictureViewer() throws Exception {
        AppTestSupport.logIn("zhangjl", "123456");
        // One photo in the image folder dated two days back and one from today in a quality-check
        // subfolder give two day groups. The .png beside today's photo must not be listed, so
        // today's group holds one picture.
        File older = photo(new File(FileConfig.getImageBasePath(), "old.jpg"));
        // Two days in milliseconds: 2*24*3600*1000 = 172,800,000.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        // setLastModified returns false if the date cannot be set, and without that date the
        // two-day grouping would not happen.
        assertTrue(older.setLastModified(twoDaysAgo));
        File newer = photo(new File(FileConfig.getQualityCheckBasePath() + "/img/1001/71", "new.jpg"));
        new File(newer.getParentFile(), "note.png").createNewFile();

        NotUploadImgActivity screen = openFromMe(R.id.tv_not_upload_img, NotUploadImgActivity.class);
        ListView days = screen.findViewById(R.id.noupload_listview);
        // Days are listed newest first, and each row's item is the formatted date.
        assertEquals(2, days.getAdapter().getCount());
        assertEquals(DateUtils.formatDate(System.currentTimeMillis()), days.getAdapter().getItem(0));
        assertEquals(DateUtils.formatDate(twoDaysAgo), days.getAdapter().getItem(1));

        // Builds row 0's view straight from the adapter to reach its grid, then clicks that grid's
        // first picture.
        GridView today = days.getAdapter().getView(0, null, days).findViewById(R.id.grid_img);
        today.performItemClick(null, 0, 0);
        Intent viewer = AppTestSupport.nextStartedActivity();
        assertEquals(JLChatPicActivity.class.getName(), viewer.getComponent().getClassName());
        PicShowActivity.PicBundle pictures = viewer.getParcelableExtra(PicShowActivity.EXTRA_BUNDLE);
        // The viewer receives only today's picture, as a file URI of its absolute path.
        assertEquals(1, pictures.photos.size());
        assertEquals("file://" + newer.getAbsolutePath(), pictures.photos.get(0).largePicUrl);
    }
}
