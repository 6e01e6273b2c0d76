/*
 * Finds each annotated view of WageRewardActivity under a root view and assigns it to the matching
 * field. It stops with the field name if a view is missing or has the wrong type. unbind clears
 * those fields again.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

public class WageRewardActivity_ViewBinding implements Unbinder {
    private WageRewardActivity target;

    @UiThread
    public WageRewardActivity_ViewBinding(WageRewardActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WageRewardActivity_ViewBinding(WageRewardActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the given field, when the id is absent or the view
        // cannot be cast.
        target.activity_standard_person = Utils.findRequiredViewAsType(source, R.id.activity_standard_person, "field 'activity_standard_person'", LinearLayout.class);
        target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", PullableListView.class);
        target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WageRewardActivity target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.activity_standard_person = null;
        target.lvList = null;
        target.prlContent = null;
        target.refreshView = null;
        target.title = null;
    }
}
