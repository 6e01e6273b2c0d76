/*
 * Abstract screen showing one worksite's material distribution as a pull-to-refresh list: a header
 * with dates and related people, and one row per material item with review buttons. initVariable
 * reads the "data" bundle, builds a CraftStepPresenter and gives it the filter ids. initView wires
 * the header, adapters, footer and listeners, and initData asks the presenter to load when a
 * network is present. The presenter answers through the view callbacks here, such as
 * loadMaterialsDetails, refreshMaterialsNotify and refreshMaterialsBuhuo. Row taps store the
 * chosen item, status and schedule fields in activity fields, which the dialogs and later
 * presenter calls read back.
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
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.chezi008.cz_style_lib.response.OperationHistoryResponse;
import com.selleto.chezi008.cz_style_lib.view.MsgBar;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtil;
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
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.worksite_problem.WorksiteQualityProblemActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

import razerdp.view.DialogPopup;

/**
 * Subclasses supply AssignedP, selectAuxiliaryWorker and isShowFooter. This class handles loading,
 * the list rows, the review dialogs and results from started activities.
 */
public abstract class MaterialsDetailsBaseActivity extends BaseActivity implements CraftStepContract.View {


    /**
     * Request code for the shoot and craft pages started from a row tap or from openShootPage. An
     * OK result with this code makes onActivityResult call presenter.refresh().
     */
    public static final int REQUEST_CODE_CRAFT = 101;
    /**
     * An OK result with this request code makes onActivityResult reload the list through
     * getMaterialListScreen.
     */
    public static final int REQUEST_CODE_ASSIGNED = 102;

    PullableListView lvList;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    CraftStepAdapter stepAdapter;
    View viewFooter;
    View v_line;
    HeaderViewHolder mHeaderViewHolder;
    FooterViewHolder footerViewHolder;
    PersonAdapter personAdapter;
    PopupWindow contactPopup;
    CraftStepContract.Presenter presenter;

    /**
     * Position of the person last tapped in the header list. The popup's buttons are built once,
     * so they read this field instead of capturing a position.
     */
    int selectPerson;
    private int jjId;
    private int goodsTypeId;
    private int ParentGoodsTypeId;
    private String minTime;

    private int userId;
    private String GoodsTypeName;
    private MsgBar msgBar;
    private String jjName;
    private String TAG = MaterialsDetailsBaseActivity.class.getSimpleName();
    private MaterialsNotifyDialogHelper materialNotifyHelper;
    private MaterialsBuhuoDialogHelper materialsBuhuoDialogHelper;
    private MaterialsAuditDialogHelper materialsAuditDialogHelper;
    private OperationAdapter operationAdapter;
    private View setDateView;
    private SetDateHolder setDateHolder;
    private DialogPopup dialogPopup;
    private int showDay;
    private int showYear;
    private int showMonth;
    /**
     * Item whose review button was tapped last. Both dialog helpers and
     * presenter.setDistributionExamine read it, so a button handler must set it before it opens a
     * dialog.
     */
    private MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean c_item;

