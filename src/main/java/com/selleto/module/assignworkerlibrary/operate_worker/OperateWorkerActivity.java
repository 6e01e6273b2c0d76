/*
 * Form screen that registers a new worker or, when a workerId extra is present, edits an existing
 * one. initVariable reads the extras and builds the presenter, and in edit mode starts it so the
 * saved data fills the form through setUserInfo. The role is picked in WorkerTypeListActivity for
 * a result, and onActivityResult stores it. Submit copies the fields into UserParams and hands
 * them to the presenter to validate and post.
 */
package com.selleto.module.assignworkerlibrary.operate_worker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import com.selleto.module.assignworkerlibrary.worker_type.WorkerTypeListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class OperateWorkerActivity extends BaseActivity implements OperateWorkerContract.View {
    public static final String TITLE_NAME = "工人注册";
    public static final String TITLE_MODIFY_NAME = "修改工人";
    Button btn_choose_type;
    EditText et_tel_num, et_worker_name, et_worker_pwd, et_qq, et_recommend;
    TextView tv_worker_type;
    Button submit;
    private OperateWorkerPresenter present;
    private String workerId;
    /**
     * roleId is set only by the picker result, but roleName is also set by setUserInfo. In edit
     * mode the form can therefore pass the role check with roleId still null, and the presenter
     * then leaves roleid out.
     */
    private String roleId, roleName;

    private String JJid;
    private String WokersiteDate;
    /**
     * Both codes are 100: ADD_WORKER_CODE is the request code sent to the picker, and STATE_CODE
     * is the result code expected back.
     */
    public final static int ADD_WORKER_CODE = 100;
    public final static int STATE_CODE = 100;
    /**
     * Role id from the launching intent, handed to the presenter constructor in edit mode.
     */
    private String roleID;

    /**
     * Replaced in initVariable by the "roles_List" extra, which is null when the caller gave none.
     * The list is only passed on to the role picker.
     */
    List<RoleResponse.DatasBean> jumpRoleList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_worker_me;
    }

    @Override
    public void initVariable() {
        workerId = getIntent().getStringExtra("workerId");
        roleID = getIntent().getStringExtra("roleid");
        jumpRoleList = getIntent().getParcelableArrayListExtra("roles_List");
        // An empty or missing workerId means add mode: the presenter gets no ids and nothing is
        // loaded.
        if (TextUtils.isEmpty(workerId)) {
            present = new OperateWorkerPresenter(this, null, null);
        } else {
            present = new OperateWorkerPresenter(this, workerId, roleID);
            present.start();
        }
        JJid = getIntent().getStringExtra("jjid");
        WokersiteDate = getIntent().getStringExtra("Dates");
    }

    @Override
    public void initView() {
        btn_choose_type = (Button) findView(R.id.btn_choose_worker_type);
        et_tel_num = (EditText) findView(R.id.et_tel_num);
        et_worker_name = (EditText) findView(R.id.et_worker_name);
        et_worker_pwd = (EditText) findView(R.id.et_worker_pwd);
        et_qq = (EditText) findView(R.id.et_qq);
        tv_worker_type = (TextView) findView(R.id.tv_worker_type);
        submit = (Button) findView(R.id.submit);
        et_recommend = (EditText) findView(R.id.et_recommendtel);

        initTitle();
        btn_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.putExtra("jjid", JJid);
                intent1.putExtra("Dates", WokersiteDate);
                // Raw cast, because putParcelableArrayListExtra needs an ArrayList.
                intent1.putParcelableArrayListExtra("roles_List", (ArrayList) jumpRoleList);
                intent1.setClass(OperateWorkerActivity.this, WorkerTypeListActivity.class);
                startActivityForResult(intent1, ADD_WORKER_CODE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserParams params = new UserParams();
                params.userId = "" + UserHelper.getUser().id;
                params.userTel = et_tel_num.getText().toString();
                params.UserNickName = et_worker_name.getText().toString();
                params.UserPwd = et_worker_pwd.getText().toString();
                params.userQQ = et_qq.getText().toString();
                params.roleName = roleName;
                params.roleId = roleId;
                params.recommendTel = et_recommend.getText().toString();
                // roleName is the only field checked here; phone, name and password are checked by
                // the presenter.
                if (roleName != null) {
                    present.checkUser(params);
                } else {
                    showMessage("请选择工种!");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        if (!TextUtils.isEmpty(workerId)) {
            mTopBar.setText(TITLE_MODIFY_NAME);
        } else {
            mTopBar.setText(TITLE_NAME);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void setResult() {
        // Result code 400 goes back to the caller. The presenter calls this for every success
        // response, whatever its status.
        setResult(400);

    }

    @Override
    public void showDialog(String msg) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "确定", null);
        dialog.show();
    }

    @Override
    public void setUserInfo(OperateWorkerPresenter.WokerRegist regist) {
        et_tel_num.setText(regist.UserTel);
        et_worker_name.setText(regist.UserNickName);
        et_qq.setText(regist.UserQQ);
        tv_worker_type.setText(regist.RoleName);
        roleName = regist.RoleName;
    }


    @Override
    public void showToast(String msg) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. data is read without a null check
        // whenever that code comes back.
        if (resultCode == STATE_CODE) {
            roleId = data.getStringExtra("roleid");
            roleName = data.getStringExtra("roleName");
            tv_worker_type.setText(roleName);
        }
    }

    /**
     * Holds the submitted form. userId is the logged-in user's id, not the worker's.
     */
    public class UserParams {
        public String userTel;
        public String userQQ;
        public String UserNickName;
        public String UserPwd;
        public String userId;
        public String roleName;
        public String roleId;
        public String recommendTel;
    }
}
