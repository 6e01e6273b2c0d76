/*
 * Shows a user's fines for one year as a list of periods, each with counts of missing pictures,
 * videos, worksite items and delays, a fine amount, and an editable holiday count. The header
 * holds the current year with previous and next buttons; creating the header and each click pass
 * the year to the presenter, which fetches the list and returns it through refreshList. A holiday
 * edit goes through the presenter, and on failure it calls refreshList(null), so rows redraw from
 * their unchanged bean. Tapping a row opens FineInfoActivity with the year, period title, month
 * number and a date range.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;
import com.selleto.customer.activity.FineInfoActivity;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyFineActivity extends BaseActivity implements MyFineContract.View {

    /**
     * These are the intent extra keys for the date range read by FineInfoActivity; both the row
     * click and start2FineInfo use them.
     */
    public static final String NAME_START_DATE = "startDate";
    public static final String NAME_END_DATE = "endDate";

    private String TAG = MyFineActivity.class.getSimpleName();

    @BindView(R.id.lv_list)
    ListView lvList;
    private HeaderHolder headerHolder;

    private List<MyFineResponse.DatasBean> mDatas;
    private Adapter mAdapter;

    private MyFineContract.Presenter mPresenter;

    private int year;
    private String month;
    /**
     * Title of the last tapped row; start2FineInfo forwards it, so it stays empty until a row has
     * been tapped.
     */
    private String title = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_fine;
    }

    @Override
    public void initVariable() {
        // Must exist before initHeader runs, because the HeaderHolder constructor calls
        // mPresenter.setYear.
        mPresenter = new MyFinePresenter(this);
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(MyFineActivity.this, mDatas);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initTitle();
        initHeader();
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so the item comes from the ListView's own adapter,
                // which accounts for the header; the header row yields null and is ignored.
                MyFineResponse.DatasBean datasBean = (MyFineResponse.DatasBean) parent.getAdapter().getItem(position);
                if(datasBean == null) return;
                Intent intent = new Intent(MyFineActivity.this, FineInfoActivity.class);
                title = datasBean.Title;
                intent.putExtra("year",year);
                intent.putExtra("title",title);
                // The title must be 全部 or a number followed by 月份: 3月份 gives 3 and 全部 gives 0, and
                // any other title makes parseInt throw NumberFormatException.
                intent.putExtra("month",title.equals("全部")?0:Integer.parseInt(title.replace("月份","")));
                intent.putExtra("searchId",UserHelper.getUser().id);
                // FineInfoActivity queries by date range: the month tapped, or the whole year for 全部
                int month = intent.getIntExtra("month", 0);
                intent.putExtra(NAME_START_DATE, String.format("%d-%02d-01", year, month == 0 ? 1 : month));
                // next is the first day after the period: for 3月份 in year Y it is Y-04-01, and for
                // 12月份 or 全部 it is January 1 of Y+1; it is then offset by -1 to form the end date.
                String next = month == 0 || month == 12 ? (year + 1) + "-01-01" : String.format("%d-%02d-01", year, month + 1);
                intent.putExtra(NAME_END_DATE, DateUtils.getDateAfterAdd(next, -1, "yyyy-MM-dd"));
                intent.putExtra("MyFineResponseDatasBean",datasBean);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    private void initHeader() {
        View headerView = View.inflate(this, R.layout.header_my_fine, null);
        headerHolder = new HeaderHolder(headerView);
        lvList.addHeaderView(headerView);
    }


    /**
     * Renders one period per row: its title, the counters picked from Detail.FineInfoItem by Key,
     * and the holiday stepper.
     */
    class Adapter extends CommonAdapter<MyFineResponse.DatasBean> {

        public Adapter(Context context, List<MyFineResponse.DatasBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final MyFineResponse.DatasBean data) {
            holder.setText(R.id.tv_name, data.Title);

            final MyFineResponse.DetailBean bean = data.Detail;

            // Each item fills the view matching its Key, and unknown keys or empty keys are
            // skipped; because of the "" + value concatenation, a null field shows as the text
            // null.
            if (!RuleUtils.isEmptyList(bean.FineInfoItem)) {
                for (MyFineResponse.FineInfoItem fineInfoItem : bean.FineInfoItem) {
                    if (TextUtils.isEmpty(fineInfoItem.Key)) {
                        continue;
                    }
                    CL.e(TAG, "fineInfoItem.Key====" + fineInfoItem.Key);
                    switch (fineInfoItem.Key) {
                        case "NoImg":
                            holder.setText(R.id.tv_lack_pic, "" + fineInfoItem.Num);
                            break;
                        case "NoVideo":
                            holder.setText(R.id.tv_lack_video, "" + fineInfoItem.Num);
                            break;
                        case "MissingJJ":
                            holder.setText(R.id.tv_title_worksite, "" + fineInfoItem.Title);
                            holder.setText(R.id.tv_lack_worksite, "" + fineInfoItem.Num);
                            break;
                        case "AllJJ":
                            holder.setText(R.id.tv_fine, "" + fineInfoItem.Fine);
                            break;
                        case "lctxwcz":
                            holder.setText(R.id.tv_delay, "" + fineInfoItem.Num);
                            break;
                    }
                }
            }

            AmountView amountView = (AmountView) holder.getView(R.id.amountView);
            // The 全部 row spans the whole year, so its holiday stepper is hidden (INVISIBLE keeps
            // the row's layout) and its count is not set.
            if ("全部".equals(data.Title)) {
                holder.setVisibility(R.id.lly_holiday, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.lly_holiday, View.VISIBLE);
                amountView.setMaxNum(31);
                // List rows are recycled, so the listener is cleared before setNum; a listener
                // left from an earlier row must not be reached while the bound value is set.
                amountView.setOnNumberChangedListener(null);
                amountView.setNum(bean.Holiday);
            }
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int newNum) {
                    // An unchanged value sends nothing, and bean.Holiday changes only after the
                    // server accepts the edit. On failure, refreshList(null) redraws the row from
                    // the old value.
                    if(bean.Holiday==newNum){
                        return;
                    }
                    int month = StringUtils.parseInt(data.Title.replace("月份",""));
                    mPresenter.setHoliday(bean,month, newNum);
                }
            });

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_my_fine;
        }
    }

    class HeaderHolder {

        @BindView(R.id.tv_year)
        TextView tv_year;
        @BindView(R.id.ll_last)
        LinearLayout ll_last;
        @BindView(R.id.ll_next)
        LinearLayout ll_next;

        HeaderHolder(View headerView) {
            ButterKnife.bind(this, headerView);
            // Construction starts the first load: it sets the year to the current calendar year
            // and asks the presenter for that year's data.
            year = Calendar.getInstance().get(Calendar.YEAR);
            tv_year.setText(year + "年");
            mPresenter.setYear("" + year);
        }

        @OnClick({R.id.ll_last, R.id.ll_next})
        public void changeYear(View view) {
            // The label drives the step: its text minus 年 is parsed, so it must hold an integer
            // followed by 年.
            String tv_num = tv_year.getText().toString().replace("年", "");
            switch (view.getId()) {
                case R.id.ll_last:
                    // The subtraction runs before 年 is appended, so N年 becomes (N-1)年.
                    tv_year.setText(Integer.parseInt(tv_num) - 1 + "年");
                    break;
                case R.id.ll_next:
                    tv_year.setText((Integer.parseInt(tv_num) + 1) + "年");
                    break;
            }
            // The field and the presenter both take the new label's value, so the next row tap and
            // the reload use the same year.
            year = Integer.parseInt(tv_year.getText().toString().replace("年", ""));
            mPresenter.setYear(tv_year.getText().toString().replace("年", ""));
        }
    }

    class DialogHolder {

        @BindView(R.id.dpv_start)
        DatePickerView dpv_start;
        @BindView(R.id.dpv_end)
        DatePickerView dpv_end;

        public DialogHolder(View dialogView) {
            ButterKnife.bind(this, dialogView);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("我的罚款");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void refreshList(List<MyFineResponse.DatasBean> datas) {
        // A null argument comes from the presenter's setHoliday error path: the existing rows are
        // only redrawn, which resets each stepper to its bean's stored Holiday.
        if (datas == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.replaceData(datas);
        }
    }

    @Override
    public void start2FineInfo(String startDate, String endDate) {
        Intent intent = new Intent(this, FineInfoActivity.class);
        intent.putExtra(NAME_START_DATE, startDate);
        intent.putExtra(NAME_END_DATE, endDate);
        intent.putExtra("title",title);
        startActivity(intent);

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(MyFineActivity.this, msg);
    }
}
