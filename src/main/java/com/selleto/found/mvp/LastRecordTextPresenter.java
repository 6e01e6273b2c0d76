/*
 * Loads a paged list of the latest log records for the current user, filtered by a numeric type
 * chosen from the screen title. setTitle must run before loading, since loadDate sends GETDATETYPE
 * as the type parameter. start then fetches page 0, and later calls add a page delta to the shared
 * code counter. Page 0 replaces the view's list, later pages append to it, and a failed request
 * undoes its delta.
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

public class LastRecordTextPresenter extends LastRecordTextContract.Presenter {
    private String TAG = LastRecordTextPresenter.class.getSimpleName();

    /**
     * Sent as the request type; it stays 0 until setTitle matches one of its four titles, and an
     * unmatched title keeps the previous value.
     */
    public int GETDATETYPE = 0;
    /**
     * Current page number, built up from the deltas passed to loadDate rather than set directly.
     */
    public int code = 0;

    public LastRecordTextPresenter(LastRecordTextContract.View view) {
        super(view);
    }

    @Override
    public void setTitle(String title) {
        CL.e(TAG, "标题:" + title);
        if(TextUtils.isEmpty(title)) {
            return;
        }
        switch (title) {
            case "全部":
                GETDATETYPE = 1;
                break;
            case "跟单提醒延期":
                GETDATETYPE = 2;// type	整数 2待跟单 3文字报备 4电话延期 必填
                break;
            case "文字报备提醒延期":
                GETDATETYPE = 3;// type	整数 2待跟单 3文字报备 4电话延期 必填
                break;
            case "电话延期":
                GETDATETYPE = 4;// type	整数 2待跟单 3文字报备 4电话延期 必填
                break;
        }
    }

    @Override
    public void start() {
        // Resetting to 0 and passing a delta of 0 requests page 0 without the loading dialog, so
        // the result goes to loadRefreshDate.
        code = 0;
        loadDate(code, false);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDate(final int code, final boolean isPullLoad) {
        // The parameter is a delta, not a page: from page 2, loadDate(1, true) requests page 3,
        // and the callbacks subtract the same delta if the request fails.
        this.code += code;

        RequestParams params = new RequestParams(API.GETLOG);
        params.addParameter("method","select");
        params.addParameter("type",GETDATETYPE);
        params.addParameter("user_id",UserHelper.getUser().id);
        params.addParameter("page",this.code);

        CL.e(TAG,"获取最新记录的链接:" + params.toString());
        // Only pull loads show the dialog, but onFinish hides it after every request.
        if(isPullLoad){
            view.showLoadingDialog();
        }

        XHttp.get(params, LogResultBean.class, new RequestCallBack<LogResultBean>() {
            @Override
            public void onSuccess(LogResultBean result) {
                if(result.Code == 0) {
                    List<LogResultBean.ItemBean> Item = new ArrayList<>();
                    // A null Data hands the view an empty list.
                    if(result.Data != null) {
                        Item = result.Data.Item;
                    }
                    if (LastRecordTextPresenter.this.code == 0) {
                        view.loadRefreshDate(Item);
                    } else {
                        view.loadDate(Item);
                    }
                } else {
                    LastRecordTextPresenter.this.code -= code;
                    view.showMessage(result.Message);
                }
            }

            @Override
            public void onError(FailedReason errorType, String msg) {
                LastRecordTextPresenter.this.code -= code;
                view.showMessage(errorType.toString());
            }

            @Override
            public void onFinish() {
                CL.e(TAG,"交互完成  关闭对话框");
                view.hindLoadingDialog();
            }
        }, API.GETLOG);

    }
}