    /**
     * Keys for the "data" bundle read in initVariable. "from" and "distributionId" are read there
     * with literal keys instead of constants.
     */
    public static final String PARENTGOODS_TYPEID = "ParentGoodsTypeId";
    public static final String GOODS_TYPEID = "GoodsTypeId";
    public static final String USERID = "UserId";
    public static final String EXTRA_JJID = "JJId";
    public static final String EXTRA_JNAME = "JJName";
    public static final String GOODSTYPENAME = "GoodsTypeName";
    private int photoFolderId;
    private String goodTyepName;
    private String MaterialTemindTypeName;
    /**
     * Taken from the "data" bundle. The value 1314 switches each row to the assigned-work layout
     * in CraftStepAdapter.bindData.
     */
    private int from;
    private GoogleApiClient client;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_craft_step;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // GoodsTypeName is typed String, so String.valueOf takes the Object overload, and a
        // missing name shows as the text "null". showWorkSiteInfo can later replace this title.
        mTopBar.setText(String.valueOf(GoodsTypeName));
        Log.e(TAG, "此activity=========" + GoodsTypeName);
    }

    @Override
    public void stopRefresh() {
        // Ends the list's pull-up (load-more) state. It is the counterpart of the refreshFinish
        // calls used for pull-down.
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void initVariable() {
        // If the intent has no "data" bundle, every id keeps its default of 0, and the jjId check
        // below closes the screen.
        Bundle dataBundle = getIntent().getBundleExtra("data");
        if (dataBundle != null) {
            from = dataBundle.getInt("from", 0);
            jjId = dataBundle.getInt(EXTRA_JJID, 0);
            goodsTypeId = dataBundle.getInt(GOODS_TYPEID, 0);
            userId = dataBundle.getInt(USERID, 0);
            jjName = dataBundle.getString(EXTRA_JNAME);
            // Bundle.getInt without a default returns 0 when the key is absent. This applies to
            // the parent type id and to distributionId on the next line.
            ParentGoodsTypeId=dataBundle.getInt(PARENTGOODS_TYPEID);
            GoodsTypeName=dataBundle.getString(GOODSTYPENAME); distributionId = dataBundle.getInt("distributionId");
        }

        // An id of 0 or less cannot address a worksite. The activity finishes and shows a toast,
        // and the early return leaves presenter null, which initData checks for.
        if (jjId <= 0) {
            finish();
            ToastUtil.showMessage(this, "请输入有效的工地ID");
            return;
        }
        // distributionId is read a line earlier, so the presenter receives the bundle value and
        // not the field's default.
        presenter = new CraftStepPresenter(this, jjId, jjName, distributionId);
        // Hands the presenter the worksite, parent goods-type, goods-type and user ids that
        // identify which materials to show.
        presenter.setMaterials(jjId,ParentGoodsTypeId,goodsTypeId,userId);
    }


    @Override
    public void initView() {
        refreshView = findView(R.id.refreshView);
        lvList = findView(R.id.lv_list);
        prlContent = findView(R.id.prl_content);
        viewFooter = findView(R.id.footer_craft_step);
        // The footer starts hidden. Its holder is still created and wired further down, so
        // showBottomNum can update its badges at any time.
        viewFooter.setVisibility(View.GONE);

        v_line = findView(R.id.v_line);
        initTitle();
        View headerView = View.inflate(this, R.layout.vwl_header_craft_step, null);
        // The contact block and the three numbered header sections are hidden. The visible header
        // shows only the date rows and the person list.
        headerView.findViewById(R.id.contcatLayout).setVisibility(View.GONE);
        headerView.findViewById(R.id.first).setVisibility(View.GONE);
        headerView.findViewById(R.id.second).setVisibility(View.GONE);
        headerView.findViewById(R.id.three).setVisibility(View.GONE);
        mHeaderViewHolder = new HeaderViewHolder(headerView);
        // Must run after mHeaderViewHolder is assigned on the line above, because it sets
        // listeners on the holder's date rows.
        initSetDateDialog();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // The related-people list scrolls sideways inside the header of a vertical, pullable
            // list.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHeaderViewHolder.rv_person.setLayoutManager(layoutManager);

            //重写ontouch方法，解决滑动冲突
            mHeaderViewHolder.rv_person.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // During a horizontal drag (MOVE) the outer list may pull down, and on UP
                    // pulling is switched off. Returning false lets the RecyclerView still handle
                    // the touch and scroll.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            lvList.setCanPUllDown(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            lvList.setCanPUllDown(true);
                            break;
                    }
                    return false;
                }
            });
            // The header is added before setAdapter. On older Android versions ListView accepts
            // addHeaderView only before an adapter is set.
            lvList.addHeaderView(headerView);
            lvList.setCanPullUp(false);

        // Starts empty. loadMaterialsDetails replaces the contents with the distribution items
        // once the presenter answers.
        stepAdapter = new CraftStepAdapter(this, new ArrayList<MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean>());
        lvList.setAdapter(stepAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header rows too. Taps on a header are ignored, and
                // the rest are shifted: with one header, position 3 maps to adapter item 2.
                if (position < lvList.getHeaderViewsCount()) {
                    return;
                }
                Intent intent = new Intent(MaterialsDetailsBaseActivity.this, ECShootPageActivity.class);
                ShootPageBundle shootPageBundle = new ShootPageBundle();
                shootPageBundle.JJId = String.valueOf(jjId);
                shootPageBundle.stepId = String.valueOf(stepAdapter.getItem(position - lvList.getHeaderViewsCount()).getPhotosFolderId());
                // Opens the craft page with its bottom operations hidden. The result comes back
                // under REQUEST_CODE_CRAFT.
                shootPageBundle.hideBottomOperation = 1;
                intent.putExtra("ShootPageBundle", shootPageBundle);
                startActivityForResult(intent, REQUEST_CODE_CRAFT);
                CL.e("Test", "点击跳转工艺详情");
            }
        });
        // Pull-down and pull-up both reload the whole list with getMaterialListScreen. When
        // offline, the error dialog also ends the refresh animation.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (NetUtils.isConnected(MaterialsDetailsBaseActivity.this)) {
                    presenter.getMaterialListScreen();
                } else {
                    showLoadErrorDialog("当前无网络连接，已加载本地数据。");
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (NetUtils.isConnected(MaterialsDetailsBaseActivity.this)) {
                    presenter.getMaterialListScreen();
                } else {
                    showLoadErrorDialog("当前无网络连接，已加载本地数据。");
                }
            }
        });
        // The container allows a pull only when the list reports that it is scrolled to the
        // matching edge.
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
        // getOwnerTel(false) asks for the owner's number to write a message. The call button below
        // passes true to dial instead.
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


        personAdapter = new PersonAdapter(this);
        mHeaderViewHolder.rv_person.setAdapter(personAdapter);

        // A tap on a person opens the contact popup below that person's view.
        personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                showContactPopup(v, position);
            }
        });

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

            footerViewHolder.rlyBiangeng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change badge is hidden before the delay-manager flow starts.
                    // showBottomNum also always hides it.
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
     * A null payload is ignored. A new helper is built on each call from the fields that the row's
     * time tap stored (photoFolderId, goodTyepName, updateTime, MaterialTemindTypeName) plus the
     * server's earliest shot date.
     */
    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean datasBean) {
        if (datasBean == null) {
            return;
        }
        minTime = datasBean.getMinShotDate();
        materialNotifyHelper = new MaterialsNotifyDialogHelper(this, photoFolderId, goodTyepName, updateTime, minTime, MaterialTemindTypeName,
                datasBean.getMaterialItem(), datasBean.getMaterialStandard(), datasBean.getExecutionTime(), datasBean.getMaterialName(), datasBean.getTargetName(), datasBean.getTargetTel());
        materialNotifyHelper.setOnSubmitClick(new MaterialsNotifyDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(boolean isNotify) {
                materialNotifyHelper.dismiss();
                // The list is reloaded only when the dialog reports that a notification was sent.
                // A plain close just dismisses it.
                if (isNotify) {
                    presenter.getMaterialListScreen();
                }
            }
        });
        materialNotifyHelper.show();
    }

    @Override
    public void refreshMaterialsBuhuo(MaterialsNotifyResponse.DatasBean datasBean) {
        // status was set by the row button that started this request. 2 (partial receipt) opens
        // the return dialog, and any other value, in practice 3 from the restock button, opens the
        // restock dialog.
        if (status == 2) {
            showMaterialsBuhuoDialogHelper("部分收货", "请设置需要退货的内容", datasBean.getMaterialItem());
        } else {
            showMaterialsBuhuoDialogHelper("补货", "请设置需要补货的内容", datasBean.getMaterialItem());
        }
    }

    @Override
    public void refreshMaterialsList(List<MaterialsResponse.DatasBean> datas) {

    }

    @Override
    public void loadMoreData(List<MaterialsResponse.DatasBean> datas) {

    }

    private void initSetDateDialog() {
        mHeaderViewHolder.ll_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mHeaderViewHolder.ll_finish_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void refreshOperationData(List<OperationHistoryResponse.JsonDateBean> data) {
        operationAdapter.replaceData(data);
    }


    /**
     * The popup is created on the first call and then reused. Only selectPerson changes between
     * calls, and the shared buttons read it. The request types are 0 for message, 1 for call and 2
     * for home page.
     */
    private void showContactPopup(View v, int position) {
        selectPerson = position;
        if (contactPopup == null) {
            View popContent = View.inflate(this, R.layout.vwl_popup_contact, null);
            contactPopup = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contactPopup.setOutsideTouchable(true);
            contactPopup.setFocusable(true);
            // PopupWindow needs a non-null background for outside touches and the back key to
            // dismiss it on older Android versions. An empty BitmapDrawable meets that need.
            contactPopup.setBackgroundDrawable(new BitmapDrawable());

            popContent.findViewById(R.id.pop_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getRelatedPerson(selectPerson, 0);
                    contactPopup.dismiss();
                }
            });
            popContent.findViewById(R.id.pop_callphone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getRelatedPerson(selectPerson, 1);
                    contactPopup.dismiss();
                }
            });
            popContent.findViewById(R.id.pop_home_pager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getRelatedPerson(selectPerson, 2);
                    contactPopup.dismiss();
                }
            });
        }
        // Anchored under the tapped person, shifted 40dp right and 150 pixels up.
        contactPopup.showAsDropDown(v, DensityUtil.dip2px(40), -150);
    }

    @Override
    public void initData() {
        // Covers the case where initVariable returned early without building a presenter. Without
        // a network, nothing is requested here and the list stays empty.
        if (presenter == null) {
            presenter = new CraftStepPresenter(this, jjId, jjName, distributionId);
        }
        if (NetUtils.isConnected(this)) {
            presenter.getMaterialListScreen();
        }

    }

    /**
     * Null payloads are ignored. Null person or item lists leave the current header people or rows
     * in place rather than clearing them.
     */
    @Override
    public void loadMaterialsDetails(MaterialsDetailsResponse.DatasBean datasBean) {
        if (datasBean == null) {
            return;
        }

        // Duration is read straight from a field, and String.valueOf turns it into the day count
        // text.
        showStartDate(datasBean.getStartDate(), datasBean.getPbDateTime(), String.valueOf(datasBean.Duration));
        if (datasBean.getPerson() != null) {
            showPerson(datasBean.getPerson());
        }
        if (datasBean.getDistributionMaterialItem() != null) {
            stepAdapter.replaceData(datasBean.getDistributionMaterialItem());
        }
    }

    /**
     * Distribution id from the "data" bundle. It is passed to each CraftStepPresenter created in
     * initVariable or initData.
     */
    private int distributionId;


    @Override
    public void showCraftFlow(List<WorkSiteResponse.JJListBean.CraftStepBean> list) {
    }

    /**
     * Also replaces the title that initTitle set from GoodsTypeName with the worksite name.
     */
    @Override
    public void showWorkSiteInfo(String jJName, String jJ_level) {
        mHeaderViewHolder.tvWorksiteNane.setText(jJName);
        mHeaderViewHolder.tvWorksiteDesc.setText(jJ_level);
        mTopBar.setText(jJName);

    }

    @Override
    public void showOwnerInfo(String name, String time) {
        mHeaderViewHolder.tvUserName.setText(name);
        mHeaderViewHolder.tvStartDayNum.setText(time);
    }

    @Override
    public void showStartDate(String start, String finish, String days) {
        // Both dates are reformatted by DateUtils.formatDate2Simple, and the day count gets the
        // unit character appended.
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(start));
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(finish));
        mHeaderViewHolder.tv_days_num.setText(days + "天");
    }

    @Override
    public void showRelatedPerson(List<WorkSiteResponse.JJListBean.PersonBean> list) {
        // 材料详情页的相关人员随材料详情返回，由 showPerson 显示
    }

    /**
     * The adapter keeps the given list reference and redraws every person.
     */
    public void showPerson(List<MaterialsDetailsResponse.DatasBean.PersonBean> personBeanList) {
        personAdapter.setList(personBeanList);
    }

    @Override
    public void toWenTi(String JjId, String JJParticularsName) {
        //发起问题
        Intent intent = new Intent(this, WorksiteQualityProblemActivity.class);
        // The issue page receives the worksite id and step name in a ShootPageBundle under its own
        // EXTRA_BUNDLE key.
        ShootPageBundle shootPageBundle = new ShootPageBundle();
        shootPageBundle.JJId = JjId;
        shootPageBundle.JJParticularsName = JJParticularsName;
        intent.putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, shootPageBundle);
        startActivity(intent);
    }

    @Override
    public void call(String number) {
        Launcher.openDial(this, number);
    }

    @Override
    public void sendMsg(String number, String content) {
        Launcher.writeMsg(this, number, content);
    }

    @Override
    public void showUserCenter(WorkSiteResponse.JJListBean.PersonBean person) {
        // The person's id is formatted into the user-centre URL template. A ShareWebViewActivity
        // opens it through the "extraInfo" parcelable.
        String userUrl = String.format(API.WEB_URL_USER_CENTER_OLD, person.id);
        WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(null, userUrl);
        Bundle b = new Bundle();
        b.putParcelable("extraInfo", bundle);
        Launcher.openActivity(this, ShareWebViewActivity.class, b);
    }

    @Override
    public void showError(String errorMsg) {
        // Closes the pull-down header before the toast, so a failed load does not leave the
        // spinner running.
        refreshView.refreshFinish(1);
        ToastUtil.showMessage(this, errorMsg);
    }


    /**
     * "Reload" calls presenter.refresh() and "Cancel" only closes the dialog. The refresh header
     * is closed right after the dialog is shown, whichever button is pressed later.
     */
    @Override
    public void showLoadErrorDialog(String errorMsg) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(errorMsg);
        dialog.setButton(0, "取消", null);
        dialog.setButton(1, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.refresh();
            }
        });
        dialog.show();
        refreshView.refreshFinish(1);
    }

    @Override
    public void openShootPage(String jjId, String jJ__ParticularsId,
                              String JJParticularsName, boolean isLocated, int shootType) {
        Intent intent;
        // Shoot type 2 opens the gathering shoot page. Every other type opens the page class that
        // VWLHelper returns.
        if (shootType == 2) {
            intent = new Intent(this, GatheringShootPageActivity.class);
        } else {
            intent = new Intent(this, VWLHelper.getShootPage());
        }
        ShootPageBundle shootBundle = new ShootPageBundle();
        shootBundle.JJId = jjId;//工地id
        shootBundle.stepId = jJ__ParticularsId;
        shootBundle.JJParticularsName = JJParticularsName;
        shootBundle.isUploadLocation = isLocated;
        shootBundle.shootType = shootType;

        intent.putExtra("ShootPageBundle", shootBundle);
        // Started for a result under REQUEST_CODE_CRAFT, so onActivityResult refreshes the data
        // when the page returns OK.
        startActivityForResult(intent, REQUEST_CODE_CRAFT);
    }

    @Override
    public void showBottomNum(int yanshouNum, int genzongNum, int msgNum, int wentiNum) {
        // A count of 0 hides a badge, and any other count shows it as text. For example,
        // genzongNum 4 shows "4". The message count reaches msgBar only when msgBar is set.
        if (yanshouNum == 0) {
            footerViewHolder.tvYanshouNum.setVisibility(View.GONE);
        } else {
            footerViewHolder.tvYanshouNum.setVisibility(View.VISIBLE);
            footerViewHolder.tvYanshouNum.setText(yanshouNum + "");
        }
        if (genzongNum == 0) {
            footerViewHolder.tvGenzongNum.setVisibility(View.GONE);
        } else {
            footerViewHolder.tvGenzongNum.setVisibility(View.VISIBLE);
            footerViewHolder.tvGenzongNum.setText(genzongNum + "");
        }
        if (msgBar != null) {
            msgBar.setNum(msgNum);
        }
        footerViewHolder.tvBiangengNum.setVisibility(View.GONE);
        if (wentiNum == 0) {
            footerViewHolder.tvWentiNum.setVisibility(View.GONE);
        } else {
            footerViewHolder.tvWentiNum.setVisibility(View.VISIBLE);
            footerViewHolder.tvWentiNum.setText(wentiNum + "");
        }
    }

    @Override
    public void refreshList() {
        // Starts the list's pull-down refresh from code instead of from a user gesture.
        refreshView.autoRefresh();
    }

    /**
     * Nothing is written to the bundle and super is not called, so no view state is saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.finishView();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Holds the header's views, looked up once when the header is inflated in initView.
     */
    static class HeaderViewHolder {
        TextView tvWorksiteNane;
        TextView tvWorksiteDesc;
        TextView tvUserName;
        TextView tvStartDayNum;
        ImageButton ibSendSMS;
        ImageButton ibCall;
        LinearLayout ll_start_date;
        LinearLayout ll_finish_date;
        RecyclerView rv_person;
        LinearLayout llyWorksiteInfo;
        TextView tv_start_date, tv_finish_date, tv_days_num;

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
     * Adapter for the horizontal person list in the header. A tap calls this adapter's listener
     * with the adapter position.
     */
    static class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        /**
         * Stays null until setList is called. getItemCount reports 0 for null, so the list can
         * bind before data arrives.
         */
        List<MaterialsDetailsResponse.DatasBean.PersonBean> persons;
        Context context;

        public void setList(List<MaterialsDetailsResponse.DatasBean.PersonBean> personBeanList) {
            this.persons = personBeanList;
            notifyDataSetChanged();
        }

        public PersonAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params are set by hand: wrap width and match
            // height for each card in the horizontal row.
            View view = View.inflate(context, R.layout.vwl_item_person, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Shows the person's avatar through ImageLoaderTools with the user-icon options, then
            // the nickname and role name.
            MaterialsDetailsResponse.DatasBean.PersonBean person = persons.get(position);
            ImageLoaderTools.displayImage(person.getHeadImg(), holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
            holder.tvUserName.setText(person.getUserNickName());
            holder.tvUserRole.setText(person.getRoleName());
        }

        @Override
        public int getItemCount() {
            return persons == null ? 0 : persons.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RoundImageView roundIvUserIcon;
            TextView tvUserName;
            TextView tvUserRole;

            ViewHolder(View view) {
                super(view);
                roundIvUserIcon = (RoundImageView) view.findViewById(R.id.roundIv_user_icon);
                tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
                tvUserRole = (TextView) view.findViewById(R.id.tv_user_role);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or laid out again. Such taps are dropped instead of reporting -1.
                        if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }

        interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        /**
         * Each PersonAdapter keeps its own listener, so setOnItemClickListener affects only that
         * adapter.
         */
        OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Holds the footer's four action areas and their count badges, looked up once in initView.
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

        FooterViewHolder(View view) {
            tvYanshouNum = (TextView) view.findViewById(R.id.tv_yanshou_num);
            rlyYanshou = (RelativeLayout) view.findViewById(R.id.rly_yanshou);
            tvGenzongNum = (TextView) view.findViewById(R.id.tv_genzong_num);
            rlyGenzong = (RelativeLayout) view.findViewById(R.id.rly_genzong);
            tvBiangengNum = (TextView) view.findViewById(R.id.tv_biangeng_num);
            rlyBiangeng = (RelativeLayout) view.findViewById(R.id.rly_biangeng);
            tvWentiNum = (TextView) view.findViewById(R.id.tv_wenti_num);
            rlyWenti = (RelativeLayout) view.findViewById(R.id.rly_wenti);
        }

    }

    /**
     * A new helper is built for each open so it holds the current c_item. It gets activity results
     * first in onActivityResult. On confirm, status (1 pass or 0 fail) goes out as text with the
     * remark and null return fields.
     */
    private void showMaterialsAuditDialog(String title, String tip) {
        materialsAuditDialogHelper = new MaterialsAuditDialogHelper(this, c_item);
        materialsAuditDialogHelper.setOnSubmitClick(new MaterialsAuditDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String remark) {
                materialsAuditDialogHelper.dismiss();
                presenter.setDistributionExamine(c_item, status + "", remark, null, null);
            }
        });
        materialsAuditDialogHelper.show(title, tip);
    }

    /**
     * Confirm submits the remark, the chosen field and the return cause with the current c_item
     * and status, either 2 for partial receipt or 3 for restock.
     */
    private void showMaterialsBuhuoDialogHelper(String title, String tip, List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> materilsList) {
        materialsBuhuoDialogHelper = new MaterialsBuhuoDialogHelper(this, materilsList);
        materialsBuhuoDialogHelper.setOnSubmitClick(new MaterialsBuhuoDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String remark, String field, String returnCause) {
                materialsBuhuoDialogHelper.dismiss();
                presenter.setDistributionExamine(c_item, status + "", remark, field, returnCause);

            }
        });
        materialsBuhuoDialogHelper.show(title, tip);
    }


    /**
     * This holder adds a wheel date picker to ll and copies its shown value, then each scrolled
     * value, into showYear, showMonth and showDay.
     */
    class SetDateHolder {
        /**
         * The container for the wheel date picker that the constructor creates.
         */
        LinearLayout ll;
        DatePicker dp_date;
        ListView lv_history;

        public SetDateHolder(View view) {
            ll = (LinearLayout) view.findViewById(R.id.ll);
            dp_date = (DatePicker) view.findViewById(R.id.dp_date);
            lv_history = (ListView) view.findViewById(R.id.lv_history);
            DatePickerView dp = new DatePickerView(MaterialsDetailsBaseActivity.this);
            dp.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
                @Override
                public void getScrolledData(String year, String month, String day) {
                    // Integer.parseInt throws NumberFormatException if the picker ever reports
                    // non-digit text.
                    showYear = Integer.parseInt(year);
                    showMonth = Integer.parseInt(month);
                    showDay = Integer.parseInt(day);
                }
            });
            // The wheel picker is built in code and fills ll completely.
            ll.addView(dp, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Each history row shows who changed the date, the old date time and the new one.
     */
    class OperationAdapter extends CommonAdapter<OperationHistoryResponse.JsonDateBean> {

        public OperationAdapter(Context context, List<OperationHistoryResponse.JsonDateBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, OperationHistoryResponse.JsonDateBean data) {
            holder.setText(R.id.tv_name, data.UsersUName);
            holder.setText(R.id.tv_date, data.DateTime);
            holder.setText(R.id.tv_date_after, data.NewDateTime);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_craft_history;
        }
    }

    /**
     * Binds one distribution material item per row: who shot it, the fine, the four review
     * buttons, the due-date text, the location and the nested log.
     */
    class CraftStepAdapter extends CommonAdapter<MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean> {

        public CraftStepAdapter(Context context, List<MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_materials;
        }

        /**
         * All four buttons are reset to gray first, because list rows are recycled and an old
         * highlight would otherwise stay. Then one is highlighted: 1 or 2 receive, 5 partial, 6
         * restock, 0 or -1 none, and any other value (for example 3) not received.
         */
        public void setExamine(MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean item, TextView buhuo, TextView screen,
                                TextView screenpart, TextView noScreen) {
            buhuo.setTextColor(getResources().getColor(R.color.gray));
            buhuo.setBackground(getResources().getDrawable(R.drawable.cz_stroke_white_grey_l2));
            screen.setTextColor(getResources().getColor(R.color.gray));
            screen.setBackground(getResources().getDrawable(R.drawable.cz_stroke_white_grey_l2));
            screenpart.setTextColor(getResources().getColor(R.color.gray));
            screenpart.setBackground(getResources().getDrawable(R.drawable.cz_stroke_white_grey_l2));
            noScreen.setTextColor(getResources().getColor(R.color.gray));
            noScreen.setBackground(getResources().getDrawable(R.drawable.cz_stroke_white_grey_l2));

            if (item.getExamineStatus() == 0 || item.getExamineStatus() == -1) {

            } else if (item.getExamineStatus() == 1 || item.getExamineStatus() == 2) {
                screen.setTextColor(getResources().getColor(R.color.white));
                screen.setBackground(getResources().getDrawable(R.drawable.cz_stroke_orange));
            } else if (item.getExamineStatus() == 5) {
                screenpart.setTextColor(getResources().getColor(R.color.white));
                screenpart.setBackground(getResources().getDrawable(R.drawable.cz_stroke_orange));
            } else if (item.getExamineStatus() == 6) {
                buhuo.setTextColor(getResources().getColor(R.color.white));
                buhuo.setBackground(getResources().getDrawable(R.drawable.cz_stroke_orange));
            } else {
                noScreen.setTextColor(getResources().getColor(R.color.white));
                noScreen.setBackground(getResources().getDrawable(R.drawable.cz_stroke_orange));
            }
        }

        @Override
        public void bindData(ViewHolder holder, final MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean item) {
            holder.setImageUrl(R.id.iv_head, item.getUserImg(), null);
            // A null nickname is shown as an empty string. A missing role name is not replaced and
            // shows as "(null)".
            holder.setText(R.id.tv_name, item.getUserNickName() == null ? "" : item.getUserNickName());
            holder.setText(R.id.tv_role, "(" + item.getMaterialTemindTypeName() + ")");

            holder.setText(R.id.fine, String.valueOf("\uffe5" + item.getManagerFine()));

            // The four review buttons for this row, passed to setExamine and given listeners
            // below.
            final TextView buhuo = (TextView) holder.getView(R.id.buhuo);
            final TextView screen = (TextView) holder.getView(R.id.screent);
            final TextView screenpart = (TextView) holder.getView(R.id.bufenScreent);
            final TextView noScreen = (TextView) holder.getView(R.id.noScreent);

            setExamine(item, buhuo, screen, screenpart, noScreen);

            // Restock: stores the item and status 3, then asks the presenter for the item's notify
            // data with the flag set. refreshMaterialsBuhuo reads status 3 to choose the restock
            // dialog.
            buhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c_item = item;
                    status = 3;
                    presenter.getMaterialNotify(c_item.getPhotosFolderId(), true);

                }
            });

            // Full receipt: stores the item and status 1, then opens the audit dialog, whose
            // confirm submits status "1".
            screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c_item = item;
                    status = 1;
                    showMaterialsAuditDialog("上传收货凭证", "点击确认通过后，该批次材料将可以进行财务结算，您承担相关审核把关责任");
                }
            });

            // Partial receipt: stores status 2, so refreshMaterialsBuhuo opens the return dialog
            // instead of the restock one.
            screenpart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c_item = item;
                    status = 2;
                    presenter.getMaterialNotify(c_item.getPhotosFolderId(), true);
                }
            });

            // Not received: stores status 0 and opens the audit dialog, whose confirm submits
            // status "0".
            noScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c_item = item;
                    status = 0;
                    showMaterialsAuditDialog("不通过", "确认不通过验收后，改批次材料，将不能进行财务结算");
                }
            });


            // The gap is returned as text, and its sign picks the wording. For example, "3" gives
            // the "due in 3 days" text and "-2" gives "overdue by 2 days" after the minus is
            // stripped. Both end with the due date and reminder type.
            String day = DateUtil.countTwoDateGap(item.getStrUpdateDate(), DateUtil.getCurrentTimeStr());

            StringBuffer temDay = new StringBuffer();
            //未超过预计完成验收时间
            if (!day.contains("-")) {
                temDay.append("需要在 ");
                temDay.append(day);
                temDay.append(" 天后 ");
                temDay.append(item.getStrUpdateDate());
            } else {
                temDay.append("已延期 ");
                temDay.append(day.replace("-", ""));
                temDay.append(" 天  ");
                temDay.append("需要在 " + item.getStrUpdateDate());
            }
            temDay.append("  进行 ");
            temDay.append(item.getMaterialTemindTypeName() + "  ");
            holder.setText(R.id.time, temDay.toString());
            // The same text goes to two views. time is shown in the normal layout, and time2 in
            // the from == 1314 layout.
            holder.setText(R.id.time2, temDay.toString());

            // Stores the item's folder id, goods type, reminder type and due date for
            // refreshMaterialsNotify. It then requests notify data with the flag false, which
            // opens the notify dialog and not the restock one.
            holder.setOnClickListener(R.id.time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoFolderId = item.getPhotosFolderId();
                    goodTyepName = item.getGoodsTypeName();
                    MaterialTemindTypeName = item.getMaterialTemindTypeName();
                    //绝对时间，需要在这个时间之前完成
                    updateTime = item.getStrUpdateDate();

                    presenter.getMaterialNotify(item.getPhotosFolderId(), false);
                }
            });

            // Passes the item's DistributionId, turned into a string, to the subclass's AssignedP.
            holder.setOnClickListener(R.id.assigned, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //我的派工
                    AssignedP(item.DistributionId + "");
                }
            });


            // An empty create date shows the placeholder icon in place of the text. Both branches
            // set both views, because recycled rows may still hold the other state.
            if (TextUtils.isEmpty(item.getStrCreateDate())) {
                holder.getView(R.id.iv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_location_date).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_date).setVisibility(View.GONE);
                holder.getView(R.id.tv_location_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_location_date, item.getStrCreateDate());
            }
            if (TextUtils.isEmpty(item.getLocationAddress())) {
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_address).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.getLocationAddress());
            }
            // The video and picture icons are enabled only when the matching flag is exactly 1.
            holder.setEnabled(R.id.iv_video, item.getIsVideo() == 1);
            holder.setEnabled(R.id.iv_pic, item.getIsImg() == 1);

            /**
             * 材料日志
             */
            ChildListView logListView = (ChildListView) holder.getView(R.id.logList);
            // A fresh LogAdapter is built on each bind, so the nested list shows this item's
            // record strings even in a recycled row.
            LogAdapter adapter = new LogAdapter(item.getRecord());
            logListView.setAdapter(adapter);

            //我的派工
            if (from == 1314) {

                holder.setVisibility(R.id.logList, View.GONE);
                holder.setVisibility(R.id.rightContent, View.GONE);
                holder.setVisibility(R.id.time, View.GONE);
                holder.setVisibility(R.id.status, View.VISIBLE);
                holder.setVisibility(R.id.time2, View.VISIBLE);
                holder.setVisibility(R.id.assigned, View.VISIBLE);

                // Maps the review status to a label and colour. Values not listed, such as 4,
                // reach default and set nothing.
                switch (item.ExamineStatus) {
                    case -1:
                        holder.setText(R.id.status, "未拍摄");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_red_normal));
                        break;
                    case 0:
                        holder.setText(R.id.status, "待审核");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_black_normal));
                        break;
                    case 1:
                        holder.setText(R.id.status, "系统自动审核");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_red_normal));
                        break;
                    case 2:
                        holder.setText(R.id.status, "通过");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_black_normal));
                        break;
                    case 3:
                        holder.setText(R.id.status, "不通过");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_red_normal));
                        break;
                    case 5:
                        holder.setText(R.id.status, "部分通过");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_black_normal));
                        break;
                    case 6:
                        holder.setText(R.id.status, "补货");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.cz_black_normal));
                        break;
                    default:
                        break;

                }
            }
        }

        /**
         * Plain adapter for the log strings shown inside one material row.
         */
        class LogAdapter extends BaseAdapter {

            public LogAdapter(List<String> list) {
                // Field initializers run before the constructor body, so the empty ArrayList
                // declared below is replaced by this list.
                logList = list;
            }

            List<String> logList = new ArrayList<>();

            @Override
            public int getCount() {
                return logList.size();
            }

            @Override
            public String getItem(int position) {
                return logList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when the list offers one. Only the text is set on each call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(MaterialsDetailsBaseActivity.this).inflate(R.layout.materials_log_item, null);
                }
                TextView tvLog = (TextView) convertView.findViewById(R.id.log);
                tvLog.setText(logList.get(position));
                return convertView;
            }
        }

    }

    /**
     * onActivityResult passes this value as the step to setAuxiliaryWorker. It must hold the step
     * id before a worker-selection result arrives.
     */
    protected String selectSetAuxiliaryStep;

    /**
     * 设置协同工
     *
     * @param jJ__ParticularsId
     */
    protected abstract void selectAuxiliaryWorker(final String jJ__ParticularsId);


    /**
     * Called from a row's assignment button with that item's distribution id as text.
     */
    protected abstract void AssignedP(String JJParticularsId);

    protected abstract boolean isShowFooter();

    /**
     * Request code for the worker-selection page. Its OK result carries "selectAuxiliaryUserId"
     * and "forAuxiliary".
     */
    protected static final int REQUEST_CODE_SELECT_AUXILIARY_WORKER = 17;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. The audit helper sees every OK result first, whatever its
        // request code, and then the code picks the presenter call.
        if (resultCode == RESULT_OK) {
            if (materialsAuditDialogHelper != null) {
                materialsAuditDialogHelper.onActivityResult(requestCode, resultCode, data);
            }
            switch (requestCode) {
                case REQUEST_CODE_SELECT_AUXILIARY_WORKER:
                    // data is read without a null check, so an OK result for this code must carry
                    // an intent.
                    String nameStr = data.getStringExtra("selectAuxiliaryUserId");
                    boolean forCooperate = data.getBooleanExtra("forAuxiliary", false);
                    presenter.setAuxiliaryWorker(selectSetAuxiliaryStep, nameStr, forCooperate);
                    break;
                case REQUEST_CODE_ASSIGNED:
                    presenter.getMaterialListScreen();
                    break;
                case REQUEST_CODE_CRAFT:
                    // 返回拍摄内容页后更新页面
                    presenter.refresh();
                    break;
            }
        }
    }

    /**
     * Review result chosen by the last row button: 1 receive, 2 partial, 3 restock, 0 not
     * received. It is sent to the presenter as text.
     */
    private int status;

    /**
     * Due date of the item whose time text was tapped last. It is passed to the notify dialog.
     */
    private String updateTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The App Indexing client is built once here. onStart connects it and onStop disconnects
        // it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a completed VIEW action for this page. A new action is built for both the start and
     * the end calls.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("MaterialsDetailsBase Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects before starting the index action. onStop ends the action before disconnecting,
        // the reverse order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


}
