/*
 * Presenter for the shoot page that takes its step, name and role from the launch bundle and
 * records where the step was done. initVariable must run first, because it fills the fields every
 * other method reads. When the bundle asks for it, initVariable fetches the saved position from
 * the server and shows it; otherwise the view gets a button to fetch one. uploadLocation reads the
 * device position, stamps it with the current time and posts it to the server. On success it
 * broadcasts a ShootPageEvent on the default EventBus and sets an OK activity result. openCamera
 * and startQualityProblemOperation only pass the stored ids on to the view.
 */
package com.selleto.module.materialchecklibrary.shoot.main;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.materialchecklibrary.ShootPageEvent;
import com.selleto.module.materialchecklibrary.shoot.StepLocationResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ShootPagePresenter extends ShootPageContract.Presenter {

    /**
     * Step id sent with every location request and used as a folder name for photos; set only in
     * initVariable.
     */
    private String mStepId;
    private String mJjParticularsName;
    private String JJId;
    /**
     * Role id is sent as text when posting and as an int when fetching, and is also the last
     * folder of the photo path.
     */
    private int roleId;

    /**
     * Address and its time text, filled from the server in initVariable or from the device in
     * uploadLocation, and always shown as a pair.
     */
    private String locationTime;
    private String location;

    public ShootPagePresenter(ShootPageContract.View view) {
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
        // Closed either by the request's onFinish or, if no position could be read, by the
        // location error branch.
        view.showLoadingDialog();
        LocationUtils.getLocation(new LocationUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                // The address is stored before posting so the response callback shows the same
                // text that was sent.
                location = aMapLocation.getAddress();
                // Local time at the moment the position arrived, 19 characters from year down to
                // seconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                locationTime = format.format(new Date());
                RemoteStepLocationService.postStepLocation(new RequestCallBack<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Status 1 counts as success; only then is the location shown, a
                        // StepPosition built and the event posted with the role id. The server
                        // message is toasted whatever the status.
                        if (response.status == 1) {
                            view.showLocation(location, locationTime);
                            StepLocationResponse.StepPosition stepPosition = new StepLocationResponse.StepPosition();
                            // The post returns no position id, so the event carries an empty one.
                            stepPosition.positionId = "";
                            stepPosition.createDate = locationTime;
                            stepPosition.intro = location;
                            ShootPageEvent shootPageEvent = new ShootPageEvent(roleId, 1, stepPosition);
                            EventBus.getDefault().post(shootPageEvent);
                            view.setResult(Activity.RESULT_OK);
                        }
                        view.showToast(response.msg);
                    }

                    @Override
                    public void onError(FailedReason failedReason, String errorMsg) {
                        view.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog for success and error alike.
                        view.hindLoadingDialog();
                    }
                }, location, mStepId, roleId + "");
            }

            @Override
            public void onError(String errorMsg) {
                // No request was sent on this path, so the dialog has to be closed here.
                view.showToast(errorMsg);
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void startQualityProblemOperation() {
        view.startQualityProblemOperation(mStepId, 0, mJjParticularsName, JJId);
    }

    @Override
    public void openCamera() {
        // The folder is base path / JJId / step id / role id; for example JJId "7", step "3" and
        // role 2 give base/7/3/2. The second argument is empty.
        view.openCamera(FileConfig.getImageBasePath() + File.separator + JJId + File.separator + mStepId + File
                .separator + roleId, "");
    }

    public void initView() {
        view.setTitle(mJjParticularsName);
        view.hideRightButton();
    }

    public void initVariable(Bundle savedInstanceState) {
        // The Bundle argument is read only for the ShootPageBundle stored under EXTRA_BUNDLE.
        final ShootPageActivity.ShootPageBundle extra = savedInstanceState.getParcelable(ShootPageActivity.EXTRA_BUNDLE);
        mStepId = extra.stepId;
        mJjParticularsName = extra.JJParticularsName;
        JJId = extra.JJId;
        roleId = extra.roleId;
        if (extra.isUploadLocation) {
            RemoteStepLocationService.getStepLocation(new RequestCallBack<StepLocationResponse>() {
                @Override
                public void onSuccess(StepLocationResponse response) {
                    if(response.status == 1){
                        // On status 1 the first saved position is shown. Any other status, or a
                        // failed request, leaves the fetch button for the user.
                        locationTime = response.positionList.get(0).createDate;
                        location = response.positionList.get(0).intro;
                        view.showLocation(location, locationTime);
                    } else {
                        view.showGetLocationButton();
                    }
                }

                @Override
                public void onError(FailedReason failedReason, String errorMsg) {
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
}
