package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.customer.activity.ExceptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syletix.FineAfterSalesActivity;
import zenrelia.ZenreLiaStateActivity;

/** J18: the fine detail lists a staff member's fine row opens (daily records, delay exceptions, after-sales fines). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class FineListsTest {

    @Before
    public void setUp() {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
    }

    private static Intent fineRow(Class<?> screen, String key) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key", key).putExtra("searchId", 101)
                .putExtra("title", "罚款明细").putExtra("startDate", "2026-12-01").putExtra("endDate", "2026-12-31");
    }

    private static ListView waitForRows(ListView list, int rows) {
        CustomerTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void dailyRecordFinesShowIntroDateAndAmount() {
        ZenreLiaStateActivity a = Robolectric.buildActivity(ZenreLiaStateActivity.class, fineRow(ZenreLiaStateActivity.class, "EveryDay")).setup().get();
        ListView list = waitForRows(a.findViewById(R.id.lv_list), 2);
        int first = list.getHeaderViewsCount();
        assertEquals("未填写日报", text(list, first, R.id.tv_name));
        assertEquals("2026-12-14", text(list, first, R.id.tv_time));
        assertEquals("￥10", text(list, first, R.id.tv_fine));
    }

    @Test
    public void afterSalesFinesShowTheWorksites() {
        FineAfterSalesActivity a = Robolectric.buildActivity(FineAfterSalesActivity.class, fineRow(FineAfterSalesActivity.class, "DurationException")).setup().get();
        ListView list = waitForRows(a.findViewById(R.id.lv_list), 1);
        int first = list.getHeaderViewsCount();
        assertEquals("翠湖苑2-1-502", text(list, first, R.id.tv_name));
        assertEquals("￥30", text(list, first, R.id.tv_fine));
    }

    @Test
    public void delayExceptionsAreTheOnesOfTheRow() {
        Bundle bundle = new Bundle();
        bundle.putString("DeIds", "7");
        bundle.putString("title", "延期异常");
        ExceptionActivity a = Robolectric.buildActivity(ExceptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExceptionActivity.class).putExtras(bundle)).setup().get();
        ListView list = waitForRows(a.findViewById(R.id.lv_list), 1);
        assertEquals(1, list.getAdapter().getCount());
    }
}
