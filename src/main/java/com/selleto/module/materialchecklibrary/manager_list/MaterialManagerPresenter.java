/*
 * Loads the material-acceptance list for one step over HTTP and caches the response, then passes
 * its user rows, top users and site info to the view. Later actions read from that cached
 * response: contacting a user, reading the owner's phone and opening the shoot page for a role. So
 * they rely on an earlier getDataFromNet that returned status 1. getHistory stores the pass switch
 * and sets its state before it fetches a user's pass history. submitPass then posts the pass/fail
 * change and writes to that same stored switch, so getHistory has to run before submitPass.
 */
package com.selleto.module.materialchecklibrary.manager_list;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.role.RoleHelper;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

public class MaterialManagerPresenter extends MaterialManagerContract.Presenter {

    /**
     * Parsed once from the bundle's string step id and sent as the photosFolderId of every request
     * made here.
     */
    int stepId;
    int jjId;
    /**
     * Null until the first load that returns status 1; the list, owner-phone and shoot-page
     * methods all read from it.
     */
    MaterialManagerResponse materialManagerResponse;
    /**
     * Assigned in getHistory and updated again by the submitPass callbacks.
     */
    private SwitchButton sbPass;

    public MaterialManagerPresenter(MaterialManagerContract.View view, MaterialManagerListActivity.BundleData bundle) {
        super(view);
        this.stepId = StringUtils.parseInt(bundle.stepId);
        this.jjId = bundle.jjId;
    }

    @Override
    public void start() {
        getDataFromNet();
    }

