/*
 * Shows a settlement-details screen for one year and month. initVariable reads year and month from
 * the launching intent and takes the last logged-in user id. initView then passes them to the
 * presenter, with the intent's "from" value, and starts it. The presenter hands results back
 * through loadMoreData or refreshList. Before rows reach the adapter, an empty settlement item is
 * inserted at index 0 of each row's SettlementItem list, and InfoAdapter draws that position as a
 * column header. Each outer row shows a name, image and amount above a nested list of its items,
 * where a positive quality-problem count opens the quality problem screen.
 */
package com.selleto.app.juelaotou.modules.found.me.knot.knot_details;

import com.selleto.app.juelaotou.modules.found.me.knot.ChildListView;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;

import java.util.ArrayList;
import java.util.List;

public class KnotDetailsActivity extends BaseActivity implements KnotDetailsContract.View {

    /**
     * Intent extra keys the launcher supplies; a missing extra gives a null string, which is
     * passed on to the presenter as is.
     */
    public static final String DATE_YEAR = "year";

    public static final String DATE_MONTH = "month";

    private PullableListView listView;
    private KnotDetailsPresenter mPresenter;
    private List<KnotDetailsResponse.DatasBean> mDatas;
    private Adapter mAdapter;
    private String year;
    private String month;
    public static final String USER_ID = "userId";
    private String userId;


    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(this, mDatas);
        year = getIntent().getStringExtra(DATE_YEAR);
        month = getIntent().getStringExtra(DATE_MONTH);
        // The user id comes from the last login rather than from any intent extra.
        userId = String.valueOf(UserHelper.getLastLoginUserId());

