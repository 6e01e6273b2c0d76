/*
 * Loads, caches and uploads the photo and video records of one customer's strategy node for an MVP
 * view. start shows the database copy first and then fetches the server copy. A successful fetch
 * rewrites the server-sourced rows for the current user and customer and reloads them, so the view
 * is refreshed twice. At load time, mp4 files in a per-customer folder are added to each item's
 * videos. Image uploads share a success counter that triggers one reload. A finished video upload
 * replaces the item's stored video, deletes the local files and refetches from the server.
 */
package com.selleto.customer.mvp;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoImgListBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoItemBean;
import com.selleto.customer.bean.CelueDetailsNodeInfoVideoBean;
import com.selleto.customer.bean.UpLoadResultBean;
import com.selleto.customer.respone.CeLueDetailsNodeInfoResponse;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyShotPresenter extends MyShotContrat.Presenter {

    private String TAG = MyShotPresenter.class.getSimpleName();
    //选择上传相片的总大小
    private int uploadTotalSize = 0;
    //已经成功上传的个数
    private int uploadSize = 0;
    //客户ID
    private int id;
    /**
     * Optional node id. When it is null or empty, loadNetData leaves nodeId out of the query.
     */
    private String jiedianID;

    /**
     * Field initializers, videoPath and videosFile included, run after super(view) returns, so the
     * per-user video folder exists once construction ends. mkdirs also creates missing parent
     * folders such as crm.
     */
    public MyShotPresenter(MyShotContrat.View view) {
        super(view);

        if (!videosFile.exists()) {
            videosFile.mkdirs();
        }
    }

    /**
     * Local data goes first so the view gets the cached copy at once, and loadNetData replaces it
     * when the server answers. setID must be called before this, because id defaults to 0 and
     * every query uses it.
     */
    @Override
    public void start() {
        //          首先加载本地数据库的数据
        loadLocalData();
        //          网络请求最新数据
        loadNetData();
    }

    @Override
    public void destroy() {

    }

    /**
     * This id is used as fatherID in the database, as customer_id in requests and as a folder name
     * for local videos.
     */
    @Override
    public void setID(int id) {
        this.id = id;
    }

    public void setJiedianID(String jiedianID) {
        this.jiedianID = jiedianID;
    }

    /**
     * Rebuilds the tree from the database: the top record, its items, each item's images sorted by
     * type, its stored videos and any mp4 files on disk. The top record, items and images are
     * limited to getType 0, but the video query has no getType filter.
     */
    @Override
    public void loadLocalData() {
        CeLueDeatilsNodeInfoDateBean localDate = null;
        try {
            localDate = DBHelper.db.selector(CeLueDeatilsNodeInfoDateBean.class)
                    .where("userId", "=", UserHelper.getUser().id)
                    .and("fatherID", "=", id)
                    .and("getType", "=", 0)//从接口获取的
                    .findFirst();
            // With no cached top record, refreshData receives null, for example on first open
            // before any fetch has been saved.
            if (localDate != null) {
                List<CeLueDetailsNodeInfoItemBean> alreadyDeleteTempItems = DBHelper.db.selector(CeLueDetailsNodeInfoItemBean.class)
                        .where("userId", "=", UserHelper.getUser().id)
                        .and("fatherID", "=", id)
                        .and("getType", "=", 0)//从接口获取的
                        .findAll();

                if (!RuleUtils.isEmptyList(alreadyDeleteTempItems)) {
                    for (CeLueDetailsNodeInfoItemBean item : alreadyDeleteTempItems) {
                        List<CeLueDetailsNodeInfoImgListBean> list = DBHelper.db.selector(CeLueDetailsNodeInfoImgListBean.class)
                                .where("userId", "=", UserHelper.getUser().id)
                                .and("CeLueDetailsNodeInfoItemBeanID", "=", item.CeLueDetailsNodeInfoItemBeanID)
                                .and("getType", "=", 0)
                                .orderBy("type")
                                .findAll();

                        // An empty list replaces null so the view can always iterate ImgList and
                        // Video.
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        item.ImgList = list;

                        List<CelueDetailsNodeInfoVideoBean> videoList = DBHelper.db.selector(CelueDetailsNodeInfoVideoBean.class)
                                .where("userId", "=", UserHelper.getUser().id)
                                .and("CeLueDetailsNodeInfoItemBeanID", "=", item.CeLueDetailsNodeInfoItemBeanID)
                                .findAll();
                        if (videoList == null) {
                            videoList = new ArrayList<>();
                        }
                        item.Video = videoList;

                        // Files on disk are appended after the stored videos. They come from the
                        // folder for customer id and item id under videoPath, for example customer
                        // 7 and item 12 give a path ending in 7/12.
                        List<CelueDetailsNodeInfoVideoBean> tempVideoList = getVideosFromLocal(item.CeLueDetailsNodeInfoItemBeanID, videoPath + "/" + id + "/" + item.CeLueDetailsNodeInfoItemBeanID);
                        if (!RuleUtils.isEmptyList(tempVideoList)) {
                            item.Video.addAll(tempVideoList);
                        }
                    }
                }
                localDate.Item = alreadyDeleteTempItems == null ? new ArrayList<>() : alreadyDeleteTempItems;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // This sits in finally, so the view is refreshed even after a DbException, with
            // whatever localDate held by then. That can be a record whose Item list was never
            // filled.
            view.refreshData(localDate);
        }
    }

    VideoFileFilter videoFileFilter = new VideoFileFilter();

    /**
     * Matches names ending in lowercase .mp4 only, so a file ending in .MP4 is not listed.
     */
    static class VideoFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".mp4");
        }
    }

    /**
     * Built from the logged-in user's id when the presenter is created, so it does not follow a
     * later change of user. It ends with a separator.
     */
    private String videoPath = FileConfig.getVideoBasePath() + "crm" + File.separator + UserHelper.getUser().id + File.separator;
    private File videosFile = new File(videoPath);

    /**
     * Builds unsaved video beans from the mp4 files in one folder, with type 1, unchecked, and the
     * same-named jpg as thumbnail, so a.mp4 gives a.jpg. A missing folder makes listFiles return
     * null, and the result is empty.
     */
    private List<CelueDetailsNodeInfoVideoBean> getVideosFromLocal(int itemId, String videoPath) {
        long now = System.currentTimeMillis();

        List<CelueDetailsNodeInfoVideoBean> videos = new ArrayList<>();
        List<CelueDetailsNodeInfoVideoBean> helper = new ArrayList<>();

        File file = new File(videoPath);
        File[] videoFile = file.listFiles(videoFileFilter);
        if (videoFile != null) {
            for (File f : videoFile) {
                CelueDetailsNodeInfoVideoBean video = new CelueDetailsNodeInfoVideoBean();
                video.isChecked = false;
                video.type = 1;
                video.CeLueDetailsNodeInfoItemBeanID = itemId;
                video.VideoUrl = f.getAbsolutePath();
                video.VideoImg = f.getAbsolutePath().replace("mp4", "jpg");
                helper.add(video);
            }
        }

        // Reverses the order listFiles returned. File.listFiles promises no sort order, so the
        // final order depends on the file system.
        Collections.reverse(helper);
        videos.addAll(helper);

        Log.e(TAG, "获取视频耗时：" + (System.currentTimeMillis() - now) + "ms,大小为===" + videos.size());
        return videos;
    }


    /**
     * Asks the server for the node details of customer id with typeId 0. Code 0 hands the data to
     * saveDataToDB, which also reloads the view. Any other code, or a failed request, only shows a
     * toast and leaves the cached view as it was.
     */
    @Override
    public void loadNetData() {
        RequestParams params = new RequestParams(API.CELUEDETAILSNODEINFO);
        params.addParameter("method", "select");
        params.addParameter("customer_id", id);
        if (!StringUtils.isEmpty(jiedianID)) {
            params.addParameter("nodeId", jiedianID);
        }
        params.addParameter("typeId", 0);
        params.addParameter("user_id", UserHelper.getUser().id);
        XHttp.get(params, CeLueDetailsNodeInfoResponse.class, new RequestCallBack<CeLueDetailsNodeInfoResponse>() {

            @Override
            public void onSuccess(CeLueDetailsNodeInfoResponse response) {
                if (response.Code == 0) {
                    saveDataToDB(response.Data);
                } else {
                    view.showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.CELUEDETAILSNODEINFO);
    }

    /**
     * Replaces the server-sourced rows for the current user and customer with the response. Each
     * database step catches its own DbException and the later steps still run, so a failure midway
     * leaves the earlier writes in place. Ends with loadLocalData, so the view shows what the
     * database then holds.
     */
    private void saveDataToDB(CeLueDeatilsNodeInfoDateBean dateBean) {
        // A null body writes nothing and skips the reload.
        if (dateBean == null) {
            return;
        }

        //保存主数据
        dateBean.fatherID = id;
        dateBean.userId = UserHelper.getUser().id;

        CeLueDeatilsNodeInfoDateBean oldData = null;
        try {
            oldData = DBHelper.db.selector(CeLueDeatilsNodeInfoDateBean.class)
                    .where("userId", "=", UserHelper.getUser().id)
                    .and("fatherID", "=", id)
                    .and("getType", "=", 0)//从接口获取的
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (oldData != null) {
            // Reusing the cached row's ID makes saveOrUpdate overwrite that row instead of
            // inserting a second top record.
            dateBean.ID = oldData.ID;
        }
        dateBean.getType = 0;
        //网络获取的数据，需要设置getType
        try {
            DBHelper.db.saveOrUpdate(dateBean);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //保存子数据
        List<CeLueDetailsNodeInfoItemBean> list = dateBean.Item;
        WhereBuilder b = WhereBuilder.b();
        b.and("userId", "=", UserHelper.getUser().id);//不是我的记录不删除
        b.and("fatherID", "=", id);
        b.and("getType", "=", 0);//网络获取的记录，不是通过接口获取的记录不删除
        try {
            // All server-sourced items for this customer are deleted first, so items missing from
            // the new response disappear. Rows with another getType survive.
            DBHelper.db.delete(CeLueDetailsNodeInfoItemBean.class, b);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!RuleUtils.isEmptyList(list)) {
            for (CeLueDetailsNodeInfoItemBean item : list) {
                //保存子数据
                item.fatherID = id;
                item.userId = UserHelper.getUser().id;
                item.getType = 0;
                //删除子数据的图片列表
                WhereBuilder b2 = WhereBuilder.b();
                b2.and("userId", "=", UserHelper.getUser().id);
                b2.and("CeLueDetailsNodeInfoItemBeanID", "=", item.CeLueDetailsNodeInfoItemBeanID);
                b2.and("type", "=", 0);//已上传到服务器的图
                b2.and("getType", "=", 0);//网络获取的，直接删除
                try {
                    // Only images with type 0 and getType 0 are deleted. Images with any other
                    // type stay and still appear under this item after the reload.
                    DBHelper.db.delete(CeLueDetailsNodeInfoImgListBean.class, b2);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                List<CeLueDetailsNodeInfoImgListBean> imgList = item.ImgList;
                if (!RuleUtils.isEmptyList(imgList)) {
                    for (CeLueDetailsNodeInfoImgListBean image : imgList) {
                        image.CeLueDetailsNodeInfoItemBeanID = item.CeLueDetailsNodeInfoItemBeanID;
                        image.userId = UserHelper.getUser().id;
                        // Setting type 0 and getType 0 lets the delete above match these rows on
                        // the next refresh.
                        image.type = 0;
                        image.getType = 0;
                    }

                    try {
                        //保存数据库数据
                        DBHelper.db.saveOrUpdate(imgList);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                List<CelueDetailsNodeInfoVideoBean> video = item.Video;
                if (!RuleUtils.isEmptyList(video)) {
                    boolean hasVideoUrl = false;
                    for (CelueDetailsNodeInfoVideoBean vd : video) {
                        vd.userId = UserHelper.getUser().id;
                        vd.isChecked = false;
                        vd.CeLueDetailsNodeInfoItemBeanID = item.CeLueDetailsNodeInfoItemBeanID;
                        vd.type = 0;
                        try {
                            if (!TextUtils.isEmpty(vd.VideoUrl)) {
                                hasVideoUrl = true;
                                // Runs once per entry that has a URL. Each run clears every stored
                                // video of this item for the user, rows written by saveVideosToDB
                                // included, and later runs find nothing left.
                                DBHelper.db.delete(CelueDetailsNodeInfoVideoBean.class, WhereBuilder.b("CeLueDetailsNodeInfoItemBeanID", "=", item.CeLueDetailsNodeInfoItemBeanID).and("userId", "=", UserHelper.getUser().id));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Saving needs just one entry with a URL, like the delete above.
                        if (hasVideoUrl) {
                            DBHelper.db.saveOrUpdate(video);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Items are saved after their children. Each item's link to its customer is the
                // fatherID, userId and getType set in the loop above.
                DBHelper.db.saveOrUpdate(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        //重新加载本地数据
        loadLocalData();
    }

    /**
     * Starts one multipart upload per image, all at once, and reloads only when the success count
     * equals the list size. For example, with 3 images and one failing, uploadSize stops at 2 and
     * this batch never triggers a reload. An empty list sends nothing and never reloads.
     */
    @Override
    public void uploadImgList(List<CeLueDetailsNodeInfoImgListBean> list) {
        this.uploadTotalSize = list.size();
        this.uploadSize = 0;

        //首先上传该节点提交的数据
        for (CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean : list) {
            RequestParams params = new RequestParams(API.UPLOADCELUEDETAILSNODEINFO);
            params.addParameter("method", "insert");

            // The part name joins the image id and item id with an underscore, so image 5 of item
            // 12 gives 5_12.
            params.addBodyParameter(ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID + "_" + ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoItemBeanID, new File(ceLueDetailsNodeInfoImgListBean.ImgUrl));

            CL.e(TAG, "params==" + ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID + "_" + ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoItemBeanID);
            CL.e(TAG, "new File(ceLueDetailsNodeInfoImgListBean.ImgUrl)==" + new File(ceLueDetailsNodeInfoImgListBean.ImgUrl).toString());
            XHttp.uploadFile(params, UpLoadResultBean.class, new ProgressCallback<UpLoadResultBean>() {
                @Override
                public void onLoading(int progress, long current, long total, boolean fail) {
                    CL.e(TAG, "上传对象===" + ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID + ",上传进度===" + progress);

                    view.refrshUploadProgress(progress, ceLueDetailsNodeInfoImgListBean);
                }

                @Override
                public void onSuccess(UpLoadResultBean responseInfo) {
                    //删除本地文件
                    if (new File(ceLueDetailsNodeInfoImgListBean.ImgUrl).exists()) {
                        new File(ceLueDetailsNodeInfoImgListBean.ImgUrl).delete();
                        CL.e(TAG, "删除文件了");
                    }
                    if (!RuleUtils.isEmptyList(responseInfo.Data)) {
                        UpLoadResultBean.DataBean bean = responseInfo.Data.get(0);
                        //保存到本地
                        //修改图片ID
                        ceLueDetailsNodeInfoImgListBean.type = 0;
                        ceLueDetailsNodeInfoImgListBean.getType = 0;
                        // The bean now carries the server id and URLs. Type 0 makes it count as an
                        // uploaded image for the next saveDataToDB.
                        ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID = bean.Id + "";
                        ceLueDetailsNodeInfoImgListBean.ImgUrl = bean.ImgUrl;
                        ceLueDetailsNodeInfoImgListBean.SmallImgUrl = bean.SmallImgUrl;
                        try {
                            DBHelper.db.saveOrUpdate(ceLueDetailsNodeInfoImgListBean);
                            CL.e(TAG, "保存到本地数据库");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }


                    // Counts every successful response, including ones with empty Data that saved
                    // nothing.
                    uploadSize++;
                    CL.e(TAG, "上传的大小:" + uploadSize + ",总大小:" + uploadTotalSize);
                    if (uploadSize == uploadTotalSize) {
                        CL.e(TAG, "上传完毕之后 刷新界面");
                        loadLocalData();
                    }
                }

                @Override
                public void onError(FailedReason reason, String errMsg) {
                    CL.e(TAG, "上传失败:" + errMsg);
                }

                @Override
                public void onFinish() {
                    CL.e(TAG, "上传完成");
                }
            });
        }
    }

    /**
     * Reads the clip length in whole seconds, for example 65400 ms becomes 65, then uploads the
     * file with its thumbnail and node id. If the metadata cannot be read, duration stays 0 and
     * the upload still goes ahead.
     */
    public void uploadVideo(final CelueDetailsNodeInfoVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }

        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoBean.VideoUrl);
            duration = (int) (Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not reading succeeded.
                // The release call has its own guard because it can throw.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RequestParams params = new RequestParams(API.CeLueDetailsNodeVideo);
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("method", "insert");
        params.addParameter("videoImg", new File(videoBean.VideoImg));
        params.addParameter("VideoDuration", duration);
        params.addParameter("NodeId", videoBean.CeLueDetailsNodeInfoItemBeanID);

        params.addBodyParameter("VideoFile", new File(videoBean.VideoUrl));
        XHttp.uploadFile(params, BaseCustomerResponse.class, new ProgressCallback<BaseCustomerResponse>() {
            @Override
            public void onLoading(int progress, long current, long total, boolean fail) {
                view.updateVideoProgress(progress, videoBean, false);
            }

            @Override
            public void onSuccess(BaseCustomerResponse responseInfo) {
                if (responseInfo.Code == 0) {
                    // The save, the file deletion and the refetch run 1000 ms later through
                    // x.task() instead of directly in this callback.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveVideosToDB(videoBean.CeLueDetailsNodeInfoItemBeanID, videoBean);
                            deleteVideo(videoBean);
                            Log.e(TAG, "==========视频已上传完毕========");
                        }
                    }, 1000);
                } else {
                    // A non-zero code goes through onError, so the server's message is shown the
                    // same way as other failures.
                    onError(FailedReason.SERVER_REPROT_ERROR, responseInfo.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(errMsg);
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
                // Called whichever way the request ends. Progress 0 with true tells the view the
                // upload is over.
                view.updateVideoProgress(0, videoBean, true);
            }
        });
    }

    /**
     * 删除视频回调
     *
     * @param videoBean
     */
    public void deleteVideo(CelueDetailsNodeInfoVideoBean videoBean) {
        File video = new File(videoBean.VideoUrl);
        if (video.exists()) {
            video.delete();
        }
        File videoImg = new File(videoBean.VideoImg);
        if (videoImg.exists()) {
            videoImg.delete();
        }

        view.removeVideo(videoBean);

        loadNetData();
    }

    /**
     * 将最新加载的数据保存到数据库
     *
     * @param videoBean
     */
    private void saveVideosToDB(int itemId, CelueDetailsNodeInfoVideoBean videoBean) {
        long now = System.currentTimeMillis();
        try {
            DBHelper.db.delete(CelueDetailsNodeInfoVideoBean.class,
                    WhereBuilder.b("CeLueDetailsNodeInfoItemBeanID", "=", itemId).and("userId", "=", UserHelper.getUser().id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        videoBean.type = 0;
        videoBean.CeLueDetailsNodeInfoItemBeanID = itemId;
        //将视频插入到本地数据库中
        try {
            DBHelper.db.save(videoBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ALog.d("保存视频耗时：" + (System.currentTimeMillis() - now) + "ms");
    }
}
