/*
 * Drives a screen that creates or edits one worksite quality problem. The record comes from the
 * server when status is 1, and otherwise from the local store, an intent extra or a fresh object.
 * initVariable sets the problem id, the record and a per-problem photo folder in path; initView
 * and both submit paths read these, so it must run first. Photos sit in two lists on the record:
 * qImgList (before, subfolder 0) and hImgList (after, subfolder 1). Local files are marked type 1
 * and rebuilt from disk by scanLocalPic. Separate requests load and save which roles may fine, and
 * the view's fine-setting controls are shown or hidden from the result.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.MessageResponse.WscMessage;
import com.selleto.communicate.push.EventSendProblem;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity.PicBundle;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse.QualityProblem;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse.QualityProblem.QualitiyProblemImg;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemSubmitResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity.QualityProblemOperationBundle;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.LocalQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.ProblemDataUpdateEvent;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.RemoteQualityProblemService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class QualityProblemOperationPresenter extends QualityProblemOperationContract.Presenter {

    private String TAG = QualityProblemOperationPresenter.class.getSimpleName();

    private String standardId;//标准id，来自于质量验收JJparticularsid
    private String problemStandard;//标准名称
    private int operation;//0表示新增质量问题
    /**
     * "0" means no step chosen yet: checkStepId opens the step popup only for this value, and temp
     * keeps the current value when the bundle also carries "0".
     */
    private String stepId = "0";
    /**
     * Root folder for this problem's local photos, built once in temp as
     * base/JJId/stepId/qualityProblemId. Subfolders "0" and "1" hold before and after photos, and
     * later step changes do not move it.
     */
    private String path;
    /**
     * Record being shown and edited; submitData copies the view's current values into it before
     * either save path reads it.
     */
    private QualityProblemResponse.QualityProblem qualityProblem;
    /**
     * Ids built here start with "a_" plus a timestamp or "b_" plus standardId. Other ids come from
     * the bundle or the server.
     */
    private String qualityProblemId;
    private String JJId;
    /**
     * Entry-point code; temp branches on the values 0, 1 and 8.
     */
    private int from;
    /**
     * Set to 1 when the intent carries EXTRA_IS_SPECIAL, and passed to the submit request.
     */
    private int state = 0;
    /**
     * When 1, the record is fetched from the server by id, and a later initVariable call runs temp
     * on the fetched record.
     */
    private int status;
    private String standard = "";
    private String JJParticularsName;
    /**
     * JJ id taken from the record fetched by getQualityProblem; getWorksitePerson uses it when
     * JJId is "0" or empty.
     */
    private int tempId;
    /**
     * Target list for picked photos, 0 for before and anything else for after; it is also the
     * subfolder name used by handlePhoto and refreshLocalPhoto.
     */
    private int selectWhat;
    public int time;

    public QualityProblemOperationPresenter(QualityProblemOperationContract.View view) {
        super(view);
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getQualityProblemId() {
        return qualityProblemId;
    }

    public void setQualityProblemId(String qualityProblemId) {
        this.qualityProblemId = qualityProblemId;
    }

    public String getJJParticularsName() {
        return JJParticularsName;
    }

    public void setJJParticularsName(String JJParticularsName) {
        this.JJParticularsName = JJParticularsName;
    }


    /**
     * Only the literal "0" opens the popup; an empty stepId is handled by reCheckStepId instead,
     * and only when from is 0.
     */
    @Override
    public void checkStepId() {
        if ("0".equals(stepId)) {
            view.showStepPopup(JJId);
        }
    }

    @Override
    public void reCheckStepId() {
        if (StringUtils.isEmpty(stepId) && from == 0) {
            view.selectStep(JJId);//选择工序
        }
    }

    /**
     * Does nothing for a null or empty id. Status 1 takes the first listed record and keeps its
     * int JJid and its stepId, so a later temp builds path under the record's step.
     */
    @Override
    public void getQualityProblem(String problemId) {
        if (!(problemId == null || "".equals(problemId))) {
            RequestParams params = new RequestParams(API.GET_QUALITYPROBLEM_INFO);
            params.addParameter("qualityProblemId", problemId);
            view.showLoadingDialog();
            CL.e(TAG, "获取质量问题的接口===" + params.toString());
            XHttp.get(params, QualityProblemResponse.class, new RequestCallBack<QualityProblemResponse>() {
                @Override
                public void onSuccess(QualityProblemResponse response) {
                    if (response.status == 1) {
                        qualityProblem = response.qualityProblemList.get(0);
                        tempId = response.qualityProblemList.get(0).JJid;
                        stepId = qualityProblem.stepId;
                        CL.e(TAG, "获取质量问题的接口  qualityProblem 的jjid===" + qualityProblem.JJId);
                        view.refreshDate(qualityProblem);
                    } else if (response.status == 2) {
                        qualityProblem = new QualityProblemResponse.QualityProblem();
                        view.refreshDate(new QualityProblemResponse.QualityProblem());
                    } else {
                        view.showToast(response.msg);
                    }
                }

                @Override
                public void onError(FailedReason failedReason, String errorMsg) {
                    view.showToast(failedReason.toString());
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_QUALITYPROBLEM_INFO);

        }
    }

    /**
     * Loads notification data for the problem and the given user; only a status 1 response reaches
     * the view, and the loading dialog closes in onFinish either way.
     */
    @Override
    public void getNotify(String qualityProblemId, String userId) {
        RequestParams params = new RequestParams(API.GET_QUALITYPROBLEM_NOTIFY);
        params.addParameter("zlysid", qualityProblemId);
        params.addParameter("userId", userId);
        CL.e(TAG, "params:" + params.toString());
        view.showLoadingDialog();
        XHttp.get(params, QuaNotifyResponse.class, new RequestCallBack<QuaNotifyResponse>() {
            @Override
            public void onSuccess(QuaNotifyResponse quaNotifyResponse) {
                if (quaNotifyResponse.status == 1) {
                    if (quaNotifyResponse.status == 1) {
                        view.refreshNotify(quaNotifyResponse);
                    }
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_QUALITYPROBLEM_INFO);
    }

    /**
     * Two passes. On the first call status is still 0, so the bundle fields are copied and status
     * is read from the intent. If status is 1 the record is fetched and temp does not run yet. A
     * later call with status already 1 skips the copying and runs temp directly. Until temp runs,
     * path stays unset.
     */
    @Override
    public void initVariable(Intent intent) {
        QualityProblemOperationBundle operationBundle = intent.getParcelableExtra(QualityProblemOperationActivity.EXTRA_BUNDLE);
        if (status == 1) {
            temp(intent, operationBundle);
        } else {
            status = intent.getIntExtra("status", 0);
            qualityProblemId = operationBundle.qualityProblemId;
            operation = operationBundle.operation;
            JJId = operationBundle.JJId;
            from = operationBundle.from;
            standardId = operationBundle.standardId;//专属
            problemStandard = operationBundle.problemStandard;
            // A blank record for temp to fill; in edit mode temp may replace it with a stored or
            // passed record.
            qualityProblem = new QualityProblemResponse.QualityProblem();
            if (status == 1) {
                getQualityProblem(operationBundle.getQualityProblemId());
            } else {
                temp(intent, operationBundle);
            }
        }
    }

    /**
     * Settles the problem id, fills or loads the record, builds path and gathers photos. It
     * returns early, before path is built, when the bundle has no stepId and StringUtils finds
     * both the current stepId and the bundle's problem id empty.
     */
    public void temp(Intent intent, QualityProblemOperationBundle operationBundle) {
        boolean isSpecial = intent.getBooleanExtra("EXTRA_IS_SPECIAL", false);
        if (isSpecial) {
            state = 1;
        }
        String pandingImgPath = intent.getStringExtra("EXTRA_IMG_URL");
        if (StringUtils.isEmpty(operationBundle.stepId)) {
            if (StringUtils.isEmpty(stepId) && StringUtils.isEmpty(operationBundle.getQualityProblemId())) {
                return;
            }
        } else {
            // A bundle stepId of "0" keeps the presenter's own stepId, but JJParticularsName is
            // still taken from the bundle.
            if (!"0".equals(operationBundle.stepId)) {
                stepId = operationBundle.stepId;
            }
            JJParticularsName = operationBundle.JJParticularsName;
        }
        Date date = new Date();

        // New-problem id rules: from 0 gives "b_" plus standardId, and from 1, from 8 or the
        // special flag give "a_" plus a timestamp. The special flag is checked last, so it wins
        // over from 0.
        if (operation == 0) {
            if (from == 0) {
                qualityProblemId = "b_" + standardId;//专属标准的一次性
                qualityProblem.problemStandard = problemStandard;
            }
            if (from == 1) {
                // Pattern DDDHHmmss is day-of-year (three digits), hour, minute and second. On day
                // 45 at 13:05:09 the id is "a_045130509".
                qualityProblemId = "a_" + new SimpleDateFormat("DDDHHmmss").format(date);
            }
            if (from == 8) {
                qualityProblemId = "a_" + new SimpleDateFormat("DDDHHmmss").format(date);
            }
            if (isSpecial) {
                qualityProblemId = "a_" + new SimpleDateFormat("DDDHHmmss").format(date);
            }
            // A new record gets its creation time, the creator's nickname, the current JJ and
            // step, and type 2. The owner role gets openType "2"; every other role gets "3".
            qualityProblem.createDate = DateUtils.formatDateAndTimeStyle2(date.getTime());
            qualityProblem.userNickName = VWLHelper.getUser().nickName;
            qualityProblem.JJParticularsName = this.JJParticularsName;
            qualityProblem.JJId = JJId;
            qualityProblem.stepId = stepId;
            qualityProblem.qualityProblemId = qualityProblemId;
            qualityProblem.type = 2;
            if (VWLHelper.getUser().roleId == Role.OWNER.getCode()) {
                qualityProblem.openType = "2";
            } else {
                qualityProblem.openType = "3";
            }
        }

        if (operation == 1) {
            // Edit mode with from 0 only fills in a "b_" id when none was passed, so an id from
            // the bundle is kept.
            if (from == 0 && (qualityProblemId == null || qualityProblemId.isEmpty())) {
                qualityProblemId = "b_" + standardId;//专属标准的一次性
            }
            if (from == 1) {
                // Recovers standardId from an exclusive-standard id by taking the piece after the
                // first underscore: "b_123" gives "123", and "b_12_3" gives "12".
                if (qualityProblemId.startsWith("b_")) {
                    standardId = qualityProblemId.split("_")[1];
                }
            }
            if (isSpecial) {
                qualityProblemId = "a_" + new SimpleDateFormat("DDDHHmmss").format(date);
            }
            // The local store is read only when no server fetch happened. A serializable
            // "qualityProblem" extra then overrides whichever record is held, and null falls back
            // to an empty record.
            if (status != 1) {
                qualityProblem = LocalQualityProblemService.getQualityProblemById(qualityProblemId);
            }
            if (intent.getSerializableExtra("qualityProblem") != null) {
                qualityProblem = (QualityProblemResponse.QualityProblem) intent.getSerializableExtra("qualityProblem");
            }
            if (qualityProblem == null) {
                qualityProblem = new QualityProblemResponse.QualityProblem();
            }
            qualityProblem.qualityProblemId = qualityProblemId;
            if (qualityProblem.type == 0) {//预拍摄转质量问题，要把type设置为新增的
                qualityProblem.id = 0;
                qualityProblem.type = 1;
            }
        }

        // Because path is built only while empty, it uses stepId and qualityProblemId as they
        // stand at this point. For example, JJId 7, step 3 and id b_12 give base/7/3/b_12.
        if (StringUtils.isEmpty(path)) {//这里path只针对端内包的路径
            path = FileConfig.getQualityProblemBasePath() + "/" + JJId + "/" + stepId + "/" + qualityProblemId;
        }
        if (isSpecial) {//如果是特注，就把预拍摄的图片拷贝到指定的新增问题图片文件夹中
            if (!StringUtils.isEmpty(pandingImgPath)) {
                // The pending image is decoded and saved again as a timestamp-named jpg directly
                // in path rather than in subfolder 0. It is inserted first with type 1, so
                // saveDataToNet uploads it as a new file.
                new File(path).mkdirs();
                String dateTime = DateUtils.getCurrentDate("yyyyMMddHHmmss");
                File pandingImgFile = new File(path + "/" + dateTime + ".jpg");
                Bitmap inBitmap = BitmapUtil.getBitmap2File(pandingImgPath);
                BitmapUtil.saveBitmap2file(inBitmap, pandingImgFile);
                QualitiyProblemImg img = new QualitiyProblemImg();
                img.time = 0;
                img.imgUrl = pandingImgFile.getAbsolutePath();
                img.smallImg = pandingImgFile.getAbsolutePath();
                img.type = 1;
                qualityProblem.qImgList.add(0, img);
            }
        } else {// 不是特注的情况才去关联预拍摄图片
            if (qualityProblemId != null && qualityProblemId.startsWith("b_")) {//如果是专属标准进入的，把质量验收的图片加入整改前图片
                List<StandardImgBean> imgList = LocalQualityCheckService.getQualityCheckImgList(standardId);
                if (imgList != null) {
                    // Each check image is inserted at index 0, so the order flips: check images
                    // [A, B] end up as [B, A, …]. Their type is not set to 1 here, so
                    // saveDataToNet does not send them as files.
                    for (StandardImgBean bean : imgList) {
                        QualitiyProblemImg img = new QualitiyProblemImg();
                        img.time = 0;
                        img.imgUrl = bean.imgUrl;
                        img.smallImg = bean.imgUrl;
                        qualityProblem.qImgList.add(0, img);
                    }
                }
            }
        }

        // Appends any photos already on disk in subfolders 0 and 1, which brings back shots taken
        // in earlier sessions for the same path.
        qualityProblem.qImgList.addAll(scanLocalPic(0));
        qualityProblem.hImgList.addAll(scanLocalPic(1));
        CL.e(TAG, "===将图片加到了数组中===");
    }

    /**
     * Edit mode also requests notifications for the record's id and the last logged-in user. Every
     * field is then pushed to the view, and editing is disabled when hasEditPermission is false.
     */
    @Override
    public void initView() {
        CL.e(TAG, "===initView===" + operation + ",qualityProblem=" + qualityProblem);
        if (operation == 0) {
            view.setTitle("新增问题");
        } else {
            view.setTitle("编辑问题");
            getNotify(qualityProblem.qualityProblemId, String.valueOf(UserHelper.getLastLoginUserId()));
        }
        if (qualityProblem == null) {
            return;
        }
        view.setOverdue(qualityProblem.Overdue);
        view.setOverdueFine(qualityProblem.OverdueFine);
        view.setUsername(qualityProblem.qUserNickName, qualityProblem.hUserNickName);
        view.setCreateData(qualityProblem.qCreateDate, qualityProblem.hCreateDate);
        view.setOpenType(qualityProblem.openType);
        view.setStandard(qualityProblem.problemStandard);
        view.setStatusProgress(qualityProblem.resolveStatus);
        view.setMesure(qualityProblem.resolveMesure);
        view.setProblenContent(qualityProblem.qualityContent);
        view.setHideProblen(qualityProblem.problemYinhuan);
        view.setWorkMesure(qualityProblem.shiGongFangMesure);
        view.setEjMesure(qualityProblem.selletoMesure);
        view.refreshBeforeImages(qualityProblem.qImgList);
        view.refreshAfterImages(qualityProblem.hImgList);
        view.setFinePerson(qualityProblem.PunishedUserId, qualityProblem.PunishedUserName);
        view.setFineMoney(qualityProblem.PunishedMoney);
        view.setRectificationDay(qualityProblem.RectificationDay);
        if (!hasEditPermission()) {
            view.disableEdit(qualityProblem);
        }
    }

    /**
     * 检查是否具有编辑或新增的权限，只有自己创建的能编辑
     */
    public boolean hasEditPermission() {
        if (operation == 0) {
            return true;
        }
        // In edit mode, only a record whose creator id equals the current user's id is editable.
        return qualityProblem.qUserId == UserHelper.getUser().id;
    }

    /**
     * The fine person is not read from the view; it is set through the REQUEST_PERSON result in
     * onActivityResult or cleared by setPermissions.
     */
    @Override
    public void submitData(boolean isNet) {
        qualityProblem.openType = view.getOpenType();
        qualityProblem.problemStandard = view.getStandard();
        qualityProblem.resolveStatus = view.getStatusProgress();
        qualityProblem.resolveMesure = view.getMesure();
        qualityProblem.qualityContent = view.getProblenContent();
        qualityProblem.problemYinhuan = view.getHideProblen();
        qualityProblem.shiGongFangMesure = view.getWorkMesure();
        qualityProblem.selletoMesure = view.getEjMesure();
        qualityProblem.PunishedMoney = view.getFineMoney();
        qualityProblem.RectificationDay = view.getRectificationDay();
        if (isNet) {
            saveDataToNet();
        } else {
            saveDataToLocal();
        }
    }

    /**
     * 将数据提交至服务器
     */
    private void saveDataToNet() {
        // Uploading needs at least one before photo and a fine person name; otherwise a toast is
        // shown and no request is made.
        if (qualityProblem.qImgList.size() <= 0) {
            view.showToast("请拍摄整改前照片");
            return;
        }
        if (qualityProblem.PunishedUserName == null || "".equals(qualityProblem.PunishedUserName)) {
            view.showToast("请选择罚款人员！");
            return;
        }
        view.showUploadProgress();

        // Only type 1 images are sent. Keys are "q_" or "h_" plus the file name, so a before photo
        // 1700.jpg becomes "q_1700.jpg". Two files with the same name on the same side share a
        // key, and the later one replaces the earlier.
        final Map<String, File> files = new HashMap<>();
        for (final QualitiyProblemImg bean : qualityProblem.qImgList) {
            if (bean.type == 1) {//说明是新扫描的图片
                File file = new File(bean.imgUrl);
                files.put("q_" + file.getName(), file);
            }
        }
        for (final QualitiyProblemImg bean : qualityProblem.hImgList) {
            if (bean.type == 1) {
                File file = new File(bean.imgUrl);
                files.put("h_" + file.getName(), file);
            }
        }
        final Map<String, File> mFiles = files;

        // On status 1, edit mode first drops the local record and deletes the uploaded files. A
        // "b_" id rebinds the standard to the server's id. The server's copy is then saved
        // locally, listeners are told through ProblemDataUpdateEvent, and the screen returns
        // RESULT_OK and closes. standardId is sent only for "a_" or "b_" ids, otherwise null.
        RemoteQualityProblemService.submitQualityProblemList(new ProgressCallback<QualityProblemSubmitResponse>() {
                                                                 @Override
                                                                 public void onLoading(int progress, long curSize, long totalSize, boolean isUpload) {
                                                                     view.setUploadProgress(progress);
                                                                 }

                                                                 @Override
                                                                 public void onSuccess(QualityProblemSubmitResponse response) {
                                                                     Log.d("tagqpo-success", System.currentTimeMillis() + "");
                                                                     if (response.status == 1) {
                                                                         if (operation == 1) {
                                                                             LocalQualityProblemService.deleteQualityProblem(qualityProblem.qualityProblemId);
                                                                             Iterator<Map.Entry<String, File>> iterator = mFiles.entrySet().iterator();
                                                                             while (iterator.hasNext()) {
                                                                                 Map.Entry<String, File> next = iterator.next();
                                                                                 File file = next.getValue();
                                                                                 file.delete();
                                                                             }

                                                                         }

                                                                         // The check uses the local id still held by the
                                                                         // record, before the server's id replaces it in the
                                                                         // local store.
                                                                         if (qualityProblem.qualityProblemId.startsWith("b_")) {//如果是专属标准就要修改绑定的id
                                                                             LocalQualityCheckService.updateQualityProblemId(standardId, response.qualityProblemList.get(0).qualityProblemId);
                                                                         }

                                                                         LocalQualityProblemService.saveQualityProblem(response.qualityProblemList.get(0), stepId, JJId);
                                                                         EventBus.getDefault().post(new ProblemDataUpdateEvent());

                                                                         view.setResultOk();
                                                                         view.finish();
                                                                         view.showToast(response.msg);
                                                                     } else {
                                                                         view.showToast(response.msg);
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onError(FailedReason failedReason, String errorMsg) {
                                                                     view.showToast(errorMsg);
                                                                 }

                                                                 @Override
                                                                 public void onFinish() {
                                                                     view.hideUploadProgress();
                                                                 }
                                                             }, VWLHelper.getUser().id + "", qualityProblem.qualityContent,
                qualityProblem.resolveStatus, qualityProblem.resolveMesure,
                qualityProblem.problemYinhuan, qualityProblem.shiGongFangMesure,
                qualityProblem.selletoMesure, qualityProblem.openType,
                qualityProblem.problemStandard, stepId,
                qualityProblem.qualityProblemId.startsWith("a_")
                        || qualityProblem.qualityProblemId.startsWith("b_") ? standardId : null,
                qualityProblemId, mFiles, qualityProblem.PunishedUserId, qualityProblem.PunishedUserName, qualityProblem.PunishedMoney, state, qualityProblem.RectificationDay);
    }

    /**
     * Builds a chat message for a quality problem and posts it as EventSendProblem. Images come
     * from the held record's before list, plus its after list when that is not empty, and the same
     * list serves as both thumbnails and large images.
     */
    private void sendMsg(String groupId, QualityProblem qualityProblem) {
        WscMessage message = new WscMessage();
        message.setSelf(true);
        message.sendStatus = 1;
        message.groupId = StringUtils.parseInt(groupId);
        message.UserId = WscHelper.getUser().userId;
        message.UserNickName = WscHelper.getUser().nickName;
        message.UserImg = WscHelper.getUser().avatar;
        message.RoleName = WscHelper.getUser().roleName;
        message.CreateDate = DateUtils.formatDateAndTime(System.currentTimeMillis());
        message.Intro = "[质量问题]";
        message.Intro1 = qualityProblem.problemStandard;
        message.status = 0;
        message.IsOperate = 1;
        List<String> imgs = new ArrayList<>();
        for (QualitiyProblemImg img : this.qualityProblem.qImgList) {
            imgs.add(img.imgUrl);
        }
        if (!RuleUtils.isEmptyList(this.qualityProblem.hImgList)) {
            for (QualitiyProblemImg img : this.qualityProblem.hImgList) {
                imgs.add(img.imgUrl);
            }
        }
        message.imgList = imgs;
        message.imgBigList = imgs;
        message.setImages2Db();
        message.setBTSUser2Db();
        message.PhotosFolderId = -1;
        message.panelTypeId = 178;

        EventBus.getDefault().post(new EventSendProblem(message));
    }

    /**
     * Camera output goes to path plus "/" plus time, so 0 and 1 select the before and after
     * subfolders; the time is also passed as a string option.
     */
    @Override
    public void startCamera(int time) {
        view.startCamera(path + "/" + time, time + "", "");
    }

    @Override
    public void startChoicePhoto(int type) {
        // The side must be stored before the picker opens, because handlePhoto and
        // refreshLocalPhoto read selectWhat when the result comes back.
        selectWhat = type;
        view.startChoicePhoto();
    }

    @Override
    public void startChoiceStandard() {
        view.startChooseStandard(stepId, JJParticularsName);
    }

    @Override
    public void startPreviewPic(int position, int flag) {
        PicBundle bundle = new PicBundle();
        boolean hasDesc = view.getDesc() != null && !view.getDesc().equals("");

        for (QualitiyProblemImg img : flag == 0 ? qualityProblem.qImgList : qualityProblem.hImgList) {
            if (img.type == 1) {//本地图片
                PhotoBean p = new PhotoBean("file://" + img.imgUrl, "");
                if (hasDesc) {
                    img.imgUrl.equals(view.getDesc());
                    p.desc = view.getDesc();
                }
                bundle.photos.add(p);
            } else {
                PhotoBean p2 = new PhotoBean(img.imgUrl, "");
                if (hasDesc) {
                    img.imgUrl.equals(view.getDesc());
                    p2.desc = view.getDesc();
                }
                bundle.photos.add(p2);
            }
        }
        bundle.selectPage = position;
        bundle.supportDesc = true;
        view.startPicPreview(bundle, flag + "");
    }

    @Override
    public void setStep(String stepId, String JJParticularsName) {
        // Only the step and name change here; path was fixed in temp and keeps its original step
        // folder.
        this.stepId = stepId + "";
        this.JJParticularsName = JJParticularsName;
    }

    @Override
    public void openProblemList() {
        // Only JJId is passed on to the problem list.
        ShootPageBundle shootPageBundle = new ShootPageBundle();
        shootPageBundle.JJId = JJId;
        view.openProblemList(shootPageBundle);
    }

    /**
     * 将数据保存至本地数据库
     */
    private void saveDataToLocal() {
        // Same before-photo rule as the upload path, but a local save needs no fine person.
        if (qualityProblem.qImgList.size() <= 0) {
            view.showToast("请拍摄整改前照片");
            return;
        }
        // The first entry of each list becomes its cover image and the list size is stored. When
        // the after list is empty, the after cover and count keep their previous values.
        qualityProblem.qImg = qualityProblem.qImgList.get(0).imgUrl;
        qualityProblem.qlistSize = qualityProblem.qImgList.size();

        if (qualityProblem.hImgList.size() > 0) {
            qualityProblem.hImg = qualityProblem.hImgList.get(0).imgUrl;
            qualityProblem.hlistSize = qualityProblem.hImgList.size();
        }

        // The creation time is reset on every local save, including edits.
        qualityProblem.createDate = DateUtils.formatDateAndTimeStyle2(new Date().getTime());
        LocalQualityProblemService.saveQualityProblem(qualityProblem, stepId, JJId);
        EventBus.getDefault().post(new ProblemDataUpdateEvent());
        view.finish();
    }

    /**
     * Lists path/type, creating the folder when missing. Each file becomes a type 1 image whose
     * time equals type. File.listFiles gives no guaranteed order, and a null listing yields an
     * empty list.
     */
    public List<QualitiyProblemImg> scanLocalPic(int type) {
        File file = new File(path + "/" + type);
        file.mkdirs();
        List<QualitiyProblemImg> imgs = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                QualitiyProblemImg qualitiyProblemImg = new QualitiyProblemImg();
                qualitiyProblemImg.imgId = f.getName();
                qualitiyProblemImg.qualityProblemId = qualityProblemId;
                qualitiyProblemImg.time = type;
                qualitiyProblemImg.imgUrl = f.getAbsolutePath();
                qualitiyProblemImg.type = 1;
                imgs.add(qualitiyProblemImg);
            }
        }
        return imgs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CL.e(TAG, "===onActivityResult===");
        // REQUESTCODE with RESULT_OK returns camera files. "option1" carries the side: 0 adds
        // to the before list, anything else to the after list.
        if (requestCode == QualityProblemOperationActivity.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // option1 must parse as an integer; it sets each image's time and chooses the list
            // below.
            ArrayList<String> path = data.getExtras().getStringArrayList("resultfile");
            String tag = data.getExtras().getString("option1");
            List<QualitiyProblemImg> imgs = new ArrayList<>();
            for (String s : path) {
                File file = new File(s);
                QualitiyProblemImg qualitiyProblemImg = new QualitiyProblemImg();
                qualitiyProblemImg.imgId = file.getName();
                qualitiyProblemImg.qualityProblemId = qualityProblemId;
                qualitiyProblemImg.time = Integer.parseInt(tag);
                qualitiyProblemImg.imgUrl = file.getAbsolutePath();
                qualitiyProblemImg.type = 1;
                imgs.add(qualitiyProblemImg);
            }
            if (Integer.parseInt(tag) == 0) {
                qualityProblem.qImgList.addAll(imgs);
                view.refreshBeforeImages(qualityProblem.qImgList);
            } else {
                qualityProblem.hImgList.addAll(imgs);
                view.refreshAfterImages(qualityProblem.hImgList);
            }
        }


        // Picked photos are compressed into the selectWhat subfolder and then reloaded from disk
        // by handlePhoto.
        if (requestCode == QualityProblemOperationActivity.REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            List<String> imagePaths = data.getStringArrayListExtra("photos");
            handlePhoto(imagePaths);
        }
        // The same request code with the standard screen's SUCCESS result updates only the view's
        // standard text; it reaches the record at the next submitData.
        if (requestCode == QualityProblemOperationActivity.REQUESTCODE && resultCode == QualityProblemStandardActivity.SUCCESS) {
            view.setStandard(data.getStringExtra("standard"));
        }
        // REQUEST_PERSON returns the chosen fined person.
        if (requestCode == QualityProblemOperationActivity.REQUEST_PERSON && resultCode == Activity.RESULT_OK) {
            int id = data.getIntExtra("ID", 0);
            String name = data.getStringExtra("NAME");
            qualityProblem.PunishedUserId = id;
            qualityProblem.PunishedUserName = name;
            view.setFinePerson(id, name);
        }
        // Runs after every result, including cancelled ones and unmatched request codes, through
        // the activity's static instance.
        QualityProblemOperationActivity.intence.setUpdate();
    }

    /**
     * 处理选择的图片
     */
    private void handlePhoto(final List<String> imgs) {
        // An empty selection does nothing. Otherwise the photos are compressed with Luban into
        // path/selectWhat, with gear 4, size limit 100 and at most 720 by 1280.
        if (RuleUtils.isEmptyList(imgs)) return;
        view.showLoadingDialog();
        List<File> files = new ArrayList<>();
        for (String path : imgs) {
            files.add(new File(path));
        }
        final String finalPath = path + File.separator + selectWhat;
        File file = new File(finalPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Luban.compress(files, new File(finalPath))
                .putGear(4).setMaxSize(100)
                .setMaxHeight(1280).setMaxWidth(720)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                        //开始压缩
                    }

                    @Override
                    public void onSuccess(List<File> files) {
                        // Any output not already in the target folder is copied in as
                        // time_index.jpg, for example 1700000000000_2.jpg for index 2. The list
                        // swap is local; the view is rebuilt from disk either way.
                        if (!RuleUtils.isEmptyList(files)) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                if (!file.getParentFile().equals(new File(finalPath))) {
                                    File destFile = new File(finalPath + File.separator + System.currentTimeMillis() + "_" + i + ".jpg");
                                    FileUtils.createFolder(finalPath);
                                    FileUtils.copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
                                    files.set(i, destFile);
                                }
                            }
                        }
                        refreshLocalPhoto();
                        view.hindLoadingDialog();
                        //全部压缩成功
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression still rescans the folder, so files already written
                        // are shown.
                        refreshLocalPhoto();
                        view.showToast("请选择合格的图片重试。");
                        view.hindLoadingDialog();
                        //压缩失败
                    }
                });
    }

    /**
     * Removes every type 1 entry from the chosen list, wherever its file lives, then adds the
     * folder listing again. Entries of other types stay, and repeated scans do not duplicate
     * files.
     */
    private void refreshLocalPhoto() {
        if (selectWhat == 0) {
            Iterator<QualitiyProblemImg> iterator = qualityProblem.qImgList.iterator();
            while (iterator.hasNext()) {
                QualitiyProblemImg qualitiyProblemImg = iterator.next();
                if (qualitiyProblemImg.type == 1) {
                    iterator.remove();
                }
            }
            qualityProblem.qImgList.addAll(scanLocalPic(selectWhat));
            view.refreshBeforeImages(qualityProblem.qImgList);
        } else {
            Iterator<QualitiyProblemImg> iterator = qualityProblem.hImgList.iterator();
            while (iterator.hasNext()) {
                QualitiyProblemImg qualitiyProblemImg = iterator.next();
                if (qualitiyProblemImg.type == 1) {
                    iterator.remove();
                }
            }
            qualityProblem.hImgList.addAll(scanLocalPic(selectWhat));
            view.refreshAfterImages(qualityProblem.hImgList);
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void getSelectPermission() {
        // Skipped for the owner role and when there is no network connection.
        if (VWLHelper.getUser().roleId != Role.OWNER.getCode()&&NetUtils.isConnected(BaseAPP.app)) {
            view.showLoadingDialog();
            RequestParams params = new RequestParams(API.GET_PROBLEM_FINE_ROLES);
            params.addParameter("zuid", VWLHelper.getUser().zUid);
            XHttp.get(params, FineRoleResponse.class, new RequestCallBack<FineRoleResponse>() {
                @Override
                public void onSuccess(FineRoleResponse fineRoleResponse) {
                    // Every returned role is shown. The fine settings appear only when the user's
                    // own role is among them and the user may edit. A non-1 status goes through
                    // onError with SERVER_REPROT_ERROR.
                    if (fineRoleResponse.status == 1) {
                        if (fineRoleResponse.datas != null && !RuleUtils.isEmptyList(fineRoleResponse.datas.checkItems)) {
                            List<Role> roleArray = new ArrayList<>();
                            List<Role> selfShowRole = new ArrayList<>();
                            for (FineRoleResponse.DatasBean.ItemsBean itemsBean : fineRoleResponse.datas.checkItems) {
                                Role role = Role.getRole(itemsBean.roleid);
                                roleArray.add(role);
                                if (itemsBean.roleid == VWLHelper.getUser().roleId) {
                                    selfShowRole.add(role);
                                }
                            }
                            view.showPermissions(roleArray);
                            if(!RuleUtils.isEmptyList(selfShowRole)&&hasEditPermission()){
                                view.showFineSettingView();
                            }

                        }
                    } else {
                        onError(FailedReason.SERVER_REPROT_ERROR, "");
                    }
                }

                @Override
                public void onError(FailedReason failedReason, String errorMsg) {

                    view.showGetRoleFailedDilog(failedReason);
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_PROBLEM_FINE_ROLES);
        }
    }

    /**
     * Role codes are joined with commas, so codes 3 and 5 give "3,5", and a null or empty list
     * sends "". On success without the user's own role, the fine controls hide and the record's
     * fine person resets to 0 and "" with fine money 5.
     */
    public void setPermissions(final List<Role> selectRoles) {
        view.showLoadingDialog();
        String roleIds = "";
        if (!RuleUtils.isEmptyList(selectRoles)) {
            for (Role role : selectRoles) {
                roleIds += role.getCode() + ",";
            }
            roleIds = roleIds.substring(0, roleIds.length() - 1);
        }
        RequestParams params = new RequestParams(API.SET_PROBLEM_FINE_ROLES);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("zuid", VWLHelper.getUser().zUid);
        params.addParameter("roleids", roleIds);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    view.showPermissions(selectRoles);
                    boolean hasSelfRole = false;
                    if (!RuleUtils.isEmptyList(selectRoles)) {
                        for (Role role : selectRoles) {
                            if (role.getCode() == VWLHelper.getUser().roleId) {
                                hasSelfRole = true;
                                break;
                            }
                        }
                    }
                    if (hasSelfRole) {
                        if(hasEditPermission()) {
                            view.showFineSettingView();
                        }
                    } else {
                        view.hideFineSettingView();

                        qualityProblem.PunishedUserId = 0;
                        qualityProblem.PunishedUserName = "";
                        qualityProblem.PunishedMoney = 5;

                        view.setFinePerson(qualityProblem.PunishedUserId, qualityProblem.PunishedUserName);
                        view.setFineMoney(qualityProblem.PunishedMoney);
                    }
                    view.showToast("设置成功");
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showToast("操作失败：" + errorMsg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void getWorksitePerson() {
        // When JJId is "0" or "" the int JJid from the fetched record is used; any other value,
        // including null, goes to StringUtils.parseInt.
        if ("0".equals(JJId) || "".equals(JJId)) {
            view.showWorkSitePersonList(tempId);
        } else {
            view.showWorkSitePersonList(StringUtils.parseInt(JJId));
        }
    }

    public int getJJId() {
        // Parsed on each call with StringUtils.parseInt.
        return StringUtils.parseInt(JJId);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }
}
