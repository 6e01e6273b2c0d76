/*
 * Loads the current owner's worksites page by page for the worksite view. refreshData resets
 * pageCode to 0 and loadMoreData advances it, and both then call getNetData to request that page.
 * Page 0 replaces the list, and later pages go to addListData. The view's loading dialog and pull
 * are closed after every request.
 */
package com.selleto.module.aftersalelibrary.add.worksite_list;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.aftersalelibrary.data.DataRepertory;
import com.selleto.module.aftersalelibrary.data.WorksiteResponse;
import com.selleto.module.authentic.OwnerUserHelper;

public class WorksitePresenter extends WorksiteContract.Presenter{
    /**
     * Shared by all requests; start uses its current value without resetting it, which is 0 on
     * first use.
     */
    private int pageCode;

    public WorksitePresenter(WorksiteContract.View view){
        super(view);
    }

    @Override
    public void refreshData() {
        pageCode = 0;
        getNetData();
    }

    @Override
    public void loadMoreData() {
        pageCode++;
        getNetData();
    }

    @Override
    public void start() {
        getNetData();
    }

    @Override
    public void destroy() {

    }


    public void getNetData(){
        DataRepertory.getWorksiteList(OwnerUserHelper.getUser().id, pageCode, new RequestCallBack<WorksiteResponse>() {
            @Override
            public void onSuccess(WorksiteResponse response) {
                // Any status other than 1 is a failed answer: its message is shown along with the
                // empty page, and no list update happens.
                if(response.status!=1){
                    view.showMessage(response.msg);
                    view.showEmptyPage(true);
                    return;
                }
                // Example: after two loadMoreData calls pageCode is 2, so the rows go to
                // addListData rather than replacing the list.
                if(pageCode==0){
                    view.refreshList(response.JJList);
                }else{
                    view.addListData(response.JJList);
                }
                // The empty page shows only for a first page that arrived as a non-null,
                // zero-length list. Any later page, or a null list, hides it.
                view.showEmptyPage(pageCode == 0 && response.JJList != null && response.JJList.size() == 0);
            }

            @Override
            public void onError(FailedReason failedReason, String data) {
                // Network or parse errors only show a message; onFinish still ends the loading
                // state.
                view.showMessage(failedReason.toString());
            }

            // Runs after both success and error, so the loading dialog always closes and the pull
            // always ends.
            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        });
    }
}
