/*
 * Shows a warning-reminder screen whose first row ends in a count drawn in blue, and opens
 * FineInfoListActivity when that row is tapped. initView looks up four info rows, their texts and
 * their fine labels, but only the first row gets text and a click handler here. initData and
 * initVariable have no body.
 */
package com.selleto.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.lib.common.component.BaseActivity;

public class RoleFineInfoActivity extends BaseActivity {

    private TextView tv_info,tv_info1,tv_info2,tv_info3;
    private RelativeLayout rl_info,rl_info1,rl_info2,rl_info3;
    private TextView tv_fine,tv_fine1,tv_fine2,tv_fine3;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_role_fine_info;
    }

    @Override
    public void initView(){
        initTitle();

        tv_info = (TextView)findViewById(R.id.tv_info);
        tv_info1 = (TextView)findViewById(R.id.tv_info1);
        tv_info2 = (TextView)findViewById(R.id.tv_info2);
        tv_info3 = (TextView)findViewById(R.id.tv_info3);
        rl_info = (RelativeLayout)findViewById(R.id.rl_info);
        rl_info1 = (RelativeLayout)findViewById(R.id.rl_info1);
        rl_info2 = (RelativeLayout)findViewById(R.id.rl_info2);
        rl_info3 = (RelativeLayout)findViewById(R.id.rl_info3);
        tv_fine = (TextView)findViewById(R.id.tv_fine);
        tv_fine1 = (TextView)findViewById(R.id.tv_fine1);
        tv_fine2 = (TextView)findViewById(R.id.tv_fine2);
        tv_fine3 = (TextView)findViewById(R.id.tv_fine3);

        String info = "跟单状态变更预警提醒，当天未进行任何操作";
        String info1 = "(10)";
        String text = info+info1;
        // The span runs from info.length() to text.length(), so only the four characters of "(10)"
        // are blue. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        SpannableString mSpannableString = new SpannableString(text);
        mSpannableString.setSpan(
                new ForegroundColorSpan(Color.BLUE),
                info.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_info.setText(mSpannableString);
        rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the list screen with a bare intent that carries no extras.
                startActivity(new Intent(RoleFineInfoActivity.this,FineInfoListActivity.class));
            }
        });


    }

    @Override
    protected void initTitle(){
        super.initTitle();

    }

    @Override
    public void initData(){

    }

    @Override
    public void initVariable(){

    }
}
