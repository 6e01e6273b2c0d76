/*
 * An edit screen for one existing customer record, built as the view half of a presenter contract.
 * initData hands the customer id from the launching intent to the presenter and starts it. The
 * presenter then calls back showCustomerInfo, showData, showBudget and showCustomerStrategyData,
 * which fill the form and the option lists. Each picker tap opens a selection screen with a
 * request code, and onActivityResult uses that code to route the chosen text and any id into the
 * matching field. The Save action in the top bar validates the form, then passes every field plus
 * villageId, celueID and budgetId to presenter.setCustomerData. activityClose returns RESULT_OK to
 * the caller.
 */
package com.selleto.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selleto.customer.R;
import com.selleto.customer.bean.CustomerInfoBean;
import com.selleto.customer.dialog.CustomerTimeSelectDialogHelper;
import com.selleto.customer.mvp.CustomerModifyContrat;
import com.selleto.customer.mvp.CustomerModifyPresenter;
import com.selleto.customer.respone.BudgetResponse;
import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerStrategyResponse;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.FormValidationUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.loupan.SelectHouseAreaActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerModifyActivity extends BaseActivity implements CustomerModifyContrat.View {

    /**
     * Request code for the village picker. Every request code in this class must differ from the
     * others, because onActivityResult switches on it to decide which field the result fills.
     */
    public static final int SELECT_LISTINGS = 0x7D2;


    /**
     * Each of these codes goes to SelectActivity twice: as the "status" extra and as the request
     * code that comes back in onActivityResult.
     */
    public static final int SELECT_HOUSES_TYLE = 0x1F5;
    public static final int SELECT_HOUSES_STYLE = 0x1F6;
    public static final int SELECT_RENOVATIONSTYLE = 0x1F7;
    public static final int SELECT_DOCUMENTTARYSTRATEGY = 0x1F8;
    public static final int SELECT_CUSTOMERSOURCE = 0x1F9;
    public static final int SELECT_BUGDGET_TYLE = 0x1FA;

    /**
     * Created in initVariable. initData and the Save action both call it, so it has to exist
     * before either of them runs.
     */
    CustomerModifyContrat.Presenter presenter;
    TextView tvQdry;
    TextView tvQdryChoice;
    EditText tvWx;
    EditText name;
    EditText tel;
    EditText qq;
    EditText village;
    EditText houseAddr;
    TextView houseType;
    TextView chooseHouseType;
    EditText houseAcreage;
    TextView houseStyle;
    TextView chooseHouseStyle;
    TextView renovationStyle;
    TextView chooseRenovationStyle;
    EditText renovationBudget;
    TextView renovationDate;
    TextView documentaryStrategy;
    TextView chooseDocumentaryStrategy;
    private String TAG = CustomerModifyActivity.class.getSimpleName();
    /**
     * Comes from the "customer_id" intent extra and is 0 when that extra is absent.
     */
    int customer_id;
    TextView tv_s_yuan;
    TextView chooseVillage;

    /**
     * 房的类型
     */
    List<CustomerAddResponse.Data.DataBean> houseTypeList;
    /**
     * houseTypeList, typeList and styleList stay null until showData supplies them, so a picker
     * opened before then gets a null list under "data".
     */
    List<CustomerAddResponse.Data.DataBean> typeList;
    List<CustomerAddResponse.Data.DataBean> styleList;

    /**
     * Starts empty and grows in showCustomerStrategyData. Strategy entries are turned into the
     * same DataBean type as the other options, so one picker screen can show them all.
     */
    List<CustomerAddResponse.Data.DataBean> beanList = new ArrayList<>();
    //活动来源

    EditText etLaiyuan;

    //小区id
    private String villageId;
    /**
     * Set only from the strategy picker's "data1" extra. It stays null unless the user picks a
     * strategy, and it is passed to the presenter as it stands.
     */
    private String celueID;

    /**
     * The last customer that showCustomerInfo accepted. While it is null, tapping the renovation
     * date does nothing.
     */
    CustomerInfoBean.DataBean dataBeanResult;
    List<BudgetResponse.DatasDTO> budgetList;

    private EditText etBudget;
    private TextView tvBudget;

    /**
     * Set only from the budget picker's "data1" extra. It is null when the user never opens that
     * picker, even for a customer who already has a budget.
     */
    private String budgetId;

    RelativeLayout rl_qdry;
    RelativeLayout documentaryStrategy_rl;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_add;
    }

    @Override
    public void initVariable() {
        // The presenter receives this activity as its view, and every show* callback below is how
        // it reports back.
        presenter = new CustomerModifyPresenter(this);
    }

    @Override
    public void initView() {

        tvQdry = findViewById(R.id.tv_qdry);
        tvQdryChoice = findViewById(R.id.tv_qdry_choice);
        tvWx = findViewById(R.id.tv_wx);
        name = findViewById(R.id.name);
        tel = findViewById(R.id.tel);
        qq = findViewById(R.id.qq);
        village = findViewById(R.id.village);
        houseAddr = findViewById(R.id.houseAddr);
        houseType = findViewById(R.id.houseType);
        chooseHouseType = findViewById(R.id.chooseHouseType);
        houseAcreage = findViewById(R.id.houseAcreage);
        houseStyle = findViewById(R.id.houseStyle);
        chooseHouseStyle = findViewById(R.id.chooseHouseStyle);
        renovationStyle = findViewById(R.id.renovationStyle);
        chooseRenovationStyle = findViewById(R.id.chooseRenovationStyle);
        renovationBudget = findViewById(R.id.renovationBudget);
        renovationDate = findViewById(R.id.renovationDate);
        documentaryStrategy = findViewById(R.id.documentaryStrategy);
        chooseDocumentaryStrategy = findViewById(R.id.chooseDocumentaryStrategy);
        documentaryStrategy_rl=(RelativeLayout) findView(R.id.documentaryStrategy_rl);

        etLaiyuan = findViewById(R.id.et_yuan);
        rl_qdry=findViewById(R.id.rl_qdry);
        // The row that holds tvQdry is always hidden on this screen.
        rl_qdry.setVisibility(View.GONE);

        tv_s_yuan = findViewById(R.id.tv_s_yuan);
        chooseVillage = findViewById(R.id.chooseVillage);
        etBudget = findViewById(R.id.et_budget);
        tvBudget = findViewById(R.id.tv_s_budget);

        initTitle();

        // budgetList is a plain List, so it is cast to Serializable to fit into the Bundle. A null
        // list passes through the cast unchanged.
        tvBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle map = new Bundle();
                map.putSerializable("data", (Serializable) budgetList);
                map.putInt("status", SELECT_BUGDGET_TYLE);
                Launcher.openActivity(CustomerModifyActivity.this, SelectActivity.class, map, SELECT_BUGDGET_TYLE);
            }
        });

        chooseHouseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle map = new Bundle();
                // The raw ArrayList cast needs houseTypeList to be an ArrayList at run time. The
                // same holds for the style, type and strategy lists below.
                map.putParcelableArrayList("data", (ArrayList) houseTypeList);
                map.putInt("status", SELECT_HOUSES_TYLE);
                Launcher.openActivity(CustomerModifyActivity.this, SelectActivity.class, map, SELECT_HOUSES_TYLE);
            }
        });
        chooseHouseStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle map = new Bundle();
                map.putParcelableArrayList("data", (ArrayList) styleList);
                map.putInt("status", SELECT_HOUSES_STYLE);
                Launcher.openActivity(CustomerModifyActivity.this, SelectActivity.class, map, SELECT_HOUSES_STYLE);
            }
        });
        chooseRenovationStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle map = new Bundle();
                map.putParcelableArrayList("data", (ArrayList) typeList);
                map.putInt("status", SELECT_RENOVATIONSTYLE);
                Launcher.openActivity(CustomerModifyActivity.this, SelectActivity.class, map, SELECT_RENOVATIONSTYLE);
            }
        });
        chooseDocumentaryStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle map = new Bundle();
                map.putParcelableArrayList("data", (ArrayList) beanList);
                map.putInt("status", SELECT_DOCUMENTTARYSTRATEGY);
                Launcher.openActivity(CustomerModifyActivity.this, SelectActivity.class, map, SELECT_DOCUMENTTARYSTRATEGY);
            }
        });
        tv_s_yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle map = new Bundle();
                // The source picker loads the customer sources itself; the request code decides
                // which field the result fills.
                map.putParcelableArrayList("data", new ArrayList<CustomerAddResponse.Data.DataBean>());
                map.putInt("status", SELECT_CUSTOMERSOURCE);
                Launcher.openActivity(CustomerModifyActivity.this, SelectActivity.class, map, SELECT_CUSTOMERSOURCE);
            }
        });

        chooseVillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are sent. The result comes back as a SelectObject parcelable instead
                // of the "data" string the other pickers return.
                Launcher.openActivity(CustomerModifyActivity.this, SelectHouseAreaActivity.class, null, SELECT_LISTINGS);
            }
        });

        renovationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at the loaded shijian value, not at the field's current text.
                // So if the user confirms a new time and reopens the dialog, it starts at the
                // stored time again.
                if (dataBeanResult != null) {
                    showTimeSelectDialog(dataBeanResult.shijian);
                }
            }
        });

    }

    /**
     * On confirm, the dialog's time string is written into renovationDate unchanged. That text is
     * what Save later sends.
     */
    private void showTimeSelectDialog(String time) {
        CustomerTimeSelectDialogHelper dialog = new
                CustomerTimeSelectDialogHelper(CustomerModifyActivity.this, "请选择时间", time);
        dialog.setOnConfirmClickListener(new CustomerTimeSelectDialogHelper.OnConfirmClickListener() {
            @Override
            public void onConfirm(String time) {
                renovationDate.setText(time);
            }
        });
        dialog.show();
    }

    @Override
    public void activityClose() {
        // Called through the view contract. It reports RESULT_OK to the launching screen and then
        // closes this one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field as it was. A RESULT_OK result is expected to carry
        // a non-null Intent, because data is read without a check.
        if (resultCode == RESULT_OK) {
            // For every picker the chosen display text is under "data". The village case reads it
            // but fills its field from the SelectObject parcelable instead.
            String type = data.getStringExtra("data");

            switch (requestCode) {

                case SELECT_BUGDGET_TYLE:
                    etBudget.setText(type);
                    // The chosen text goes into etBudget, and the template id from "data1" is kept
                    // for Save.
                    budgetId = data.getStringExtra("data1");
                    break;

                case SELECT_HOUSES_TYLE:
                    houseType.setText(type);
                    break;
                case SELECT_HOUSES_STYLE:
                    houseStyle.setText(type);
                    break;
                case SELECT_RENOVATIONSTYLE:
                    renovationStyle.setText(type);
                    break;
                case SELECT_DOCUMENTTARYSTRATEGY:
                    documentaryStrategy.setText(type);
                    // The strategy id is kept the same way as budgetId, taken from "data1".
                    celueID = data.getStringExtra("data1");
                    break;
                case SELECT_CUSTOMERSOURCE:
                    etLaiyuan.setText(type);
                    break;

                case SELECT_LISTINGS:
                    // The village title becomes the visible text, and its id is stored separately
                    // for the save call.
                    SelectObject selectObject = data.getParcelableExtra("SelectObject");
                    village.setText(selectObject.title);
                    villageId = selectObject.id;
                    break;
            }

        }

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("修改客户");
        // Save checks run in this order: name not empty, then the phone number passes
        // FormValidationUtils.isMobile, then village not empty, then etBudget not empty. The first
        // check that fails shows a toast and stops. For example, a filled name with tel "12345"
        // stops at the second check, and nothing is sent.
        mTopBar.setRightText("保存 ", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // Only an exactly empty string fails here. A name made only of spaces passes.
                if (name.getText().toString().equals("")) {
                    Toast.makeText(CustomerModifyActivity.this,"请填写客户姓名！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!FormValidationUtils.isMobile(tel.getText().toString())){
                    Toast.makeText(CustomerModifyActivity.this,"输入的手机格式不正确！",Toast.LENGTH_SHORT).show();
                    return;

                }
                if (village.getText().toString().equals("")) {
                    Toast.makeText(CustomerModifyActivity.this,"请填写小区名称！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // etBudget can hold the placeholder text that showCustomerInfo writes for a
                // customer whose budgetId is positive. In that case this check passes while the
                // budgetId field is still null.
                if (etBudget.getText().toString().equals("")){
                    Toast.makeText(CustomerModifyActivity.this,"请选择预算模板！",Toast.LENGTH_SHORT).show();
                    return;

                }

                // The arguments go in the order setCustomerData declares. villageId, celueID and
                // budgetId may each be null when the matching picker was never used.
                presenter.setCustomerData(name.getText().toString(),
                        tel.getText().toString(),
                        qq.getText().toString(),
                        village.getText().toString(),
                        houseAddr.getText().toString(),
                        houseType.getText().toString(),
                        houseAcreage.getText().toString(),
                        houseStyle.getText().toString(),
                        renovationStyle.getText().toString(),
                        renovationBudget.getText().toString(),
                        renovationDate.getText().toString(),
                        tvWx.getText().toString(), etLaiyuan.getText().toString(), villageId,celueID,budgetId);

            }
        });
    }

    @Override
    public void showCustomerInfo(CustomerInfoBean.DataBean data) {
        // A null customer is ignored, and the form keeps whatever it already shows.
        if (data == null) {
            return;
        }

        dataBeanResult = data;

        // A positive celue hides the strategy row, and the user then has no way to set celueID on
        // this screen.
        if(dataBeanResult.celue>0){
            documentaryStrategy_rl.setVisibility(View.GONE);
        }else{
            documentaryStrategy_rl.setVisibility(View.VISIBLE);
        }
        // Joining with "" turns a null field into the text "null". village and tvWx get their
        // values directly, so a null there leaves those fields empty instead.
        name.setText("" + data.name);//姓名
        tel.setText("" + data.tel);//电话
        qq.setText("" + data.qq);//qq
        village.setText(data.xiaoqu);//小区
        houseAddr.setText("" + data.fanghao);//房号
        houseType.setText("" + data.huxing);// 户型
        houseAcreage.setText("" + data.mianji);// 面积
        houseStyle.setText("" + data.fengge);//风格
        renovationStyle.setText("" + data.leixing);//装修类型
        renovationBudget.setText("" + data.yusuan);//预算
        renovationDate.setText("" + data.shijian);//时间
        etLaiyuan.setText("" + data.source);//来源
        tvWx.setText(data.weichat);//微信
        // When the customer's budgetId is 0 or less, etBudget keeps its current text. Save then
        // stops until a budget is picked.
        if (data.budgetId > 0) {
            etBudget.setText("已绑定");
        }

    }

    @Override
    public void initData() {
        // Read before the presenter starts, because start needs the id to know which customer to
        // load.
        customer_id = getIntent().getIntExtra("customer_id", 0);
        presenter.setCustomer_id(customer_id);//获取客户详情的id
        presenter.start();//开始获取数据
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * 获取房屋类型  房屋户型   房屋风格  装修类型  接口
     *
     * @param data
     */

    @Override
    public void showData(CustomerAddResponse.Data data) {
        // Each list is replaced only when the response carries it. A null list keeps the earlier
        // value, which may still be null.
        if (data != null) {
            /**
             * 房的类型
             */
            if (data.HouseTypeList != null) {
                houseTypeList = data.HouseTypeList;

            }
            /**
             * 装修类型
             */
            if (data.TypeList != null) {
                typeList = data.TypeList;

            }
            /**
             * 房的风格
             */
            if (data.StyleList != null) {
                styleList = data.StyleList;
            }

        }
    }

    @Override
    public void showBudget(List<BudgetResponse.DatasDTO> data) {
        // A null response keeps the previous budgetList, so the budget picker keeps its earlier
        // options.
        if (data != null) {
            budgetList = data;
        }
    }


    @Override
    public void showCustomerStrategyData(List<CustomerStrategyResponse.DataBean> data) {
        // Each strategy entry's name and id go into the DataBean constructor in that order. The
        // picker later hands the id back as "data1".
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // This appends, and beanList is never cleared here. A second call adds every entry
                // again, and the strategy picker would show duplicates.
                beanList.add(new CustomerAddResponse.Data.DataBean(data.get(i).getName(), data.get(i).getId()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No field in this class carries a binding annotation, so the views come only from the
        // findViewById calls in initView.
        ButterKnife.bind(this);
    }
}
