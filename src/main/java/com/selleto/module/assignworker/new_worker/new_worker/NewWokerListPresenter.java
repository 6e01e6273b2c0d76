/*
 * Drives the worker-assignment list screen. It loads the roles for a job (jjid), then loads a
 * paged worker list filtered by role, type and keyword, and posts the chosen worker ids back. The
 * integer code is the page index that every worker request uses. Setters that change a filter
 * reset it to 0 and reload, while loadMore bumps it and goes through the role request, whose
 * success chains into the worker request. setJJId, setStepId and setForAuxiliary only store
 * values, so they must be called before the requests that read them.
 */
package com.selleto.module.assignworker.new_worker.new_worker;

import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class NewWokerListPresenter extends NewWokerListContract.Presenter{

    /**
     * Zero-based page index, sent as the "code" parameter; 0 means the list is being rebuilt from
     * the top.
     */
    public int code;
    /**
     * Page size sent with every worker request.
     */
    public int pageSize = 1000;
    public String roleId;
    public String userId;
    private String jjId;
    private String keyWords;
    private String stepId;
    private boolean forAuxiliary;/*是否是辅材 true：是 false：不是*/
    /**
     * Worker type filter, sent as "type"; it stays "0" until setTypeId changes it.
     */
    private String typeId = "0";

    public NewWokerListPresenter(NewWokerListContract.View view) {
        super(view);
    }

    @Override
    public void setTypeId(String id) {
        typeId = id;
        // Reset to the first page so the reply replaces the list instead of being appended;
        // setKeyWords and setRoleId do the same.
        code = 0;
        getNewAssignWoker();
    }

    @Override
    public void setKeyWords(String s) {
        keyWords = s;
        code = 0;
        getNewAssignWoker();

    }

    @Override
    public void setStepId(String s) {
        stepId = s;
    }

    @Override
    public void loadMore() {
        // Moves to the next page, then goes through the role request, whose success handler
        // fetches workers with this index; for example, code 0 becomes 1 and the reply goes to
        // loadMoreData.
        code++;
        getRoleList();
    }

    @Override
    public void setRoleId(String s) {
        roleId = s;
        code = 0;
        getNewAssignWoker();
    }

    @Override
    public void setPostWorker(String s, boolean isFzp) {
        postWork(s,isFzp);
    }

    @Override
    public void setForAuxiliary(boolean isAux) {
        forAuxiliary = isAux;
    }

    @Override
    public void setJJId(String id) {
        jjId = id;
    }

    @Override
    public void start() {
        // Starts at page 0 by loading roles, which in turn triggers the first worker request.
        code = 0;
        getRoleList();
    }

    @Override
    public void destroy() {

    }

    public void getNewAssignWoker() {
        RequestParams params;
        // API.GET_WORKER_LIST_JIANGLI_URL is chosen only when the user's duty value is 14 and
        // auxiliary mode is on. The two endpoints spell the user id key differently ("userId" vs
        // "UserId").
        if (UserHelper.getUser().userDuty == 14 && forAuxiliary){//监理 && 辅材分配接口
            params = new RequestParams(API.GET_WORKER_LIST_JIANGLI_URL);
            params.addParameter("userId",UserHelper.getUser().id);
        }else{
            params = new RequestParams(API.GET_WORKER_LIST);
            params.addParameter("UserId",UserHelper.getUser().id);
        }

        // jjid, keyWord and roleId are still null here if their setters were never called.
        params.addParameter("jjid",jjId);
        params.addParameter("keyWord",keyWords);
        params.addParameter("pageSize",pageSize);
        params.addParameter("roleId",roleId);
        params.addParameter("type",typeId);
        params.addParameter("code",code);
        // Copied into a final local so the callback sees the page this request asked for, even if
        // code changes before the reply arrives.
        final int page = code;
        view.showLoadingDialog();
        XHttp.get(params, NewWokerListResponse.class, new RequestCallBack<NewWokerListResponse>() {
            @Override
            public void onSuccess(NewWokerListResponse value) {
                if(value.status ==1){
                    // The page is taken from when the request was sent; a next-page reply that
                    // lands after the list went back to the first page is dropped.
                    if(page != 0 && page != code) return;
                    // Page 0 replaces the whole list; any later page, such as 2 after two loadMore
                    // calls, is appended.
                    if(page == 0) view.refreshList(value.datas);
                    else view.loadMoreData(value.datas);
                }else{
                    // Any status other than 1 shows the server's message and leaves the list
                    // unchanged.
                    view.showMessage(value.msg);
                }
            }

            @Override
            public void onError(FailedReason ex, String msg) {
                view.showMessage(ex.toString());
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the dialog and the pull-to-refresh spinner are
                // cleared either way.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        },API.GET_WORKER_LIST);

    }

    /**
     * Fetches the roles for jjId. Only when status is 1 does it hand them to the view and then
     * request the worker list, so a failed role request means no worker request is made.
     */
    public void getRoleList(){
        RequestParams params = new RequestParams(API.GET_WORKER_ROLE);
        params.addParameter("jjid",jjId);
        view.showLoadingDialog();
        XHttp.get(params, RoleResponse.class, new RequestCallBack<RoleResponse>() {
            @Override
            public void onSuccess(RoleResponse value) {
                if(value.status ==1){
                    view.loadRoleData(value.datas);
                    getNewAssignWoker();
                }else{
                    view.showMessage(value.msg);
                }
            }

            @Override
            public void onError(FailedReason ex, String msg) {
                view.showMessage(ex.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        },API.GET_WORKER_ROLE);

    }

    /**
     * Assigns the given worker ids, passed on unchanged as one string, to the job jjId.
     * forAuxiliary picks the auxiliary folder endpoint, which gets no userId. isFzp adds stepId as
     * photosFolderId, so setStepId must have been called first.
     */
    private void postWork(String userIds,boolean isFzp) {

        view.showLoadingDialog();
        RequestParams params;
        if(forAuxiliary){/*辅材分配*/
            params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        }else {
            params = new RequestParams(API.POST_ASSIGN_WORKER_NEW);
            params.addParameter("userId",UserHelper.getUser().id);
        }
        params.addParameter("apikey", "YOUR_API_KEY");

        if (isFzp)
        {
            params.addParameter("photosFolderId",stepId);
        }
        params.addParameter("jjid",jjId);
        params.addParameter("userIds",userIds);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse value) {
                // Status 1 tells the view the assignment succeeded; any other status shows the
                // server message.
                if(value.status ==1){
                    view.assignSuccess();
                }else{
                    view.showMessage(value.msg);
                }
            }

            @Override
            public void onError(FailedReason ex, String msg) {
                view.showMessage(ex.toString());
            }

            @Override
            public void onFinish() {
                // Only the dialog is hidden here; unlike the list requests, the refresh spinner is
                // not stopped.
                view.hindLoadingDialog();

            }
        });

    }

}
