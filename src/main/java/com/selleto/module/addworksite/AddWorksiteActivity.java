/*
 * Collects the data for a new worksite, pre-fills it, and hands it to AddWorksitePresenter for
 * checking and saving. Intent extras choose the sources of pre-filled data: a company URL starts a
 * documentary lookup, a customer id starts a customer lookup, and a serialized follow list fills
 * staff roles directly. Each table row opens a selector activity under its own request code, and
 * onActivityResult stores the returned SelectObject in a field and shows its title. On submit,
 * saveWorksiteBean copies those fields and the text inputs into a WorksiteBean for
 * presenter.checkData. Two static popup flags on the presenter are shared across instances and
 * reset in onDestroy.
 */
package com.selleto.module.addworksite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.module.addworksite.bean.CustomerDetailFollowBean;
import com.selleto.module.addworksite.bean.CustomerInfoBean;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.budget_clerk.SelectBudgetClerkActivity;
import com.selleto.module.addworksite.selector.check_standard.SelectStandardActivity;
import com.selleto.module.addworksite.selector.client_manager.SelectClientManagerActivity;
import com.selleto.module.addworksite.selector.client_manager.SelectPersonActivity;
import com.selleto.module.addworksite.selector.counselor.SelectCounselorActivity;
import com.selleto.module.addworksite.selector.designer.SelectDesignerActivity;
import com.selleto.module.addworksite.selector.fitment_way.SelectFitmentWayActivity;
import com.selleto.module.addworksite.selector.huxing.SelectApartmentActivity;
import com.selleto.module.addworksite.selector.jianli.SelectJianLiActivity;
import com.selleto.module.addworksite.selector.loupan.SelectHouseAreaActivity;
import com.selleto.module.addworksite.selector.product.SelectProductActivity;
import com.selleto.module.addworksite.selector.project_manager.ProjectManagerActivity;
import com.selleto.module.addworksite.selector.yusuan.SelectYusuanActivity;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.view.DialogPopup;

/**
 * description：添加工地内主页
 */

public class AddWorksiteActivity extends BaseActivityOld<AddWorksitePresenter> implements AddWorksiteContract.View, View.OnClickListener {
    /**
     * Request code for the project manager list, started from showManagerList and matched in
     * onActivityResult to fill Customer.
     */
    public static final int SELECT_PROJECT_MANAGER = 0x07d9;

    /**
     * Intent extra key read in initVariable; its value is copied into the saved bean as OrderId.
     */
    public static final String VALUE_DOCUMENTARY_ID = "documentaryId"; //业务单ID
    /**
     * Intent extra key read in initVariable; when it is empty, no documentary lookup runs, the
     * submit button is relabelled, and the house-type row skips its listings check.
     */
    public static final String VALUE_COMPANY_URL = "companyUrl"; //加盟商Url

    /**
     * Request codes for startActivityForResult; each must be distinct from the others for
     * onActivityResult to route the result to the right field.
     */
    public static final int SELECT_APARTMENT = 0x07d1;    //选择户型
    public static final int SELECT_LISTINGS = 0x07d2;     //选择小区
    public static final int SELECT_DESIGNER = 0x07d3;     //选择设计师
    public static final int SELECT_GOODS = 0x07d4;        //选择产品
    public static final int SELECT_JIANLI = 0x07d5;       //选择施工监理
    public static final int SELECT_COUNSELOR = 0x07d6;    //选择意向顾问
    public static final int Add_Work = 0x07d7;
    private TableRow tr_houses, tr_house_type, tr_decorate_ways, tr_budget_clerk, tr_qiandan_clerk, tr_counselor, tr_designer, tr_jianli;
    private TextView tv_house_type, tv_houses, tv_decorate_ways, tv_budget_clerk, tv_qiandan_clerk, tv_counselor, tv_designer, tv_jianli, tv_product;
    /**
     * Each SelectObject pairs a title shown in its TextView with an id copied into the bean; null
     * means nothing was chosen, and that bean field is then left unset.
     */
    private SelectObject mApartment, mListings, mDesigner, mGoods, mCounselor, mBudgetClerk;
    /**
     * Signing clerk id from CPersonListActivity's "id" extra; it stays 0 until one is picked, and
     * only values above 0 are sent.
     */
    private int qdid;

    public static final int SELECT_CLIENT_MANAGER = 0x07d8;//选择客户管家
    public static final int SELECT_BUDGET_CLERK = 0x07da;//选择预算专员

