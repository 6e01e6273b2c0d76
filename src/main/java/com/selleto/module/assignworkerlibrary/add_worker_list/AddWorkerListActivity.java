/*
 * Screen listing the workers assigned to a job on a date, both read from intent extras. The
 * presenter fetches the list and refreshListView fills the adapter. The submit button and each
 * row's modify button open OperateWorkerActivity for a result with request code 400, and a
 * returned result code of 400 triggers a fresh fetch. initVariable resets the static
 * WorkerListActivity.opratedCount to 0, and every presenter start adds one.
 */
package com.selleto.module.assignworkerlibrary.add_worker_list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.assignworkerlibrary.operate_worker.OperateWorkerActivity;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListActivity;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListResponse;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AddWorkerListActivity extends BaseActivity implements AddWorkerListContract.View {

    /**
     * Extra keys read by OperateWorkerActivity; the value put under KEY_ROLE_ID in the row click
     * is the role name, not a numeric id.
     */
    public static final String KEY_WORKER_ID = "workerId";
    public static final String KEY_ROLE_ID = "roleid";
    /**
     * Used both as the request code and as the expected result code in onActivityResult, so
     * OperateWorkerActivity must answer with 400 for the list to reload.
     */
    public static final int START_CODE = 400;
    ListView lv;
    Button submit_add;
    private AddWorkerListAdapter adapter;
    private AddWorkerListPresenter present;
    private String JJid;
    private String WokersiteDate;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_worker_list;
    }

    @Override
    public void initVariable() {
        // The presenter takes jjid as an int, so a missing or non-numeric extra throws
        // NumberFormatException here; the string copy is kept to forward unchanged to
        // OperateWorkerActivity.
        present = new AddWorkerListPresenter(this, Integer.parseInt(getIntent().getStringExtra("jjid")), getIntent().getStringExtra("Dates"));
        JJid = getIntent().getStringExtra("jjid");
        WokersiteDate = getIntent().getStringExtra("Dates");
        // Reset per screen; after the first start in initData the counter is 1, and each reload
        // adds one more.
        WorkerListActivity.opratedCount = 0;
    }

    @Override
    public void initView() {
        lv = findView(R.id.lv_worker_list);
        submit_add = findView(R.id.submit_add);
        initTitle();

        submit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a worker: only jjid and Dates are sent, with no worker or role extras.
                Intent i = new Intent(AddWorkerListActivity.this, OperateWorkerActivity.class);
                i.putExtra("jjid", JJid);
                i.putExtra("Dates", WokersiteDate);
                startActivityForResult(i, START_CODE);
            }
        });
        adapter = new AddWorkerListAdapter(this, new ArrayList<WorkerListResponse.WorkerList>());
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        present.start();
    }

    /**
     * No reload here; the list is refreshed only through onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工人名单");
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void refreshListView(List<WorkerListResponse.WorkerList> list) {
        adapter.replaceData(list);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, which works because both launches use the same request
        // code.
        if (resultCode == START_CODE) {
            present.start();
        }
    }

    public class AddWorkerListAdapter extends CommonAdapter<WorkerListResponse.WorkerList> {
        public AddWorkerListAdapter(Context context, List<WorkerListResponse.WorkerList> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_addworker_list;
        }

        @Override
        public void bindData(ViewHolder holder, final WorkerListResponse.WorkerList item) {
            holder.setText(R.id.tv_name, item.getNickName());
            holder.setText(R.id.tv_tel, item.getUserTel());
            // The role is wrapped in parentheses, e.g. "(A)"; a null role name becomes "(null)"
            // through string concatenation.
            holder.setText(R.id.tv_role_name, "(" + item.getRoleName() + ")");
            holder.setImageUrl(R.id.iv_head, item.getUserImg(), null);
            holder.getView(R.id.btn_modify_worker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edits this worker: the user id is sent as a string along with the role name,
                    // job id and date.
                    Intent i = new Intent(AddWorkerListActivity.this, OperateWorkerActivity.class);
                    i.putExtra(KEY_WORKER_ID, item.getUserId() + "");
                    i.putExtra(KEY_ROLE_ID, item.getRoleName());
                    i.putExtra("jjid", JJid);
                    i.putExtra("Dates", WokersiteDate);
                    startActivityForResult(i, START_CODE);
                }
            });
        }
    }
}
