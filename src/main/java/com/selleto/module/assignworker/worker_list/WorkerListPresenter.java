/*
 * Loads the workers and roles for one job and date, and keeps them both as a map from role name to
 * workers and as a flat list for the current filter. Each load prepends a synthetic role named
 * "全部" at index 0. That role's count is the total number of selected workers, and each real role's
 * count is its own number of selected workers. Previously chosen ids passed in before the response
 * arrives are marked as selected, and the counts are rebuilt from them. On submit, the user ids of
 * every flagged worker in the map are joined with "|" and posted. setCurrentRole must precede
 * setWorkerSelect, and updateWorkerListDate needs a loaded response.
 */
package com.selleto.module.assignworker.worker_list;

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
     * Indexes into allWorkerList of the preselected workers; resetWorkerList writes them and
     * setTypeNum reads them.
     */
    private String[] positions;
    private String jjid;
    private String wokersiteDate;
    /**
     * Keyed by role name; getAllWorker, submitAssignWorks and the role counts all read selections
     * from these lists.
     */
    private Map<String, List<WorkerListResponse.WorkerList>> allWorkerMap = new HashMap<>();
    private List<WorkerListResponse.WorkerList> allWorkerList = new ArrayList<>();
    private List<WorkerListResponse.WorkerRole> listType = new ArrayList<>();
    private WorkerListResponse wrokerInfo;
    /**
     * The role whose tab is active; setWorkerSelect stores the visible selection count on it.
     */
    private WorkerListResponse.WorkerRole currentRole = null;
    /**
     * Comma-separated user ids marked as selected when the response is processed; null means
     * nothing is preselected.
     */
    private String workerIDs; //选中的工人id
    private ArrayList<String> chooseWorkerId;

    public WorkerListPresenter(WorkerListContract.View view, String jjid, String wokersiteDate) {
        super(view);
        this.jjid = jjid;
        this.wokersiteDate = wokersiteDate;
    }

    @Override
    public void getDataFromHttp() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_WORKER_LIST_URL);
        params.addParameter("jjid", jjid);
        params.addParameter("Dates", wokersiteDate);
        XHttp.get(params, WorkerListResponse.class, new RequestCallBack<WorkerListResponse>() {
            @Override
            public void onSuccess(WorkerListResponse response) {
                // The response is kept so that the "全部" filter can later show its full worker
                // list.
                wrokerInfo = response;
                if (wrokerInfo.status == 1) {
                    // If either list is empty, the empty page is shown and the method returns
                    // before refreshWokerListData, so the view keeps its previous rows.
                    if (RuleUtils.isEmptyList(wrokerInfo.getWorkerRole()) || RuleUtils.isEmptyList(wrokerInfo.getWorkerList())) {
                        view.showEmptyPage(true);
                        return;
                    }
                    view.showEmptyPage(false);
                    allWorkerMap = wrokerInfo.getAllWorkerMap();
                    listType.clear();
                    listType.addAll(wrokerInfo.getWorkerRole());
                    // Each load resets the active role to a fresh "全部" entry at index 0;
                    // setTypeNum and setWorkerSelect write the total count to that index.
                    currentRole = getAllRoleBean();
                    listType.add(0, currentRole);
                    view.refreshTypeData(listType);
                    allWorkerList.clear();
                    if (workerIDs == null) {
                        allWorkerList.addAll(getAllWorker());
                    } else {
                        // resetWorkerList returns every worker, with matching ids flagged, and
                        // records their indexes for setTypeNum to turn into counts.
                        ArrayList<WorkerListResponse.WorkerList> listWorkerList = resetWorkerList(workerIDs);
                        allWorkerList.addAll(listWorkerList);
                        setTypeNum(positions);
                    }
                } else {
                    view.showMessage(response.msg);
                }
                // Also runs when the status is not 1, pushing the list unchanged.
                view.refreshWokerListData(allWorkerList);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST_URL);
    }

    @Override
    public void updateWorkerListDate(String roleName) {
        allWorkerList.clear();
        // "全部" takes the response's own worker list; any other name is looked up in the map, and a
        // name with no entry gives null, which makes addAll throw.
        if ("全部".equals(roleName)) {
            allWorkerList.addAll(wrokerInfo.getWorkerList());
        } else {
            allWorkerList.addAll(allWorkerMap.get(roleName));
        }

        view.refreshWokerListData(allWorkerList);
    }

    @Override
    public void setCurrentRole(int position) {
        currentRole = listType.get(position);
    }

    @Override
    public WorkerListResponse.WorkerRole getAllRoleBean() {
        // Role id 0 and checked, so the "全部" tab starts selected after every load.
        WorkerListResponse.WorkerRole workerRole = new WorkerListResponse.WorkerRole();
        workerRole.setRoleId(0);
        workerRole.setRoleName("全部");
        workerRole.setChecked(true);
        workerRole.count = 0;
        return workerRole;
    }

    /**
     * 根据选中的工人的改变显示不同的类型工人数量
     *
     * @param position 当前选中的工人下标
     */
    @Override
    public void setWorkerSelect(int position) {
        // The number of flagged workers in the visible list becomes the count for the active role.
        int allselectNum = 0;
        for (int i = 0; i < allWorkerList.size(); i++) {
            if (allWorkerList.get(i).isSelect()) {
                allselectNum++;
            }
        }
        currentRole.count = allselectNum;//更新当前类型的工人数量
        // In the "全部" view, the tapped worker's flag is copied to the entry with the same userId
        // in its role's map list, and that role is recounted; for example, ticking userId 7 in
        // role A sets A's matching entry and recounts A.
        if ("全部".equals(currentRole.getRoleName())) {
            //当前显示的是全部的状态
            String selectRoleName = allWorkerList.get(position).getRoleName();
            int userId = allWorkerList.get(position).getUserId();
            int selectPosithon = 0;
            WorkerListResponse.WorkerRole selectRole = null;
            for (int i = 0; i < listType.size(); i++) {

                if (listType.get(i).getRoleName().equals(selectRoleName)) {
                    selectPosithon = i;
                    selectRole = listType.get(i);
                    break;
                }
            }

            List<WorkerListResponse.WorkerList> selectRoleWorkers = allWorkerMap.get(selectRoleName);
            int selectCount = 0;
            for (int i = 0; i < selectRoleWorkers.size(); i++) {
                if (userId == selectRoleWorkers.get(i).getUserId()) {
                    boolean select = allWorkerList.get(position).isSelect();
                    selectRoleWorkers.get(i).setSelect(select);
                }
                if (selectRoleWorkers.get(i).isSelect()) {
                    selectCount++;
                }
            }
            // Both writes hit the same role object, because selectRole is the element found at
            // selectPosithon.
            listType.get(selectPosithon).count = selectCount;
            selectRole.count = selectCount;

        } else {
            int selectCount = 0;
            // In a filtered view, the "全部" count at index 0 is recomputed across every role's
            // workers.
            List<WorkerListResponse.WorkerList> allWorker = getAllWorker();
            for (int i = 0; i < allWorker.size(); i++) {
                if (allWorker.get(i).isSelect()) {
                    selectCount++;
                }
            }
            listType.get(0).count = selectCount;
        }
        view.refreshTypeData(listType);
    }


    /**
     * Walks the workers in getAllWorker order, flags those whose userId appears in the comma-split
     * ids, and records their indexes. For example, ids "5,9" matching the workers at indexes 0 and
     * 2 give "0,2,".
     */
    private ArrayList<WorkerListResponse.WorkerList> resetWorkerList(String id) {
        StringBuffer sb = new StringBuffer();
        String[] split = id.split(",");
        ArrayList<WorkerListResponse.WorkerList> listWorkerList = new ArrayList<>();
        for (int i = 0; i < getAllWorker().size(); i++) {
            WorkerListResponse.WorkerList workerList = getAllWorker().get(i);
            for (int j = 0; j < split.length; j++) {
                //split[j]是添加的工人userid
                if (split[j].equals("" + workerList.getUserId())) {
                    workerList.setSelect(true);
                    sb.append(i + ",");
                }
            }
            listWorkerList.add(workerList);
        }
        // split drops the trailing comma; when nothing matched, the result is a single empty
        // string, which setTypeNum skips.
        positions = sb.toString().split(",");
        return listWorkerList;

    }

    /**
     * 获取全部的名单列表
     */
    @Override
    public List<WorkerListResponse.WorkerList> getAllWorker() {
        // Builds a new list on each call by concatenating the map's lists in HashMap iteration
        // order, so the order is not defined by role.
        List<WorkerListResponse.WorkerList> all = new ArrayList<>();
        Set<Map.Entry<String, List<WorkerListResponse.WorkerList>>> entries = allWorkerMap.entrySet();
        for (Map.Entry<String, List<WorkerListResponse.WorkerList>> entry : entries) {
            all.addAll(entry.getValue());
        }
        return all;
    }

    @Override
    public void start() {
        getDataFromHttp();
    }

    @Override
    public void setChoosedWorkerIds(String ChoosedWorkerIds) {
        this.workerIDs = ChoosedWorkerIds;
    }

    @Override
    public void submitAssignWorks() {
        // Collects ids from all roles' workers, not only the visible filter.
        chooseWorkerId = new ArrayList<>();
        List<WorkerListResponse.WorkerList> allWorker = getAllWorker();
        if (RuleUtils.isEmptyList(allWorker)) {
            return;
        }
        for (int i = 0; i < allWorker.size(); i++) {
            if (allWorker.get(i).isSelect()) {
                chooseWorkerId.add("" + allWorker.get(i).getUserId());
            }
        }
        StringBuffer sb = new StringBuffer();
        if (chooseWorkerId.size() == 0) {
            view.showMessage("还没有指派工人");
        } else {
            // Joins the ids with "|" and no trailing separator; for example, ids 3 and 8 become
            // "3|8".
            for (int i = 0; i < chooseWorkerId.size(); i++) {
                sb.append(chooseWorkerId.get(i));
                //如果不是最后一个拼接，则加
                if (i != chooseWorkerId.size() - 1) {
                    sb.append("|");
                }
            }
            postData(sb.toString());
        }
    }

    @Override
    public void postData(String s) {
        // Posts the joined ids together with the job id, the date and the current user's id. A
        // status of 1 finishes the view; any other status shows the server message.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_ASSIGN_WORKER);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("UserId", s);
        params.addParameter("Jjid", jjid);
        params.addParameter("Datas", wokersiteDate);
        params.addParameter("adminid", UserHelper.getUser().id);


        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.finish();
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * Turns the recorded indexes into per-role counts and sums them into the "全部" role at index 0.
     * An index whose role matches the previous index's role is skipped, since that role has
     * already been counted.
     */
    private void setTypeNum(String[] positions) {
        int allnum = 0;
        WorkerListResponse.WorkerRole role = null;
        for (int i = 0; i < positions.length; i++) {
            // no chosen worker matched: split yields a single empty entry
            if (positions[i].isEmpty()) {
                continue;
            }
            // Indexes refer to allWorkerList, which must already hold the list that
            // resetWorkerList returned.
            String selectRoleName = allWorkerList.get(Integer.parseInt(positions[i])).getRoleName();
            if (i > 0) {
                if (selectRoleName.equals(allWorkerList.get(Integer.parseInt(positions[i - 1])).getRoleName())) {
                    continue;
                }
            }
            int userId = allWorkerList.get(Integer.parseInt(positions[i])).getUserId();
            int selectPosithon = 0;
            for (int j = 0; j < listType.size(); j++) {

                if (listType.get(j).getRoleName().equals(selectRoleName)) {
                    selectPosithon = j;
                    role = listType.get(j);
                    break;
                }
            }

            List<WorkerListResponse.WorkerList> selectRoleWorkers = allWorkerMap.get(selectRoleName);
            int selectCount = 0;
            for (int k = 0; k < selectRoleWorkers.size(); k++) {
                if (selectRoleWorkers.get(k).isSelect()) {
                    selectCount++;
                    allnum++;
                }
            }
            listType.get(selectPosithon).count = selectCount;

        }
        // The total of every counted role's selections is shown on the "全部" tab.
        listType.get(0).count = allnum;
        view.refreshTypeData(listType);

    }

    @Override
    public void destroy() {

    }

}
