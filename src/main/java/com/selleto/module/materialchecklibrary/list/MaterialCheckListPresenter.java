/*
 * Drives the material check list. It loads the rows for one item id, keeps them, and turns view
 * actions into requests and view calls. The id and name come from the bundle in initVariable and
 * are used by the requests. The held list is the one handed to the view, so row positions from the
 * view index straight into it when opening a row or updating its delivery date. Each request shows
 * the loading dialog, and onFinish hides it.
 */
package com.selleto.module.materialchecklibrary.list;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.manager_list.MaterialManagerListActivity;
import com.selleto.module.materialchecklibrary.material_manager.IsBindResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MaterialCheckListPresenter extends MaterialCheckContract.Presenter {

    private String JJName;
    private String JJId;

    /**
     * Starts empty and is replaced by each successful load. setDeliveryDate changes entries in
     * place and then sends the whole list to the view again.
     */
    private List<MaterialCheckResponse.DatasBean.ListDataBean> productListBeanList;
    private int page;

    public MaterialCheckListPresenter(MaterialCheckContract.View view) {
        super(view);
        productListBeanList = new ArrayList<>();
        page = 0;
    }

    @Override
    public void initVariable(MaterialCheckListActivity.MaterialCheckListBundle bundle) {
        this.JJName = bundle.JJName;
        this.JJId = bundle.JJId;
    }

    @Override
    public void loadNetData() {
        view.showLoadingDialog();
        RemoteMaterialCheckService.getMaterialCheckList(new RequestCallBack<MaterialCheckResponse>() {
            @Override
            public void onSuccess(MaterialCheckResponse response) {
                // Status 1 is success, and status 3 is routed to onError as empty data. Any other
                // status changes nothing, except that onFinish hides the loading dialog.
                if (response.status == 1) {
                    page = 0;
                    // The server list replaces the held list. A null list keeps the held list and
                    // skips the view refresh, leaving the previous rows on screen.
                    List<MaterialCheckResponse.DatasBean.ListDataBean> listData = response.getDatas().getListData();
                    if (listData != null) {
                        productListBeanList = listData;
                        view.refreshList(productListBeanList);
                    }

                    // The header is updated from the response even when the list is null, so
                    // getDatas must be non-null whenever the status is 1.
                    view.initHeadView(response.getDatas().getStartsTime(), response.getDatas().getEndTime(), response.getDatas().getNumberDay() + "");

                    // Ends the load-more indicator and turns pulling up off, because all rows come
                    // in one response.
                    view.stopLoadMore(0);
                    view.setCanPullUP(false);
                } else if (response.status == 3) {
                    this.onError(FailedReason.EMPTY_DATA, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                // The dialog shows the failure reason's string form, and its retry button calls
                // loadNetData again.
                view.showLoadErrorDialog("数据加载失败，原因：“" + reason.toString() + "”。");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, JJId);
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void startMaterialShootPage(int position) {
        // Negative positions come from taps on the list header and are ignored.
        if (position < 0) return;
        MaterialManagerListActivity.BundleData data = new MaterialManagerListActivity.BundleData();
        MaterialCheckResponse.DatasBean.ListDataBean dataBean = productListBeanList.get(position);
        // The row's folder id becomes the step id as a string, and the held item id is parsed to
        // an int for the next screen.
        data.stepId = dataBean.getPhotosFolderId() + "";
        data.JJName = dataBean.getMaterialName();
        data.jjId = StringUtils.parseInt(JJId);
        this.view.startMaterialShootPage(data);
    }

    @Override
    public void setDeliveryDate(final String date, final String photosFolderId, final String budgetNum, final int position) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams( API.POST_MODIFY_MATERIAL_DATE );
        params.addParameter( "apikey", "YOUR_API_KEY" );
        params.addParameter( "PhotosFolderId", photosFolderId );
        params.addParameter( "ExecutionDate", date );
        params.addParameter( "XgCNum", budgetNum );
        params.addParameter( "UserId", UserHelper.getUser().id );

        XHttp.post( params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.hindLoadingDialog();
                if(response.status == 1){
                    productListBeanList.get(position).setSetGoodsTime(date);
                    productListBeanList.get(position).setIsSetGoods(1);
                    // budgetNum must be an integer string here; otherwise Integer.parseInt throws
                    // a NumberFormatException.
                    productListBeanList.get(position).setBudgetnumber(Integer.parseInt(budgetNum));
                    view.refreshList(productListBeanList);
                } else {
                    view.showToast( response.msg );
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.hindLoadingDialog();
                view.showToast( reason.toString() );
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        } );
    }

    @Override
    public void isBindMaterialBudget() {
        RequestParams params = new RequestParams( API.IS_BIND_MATERIAL );
        params.addParameter( "JJId", JJId );
        view.showLoadingDialog();
        XHttp.get( params, IsBindResponse.class, new RequestCallBack<IsBindResponse>() {
            @Override
            public void onSuccess(IsBindResponse response) {
                if(response.status == 1){
                    view.start2AddMaterial( response.ysId, JJId, JJName );

                } else {
                    view.showToast( response.msg );
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showToast( reason.toString() );
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.IS_BIND_MATERIAL );
    }

    @Override
    public void start() {
        // Starting the presenter only triggers the first network load.
        loadNetData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadLocalData() {

    }
}
