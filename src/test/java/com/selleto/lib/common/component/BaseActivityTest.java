package com.selleto.lib.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selleto.lib.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen extends BaseActivity: it puts the screen's layout under the top bar, then calls initVariable,
 * initView and initData in that order; a screen with nothing to show swaps its content for the empty page, one whose
 * load failed for the error page, and a tap on the error page loads again.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class BaseActivityTest {

    /** A screen as the app's screens are written: its own layout and the three hooks. */
    public static class ListScreen extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        View listInInitView;

        @Override
        public int getLayoutResId() {
            calls.add("getLayoutResId");
            return R.layout.common_pull_list_simple;
        }

        @Override
        public void initVariable() {
            calls.add("initVariable");
        }

        @Override
        public void initView() {
            calls.add("initView");
            listInInitView = findViewById(R.id.lvList);
            mTopBar.setText("工地列表");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }
    }

    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void hooksRunInOrderAfterTheFrameIsBuilt() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        assertEquals("[getLayoutResId, initVariable, initView, initData]", screen.calls.toString());
        assertNotNull("the screen's own views exist in initView", screen.listInInitView);
        assertEquals("工地列表", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void emptyAndErrorPagesReplaceTheContent() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        View content = screen.findViewById(R.id.refreshView);
        assertNull(screen.findViewById(R.id.lly_empty_page));

        screen.showEmptyPage();
        assertEquals(View.GONE, content.getVisibility());
        assertTrue(shown(screen.findViewById(R.id.lly_empty_page)));
        assertEquals("暂无数据", ((TextView) screen.findViewById(R.id.tv_empty_page)).getText().toString());

        screen.showErrorPage();
        assertTrue(shown(screen.findViewById(R.id.lly_error_page)));
        assertEquals(View.GONE, screen.findViewById(R.id.lly_empty_page).getVisibility());

        screen.calls.clear();
        screen.findViewById(R.id.lly_error_page).performClick();
        assertEquals("a tap on the error page loads again", "[initData]", screen.calls.toString());

        screen.hideEmptyOrErrorPage();
        assertTrue(shown(content));
        assertEquals(View.GONE, screen.findViewById(R.id.lly_error_page).getVisibility());
    }
}
