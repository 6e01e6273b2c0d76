package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static com.selleto.module.worksitelistlibrary.WslTests.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import razerdp.view.DialogPopup;

/**
 * J1 the worksite tab's pass switch: the decoration company marks a worksite completed. In a class of its own (its
 * own JVM): after several other worksite-tab tests in one JVM the app's confirmed request did not reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksitePassSwitchTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @Test
    public void theDecorationCompanyMarksAWorksiteCompletedWithThePassSwitch() {
        AppTestSupport.logIn("wangzx", "888888");
        JLWorksiteFragment worksites = WorksiteListTest.worksiteTab();
        assertEquals(1, worksites.lv_list.getAdapter().getCount());

        WorksiteListTest.passSwitch(worksites.lv_list).setChecked(true);
        DialogPopup popup = ReflectionHelpers.getField(worksites, "dialog");
        assertTrue(popup.isShowing());
        popup.findViewById(com.selleto.app.juelaotou.R.id.btn_submit).performClick();

        idleUntil(() -> "1".equals(stored("worksites", "JJId", "1002").get("IsEnd").getAsString()));
        assertNotNull(stored("wslOperateHistory", "completionType", "竣工"));
    }
}
