/*
 * Presents a three-tab to-do list in which each tab index 0–2 has its own page counter, pull-up
 * flag and item list, and the selected tab decides which of these a request uses and which list
 * the view shows. loadNetData reloads a tab from page 0, loadMoreData appends the next page, and
 * loadLocalData shows the copy held by LocalTodoListService when there is no network. Each
 * callback captures the tab it was issued for and writes results into that tab's slots. It updates
 * the view only if that tab is still selected. It also opens the shoot page for a chosen item and
 * submits delay requests.
 */
package com.selleto.module.todolibrary;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.List;

public class TodoListPresenter extends TodoListContract.Presenter {

    /**
     * Filter values sent with every list request; setDataKey sets them, so they must be set before
     * start() for the first load to use them.
     */
    public String StatisticsKey;//数据的查询跳转key
    public int jumpJJid; //数据的查询跳转key id
    public String startDate, endDate;//数据的查询跳转key 时间范围
    /**
     * Index of the selected tab, 0 to 2; requests send it as type + 1, so tab 0 asks the server
     * for type 1.
     */
    private int type = 0;//当前选中的页
    /**
     * Per-tab number of the last page appended by loadMoreData; a successful full reload resets it
     * to 0.
     */
    private int[] page = new int[]{0, 0, 0};
    @Deprecated
    private boolean[] isLoaded = new boolean[]{false, false, false};//是否已经全部加载完成
    /**
     * Per-tab pull-up flag, cleared when the server reports no more data or local data is shown,
     * and set again by any loadNetData response that reaches onSuccess.
     */
    private boolean[] canPull = new boolean[]{true, true, true};//是否可以上拉
    /**
     * Per-tab items shown in the list; every load writes into the slot of the tab it was issued
     * for.
     */
    private List<TodoListResponse.TodoBean>[] todoLists = new ArrayList[]{//所有待办
            new ArrayList<TodoListResponse.TodoBean>(),
            new ArrayList<TodoListResponse.TodoBean>(),
            new ArrayList<TodoListResponse.TodoBean>()
    };

    public TodoListPresenter(TodoListContract.View view) {
        super(view);
    }

