package com.selleto.app.juelaotou.modules.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.app.juelaotou.modules.login.JLLoginManager;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.um.share.ShareManager;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindResponse;

import org.xutils.http.RequestParams;

public class MainPresenter extends MainContract.Presenter {
    private Handler handler;
    private Runnable runnable;
    /**
     * Starts at 0 and holds the last server count plus any local changes from addMsgNum and
     * subMsgNum.
     */
    private static int currentMsgNum = 0;

    public MainPresenter(MainContract.View view) {
        super(view);
    }

    /**
     * 设置消息条数
     */
    public void setEcMsgCount(int num) {
        // Counts above 99 are shown as "99+": 150 gives "99+", 99 gives "99".
        if (num > 99) {
            view.updateEcMsgNum("99+");
        } else {
            view.updateEcMsgNum(String.valueOf(num));
        }
    }

    @Override
    public void start() {
        // The Handler is bound to the thread that calls start, which must have a Looper.
        handler = new Handler();
        getMsgNum();
        updateTodoNum();
    }

    private void getMsgNum() {
        RequestParams params = new RequestParams(API.GET_MSG_NUM);
        // The current user id is sent as userid, so a user must be stored before start runs.
        params.addParameter("userid", UserHelper.getUser().id);
        XHttp.get(params, MessageNumResponse.class, new RequestCallBack<MessageNumResponse>() {
            @Override
            public void onSuccess(MessageNumResponse result) {
                if (result.status != 1) {
                    return;
                }
                // The server value replaces any local changes made so far.
                currentMsgNum = result.messageNum;
                view.updateMsgNum(currentMsgNum);
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_MSG_NUM);
    }

    @Override
    public void subMsgNum(int num) {
        // No lower bound is applied: with a count of 2, subMsgNum(5) shows -3.
        currentMsgNum -= num;
        view.updateMsgNum(currentMsgNum);
    }

    @Override
    public void addMsgNum(int num) {
        currentMsgNum += num;
        view.updateMsgNum(currentMsgNum);
    }


    @Override
    public void onDestory() {
        try {
            unregisterMsgObserver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterMsgObserver() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getUserData() {
        UserResponse.UserInfoBean user = UserHelper.getUser();
        view.showUserData(user.userImg, user.trueName);
    }

    @Override
    public void logout() {
        // The loading dialog is hidden on either outcome; success sends the user back to login,
        // and failure shows the message from the alias removal.
        view.showLoadingDialog();
        JLLoginManager.logout(new JLLoginManager.OnLogoutListener() {
            @Override
            public void onSuccess() {
                view.hindLoadingDialog();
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
    public void notificationClick(Intent intent) {
        String fromName = intent.getStringExtra("Main_FromUserName");
        String session = intent.getStringExtra("Main_Session");

    }

    /**
     * 打开分享功能
     */
    @Override
    public void openShare(Context context) {
        view.showLoadingDialog();
        // With a user id of 42 the link ends in "42&userids=42"; the dialog closes whether the
        // share URL query succeeds or fails.
        ShareManager.getInstance(context).openShare(API.WEB_SHARE_MAIN_URL + UserHelper.getUser().id + "&userids=" + UserHelper.getUser().id, new ShareManager.QuerryShareUrlListener() {
            @Override
            public void onQuerrySuccess() {
                view.hindLoadingDialog();
            }

            @Override
            public void onQuerryFail() {
                view.hindLoadingDialog();
            }

        });
    }

    @Override
    public void updateTodoNum() {
        // Unlike the message badge, counts above 99 show as "...": 100 gives "...", and 7 gives
        // "7".
        int num = TodoNumService.getAllNum();
        if (num > 99) {
            view.updateTodoNum("...");
        } else {
            view.updateTodoNum("" + num);
        }
    }

    @Override
    public void isShowTodayRemind() {
        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("dateTime", "");
        XHttp.get(params, TodayRemindResponse.class, new RequestCallBack<TodayRemindResponse>() {
            @Override
            public void onSuccess(TodayRemindResponse result) {
                if (result.status != 1) {
                    return;
                }
                // The reminder is shown when any one of the six reminder lists has entries, and
                // not at all when all six are empty.
                if (!RuleUtils.isEmptyList(result.datas.remind)
                        || !RuleUtils.isEmptyList(result.datas.ConfirmAnnouncementRemind)
                        || !RuleUtils.isEmptyList(result.datas.LogRemind)
                        || !RuleUtils.isEmptyList(result.datas.MaterialRemind)
                        || !RuleUtils.isEmptyList(result.datas.ProblemRemind)
                        || !RuleUtils.isEmptyList(result.datas.SendAnnouncementRemind)) {
                    view.showTodayRemind();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {

            }

            @Override
            public void onFinish() {

            }
        }, API.GET_TODAY_REMIND);
    }
}
