/*
 * Keeps the worksite check rows for one worksite (JJId) in jjxImgList, fills that list from the
 * local store or from the server, and pushes it to the view. On each successful network refresh,
 * server rows are first written into the local store and the list is then re-read from the store.
 * Load-more appends server pages directly to the list. Offline checks are created locally, each
 * with a millisecond step id and two quality-check standards. batchUploadWorkcheck later posts
 * those offline checks, copies their photo and video folders to the server ids, and refreshes.
 * initVariable must run first because every request and local query uses JJId.
 */
package com.selleto.module.worksitechecklibrary.list;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ThreadPoolUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.LocalQualityCheckService;
import com.selleto.module.worksitechecklibrary.WorksiteAddResponse;
import com.selleto.module.worksitechecklibrary.WorksiteCheckOptionResponse;
import com.selleto.module.worksitechecklibrary.service.LocalWorksiteCheckService;
import com.selleto.module.worksitechecklibrary.service.RemoteWorksiteCheckService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorksiteCheckPresenter extends WorksiteCheckContract.Presenter {
    /**
     * Shared-preferences key for the cached add-check option names; initVariable reads it, and a
     * successful option request writes it.
     */
    public static final String SP_WORK_CHECKS = "work_checks";
    private String JJId;
    /**
     * Set when the first option request finishes; after that, loadNetData skips the option fetch
     * and loadWorksiteCheckOption only shows the current options.
     */
    private boolean isLoadedOption;
    private String JJName;
    //展示的数据
    private List<WorksiteCheckResponse.JJXImgListBean> jjxImgList = new ArrayList<>();
    private List<WorksiteCheckResponse.JJXImgListBean> dbJJxImgList = new ArrayList<>();

    /**
     * Names offered in the add-check dialog. They start from the cache or the built-in defaults,
     * and a successful option request replaces them with the server list.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Index of the last server page merged into the list. A successful refresh resets it to 0, and
     * each successful load-more advances it.
     */
    private int page = 0;

    public WorksiteCheckPresenter(WorksiteCheckContract.View view) {
        super(view);
    }

    @Override
    public void initVariable(String jjId, String JJName) {
        this.JJId = jjId;
        this.JJName = JJName;
        // Built-in option names, used when nothing is cached or the cached array is empty.
        String[] aa = new String[]{"每日工作汇报", "监理纠纷处理", "监理材料验收", "监理日常巡检", "预算员签到", "设计师签到", "业务员签到", "设计思路说明", "施工准备阶段质检", "水电阶段质检", "泥木基层质检", "木工大样质检", "油漆基层质检", "整体验收质检", "工地材料讲解", "业主感受采访", "公司老总巡检", "第三方监理巡检"};
        String[] o = (String[]) SPUtils.get(BaseAPP.app, SP_WORK_CHECKS, null);
        if (o == null || o.length == 0) {
            o = aa;
        }
        // Options are appended, not replaced, so calling initVariable twice would list every name
        // twice.
        for (String aO : o) {
            options.add(aO);
        }
    }

    @Override
    public void loadLocalData() {
        // Local-only rows switch pull-up paging off, and a successful network refresh switches it
        // back on.
        view.setCanPullUP(false);
        jjxImgList.clear();
        //加入的是本地的
        jjxImgList.addAll(LocalWorksiteCheckService.getWorksiteCheck(JJId));
        view.refreshList(jjxImgList);
    }

    @Override
    public void loadNetData() {
        // Always requests page "0" for this worksite and the current user, whatever the page field
        // holds.
        view.showLoadingDialog();
        RemoteWorksiteCheckService.getWorksiteCheckList(new RequestCallBack<WorksiteCheckResponse>() {
            @Override
            public void onSuccess(WorksiteCheckResponse response) {
                // Status 1 is success: paging restarts at 0, and the server rows replace this
                // worksite's local rows before the shared re-read below.
                if (response.status == 1) {
                    page = 0;
                    view.setCanPullUP(true);
                    //数据更新到了数据库
                    LocalWorksiteCheckService.refreshWorksiteCheckList(response.JJXImgList, JJId);
                    //清空集合
                    jjxImgList.clear();
                    // Fetches options only when typeId is not "1" and they have not been loaded;
                    // loadWorksiteCheckOption also opens the add dialog.
                    if (!response.typeId.equals("1") && !isLoadedOption) {
                        //请求服务器上
                        loadWorksiteCheckOption();
                    }
                } else if (response.status == 2) {
                    //服务器报错
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                } else if (response.status == 3) {
                    // Status 3 shows the empty page, but the list below is still rebuilt from
                    // local storage.
                    view.showEmptyPage();
                } else {
                    //服务器报错
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
                //这里就是获取本地数据库
                jjxImgList.clear();
                // Whatever the status, the displayed rows are whatever the local store holds for
                // JJId after the branch above.
                jjxImgList.addAll(LocalWorksiteCheckService.getWorksiteCheck(JJId));
                view.refreshList(jjxImgList);
                view.hindLoadingDialog();
                // Stops both the pull-down and the load-more indicators.
                view.stopListRefresh(0);
                view.stopLoadMore(0);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // The tag LOAD_NET_DATA tells the view's error dialog which request failed.
                view.showLoadErrorDialog("获取数据失败，原因：“" + reason.toString() + "”。", "LOAD_NET_DATA");
            }
        }, JJId, UserHelper.getUser().id + "", "0");
    }

    @Override
    public void loadMoreData() {
        // Requests page + 1; for example, after one successful load-more, page is 1 and page "2"
        // is requested.
        view.showLoadingDialog();
        RemoteWorksiteCheckService.getWorksiteCheckList(new RequestCallBack<WorksiteCheckResponse>() {
            @Override
            public void onSuccess(WorksiteCheckResponse response) {
                if (response.status == 1) {
                    // Only status 1 advances page, so an unsuccessful page is requested again next
                    // time.
                    page++;
                    // New rows are appended in memory and also saved locally, so a later
                    // loadLocalData still includes them.
                    jjxImgList.addAll(response.JJXImgList);
                    //保存获取的数据
                    LocalWorksiteCheckService.saveWorksiteCheckList(response.JJXImgList);
                    view.refreshList(jjxImgList);
                } else if (response.status == 2) {
                    //服务器报错
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
                // The end of paging is detected from the message text, whatever the status; paging
                // is then switched off.
                if (response.msg.equals("数据为空")) {
                    view.showToast("已全部加载完成");
                    view.setCanPullUP(false);
                }
                view.hindLoadingDialog();
                view.stopLoadMore(0);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // The tag LOAD_MORE_DATA distinguishes this failure from a refresh failure.
                view.showLoadErrorDialog(reason.toString(), "LOAD_MORE_DATA");
            }
        }, JJId, UserHelper.getUser().id + "", (page + 1) + "");
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void addWorksiteCheck(String name) {
        // Creates the check on the server by name. On success, the whole list is reloaded through
        // loadNetData instead of inserting one row.
        view.showLoadingDialog();
        RemoteWorksiteCheckService.uploadWorksiteCheck(new RequestCallBack<WorksiteAddResponse>() {
            @Override
            public void onSuccess(WorksiteAddResponse response) {
                if (response.status == 1) {
                    loadNetData();
                    view.showToast("添加成功");
                    view.hideAddDialog();
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("提交失败");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, name, UserHelper.getUser().id + "", JJId);
    }

    @Override
    public void startShootPage(int position) {
        // position indexes jjxImgList as last pushed to the view, so it must match the list's
        // display order.
        WorksiteCheckResponse.JJXImgListBean xImgListBean = jjxImgList.get(position);
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = xImgListBean.JJId;
        bundle.JJParticularsName = xImgListBean.JJParticularsName;
        bundle.stepId = xImgListBean.stepId;
        // Location upload is requested only when the row has a non-empty Intro.
        bundle.isUploadLocation = !StringUtils.isEmpty(xImgListBean.Intro);
        bundle.from = 2;
        view.startShootPage(bundle);
    }

    /**
     * Builds a check with no network: the current time in milliseconds becomes its step id and
     * links the local row to its two standards.
     */
    public void addOfflineWorksiteCheck(String name) {
        String stepId = System.currentTimeMillis() + "";
        WorksiteCheckResponse.JJXImgListBean xImgListBean = new WorksiteCheckResponse.JJXImgListBean();
        xImgListBean.id = 0;
        xImgListBean.JJId = JJId;
        xImgListBean.JJParticularsName = name;
        xImgListBean.stepId = stepId;
        xImgListBean.type = 1;

        LocalWorksiteCheckService.saveWorksiteCheck(xImgListBean);
        List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standardBeen = new ArrayList<>();
        WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean();
        standardBean.JJId = JJId;
        standardBean.canPickLocalImg = 0;
        standardBean.imgList = new ArrayList<>();
        standardBean.IsQualified = "0";
        standardBean.PhotoNum = 0;
        standardBean.qualityProblemId = 0;
        // Standard ids are the step id with "1" or "2" appended, so step 123 gives 1231 and 1232;
        // batch upload copies photo folders named by these ids.
        standardBean.standardId = stepId + "1";
        standardBean.standardImg = "";
        standardBean.standardIntro = "拍摄巡检内容";
        standardBean.stepId = stepId;
        standardBeen.add(standardBean);

        WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean2 = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean();
        standardBean2.JJId = JJId;
        standardBean2.canPickLocalImg = 0;
        standardBean2.imgList = new ArrayList<>();
        standardBean2.IsQualified = "0";
        standardBean2.PhotoNum = 0;
        standardBean2.qualityProblemId = 0;
        standardBean2.standardId = stepId + "2";
        standardBean2.standardIntro = "拍摄现场卫生";
        standardBean2.standardImg = "";
        standardBean2.stepId = stepId;
        standardBeen.add(standardBean2);

        // Both standards are stored under the same step id, which is how batchUploadWorkcheck
        // finds them again with getQualityCheckList(stepId).
        LocalQualityCheckService.saveQualityCheckList(standardBeen, stepId, JJId);

        // Reloads from local storage only, which also switches pull-up paging off.
        loadLocalData();
        view.hideAddDialog();
        view.showToast("添加成功");
    }

    /**
     * Counts upload requests that have reached onFinish in the current batch, and goes back to 0
     * when it reaches the batch size.
     */
    private int progress;

    /**
     * Fires one upload per offline row at once, without waiting for earlier uploads to finish.
     */
    public void batchUploadWorkcheck() {
        view.showLoadingDialog();
        List<WorksiteCheckResponse.JJXImgListBean> xImgListBeens = LocalWorksiteCheckService.getWorksiteOffline(JJId);
        final int count = xImgListBeens.size();
        // A refresh starts before the uploads and runs again after the last one finishes. With no
        // offline rows, the method only closes the dialog after this refresh.
        loadNetData();
        if (count == 0) {
            view.hindLoadingDialog();
            return;
        }
        for (WorksiteCheckResponse.JJXImgListBean aXImgListBeen : xImgListBeens) {
            // The row's local step id names its local photo and video folders, so it is captured
            // for the callback.
            final String stepId = aXImgListBeen.stepId;
            final String id = aXImgListBeen.id + "";
            RemoteWorksiteCheckService.uploadWorksiteCheck(new RequestCallBack<WorksiteAddResponse>() {
                @Override
                public void onSuccess(final WorksiteAddResponse response) {
                    if (response.status == 1) {
                        // Once the server accepts a row, the local row is deleted by step id, and
                        // file copying runs on the thread pool.
                        LocalWorksiteCheckService.deleteWorksiteCheckListById(stepId);
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // StandardIds holds the new ids separated by commas, paired by
                                // position with the local standards; for example, "55,56" sends
                                // standard 1231 to 55 and 1232 to 56.
                                String[] split = response.StandardIds.split(",");
                                List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> qualityCheckList = LocalQualityCheckService.getQualityCheckList(stepId);
                                for (int i = 0; i < qualityCheckList.size(); i++) {
                                    WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = qualityCheckList.get(i);
                                    // Copies each standard's photos from
                                    // img/JJId/stepId/standardId to img/JJId/JJImgId/newId,
                                    // skipping folders that do not exist.
                                    File file = new File(FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + standardBean.stepId + "/" + standardBean.standardId);
                                    if (file.exists()) {
                                        FileUtils.copy(FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + standardBean.stepId + "/" + standardBean.standardId, FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + response.JJImgId + "/" + split[i]);
                                    }
                                }
                                // The step's video folder under this user and worksite is copied
                                // to a folder named by the server JJImgId.
                                File file = new File(FileConfig.getVideoBasePath() + UserHelper.getUser().id + "/" + JJId + "/" + stepId);
                                if (file.exists()) {
                                    FileUtils.copy(FileConfig.getVideoBasePath() + UserHelper.getUser().id + "/" + JJId + "/" + stepId, FileConfig.getVideoBasePath() + UserHelper.getUser().id + "/" + JJId + "/" + response.JJImgId);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(FailedReason reason, String msg) {
                }

                @Override
                public void onFinish() {
                    // When every request in the batch has finished, the counter resets, the dialog
                    // closes, and the list is refreshed once.
                    progress++;
                    if (progress == count) {
                        progress = 0;
                        view.hindLoadingDialog();
                        loadNetData();
                    }
                }
            }, aXImgListBeen.JJParticularsName, UserHelper.getUser().id + "", JJId);
        }
    }

    /**
     * The dialog opens at once with the current options, and a successful reply replaces options
     * after the dialog is already shown.
     */
    public void loadWorksiteCheckOption() {
        if (isLoadedOption) {
            view.showAddCheck(options);
            return;
        }
        view.showAddCheck(options);
        RemoteWorksiteCheckService.getWorksiteCheckOption(new RequestCallBack<WorksiteCheckOptionResponse>() {
            @Override
            public void onSuccess(WorksiteCheckOptionResponse response) {
                if (response.status == 1) {
                    options.clear();
                    options.addAll(response.PollingList);
                    // Caches the server list so initVariable starts from it on the next run.
                    SPUtils.put(BaseAPP.app, SP_WORK_CHECKS, options);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {

            }

            @Override
            public void onFinish() {
                // Set in onFinish rather than in onSuccess, so the flag is set however the request
                // ends.
                isLoadedOption = true;
            }

        }, UserHelper.getUser().id + "");
    }
}
