/*
 * Shows the quality problems of one shooting step as a pull-to-refresh list and opens a separate
 * screen to create or edit a problem. The fragment binds its views, builds a
 * QualityProblemPresenter from the ShootPageBundle in its arguments, and starts the first load
 * lazily through the presenter. User actions such as pulling down, tapping the add button, tapping
 * a row or flipping a row's pass switch go to the presenter, which answers through the View
 * methods. Results from the edit screen come back through onActivityResult, and the presenter
 * decides whether to reload.
 */
package com.selleto.module.materialchecklibrary.shoot.qualityproblem;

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
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.ProblemDataUpdateEvent;
import com.selleto.view.stepviewlibrary.StepView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualityProblemFragment extends BaseFragment implements QualityProblemContract.View {
    /**
     * Request code for the create/edit screen; the presenter compares against it to decide whether
     * a returning result should trigger a reload.
     */
    public static final int REQUESTCODE = 202;
    ImageButton ibNewProblem;
    private QualityProblemPresenter qualityProblemPresenter;
    RelativeLayout headView;
    ListView contentView;
    private QualityProblemAdapter qualityProblemAdapter;
    LinearLayout llEmpty;
    ImageView pullIcon;
    ProgressBar refreshingIcon;
    TextView stateTv;
    ImageView stateIv;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    private EventBus eventBus;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up before super.onViewCreated runs, so the fields are already set when
        // the base class's later setup, such as initView, uses them.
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
        // Runs the first load with a loading dialog, only when the base fragment decides the page
        // should load.
        qualityProblemPresenter.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quality_problem;
    }

    @Override
    public void initView() {
        qualityProblemPresenter.initView();
        // A pull-down gesture re-fetches the whole list; loading more is not supported, so
        // onLoadMore is empty.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                qualityProblemPresenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Pull-up is turned off, matching the empty onLoadMore.
        prlContent.setCanPullUp(false);
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // An empty list always allows pull-down, so the user can retry after an empty or
                // failed load.
                int count = contentView.getCount();
                if (count == 0) {
                    return true;
                } else {
                    // With rows present, pulling down is allowed only when the first row is
                    // visible and its top edge is not scrolled above the list, so a pull
                    // mid-scroll scrolls the list instead of refreshing.
                    boolean canPullDown = contentView.getFirstVisiblePosition() == 0 && contentView.getChildAt(0).getTop() >= 0;
                    return canPullDown;
                }
            }
        });
        ibNewProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operation 0 with position -1 tells the presenter to open the screen for a new
                // problem with no problem id.
                qualityProblemPresenter.startQualityProblemOperation(0, -1);
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Operation 1 with the tapped row's position makes the presenter look up that
                // row's problem id in the list it last loaded.
                qualityProblemPresenter.startQualityProblemOperation(1, position);
            }
        });
    }

    @Override
    public void initVariable() {
        // The presenter must exist before initView and onLazyLoad call into it; the bundle must be
        // in the arguments under EXTRA_BUNDLE, or initVariable in the presenter fails on a null
        // bundle.
        qualityProblemPresenter = new QualityProblemPresenter(this);
        ShootPageActivity.ShootPageBundle shootPageBundle = getArguments().getParcelable(ShootPageActivity.EXTRA_BUNDLE);
        qualityProblemPresenter.initVariable(shootPageBundle);
        eventBus = EventBus.getDefault();
        // The fragment is registered on the default bus here and unregistered in onDestroy, so
        // each registration has a matching unregister.
        eventBus.register(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoadErrorDialog(String errorInfo) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(errorInfo);
        ejAlertDialog.setButton(0, "取消", null);
        // The retry button reloads through the presenter; the cancel button has no listener and
        // just closes the dialog.
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                qualityProblemPresenter.loadNetData();
            }
        });
        ejAlertDialog.show();
        // Ends the refresh animation with result 1, so a failed load never leaves the pull
        // indicator spinning.
        stopListRefresh(1);
    }

    @Override
    public void refreshList(List<QualityProblemResponse.QualityProblem> list) {
        // A null or empty list switches to the empty page and leaves the adapter untouched.
        if (null == list || list.isEmpty()) {
            showEmptyPage();
        } else {
            showContentPage();
            // The adapter is created once on the first non-empty load; later loads replace its
            // data so the list keeps its adapter and scroll state.
            if (contentView.getAdapter() == null) {
                qualityProblemAdapter = new QualityProblemAdapter(getContext(), list);
                contentView.setAdapter(qualityProblemAdapter);
            } else {
                qualityProblemAdapter.replaceData(list);
            }
        }
    }

    @Override
    public void startListRefesh() {
        refreshView.autoRefresh();
    }

    @Override
    public void stopListRefresh(int result) {
        refreshView.refreshFinish(result);
    }

    @Override
    public void startQualityProblemOperation(String problemStandard, String qualityProblemId, String stepId, int operation, String JJParticularsName, String JJId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle accountBundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        // from is fixed to 1 for launches from this fragment, and the presenter passes null as
        // problemStandard in both the create and edit paths.
        accountBundle.from = 1;
        accountBundle.operation = operation;
        accountBundle.qualityProblemId = qualityProblemId;
        accountBundle.standardId = problemStandard;
        accountBundle.stepId = stepId;
        accountBundle.JJId = JJId;
        accountBundle.JJParticularsName = JJParticularsName;
        Intent intent = new Intent(getContext(), QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, accountBundle);
        // Started for a result so the presenter can reload when the edit screen returns result
        // code 11.
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void showEmptyPage() {
        llEmpty.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showContentPage() {
        contentView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void confirmFinished(int postion, boolean succ) {
        // On success the data is initialised again; on failure, redrawing the rows resets each
        // pass switch from its item's unchanged Status, so the switch flips back to the state the
        // server still holds.
        if (succ) {
            initData();
        } else {
            qualityProblemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the fragment was recreated and the presenter is missing, initVariable rebuilds it
        // from the arguments and registers with the bus before the result is passed on.
        if (null == qualityProblemPresenter){
            initVariable();
        }
        qualityProblemPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Subscribed on the main thread for ProblemDataUpdateEvent, but the handler body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpDate(ProblemDataUpdateEvent event) {
    }

    /**
     * Adapter for one problem per row, built on the shared CommonAdapter; it uses the fragment's
     * presenter, so it is an inner class rather than a static one.
     */
    class QualityProblemAdapter extends CommonAdapter<QualityProblemResponse.QualityProblem> {
        public QualityProblemAdapter(Context context, List<QualityProblemResponse.QualityProblem> list) {
            super(context, list);
        }

        @Override
        public void bindData(final ViewHolder holder, final QualityProblemResponse.QualityProblem item) {
            holder.setText(R.id.tv_date, item.createDate);
            holder.setImageUrl(R.id.riv_icon, item.userImg, null);
            holder.setText(R.id.tv_name, item.userNickName);
            // The role label is the same fixed text for every row.
            holder.setText(R.id.tv_role_name, "(监理)");

            String openType = null;
            // A null openType is turned into an empty string first, because a switch on a null
            // String throws; values other than "1", "2" and "3" leave openType null, and the tag
            // is then left out.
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
            }
            if (item.type == 2) {
                holder.setVisibility(com.selleto.module.videoworksitelibrary.R.id.tv_upload_status, View.VISIBLE);
            } else {
                holder.setVisibility(com.selleto.module.videoworksitelibrary.R.id.tv_upload_status, View.GONE);
            }
            // Builds the title from optional bracketed parts around problemStandard; for example
            // JJParticularsName "A", openType "2", problemStandard "S" and an empty resolveMesure
            // give "【A】【对业主公开】S".
            holder.setText(R.id.tv_address_step_name, (TextUtils.isEmpty(item.JJParticularsName) ? "" : ("【" + item.JJParticularsName + "】"))
                    + (TextUtils.isEmpty(openType) ? "" : ("【" + openType + "】")) + item.problemStandard
                    + (TextUtils.isEmpty(item.resolveMesure) ? "" : ("【" + item.resolveMesure + "】")));
            // The before-rectification image, its flag and a count are shown only when qImgList
            // has entries; both lists must be non-null, because size() is called on them directly.
            if (item.qImgList.size() > 0) {
                holder.getView(R.id.tv_qImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_before).setVisibility(View.VISIBLE);
                holder.setImageUrl(R.id.iv_qImage, item.qImg, null);
                holder.setText(R.id.tv_qImage_count, item.qImgList.size() + "");
            } else {
                holder.getView(R.id.tv_flag_before).setVisibility(View.GONE);
                holder.getView(R.id.tv_qImage_count).setVisibility(View.GONE);
            }
            if (item.hImgList.size() > 0) {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_hImage_count, item.hImgList.size() + "");
                // The after image uses the add-picture mipmap as its display option, unlike the
                // before image, which is loaded with null options.
                holder.setImageUrl(R.id.iv_hImage, item.hImg, ImageLoaderTools.getDisplayImageOptions(R.mipmap.defalt_add_pic));
            } else {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.GONE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.GONE);
            }
            // The fine fields are hidden with INVISIBLE rather than GONE, so rows keep the same
            // height whether or not a user was fined.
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
            SwitchButton switchButton = (SwitchButton) holder.getView(com.selleto.module.videoworksitelibrary.R.id.sb_pass);
            // The pass switch can be toggled by shop, company or quality-manager roles, or by the
            // user whose id equals the problem's qUserId; everyone else sees it disabled.
            switchButton.setEnabled(Role.SHOP.getCode() == UserHelper.getUser().userDuty
                    || Role.COMPANY.getCode() == UserHelper.getUser().userDuty
                    || Role.QUALITY_MANAGER.getCode() == UserHelper.getUser().userDuty
                    || item.qUserId == UserHelper.getUser().id);

            // The checked state is set without firing events before the new listener is attached,
            // so binding or recycling a row never sends a confirm request.
            switchButton.setCheckedImmediatelyNoEvent(item.Status == 1);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read from the holder when the switch changes rather than
                    // captured at bind time, because rows are recycled.
                    qualityProblemPresenter.confirm(item.qualityProblemId, isChecked, holder.getmPosition());
                }
            });
            StepView stepView = (StepView) holder.getView(R.id.sv_status);
            // Maps the four rectification states to steps 1 to 4 of the status bar; any other
            // value leaves the step as it was.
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

        @Override
        public int getLayoutId() {
            return R.layout.item_quality_problem_list;
        }
    }
}
