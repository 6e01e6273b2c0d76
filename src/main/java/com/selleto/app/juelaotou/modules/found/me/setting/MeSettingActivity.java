/*
 * Settings screen that connects each row of its layout to MeSettingPresenter. The rows are two
 * message switches stored in preferences, a push switch, cache clearing, an update check, logout
 * behind a confirmation dialog, and links to two text pages. The presenter saves state or calls
 * back through the View interface, for example toggleWorkSiteCommunicate or startLogin.
 * ButterKnife binds the views in initView, and onResume reloads all three switches so the screen
 * shows stored values whenever it returns.
 */
package com.selleto.app.juelaotou.modules.found.me.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineResponse;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.AppUtils;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.SettingItem;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.clearcachelibrary.ClearDataActivity;
import com.selleto.module.update.CheckUpdateUtils;

import java.io.InvalidClassException;

public class MeSettingActivity extends BaseActivity implements MeSettingContract.View {
    /**
     * Created in initVariable. Every click listener and onResume below dereference it, so it must
     * be set before those run.
     */
    private MeSettingContract.Presenter presenter;
    @BindView(R.id.settings_new_msg_sound)
    SettingItem settings_new_msg_sound;
    @BindView(R.id.settings_new_msg_shake)
    SettingItem settings_new_msg_shake;
    @BindView(R.id.settings_worksite_notification)
    SettingItem settings_worksite_notification;
    @BindView(R.id.settings_clear)
    SettingItem settings_clear;
    @BindView(R.id.settings_update)
    SettingItem settings_update;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.tvUser)
    TextView tvUser;

    /**
     * Text that initTitle puts in the top bar.
     */
    private String VALUE_TITLE = "设置";

    @Override
    public void initVariable() {
        presenter = new MeSettingPresenter(this);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void toggleWorkSiteCommunicate(boolean canCommunicate) {
        // The presenter calls this with the push helper's current flag. It only sets the switch
        // and saves nothing.
        settings_worksite_notification.setChecked(canCommunicate);
    }

    @Override
    public void initView() {
        initTitle();
        // Binds the annotated fields, which stay null until this call, so every field use below
        // needs it first. initTitle above only touches mTopBar.
        ButterKnife.bind(this);
        // The listener sits on the item's checked text view, not the whole item. The presenter
        // toggles the item itself and then saves its new state, so this handler must not toggle it
        // too. Code 0 selects the sound key.
        settings_new_msg_sound.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    presenter.updateNewMsgNotification(settings_new_msg_sound, 0);
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
            }
        });

        settings_new_msg_shake.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Code 1 selects the vibration key.
                    presenter.updateNewMsgNotification(settings_new_msg_shake, 1);
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
            }
        });

        settings_worksite_notification.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the message switches, the activity flips this item itself. The presenter
                // then inverts the push helper's own flag rather than reading the switch. If the
                // two disagreed before the click, they still disagree until onResume reloads the
                // switch from the helper.
                settings_worksite_notification.toggle();
                presenter.toggleWorkSiteCommunicateNotification();
            }
        });

        settings_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ClearDataActivity receives this folder path in the bundle under
                // FileUtils.KEY_FILE_PATH.
                bundle.putString(FileUtils.KEY_FILE_PATH, "/selleto/juelaotou");
                Launcher.openActivity(MeSettingActivity.this, ClearDataActivity.class, bundle);
            }
        });

        // The row title comes from a format string filled with the installed version name.
        settings_update.setTitleText(getString(R.string.demo_current_version, AppUtils.getVersionName(this)));
        settings_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckUpdateUtils.getInstance().checkByProgress(MeSettingActivity.this, 6);
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policy = new Intent(MeSettingActivity.this, PrivacyPolicyActivity.class);
                startActivity(policy);
            }
        });
        tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent user = new Intent(MeSettingActivity.this, UserAgreementActivity.class);
                startActivity(user);
            }
        });
    }

    private void showLogoutDialog() {
        // The listener passed here is the only route from this screen to presenter.logout.
        EJAlertDialog.buildAlert(this, "确定要退出登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.logout();
            }
        }).show();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all three switches each time the screen comes back, so the stored values are
        // always shown. Codes 0 and 1 match the ones the click handlers use.
        presenter.initNewMsgNotification(settings_new_msg_sound, 0);
        presenter.initNewMsgNotification(settings_new_msg_shake, 1);
        presenter.initWorkSiteCommunicateNotification();
    }

    @Override
    public void startLogin() {
        Intent i = new Intent();
        i.setClass(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before login starts, so Back
        // cannot return to settings.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void showIdcardInfo(MyFineResponse.IdcardInfo idcardInfo) {

    }

    @Override
    public void showUserAccount(MyFineResponse.AlipayInfo alipayInfo) {

    }

    @Override
    public void showPhoneCode(String result) {

    }

    @Override
    public void showToast(String msg) {

    }
}