    @Override
    public void getDataFromNet() {
        // The loading dialog opened here is closed in onFinish below.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_MATERIAL_MANAGER_LIST);
        params.addParameter("photosFolderId", stepId);
        XHttp.get(params, MaterialManagerResponse.class, new RequestCallBack<MaterialManagerResponse>() {
            @Override
            public void onSuccess(MaterialManagerResponse materialManagerResponse) {
                // The cache is replaced only on status 1, so a failed reload leaves the previously
                // shown data in place.
                if (materialManagerResponse.status == 1) {
                    MaterialManagerPresenter.this.materialManagerResponse = materialManagerResponse;
                    view.showUserDataList(MaterialManagerPresenter.this.materialManagerResponse.userData);
                    view.showUserList(MaterialManagerPresenter.this.materialManagerResponse.topUserData);
                    view.showWorkSiteInfo(MaterialManagerPresenter.this.materialManagerResponse.jjInfo);
                } else {
                    // Any other status shows a retry message with the server's msg appended.
                    view.showMessage("加载失败，请重试_" + materialManagerResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                view.showMessage("加载失败，请重试_" + failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }


        }, API.GET_MATERIAL_MANAGER_LIST);
    }

    @Override
    public void getDataFromLocal() {

    }

    /**
     * position indexes the cached userData rows. role 0 sends a text message, 1 places a call and
     * 2 opens the user-center page. Any other value does nothing.
     */
    @Override
    public void getRelatedPerson(int position, int role) {
        MaterialManagerResponse.UserDataBean bean = materialManagerResponse.userData.get(position);
        switch (role) {
            case 0:
                // With no phone number on record, the view shows a message instead of sending an
                // empty number.
                if (StringUtils.isEmpty(bean.userTel)) {
                    view.showMessage("此用户未录入联系方式");
                } else {
                    view.sendMsg(bean.userTel, "");
                }
                break;
            case 1:
                if (StringUtils.isEmpty(bean.userTel)) {
                    view.showMessage("此用户未录入联系方式");
                } else {
                    view.call(bean.userTel);
                }
                break;
            case 2:
                // This branch also checks userTel, even though the page URL is built from userId,
                // so a user without a phone never reaches the user center.
                if (StringUtils.isEmpty(bean.userTel)) {
                    view.showMessage("没有相关人员信息");
                } else {
                    // Fills the user-center URL template with the row's userId.
                    String webUrl = String.format(
                            API.WEB_URL_USER_CENTER_OLD,
                            bean.userId);
                    view.showUserCenter(webUrl);
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void startMeasurer() {

    }

    @Override
    public String getOwnerTel() {
        // Reads from the cached site info, so it depends on a successful load.
        return materialManagerResponse.jjInfo.yTel;
    }


    @Override
    public void destroy() {

    }

    @Override
    public void startShootPage(Role role) {
        // Opens the shoot page for the first row whose roleId maps to the given role; the break
        // stops after that match, and with no match nothing happens.
        for (MaterialManagerResponse.UserDataBean bean : materialManagerResponse.userData) {
            if (role == RoleHelper.getRoleById(bean.roleId)) {
                ShootPageActivity.ShootPageBundle shootPageBundle = new ShootPageActivity.ShootPageBundle();
                // Location upload is turned on only when the row's intro text is non-empty.
                shootPageBundle.isUploadLocation = !StringUtils.isEmpty(bean.intro);
                // Both ids are turned into strings by concatenating with an empty string, because
                // the bundle fields are strings.
                shootPageBundle.JJId = "" + jjId;
                shootPageBundle.stepId = "" + stepId;
                shootPageBundle.JJParticularsName = "材料验收";
                shootPageBundle.roleId = bean.roleId;
                view.startShootPage(shootPageBundle);
                break;
            }
        }
    }

    /**
     * Callback shape for a pass action: it receives the history rows on success and gets a bare
     * failure call otherwise.
     */
    public interface DoPassListener {
        public void onSuccess(List<MaterialPassResponse.DatasBean> datas);

        public void onFailed();
    }

    /**
     * 经过在本里添加，需要重新刷新页面
     */
    @Override
    public void submitPass(final DialogPopup dialogPopup, String userId, final String status) {
        // Posts the new isPassed value together with the logged-in user's id, the step id and the
        // target user. A successful reply closes the popup and sets an activity result so the
        // caller can refresh.
        RequestParams params = new RequestParams(API.POST_MATERIAL_CHECK_PASS);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("loginUserId", UserHelper.getUser().id);
        params.addParameter("photosFolderId", stepId);
        params.addParameter("userId", userId);
        params.addParameter("isPassed", status);
        view.showLoadingDialog();
        XHttp.post(params, MaterialPassResponse.class, new RequestCallBack<MaterialPassResponse>() {
            @Override
            public void onSuccess(MaterialPassResponse materialPassResponse) {
                view.showMessage(materialPassResponse.msg);
                // setCheckedImmediatelyNoEvent changes the switch without firing its change
                // listener, so this update cannot trigger another submit. The switch ends up
                // checked only when status is "1".
                sbPass.setCheckedImmediatelyNoEvent(status.equals("1") ? true : false);
                dialogPopup.dismiss();
                view.setActivityResult();
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                view.showMessage(failedReason.toString());
                // After a failed post the switch is set back to unchecked.
                sbPass.setCheckedImmediatelyNoEvent(false);

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }


    /**
     * 获取历史记录列表
     */
    @Override
    public void getHistory(final String userId, final int passStatus, SwitchButton sbPass) {
        // Kept so that a later submitPass can update this switch.
        this.sbPass = sbPass;
        // passStatus 1 means the popup will offer to mark the user as passed, so the switch starts
        // unchecked until that is confirmed; any other value starts it checked.
        if (1 == passStatus) {
            sbPass.setCheckedImmediatelyNoEvent(false);
        } else {
            sbPass.setCheckedImmediatelyNoEvent(true);
        }
        RequestParams params = new RequestParams(API.GET_MATERIAL_HISTORY_LIST);
        params.addParameter("apikey", "YOUR_API_KEY");
        // The parameter names here start with capitals, unlike the ones in the list and pass
        // requests.
        params.addParameter("PhotosFolderId", stepId);
        params.addParameter("UserId", userId);
        view.showLoadingDialog();
        XHttp.get(params, MaterialPassResponse.class, new RequestCallBack<MaterialPassResponse>() {

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onSuccess(MaterialPassResponse materialPassResponse) {
                view.hindLoadingDialog();
                // Status 1 shows the returned rows and status 0 shows the popup with an empty
                // list, so the user can still confirm. Any other status only shows the server
                // message.
                if (materialPassResponse.status == 1) {
                    view.showHistoryPopup(passStatus == 1 ? "是否设置为通过？" : "是否设置为未通过？", materialPassResponse.getDatas());
                } else if (materialPassResponse.status == 0) {
                    view.showHistoryPopup(passStatus == 1 ? "是否设置为通过？" : "是否设置为未通过？", new ArrayList<MaterialPassResponse.DatasBean>());
                } else {
                    view.showMessage(materialPassResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                view.hindLoadingDialog();
                view.showMessage(failedReason.toString());
            }
        }, API.GET_MATERIAL_HISTORY_LIST);
    }


    /**
     * Response type for both the history request and the pass post: the base status and msg fields
     * plus a list of history rows.
     */
    public class MaterialPassResponse extends BaseResponse {

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * One history row, with every value held as a string.
         */
        public class DatasBean {

            private String Id;
            private String PhotosFolderId;
            private String UserId;
            private String Passed;
            private String PassUser;
            private String PassTime;
            private String State;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getPassed() {
                return Passed;
            }

            public void setPassed(String Passed) {
                this.Passed = Passed;
            }

            public String getPassTime() {
                return PassTime;
            }

            public void setPassTime(String PassTime) {
                this.PassTime = PassTime;
            }

            public String getPassUser() {
                return PassUser;
            }

            public void setPassUser(String PassUser) {
                this.PassUser = PassUser;
            }

            public String getPhotosFolderId() {
                return PhotosFolderId;
            }

            public void setPhotosFolderId(String PhotosFolderId) {
                this.PhotosFolderId = PhotosFolderId;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }
        }
    }
}
