/*
 * Checks the number stepper and its decimal variant in a bare Robolectric activity. Each test
 * builds the view from an empty attribute set and sets its limits and step. It then drives the
 * view by clicks, typed text or key events and compares the shown text, the stored number and the
 * values given to the change listener.
 */
package com.selleto.chezi008.cz_style_lib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.selleto.chezi008.cz_style_lib.R;
import com.selleto.testing.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The number steppers of the reminder, budget and fine screens: plus and minus move by the step within the limits,
 * a typed number above the maximum becomes the maximum, and every change is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AmountViewTest {

    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void stepsWithinTheLimitsAndReportsEachChange() {
        AmountView amount = new AmountView(screen, Robolectric.buildAttributeSet().build());
        screen.setContentView(amount);
        final List<Integer> changes = new ArrayList<>();
        amount.setMaxNum(10);
        amount.setStepNum(3);
        amount.setNum(8);
        // The listener is attached after setNum(8), so the starting value is not recorded and the
        // list holds only the results of the button presses.
        amount.setOnNumberChangedListener(changes::add);
        EditText number = (EditText) amount.findViewById(R.id.et_num);

        // the buttons are found by the word they show, 加 and 减
        View add = AppTestSupport.findByDescription(amount, "加");
        View sub = AppTestSupport.findByDescription(amount, "减");
        // 8 plus the step of 3 is 11, which is above the maximum of 10, so the field is expected
        // to read 10.
        add.performClick();
        assertEquals("10", number.getText().toString());
        // Four presses from 10 give 7, 4 and 1; the last press would reach 1 minus 3, which is -2,
        // and the expected value is 0.
        for (int n = 0; n < 4; n++) {
            sub.performClick();
        }
        assertEquals("0", number.getText().toString());
        assertEquals("[10, 7, 4, 1, 0]", changes.toString());
        assertEquals(0, amount.getNum());
    }

    @Test
    public void aTypedNumberAboveTheMaximumBecomesTheMaximum() {
        AmountView amount = new AmountView(screen, Robolectric.buildAttributeSet().build());
        amount.setMaxNum(30);
        EditText number = (EditText) amount.findViewById(R.id.et_num);
        // The text is set directly, with no key events, and the view is expected to correct it at
        // once: 45 becomes 30, and getNum follows.
        number.setText("45");
        assertEquals("30", number.getText().toString());
        assertEquals(30, amount.getNum());
        // Leading zeros are expected to be dropped, so 007 reads back as 7.
        number.setText("007");
        assertEquals("7", number.getText().toString());
    }

    @Test
    public void aDecimalStepperTakesATypedFraction() {
        DecimalAmountView amount = new DecimalAmountView(screen, Robolectric.buildAttributeSet().build());
        screen.setContentView(amount);
        amount.setDecimal(true);
        // Unlike the Integer list of the plain stepper, the decimal stepper reports Double values.
        final List<Double> changes = new ArrayList<>();
        amount.setOnNumberChangedListener(changes::add);
        EditText number = (EditText) amount.findViewById(R.id.et_num);

        number.requestFocus();
        // Selecting all the text first makes the typed keys replace the starting value instead of
        // adding to it.
        number.selectAll();
        for (int key : new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("0.5", number.getText().toString());
        // Only the last reported value is checked, because each keystroke may report its own
        // intermediate number.
        assertEquals(Double.valueOf(0.5), changes.get(changes.size() - 1));
    }
}
