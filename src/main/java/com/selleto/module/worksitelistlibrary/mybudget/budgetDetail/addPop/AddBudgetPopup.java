/*
 * Popup that shows a scanned or viewed product and lets the user pick a type tag and a standard
 * tag, enter a quantity, and submit. setBudgetResponse fills the product labels and both tag lists
 * from a BudgetScanBean. The tag click handlers then store the chosen type id, standard id and
 * unit price in fields. The quantity field and the standard clicks both feed setAllPrice, which
 * shows quantity times unit price. Submit checks the selections and the quantity, passes the
 * stored ids and quantity to the AddBudgetListener, and dismisses the popup.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.addPop;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetScanBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Module Describe：选择产品添加框
 */

public class AddBudgetPopup extends BasePopupWindow {

    TagFlowLayout flType;
    TagFlowLayout flStand;
    TextView tvStand;
    EditText edAddNum;
    Button btnSubmit;
    TextView tvProductName;
    TextView tvProductType;
    TextView tvTips;
    TextView tvInputTips;
    TextView tvType;
    TextView tvAddNum;
    TextView tvAddUnit;
    LinearLayout popupAnima;
    RelativeLayout rlAll;
    RelativeLayout ObectLay;
    TextView GoodsPriceSetMeal;
    TextView ProductLeftName;
    LinearLayout GoodsPriceSetMealLay;


    private Activity mContext;
    private AddBudgetListener addBudgetListener;

