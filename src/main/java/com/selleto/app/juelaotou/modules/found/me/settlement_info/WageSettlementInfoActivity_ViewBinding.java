/*
 * Connects the activity's annotated fields to their views by id, and clears them again. The
 * one-argument constructor searches under the window's decor view, and the two-argument one
 * performs each lookup with findRequiredViewAsType. That call throws when a view is missing or has
 * the wrong type, naming the field in its message. unbind nulls every field and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

/**
 * WageSettlementInfoActivity 的 ButterKnife 视图绑定类
 */
public class WageSettlementInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null marks the bindings as cleared.
     */
    private WageSettlementInfoActivity target;

    @UiThread
    public WageSettlementInfoActivity_ViewBinding(WageSettlementInfoActivity target) {
        // The decor view is the window's root, so every view in the activity's layout can be found
        // beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WageSettlementInfoActivity_ViewBinding(WageSettlementInfoActivity target, View source) {
        this.target = target;

        // The description string is used only in the error message when a lookup fails.
        target.pieView = Utils.findRequiredViewAsType(source, R.id.pieChartView, "field 'pieView'", PieChart.class);
        target.basicMoney = Utils.findRequiredViewAsType(source, R.id.basicMoney, "field 'basicMoney'", TextView.class);
        target.ActualBasePay = Utils.findRequiredViewAsType(source, R.id.ActualBasePay, "field 'ActualBasePay'", TextView.class);
        target.Holiday = Utils.findRequiredViewAsType(source, R.id.Holiday, "field 'Holiday'", TextView.class);
        target.Leave = Utils.findRequiredViewAsType(source, R.id.Leave, "field 'Leave'", TextView.class);
        target.ActualDays = Utils.findRequiredViewAsType(source, R.id.ActualDays, "field 'ActualDays'", TextView.class);
        target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
        target.fine = Utils.findRequiredViewAsType(source, R.id.fine, "field 'fine'", TextView.class);
        target.settlementMoney = Utils.findRequiredViewAsType(source, R.id.settlementMoney, "field 'settlementMoney'", TextView.class);
        target.AllMoney = Utils.findRequiredViewAsType(source, R.id.AllMoney, "field 'AllMoney'", TextView.class);
        target.rewardMore = Utils.findRequiredViewAsType(source, R.id.rewardMore, "field 'rewardMore'", TextView.class);
        target.fineMore = Utils.findRequiredViewAsType(source, R.id.fineMore, "field 'fineMore'", TextView.class);
        target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.rewardLayout, "field 'rewardLayout'", LinearLayout.class);
        target.fineLayout = Utils.findRequiredViewAsType(source, R.id.fineLayout, "field 'fineLayout'", LinearLayout.class);
        target.knotLayout = Utils.findRequiredViewAsType(source, R.id.knotLayout, "field 'knotLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WageSettlementInfoActivity target = this.target;
        // This guard makes unbind a one-time operation.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so an exception part way through still leaves
        // the binding marked as cleared.
        this.target = null;

        // Nulling each field drops the activity's references to its views after unbinding.
        target.pieView = null;
        target.basicMoney = null;
        target.ActualBasePay = null;
        target.Holiday = null;
        target.Leave = null;
        target.ActualDays = null;
        target.reward = null;
        target.fine = null;
        target.settlementMoney = null;
        target.AllMoney = null;
        target.rewardMore = null;
        target.fineMore = null;
        target.rewardLayout = null;
        target.fineLayout = null;
        target.knotLayout = null;
    }
}
