/*
 * Loads and submits an internal evaluation through a presenter bound to one jjid and
 * PhotosFolderId. getInternalEvaluationData fetches the detail, hands the response to the view and
 * keeps its plist1 score entries. The view can then swap edited entries back in with
 * changeEvaluateScore and turn the list into a score string with parseEvaluateScore. That string
 * is presumably what submitEvaluate posts as assessScore. Each request shows a loading dialog,
 * reports failures as a toast and hides the dialog in onFinish.
 */
package com.selleto.communicate.group.internal_evaluation;

import com.selleto.communicate.push.EventGroupChange;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class InternalEvaluationPresenter extends InternalEvaluationContract.Presenter {
    /**
     * Stays null until a load returns status 1; changeEvaluateScore, parseEvaluateScore and
     * getEvaluateScoreList all read this same list.
     */
    List<InternalEvaluationResponse.InternalEvaluation.PList> evaluateScoreList;
    int jjid;
    int PhotosFolderId;
    /**
     * Both ids are fixed for the presenter's lifetime and are sent with the detail request;
     * PhotosFolderId is also sent with the submit.
     */
    public InternalEvaluationPresenter(InternalEvaluationContract.View view, int jjid, int PhotosFolderId) {
        super(view);
        this.jjid = jjid;
        this.PhotosFolderId = PhotosFolderId;

    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getInternalEvaluationData(int type) {
        view.showLoadingDialog();
        RequestParams params =new RequestParams(API.GET_INTERNAL_EVALUATION_DETAIL);
        params.addParameter("key","cklb");
        params.addParameter("jjid",jjid);
        params.addParameter("PhotosFolderId",PhotosFolderId);
        // The caller's type argument is sent as the userid parameter.
        params.addParameter("userid",type);
        XHttp.get(params, InternalEvaluationResponse.class, new RequestCallBack<InternalEvaluationResponse>() {
            @Override
            public void onSuccess(InternalEvaluationResponse result) {
                // Only status 1 counts as success; any other status goes through this callback's
                // own onError, so the server's msg appears in the same failure toast.
                if (1==result.status){
                    view.showInternalEvaluationData(result);
                    // The list is stored after the view gets the response, and later score edits
                    // replace entries inside it.
                    evaluateScoreList = result.datas.plist1;
                }else {
                    onError(FailedReason.SERVER_REPROT_ERROR,result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("数据加载失败："+msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GET_INTERNAL_EVALUATION_DETAIL);
    }

    @Override
    public void submitEvaluate(int sellUid, String sfnm, String yd, String qd, String jy, int jjId, String assessScore, int assessType, int userid, String assessContent) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.ADD_INTERNAL_EVALUATE);
        params.addParameter("sellUid",sellUid);
        params.addParameter("PhotosFolderId",PhotosFolderId);
        params.addParameter("sfnm",sfnm);
        params.addParameter("yd",yd);
        params.addParameter("qd",qd);
        params.addParameter("jy",jy);
        // The jjId argument is sent here, not the jjid field given to the constructor.
        params.addParameter("jjId",jjId);
        params.addParameter("assessScore",assessScore);
        params.addParameter("assess",assessType);
        params.addParameter("userid",userid);
        params.addParameter("Content",assessContent);
        params.addParameter("apikey","YOUR_API_KEY");
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (1 == result.status) {
                    view.showToast("评价提交成功.");
                    view.finish();
                    // After a successful submit the view closes and an EventGroupChange(0) is
                    // posted on the default EventBus for any subscribers.
                    EventBus.getDefault().post(new EventGroupChange(0));
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("评价提交失败：" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void changeEvaluateScore(InternalEvaluationResponse.InternalEvaluation.PList data) {
        // Replaces only the first entry with the same AssessID; an entry whose AssessID is absent,
        // or a null or empty list, leaves everything unchanged.
        if (!RuleUtils.isEmptyList(evaluateScoreList)){
            for (int i=0;i<evaluateScoreList.size();i++){
                if (data.AssessID==evaluateScoreList.get(i).AssessID){
                    evaluateScoreList.set(i,data);
                    return;
                }
            }
        }
    }

    // Builds "AssessID:score|" entries, using 0 for missing scores
    @Override
    public String parseEvaluateScore() {
        String assessScore = "";
        if (!RuleUtils.isEmptyList(evaluateScoreList)){
            for (int i=0;i<evaluateScoreList.size();i++){
                // For entries (AssessID 3, pf "4") and (AssessID 5, pf empty) the result is
                // "3:4|5:0|"; an empty or null list gives "".
                assessScore +=evaluateScoreList.get(i).AssessID+":"+(StringUtils.isEmpty(evaluateScoreList.get(i).pf)?0:evaluateScoreList.get(i).pf)+"|";
            }
        }
        return assessScore;
    }

    @Override
    public List<InternalEvaluationResponse.InternalEvaluation.PList> getEvaluateScoreList() {
        // Returns the stored list itself, which is null before a successful load.
        return evaluateScoreList;
    }
}