    /**
     * Fills the screen in both directions.
     */
    public AddBudgetPopup(Activity activity) {
        this(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Type options and standard options of the current response; setBudgetResponse replaces both.
     */
    private List<BudgetScanBean.BudgetProjectBean> mSetlist = new ArrayList<>();
    private List<BudgetScanBean.MaterialStandardBean> mStandlist = new ArrayList<>();

    /**
     * Backs the standard tag adapter; setBudgetResponse points it at the same list object as
     * mStandlist.
     */
    private List<BudgetScanBean.MaterialStandardBean> mChociceStandlist = new ArrayList<>();


    private String set;
    private String stand;
    private String zuId;
    /**
     * Ids stored by the latest type and standard clicks, and the values onSubmit receives. Each is
     * 0 before any click or after its tag is unchecked; setBudgetResponse does not reset them.
     */
    private int brandModelid, brandModelStandardId;
    /**
     * Unit price of the chosen standard, multiplied by the quantity in setAllPrice; set to 0
     * whenever either tag group reports an unchecked tag.
     */
    private int unitPrice;
    /**
     * True shows the type section and makes a type selection mandatory at submit; false hides it,
     * and only a standard is required.
     */
    private boolean isScan = true;

    public AddBudgetPopup(Activity mContext, int w, int h) {
        super(mContext, w, h);
        this.mContext = mContext;
        checkBoxList = new ArrayList<CheckBox>();
    }

    private List<CheckBox> checkBoxList;

    /**
     * Hands the whole root view to BasePopupWindow as the tap-to-dismiss area.
     */
    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    /**
     * The inner popup_anima container is the view BasePopupWindow animates.
     */
    @Override
    public View getAnimaView() {
        return popupAnima;
    }

    /**
     * Looks up every view of the inflated layout into the fields; setBudgetResponse and the submit
     * handler use these without null checks.
     */
    private void initView(View v) {
        tvProductName = (TextView) v.findViewById(R.id.tv_product_name);
        tvProductType = (TextView) v.findViewById(R.id.tv_product_type);

        tvAddNum = (TextView) v.findViewById(R.id.tv_add_num);
        edAddNum = (EditText) v.findViewById(R.id.ed_add_num);
        tvAddUnit = (TextView) v.findViewById(R.id.tv_add_unit);
        tvType = (TextView) v.findViewById(R.id.tv_type);
        flType = (TagFlowLayout) v.findViewById(R.id.fl_type);
        tvStand = (TextView) v.findViewById(R.id.tv_stand);
        flStand = (TagFlowLayout) v.findViewById(R.id.fl_stand);
        tvTips = (TextView) v.findViewById(R.id.tv_tips);
        tvInputTips = (TextView) v.findViewById(R.id.tv_input_tips);
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        popupAnima = (LinearLayout) v.findViewById(R.id.popup_anima);
        rlAll = (RelativeLayout) v.findViewById(R.id.rl_all);
        ObectLay = (RelativeLayout) v.findViewById(R.id.ObectLay);
        GoodsPriceSetMeal = (TextView) v.findViewById(R.id.GoodsPriceSetMeal);
        ProductLeftName = (TextView) v.findViewById(R.id.ProductLeftName);
        GoodsPriceSetMealLay = (LinearLayout) v.findViewById(R.id.GoodsPriceSetMealLay);

        edAddNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-totals only for non-empty text, so clearing the field leaves the last total
                // on screen.
                if (!TextUtils.isEmpty(editable)) {
                    setAllPrice();
                }
            }
        });


    }

    @Override
    public View getPopupView() {
        View v = getPopupViewById(R.layout.popup_add_budget);
        initView(v);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type is required only in scan mode, because the type section is hidden
                // otherwise; a standard is always required.
                if (isScan && flType.getSelectedList().size() == 0) {
                    ToastUtil.showMessage(mContext, "请选择添加的类型");
                    return;
                }

                if (flStand.getSelectedList().size() == 0) {
                    ToastUtil.showMessage(mContext, "请选择添加的规格");
                    return;
                }

                // An empty field submits 0. Any other text must be a decimal within int range, or
                // a message is shown and nothing is submitted.
                int intEdAddNum;
                try {
                    intEdAddNum = TextUtils.isEmpty(edAddNum.getText().toString()) ? 0 : Integer.parseInt(edAddNum.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtil.showMessage(mContext, "请输入正确的数量");
                    return;
                }

                // Sends whatever ids the tag clicks last stored, so 0 goes out for a tag that was
                // unchecked. setAddBudgetListener must have been called before this click.
                addBudgetListener.onSubmit(brandModelid, brandModelStandardId, intEdAddNum);


                dismiss();
            }
        });

        return v;
    }

    private void getRoomIds() {
        for (CheckBox checkBox : checkBoxList) {
            int i = checkBoxList.indexOf(checkBox);

        }
    }

    private int roomId;

    /**
     * Loads a product into the popup and rebuilds both tag adapters. A null response returns at
     * once and leaves the previous content on screen.
     */
    public void setBudgetResponse(BudgetScanBean response, int id, boolean isScan) {
        if (response == null) {
            return;
        }

        this.isScan = isScan;
        this.roomId = id;

        // Scan mode shows the type section with a scanning label; view mode hides it and uses a
        // viewing label.
        if (isScan) {
            ObectLay.setVisibility(View.VISIBLE);
            ProductLeftName.setText("您现在扫描的产品是：");
        } else {
            ObectLay.setVisibility(View.GONE);
            ProductLeftName.setText("您现在查看的产品是：");
        }

        mSetlist = response.getBudgetProject();
        mStandlist = response.getMaterialStandard();
        mChociceStandlist = response.getMaterialStandard();

        tvProductName.setText(response.getBrandName());
        tvProductType.setText(response.getBrandModelName());

        //套餐
        if (TextUtils.isEmpty(response.getGoodsPriceSetMeal())) {
            GoodsPriceSetMealLay.setVisibility(View.GONE);
        } else {
            GoodsPriceSetMealLay.setVisibility(View.VISIBLE);
            GoodsPriceSetMeal.setText(response.getGoodsPriceSetMeal());
        }


        flType.setAdapter(new TagAdapter<BudgetScanBean.BudgetProjectBean>(mSetlist) {
            @Override
            public View getView(FlowLayout parent, int position, BudgetScanBean.BudgetProjectBean bean) {
                // Each tag is inflated from pop_item_budget without attaching it to the parent;
                // its label comes from the list at the same position.
                TextView textView = (TextView) mContext.getLayoutInflater().inflate(R.layout.pop_item_budget, flType, false);

                textView.setText(mSetlist.get(position).getTitle());
                return textView;
            }
        });

        flType.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagView tagView = (TagView) view;
                // When the tapped tag is not checked, this clears the type id and zeroes the unit
                // price and the displayed total. Otherwise the type id becomes the material id of
                // that entry.
                if (!tagView.isChecked()) {
                    unitPrice = 0;
                    setAllPrice();
                    brandModelid = 0;
                } else {
                    brandModelid = mSetlist.get(position).getMaterialId();
                }

                return true;
            }
        });

        //规格
        flStand.setAdapter(new TagAdapter<BudgetScanBean.MaterialStandardBean>(mChociceStandlist) {
            @Override
            public View getView(FlowLayout parent, int position, BudgetScanBean.MaterialStandardBean bean) {
                TextView textView = (TextView) mContext.getLayoutInflater().inflate(R.layout.pop_item_budget, flStand, false);

                textView.setText(mChociceStandlist.get(position).getStandardName());
                return textView;
            }
        });

        flStand.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagView tagView = (TagView) view;
                // Unchecking zeroes the price and the standard id. Checking stores the unit price
                // first, refreshes the total, then stores the standard id. Example: quantity 4 and
                // a standard priced 25 show 100元.
                if (!tagView.isChecked()) {
                    unitPrice = 0;
                    setAllPrice();
                    brandModelStandardId = 0;
                } else {
                    unitPrice = mChociceStandlist.get(position).getUnitPrice();
                    setAllPrice();
                    brandModelStandardId = mChociceStandlist.get(position).getStandardId();
                }

                return true;
            }
        });
    }


    /**
     * Shows quantity times unitPrice. Empty text returns without touching the label. Text that
     * Integer.parseInt rejects, such as 2.5 or a number beyond int range, shows 0元. Example: 3
     * with a unitPrice of 120 gives 360元.
     */
    private void setAllPrice() {
        if (TextUtils.isEmpty(edAddNum.getText().toString())) {
            return;
        }
        try {
            int i = Integer.parseInt(edAddNum.getText().toString()) * unitPrice;
            tvInputTips.setText(i + "元");
        } catch (Exception e) {
            tvInputTips.setText("0元");

        }

    }

    private void selectStand(int materialId) {

        mChociceStandlist.clear();
        for (BudgetScanBean.MaterialStandardBean bean : mStandlist) {
            if (bean.getGoodsPriceSetMealId() == materialId) {
                mChociceStandlist.add(bean);
            }
        }
    }

    private void refreshRecyclerView(List<List<BudgetScanBean.MaterialSetMealBean>> maserial) {

    }


    /**
     * Receives the selected type id, standard id and quantity. Either id is 0 when its tag was
     * deselected, and the quantity is 0 for an empty field.
     */
    public interface AddBudgetListener {
        void onSubmit(int brandModelId, int brandModelStandardId, int num);
    }

    public void setAddBudgetListener(AddBudgetListener addBudgetListener) {
        this.addBudgetListener = addBudgetListener;
    }
}
