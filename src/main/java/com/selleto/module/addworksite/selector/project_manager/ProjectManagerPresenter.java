/*
 * Drives paging for the project manager list. The field code holds the current page index:
 * refreshData resets it to 0 and loadMoreData increments it before each loadData call. A status 1
 * reply replaces the list on page 0 and appends to it on later pages. A non-success reply on a
 * later page turns pull-up off. A network error on a later page rolls code back so the same page
 * is requested again. setParams must run before loading, because type, price and searchKey are
 * read when each request is built.
 */
package com.selleto.module.addworksite.selector.project_manager;

import android.content.Context;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.module.authentic.UserHelper;

public class ProjectManagerPresenter extends MvpPresenter<ProjectManagerModle,ProjectManagerContract.View> implements ProjectManagerContract.Presenter{
    private String type;
    private String price;
    private String searchKey;
    /**
     * Page index sent as "code"; 0 means the first page.
     */
    private int code;
    private Context mContext;

    //请求旧接口
    public void loadDataOld(){
        getIView().showLoadingDialog();
        mModel.getDataOld("" + UserHelper.getUser().id, type, price, code, new RequestCallBack<ProjectManagerResponse>() {
            @Override
            public void onSuccess(ProjectManagerResponse response) {

                getIView().hindLoadingDialog();
                if(response.status==1){
                    // The old handler shows the empty tip whenever any page, including a later
                    // one, comes back empty.
                    if(response.UserList.size()==0){
                        getIView().showEmptyTips(true);
                    }else{
                        getIView().showEmptyTips(false);
                    }
                    if(code==0){
                        getIView().refreshList(response.UserList);
                    }else{
                        getIView().addData(response.UserList);
                    }
                }else{
                    if(code!=0){
                        getIView().setPullUp(false);
                    }
                    getIView().showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                getIView().hindLoadingDialog();
                getIView().showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                getIView().hindLoadingDialog();
                getIView().stopRefresh();
            }
        });
    }


    //新接口
    public void loadData() {
        getIView().showLoadingDialog();
        mModel.getDatas("" + UserHelper.getUser().id, type, price, code, searchKey, new RequestCallBack<ProjectManagerResponse>() {
            @Override
            public void onSuccess(ProjectManagerResponse response) {

                getIView().hindLoadingDialog();
                if(response.status==1){
                    // The empty tip shows only when the first page is empty. An empty third page
                    // keeps the rows already loaded visible.
                    if(response.UserList.size()==0 && code==0){
                        getIView().showEmptyTips(true);
                    }else{
                        getIView().showEmptyTips(false);
                    }
                    if(code==0){
                        getIView().refreshList(response.UserList);
                    }else{
                        getIView().addData(response.UserList);
                    }
                }else{
                    // On a non-success status, a later page turns pull-up off and the first page
                    // shows the empty tip; either way the server message is shown.
                    if(code!=0){
                        getIView().setPullUp(false);
                    }else{
                        getIView().showEmptyTips(true);
                    }
                    getIView().showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                getIView().hindLoadingDialog();
                // Undoes the increment from loadMoreData. For example, code 2 becomes 3 on
                // pull-up, the error returns it to 2 and re-enables pull-up, so the next pull-up
                // asks for page 3 again.
                if(code!=0){
                    code--;
                    getIView().setPullUp(true);
                }
                getIView().showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                // The loading dialog is hidden again here, and the pull-down indicator is stopped
                // after every request.
                getIView().hindLoadingDialog();
                getIView().stopRefresh();
            }
        });
    }

    @Override
    public void setParams(String type, String price,String searchKey){
        this.type = type;
        this.price = price;
        this.searchKey = searchKey;
    }

    @Override
    public void loadMoreData() {
        // Incremented before the request, so loadData sends the new page number.
        code++;
        this.loadData();
    }

    @Override
    public void refreshData() {
        code = 0;
        this.loadData();
    }

}
