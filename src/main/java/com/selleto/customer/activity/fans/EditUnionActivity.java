package com.selleto.customer.activity.fans;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.UnionListBean;
import com.selleto.lib.common.component.BaseActivity;

/**
 * 联盟商详情：名称、电话、报备/实到/消费数，以及所属楼盘（在楼盘列表中选择，"ids" 进出）
 * 新增时 union_key 为 null
 */
public class EditUnionActivity extends BaseActivity {

    private static final int REQUEST_LOUPAN = 1;

    private UnionListBean.DatasBean union;
    private String listIds;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvTotal;
    private TextView tvLoupan;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_union;
    }

    @Override
    public void initVariable() {
        union = getIntent().getParcelableExtra("union_key");
        listIds = union == null ? "" : union.getListId();
    }

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvLoupan = (TextView) findViewById(R.id.tv_loupan);
        tvLoupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditUnionActivity.this, LoupanListActivity.class);
                intent.putExtra("ids", listIds);
                startActivityForResult(intent, REQUEST_LOUPAN);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(union == null ? "添加联盟商" : "编辑联盟商");
    }

    @Override
    public void initData() {
        if (union != null) {
            tvName.setText(union.getName());
            tvTel.setText(union.getTel());
            tvTotal.setText("报备" + union.getSignInTotal() + " 实到" + union.getFansTotal() + " 消费" + union.getToTal());
        }
        showLoupan();
    }

    private void showLoupan() {
        int count = listIds == null || listIds.isEmpty() ? 0 : listIds.split(",").length;
        tvLoupan.setText("所属楼盘（" + count + "）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOUPAN && resultCode == RESULT_OK && data != null) {
            listIds = data.getStringExtra("ids");
            showLoupan();
        }
    }
}
