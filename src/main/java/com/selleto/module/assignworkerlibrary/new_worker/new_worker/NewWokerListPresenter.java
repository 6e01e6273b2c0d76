/*
 * Drives a worker-picking list: it loads the roles for a jjId, then loads workers filtered by
 * keyword, role and type, and posts the chosen user ids. start and loadMore go through
 * getRoleList, whose success then calls getNewAssignWoker, so on those paths a worker request
 * follows each role load. setKeyWords, setRoleId and setTypeId reset code to 0 and fetch workers
 * directly. jjId, stepId and forAuxiliary are only read when a request is built, so their setters
 * must run before the requests that need them.
 */
package com.selleto.module.assignworkerlibrary.new_worker.new_worker;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class NewWokerListPresenter extends NewWokerListContract.Presenter {

    private String jjId;
    private String keyWords;

    public String roleId;
    /**
     * Sent as the type parameter; stays "0" until setTypeId changes it.
     */
    private String typeId = "0";
    /**
     * Sent unchanged as pageSize with every worker request.
     */
    public int pageSize = 1000;
    /**
     * Page index sent as the code parameter: 0 means the result replaces the list, anything higher
     * appends. start and the filter setters reset it to 0 and loadMore adds one.
     */
    public int code;
    public String userId;

    private String stepId;

    /**
     * Picks the endpoint in postWork, and in getNewAssignWoker only when the user's duty is also
     * 14.
     */
    private boolean forAuxiliary;

    public NewWokerListPresenter(NewWokerListContract.View view) {
        super(view);
    }

    @Override
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        // Resetting code to 0 before fetching makes the response go to refreshList instead of
        // being appended.
        code = 0;
        getNewAssignWoker();
    }

    @Override
    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    @Override
    public void setPostWorker(String userids, boolean isNew) {
        postWork(userids, isNew);
    }

    @Override
    public void setRoleId(String roleId) {
        this.roleId = roleId;
        code = 0;
        getNewAssignWoker();
    }

    @Override
    public void setTypeId(String typeId) {
        this.typeId = typeId;
        code = 0;
        getNewAssignWoker();
    }

    @Override
    public void loadMore() {
        // The page index goes up first, then the roles are reloaded; loadRoleData runs again
        // before the next worker page is requested.
        code++;
        getRoleList();
    }

    @Override
    public void setForAuxiliary(boolean forAuxiliary) {
        this.forAuxiliary = forAuxiliary;
    }

    @Override
    public void setJJId(String jjId) {
        this.jjId = jjId;
    }

    @Override
    public void start() {
        code = 0;
        getRoleList();
    }

    @Override
    public void getNewAssignWoker() {
        RequestParams params = null;
        // The two endpoints spell the user id key differently, "userId" here and "UserId" below,
        // so the branch also decides the key name.
        if (UserHelper.getUser().userDuty == 14 && forAuxiliary) {
            params = new RequestParams(API.GET_WORKER_LIST_JIANGLI_URL);
            params.addParameter("userId", UserHelper.getUser().id);
        } else {
            params = new RequestParams(API.GET_WORKER_LIST);
            params.addParameter("UserId", UserHelper.getUser().id);
        }
        params.addParameter("jjid", jjId);
        params.addParameter("keyWord", keyWords);
        params.addParameter("pageSize", pageSize);
        params.addParameter("roleId", roleId);
        params.addParameter("type", typeId);
        params.addParameter("code", code);
        final int requestCode = code;
        view.showLoadingDialog();
        XHttp.get(params, NewWokerListResponse.class, new RequestCallBack<NewWokerListResponse>() {
            @Override
            public void onSuccess(NewWokerListResponse response) {
                if (response.status == 1) {
                   // code is captured when the request is sent, so the response goes to the view
                   // call that matches the page it was requested for.
                   if (requestCode == 0){
                       view.refreshList(response.datas);
                   }else{
                       view.loadMoreData(response.datas);
                   }
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the dialog and pull-to-refresh always end.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_WORKER_LIST);
    }

    /**
     * Loads the roles for jjId and passes them to the view. Only a status of 1 goes on to fetch
     * workers, so a failed role load leaves the worker list as it was.
     */
    public void getRoleList() {
        RequestParams params = new RequestParams(API.GET_WORKER_ROLE);
        params.addParameter("jjid", jjId);
        view.showLoadingDialog();
        XHttp.get(params, RoleResponse.class, new RequestCallBack<RoleResponse>() {
            @Override
            public void onSuccess(RoleResponse response) {
                if (response.status == 1) {
                    view.loadRoleData(response.datas);
                    getNewAssignWoker();
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_WORKER_ROLE);
    }

    /**
     * Sends the chosen user ids for jjId. The auxiliary endpoint gets no userId, and
     * photosFolderId is sent only when isNew is true, using whatever stepId was last set. A status
     * of 1 closes the view; anything else shows the server message.
     */
    private void postWork(String userIds, boolean isNew) {
        view.showLoadingDialog();
        RequestParams params;
        if (forAuxiliary) {
            params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        } else {
            params = new RequestParams(API.POST_ASSIGN_WORKER_NEW);
            params.addParameter("userId", UserHelper.getUser().id);
        }
        params.addParameter("apikey", "YOUR_API_KEY");
        if (isNew) {
            params.addParameter("photosFolderId", stepId);
        }
        params.addParameter("jjid", jjId);
        params.addParameter("userIds", userIds);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    view.finish();
                } else {
                    view.showMessage(baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    @Override
    public void destroy() {

    }
}
