/*
 * Lets the user pick one worker role and hands it back to the calling screen. Roles come either
 * from a "roles_List" parcelable extra, shown as-is with the add button hidden, or from
 * WorkerTypeListPresenter, which fetches them using the "jjid" and "Dates" extras. The add button
 * opens AddWorkerTypeDialog, whose callback asks the presenter to fetch again. Tapping an
 * unchecked row sets result code 100 with "roleid" and "roleName" and closes the screen.
 */
package com.selleto.module.assignworkerlibrary.worker_type;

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
import com.selleto.module.assignworkerlibrary.add_worker_type.AddWorkerTypeDialog;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class WorkerTypeListActivity extends BaseActivity implements WorkerTypeListContract.View{
    private final String TITLE_NAME = "选择工种";
    private  WorkerTypeListPresenter present;
    private  WorkerTypeAdapter adapter;
    private  String   JJid;
    private  String WokersiteDate;
    ListView lv;
    Button btn_add_type;
    /**
     * Replaced in initVariable by the extra, which is null when the caller passed none; initData
     * checks for that.
     */
    private List<RoleResponse.DatasBean>jumpRoleList= new ArrayList<>();
    /**
     * Holds the roles converted from jumpRoleList; only used for the passed-in case.
     */
    private List<WorkerListResponse.WorkerRole> list = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_worker_type;
    }

    @Override
    public void initVariable() {
        JJid = getIntent().getStringExtra("jjid");
        WokersiteDate = getIntent().getStringExtra("Dates");
        jumpRoleList = getIntent().getParcelableArrayListExtra("roles_List");
        // The presenter keeps these two extras for every later fetch, including reloads after the
        // add dialog.
        present = new WorkerTypeListPresenter(this,JJid,WokersiteDate);
    }

    @Override
    public void initView() {
        initTitle();
        lv = (ListView) findView(R.id.listview);
        btn_add_type = (Button) findView(R.id.btn_add_type);
        // Starts empty; RefreshListView swaps in the real roles once they arrive.
        adapter = new WorkerTypeAdapter(this,new ArrayList<WorkerListResponse.WorkerRole>());
        lv.setAdapter(adapter);
        btn_add_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback re-runs the fetch, so a role added in the dialog shows up in the
                // list.
                AddWorkerTypeDialog dialog =new AddWorkerTypeDialog(WorkerTypeListActivity.this, R.style.common_dialog, UserHelper.getUser().id + "", new AddWorkerTypeDialog.CallBack() {
                    @Override
                    public void refreshView() {
                        present.getTypeFromHttp();
                    }
                });
                dialog.show();
                // Attributes are changed after show(). Example: on a 1080 x 1920 display the
                // dialog becomes 864 wide and 672 high.
                Window window = dialog.getWindow();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
                lp.height = (int) (d.getHeight() * 0.35); // 高度设置为屏幕的0.35
                lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
                window.setAttributes(lp);
            }
        });
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(TITLE_NAME);
    }
    @Override
    public void initData() {
            // Needs btn_add_type, so initView must have run first. A non-empty passed list becomes
            // WorkerRole objects with only id and name set, all unchecked, and no network request
            // is made.
            if (jumpRoleList!=null&&jumpRoleList.size()>0){
                btn_add_type.setVisibility(View.GONE);
                for (RoleResponse.DatasBean b:jumpRoleList){
                    WorkerListResponse.WorkerRole role = new WorkerListResponse.WorkerRole();
                    role.setRoleId(b.RoleId);
                    role.setRoleName(b.RoleName);
                    list.add(role);
                }
                RefreshListView(list);
                return;
            }
            //走列表
            present.start();

    }
    @Override
    public void showMessage(String  message) {
        ToastUtil.showMessage(this,message);
    }

    /**
     * Does nothing; presenter messages reach the user through showMessage.
     */
    @Override
    public void showToast(String message) {

    }

    @Override
    public void RefreshListView(List<WorkerListResponse.WorkerRole> list) {
        adapter.replaceData(list);
    }

    //*********************adapter
    public class WorkerTypeAdapter extends CommonAdapter<WorkerListResponse.WorkerRole> {
        public WorkerTypeAdapter(Context context, List<WorkerListResponse.WorkerRole> data) {
            super(context, data);
        }
        @Override
        public int getLayoutId() {
            return R.layout.item_worker_type_list;
        }
        /**
         * Rows are recycled, so the icon is set from isChecked on every bind, and a fresh click
         * listener captures this bind's item and icon.
         */
        @Override
        public void bindData(ViewHolder holder, final WorkerListResponse.WorkerRole item) {
            holder.setText(R.id.tv_worker_role_name,item.getRoleName()==null?"":item.getRoleName());
            final ImageView iv_choose = (ImageView) holder.getView(R.id.iv_worker_role_choose);
           if(item.isChecked){
               iv_choose.setImageResource(R.mipmap.cz_icon_gou_orange);
            }else{
               iv_choose.setImageResource(R.mipmap.cz_icon_quan);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a checked row only unchecks it on screen; nothing is returned.
                    if(item.isChecked){
                        iv_choose.setImageResource(R.mipmap.cz_icon_quan);
                        item.setChecked(false);
                    }else{
                        //变为选中
                        item.setChecked(true);
                        iv_choose.setImageResource(R.mipmap.cz_icon_gou_orange);
                        //返回上级页面
                        Intent intent = new Intent();
                        // The id is sent as a string, e.g. roleId 7 becomes "7".
                        intent.putExtra("roleid", item.getRoleId()+"");
                        intent.putExtra("roleName", item.getRoleName());
                        // The caller must look for result code 100, not RESULT_OK.
                        setResult(100,intent);
                        finish();
                    }
                }
            });
        }
    }
}
