/*
 * Presents the worksite photo list for one step and role. It merges pictures found in a local
 * folder with pictures fetched from the server, opens the camera and the picture viewer, uploads
 * checked local pictures and, for the measurer role, loads and posts measurement values.
 * initVariable must run first, because it sets the role, the step id and the local folder path
 * that every later call reads. imgList is the shared state: local pictures (type 1, checked) sit
 * at its front and server pictures follow, an order that startPreviewPic depends on.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.role.RoleHelper;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.ShootPageEvent;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class WorksitePhotoPresenter extends WorksitePhotoPresenterContract.Presenter {

    /**
     * Local pictures first, then server pictures; replaced wholesale by a successful loadNetData,
     * and null until initVariable runs.
     */
    private List<WorkSitePhotoResponse.JJImgListBean> imgList;
    private String JJId;
    private String mStepId, mJjParticularsName;
    private Role role;
    /**
     * Local folder holding this step's photos for the current role, built in initVariable.
     */
    private String path;

    public WorksitePhotoPresenter(WorksitePhotoPresenterContract.View view) {
        super(view);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUESTCODE: photos returned from the camera page
        if (requestCode == WorksitePhotoFragment.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The camera page returns captured file paths under the "resultfile" key; a missing
            // list leaves imgList and the view unchanged.
            ArrayList<String> photoList = bundle.getStringArrayList("resultfile");
            if (photoList != null) {
                for (String photoPath : photoList) {
                    WorkSitePhotoResponse.JJImgListBean picPath = new WorkSitePhotoResponse.JJImgListBean();
                    picPath.type = 1;
                    picPath.isChecked = true;
                    picPath.ImgUrl = new File(photoPath).getAbsolutePath();
                    // Each path is inserted at index 0, so for returned paths a, b the list starts
                    // b, a, keeping local pictures ahead of server ones as startPreviewPic
                    // expects.
                    imgList.add(0, picPath);
                }
                view.refreshList(imgList);
            }
        }

        // Any OK result for PREVIEW triggers a full reload, which also rescans the local folder.
        if (requestCode == WorksitePhotoFragment.PREVIEW && resultCode == Activity.RESULT_OK) {
            view.showLoadingDialog();
            loadNetData();
        }

    }

    @Override
    public void deleteLocalPic(String picPath,String filePath) {

    }

    @Override
    public void getMeasureAttributeList(String stepId) {
        RequestParams params = new RequestParams(API.GET_MEASURE_ATTR_LIST);
        // The folder id sent is the stored mStepId set in initVariable, not the stepId argument.
        params.addParameter("PhotosFolderId", mStepId);
        XHttp.get(params, InputListResponse.class, new RequestCallBack<InputListResponse>() {
            @Override
            public void onSuccess(InputListResponse response) {
                // Only status 1 shows the attribute list; other statuses show nothing.
                if (response.status == 1) {
                    view.showMeasureAttrList(response.inputItems);
                }
            }

            @Override
            public void onError(FailedReason reason, String text) {
                view.showToast(text);
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_MEASURE_ATTR_LIST);
    }

    @Override
    public void setMeasureValue(int id, String value) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_MEASURE_VALUE);
        params.addParameter("apikey","YOUR_API_KEY");
        params.addParameter("id", id);
        params.addParameter("value", value);
        params.addParameter("loginUserId", UserHelper.getUser().id);
        params.addParameter("photosFolderId", mStepId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server message is shown whatever the response status.
                view.showToast(response.msg);
            }

            @Override
            public void onError(FailedReason reason, String text) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened at the start of this method.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void initVariable(ShootPageActivity.ShootPageBundle bundle) {
        JJId = bundle.JJId;
        mStepId = bundle.stepId;
        mJjParticularsName = bundle.JJParticularsName;
        // role must resolve to a known role, since the path below and every later role.getCode()
        // call dereference it.
        role = RoleHelper.getRoleById(bundle.roleId);
        // Example: JJId "J1", step "S2" and a role code of 3 give <imageBase>/J1/S2/3.
        path = FileConfig.getImageBasePath() + File.separator + JJId + File.separator + mStepId + File.separator + role.getCode();
        imgList = new ArrayList<>();
        // Only the measurer role fetches measurement attributes.
        if (role == Role.MEASURER)
            getMeasureAttributeList(mStepId);

    }

    @Override
    public void openCamera() {
        view.openCamera(path, "");
    }

    @Override
    public void loadNetData() {
        RemoteWorksitePhotoService.getWorksitePhoto(new RequestCallBack<WorkSitePhotoResponse>() {
            @Override
            public void onSuccess(WorkSitePhotoResponse body) {
                if (body.status == 1) {
                    // The server list is reversed first, then the local scan is prepended so local
                    // pictures stay at the front.
                    Collections.reverse(body.JJImgList);
                    // imgList becomes the response's own list, dropping local pictures added
                    // earlier, which is why the folder is rescanned on the next line.
                    imgList = body.JJImgList;
                    imgList.addAll(0, scanLocalPic());
                    view.refreshList(imgList);
                } else {
                    view.showLoadErrorDialog("数据加载失败，原因：“" + body.msg + "_" + body.status + "”。");
                }
                // Stops the pull refresh for any delivered response; onError does not call it.
                view.stopListRefresh(0);
            }

            @Override
            public void onError(FailedReason reason, String text) {
                view.showLoadErrorDialog("数据加载失败，原因：“" + text + "”。");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, mStepId, role.getCode() + "");
    }

    @Override
    public void loadLocalData() {
        // Prepends a fresh scan to the current list and shows it without contacting the server.
        imgList.addAll(0, scanLocalPic());
        view.refreshList(imgList);
    }

    @Override
    public void start() {
        // Prepends the local scan before the request so local pictures are in imgList even if the
        // server load fails; a successful load replaces the list.
        imgList.addAll(0, scanLocalPic());
        view.showLoadingDialog();
        loadNetData();
    }

    @Override
    public List<WorkSitePhotoResponse.JJImgListBean> scanLocalPic() {
        File picDir = new File(path);
        // Creates the folder if absent; listFiles returns null when the path is not a readable
        // directory, which the null check below handles.
        picDir.mkdirs();
        File[] files = picDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only names ending in lowercase ".jpg" count, because endsWith is case-sensitive.
                return filename.endsWith(".jpg");
            }
        });

        List<WorkSitePhotoResponse.JJImgListBean> picPaths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                WorkSitePhotoResponse.JJImgListBean picPath = new WorkSitePhotoResponse.JJImgListBean();
                // type 1 marks a local file, and isChecked true puts it in the next upload.
                picPath.type = 1;
                picPath.ImgUrl = file.getAbsolutePath();
                picPath.isChecked = true;
                picPaths.add(picPath);
            }
        }
        // Reverses the order listFiles gave, which the platform does not guarantee to be sorted.
        Collections.reverse(picPaths);
        return picPaths;
    }

    @Override
    public void startPreviewPic(int selectPage) {
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();

        // localSize counts entries whose type is not 0, the local pictures, which sit at the front
        // of imgList.
        int localSize = 0;
        for (WorkSitePhotoResponse.JJImgListBean data : imgList) {
            if (data.type != 0)
                localSize++;
        }
        // Example: with 3 local and 5 server pictures, selectPage 4 gives 5 > 3, so the viewer
        // gets the 5 server photos opened at index 1; selectPage 2 gives 3, not more than 3, so it
        // gets the 3 local photos opened at index 2.
        if (selectPage + 1 > localSize) {
            // 网络请求的图片（选中的page大于本地列表）
            bundle.supportDesc = true;
            bundle.supportVoice = true;
            // Rebases the index onto the server-only photo list built below.
            bundle.selectPage = selectPage - localSize;

            // Only server entries are copied, with id, image url, large image, audio url and
            // description for the viewer.
            for (int i = localSize; i < imgList.size(); i++) {
                // 对数据进行转换，给图片查看列表使用
                PhotoBean photo = new PhotoBean(imgList.get(i).PhotosId, imgList.get(i).ImgUrl,imgList.get(i).bigImg, imgList.get(i).MP3Url, imgList.get(i).PictureDesc);
                bundle.photos.add(photo);
            }
        } else {
            // 当前本地的图片（选中的page小于等于本地列表）
            bundle.selectPage = selectPage;

            for (int i = 0; i < localSize; i++) {
                // 对数据进行转换，给图片查看列表使用
                PhotoBean photo = new PhotoBean("file://" + imgList.get(i).ImgUrl, "");
                bundle.photos.add(photo);
            }
        }
        view.startPicPreview(bundle);
    }

    @Override
    public List<File> getSelectedPics() {
        List<File> uploadPic;
        // Null before initVariable has created the list.
        if (imgList == null) {
            return null;
        }
        uploadPic = new ArrayList<>();
        for (WorkSitePhotoResponse.JJImgListBean photo : imgList) {
            // Any checked entry is included; local entries are checked when created, while server
            // entries depend on the isChecked value from the response.
            if (photo.isChecked)
                uploadPic.add(new File(photo.ImgUrl));
        }

        return uploadPic;
    }

    @Override
    public void uploadAllPic() {
        view.showProgressDialog();
        // The file list comes from getSelectedPics at call time, before any response arrives.
        RemoteWorksitePhotoService.uploadPic(new ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse body) {
                // On status 1 the uploaded local files are deleted so the next scan skips them, a
                // ShootPageEvent with this role code and 2 is posted, the list is reloaded and the
                // activity result is set to OK.
                if (body.status == 1) {
                    for (WorkSitePhotoResponse.JJImgListBean pic : imgList) {
                        if (pic.type == 1 && pic.isChecked) {
                            File file = new File(pic.ImgUrl);
                            // The result of delete is ignored, so a file that fails to delete
                            // shows up again on the next scan.
                            file.delete();
                        }
                    }
                    EventBus.getDefault().post(new ShootPageEvent(role.getCode(), 2));

                    loadNetData();// 刷新图片列表

                    view.setResult(Activity.RESULT_OK);
                }
                // Shown for success and failure statuses alike.
                view.showToast(body.msg);
            }

            @Override
            public void onError(FailedReason reason, String text) {
                view.showToast(text);
            }

            @Override
            public void onFinish() {
                view.hideProgressDialog();
            }

            @Override
            public void onLoading(int progress, long total, long current, boolean isUploading) {
                // Forwards the upload percentage to the progress dialog.
                view.setProgressDialog(progress);
            }
        }, getSelectedPics(), mStepId, role.getCode() + "");
    }
}
