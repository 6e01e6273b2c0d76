/*
 * Form for creating or editing one union entry. initVariable reads the entry from the intent and
 * seeds listIds from it. initData fills the fields and the building count. Tapping the building
 * row starts LoupanListActivity with the current ids, and onActivityResult stores the ids it
 * returns and refreshes the count. Saving posts every field, plus listIds, in one request and
 * closes the screen only when the response status is 1.
 */
package com.selleto.customer.activity.fans;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.UnionListBean;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

/**
 * 添加或编辑联盟商：名称、电话、签单提成和所属楼盘（在楼盘列表中选择，"ids" 进出），报备/实到/消费数只显示
 * 新增时 union_key 为 null，保存后回到联盟商列表（列表在 onResume 时重新加载）
 */
public class EditUnionActivity extends BaseActivity {

    /**
     * This request code ties onActivityResult to the building-picker launch.
     */
    private static final int REQUEST_LOUPAN = 1;

    private UnionListBean.DatasBean union;
    /**
     * Holds the selected building ids as a comma-separated string, which is what showLoupan splits
     * and save sends.
     */
    private String listIds;
    private EditText etName;
    private EditText etTel;
    private EditText etReward;
    private TextView tvTotal;
    private TextView tvLoupan;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_union;
    }

    @Override
    public void initVariable() {
        union = getIntent().getParcelableExtra("union_key");
        // A new entry starts with an empty string, so showLoupan shows 0 before anything is
        // picked.
        listIds = union == null ? "" : union.getListId();
    }

    @Override
    public void initView() {
        initTitle();
        etName = (EditText) findViewById(R.id.et_name);
        etTel = (EditText) findViewById(R.id.et_tel);
        etReward = (EditText) findViewById(R.id.et_reward);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvLoupan = (TextView) findViewById(R.id.tv_loupan);
        tvLoupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditUnionActivity.this, LoupanListActivity.class);
                // The ids chosen so far go out with the request, so the picker starts from the
                // current selection each time.
                intent.putExtra("ids", listIds);
                startActivityForResult(intent, REQUEST_LOUPAN);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(union == null ? "添加联盟商" : "编辑联盟商");
        mTopBar.setRightText("保存", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                save();
            }
        });
    }

    @Override
    public void initData() {
        if (union != null) {
            etName.setText(union.getName());
            etTel.setText(union.getTel());
            // The reward is numeric on the bean and is converted to text for the field.
            etReward.setText(String.valueOf(union.getSignInReward()));
            // These counts are shown for existing entries only. A new entry leaves the field at
            // whatever the layout sets.
            tvTotal.setText("报备" + union.getSignInTotal() + " 实到" + union.getFansTotal() + " 消费" + union.getToTal());
        }
        // Runs for both new and existing entries, so the count label is always written once on
        // open.
        showLoupan();
    }

    private void showLoupan() {
        // The count is the number of pieces after splitting on commas. "3,7,12" gives 3. Null or
        // "" gives 0. A trailing comma adds nothing, because split drops trailing empty pieces:
        // "3,7," gives 2.
        int count = listIds == null || listIds.isEmpty() ? 0 : listIds.split(",").length;
        tvLoupan.setText("所属楼盘（" + count + "）");
    }

    /**
     * 一次提交：LId 为 0 时新增，否则修改这一条
     */
    private void save() {
        RequestParams params = new RequestParams(API.FANSUNION_EDITFANSUNION);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("LId", union == null ? 0 : union.getLId());
        params.addParameter("Name", etName.getText().toString().trim());
        params.addParameter("Tel", etTel.getText().toString().trim());
        // The reward goes out as trimmed text exactly as typed. This screen does not parse or
        // check it.
        params.addParameter("SignInReward", etReward.getText().toString().trim());
        params.addParameter("ListId", listIds);
        // The dialog is closed in onFinish, so it goes away after both success and error.
        showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server message is toasted whatever the status, so a rejected save still
                // shows its reason.
                showToast(response.msg);
                // Any status other than 1 keeps the form open with its contents intact for another
                // try.
                if (response.status == 1) {
                    finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, other request codes and a missing intent all leave listIds and the label
        // unchanged.
        if (requestCode == REQUEST_LOUPAN && resultCode == RESULT_OK && data != null) {
            // If the picker returns no "ids" extra this becomes null. showLoupan then shows 0.
            listIds = data.getStringExtra("ids");
            showLoupan();
        }
    }
}
