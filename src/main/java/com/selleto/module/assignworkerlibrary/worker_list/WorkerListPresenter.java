/*
 * Loads the worker roster for one jjid and date, keeps it per role in allWorkerMap, and drives
 * selection counts and the final assignment post for the view. getDataFromHttp puts the server
 * roles behind a synthetic "全部" entry at index 0. It then fills allWorkerList either from every
 * role or, when chosen ids were given, with those workers preselected and per-role counts rebuilt
 * by setTypeNum. Workers taken from allWorkerMap are the same objects in allWorkerList and the
 * view's adapter list, so a flag flipped in one place is seen everywhere. submitAssignWorks
 * gathers selected workers across all roles and postData sends them.
 */
package com.selleto.module.assignworkerlibrary.worker_list;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

public class WorkerListPresenter extends WorkerListContract.Presenter {
    /**
     * Role name to that role's workers, replaced on each successful load.
     */
    private Map<String, List<WorkerListResponse.WorkerList>> allWorkerMap;
    /**
     * The list currently shown; its indexes equal the view's list positions minus the header.
     */
    private List<WorkerListResponse.WorkerList> allWorkerList;
    /**
     * Type entries shown in the grid; after a load, index 0 is the "全部" entry.
     */
    private List<WorkerListResponse.WorkerRole> listType;
    private String jjid;
    /**
     * Last load response; its full worker list backs the "全部" filter.
     */
    private WorkerListResponse wrokerInfo;
    private String wokersiteDate;
    /**
     * 已经选中的工人
     */
    private ArrayList<String> chooseWorkerId;
    /**
     * 当前选中的工种
     */
    private WorkerListResponse.WorkerRole currentRole ;
    /**
     * Indexes into allWorkerList of preselected workers, as strings; written by resetWorkerList
     * and read by setTypeNum.
     */
    private String[] positions;
    /**
     * Comma-separated chosen ids; when non-null, every load preselects these workers.
     */
    private String workerIDs;
    public WorkerListPresenter(WorkerListContract.View view,String jjid,String wokersiteDate) {
        super(view);
        allWorkerMap = new HashMap<>();
        allWorkerList = new ArrayList<>();
        listType = new ArrayList<>();
        this.jjid = jjid;
        this.wokersiteDate = wokersiteDate;
        currentRole = null;
    }

