/*
 * Shows the workers assigned to one site on one date and lets the user add or edit them. The site
 * id ("jjid") and date ("Dates") come from the launching intent and are passed to the presenter,
 * which loads the list and hands it back through refreshListView into the adapter. The bottom
 * button and each row's modify button both open OperateWorkerActivity for a result, with a row
 * also sending its worker id and role name. A result code of START_CODE triggers a reload, and the
 * static WorkerListActivity.opratedCount is zeroed here and raised by each presenter load.
 */
package com.selleto.module.assignworker.add_worker_list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.assignworker.operate_worker.OperateWorkerActivity;
import com.selleto.module.assignworker.worker_list.WorkerListActivity;
import com.selleto.module.assignworker.worker_list.WorkerListResponse;
import com.selleto.module.assignworkerlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AddWorkerListActivity extends BaseActivity implements AddWorkerListContract.View {
    ListView lv;
    Button submit_add;
    private AddWorkerListPresenter present;
    private String JJid;
    private String WokersiteDate;

    public static final String KEY_WORKER_ID = "workerId";
    public static final String KEY_ROLE_ID = "roleid";
    public static final int START_CODE = 400;

    private AddWorkerListAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_worker_list;
    }

    @Override
    public void initVariable() {
        // The presenter needs the site id as an int, so a missing or non-numeric "jjid" extra
        // makes Integer.parseInt throw here, while the raw strings are also kept for forwarding to
        // the worker screen.
        present = new AddWorkerListPresenter(this, Integer.parseInt(getIntent().getStringExtra("jjid")), getIntent().getStringExtra("Dates"));
        JJid = getIntent().getStringExtra("jjid");
        WokersiteDate = getIntent().getStringExtra("Dates");
        // Reset before any load, so after the first start() the counter reads 1 and each later
        // reload adds one more.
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
                Intent intent = new Intent(AddWorkerListActivity.this, OperateWorkerActivity.class);
                intent.putExtra("jjid", JJid);
                intent.putExtra("Dates", WokersiteDate);
                // No KEY_WORKER_ID is sent here, unlike the row button, so the worker screen
                // receives only the site id and date.
                startActivityForResult(intent, START_CODE);
            }
        });
        // The adapter starts empty and is only filled once the presenter calls refreshListView.
        adapter = new AddWorkerListAdapter(this, new ArrayList<>());
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        present.start();
    }

    @Override
    public void showToast(String message) {

    }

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
    public void refreshListView(List<WorkerListResponse.WorkerList> workerLists) {
        adapter.replaceData(workerLists);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    /**
     * An inner class, so row clicks can reach the activity's JJid, WokersiteDate and
     * startActivityForResult.
     */
    public class AddWorkerListAdapter extends CommonAdapter<WorkerListResponse.WorkerList> {

        public AddWorkerListAdapter(Context context, List<WorkerListResponse.WorkerList> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder viewHolder, WorkerListResponse.WorkerList o) {
            // Final copy that the row's click listener captures to know which worker was tapped.
            final WorkerListResponse.WorkerList data = o;
            viewHolder.setText(R.id.tv_name, o.getNickName());
            viewHolder.setText(R.id.tv_tel, o.getUserTel());
            // Shown in brackets, e.g. role "X" displays as "(X)".
            viewHolder.setText(R.id.tv_role_name, "(" + o.getRoleName() + ")");
            viewHolder.setImageUrl(R.id.iv_head, o.getUserImg(), null);
            viewHolder.getView(R.id.btn_modify_worker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddWorkerListActivity.this, OperateWorkerActivity.class);
                    // The id is turned into a String, e.g. 12 becomes "12", and the role travels
                    // by its name rather than an id.
                    intent.putExtra(KEY_WORKER_ID,""+data.getUserId());
                    intent.putExtra(KEY_ROLE_ID,data.getRoleName());
                    intent.putExtra("jjid", JJid);
                    intent.putExtra("Dates", WokersiteDate);
                    startActivityForResult(intent, START_CODE);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_addworker_list;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The worker screen reports a change through this result code; reload the list then
        if (resultCode == START_CODE) {
            present.start();
        }
    }
}
