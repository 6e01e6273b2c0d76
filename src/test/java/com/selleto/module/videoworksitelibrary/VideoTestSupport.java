package com.selleto.module.videoworksitelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.testing.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The worksite-shooting tests' help: the seed user logged in, the backend's records, opening a screen. */
public final class VideoTestSupport {

    private VideoTestSupport() {
    }

    /** A grey picture of a room in the app's cache, as a photo the viewer shows. */
    public static java.io.File roomPhoto() throws java.io.IOException {
        java.io.File img = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        android.graphics.Bitmap wall = android.graphics.Bitmap.createBitmap(120, 80, android.graphics.Bitmap.Config.ARGB_8888);
        wall.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(img)) {
            wall.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return img;
    }

    /** Back to the seed data and logged in as the supervisor 张建理 (101). */
    public static void logInSupervisor() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /** The records of a section of the backend's data. */
    public static JsonArray section(String name) {
        JsonElement e = AppTestSupport.store(name);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A step of the seed's worksites, as the backend holds it now. */
    public static JsonObject step(String stepId) {
        for (JsonElement w : section("worksites")) {
            for (JsonElement s : w.getAsJsonObject().getAsJsonArray("craftSteps")) {
                if (stepId.equals(s.getAsJsonObject().get("stepId").getAsString())) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The phone's location fix at this address, as the location service hands it to the app. */
    public static void locate(String address) {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setAddress(address);
        com.selleto.lib.amaplibrary.LocationUtils.mLocationListener.onLocationChanged(fix);
    }

    /** Lets the requests in flight come back (half a second of main-looper turns). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /**
     * Closes the screens the test opened, so that what they registered (EventBus, receivers) doesn't hear the next
     * test of the class.
     */
    public static void closeScreens() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app
            }
        }
        OPENED.clear();
    }

    /** Opens the screen an intent of the app names (e.g. one taken from nextStartedActivity()). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragment of the given type the screen holds, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The row a list shows at this position, scrolled to as a user does, with the window laid out at a phone's size;
     * the test fails when the row is not on the screen.
     */
    public static View shownRow(ListView list, int position) {
        list.setSelection(position);
        AppTestSupport.layOut(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null || !row.isShown() || row.getHeight() < 4) {
            throw new AssertionError("row " + position + " is not on the screen");
        }
        return row;
    }

    /** Scrolls the view into the screen in its scrolling parent, as a user does, then taps it (AppTestSupport.tap). */
    public static void scrollToAndTap(View view) {
        AppTestSupport.layOut(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.tap(view);
    }

    /** Scrolls a list until the control of a row is at its top, as a user does, then taps the control. */
    public static void tapInRow(ListView list, int position, int controlId) {
        View row = shownRow(list, position);
        View control = row.findViewById(controlId);
        Rect place = new Rect();
        control.getDrawingRect(place);
        ((android.view.ViewGroup) row).offsetDescendantRectToMyCoords(control, place);
        list.setSelectionFromTop(position, -place.top);
        AppTestSupport.tap(control);
    }

    /** Taps a list's row as a user does (it must be on the screen). */
    public static void tapRow(ListView list, int position) {
        View row = shownRow(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
