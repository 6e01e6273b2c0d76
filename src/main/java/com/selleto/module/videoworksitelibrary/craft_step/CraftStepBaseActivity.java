/*
 * Shows one construction order (identified by jjId) either as a timeline of craft steps or, when
 * the launch extra "from" is 520 or 522, as a paged list of material records. In that second mode,
 * four rows of single-choice checkboxes filter the list. initVariable must run before initView,
 * because initTitle (called from initView) uses both presenter and from. initData then triggers
 * the first load, and CraftStepPresenter calls back the CraftStepContract.View methods to fill the
 * header, list, footer badges and account figures. Filter choices live in the four select*Id
 * fields and go to the presenter through filter() on every checkbox click. Subclasses supply
 * selectAuxiliaryWorker and isShowFooter, and every result from a launched screen restarts the
 * presenter in onActivityResult.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.chezi008.cz_style_lib.response.OperationHistoryResponse;
import com.selleto.chezi008.cz_style_lib.view.MsgBar;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.api.WebSiteHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.replenishment.ReplenishmentActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayJiluActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.worksite_problem.WorksiteQualityProblemActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

/**
 * 类的描述：工艺流程
 */
public abstract class CraftStepBaseActivity extends BaseActivity implements CraftStepContract.View {

    /**
     * Bundle and intent key for the order id. initVariable reads it from the "data" bundle or,
     * failing that, from a plain intent extra. It is also written into the bundles sent to
     * ReplenishmentActivity and MaterialsDetailsActivity.
     */
    public static final String EXTRA_JJID = "JJId";
    /**
     * 我方人员ID
     */
    public static final String USERID = "UserId";
    /**
     * 父商品类别ID
     */
    public static final String PARENTGOODS_TYPEID = "ParentGoodsTypeId";
    /**
     * 商品类别ID
     */
    public static final String GOODS_TYPEID = "GoodsTypeId";
    /**
     * 施工单ID
     */
    private int jjId;
    /**
     * Key for the order name, read the same two ways as EXTRA_JJID and shown as the initial title.
     */
    public static final String EXTRA_JNAME = "JJName";

    //施工单名字
    public String jjName;
    /**
     * Key for the mode value. toMaterialsInfo writes 520 under it when it opens
     * MaterialsDetailsActivity.
     */
    public static final String FROM = "from";
    /**
     * Mode switch read in initVariable, and 0 when absent. The values 520 and 522 select materials
     * mode in initTitle, initVariable, initView, initData and the refresh listener. Only 520 turns
     * a list item click into a toast, and only 522 lets isShowFooter keep the footer.
     */
    public int from;
    /**
     * The two goods type ids and the user id below are read only from the "data" bundle, default
     * to 0, and reach the presenter only through setMaterials in materials mode.
     */
    private int parentGoodsTypeId;
    private int goodsTypeId;
    private int userId;

    /**
     * Log tag used by the Log.e calls in this class.
     */
    private String TAG = CraftStepBaseActivity.class.getSimpleName();

    /**
     * Request code (0x0065) for the shoot page and the quality problem page. onActivityResult does
     * not branch on it; any returned result restarts the presenter.
     */
    public static final int REQUEST_CODE_CRAFT = 0x0065;

    /**
     * 选择工人的requestCode
     */
    protected static final int REQUEST_CODE_SELECT_AUXILIARY_WORKER = 0x0011;
    /**
     * Pull-to-refresh container. Success paths end it with refreshFinish(0) and error paths with
     * refreshFinish(1); stopRefresh ends a load-more with loadmoreFinish(0).
     */
    PullToRefreshLayout refreshView;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    View viewFooter;

    /**
     * Holds the views of the list header inflated once in initView; the date dialogs and the owner
     * contact buttons read it.
     */
    HeaderViewHolder mHeaderViewHolder;
    /**
     * Created only outside materials mode, so showCraftFlow must not be called while from is 520
     * or 522.
     */
    CraftStepAdapter stepAdapter;
    View v_line;
    /**
     * Created only in materials mode, so refreshMaterialsList and loadMoreData need from to be 520
     * or 522.
     */
    AdapterHeader adaterHeader;

    /**
     * Built in initVariable, or in initData when initVariable returned early. Every user action
     * and callback here goes through it.
     */
    CraftStepContract.Presenter presenter;

    /**
     * Filter rows that refreshCountList makes visible once counts arrive.
     */
    private FlexboxLayout zero;
    private FlexboxLayout first;
    private FlexboxLayout second;
    private FlexboxLayout three;


    /**
     * First filter row. The checkbox suffix equals the id stored in selectZeroId; box _0 shows a
     * bare name and the others show "name(count)".
     */
    CheckBox zero_0;
    CheckBox zero_1;
    CheckBox zero_2;

    CheckBox first_0;
    CheckBox first_1;
    CheckBox first_2;

    CheckBox second_0;
    CheckBox second_1;
    CheckBox second_2;
    CheckBox second_3;
    CheckBox second_4;

    CheckBox three_0;
    CheckBox three_1;
    CheckBox three_2;
    CheckBox three_3;
    CheckBox three_4;

    /**
     * Filled in initView in suffix order, so each list index equals the id stored for that row.
     * The refresh*CheckBox methods walk them to keep exactly the clicked box checked.
     */
    List<CheckBox> firstCheckBox;
    List<CheckBox> zeroCheckBox;
    List<CheckBox> secondCheckBox;
    List<CheckBox> threeCheckBox;

    /**
     * Read from the "distributionId" bundle key, 0 when absent, and handed to the presenter
     * constructor.
     */
    private int distributionId;

    /**
     * Current filter ids, all starting at 0 (the first box of each row). filter() always sends all
     * four together, so changing one row keeps the others' choices.
     */
    public int selectZeroId = 0;

    public int selectFirstId = 0;
    public int selectSecondeId = 0;
    public int selectThreeId = 0;

    /**
     * Called from a craft step row's tvSetAuxiliary click, after that row's stepId is stored in
     * selectSetAuxiliaryStep. onActivityResult pairs that stored step with the worker returned
     * under REQUEST_CODE_SELECT_AUXILIARY_WORKER.
     */
    protected abstract void selectAuxiliaryWorker(String jjId);

    /**
     * Step id remembered between selectAuxiliaryWorker and the matching onActivityResult, because
     * the result intent carries only the user id and the member flag.
     */
    protected String selectSetAuxiliaryStep;
    /**
     * Created in initTitle only outside materials mode; it stays null otherwise, which is why
     * showBottomNum checks it.
     */
    private MsgBar msgBar;
    /**
     * Both are rebuilt by initSetDatePopup each time a date dialog opens, so every dialog gets a
     * fresh date wheel and an empty history list.
     */
    private View setDateView;
    private SetDateHolder setDateHolder;
    /**
     * Set by showRelatedPerson and indexed with selectPerson when a contact popup action is
     * tapped; the list must still hold that position at tap time.
     */
    List<WorkSiteResponse.JJListBean.PersonBean> personBeanList;
    /**
     * 选择的人员
     */
    int selectPerson;

