/*
 * Butter Knife binding that looks up three views by id and stores them in the activity's fields,
 * then clears them on unbind. The single-argument constructor uses the window's decor view as the
 * search root.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

public class KnotParagraphActivity_ViewBinding implements Unbinder {
    private KnotParagraphActivity target;

    @UiThread
    public KnotParagraphActivity_ViewBinding(KnotParagraphActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KnotParagraphActivity_ViewBinding(KnotParagraphActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is missing or is not of the given
        // class, so a layout change surfaces at bind time.
        target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", PullableListView.class);
        target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KnotParagraphActivity target = this.target;
        // The target is cleared before the fields, so a second unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvList = null;
        target.prlContent = null;
        target.refreshView = null;
    }
}
