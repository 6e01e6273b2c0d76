/*
 * Lists a site's quality problems and lets the user refresh them, open one, add a new one, and
 * toggle each problem's pass switch. The activity is the view half of QualityProblemContract.
 * initVariable builds the presenter from the intent's ShootPageBundle, and the UI callbacks
 * forward to the presenter. The presenter answers through refreshList, showEmptyPage,
 * showLoadErrorDialog and confirmFinished. Opening a problem starts
 * QualityProblemOperationActivity for a result; the returned result, and any
 * ProblemDataUpdateEvent posted on EventBus, makes the presenter reload.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.ProblemDataUpdateEvent;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.QualityProblemContract;
import com.selleto.view.stepviewlibrary.StepView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorksiteQualityProblemActivity extends BaseActivity implements QualityProblemContract.View {
    /**
     * Request code for QualityProblemOperationActivity; onActivityResult passes every result to
     * the presenter without checking it.
     */
    private static final int REQUESTCODE = 203;
    private String TAG = WorksiteQualityProblemActivity.class.getSimpleName();
    /**
     * Intent extra key holding the ShootPageBundle that initVariable reads.
     */
    public static final String EXTRA_BUNDLE = WorksiteQualityProblemActivity.class.getSimpleName();
    private WorksiteQualityProblemPresenter qualityProblemPresenter;
    private QualityProblemAdapter qualityProblemAdapter;
    ListView contentView;
    LinearLayout llEmpty;
    ImageButton ib_new_problem;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    /**
     * Copied from the incoming bundle and passed on to the operation screen, with 0 replaced by 1.
     */
    int from;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_quality_problem;
    }

    @Override
    public void initView() {
        initTitle();
        contentView = (ListView) findView(R.id.content_view);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        ib_new_problem = (ImageButton) findView(R.id.ib_new_problem);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        // Relies on initVariable having run first; the presenter is created there and would
        // otherwise be null.
        qualityProblemPresenter.initView();
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                qualityProblemPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Only pull-to-refresh is used; loading more is disabled, and onLoadMore above is empty.
        prlContent.setCanPullUp(false);
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // Pull-down is allowed when the list is empty, or when it is scrolled fully to the
                // top with the first row's top edge at or below the list's top.
                if (contentView.getCount() == 0) {
                    return true;
                } else {
                    if (contentView.getFirstVisiblePosition() == 0 && contentView.getChildAt(0).getTop() >= 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An existing row is opened with action 1 and its list position. The add button
                // and the top-bar add use action 0 with position -1.
                qualityProblemPresenter.startQualityProblemOperation(1, position);
            }
        });
        ib_new_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityProblemPresenter.startQualityProblemOperation(0, -1);
            }
        });
        contentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("质量问题列表");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                qualityProblemPresenter.startQualityProblemOperation(0, -1);
            }
        });
    }

    @Override
    public void initData() {
        qualityProblemPresenter.start();
    }

    @Override
    public void initVariable() {
        qualityProblemPresenter = new WorksiteQualityProblemPresenter(this, this);
        ShootPageBundle bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        qualityProblemPresenter.initVariable(bundle);
        // from is read after the presenter has taken the bundle; a missing extra would make bundle
        // null here.
        from = bundle.from;
        // Registered here and unregistered in onDestroy, so onDataUpDate only runs while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showToast(String meg) {
        ToastUtil.showMessage(this, meg);
        // Every toast from the presenter also ends any running refresh animation.
        stopListRefresh(5);
    }


    private void showDeleteDialog() {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage("删除之后不可恢复，是否确认删除此条质量问题？");
        // The cancel button has no listener, so it only dismisses. Confirming shows a toast and
        // does nothing else.
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showToast("删除质量问题");
            }
        });
        ejAlertDialog.show();
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retry reloads from the network, not through start.
                qualityProblemPresenter.loadNetData();
            }
        });
        ejAlertDialog.show();
        stopListRefresh(1);
    }

    @Override
    public void refreshList(List<QualityProblemResponse.QualityProblem> qualityProblemList) {
        // A null or empty list shows the empty page instead of the list.
        if (qualityProblemList != null && !qualityProblemList.isEmpty()) {
            showContentPage();
            // Sorts by the items' natural order and then reverses it, so the list shows in
            // descending order. This requires QualityProblem to be Comparable.
            Collections.sort(qualityProblemList);
            Collections.reverse(qualityProblemList);
            // The adapter is built once; later loads swap its data in place through replaceData.
            if (contentView.getAdapter() == null) {
                qualityProblemAdapter = new QualityProblemAdapter(this, qualityProblemList);
                contentView.setAdapter(qualityProblemAdapter);
            } else {
                qualityProblemAdapter.replaceData(qualityProblemList);
            }
        } else {
            showEmptyPage();
        }
        // Ends the refresh spinner whether the list had data or not.
        stopListRefresh(1);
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
    public void startQualityProblemOperation(String standardId, String qualityProlemId, String stepId, int currentAction, String JJParticularsName, String jjId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        // A from of 0 is sent as 1, and any other value passes through, so 2 stays 2.
        if (from == 0) {
            bundle.from = 1;
        } else {
            bundle.from = from;
        }
        bundle.operation = currentAction;
        bundle.qualityProblemId = qualityProlemId;
        bundle.standardId = standardId;
        bundle.stepId = stepId;
        bundle.JJId = jjId;
        bundle.JJParticularsName = JJParticularsName;
        Intent intent = new Intent(WorksiteQualityProblemActivity.this, QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void showContentPage() {
        contentView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        stopListRefresh(5);
    }

    @Override
    public void confirmFinished(int position, boolean isError) {
        // After an error the whole list is reloaded through the presenter, which undoes the switch
        // change. On success only the rows are redrawn.
        if (isError) {
            initData();
        } else {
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded and then followed by a full reload, even when the request was
        // cancelled.
        qualityProblemPresenter.onActivityResult(requestCode, resultCode, data);
        qualityProblemPresenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpDate(ProblemDataUpdateEvent problemDataUpdateEvent) {
        // Runs on the main thread and reloads from local data rather than the network.
        qualityProblemPresenter.loadLocalData();
    }

    /**
     * Binds one quality problem per row. Rows are recycled, so every branch below sets both the
     * shown and the hidden state of its views.
     */
    class QualityProblemAdapter extends CommonAdapter<QualityProblemResponse.QualityProblem> {
        public QualityProblemAdapter(Context context, List<QualityProblemResponse.QualityProblem> dataList) {
            super(context, dataList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_quality_problem_list;
        }

        @Override
        public void bindData(final ViewHolder holder, final QualityProblemResponse.QualityProblem data) {
            holder.setText(R.id.tv_date, data.createDate);
            holder.setImageUrl(R.id.riv_icon, data.userImg, null);
            holder.setText(R.id.tv_name, data.userNickName);
            holder.setText(R.id.tv_role_name, StringUtils.isEmpty(data.qRole) ? "" : "(" + data.qRole + ")");
            holder.setText(R.id.tv_jjname, (StringUtils.isEmpty(data.ListringsName) ? "" : data.ListringsName) + " " + (StringUtils.isEmpty(data.RoomNumber) ? "" : data.RoomNumber));
            int type = data.type;
            // The upload-status label shows only for IDs that contain the letter "a".
            if (data.qualityProblemId.contains("a")) {
                holder.setVisibility(R.id.tv_upload_status, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_upload_status, View.GONE);
            }
            String detail = data.getOpenTypeDetail();
            // Joins the particulars name, the open-type detail and the resolve measure, each in 【】
            // brackets and left out when empty, around problemStandard.
            holder.setText(R.id.tv_address_step_name,
                    (TextUtils.isEmpty(data.JJParticularsName) ? "" : ("【" + data.JJParticularsName + "】")) +
                            (TextUtils.isEmpty(detail) ? "" : ("【" + detail + "】")) +
                            data.problemStandard
                            + (TextUtils.isEmpty(data.resolveMesure) ? "" : ("【" + data.resolveMesure + "】")));
            if (!TextUtils.isEmpty(data.qImg)) {
                holder.getView(R.id.tv_qImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_before).setVisibility(View.VISIBLE);
                holder.setImageUrl(R.id.iv_qImage, data.qImg, null);

                // Type 0 counts the items in the image list; other types use the stored size
                // field.
                if (data.type == 0) {
                    holder.setText(R.id.tv_qImage_count, "" + data.qImgList.size());
                } else {
                    holder.setText(R.id.tv_qImage_count, "" + data.qlistSize);
                }
            } else {
                holder.getView(R.id.tv_flag_before).setVisibility(View.GONE);
                holder.getView(R.id.tv_qImage_count).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.hImg)) {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.VISIBLE);

                if (data.type == 0) {
                    holder.setText(R.id.tv_hImage_count, "" + data.hImgList.size());
                } else {
                    holder.setText(R.id.tv_hImage_count, "" + data.hlistSize);
                }
                holder.setImageUrl(R.id.iv_hImage, data.hImg, ImageLoaderTools
                        .getDisplayImageOptions(R.mipmap.defalt_add_pic));
            } else {
                // With no after-image, the URL is cleared so the default add-picture image shows
                // instead of a recycled row's picture.
                holder.setImageUrl(R.id.iv_hImage, "", ImageLoaderTools
                        .getDisplayImageOptions(R.mipmap.defalt_add_pic));
                holder.getView(R.id.tv_hImage_count).setVisibility(View.GONE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.GONE);
            }
            StepView stepView = (StepView) holder.getView(R.id.sv_status);
            // Maps the four status strings to steps 1 to 4. Any other string leaves the step as it
            // was set for the row's previous item.
            switch (data.resolveStatus) {//问题整改状态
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
            // A positive PunishedUserId shows the punished person and amount, for example 200 as
            // "200元". Otherwise the fine views become INVISIBLE and keep their space.
            if (data.PunishedUserId > 0) {
                holder.setVisibility(R.id.tv_fine_name, View.VISIBLE);
                holder.setText(R.id.tv_fine_name, data.PunishedUserName);
                holder.setVisibility(R.id.tv_fine, View.VISIBLE);
                holder.setVisibility(R.id.tv_fine_money, View.VISIBLE);
                holder.setText(R.id.tv_fine_money, data.PunishedMoney + "元");
            } else {
                holder.setVisibility(R.id.tv_fine, View.INVISIBLE);
                holder.setVisibility(R.id.tv_fine_name, View.INVISIBLE);
                holder.setVisibility(R.id.tv_fine_money, View.INVISIBLE);

            }
            //IsProblemHideFine 为 1 时，罚款项只对添加者可见
            if (data.IsProblemHideFine == 1 && data.qUserId != UserHelper.getUser().id) {
                holder.setVisibility(R.id.ll_fakuan, View.GONE);
            } else {
                holder.setVisibility(R.id.ll_fakuan, View.VISIBLE);
            }

            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.sb_pass);
            // Sets the state without firing an event, so rebinding a recycled row does not run the
            // previous row's listener and send a false confirm.
            switchButton.setCheckedImmediatelyNoEvent(data.Status == 1);
            //不是自己添加的
            if (data.qUserId != UserHelper.getUser().id) {
                // Non-owners get a disabled switch, and a tap on the row shows a permission toast.
                switchButton.setEnabled(false);
                holder.setOnClickListener(R.id.chickItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "对不起，该整改状态，只有拍摄该问题的e居宝账号可以操作，您没有操作权限！", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                switchButton.setEnabled(true);
                // Clears the toast listener that a recycled holder may still carry from a
                // non-owner row.
                holder.getView(R.id.chickItem).setOnClickListener(null);
            }
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sends the holder's current position so confirmFinished can refresh the row
                    // or reload the list.
                    qualityProblemPresenter.confirm(data.qualityProblemId, isChecked, holder.getmPosition());
                }
            });
            holder.setText(R.id.tv_date_overtime, "整改天数" + data.RectificationDay + "天");
        }
    }

    /**
     * Parcelable carrying a single JJId; the constructor reads the fields in the same order
     * writeToParcel writes them.
     */
    public static class WorksiteQualityProblemActivityBundle implements Parcelable {
        public String JJId;

        public WorksiteQualityProblemActivityBundle() {

        }

        protected WorksiteQualityProblemActivityBundle(Parcel in) {
            JJId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JJId);
        }

        public static final Creator<WorksiteQualityProblemActivityBundle> CREATOR = new Creator<WorksiteQualityProblemActivityBundle>() {
            @Override
            public WorksiteQualityProblemActivityBundle createFromParcel(Parcel in) {
                return new WorksiteQualityProblemActivityBundle(in);
            }

            @Override
            public WorksiteQualityProblemActivityBundle[] newArray(int size) {
                return new WorksiteQualityProblemActivityBundle[size];
            }
        };
    }

}
