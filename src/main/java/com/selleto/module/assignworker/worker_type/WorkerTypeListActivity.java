/*
 * Screen that lets the user pick a worker role for a job on a date, both taken from intent extras.
 * The presenter created in initVariable fetches the roles when initData calls start and pushes
 * them back through RefreshListView into the adapter. Tapping an unchecked role returns its id and
 * name with result code 100 and closes the screen. The add button opens AddWorkerTypeDialog, whose
 * callback re-runs the fetch so a new type appears.
 */
package com.selleto.module.assignworker.worker_type;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.assignworker.add_worker_type.AddWorkerTypeDialog;
import com.selleto.module.assignworker.worker_list.WorkerListResponse;
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkerTypeListActivity extends BaseActivity implements WorkerTypeListContract.View{

    private final String TITLE_NAME = "选择工种";

    ListView lv;

    Button btn_add_type;
    private String JJid;
    private String WokersiteDate;
    private WorkerTypeListPresenter present;
    private WorkerTypeAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_worker_type;
    }

    @Override
    public void initVariable() {
        // Missing extras stay null and are forwarded unchanged as the "jjid" and "Dates" query
        // parameters.
        JJid = getIntent().getStringExtra("jjid");
        WokersiteDate = getIntent().getStringExtra("Dates");
        present = new WorkerTypeListPresenter(this, JJid, WokersiteDate);
    }

    @Override
    public void initView() {
        initTitle();
        lv = findView(R.id.listview);
        btn_add_type = findView(R.id.btn_add_type);
        // Starts empty; RefreshListView replaces the data once the request succeeds.
        adapter = new WorkerTypeAdapter(this, new ArrayList<WorkerListResponse.WorkerRole>());
        lv.setAdapter(adapter);
        btn_add_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current user's id is passed as a string; refreshView reloads the role list
                // through the same presenter.
                AddWorkerTypeDialog dialog = new AddWorkerTypeDialog(
                        WorkerTypeListActivity.this
                        , R.style.common_dialog
                        , UserHelper.getUser().id + ""
                        , new AddWorkerTypeDialog.CallBack() {
                    @Override
                    public void refreshView() {
                        present.getTypeFromHttp();
                    }
                });
                dialog.show();
                // Attributes are changed after show() so they apply to the created window.
                // Example: on a 1920×1080 display the cast truncates to a height of 672 and a
                // width of 864 pixels.
                Window window = dialog.getWindow();
                //设置dialog的宽和高
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
                p.height = (int) (d.getHeight() * 0.35);   //高度设置为屏幕的0.35
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                window.setAttributes(p);
            }
        });
    }

    @Override
    public void initData() {
        present.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(TITLE_NAME);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Does nothing; every user-facing message here goes through showMessage.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void RefreshListView(List<WorkerListResponse.WorkerRole> list) {
        adapter.replaceData(list);
    }

    public class WorkerTypeAdapter extends CommonAdapter<WorkerListResponse.WorkerRole> {

        public WorkerTypeAdapter(Context context, List<WorkerListResponse.WorkerRole> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_worker_type_list;
        }

        @Override
        public void bindData(ViewHolder holder, final WorkerListResponse.WorkerRole item) {
            // A null role name is shown as an empty string instead of "null".
            holder.setText(R.id.tv_worker_role_name, item.getRoleName() == null ? "" : item.getRoleName());
            final ImageView iv_choose = (ImageView) holder.getView(R.id.iv_worker_role_choose);
            // Rows are recycled, so each bind must set the icon for both states or a reused row
            // would keep the previous item's tick.
            if (item.isChecked) {
                iv_choose.setImageResource(R.mipmap.cz_icon_gou_orange);
            } else {
                iv_choose.setImageResource(R.mipmap.cz_icon_quan);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking only changes the local flag and icon. Checking sets the flag,
                    // sends roleid as a string and roleName with result code 100, and finishes, so
                    // the caller has to test for 100.
                    if (item.isChecked) {
                        iv_choose.setImageResource(R.mipmap.cz_icon_quan);
                        item.setChecked(false);
                    } else {
                        item.setChecked(true);
                        iv_choose.setImageResource(R.mipmap.cz_icon_gou_orange);
                        Intent i = new Intent();
                        i.putExtra("roleid", item.getRoleId() + "");
                        i.putExtra("roleName", item.getRoleName());
                        setResult(100, i);
                        finish();
                    }
                }
            });

        }
    }
}
