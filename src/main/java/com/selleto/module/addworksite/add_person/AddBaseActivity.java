/*
 * Abstract add/edit-person form screen that subclasses reuse with their own title and visible
 * rows. The userId extra picks add or edit mode. In edit mode, initData asks the presenter to load
 * the person, and refreshView fills the form from the reply. On submit, setPersonBean copies the
 * inputs and the chosen selector objects into personBean and passes it to the presenter's
 * checkData. The presenter calls back into this view through its need*, addOrEdit and
 * getUpdateUserId methods. Selector rows open picker activities for a result, and onActivityResult
 * swaps in the returned SelectObject.
 */
package com.selleto.module.addworksite.add_person;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.counselor.SelectCounselorActivity;
import com.selleto.module.addworksite.selector.mendian.SelectStoreActivity;
import com.selleto.module.authentic.UserHelper;

/**
 * T is bound to AddBasePresenter so the submit handler can call mPresenter.checkData directly.
 */
public abstract class AddBaseActivity<T extends AddBasePresenter> extends BaseActivityOld<T> implements AddBaseContract.View {
    //操作类型 添加 和 修改
    public static final int OPERATION_ADD = 0;
    /**
     * operationType holds one of these two values, derived only from whether the userId extra is
     * 0.
     */
    public static final int OPERATION_EDITE = 1;

    //修改对象人员的userid
    public static final String EXTRA_USER_ID = "userId";

    public static final int REQUEST_ADD_OWNER = 10001;
    //选择组长
    public static final int SELECT_CUSTOMER_MANAGER = 2005;
    //选择门店
    public static final int SELECT_STORE = 30001;
    //选择工程部
    public static final int SELECT_ENGINEERING = 30002;
    //选择主管
    public static final int SELECT_PROJECT_SUPERVISOR = 30003;

    /**
     * 操作用户Id，添加时为0
     */
    protected int userId;

    /**
     * 操作类型标识
     */
    protected int operationType;

    /**
     * 是否是预算员
     */
    protected boolean isBudgetClerk = false;

    /**
     * One bean is reused for every submit; setPersonBean overwrites each field it sends, so stale
     * input from an earlier attempt does not survive.
     */
    public PersonBean personBean;

    public Button btn_submit;
    public TableRow tr_account;
    public TableRow tr_pwd;
    EditText et_account;
    EditText et_pwd;
    EditText et_tel;
    public TableRow tr_true_name;
    EditText et_true_name;
    public TableRow tr_qq;
    EditText et_qq;

    public TableRow tr_wechat;
    public EditText et_wechat;

    public TableRow tr_choose;
    public TextView tv_choose_label;
    RadioGroup rg_role;
    public RadioButton rb_counselor;
    public RadioButton rb_client_manager;

    public TableRow tr_store;
    TextView tv_store_name;

    public TableRow tr_headman;
    TextView tv_headman;

    //工程部
    public TableRow tr_gcb;
    public TextView tv_gcb;


    //主管
    public TableRow tr_zg;
    public TextView tv_zg;

    //性别
    public RadioGroup rg_sex;
    public RadioButton rb_man;
    public RadioButton rb_women;
    public TableRow tr_sex;

