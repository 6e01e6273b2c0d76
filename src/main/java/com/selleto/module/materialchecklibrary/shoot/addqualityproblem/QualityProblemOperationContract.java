/*
 * Defines the view/presenter pair for a screen that creates or edits one quality problem. The View
 * exposes a getter and setter for each form text field, refreshes the before and after image
 * lists, opens the camera, standard picker and photo preview, and shows upload progress. The
 * Presenter declares the hooks the screen calls to set up, load, save and launch those actions.
 */
package com.selleto.module.materialchecklibrary.shoot.addqualityproblem;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QuaNotifyResponse;

import java.util.List;

public class QualityProblemOperationContract {

  /**
   * Implemented by the screen; the presenter reads the form through the getters when saving and
   * fills it through the setters after loading.
   */
  public interface View extends BaseView {

    String getStandard();

    void setStandard(String standard);

    String getOpenType();

    void setOpenType(String openType);

    String getStatusProgress();

    void setStatusProgress(String statusProgress);

    String getMesure();

    void setMesure(String mesure);

    String getProblenContent();

    void setProblenContent(String problenContent);

    String getHideProblen();

    void setHideProblen(String hideProblen);

    String getWorkMesure();

    void setWorkMesure(String workMesure);

    String getEjMesure();

    void setEjMesure(String ejMesure);

    /**
     * Hands a result code and intent back to the caller; the presenter sends code 11 after a
     * successful upload.
     */
    void setActivityResult(int result, Intent intent);

    void refreshBeforeImages(List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> list);

    void refreshAfterImages(List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> list);

    void startPicPreview(PicShowActivity.PicBundle bundle);

    void startChooseStandard(String problematicStepID, String projectParentName);

    void startCamera(String fileName, String path, String type);

    void setUsername(String userName, String messageFromPerson);

    void setCreateData(String createDate, String show);

    void setMessageVisible(int visibility);

    void showUploadProgress();

    void setUploadProgress(int progress);

    void hideUploadProgress();

    void showToast(String s);

    void setTitle(String title);

    void refreshNotify(QuaNotifyResponse quaNotifyResponse);

  }

  /**
   * Gets its view through BasePresenter. initVariable must run before initView, because the
   * concrete presenter builds the record that initView displays from the launch intent.
   */
  public static abstract class Presenter extends BasePresenter<QualityProblemOperationContract.View> {

    public Presenter(QualityProblemOperationContract.View view) {
      super(view);
    }

    public abstract void initVariable(Intent intent);

    public abstract void initView();

    public abstract void refreshData();

    public abstract void getNotify();

    /**
     * true uploads to the server, false only checks for photos, notifies listeners and closes.
     */
    public abstract void submitData(boolean isSubmit);

    public abstract void startCamera(int i);

    public abstract void startChoiceStandard();

    public abstract void startPreviewPic(int selectPage, int type);


    /**
     * Does nothing by default, so presenters without camera or picker results need not override
     * it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

  }

}
