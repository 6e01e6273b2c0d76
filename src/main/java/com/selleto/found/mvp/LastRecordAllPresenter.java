/*
 * Loads one page of the current user's log records of a chosen type and passes it to the view. The
 * view's list is replaced when the page counter is 0; other pages go to the view's loadDate.
 * setTitle picks the type from a tab label, and start resets to the first page. loadDate moves the
 * page counter by a step and undoes that step when the request fails.
 */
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

public class LastRecordAllPresenter extends LastRecordAllContract.Presenter {
    private String TAG = LastRecordAllPresenter.class.getSimpleName();
    /**
     * Type sent to the server; it stays 0 until setTitle sees one of the four known labels.
     */
    public int GETDATETYPE = 0;
    public int code        = 0;

    public LastRecordAllPresenter(LastRecordAllContract.View view) {
        super(view);
    }

    @Override
    public void setTitle(String title) {
        CL.e(TAG, "标题:" + title);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // A label outside these four leaves the type as it was, and an empty or null title returns
        // before this point.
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
        // The first load runs without the dialog; on counter 0, loadDate(0) asks for page 0.
        code = 0;
        loadDate(code, false);
    }

    @Override
    public void loadDate(final int back, boolean showDialog) {
        // Example: code 2 and back 1 give page 3; a failed reply or an error puts code back to 2,
        // so the next loadDate(1) asks for page 3 again.
        code = code + back;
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
                    // A null Data yields an empty list, but a non-null Data passes its Item field
                    // through unchanged.
                    if (data.Data != null) {
                        list = data.Data.Item;
                    }
                    // This test reads the field when the reply arrives, so if start() runs while
                    // the request is in flight, the reply goes to loadRefreshDate.
                    if (code == 0) {
                        view.loadRefreshDate(list);
                    } else {
                        view.loadDate(list);
                    }
                } else {
                    code = code - back;
                    view.showMessage(data.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMessage) {
                code = code - back;
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                CL.e(TAG, "交互完成  关闭对话框");
                // Called even when showDialog was false and no dialog was opened.
                view.hindLoadingDialog();
            }
        }, API.GETLOG);
    }

    @Override
    public void destroy() {

    }
}
