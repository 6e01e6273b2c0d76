package com.selleto.customer;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.testing.AppTestSupport;

/** Help for the customer-area tests: what the backend stand-in holds, tapping list rows, following started screens. */
final class CrmTests {

    private CrmTests() {
    }

    /** The first record of a section whose field shows this value, or null. */
    static JsonObject find(String section, String field, String value) {
        for (JsonElement e : AppTestSupport.store(section).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    static int size(String section) {
        return AppTestSupport.store(section).getAsJsonArray().size();
    }

    /** Resets the backend and logs this seed user in, as each test's start. */
    static void start(String account, String password) {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn(account, password);
    }

    /** Taps the row at this adapter position of a RecyclerView, scrolled onto the screen as a user would. */
    static void clickRow(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.layOut(list.getRootView());
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The next started activity of this class, skipping others started before it (e.g. the day's reminders). */
    static Intent nextStartedActivityOf(Class<?> screen) {
        Intent next;
        while ((next = AppTestSupport.nextStartedActivity()) != null) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