    /**
     * Each selection starts as an empty SelectObject so setPersonBean can read its id before
     * anything is picked; onActivityResult replaces the whole object rather than mutating it.
     */
    private SelectObject mStore;
    private SelectObject headMan;
    private SelectObject gcb;
    private SelectObject supervisor;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_person_base;
    }

    @Override
    public void initVariable() {
        mStore = new SelectObject();
        headMan = new SelectObject();
        gcb=new SelectObject();
        supervisor=new SelectObject();
        personBean = new PersonBean();
        // With a missing extra the default 0 gives add mode; any other value, for example 42,
        // gives edit mode, and getUpdateUserId then returns 42.
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        if (userId == 0) {
            operationType = OPERATION_ADD;
        } else {
            operationType = OPERATION_EDITE;
        }
    }

    @Override
    public int addOrEdit() {
        return operationType;
    }

    @Override
    public boolean isBudgetClerk() {
        return isBudgetClerk;
    }

    @Override
    public void initView() {
        initTitle();
        tr_account = (TableRow) findView(R.id.tr_account);
        et_account = (EditText) findView(R.id.et_account);
        et_pwd = (EditText) findView(R.id.et_pwd);
        et_tel = (EditText) findView(R.id.et_tel);
        tr_true_name = (TableRow) findView(R.id.tr_true_name);
        et_true_name = (EditText) findView(R.id.et_true_name);
        tr_qq = (TableRow) findView(R.id.tr_qq);
        et_qq = (EditText) findView(R.id.et_qq);

        rg_role = (RadioGroup) findView(R.id.rg_role);
        rb_counselor = (RadioButton) findView(R.id.rb_counselor);
        rb_client_manager = (RadioButton) findView(R.id.rb_client_manager);

        tr_store = (TableRow) findView(R.id.tr_store);
        tv_store_name = (TextView) findView(R.id.tv_store_name);

        tr_headman = (TableRow) findView(R.id.tr_headman);
        tv_headman = (TextView) findView(R.id.tv_headman);

        btn_submit = (Button) findView(R.id.btn_submit);
        tr_choose = (TableRow) findView(R.id.tr_choose);
        tr_account = (TableRow) findView(R.id.tr_account);
        tr_pwd = (TableRow) findView(R.id.tr_pwd);

        tv_choose_label = (TextView) findView(R.id.tv_choose_label);

        tr_gcb= (TableRow) findView(R.id.tr_gcb);
        tv_gcb= (TextView) findView(R.id.tv_gcb);

        tr_zg = (TableRow) findView(R.id.tr_zg);
        tv_zg = (TextView) findView(R.id.tv_zg);

        tr_wechat = (TableRow) findView(R.id.tr_wechat);
        et_wechat = (EditText) findView(R.id.et_wechat);

        tr_sex=(TableRow)findView(R.id.tr_sex);
        rg_sex=(RadioGroup)findView(R.id.rg_sex);
        rb_man=(RadioButton)findView(R.id.rb_man);
        rb_women=(RadioButton)findView(R.id.rb_women);
        // These rows start hidden, and needSelectGcb reads visibility, so the engineering
        // department is not required unless a subclass shows its row.
        tr_gcb.setVisibility(View.GONE);
        tr_zg.setVisibility(View.GONE);
        tr_wechat.setVisibility(View.GONE);
        tr_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start2SelectStore();
            }
        });

        tr_headman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start2SelectManager();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying the form first is what lets checkData validate the current text instead
                // of the previous submit's values.
                setPersonBean();
                mPresenter.checkData(personBean);
            }
        });
    }

    @Override
    public int getUpdateUserId() {
        // In edit mode this is the person being changed; in add mode it is the logged-in user's
        // id, which the model sends as UserId and the presenter also uses when loading data.
        if (operationType == OPERATION_EDITE) {
            return userId;
        }
        return UserHelper.getUser().id;
    }

    public void setPersonBean() {
        personBean.account = et_account.getText().toString().trim();
        personBean.pwd = et_pwd.getText().toString().trim();
        personBean.tel = et_tel.getText().toString().trim();
        personBean.name = et_true_name.getText().toString().trim();
        personBean.qq = et_qq.getText().toString().trim();
        personBean.weChat = et_wechat.getText().toString().trim();
        personBean.storeId = mStore.id;
        personBean.headManId = headMan.id;
        // A visible role row gives "0" for counselor and "1" otherwise, which includes nothing
        // checked, since the checked id is then not rb_counselor; a hidden row gives "". The value
        // is sent as JlUserId.
        if (tr_choose.getVisibility() == View.VISIBLE) {
            personBean.selectType = rg_role.getCheckedRadioButtonId() == R.id.rb_counselor ? "0" : "1";
        } else {
            personBean.selectType = "";
        }
        personBean.gcb=gcb.id;
        personBean.zuzhang=supervisor.id;
        // Women maps to "1" and anything else to "0"; a hidden sex row sends an empty string
        // instead.
        if(tr_sex.getVisibility() == View.VISIBLE){
            personBean.sex = rg_sex.getCheckedRadioButtonId() == R.id.rb_women ? "1" : "0";
        }
        else {
            personBean.sex = "";
        }
    }

    public void start2SelectManager() {
        Intent intent = new Intent(this, SelectCounselorActivity.class);
        // The picker is told to show its title as the team-leader choice, and its answer returns
        // under SELECT_CUSTOMER_MANAGER.
        intent.putExtra("title", "选择组长");
        startActivityForResult(intent, SELECT_CUSTOMER_MANAGER);
    }

    private void start2SelectStore() {
        Intent intent = new Intent(this, SelectStoreActivity.class);
        startActivityForResult(intent, SELECT_STORE);
    }

    @Override
    public void initData() {
        // Only edit mode has existing data to fetch; add mode keeps the blank form and the default
        // button text.
        if (operationType == OPERATION_EDITE) {
            btn_submit.setText("修 改");
            mPresenter.getPersonData();
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(getActivityTitle());
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void closeActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshView(AddBaseResponse.PersonResponse response) {
        et_account.setText(response.UserName);
        // The password is shown as fixed text and locked because edits never change it: the model
        // sends UserPwd only when adding, and the presenter's length check applies only to adds.
        et_pwd.setText("123456");
        et_pwd.setEnabled(false);
        et_tel.setText(response.UserTel);
        et_true_name.setText(response.UserNickName);
        et_qq.setText(response.UserQQ);

        // Role codes 0 and 1 select a radio button; any other code leaves the role group as it
        // was.
        switch (response.JlUserId) {
            case 0:
                rb_counselor.setChecked(true);
                break;
            case 1:
                rb_client_manager.setChecked(true);
                break;
        }
        tv_store_name.setText(response.FUserNickName);
        // Restoring the ids, not just the labels, makes an unchanged store or leader go back
        // unchanged on submit.
        mStore.id = response.FUserIds;
        tv_headman.setText(response.JFUserNickName);
        // Concatenation turns the numeric id into the String field, for example 15 becomes "15".
        headMan.id = "" + response.JFUserId;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so the earlier selection and its label stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_STORE:
                    mStore = data.getParcelableExtra("SelectObject");
                    tv_store_name.setText(mStore.title);
                    break;

                case SELECT_CUSTOMER_MANAGER:
                    headMan = data.getParcelableExtra("SelectObject");
                    tv_headman.setText(headMan.title);
                    break;
                // The engineering and supervisor results feed the gcb and zuzhang values that
                // setPersonBean sends.
                case SELECT_ENGINEERING:
                    gcb = data.getParcelableExtra("SelectObject");
                    tv_gcb.setText(gcb.title);
                    break;
                case SELECT_PROJECT_SUPERVISOR:
                    supervisor = data.getParcelableExtra("SelectObject");
                    tv_zg.setText(supervisor.title);
                    break;
            }
        }
    }

    @Override
    public boolean needInputAccount() {
        // Requirement flags follow row visibility, so a subclass turns a check on or off just by
        // showing or hiding the row.
        return tr_account.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean needInputPwd() {
        return tr_pwd.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean needSelectGcb() {
        return tr_gcb.getVisibility() == View.VISIBLE;
    }

    public abstract String getActivityTitle();

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public boolean needSelectHeadman() {
        // By default neither the team leader nor the supervisor is required; subclasses can
        // override these to make checkData demand them.
        return false;
    }

    @Override
    public boolean needSelectSupervisor() {
        return false;
    }

    @Override
    protected void onLoadingCancel() {

    }
}
