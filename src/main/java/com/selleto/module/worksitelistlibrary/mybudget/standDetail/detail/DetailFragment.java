/*
 * Shows one budget material line: it loads the line's details by id, lets the user pick a standard
 * from a tag list and change the quantity, shows the resulting price, and tells the host activity
 * whether the choice differs from what was loaded. initData reads the arguments and asks
 * DetailPresenter for data. The presenter calls back showInfo, which fills the views and sets the
 * baseline fields BrandModelId and beforPrice that the quantity and tag listeners compare against.
 * chanerInfo sends the current quantity and standard back through the presenter, and scan,
 * onActivityResult and showAddBudgetPopup chain a code scan into adding a new budget material.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetChangeAct;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetScanAct;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetScanBean;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.addPop.AddBudgetPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends BaseFragment implements DetailContract.View {
    /**
     * Key for the material id, used both for the fragment arguments and for the extra passed to
     * BudgetChangeAct.
     */
    public static final String MATERIALID = "MaterialId";
    AmountView amountView;
    ImageView ivBackgroud;
    TextView tvStandName;
    TextView tvStandPrice;
    TextView tvTypeName;
    FlowLayout flType;
    TextView tvBrandName;
    TagFlowLayout flBrand;
    View vBrandName;
    View vTypeName;
    View vAmountView;
    TextView tvProductInfo;
    Button btnChangeLog;
    WebView webview;
    private Context mContext;
    private DetailPresenter mDetailPresenter;
    /**
     * Standards offered for this material, replaced on every showInfo; tag positions in flBrand
     * index into this list.
     */
    private List<DetailResultBean.DatasBean.MaterialStandardBean> mSetlist = new ArrayList<>();
    private int MaterialId;
    /**
     * Standard id of the stored budget line; initData reads it from the arguments, then showInfo
     * overwrites it with the server's BrandModelStandardId.
     */
    private int BrandModelId;
    /**
     * Zero when no standard is selected, which stops the quantity listener from reporting a
     * change.
     */
    private int unitprice;// 单价
    public static final int REQUEST_CHANGE_SCANNER = 1002;
    /**
     * Shown price, unit price times quantity; it starts as the loaded price.
     */
    private int total;
    /**
     * Standard the user has currently chosen; chanerInfo sends this value, not BrandModelId.
     */
    private int choicepBrandModelId;
    /**
     * Total loaded from the server, the baseline a new total is compared with to decide whether
     * the price changed.
     */
    private int beforPrice;
    private int roomId;
    private int BudgetId;
    /**
     * Host activity's listener, assigned in onAttach when the context implements onPriceChange.
     */
    private onPriceChange mOnPriceChange;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_stand_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host does not implement onPriceChange; the exception is
            // caught and the field stays unset.
            mOnPriceChange = (onPriceChange) context;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        mContext = getActivity();
        ivBackgroud = (ImageView) this.findView(R.id.iv_backgroud);
        tvStandName = (TextView) this.findView(R.id.tv_stand_name);
        tvStandPrice = (TextView) this.findView(R.id.tv_stand_price);
        tvBrandName = (TextView) this.findView(R.id.tv_brand_name);
        flBrand = (TagFlowLayout) this.findView(R.id.fl_brand);
        vBrandName = this.findView(R.id.v_brand_name);
        amountView = (AmountView) this.findView(R.id.amountView);
        amountView.setEditEnabled(true);
        vAmountView = this.findView(R.id.v_amountView);
        tvProductInfo = (TextView) this.findView(R.id.tv_product_info);
        btnChangeLog = (Button) this.findView(R.id.btn_change_log);
        webview = (WebView) this.findView(R.id.webview);
        btnChangeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change log for this material within this budget, keyed by the same
                // MATERIALID extra.
                Intent it =new Intent(getActivity(), BudgetChangeAct.class);
                it.putExtra(MATERIALID, MaterialId);
                it.putExtra("BudgetId", BudgetId);
                getActivity().startActivity(it);
            }
        });
        amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
            @Override
            public void onChanged(int i) {
                // Example: unit price 50, loaded price 100. Quantity 2 gives 100, equal to the
                // baseline, so true is reported only if a different standard is chosen; quantity 3
                // gives 150 and reports true. With no standard selected (unitprice 0) or quantity
                // 0 nothing is reported, but the label still updates.
                total = unitprice * i;
                if(unitprice!=0&&i>0) {
                    if (total != beforPrice) {
                        mOnPriceChange.onChange(true);
                    } else {
                        if (choicepBrandModelId != BrandModelId) {
                            mOnPriceChange.onChange(true);
                        } else {
                            mOnPriceChange.onChange(false);
                        }
                    }
                }
                tvStandPrice.setText("￥"+total);
            }
        });
        // WebView settings are applied here so they are in place before showInfo loads content
        // into it.
        addhtml();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void initData() {
        mDetailPresenter = new DetailPresenter(this);
        // Arguments that are absent default to 0; getArguments must not be null, so the fragment
        // needs a bundle.
        MaterialId = getArguments().getInt(MATERIALID, 0);
        BudgetId = getArguments().getInt("BudgetId", 0);
        roomId = getArguments().getInt("roomId", 0);
        BrandModelId = getArguments().getInt("BrandModelId", 0);
        // The response arrives asynchronously through showInfo.
        mDetailPresenter.getDatas(MaterialId);

    }

    @Override
    public void showInfo(DetailResultBean json) {

        DetailResultBean.DatasBean info = json.getDatas();
        // Resets the baseline: the stored standard becomes both the reference and the current
        // choice, and the loaded price becomes both baseline and shown total, so right after a
        // load nothing counts as changed.
        BrandModelId = info.getBrandModelStandardId();
        choicepBrandModelId = BrandModelId;
        beforPrice = info.getPrice();
        amountView.setNum(info.getNum());
        total = beforPrice;
        tvStandName.setText(info.getBrandModelName());
        tvStandPrice.setText("￥" + total);
        // The record line reads as the operation text, a colon, the nickname, the role in
        // parentheses, two spaces, then the date.
        tvProductInfo.setText(info.getOperationRecord() + ":" + info.getUserNickName() + "(" + info.getRoleName() + ")  " + info.getRecordDate());
        mSetlist = info.getMaterialStandard();
        flBrand.setAdapter(new TagAdapter<DetailResultBean.DatasBean.MaterialStandardBean>(mSetlist) {
            @Override
            public View getView(FlowLayout parent, int position, DetailResultBean.DatasBean.MaterialStandardBean bean) {
                TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.detail_pop_item_budget, flType, false);
                tv.setText(mSetlist.get(position).getStandardName());
                return tv;
            }
        });
        // Selects the tag whose id matches the stored standard and takes its unit price; if none
        // matches, unitprice keeps its previous value, which is 0 on the first load.
        for (int i = 0; i < mSetlist.size(); i++) {
            if (mSetlist.get(i).getStandardId() == BrandModelId) {
                flBrand.getAdapter().setSelectedList(i);
                unitprice=mSetlist.get(i).getUnitPrice();

            }
        }
        flBrand.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // 判断选中是否
                if (((TagView) view).isChecked()) {
                    // The new price is unit price times the current quantity. A standard other
                    // than the stored one always reports a change. On the stored standard, a
                    // change is reported only if the new total is positive and differs from
                    // beforPrice.
                    unitprice=mSetlist.get(i).getUnitPrice();
                    choicepBrandModelId = mSetlist.get(i).getStandardId();
                    // Example: a unit price of 40 and a quantity of 3 give 120.
                    int goodinfo = unitprice * amountView.getNum();
                    if (mSetlist.get(i).getStandardId()!=BrandModelId){
                            mOnPriceChange.onChange(true);
                    }else {
                        if (goodinfo>0){
                            if (goodinfo != beforPrice) {
                                mOnPriceChange.onChange(true);
                            } else {
                                mOnPriceChange.onChange(false);
                            }
                        }else {
                            mOnPriceChange.onChange(false);
                        }
                    }
                    total = goodinfo;
                    tvStandPrice.setText("￥"+total);
                } else {
                    // Deselecting a tag clears the unit price, shows zero and reports no change.
                    unitprice=0;
                    tvStandPrice.setText("￥"+0);
                    mOnPriceChange.onChange(false);
                }
                return true;
            }
        });
        // The image view is hidden when the URL is null or empty.
        if (info.getImgUrl() != null && !TextUtils.isEmpty(info.getImgUrl())) {
            ImageLoaderTools.displayImage(info.getImgUrl(), ivBackgroud, ImageLoaderTools.getDisplayImageOptions());
            ivBackgroud.setVisibility(View.VISIBLE);
        } else {
            ivBackgroud.setVisibility(View.GONE);
        }

        // Content is treated as an HTML body and wrapped by getHtmlData before loading.
        webview.loadDataWithBaseURL(null, getHtmlData(info.getContent()), "text/html", "utf-8", null);

    }

    @Override
    public void chanerInfo() {
        // Sends the current quantity and chosen standard; on success the presenter reloads the
        // details, which calls showInfo and resets the baseline.
        int num = amountView.getNum();
        mDetailPresenter.chanerInfo(MaterialId,num,choicepBrandModelId);
    }

    private String getHtmlData(String bodyHTML) {
        // The head fixes the viewport to device width without zoom, sets a 13px text style and
        // caps images at the view width, so the server's HTML fits the screen.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>" +
                "html{padding:15px;} " +
                "body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} " +
                "p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} " +
                "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}" +
                "</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.showMessage(getActivity(), s);
    }

    @Override
    public void removePhoto(int position) {

    }

    @Override
    public void scan() {
        startActivityForResult(new Intent(getActivity(), BudgetScanAct.class), REQUEST_CHANGE_SCANNER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text is read from the result extra; only the result code is checked, not the
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            // 扫码
            mDetailPresenter.getScanInfo(data.getStringExtra("result"));
        }
    }

    @Override
    public void showAddBudgetPopup(final int brandModelid, final BudgetScanBean datas) {
        AddBudgetPopup popup =new AddBudgetPopup(getActivity());
        popup.showPopupWindow();
        popup.setBudgetResponse(datas, roomId, true);
        popup.setAddBudgetListener(new AddBudgetPopup.AddBudgetListener() {
            @Override
            public void onSubmit(int brandModelId, int brandModelStandardId, int num) {
                mDetailPresenter.addBudget(brandModelid, brandModelStandardId, num, roomId, MaterialId);
            }
        });
    }

    /**
     * Implemented by the host activity; onChange(true) means the chosen standard or total differs
     * from what was loaded, and false means it matches or no price is set.
     */
    public interface onPriceChange{
         void onChange(boolean b);
    }
    public void addhtml(){
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // Database and app cache files go under webcache in the app's private files directory.
        String path = getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/webcache";
        webview.getSettings().setDatabasePath(path);
        webview.getSettings().setAppCachePath(path);
        webview.getSettings().setAppCacheEnabled(true);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
