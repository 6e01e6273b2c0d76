/*
 * Loads and edits the craft-step and materials data of one work site, keyed by jjId, and passes
 * every result to the view. Each request method builds RequestParams, sends them through XHttp,
 * and on status 1 calls a view method; otherwise it shows the server message or failure reason as
 * a toast. The constructor registers the presenter with the CraftStepHelper singleton, so synced
 * or locally changed work-site data comes back through onSyncCraftStep, onLocalChanged and
 * onError; finishView undoes that registration. Call setMaterials before refresh or
 * getMaterialListScreen, because both read fields only it sets. The page index code is shared by
 * refresh, LoadMoreMaterialsList and the getMaterialList callbacks.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import android.util.Log;

import com.selleto.chezi008.cz_style_lib.response.OperationHistoryResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;

import org.xutils.http.RequestParams;

public class CraftStepPresenter extends CraftStepContract.Presenter implements CraftStepHelper.OnCraftStepChanged {

    /**
     * Log tag passed to CL.e and Log calls.
     */
    private String TAG = CraftStepPresenter.class.getSimpleName();

    /**
     * Chooses the refresh branch; only the five-argument setMaterials sets it, so it stays 0 (the
     * sync branch) otherwise.
     */
    public int from;

    /**
     * Filters sent by getMaterialListScreen; they stay 0 until setMaterials runs.
     */
    private int ParentGoodsTypeId;
    private int goodsTypeId;
    private int userId;

    /**
     * Status filters sent with every getMaterialList call; setExamineAssignStatus replaces all
     * four together.
     */
    private int ExamineStatus = 0;
    private int AssignStatus = 0;
    private int PlaceOrderStatus = 0;
    private int FinishStatus;

    /**
     * Zero-based page index sent as "code": 0 replaces the list and higher pages append;
     * LoadMoreMaterialsList increments it, refresh and setExamineAssignStatus reset it, and a
     * failed page rolls it back.
     */
    public int code; // 分页
    public int pageSize = 10;

    /**
     * A value of 0 means the details request leaves out the distributionId parameter.
     */
    public int distributionId;

    /**
     * Work-site key used by every request and cache lookup; the constructor sets it and either
     * setMaterials overwrites it.
     */
    int jjId;
    String jjName;

    /**
     * The listener registration lasts until finishView calls removeListener, so helper callbacks
     * keep reaching this presenter and its view until then.
     */
    public CraftStepPresenter(CraftStepContract.View view, int jjId, String jjName,int distributionId) {
        super(view);
        this.jjId = jjId;
        this.jjName = jjName;
        this.distributionId = distributionId;
        CraftStepHelper.getInstance().addListener(this);
    }

    @Override
    public void setMaterials(int from, int jjId, int parentGoodsTypeId, int goodsTypeId, int userId) {
        this.from = from;
        this.jjId = jjId;
        ParentGoodsTypeId = parentGoodsTypeId;
        this.goodsTypeId = goodsTypeId;
        this.userId = userId;
    }

    @Override
    public void setMaterials(int  jjId, int parentGoodsTypeId, int goodsTypeId, int userId) {
        this.jjId = jjId;
        ParentGoodsTypeId = parentGoodsTypeId;
        this.goodsTypeId = goodsTypeId;
        this.userId = userId;
    }

    @Override
    public void setExamineAssignStatus(int placeOrderStatus, int assignStatus, int examineStatus, int finishStatus) {
        PlaceOrderStatus = placeOrderStatus;
        AssignStatus = assignStatus;
        ExamineStatus = examineStatus;
        FinishStatus = finishStatus;
        code=0;
        getMaterialList();
    }

    /**
     * 获取材料数量
     */

    public void getMaterialsListCount(){
        // Requests counts for this work site only; the API constant doubles as the tag passed to
        // XHttp.
        RequestParams requestParams = new RequestParams(API.GET_MATERIALS_LIST_COUNT);
        requestParams.addParameter("jjId", this.jjId);
        view.showLoadingDialog();
        CL.e(TAG,"getMaterialsListCount==="+requestParams.toString());
        XHttp.get(requestParams, MaterialsCountResponse.class, new RequestCallBack<MaterialsCountResponse>() {
            @Override
            public void onSuccess(MaterialsCountResponse response) {
                // Only status 1 counts as success; any other status shows the server's msg.
                if (response.status==1){
                    view.refreshCountList(response.datas);
                }else {
                    view.showToast(response.msg);
                }
            }
            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(message);
            }
            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // Also stops the pull-to-refresh indicator, since refresh runs this request next
                // to getMaterialList.
                view.stopRefresh();
            }
        },API.GET_MATERIALS_LIST_COUNT );
    }


    /**
     * 设置验收
     *
     * @param itemBean
     */
    @Override
    public void setDistributionExamine(MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean itemBean, String status, String intro,
                                       String strJosn, String shootingDate) {
        // Uses the item's own DistributionId, not the distributionId field, and the last logged-in
        // user instead of the userId field.
        RequestParams requestParams = new RequestParams(API.POST_DISTRIBUTION_EXAMINE);
        requestParams.addParameter("distributionId", itemBean.DistributionId);
        requestParams.addParameter("UserId", UserHelper.getLastLoginUserId());
        requestParams.addParameter("status", status);
        requestParams.addParameter("intro", intro);
        requestParams.addParameter("strJosn", strJosn);

        // A null date is left out entirely; an empty string is still sent.
        if (shootingDate!=null){
            requestParams.addParameter("shootingDate", shootingDate);
        }
        view.showLoadingDialog();
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Reloads the details through getMaterialListScreen, which queries with the stored
                // jjId and type fields, not with itemBean.
                if (response.status == 1) {
                    /**刷新当前数据*/
                    getMaterialListScreen();
                    view.showToast("设置成功");
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // Shows the FailedReason text; the message argument is not displayed.
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }



    /**
     * 获取材料详情
     *
     */
    @Override
    public void getMaterialListScreen() {
        RequestParams requestParams = new RequestParams(API.GET_MATERIALS_DETAILS_INFO);
        requestParams.addParameter("JJId", this.jjId);
        requestParams.addParameter("ParentGoodsTypeId", this.ParentGoodsTypeId);
        requestParams.addParameter("GoodsTypeId", this.goodsTypeId);
        requestParams.addParameter("UserId", this.userId);

        // Adds the distribution filter only when the constructor received a non-zero id.
        if (distributionId!=0){
            requestParams.addParameter("distributionId", this.distributionId);
        }
        view.showLoadingDialog();
        XHttp.get(requestParams, MaterialsDetailsResponse.class, new RequestCallBack<MaterialsDetailsResponse>() {
            @Override
            public void onSuccess(MaterialsDetailsResponse response) {
                if (response.status == 1) {
                    view.loadMaterialsDetails(response.datas);
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_MATERIALS_DETAILS_INFO );
    }

    /**
     * 获取材料列表
     */
    @Override
    public void getMaterialList() {
        RequestParams requestParams = new RequestParams(API.GET_MATERIALS_DETAILS);
        requestParams.addParameter("JJId", this.jjId);
        requestParams.addParameter("OrderStatusType", this.PlaceOrderStatus);
        requestParams.addParameter("ExamineStatus", this.ExamineStatus);
        requestParams.addParameter("AssignStatus", this.AssignStatus);
        requestParams.addParameter("FinishStatus", this.FinishStatus);
        requestParams.addParameter("code", this.code);
        requestParams.addParameter("pageSize", this.pageSize);
        CL.e(TAG,"getMaterialList params="+requestParams.toString());
        // Keeps the page this request asked for, because code can change through
        // LoadMoreMaterialsList or a reset before the callback arrives.
        final int requestCode = this.code;
        view.showLoadingDialog();
        XHttp.get(requestParams, MaterialsResponse.class, new RequestCallBack<MaterialsResponse>() {
            @Override
            public void onSuccess(MaterialsResponse response) {
                if (response.status == 1) {
                    // The page index is the one sent with the request. Page 0 replaces the list
                    // and any later page is appended. For example, after two LoadMoreMaterialsList
                    // calls, the request asks for page 2 and the result goes to loadMoreData.
                    if (requestCode == 0) {
                        view.refreshMaterialsList(response.datas);
                    } else {
                        view.loadMoreData(response.datas);
                    }
                } else {
                    // Rolls the page back only if nothing has moved code since the request. For
                    // example, a failed page 3 sets code to 2, so the next load-more asks for page
                    // 3 again. If a refresh reset code to 0 in the meantime, code no longer equals
                    // 3 and stays 0.
                    if (requestCode > 0 && code == requestCode) code = requestCode - 1;
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // Applies the same rollback rule when the request itself fails.
                if (requestCode > 0 && code == requestCode) code = requestCode - 1;
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_MATERIALS_DETAILS );
    }

    /**
     * 收货/验收 详情
     *
     * @param photosFolderId
     */
    @Override
    public void getMaterialNotify(int photosFolderId, final boolean isBuhuo) {
        // Both flags receive the same response data; isBuhuo only picks which view method gets it.
        RequestParams requestParams = new RequestParams(API.GET_MATERIALS_NOTIFY);
        requestParams.addParameter("PhotosFolderId", photosFolderId);
        view.showLoadingDialog();
        XHttp.get(requestParams, MaterialsNotifyResponse.class, new RequestCallBack<MaterialsNotifyResponse>() {
            @Override
            public void onSuccess(MaterialsNotifyResponse response) {
                if (response.status == 1) {
                    if (isBuhuo) {
                        view.refreshMaterialsBuhuo(response.getDatas());
                    } else {
                        view.refreshMaterialsNotify(response.getDatas());
                    }
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_MATERIALS_NOTIFY);
    }

    @Override
    public void start() {
        // Loads the bottom counters first, then runs the refresh branch chosen by from.
        Log.e(TAG,"====在这里调用start()===");
        getBottomNum();
        refresh();
    }



    @Override
    public void getBottomNum() {
        // Counts are requested for the current VWLHelper user; errors and non-1 statuses are
        // ignored without telling the user.
        RequestParams requestParams=new RequestParams(API.GET_CRAFT_NUM);
        requestParams.addParameter("jjId",jjId);
        requestParams.addParameter("userId", VWLHelper.getUser().id);
        XHttp.get(requestParams, CraftNumberResponse.class, new RequestCallBack<CraftNumberResponse>() {
            @Override
            public void onSuccess(CraftNumberResponse response) {
                if (response.status==1){
                    // Passes the four counters from newsNum in this order: material, inspection,
                    // adults, problem.
                    view.showBottomNum(response.newsNum.materialNum,response.newsNum.inspectionNum,response.newsNum.adultsNum,response.newsNum.problemNum);
                }
            }
            @Override
            public void onError(FailedReason reason, String message) {

            }
            @Override
            public void onFinish() {

            }
        },API.GET_CRAFT_NUM);
    }

    @Override
    public void LoadMoreMaterialsList() {
        // Increments before the request; getMaterialList lowers code again if that page fails.
        code = code + 1;
        getMaterialList();
    }



    @Override
    public void refresh() {
        // For from 520 or 522, reloads page 0 and the counts over HTTP. Any other value, including
        // the default 0, asks CraftStepHelper to sync the work site. The result of that sync
        // reaches this registered listener through its callbacks, such as onSyncCraftStep.
        if (this.from==520 || this.from==522 ){
            this.code = 0;
            getMaterialList();
            getMaterialsListCount();
        }else {
            CraftStepHelper.syncWorkSite(jjId);
        }

    }

    @Override
    public WorkSiteResponse.JJListBean getLocalData() {
        // Shows the cached work site at once and returns it; a null result is returned as is, and
        // onDisplayData ignores it.
        WorkSiteResponse.JJListBean localWorkSite = CraftStepHelper.getLocalWorkSite(jjId);
        onDisplayData(localWorkSite);
        return localWorkSite;
    }

    @Override
    public void finishView() {
        // Cancels only the requests sent with the GET_CRAFT_NUM and GET_WORKSITE_LIST tags.
        CraftStepHelper.removeListener(this);
        XHttp.cancelByTag(API.GET_CRAFT_NUM);
        XHttp.cancelByTag(API.GET_WORKSITE_LIST);
    }

    @Override
    public void toYanShou() {
        // The work-site id goes as a string; the three empty strings fill the remaining view
        // parameters.
        view.toYanShou(jjId + "", "", jjName, "", "");
    }

    @Override
    public void toGenZong() {
        view.toGenZong(jjId + "", jjName);
    }

    @Override
    public void toAccount() {
        view.gotoAccount(jjId);
    }

    @Override
    public void toBudgetInfo() {
        view.gotobudgetInfo(jjId);
    }

    @Override
    public void toReturnGoods() {
        view.gotoReturnGoods(jjId);
    }

    @Override
    public void toReplenishment() {
        view.gotoReplenishment(jjId);
    }

    @Override
    public void toBianGeng() {
        view.toBianGeng(jjId + "", jjName);
    }

    @Override
    public void toWenTi() {
        view.toWenTi(jjId + "", jjName);
    }

    @Override
    public void getOwnerTel(boolean isCall) {
        // Reads the cache through getLocalWorkSite1 and stops with an error if there is no site or
        // no owner phone.
        WorkSiteResponse.JJListBean localWorkSite = CraftStepHelper.getLocalWorkSite1(jjId);
        if (localWorkSite == null || StringUtils.isEmpty(localWorkSite.ownerTel)) {
            view.showError("没有业主的联系方式");
            return;
        }

        // 打电话
        if (isCall) {
            view.call(localWorkSite.ownerTel);
            return;
        }
        // 写短信
        String procedure = localWorkSite.decorationProcedure;
        if (StringUtils.isEmpty(procedure))
            procedure = localWorkSite.JJName;
        String msgInfo = String.format("%1$s您好，我是%2$s刚刚为您进行了%3$s的验收，请您登录示例平台或者登录微信进行查看，如果满意，请给个好评哦，我们将全力为您打造舒适的新家。", localWorkSite.ownerName, localWorkSite.ZUname + VWLHelper.getUser().roleName + VWLHelper.getUser().nickName, procedure);
        view.sendMsg(localWorkSite.ownerTel, msgInfo);
    }

    @Override
    public void getRelatedPerson(int index, int actionType) {
        WorkSiteResponse.JJListBean localWorkSite = CraftStepHelper.getLocalWorkSite(jjId);

        // Stops with an error when the cached site or person list is missing, the index is not
        // below the list size, or the entry is null.
        if (localWorkSite == null || RuleUtils.isEmptyList(localWorkSite.person) || localWorkSite.person.size() <= index || localWorkSite.person.get(index) == null) {
            view.showError("没有相关人员信息");
            return;
        }

        WorkSiteResponse.JJListBean.PersonBean person = localWorkSite.person.get(index);
        // actionType 0 opens an SMS with an empty body, 1 calls, 2 shows the user center; all
        // three need a phone number, and any other value does nothing.
        switch (actionType) {
            case 0: //写短信
                if (StringUtils.isEmpty(person.tel)) {
                    view.showError("此用户未录入联系方式");
                    return;
                }
                view.sendMsg(person.tel, "");
                break;
            case 1: // 打电话
                if (StringUtils.isEmpty(person.tel)) {
                    view.showError("此用户未录入联系方式");
                    return;
                }
                view.call(person.tel);
                break;
            case 2: // 人员详情
                if (StringUtils.isEmpty(person.tel)) {
                    view.showError("没有相关人员信息");
                    return;
                }
                view.showUserCenter(person);
                break;
        }
    }

    @Override
    public void getRelatedPersonList(WorkSiteResponse.JJListBean.PersonBean localWorkSite, int index, int actionType) {
        // Same actions and phone checks as getRelatedPerson, but on the person passed in, with no
        // cache lookup.
        switch (actionType) {
            case 0: //写短信
                if (StringUtils.isEmpty(localWorkSite.tel)) {
                    view.showError("此用户未录入联系方式");
                    return;
                }
                view.sendMsg(localWorkSite.tel, "");
                break;
            case 1: // 打电话
                if (StringUtils.isEmpty(localWorkSite.tel)) {
                    view.showError("此用户未录入联系方式");
                    return;
                }
                view.call(localWorkSite.tel);
                break;
            case 2: // 人员详情
                if (StringUtils.isEmpty(localWorkSite.tel)) {
                    view.showError("没有相关人员信息");
                    return;
                }
                view.showUserCenter(localWorkSite);
                break;
        }
    }


    @Override
    protected void onDisplayData(WorkSiteResponse.JJListBean item) {
        // A missing cached site leaves the screen unchanged.
        if (item == null) return;

        //工地名称，类型
        view.showWorkSiteInfo(item.JJName, "(" + item.houseType + item.area + "   " + item.styleName + ")");

        // 业主名字，当前开工
        view.showOwnerInfo(item.ownerName, item.startDays);

        // 项目经理 客户经理 设计师 电工师傅等
        view.showRelatedPerson(item.person);

        // 预计上场.预埋.结束
        view.showStartDate(item.strDate, item.PbDateTime, item.EndDateContract);

        // 工艺信息
        view.showCraftFlow(item.craftSteps);
    }



    @Override
    protected void getSelectedDetail(int index) {
        // Same guard pattern as getRelatedPerson, applied to the cached craftSteps list.
        WorkSiteResponse.JJListBean localWorkSite = CraftStepHelper.getLocalWorkSite1(jjId);
        if (localWorkSite == null || RuleUtils.isEmptyList(localWorkSite.craftSteps) || localWorkSite.craftSteps.size() <= index || localWorkSite.craftSteps.get(index) == null) {
            view.showError("找不到这个工艺信息详情");
            return;
        }

        WorkSiteResponse.JJListBean.CraftStepBean bean = localWorkSite.craftSteps.get(index);
        // Opens the shoot page with the selected step's id, name, location-upload flag and
        // ShootType.
        view.openShootPage(jjId + "", bean.stepId, bean.JJParticularsName, bean.isUploadLocation(), bean.ShootType);
    }

    @Override
    public void onSyncCraftStep(WorkSiteResponse.JJListBean item) {
        // Ignores sync results for other work sites; JJId is a string, so a non-numeric value
        // makes parseInt throw NumberFormatException.
        if (jjId != Integer.parseInt(item.JJId))
            return;

        onDisplayData(item);
    }

    @Override
    public void onLocalChanged() {
        // A local change redraws only the craft flow, not the header, owner or person views.
        WorkSiteResponse.JJListBean localWorkSite = CraftStepHelper.getLocalWorkSite(jjId);
        if (localWorkSite != null)
            view.showCraftFlow(localWorkSite.craftSteps);
    }

    @Override
    public void onError(FailedReason failedReason, String s) {
        // Only NO_INTERNET and TIME_OUT hide the loading dialog here; other reasons show the
        // reason text and leave the dialog as it is.
        if (failedReason == FailedReason.NO_INTERNET) {
            view.showLoadErrorDialog("当前无网络连接，已加载本地数据。");
            view.hindLoadingDialog();
        }else if (failedReason == FailedReason.TIME_OUT){
            view.showLoadErrorDialog("网络连接超时，请重试。");
            view.hindLoadingDialog();
        }else {
            view.showLoadErrorDialog("数据加载失败，原因：“" + failedReason.toString() + "”。");
        }
    }


    /**
     * 修改开工结束时间
     *
     * @param type 类型
     */
    @Override
    public void modifyStartOrFinishDate(String type, String nextDate) {
        // Posts the new date for the given Type; the server's msg is shown whatever the status,
        // and a refresh follows only on status 1.
        RequestParams params = new RequestParams(API.POST_MODIFY_DATE);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("JJId", this.jjId);
        params.addParameter("Userid", VWLHelper.getUser().id);
        params.addParameter("NexDate", nextDate);
        params.addParameter("Type", type);

        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.hindLoadingDialog();
                view.showToast(response.msg);
                if (response.status == 1){
                    refresh();
                }
            }
            @Override
            public void onError(FailedReason reason, String message) {
                view.hindLoadingDialog();
                view.showToast(reason.toString());
            }
            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 获取 工地日志数据
     * @param type
     */
    @Override
    public void getNetHistory(int type) {
        // Loads the work-site log entries of one type.
        RequestParams params = new RequestParams(API.GET_OPERIATION_HISTORY);
        params.addParameter("Type",type);
        params.addParameter("JJId",jjId);
        view.showLoadingDialog();
        XHttp.get(params,OperationHistoryResponse.class, new RequestCallBack<OperationHistoryResponse>() {
            @Override
            public void onSuccess(OperationHistoryResponse response) {
                if (response.status==1){
                    view.refreshOperationData(response.JsonDate);
                }else {
                    view.showToast(response.msg);
                    // The JsonDate from the response goes to the view even when status is not 1,
                    // so the list shows whatever came back.
                    view.refreshOperationData(response.JsonDate);
                }

            }
            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GET_OPERIATION_HISTORY);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void toDelayManager() {
        view.toDelayManager(jjId);
    }

    /**
     *
     * @param photosFolderId //授权用户的photosFolderId
     * @param auxiliaryUserId //选择分配用户的userId
     */
    @Override
    public void setAuxiliaryWorker(String photosFolderId, String auxiliaryUserId,boolean isAuxiliaryFolder) {
        // isAuxiliaryFolder only picks the endpoint; the same three parameters go to either one.
        RequestParams params;
        if (isAuxiliaryFolder){
            params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        }else {
            params = new RequestParams(API.POST_ASSIGN_WORKER_NEW);
        }
        params.addParameter("auxiliaryUserId", auxiliaryUserId);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", VWLHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                // On success the screen reloads through refresh, so the branch chosen by from
                // applies.
                if (response.status == 1) {
                    // 刷新数据
                    refresh();
                }
                view.hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 获取施工进度款信息
     * @param jjId
     */
    @Override
    public void GetJJAccount(int jjId) {
        // Uses the jjId argument, which hides the field, so it can query a different work site;
        // failures and non-1 statuses stay silent.
        RequestParams requestParams=new RequestParams(API.GETJJACCOUNT);
        requestParams.addParameter("jjId",jjId);
        requestParams.addParameter("userId", VWLHelper.getUser().id);
        XHttp.get(requestParams, AmountResponse.class, new RequestCallBack<AmountResponse>() {
            @Override
            public void onSuccess(AmountResponse response) {
                if (response.status==1){
                    // Logs the NotReceived value before handing the whole response to the view.
                    Log.i(TAG, "onSuccess: "+response.getDatas().NotReceived);
                    view.showAmcount(response);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {

            }

            @Override
            public void onFinish() {

            }
        },API.GETJJACCOUNT);

    }
}
