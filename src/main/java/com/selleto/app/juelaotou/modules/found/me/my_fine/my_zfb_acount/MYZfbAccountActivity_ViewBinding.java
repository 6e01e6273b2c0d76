/*
 * Connects MYZfbAccountActivity's nine view fields to its layout. The constructor looks each view
 * up by id under the given root and assigns it to the matching field. The one-argument form uses
 * the window's decor view as that root. unbind later sets the same nine fields back to null, so
 * the activity must not touch them afterwards.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.my_zfb_acount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class MYZfbAccountActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second call is detected.
     */
    private MYZfbAccountActivity target;

    @UiThread
    public MYZfbAccountActivity_ViewBinding(MYZfbAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MYZfbAccountActivity_ViewBinding(MYZfbAccountActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the given class; the quoted string
        // names the field in that error.
        target.llPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phoneNumber, "field 'llPhoneNumber'", LinearLayout.class);
        target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_VerificationCode, "field 'etVerificationCode'", EditText.class);
        target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_RealName, "field 'etRealName'", EditText.class);
        target.llRealName = Utils.findRequiredViewAsType(source, R.id.ll_RealName, "field 'llRealName'", LinearLayout.class);
        target.etAliCount = Utils.findRequiredViewAsType(source, R.id.et_AliCount, "field 'etAliCount'", EditText.class);
        target.llAliCount = Utils.findRequiredViewAsType(source, R.id.ll_AliCount, "field 'llAliCount'", LinearLayout.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        target.PhoneNumber = Utils.findRequiredViewAsType(source, R.id.PhoneNumber, "field 'PhoneNumber'", TextView.class);
        target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MYZfbAccountActivity target = this.target;
        // A second unbind fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binder keeps no reference to the activity.
        this.target = null;

        target.llPhoneNumber = null;
        target.etVerificationCode = null;
        target.etRealName = null;
        target.llRealName = null;
        target.etAliCount = null;
        target.llAliCount = null;
        target.tvLogout = null;
        target.PhoneNumber = null;
        target.tvSendCode = null;
    }
}