    public void setDataKey(String startDate, String endDate, String StatisticsKey, int jumpJJid) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.StatisticsKey = StatisticsKey;
        this.jumpJJid = jumpJJid;
    }

    @Override
    public void start() {
        loadNetData();
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        view.showLoadingDialog();
        // Captures the tab now because the user may switch tabs before the response arrives;
        // results still go to that tab, but the view is only touched if it is still selected.
        final int tmp = type;
        // Asks for the page after the last one loaded: with page[0] at 0 the first call requests
        // page 1, and only a success advances the counter, so a failed call asks for the same page
        // again.
        RemoteTodoListService.getTodoList(new RequestCallBack<TodoListResponse>() {

            @Override
            public void onSuccess(TodoListResponse response) {
                if (response.status == 1) {
                    page[tmp]++;
                    todoLists[tmp].addAll(response.todos);
                    // Not-uploaded counts are recomputed over the whole list, while only the newly
                    // received items are passed to saveTodoList.
                    LocalTodoListService.setUnuploadNum(todoLists[tmp]);
                    LocalTodoListService.saveTodoList(response.todos, tmp);

                    if (tmp == type) {
                        view.refreshList(todoLists[tmp]);
                        view.stopListRefresh(0);
                        view.hindLoadingDialog();
                    }

                } else {
                    // The server signals the end of the list with this message; pull-up then stays
                    // off for that tab until a full reload turns it back on.
                    if (response.msg.equals("数据为空")) {

                        canPull[tmp] = false;

                        view.stopLoadMore("数据已全部加载完成");
                        view.showToast("数据已全部加载完成");
                    }
                    if (tmp == type) {
                        view.setCanPullUP(canPull[tmp]);

                        view.refreshList(todoLists[tmp]);
                        view.stopListRefresh(0);
                        view.hindLoadingDialog();
                    }
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                // Passes 1 here, where the success paths pass 0.
                if (tmp == type) {
                    view.stopListRefresh(1);
                    view.hindLoadingDialog();
                }
            }

            @Override
            public void onFinish() {

            }

        }, page[tmp] + 1, type + 1, UserHelper.getUser().id + "", startDate, endDate, StatisticsKey, jumpJJid);
    }

    /**
     * 加载网络数据
     */
    @Override
    public void loadNetData() {
        final int tmp = type;
        // Requests page 0 for the selected tab; unlike loadMoreData it shows no loading dialog.
        RemoteTodoListService.getTodoList(new RequestCallBack<TodoListResponse>() {

            @Override
            public void onSuccess(TodoListResponse response) {
                if (response.status == 1) {
                    // A successful reload replaces the tab's list instead of appending and resets
                    // the page counter, so the next loadMoreData asks for page 1.
                    page[tmp] = 0;
                    todoLists[tmp].clear();
                    todoLists[tmp].addAll(response.todos);
                    LocalTodoListService.setUnuploadNum(todoLists[tmp]);
                    LocalTodoListService.refreshTodoList(todoLists[tmp], tmp);
                }
                // Pull-up is turned back on even when status is not 1, so a tab marked complete
                // can page again after any reload that reaches onSuccess.
                canPull[tmp] = true;
                if (tmp == type) {
                    view.setCanPullUP(canPull[tmp]);
                    view.refreshList(todoLists[tmp]);
                    view.stopListRefresh(0);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                if (tmp == type) {
                    view.stopListRefresh(1);
                }
            }

            @Override
            public void onFinish() {

            }

        }, 0, type + 1, UserHelper.getUser().id + "", startDate, endDate, StatisticsKey, jumpJJid);
    }

    /**
     * 获取本地数据
     */
    @Override
    public void loadLocalData() {
        //暂停刷新
        view.stopListRefresh("暂无网络,正在加载本地数据...");
        //关闭上拉加载
        canPull[type] = false;
        view.setCanPullUP(canPull[type]);

        //获取本地数据
        todoLists[type] = LocalTodoListService.getTodoList(type);
        // The tab's list object was just replaced by the one LocalTodoListService returned, not
        // filled in place, and its not-uploaded counts are computed on that new list.
        LocalTodoListService.setUnuploadNum(todoLists[type]);
        //刷新列表
        view.refreshList(todoLists[type]);
        view.hindLoadingDialog();
    }

    /**
     * 选择切换页面进来时加载对应位置的数据
     *
     * @param type     选择位置
     * @param isClickt 为true时加载网络数据,否则加载本地数据
     */
    @Override
    public void loadWitchData(int type, boolean isClickt) {
        // Does nothing when the requested tab is already selected, so tapping the current tab
        // again neither reloads nor changes pull-up state.
        if (this.type != type) {
            this.type = type;
            view.setCanPullUP(canPull[this.type]);
            if (isClickt) {
                // 加载网络数据
                loadNetData();
            } else {
                // 加载本地数据
                loadLocalData();
            }
        }
    }

    @Override
    public void startShootPage(List<TodoListResponse.TodoBean.TodoDetail> list, int position) {
        // position must be a valid index into list; the item's ids, shoot type and floor/unit name
        // are copied into the bundle.
        TodoListResponse.TodoBean.TodoDetail s = list.get(position);
        ShootPageBundle b = new ShootPageBundle();

        b.stepId = s.stepId;
        b.JJId = s.JJId;
        b.from = 1;
        b.shootType = s.ShootType;
        //设置拍摄页是否需要定位上传图片,根据Intro是否为空判断
        b.isUploadLocation = !StringUtils.isEmpty(s.Intro);
        //设置楼层单元
        b.JJParticularsName = s.JJParticularsName;

        view.startShootPage(b);
    }

    @Override
    public void destroy() {

    }

    //申请延期
    public void applyForDelay(List<TodoListResponse.TodoBean.TodoDetail> list, final int position, String
            msg, String date) {
        // Sends the user id, the PositionId of the item at position, the chosen date and the
        // reason.
        view.showLoadingDialog();
        RemoteTodoListService.applyForDelay(new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse response) {
                if (response.status == 1) {
                    // On success the current tab reloads from page 0 and the delay dialog is
                    // closed; the server's message is shown as a toast whatever the status.
                    loadNetData();
                    view.hideDelayDialog();
                    view.hindLoadingDialog();
                } else {
                    view.hindLoadingDialog();
                }
                view.showToast(response.msg);

            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {

            }

        }, UserHelper.getUser().id + "", list.get(position).PositionId, date, msg);
    }
}
