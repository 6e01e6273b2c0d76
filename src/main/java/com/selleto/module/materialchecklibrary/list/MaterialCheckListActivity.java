/*
 * Shows the material check list for one item as a pull-to-refresh list and acts as the view half
 * of a presenter pair. The activity only builds views and forwards user actions to
 * MaterialCheckListPresenter: a pull to refresh, a row tap, the add button and a delivery-date
 * commit. The presenter makes the network calls and calls back into refreshList, initHeadView, the
 * dialogs and the page-start methods. The presenter must be created in initVariable before
 * initView or initData use it, and the start call in initData triggers the first load. Child
 * screens are started for a result, and a RESULT_OK return reloads the list.
 */
package com.selleto.module.materialchecklibrary.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.WebSiteHelper;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.manager_list.MaterialManagerListActivity;
import com.selleto.module.materialchecklibrary.material_manager.MaterialWebviewActivity;
import com.selleto.module.materialchecklibrary.view.MaterialCheckTimePickerDialog;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.view.stepviewlibrary.StepView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaterialCheckListActivity extends BaseActivity implements MaterialCheckContract.View {

    /**
     * Intent extra key for the MaterialCheckListBundle. Callers must put the bundle under this
     * exact key, or initVariable hands null to the presenter, which reads its fields directly.
     */
    public static final String EXTRA_BUNDLE =
            MaterialWebviewActivity.class.getSimpleName();

    /**
     * These view references are assigned by findView in initView and are null before that call.
     */
    PullableRelativeLayout prlContent;
    LinearLayout llEmpty;
    PullToRefreshLayout refreshView;
    PullableListView rvList;

    /**
     * Header row added to the list; it shows the item's start date, finish date and day count.
     */
    private View headView;

    /**
     * Created in initVariable; every view action below goes through it.
     */
    private MaterialCheckListPresenter materialCheckListPresenter;
    private MaterialCheckListAdapter materialCheckListAdapter;
    /**
     * Caches the header's TextViews so initHeadView can set them on each load.
     */
    private HeadViewHolder headViewHolder;

    /**
     * Holds the last delivery-date dialog created, so its commit callback can dismiss that same
     * instance.
     */
    private MaterialCheckTimePickerDialog myTimePickerDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_material_check_list;
    }

    @Override
    public void initVariable() {
        materialCheckListPresenter = new MaterialCheckListPresenter(this);
        // The presenter keeps the bundle's id and name for all later requests, so this must run
        // before initData calls start.
        materialCheckListPresenter.initVariable((MaterialCheckListBundle) getIntent().getParcelableExtra(EXTRA_BUNDLE));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("材料验收");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // The add button does not open a page directly. It first asks the presenter
                // whether the item is bound to a material budget, and only a positive answer opens
                // the add page.
                materialCheckListPresenter.isBindMaterialBudget();
            }
        });
    }

    @Override
    public void initView() {
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        rvList = (PullableListView) findView(R.id.rv_list);
        initTitle();
        // Pulling up to load more is turned off. The list arrives in one request, and the
        // presenter also sets this to false after each load.
        prlContent.setCanPullUp(false);

        headView = View.inflate(this, R.layout.head_list_material_check, null);
        headViewHolder = new HeadViewHolder(headView);
        // The header is added before any adapter is set, so it takes list position 0 and shifts
        // data rows by one.
        rvList.addHeaderView(headView);


        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // With no connection, a refresh opens the retry dialog instead of sending a
                // request.
                if (NetUtils.isConnected(MaterialCheckListActivity.this)) {
                    materialCheckListPresenter.loadNetData();
                } else {
                    showLoadErrorDialog("当前无网络连接，请检查网络后重试。");
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // The wrapper layout starts a pull only when the list itself can scroll no further in that
        // direction.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return rvList.canPullDown();
            }
        });

        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return rvList.canPullUp();
            }
        });

        rvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header count so the first data row maps to index 0. A tap on the
                // header gives -1, which the presenter ignores.
                materialCheckListPresenter.startMaterialShootPage(position - rvList.getHeaderViewsCount());
            }
        });
    }

    @Override
    public void initData() {
        materialCheckListPresenter.start();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(MaterialCheckListActivity.this, message);
    }

    @Override
    public void showLoadErrorDialog(String message) {
        EJAlertDialog failDialog = new EJAlertDialog(MaterialCheckListActivity.this);
        failDialog.setTitle("温馨提示");
        failDialog.setMessage(message);
        failDialog.setButton(0, "取消", null);
        // The retry button reloads through the presenter; the cancel button has no listener and
        // only closes the dialog.
        failDialog.setButton(2, "重新加载",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        materialCheckListPresenter.loadNetData();
                    }
                });
        failDialog.show();
        // Also ends any load-more indicator on the refresh layout, so it does not stay in progress
        // after a failure.
        stopLoadMore(1);
    }

    @Override
    public void refreshList(List<MaterialCheckResponse.DatasBean.ListDataBean> list) {
        // A null or empty list shows the empty page and gives the adapter a fresh empty list. The
        // adapter is created on the first call; later calls only replace its data.
        if (list == null || list.isEmpty()) {
            showEmptyPage();
            if (materialCheckListAdapter == null) {
                materialCheckListAdapter = new MaterialCheckListAdapter(this, new ArrayList<MaterialCheckResponse.DatasBean.ListDataBean>());
                rvList.setAdapter(materialCheckListAdapter);
            } else {
                materialCheckListAdapter.replaceData(new ArrayList<MaterialCheckResponse.DatasBean.ListDataBean>());
            }
        } else {
            showContentPage();
            if (materialCheckListAdapter == null) {
                materialCheckListAdapter = new MaterialCheckListAdapter(this, list);
                rvList.setAdapter(materialCheckListAdapter);
            } else {
                materialCheckListAdapter.replaceData(list);
            }
        }

    }

    @Override
    public void startListRefresh() {

    }

    @Override
    public void stopListRefresh(int result) {
        // The result code is passed unchanged to the refresh layout to end its refresh animation.
        refreshView.refreshFinish(result);
    }

    @Override
    public void stopListRefresh(String s) {
        refreshView.refreshFinish(s);
    }

    @Override
    public void stopLoadMore(int result) {
        refreshView.loadmoreFinish(result);
    }

    @Override
    public void stopLoadMore(String s) {
        refreshView.loadmoreFinish(s);
    }

    @Override
    public void showEmptyPage() {
        rvList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentPage() {
        rvList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void setCanPullUP(boolean isPull) {
        // The presenter calls this after each load to switch pulling up on or off.
        prlContent.setCanPullUp(isPull);
    }

    @Override
    public void startMaterialShootPage(MaterialManagerListActivity.BundleData data) {
        Intent intent = new Intent(this, MaterialManagerListActivity.class);
        // The data goes under the "MaterialBundle" key. Request code 0 is shared with the add
        // page, and onActivityResult does not tell the two apart.
        intent.putExtra("MaterialBundle", data);
        startActivityForResult(intent, 0);
    }

    @Override
    public void initHeadView(String startDate, String finishDate, String daysNum) {
        // Keeps only the text before the first space, so a value holding a date and a time shows
        // only its date part. A null argument throws here.
        headViewHolder.tv_start_date.setText("开工：" + startDate.split(" ")[0]);
        headViewHolder.tv_finish_date.setText("竣工：" + finishDate.split(" ")[0]);
        headViewHolder.tv_days_num.setText(daysNum + "天");
    }

    @Override
    public void start2AddMaterial(int ysId, String jbId, String jjName) {
        Date date = new Date();
        DateFormat df2 = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // Builds a serial number from the current time down to milliseconds, giving 17 digits with
        // this pattern, so each add request carries a time-based id.
        String SerialNumber = df2.format(date);
        // jbId is parsed to an int through StringUtils. The serial, the constant 1 and the budget
        // id ysId then build the goods-type page url.
        String url = WebSiteHelper.goodsType(StringUtils.parseInt(jbId), SerialNumber, 1, ysId);
        Intent intent = new Intent(MaterialCheckListActivity.this, AddMaterialWebViewActivity.class);
        // The web page opens with jjName as its title.
        WebViewActivity.WebViewBundle viewBundle = new WebViewActivity.WebViewBundle( jjName, url );
        intent.putExtra( "extraInfo", viewBundle );
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen started from here that returns OK triggers a full reload, whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            materialCheckListPresenter.loadNetData();
        }
    }

    /**
     * Opens the picker prefilled with the row's current budget number. photosFolderId and position
     * identify the row that the presenter updates on success.
     */
    private void showSetDateDialog(String defaultBudget, final String photosFolderId, final int position) {
        MaterialCheckTimePickerDialog.Builder myTimerPickerDialog = new MaterialCheckTimePickerDialog.Builder(MaterialCheckListActivity.this);
        myTimerPickerDialog.setBudgetNum(defaultBudget);
        myTimerPickerDialog.setCommitButton(new MaterialCheckTimePickerDialog.Builder.OnCommitClickListener() {
            @Override
            public void onClick(int year, int month, int day, int hour, int minute, String budgetNum) {
                // The fields are joined without zero padding; for example, month 3 and minute 7
                // give "-3-" and ":7". Parsing and then formatting with the same pattern yields
                // the padded "03" and "07" that the presenter sends.
                String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date date = null;
                try {
                    date = format.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An unparsable value returns without calling the presenter and leaves the dialog
                // open.
                if (date == null) {
                    return;
                }
                materialCheckListPresenter.setDeliveryDate(format.format(date), photosFolderId, budgetNum, position);
                if (myTimePickerDialog != null) {
                    myTimePickerDialog.dismiss();
                }
            }
        });
        // Stored in the field before show, so the commit listener above can dismiss this instance.
        myTimePickerDialog = myTimerPickerDialog.create();
        myTimePickerDialog.show();
    }

    /**
     * Binds one list row: the name, serial, budget and measured counts, four stage times with
     * their statuses, and a step indicator. Rows are reused, so each branch sets both the shown
     * and hidden states rather than just one.
     */
    class MaterialCheckListAdapter extends CommonAdapter<MaterialCheckResponse.DatasBean.ListDataBean> {

        public MaterialCheckListAdapter(Context context, List<MaterialCheckResponse.DatasBean.ListDataBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_material_check;
        }

        @Override
        public void bindData(final ViewHolder holder, final MaterialCheckResponse.DatasBean.ListDataBean item) {
            holder.setText(R.id.tv_name, item.getMaterialName());
            holder.setText(R.id.tv_type, item.getSerialNumber());
            holder.setText(R.id.tv_num_budget, item.getBudgetnumber() + "");
            // A count longer than four characters, such as 12345, switches its block to a centred
            // vertical layout so the number gets its own line. Shorter counts restore the
            // left-aligned horizontal layout that a reused row may have lost.
            if ((item.getBudgetnumber() + "").length() > 4) {
                ((LinearLayout)holder.getView(R.id.ll_budget)).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout)holder.getView(R.id.ll_budget)).setGravity(Gravity.CENTER);
            } else {
                ((LinearLayout)holder.getView(R.id.ll_budget)).setGravity(Gravity.LEFT);
                ((LinearLayout)holder.getView(R.id.ll_budget)).setOrientation(LinearLayout.HORIZONTAL);
            }
            holder.setText(R.id.tv_measure_num, item.getRoomNumber() + "");
            if ((item.getRoomNumber() + "").length() > 4) {
                ((LinearLayout)holder.getView(R.id.ll_measure_num)).setGravity(Gravity.CENTER);
                ((LinearLayout)holder.getView(R.id.ll_measure_num)).setOrientation(LinearLayout.VERTICAL);
            } else {
                ((LinearLayout)holder.getView(R.id.ll_measure_num)).setGravity(Gravity.LEFT);
                ((LinearLayout)holder.getView(R.id.ll_measure_num)).setOrientation(LinearLayout.HORIZONTAL);
            }

            // With no planned delivery time, the set-time prompt is shown; once a time is set, the
            // time text shows instead. Both open the same picker.
            if (TextUtils.isEmpty(item.getSetGoodsTime())) {
                holder.getView(R.id.ll_set_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_plan_aog_time).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.ll_set_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_plan_aog_time).setVisibility(View.VISIBLE);
            }

            holder.setText(R.id.tv_plan_aog_time, item.getSetGoodsTime());
            holder.setText(R.id.tv_measure_time, item.getMeasureTime());
            holder.setText(R.id.tv_aog_time, item.getGoodsTime());
            holder.setText(R.id.tv_install_time, item.getInstallTime());

            // Each flag treats 0 as not done and any other value as done.
            holder.setText(R.id.tv_status_set_date, item.getIsSetGoods() == 0 ? "(未设置)" : "(已设置)");
            holder.setText(R.id.tv_status_measure, item.getIsMeasure() == 0 ? "(未通过)" : "(已通过)");
            holder.setText(R.id.tv_status_aog, item.getIsGoods() == 0 ? "(未通过)" : "(已通过)");
            holder.setText(R.id.tv_status_install, item.getIsInstall() == 0 ? "(未通过)" : "(已通过)");

            holder.getView(R.id.ll_set_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, and the presenter uses
                    // it as an index into its own list.
                    showSetDateDialog(item.getBudgetnumber() + "", item.getPhotosFolderId(), holder.getmPosition());
                }
            });

            holder.getView(R.id.tv_plan_aog_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSetDateDialog(item.getBudgetnumber() + "", item.getPhotosFolderId(), holder.getmPosition());
                }
            });

            ((StepView) holder.getView(R.id.step_view)).setStep(0);
            // The step is reset to 0, then raised by each flag in stage order, so the last stage
            // with flag 1 decides it. For example, isSetGoods 1, isMeasure 0 and isGoods 1 give
            // step 3.
            if (item.getIsSetGoods() == 1) {
                ((StepView) holder.getView(R.id.step_view)).setStep(1);
            }
            if (item.getIsMeasure() == 1) {
                ((StepView) holder.getView(R.id.step_view)).setStep(2);
            }
            if (item.getIsGoods() == 1) {
                ((StepView) holder.getView(R.id.step_view)).setStep(3);
            }
            if (item.getIsInstall() == 1) {
                ((StepView) holder.getView(R.id.step_view)).setStep(4);
            }
        }
    }

    /**
     * Looks up the three header TextViews once, so initHeadView can set them without searching the
     * header again.
     */
    public class HeadViewHolder {
        TextView tv_start_date;
        TextView tv_finish_date;
        TextView tv_days_num;

        public HeadViewHolder(View headView) {
            tv_start_date = (TextView) headView.findViewById(R.id.tv_start_date);
            tv_finish_date = (TextView) headView.findViewById(R.id.tv_finish_date);
            tv_days_num = (TextView) headView.findViewById(R.id.tv_days_num);
        }
    }


    /**
     * Carries the item name and id from the calling screen. writeToParcel and the Parcel
     * constructor must use the same field order, id then name, or the two values swap.
     */
    public static class MaterialCheckListBundle implements Parcelable {
        public String JJName;
        public String JJId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.JJId);
            dest.writeString(this.JJName);
        }

        public MaterialCheckListBundle() {
        }

        protected MaterialCheckListBundle(Parcel in) {
            this.JJId = in.readString();
            this.JJName = in.readString();
        }

        /**
         * Android uses this creator to rebuild the bundle from the intent extras.
         */
        public static final Parcelable.Creator<MaterialCheckListBundle> CREATOR = new Parcelable.Creator<MaterialCheckListBundle>() {
            @Override
            public MaterialCheckListBundle createFromParcel(Parcel source) {
                return new MaterialCheckListBundle(source);
            }

            @Override
            public MaterialCheckListBundle[] newArray(int size) {
                return new MaterialCheckListBundle[size];
            }
        };
    }
}
