package com.selleto.app.juelaotou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app as a phone would, for AppMain (not a test: its name keeps it out of surefire's run). Robolectric makes
 * the Application the manifest names; then the manifest's launcher activity starts, and after it each activity that
 * the app itself starts, until it starts no more. No input is given: what needs a user's tap stops the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreens {

    /** How long (in the app's clock) to wait for the next screen before the run ends. */
    private static final long WAIT_FOR_NEXT_MS = 15_000;
    private static final int MAX_SCREENS = 20;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        File dir = new File("target/screens");
        dir.mkdirs();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle(1500);
            File png = new File(dir, String.format("%02d_%s.png", n, screen.getSimpleName()));
            save(activity, png);
            System.out.println("screen " + n + ": " + screen.getName() + " -> " + png.getPath());
            intent = waitForNextScreen(app);
        }
        System.out.println("no further screen started by the app");
    }

    /** Lets the screen's requests come back (the main looper runs, the app's clock stays). */
    private static void settle(long realMs) throws InterruptedException {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Moves the app's clock on in small steps until the app starts another activity, or gives up. */
    private static Intent waitForNextScreen(Application app) throws InterruptedException {
        for (long waited = 0; waited < WAIT_FOR_NEXT_MS; waited += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return null;
    }

    /** Draws the window at a phone's size (480x800) and saves it as PNG. */
    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
