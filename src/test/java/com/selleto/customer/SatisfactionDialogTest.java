package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selleto.customer.fragment.DialogSettingSatisfaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J7: the satisfaction dialog a customer's satisfaction label opens: options from the server, pick one, add a note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class SatisfactionDialogTest {

    @Test
    public void returnsThePickedOptionWithTheNote() {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogSettingSatisfaction dialog = new DialogSettingSatisfaction(host, "满意");
        View view = View.inflate(host, R.layout.dialog_setting_satisfaction, null);
        dialog.setView(view);
        dialog.show();
        final String[] result = new String[2];
        dialog.setOnCommitListener((name, desc) -> {
            result[0] = name;
            result[1] = desc;
        });
        GridView options = view.findViewById(R.id.gridview);
        // three default options and the one 101 added
        CustomerTestSupport.waitUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 4);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        ((EditText) view.findViewById(R.id.et_desc)).setText(" 报价偏高 ");
        view.findViewById(R.id.tv_commit).performClick();
        assertEquals("一般", result[0]);
        assertEquals("报价偏高", result[1]);
    }
}
