/*
 * Connects FoundActivity's pager and tab container to their views by id and clears them again in
 * unbind, which throws if called a second time.
 */
package com.selleto.app.juelaotou.modules.found.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.view.NoScrollViewPager;

public class FoundActivity_ViewBinding implements Unbinder {
    private FoundActivity target;

    @UiThread
    public FoundActivity_ViewBinding(FoundActivity target) {
        // Uses the window's decor view as the root, so the lookup searches the whole activity
        // layout and the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoundActivity_ViewBinding(FoundActivity target, View source) {
        this.target = target;

        target.vpFound = Utils.findRequiredViewAsType(source, R.id.vp_found, "field 'vpFound'", NoScrollViewPager.class);
        target.tabFound = Utils.findRequiredViewAsType(source, R.id.tab_found, "field 'tabFound'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the activity from referencing the views after unbinding.
        target.vpFound = null;
        target.tabFound = null;
    }
}
