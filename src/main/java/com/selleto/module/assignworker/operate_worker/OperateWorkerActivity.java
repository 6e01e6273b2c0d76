/*
 * Form screen for registering a new worker or editing an existing one, chosen by whether the
 * starting intent carries a workerId. In edit mode the presenter loads the worker at once and
 * fills the fields through setUserInfo. The worker type is picked in WorkerTypeListActivity, whose
 * result supplies roleId and roleName. On submit the fields are gathered into a UserParams and
 * handed to the presenter for checks and the post. The presenter reports back through the view
 * methods here, including setResult and finish.
 */
package com.selleto.module.assignworker.operate_worker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.assignworker.worker_type.WorkerTypeListActivity;
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.module.authentic.UserHelper;

public class OperateWorkerActivity extends BaseActivity implements OperateWorkerContract.View {

    /**
     * Used both as the request code when opening the type picker and as the result code that
     * onActivityResult expects back; STATE_CODE holds the same value.
     */
    public static final int ADD_WORKER_CODE = 0x064;
    public static final String TITLE_NAME = "工人注册";
    public static final String TITLE_MODIFY_NAME = "修改工人";
    public static final int STATE_CODE = 0x064;


    Button btn_choose_type;
    EditText et_tel_num;
    EditText et_worker_name;
    EditText et_worker_pwd;
    TextView tv_worker_type;
    EditText et_qq;
    EditText et_recommend;
    Button submit;
    private OperateWorkerPresenter present;
    private String roleName;
    private String roleId;
    private String workerId;
    /**
     * Role id from the starting intent, handed to the presenter. It is separate from roleId, which
     * comes from the type picker and is sent on submit.
     */
    private String roleID;
    private String JJid;
    private String WokersiteDate;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_worker;
    }

    @Override
    public void initVariable() {

        workerId = getIntent().getStringExtra("workerId");
        roleID = getIntent().getStringExtra("roleid");
        // An empty or missing workerId means add mode: the presenter gets null ids and loads
        // nothing. Otherwise start fetches the worker's current details.
        if (TextUtils.isEmpty(workerId)) {
            present = new OperateWorkerPresenter(this, null, null);
        } else {
            present = new OperateWorkerPresenter(this, workerId, roleID);
            present.start();
        }

        // jjid and Dates are only passed on to the type picker.
        JJid = getIntent().getStringExtra("jjid");
        WokersiteDate = getIntent().getStringExtra("Dates");
    }

    @Override
    public void initView() {
        btn_choose_type = findView(R.id.btn_choose_worker_type);
        et_tel_num = findView(R.id.et_tel_num);
        et_worker_name = findView(R.id.et_worker_name);
        et_worker_pwd = findView(R.id.et_worker_pwd);
        et_qq = findView(R.id.et_qq);
        tv_worker_type = findView(R.id.tv_worker_type);
        submit = findView(R.id.submit);
        et_recommend = findView(R.id.et_recommendtel);
        initTitle();
        btn_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("jjid", JJid);
                intent.putExtra("Dates", WokersiteDate);
                intent.setClass(OperateWorkerActivity.this, WorkerTypeListActivity.class);
                startActivityForResult(intent, ADD_WORKER_CODE);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OperateWorkerActivity.UserParams params = new OperateWorkerActivity.UserParams();
                // The logged-in user's id goes with every submit, and the presenter sends it as
                // UserId.
                params.userId = UserHelper.getUser().id + "";
                params.userTel = et_tel_num.getText().toString();
                params.UserNickName = et_worker_name.getText().toString();
                params.UserPwd = et_worker_pwd.getText().toString();
                params.userQQ = et_qq.getText().toString();
                params.roleName = roleName;
                params.roleId = roleId;
                params.recommendTel = et_recommend.getText().toString();
                // A role name is required. In edit mode setUserInfo fills it from the server, so
                // the form can be sent without opening the picker, and roleId then stays null.
                if (roleName != null)
                    OperateWorkerActivity.this.present.checkUser(params);
                else
                    showMessage("请选择工种!");
            }
        });
    }

    @Override
    public void initData() {
        // Pre-fills the referrer phone with the logged-in user's phone, leaving the field
        // untouched when that phone is empty.
        String userTel = UserHelper.getUser().userTel;
        if (TextUtils.isEmpty(userTel)) {
            return;
        }

        et_recommend.setText(userTel);

    }


    @Override
    protected void initTitle() {
        super.initTitle();
        // A workerId means edit mode and the edit title; without one the register title is shown.
        if (!TextUtils.isEmpty(workerId)) {
            mTopBar.setText(TITLE_MODIFY_NAME);
        }else{

            mTopBar.setText(TITLE_NAME);
        }
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.showMessage(OperateWorkerActivity.this, s);
    }

    @Override
    public void showToast(String toast) {
    }

    @Override
    public void setResult() {
        // Result code 400 for the caller; the presenter calls this on every reply that reaches
        // onSuccess, whatever its status.
        setResult(400);
    }

    @Override
    public void showDialog(String s) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(s);
        dialog.setButton(0, "确定", null);
        dialog.show();
    }

    /**
     * Fills the form from a fetched worker. The password stays blank, which the presenter accepts
     * in edit mode, and roleId is not set.
     */
    @Override
    public void setUserInfo(OperateWorkerPresenter.WokerRegist user) {
        et_tel_num.setText(user.UserTel);
        et_worker_name.setText(user.UserNickName);
        et_qq.setText(user.UserQQ);
        tv_worker_type.setText(user.RoleName);
        roleName = user.RoleName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code rather than the request code.
        if (resultCode == ADD_WORKER_CODE) {
            roleId = data.getStringExtra("roleid");
            roleName = data.getStringExtra("roleName");
            tv_worker_type.setText(roleName);
        }
    }

    /**
     * Plain holder for the form values passed from the submit handler to the presenter; as an
     * inner class it is created through an activity instance.
     */
    public class UserParams {
        public String userTel;
        public String userQQ;
        public String UserNickName;
        public String UserPwd;
        public String roleName;
        public String roleId;
        public String userId;
        public String recommendTel;
    }
}
