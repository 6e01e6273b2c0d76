/*
 * Shows the workers for one site date as a list, with a grid of work-type radio buttons in the
 * list header, and passes every user action to WorkerListPresenter. The presenter answers through
 * the WorkerListContract.View methods, which refill the two adapters. The jjid, date and chosen
 * worker ids come from the launching Intent in initVariable, which also builds the presenter that
 * initView's listeners and initData use. Picking a type sets the presenter's current role and
 * refilters the list. Tapping a worker flips its select flag in place and has the presenter
 * recount the per-type totals.
 */
package com.selleto.module.assignworkerlibrary.worker_list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.assignworkerlibrary.add_worker_list.AddWorkerListActivity;
import com.selleto.module.assignworkerlibrary.main.AssignWorkerActivity;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class WorkerListActivity extends BaseActivity implements WorkerListContract.View {
    /**
     * Intent extra keys; KEY_JJID and KEY_DATE are also reused when launching
     * AddWorkerListActivity.
     */
    public static final String KEY_JJID ="jjid";
    public static final String KEY_DATE = "Dates";

    /**
     * Extra holding the already chosen user ids as one comma-separated string, which the presenter
     * splits on ",".
     */
    public static final String KEY_CHOOSED_WORKSER ="ChoosedWorkerIds";
    //      开启码
    public static final int START_CODE = 400;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_woker_list;
    }

    ListView lv;
    TextView tv_time;
    private View headerView;
    private NoScrollGridView gv_types;
    private String JJid;
    private String WokersiteDate;
    private WorkerListPresenter present;
    private List<WorkerListResponse.WorkerList> allWorkerList;
    private WorkerListAdapter workerListAdapter;

    private List<WorkerListResponse.WorkerRole> listType;
    private WorkerTypeAdapter workerTypeAdapter;
    private String ChoosedWorkerIds;
    /**
     * 操作人数
     */
    public static int opratedCount = 0;

    @Override
    public void initVariable() {
        JJid = getIntent().getStringExtra(KEY_JJID);
        // The date must have at least three dash-separated parts, because initData reads the
        // second and third parts for the header text.
        WokersiteDate= getIntent().getStringExtra(KEY_DATE);
        ChoosedWorkerIds = getIntent().getStringExtra(KEY_CHOOSED_WORKSER);
        present = new WorkerListPresenter(this , JJid ,WokersiteDate);
    }
    @Override
    public void initView() {
        lv = findView(R.id.list_view);
        tv_time =  findView(R.id.tv_time);
        initTitle();
        // The header is added before setAdapter, so ListView positions include it and the click
        // handler subtracts getHeaderViewsCount to reach presenter indexes.
        headerView = getLayoutInflater().inflate(R.layout.head_worker_list,null);
        gv_types = headerView.findViewById(R.id.gv_types);
        listType = new ArrayList<>();
        workerTypeAdapter = new WorkerTypeAdapter(this,listType);
        workerTypeAdapter.setRadioClickListner(new RadioClickListner() {
            @Override
            public void onRadioClickListnerClick(int position) {
                // The grid position is an index into the presenter's type list, where index 0 is
                // the "全部" entry; the current role must be set here because setWorkerSelect later
                // writes counts onto it.
                present.setCurrentRole(position);

                present.updateWorkerListDate(listType.get(position).getRoleName());
            }
        });
        gv_types.setAdapter(workerTypeAdapter);
        allWorkerList = new ArrayList<>();
        workerListAdapter = new WorkerListAdapter(this,allWorkerList);
        lv.addHeaderView(headerView);
        lv.setAdapter(workerListAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so the header row yields no
                // worker item and is skipped by the null check.
                WorkerListResponse.WorkerList workerList = (WorkerListResponse.WorkerList) parent.getAdapter().getItem(position);
                if (workerList == null) {
                    return;
                }
                ImageView iv_select = view.findViewById(R.id.iv_select);
                // The item is the same object the presenter holds in its displayed list, so the
                // flag must be flipped before setWorkerSelect recounts; with one header, clicked
                // row 3 maps to presenter index 2.
                workerList.setSelect(!workerList.isSelect());
                present.setWorkerSelect(position - lv.getHeaderViewsCount());
                // Only the clicked row's icon is swapped here, without rebinding the whole list.
                if (workerList.isSelect()){
                    iv_select.setImageResource(R.mipmap.cz_icon_gou_orange);
                }else {
                    iv_select.setImageResource(R.mipmap.cz_icon_quan);
                }
            }
        });

    }

    @Override
    public void initData() {
        present.start();
        // The ids are stored only; they are read when the load response is handled in the
        // presenter's onSuccess.
        present.setChoosedWorkerIds(ChoosedWorkerIds);
        String[] strings = WokersiteDate.split("-");
        // The second and third dash-separated parts of the date are shown as month and day.
        tv_time.setText(""+strings[1]+"月"+strings[2]+"日");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工人名单");
        // The add button opens AddWorkerListActivity with the same jjid and date, using START_CODE
        // as the request code.
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.putExtra(KEY_JJID,JJid);
                intent.putExtra(KEY_DATE,WokersiteDate);
                intent.setClass(WorkerListActivity.this, AddWorkerListActivity.class);
                startActivityForResult(intent, START_CODE);

            }
        });
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    /**
     * 刷新头部信息
     * @param listResponse
     */
    @Override
    public void refreshTypeData(List<WorkerListResponse.WorkerRole> listResponse) {
        // Clearing and refilling keeps the list instance the adapter was built on, so
        // notifyDataSetChanged picks up the new roles.
        listType.clear();
        listType.addAll(listResponse);
        workerTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
    }
    /**
     * 显示界面
     * @param boolBack
     */
    @Override
    public void showEmptyPage(boolean boolBack) {
        // true shows the base empty page; false hides both the empty and the error page.
        if(boolBack){
            showEmptyPage();
        }else {
            hideEmptyOrErrorPage();
        }
    }
    /**
     * 刷新数据
     * @param dataMapList
     */
    @Override
    public void refreshWokerListData(List<WorkerListResponse.WorkerList> dataMapList) {
        allWorkerList.clear();
        allWorkerList.addAll(dataMapList);
        workerListAdapter.notifyDataSetChanged();
    }

    public void submit(View view) {
        present.submitAssignWorks();

    }
    @Override
    public void finish() {
        // The result code is set on every exit, including the presenter calling finish after a
        // successful submit.
        setResult(AssignWorkerActivity.START_CODE);
        super.finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the static counter is above one; the first load comes from initData.
        if(opratedCount > 1) {
            present.start();
        }
    }
    /**
     * 工人类型列表adapter
     */
    public class WorkerTypeAdapter extends CommonAdapter<WorkerListResponse.WorkerRole> {
        RadioClickListner radioClickListner;

        public void setRadioClickListner(RadioClickListner radioClickListner) {
            this.radioClickListner = radioClickListner;
        }

        /**
         * The same list the activity passes in, kept so the check listener can clear every type's
         * flag.
         */
        private List<WorkerListResponse.WorkerRole> list;
        public WorkerTypeAdapter(Context context, List<WorkerListResponse.WorkerRole> list) {
            super(context, list);
            this.list= list;
        }

        @Override
        public void bindData(final ViewHolder holder, final WorkerListResponse.WorkerRole item) {
            RadioButton radioButton= holder.getView(R.id.rb_work_type);
            radioButton.setText(item.roleName);
            int count = item.count;
            // The badge shows the type's selected-worker count only when it is positive.
            if(count>0){
                holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_count,""+count+"");
            }else {
                holder.getView(R.id.tv_count).setVisibility(View.GONE);
            }
            // Set from the data before the listener is attached, so binding does not reselect.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(item.isChecked);
            ((RadioButton) holder.getView(R.id.rb_work_type)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
//                    选中时取消其他工种的选中状态
                    if(isChecked){
                        // The buttons sit in separate grid cells rather than a RadioGroup, so
                        // single selection is kept by clearing all flags and rebinding; the rebind
                        // detaches the listener before setChecked, so it does not fire again.
                        for(int i=0;i<list.size();i++){
                            list.get(i).isChecked=false;
                        }
                        item.isChecked=true;
                        notifyDataSetChanged();
                        // Notifies with this cell's position in the type list; the listener must
                        // already be set, as initView does right after construction.
                        radioClickListner.onRadioClickListnerClick(holder.getmPosition());
                    }

                }
            });
            ((RadioButton) holder.getView(R.id.rb_work_type)).setChecked(item.isChecked);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_worker_type;
        }
    }

    /**
     * 工人列表
     */
    public class WorkerListAdapter extends CommonAdapter<WorkerListResponse.WorkerList> {
        public WorkerListAdapter(Context context, List<WorkerListResponse.WorkerList> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, WorkerListResponse.WorkerList item) {
            // Each row is bound fully from the item, so recycled views show the data's select flag
            // and not a leftover icon from a tap.
            holder.setText(R.id.tv_name, item.getNickName());
            holder.setText(R.id.tv_role_name," ("+item.getRoleName()+") ");
            holder.setText(R.id.tv_pingfen,""+item.getXingXing());
            holder.setText(R.id.num_work,""+item.getJJNum());
            holder.setText(R.id.num_anli,""+item.getCaseNum());
            holder.setText(R.id.num_gongdi,""+item.getTodayJJNum());
            holder.setImageUrl(R.id.iv_head,item.getUserImg(),null);
            if(item.isSelect()){
                ((ImageView)holder.getView(R.id.iv_select)).setImageResource(R.mipmap.cz_icon_gou_orange);
            }else {
                ((ImageView)holder.getView(R.id.iv_select)).setImageResource(R.mipmap.cz_icon_quan);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_worker_list;
        }
    }
//    选择工种的监听器
    public interface RadioClickListner{
        /**
         * Receives the index of the checked type in the type list.
         */
        void onRadioClickListnerClick(int position);
    }
}