    private TableRow tr_kehu_manager, tr_project_manager;
    private TextView tv_manager, tv_project_manager;
    /**
     * Customer holds the project manager pick, since both the SELECT_PROJECT_MANAGER result and
     * role "35" fill it and it is sent as CustomerId.
     */
    private SelectObject mSupervisor, manager, Customer;

    public static final int SELECT_DESIGN_STYLE = 0x07db;//选择设计风格
    public static final int SELECT_QIANDAN_CLERK = 0x07db;//选择签单专员


    public static final int SELECT_FITMENT_WAY = 0x07dc;//选择装修方式
    private SelectObject mDecorateWay;


    public static final int SELECT_AREA = 0x07dd;//选择面积
    private SelectObject mArea;
    /**
     * Filled, together with mArea, from the SELECT_AREA result.
     */
    private int position;


    public static final int SELECT_LOACTION = 0x07de;//选择位置

    public static final int SELECT_STANDARD = 0x07df;//选择验收标准
    public static final int SELECT_GENDAN = 0x07e0;
    public static final int SELECT_CAILIAO = 0x07e1;
    public static final int SELECT_ZHIJIAN = 0x07e2;
    public static final int SELECT_YUSUAN = 0x07e3;
    private TableRow tr_check_standard, tr_yusuan;
    private TextView tv_check_standard, tv_yusuan;
    private SelectObject mCheckStandard, mYusuan;

    private EditText et_qq, et_total_price, et_tel, et_houses_num, et_hetong_gq;

    private Button btn_submit;
    /**
     * Shared popup built once in initView and shown by both showManagerPopup and
     * showDesignerPopup.
     */
    private DialogPopup dialogPopup;
    private String companyUrl;
    private String documentaryId;//业务单ID
    //cb 0:50以下 1:50-80 2:80-100 3:100-150 4:150-200 5:200以上
    private CheckBox cb_1, cb_2, cb_3, cb_4, cb_5, cb_6;
    /**
     * Index 0 to 5 of the checked area box in checkBoxList; it starts at 0 and decides GoodsArea
     * in saveWorksiteBean.
     */
    private int checkBoxPosition;
    /**
     * Holds cb_1 to cb_6 in order, so list index matches checkBoxPosition.
     */
    private List<CheckBox> checkBoxList;
    private RadioGroup rg_position;

    private RadioGroup rg_sex;
    private RadioGroup rg_open_up;

    private RadioButton rb_man, rb_position_in_third, rb_close, rb_open;

