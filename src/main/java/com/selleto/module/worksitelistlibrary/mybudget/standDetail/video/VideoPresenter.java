/*
 * Manages the videos for one budget material: local .mp4 recordings kept in a per-material folder,
 * and the list already on the server. start scans that folder and builds a VideoBean for each
 * file, creating a .jpg snapshot beside it when one is missing. It then hands the list, or an
 * empty page, to the view, while getVideoList fetches the server list separately. uploadVideo
 * posts one local file and reports progress to the view; on a status-1 reply it calls deletePhoto,
 * which removes the file and its thumbnail, rescans and refetches. start and deletePhoto share the
 * videos list.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.video;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class VideoPresenter extends VideoContract.Presenter {

    /**
     * Rebuilt from scratch by every start call; deletePhoto returns early while it is empty.
     */
    private ArrayList<VideoBean> videos = new ArrayList<VideoBean>();


    private int materialId;


    /**
     * Folder for this material's local videos: for material 12 it is the budget video root plus
     * /product/12. It is set only when the constructor accepts the id.
     */
    private String videosPath;

    public VideoPresenter(VideoContract.View view, int materialId) {
        super(view);
        // A negative id closes the view and returns before materialId and videosPath are set, so
        // the presenter is usable only for non-negative ids.
        if (materialId < 0) {
            view.showMessage("请检查参数设置");
            view.finish();
            return;
        }
        this.materialId = materialId;
        videosPath = FileConfig.getBudgetVedioPath() + File.separator + "product" + File.separator + materialId;
        File file = new File(videosPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public String getVideosPath() {
        return videosPath;
    }

    @Override
    public void start() {
        view.showLoadingDialog();
        final File downloadVideoFile = new File(videosPath);
        // Recreates the folder in case it was removed after construction, so listFiles has a
        // directory to read.
        downloadVideoFile.mkdirs();
        File videoFiles[] = downloadVideoFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".mp4");
            }
        });

        // Cleared first so repeated scans, after an activity result, a delete or an upload, do not
        // duplicate entries.
        videos.clear();
        // listFiles returns null when the path cannot be read as a directory; both null and no
        // matching files lead to the empty page.
        if (videoFiles != null && videoFiles.length > 0) {
            for (File file : videoFiles) {
                VideoBean video = new VideoBean();
                video.setUserId(UserHelper.getUser().id);
                video.setUserNickName(UserHelper.getUser().trueName);
                video.setRoleName(UserHelper.getUser().roleName);
                // The timestamp is the time of the scan, not the file's own date, so it changes on
                // every rescan.
                String createDate = DateUtils.getCurrentDate("MM-dd HH:mm:ss");
                video.setStrCreateDate(createDate);
                video.setPath(file.getAbsolutePath());
                video.setUploadStatus(0);
                String headImgUrl = UserHelper.getUser().userImg;
                video.setUserImg(headImgUrl);
                String videoUrl = file.getAbsolutePath();
                video.setVideoUrl(videoUrl);
                video.setIsLoacl(1);
                // The thumbnail sits beside the video, so .../12/a.mp4 maps to .../12/a.jpg. A
                // snapshot is made only when that file is missing, and the path is stored even if
                // the snapshot throws FileNotFoundException.
                String thumbnailPath = file.getAbsolutePath().replace("mp4", "jpg");
                if (!new File(thumbnailPath).exists()){
                    try {
                        BitmapUtil.createSnapShoot(file.getAbsolutePath(),thumbnailPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                video.setImgUrl(thumbnailPath);
                video.setThumbnailPath(thumbnailPath);
                videos.add(video);
            }
        }

        if (RuleUtils.isEmptyList(videos)){
            view.showEmptyPage();
        }else{
            view.showVideos(videos);
        }
        view.hindLoadingDialog();

    }

    private boolean isThumbnailExist(File file){
        String thumbnailPath = file.getAbsolutePath().replace("mp4","jpg");
        File thumbnailFile = new File(thumbnailPath);
        return thumbnailFile.exists();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result that carries data triggers a rescan, so newly recorded files appear in the
        // list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            start();
        }
    }


    @Override
    public void deletePhoto(VideoBean videoBean) {
        if (RuleUtils.isEmptyList(videos)) {
            return;
        }
        if (videoBean == null) {
            return;
        }
        File file = new File(videoBean.path);
        if (file.exists()) {
            file.delete();
        }
        File thumbnailFile = new File(videoBean.thumbnailPath);
        if (thumbnailFile.exists()) {
            thumbnailFile.delete();
        }
        // Rescans the folder for the local list, then refetches the server list, so both lists the
        // view shows reflect the removal.
        start();
        getVideoList();
    }


    @Override
    public void getVideoList() {


        RequestParams params = new RequestParams(API.GetBudgetMaterialVideo);
        params.addParameter("MaterialId", materialId);
        XHttp.get(params, VideoResultBean.class, new RequestCallBack<VideoResultBean>() {
            @Override
            public void onSuccess(VideoResultBean bean) {
                // Only status 1 updates the view; a reply with any other status is dropped without
                // a message.
                if (bean.status ==1){
                    view.showNetVideos(bean.getDatas());
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showMessage(error);

            }

            @Override
            public void onFinish() {

            }

        }, API.GetBudgetMaterialVideo);
    }

    @Override
    public void uploadVideo(final VideoBean bean) {
        String path = bean.getPath();
        final File file = new File(path);

        // Only local beans whose file still exists are sent; server entries and missing files
        // return without touching the view.
        if (bean.getIsLoacl() != 1 || !file.exists()) {
            return;
        }
        RequestParams params = new RequestParams(API.UploadBudgetMaterialVideo);
            params.addParameter("materialId", materialId);
            params.addParameter("userId", UserHelper.getUser().id);
            params.addParameter("videoFile", file);
            XHttp.uploadFile(params, BaseResponse.class, new ProgressCallback<BaseResponse>() {
                @Override
                public void onLoading(int progress, long current, long Total, boolean isUploading) {
                    // Status 3 marks the bean as uploading while progress arrives; onFinish later
                    // sets it to 5.
                    bean.setUploadStatus(3);
                    bean.setUploadProgress(progress);
                    view.updateProgress(progress, bean);
                }

                @Override
                public void onSuccess(BaseResponse result) {
                    if (result.status == 1) {
                        // A successful upload removes the local copy, which in turn rescans the
                        // folder and refetches the server list.
                        deletePhoto(bean);
                    }
                }

                @Override
                public void onError(FailedReason reason, String error) {
                    CL.e("uploaderror", error);
                    view.showMessage(reason.toString());
                }

                @Override
                public void onFinish() {
                    bean.setUploadStatus(5);
                    view.finishProgress(bean);
                }
            });

    }


    @Override
    public void destroy() {

    }
}
