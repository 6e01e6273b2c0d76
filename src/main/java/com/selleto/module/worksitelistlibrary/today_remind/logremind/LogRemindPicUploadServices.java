/*
 * Collects the local photo files of a log item, uploads each file as its own multipart request,
 * and keeps the local image table in step. getUpLoadFile turns a log into a map from the log id to
 * files. uploadStandardImg counts every file into uploadCount, then starts one request per file
 * through uploadPic. uploadPic reports progress, success and errors to the one static
 * UploadCallBack, and calls uploadFinish when the success tally uploadSize reaches uploadCount.
 * The counters and callback are shared statics, and each call to uploadStandardImg resets the
 * counters.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressFullCallback;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.lib.uploadservice.model.UploadResultResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ImgListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.LogListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class LogRemindPicUploadServices {
    private String TAG = LogRemindPicUploadServices.class.getSimpleName();

    /**
     * Returns null when there are no images, but an empty map when no image has type 1. Only type
     * 1 entries are taken, and their ImgUrl is used as a local file path. All files go under one
     * key, the log Id as text.
     */
    public static Map<String, List<File>> getUpLoadFile(LogListBean logListBean) {
        if (logListBean == null || logListBean.ImgList == null || logListBean.ImgList.size() == 0) {
            return null;
        }

        Map<String, List<File>> param = new HashMap<>();
        List<File> files = new ArrayList<>();
        for (ImgListBean imgListBean : logListBean.ImgList) {
            if (imgListBean.type == 1) {
                File file = new File(imgListBean.ImgUrl);
                files.add(file);
            }
        }
        if (!RuleUtils.isEmptyList(files)) {
            param.put(logListBean.Id + "", files);
        }
        return param;
    }

    /**
     * Works like the one-argument form, but picks from the given list and also requires isChecked.
     * A null or empty list returns null, and logListBean is used only for its Id key.
     */
    public static Map<String, List<File>> getUpLoadFile(LogListBean logListBean,List<ImgListBean> ImgList) {
        if (ImgList == null || ImgList.size() == 0) {
            return null;
        }

        Map<String, List<File>> param = new HashMap<>();

            List<File> files = new ArrayList<>();
        for (ImgListBean imgListBean : ImgList) {
            if (imgListBean.type == 1 && imgListBean.isChecked) {
                File file = new File(imgListBean.ImgUrl);
                files.add(file);
            }
        }
        if (!RuleUtils.isEmptyList(files)) {
            param.put(logListBean.Id + "", files);
        }
        return param;
    }

    /**
     * Each file gets its own request. The map key becomes both the logId parameter and the parent
     * id, so it must parse as an int; otherwise Integer.parseInt throws partway through the loop,
     * after earlier uploads have already started.
     */
    public static void uploadStandardImg(Map<String, List<File>> uploadMap, int logflag, final String updateType) {
        uploadSize = 0;
        uploadCount = 0;
        //////////////判断一共有几次上传任务///////////////
        for (Map.Entry<String, List<File>> in : uploadMap.entrySet()) {
            List<File> files = in.getValue();
            for (File file : files) {
                uploadCount++;
            }
        }
        for (Map.Entry<String, List<File>> in : uploadMap.entrySet()) {
            List<File> files = in.getValue();
            for (File file : files) {
                // Read for each file: the user's own upload URL is used if set; null or empty
                // falls back to the API default.
                String imgUpUrl = UserHelper.getUser().imgupUrl;
                if (imgUpUrl == null || "".equals(imgUpUrl)) {
                    imgUpUrl = API.URL_UPLOAD_STANDARD_PIC;
                }
                RequestParams params = new RequestParams(imgUpUrl);
                params.setMultipart(true);
                params.addParameter("logId", in.getKey());
                params.addParameter("UpType", updateType);
                params.addBodyParameter("ImgFile", file);
                PhotoUpload photoUpload = new PhotoUpload();
                photoUpload.setParams(params);
                photoUpload.setParentID(Integer.parseInt(in.getKey()));
                // Marks the file for deletion once its upload succeeds.
                photoUpload.setNeedDelete(true);
                photoUpload.setName(file.getName());
                uploadPic(photoUpload);
            }
        }
    }

    /**
     * Target and tally for the current batch; uploadSize grows only on successful uploads.
     */
    public static int uploadCount;
    public static int uploadSize;

    /**
     * Sets upload state 2 on waiting, 3 when started or loading, 5 on success, and 0 on finish,
     * error or cancel.
     */
    public static void uploadPic(final PhotoUpload upload) {
        XHttp.uploadFile(upload.getParams(), UploadResultResponse.class, new ProgressFullCallback<UploadResultResponse>() {
            @Override
            public void onStarted() {
                upload.setUploadState(3);
                ALog.d(upload.getName() + ":onStarted");
            }

            @Override
            public void onLoading(int progress, long total, long current, boolean isDownloading) {
                upload.setProgress(progress);
                upload.setUploadState(3);
                if (uploadCallBack != null) {
                    uploadCallBack.uploadProgress(upload);
                }
            }

            @Override
            public void onWaiting() {
                upload.setUploadState(2);
                ALog.d(upload.getName() + ":onWaiting");
            }

            @Override
            public void onSuccess(UploadResultResponse model) {
                // A reply whose status is not 1 goes into onError with the server message. The
                // caller then sees uploadError, and the batch tally does not advance.
                if (model.status != 1) {
                    onError(FailedReason.SERVER_REPROT_ERROR, model.msg);
                } else {
                    upload.setUploadState(5);
                    // Only the first returned entry is used; it supplies the server id and both
                    // image URLs.
                    if (model.datas != null && model.datas.size() > 0) {
                        UploadResultResponse.DatasBean datasBean = model.datas.get(0);
                        if (datasBean != null) {
                            upload.setId(datasBean.ImgId);
                            upload.setImgUrl(datasBean.ImgUrl);
                            upload.setSmallImg(datasBean.SmallImgUrl);
                            CL.e("UploadService", "上传成功返回的图片地址:" + datasBean.ImgUrl + ",小图:" + datasBean.SmallImgUrl + ",状态：" + upload.getUploadState());
                        }
                    }
                    if (uploadCallBack != null) {
                        uploadCallBack.uploadSuccess(upload);
                    }

                    // uploadFinish fires when the tally equals uploadCount and receives the last
                    // upload; failed uploads never add to the tally.
                    uploadSize++;
                    if (uploadSize == uploadCount && uploadCallBack != null) {
                        uploadCallBack.uploadFinish(upload);
                    }
                    ALog.d(upload.getName() + ":onSuccess");
                    if (upload.isNeedDelete()) {//删除上传完成的文件
                        // Only the File entry whose name matches this upload's name is deleted, so
                        // other files in the request are left alone.
                        if (upload.getParams().getFileParams() != null && upload.getParams().getFileParams().size() > 0) {
                            for (KeyValue file : upload.getParams().getFileParams()) {
                                if (!(file.value instanceof File)) {//multipart 时 logId、UpType 也在 fileParams 里
                                    continue;
                                }
                                File filePath = (File) file.value;
                                if (filePath.exists() && filePath.getName().equals(upload.getName())) { //检索这个文件在不在
                                    filePath.delete();
                                    ALog.d(upload.getName() + ":delete=" + filePath.delete());
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                upload.setUploadState(0);
                ALog.d(upload.getName() + ":onFinish");
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                upload.setUploadState(0);
                if (uploadCallBack != null) {
                    uploadCallBack.uploadError(upload);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                upload.setUploadState(0);
                ALog.d(upload.getName() + ":onCancelled");
            }
        });
    }

    public interface UploadCallBack {
        void uploadSuccess(PhotoUpload upload);

        void uploadProgress(PhotoUpload upload);

        void uploadError(PhotoUpload upload);

        void uploadFinish(PhotoUpload upload);
    }

    /**
     * One shared listener for every upload; while it is null, events are only logged.
     */
    public static UploadCallBack uploadCallBack;

    public static void setUploadCallBack(UploadCallBack uploadCallBack) {
        LogRemindPicUploadServices.uploadCallBack = uploadCallBack;
    }

    /**
     * Deletes this log's rows for the current user whose type is 0; a database error is printed
     * and swallowed.
     */
    public static void deleteImgFromDB(LogListBean logListBean) {
        CL.e("LogR", "删除本地网络图片");
        WhereBuilder b = WhereBuilder.b();
        b.and("parentID", "=", logListBean.Id);
        b.and("usedId", "=", UserHelper.getUser().id);
        b.and("type", "=", 0);
        try {
            DBHelper.db.delete(ImgListBean.class, b);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by the server Id. When a row with the same Id exists, its local _id is copied into
     * the bean, so update overwrites that row instead of adding a duplicate. Each bean has its own
     * try, so one failure does not stop the rest.
     */
    public static void inSertImgListToDB(List<ImgListBean> ImgList) {
        if (ImgList == null || ImgList.size() == 0) {
            return;
        }
        for (ImgListBean bean : ImgList) {
            try {
                ImgListBean exitImgBean = DBHelper.db.selector(ImgListBean.class).where("Id", "=", bean.Id).findFirst();
                if (exitImgBean == null) {
                    DBHelper.db.saveOrUpdate(bean);
                } else {
                    bean._id = exitImgBean._id;
                    DBHelper.db.update(bean);
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
