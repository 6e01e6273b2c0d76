/*
 * Fetches the quality standard list from the server and keeps a per-user copy in the local
 * database. getStandardList posts UserId, and on status 1 hands the rows to the view before
 * caching them with saveQAlist; other statuses and failures end in a 加载失败 toast. getQAlist reads
 * the cache back by the user's id and TypeId "0", which the list screen shows before the network
 * reply arrives.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set.QualityStandardResponse;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;

public class QualityStandardListPresenter extends QualityStandardListContract.Presenter {

    public QualityStandardListPresenter(QualityStandardListContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getStandardList();
    }

    @Override
    public void destroy() {

    }

    private void getStandardList() {
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_QUALITY_STANDARD_LIST);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.post(params, QualityStandardResponse.class, new RequestCallBack<QualityStandardResponse>() {
            @Override
            public void onSuccess(QualityStandardResponse response) {
                if (1 == response.status) {
                    // The view is refreshed before the cache write, so a database error cannot
                    // keep the rows off screen.
                    view.refreshList(response.datas);
                    saveQAlist(response);
                    return;
                }
                onError(FailedReason.SERVER_REPROT_ERROR, response.msg);

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("加载失败：" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 缓存质量标准列表
     */
    public void saveQAlist(QualityStandardResponse response) {
        int userId = UserHelper.getUser().id;
        List<QualityStandardResponse.DatasBean> datas = response.datas;
        if (null != datas) {
            try {
                // An empty list skips the delete, so a reply with no rows keeps the earlier cache.
                if (datas.size() > 0) {
                    for (QualityStandardResponse.DatasBean m : datas) {
                        // Stamping the current user id is what lets the getUserId filter in the
                        // delete and in getQAlist find these rows.
                        m.getUserId = userId;
                    }
                    // Clears this user's cached TypeId "0" rows before saving the new ones, so
                    // earlier rows matching that filter do not remain alongside them.
                    DBHelper.db.delete(QualityStandardResponse.DatasBean.class, WhereBuilder.b("getUserId", "=", userId).and("TypeId", "=", "0"));
                    DBHelper.db.saveOrUpdate(datas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<QualityStandardResponse.DatasBean> getQAlist(int userId) {
        try {
            List<QualityStandardResponse.DatasBean> qalist = DBHelper.db
                    .selector(QualityStandardResponse.DatasBean.class)
                    .where("getUserId", "=", userId).and("TypeId","=","0").findAll();
            return qalist;
        } catch (Exception e) {
            // Any database error yields null instead of an exception; the caller treats null like
            // an empty cache.
            return null;
        }
    }
}
