/*
 * A screen that returns a typed code to its caller. On commit it trims the input and rejects an
 * empty value with a toast. Otherwise it sets RESULT_OK with the text under "result" and closes.
 * Leaving any other way sets no result, so the caller gets the default cancel.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.worksitelistlibrary.R;

/**
 * 扫一扫：取材料二维码的内容（如 ...?BrandModelid=12&zuid=3），以 "result" 返回。
 * 本机没有扫码库，二维码内容由输入框填写。
 */
public class BudgetScanAct extends BaseActivity {

    private EditText etCode;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_budget_scan;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        initTitle();
        mTopBar.setText("扫一扫");
        etCode = (EditText) findView(R.id.et_code);
        Button btnCommit = (Button) findView(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of whitespace counts as empty.
                String code = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showMessage(BudgetScanAct.this, "请输入二维码内容");
                    // Stays open so the user can type again.
                    return;
                }
                Intent data = new Intent();
                // Callers read the code from this key in onActivityResult.
                data.putExtra("result", code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
