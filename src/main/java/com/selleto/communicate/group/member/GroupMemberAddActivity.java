/*
 * Screen for adding a person to the group given by the EXTRA_JJ_ID intent extra. initView binds
 * the form fields and wires the confirm button to addMember, and initData reads the group id and
 * the logged-in user's id. On each click, check copies the form into the userTel, userNickName,
 * sex and userPwd fields and validates them. Only if it passes does addMember post them to
 * CreateAdultsPerson, and a status of 1 shows a toast and closes the screen.
 */
package com.selleto.communicate.group.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.selleto.communicate.R;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

/**
 * 添加人员
 */

public class GroupMemberAddActivity extends BaseActivity {


    /**
     * Intent key under which the caller passes the group id as an int; it is read once in
     * initData.
     */
    public static final String EXTRA_JJ_ID = "EXTRA_JJ_ID";
    EditText addMemberPhoneNumEd;
    EditText addMemberPhoneNameEd;
    RadioButton radioMan;
    RadioButton radioWoman;
    EditText addMemberPwdEd;
    EditText addMemberSurePwdEd;
    View addMemberSurePwdLine;
    Button addMemberSureBtn;
    private int jjId;
    private int userId;
    /**
     * Filled by check on every submit attempt and then sent by addMember, so these hold the values
     * from the latest click.
     */
    private String userTel = "";
    private String userNickName = "";
    private String sex = "";
    private String userPwd = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_addmember_layout;
    }

    @Override
    public void initView() {
        super.initTitle();
        mTopBar.setText("添加人员");
        addMemberPhoneNumEd = (EditText) findView(R.id.add_member_phone_num_ed);
        addMemberPhoneNameEd = (EditText) findView(R.id.add_member_phone_name_ed);
        radioMan = (RadioButton) findView(R.id.radio_man);
        radioWoman = (RadioButton) findView(R.id.radio_woman);
        addMemberPwdEd = (EditText) findView(R.id.add_member_pwd_ed);
        addMemberSurePwdEd = (EditText) findView(R.id.add_member_sure_pwd_ed);
        addMemberSurePwdLine = findView(R.id.add_member_sure_pwd_line);
        addMemberSureBtn = (Button) findView(R.id.add_member_sure_btn);
        addMemberSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMember();
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to 0 when the launching intent carries no EXTRA_JJ_ID.
        jjId = getIntent().getIntExtra(EXTRA_JJ_ID, 0);
        userId = UserHelper.getUser().id;
    }

    @Override
    public void initVariable() {

    }

    private void addMember() {
        // Stops before any request when a field is empty or the two passwords differ; check has
        // already shown the matching toast.
        if (!check()) {
            return;
        }
        String url = API.CreateAdultsPerson;
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("jjid", jjId);
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("userTel", userTel);
        requestParams.addParameter("sex", sex);
        requestParams.addParameter("userNickName", userNickName);
        requestParams.addParameter("userPwd", userPwd);
        CL.e("Pro", "添加人员列表:" + url);
        // Only status 1 counts as success; any other status leaves the screen open with the form
        // as typed.
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    CL.e("Pro", "添加成功");
                    ToastUtil.showMessage(GroupMemberAddActivity.this, "添加人员成功");
                    finish();
                }


            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                CL.e("Pro", errorMsg);
                // Failures reported through onError replace the form with the error page instead
                // of showing a toast.
                showErrorPage();
            }

            @Override
            public void onFinish() {
                // Runs after either callback and closes any loading dialog.
                hindLoadingDialog();
            }
        });
    }

    private boolean check() {
        // The form values are copied before validation, so these fields change even when a later
        // check fails.
        userTel = addMemberPhoneNumEd.getText().toString();
        userNickName = addMemberPhoneNameEd.getText().toString();
        userPwd = addMemberPwdEd.getText().toString();
        // Only a checked male button sends "1"; every other state, including neither button
        // checked, sends "0".
        if (radioMan.isChecked()) {
            sex = "1";
        } else {
            sex = "0";
        }
        // Checks run in form order and return on the first failure, so a click reports one
        // problem; an empty phone and an empty name show only the phone prompt.
        if (TextUtils.isEmpty(addMemberPhoneNumEd.getText().toString())) {
            ToastUtil.showMessage(GroupMemberAddActivity.this, "请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(addMemberPhoneNameEd.getText().toString())) {
            ToastUtil.showMessage(GroupMemberAddActivity.this, "请输入真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(addMemberPwdEd.getText().toString())) {
            ToastUtil.showMessage(GroupMemberAddActivity.this, "请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(addMemberSurePwdEd.getText().toString())) {
            ToastUtil.showMessage(GroupMemberAddActivity.this, "请确认密码");
            return false;
        }
        // Compared exactly as typed, with no trimming, so "abc" and "abc " count as different.
        if (!addMemberSurePwdEd.getText().toString().equals(addMemberPwdEd.getText().toString())) {
            ToastUtil.showMessage(GroupMemberAddActivity.this, "两次输入的密码不正确");
            return false;
        }
        return true;
    }
}
