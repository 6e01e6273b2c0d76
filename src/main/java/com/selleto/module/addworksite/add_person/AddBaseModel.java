/*
 * Builds the server requests for this feature. addOrUpdatePerson turns a PersonBean into form
 * parameters and posts them to the URL the caller gives, and getPersonData fetches one person's
 * details. Both hand their typed results to the caller's RequestCallBack.
 */
package com.selleto.module.addworksite.add_person;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpModel;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class AddBaseModel extends MvpModel {
    /**
     * 添加、修改人员
     */

    public void addOrUpdatePerson(boolean isBudgerClerk, PersonBean bean, int addOrEdit, String url, int userId, RequestCallBack<AddBaseResponse> back) {
        RequestParams params = new RequestParams(url);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("UserId", userId);
        params.addParameter("UserName", bean.account);
        // Only adds carry a password, so an update request never overwrites the stored one.
        if (addOrEdit == AddBaseActivity.OPERATION_ADD) {
            params.addParameter("UserPwd", bean.pwd);
        }
        params.addParameter("UserNickName", bean.name);
        params.addParameter("UserQQ", bean.qq);
        params.addParameter("UserTel", bean.tel);
        params.addParameter("FUserIds", bean.storeId);
        params.addParameter("JFUserId", bean.headManId);
        params.addParameter("JlUserId", bean.selectType);
        params.addParameter("gcb", bean.gcb);
        // The supervisor id is the only optional field left out when empty; the other fields are
        // sent even if blank.
        if (!StringUtils.isEmpty(bean.zuzhang)) {
            params.addParameter("zuzhang", bean.zuzhang);
        }
        params.addParameter("weiuser", bean.weChat);
        // When the caller flags a budget clerk, a fixed roleid of 7 is added to the request.
        if (isBudgerClerk) {
            params.addParameter("roleid", 7);
        }
        XHttp.post(params, AddBaseResponse.class, back);
    }

    /**
     * 获取人员信息
     */
    public void getPersonData(int userId , RequestCallBack<AddBaseResponse.PersonResponse> back) {
        // The lookup is a GET keyed only by UserId, which the presenter takes from the view's
        // getUpdateUserId.
        RequestParams params = new RequestParams(API.GET_PERSON_INFO);
        params.addParameter("UserId", userId);
        XHttp.get(params, AddBaseResponse.PersonResponse.class, back, API.GET_PERSON_INFO);
    }
}
