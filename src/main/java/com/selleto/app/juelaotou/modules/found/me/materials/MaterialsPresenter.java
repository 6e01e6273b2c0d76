/*
 * Fetches the signed-in user's materials list and a matching count, and passes both to the view.
 * Filter setters reset the page index held in code to zero and request again, while loadMore
 * advances the page and requests the list alone. The year, month and keyword fields are shared by
 * both requests. Each request is tagged with an increasing counter, so only the reply to the
 * latest one reaches the view.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsCountResponse;

import org.xutils.http.RequestParams;

public class MaterialsPresenter extends MaterialsContract.Presenter {

    public String status = "1";
    public String userId;
    public String month;
    public String year;
    public String jlUserId;
    public String msg;
    /**
     * code is the zero-based page index sent with each list request; pageSize is fixed at 10 by
     * the constructor.
     */
    public int code, datas, pageSize;
    private String keyWords;
    /**
     * Sequence numbers of the latest list and count requests; a reply whose captured number
     * differs from these is ignored.
     */
    private int listRequest, countRequest;
    /**
     * 设计资料确认审核
     */
    private int ExamineStatus;
    /**
     * 设计资料确认派单
     */
    private int AssignStatus;
    /**
     * 设计资料标记完成
     */
    private int FinishStatus;

    public MaterialsPresenter(MaterialsContract.View view) {
        super(view);
        pageSize = 10;

    }

    public String qualifiedType = "0";

    /**
     * Also resets to page zero and refetches both the count and the list.
     */
    public void setQualifiedType(String qualifiedType) {
        this.qualifiedType = qualifiedType;
        code = 0;
        //设计资料个数
        getMaterialsListCount();
        //设计资料列表
        getMaterialsData();
    }

    /**
     * Only the list is refetched, since these three statuses are sent with the list request and
     * not with the count request.
     */
    public void setExamineAssignStatus(int assignStatus, int examineStatus, int finishStatus) {
        this.ExamineStatus = examineStatus;
        this.AssignStatus = assignStatus;
        this.FinishStatus = finishStatus;
        code = 0;
        getMaterialsData();
    }


    @Override
    public void setRole(String status) {
        this.status = status;
        code = 0;
        getData();
    }

    @Override
    public void setDate(String startDate, String endDate) {
        code = 0;
        getData();
    }

    @Override
    public void setMonth(String year, String month) {
        this.year = year;
        this.month = month;
        code = 0;
        getData();
    }

    @Override
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        code = 0;
        getData();
    }

    @Override
    public void loadMore() {
        // Advancing code sends the next page and routes its reply to loadMoreData; after start()
        // code is 0, so the first loadMore asks for code=1.
        code++;
        getMaterialsData();
    }

    @Override
    public void start() {
        code = 0;
        getData();
    }

    @Override
    public void destroy() {

    }

    /**
     * Starts the count request before the list request. They run independently, and each shows the
     * loading dialog and hides it on finish.
     */
    private void getData() {
        getMaterialsListCount();
        getMaterialsData();
    }

    //设计资料列表
    public void getMaterialsData() {
        // The view's search text replaces any keyword stored by setKeyWords, and the count request
        // sent just before this one used the field's earlier value.
        keyWords = view.getSearchKey();
        RequestParams params = new RequestParams(API.GET_MATERIALS_LIST);
        //userId                  用户Id
        //code                    第几页
        //pageSize                每页条数
        //keyWords                查询关键字
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("year", year);
        params.addParameter("month", month);
        params.addParameter("code", code);
        params.addParameter("pageSize", pageSize);
        params.addParameter("keyWords", keyWords);
        params.addParameter("ExamineStatus", ExamineStatus);
        params.addParameter("AssignStatus", AssignStatus);
        params.addParameter("FinishStatus", FinishStatus);
        view.showLoadingDialog();
        // Pre-incremented, so the first request gets 1; the callback keeps this copy to compare
        // with listRequest when the reply arrives.
        final int request = ++listRequest;
        XHttp.get(params, MaterialsResponse.class, new RequestCallBack<MaterialsResponse>() {
            @Override
            public void onSuccess(MaterialsResponse object) {
                // A newer request was sent meanwhile (a year or month tapped again): only its answer is shown.
                if (request != listRequest) {
                    return;
                }
                if (object.status == 1) {
                    // The page index is read when the reply arrives: zero replaces the list, and
                    // any other value is passed to loadMoreData.
                    if (code == 0) {
                        view.refreshList(object.datas);
                    } else {
                        view.loadMoreData(object.datas);
                    }
                } else {
                    // Any status other than 1 is reported through the reply's msg text.
                    view.showMessage(object.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String custom) {
                // Transport failures are shown using the failure reason's text.
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_SHOW_HOME_YGK_LIST);
    }

    //设计资料个数
    @Override
    public void getMaterialsListCount() {
        RequestParams params = new RequestParams(API.GET_MATERIALS_LIST_COUNT);
        //userId                  用户Id
        //keyWords                查询关键字
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("year", year);
        params.addParameter("month", month);
        params.addParameter("keyWords", keyWords);
        view.showLoadingDialog();
        // Same staleness guard as the list, but with its own counter, so list and count replies
        // never discard each other.
        final int request = ++countRequest;
        XHttp.get(params, MaterialsCountResponse.class, new RequestCallBack<MaterialsCountResponse>() {
            @Override
            public void onSuccess(MaterialsCountResponse object) {
                if (request != countRequest) {
                    return;
                }
                if (object.status == 1) {
                    view.refreshCountList(object.datas);
                } else {
                    view.showMessage(object.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String custom) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_MATERIALS_LIST_COUNT);
    }
}
