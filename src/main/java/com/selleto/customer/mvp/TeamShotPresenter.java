/*
 * Caches one node's detail record per user and parent id in the local database, as a tree of a
 * date bean, its items, and each item's image and video lists, with getType fixed to 1 on the rows
 * it writes and filters. start shows the cached tree first, then asks the server. A successful,
 * non-null response goes through saveDataToDB, which rewrites the cache and then calls
 * loadLocalData, so the view gets the network result as the database holds it. id, and jiedianID
 * when it is used, must be set before start, because both the queries and the request read them.
 * Database errors are printed and swallowed.
 */
package com.selleto.customer.mvp;

import android.text.TextUtils;

import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoImgListBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoItemBean;
import com.selleto.customer.bean.CelueDetailsNodeInfoVideoBean;
import com.selleto.customer.respone.CeLueDetailsNodeInfoResponse;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class TeamShotPresenter extends TeamShotContrat.Presenter {

    private String TAG = TeamShotPresenter.class.getSimpleName();
    /**
     * Parent key: written as fatherID on the date and item rows, used in their queries, and sent
     * to the server as customer_id.
     */
    private int id;
    /**
     * Optional node filter, sent as nodeId only when it is not empty.
     */
    private String jiedianID;

    public TeamShotPresenter(TeamShotContrat.View view) {
        super(view);
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    public void setJiedianID(String jiedianID) {
        this.jiedianID = jiedianID;
    }

    @Override
    public void loadLocalData() {
        // Stays null when no cached row matches or the first query throws; the finally block then
        // passes null to the view.
        CeLueDeatilsNodeInfoDateBean dateBean = null;

        try {
            dateBean = DBHelper.db.selector(CeLueDeatilsNodeInfoDateBean.class).where("userId", "=", UserHelper.getUser().id)
                    .and("fatherID", "=", id)
                    .and("getType", "=", 1)
                    .findFirst();

            CL.e(TAG,"从数据库中查找数据:" + dateBean);


            if (dateBean != null) {
                // Items share the date bean's keys (userId, fatherID, getType 1) rather than
                // pointing at its ID, so all cached items for this parent are attached.
                List<CeLueDetailsNodeInfoItemBean> infoItemBeans = DBHelper.db.selector(CeLueDetailsNodeInfoItemBean.class).where("userId", "=", UserHelper.getUser().id)
                        .and("fatherID", "=", id)
                        .and("getType", "=", 1)
                        .findAll();

                if (!RuleUtils.isEmptyList(infoItemBeans)) {
                    for (CeLueDetailsNodeInfoItemBean itemBean : infoItemBeans
                            ) {
                        // Images are matched by item id and getType and sorted by type, so rows of
                        // different types come back grouped.
                        List<CeLueDetailsNodeInfoImgListBean> fileListBeans = DBHelper.db.selector(CeLueDetailsNodeInfoImgListBean.class).where("userId", "=", UserHelper.getUser().id)
                                .and("CeLueDetailsNodeInfoItemBeanID", "=", itemBean.CeLueDetailsNodeInfoItemBeanID)
                                .and("getType", "=", 1)
                                .orderBy("type")
                                .findAll();
                        if (fileListBeans == null) {
                            fileListBeans = new ArrayList<>();
                        }
                        itemBean.ImgList = fileListBeans;


                        // Video rows are matched only by item id and user, with no getType filter,
                        // matching how saveDataToDB deletes them.
                        List<CelueDetailsNodeInfoVideoBean> videoBeans = DBHelper.db.selector(CelueDetailsNodeInfoVideoBean.class).where("userId", "=", UserHelper.getUser().id)
                                .and("CeLueDetailsNodeInfoItemBeanID", "=", itemBean.CeLueDetailsNodeInfoItemBeanID)
                                .findAll();
                        if (videoBeans == null) {
                            videoBeans = new ArrayList<>();
                        }
                        itemBean.Video = videoBeans;
                    }
                }

                // A null result becomes an empty list, so a found date bean gets a non-null Item
                // whenever the queries succeed.
                if (infoItemBeans==null){
                    infoItemBeans = new ArrayList<>();
                }
                dateBean.Item = infoItemBeans;


            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a DbException, so the view is always refreshed, possibly with null
            // or a partly filled tree.
            view.refreshData(dateBean);
        }


    }

    @Override
    public void loadNetData() {
        // The request carries method select, the parent id as customer_id, typeId 1 and the
        // current user id.
        RequestParams params = new RequestParams(API.CELUEDETAILSNODEINFO);
        params.addParameter("method", "select");
        params.addParameter("customer_id", id);
        if (!StringUtils.isEmpty(jiedianID))
            params.addParameter("nodeId", jiedianID);
        params.addParameter("typeId", 1);
        params.addParameter("user_id", UserHelper.getUser().id);

        XHttp.get(params, CeLueDetailsNodeInfoResponse.class, new RequestCallBack<CeLueDetailsNodeInfoResponse>() {
            @Override
            public void onSuccess(CeLueDetailsNodeInfoResponse response) {
                // Only Code 0 is a success; the data is not given to the view here but reaches it
                // through the reload at the end of saveDataToDB.
                if (response.Code == 0) {
                    saveDataToDB(response.Data);
                } else {
                    view.showToast(response.Message);
                }

            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog when the request finishes.
                view.hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODEINFO);
    }

    /**
     * Rewrites the cached tree for this user and parent from a server response, children before
     * the item rows, then reloads the view from the database.
     */
    private void saveDataToDB(CeLueDeatilsNodeInfoDateBean dateBean) {
        if (dateBean == null) {
            return;
        }
        // The keys are stamped before saving so loadLocalData's userId and fatherID filters find
        // this row.
        dateBean.fatherID = id;
        dateBean.userId = UserHelper.getUser().id;

        try {
            CeLueDeatilsNodeInfoDateBean dateBeans = DBHelper.db.selector(CeLueDeatilsNodeInfoDateBean.class)
                    .where("userId", "=", UserHelper.getUser().id)
                    .and("fatherID", "=", id)
                    .and("getType", "=", 1)
                    .findFirst();
            if (dateBeans != null) {
                // Reusing the stored row's ID makes saveOrUpdate overwrite the cached date bean
                // instead of inserting a second one that findFirst might not return.
                dateBean.ID = dateBeans.ID;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Set after the lookup so the saved row carries the getType 1 the queries filter on.
        dateBean.getType = 1;
        try {
            DBHelper.db.saveOrUpdate(dateBean);
        } catch (DbException e) {
            e.printStackTrace();
        }

        List<CeLueDetailsNodeInfoItemBean> itemBeans = dateBean.Item;

        WhereBuilder b = WhereBuilder.b()
                .and("userId", "=", UserHelper.getUser().id)
                .and("fatherID", "=", id)
                .and("getType", "=", 1);
        try {
            // Every cached item for this parent is removed first, so items the server no longer
            // returns disappear; with an empty Item list the date bean is left with no items.
            DBHelper.db.delete(CeLueDetailsNodeInfoItemBean.class, b);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!RuleUtils.isEmptyList(itemBeans)) {
            for (CeLueDetailsNodeInfoItemBean itemBean : itemBeans
                    ) {
                itemBean.fatherID = id;
                itemBean.userId = UserHelper.getUser().id;
                // Stamped to match the item query in loadLocalData.
                itemBean.getType = 1;

                // Only type 0 images of this item are deleted, and the new images are saved as
                // type 0. For example, 3 stored type 0 images and 2 received ones leave 2, while
                // rows of any other type stay.
                WhereBuilder imgB = WhereBuilder.b()
                        .and("userId", "=", UserHelper.getUser().id)
                        .and("CeLueDetailsNodeInfoItemBeanID", "=", itemBean.CeLueDetailsNodeInfoItemBeanID)
                        .and("type", "=", 0)
                        .and("getType", "=", 1);
                try {
                    DBHelper.db.delete(CeLueDetailsNodeInfoImgListBean.class, imgB);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                List<CeLueDetailsNodeInfoImgListBean> fileListBeans = itemBean.ImgList;
                if (!RuleUtils.isEmptyList(fileListBeans)) {
                    for (CeLueDetailsNodeInfoImgListBean imgListBean : fileListBeans
                            ) {
                        imgListBean.CeLueDetailsNodeInfoItemBeanID = itemBean.CeLueDetailsNodeInfoItemBeanID;
                        imgListBean.userId = UserHelper.getUser().id;
                        imgListBean.type = 0;
                        imgListBean.getType = 1;
                    }
                    try {
                        DBHelper.db.saveOrUpdate(fileListBeans);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                List<CelueDetailsNodeInfoVideoBean> videoBeans = itemBean.Video;
                if (!RuleUtils.isEmptyList(videoBeans)) {
                    // Tracks whether any received video has a non-empty URL; without one, the
                    // stored videos are kept and the new list is not written.
                    boolean hasVideoUrl = false;
                    for (CelueDetailsNodeInfoVideoBean videoBean : videoBeans
                            ) {
                        videoBean.userId = UserHelper.getUser().id;
                        // Each saved video starts unchecked.
                        videoBean.isChecked = false;
                        videoBean.CeLueDetailsNodeInfoItemBeanID = itemBean.CeLueDetailsNodeInfoItemBeanID;

                        videoBean.type = 0;
                        try {
                            if (!TextUtils.isEmpty(videoBean.VideoUrl)) {
                                hasVideoUrl = true;
                                // Clears every stored video of this item, of any type, before the
                                // new list is written; with several URLs the same delete simply
                                // runs again.
                                DBHelper.db.delete(CelueDetailsNodeInfoVideoBean.class,
                                        WhereBuilder.b("CeLueDetailsNodeInfoItemBeanID", "=", itemBean.CeLueDetailsNodeInfoItemBeanID)
                                                .and("userId", "=", UserHelper.getUser().id));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }

                    try {
                        // The list is written only when one of its videos has a URL.
                        if (hasVideoUrl) {
                            DBHelper.db.saveOrUpdate(videoBeans);

                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // The item rows are written last, after their images and videos, with the keys
                // stamped above.
                DBHelper.db.saveOrUpdate(itemBeans);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Reloads so the view shows exactly what the database now holds.
        loadLocalData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {
        // Cached data is shown at once; the network call then refreshes it asynchronously.
        loadLocalData();
        loadNetData();
    }
}
