/*
 * Lists five SettingItem rows, each opening another screen when tapped. The id string from the
 * launching intent is forwarded as celueId to the status, text and phone notify screens. The state
 * row is hidden as soon as it is looked up. initView calls initTitle before finding the rows, and
 * the overridden initTitle puts a fixed heading in the top bar.
 */
package com.selleto.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selleto.customer.R;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.SettingItem;

public class DocumentarySetingActivity extends BaseActivity {

    private String title;
    private String id;
    private SettingItem role_state,role_chat,role_documentary,role_conversation,role_custom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_documentary_seting;
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // getStringExtra gives null when the caller leaves out id, and that null is then forwarded
        // as celueId.
        id = intent.getStringExtra("id");

    }

    @Override
    public void initView() {
        initTitle();
        role_state=(SettingItem) findViewById(R.id.role_state);
        // Hidden here, so its click handler below only runs if the row is made visible again.
        role_state.setVisibility(View.GONE);
        role_chat=(SettingItem) findViewById(R.id.role_chat);
        role_documentary=(SettingItem) findViewById(R.id.role_documentary);
        role_conversation=(SettingItem) findViewById(R.id.role_conversation);
        role_custom=(SettingItem) findViewById(R.id.role_custom);
        role_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentarySetingActivity.this, CustomerStatusNotifyActivity.class);
                intent.putExtra("celueId",id);
                startActivity(intent);
            }
        });
        role_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentarySetingActivity.this, CustomerTextNotifyActivity.class);
                intent.putExtra("celueId",id);
                startActivity(intent);
            }
        });
        role_documentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentarySetingActivity.this, CustomerManageActivity.class);
                // Opens the manage screen without any extras, unlike the other rows.
                startActivity(intent);
            }
        });
        role_conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentarySetingActivity.this, CustomerPhoneNotifyActivity.class);
                intent.putExtra("celueId",id);
                startActivity(intent);
            }
        });
        role_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen with the same extra as the state row, so the two rows
                // behave the same when tapped.
                Intent intent = new Intent(DocumentarySetingActivity.this, CustomerStatusNotifyActivity.class);
                intent.putExtra("celueId",id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("客户跟单相关设置");
    }

}
