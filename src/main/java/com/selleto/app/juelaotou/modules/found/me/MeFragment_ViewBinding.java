/*
 * Connects MeFragment's view fields to the inflated layout and later clears them. The constructor
 * looks up each id in the source view and stores the result in the matching fragment field. unbind
 * sets the same fields back to null, so the fragment keeps no view references once its layout is
 * gone. The id-to-field pairs must match MeFragment's @BindView annotations. The quoted string in
 * each lookup names the field for the error raised when that view is missing or has the wrong
 * type.
 */
package com.selleto.app.juelaotou.modules.found.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; clearing it is what lets unbind detect a second
     * call.
     */
    private MeFragment target;

    @UiThread
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view found is not
        // an instance of the given class.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        target.llyUserInfo = Utils.findRequiredViewAsType(source, R.id.lly_user_info, "field 'llyUserInfo'", LinearLayout.class);
        target.tvAfterSale = Utils.findRequiredViewAsType(source, R.id.tv_after_sale, "field 'tvAfterSale'", TextView.class);
        target.tvChangeWorksite = Utils.findRequiredViewAsType(source, R.id.tv_change_worksite, "field 'tvChangeWorksite'", TextView.class);
        target.tvUpChance = Utils.findRequiredViewAsType(source, R.id.tv_up_chance, "field 'tvUpChance'", TextView.class);
        target.tvBug = Utils.findRequiredViewAsType(source, R.id.tv_bug, "field 'tvBug'", TextView.class);
        target.tv_not_upload_img = Utils.findRequiredViewAsType(source, R.id.tv_not_upload_img, "field 'tv_not_upload_img'", TextView.class);
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        target.tvRedBag = Utils.findRequiredViewAsType(source, R.id.tv_red_bag, "field 'tvRedBag'", TextView.class);
        // line_red_packet is declared as a plain View, so it needs only findRequiredView, with no
        // type check.
        target.line_red_packet = Utils.findRequiredView(source, R.id.line_red_packet, "field 'line_red_packet'");
        target.tv_fine = Utils.findRequiredViewAsType(source, R.id.tv_fine, "field 'tv_fine'", TextView.class);
        target.tv_problem_manager = Utils.findRequiredViewAsType(source, R.id.tv_problem_manager, "field 'tv_problem_manager'", TextView.class);
        target.tv_update_pwd = Utils.findRequiredViewAsType(source, R.id.tv_update_pwd, "field 'tv_update_pwd'", TextView.class);
        target.myMaterials = Utils.findRequiredViewAsType(source, R.id.myMaterials, "field 'myMaterials'", TextView.class);
        target.myFine = Utils.findRequiredViewAsType(source, R.id.myFine, "field 'myFine'", TextView.class);
        target.myShowHome = Utils.findRequiredViewAsType(source, R.id.myShowHome, "field 'myShowHome'", TextView.class);
        target.myInCome = Utils.findRequiredViewAsType(source, R.id.myInCome, "field 'myInCome'", TextView.class);
        // Field and id names differ here (myWorkOrder and myworkorder, and myVideo and tv_video
        // below), so renaming either side means updating both the annotation and this lookup.
        target.myWorkOrder = Utils.findRequiredViewAsType(source, R.id.myworkorder, "field 'myWorkOrder'", TextView.class);
        target.myVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'myVideo'", TextView.class);
        target.myEnvelope = Utils.findRequiredViewAsType(source, R.id.myEnvelope, "field 'myEnvelope'", TextView.class);
        target.tvHt = Utils.findRequiredViewAsType(source, R.id.tv_ht, "field 'tvHt'", TextView.class);
        target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
        target.tvZfbAccount = Utils.findRequiredViewAsType(source, R.id.tv_zfb_account, "field 'tvZfbAccount'", TextView.class);
        target.tvGrabbingOrders = Utils.findRequiredViewAsType(source, R.id.tv_grabbing_orders, "field 'tvGrabbingOrders'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind fails at once instead of silently clearing a fragment that is no longer
        // bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call trips the check above.
        this.target = null;

        // Every field set in the constructor is nulled here; a field added to one list but not the
        // other would leave a view reference behind.
        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvUserPhone = null;
        target.llyUserInfo = null;
        target.tvAfterSale = null;
        target.tvChangeWorksite = null;
        target.tvUpChance = null;
        target.tvBug = null;
        target.tv_not_upload_img = null;
        target.tvSetting = null;
        target.tvRedBag = null;
        target.line_red_packet = null;
        target.tv_fine = null;
        target.tv_problem_manager = null;
        target.tv_update_pwd = null;
        target.myMaterials = null;
        target.myFine = null;
        target.myShowHome = null;
        target.myInCome = null;
        target.myWorkOrder = null;
        target.myVideo = null;
        target.myEnvelope = null;
        target.tvHt = null;
        target.tvAuthentication = null;
        target.tvZfbAccount = null;
        target.tvGrabbingOrders = null;
    }
}
