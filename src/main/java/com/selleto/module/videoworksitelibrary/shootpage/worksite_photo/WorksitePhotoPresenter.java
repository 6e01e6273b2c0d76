/*
 * Drives the worksite photo screen for one step. It merges .jpg files shot into a local folder
 * (base/JJId/stepId) with photo records fetched from the server and cached locally, then hands
 * that list to the view for display, preview and upload. Upload events turn uploaded local items
 * into remote ones in place and lower the stored pending-picture count. For shoot type 2 it also
 * loads the receivables amounts and posts them back when the user edits them. initVariable must
 * run first, then start fires the photo request and, for type 2, the receivables request. Two
 * finish flags stop the list refresh once every request that was started has finished.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_photo;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumBean;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.LocalStepLocationService;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;

public class WorksitePhotoPresenter extends WorksitePhotoPresenterContract.Presenter {

    /**
     * Together with the step id it forms the local image folder, and it is stored with each cached
     * server photo.
     */
    private String JJId;

    private String mStepId;

    /**
     * Displayed list: scanned local items (type 1) first, then cached server items (type 0).
     * loadLocalData replaces the whole list.
     */
    public List<WorkSitePhotoResponse.JJImgListBean> imgList;

    /**
     * Folder the camera writes into and scanLocalPic reads from.
     */
    private String path;

    /**
     * Defaults to 1; a value of 2 turns on the receivables input and request.
     */
    private int shootType = 1;

    private int from;

    private String jjParticularsName;

    /**
     * Last receivables values known to be saved on the server. It stays null until getReceivables
     * succeeds, and the change methods do nothing while it is null.
     */
    private ReceivablesResponse.DatasBean receivables;

    /**
     * Each request's onFinish sets its own flag, and whichever finishes second calls
     * stopListRefresh; start resets both.
     */
    private boolean photoLoadFinish;
    private boolean receivablesLoadFinish;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJJId() {
        return JJId;
    }

    public void setJJId(String JJId) {
        this.JJId = JJId;
    }

    public String getJjParticularsName() {
        return jjParticularsName;
    }

    public WorksitePhotoPresenter(WorksitePhotoPresenterContract.View view) {
        super(view);
    }

    public int getShootType() {
        return shootType;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public void initVariable(ShootPageBundle bundle) {
        JJId = bundle.JJId;
        mStepId = bundle.stepId;
        shootType = bundle.shootType;
        from = bundle.from;

        path = FileConfig.getImageBasePath()
                + File.separator + JJId + File.separator + mStepId;
        jjParticularsName = bundle.JJParticularsName;
        imgList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // shoot type 2 also edits the receivables data
        if (shootType == 2)
            view.showInputLayout();
    }

    @Override
    public void openCamera() {
        // The stored location's Intro is passed as the camera caption, or null when no location is
        // stored for the step.
        StepLocationResponse.StepPosition position = LocalStepLocationService.getStepLocationById(mStepId);
        view.openCamera(path, position == null ? null : position.Intro);
    }

    @Override
    public void loadNetData() {
        RemoteWorksitePhotoService.getWorksitePhoto(new RequestCallBack<WorkSitePhotoResponse>() {
            // On status 1 the server list replaces this step's cache; any other status shows the
            // message and status. Both paths rebuild the list through loadLocalData.
            @Override
            public void onSuccess(WorkSitePhotoResponse result) {
                if (result.status == 1) {
                    // Deleting before saving drops cached photos that the server no longer
                    // returns.
                    LocalWorksitePhotoService.deleteWorksitePic(mStepId);
                    LocalWorksitePhotoService.saveWorksitePic(result.JJImgList, mStepId, JJId);
                } else
                    view.showLoadErrorDialog("数据加载失败，原因：“" + result.msg + "_" + result.status + "”。");
                loadLocalData();
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.hindLoadingDialog();
                view.showLoadErrorDialog("数据加载失败，原因：“" + reason.toString() + "”。");
            }

            @Override
            public void onFinish() {
                photoLoadFinish = true;
                if (receivablesLoadFinish) {
                    view.stopListRefresh(1);
                }
            }
        }, mStepId);
    }

    @Override
    public void loadLocalData() {
        imgList = LocalWorksitePhotoService.getWorkSitePic(mStepId);
        imgList.addAll(0, scanLocalPic());
        view.refreshList(imgList);
        view.hindLoadingDialog();
    }

    @Override
    public void startPreviewPic(int position) {
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        // Local and uploaded (type 0) pictures may be mixed, so the pager holds only items of the
        // same kind as the selected one, and selectPage counts those before it.
        boolean remote = imgList.get(position).type == 0;
        int before = 0;
        // Example: types [local, remote, local, remote] with position 3 count only index 1, giving
        // selectPage 1 and a pager of the two remote items.
        for (int i = 0; i < position; i++) {
            if ((imgList.get(i).type == 0) == remote)
                before++;
        }
        bundle.selectPage = before;
        if (remote) {
            // Server items carry an id, a large image, audio and a description, so those features
            // are enabled only for them.
            bundle.supportDesc = true;
            bundle.supportVoice = true;
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i).type != 0)
                    continue;
                bundle.photos.add(new PhotoBean(imgList.get(i).PhotosId,
                        imgList.get(i).ImgUrl, imgList.get(i).bigImg,
                        imgList.get(i).MP3Url, imgList.get(i).PictureDesc));
            }
        } else {
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i).type == 0)
                    continue;
                bundle.photos.add(new PhotoBean("file://" + imgList.get(i).ImgUrl, ""));
            }
        }
        view.startPicPreview(bundle);
    }

    @Override
    public List<File> getSelectedPics() {
        if (imgList == null)
            return null;
        List<File> files = new ArrayList<>();
        for (WorkSitePhotoResponse.JJImgListBean bean : imgList) {
            if (bean.type == 1 && bean.isChecked
                    && (bean.uploadStatus == 0 || bean.uploadStatus == 4)) {
                files.add(new File(bean.ImgUrl));
            }
        }
        return files;
    }

    @Override
    public QualityProblemOperationActivity.QualityProblemOperationBundle getBundle(String standardId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle =
                new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.JJId = JJId;
        bundle.JJParticularsName = "";
        bundle.from = 1;
        bundle.stepId = mStepId;
        bundle.standardId = "";
        if (LocalQualityProblemService.getQualityProblemById("d_" + standardId) != null) {
            bundle.operation = 1;
        } else {
            bundle.operation = 0;
            bundle.problemStandard = "";
        }
        return bundle;
    }

    @Override
    public void uploadAllPic() {
        RemoteWorksitePhotoService.uploadPic(getSelectedPics(), mStepId);
    }

    @Override
    public List<WorkSitePhotoResponse.JJImgListBean> scanLocalPic() {
        File dir = new File(path);
        dir.mkdirs();
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg");
            }
        });
        if (files != null)
            TodoNumService.saveWorksitePicNum(mStepId, files.length);
        List<WorkSitePhotoResponse.JJImgListBean> list = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                WorkSitePhotoResponse.JJImgListBean bean = new WorkSitePhotoResponse.JJImgListBean();
                bean.type = 1;
                bean.ImgUrl = file.getAbsolutePath();
                // Every scanned file starts checked, so all local pictures are included in the
                // next upload by default.
                bean.isChecked = true;
                bean.name = file.getName();
                list.add(bean);
            }
        }
        // The list is returned in the reverse of the listFiles order.
        Collections.reverse(list);
        return list;
    }

    @Override
    public void getReceivables(String id) {
        RequestParams params = new RequestParams(API.GET_RECEIVABLES_DATA);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("PhotosFolderId", id);

        XHttp.get(params, ReceivablesResponse.class, new RequestCallBack<ReceivablesResponse>() {
            @Override
            public void onSuccess(ReceivablesResponse result) {
                if (result.status == 1) {
                    receivables = result.datas;
                    view.showInputValue(result.datas.YSMoney, result.datas.SSMoney, result.datas.SKRemark);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showInputValue("加载失败", "加载失败", "加载失败");
            }

            @Override
            public void onFinish() {
                receivablesLoadFinish = true;
                if (photoLoadFinish) {
                    view.stopListRefresh(1);
                }
            }
        }, API.GET_RECEIVABLES_DATA);
    }

    @Override
    public void changeYsMoney() {
        if (receivables == null || view.getYsMoney().equals(receivables.YSMoney))
            return;
        setReceivables();
    }

    @Override
    public void changeSsMoney() {
        if (receivables == null || view.getSsMoney().equals(receivables.SSMoney))
            return;
        setReceivables();
    }

    @Override
    public void changeRemark() {
        if (receivables == null || view.getRemark().equals(receivables.SKRemark))
            return;
        setReceivables();
    }


    @Override
    public synchronized void onUploadChange(UploadStateChangedEvent uploadEvent) {
        for (WorkSitePhotoResponse.JJImgListBean bean : imgList) {
            if (bean.isChecked && uploadEvent.getUpload().getName().equals(bean.name)) {
                bean.uploadProgress = uploadEvent.getUpload().getProgress();
                bean.uploadStatus = uploadEvent.getUpload().getUploadState();
                // upload finished: the item now refers to the remote picture
                if (bean.uploadStatus == 5) {
                    // From here on the item counts as a server picture: it drops out of
                    // getSelectedPics and previews with the remote pager.
                    bean.type = 0;
                    bean.PhotosId = uploadEvent.getUpload().getResultPhotoId();
                    bean.ImgUrl = uploadEvent.getUpload().getResultImgUrl();
                    bean.bigImg = uploadEvent.getUpload().getResultBigImg();
                    CraftStepHelper.getInstance().updateCraftStep(mStepId, 1);
                    reducePicNum();
                }
                view.refreshList(imgList);
            }
        }
    }

    @Override
    public boolean isUploading() {
        if (imgList == null)
            return false;
        for (WorkSitePhotoResponse.JJImgListBean bean : imgList) {
            if (bean.uploadStatus == 3
                    || bean.uploadStatus == 2)
                return true;
        }
        return false;
    }

    @Override
    public void reducePicNum() {
        TodoNumBean numBean = TodoNumService.getTodoNumByStepId(mStepId);
        if (numBean != null)
            TodoNumService.saveWorksitePicNum(mStepId, --numBean.worksitePicNum);
        view.setResult(Activity.RESULT_OK);
    }

    private void setReceivables() {
        // The inputs are read once into finals, so the cache is updated with exactly the values
        // that were sent, even if the fields change while the request is pending. On status 1 the
        // cache is updated so that later change calls compare against the saved values. The server
        // message is shown as a toast either way, and onFinish closes the dialog.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.SET_RECEIVABLES_DATA);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("PhotosFolderId", mStepId);
        final String ysMoney = view.getYsMoney();
        final String ssMoney = view.getSsMoney();
        final String remark = view.getRemark();
        params.addParameter("YSMoney", ysMoney);
        params.addParameter("SSMoney", ssMoney);
        params.addParameter("SKRemark", remark);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1 && receivables != null) {
                    receivables.YSMoney = ysMoney;
                    receivables.SSMoney = ssMoney;
                    receivables.SKRemark = remark;
                }
                view.showToast(result.msg);
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void start() {
        receivablesLoadFinish = true;
        photoLoadFinish = false;
        loadNetData();
        if (shootType == 2) {
            receivablesLoadFinish = false;
            getReceivables(mStepId);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WorksitePhotoFragment.REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            ArrayList<String> fileQualityFileList = data.getExtras().getStringArrayList("resultfile");
            TodoNumBean todoNumBean = TodoNumService.getTodoNumByStepId(mStepId);
            if (todoNumBean != null && fileQualityFileList != null)
                TodoNumService.saveWorksitePicNum(mStepId,
                        todoNumBean.worksitePicNum + fileQualityFileList.size());
            loadLocalData();
        }
        if (requestCode == WorksitePhotoFragment.PREVIEW && resultCode == Activity.RESULT_OK) {
            // PREVIEW reloads from the network. loadLocalData closes the dialog after a
            // successful response.
            view.showLoadingDialog();
            loadNetData();
        }
    }
}
