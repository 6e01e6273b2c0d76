/*
 * Shows one step's pictures by merging JPEG files in a per-JJId/stepId folder on disk with server
 * photo records cached in a local database. start() calls loadNetData, which refreshes the cached
 * rows for the step and then calls loadLocalData to rebuild imgList and push it to the view.
 * imgList always holds the on-disk entries (type other than 0) first and the server entries (type
 * 0) after them; startPreviewPic and onUploadChange rely on that split. initVariable must run
 * first, since it sets the folder path, the ids and the list. Selected files are queued for
 * upload, and progress events come back through onUploadChange, which turns finished uploads into
 * server entries.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.LocalStepLocationService;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AfterSalePicturePresenter extends AfterSalePictureContract.Presenter {
    protected int userDuty;
    protected int userId;
    /**
     * Local entries come first, then server entries; the split index is the count of entries whose
     * type is not 0.
     */
    private List<AfterSalePictureResponse.JJImgListBean> imgList;
    private String path, JJId, mStepId;
    /**
     * The list refresh indicator stops only once both flags are true.
     */
    private boolean receivablesLoadFinish, photoLoadFinish;
    private Role role;

    public AfterSalePicturePresenter(AfterSalePictureContract.View view) {
        super(view);
    }

    @Override
    public void initVariable(AFShootActivity.ShootPageBundle shootPageBundle) {
        JJId = shootPageBundle.JJId;
        mStepId = shootPageBundle.stepId;
        // For example, the JJId "J1" and the step "S2" give the after-sale image root followed by
        // /J1/S2.
        path = FileConfig.getAfterSaleImagePath() + File.separator + JJId + File.separator + mStepId;
        imgList = new ArrayList<>();
        role = Role.getRole(shootPageBundle.userDuty);
        userDuty = shootPageBundle.userDuty;
        userId = shootPageBundle.userId;
    }

    @Override
    public void openCamera() {
        StepLocationResponse.StepPosition stepPosition = LocalStepLocationService.getStepLocationById(mStepId);
        // The location's Intro is passed to the camera when a record exists for the step;
        // otherwise null is passed.
        view.openCamera(path, stepPosition == null ? null : stepPosition.Intro);
    }

    @Override
    public void loadNetData() {
        RemoteAfterSalePictureService.getAfterSalePicture(
                new RequestCallBack<AfterSalePictureResponse>() {
                    @Override
                    public void onSuccess(AfterSalePictureResponse response) {
                        // On status 1, the cached server rows for the step are dropped and
                        // replaced, so photos removed on the server disappear locally.
                        if (response.status == 1) {
                            LocalAfterSalePictureService.deleteAfterSalePicture(mStepId);
                            LocalAfterSalePictureService.saveAfterSalePicture(
                                    response.JJImgList,
                                    mStepId, JJId);
                        } else {
                            view.showLoadErrorDialog("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u201c"
                                    + response.msg + "_" + response.status + "\u201d\u3002");
                        }
                        // This runs on success and on a non-1 status, so the view is refreshed
                        // either way; onError shows the message but does not reload the list.
                        loadLocalData();
                    }

                    @Override
                    public void onError(FailedReason reason, String message) {
                        view.showLoadErrorDialog("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u201c"
                                + reason.toString() + "\u201d\u3002");
                    }

                    @Override
                    public void onFinish() {
                        // start() sets receivablesLoadFinish to true beforehand, so in practice
                        // this callback alone decides when the refresh stops.
                        photoLoadFinish = true;
                        if (receivablesLoadFinish) view.stopListRefresh(5);
                    }
                },
                mStepId);


    }

    @Override
    public void loadLocalData() {
        imgList = LocalAfterSalePictureService.getAfterSalePicture(mStepId);
        // The scanned files go in at index 0, which keeps the local entries ahead of the database
        // rows.
        imgList.addAll(0, scanLocalPic());
        view.refreshList(imgList);
    }


    @Override
    public void startPreviewPic(int position) {
        PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
        int size = 0;
        for (AfterSalePictureResponse.JJImgListBean bean : imgList)
            if (bean.type != 0)
                size++;
        // Positions at or beyond the local count belong to server photos. For example, with 3
        // local and 2 server entries, position 4 opens the server pager at page 1.
        if (position + 1 > size) {
            picBundle.supportDesc = true;
            picBundle.supportVoice = true;
            picBundle.selectPage = position - size;
            for (int i = size; i < imgList.size(); i++)
                picBundle.photos.add(
                        new PhotoBean(
                                imgList.get(i).PhotosId,
                                imgList.get(i).ImgUrl,
                                imgList.get(i).bigImg,
                                imgList.get(i).MP3Url,
                                imgList.get(i).PictureDesc));
        } else {
            picBundle.selectPage = position;
            for (int i = 0; i < size; i++)
                picBundle.photos.add(new PhotoBean("file://" + imgList.get(i).ImgUrl, ""));
        }
        view.startPicPreview(picBundle);
    }


    @Override
    public List<File> getSelectedPics() {
        // Returns null only before initVariable; otherwise it returns a list that may be empty.
        if (imgList == null) return null;
        List<File> waitToUploadList = new ArrayList<>();
        for (AfterSalePictureResponse.JJImgListBean bean : imgList) {
            // Only checked on-disk photos whose upload state is 0 or 4 are picked, so photos
            // already queued or finished are not sent again.
            if (bean.isChecked && bean.type == 1 && (bean.uploadStatus == 0 || bean.uploadStatus == 4)) {
                waitToUploadList.add(new File(bean.ImgUrl));
            }
        }
        return waitToUploadList;
    }

    @Override
    public void uploadAllPic() {
        RemoteAfterSalePictureService.uploadPicture(getSelectedPics(), mStepId);
    }

    @Override
    public void reducePicNum() {

    }

    @Override
    public List<AfterSalePictureResponse.JJImgListBean> scanLocalPic() {

        File file = new File(path);
        // Creates the folder if it is missing, so a step with no photos yet lists an empty folder.
        file.mkdirs();
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(".jpg");
            }
        });
        // Records the number of JPEG files on disk as the step's picture count.
        if (files != null) TodoNumService.saveWorksitePicNum(mStepId, files.length);
        List<AfterSalePictureResponse.JJImgListBean> list = new ArrayList<>();
        if (files != null)
            for (File item : files) {
                AfterSalePictureResponse.JJImgListBean bean =
                        new AfterSalePictureResponse.JJImgListBean();
                bean.type = 1;
                bean.ImgUrl = item.getAbsolutePath();
                bean.isChecked = true;
                bean.name = item.getName();
                list.add(bean);
            }
        // 倒序排列
        Collections.reverse(list);
        return list;
    }

    @Override
    public void deleteLocalPic(final String path, String stepId) {
    }

    @Override
    public void onUploadChange(UploadStateChangedEvent event) {
        for (AfterSalePictureResponse.JJImgListBean bean : imgList) {
            // Upload events are matched to entries by file name, the name
            // RemoteAfterSalePictureService gives each PhotoUpload.
            if (bean.isChecked && event.getUpload().getName().equals(bean.name)) { // 若照片被选中，并且与上传任务中的是同一张
                bean.uploadProgress = event.getUpload().getProgress();
                bean.uploadStatus = event.getUpload().getUploadState();
                // State 5 turns the entry into a server entry holding the returned id and URLs.
                if (bean.uploadStatus == 5) {
                    bean.type = 0;
                    bean.PhotosId = event.getUpload().getResultPhotoId();
                    bean.ImgUrl = event.getUpload().getResultImgUrl();
                    bean.bigImg = event.getUpload().getResultBigImg();
                    // Move it to the start of the server entries so the local entries stay at the front.
                    imgList.remove(bean);
                    int size = 0;
                    for (AfterSalePictureResponse.JJImgListBean item : imgList)
                        if (item.type != 0)
                            size++;
                    // For example, [L1, L2, L3, S1] with L2 finished becomes [L1, L3] plus S1
                    // after the removal, giving size 2 and then [L1, L3, L2, S1].
                    imgList.add(size, bean);
                    view.refreshList(imgList);
                    // Returning here matters because the list was changed during the for-each, and
                    // continuing the loop would throw ConcurrentModificationException.
                    return;
                }
                view.refreshList(imgList);
            }
        }

    }

    @Override
    public boolean isUploading() {
        if (imgList == null) return false;
        for (AfterSalePictureResponse.JJImgListBean bean : imgList) {
            // States 2 and 3 count as an upload in progress.
            if (bean.uploadStatus == 3 || bean.uploadStatus == 2) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void start() {
        receivablesLoadFinish = true;
        photoLoadFinish = false;
        loadNetData();
    }

    @Override
    public void destroy() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AfterSalePictureFragment.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> strings = data.getExtras().getStringArrayList("resultfile");
            if (TodoNumService.getTodoNumByStepId(mStepId) != null && strings != null)
                TodoNumService.saveWorksitePicNum(mStepId, strings.size());
            loadLocalData();
        }
        // PREVIEW reloads from the server behind a loading dialog.
        if (requestCode == AfterSalePictureFragment.PREVIEW && resultCode == Activity.RESULT_OK) {
            view.showLoadingDialog();
            loadNetData();
        }

    }

    @Override
    public void initView() {

    }
}
