/*
 * Shows the quality problems recorded for one construction step as a pull-to-refresh list and
 * passes every user action to QualityProblemPresenter, which calls back here to render results.
 * initVariable builds the presenter from the "ShootPageBundle" argument and registers this
 * fragment on the default EventBus; initView then wires refresh, add and row clicks to that
 * presenter, so initVariable must run first. onLazyLoad starts the first load, which shows the
 * cached list and then fetches from the network. Returning from QualityProblemOperationActivity,
 * or receiving a ProblemDataUpdateEvent, rereads the local cache so edits made elsewhere appear in
 * the list.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualityproblem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.view.stepviewlibrary.StepView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：质量问题列表</br>
 */
public class QualityProblemFragment extends BaseFragment implements QualityProblemContract.View {
    /**
     * Request code for QualityProblemOperationActivity; onActivityResult does not compare against
     * it, so any returned result triggers a reload.
     */
    public final static int REQUESTCODE = 0xca;
    LinearLayout llEmpty;
    ImageView pullIcon;
    ProgressBar refreshingIcon;
    TextView stateTv;
    ImageView stateIv;
    RelativeLayout headView;
    ListView contentView;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    ImageButton ibNewProblem;
    ShootPageBundle shootPageBundle;

    private QualityProblemPresenter qualityProblemPresenter;
    private QualityProblemAdapter qualityProblemAdapter;
    private EventBus eventBus;

