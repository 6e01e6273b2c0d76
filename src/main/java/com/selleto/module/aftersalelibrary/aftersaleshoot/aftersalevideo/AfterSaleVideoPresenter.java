/*
 * Drives an after-sale video screen: on start it prepares a folder per user, JJId and step, and
 * makes a JPG thumbnail beside each MP4 that lacks one. The list shown to the view is the server
 * list from refreshVideos followed by the folder's MP4 files, and loadLocalVideos rebuilds it
 * after each refresh or delete. uploadVideo sends one file with its duration in seconds. On a
 * status of 1 it deletes the local copy after a one-second delay, which reloads the list.
 * videoFile is set only in start, so start must run before the methods that list, record or
 * reload.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalevideo;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class AfterSaleVideoPresenter extends AfterSaleVideoContract.Presenter {

    protected int userId;
    protected int userDuty;
    File videoFile;
    String videoPath;
    /**
     * Last video list returned by the server; it is empty until refreshVideos succeeds and is kept
     * across local reloads, so a delete does not refetch it.
     */
    List<AfterSaleVideoResponse.VideoBean> netVideoBeanList;
    VideoFileFilter videoFileFilter = new VideoFileFilter();
    AFShootActivity.ShootPageBundle shootPageBundle;

    public AfterSaleVideoPresenter(AfterSaleVideoContract.View view, AFShootActivity.ShootPageBundle shootPageBundle) {
        super(view);
        this.shootPageBundle = shootPageBundle;
        netVideoBeanList = new ArrayList<>();
        userDuty = shootPageBundle.userDuty;
        userId = shootPageBundle.userId;
    }

    @Override
    public void start() {
        if (shootPageBundle == null) {
            view.showMsg("传入参数错误");
            view.finish();
        } else {
            // Videos live under base/userId/JJId/stepId, e.g. base/12/34/56. mkdirs creates any
            // missing parent folders as well.
            videoPath = FileConfig.getAfterSaleVideoPath()
                    + File.separator
                    + shootPageBundle.userId
                    + File.separator
                    + shootPageBundle.JJId
                    + File.separator
                    + shootPageBundle.stepId;

            videoFile = new File(videoPath);
            videoFile.mkdirs();
            ALog.d("videoPath:" + videoPath);

            // listFiles returns null when the path is not a readable directory, for example if
            // mkdirs failed; then no thumbnails are made.
            if (videoFile.listFiles(videoFileFilter) == null) {
                return;
            }
            for (File f : videoFile.listFiles(videoFileFilter)) {
                try {
                    //如果没有生成缩略图，生成缩略图
                    if (!isThumbnailExist(f)) {
                        // The thumbnail path swaps "mp4" for "jpg" in the absolute path, so
                        // /x/a.mp4 gets /x/a.jpg, the same name that getVideosFromLocal and
                        // deleteVideo derive.
                        MP4ThumbnailUtils.createSnapShoot(f.getAbsolutePath(), f.getAbsolutePath().replace("mp4", "jpg"));
                    }

                } catch (FileNotFoundException e) {
                    // A failure here only skips this one thumbnail; the loop carries on with the
                    // next file.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Server entries come first, then local ones; the local part preselects its first item, so any
     * local file makes upload available.
     */
    @Override
    public void loadLocalVideos() {
        List<AfterSaleVideoResponse.VideoBean> loadVideos = new ArrayList<>();
        loadVideos.addAll(netVideoBeanList);
        loadVideos.addAll(getVideosFromLocal());
        showData(loadVideos);
    }

    @Override
    public void refreshVideos() {
        RequestParams params = new RequestParams(API.GET_WORK_SITE_VIDEOS);
        params.addParameter("stepId", shootPageBundle.stepId);
        params.addParameter("userId", shootPageBundle.userId);
        // A status of 1 replaces the cached server list and redraws; any other status goes to this
        // callback's own onError as a server error, with the status appended to the message.
        XHttp.get(params, AfterSaleVideoResponse.class, new RequestCallBack<AfterSaleVideoResponse>() {
            @Override
            public void onSuccess(AfterSaleVideoResponse result) {
                if (result.status == 1) {
                    netVideoBeanList = result.videoList;
                    loadLocalVideos();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg + result.status);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // Only these three reasons show the retry dialog; any other reason shows nothing.
                if (reason == FailedReason.NO_INTERNET) {
                    view.showLoadErrorDialog("当前无网络连接，请重试...");
                } else if (reason == FailedReason.TIME_OUT) {
                    view.showLoadErrorDialog("网络连接超时，请重试...");
                } else if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showLoadErrorDialog("数据获取失败，原因：“" + message + "”。");
                }
            }

            @Override
            public void onFinish() {
                view.showMsg("");
            }
        }, API.GET_WORK_SITE_VIDEOS);
    }

    @Override
    public void uploadVideo(final AfterSaleVideoResponse.VideoBean videoBean) {
        if (videoBean == null) {
            view.showMsg("请选择需要上传的视频");
            return;
        }
        int duration = 0;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoBean.videoUrl);
            // The metadata duration is in milliseconds, and long division turns 12500 into 12
            // seconds; if the source or key fails, duration stays 0 and the upload still goes
            // ahead.
            duration = (int) (Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release sits in finally so the retriever is freed even when reading the metadata
                // fails.
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user's own upload URL wins; a null or empty one falls back to API.UPLOAD_VIDEO.
        String upUrl = UserHelper.getUser().imgupUrl;
        if (upUrl == null || "".equals(upUrl)) {
            upUrl = API.UPLOAD_VIDEO;
        }
        RequestParams params = new RequestParams(upUrl);
        Log.e("YKTest1","视频上传的路径==="+upUrl);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("duration", duration);
        params.addParameter("UpType", "video");
        params.addParameter("photosFolderId", shootPageBundle.stepId);
        // The video file itself goes in the body as ImgUrl, while the step id serves as the folder
        // id.
        params.addBodyParameter("ImgUrl", new File(videoBean.videoUrl));
        XHttp.uploadFile(params, BaseResponse.class, new ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    // After one second the view is told of success, the local video and thumbnail
                    // are deleted (which reloads the list), and the result is set to OK.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.onUploadFinish(true);
                            deleteVideo(videoBean);
                            view.setResult(Activity.RESULT_OK);
                        }
                    }, 1000);
                } else {
                    // A status other than 1 reports failure and reuses onError to show the server
                    // message.
                    view.onUploadFinish(false);
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onLoading(int total, long current, long downSpeed, boolean isUploading) {
                // Only total reaches the view; current, speed and direction are not used.
                view.updateProgress(total);

            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.onUploadFinish(false);
                if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(message);
                } else if (reason == FailedReason.NO_INTERNET) {
                    view.showMsg("请在有网络时上传");
                } else if (reason == FailedReason.TIME_OUT) {
                    view.showMsg("网络连接超时，请重试");
                } else {
                    view.showMsg("上传失败，请重试");
                }
            }

            @Override
            public void onFinish() {
                view.onUploadFinish(false);
            }
        });
    }

    /**
     * Shows the list, then enables upload only if some item is checked. Each unchecked item before
     * the first checked one calls enableUpload(false), so for A unchecked and B checked the view
     * gets false, then true; an empty list gets a single false.
     */
    private void showData(List<AfterSaleVideoResponse.VideoBean> loadVideos) {
        view.showVideoList(loadVideos);
        if (!RuleUtils.isEmptyList(loadVideos)) {
            for (AfterSaleVideoResponse.VideoBean item : loadVideos) {
                if (item.isChecked) {
                    view.enableUpload(true);
                    return;
                }
                view.enableUpload(false);
            }
        } else {
            view.enableUpload(false);
        }
    }

    /**
     * Builds one unchecked local bean per MP4 in the folder and derives its thumbnail path the
     * same way start does.
     */
    private List<AfterSaleVideoResponse.VideoBean> getVideosFromLocal() {
        long startTime = System.currentTimeMillis();
        List<AfterSaleVideoResponse.VideoBean> videoBeanList = new ArrayList<>();
        File[] files = videoFile.listFiles(videoFileFilter);
        if (files != null) {

            // This runs on every reload, so the saved count follows creations and deletions; three
            // files save 3 for the step, and an empty folder saves 0 and still sets the result to
            // OK.
            TodoNumService.saveWorksiteVideoNum(shootPageBundle.stepId, files.length);
            view.setResult(Activity.RESULT_OK);

            for (File file : files) {

                AfterSaleVideoResponse.VideoBean bean = new AfterSaleVideoResponse.VideoBean();
                bean.isChecked = false;
                bean.type = 1; //本地视频
                bean.videoUrl = file.getAbsolutePath();
                bean.videoImg = file.getAbsolutePath().replace("mp4", "jpg");
                videoBeanList.add(bean);
            }
        }

        // Reversing puts the last file from listFiles first, and that entry is then preselected;
        // the order itself is whatever the file system returns.
        Collections.reverse(videoBeanList);

        if (!RuleUtils.isEmptyList(videoBeanList)) {
            videoBeanList.get(0).isChecked = true;
        }

        ALog.d("获取视频耗时：" + (System.currentTimeMillis() - startTime) + "ms");
        return videoBeanList;
    }

    /**
     * The recorder is given the video folder, so new recordings land where start and
     * getVideosFromLocal look for them.
     */
    @Override
    public void getVideoPath() {
        view.startVideoRecorder(videoFile.getAbsolutePath());
    }

    @Override
    public void onItemLongClick(AfterSaleVideoResponse.VideoBean videoBean) {
        // Server videos have no local file here, so only local ones get the operation popup.
        if (videoBean.isRemote()) {
            return;
        }
        view.showOperationPopup(videoBean);
    }

    /**
     * Removes the video and its thumbnail when present, then rebuilds the list from the cached
     * server list and the folder without a network call.
     */
    @Override
    public void deleteVideo(AfterSaleVideoResponse.VideoBean videoBean) {
        //删除视频文件
        File file = new File(videoBean.videoUrl);
        if (file.exists()) {
            file.delete();
        }
        //删除缩略图文件
        file = new File(videoBean.videoImg);
        if (file.exists()) {
            file.delete();
        }

        loadLocalVideos();
    }

    @Override
    public void destroy() {

    }

    /**
     * Looks for the thumbnail at the same "mp4" to "jpg" path that start writes to.
     */
    private boolean isThumbnailExist(File file) {
        return new File(file.getAbsolutePath().replace("mp4", "jpg")).exists();
    }

    /**
     * Matches only names ending in lower-case ".mp4"; a file named A.MP4 is not listed.
     */
    static class VideoFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".mp4");
        }
    }
}
