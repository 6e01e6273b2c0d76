/*
 * Loads the two parts of a photo folder's detail screen, its materials list and its recorded
 * position, as GET requests keyed by the same PhotosFolderId. start() fires both requests
 * together. Each one shows the loading dialog, and in onFinish it hides the dialog and stops the
 * refresh, so those view calls happen twice per start(). A reply with status 1 is passed to the
 * view; any other status shows the server's msg.
 */
package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class MaterialsDetailsPresenter extends MaterialsDetailsContract.Presenter {

    private int PhotosFolderId;

    public MaterialsDetailsPresenter(MaterialsDetailsContract.View view, int PhotosFolderId) {
        super(view);
        this.PhotosFolderId=PhotosFolderId;
    }

    @Override
    public void start() {
        //获取材料列表数据
        getMaterialsData();
        //地点信息
        getLocationDate();
    }

    /**
     * 获取地点信息
     */
    public void getLocationDate() {
        RequestParams params = new RequestParams(API.GET_LOCATION_DATE);
        params.addParameter("PhotosFolderId", PhotosFolderId);
        view.showLoadingDialog();
        XHttp.get(params, LocationResponse.class, new RequestCallBack<LocationResponse>() {
            @Override
            public void onSuccess(LocationResponse response) {

                if (response.status == 1) {
                    view.refreshLocation(response.getPositionList());
                } else {
                    view.showMessage(response.msg);
                }
            }

            // A failed location request leaves the header unchanged and shows no message, while
            // onFinish below still closes the dialog and the refresh.
            @Override
            public void onError(FailedReason reason, String msg) {
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        } , API.GET_LOCATION_DATE);
    }




    /**
     * 获取详情数据列表
     */
    public void getMaterialsData() {
        RequestParams params = new RequestParams(API.GET_MATERIALS_DETAILS_VIDEO_LIST);
        params.addParameter("PhotosFolderId", PhotosFolderId);
        view.showLoadingDialog();
        XHttp.get(params, MaterialsDetailsResponse.class, new RequestCallBack<MaterialsDetailsResponse>() {
            @Override
            public void onSuccess(MaterialsDetailsResponse response) {

                if (response.status == 1) {
                    view.refreshList(response.getDatas());
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // The failure reason's text is shown as is, and the msg argument is not used.
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        } , API.GET_MATERIALS_DETAILS_VIDEO_LIST);
    }


    @Override
    public void destroy() {
    }
}
