package com.selleto.found.mvp;

import android.text.TextUtils;

import com.selleto.found.bean.LogResultBean;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Fetches pages of the current user's log records for the type chosen by setTitle and hands each
 * page to the view. A page-0 reply replaces the view's list; later pages go to the view's
 * loadDate. start resets the counter, and loadDate steps it forward by its argument. A failed
 * request rolls the step back, but only if no other call has moved the counter in the meantime.
 */
public class LastRecordCallPresenter extends LastRecordCallContract.Presenter {
    private String TAG = LastRecordCallPresenter.class.getSimpleName();
    /**
     * Stays 0 until setTitle receives one of the four known labels; other or empty labels leave it
     * unchanged.
     */
    public int GETDATETYPE = 0;
    public int code        = 0;

    public LastRecordCallPresenter(LastRecordCallContract.View view) {
        super(view);
    }

    @Override
    public void setTitle(String title) {
        CL.e(TAG, "标题:" + title);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        switch (title) {
            case "全部":
                GETDATETYPE = 1;
                break;
            case "跟单提醒延期":
                GETDATETYPE = 2;
                break;
            case "文字报备提醒延期":
                GETDATETYPE = 3;
                break;
            case "电话延期":
                GETDATETYPE = 4;
                break;
        }
    }

    @Override
    public void start() {
        code = 0;
        // The first page is loaded without a dialog; showDialog only controls opening the dialog,
        // not closing it.
        loadDate(code, false);
    }

    @Override
    public void loadDate(int back, boolean showDialog) {
        code = code + back;
        // Snapshot of the page this request asks for. Example: code 1 and loadDate(1) send page 2;
        // if start() resets code to 0 before the error arrives, code no longer equals 2, so it
        // stays 0 instead of dropping to -1.
        final int page = code;
        RequestParams requestParams = new RequestParams(API.GETLOG);
        requestParams.addParameter("method", "select");
        requestParams.addParameter("type", GETDATETYPE);
        requestParams.addParameter("user_id", UserHelper.getUser().id);
        requestParams.addParameter("page", code);
        CL.e(TAG, "获取最新记录的链接:" + requestParams.toString());
        if (showDialog) {
            view.showLoadingDialog();
        }

        XHttp.get(requestParams, LogResultBean.class, new RequestCallBack<LogResultBean>() {
            @Override
            public void onSuccess(LogResultBean data) {
                if (data.Code == 0) {
                    List<LogResultBean.ItemBean> list = new ArrayList<LogResultBean.ItemBean>();
                    if (data.Data != null) {
                        // When Data is null the view gets an empty list; otherwise Item is passed
                        // as it is.
                        list = data.Data.Item;
                    }
                    // Unlike the rollback, this test reads the live counter, not the page
                    // snapshot.
                    if (code == 0) {
                        view.loadRefreshDate(list);
                    } else {
                        view.loadDate(list);
                    }
                } else {
                    if (code == page) {
                        code = page - back;
                    }
                    view.showMessage(data.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMessage) {
                if (code == page) {
                    code = page - back;
                }
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                CL.e(TAG, "交互完成  关闭对话框");
                // Runs for every request, including those started with showDialog false.
                view.hindLoadingDialog();
            }
        }, API.GETLOG);
    }


    @Override
    public void destroy() {

    }
}
