/*
 * Drives an after-sale problem screen. It loads a record from the server by folder id and merges
 * in photos already saved on disk under three numbered section folders: 0 for survey, 1 for budget
 * and 2 for rectify. It then pushes the fields and image lists to the view. New photos come back
 * from the camera or gallery through onActivityResult. Gallery picks are compressed into the
 * section folder, and that section's list is rebuilt from disk. Submitting copies the view's
 * fields into afterSalesBean, posts them, and queues each local photo (type 1) with the upload
 * service. onUploadChange matches upload events back to list items by file name and swaps in the
 * server URLs. initVariable should run first, because it sets path and creates the afterSalesBean
 * that most methods dereference.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class AfterSaleProblemPresenter extends AfterSaleProblemContract.Presenter {
    //各种成员变量
    private int from;
    private int AfterSalesId;

    private String afterSaleProblemId;
    private String JJId;
    /**
     * Root folder for this record's local photos. Each section lives in a subfolder named by its
     * index, for example path + "/1" for budget.
     */
    private String path;
    /**
     * Used both as a path segment and as the photosFolderId sent to the server by initVariable.
     */
    private String stepId = "0";
    /**
     * The record shared by every method here: the view reads from it, submitData writes into it,
     * and upload events update its image items in place.
     */
    private AfterSaleProblemResponse.AfterSalesBean afterSalesBean;
    private int state = 0;
    private String standard = "";
    /**
     * Static, so the count is shared by every presenter instance. uploadStandardImg adds one for
     * each file it queues.
     */
    private static int AllNeedUploadPicCount;
    /**
     * Incremented by onUploadChange for each matching item event whose state is 5. When it equals
     * AllNeedUploadPicCount, the completion toast is shown.
     */
    private int uploadSuccessPicCount = 0;

    private String TAG = AfterSaleProblemPresenter.class.getSimpleName();
    /**
     * Section index (0, 1 or 2) remembered by startChoicePhoto, so that the gallery result handled
     * later knows which folder and list to update.
     */
    private int selectWhat;

    public int time;

    public AfterSaleProblemPresenter(AfterSaleProblemContract.View View) {
        super(View);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void start() {

    }

    /**
     * Description : 根据页面传递来的photosFolderId获取照片列表。
     *
     * @param photosFolderId
     */
    @Override
    public void getAfterSaleProblem(String photosFolderId) {
        // A null or empty id skips the request entirely, so no loading dialog is shown and the
        // view is not refreshed.
        if (photosFolderId == null || "".equals(photosFolderId)) {
            return;
        }

        RequestParams params = new RequestParams(API.GET_AFTER_SALES_IMG);
        params.addParameter("photosFolderId", photosFolderId);

        // The dialog opened here is closed in onFinish, which runs after either success or error.
        view.showLoadingDialog();
        Log.e(TAG, "获取售后照片的接口===" + params.toString());

        XHttp.get(params, AfterSaleProblemResponse.class, new RequestCallBack<AfterSaleProblemResponse>() {
            @Override
            public void onSuccess(AfterSaleProblemResponse response) {

                // Status 1 replaces the bean with the server's data, and temp then appends the
                // photos still on disk before the view is refreshed. This way unsent local photos
                // appear next to uploaded ones.
                if (response.status == 1) {
                    //正常情况
                    afterSalesBean = response.datas;
                    CL.e(TAG, "获取售后拍摄数据  afterSalesBean 的===");
                    temp();
                    view.refreshDate(afterSalesBean);

                } else if (response.status == 2) {
                    //新的，服务器没有存储，需要新建
                    afterSalesBean = new AfterSaleProblemResponse.AfterSalesBean();
                    AfterSaleProblemResponse.AfterSalesBean afterSalesBean = new AfterSaleProblemResponse.AfterSalesBean();
                    // The view is refreshed with a freshly constructed empty bean.
                    view.refreshDate(afterSalesBean);
                } else {
                    //出错误,弹出提醒；
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String exception) {
                // The toast shows the failure reason's string form, and the bean keeps whatever it
                // held before.
                view.showToast(reason.toString());

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

        }, API.GET_AFTER_SALES_IMG);


    }

    @Override
    public void initVariable(AFShootActivity.ShootPageBundle pageBundle) {
        JJId = pageBundle.JJId;
        stepId = pageBundle.stepId;
        AfterSalesId = pageBundle.AfterSalesId;
        // Example: JJId "12" and stepId "3" give <after-sale image root>/12/3, and the section
        // folders then sit at /12/3/0, /12/3/1 and /12/3/2.
        path = FileConfig.getAfterSaleImagePath() + File.separator + JJId + File.separator + stepId;

        // An empty bean is created before the request, so the methods below have an object to work
        // on even if the request fails or never returns status 1.
        afterSalesBean = new AfterSaleProblemResponse.AfterSalesBean();
        getAfterSaleProblem(stepId);

    }

    /**
     * 把本地保存的照片加入到各类图片列表中
     */
    public void temp() {
        // Falls back to a quality-problem base path, extended with AfterSalesId, only when
        // initVariable has not set path.
        if (StringUtils.isEmpty(path)) {
            path = FileConfig.getQualityProblemBasePath()
                    + "/" + JJId
                    + "/" + stepId
                    + "/" + AfterSalesId;
        }

        // Each scanLocalPic call also creates its section folder if it is missing. The three calls
        // map index 0 to Survey, 1 to Budget and 2 to Rectify.
        afterSalesBean.Survey.Imglist.addAll(scanLocalPic(0));


        afterSalesBean.Budget.Imglist.addAll(scanLocalPic(1));

        afterSalesBean.Rectify.Imglist.addAll(scanLocalPic(2));

        CL.e(TAG, "===将图片加到了数组中===");

    }

    @Override
    public void initView() {
        // Nothing is drawn until a bean exists, so calling this before initVariable does nothing.
        if (afterSalesBean == null) return;

        view.refreshBeforeImages(afterSalesBean.Survey.Imglist);

        view.refreshAfterImages(afterSalesBean.Budget.Imglist);

        view.refreshRectificationImages(afterSalesBean.Rectify.Imglist);

        view.setIntro(afterSalesBean.Intro);

        view.setUsername(afterSalesBean.Responsible);

        view.setRectificationDays(afterSalesBean.RectifyDay);

        view.setAv_afterSalesAmount(afterSalesBean.Price);

        // The three names and dates below are passed in the fixed order survey, budget, rectify.
        view.setShootingUserName(
                afterSalesBean.Survey.UserNickName,
                afterSalesBean.Budget.UserNickName,
                afterSalesBean.Rectify.UserNickName
        );




        view.setShootingCreateDate(
                afterSalesBean.Survey.CreateDate,
                afterSalesBean.Budget.CreateDate,
                afterSalesBean.Rectify.CreateDate
        );

        //-----------------------以下是状态view的更改---------------------------
        view.setStatusProgress(afterSalesBean.StrStatus);
    }

    @Override
    public void submitData(boolean flag) {
        // The view's values are copied into the bean first, because the upload call below reads
        // its arguments from the bean.
        afterSalesBean.RectifyDay=view.getRectificationDay();

        afterSalesBean.Intro=view.getIntro();

        afterSalesBean.Responsible=view.getUserName();

        afterSalesBean.Price=view.getAfterSalesAmount();

        afterSalesBean.StrStatus=view.getStatusProgress();


        //-----------------------接口上传其他的内容-----------
        uploadAfterSalesContent(UserHelper.getUser().id + "",afterSalesBean.AfterSalesId + "",
                afterSalesBean.Price,
                afterSalesBean.Intro,
                afterSalesBean.RectifyDay + "",
                afterSalesBean.Responsible,
                afterSalesBean.StrStatus);
        //----------上传所有照片
        uploadAllPic();

    }

    public void uploadAllPic() {
        // getUpLoadFile returns an empty map rather than null when there is nothing to send, and
        // an empty map queues no uploads.
        Map<String, List<File>> mapFiles = getUpLoadFile();
        if (mapFiles != null)
            uploadStandardImg(mapFiles, UserHelper.getUser().id + "", afterSalesBean.AfterSalesId + "");
    }

    /**
     * Description : 得到要上传的list<file>
     */
    private Map<String, List<File>> getUpLoadFile() {
        // Map keys become both the multipart field name and the "type" value in uploadStandardImg.
        // The keys are "Survey", "budget" and "rectify", with that exact capitalization.
        Map<String, List<File>> map = new HashMap<>();


        // 添加现场照片
        if (!RuleUtils.isEmptyList(afterSalesBean.Survey.Imglist)) {
            List<File> files = new ArrayList<>();
            for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : afterSalesBean.Survey.Imglist) {
                // Only type 1 items are collected. scanLocalPic and onActivityResult give local
                // files this type, and onUploadChange sets type to 0 once an upload succeeds, so
                // photos that are already uploaded are not sent again.
                if (item.type == 1) {
                    files.add(new File(item.ImgUrl));
                }
            }
            // A section whose items are all uploaded adds no key, so the map holds only the
            // sections that have work to do.
            if (!RuleUtils.isEmptyList(files)) {
                map.put("Survey", files);
            }

        }


        // 添加预算清单照片
        if (!RuleUtils.isEmptyList(afterSalesBean.Budget.Imglist)) {
            List<File> files = new ArrayList<>();
            for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : afterSalesBean.Budget.Imglist) {
                if (item.type == 1) {
                    files.add(new File(item.ImgUrl));
                }
            }
            if (!RuleUtils.isEmptyList(files)) {
                map.put("budget", files);
            }
        }


        // 添加整改照片
        if (!RuleUtils.isEmptyList(afterSalesBean.Rectify.Imglist)) {
            List<File> files = new ArrayList<>();
            for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : afterSalesBean.Rectify.Imglist) {
                if (item.type == 1) {
                    files.add(new File(item.ImgUrl));
                }
            }
            if (!RuleUtils.isEmptyList(files)) {
                map.put("rectify", files);
            }
        }

        return map;
    }

    @Override
    public void startCamera(int time) {
        // The camera writes into the section folder. Example: time 2 targets path + "/2", and time
        // is also passed on as a string so it can come back in the result.
        String parentPath = path + "/" + time;
        view.startCamera(parentPath, time + "", "");
    }

    /**
     * Description : 开始选择图片
     *
     * @param time 标识类型
     */
    @Override
    public void startChoicePhoto(int time) {
        // Only the section index is stored here. The actual work happens in onActivityResult and
        // then handlePhoto once the gallery returns.
        selectWhat = time;
        view.startChoicePhoto();
    }

    @Override
    public void onUploadChange(final UploadStateChangedEvent event) {
        Log.e(TAG, "正在更新视频进度，状态" + event.getUpload().getUploadState());
        // Each of the three sections is scanned the same way. An item matches when its name equals
        // the upload's name, which uploadStandardImg set to the file's name, the same value
        // scanLocalPic stores in item.name.
        if (!RuleUtils.isEmptyList(afterSalesBean.Survey.Imglist)) {
            for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : afterSalesBean.Survey.Imglist) {
                if (event.getUpload().getName().equals(item.name)) {
                    item.uploadProgress = event.getUpload().getProgress();
                    item.uploadStatus = event.getUpload().getUploadState();
                    // 5：上传成功
                    if (item.uploadStatus == 5) {
                        // On success the item becomes a server image: type 0 removes it from
                        // future getUpLoadFile results, and the local path is replaced by the
                        // server URLs.
                        item.type = 0;
                        item.ImgId = event.getUpload().getResultPhotoId();
                        item.SmallImgUrl = event.getUpload().getResultImgUrl();
                        item.ImgUrl = event.getUpload().getResultBigImg();
                        uploadSuccessPicCount++;
                    }
                }
            }
        }


        if (!RuleUtils.isEmptyList(afterSalesBean.Budget.Imglist)) {
            for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : afterSalesBean.Budget.Imglist) {
                if (event.getUpload().getName().equals(item.name)) {
                    item.uploadProgress = event.getUpload().getProgress();
                    item.uploadStatus = event.getUpload().getUploadState();
                    if (item.uploadStatus == 5) {
                        item.type = 0;
                        item.ImgId = event.getUpload().getResultPhotoId();
                        item.SmallImgUrl = event.getUpload().getResultImgUrl();
                        item.ImgUrl = event.getUpload().getResultBigImg();
                        uploadSuccessPicCount++;
                    }
                }
            }
        }

        if (!RuleUtils.isEmptyList(afterSalesBean.Rectify.Imglist)) {
            for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : afterSalesBean.Rectify.Imglist) {
                if (event.getUpload().getName().equals(item.name)) {
                    item.uploadProgress = event.getUpload().getProgress();
                    item.uploadStatus = event.getUpload().getUploadState();
                    if (item.uploadStatus == 5) {
                        item.type = 0;
                        item.ImgId = event.getUpload().getResultPhotoId();
                        item.SmallImgUrl = event.getUpload().getResultImgUrl();
                        item.ImgUrl = event.getUpload().getResultBigImg();
                        uploadSuccessPicCount++;
                    }
                }
            }
        }

        // The list refresh is posted through the xUtils task controller, which runs it on the main
        // thread, so it is safe to call from the upload event's thread.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                view.refreshBeforeImages(afterSalesBean.Survey.Imglist);
                view.refreshAfterImages(afterSalesBean.Budget.Imglist);
                view.refreshRectificationImages(afterSalesBean.Rectify.Imglist);
            }
        });

        // Compares the shared static total with this instance's success count. For example, 3
        // files queued and 3 success events show the toast once the last one arrives.
        if (uploadSuccessPicCount == AllNeedUploadPicCount)
            view.showToast("全部上传完成！");
    }

    @Override
    public void startPreviewPic(int selectPage, int time) {
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        // The description is copied onto photos only when the view's description is non-null and
        // non-empty.
        boolean supportDesc = false;
        if (view.getDesc() != null && !view.getDesc().equals(""))
            supportDesc = true;
        // Section selection: 0 is Survey, 1 is Budget, and any other value falls through to
        // Rectify.
        List<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> list = time == 0 ? afterSalesBean.Survey.Imglist :
                time == 1 ? afterSalesBean.Budget.Imglist : afterSalesBean.Rectify.Imglist;

        for (AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item : list) {
            if (item.type == 1) {
                PhotoBean photo = new PhotoBean("file://" + item.ImgUrl, "");
                if (supportDesc) {
                    item.ImgUrl.equals(view.getDesc());
                    photo.desc = view.getDesc();
                }
                bundle.photos.add(photo);
            } else {
                PhotoBean photo = new PhotoBean(item.ImgUrl, "");
                if (supportDesc) {
                    item.ImgUrl.equals(view.getDesc());
                    photo.desc = view.getDesc();
                }
                bundle.photos.add(photo);
            }
        }

        // selectPage is the index within the chosen section's list, because bundle.photos is built
        // in the same order as that list.
        bundle.selectPage = selectPage;
        bundle.supportDesc = true;
        view.startPicPreview(bundle, time + "");
    }


    public List<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> scanLocalPic(int time) {
        // mkdirs creates the section folder when it is missing, so later scans and compress or
        // copy steps have a target folder.
        File file = new File(path + "/" + time);
        file.mkdirs();

        List<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> list = new ArrayList<>();
        // listFiles returns null if the path is not a readable directory, which yields an empty
        // list. The order of the returned files is not fixed by File.listFiles.
        File[] files = file.listFiles();
        if (files != null) {
            AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item = null;
            for (File f : files) {
                item = new AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg();
                // ImgId and name are both set to the bare file name. That name is what
                // onUploadChange later matches against.
                item.ImgId = f.getName();
                item.name = f.getName();
                item.time = time;
                item.ImgUrl = f.getAbsolutePath();//本地的路径
                item.type = 1;
                list.add(item);
            }
        }
        return list;

    }


    //==========================startPic 启动照片的动作 =================================================

    /**
     * Description : 处理拍照、选择照片等页面返回的结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CL.e(TAG, "===onActivityResult===");
        //-------------------------------------恢复拍照内容 ----------------------------------------------------
        if (requestCode == AfterSaleProblemFragment.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // Camera results expect a "resultfile" list of absolute paths, plus "option1" holding
            // the section index as a decimal string. Integer.parseInt throws on anything else.
            ArrayList<String> imgsrc = data.getExtras().getStringArrayList("resultfile");
            String time = data.getExtras().getString("option1");

            List<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> items = new ArrayList<>();


            for (String src : imgsrc) {
                File f = new File(src);
                AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg item =
                        new AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg();
                item.ImgId = f.getName();
                item.name = f.getName();
                item.time = Integer.parseInt(time);
                item.ImgUrl = f.getAbsolutePath();//本地的路径
                item.type = 1;
                items.add(item);


            }
            // Camera photos are appended directly, without a rescan. Example: option1 "1" adds the
            // items to Budget and refreshes the after-image view.
            if (Integer.parseInt(time) == 0) {
                afterSalesBean.Survey.Imglist.addAll(items);
                view.refreshBeforeImages(afterSalesBean.Survey.Imglist);
            } else if (Integer.parseInt(time) == 1) {
                afterSalesBean.Budget.Imglist.addAll(items);
                view.refreshAfterImages(afterSalesBean.Budget.Imglist);
            } else {
                afterSalesBean.Rectify.Imglist.addAll(items);
                view.refreshRectificationImages(afterSalesBean.Rectify.Imglist);
            }

        }
        if (requestCode == AfterSaleProblemFragment.REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            // A gallery result without an Intent is ignored. When present, the "photos" extra
            // holds file paths.
            if (data == null) return;
            handlePhoto(data.getStringArrayListExtra("photos"));
        }

        // The same REQUESTCODE with result code 406 carries standard text instead of photos.
        if (requestCode == AfterSaleProblemFragment.REQUESTCODE && resultCode == 406) {
            view.setStandard(data.getStringExtra("standard"));
        }
        // Request code 0 returns a person's id under "ID" (0 when absent) and a name under "NAME"
        // for the view.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            int id = data.getIntExtra("ID", 0);
            String userName = data.getStringExtra("NAME");
            view.setFinePerson(id, userName);
        }

        // This runs after every result, whatever the request or result code, through the
        // fragment's static instance.
        AfterSaleProblemFragment.intence.setUpdate();
    }

    private void handlePhoto(ArrayList<String> photos) {
        // An empty or null selection returns before the loading dialog is shown, so no dialog is
        // left open.
        if (RuleUtils.isEmptyList(photos)) return;
        view.showLoadingDialog();
        final List<File> files = new ArrayList<>();
        for (String photo : photos) {
            files.add(new File(photo));
        }

        // This local path shadows the field and points at the chosen section's folder. Example:
        // selectWhat 0 gives this.path + File.separator + "0".
        String path = this.path + File.separator + selectWhat;
        File pathFile = new File(path);
        if (pathFile == null || !pathFile.exists()) {
            pathFile.mkdirs();
        }
        // Compression writes into the section folder, with a size limit of 100 and a cap of 720 by
        // 1280 pixels.
        Luban.compress(files, new File(path))
                .putGear(Luban.CUSTOM_GEAR)
                .setMaxSize(100)
                .setMaxHeight(1280)
                .setMaxWidth(720)
                .launch(new OnMultiCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<File> list) {
                        if (!RuleUtils.isEmptyList(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                File file = list.get(i);
                                // Compressed files already inside the target folder are kept.
                                // Others are copied in under a millisecond timestamp and index name. Only
                                // what ends up in the folder matters, because refreshLocalPhoto
                                // rescans it.
                                if (file.getParentFile().equals(new File(path))) {
                                    continue;
                                } else {
                                    // Example name: with i = 2, the copy is named like
                                    // <millis>_2.jpg. Adding the index keeps the names distinct
                                    // when several copies fall in the same millisecond.
                                    File targetFile = new File(path + File.separator + System.currentTimeMillis() + "_" + i + ".jpg");
                                    FileUtils.createFolder(path);
                                    FileUtils.copyFile(file.getAbsolutePath(), targetFile.getAbsolutePath());
                                    list.set(i, targetFile);
                                }
                            }
                        }
                        // The refresh follows the copies, so the rescan sees every file that
                        // landed in the folder. The dialog is closed only after that.
                        refreshLocalPhoto();
                        view.hindLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The section is rescanned on failure too, so any files written before the
                        // error still appear in the list.
                        refreshLocalPhoto();
                        view.showToast("请选择合格的图片重试。");
                        view.hindLoadingDialog();
                    }
                });
    }

    private void refreshLocalPhoto() {
        // The rebuild works the same way for each section. All type 1 items are dropped and the
        // folder is scanned again, so the list ends with the uploaded items plus one entry per
        // file on disk, and no duplicates from earlier scans. Any value other than 0 or 1 goes to
        // Rectify.
        if (selectWhat == 0) {
            final Iterator<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> iterator = afterSalesBean.Survey.Imglist.iterator();
            while (iterator.hasNext()) {
                if ((iterator.next()).type == 1) {
                    iterator.remove();
                }
            }
            afterSalesBean.Survey.Imglist.addAll(scanLocalPic(selectWhat));
            view.refreshBeforeImages(afterSalesBean.Survey.Imglist);
        } else if (selectWhat == 1) {
            final Iterator<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> iterator = afterSalesBean.Budget.Imglist.iterator();
            while (iterator.hasNext()) {
                if ((iterator.next()).type == 1) {
                    iterator.remove();
                }
            }
            afterSalesBean.Budget.Imglist.addAll(scanLocalPic(selectWhat));
            view.refreshAfterImages(afterSalesBean.Budget.Imglist);
        } else {
            final Iterator<AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg> iterator = afterSalesBean.Rectify.Imglist.iterator();
            while (iterator.hasNext()) {
                if ((iterator.next()).type == 1) {
                    iterator.remove();
                }
            }
            afterSalesBean.Rectify.Imglist.addAll(scanLocalPic(selectWhat));
            view.refreshRectificationImages(afterSalesBean.Rectify.Imglist);

        }
    }


    /**
     * 上传标准图片
     */
    public static void uploadStandardImg(Map<String, List<File>> upLoadFiles, String UserId, String AfterSalesId) {

        // One upload is queued per file, not per section. Example: two survey files and one
        // rectify file add 3 to AllNeedUploadPicCount.
        for (Map.Entry<String, List<File>> entry : upLoadFiles.entrySet()) {
            for (File file : entry.getValue()) {
                AllNeedUploadPicCount++;
                String imgupUrl = UserHelper.getUser().imgupUrl;
                // If the user has no upload URL, the default standard-picture endpoint is used
                // instead.
                if (imgupUrl == null || "".equals(imgupUrl)) {
                    imgupUrl = API.URL_UPLOAD_STANDARD_PIC;
                }

                RequestParams params = new RequestParams(imgupUrl);

                params.addParameter("UpType", "aftersale");
                params.addBodyParameter("UserId", UserId);
                params.addParameter("afterSalesId", AfterSalesId);
                // The file is sent under its section key, and the same key goes in "type" so the
                // server can tell which section the image belongs to.
                params.addBodyParameter(entry.getKey(), file);
                //----------add type 用来标记 是哪一类的图片----------------------
                params.addParameter("type", entry.getKey());

                PhotoUpload upload = new PhotoUpload();
                upload.setParams(params);
                // The file name set here is the key onUploadChange uses to find the matching list
                // item. Duplicate names across sections would match more than one item.
                upload.setNeedDelete(true);
                upload.setName(file.getName());
                // The request is handed to the shared photo controller, to be run by
                // UploadPicService rather than here.
                VWLHelper.getmPhotoController().addUpload(upload, UploadPicService.class);
            }
        }

    }

    /**
     * Description : 上传其他字段的数据
     */

    public void uploadAfterSalesContent(String UserId,
                                        String AfterSalesId,
                                        int Price,
                                        String Intro,
                                        String RectifyDay,
                                        String Responsible,
                                        String StrStatus
                                        ) {

        // Uses the same URL fallback as uploadStandardImg, so text fields and photos go to the
        // same endpoint with UpType "aftersale".
        String imgupUrl = UserHelper.getUser().imgupUrl;
        if (imgupUrl == null || "".equals(imgupUrl)) {
            imgupUrl = API.URL_UPLOAD_STANDARD_PIC;
        }

        // The dialog opened here is closed in onFinish whether the post succeeds or fails.
        view.showLoadingDialog();

        RequestParams params = new RequestParams(imgupUrl);

        params.addParameter("UpType", "aftersale");
        params.addParameter("UserId", UserId);
        params.addParameter("afterSalesId", AfterSalesId);
        params.addParameter("Price",Price);
        params.addParameter("Intro",Intro);
        params.addParameter("RectifyDay",RectifyDay);
        params.addParameter("Responsible",Responsible);
        params.addParameter("StrStatus",StrStatus);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The response status is read but not acted on, so success or failure of the post
                // does not change the bean or the view.
                if (baseResponse == null) return;
                int status = baseResponse.status;
            }

            @Override
            public void onError(FailedReason reason, String exception) {

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void destroy() {

    }
}