    /**
     * Attached only to the zero-row checkboxes, so the cast cannot fail. Example: tapping zero_2
     * checks only zero_2, sets selectZeroId to 2, and filter() sends (2, selectFirstId,
     * selectSecondeId, selectThreeId).
     */
    public View.OnClickListener onZeroClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            refreshZeroCheckBox(checkBox);
            if (v.getId() == R.id.zero_0) {
                selectZeroId = 0;
            }
            if (v.getId() == R.id.zero_1) {
                selectZeroId = 1;
            }
            if (v.getId() == R.id.zero_2) {
                selectZeroId = 2;
            }
            filter();
        }
    };

    /**
     * Makes the row act like radio buttons. A CheckBox toggles itself before its click listener
     * runs, so re-tapping the checked box unchecks it briefly; this loop then sets it back, and
     * one box always stays checked.
     */
    public void refreshZeroCheckBox(CheckBox checkBox) {
        for (CheckBox box : zeroCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }


    /**
     * Fills the filter labels from server counts. A null data object returns early and leaves the
     * rows as they were. Each of the four status lists must be non-null, because they are iterated
     * without a check. Id 0 gets the bare name; higher ids get name plus value in parentheses, so
     * id 1 with name "A" and value 3 shows "A(3)". Ids beyond a row's boxes are ignored.
     */
    @Override
    public void refreshCountList(MaterialsCountResponse.DatasBean data) {
        if (data == null) {
            return;
        }
        zero.setVisibility(View.VISIBLE);
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.VISIBLE);
        three.setVisibility(View.VISIBLE);
        List<MaterialsCountResponse.DatasBean.OrderStatusBean> orderStatus = data.getOrderStatus();
        for (MaterialsCountResponse.DatasBean.OrderStatusBean bean : orderStatus) {
            if (bean.getId() == 0) {
                zero_0.setText(bean.getName());
                continue;
            }
            if (bean.getId() == 1) {
                zero_1.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 2) {
                zero_2.setText(bean.getName() + "(" + bean.getValue() + ")");
            }
        }

        List<MaterialsCountResponse.DatasBean.AssignStatusBean> assignStatus = data.getAssignStatus();
        for (MaterialsCountResponse.DatasBean.AssignStatusBean bean : assignStatus) {
            if (bean.getId() == 0) {
                first_0.setText(bean.getName());
                continue;
            }
            if (bean.getId() == 1) {
                first_1.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 2) {
                first_2.setText(bean.getName() + "(" + bean.getValue() + ")");
            }
        }

        List<MaterialsCountResponse.DatasBean.ExamineStatusBean> examineStatus = data.getExamineStatus();
        for (MaterialsCountResponse.DatasBean.ExamineStatusBean bean : examineStatus) {
            if (bean.getId() == 0) {
                second_0.setText(bean.getName());
                continue;
            }
            if (bean.getId() == 1) {
                second_1.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 2) {
                second_2.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 3) {
                second_3.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 4) {
                second_4.setText(bean.getName() + "(" + bean.getValue() + ")");
            }
        }
        List<MaterialsCountResponse.DatasBean.FinishStatusBean> finishStatus = data.getFinishStatus();
        for (MaterialsCountResponse.DatasBean.FinishStatusBean bean : finishStatus) {
            if (bean.getId() == 0) {
                three_0.setText(bean.getName());
                continue;
            }
            if (bean.getId() == 1) {
                three_1.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 2) {
                three_2.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 3) {
                three_3.setText(bean.getName() + "(" + bean.getValue() + ")");
                continue;
            }
            if (bean.getId() == 4) {
                three_4.setText(bean.getName() + "(" + bean.getValue() + ")");
            }
        }
    }

    /**
     * Second filter row; ids 0 to 2 map to first_0..first_2, followed by the same radio refresh
     * and filter call as the first row.
     */
    public View.OnClickListener onFirstClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            refreshFirstCheckBox(checkBox);
            if (v.getId() == R.id.first_0) {
                selectFirstId = 0;
            }
            if (v.getId() == R.id.first_1) {
                selectFirstId = 1;
            }
            if (v.getId() == R.id.first_2) {
                selectFirstId = 2;
            }
            filter();
        }
    };

    /**
     * Same radio behaviour as refreshZeroCheckBox, applied to the first-row list.
     */
    public void refreshFirstCheckBox(CheckBox checkBox) {
        for (CheckBox box : firstCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    /**
     * Third filter row with five boxes; ids 0 to 4 are written to selectSecondeId.
     */
    public View.OnClickListener onSecondClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            refreshSecondCheckBox(checkBox);
            if (v.getId() == R.id.second_0) {
                selectSecondeId = 0;
            }
            if (v.getId() == R.id.second_1) {
                selectSecondeId = 1;
            }
            if (v.getId() == R.id.second_2) {
                selectSecondeId = 2;
            }
            if (v.getId() == R.id.second_3) {
                selectSecondeId = 3;
            }
            if (v.getId() == R.id.second_4) {
                selectSecondeId = 4;
            }
            filter();
        }
    };

    /**
     * Radio refresh for the five second-row boxes.
     */
    public void refreshSecondCheckBox(CheckBox checkBox) {
        for (CheckBox box : secondCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    /**
     * Fourth filter row; ids 0 to 4 are written to selectThreeId.
     */
    public View.OnClickListener onThreeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            refreshThreeCheckBox(checkBox);
            if (v.getId() == R.id.three_0) {
                selectThreeId = 0;
            }
            if (v.getId() == R.id.three_1) {
                selectThreeId = 1;
            }
            if (v.getId() == R.id.three_2) {
                selectThreeId = 2;
            }
            if (v.getId() == R.id.three_3) {
                selectThreeId = 3;
            }
            if (v.getId() == R.id.three_4) {
                selectThreeId = 4;
            }
            filter();
        }
    };


    /**
     * Pushes the complete current filter to the presenter, which decides how to reload; the list
     * contents change only through its later callbacks.
     */
    private void filter() {
        presenter.setExamineAssignStatus(selectZeroId, selectFirstId, selectSecondeId, selectThreeId);
    }

    /**
     * Radio refresh for the five three-row boxes.
     */
    public void refreshThreeCheckBox(CheckBox checkBox) {
        for (CheckBox box : threeCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }


    /**
     * Layout holding refreshView, the list, the footer and the account buttons looked up in
     * initView.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_craft_step;
    }

    /**
     * Adds the replenishment button in every mode, then returns early in materials mode. That
     * early return skips the web-detail button, the message bar and the GetJJAccount request.
     */
    @Override
    public void initTitle() {
        super.initTitle();
        mTopBar.setText("" + "");
        // If jjName is null, the concatenation shows the text "null" until showWorkSiteInfo
        // replaces the title.
        mTopBar.setText("" + jjName);
        mTopBar.addRightBtn(R.mipmap.add_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_JJID, jjId);
                Launcher.openActivity(CraftStepBaseActivity.this, ReplenishmentActivity.class, bundle);
            }
        });
        if (from == 520 || from == 522) {
            return;
        }
        // Builds the worksite detail address from the order id and the logged-in user's fields,
        // then opens it in ShareWebViewActivity under the "extraInfo" key.
        mTopBar.addRightBtn(R.mipmap.vwl_icon_door_craft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailUrl = WebSiteHelper.workSiteDetail("" + jjId
                        , UserHelper.getUser().userName, UserHelper.getUser().pwd,
                        UserHelper.getUser().id + "", UserHelper.getUser().id + "");
                WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(null, detailUrl);
                Bundle b = new Bundle();
                b.putParcelable("extraInfo", bundle);
                Launcher.openActivity(CraftStepBaseActivity.this, ShareWebViewActivity.class, b);
            }
        });
        // Tapping the message bar asks the presenter to open the change list and clears the shown
        // count locally; showBottomNum sets it again on the next update.
        msgBar = new MsgBar(this);
        mTopBar.addRightView(msgBar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toBianGeng();
                msgBar.setNum(0);
                Log.e(TAG, "消息数量在这里设置为000000");
            }
        });
        // Account request for this order, sent only outside materials mode; this method does not
        // handle its result.
        presenter.GetJJAccount(jjId);
    }

    /**
     * Before handing records to AdapterHeader, inserts a blank bean at index 0 of each record's
     * lists. MaterialsAdapter and InfoAdapter render position 0 as a column header row.
     * MaterialInfo gets the placeholder only when it has items, so an empty one shows no header;
     * DistributionMaterialInfo always gets one. Example: a record with 2 material items binds 3
     * rows (header plus 2). The lists passed in are modified in place. Null data only re-notifies
     * the adapter.
     */
    @Override
    public void refreshMaterialsList(List<MaterialsResponse.DatasBean> data) {
        Log.e(TAG, "========从这里得到刷新数据======");
        if (data == null) {
            adaterHeader.notifyDataSetChanged();
            return;
        }
        // Each list must be non-null here; calling size() or add() on a null list would throw.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).MaterialInfo.size() > 0) {
                data.get(i).MaterialInfo.add(0, new MaterialsResponse.DatasBean.MaterialInfoBean());
            }
            data.get(i).DistributionMaterialInfo.add(0, new MaterialsResponse.DatasBean.DistributionMaterialInfoBean());
        }
        adaterHeader.replaceData(data);
    }

    /**
     * Same placeholder insertion as refreshMaterialsList, but the new records are appended instead
     * of replacing the list.
     */
    @Override
    public void loadMoreData(List<MaterialsResponse.DatasBean> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).MaterialInfo.size() > 0) {
                    data.get(i).MaterialInfo.add(0, new MaterialsResponse.DatasBean.MaterialInfoBean());
                }
                data.get(i).DistributionMaterialInfo.add(0, new MaterialsResponse.DatasBean.DistributionMaterialInfoBean());
            }
        }
        adaterHeader.addData(data);
    }

    /**
     * Ends the pull-up load-more gesture with the success code.
     */
    @Override
    public void stopRefresh() {
        CL.e("CraftStepBaseActivity", "stopRefresh()");
        refreshView.loadmoreFinish(0);
    }


    /**
     * Accepts two launch forms. A "data" bundle carries every id plus the mode. Plain intent
     * extras carry only the order id and name, which leaves from at 0 (craft step mode). A missing
     * or non-positive order id finishes the activity with a toast and returns before a presenter
     * exists.
     */
    @Override
    public void initVariable() {
        Bundle b = getIntent().getBundleExtra("data");
        if (b != null) {
            jjId = b.getInt(CraftStepBaseActivity.EXTRA_JJID, 0);
            from = b.getInt(CraftStepBaseActivity.FROM, 0);
            parentGoodsTypeId = b.getInt(PARENTGOODS_TYPEID, 0);
            goodsTypeId = b.getInt(GOODS_TYPEID, 0);
            userId = b.getInt(USERID, 0);
            //施工单的名字
            jjName = b.getString(EXTRA_JNAME);
            distributionId = b.getInt("distributionId");
        } else {
            jjId = getIntent().getIntExtra(CraftStepBaseActivity.EXTRA_JJID, 0);
            jjName = getIntent().getStringExtra(EXTRA_JNAME);
        }
        // Example: launching without any id gives jjId 0, which takes this branch.
        if (jjId <= 0) {
            finish();
            ToastUtil.showMessage(this, "请输入有效的工地ID");
            return;
        }
        // The presenter is created only after the id check passes; initData builds one later if
        // this point was not reached.
        presenter = new CraftStepPresenter(this, jjId, jjName, distributionId);
        // Materials mode hands the type and user filter ids to the presenter before any loading
        // starts.
        if (from == 520 || from == 522) {
            presenter.setMaterials(from, jjId, parentGoodsTypeId, goodsTypeId, userId);
        }
    }

    /**
     * Account figures and action buttons in the main layout; showAmcount fills the three text
     * views.
     */
    private TextView tvWages, tvNotReceived, tvReceived;
    private Button btnGoods, btnReplenishment, btnWiehdrawal, btnMaterial;

    /**
     * Wires every view and listener. It must run after initVariable, because it branches on from
     * and its listeners and initTitle use presenter.
     */
    @Override
    public void initView() {
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        viewFooter = findView(R.id.footer_craft_step);
        v_line = findView(R.id.v_line);

        tvWages = (TextView) findView(R.id.tv_wages_value);
        tvNotReceived = (TextView) findView(R.id.tv_not_received);
        tvReceived = (TextView) findView(R.id.tv_received);
        btnGoods = (Button) findView(R.id.btn_return_goods);
        btnReplenishment = (Button) findView(R.id.btn_replenishment);
        btnWiehdrawal = (Button) findView(R.id.btn_withdrawal);
        btnMaterial = (Button) findView(R.id.btn_open_material);

        btnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toReturnGoods();
            }
        });
        btnReplenishment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toReplenishment();
            }
        });

        btnWiehdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toAccount();
            }
        });
        btnMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toBudgetInfo();
            }
        });

        // Runs here rather than separately, so the title buttons exist before any data arrives.
        initTitle();

        // The header is inflated once. It becomes the list header and is also the parent from
        // which the filter rows, checkboxes and header holder are looked up.
        View inflate = View.inflate(this, R.layout.vwl_header_craft_step, null);
        zero = (FlexboxLayout) inflate.findViewById(R.id.zero);
        first = (FlexboxLayout) inflate.findViewById(R.id.first);
        second = (FlexboxLayout) inflate.findViewById(R.id.second);
        three = (FlexboxLayout) inflate.findViewById(R.id.three);


        zero_0 = (CheckBox) inflate.findViewById(R.id.zero_0);
        zero_1 = (CheckBox) inflate.findViewById(R.id.zero_1);
        zero_2 = (CheckBox) inflate.findViewById(R.id.zero_2);

        first_0 = (CheckBox) inflate.findViewById(R.id.first_0);
        first_1 = (CheckBox) inflate.findViewById(R.id.first_1);
        first_2 = (CheckBox) inflate.findViewById(R.id.first_2);

        second_0 = (CheckBox) inflate.findViewById(R.id.second_0);
        second_1 = (CheckBox) inflate.findViewById(R.id.second_1);
        second_2 = (CheckBox) inflate.findViewById(R.id.second_2);
        second_3 = (CheckBox) inflate.findViewById(R.id.second_3);
        second_4 = (CheckBox) inflate.findViewById(R.id.second_4);

        three_0 = (CheckBox) inflate.findViewById(R.id.three_0);
        three_1 = (CheckBox) inflate.findViewById(R.id.three_1);
        three_2 = (CheckBox) inflate.findViewById(R.id.three_2);
        three_3 = (CheckBox) inflate.findViewById(R.id.three_3);
        three_4 = (CheckBox) inflate.findViewById(R.id.three_4);


        // Insertion order must follow the suffixes, because the click listeners and the radio
        // refresh rely on list order matching ids.
        zeroCheckBox = new ArrayList<>();
        zeroCheckBox.add(zero_0);
        zeroCheckBox.add(zero_1);
        zeroCheckBox.add(zero_2);

        firstCheckBox = new ArrayList<>();
        firstCheckBox.add(first_0);
        firstCheckBox.add(first_1);
        firstCheckBox.add(first_2);

        secondCheckBox = new ArrayList<>();
        secondCheckBox.add(second_0);
        secondCheckBox.add(second_1);
        secondCheckBox.add(second_2);
        secondCheckBox.add(second_3);
        secondCheckBox.add(second_4);

        threeCheckBox = new ArrayList<>();
        threeCheckBox.add(three_0);
        threeCheckBox.add(three_1);
        threeCheckBox.add(three_2);
        threeCheckBox.add(three_3);
        threeCheckBox.add(three_4);


        // Each row gets one shared listener that works out the chosen id from the clicked view's
        // resource id.
        for (CheckBox box : zeroCheckBox) {
            box.setOnClickListener(onZeroClick);
        }
        for (CheckBox box : firstCheckBox) {
            box.setOnClickListener(onFirstClick);
        }

        for (CheckBox box : secondCheckBox) {
            box.setOnClickListener(onSecondClick);
        }

        for (CheckBox box : threeCheckBox) {
            box.setOnClickListener(onThreeClick);
        }

        mHeaderViewHolder = new HeaderViewHolder(inflate);
        // Must follow the header holder creation, because it attaches listeners to the holder's
        // date rows.
        initSetDateDialog();
        // Horizontal strip of related persons inside the list header.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeaderViewHolder.rv_person.setLayoutManager(linearLayoutManager);
        // While a finger moves over the person strip, the list's pull-down flag is set to true,
        // and lifting the finger sets it to false. Returning false leaves the event to the
        // RecyclerView so it still scrolls.
        mHeaderViewHolder.rv_person.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lvList.setCanPUllDown(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        lvList.setCanPUllDown(false);
                        break;
                }
                return false;
            }
        });
        // Pull-up loading is enabled only in materials mode, which matches onLoadMore doing work
        // only in that mode.
        lvList.setCanPullUp(from == 520 || from == 522);
        // In materials mode the header keeps only the filter rows, and the list shows material
        // records through AdapterHeader.
        if (from == 520 || from == 522) {
            //隐藏标题和工地信息
            inflate.findViewById(R.id.title).setVisibility(View.GONE);
            inflate.findViewById(R.id.lly_worksite_info).setVisibility(View.GONE);
            lvList.addHeaderView(inflate);
            adaterHeader = new AdapterHeader(this, new ArrayList<MaterialsResponse.DatasBean>());
            lvList.setAdapter(adaterHeader);

        } else {
            lvList.addHeaderView(inflate);
            stepAdapter = new CraftStepAdapter(this, new ArrayList<WorkSiteResponse.JJListBean.CraftStepBean>());
            lvList.setAdapter(stepAdapter);
        }
        // View.findViewById returns the view itself when its id matches, so these calls hide the
        // whole footer. It is hidden for 522 when the subclass declines it, and always for 520.
        if (from == 522 && !isShowFooter()) {
            viewFooter.findViewById(R.id.footer_craft_step).setVisibility(View.GONE);
        }
        if (from == 520) {
            viewFooter.findViewById(R.id.footer_craft_step).setVisibility(View.GONE);

        }
        // List positions include the header view, so the header count is subtracted. Example: with
        // one header, tapping position 3 asks for item 2, and tapping the header itself gives -1.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (from == 520) {
                    Toast.makeText(CraftStepBaseActivity.this, "待开发", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.getSelectedDetail(position - lvList.getHeaderViewsCount());
                }


            }
        });

        // Offline, the refresh opens a dialog that also ends the refresh in its failed state,
        // instead of calling the presenter.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                CL.e("CraftStepBaseActivity", "onRefresh");
                if (NetUtils.isConnected(CraftStepBaseActivity.this)) {
                    presenter.refresh();
                } else {
                    showLoadErrorDialog("当前无网络连接，已加载本地数据。");
                }
            }

            // Outside materials mode a pull-up does nothing here; pull-up is disabled in that mode
            // anyway.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (from == 520 || from == 522) {
                    if (NetUtils.isConnected(CraftStepBaseActivity.this)) {
                        presenter.LoadMoreMaterialsList();
                    } else {
                        showLoadErrorDialog("当前无网络连接，已加载本地数据。");
                    }
                }
            }
        });

        // The content wrapper asks the list whether a pull gesture may start, so the list's own
        // scroll limits govern pulling.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });

        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });


        // The owner's message and call buttons share one presenter call; the flag is true for
        // calling and false for a text message.
        mHeaderViewHolder.ibSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getOwnerTel(false);
            }
        });
        mHeaderViewHolder.ibCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getOwnerTel(true);
            }
        });
        // Clicking a person opens the contact popup anchored to that item.
        personAdapter = new PersonAdapter(this);
        mHeaderViewHolder.rv_person.setAdapter(personAdapter);
        personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showContactPopup(view, position);
            }

        });
        // Footer holder over the footer view; its four entries route to the presenter.
        footerViewHolder = new FooterViewHolder(viewFooter);
        footerViewHolder.rlyYanshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toYanShou();
            }
        });
        footerViewHolder.rlyGenzong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toGenZong();
            }
        });
        // The change badge is hidden before navigating; showBottomNum also keeps it hidden.
        footerViewHolder.rlyBiangeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerViewHolder.tvBiangengNum.setVisibility(View.GONE);
                presenter.toDelayManager();
            }
        });
        footerViewHolder.rlyWenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toWenTi();
            }
        });
    }

    /**
     * Created on first use in showContactPopup and reused afterwards; selectPerson tells its
     * listeners which person was chosen.
     */
    PopupWindow contactPopup;
    PersonAdapter personAdapter;
    /**
     * A new popup is created for each date dialog opening; the confirm listener dismisses the
     * latest one.
     */
    private DialogPopup dialogPopup;
    private OperationAdapter operationAdapter;

    /**
     * Creates a fresh date view, holder and empty history adapter. Because operationAdapter is
     * replaced here, history delivered later through refreshOperationData lands in the dialog that
     * is currently open.
     */
    private void initSetDatePopup() {
        setDateView = View.inflate(this, R.layout.dialog_craft_set_date, null);
        setDateHolder = new SetDateHolder(setDateView);
        List<OperationHistoryResponse.JsonDateBean> beanList = new ArrayList<>();
        operationAdapter = new OperationAdapter(this, beanList);
        setDateHolder.lv_history.setAdapter(operationAdapter);
    }

    /**
     * Both date rows accept edits only when the current user's userDuty equals 16; anyone else
     * gets a no-permission toast.
     */
    private void initSetDateDialog() {
        mHeaderViewHolder.ll_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserHelper.getUser().userDuty != 16) {
                    showToast("您没有权限操作");
                    return;
                }
                dialogPopup = new DialogPopup(CraftStepBaseActivity.this);
                initSetDatePopup();
                dialogPopup.setTitle("设置开工时间");
                dialogPopup.setContentView(setDateView);
                dialogPopup.setButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picked date comes from showYear, showMonth and showDay, which hold
                        // the last values the wheel reported. They are 0 until the wheel reports,
                        // and month and day are not zero-padded.
                        String startTime = showYear + "-" + showMonth + "-" + showDay;
                        String finishTime = mHeaderViewHolder.tv_finish_date.getText().toString();
                        // The pick is rejected only when DateUtils.compareDate returns false and a
                        // start date is already shown. With an empty start label, any pick is
                        // accepted.
                        if (!DateUtils.compareDate(startTime, finishTime)) {
                            if (!TextUtils.isEmpty(mHeaderViewHolder.tv_start_date.getText().toString())) {
                                showToast("时间设置不正确");
                                return;
                            }
                        }
                        // The start date is sent with the "kg" type as year-month-day joined by
                        // dashes, and the dialog closes without waiting for the result.
                        presenter.modifyStartOrFinishDate("kg", showYear + "-" + showMonth + "-" + showDay );
                        dialogPopup.dismiss();
                    }
                });
                // History is requested with type 1 for start-date changes; the finish dialog asks
                // for type 2.
                dialogPopup.showPopupWindow();
                presenter.getNetHistory(1);
            }


        });

        // Mirror of the start dialog. It compares the shown start date with the newly picked
        // finish date.
        mHeaderViewHolder.ll_finish_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserHelper.getUser().userDuty != 16) {
                    showToast("您没有权限操作");
                    return;
                }
                dialogPopup = new DialogPopup(CraftStepBaseActivity.this);
                initSetDatePopup();
                dialogPopup.setTitle("设置竣工时间");
                dialogPopup.setContentView(setDateView);
                dialogPopup.setButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String startTime = mHeaderViewHolder.tv_start_date.getText().toString();
                        String finishTime = showYear + "-" + showMonth + "-" + showDay;
                        // The rejection applies only when a finish date is already shown, so the
                        // first finish date is accepted as picked.
                        if (!DateUtils.compareDate(startTime, finishTime)) {
                            if (!TextUtils.isEmpty(mHeaderViewHolder.tv_finish_date.getText().toString())) {
                                showToast("时间设置不正确");
                                return;
                            }
                        }
                        // The finish date is sent with the "jg" type as year/month/day joined by
                        // slashes.
                        presenter.modifyStartOrFinishDate("jg", showYear + "/" + showMonth + "/" + showDay);
                        dialogPopup.dismiss();
                    }
                });
                dialogPopup.showPopupWindow();
                presenter.getNetHistory(2);
            }
        });
    }

    /**
     * Needs operationAdapter, so history must arrive after a date dialog has been opened at least
     * once.
     */
    @Override
    public void refreshOperationData(List<OperationHistoryResponse.JsonDateBean> list) {
        operationAdapter.replaceData(list);
    }

    /**
     * Written by the wheel callback in SetDateHolder and read by both confirm buttons; values
     * persist between dialog openings.
     */
    private int showYear, showMonth, showDay;

    /**
     * Records the tapped position first, because the popup listeners are created once and read
     * selectPerson when clicked. pop_sms, pop_callphone and pop_home_pager send action 0, 1 and 2
     * to the presenter.
     */
    private void showContactPopup(View view, int position) {
        selectPerson = position;
        if (contactPopup == null) {
            View viewPopup = View.inflate(this, R.layout.vwl_popup_contact, null);
            contactPopup = new PopupWindow(viewPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contactPopup.setOutsideTouchable(true);
            contactPopup.setFocusable(true);
            // A PopupWindow needs a background drawable for outside touches to dismiss it on older
            // Android versions, so an empty BitmapDrawable is set.
            contactPopup.setBackgroundDrawable(new BitmapDrawable());
            viewPopup.findViewById(R.id.pop_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkSiteResponse.JJListBean.PersonBean personBean = personBeanList.get(selectPerson);
                    presenter.getRelatedPersonList(personBean, selectPerson, 0);
                    contactPopup.dismiss();

                }
            });
            viewPopup.findViewById(R.id.pop_callphone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkSiteResponse.JJListBean.PersonBean personBean = personBeanList.get(selectPerson);
                    presenter.getRelatedPersonList(personBean, selectPerson, 1);
                    contactPopup.dismiss();
                }
            });
            viewPopup.findViewById(R.id.pop_home_pager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkSiteResponse.JJListBean.PersonBean personBean = personBeanList.get(selectPerson);
                    presenter.getRelatedPersonList(personBean, selectPerson, 2);
                    contactPopup.dismiss();
                }
            });
        }
        //点击展示
        contactPopup.showAsDropDown(view, DensityUtil.dip2px(40), -150);
    }

    /**
     * Recreates the presenter if initVariable returned early. Materials mode starts loading only
     * when online. Otherwise, with no local data, it starts a pull-to-refresh whose listener calls
     * presenter.refresh; with local data it calls start. Offline, nothing is requested.
     */
    @Override
    public void initData() {

        if (presenter == null) {
            presenter = new CraftStepPresenter(this, jjId, jjName, distributionId);
        }
        if (from == 520 || from == 522) {
            if (NetUtils.isConnected(this)) {
                presenter.start();
            }
        } else {
            if (presenter.getLocalData() == null) {
                if (NetUtils.isConnected(this)) {
                    refreshList();
                }
            } else {
                if (NetUtils.isConnected(this)) {
                    presenter.start();
                }
            }
        }
    }

    @Override
    public void showWorkSiteInfo(String worksiteName, String worksiteDesc) {
        // Sets the header name and description and also replaces the title set from jjName.
        mHeaderViewHolder.tvWorksiteNane.setText(worksiteName);
        mHeaderViewHolder.tvWorksiteDesc.setText(worksiteDesc);
        mTopBar.setText(worksiteName);
    }

    /**
     * @param userName    业主姓名
     * @param startDayNum 房屋开工开工天 显示
     */
    @Override
    public void showOwnerInfo(String userName, String startDayNum) {
        mHeaderViewHolder.tvUserName.setText(userName);
        mHeaderViewHolder.tvStartDayNum.setText(startDayNum);
    }

    /**
     * Each value passes through DateUtils.formatDate2Simple before display.
     */
    @Override
    public void showStartDate(String startTime, String finTime, String days) {
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(startTime));
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(finTime));
        mHeaderViewHolder.tv_days_num.setText(DateUtils.formatDate2Simple(days));
    }

    /**
     * 显示相关人员
     */
    @Override
    public void showRelatedPerson(List<WorkSiteResponse.JJListBean.PersonBean> personBeanList) {
        // Kept here as well as in the adapter, because the contact popup looks persons up by
        // position in this list.
        this.personBeanList = personBeanList;
        personAdapter.setList(personBeanList);
    }

    /**
     * Ends the pull-to-refresh as successful, then replaces the step rows; stepAdapter must exist,
     * so this applies outside materials mode only.
     */
    @Override
    public void showCraftFlow(List<WorkSiteResponse.JJListBean.CraftStepBean> craftStepBeanList) {
        CL.e("CraftStepBaseActivity", "showCraftFlow");
        refreshView.refreshFinish(0);
        stepAdapter.replaceData(craftStepBeanList);
    }

    /**
     * The second argument is stored in the bundle's JJParticularsName field; the result returns
     * under REQUEST_CODE_CRAFT.
     */
    @Override
    public void toWenTi(String jjId, String from) {
        Intent intent = new Intent(this, WorksiteQualityProblemActivity.class);
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = jjId;
        bundle.JJParticularsName = from;
        intent.putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, bundle);
        startActivityForResult(intent, REQUEST_CODE_CRAFT);
    }


    /**
     * Consulted only when from is 522; returning false hides the footer.
     */
    protected abstract boolean isShowFooter();


    @Override
    public void call(String phone) {
        // Opens the dialer with the number, through the shared Launcher helper.
        Launcher.openDial(this, phone);
    }

    @Override
    public void sendMsg(String phone, String content) {
        // Opens a message composer with the number and prefilled content.
        Launcher.writeMsg(this, phone, content);
    }

    @Override
    public void showUserCenter(WorkSiteResponse.JJListBean.PersonBean personBean) {
        // Formats API.WEB_URL_USER_CENTER_OLD with the person's id and opens it in
        // ShareWebViewActivity.
        String url = String.format(API.WEB_URL_USER_CENTER_OLD, personBean.id);
        WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(null, url);
        Bundle b = new Bundle();
        b.putParcelable("extraInfo", bundle);
        Launcher.openActivity(this, ShareWebViewActivity.class, b);
    }

    /**
     * Ends the refresh in its failed state before showing the error text.
     */
    @Override
    public void showError(String error) {
        CL.e("CraftStepBaseActivity", "showError");
        refreshView.refreshFinish(1);
        ToastUtil.showMessage(this, error);
    }

    /**
     * Offers a reload that calls presenter.refresh; cancel does nothing. The refresh still in
     * progress is ended as failed right after showing.
     */
    @Override
    public void showLoadErrorDialog(String message) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setButton(0, "取消", null);
        dialog.setButton(1, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.refresh();
            }
        });
        dialog.show();
        CL.e("CraftStepBaseActivity", "showLoadErrorDialog");
        refreshView.refreshFinish(1);
    }

    /**
     * @param stepId            当前的步骤id
     * @param jjParticularsName 需要上传图片和视频的的名称
     * @param shootType         为2时打开 GatheringShootPageActivity，否则打开普通拍摄页
     */
    @Override
    public void openShootPage(String jjId, String stepId,
                              String jjParticularsName, boolean isUploadLocation, int shootType) {
        // shootType 2 opens GatheringShootPageActivity; any other value opens the class given by
        // VWLHelper.getShootPage(). Both return under REQUEST_CODE_CRAFT.
        Intent intent;
        if (shootType == 2) {
            intent = new Intent(this, GatheringShootPageActivity.class);
        } else {
            intent = new Intent(this, VWLHelper.getShootPage());
        }
        ShootPageBundle shootPageBundle = new ShootPageBundle();
        shootPageBundle.JJId = jjId;
        shootPageBundle.stepId = stepId;
        shootPageBundle.JJParticularsName = jjParticularsName;
        shootPageBundle.isUploadLocation = isUploadLocation;
        shootPageBundle.shootType = shootType;
        intent.putExtra("ShootPageBundle", shootPageBundle);
        startActivityForResult(intent, REQUEST_CODE_CRAFT);
        Log.i("XHttp", "跳转到GatheringShootPageActivity开始=======");
    }


    /**
     * A zero count hides a footer badge and any other count shows it. The change count goes only
     * to msgBar, and the footer change badge is always hidden.
     */
    @Override
    public void showBottomNum(int yanshou_num, int genzong_num, int biangeng_num, int wenti_num) {
        Log.e(TAG, "初始化设置消息数量=======");
        if (yanshou_num == 0) {
            footerViewHolder.tvYanshouNum.setVisibility(View.GONE);
        } else {
            footerViewHolder.tvYanshouNum.setVisibility(View.VISIBLE);
            footerViewHolder.tvYanshouNum.setText(yanshou_num + "");
        }
        if (genzong_num == 0) {
            footerViewHolder.tvGenzongNum.setVisibility(View.GONE);
        } else {
            footerViewHolder.tvGenzongNum.setVisibility(View.VISIBLE);
            footerViewHolder.tvGenzongNum.setText(genzong_num + "");
        }
        if (msgBar != null) {
            msgBar.setNum(biangeng_num);
        }
        footerViewHolder.tvBiangengNum.setVisibility(View.GONE);
        if (wenti_num == 0) {
            footerViewHolder.tvWentiNum.setVisibility(View.GONE);
        } else {
            footerViewHolder.tvWentiNum.setVisibility(View.VISIBLE);
            footerViewHolder.tvWentiNum.setText(wenti_num + "");
        }
    }

    /**
     * Used by initData for the first network load; the refresh listener set in initView then calls
     * presenter.refresh when online.
     */
    @Override
    public void refreshList() {
        CL.e("CraftStepBaseActivity", "refreshList()");
        refreshView.autoRefresh();
    }

    /**
     * Lets the presenter release its reference to this view after the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.finishView();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    /**
     * App Indexing API 客户端
     */
    private GoogleApiClient client;

    /**
     * The App Indexing client must exist before onStart connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * App Indexing API 的页面动作
     */
    public Action getIndexApiAction() {
        // A new view action is built on each call; onStart and onStop each build their own.
        Thing object = new Thing.Builder()
                .setName("CraftStepBase Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Connects the client and then reports the page view start.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Reports the view end before disconnecting, the reverse of onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * A record with Status 0 first fetches the notify data and shows its dialog. Any other status
     * opens MaterialsDetailsActivity in mode 520 with the record's ids, and adds distributionId
     * only when isDistribution is true. The result returns under request code 520 and restarts the
     * presenter.
     */
    public void toMaterialsInfo(MaterialsResponse.DatasBean data, boolean isDistribution, int distributionId) {
        if (data.Status == 0) {//当施工单状态未下单的时候查看详情
            MaterialXiadan(data);
        } else {//进入详情
            Intent intent = new Intent(this, MaterialsDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_JJID, data.JJId);
            bundle.putString("GoodsTypeName", data.GoodsTypeName);
            bundle.putInt(PARENTGOODS_TYPEID, data.ParentGoodsTypeId);
            bundle.putInt(GOODS_TYPEID, data.GoodsTypeId);
            bundle.putInt(USERID, data.UserId);
            if (isDistribution) {
                bundle.putInt("distributionId", distributionId);
            }

            bundle.putInt(FROM, 520);
            intent.putExtra("data", bundle);
            CraftStepBaseActivity.this.startActivityForResult(intent, 520);
        }
    }

    /**
     * GET request keyed by the record's PhotosFolderId. A loading dialog stays up until onFinish.
     * Status 1 opens the notify dialog; any other status toasts the server message.
     */
    public void MaterialXiadan(final MaterialsResponse.DatasBean data) {
        RequestParams params = new RequestParams(API.GET_MATERIALS_NOTIFY);
        params.addParameter("PhotosFolderId", data.PhotosFolderId);
        showLoadingDialog();
        XHttp.get(params, MaterialsNotifyResponse.class, new RequestCallBack<MaterialsNotifyResponse>() {
            @Override
            public void onSuccess(MaterialsNotifyResponse response) {
                if (response.status == 1) {
                    refreshMaterialsNotify(response.getDatas(), data);
                } else {
                    showToast(response.msg);
                }
            }


            @Override
            public void onError(FailedReason reason, String error) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_MATERIALS_NOTIFY);
    }

    private MaterialsNotifyDialogHelper materialsNotifyDialogHelper;

    /**
     * Builds the notify dialog from the list record and the server data. Confirming always
     * dismisses it and restarts the presenter, whatever isConfirm holds.
     */
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean bean, MaterialsResponse.DatasBean datasBean) {


        materialsNotifyDialogHelper = new MaterialsNotifyDialogHelper(this,
                datasBean.PhotosFolderId,
                datasBean.GoodsTypeName,
                datasBean.StrStartDate, bean.getMinShotDate(), datasBean.getGoodsTypeName(),
                bean.getMaterialItem(), bean.getMaterialStandard(), bean.getExecutionTime(),
                bean.getMaterialName(), bean.getTargetName(), bean.getTargetTel()
        );
        materialsNotifyDialogHelper.setOnSubmitClick(new MaterialsNotifyDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(boolean isConfirm) {
                materialsNotifyDialogHelper.dismiss();
                presenter.start();
            }
        });
        materialsNotifyDialogHelper.show();
    }

    /**
     * Returns without change when the response or its data is missing. Values are doubles
     * concatenated into text, so 100 shows as "100.0".
     */
    @Override
    public void showAmcount(AmountResponse amountResponse) {
        if (amountResponse == null || amountResponse.getDatas() == null) {
            return;
        }
        double total = amountResponse.getDatas().getTotalAmount();
        double unusual = amountResponse.getDatas().getNotReceived();
        double watch = amountResponse.getDatas().getReceived();
        tvWages.setText(total + "");
        tvNotReceived.setText("待领取：" + unusual);
        tvReceived.setText("已到账：" + watch);
    }

    /**
     * 刷新补货单列表
     *
     * @param datasBean
     */
    @Override
    public void refreshMaterialsBuhuo(MaterialsNotifyResponse.DatasBean datasBean) {

    }


    /**
     * Every returned result, including a cancel, ends the refresh and restarts the presenter. Only
     * a RESULT_OK for the auxiliary worker request reads the extras; data must then be non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CL.e("CraftStepBaseActivity", "onActivityResult()");
        refreshView.refreshFinish(0);
        presenter.start();
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_AUXILIARY_WORKER) {
                String userId = data.getStringExtra("selectAuxiliaryUserId");
                boolean isMember = data.getBooleanExtra("forAuxiliary", false);
                presenter.setAuxiliaryWorker(selectSetAuxiliaryStep, userId, isMember);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * View lookups for the footer's four entries and their count badges.
     */
    static class FooterViewHolder {
        TextView tvYanshouNum;
        RelativeLayout rlyYanshou;
        TextView tvGenzongNum;
        RelativeLayout rlyGenzong;
        TextView tvBiangengNum;
        RelativeLayout rlyBiangeng;
        TextView tvWentiNum;
        RelativeLayout rlyWenti;

        FooterViewHolder(View viewFooter) {
            tvYanshouNum = (TextView) viewFooter.findViewById(R.id.tv_yanshou_num);
            rlyYanshou = (RelativeLayout) viewFooter.findViewById(R.id.rly_yanshou);
            tvGenzongNum = (TextView) viewFooter.findViewById(R.id.tv_genzong_num);
            rlyGenzong = (RelativeLayout) viewFooter.findViewById(R.id.rly_genzong);
            tvBiangengNum = (TextView) viewFooter.findViewById(R.id.tv_biangeng_num);
            rlyBiangeng = (RelativeLayout) viewFooter.findViewById(R.id.rly_biangeng);
            tvWentiNum = (TextView) viewFooter.findViewById(R.id.tv_wenti_num);
            rlyWenti = (RelativeLayout) viewFooter.findViewById(R.id.rly_wenti);
        }
    }

    FooterViewHolder footerViewHolder;

    /**
     * View lookups inside the list header: worksite info, owner contact buttons, person strip and
     * date rows.
     */
    static class HeaderViewHolder {

        TextView tvWorksiteNane;
        TextView tvWorksiteDesc;
        TextView tvUserName;
        TextView tvStartDayNum;
        ImageButton ibSendSMS;
        ImageButton ibCall;
        RecyclerView rv_person;
        LinearLayout llyWorksiteInfo;
        LinearLayout ll_start_date, ll_finish_date;
        TextView tv_start_date, tv_finish_date;
        TextView tv_days_num;

        HeaderViewHolder(View view) {
            tvWorksiteNane = (TextView) view.findViewById(R.id.tv_worksite_nane);
            tvWorksiteDesc = (TextView) view.findViewById(R.id.tv_worksite_desc);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvStartDayNum = (TextView) view.findViewById(R.id.tv_start_dayNum);
            ibSendSMS = (ImageButton) view.findViewById(R.id.ib_sendSMS);
            ibCall = (ImageButton) view.findViewById(R.id.ib_call);
            rv_person = (RecyclerView) view.findViewById(R.id.rv_person);
            llyWorksiteInfo = (LinearLayout) view.findViewById(R.id.lly_worksite_info);
            ll_start_date = (LinearLayout) view.findViewById(R.id.ll_start_date);
            tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
            ll_finish_date = (LinearLayout) view.findViewById(R.id.ll_finish_date);
            tv_finish_date = (TextView) view.findViewById(R.id.tv_finish_date);
            tv_days_num = (TextView) view.findViewById(R.id.tv_days_num);
        }
    }

    /**
     * Feeds the horizontal person strip. A null list counts as zero items, and setList replaces
     * the list reference and redraws everything.
     */
    static class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        Context context;
        List<WorkSiteResponse.JJListBean.PersonBean> persons;


        public void setList(List<WorkSiteResponse.JJListBean.PersonBean> persons) {
            this.persons = persons;
            notifyDataSetChanged();
        }

        public PersonAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent leaves the item without layout params, so wrap-width,
            // match-height params are set explicitly.
            View view = View.inflate(context, R.layout.vwl_item_person, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WorkSiteResponse.JJListBean.PersonBean personBean = persons.get(position);
            ImageLoaderTools.displayImage(personBean.icon, holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
            holder.tvUserName.setText(personBean.name);
            holder.tvUserRole.setText(personBean.roleName);
        }

        @Override
        public int getItemCount() {
            return persons == null ? 0 : persons.size();
        }

        OnItemClickListener onItemClickListener;

        interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener1) {
            onItemClickListener = onItemClickListener1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RoundImageView roundIvUserIcon;
            TextView tvUserName;
            TextView tvUserRole;

            ViewHolder(View itemView) {
                super(itemView);
                roundIvUserIcon = (RoundImageView) itemView.findViewById(R.id.roundIv_user_icon);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
                tvUserRole = (TextView) itemView.findViewById(R.id.tv_user_role);
                // getAdapterPosition is read at click time and NO_POSITION is skipped, so taps on
                // items being removed or rebound are ignored.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Renders one craft step per row as a vertical timeline with day badge, assignee, flags and
     * location.
     */
    class CraftStepAdapter extends CommonAdapter<WorkSiteResponse.JJListBean.CraftStepBean> {
        public CraftStepAdapter(Context context, List<WorkSiteResponse.JJListBean.CraftStepBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_craft_step;
        }

        @Override
        public void bindData(final com.selleto.lib.common.adapter.ViewHolder holder,
                             final WorkSiteResponse.JJListBean.CraftStepBean item) {
            // The top connector is hidden on the first row and the bottom connector on the last.
            // Example: with 3 steps, row 0 has no top line and row 2 has no bottom line.
            int position = holder.getmPosition();
            if (position == 0) {
                holder.getView(R.id.line_top).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.line_top).setVisibility(View.VISIBLE);
            }
            if (holder.getmPosition() == mDatas.size() - 1) {
                holder.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
            }
            // 一级标题
            holder.setText(R.id.tv_step_name, item.JJParticularsName);
            //第几天
            if (TextUtils.isEmpty(item.theDay)) {
                // An empty day hides every day-related view and clears the text, so a recycled row
                // does not keep a previous step's values.
                holder.setVisibility(R.id.tv_di, View.GONE);
                holder.setVisibility(R.id.tv_step_time, View.GONE);
                holder.setVisibility(R.id.tv_tian, View.GONE);
                holder.setVisibility(R.id.delay_name, View.GONE);
                holder.setVisibility(R.id.tv_step_date, View.GONE);
                holder.setText(R.id.tv_step_time, "");
            } else {
                holder.setText(R.id.tv_step_time, item.theDay);
                holder.setVisibility(R.id.tv_di, View.VISIBLE);
                holder.setVisibility(R.id.tv_step_time, View.VISIBLE);
                holder.setVisibility(R.id.tv_tian, View.VISIBLE);
                holder.setVisibility(R.id.delay_name, View.VISIBLE);
                holder.setVisibility(R.id.tv_step_date, View.VISIBLE);
                // Day text containing "-" gets the prefix "前", and any other text gets "第"; for
                // example "-2" gets "前" and "5" gets "第".
                if (item.theDay.contains("-")) {
                    holder.setText(R.id.tv_di, "前");
                } else {
                    holder.setText(R.id.tv_di, "第");
                }
            }
            //背景颜色
            switch (item.weekStatus == null ? "0" : item.weekStatus) {
                // A null weekStatus is treated as "0". Values other than "0", "1" and "2" leave
                // whatever colours the recycled row had.
                case "0"://灰
                    holder.getView(R.id.ll_step_time_bg).setBackgroundResource(R.drawable.cz_shape_circle_grey);
                    ((TextView) holder.getView(R.id.delay_name)).setTextColor(getResources().getColor(R.color.cz_grey_normal));
                    break;
                case "1"://蓝
                    holder.getView(R.id.ll_step_time_bg).setBackgroundResource(R.drawable.cz_shape_circle_blue);
                    ((TextView) holder.getView(R.id.delay_name)).setTextColor(getResources().getColor(R.color.cz_blue_l2));
                    break;
                case "2"://红
                    holder.getView(R.id.ll_step_time_bg).setBackgroundResource(R.drawable.cz_shape_circle_red);
                    ((TextView) holder.getView(R.id.delay_name)).setTextColor(getResources().getColor(R.color.cz_red_normal));
                    break;
            }
            // 日期
            holder.setText(R.id.tv_step_date, item.needDate == null ? "" : item.needDate);
            //头像
            holder.setImageUrl(R.id.iv_head, item.userImg, null);
            // 姓名
            holder.setText(R.id.tv_name, item.userNickName == null ? "" : item.userNickName);
            //角色
            holder.setText(R.id.tv_role, "(" + item.userRole + ")");
            //延期状态
            holder.setText(R.id.delay_name, item.statusName);
            //  差评标志
            holder.setText(R.id.tv_assess, item.assessName);
            // assessName must be non-null, because equals is called on it. The label is enabled
            // only for the exact text "差评".
            holder.setEnabled(R.id.tv_assess, item.assessName.equals("差评") ? true : false);
            //不合格
            holder.setVisibility(R.id.tv_hege, !TextUtils.isEmpty(item.Eligibility) && item.Eligibility.equals("1") ? View.GONE : View.VISIBLE);
            //时间
            if (TextUtils.isEmpty(item.locationDate)) {
                // Without a location date the placeholder icon is shown in place of the date text;
                // the address below follows the same rule.
                holder.getView(R.id.iv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_location_date).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_date).setVisibility(View.GONE);
                holder.getView(R.id.tv_location_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_location_date, item.locationDate);
            }
            //地址
            if (TextUtils.isEmpty(item.locationAddress)) {
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_address).setVisibility(View.GONE);
            } else {
                // With an address present, the placeholder icon is hidden and the address text
                // shown.
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.locationAddress);
            }
            //图片
            holder.setEnabled(R.id.iv_pic, !TextUtils.isEmpty(item.isUploadPic) && "1".equals(item.isUploadPic));
            //辅材标识隐藏
            holder.setVisibility(R.id.ll_auxiliary,View.GONE );
            //视频
            holder.setEnabled(R.id.iv_video, !TextUtils.isEmpty(item.isUploadVideo) && "1".equals(item.isUploadVideo) ? true : false);

            holder.setVisibility(R.id.ll_auxiliary,View.GONE );
            // 点击设置辅材
            holder.setVisibility(R.id.tvSetAuxiliary, View.GONE);
            // The click stores the row's stepId before calling the subclass, so onActivityResult
            // can tell which step the chosen worker belongs to.
            holder.setOnClickListener(R.id.tvSetAuxiliary, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSetAuxiliaryStep = item.stepId;
                    selectAuxiliaryWorker(item.JJId);
                }
            });
            // Tapping the day badge opens the delay record screen, passing the step id under the
            // "photosFolderId" key.
            holder.setOnClickListener(R.id.ll_step_time_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开延误记录
                    Bundle bundle = new Bundle();
                    bundle.putString("photosFolderId", item.stepId + "");
                    Launcher.openActivity(CraftStepBaseActivity.this.context, DelayJiluActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Renders a record's material items. Position 0 is the header row made from the placeholder
     * added in refreshMaterialsList, and any row tap opens the parent record.
     */
    class MaterialsAdapter extends BaseAdapter {

        List<MaterialsResponse.DatasBean.MaterialInfoBean> item = new ArrayList<>();
        MaterialsResponse.DatasBean data;

        public MaterialsAdapter(List<MaterialsResponse.DatasBean.MaterialInfoBean> datas, MaterialsResponse.DatasBean dataBean) {

            this.data = dataBean;
            this.item = datas;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public MaterialsResponse.DatasBean.MaterialInfoBean getItem(int position) {
            return item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is reset on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(CraftStepBaseActivity.this).inflate(R.layout.activity_standard_materials_new_item, null);

            }
            TextView Project = (TextView) convertView.findViewById(R.id.Project);
            TextView Time = (TextView) convertView.findViewById(R.id.Time);
            TextView Complete = (TextView) convertView.findViewById(R.id.ComplteStatus);
            TextView Verify = (TextView) convertView.findViewById(R.id.VerifyStatus);
            LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.findViewById(R.id.activity_standard_person).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMaterialsInfo(data, false, 0);
                }
            });
            // The header row is set to 40dp and item rows to 32dp. The height is reapplied on
            // every bind because a recycled view may move between the header and item roles.
            if (position == 0) {
                Project.setText("材料名称");
                Time.setText("规格");
                Complete.setText("型号");
                Verify.setText("数量");
                llContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(40, context)));
                return convertView;
            } else {
                llContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(32, context)));
            }
            Project.setText(String.valueOf(item.get(position).ProductName));
            // A null or empty brand model shows "▼" instead.
            if (item.get(position).BrandModelName == null || item.get(position).BrandModelName.length() <= 0) {
                Complete.setText("▼");
            } else {
                Complete.setText("" + item.get(position).BrandModelName);
            }
            Time.setText("" + item.get(position).StandardName);
            Verify.setText(String.valueOf(item.get(position).Num) + "件");
            return convertView;
        }
    }

    /**
     * Renders a record's distribution entries with completion and review states. Position 0 is the
     * header row from the placeholder that refreshMaterialsList always inserts.
     */
    class InfoAdapter extends BaseAdapter {

        List<MaterialsResponse.DatasBean.DistributionMaterialInfoBean> item = new ArrayList<>();
        MaterialsResponse.DatasBean data;

        public InfoAdapter(List<MaterialsResponse.DatasBean.DistributionMaterialInfoBean> date, MaterialsResponse.DatasBean datasBean) {
            this.data = datasBean;
            this.item = date;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public MaterialsResponse.DatasBean.DistributionMaterialInfoBean getItem(int position) {
            return item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CraftStepBaseActivity.this).inflate(R.layout.activity_standard_materials_old_item, null);


            }
            TextView Project = (TextView) convertView.findViewById(R.id.Project);
            TextView Time = (TextView) convertView.findViewById(R.id.Time);
            TextView Complete = (TextView) convertView.findViewById(R.id.ComplteStatus);
            TextView ComplteStatusContent = (TextView) convertView.findViewById(R.id.ComplteStatusContent);
            // Recycled rows may carry a delay label or a review click from earlier binds, so both
            // are cleared first.
            ComplteStatusContent.setVisibility(View.GONE);
            TextView Verify = (TextView) convertView.findViewById(R.id.VerifyStatus);
            Verify.setOnClickListener(null);
            Verify.setClickable(false);
            View line = convertView.findViewById(R.id.line);
            LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.findViewById(R.id.activity_standard_person).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMaterialsInfo(data, false, 0);
                }
            });

            // Every row except the last shows a divider below it.
            if (position < item.size() - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            if (position == 0) {
                Project.setText("项目");
                Time.setText("规定时间");
                Complete.setText("完成状态");
                Verify.setText("审核状态");
                Verify.setBackgroundColor(getResources().getColor(R.color.white));
                Verify.setTextColor(getResources().getColor(R.color.cz_black_normal));
                Complete.setTextColor(getResources().getColor(R.color.cz_black_normal));
                llContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(40, context)));
                return convertView;
            } else {
                llContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(32, context)));
            }
            Project.setText(String.valueOf(item.get(position).MaterialTemindTypeName));
            Time.setText(String.valueOf(item.get(position).StrUpdateDate));
            // Completion text comes from ExamineStatus as a string: "0" shows 未指派, "1" 未拍摄, "2"
            // 已拍摄, and anything else 未指派.
            switch (String.valueOf(item.get(position).ExamineStatus)) {
                case "0":
                    Complete.setText("未指派");
                    Complete.setTextColor(getResources().getColor(R.color.chat_list_red));
                    break;
                case "1":
                    Complete.setText("未拍摄");
                    Complete.setTextColor(getResources().getColor(R.color.chat_list_red));
                    break;
                case "2":
                    Complete.setText("已拍摄");
                    Complete.setTextColor(getResources().getColor(R.color.cz_black_normal));
                    break;
                default:
                    Complete.setText("未指派");
                    Complete.setTextColor(getResources().getColor(R.color.chat_list_red));
                    break;
            }

            // A present delay value is always shown; "0" is grey and any other value red.
            if (item.get(position).getDelayDay() != null) {
                if (!item.get(position).getDelayDay().equals("0")) {
                    ComplteStatusContent.setText("(延期" + item.get(position).getDelayDay() + "天)");
                    ComplteStatusContent.setTextColor(getResources().getColor(R.color.chat_list_red));
                } else {
                    ComplteStatusContent.setText("(延期" + item.get(position).getDelayDay() + "天)");
                    ComplteStatusContent.setTextColor(getResources().getColor(R.color.gray));
                }
                ComplteStatusContent.setVisibility(View.VISIBLE);
            }
            // Colours are reset before the switch, because only some cases set their own.
            Verify.setBackgroundColor(getResources().getColor(R.color.white));
            Verify.setTextColor(getResources().getColor(R.color.cz_black_normal));
            // Only status 0 makes the review text clickable. It opens details in distribution mode
            // with this row's distribution id, read through the final position when tapped.
            switch (item.get(position).ExamineStatus) {
                case -1:
                    Verify.setText("未拍摄");
                    Verify.setTextColor(getResources().getColor(R.color.chat_list_red));
                    break;
                case 0:
                    Verify.setText("去审核");
                    Verify.setBackground(getResources().getDrawable(R.drawable.cz_mater_status));
                    Verify.setTextColor(getResources().getColor(R.color.blue_or_white));
                    Verify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toMaterialsInfo(data, true, item.get(position).getDistributionId());
                        }
                    });
                    break;
                case 1:
                    Verify.setText("系统自动审核");
                    Verify.setTextColor(getResources().getColor(R.color.chat_list_red));
                    break;
                case 2:
                    Verify.setText("通过审核");
                    Verify.setTextColor(getResources().getColor(R.color.cz_black_normal));
                    break;
                case 3:
                    Verify.setText("未通过审核");
                    Verify.setTextColor(getResources().getColor(R.color.cz_black_normal));
                    break;
                default:
                    Verify.setText("未拍摄");
                    break;

            }
            return convertView;
        }
    }

    /**
     * One card per material record. Every bind builds new MaterialsAdapter and InfoAdapter
     * instances over the record's lists, which already contain the header placeholders.
     */
    class AdapterHeader extends CommonAdapter<MaterialsResponse.DatasBean> {

        public AdapterHeader(Context context, List<MaterialsResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_video_materials_header_item;
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, final MaterialsResponse.DatasBean item) {

            holder.setText(R.id.userName, item.UserNickName);
            holder.setText(R.id.location, item.JJName);

            holder.setImageUrl(R.id.userIcon, item.UserImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.fine, String.valueOf(item.getManagerFine()));
            ChildListView lvDetail = (ChildListView) holder.getView(R.id.materialLists);
            lvDetail.setDivider(null);
            lvDetail.setAdapter(new MaterialsAdapter(item.MaterialInfo, item));
            ChildListView lvDetailInfo = (ChildListView) holder.getView(R.id.infoLists);
            lvDetailInfo.setDivider(null);
            lvDetailInfo.setAdapter(new InfoAdapter(item.DistributionMaterialInfo, item));
            //点击相应的位置会起作用
            holder.setOnClickListener(R.id.activity_standard_person, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMaterialsInfo(item, false, 0);
                }
            });
        }
    }

    /**
     * Adds a DatePickerView wheel into the ll container. Scrolling stores year, month and day into
     * the activity fields read by the date dialogs; the wheel must report numeric strings, or
     * parseInt throws.
     */
    class SetDateHolder {
        LinearLayout ll;
        DatePicker dp_date;
        ListView lv_history;

        public SetDateHolder(View view) {
            ll = (LinearLayout) view.findViewById(R.id.ll);
            dp_date = (DatePicker) view.findViewById(R.id.dp_date);

            lv_history = (ListView) view.findViewById(R.id.lv_history);

            DatePickerView datePickerView = new DatePickerView(CraftStepBaseActivity.this);
            datePickerView.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
                @Override
                public void getScrolledData(String year, String month, String day) {
                    showYear = Integer.parseInt(year);
                    showMonth = Integer.parseInt(month);
                    showDay = Integer.parseInt(day);
                }
            });
            ll.addView(datePickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Rows of the date-change history: who changed it, then the old and new date text.
     */
    class OperationAdapter extends CommonAdapter<OperationHistoryResponse.JsonDateBean> {

        public OperationAdapter(Context context, List<OperationHistoryResponse.JsonDateBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_craft_history;
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, OperationHistoryResponse.JsonDateBean item) {
            holder.setText(R.id.tv_name, item.UsersUName);
            holder.setText(R.id.tv_date, item.DateTime);
            holder.setText(R.id.tv_date_after, item.NewDateTime);
        }
    }

}
