/*
 * Shows the workers available for one job and date, lets the user filter them by role through a
 * grid of radio tabs placed as the list header, tick workers, and submit the selection.
 * initVariable reads the job id, date and previously chosen worker ids from the launching intent
 * and builds the presenter. initView and initData both use that presenter, so initVariable must
 * have run first. The presenter pushes data back through refreshTypeData and refreshWokerListData,
 * which refill the two lists that the adapters were built on. Selection lives in each worker
 * item's own select flag: a tap flips it here, then setWorkerSelect in the presenter recounts the
 * per-role badges.
 */
package com.selleto.module.assignworker.worker_list;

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
import com.selleto.module.assignworker.add_worker_list.AddWorkerListActivity;
import com.selleto.module.assignworker.main.AssignWorkerActivity;
import com.selleto.module.assignworkerlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class WorkerListActivity extends BaseActivity implements WorkerListContract.View {

    private View headerView;
    private NoScrollGridView gv_types;
    private WorkerTypeAdapter workerTypeAdapter;
    /**
     * The same list instance is handed to WorkerTypeAdapter, so refreshTypeData fills it in place
     * rather than replacing it.
     */
    private List<WorkerListResponse.WorkerRole> listType;
    /**
     * Backs WorkerListAdapter; refreshWokerListData refills it in place for the same reason.
     */
    private List<WorkerListResponse.WorkerList> allWorkerList;
    private WorkerListAdapter workerListAdapter;
    private String JJid;
    private String WokersiteDate;
    private WorkerListPresenter present;
    private String ChoosedWorkerIds;

    ListView lv;

    /**
     * Request code passed to startActivityForResult when opening the add-worker screen from the
     * title bar.
     */
    public static final int START_CODE = 400;
    public static final String KEY_JJID = "jjid";
    public static final String KEY_DATE = "Dates";
    public static final String KEY_CHOOSED_WORKSER = "ChoosedWorkerIds";
    TextView tv_time;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_woker_list;
    }

    @Override
    public void initVariable() {
        JJid = getIntent().getStringExtra(KEY_JJID);
        WokersiteDate = getIntent().getStringExtra(KEY_DATE);
        ChoosedWorkerIds = getIntent().getStringExtra(KEY_CHOOSED_WORKSER);
        // The presenter sends the job id and date as the query parameters of its worker-list
        // request.
        present = new WorkerListPresenter(this, JJid, WokersiteDate);
    }

    @Override
    public void initView() {
        lv = (ListView) findView(R.id.list_view);
        tv_time = (TextView) findView(R.id.tv_time);
        initTitle();
        // The header is added to the ListView, so every row position seen by the click listener is
        // offset by the header count.
        headerView = getLayoutInflater().inflate(R.layout.head_worker_list, null);
        gv_types = (NoScrollGridView) headerView.findViewById(R.id.gv_types);
        listType = new ArrayList<>();
        workerTypeAdapter = new WorkerTypeAdapter(this, listType);
        workerTypeAdapter.setRadioClickListner(new RadioClickListner() {
            @Override
            public void onRadioClickListnerClick(int position) {
                // The current role is set before the list is refiltered, because setWorkerSelect
                // later stores its count on that role.
                present.setCurrentRole(position);
                present.updateWorkerListDate(listType.get(position).getRoleName());

            }
        });
        gv_types.setAdapter(workerTypeAdapter);
        allWorkerList = new ArrayList<>();
        workerListAdapter = new WorkerListAdapter(this, allWorkerList);
        lv.addHeaderView(headerView);
        lv.setAdapter(workerListAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With a header added, the ListView wraps the adapter, and a tap on the header row
                // returns a null item, which the next check ignores.
                WorkerListResponse.WorkerList item = (WorkerListResponse.WorkerList) adapterView.getAdapter().getItem(i);
                if (item == null) {
                    return;
                }
                ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);
                // The flag is flipped on the shared item before the presenter is told, because the
                // presenter counts selections by reading these flags.
                item.setSelect(!item.isSelect());
                // Converts the list position to an index in the presenter's list: with one header,
                // a tap at position 3 refers to index 2.
                present.setWorkerSelect(i - lv.getHeaderViewsCount());
                // Only the tapped row's icon is swapped, without rebinding the whole list.
                if (item.isSelect()) {
                    ivSelect.setImageResource(R.mipmap.cz_icon_gou_orange);
                } else {
                    ivSelect.setImageResource(R.mipmap.cz_icon_quan);
                }

            }
        });
    }

    @Override
    public void initData() {
        present.start();
        // The ids are handed over after start() issues the request; the presenter reads them only
        // when the response arrives.
        present.setChoosedWorkerIds(ChoosedWorkerIds);
        // The date must have at least three hyphen-separated parts, with the second shown before 月
        // and the third before 日; fewer parts throw ArrayIndexOutOfBoundsException.
        String[] split = WokersiteDate.split("-");
        tv_time.setText(split[1] + "月" + split[2] + "日");


    }

    public interface RadioClickListner {
        void onRadioClickListnerClick(int position);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工人名单");
        // The add button opens the add-worker screen with the same job id and date, expecting a
        // result.
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.putExtra(KEY_JJID, JJid);
                intent.putExtra(KEY_DATE, WokersiteDate);
                intent.setClass(WorkerListActivity.this, AddWorkerListActivity.class);
                startActivityForResult(intent, START_CODE);
            }
        });
    }

    @Override
    public void showMessage(String resultMsg) {
        ToastUtil.showMessage(this, resultMsg);
    }

    @Override
    public void refreshTypeData(List<WorkerListResponse.WorkerRole> list) {
        // The contents are replaced while the list object is kept, then the grid is told to
        // redraw.
        listType.clear();
        listType.addAll(list);
        workerTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyPage(boolean isempty) {
        if (isempty) {
            showEmptyPage();
        } else {
            hideEmptyOrErrorPage();
        }
    }

    @Override
    public void refreshWokerListData(List<WorkerListResponse.WorkerList> listWorkList) {
        allWorkerList.clear();
        allWorkerList.addAll(listWorkList);
        workerListAdapter.notifyDataSetChanged();

    }

    @Override
    public void showToast(String msg) {

    }

    public void submit(View view) {

        present.submitAssignWorks();
    }

    /**
     * Single-choice role tabs: checking one clears isChecked on every role in the list it was
     * built with, then reports the tapped position.
     */
    public class WorkerTypeAdapter extends CommonAdapter<WorkerListResponse.WorkerRole> {

        RadioClickListner radioClickListner;
        private List<WorkerListResponse.WorkerRole> list;//保存数组值

        public void setRadioClickListner(RadioClickListner radioClickListner) {
            this.radioClickListner = radioClickListner;
        }

        public WorkerTypeAdapter(Context context, List<WorkerListResponse.WorkerRole> list) {
            super(context, list);
            this.list = list;
        }

        @Override
        public void bindData(final ViewHolder holder, final WorkerListResponse.WorkerRole item) {
            RadioButton rbType = (RadioButton) holder.getView(R.id.rb_work_type);
            rbType.setText(item.getRoleName());
            // The count badge appears only for a positive count; zero or a negative value hides
            // it.
            int count = item.count;
            if (count > 0) {
                holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_count, "" + count);
            } else {
                holder.getView(R.id.tv_count).setVisibility(View.GONE);
            }


            // The old listener is cleared first, so a recycled row's listener cannot fire for this
            // item when the checked state is set.
            rbType.setOnCheckedChangeListener(null);
            rbType.setChecked(item.isChecked);
            ((RadioButton) holder.getView(R.id.rb_work_type)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The button is set from item.isChecked before this listener is attached, so
                    // binding does not land here; only a user tap reselects the role through the
                    // presenter.
                    if (isChecked) {
                        //点击了一个，其它的初始为false。点击哪个哪个为true
                        for (int i = 0; i < list.size(); i++) {
                            // Clears every role's flag so that exactly one tab stays checked after
                            // the redraw.
                            list.get(i).isChecked = false;
                        }
                        item.isChecked = true;
                        notifyDataSetChanged();
                        // Reports the holder's position, which the activity uses to index its role
                        // list and the presenter's role list.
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

    public class WorkerListAdapter extends CommonAdapter<WorkerListResponse.WorkerList> {


        public WorkerListAdapter(Context context, List<WorkerListResponse.WorkerList> list) {
            super(context, list);
        }

        /**
         * Fills one worker row from its item; numeric fields are concatenated to "" to produce
         * strings.
         */
        @Override
        public void bindData(ViewHolder holder, final WorkerListResponse.WorkerList item) {

            holder.setText(R.id.tv_name, item.getNickName());
            holder.setText(R.id.tv_role_name, " (" + item.getRoleName() + ") ");
            holder.setText(R.id.tv_pingfen, "" + item.getXingXing());
            holder.setText(R.id.num_work, "" + item.getJJNum());
            holder.setText(R.id.num_anli, "" + item.getCaseNum());
            holder.setText(R.id.num_gongdi, "" + item.getTodayJJNum());
            holder.setImageUrl(R.id.iv_head, item.getUserImg(), null);
            // The icon comes from the item's flag, so recycled rows show each worker's current
            // selection.
            if (item.isSelect()) {
                ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.mipmap.cz_icon_gou_orange);
            } else {
                ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.mipmap.cz_icon_quan);
            }


        }

        @Override
        public int getLayoutId() {
            return R.layout.item_worker_list;
        }


    }

    /**
     * Static, so the value is shared by all instances; onResume refetches the data only when it is
     * greater than 1.
     */
    public static int opratedCount;

    @Override
    public void onResume() {
        super.onResume();
        if (opratedCount > 1) {
            present.start();
        }
    }

    @Override
    public void finish() {
        // Every finish of this screen reports AssignWorkerActivity.START_CODE as its result code
        // to the caller.
        setResult(AssignWorkerActivity.START_CODE);
        super.finish();
    }
}