        // Found here because initView calls setAdapter on it, so initVariable has to run first.
        listView = (PullableListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initView() {
        initTitle();
        mPresenter = new KnotDetailsPresenter(this);
        // The adapter set here, over a new empty list, replaces the one made in initVariable, and
        // it is the one refreshList and loadMoreData later update.
        listView.setAdapter(mAdapter = new Adapter(this, new ArrayList()));
        // All four values must be set before start, because start sends the request straight away
        // using them.
        mPresenter.setMonth(month);
        mPresenter.setYear(year);
        mPresenter.setUserId(userId);
        // "from" falls back to 0 when absent; only 1 makes the presenter add isQualified=1 to the
        // request.
        mPresenter.setFrom(getIntent().getIntExtra("from",0));
        mPresenter.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_standard_kont_details;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("结款详情");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * A null list leaves the current rows in place and only redraws; otherwise the given rows
     * replace all shown data. The parameter hides the mDatas field, so the loop edits the incoming
     * rows.
     */
    @Override
    public void refreshList(List<KnotDetailsResponse.DatasBean> mDatas) {
        if (mDatas == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Each row gets an empty SettlementItemBean at index 0, which InfoAdapter draws as the
        // header; a row with two items thus shows three lines.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).SettlementItem.add(0, new KnotDetailsResponse.DatasBean.SettlementItemBean());
        }
        mAdapter.replaceData(mDatas);

    }

    /**
     * Appends rows after the current ones, so repeated loads grow the list; expects a non-null
     * list, since it is iterated without a check.
     */
    @Override
    public void loadMoreData(List<KnotDetailsResponse.DatasBean> mDatas1) {
        // Insert an empty item at the top of each list to serve as the header row
        for (int i =0;i<mDatas1.size();i++){
            mDatas1.get(i).SettlementItem.add(0,new KnotDetailsResponse.DatasBean.SettlementItemBean());
        }
        mAdapter.addData(mDatas1);
    }

    @Override
    public String getSearchKey() {
        return mTopBar.getFullSearchText();
    }

    /**
     * Nothing to stop here; the presenter calls this from its request's onFinish.
     */
    @Override
    public void stopRefresh() {
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }


    /**
     * Binds each DatasBean to an outer row: name, image and amount on top and a nested list of its
     * settlement items below.
     */
    class Adapter extends CommonAdapter<KnotDetailsResponse.DatasBean> {

        public Adapter(Context context, List<KnotDetailsResponse.DatasBean> mDatas) {
            super(context, mDatas);
        }

        @Override
        public void bindData(ViewHolder holder, KnotDetailsResponse.DatasBean data) {
            holder.setText(R.id.saleName, data.JJName);
            holder.setImageUrl(R.id.userIcon, data.ListingsImg,ImageLoaderTools.getUserIconImageOptions());
            // Money is a double, so an amount of 1500 shows as "1500.0".
            holder.setText(R.id.fine, String.valueOf(data.Money));
            ChildListView infoList = (ChildListView) holder.getView(R.id.infoList);
            infoList.setDivider(null);
            // The nested list gets a new InfoAdapter on every bind, over the row's own
            // SettlementItem list, so the placeholder inserted earlier sits at position 0.
            infoList.setAdapter(new InfoAdapter(data.SettlementItem));
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_standard_kont_details_item;
        }

    }

    /**
     * Draws one row's settlement items: position 0 is the header placeholder and gets fixed
     * labels, and each later position shows that item's counts and flags.
     */
    class InfoAdapter extends BaseAdapter {

        List<KnotDetailsResponse.DatasBean.SettlementItemBean> settlementItemBeen = new ArrayList<>();

        public InfoAdapter(List<KnotDetailsResponse.DatasBean.SettlementItemBean> settlementItem) {
            // Keeps the caller's list itself rather than a copy, so the placeholder added to it
            // shows up as position 0.
            settlementItemBeen = settlementItem;
        }

        @Override
        public int getCount() {
            return settlementItemBeen.size();
        }

        @Override
        public KnotDetailsResponse.DatasBean.SettlementItemBean getItem(int position) {
            return settlementItemBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views keep whatever text, colors, sizes and visibility an earlier position
            // gave them; the branches below overwrite most of these.
            if (convertView == null) {
                convertView = LayoutInflater.from(KnotDetailsActivity.this).inflate(R.layout.activity_standard_kont_details_item_item, null);
            }
            TextView knotItem = (TextView) convertView.findViewById(R.id.KnotItem);
            TextView fine = (TextView) convertView.findViewById(R.id.Fine);
            TextView fineContent = (TextView) convertView.findViewById(R.id.FineContent);
            TextView notDoing = (TextView) convertView.findViewById(R.id.NotDoing);
            TextView notDoingContent = (TextView) convertView.findViewById(R.id.NotDoingContent);
            TextView notQuality = (TextView) convertView.findViewById(R.id.NotQuality);
            TextView notQualityContent = (TextView) convertView.findViewById(R.id.NotQualityContent);
            View line = convertView.findViewById(R.id.line);
            // Cleared first so a recycled view never keeps a click listener from an earlier row;
            // only a data row with a positive problem count sets one again.
            notQuality.setOnClickListener(null);
            // Header row: fixed column labels at text size 12, with the three note views hidden.
            if (position == 0) {
                knotItem.setTextSize(12);
                fine.setTextSize(12);
                notDoing.setTextSize(12);
                notQuality.setTextSize(12);
                knotItem.setText("结款项目");
                knotItem.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.gray04));
                fine.setText("未完成拍摄\n工艺");
                fine.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.gray04));
                notDoing.setText("业主投诉\n未处理");
                notQuality.setText("未整改完成\n质量问题");
                notQuality.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.gray04));
                fineContent.setVisibility(View.GONE);
                notDoingContent.setVisibility(View.GONE);
                notQualityContent.setVisibility(View.GONE);
            } else {
                // IsQualified is an int, so comparing its text with "0" tests for 0. In that case
                // the title gets a fixed suffix in red; otherwise it shows the title and amount in
                // gray, e.g. title "A" with Money 200 shows "A 200.0".
                if (String.valueOf(settlementItemBeen.get(position).IsQualified).equals("0")) {
                    knotItem.setText(settlementItemBeen.get(position).SettlementSetTitle+" 未达标");
                    knotItem.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.chat_list_red));
                }else {
                    knotItem.setText(settlementItemBeen.get(position).SettlementSetTitle+" "+String.valueOf(settlementItemBeen.get(position).Money));
                    knotItem.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.gray04));
                }
                notDoing.setText(String.valueOf(settlementItemBeen.get(position).QualifiedComplaintTotal));
                fine.setText(String.valueOf(settlementItemBeen.get(position).QualifiedPhotosFolderTotal));
                notQuality.setText(String.valueOf(settlementItemBeen.get(position).QualifiedProblemTotal));
                // A count above 0 turns the problem count blue and clickable; a count of 0 leaves
                // it gray with no listener.
                if (settlementItemBeen.get(position).QualifiedProblemTotal > 0) {
                    notQuality.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.blue));
                    notQuality.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(KnotDetailsActivity.this, AllQualityProblemActivity.class);
                            // The click reads the item at the captured position and passes its
                            // QualifiedProblemIds string under the "status" key.
                            intent.putExtra("status", settlementItemBeen.get(position).QualifiedProblemIds);
                            startActivity(intent);
                        }
                    });
                } else {
                    notQuality.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.gray04));
                }
                // Each flag equal to 0 shows a fixed red note under its count; any other value
                // hides the note, which also resets a note left visible on a recycled view.
                if (String.valueOf(settlementItemBeen.get(position).IsPhotosFolder).equals("0")) {
                    fineContent.setVisibility(View.VISIBLE);
                    fineContent.setText("不作为结款依据");
                    fineContent.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.chat_list_red));
                } else {
                    fineContent.setVisibility(View.GONE);
                }
                if (String.valueOf(settlementItemBeen.get(position).IsComplaint).equals("0")) {
                    notDoingContent.setVisibility(View.VISIBLE);
                    notDoingContent.setText("不作为结款依据");
                    notDoingContent.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.chat_list_red));
                } else {
                    notDoingContent.setVisibility(View.GONE);
                }
                if (String.valueOf(settlementItemBeen.get(position).IsProblem).equals("0")) {
                    notQualityContent.setVisibility(View.VISIBLE);
                    notQualityContent.setText("不作为结款依据");
                    notQualityContent.setTextColor(KnotDetailsActivity.this.getResources().getColor(R.color.chat_list_red));
                } else {
                    notQualityContent.setVisibility(View.GONE);
                }
            }
            // The separator shows only under the last item, e.g. for a header plus two items only
            // position 2 gets it.
            if (settlementItemBeen.size() - 1 == position) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
