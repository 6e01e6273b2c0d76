/*
 * Tests PhoneListenService, started after a login with the reminder id, customer id and phone
 * number as extras, through Robolectric's create and startCommand. The test object subscribes to
 * the default EventBus and records the payload of each EventBusCarrier. In one test,
 * callFinished(45) is called directly, and the test expects the refresh event and reminder 4
 * marked finished in the backend. In the other, the shadow TelephonyManager goes off-hook and
 * straight back to idle, and reminder 4 must stay unfinished.
 */
package com.selleto.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.selleto.customer.bean.EventBusCarrier;
import com.selleto.customer.service.PhoneListenService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Non-screen job: the phone listener started before a reminder call reports the call when it ends. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListenServiceTest {

    @After
    public void logOut() {
        com.selleto.testing.AppTestSupport.logOut();
    }

    /**
     * Filled by onEvent only while this object is registered on the EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusCarrier carrier) {
        events.add(carrier.getObject());
    }

    private PhoneListenService start(String remindId, String customerId, String tel) {
        CrmTests.start("zhangjl", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneListenService.class)
                .putExtra("customer_id", customerId).putExtra("currentPhoneNumber", tel).putExtra("remindId", remindId);
        // Calls onCreate, then onStartCommand with flags 0 and start id 1, as a started service
        // would receive them.
        ServiceController<PhoneListenService> c = Robolectric.buildService(PhoneListenService.class, intent).create().startCommand(0, 1);
        return c.get();
    }

    @Test
    public void aLongEnoughCallFinishesTheReminderAndRefreshesTheLists() {
        // Registered before the service starts, so no event posted during the call is missed.
        EventBus.getDefault().register(this);
        try {
            PhoneListenService service = start("4", "1", "13900000001");
            // A 45-length call is passed straight to the service's end-of-call handling.
            service.callFinished(45);
            com.selleto.testing.AppTestSupport.idleUntil(() -> !events.isEmpty());
            // The first event is the refresh of the day's reminder lists.
            assertEquals("REFRETODAYREMINDDATA", events.get(0));
            assertEquals("1", CrmTests.find("crmReminds", "id", "4").get("finish").getAsString());
        } finally {
            // Unregistering in finally keeps this object off the default EventBus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aCallHungUpAtOnceIsRefusedAndTheReminderStays() {
        start("4", "1", "13900000001");
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook and then idle straight away stands for a call hung up at once.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13900000001");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "13900000001");
        // Idles for 1.5 seconds of wall time, so the service's response to the state change has
        // time to run.
        long end = System.currentTimeMillis() + 1500;
        com.selleto.testing.AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        // Reminder 4 keeps finish 0 in the backend.
        assertEquals("0", CrmTests.find("crmReminds", "id", "4").get("finish").getAsString());
        assertTrue(events.isEmpty());
    }
}
