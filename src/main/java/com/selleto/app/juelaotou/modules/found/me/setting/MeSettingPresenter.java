/*
 * Switch handlers read and write preferences or the push helper directly and answer through the
 * view. Each network method shows a loading dialog, sends an xUtils request through XHttp, and
 * hides the dialog in onFinish. POST replies whose status is not 1 go to their own onError, so
 * they reach the user as the same toast as request failures. The two GET lookups instead show a
 * message and close the screen. Requests that name a user read the id from UserHelper.getUser().
 */
package com.selleto.app.juelaotou.modules.found.me.setting;

import android.view.View;

import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineResponse;
import com.selleto.app.juelaotou.modules.login.JLLoginManager;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.SettingItem;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.um.push.EjoNotificationManager;
import com.selleto.module.um.push.UmPushHelper;

import java.io.File;
import java.io.InvalidClassException;

import org.xutils.http.RequestParams;

/**
 * Keeps the notification switches in SPUtils under the keys EjoNotificationManager reads
 * (ENABLE_SOUND, ENABLE_SHAKE). The worksite switch follows UmPushHelper.
 */
public class MeSettingPresenter extends MeSettingContract.Presenter {
    public MeSettingPresenter(MeSettingContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void updateNewMsgNotification(SettingItem settings, int code) throws InvalidClassException {
        // A null item is ignored before anything is toggled or saved.
        if (settings == null) return;
        // The item is toggled first, and its new checked state is what gets saved. For example, a
        // checked sound switch tapped with code 0 becomes unchecked, and false is stored under
        // ENABLE_SOUND.
        settings.toggle();
        switch (code) {
            case 0: {
                /*是否新消息提醒(声音)*/
                SPUtils.put(BaseAPP.app, EjoNotificationManager.ENABLE_SOUND, settings.getCheckedTextView().isChecked());
                break;
            }
            case 1: {
                /*是否新消息提醒（震动）*/
                SPUtils.put(BaseAPP.app, EjoNotificationManager.ENABLE_SHAKE, settings.getCheckedTextView().isChecked());
                break;
            }
            // Any other code still toggles the item but stores nothing.
            default:
                break;
        }
    }

    @Override
    public void toggleWorkSiteCommunicateNotification() {
        boolean isCanNotify = UmPushHelper.isEnableNotify();
        // Inverts the helper's current flag instead of taking a value from the screen, so each
        // call flips it once: enabled becomes disabled and back.
        UmPushHelper.enableNotify(!isCanNotify);
    }

    @Override
    public void initNewMsgNotification(SettingItem settings, int code) {
        if (settings == null) return;
        // The item is made visible whenever its state is loaded.
        settings.setVisibility(View.VISIBLE);
        // Stays false for an unknown code; a key never stored reads as on, as the notifier reads it.
        boolean switcher = false;
        switch (code) {
            case 0: {
                switcher = (boolean) SPUtils.get(BaseAPP.app, EjoNotificationManager.ENABLE_SOUND, true);
                break;
            }
            case 1: {
                switcher = (boolean) SPUtils.get(BaseAPP.app, EjoNotificationManager.ENABLE_SHAKE, true);
                break;
            }
            default:
                break;
        }
        // This only changes the display; loading never writes to preferences.
        settings.setChecked(switcher);
    }

    @Override
    public void initWorkSiteCommunicateNotification() {
        boolean isCanNotify = UmPushHelper.isEnableNotify();
        // Pushes the helper's flag to the screen. This is how the worksite switch is corrected
        // after the activity toggles it.
        view.toggleWorkSiteCommunicate(isCanNotify);
    }

    @Override
    public void logout() {
        // Both listener callbacks below hide this dialog before acting on the answer.
        view.showLoadingDialog();
        JLLoginManager.logout(new JLLoginManager.OnLogoutListener() {
            @Override
            public void onSuccess() {
                view.hindLoadingDialog();
                // Only a successful logout sends the user to the login screen.
                view.startLogin();
            }

            @Override
            public void onFailed(String msg) {
                view.hindLoadingDialog();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void idcardUpload(String front, String reverse) {
        // The two arguments are file paths. They are wrapped as File objects and attached as the
        // two card image parameters.
        File fFile = new File(front);
        File rFile = new File(reverse);
        RequestParams params = new RequestParams(API.UPLOADIDCARD);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("IdCardFront", fFile);
        params.addParameter("IdCardReverse", rFile);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse datas) {
                // Status 1 means success. Any other status goes to onError below with the server's
                // msg, so the toast reads the reason, an underscore, then that msg.
                if (datas.status == 1) {
                    view.showToast("设置成功");
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, datas.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString() + "_" + msg);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog opened just before the post.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void getIdcardInfo() {
        RequestParams params = new RequestParams(API.GETIDCARD);
        params.addParameter("userId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.get(params, MyFineResponse.IdcardInfo.class, new RequestCallBack<MyFineResponse.IdcardInfo>() {
            @Override
            public void onSuccess(MyFineResponse.IdcardInfo result) {
                // A null body and a status other than 1 both close the screen after the message.
                // For a null body, an empty string follows the colon.
                if (result != null && result.status == 1) {
                    view.showIdcardInfo(result);
                } else {
                    view.showMessage("数据获取失败：" + (result == null ? "" : result.msg));
                    view.finish();
                }
            }

            @Override
            public void onError(FailedReason reason, String result) {
                view.showMessage("数据获取失败：" + result);
                // A request failure also finishes the view after showing the error text.
                view.finish();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GETIDCARD);
    }

    @Override
    public void updateAccount(String id, String type, String name, String account) {
        RequestParams params = new RequestParams(API.UPDATEACCOUNT);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("alipayNo", account);
        params.addParameter("nickName", name);
        // The type argument is sent as the code parameter, alongside the account and the nickname.
        params.addParameter("code", type);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse datas) {
                if (datas.status == 1) {
                    view.showToast("设置成功");
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, datas.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString() + "_" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void sendCode(int type, String phone) {
        RequestParams params = new RequestParams(API.SENDCODE);
        params.addParameter("apikey", "YOUR_API_KEY");
        // typeId carries the caller's type unchanged, and tel carries the phone number.
        params.addParameter("typeId", type);
        params.addParameter("tel", phone);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse datas) {
                if (datas.status == 1) {
                    view.showToast("验证码已发送");
                    // On success the view gets an empty string through showPhoneCode, after the
                    // sent toast.
                    view.showPhoneCode("");
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, datas.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString() + "_" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void getUserAccount() {
        RequestParams params = new RequestParams(API.GETACCOUNT);
        params.addParameter("userId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.get(params, MyFineResponse.AlipayInfo.class, new RequestCallBack<MyFineResponse.AlipayInfo>() {
            @Override
            public void onSuccess(MyFineResponse.AlipayInfo result) {
                // Same rules as getIdcardInfo: anything but a non-null reply with status 1 shows
                // the message and finishes the view.
                if (result != null && result.status == 1) {
                    view.showUserAccount(result);
                } else {
                    view.showMessage("数据获取失败：" + (result == null ? "" : result.msg));
                    view.finish();
                }
            }

            @Override
            public void onError(FailedReason reason, String result) {
                view.showMessage("数据获取失败：" + result);
                view.finish();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GETACCOUNT);
    }
}