    @Override
    public void getDataFromHttp() {
        // The dialog is hidden in onFinish, whatever the outcome.
        view.showLoadingDialog();
        RequestParams params = new RequestParams( API.GET_WORKER_LIST_URL);
        params.addParameter("jjid", jjid);
        params.addParameter("Dates", wokersiteDate);
        XHttp.get(params, WorkerListResponse.class, new RequestCallBack<WorkerListResponse>() {
            @Override
            public void onSuccess(WorkerListResponse getWorker) {
                wrokerInfo = getWorker;
                if (getWorker.status == 1) {
                    // If either roles or workers are empty, the empty page is shown and the lists
                    // keep their previous contents.
                    if(RuleUtils.isEmptyList(wrokerInfo.getWorkerRole()) || RuleUtils.isEmptyList(wrokerInfo.getWorkerList() )){
                        view.showEmptyPage(true);
                        return;
                    }
                    view.showEmptyPage(false);
                    allWorkerMap = wrokerInfo.getAllWorkerMap();
                    listType .clear();
                    listType.addAll(wrokerInfo.getWorkerRole());

                    /**
                     * 添加全部工种
                     */
                    currentRole = getAllRoleBean();
                    // Each load resets the current role to a new checked "全部" entry at index 0, so
                    // the grid starts on it.
                    listType.add(0,currentRole);

                    view.refreshTypeData(listType);
                    /**
                     * 给管理名单，添加全部工人列表
                     */
                    allWorkerList.clear();
                    if(workerIDs != null){
                        // allWorkerList was just cleared, so after addAll the indexes recorded in
                        // positions match it; setTypeNum relies on this order.
                        ArrayList<WorkerListResponse.WorkerList> resetWorkerList = resetWorkerList(workerIDs);
//                        塞入数据
                        allWorkerList.addAll(resetWorkerList);
//                        重置工种数量
                        setTypeNum(positions);
                    }else {
                        // The union of all role lists, in the map's iteration order.
                        allWorkerList.addAll(getAllWorker());
                    }
                }else {
                    view.showMessage(getWorker.msg);
                }
                // Runs for any status except the empty case; on a non-1 status it pushes the list
                // as it was cleared above.
                view.refreshWokerListData(allWorkerList);
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {

                view.hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST_URL);
    }

    /**
     * 跟新工人管理名单
     *
     * @param roleName
     */
    @Override
    public void updateWorkerListDate(String roleName) {

        allWorkerList.clear();
        // "全部" must match the name given by getAllRoleBean; any other name must be a key of
        // allWorkerMap.
        if("全部".equals(roleName)){
            allWorkerList.addAll(wrokerInfo.getWorkerList());
        }else {
            allWorkerList.addAll(allWorkerMap.get(roleName));
        }
        view.refreshWokerListData(allWorkerList);
    }
    /**
     * 点击了工种
     *
     * @param i
     */
    @Override
    public void setCurrentRole(int i) {
        // The index comes from the grid position in the same list.
        currentRole = listType.get(i);

    }

    /**
     * 取得所有工种的对象类
     */
    @Override
    public WorkerListResponse.WorkerRole getAllRoleBean() {
        // Synthetic entry with role id 0, count 0 and checked state, standing for all roles.
        WorkerListResponse.WorkerRole roleBean = new WorkerListResponse.WorkerRole();
        roleBean.setRoleId(0);
        roleBean.setRoleName("全部");
        roleBean.setChecked(true);
        roleBean.count=0;

        return roleBean;
    }

    /**
     * 设置工人员是否已选中
     *
     * @param position
     */
//    如果全部工人进来的选择计算
    @Override
    public void setWorkerSelect(int position) {
        // Counts selected workers in the displayed list and stores the total on the current role;
        // viewing "全部" with three ticks sets its badge to 3.
        int allCount = 0;
//        计算总共选了多少人
        for (int i = 0; i <allWorkerList.size() ; i++) {
            if (allWorkerList.get(i).isSelect()) {
                ++allCount;
            }

        }
        currentRole.count = allCount;

        // In the "全部" view, the flag is copied onto the entry with the same user id in the
        // worker's role list, and that role's selected entries are counted again.
        if("全部".equals(currentRole.getRoleName())){
//            当前所在工种的名字
            String roleName = allWorkerList.get(position).getRoleName();
            //            当前用户id
            int userId = allWorkerList.get(position).getUserId();
            //            根据roleName 在角色列表中找到对应对象
            WorkerListResponse.WorkerRole workerRole = null;
            int workerPosition =  0;
            for (int i = 0; i < listType.size(); i++) {
                if(listType.get(i).getRoleName().equals(roleName)){
                    workerPosition = i;
                    workerRole = listType.get(i);
                    break;
                    }
            }
//            根据对应角色找到对应的工人列表
            List<WorkerListResponse.WorkerList> workerLists = allWorkerMap.get(roleName);
            int selectCount = 0;
            for (int i = 0; i < workerLists.size(); i++) {
//                如果id相同，将管理名单中已经选中的调成选中状态
                if(userId == workerLists.get(i).getUserId()){
                    workerLists.get(i).setSelect(allWorkerList.get(position).isSelect());
                }
                if(workerLists.get(i).isSelect()){
                    selectCount ++;

                }

            }
            // Both writes reach the same entry when the role name is found in listType.
            listType.get(workerPosition).count=selectCount;
            workerRole.count = selectCount;
        }else {

            // In a single-role view, that role's count is already updated, so only the "全部" badge
            // is recounted across every role.
            List<WorkerListResponse.WorkerList> allWorkerList1 = getAllWorker();

            int allCount1 = 0;
//        计算总共选了多少人
            for (int i = 0; i < allWorkerList1.size(); i++) {
                if (allWorkerList1.get(i).isSelect()) {
                    ++allCount1;
                }

            }
            listType.get(0).count=allCount1;
        }
        // The view copies the entries and rebinds the grid badges.
        view.refreshTypeData(listType);

    }


    /**
     * 重设工人名单
     * @return 工人列表，选中工人的位置存入positions
     */
    private ArrayList<WorkerListResponse.WorkerList> resetWorkerList(String workerIDs) {

        // Each worker in the union whose id is in the chosen list is marked selected, and its
        // union index is recorded; ids "7,9" against user ids [5,7,9] give positions ["1","2"].
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<WorkerListResponse.WorkerList> workerLists = new ArrayList<>();
        /**
         * 对应已经选中的工人的id
         */
        String[] workerId = workerIDs.split(",");
        for (int i = 0; i < getAllWorker().size(); i++) {
            WorkerListResponse.WorkerList workerList = getAllWorker().get(i);
            for (int i1 = 0; i1 <workerId.length; i1++) {
//                找到与已选中工人id相同的工人，设置为选中状态
                if(workerId[i1].equals(""+workerList.getUserId())){
                    workerList.setSelect(true);
//                    记录选中条目的位置
                    stringBuffer.append(i + ",");
                }

            }
            workerLists.add(workerList);

        }
        // With no match the buffer is empty and split yields one empty string, which setTypeNum
        // skips.
        positions =  stringBuffer.toString().split(",");
        return workerLists;
    }

    /**
     * 取得所有工人员
     *
     * @return
     */
    @Override
    public List<WorkerListResponse.WorkerList> getAllWorker() {

        // A new list on each call, concatenating every role's list; the worker objects themselves
        // are shared.
        List<WorkerListResponse.WorkerList> lists = new ArrayList<>();
        Set<Map.Entry<String, List<WorkerListResponse.WorkerList>>> entrySet = allWorkerMap.entrySet();
        for (Map.Entry<String, List<WorkerListResponse.WorkerList>> entry : entrySet) {
// 将新的list塞入到存所有工人
            lists.addAll(entry.getValue());

        }

        return lists;
    }


    @Override
    public void start() {
        getDataFromHttp();
    }

    @Override
    public void destroy() {

    }

    /**
     * 接受选中工人的ids
     * 现在已经选择的人来设置工人列表和工种数目
     *
     * @param workerIDs
     */
    @Override
    public void setChoosedWorkerIds(String workerIDs) {
        // Stored only; used on the next load response.
        this.workerIDs = workerIDs;
    }

    /**
     * 提交工人
     */
    @Override
    public void submitAssignWorks() {

        chooseWorkerId = new ArrayList<>();

        // Selection is read across every role, not only the filtered view.
        List<WorkerListResponse.WorkerList> allWorkerList = getAllWorker();
        /*
        如果工人名单为空
         */
        if (RuleUtils.isEmptyList(allWorkerList)) {
            return;
        }
        for (int i = 0; i < allWorkerList.size(); i++) {
            if (allWorkerList.get(i).isSelect()) {
                chooseWorkerId.add(allWorkerList.get(i).getUserId() + "");
            }
        }
        // Ids are joined with "|"; users 12 and 34 give "12|34".
        StringBuffer params = new StringBuffer();
        if (chooseWorkerId.size() != 0) {
            for (int i = 0; i < chooseWorkerId.size(); i++) {
                params.append(chooseWorkerId.get(i));
                if (i != chooseWorkerId.size() - 1) {
                    params.append("|");
                }
            }

            // Only non-empty selections are posted; with none selected the user gets a message
            // instead.
            postData(params.toString());
        }else {
            view.showMessage("还没有指派工人");
        }

    }

    /**
     * 提交数据
     *
     * @param params
     */
    @Override
    public void postData(String params) {
        view.showLoadingDialog();
        // The joined ids go as UserId and the date as Datas, with the admin id taken from the
        // current user.
        RequestParams require = new RequestParams(API.POST_ASSIGN_WORKER);
        require.addParameter("apikey", "YOUR_API_KEY");
        require.addParameter("UserId", params);
        require.addParameter("Jjid", jjid);
        require.addParameter("Datas", wokersiteDate);
        require.addParameter("adminid", UserHelper.getUser().id);
        XHttp.post(require, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    // On status 1 the view finishes, which also sets the activity's result code.
                    view.finish();
                } else {
                    view.showMessage(baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showMessage(errorMsg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 封装数量
     * @param positions 数据源
     */
    private void setTypeNum(String[] positions) {
        String itemRoleName;
        String preRoleName;
        int userId = 0;
        int index = 0;
        int allCount = 0;
        // Role lists are concatenated in the union, so indexes of one role are consecutive; a
        // position whose role equals the previous one is skipped, so each role is counted once.
        for (int i = 0; i < positions.length; i++) {
            // 没有匹配到任何已选工人时positions只含空串
            if (positions[i].isEmpty()) {
                continue;
            }
            itemRoleName = allWorkerList.get(Integer.parseInt(positions[i])).getRoleName();
            if(i > 0) {
                preRoleName = allWorkerList.get(Integer.parseInt(positions[i - 1])).getRoleName();
                if (itemRoleName.equals(preRoleName)) {
                    continue;
                }
            }
            userId=allWorkerList.get(Integer.parseInt(positions[i])).getUserId();
            //            根据roleName 在角色列表中找到对应对象
            WorkerListResponse.WorkerRole workerRole = null;
            index = 0;
            for (int i1 = 0; i1 < listType.size(); i1++) {
                if(listType.get(i1).getRoleName().equals(itemRoleName)){
                    workerRole = listType.get(i1);
                    index = i1;
                    break;
                }
            }
            //            根据对应角色找到对应的工人列表
            List<WorkerListResponse.WorkerList> workerLists = allWorkerMap.get(itemRoleName);
            // Counts every selected worker in the role's map list, not just the preselected ones,
            // and adds the same count to the running total.
            int selectCount = 0;
            for (int i1 = 0; i1 < workerLists.size(); i1++) {
                if(workerLists.get(i1).isSelect()){
                    selectCount ++;
                    allCount++;
                }

            }
            // A role found in listType gets its badge count here; if the name is not found, index
            // stays 0.
            listType.get(index).count=selectCount;
        }
        // Index 0 is assumed to be "全部"; with positions "0","1","4" for roles A, A, B it gets A's
        // count plus B's count.
        listType.get(0).count=allCount;
        view.refreshTypeData(listType);
    }
}
