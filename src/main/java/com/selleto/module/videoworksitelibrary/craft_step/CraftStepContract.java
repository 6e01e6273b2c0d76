/*
 * Pairs a View interface with an abstract Presenter for the craft-step screen. The Presenter is
 * built around one View through BasePresenter; the screen calls its load, refresh and navigation
 * methods, and an implementation reports back by calling View methods with response beans such as
 * MaterialsResponse.DatasBean, parts of WorkSiteResponse.JJListBean and AmountResponse. The View
 * methods that open other screens take ids and status strings, while each matching Presenter
 * method takes none, so a Presenter implementation has to supply those values from data it already
 * holds.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.chezi008.cz_style_lib.response.OperationHistoryResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;

import java.util.List;

public class CraftStepContract {

    public interface View extends BaseView {
        /**
         * Takes the same element type as loadMoreData, so one adapter item type serves both calls.
         */
        void refreshMaterialsList(List<MaterialsResponse.DatasBean> datas);

        void loadMoreData(List<MaterialsResponse.DatasBean> datas);

        void loadMaterialsDetails(MaterialsDetailsResponse.DatasBean data);

        void stopRefresh();

        void refreshList();

        /**
         * Receives the worksite as plain values plus a publish flag and a remark count, so the
         * shooting page can open without a WorkSiteResponse object.
         */
        void openShootPage(String teamId, String workSiteTitle, String workSiteAddr, boolean isPub,
                           int remarkCount);

        /**
         * showRelatedPerson, showCraftFlow and showUserCenter take nested types of
         * WorkSiteResponse.JJListBean, the type onDisplayData receives and getLocalData returns.
         */
        void showRelatedPerson(List<WorkSiteResponse.JJListBean.PersonBean> list);

        void showCraftFlow(List<WorkSiteResponse.JJListBean.CraftStepBean> craftSteps);

        void showWorkSiteInfo(String city, String communityName);

        void showUserCenter(WorkSiteResponse.JJListBean.PersonBean personBean);

        void showOwnerInfo(String name, String phone);

        /**
         * All three dates are Strings, so any parsing or formatting happens before the call.
         */
        void showStartDate(String planDate, String actualDate, String measureDate);

        void showError(String msg);

        //call电话
        void call(String number);

        //发短信
        void sendMsg(String number, String name);

        //账户收款信息
        void showAmcount(AmountResponse amountResponse);

        //跳转至收款账户界面
        void gotoAccount(int id);

        //跳转至补货页面
        void gotoReplenishment(int id);

        //跳转至退货页面
        void gotoReturnGoods(int id);

        // 查看预算信息
        void gotobudgetInfo(int id);

        void showLoadErrorDialog(String msg);

        // 刷新素材统计的数据
        void refreshCountList(MaterialsCountResponse.DatasBean countResponse);

        // 刷新通知数量数据
        void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean notifyResponse);

        // 刷新已补货数量
        void refreshMaterialsBuhuo(MaterialsNotifyResponse.DatasBean buhuoResponse);

        void refreshOperationData(List<OperationHistoryResponse.JsonDateBean> jsonDat);

        //跳转至变更
        void toBianGeng(String jjId, String exeStepStatus);

        //跳转到问题
        void toWenTi(String stepId, String exeStepStatus);

        //跳转到跟踪
        void toGenZong(String jjId, String exeStepStatus);

        //跳转至验收
        void toYanShou(String craftId, String craftName, String address,
                       String community, String Building);

        //跳转到延期管理
        void toDelayManager(int jjId);

        void showBottomNum(int bbcNum, int WenTiCount, int GenZongCount, int YanShouCount);

    }

    /**
     * Subclasses supply every action; the constructor passes the View to BasePresenter, tying each
     * presenter to one view from creation.
     */
    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Only this method and onDisplayData are protected, so outside the package only subclasses
         * can call them; the rest are public entry points for the screen.
         */
        protected abstract void getSelectedDetail(int id);

        protected abstract void onDisplayData(WorkSiteResponse.JJListBean sourceData);

        public abstract WorkSiteResponse.JJListBean getLocalData();

        public abstract void finishView();

        //修改工期
        public abstract void modifyStartOrFinishDate(String enterDate, String actualDate);

        /**
         * Overloaded with a five-int setMaterials below; every argument is an int, so swapped
         * positions still compile and the argument order must be matched by hand.
         */
        public abstract void setMaterials(int jjId,int type,int stepId,int materialType);

        public abstract  void toReplenishment();

        public abstract void getMaterialList();

        public abstract void getMaterialListScreen();

        //获取收款信息
        public abstract void GetJJAccount(int jjId);

        public abstract void LoadMoreMaterialsList();

        public abstract void refresh();

        //去收款页面
        public abstract void toAccount();

        //去退货页面
        public abstract void toReturnGoods();

        //去预算页面
        public abstract void toBudgetInfo();

        //获取业主电话
        public abstract void getOwnerTel(boolean isShow);

        //获取相关人员
        public abstract void getRelatedPerson(int jjId, int positionId);

        //获取待办数量
        public abstract void getBottomNum();

        //获取待办信息
        public abstract void getNetHistory(int jjId);

        //补货审核
        public abstract void setDistributionExamine(MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean mDistData, String distributionId, String authorizeId, String examineContent, String examineQuantity);

        public abstract void setAuxiliaryWorker(String jjId, String craftCode, boolean isDelete);

        //跳转至变更
        public abstract void toBianGeng();

        //获取相关人员信息
        public abstract void getRelatedPersonList(WorkSiteResponse.JJListBean.PersonBean bean, int craftCode,int authorizeId);

        /**
         * All four values are ints, so, as with setMaterials, the order is checked only by
         * position.
         */
        public abstract void setExamineAssignStatus(int jjId,int craftCode,int status ,int step);

        public abstract void getMaterialNotify(int status,boolean isRefresh);

        public abstract void setMaterials(int jjId,int itemId,int materialType, int stepId, int authorizeId);

        //跳转到我的跟踪列表
        public abstract void toGenZong();

        //跳转到我的问题列表
        public abstract void toWenTi();

        //跳转到我的验收列表
        public abstract void toYanShou();

        //跳转到延期管理
        public abstract void toDelayManager();
    }
}
