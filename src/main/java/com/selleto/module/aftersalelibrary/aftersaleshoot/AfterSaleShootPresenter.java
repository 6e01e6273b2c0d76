/*
 * Presenter for the after-sale shoot page. initVariable copies JJId, mStepId and roleId out of the
 * page bundle, then either loads the step's saved location from the server or shows the
 * get-location button. uploadLocation takes a device location, posts its address for the step, and
 * on success shows it, posts a ShootPageEvent on EventBus and sets the activity result to OK. The
 * location and locationTime fields are shared by both paths, and openCamera builds its folder from
 * the ids set in initVariable, so initVariable has to run first.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.materialchecklibrary.ShootPageEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AfterSaleShootPresenter extends AfterSaleShootContract.Presenter {

    /**
     * Address shown on the page. It is filled from saved history in initVariable or from a fresh
     * location in uploadLocation.
     */
    private String location;

    /**
     * Time paired with location: the server's createDate from history, or the local time formatted
     * as yyyy-MM-dd HH:mm:ss when a new location is taken.
     */
    private String locationTime;
    private String mStepId; // 目录Id，供拍照/获取完成地点时间/获取历史数据 使用
    private String JJId; // 客件Id
    private String mJjParticularsName; // 客件模块名称
    private int roleId; // 角色ID

    public AfterSaleShootPresenter(AfterSaleShootContract.View view) {
        super(view);
    }


    @Override
    public void start() {

    }


    @Override
    public void destroy() {

    }

    @Override
    public void cancleAllRequest() {

    }


    @Override
    public void uploadLocation() {

        // The dialog is hidden by the upload request's onFinish, or by onError below if no
        // location is obtained.
        view.showLoadingDialog();

        LocationUtils.getLocation(new LocationUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                location = aMapLocation.getAddress();
                locationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                // Sends the address, mStepId and roleId turned into a string. location and
                // locationTime are already set before these callbacks run.
                RemoteStepLocationService.postStepLocation(new RequestCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {

                        // Only status 1 counts as saved, but the server message is toasted in both
                        // cases.
                        if (baseResponse.status == 1) {
                            view.showLocation(location, locationTime);

                            //封装EventBus相关数据
                            AfterSaleShootResponse.StepPosition stepPosition = new AfterSaleShootResponse.StepPosition();
                            // The event gets the same fields that initVariable reads from history,
                            // createDate and intro, with an empty positionId.
                            stepPosition.positionId = "";
                            stepPosition.createDate = locationTime;
                            stepPosition.intro = location;
                            ShootPageEvent event = new ShootPageEvent(roleId, 1, stepPosition);
                            EventBus.getDefault().post(event);
                            // RESULT_OK is set only after the server accepts the location.
                            view.setResult(Activity.RESULT_OK);
                        }
                        view.showToast(baseResponse.msg);
                    }

                    @Override
                    public void onError(FailedReason failedReason, String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, location, mStepId, roleId + "");
            }

            @Override
            public void onError(String s) {
                view.showToast(s);
                view.hindLoadingDialog();
            }
        });

    }

    @Override
    public void openCamera() {
        // Photo folder is base path / JJId / mStepId / roleId. For example, JJId "A1", mStepId "7"
        // and roleId 2 give <base>/A1/7/2. The address argument is empty.
        view.openCamera(FileConfig.getImageBasePath() + File.separator + JJId + File.separator + mStepId + File.separator + roleId, "");

    }

    /**
     * 初始化页面参数
     */
    public void initVariable(Bundle arguments) {
        //接收传递的参数
        AfterSaleShootActivity.ShootPageBundle bundle = arguments.getParcelable(AfterSaleShootActivity.EXTRA_BUNDLE);
        JJId = bundle.JJId;
        mStepId = bundle.stepId;
        roleId = bundle.userDuty;

        //判断是否上传地点 ，若上传则获取历史数据
        if (bundle.isUploadLocation) {
            // History is looked up by mStepId and roleId. Status 1 means a saved position exists,
            // and the first entry of positionList is shown.
            RemoteStepLocationService.getStepLocation(new RequestCallBack<AfterSaleShootResponse>() {
                @Override
                public void onSuccess(AfterSaleShootResponse afterSaleShootResponse) {
                    if (afterSaleShootResponse.status == 1) {//有历史数据
                        locationTime = afterSaleShootResponse.positionList.get(0).createDate;
                        location = afterSaleShootResponse.positionList.get(0).intro;
                        view.showLocation(location, locationTime);
                    } else {
                        // With no history, or if the request fails, the user is offered the button
                        // to fetch a location instead.
                        view.showGetLocationButton();
                    }
                }

                @Override
                public void onError(FailedReason failedReason, String s) {
                    view.showGetLocationButton();
                }

                @Override
                public void onFinish() {

                }
            }, mStepId, roleId);
        } else {
            view.showGetLocationButton();
        }
    }

    /**
     * 设置标题并隐藏右上角按钮
     */
    public void initView() {
        view.setTitle(mJjParticularsName);
        view.hideRightButton();
    }


}
