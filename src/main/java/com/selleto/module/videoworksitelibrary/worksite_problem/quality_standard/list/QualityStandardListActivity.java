/*
 * Lets the user tick quality standards from a list and returns the ticked ones to the caller.
 * launch passes the caller's current picks as the selectedDatas extra and starts the screen for a
 * result. initData shows the rows cached in the database at once, then presenter.start fetches the
 * list from the server. refreshList marks each fetched row as checked when selectedDatas contains
 * it and replaces the rows. Tapping a row flips its check, and the commit view returns the checked
 * rows under the same extra with RESULT_OK.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set.QualityStandardResponse;

import java.util.ArrayList;
import java.util.List;

public class QualityStandardListActivity extends BaseActivity implements QualityStandardListContract.View {
    View titleView;
    ListView lvStandard;
    QualityStandardListPresenter presenter;
    Adapter adapter;
    TextView tvCommit;
    ArrayList<QualityStandardResponse.DatasBean> selectedDatas;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_quality_standard_list;
    }

    @Override
    public void initVariable() {
        // The picks passed in by launch; refreshList compares fetched rows against this list.
        selectedDatas = getIntent().getParcelableArrayListExtra("selectedDatas");
        presenter = new QualityStandardListPresenter(this);
        adapter = new Adapter(this, new ArrayList<QualityStandardResponse.DatasBean>());
    }

    @Override
    public void initView() {
        initTitle();
        titleView = findView(R.id.llyTitle);
        tvCommit = (TextView) findView(R.id.tvCommit);
        lvStandard = (ListView) findView(R.id.lvStandard);
        lvStandard.setAdapter(adapter);
        titleView.setVisibility(View.GONE);
        lvStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag on the model itself and rebinds all rows, since bindData reads
                // the checkbox state from item.check.
                adapter.getItem(position).check = !adapter.getItem(position).check;
                adapter.notifyDataSetChanged();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The incoming intent is reused as the result, with selectedDatas overwritten by
                // the rows checked now; earlier picks that are not checked at this moment are
                // dropped.
                getIntent().putParcelableArrayListExtra("selectedDatas", adapter.getSelected());
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("质量问题标准设置");
    }

    @Override
    public void initData() {
        List<QualityStandardResponse.DatasBean> datas = presenter.getQAlist(UserHelper.getUser().id);
        // An empty or unreadable cache (getQAlist returns null on failure) leaves the adapter
        // untouched; the network load still runs.
        if (null != datas && datas.size() > 0) {
            adapter.replaceData(datas);
        }
        presenter.start();
    }

    public static void launch(Activity activity, ArrayList<QualityStandardResponse.DatasBean> selectDatas, int requestCode) {
        Intent intent = new Intent(activity, QualityStandardListActivity.class);
        intent.putParcelableArrayListExtra("selectedDatas", selectDatas);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void refreshList(List<QualityStandardResponse.DatasBean> datas) {
        for (QualityStandardResponse.DatasBean data : datas) {
            // List.contains uses DatasBean.equals, so whether a row counts as picked depends on
            // how that class defines equality between a fetched row and one passed in.
            data.check = selectedDatas.contains(data);
        }
        adapter.replaceData(datas);
    }

    class Adapter extends CommonAdapter<QualityStandardResponse.DatasBean> {

        public Adapter(Context context, List<QualityStandardResponse.DatasBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, QualityStandardResponse.DatasBean item) {
            holder.setText(R.id.tvStandardDesc, item.Intro);
            // A Fine of 50 shows as 罚50元.
            holder.setText(R.id.tvFine, "罚" + item.Fine + "元");
            holder.setChecked(R.id.cbChecked, item.check);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_quality_standard;
        }

        /**
         * Builds a new list of checked rows in adapter order on each call; it is empty when
         * nothing is checked.
         */
        public ArrayList<QualityStandardResponse.DatasBean> getSelected() {
            ArrayList<QualityStandardResponse.DatasBean> datas = new ArrayList<>();
            for (QualityStandardResponse.DatasBean data : mDatas) {
                if (data.check) {
                    datas.add(data);
                }
            }
            return datas;
        }
    }
}