    private RadioGroup rg_video_worksite;
    private RadioButton rb_do;
    private EditText et_price;
    private TableRow tr_product, tr_proprietor_name, tr_tel, tr_price;
    private TextView et_proprietor_name;
    private View left_price;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_worksite;
    }

    @Override
    public void initVariable() {
        // Both extras may be absent and then stay null; later code tests them with
        // TextUtils.isEmpty, which accepts null.
        companyUrl = getIntent().getStringExtra(VALUE_COMPANY_URL);
        documentaryId = getIntent().getStringExtra(VALUE_DOCUMENTARY_ID);
        // Both presenter checks start with false here, while the row clicks in onClick pass true.
        mPresenter.checkManager(false);
        mPresenter.checkDesigner(false);
    }

    @Override
    public void initView() {
        // Every view used by initData and the presenter callbacks is looked up here, so this must
        // run before those can touch the form.
        initTitle();
        tr_product = (TableRow) findView(R.id.tr_product);
        tv_product = (TextView) findView(R.id.tv_product);

        tr_check_standard = (TableRow) findView(R.id.tr_check_standard);
        tv_check_standard = (TextView) findView(R.id.tv_check_standard);

        tr_proprietor_name = (TableRow) findView(R.id.tr_proprietor_name);
        et_proprietor_name = (TextView) findView(R.id.et_proprietor_name);
        et_qq = (EditText) findView(R.id.et_qq);
        rg_sex = (RadioGroup) findView(R.id.rg_sex);
        rb_man = (RadioButton) findView(R.id.rb_man);

        tr_tel = (TableRow) findView(R.id.tr_tel);
        et_tel = (EditText) findView(R.id.et_tel);
        left_price = findView(R.id.left_price);
        tr_price = (TableRow) findView(R.id.tr_price);
        et_price = (EditText) findView(R.id.et_price);
        tr_decorate_ways = (TableRow) findView(R.id.tr_decorate_ways);
        tv_decorate_ways = (TextView) findView(R.id.tv_decorate_ways);


        tr_houses = (TableRow) findView(R.id.tr_houses);
        tv_houses = (TextView) findView(R.id.tv_houses);


        rg_position = (RadioGroup) findView(R.id.rg_position);
        rb_position_in_third = (RadioButton) findView(R.id.rb_position_in_third);


        tr_house_type = (TableRow) findView(R.id.tr_house_type);
        tv_house_type = (TextView) findView(R.id.tv_house_type);

        et_houses_num = (EditText) findView(R.id.et_houses_num);


        tr_counselor = (TableRow) findView(R.id.tr_counselor);
        tv_counselor = (TextView) findView(R.id.tv_counselor);

        tr_kehu_manager = (TableRow) findView(R.id.tr_kehu_manager);
        tv_manager = (TextView) findView(R.id.tv_manager);

        tr_budget_clerk = (TableRow) findView(R.id.tr_budget_clerk);
        tv_budget_clerk = (TextView) findView(R.id.tv_budget_clerk);
        tr_qiandan_clerk = (TableRow) findView(R.id.tr_qiandan_clerk);
        tv_qiandan_clerk = (TextView) findView(R.id.tv_qiandan_clerk);

        tr_project_manager = (TableRow) findView(R.id.tr_project_manager);
        tv_project_manager = (TextView) findView(R.id.tv_project_manager);

        tr_designer = (TableRow) findView(R.id.tr_designer);
        tv_designer = (TextView) findView(R.id.tv_designer);

        tr_jianli = (TableRow) findView(R.id.tr_jianli);
        tv_jianli = (TextView) findView(R.id.tv_jianli);

        tr_yusuan = (TableRow) findView(R.id.tr_yusuan);
        tv_yusuan = (TextView) findView(R.id.tv_yusuan);
        tr_gendanyuan = (TableRow) findView(R.id.tr_gendanyuan);
        tv_gendanyuan = (TextView) findView(R.id.tv_gendanyuan);
        tr_cailiao = (TableRow) findView(R.id.tr_cailiao);
        tv_cailiao = (TextView) findView(R.id.tv_cailiao);
        tr_zhijian = (TableRow) findView(R.id.tr_zhijian);
        tv_zhijian = (TextView) findView(R.id.tv_zhijian);
        tr_kaigongtime = (TableRow) findView(R.id.tr_kaigongtime);
        tv_kaigongtime = (TextView) findView(R.id.tv_kaigongtime);
        et_hetong_gq = (EditText) findView(R.id.et_hetong_gq);

        et_total_price = (EditText) findView(R.id.et_total_price);

        btn_submit = (Button) findView(R.id.btn_submit);
        rg_open_up = (RadioGroup) findView(R.id.rg_open_up);
        rb_open = (RadioButton) findView(R.id.rb_open);
        rb_close = (RadioButton) findView(R.id.rb_close);
        rg_video_worksite = (RadioGroup) findView(R.id.rg_video_worksite);
        rb_do = (RadioButton) findView(R.id.rb_do);
        cb_1 = (CheckBox) findView(R.id.cb_1);
        cb_2 = (CheckBox) findView(R.id.cb_2);
        cb_3 = (CheckBox) findView(R.id.cb_3);
        cb_4 = (CheckBox) findView(R.id.cb_4);
        cb_5 = (CheckBox) findView(R.id.cb_5);
        cb_6 = (CheckBox) findView(R.id.cb_6);
        btn_submit = (Button) findView(R.id.btn_submit);

        // One listener serves every row, checkbox and the submit button; onClick tells them apart
        // by view id.
        tr_gendanyuan.setOnClickListener(this);
        tr_cailiao.setOnClickListener(this);
        tr_zhijian.setOnClickListener(this);
        tr_kaigongtime.setOnClickListener(this);

        tr_product.setOnClickListener(this);
        tr_check_standard.setOnClickListener(this);
        tr_decorate_ways.setOnClickListener(this);
        tr_houses.setOnClickListener(this);
        tr_house_type.setOnClickListener(this);
        tr_counselor.setOnClickListener(this);
        tr_kehu_manager.setOnClickListener(this);

        tr_budget_clerk.setOnClickListener(this);
        tr_qiandan_clerk.setOnClickListener(this);
        tr_project_manager.setOnClickListener(this);

        tr_designer.setOnClickListener(this);
        tr_jianli.setOnClickListener(this);
        tr_yusuan.setOnClickListener(this);

        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Order here fixes the index mapping that onClick and initSiteInfo rely on.
        checkBoxList = new ArrayList<>();
        checkBoxList.add(cb_1);
        checkBoxList.add(cb_2);
        checkBoxList.add(cb_3);
        checkBoxList.add(cb_4);
        checkBoxList.add(cb_5);
        checkBoxList.add(cb_6);


        View view = View.inflate(this, R.layout.dialog_content_add_worksite, null);
        dialogPopup = new DialogPopup(this);
        dialogPopup.setContentView(view);

        // Without a company URL the button text becomes the finish label.
        if (TextUtils.isEmpty(companyUrl)) {
            btn_submit.setText("完成");
        }

    }

    @Override
    public void initData() {
        // Documentary data is only requested when a company URL was passed; showWorksiteInfo is
        // the view method that fills the form from it.
        if (!TextUtils.isEmpty(companyUrl)) {
            mPresenter.getDocumentaryInfo(companyUrl);
        }
        // A missing "customer_id" extra yields 0, and only ids above 0 trigger the customer
        // lookup.
        int customerId = getIntent().getIntExtra("customer_id", 0);
        // The follow list travels under the key "folow" as a Serializable; a missing extra gives
        // null and skips staff pre-fill.
        List<CustomerDetailFollowBean> mfollow = (List<CustomerDetailFollowBean>) getIntent().getSerializableExtra("folow");
        if (mfollow != null) {
            initRelevantPersonnel(mfollow);
        }
        if (customerId > 0) {
            mPresenter.getCustomerInfo(customerId);
        }
    }

    /**
     * Maps each follow entry's role_id string to one staff field and its TextView; unknown role
     * ids are ignored, and a later entry with the same role overwrites an earlier one. The ids
     * "30", "38" and "14" match those starSelectPersonActivity passes as roleId, so pre-filled and
     * picked values share a field.
     */
    private void initRelevantPersonnel(List<CustomerDetailFollowBean> mfollow) {
        for (CustomerDetailFollowBean bean : mfollow) {
            switch (bean.role_id) {
                case "32":
                    mCounselor = new SelectObject(bean.name, bean.userId + "");
                    tv_counselor.setText(mCounselor.title);
                    break;
                case "32000000":
                    manager = new SelectObject(bean.name, bean.userId + "");
                    tv_manager.setText(manager.title);
                    break;
                case "7":
                    mBudgetClerk = new SelectObject(bean.name, bean.userId + "");
                    tv_budget_clerk.setText(mBudgetClerk.title);
                    break;
                case "35":
                    Customer = new SelectObject(bean.name, bean.userId + "");
                    tv_project_manager.setText(Customer.title);
                    break;
                case "13":
                    mDesigner = new SelectObject(bean.name, bean.userId + "");
                    tv_designer.setText(mDesigner.title);
                    break;
                case "14":
                    mSupervisor = new SelectObject(bean.name, bean.userId + "");
                    tv_jianli.setText(mSupervisor.title);
                    break;
                case "30":
                    gendan = new SelectObject(bean.name, bean.userId + "");
                    tv_gendanyuan.setText(gendan.title);
                    break;
                case "38":
                    cailiao = new SelectObject(bean.name, bean.userId + "");
                    tv_cailiao.setText(cailiao.title);
                    break;
            }

        }
    }

    /**
     * Fills the form from customer details and also builds mListings from xiaoqu and listings_id,
     * so the budget row's null check passes without a manual listings pick.
     */
    @Override
    public void initSiteInfo(CustomerInfoBean.DataBean customerInfoBean) {//客户详情
        et_tel.setText(customerInfoBean.tel);
        et_qq.setText(customerInfoBean.qq);
        et_proprietor_name.setText(customerInfoBean.name);
        tv_houses.setText(customerInfoBean.xiaoqu);
        mListings = new SelectObject(customerInfoBean.xiaoqu, customerInfoBean.listings_id + "");
        et_houses_num.setText(customerInfoBean.fanghao);
        et_total_price.setText(customerInfoBean.yusuan);
        tv_decorate_ways.setText(customerInfoBean.leixing);
        tv_kaigongtime.setText(customerInfoBean.shijian);
        // Kept in startDataStr as well as on screen, because saveWorksiteBean sends startDataStr,
        // not the TextView text.
        startDataStr = customerInfoBean.shijian;
        int buildarea;
        // mianji is numeric text. A decimal part such as "85.5" is dropped, giving 85.
        if (customerInfoBean.mianji != null && !TextUtils.isEmpty(customerInfoBean.mianji)) {
            buildarea = (int) Double.parseDouble(customerInfoBean.mianji);
            // Maps whole square metres to a box index: below 51 gives 0, below 81 gives 1, below
            // 101 gives 2, below 151 gives 3, below 200 gives 4, anything else 5. For example
            // "85.5" becomes 85, which gives index 2 and checks cb_3.
            int position = 5;
            if (buildarea < 51) {
                position = 0;
            } else if (buildarea < 81) {
                position = 1;
            } else if (buildarea < 101) {
                position = 2;
            } else if (buildarea < 151) {
                position = 3;
            } else if (buildarea < 200) {
                position = 4;
            }
            cb_1.setChecked(false);
            // Stored so that saveWorksiteBean sends the area bucket matching the box checked here,
            // not the default 0.
            checkBoxPosition = position;
            switch (position) {
                case 0:
                    cb_1.setChecked(true);
                    break;
                case 1:
                    cb_2.setChecked(true);
                    break;
                case 2:
                    cb_3.setChecked(true);
                    break;
                case 3:
                    cb_4.setChecked(true);
                    break;
                case 4:
                    cb_5.setChecked(true);
                    break;
                case 5:
                    cb_6.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; selector rows start activities whose results come back
     * through onActivityResult, and area boxes behave as a single choice.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tr_product) {//选择产品
            Launcher.openActivity(AddWorksiteActivity.this, SelectProductActivity.class, null, SELECT_GOODS);
        } else if (v.getId() == R.id.tr_check_standard) {//选择验收标准
            Launcher.openActivity(AddWorksiteActivity.this, SelectStandardActivity.class, null, SELECT_STANDARD);
        } else if (v.getId() == R.id.tr_decorate_ways) {//选择装修方式
            Launcher.openActivity(AddWorksiteActivity.this, SelectFitmentWayActivity.class, null, SELECT_FITMENT_WAY);
        } else if (v.getId() == R.id.tr_houses) {//选择小区  选择楼盘名称
            Launcher.openActivity(AddWorksiteActivity.this, SelectHouseAreaActivity.class, null, SELECT_LISTINGS);
        } else if (v.getId() == R.id.tr_house_type) {//选择户型
            // With a company URL set, the house type picker needs a listings name first; otherwise
            // a new empty DialogPopup is shown instead.
            if (TextUtils.isEmpty(tv_houses.getText().toString()) && !TextUtils.isEmpty(companyUrl)) {
                DialogPopup dialog = new DialogPopup(this);
                dialog.showPopupWindow();
            } else {
                Launcher.openActivity(AddWorksiteActivity.this, SelectApartmentActivity.class, null, SELECT_APARTMENT);
            }
        } else if (v.getId() == R.id.tr_counselor) {//意向顾问
            Launcher.openActivity(AddWorksiteActivity.this, SelectCounselorActivity.class, null, SELECT_COUNSELOR);
        } else if (v.getId() == R.id.tr_kehu_manager) {
            Launcher.openActivity(AddWorksiteActivity.this, SelectClientManagerActivity.class, null, SELECT_CLIENT_MANAGER);
        } else if (v.getId() == R.id.tr_budget_clerk) {
            Launcher.openActivity(AddWorksiteActivity.this, SelectBudgetClerkActivity.class, null, SELECT_BUDGET_CLERK);
        } else if (v.getId() == R.id.tr_yusuan) {
            // The budget selector is filtered by listings id, so without mListings a popup is
            // shown and nothing is launched.
            if (mListings == null) {
                new DialogPopup(this).showPopupWindow();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("listingsId", mListings.id);
            Launcher.openActivity(AddWorksiteActivity.this, SelectYusuanActivity.class, bundle, SELECT_YUSUAN);
        } else if (v.getId() == R.id.tr_qiandan_clerk) {
            // The signing clerk picker is started directly, with the current user's id and an
            // empty preselection list; its result is read from "name" and "id" extras rather than
            // a SelectObject.
            Intent intent = new Intent(AddWorksiteActivity.this, CPersonListActivity.class);
            intent.putExtra("DocumentaryId", "");
            intent.putExtra("userid", UserHelper.getUser().id + "");
            intent.putExtra("type", 1);
            intent.putExtra("selectPerson", new ArrayList<String>());
            startActivityForResult(intent, SELECT_QIANDAN_CLERK);
        } else if (v.getId() == R.id.tr_project_manager) {
            // If price, decoration way or listings name is empty, the presenter decides what to
            // show via checkManager(true); only when all three are filled does the list open
            // straight away with the price and way passed along.
            if (TextUtils.isEmpty(et_price.getText().toString()) || TextUtils.isEmpty(tv_decorate_ways.getText().toString()) || TextUtils.isEmpty(tv_houses.getText().toString())) {
                mPresenter.checkManager(true);
            } else {
                showManagerList();
            }
        } else if (v.getId() == R.id.tr_designer) {//选择设计师
            // Same three-field guard as the project manager row, routed through
            // checkDesigner(true).
            if (TextUtils.isEmpty(et_price.getText().toString()) || TextUtils.isEmpty(tv_decorate_ways.getText().toString()) || TextUtils.isEmpty(tv_houses.getText().toString())) {
                mPresenter.checkDesigner(true);
            } else {
                Launcher.openActivity(AddWorksiteActivity.this, SelectDesignerActivity.class, null, SELECT_DESIGNER);
            }
        } else if (v.getId() == R.id.tr_jianli) {//施工监理
            Launcher.openActivity(AddWorksiteActivity.this, SelectJianLiActivity.class, null, SELECT_JIANLI);
        } else if (v.getId() == R.id.cb_1) {
            checkBoxPosition = 0;
            refreshCheckBoxStatus(v.getId());
        } else if (v.getId() == R.id.cb_2) {
            checkBoxPosition = 1;
            refreshCheckBoxStatus(v.getId());
        } else if (v.getId() == R.id.cb_3) {
            checkBoxPosition = 2;
            refreshCheckBoxStatus(v.getId());
        } else if (v.getId() == R.id.cb_4) {
            checkBoxPosition = 3;
            refreshCheckBoxStatus(v.getId());
        } else if (v.getId() == R.id.cb_5) {
            checkBoxPosition = 4;
            refreshCheckBoxStatus(v.getId());
        } else if (v.getId() == R.id.cb_6) {
            checkBoxPosition = 5;
            refreshCheckBoxStatus(v.getId());
        } else if (v.getId() == R.id.btn_submit) {
            saveWorksiteBean();
        } else if (v.getId() == R.id.tr_gendanyuan) {
            // These three roles share SelectPersonActivity and differ only by role id, optional
            // "jluser" value and request code.
            starSelectPersonActivity("30", null, SELECT_GENDAN);
        } else if (v.getId() == R.id.tr_cailiao) {
            starSelectPersonActivity("38", null, SELECT_CAILIAO);
        } else if (v.getId() == R.id.tr_zhijian) {
            starSelectPersonActivity("14", "1", SELECT_ZHIJIAN);
        } else if (v.getId() == R.id.tr_kaigongtime) {
            showTimeDialog();
        }
    }

    /**
     * Opens the generic person picker for one role; a null code is still put into the bundle under
     * "jluser".
     */
    private void starSelectPersonActivity(String number, String code, int selectCode) {
        Bundle bundle = new Bundle();
        bundle.putString("roleId", number);
        bundle.putString("jluser", code);
        Launcher.openActivity(AddWorksiteActivity.this, SelectPersonActivity.class, bundle, selectCode);
    }


    /**
     * Builds the submission from the current form. Optional picks are copied only when set, while
     * text fields are always copied and may be empty, and the result goes to presenter.checkData.
     */
    private void saveWorksiteBean() {
        WorksiteBean bean = new WorksiteBean();
        if (mGoods != null) {
            bean.goodsId = mGoods.id;
        }
        bean.OrderId = documentaryId;
        if (mDesigner != null) {
            bean.designerId = mDesigner.id;
        }
        bean.IsOld = "";
        bean.RUserEmail = et_qq.getText().toString().trim();
        bean.AllMoney = et_total_price.getText().toString();
        if (mListings != null) {
            bean.listingsId = mListings.id;
            bean.listingsName = mListings.title;
        }
        bean.RoomNum = et_houses_num.getText().toString();
        if (mCounselor != null) {
            bean.networkSellId = mCounselor.id;
        }

        bean.UNickName = et_proprietor_name.getText().toString();

        bean.RuserName = et_tel.getText().toString();
        bean.Way = tv_decorate_ways.getText().toString();
        // Bucket 5 is sent as "563"; buckets 0 to 4 are sent as 478 plus the index, added as ints
        // before string conversion, so index 3 gives "481".
        if (checkBoxPosition == 5) {
            bean.GoodsArea = "563";
        } else {
            bean.GoodsArea = 478 + checkBoxPosition + "";
        }
        if (mApartment != null) {
            bean.Apartment = mApartment.id;
        }

        if (mSupervisor != null) {//施工监理
            bean.neiJLSID = mSupervisor.id;
        }

        if (manager != null) {//客户管家
            bean.managerID = manager.id;
        }

        if (Customer != null) {//项目经理
            bean.CustomerId = Customer.id;
        }
        if (gendan != null) {
            bean.MerchandiserId = gendan.id;
        }
        if (cailiao != null) {
            bean.MaterialUserId = cailiao.id;
        }
        if (zhijian != null) {
            bean.QualityInspectorUserId = zhijian.id;
        }

        // Each radio-backed flag starts at its default and flips only when the named button is the
        // group's checked one.
        bean.IsOpen = "0";
        if (rg_open_up.getCheckedRadioButtonId() == rb_open.getId()) {
            bean.IsOpen = "1";
        }

        bean.IsVoluntary = "0";
        if (rg_video_worksite.getCheckedRadioButtonId() == rb_do.getId()) {
            bean.IsVoluntary = "1";
        }

        bean.Sex = "女士";
        if (rg_sex.getCheckedRadioButtonId() == rb_man.getId()) {
            bean.Sex = "先生";
        }

        bean.position = "1";
        if (rg_position.getCheckedRadioButtonId() == rb_position_in_third.getId()) {
            bean.position = "1";
        }

        bean.price = et_price.getText().toString();
        if (mCheckStandard != null) {//验收标准
            bean.acceptanceId = mCheckStandard.id;
        }
        if (mBudgetClerk != null) {
            bean.YSY = mBudgetClerk.id;
        }
        // A qdid of 0 means no clerk was picked, and SignUserId is then left unset.
        if (qdid > 0) {
            bean.SignUserId = qdid + "";
        }
        if (mYusuan != null) {
            bean.budgetId = mYusuan.id;
        }
        // Empty unless a date was chosen in showTimeDialog or loaded by initSiteInfo.
        bean.startDate = startDataStr;
        bean.ContractDay = et_hetong_gq.getText().toString();
        mPresenter.checkData(bean);
    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public void setSubmitButtonEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }

    @Override
    public void closeActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showWorksiteInfo(DocumentaryBean.DocumentaryInfoBean documentaryInfo) {
        et_tel.setText(documentaryInfo.Tel);
        et_qq.setText(documentaryInfo.QQ);
        et_houses_num.setText(documentaryInfo.RoomNum);
        et_proprietor_name.setText(documentaryInfo.Name);
        tv_decorate_ways.setText(documentaryInfo.FitmentType);
        tv_house_type.setText(documentaryInfo.RoomType);
    }

    @Override
    public void showManagerList() {
        try {
            Intent intent = new Intent(this, ProjectManagerActivity.class);
            intent.putExtra("type", tv_decorate_ways.getText().toString());
            intent.putExtra("price", et_price.getText().toString());
            startActivityForResult(intent, SELECT_PROJECT_MANAGER);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showManagerPopup() {
        left_price.setVisibility(View.VISIBLE);
        dialogPopup.showPopupWindow();
    }

    @Override
    public void showDesignerList() {
        Launcher.openActivity(AddWorksiteActivity.this, SelectDesignerActivity.class, null, SELECT_DESIGNER);
    }

    @Override
    public void showDesignerPopup() {
        left_price.setVisibility(View.VISIBLE);
        dialogPopup.showPopupWindow();
    }

    @Override
    public void showIconPrice() {
        if (AddWorksitePresenter.needManagerPopup == 1 || AddWorksitePresenter.needDesignerPopup == 1) {
            left_price.setVisibility(View.VISIBLE);
        } else {
            left_price.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks the box whose id matches and unchecks all others in checkBoxList; an id not in the
     * list unchecks them all.
     */
    public void refreshCheckBoxStatus(int checkBoxId) {
        for (CheckBox checkBox : checkBoxList) {
            if (checkBox.getId() == checkBoxId) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("添加工地");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_APARTMENT://选择户型
                    mApartment = data.getParcelableExtra("SelectObject");
                    tv_house_type.setText(mApartment.title);
                    break;
                case SELECT_LISTINGS://选择小区
                    mListings = data.getParcelableExtra("SelectObject");
                    tv_houses.setText(mListings.title);
                    break;
                case SELECT_DESIGNER://选择设计师
                    mDesigner = data.getParcelableExtra("SelectObject");
                    tv_designer.setText(mDesigner.title);
                    break;
                case SELECT_GOODS://选择产品
                    mGoods = data.getParcelableExtra("SelectObject");
                    tv_product.setText(mGoods.title);
                    break;
                case SELECT_JIANLI://选择施工监理
                    mSupervisor = data.getParcelableExtra("SelectObject");
                    tv_jianli.setText(mSupervisor.title);
                    break;
                case SELECT_COUNSELOR://意向顾问
                    mCounselor = data.getParcelableExtra("SelectObject");
                    tv_counselor.setText(mCounselor.title);
                    break;
                case SELECT_CLIENT_MANAGER:
                    manager = data.getParcelableExtra("SelectObject");
                    tv_manager.setText(manager.title);
                    break;
                case SELECT_PROJECT_MANAGER://项目经理
                    Customer = data.getParcelableExtra("SelectObject");
                    tv_project_manager.setText(Customer.title);
                    break;
                case SELECT_BUDGET_CLERK://预算专员
                    mBudgetClerk = data.getParcelableExtra("SelectObject");
                    tv_budget_clerk.setText(mBudgetClerk.title);
                    break;
                case SELECT_QIANDAN_CLERK://签单专员
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        qdid = data.getIntExtra("id", 0);
                        tv_qiandan_clerk.setText(name);
                    }

                    break;
                case SELECT_FITMENT_WAY://装修方式
                    mDecorateWay = data.getParcelableExtra("SelectObject");
                    tv_decorate_ways.setText(mDecorateWay.title);
                    break;
                case SELECT_AREA://面积
                    position = (Integer) data.getSerializableExtra("position");
                    mArea = data.getParcelableExtra("SelectObject");
                    break;
                case SELECT_STANDARD://验收标准
                    mCheckStandard = data.getParcelableExtra("SelectObject");
                    tv_check_standard.setText(mCheckStandard.title);
                    break;
                case SELECT_GENDAN:
                    gendan = data.getParcelableExtra("SelectObject");
                    tv_gendanyuan.setText(gendan.title);
                    break;
                case SELECT_CAILIAO:
                    cailiao = data.getParcelableExtra("SelectObject");
                    tv_cailiao.setText(cailiao.title);
                    break;
                case SELECT_ZHIJIAN:
                    zhijian = data.getParcelableExtra("SelectObject");
                    tv_zhijian.setText(zhijian.title);
                    break;
                case SELECT_YUSUAN:
                    mYusuan = data.getParcelableExtra("SelectObject");
                    tv_yusuan.setText(mYusuan.title);
                    break;
            }
        }
    }

    /**
     * Date dialog, built on first use and reused afterwards, so the picker keeps the last chosen
     * date.
     */
    private Dialog dateDialog;
    private String startDataStr = "";

    /**
     * Builds the dialog once, with the picker starting at today's date; confirming writes the
     * chosen date to startDataStr and the start-time text.
     */
    private void showTimeDialog() {
        if (dateDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(AddWorksiteActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            final View view = View.inflate(this, R.layout.dialog_select_date, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            builder.setView(view);
            Calendar cal = Calendar.getInstance();
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE), null);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // DatePicker months are 0-based, hence the +1, and no zero padding is added,
                    // so the fifth day of the third month gives "-3-5" after the year.
                    startDataStr = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                    tv_kaigongtime.setText(startDataStr);
                }
            });
            dateDialog = builder.create();


        }
        dateDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both popup flags are static and outlive this activity, so they are reset to -1 here so
        // that a later instance does not start with stale values.
        AddWorksitePresenter.needManagerPopup = -1;
        AddWorksitePresenter.needDesignerPopup = -1;
    }

    /**
     * Rows and text views for the merchandiser, material and quality inspector roles and the start
     * time, looked up in initView.
     */
    private  TableRow tr_gendanyuan,tr_cailiao,tr_zhijian,tr_kaigongtime;
    private TextView tv_gendanyuan,tv_cailiao,tv_zhijian,tv_kaigongtime;
    /**
     * Picks for those three roles; each stays null until chosen or pre-filled, and is only sent
     * when set.
     */
    private SelectObject gendan,cailiao,zhijian;

}
