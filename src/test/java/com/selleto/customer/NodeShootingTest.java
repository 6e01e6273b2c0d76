package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.activity.DocumentaryMaterialAcceptanceActivity;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: a customer's node shooting, opened from the shot counter of the customer's follow-up detail (J3), mine and the teammates'. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class NodeShootingTest {

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    @Test
    public void myShotsShowTheNodesAndTheFineOfTheMissingPhotos() {
        DocumentaryActivity detail = DocumentaryTest.open("1", "陈先生");
        AppTestSupport.tap(detail.findViewById(R.id.rl_message));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentaryMaterialAcceptanceActivity.class.getName(), intent.getComponent().getClassName());
        DocumentaryMaterialAcceptanceActivity activity = Robolectric.buildActivity(DocumentaryMaterialAcceptanceActivity.class, intent).setup().get();
        TextView[] summary = new TextView[1];
        idleUntil(() -> {
            summary[0] = activity.findViewById(R.id.myshot_tv);
            return summary[0] != null && summary[0].getText().toString().contains("50");
        });
        // 101's only node here, 量房拍摄, still lacks its three photos: its 50 yuan fine counts
        assertEquals("罚款：50元　积分：0", summary[0].getText().toString());
        // under its section's title, the node's row fits the screen: its add-photo slot opens the camera
        android.support.v7.widget.RecyclerView nodes = activity.findViewById(R.id.content_view);
        AppTestSupport.layOut(activity.getWindow().getDecorView());
        assertEquals("其他拍摄", ((TextView) nodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        AppTestSupport.tap(nodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pv_add));
        assertEquals(CameraActivity.class.getName(), AppTestSupport.awaitStartedActivity().getComponent().getClassName());
        // the bottom tabs switch to the teammates' shots
        AppTestSupport.tapText(activity.getWindow().getDecorView(), "队友拍摄");
        assertEquals("队友拍摄", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
    }
}
