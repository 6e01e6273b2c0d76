/*
 * Robolectric tests for QRCodeActivity, started with the extras a photo viewer passes: jjid,
 * stepid, imgurl and optionally jjParticularsName. The first test waits for the server-filled
 * labels and the marketing text, then checks that the copy button puts that exact text on the
 * clipboard. The second test reads the QR bitmap back with ZXing and checks that the encoded URL
 * names the step and the logged-in user. Each test runs against a reset backend with a logged-in
 * user.
 */
package com.selleto.lib.picshowlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR share card of a worksite photo: it shows the worksite's building, area and style from the server and builds
 * the marketing text, which the copy button puts on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is reset before login, so the worksite 1001 and step 2001 the tests ask
        // about hold known data.
        AppTestSupport.resetBackend();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        // Logging out keeps the session from carrying into the next test.
        AppTestSupport.logOut();
    }

    @Test
    public void showsTheWorksiteAndCopiesTheText() throws Exception {
        // jjid and stepid name the worksite and the step the screen asks the server about;
        // jjParticularsName is the stage word that appears in the marketing text (水电 below).
        Intent intent = new Intent()
                .putExtra("jjid", "1001")
                .putExtra("stepid", "2001")
                .putExtra("imgurl", "http://127.0.0.1:1/p.jpg")
                .putExtra("jjParticularsName", "水电");
        QRCodeActivity screen = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        TextView writing = (TextView) screen.findViewById(R.id.tv_writing);
        // The marketing text is filled only after the server answers, so a non-empty tv_writing
        // marks the point where the labels asserted next are in place.
        AppTestSupport.idleUntil(() -> writing.getText().length() > 0);
        assertEquals("楼盘：3-1201", ((TextView) screen.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("面积：98", ((TextView) screen.findViewById(R.id.tv_acreage)).getText().toString());
        assertEquals("风格：现代简约", ((TextView) screen.findViewById(R.id.tv_style)).getText().toString());
        // Only the start is fixed: room, owner and the stage word from the extra; the rest of the
        // text is left unchecked.
        assertTrue(writing.getText().toString().startsWith("3-1201陈业主家VIP视频工地水电啦"));

        // the two buttons say what they do
        android.view.View root = screen.getWindow().getDecorView();
        assertTrue(AppTestSupport.findByText(root, "下载图片").isShown());
        assertTrue(AppTestSupport.findByText(root, "复制文案").isShown());
        // After the tap, the clip's first item must equal the shown text character for character.
        AppTestSupport.tap(screen.findViewById(R.id.iv_copytext));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(writing.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theQrCodeScansToThePhotoPage() throws Exception {
        // There is no jjParticularsName here: the QR code is checked without it.
        Intent intent = new Intent().putExtra("jjid", "1001").putExtra("stepid", "2001").putExtra("imgurl", "http://127.0.0.1:1/p.jpg");
        QRCodeActivity screen = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        // The bitmap is read right after setup with no wait, so the code is expected to be built
        // from the extras alone.
        Bitmap qrcode = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qrcode.getWidth() * qrcode.getHeight()];
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource takes;
        // HybridBinarizer turns them to black and white for QRCodeReader.
        qrcode.getPixels(pixels, 0, qrcode.getWidth(), 0, 0, qrcode.getWidth(), qrcode.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qrcode.getWidth(), qrcode.getHeight(), pixels)))).getText();
        // Only the end is compared, so the server address before JJVideo.aspx may differ; userids
        // must be the current user's id, and the decoded text is the failure message.
        assertTrue(text, text.endsWith("JJVideo.aspx?PhotosFolderId=2001&userids=" + com.selleto.module.authentic.UserHelper.getUser().id));
    }
}
