package com.selleto.module.worksitelistlibrary;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.testing.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

/** Small help shared by the worksite-list area's tests. */
final class WslTests {

    private WslTests() {
    }

    /** Binds row {@code position} of a RecyclerView's adapter into a fresh holder (as the list does on screen). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Row {@code position} of a RecyclerView as the screen shows it (scrolled to, window laid out at 480x800). */
    static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.layOut(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of a backend section whose field has this value. */
    static JsonObject stored(String section, String field, String value) {
        for (JsonElement e : AppTestSupport.store(section).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * AppTestSupport.idleUntil with a 30 s limit: the machine runs several suites at once, and a request that takes
     * a second alone can pass 10 s there.
     */
    static void idleUntil(java.util.function.BooleanSupplier condition) {
        AppTestSupport.idleUntil(condition, 30_000);
    }

    /**
     * The app's requests answered one at a time, in the order it sends them, as over one slow connection (xUtils'
     * HTTP pool held to one thread). The ranking asks for all roles as it opens and for the first role once the roles
     * arrive; answered in parallel, the first answer can land last and stay on screen.
     */
    static void answersInOrder() {
        org.xutils.common.task.PriorityExecutor pool = org.robolectric.util.ReflectionHelpers.getStaticField(
                org.xutils.http.HttpTask.class, "HTTP_EXECUTOR");
        pool.setPoolSize(1);
    }

    /** The next activity the app started, waiting for it while the looper runs. */
    static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while ((next = AppTestSupport.nextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The window opened last (e.g. a PopupWindow), as its root view. */
    static View latestWindow() {
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(WslTests.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        String[] names = org.robolectric.util.ReflectionHelpers.callInstanceMethod(global, "getViewRootNames");
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(global, "getRootView",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, names[names.length - 1]));
    }

    /** Lays a popup window's root out at the popup's own size (AppTestSupport.tap lays a window out at 480x800). */
    static void layOutPopup(View root) {
        android.view.ViewGroup.LayoutParams size = root.getLayoutParams();
        root.measure(View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, size.width, size.height);
    }

    /** Taps the control showing this text in a popup window, as AppTestSupport.tap does in a screen's window. */
    static void tapInPopup(View root, String text) {
        layOutPopup(root);
        View view = AppTestSupport.findByText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        android.graphics.Rect visible = new android.graphics.Rect();
        if (!view.isShown() || !view.isEnabled() || !view.getGlobalVisibleRect(visible) || visible.width() < 4 || visible.height() < 4) {
            throw new AssertionError("\"" + text + "\" can't be tapped: " + visible.toShortString());
        }
        view.performClick();
    }

    /** Taps 前一天 (ll_last) of a day or year switch, which must lie apart from 后一天 (ll_next) on the screen. */
    static void tapLast(View root) {
        AppTestSupport.layOut(root);
        android.graphics.Rect last = new android.graphics.Rect();
        android.graphics.Rect next = new android.graphics.Rect();
        root.findViewById(R.id.ll_last).getGlobalVisibleRect(last);
        root.findViewById(R.id.ll_next).getGlobalVisibleRect(next);
        if (android.graphics.Rect.intersects(last, next)) {
            throw new AssertionError("ll_last " + last.toShortString() + " lies under ll_next " + next.toShortString());
        }
        AppTestSupport.tap(root.findViewById(R.id.ll_last));
    }

    static String today(int plusDays) {
        return java.time.LocalDate.now().plusDays(plusDays).toString();
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
