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
 * Loads the current user's log records of one type, page by page, and hands them to the view. A
 * counter at 0 means a refresh that replaces the list; a higher counter sends the page to the
 * view's loadDate. setTitle maps a tab label to the numeric type, start returns to page 0, and
 * loadDate advances the counter by its argument. loadDate subtracts that step again when the reply
 * carries an error Code or the request fails.
 */
public class LastRecordDelayPresenter extends LastRecordDelayContract.Presenter {
    private String TAG = LastRecordDelayPresenter.class.getSimpleName();
    /**
     * Numeric type sent as "type"; 0 until setTitle is given a recognised label.
     */
    public int GETDATETYPE = 0;
    public int code        = 0;

    public LastRecordDelayPresenter(LastRecordDelayContract.View view) {
        super(view);
    }

    @Override
    public void setTitle(String title) {
        CL.e(TAG, "标题:" + title);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Only these four labels change the type; any other text keeps the earlier value.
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
        // Reset must come before loadDate, since loadDate adds to code rather than setting it.
        code = 0;
        loadDate(code, false);
    }

    @Override
    public void loadDate(final int back, boolean showDialog) {
        // Example: code 0 and back 1 request page 1; if the reply fails, code returns to 0 and the
        // same page is requested on the next call with back 1.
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
                    // A missing Data still produces an empty list, so the view never receives null
                    // from this branch unless Item itself is null.
                    if (data.Data != null) {
                        list = data.Data.Item;
                    }
                    // Reads code at reply time rather than at request time.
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
                // Closes the dialog whether or not this request opened one.
                view.hindLoadingDialog();
            }
        }, API.GETLOG);
    }

    @Override
    public void destroy() {

    }
}
