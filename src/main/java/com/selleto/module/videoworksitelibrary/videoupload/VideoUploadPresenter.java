/*
 * Lists the current user's recorded videos and uploads one of them to the server. start() creates
 * the per-user folder basePath + userId + "/uploadVideo" and makes a .jpg thumbnail for each .mp4
 * in it. The list the view shows merges server records cached in the database with those local
 * files. refreshVideos() and a successful uploadVideo() both replace the cached server record for
 * the user and then call loadLocalVideos(), which rebuilds the list and the upload button state.
 * start() must run before any method that reads videosFile, since that field is assigned only
 * there.
 */
package com.selleto.module.videoworksitelibrary.videoupload;

import android.text.TextUtils;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class VideoUploadPresenter extends VideoUploadContract.Presenter {
    private String TAG = VideoUploadPresenter.class.getSimpleName();

    VideoFileFilter videoFileFilter = new VideoFileFilter();
    /**
     * Per-user recording folder; null until start() runs, then read by getVideosFromLocal() and
     * getVideoPath().
     */
    File videosFile;

    public VideoUploadPresenter(VideoUploadContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // The folder is nested per user id, e.g. base + "42" + "/uploadVideo", so each user's
        // recordings stay in a separate folder.
        String basePath = FileConfig.getVideoBasePath();
        String userId = UserHelper.getUser().id + "";
        String supervisionPath = basePath + userId + File.separator + "uploadVideo";
        videosFile = new File(supervisionPath);
        videosFile.mkdirs();

        // listFiles returns null when the folder can't be listed, so thumbnail generation is
        // skipped instead of throwing.
        if (videosFile.listFiles(videoFileFilter) == null) {
            return;
        }
        File[] files = videosFile.listFiles(videoFileFilter);
        for (File videoFile : files) {
            try {
                // A thumbnail sits next to its video, with "mp4" replaced by "jpg" in the path
                // (clip.mp4 -> clip.jpg); getVideosFromLocal() and isThumbnailExist() use the same
                // rule, so all three refer to the same file.
                if (!isThumbnailExist(videoFile)) {
                    //生成缩略图
                    MP4ThumbnailUtils.createSnapShoot(videoFile.getAbsolutePath(), videoFile.getAbsolutePath().replace("mp4", "jpg"));
                }
            } catch (FileNotFoundException e) {
                // A failed snapshot is only logged; the video is still listed, with an ImgUrl that
                // points to no file yet.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadLocalVideos() {
        List<VideoUploadBean> localVideos = getVideosFromLocal();
        showData(localVideos);
    }

    /**
     * The upload button ends up enabled only when the loop reaches an item with isChecked set; an
     * empty list, or one with no checked item, leaves it disabled.
     */
    private void showData(List<VideoUploadBean> localVideos) {
        view.showVideoList(localVideos);

        if (!RuleUtils.isEmptyList(localVideos)) {
            for (VideoUploadBean videoUploadBean : localVideos) {
                if (videoUploadBean.isChecked) {
                    view.enableUpload(true);
                    break;
                }
                view.enableUpload(false);
            }
        } else {
            view.enableUpload(false);
        }
    }

    /**
     * Builds the list in two parts: first the database rows for this user, with uploadState reset
     * to 0, then one bean of type 1 for each local .mp4. A DbException or a null result becomes an
     * empty list, so local files still show.
     */
    private List<VideoUploadBean> getVideosFromLocal() {
        long timeMillis = System.currentTimeMillis();
        List<VideoUploadBean> dbVideos = null;
        try {
            dbVideos = DBHelper.db.selector(VideoUploadBean.class).where("userID", "=", UserHelper.getUser().id).findAll();
            if (dbVideos != null) {
                for (VideoUploadBean dbVideo : dbVideos) {
                    dbVideo.uploadState = 0;
                }
            }
        } catch (DbException pE) {
            pE.printStackTrace();
        }
        if (dbVideos == null) {
            dbVideos = new ArrayList<>();
        }

        List<VideoUploadBean> localVideos = new ArrayList<>();
        File[] files = videosFile.listFiles(videoFileFilter);
        if (files != null) {
            for (File file : files) {
                VideoUploadBean videoUploadBean = new VideoUploadBean();
                videoUploadBean.isChecked = false;
                //本地视频
                videoUploadBean.type = 1;
                videoUploadBean.VideoUrl = file.getAbsolutePath();
                videoUploadBean.ImgUrl = file.getAbsolutePath().replace("mp4", "jpg");
                localVideos.add(videoUploadBean);
            }
        }

        // Local files are shown in reverse listing order and the first of them is pre-checked,
        // e.g. a listing [a.mp4, b.mp4] becomes [b, a] with b checked, which lets showData()
        // enable upload at once.
        Collections.reverse(localVideos);
        if (!RuleUtils.isEmptyList(localVideos)) {
            localVideos.get(0).isChecked = true;
        }

        // Database rows stay ahead of local files; one cached record and two files give [record,
        // b, a].
        dbVideos.addAll(localVideos);
        return dbVideos;
    }

    @Override
    public void refreshVideos() {
        // Fetches the user's current server video record; on status 1 the cached record is
        // replaced and the list reloaded, otherwise the status is appended to the message and
        // handled as a server error.
        RequestParams params = new RequestParams(API.GETVIDEOINFO);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, GetVideoInfoBean.class, new RequestCallBack<GetVideoInfoBean>() {
            @Override
            public void onSuccess(GetVideoInfoBean result) {
                if (result.status == 1) {
                    VideoUploadBean datas = result.datas;
                    if (datas != null) {
                        view.showUploadState(datas.IsUpload);
                        // The old row is deleted even when the new record has no VideoUrl, so an
                        // empty server record clears the cache instead of leaving the old one.
                        deleteVideoToDB();
                        if (!TextUtils.isEmpty(datas.VideoUrl)) {
                            saveVideosToDB(datas);
                        }
                    }
                    loadLocalVideos();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg + result.status);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                // Only these three reasons show a dialog; any other FailedReason shows nothing
                // here.
                if (failedReason == FailedReason.NO_INTERNET) {
                    view.showLoadErrorDialog("当前无网络连接，请重试...");
                } else if (failedReason == FailedReason.TIME_OUT) {
                    view.showLoadErrorDialog("网络连接超时，请重试...");
                } else if (failedReason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showLoadErrorDialog("数据获取失败，原因：“" + errorMsg + "”。");
                }
            }

            @Override
            public void onFinish() {
                // Clears the view's message when the request ends, whether it succeeded or failed.
                view.showMsg("");
            }
        }, API.GET_WORK_SITE_VIDEOS);
    }

    /**
     * Removes all cached VideoUploadBean rows of the current user before a fresh record may be
     * saved.
     */
    private void deleteVideoToDB() {
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("userID", "=", UserHelper.getUser().id);
            DBHelper.db.delete(VideoUploadBean.class, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void saveVideosToDB(VideoUploadBean video) {
        long timeMillis = System.currentTimeMillis();

        // type 0 tells server records apart from local files, which getVideosFromLocal() marks
        // with type 1; userID makes the row match that method's query.
        video.type = 0;
        video.userID = UserHelper.getUser().id;
        try {
            DBHelper.db.save(video);
        } catch (DbException pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void uploadVideo(VideoUploadBean videoBean) {
        // null means no video is selected; the user is told and no request is made.
        if (videoBean == null) {
            view.showMsg("请选择需要上传的视频");
            return;
        }

        RequestParams params = new RequestParams(API.UPLOADVIDEOAD);
        params.addParameter("userId", UserHelper.getUser().id);
        // Both files go into the multipart body; ImgUrl is the thumbnail path derived in
        // getVideosFromLocal().
        params.addBodyParameter("videoFile", new File(videoBean.VideoUrl));
        params.addBodyParameter("imgFile", new File(videoBean.ImgUrl));
        XHttp.uploadFile(params, GetVideoInfoBean.class, new ProgressCallback<GetVideoInfoBean>() {

            @Override
            public void onSuccess(GetVideoInfoBean result) {
                if (result.status == 1) {
                    view.onUploadFinish(true);
                    // After a successful upload the local video and its thumbnail are deleted, and
                    // then the cached server record is replaced as in refreshVideos().
                    deleteVideo(videoBean);
                    VideoUploadBean datas = result.datas;
                    if (datas != null) {
                        view.showUploadState(datas.IsUpload);
                        deleteVideoToDB();
                        if (!TextUtils.isEmpty(datas.VideoUrl)) {
                            saveVideosToDB(datas);
                        }
                    }
                    loadLocalVideos();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.onUploadFinish(false);
                if (failedReason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(errorMsg);
                } else if (failedReason == FailedReason.NO_INTERNET) {
                    view.showMsg("请在有网络时上传");
                } else if (failedReason == FailedReason.TIME_OUT) {
                    view.showMsg("网络连接超时，请重试");
                } else {
                    view.showMsg("上传失败，请重试");
                }
            }

            @Override
            public void onFinish() {
                view.onUploadFinish(false);
            }

            @Override
            public void onLoading(int progress, long total, long current, boolean isUploading) {
                view.updateProgress(progress);
            }
        });
    }

    @Override
    public void getVideoPath() {
        // The recorder writes into the same folder the list is built from, so a new recording
        // shows up on the next loadLocalVideos().
        view.startVideoRecorder(videosFile.getAbsolutePath());
    }

    @Override
    public void onItemLongClick(VideoUploadBean videoUploadBean) {
        // Only local videos open the operation popup; remote items ignore the long click.
        if (videoUploadBean.isRemote()) {
            return;
        }
        view.showOperationPopup(videoUploadBean);
    }

    @Override
    public void deleteVideo(VideoUploadBean videoUploadBean) {
        // Files that are already gone are skipped, so deleting an entry twice does no harm; the
        // list is reloaded afterwards.
        File videoFile = new File(videoUploadBean.VideoUrl);
        if (videoFile.exists()) {
            videoFile.delete();
        }

        File imgFile = new File(videoUploadBean.ImgUrl);
        if (imgFile.exists()) {
            imgFile.delete();
        }

        loadLocalVideos();
    }

    private boolean isThumbnailExist(File file) {
        File thumbFile = new File(file.getAbsolutePath().replace("mp4", "jpg"));
        return thumbFile.exists();
    }

    static class VideoFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive, so a name ending in ".MP4" is not listed.
            return name.endsWith(".mp4");
        }
    }
}
