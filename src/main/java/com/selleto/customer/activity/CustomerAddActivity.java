/*
 * The activity collects a new customer's details in a form and hands them to a presenter for
 * saving. The presenter is created in initVariable and started on every onResume. It answers
 * through showData and showCustomerStrategyData, which fill the option lists that the pick buttons
 * pass to SelectActivity. Each picker screen is opened for a result under its own request code,
 * and onActivityResult routes the returned text, and for some codes an id, into the matching
 * field. Saving checks the form in a fixed order and stops at the first failure; only a passing
 * form reaches setCustomerData, and activityClose then returns RESULT_OK to the caller.
 */
package com.selleto.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selleto.customer.R;
import com.selleto.customer.dialog.CustomerTimeSelectDialogHelper;
import com.selleto.customer.mvp.CustomerAddContrat;
import com.selleto.customer.mvp.CustomerAddPresenter;
import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerStrategyResponse;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.FormValidationUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.loupan.SelectHouseAreaActivity;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddActivity extends BaseActivity implements CustomerAddContrat.View {
    /**
     * Request code for the channel-person list; onActivityResult matches it with the literal 101,
     * so the two values must stay equal.
     */
    public static final int ADD_QD = 101;
    /**
     * Used only by the log line written just before a save.
     */
    private String TAG = CustomerAddActivity.class.getSimpleName();
    TextView tvQdry;
    TextView tvQdryChoice;//添加渠道人员
    EditText tvWx;//微信号/旺旺号/朋友圈
    EditText name;
    EditText tel;
    EditText qq;
    EditText village;//小区名称
    EditText houseAddr;
    TextView houseType;//户型
    TextView chooseHouseType;
    EditText houseAcreage;//户型面积
    TextView houseStyle;//房屋风格
    TextView chooseHouseStyle;
    TextView renovationStyle;//装修类型
    TextView chooseRenovationStyle;
    EditText renovationBudget;//装修预算
    TextView renovationDate;//计划装修时间
    TextView documentaryStrategy;//跟单策略
    TextView chooseDocumentaryStrategy;
    EditText etLaiyuan;//来源
    TextView tv_s_yuan;//选择来源

    TextView chooseVillage;//选择小区名称

    /**
     * Set only by a house-area selection result; if the user types the village name by hand, this
     * stays null and is sent as null.
     */
    private String villageId;
    /**
     * Channel-person id; stays 0 when no person is picked or when the result carries no "id"
     * extra.
     */
    private int qdid;
    private String wechat;
    /**
     * Filled from the "data1" extra of a strategy pick; the save check looks at the strategy text,
     * not at this id.
     */
    private String documentaryStrategyId;    //跟单策略id
    CustomerAddContrat.Presenter presenter;
    /**
     * Replaced on every showCheck call; the button listener dismisses whichever dialog this field
     * holds at click time.
     */
    private EJAlertDialog cacheDialog;
    /**
     * These three lists stay null until showData fills them; a picker tapped before that puts null
     * into its bundle under "data".
     */
    List<CustomerAddResponse.Data.DataBean> houseTypeList;
    List<CustomerAddResponse.Data.DataBean> typeList;
    List<CustomerAddResponse.Data.DataBean> styleList;
    /**
     * This list is created up front, unlike the three lists above, which stay null until showData
     * fills them. The strategy picker therefore always receives a list, even an empty one.
     */
    List<CustomerAddResponse.Data.DataBean> beanList = new ArrayList<CustomerAddResponse.Data.DataBean>();

    /**
     * Request codes tell onActivityResult which picker a result belongs to; they must differ from
     * each other and from ADD_QD (101). The same value is also sent to the picker as the "status"
     * extra.
     */
    public static final int SELECT_LISTINGS = 2002;//选择小区名称
    public static final int SELECT_HOUSES_TYLE = 501;//选择户型
    public static final int SELECT_HOUSES_STYLE = 502;//选择房屋风格
    public static final int SELECT_RENOVATIONSTYLE = 503;//选择装修样式
    public static final int SELECT_DOCUMENTTARYSTRATEGY = 504;//选择跟单策略
    public static final int SELECT_CUSTOMERSOURCE = 505;//选择客户来源
    public static final int SELECT_BUGDGET_TYLE = 506;//选择预算类型

    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_add;
    }

    @Override
    public void initVariable() {
        // The presenter gets this activity as its view and uses the View methods below (showData,
        // showCustomerStrategyData, showCheck, showMessage, activityClose) to reach the screen.
        presenter = new CustomerAddPresenter(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tvQdry = (TextView) findViewById(R.id.tv_qdry);
        tvQdryChoice = (TextView) findViewById(R.id.tv_qdry_choice);
        tvWx = (EditText) findViewById(R.id.tv_wx);
        name = (EditText) findViewById(R.id.name);
        tel = (EditText) findViewById(R.id.tel);
        qq = (EditText) findViewById(R.id.qq);
        village = (EditText) findViewById(R.id.village);
        houseAddr = (EditText) findViewById(R.id.houseAddr);
        houseType = (TextView) findViewById(R.id.houseType);
        chooseHouseType = (TextView) findViewById(R.id.chooseHouseType);
        houseAcreage = (EditText) findViewById(R.id.houseAcreage);
        houseStyle = (TextView) findViewById(R.id.houseStyle);
        chooseHouseStyle = (TextView) findViewById(R.id.chooseHouseStyle);
        renovationStyle = (TextView) findViewById(R.id.renovationStyle);
        chooseRenovationStyle = (TextView) findViewById(R.id.chooseRenovationStyle);
        renovationBudget = (EditText) findViewById(R.id.renovationBudget);
        renovationDate = (TextView) findViewById(R.id.renovationDate);
        documentaryStrategy = (TextView) findViewById(R.id.documentaryStrategy);
        chooseDocumentaryStrategy = (TextView) findViewById(R.id.chooseDocumentaryStrategy);
        etLaiyuan = (EditText) findViewById(R.id.et_yuan);
        tv_s_yuan = (TextView) findViewById(R.id.tv_s_yuan);
        chooseVillage = (TextView) findViewById(R.id.chooseVillage);

        // Installs the title and the save button whose listener validates and submits the form.
        initTitle();
        chooseHouseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast succeeds for null or an ArrayList; any other List implementation would
                // throw ClassCastException at this point.
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) houseTypeList);
                bundle.putInt("status", SELECT_HOUSES_TYLE);
                Launcher.openActivity(CustomerAddActivity.this, SelectActivity.class, bundle, SELECT_HOUSES_TYLE);
            }
        });
        chooseHouseStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) styleList);
                bundle.putInt("status", SELECT_HOUSES_STYLE);
                Launcher.openActivity(CustomerAddActivity.this, SelectActivity.class, bundle, SELECT_HOUSES_STYLE);
            }
        });
        chooseRenovationStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) typeList);
                bundle.putInt("status", SELECT_RENOVATIONSTYLE);
                Launcher.openActivity(CustomerAddActivity.this, SelectActivity.class, bundle, SELECT_RENOVATIONSTYLE);
            }
        });
        chooseDocumentaryStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // beanList is never null, so the strategy picker is always sent a list, possibly
                // empty.
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) beanList);
                bundle.putInt("status", SELECT_DOCUMENTTARYSTRATEGY);
                Launcher.openActivity(CustomerAddActivity.this, SelectActivity.class, bundle, SELECT_DOCUMENTTARYSTRATEGY);
            }
        });

        tv_s_yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择客户源
                Bundle bundle = new Bundle();
                // The customer-source picker is always sent a new empty list, unlike the other
                // pickers, which get lists loaded from the presenter.
                bundle.putParcelableArrayList("data", new ArrayList<CustomerAddResponse.Data.DataBean>());
                bundle.putInt("status", SELECT_CUSTOMERSOURCE);
                Launcher.openActivity(CustomerAddActivity.this, SelectActivity.class, bundle, SELECT_CUSTOMERSOURCE);
            }
        });
        chooseVillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  选择小区名称
                Launcher.openActivity(CustomerAddActivity.this, SelectHouseAreaActivity.class, null, SELECT_LISTINGS);
            }
        });
        renovationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title goes to the dialog helper as its third argument.
                showTimeSelectDialog("");
            }
        });

        tvQdryChoice.setOnClickListener(new View.OnClickListener() {//添加渠道
            @Override
            public void onClick(View view) {
                // Opens the person list with an empty DocumentaryId, the current user's id as a
                // string, type 1 and an empty selection; the choice returns under ADD_QD.
                Intent newIntent2 = new Intent(CustomerAddActivity.this, PersonListActivity.class);
                newIntent2.putExtra("DocumentaryId", "");
                newIntent2.putExtra("userid", UserHelper.getUser().id + "");
                newIntent2.putExtra("type", 1);
                newIntent2.putExtra("selectPerson", new ArrayList());

                startActivityForResult(newIntent2, ADD_QD);
            }
        });
        // Only losing focus (b false) triggers the check, so the trimmed number reaches
        // presenter.CheckTel once the user leaves the field; gaining focus does nothing.
        tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.CheckTel(tel.getText().toString().trim());
                }
            }
        });
    }

    private void showTimeSelectDialog(String title) {
        CustomerTimeSelectDialogHelper helper = new CustomerTimeSelectDialogHelper(this, "请选择时间", title);
        // A confirmed time string is written straight into renovationDate, replacing any earlier
        // choice.
        helper.setOnConfirmClickListener(new CustomerTimeSelectDialogHelper.OnConfirmClickListener() {
            @Override
            public void onConfirm(String time) {
                renovationDate.setText(time);
            }
        });
        helper.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate; the views are also looked up by hand in initView.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored and leaves every
        // field as it was.
        if (resultCode == RESULT_OK) {
            String dataStr = data.getStringExtra("data");
            switch (requestCode) {
                case SELECT_HOUSES_TYLE:
                    houseType.setText(dataStr);
                    break;
                case SELECT_HOUSES_STYLE:
                    houseStyle.setText(dataStr);
                    break;
                case SELECT_RENOVATIONSTYLE:
                    renovationStyle.setText(dataStr);
                    break;
                // A strategy pick returns both its display text ("data") and its id ("data1");
                // both are needed, the text for validation and the id for submission.
                case SELECT_DOCUMENTTARYSTRATEGY:
                    documentaryStrategy.setText(dataStr);
                    documentaryStrategyId = data.getStringExtra("data1");
                    break;
                case SELECT_CUSTOMERSOURCE:
                    etLaiyuan.setText(dataStr);
                    break;
                // The house-area result is a SelectObject: its title fills the village field and
                // its id is kept in villageId for submission.
                case SELECT_LISTINGS:   //搜索房源
                    SelectObject selectObject = data.getParcelableExtra("SelectObject");
                    village.setText(selectObject.title);
                    villageId = selectObject.id;
                    break;
                // This case is ADD_QD; the chosen name goes into tvQdry, not the tvQdryChoice
                // button, and the id falls back to 0 when the extra is missing.
                case 101:
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        qdid = data.getIntExtra("id", 0);
                        tvQdry.setText(name);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("添加客户");
        mTopBar.setRightText("保存 ", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // Checks run in order: name, strategy, empty phone, phone format, village. Only
                // the first failure shows a toast; with an empty name and a bad phone, only the
                // name message appears. Each emptiness check compares untrimmed text, so a value
                // of only spaces passes it.
                if (name.getText().toString().equals("")) {
                    Toast.makeText(CustomerAddActivity.this, "请填写客户姓名！", Toast.LENGTH_SHORT).show();
                } else if (documentaryStrategy.getText().toString().equals("")) {
                    Toast.makeText(CustomerAddActivity.this, "请选择跟单策略！", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().equals("")) {
                    Toast.makeText(CustomerAddActivity.this, "请填写客户联系方式！", Toast.LENGTH_SHORT).show();
                } else if (!FormValidationUtils.isMobile(tel.getText().toString())) {
                    Toast.makeText(CustomerAddActivity.this, "输入的手机格式不正确！", Toast.LENGTH_SHORT).show();
                } else if (village.getText().toString().equals("")) {
                    Toast.makeText(CustomerAddActivity.this, "请填写小区名称！", Toast.LENGTH_SHORT).show();
                } else {
                    // Logs the strategy text next to its hint before submitting.
                    CL.e(TAG, "策略名称===" + documentaryStrategy.getText().toString() + ",hint===" + documentaryStrategy.getHint().toString());
                    // Arguments are positional and must follow the presenter's parameter order.
                    // Optional fields left blank go as empty strings, while qdid is 0 and
                    // villageId is null when nothing was picked.
                    presenter.setCustomerData(name.getText().toString(), tel.getText().toString(), qq.getText().toString(),
                            village.getText().toString(), houseAddr.getText().toString(), houseType.getText().toString(),
                            houseAcreage.getText().toString(), houseStyle.getText().toString(), renovationStyle.getText().toString(),
                            renovationBudget.getText().toString(), renovationDate.getText().toString(), documentaryStrategyId, qdid, tvWx.getText().toString(),/*微信号*/
                            etLaiyuan.getText().toString(), villageId);
                }
            }
        });

    }

    @Override
    public void activityClose() {
        // RESULT_OK lets the screen that opened this one know a customer was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCheck(String message) {
        cacheDialog = new EJAlertDialog(this);
        cacheDialog.setMessage(message);
        cacheDialog.setButton(0, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cacheDialog.dismiss();
            }
        });
        cacheDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on every resume, including each return from a picker screen, so the
        // presenter's loading step repeats each time.
        presenter.start();

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showData(CustomerAddResponse.Data data) {
        // A null response, or a null list inside it, keeps the list loaded earlier instead of
        // clearing it.
        if (data != null) {
            if (data.HouseTypeList != null) {
                houseTypeList = data.HouseTypeList;
            }
            if (data.TypeList != null) {
                typeList = data.TypeList;
            }
            if (data.StyleList != null) {
                styleList = data.StyleList;
            }
        }
    }

    @Override
    public void showCustomerStrategyData(List<CustomerStrategyResponse.DataBean> da) {
        if (da != null) {
            beanList.clear();
            for (int i = 0; i < da.size(); i++) {
                beanList.add(new CustomerAddResponse.Data.DataBean(da.get(i).getName(), da.get(i).getId()));
            }
        }
    }

}
