/*
 * Presenter for member lists. loadMember fetches a group's members from a caller-supplied URL and
 * hands them to the view, and for the GET_JJ_ABOUT_ZL endpoint it also caches them in the local
 * database through savePromeber, which getPromeber reads back. updateAnexcuseUser posts a shield
 * flag for one user in the group loaded last, taken from the static jjid that loadMember sets, so
 * loadMember must run first. Each request shows the view's loading dialog and hides it in
 * onFinish.
 */
package com.selleto.communicate.group.member;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;

public class GroupMemberPresenter extends GroupMemberContract.Presenter {
    /**
     * Shared by every instance; it holds the group id of the last loadMember call and is 0 until
     * one is made.
     */
    public static int jjid;
    public GroupMemberPresenter(GroupMemberContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadMember(int onwerShow, final int jjId, final String requestUrl, int typeId) {
        view.showLoadingDialog();
        jjid = jjId;
        RequestParams requestParams = new RequestParams(requestUrl);
        requestParams.addParameter("OwnerShow", onwerShow);
        requestParams.addParameter("jjid", jjId);
        requestParams.addParameter("isReadShield", "1");
        requestParams.addParameter("userId", UserHelper.getLastLoginUserId());
        // TypeId is sent only for positive values, so 0 or a negative id requests the list without
        // a type filter.
        if (typeId > 0)
            requestParams.addParameter("TypeId", typeId);
        CL.e("Pro", "获取人员列表:" + requestParams.toString());
        XHttp.get(requestParams, GroupMemberResponse.class, new RequestCallBack<GroupMemberResponse>() {
            @Override
            public void onSuccess(GroupMemberResponse groupMemberResponse) {
                if (groupMemberResponse.status == 1) {
                    view.refreshData(groupMemberResponse.members);
                    // Reference comparison: caching happens only when the caller passes the
                    // API.GET_JJ_ABOUT_ZL constant itself.
                    if(requestUrl == API.GET_JJ_ABOUT_ZL){
                       savePromeber(groupMemberResponse, jjId);
                    }

                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showToast("获取人员列表失败：" + s);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, requestUrl);
    }

    /**
     * Replaces the cached copy of one group's list. Each member is tagged with jjId and isPro 1,
     * older rows matching both are deleted, and then the new list is saved. A null or empty list
     * skips all of this and keeps the previous cache, and any database error is printed and
     * ignored.
     */
    public void savePromeber(GroupMemberResponse groupMemberResponse, int jjId){
        List<GroupMemberResponse.Member>  members = groupMemberResponse.members;
        if(members != null && members.size() > 0){
            try {
                for(GroupMemberResponse.Member member : members){
                    member.jjId = jjId;
                    member.isPro = 1;
                }
                DBHelper.db.delete(GroupMemberResponse.Member.class, WhereBuilder.b("jjId", "=", jjId).and("isPro", "=", "1"));
                DBHelper.db.saveOrUpdate(members);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads back the rows savePromeber stored for jjId, and returns null if the query throws.
     */
    public List<GroupMemberResponse.Member> getPromeber(int jjId){
        try {
            return DBHelper.db.selector(GroupMemberResponse.Member.class).where("jjId", "=", jjId).and("isPro", "=", "1").findAll();
        } catch (Exception e) {
            return null;
        }
    }



    @Override
    public void updateAnexcuseUser(String shieldUserId, String isShield) {
        // Returns early when offline, before the loading dialog is shown, so the dialog is never
        // left open.
        if(!NetUtils.isConnected(BaseAPP.app,true))
            return;
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.POST_ANEXCUSEUSER);
        requestParams.addParameter("userId", UserHelper.getLastLoginUserId());
        requestParams.addParameter("jjid", jjid);
        requestParams.addParameter("shieldUserId", shieldUserId);
        requestParams.addParameter("IsShield", isShield);
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // A non-1 status goes through onError with the server's msg, so server refusals
                // and request failures show the same 设置失败 toast.
                if (1 == data.status)
                    view.editSuccess();
                else
                    onError(FailedReason.SERVER_REPROT_ERROR, data.msg);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("设置失败：" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }
}
