package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.selleto.customer.activity.fans.PersonalIncomeActivity;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.customer.bean.PersonalFansBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** J20: a staff member's fans, opened from the today-reminder statistics the way JLTodayRemindActivity does. */
@RunWith(RobolectricTestRunner.class)
public class PersonalIncomeTest {

    @After
    public void logOut() {
        com.selleto.testing.AppTestSupport.logOut();
    }

    @Test
    public void listsTheUnsignedFansOfThePeriod() {
        CrmTests.start("zhangjl", "123456");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -7);
        FansManageBean.DatasBean staff = new FansManageBean.DatasBean();
        staff.setUserId(101);
        staff.setUserNickName("张建理");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalIncomeActivity.class)
                .putExtra("fansManageBean_key", staff).putExtra("jumpType_key", 1).putExtra("title", "总粉丝")
                .putExtra("startDate", f.format(start.getTime())).putExtra("endDate", f.format(end.getTime()))
                .putExtra("StatisticsKey", "AllFans").putExtra("jumpJJid", 0);
        PersonalIncomeActivity activity = Robolectric.buildActivity(PersonalIncomeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        com.selleto.testing.AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // 101 referred 小王 (unsigned) and 小李 (signed); the first tab lists the unsigned one only
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        PersonalFansBean.DatasBean fan = (PersonalFansBean.DatasBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("粉丝小王", fan.getUserNickName());
        assertEquals(2, fan.getPreviwSum());
    }
}
