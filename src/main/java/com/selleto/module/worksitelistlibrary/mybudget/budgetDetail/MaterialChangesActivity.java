/*
 * Shows a budget's materials for one goods type as a paged list, filtered by a five-column grid of
 * brand chips, and lets the user pick a material to add to the budget. Brand chips come from one
 * request and list pages from another; both start from initData. A brand tap resets the paging
 * state and reloads, and scrolling to the bottom fetches the next page. Tapping a material fetches
 * its attributes, shows an AddBudgetPopup, and a submit posts the addition, then finishes with
 * RESULT_OK. The fields page, BrandId, list, isLoadData and requestSeq are shared by the scroll
 * listener, the brand adapter and the list request callbacks.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.addPop.AddBudgetPopup;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.bean.MaterialInfoRespons;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.bean.MaterialTypeRespons;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MaterialChangesActivity extends BaseActivity {
    /**
     * Filled from intent extras in initVariable; a missing int extra leaves 0 here and in the two
     * fields below.
     */
    private int BudgetID;
    private int GoodsTypeId;
    private int materialId;
    private String GoodsTypeName;
    RecyclerView MaterialList;
    RecyclerView typeGridView;
    TextView tv_empty;
    /**
     * True while a list request is in flight; a brand tap forces it back to false so a new request
     * can start.
     */
    private boolean isLoadData;
    /**
     * Incremented for each list request; a callback whose captured number no longer matches
     * belongs to a superseded request and is ignored.
     */
    private int requestSeq;
    MaterialListAdapter materialListAdapter;
    /**
     * The same list object is handed to TypeAdapter, so entries added here show up after
     * notifyDataSetChanged.
     */
    List<MaterialTypeRespons.DatasBean> typeList = new ArrayList<>();
    TypeAdapter typeAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_material_changes;
    }

    @Override
    public void initVariable() {
        MaterialList = (RecyclerView) findViewById(R.id.MaterialList);
        typeGridView = (RecyclerView) findViewById(R.id.typeGridView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        BudgetID = getIntent().getIntExtra("budgetId", 0);
        GoodsTypeId = getIntent().getIntExtra("GoodsTypeId", 0);
        materialId = getIntent().getIntExtra("materialId", 0);
        GoodsTypeName = getIntent().getStringExtra("GoodsTypeName");
    }

    @Override
    public void initView() {
        MaterialList.setLayoutManager(new LinearLayoutManager(this));
        MaterialList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds whether the latest onScrolled step moved down; it is read when scrolling
            // stops.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 当不滚动时
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();

                // Loads the next page only when scrolling has settled, the last item is fully
                // visible and the last movement was downward.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的itemposition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        getEnvelopeDetail();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // An upward or zero-distance step clears the flag, so reaching the bottom by
                // scrolling up does not load.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        initTypeView();
    }

    private void initTypeView() {
        // Five chips per row, wrapping vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setOrientation(OrientationHelper.VERTICAL);
        // The fixed first chip has Id 0 and starts checked, which matches BrandId's default of "0"
        // and TypeAdapter's starting currentPosition of 0.
        typeList.add(new MaterialTypeRespons.DatasBean(0, "全部", true));
        typeAdapter = new TypeAdapter(typeList);
        typeGridView.setLayoutManager(manager);
        typeGridView.setAdapter(typeAdapter);
    }

    @Override
    public void initData() {
        getTypeListData();
        getEnvelopeDetail();
    }

    /**
     * Acts only while page is still 0. The success callback calls it before incrementing page, so
     * the title is set from the first page's Total and later pages leave it alone.
     */
    protected void initTitle(int count) {
        if (page == 0) {
            mTopBar.setLeftBtn(0, new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    onBackPressed();
                }
            });
            // The title is the goods type name followed by the count, e.g. a Total of 12 gives the
            // name plus "(12个品类)".
            mTopBar.setText(GoodsTypeName + "(" + count + "个品类)");
        }
    }

    /**
     * Sent as a string; a brand tap replaces it with the chosen chip's Id, and "0" comes from the
     * fixed first chip.
     */
    private String BrandId = "0";
    /**
     * Zero-based page index, sent as "Code". It grows by one after each successful page.
     */
    private int page = 0;
    private int pageSize = 15;
    /**
     * Accumulated rows of all loaded pages, shared with MaterialListAdapter by reference.
     */
    private List<MaterialInfoRespons.MaterialInfo> list = new ArrayList<>();

    private void getEnvelopeDetail() {
        // Scroll-idle events can fire repeatedly at the bottom; this flag allows one request at a
        // time, except that a brand tap supersedes the pending one. It is cleared in onSuccess,
        // onError and onFinish.
        if (isLoadData) {
            return;
        }
        isLoadData = true;
        // A brand tap that arrives while this request is running bumps the number again, so this
        // request's callbacks stop before touching list, page or the dialog.
        final int seq = ++requestSeq;
        // Only the first page shows the blocking dialog; later pages load silently while
        // scrolling.
        if (page == 0) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(API.GetBudgetMaterialList);
        params.addParameter("GoodsTypeId", GoodsTypeId);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("BudgetId", BudgetID);
        params.addParameter("Code", page);
        params.addParameter("PageSize", pageSize);
        params.addParameter("BrandId", BrandId);
        XHttp.get(params, MaterialInfoRespons.class, new RequestCallBack<MaterialInfoRespons>() {
            @Override
            public void onSuccess(MaterialInfoRespons o) {
                // A stale response returns before clearing isLoadData, so it cannot unlock loading
                // that a newer request holds.
                if (seq != requestSeq) {
                    return;
                }
                isLoadData = false;
                if (o.status == 1) {
                    if (o != null) {
                        // Page 0 means a fresh load (start or brand change), so earlier rows are
                        // dropped before the new ones are appended.
                        if (page == 0) {
                            list.clear();
                        }
                        list.addAll(o.datas);
                        refreshList();
                        initTitle(o.Total);
                    }
                    // A failed status leaves page unchanged, so the next bottom scroll asks for
                    // the same page again.
                    page++;
                } else {
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason error, String message) {
                if (seq != requestSeq) {
                    return;
                }
                isLoadData = false;
                showToast(error.toString());
            }

            @Override
            public void onFinish() {
                if (seq != requestSeq) {
                    return;
                }
                isLoadData = false;
                hindLoadingDialog();
            }
        }, API.GetBudgetMaterialList);
    }

    /**
     * Fetches the brand chips for the goods type and appends them after the fixed first chip; it
     * runs once from initData.
     */
    private void getTypeListData() {
        RequestParams params = new RequestParams(API.GetMaterialBrand);
        params.addParameter("GoodsTypeId", GoodsTypeId);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("BudgetId", BudgetID);
        XHttp.get(params, MaterialTypeRespons.class, new RequestCallBack<MaterialTypeRespons>() {
            @Override
            public void onSuccess(MaterialTypeRespons o) {
                if (o.status == 1) {
                    if (o != null) {
                        // Appends only, so the fixed first chip stays at position 0.
                        typeList.addAll(o.datas);
                        typeAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason error, String message) {
                showToast(error.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GetMaterialBrand);
    }

    /**
     * An empty result hides the list and shows tv_empty. The adapter is created on the first
     * non-empty result and only notified after that, because it reads the shared list.
     */
    private void refreshList() {
        if (list.isEmpty()) {
            showListEmpty();
        } else {
            hideListEmpty();
            if (materialListAdapter == null) {
                materialListAdapter = new MaterialListAdapter(list);
                MaterialList.setAdapter(materialListAdapter);
            } else {
                materialListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showListEmpty() {
        tv_empty.setVisibility(View.VISIBLE);
        MaterialList.setVisibility(View.GONE);
    }

    private void hideListEmpty() {
        tv_empty.setVisibility(View.GONE);
        MaterialList.setVisibility(View.VISIBLE);
    }

    class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.ViewHolder> {

        /**
         * The constructor replaces this default with the activity's list, so both refer to the
         * same object.
         */
        private List<MaterialInfoRespons.MaterialInfo> materialInfos = new ArrayList<>();

        public MaterialListAdapter(List<MaterialInfoRespons.MaterialInfo> mRoleDatas) {
            this.materialInfos = mRoleDatas;
        }

        public void replaceData(List<MaterialInfoRespons.MaterialInfo> roleDatas) {
            materialInfos.clear();
            materialInfos = null;
            materialInfos = roleDatas;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.material_change_list_item, null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvMaterialName.setText(materialInfos.get(position).BrandModelName);
            holder.tvMaterialStyle.setText(materialInfos.get(position).StandardName);
            holder.tvMaterialType.setText(materialInfos.get(position).ProductName);
            ImageLoaderTools.loadIcon(materialInfos.get(position).ImgUrl, holder.ivMaterialImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads position from the bind call, so the click asks for the attributes of
                    // the material bound there.
                    getBudgetPopupInfo(materialInfos.get(position).BrandModelId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return materialInfos.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivMaterialImg;
            TextView tvMaterialName;
            TextView tvMaterialStyle;
            TextView tvMaterialType;

            public ViewHolder(View view) {
                super(view);
                ivMaterialImg = (ImageView) view.findViewById(R.id.ivMaterialImg);
                tvMaterialName = (TextView) view.findViewById(R.id.tvMaterialName);
                tvMaterialStyle = (TextView) view.findViewById(R.id.tvMaterialStyle);
                tvMaterialType = (TextView) view.findViewById(R.id.tvMaterialType);
            }
        }
    }


    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

        private List<MaterialTypeRespons.DatasBean> mRoleDatas = new ArrayList<>();

        public TypeAdapter(List<MaterialTypeRespons.DatasBean> mRoleDatas) {
            this.mRoleDatas = mRoleDatas;
        }

        /**
         * Index of the checked chip; it starts at 0 to match the fixed first chip created checked.
         */
        private int currentPosition;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Names longer than four characters get a smaller font, e.g. a five-character name is
            // drawn at 9 and a four-character one at 11.
            if (mRoleDatas.get(position).Name.length() > 4) {
                holder.tv_type.setTextSize(9f);
            } else {
                holder.tv_type.setTextSize(11f);
            }
            holder.tv_type.setText(mRoleDatas.get(position).Name);
            if (mRoleDatas.get(position).isChecked) {
                holder.tv_type.setSelected(true);
            } else {
                holder.tv_type.setSelected(false);
            }

            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks the old chip before checking the new one, keeping exactly one chip
                    // selected; tapping the current chip clears and resets the same entry.
                    mRoleDatas.get(currentPosition).isChecked = false;
                    currentPosition = position;
                    mRoleDatas.get(position).isChecked = true;
                    notifyDataSetChanged();
                    // Resetting page to 0 makes the next response clear the list, re-show the
                    // dialog and rewrite the title. Clearing isLoadData lets the request below
                    // start even while an older one is in flight, whose callbacks the sequence
                    // check then drops.
                    page = 0;
                    isLoadData = false;
                    // The chip's numeric Id becomes the string filter, e.g. Id 7 gives "7".
                    BrandId = "" + mRoleDatas.get(position).Id;
                    getEnvelopeDetail();

                }
            });
        }

        @Override
        public int getItemCount() {
            return mRoleDatas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_type;

            public ViewHolder(View view) {
                super(view);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
            }
        }
    }

    /****************************************弹窗**************************************************/
    private void showMessage(String message) {
        ToastUtil.showMessage(context, message);
    }

    /**
     * Loads the attributes of one brand model within this budget and material. On status 1 it
     * opens the add popup with them; otherwise it shows the server message.
     */
    public void getBudgetPopupInfo(final int brandModelid) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.GetBudgetMaterialAttribute);
        params.addParameter("brandModelid", brandModelid);
        params.addParameter("budgetId", BudgetID);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("materialId", materialId);
        XHttp.get(params, BudgetResultBean.class, new RequestCallBack<BudgetResultBean>() {
            @Override
            public void onSuccess(BudgetResultBean o) {
                if (o.status != 1) {
                    showMessage(o.msg);
                } else {
                    showAddBudgetPopup(brandModelid, o.getDatas());
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GetBudgetMaterialAttribute);
    }

    /**
     * Opens the popup before passing it the attribute data and the submit listener.
     */
    public void showAddBudgetPopup(final int brandModelid, BudgetScanBean bean) {
        AddBudgetPopup pop = new AddBudgetPopup(this);
        pop.showPopupWindow();
        pop.setBudgetResponse(bean, 0, false);
        pop.setAddBudgetListener(new AddBudgetPopup.AddBudgetListener() {
            @Override
            public void onSubmit(int brandModelid1, int brandModelStandardId, int productId) {
                // The popup's brand model and product ids are ignored; the id captured from the
                // tapped row and the activity's materialId are sent instead.
                addBudget(brandModelid, brandModelStandardId, materialId);
            }
        });
    }

    public void addBudget(final int brandModelid, final int brandModelStandardId, final int materialId) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.AddBudgetMaterial);
        // A materialId of 0 (the missing-extra default) is left out of the request entirely.
        if (materialId != 0) {
            params.addParameter("materialId", materialId);
        }
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("brandModelid", brandModelid);
        params.addParameter("brandModelStandardId", brandModelStandardId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                if (o.status == 1) {
                    showToast("操作成功");
                    // A "result" extra is attached before finishing, so the caller gets RESULT_OK
                    // with an intent only after a successful add.
                    Intent intent = new Intent();
                    Bundle budle = new Bundle();
                    budle.putString("result", "");
                    intent.putExtras(budle);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }
}
