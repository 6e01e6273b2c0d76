/*
 * Drives a send panel where the user picks pictures, a type and people before sending. start
 * creates the picture list with a null placeholder kept last and requests the type list. Pictures
 * are inserted before that placeholder or removed by position. send checks the input, strips the
 * placeholder and hands the description, pictures and type back to the view. Member and type GET
 * requests are tagged with their URLs so destroy can cancel them, and a successful addType post
 * reloads the types; start must run before any method that touches the picture list.
 */
package com.selleto.communicate.group.panel;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SendPanelPresenter extends SendPanelContract.Presenter {
    private String TAG = SendPanelPresenter.class.getSimpleName();
    /**
     * Picture paths chosen so far, followed by one null placeholder entry; a size of 1 therefore
     * means no real picture.
     */
    private List<String> selectPics;
    private int parentTypeId;
    private String memberUrl;
    /**
     * Set only by destroy and read only by the add-type callbacks, which stop touching the view
     * once it is true.
     */
    private boolean destroyed;

    public SendPanelPresenter(SendPanelContract.View v, int parentTypeId) {
        super(v);
        this.parentTypeId = parentTypeId;
    }

    @Override
    public void start() {
        selectPics = new ArrayList<>();
        // The null sentinel must stay the last element: handleSelectPics inserts before it and
        // send removes it by taking the last index.
        selectPics.add(null);
        view.showPictures(selectPics);
        getTypes();
    }

    @Override
    public void loadMemberDatas(int isOwnerShow, int jjid, String url) {
        view.showLoadingDialog();
        // Remembered because the same URL is passed as the request tag, letting destroy cancel
        // this request.
        memberUrl = url;
        RequestParams params = new RequestParams(url);
        params.addParameter("OwnerShow", isOwnerShow);
        params.addParameter("jjid", jjid);
        params.addParameter("isReadShield", "1");
        params.addParameter("userId", UserHelper.getLastLoginUserId());
        XHttp.get(params, GroupMemberResponse.class, new RequestCallBack<GroupMemberResponse>() {
            @Override
            public void onSuccess(GroupMemberResponse response) {
                if (response.status == 1) {
                    view.loadMemberData(response.members);
                } else {
                    view.loadMemberError();
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.loadMemberError();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, url);
    }

    @Override
    public void handleSelectPics(List<String> paths) {
        // Inserting at size-1 keeps the placeholder last; for example [null] plus [a, b] becomes
        // [a, b, null].
        selectPics.addAll(selectPics.size() - 1, paths);
        view.showPictures(selectPics);
    }

    @Override
    public void getTypes() {
        view.showLoadTypesProgress();
        RequestParams params = new RequestParams(API.GET_ADULTS_CLASS);
        params.addParameter("ParentId", parentTypeId);
        params.addParameter("userid", WscHelper.getUser().userId);
        XHttp.get(params, PanelTypeResponse.class, new RequestCallBack<PanelTypeResponse>() {
            @Override
            public void onSuccess(PanelTypeResponse response) {
                if (response.status == 1) {
                    // After each successful load a custom entry with id -1 is appended after the
                    // server types.
                    response.types.add(new PanelTypeResponse.PanelType(-1, "自定义", false));
                    view.showTypes(response.types);
                } else {
                    view.showLoadTypesErrorDialog();
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showLoadTypesErrorDialog();
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_ADULTS_CLASS);
    }

    @Override
    public void addType(final String type) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_ADULTS_CLASS_ADD);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("ClassName", type);
        params.addParameter("UserId", WscHelper.getUser().userId);
        params.addParameter("ParentID", parentTypeId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (destroyed) return;
                if (response.status == 1) {
                    // A successful add reloads the whole list so the new type shows up; getTypes
                    // shows its own progress while this dialog is hidden in onFinish.
                    getTypes();
                } else {
                    view.showAddTypesErrorDialog(type);
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                if (destroyed) return;
                view.showAddTypesErrorDialog(type);
            }

            @Override
            public void onFinish() {
                if (destroyed) return;
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void delPicture(int position) {
        // position indexes selectPics directly, so it must point at a real picture and not at the
        // trailing placeholder.
        selectPics.remove(position);
        view.showPictures(selectPics);
    }

    @Override
    public void send() {
        String desc = view.getDesc().toString();
        PanelTypeResponse.PanelType type = view.getSelectedType();
        CL.e(TAG, "发送的图片size==" + selectPics.size());
        // Input counts as empty only when the description, the type and the pictures are all
        // missing; a size below 2 means only the placeholder is present.
        boolean isEmpty = StringUtils.isEmpty(desc) && type == null && selectPics.size() < 2;
        if (isEmpty) {
            view.showToast("您还没有输入任何信息");
            return;
        }
        if (StringUtils.isEmpty(view.getFinePersonIds())) {
            // A parentTypeId of 1 shows the complaint-target prompt, and any other value shows the
            // confirmer prompt.
            if (1 == parentTypeId) {
                view.showToast("您还没有选择投诉对象");
            } else {
                view.showToast("您还没有选择相关确认人");
            }
            return;
        }
        for (String path : selectPics) {
            CL.e(TAG, "里面的图片路径===" + path);
        }
        // Drops the trailing placeholder so the view receives only real paths; the list itself is
        // passed on, not a copy.
        selectPics.remove(selectPics.size() - 1);
        view.setResult(desc, selectPics, type);
    }

    @Override
    public void destroy() {
        // Requests tagged with the types URL or the member URL are cancelled; the add-type
        // callbacks are ignored once destroyed.
        destroyed = true;
        XHttp.cancelByTag(API.GET_ADULTS_CLASS);
        if (memberUrl != null) {
            XHttp.cancelByTag(memberUrl);
        }
    }
}
