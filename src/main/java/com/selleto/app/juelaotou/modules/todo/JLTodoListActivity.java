/*
 * Hosts the to-do list fragment and passes it the date range, statistics key and jump id taken
 * from the launching Intent. The fragment's arguments are copied from the fields that initVariable
 * fills from the Intent.
 */
package com.selleto.app.juelaotou.modules.todo;

import android.os.Bundle;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.StringUtils;

/**
 * 待办事列表
 */
public class JLTodoListActivity extends BaseActivity {

    /**
     * Static handle to the live instance. It is set in initVariable and cleared in onDestroy, so
     * it is null when no such screen exists.
     */
    public static JLTodoListActivity newIntencent;

    private JLTodoListFragment jlTodoListFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_todo_list;
    }

    @Override
    public void initVariable() {
        newIntencent = this;
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        StatisticsKey = getIntent().getStringExtra("StatisticsKey");
        title = getIntent().getStringExtra("title");
        // A missing jumpJJid extra becomes 0.
        jumpJJid = getIntent().getIntExtra("jumpJJid", 0);
    }

    @Override
    public void initView() {
        initTitle();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // An empty or missing title falls back to the fixed heading.
        if (StringUtils.isEmpty(title)) {
            mTopBar.setText("打卡记录");
        } else {
            mTopBar.setText(title);
        }
    }

    @Override
    public void initData() {
        // The fragment and its arguments are built only once per activity instance, and later
        // calls reuse the same fragment.
        if (jlTodoListFragment == null) {
            jlTodoListFragment = new JLTodoListFragment();

            Bundle bundle = new Bundle();
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putString("StatisticsKey", StatisticsKey);
            bundle.putInt("jumpJJid", jumpJJid);
            jlTodoListFragment.setArguments(bundle);

        }
        getSupportFragmentManager().beginTransaction().add(R.id.content, jlTodoListFragment).show(jlTodoListFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newIntencent = null;
    }

    public String startDate;
    public String endDate;
    public String StatisticsKey;
    public String title;
    public int jumpJJid;

}