    public QualityProblemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All view fields are assigned here because initView and the list callbacks dereference
        // them without null checks.
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        pullIcon = (ImageView) findView(R.id.pull_icon);
        refreshingIcon = (ProgressBar) findView(R.id.refreshing_icon);
        stateTv = (TextView) findView(R.id.state_tv);
        stateIv = (ImageView) findView(R.id.state_iv);
        headView = (RelativeLayout) findView(R.id.head_view);
        contentView = (ListView) findView(R.id.content_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        ibNewProblem = (ImageButton) findView(R.id.ib_new_problem);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {
        // start shows cached data at once and then loads from the network behind a loading dialog.
        qualityProblemPresenter.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quality_problem;
    }

    @Override
    public void initView() {
        qualityProblemPresenter.initView();
        // Pull-down refresh goes to the network only when connected; offline it opens the error
        // dialog, which also finishes the pull animation with code 1.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (NetUtils.isConnected(getActivity())) {
                    qualityProblemPresenter.loadNetData();
                } else {
                    showLoadErrorDialog("当前无网络连接，请检查网络后重试。");
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Pull-up is turned off, so the empty onLoadMore is never needed.
        prlContent.setCanPullUp(false);
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {

                // An empty list can always be pulled down; the count check also comes before any
                // read of the first row.
                if (contentView.getCount() == 0) {
                    return true;
                }
                // With rows present, pull-down is allowed only when row 0 is the first visible row
                // and its top has not scrolled above the list edge, so a scrolled list scrolls
                // instead of refreshing.
                if (contentView.getFirstVisiblePosition() == 0 && contentView.getChildAt(0).getTop() >= 0) {
                    return true;
                }
                return false;
            }
        });
        ibNewProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operation type 0 with position -1 is the presenter's signal for a new problem,
                // so no problem id is sent.
                qualityProblemPresenter.startQualityProblemOperation(0, -1);
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Operation type 1 opens an existing problem; position indexes the presenter's
                // qualityProblems list, which is the same list last handed to refreshList, so row
                // order and list order match.
                qualityProblemPresenter.startQualityProblemOperation(1, position);
            }
        });
        contentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    @Override
    public void initVariable() {
        // The presenter must exist before the bundle is read, since initVariable hands the bundle
        // straight to it; a missing "ShootPageBundle" argument would fail inside the presenter.
        qualityProblemPresenter = new QualityProblemPresenter(this);
        shootPageBundle = getArguments().getParcelable("ShootPageBundle");
        qualityProblemPresenter.initVariable(shootPageBundle);
        eventBus=EventBus.getDefault();
        // EventBus throws when an object is registered twice, which can happen because
        // onActivityResult may call initVariable again; the exception is caught and only printed.
        try{
            eventBus.register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog for deleting a problem; its delete button only calls showToast, which
     * also ends any running pull refresh.
     */
    private void showDeleteDialog() {
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("删除之后不可恢复，是否确认删除此条质量问题？");
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除质量问题
                showToast("删除质量问题");

            }
        });

        dialog.show();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(getContext(), msg);
        // Every toast also finishes the pull refresh with code 5, so presenter paths that only
        // toast still stop the refresh animation.
        stopListRefresh(5);
    }

    @Override
    public void showLoadErrorDialog(String errorMsg) {
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(errorMsg);
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                qualityProblemPresenter.loadNetData();
            }
        });
        dialog.show();
        // The retry button calls loadNetData directly, without start, so the cached list is not
        // reread first.
        stopListRefresh(1);
    }

    @Override
    public void refreshList(List<QualityProblemResponse.QualityProblem> qualityProblems) {
        // A null or empty list shows the empty page; otherwise the adapter is created once and
        // later calls reuse it through replaceData.
        if (qualityProblems != null && !qualityProblems.isEmpty()) {
            showContentPage();
            if (contentView.getAdapter() == null) {
                qualityProblemAdapter = new QualityProblemAdapter(getContext(), qualityProblems);
                contentView.setAdapter(qualityProblemAdapter);
            } else {
                qualityProblemAdapter.replaceData(qualityProblems);
            }
        } else {
            showEmptyPage();
        }
    }

    @Override
    public void startListRefesh() {
        refreshView.autoRefresh();
    }

    @Override
    public void stopListRefresh(int resultCode) {
        // The result code is passed through to PullToRefreshLayout; this class uses 0 after a
        // network load, 1 after an error and 5 after a toast or page switch.
        refreshView.refreshFinish(resultCode);
    }


    @Override
    public void startQualityProblemOperation(String standardId, String qualityProblemId, String stepId, int operationType, String JJParticularsName, String JJId) {
        // standardId arrives as null from every shown presenter call, and from is always 1; the
        // activity's result returns through onActivityResult.
        QualityProblemOperationActivity.QualityProblemOperationBundle problemOperationBundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        problemOperationBundle.from = 1;
        problemOperationBundle.operation = operationType;
        problemOperationBundle.qualityProblemId = qualityProblemId;
        problemOperationBundle.standardId = standardId;
        problemOperationBundle.stepId = stepId;
        CL.e(TAG, "JJId=======" + JJId);
        problemOperationBundle.JJId = JJId;
        problemOperationBundle.JJParticularsName = JJParticularsName;
        Intent intent = new Intent(getContext(), QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, problemOperationBundle);
        startActivityForResult(intent, REQUESTCODE);

    }

    @Override
    public void showContentPage() {
        // After a successful network load the presenter calls stopListRefresh(0) after
        // refreshList, so the refresh finishes here with 5 and again with 0.
        contentView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        stopListRefresh(5);
    }

    @Override
    public void confirmFinished(int position, boolean isSuccess) {
        // On success the whole list is reloaded from cache and network; on failure
        // notifyDataSetChanged rebinds the rows, which puts the switch back to the item's
        // unchanged Status.
        if (isSuccess) {
            //全部刷新
            qualityProblemPresenter.start();
        } else {
            //重置UI
            qualityProblemAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showEmptyPage() {
        contentView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        stopListRefresh(5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initVariable so the bus no longer delivers events to a
        // destroyed fragment.
        eventBus.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a result arrives before the presenter exists, initVariable builds it from the
        // arguments and registers for events again.
        if (qualityProblemPresenter == null){
            initVariable();
        }
        // The presenter rereads the cache here, and start reads it again before loading from the
        // network.
        qualityProblemPresenter.onActivityResult(requestCode, resultCode, data);
        qualityProblemPresenter.start();
    }
    /**
     * Delivered on the main thread, so the list can be updated directly; only the local cache is
     * reread, with no network request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpDate(ProblemDataUpdateEvent problemDataUpdateEvent) {
        qualityProblemPresenter.loadLocalData();
    }

    /**
     * Inner, not static, so row listeners can reach qualityProblemPresenter.
     */
    class QualityProblemAdapter extends CommonAdapter<QualityProblemResponse.QualityProblem> {

        public QualityProblemAdapter(Context context, List<QualityProblemResponse.QualityProblem> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_quality_problem_list;
        }

        @Override
        public void bindData(final ViewHolder holder, final QualityProblemResponse.QualityProblem item) {

            holder.setText(R.id.tv_date, item.createDate);
            holder.setImageUrl(R.id.riv_icon, item.userImg, null);
            holder.setText(R.id.tv_name, item.userNickName);
            // The role label is fixed text and does not depend on the item.
            holder.setText(R.id.tv_role_name, "(监理)");
            String openType = null;
            // A null openType is switched as "" so it falls to default; codes "1" to "3" become
            // labels, and anything else gives null so the tag is left out of the title.
            switch (item.openType == null ? "" : item.openType) {
                case "1":
                    openType = "完全公开";
                    break;
                case "2":
                    openType = "对业主公开";
                    break;
                case "3":
                    openType = "仅对工程部公开";
                    break;
                default:
                    openType = null;
            }
            // The upload status label is shown only when the problem id contains the letter "a".
            if (item.qualityProblemId.contains("a")){
                holder.setVisibility(R.id.tv_upload_status, View.VISIBLE);
            }else{
                holder.setVisibility(R.id.tv_upload_status, View.GONE);
            }
            // Example: JJParticularsName "厨房", openType "1", problemStandard "X", empty
            // resolveMesure give "【厨房】【完全公开】X"; empty parts add no brackets.
            holder.setText(R.id.tv_address_step_name, (TextUtils.isEmpty(item.JJParticularsName) ? "" : "【" + item.JJParticularsName + "】")
                    + (TextUtils.isEmpty(openType) ? "" : "【" + openType + "】")
                    + item.problemStandard
                    + (TextUtils.isEmpty(item.resolveMesure) ? "" : "【" + item.resolveMesure + "】"));
            if (!TextUtils.isEmpty(item.qImg)) {
                holder.getView(R.id.tv_qImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_before).setVisibility(View.VISIBLE);
                holder.setImageUrl(R.id.iv_qImage, item.qImg, null);
                // When type is 0 the count comes from the size of qImgList, otherwise from the
                // qlistSize field.
                if ( item.type==0){
                    holder.setText(R.id.tv_qImage_count, item.qImgList.size() + "");
                }else{
                    holder.setText(R.id.tv_qImage_count, item.qlistSize + "");
                }
            } else {
                holder.getView(R.id.tv_flag_before).setVisibility(View.GONE);
                holder.getView(R.id.tv_qImage_count).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.hImg)) {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.VISIBLE);

                // Same rule as the before images: type 0 counts hImgList, other types use
                // hlistSize.
                if ( item.type==0){
                    holder.setText(R.id.tv_hImage_count, item.hImgList.size() + "");
                }else{
                    holder.setText(R.id.tv_hImage_count, item.hlistSize + "");
                }
                holder.setImageUrl(R.id.iv_hImage, item.hImg, null);
            } else {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.GONE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.GONE);
            }

            // A fine is shown only for a positive PunishedUserId; INVISIBLE rather than GONE keeps
            // the row height the same with or without a fine.
            if (item.PunishedUserId > 0) {
                holder.setVisibility(R.id.tv_fine, View.VISIBLE);
                holder.setVisibility(R.id.tv_fine_name, View.VISIBLE);
                holder.setVisibility(R.id.tv_fine_money, View.VISIBLE);
                holder.setText(R.id.tv_fine_name, item.PunishedUserName);
                holder.setText(R.id.tv_fine_money, item.PunishedMoney + "元");
            } else {
                holder.setVisibility(R.id.tv_fine, View.INVISIBLE);
                holder.setVisibility(R.id.tv_fine_name, View.INVISIBLE);
                holder.setVisibility(R.id.tv_fine_money, View.INVISIBLE);
            }
            SwitchButton switchButton = ((SwitchButton) holder.getView(R.id.sb_pass));
            // Only shop, company and quality manager roles, or the user who created the problem,
            // can toggle the pass switch.
            switchButton.setEnabled(Role.SHOP.getCode() == UserHelper.getUser().userDuty
                    || Role.COMPANY.getCode() == UserHelper.getUser().userDuty
                    || Role.QUALITY_MANAGER.getCode()==UserHelper.getUser().userDuty
                    || item.qUserId == UserHelper.getUser().id);
            // The state is set without firing events because a recycled row still carries the
            // previous row's listener, which would otherwise send a confirm for the wrong problem.
            switchButton.setCheckedImmediatelyNoEvent(item.Status == 1);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any toggle posts a confirm; the row position is read when the toggle happens
                    // and returned through confirmFinished.
                    qualityProblemPresenter.confirm(item.qualityProblemId, isChecked, holder.getmPosition());
                }
            });
            StepView stepView = (StepView) holder.getView(R.id.sv_status);
            //未整改 --待审核 ---整改不合格 ---整改合格
            switch (item.resolveStatus) {
                case "未整改":
                    stepView.setStep(1);
                    break;
                case "待审核":
                    stepView.setStep(2);
                    break;
                case "整改不合格":
                    stepView.setStep(3);
                    break;
                case "整改合格":
                    stepView.setStep(4);
                    break;

            }

        }

    }
}
