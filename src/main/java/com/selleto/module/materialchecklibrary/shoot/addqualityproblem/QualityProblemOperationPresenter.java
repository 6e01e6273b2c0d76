/*
 * Drives the add/edit quality problem screen. initVariable reads the launch bundle into fields and
 * builds a QualityProblem record, and initView sets the title and pushes that record into the
 * view. Photos live on disk under path, in subfolder 0 for the before list (qImgList) and 1 for
 * the after list (hImgList), and scanLocalPic and onActivityResult merge them into the record. For
 * edits, the record is replaced by the matching entry from the step's remote problem list.
 * submitData copies the form back into the record, then either uploads the text and local photos
 * as multipart files or just posts an update event and closes.
 */
package com.selleto.module.materialchecklibrary.shoot.addqualityproblem;

import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemSubmitResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.shoot.qualityproblem.ProblemDataUpdateEvent;
import com.selleto.module.materialchecklibrary.shoot.qualityproblem.RemoteQualityProblemService;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QuaNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class QualityProblemOperationPresenter extends QualityProblemOperationContract.Presenter {

  /**
   * 0 creates a new problem and 1 edits an existing one; any other value skips both branches in
   * initVariable.
   */
  private int operation;
  /**
   * For new problems, 0 ties the problem to a standard through the id "b_"+standardId, and 1 gives
   * it a time-based "a_" id.
   */
  private int from;
  private String stepId;
  private String JJId;
  private String JJParticularsName;
  private String problemStandard;
  /**
   * Either a server id or a local id prefixed "a_" or "b_". It names the photo folder and decides
   * which id saveDataToNet sends.
   */
  private String qualityProblemId;
  private String standardId;

  /**
   * Latest problem list for the step; getQualityProblemById searches it for the problem being
   * edited.
   */
  List<QualityProblemResponse.QualityProblem> qualityProblemList;
  /**
   * Record bound to the form. The remote fetches replace it entirely, which is why their onFinish
   * re-adds the on-disk photos.
   */
  private QualityProblemResponse.QualityProblem qualityProblem;
  /**
   * Photo folder for this problem, set at the end of initVariable; scanLocalPic and startCamera
   * both build their paths from it.
   */
  private String path;

  public QualityProblemOperationPresenter(QualityProblemOperationContract.View view) {
    super(view);
  }

  @Override
  public void start() {

  }

  @Override
  public void refreshData() {
  }

  @Override
  public void destroy() {
  }

  /**
   * Loads notification data for this problem and the logged-in user. Only status 1 reaches
   * refreshNotify, errors show the failure reason, and onFinish hides the loading dialog.
   */
  public void getNotify(){
    RequestParams params = new RequestParams(API.GET_QUALITYPROBLEM_NOTIFY);
    params.addParameter("zlysid", qualityProblemId);
    params.addParameter("userId",String.valueOf(UserHelper.getLastLoginUserId()));
    view.showLoadingDialog();
    XHttp.get(params, QuaNotifyResponse.class, new RequestCallBack<QuaNotifyResponse>() {
      @Override
      public void onSuccess(QuaNotifyResponse result){
        if (result.status == 1){
          if (result.status ==1){
            view.refreshNotify(result);
          }
        }
      }

      @Override
      public void onError(FailedReason reason, String msg){
        view.showToast(reason.toString());
      }

      @Override
      public void onFinish(){
        view.hindLoadingDialog();
      }
    },API.GET_QUALITYPROBLEM_INFO);
  }

  @Override
  public void initVariable(Intent intent) {
    QualityProblemOperationActivity.QualityProblemOperationBundle bundle =
        intent.getParcelableExtra(QualityProblemOperationActivity.EXTRA_BUNDLE);
    operation = bundle.operation;
    from = bundle.from;
    stepId = bundle.stepId;
    JJId = bundle.JJId;
    JJParticularsName = bundle.JJParticularsName;
    qualityProblemId = bundle.qualityProblemId;
    standardId = bundle.standardId;
    problemStandard = bundle.problemStandard;
    // For operation 0 this record is filled in below. For operation 1 it stands until the
    // getListQualityProblem callback replaces it.
    qualityProblem = new QualityProblemResponse.QualityProblem();
    Date date = new Date();
    if (operation == 0) {
      if (from == 0) {
        qualityProblemId = "b_" + standardId;
        qualityProblem.problemStandard = problemStandard;
      }
      if (from == 1) {
        // The pattern is day-of-year, hour, minute, second, so day 45 at 14:03:07 gives
        // "a_045140307".
        qualityProblemId = "a_" + new SimpleDateFormat("DDDHHmmss").format(date);
      }
      qualityProblem.createDate = DateUtils.formatDateAndTimeStyle2(date.getTime());
      qualityProblem.userNickName = UserHelper.getUser().trueName;
      qualityProblem.JJParticularsName = JJParticularsName;
      qualityProblem.JJId = JJId;
      qualityProblem.stepId = stepId;
      qualityProblem.qualityProblemId = qualityProblemId;
      qualityProblem.type = 2;
    }
    if (operation == 1) {
      // The callback may replace qualityProblem later, so the values set below on the current
      // record can be overwritten when it runs.
      getListQualityProblem();
      if (from == 0 && (qualityProblemId == null || qualityProblemId.isEmpty())) {
        qualityProblemId = "b_" + standardId;
      }
      // An id of "b_123" yields standardId "123", so the upload still receives the standard id.
      if (from == 1 && qualityProblemId.startsWith("b_")) {
        standardId = qualityProblemId.split("_")[1];
      }
      qualityProblem.qualityProblemId = qualityProblemId;
      if (qualityProblem.type == 0) {
        qualityProblem.id = 0;
        qualityProblem.type = 1;
      }
    }
    // For example, base "/q", JJId "7", stepId "3" and id "b_123" give "/q/7/3/b_123".
    path = FileConfig.getQualityProblemBasePath() + "/" + JJId + "/" + stepId + "/"
        + qualityProblemId;
    // Appends photos already stored under path: folder 0 goes to the before list and folder 1 to
    // the after list.
    qualityProblem.qImgList.addAll(scanLocalPic(0));
    qualityProblem.hImgList.addAll(scanLocalPic(1));
  }

  @Override
  public void initView() {
    if (operation == 0) {
      view.setTitle("新增问题");
    } else {
      // Edit mode also requests notifications before the form is filled.
      getNotify();
      view.setTitle("编辑问题");
    }
    refreshView();
  }

  /**
   * Pushes every field of the current record into the view. It runs on init and again after each
   * remote fetch replaces the record.
   */
  public void refreshView() {
    view.setUsername(qualityProblem.userNickName, qualityProblem.userNickName);
    view.setCreateData(qualityProblem.createDate, qualityProblem.createDate);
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
  }

  /**
   * Fetches the step's problems and takes the response's single qualityProblem as the record. A
   * status other than 1 goes through onError with the server message.
   */
  public void getQualityProblem() {
    view.showLoadingDialog();
    RemoteQualityProblemService.getQualityProblemList(stepId,
        new RequestCallBack<QualityProblemResponse>() {
          @Override
          public void onSuccess(QualityProblemResponse result) {
            if (result.status == 1) {
              qualityProblem = result.qualityProblem;
              refreshView();
            } else {
              onError(null, result.msg);
            }
          }

          @Override
          public void onError(FailedReason reason, String msg) {
            view.showToast(reason != null ? reason.toString() : msg);
          }

          @Override
          public void onFinish() {
            // The fetched record carries no on-disk photos, so the local folders are scanned into
            // it again.
            qualityProblem.qImgList.addAll(scanLocalPic(0));
            qualityProblem.hImgList.addAll(scanLocalPic(1));
            view.hindLoadingDialog();
          }
        });
  }

  /**
   * Used when editing. It picks the list entry whose id matches qualityProblemId, or an empty
   * record if none matches. It then reapplies the local id and the type 0 to type 1 reset, because
   * the replacement record does not carry them.
   */
  public void getListQualityProblem() {
    view.showLoadingDialog();
    RemoteQualityProblemService.getQualityProblemList(stepId,
        new RequestCallBack<QualityProblemResponse>() {
          @Override
          public void onSuccess(QualityProblemResponse result) {
            if (result.status == 1) {
              qualityProblemList = result.qualityProblemList;
              qualityProblem = getQualityProblemById(qualityProblemId);
              qualityProblem.qualityProblemId = qualityProblemId;
              if (qualityProblem.type == 0) {
                qualityProblem.id = 0;
                qualityProblem.type = 1;
              }
              refreshView();
            } else {
              onError(null, result.msg);
            }
          }

          @Override
          public void onError(FailedReason reason, String msg) {
            view.showToast(reason != null ? reason.toString() : msg);
          }

          @Override
          public void onFinish() {
            qualityProblem.qImgList.addAll(scanLocalPic(0));
            qualityProblem.hImgList.addAll(scanLocalPic(1));
            view.hindLoadingDialog();
          }
        });
  }

  /**
   * Linear search by exact id. It returns a new empty record instead of null when the list is null
   * or has no match, so callers can use the result directly.
   */
  public QualityProblemResponse.QualityProblem getQualityProblemById(String id) {
    if (qualityProblemList != null) {
      for (QualityProblemResponse.QualityProblem qualityProblem : qualityProblemList) {
        if (qualityProblem.qualityProblemId.equals(id)) {
          return qualityProblem;
        }
      }
    }
    return new QualityProblemResponse.QualityProblem();
  }

  /**
   * Copies all eight form fields into the record first, so both save paths see the user's latest
   * input.
   */
  @Override
  public void submitData(boolean isSubmit) {
    qualityProblem.openType = view.getOpenType();
    qualityProblem.problemStandard = view.getStandard();
    qualityProblem.resolveStatus = view.getStatusProgress();
    qualityProblem.resolveMesure = view.getMesure();
    qualityProblem.qualityContent = view.getProblenContent();
    qualityProblem.problemYinhuan = view.getHideProblen();
    qualityProblem.shiGongFangMesure = view.getWorkMesure();
    qualityProblem.selletoMesure = view.getEjMesure();
    if (isSubmit) {
      saveDataToNet();
    } else {
      saveDataToLocal();
    }
  }

  private void saveDataToNet() {
    // At least one before photo is required for upload.
    if (qualityProblem.qImgList.size() <= 0 ) {
      view.showToast("请拍摄整改前照片");
      return;
    }
    view.showUploadProgress();
    final Map<String, File> fileMap = new HashMap<>();

    // Only type 1 images (local files) are uploaded, keyed "q_" or "h_" plus the file name. Two
    // same-named files in one list therefore share a single map entry.
    for (QualityProblemResponse.QualityProblem.QualitiyProblemImg img : qualityProblem.qImgList) {
      if(img.type == 1) {
        File file = new File(img.imgUrl);
        fileMap.put("q_"+file.getName(), file);
      }
    }
    for (QualityProblemResponse.QualityProblem.QualitiyProblemImg img : qualityProblem.hImgList) {
      if (img.type == 1) {
        File file = new File(img.imgUrl);
        fileMap.put("h_"+file.getName(), file);
      }
    }
    // Locally created problems ("a_"/"b_" ids) are sent by standard id, others by their own id
    RemoteQualityProblemService.submitQualityProblemList(
        new ProgressCallback<QualityProblemSubmitResponse>() {
          @Override
          public void onLoading(int total, long current, long fileCount, boolean isEnding) {
            view.setUploadProgress(total);
          }

          @Override
          public void onSuccess(QualityProblemSubmitResponse result) {
            // On success the uploaded local files are deleted, listeners receive
            // ProblemDataUpdateEvent, and the screen closes with result code 11. Any other status
            // shows a generic failure toast.
            if (result.status == 1) {
              for (Map.Entry<String, File> entry: fileMap.entrySet()) {
                File file = entry.getValue();
                file.delete();
              }
              EventBus.getDefault().post(new ProblemDataUpdateEvent());
              view.setActivityResult(11, null);
              view.finish();
              view.showToast(result.msg);
            } else {
              view.showToast("提交失败");
            }
          }

          @Override
          public void onError(FailedReason reason, String msg) {
            view.showToast(msg);
          }

          @Override
          public void onFinish() {
            view.hideUploadProgress();
          }
        },
        UserHelper.getUser().id + "",
        qualityProblem.qualityContent,
        qualityProblem.resolveStatus,
        qualityProblem.resolveMesure,
        qualityProblem.problemYinhuan,
        qualityProblem.shiGongFangMesure,
        qualityProblem.selletoMesure,
        qualityProblem.openType,
        qualityProblem.problemStandard,
        qualityProblem.stepId,
        (qualityProblem.qualityProblemId.startsWith("a_") || qualityProblem.qualityProblemId
            .startsWith("b_")) ? standardId : null,
        (qualityProblem.qualityProblemId.startsWith("a_") || qualityProblem.qualityProblemId
            .startsWith("b_")) ? null : qualityProblem.qualityProblemId,
        fileMap);
  }

  /**
   * Camera output goes into the same folders scanLocalPic reads: type 1 gives folder path + "/1"
   * and the text "1".
   */
  @Override
  public void startCamera(int type) {
    view.startCamera(path + "/" + type, type + "", "");
  }

  @Override
  public void startChoiceStandard() {
    view.startChooseStandard(stepId, JJParticularsName);
  }

  @Override
  public void startPreviewPic(int selectPage, int type) {
    PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
    for (QualityProblemResponse.QualityProblem.QualitiyProblemImg img : type == 0 ? qualityProblem.qImgList : qualityProblem.hImgList) {
      if (img.type == 1) {
        bundle.photos.add(new PhotoBean("file://" + img.imgUrl, ""));
      } else {
        bundle.photos.add(new PhotoBean(img.imgUrl, ""));
      }
    }
    bundle.selectPage = selectPage;
    view.startPicPreview(bundle);
  }

  /**
   * Uses the same before-photo check as the upload. It then stamps the creation date with the
   * current time, posts ProblemDataUpdateEvent and closes with no network call and no result code,
   * leaving the photos in their folders.
   */
  private void saveDataToLocal() {
    if (qualityProblem.qImgList.size() <= 0 ) {
      view.showToast("请拍摄整改前照片");
      return;
    }
    qualityProblem.createDate = DateUtils.formatDateAndTimeStyle2(new Date().getTime());
    EventBus.getDefault().post(new ProblemDataUpdateEvent());
    view.finish();
  }

  /**
   * time 0 reads the before folder and 1 the after folder. mkdirs creates the folder if it is
   * absent, so a new problem yields an empty list. Each file becomes a type 1 image with the file
   * name as imgId and its absolute path as imgUrl. listFiles returns null if the folder cannot be
   * read, which also gives an empty list.
   */
  public List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> scanLocalPic(int time) {
    File file = new File(path + "/" + time);
    file.mkdirs();
    List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> qualitiyProblemImgList = new ArrayList<>();
    File[] files = file.listFiles();

    if (files != null) {
      for (File file1 : files) {
        QualityProblemResponse.QualityProblem.QualitiyProblemImg img =
            new QualityProblemResponse.QualityProblem.QualitiyProblemImg();
        img.imgId = file1.getName();
        img.qualityProblemId = qualityProblemId;
        img.time = time;
        img.imgUrl = file1.getAbsolutePath();
        img.type = 1;
        qualitiyProblemImgList.add(img);
      }
    }
    return qualitiyProblemImgList;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 405 with result -1 (Activity.RESULT_OK) carries the captured file paths in
    // "resultfile" and the target list in "option1". "0" appends to the before list and any other
    // number to the after list, and only that list is redrawn.
    if (requestCode == 405 && resultCode == -1) {
      List<String> value = data.getExtras().getStringArrayList("resultfile");
      String option = data.getExtras().getString("option1");
      List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> qualitiyProblemImgList =
          new ArrayList<>();
      for (String uri : value) {
        File file = new File(uri);
        QualityProblemResponse.QualityProblem.QualitiyProblemImg img =
            new QualityProblemResponse.QualityProblem.QualitiyProblemImg();
        img.qualityProblemId = qualityProblemId;
        img.time = Integer.parseInt(option);
        img.imgUrl = file.getAbsolutePath();
        img.type = 1;
        qualitiyProblemImgList.add(img);
      }
      if (Integer.parseInt(option) == 0) {
        qualityProblem.qImgList.addAll(qualitiyProblemImgList);
        view.refreshBeforeImages(qualityProblem.qImgList);
      } else {
        qualityProblem.hImgList.addAll(qualitiyProblemImgList);
        view.refreshAfterImages(qualityProblem.hImgList);
      }
    }
    // Result 406 on the same request carries the chosen standard text, which goes straight into
    // the form.
    if (requestCode == 405 && resultCode == 406) {
      view.setStandard(data.getStringExtra("standard"));
    }
  }

}
