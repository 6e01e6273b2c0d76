/*
 * Validates what AddBuildingActivity collects and drives the upload through AddBuildingModle.
 * findPictures turns the typed name into an image-search URL and gives the view an ACTION_VIEW
 * intent. doSubmit checks name, property, picture and longitude in that order, and the first empty
 * one shows its prompt and stops. Otherwise it shows the loading dialog, posts the data, and lets
 * the callback report the reply, close the screen on success and hide the dialog.
 */
package com.selleto.module.addworksite.add.add_building;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.lib.common.utils.StringUtils;

public class AddBuildingPresenter extends MvpPresenter<AddBuildingModle, AddBuildingContract.View> implements AddBuildingContract.Presenter {

    @Override
    public void findPictures(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            getIView().showMessage("请输入楼盘名称");
            return;
        }
        // The keyword is prefixed with the term 楼盘 and URL-encoded, so the spaces and Chinese
        // characters in it survive in the query string.
        Uri uri = Uri.parse("http://image.baidu.com/i?tn=wiseala&ie=utf8&from=index&fmpage=search&pos=top&active=1&word=" +
                StringUtils.URLEncoder("楼盘" + keyword) + "#!search/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getIView().start2Browser(intent);
    }

    @Override
    public void doSubmit(String listingsName, String property, String picStream, String longitude, String latitude) {
        if (TextUtils.isEmpty(listingsName)) {
            getIView().showMessage("请输入楼盘名称");
            return;
        }
        if (TextUtils.isEmpty(property)) {
            getIView().showMessage("请选择楼盘属性");
            return;
        }
        if (TextUtils.isEmpty(picStream)) {
            getIView().showMessage("请添加楼盘图片");
            return;
        }
        // Latitude is not checked on its own because the activity sends both coordinates empty or
        // both filled.
        if (TextUtils.isEmpty(longitude)) {
            getIView().showMessage("请添选择楼盘地址");
            return;
        }
        // The dialog opened here is hidden only in onFinish.
        getIView().showLoadingDialog();
        mModel.addBuilding(listingsName, property, picStream, longitude, latitude, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // The server's msg is shown whatever the status; only status 1 closes the screen,
                // so any other status leaves the form open for another try.
                getIView().showMessage(result.msg);
                if (result.status == 1) {
                    //添加成功
                    getIView().closeActivity();
                }
            }

            @Override
            public void onError(FailedReason errorType, String strErrMsg) {
                // Transport or parse failures show the FailedReason's text instead of a server
                // message.
                getIView().showMessage(errorType.toString());
            }

            @Override
            public void onFinish() {
                getIView().hindLoadingDialog();
            }
        });

    }
}
