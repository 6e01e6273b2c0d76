/*
 * Shows one user's red envelope totals and a paged, year-filtered history of the envelopes they
 * received. The user id comes from the launching Intent. initData fills the year list, requests
 * the totals header once, starts the first history page and then builds the year Spinner. History
 * pages accumulate in the shared list field, which the inner adapter displays directly. The fields
 * page, years, isLoadData and requestSeq together decide which request is current and whether
 * another may start. A new page is fetched when the user scrolls down to the end of the list, and
 * picking a year restarts the history at page zero.
 */
package com.selleto.module.videoworksitelibrary.red_envelope;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.red_envelope.bean.EnvelopeRecordInfo;
import com.selleto.module.videoworksitelibrary.red_envelope.bean.MyEnvelopeTotalInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class EnvelopeRecordActivity extends BaseActivity {

    Spinner SpYear;
    ImageView IvUserIcon;
    TextView TvUserName;
    TextView TvUserEnvelopeAmount;
    TextView TvUserReceivedEnvelope;
    TextView TvUserSitesNumber;
    RecyclerView TakeEnvelopeRecord;
    TextView tv_empty;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Sent as userId with both the totals request and every history request.
     */
    private String UserId = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_envelope_record;
    }

    /**
     * Created lazily by refreshList on the first non-empty result; after that it is only notified.
     */
    GetRemindListAdapter getRemindListAdapter;

    @Override
    public void initVariable() {
        SpYear = (Spinner) findViewById(R.id.SpYear);
        IvUserIcon = (ImageView) findViewById(R.id.IvUserIcon);
        TvUserName = (TextView) findViewById(R.id.TvUserName);
        TvUserEnvelopeAmount = (TextView) findViewById(R.id.TvUserEnvelopeAmount);
        TvUserReceivedEnvelope = (TextView) findViewById(R.id.TvUserReceivedEnvelope);
        TvUserSitesNumber = (TextView) findViewById(R.id.TvUserSitesNumber);
        TakeEnvelopeRecord = (RecyclerView) findViewById(R.id.TakeEnvelopeRecord);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The string concatenation turns a missing extra into the text "null" rather than a null
        // reference.
        UserId = "" + getIntent().getStringExtra("TheUserId");
    }

    @Override
    public void initView() {
        TakeEnvelopeRecord.setLayoutManager(new LinearLayoutManager(this));
        // Loads the next page when scrolling stops with the last item fully visible after a
        // downward drag. A list short enough to fit on screen never scrolls down, so it fetches no
        // further pages this way.
        TakeEnvelopeRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Records the direction of the most recent scroll step. onScrolled sets it, and
            // onScrollStateChanged reads it when scrolling stops.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的item position
                    int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // Both conditions are needed; without isSlidingToLast, an upward scroll that
                    // ends with the last item still visible would also fetch a page. For example,
                    // with 15 rows loaded, the last fully visible position is 14, which equals 15
                    // - 1, so after a downward drag the next page is requested.
                    if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingToLast) {
                        getEnvelopeDetail();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx>0:向右滑动，dx<0:向左滑动
                //dy>0:向下滑动，dy<0:向上滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    // A dy of zero or less, including purely horizontal movement, does not count
                    // as sliding toward the end.
                    isSlidingToLast = false;
                }
            }
        });
        // Besides user picks, the Spinner also reports its initial selection once it is laid out
        // with its adapter. That first report is position 0, the current year.
        SpYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int picked = (Integer) YearList.get(position);
                // Only a different year clears isLoadData, which lets the new request replace one
                // still in flight. Reselecting the same year, including the initial report, leaves
                // the guard set, so a running request is not duplicated.
                if (picked != years) isLoadData = false;
                years = picked;
                // Restarting at page 0 makes the reply clear the list rather than append to the
                // previous year's rows.
                page = 0;
                getEnvelopeDetail();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void initData() {
        // getYearsCount must run before the first getEnvelopeDetail, so that years already holds
        // the current year. It must also run before createYearSpinner, so that the Spinner has
        // entries.
        initTitle();
        getYearsCount();
        // The totals request and the first page request run side by side, and each opens and
        // closes the loading dialog separately.
        getEnvelopeTotal();
        getEnvelopeDetail();
        createYearSpinner();
    }

    /**
     * Zero-based index of the next page to fetch, sent as the code parameter. It advances only
     * after a reply with status 1.
     */
    private int page = 0;
    private int pageSize = 15;
    /**
     * Year sent with each history request. getYearsCount sets it to the current year, and the
     * Spinner changes it afterwards.
     */
    private int years;

    /**
     * True while a history request is outstanding.
     */
    private boolean isLoadData;
    /**
     * Incremented for each history request. Every callback compares its captured seq with this
     * value and returns early once a newer request has started.
     */
    private int requestSeq;

    private void getEnvelopeDetail() {
        // Keeps the scroll listener from starting overlapping page requests. A different year from
        // the Spinner replaces a request still in flight, whose reply is then ignored.
        if (isLoadData) return;
        isLoadData = true;
        final int seq = ++requestSeq;
        // Only the first page shows the blocking dialog; later pages load while the list stays
        // usable.
        if (page == 0) showLoadingDialog();
        RequestParams entity = new RequestParams(API.GETJJREDENVELOPEPAGE);
        entity.addParameter("userId", UserId);
        entity.addParameter("year", years);
        entity.addParameter("code", page);
        entity.addParameter("PageSize", pageSize);
        XHttp.get(entity, EnvelopeRecordInfo.class, new RequestCallBack<EnvelopeRecordInfo>() {
            @Override
            public void onSuccess(EnvelopeRecordInfo o) {
                // A stale reply, for example one for a previously selected year, leaves list, page
                // and isLoadData untouched.
                if (seq != requestSeq) return;
                isLoadData = false;
                if (o.status == 1) {
                    if (o != null) {
                        // Page 0 replaces the list, while later pages append to it. With pageSize
                        // 15, the list holds up to 30 rows after pages 0 and 1.
                        if (page == 0)
                            list.clear();
                        list.addAll(o.datas);
                        refreshList();
                    }
                    // Advances even when a page comes back short, so the next end-of-list scroll
                    // asks for the page after it.
                    page++;
                } else {
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                if (seq != requestSeq) return;
                isLoadData = false;
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                if (seq != requestSeq) return;
                // Clears the flag again as a catch-all, then closes the dialog, but only for the
                // current request.
                isLoadData = false;
                hindLoadingDialog();
            }
        }, API.GETJJREDENVELOPEPAGE);
    }

    /**
     * When the list is empty, shows the empty text instead of the list. Otherwise it attaches the
     * adapter over the shared list field once, and on later calls only notifies it, because the
     * adapter reads that same list.
     */
    private void refreshList() {
        if (list.isEmpty()) {
            showListEmpty();
        } else {
            hideListEmpty();
            if (getRemindListAdapter == null) {
                getRemindListAdapter = new GetRemindListAdapter(list);
                TakeEnvelopeRecord.setAdapter(getRemindListAdapter);
            } else {
                getRemindListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showListEmpty() {
        tv_empty.setVisibility(View.VISIBLE);
        TakeEnvelopeRecord.setVisibility(View.GONE);
    }

    private void hideListEmpty() {
        tv_empty.setVisibility(View.GONE);
        TakeEnvelopeRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header with the total amount, the envelope count, the JJNum figure, the avatar,
     * and the name with its role. It runs once per screen start and does not follow the selected
     * year.
     */
    private void getEnvelopeTotal() {
        RequestParams entity = new RequestParams(API.GETREDDENVELOPETOTAL);
        entity.addParameter("userId", UserId);
        showLoadingDialog();
        XHttp.get(entity, MyEnvelopeTotalInfo.class, new RequestCallBack<MyEnvelopeTotalInfo>() {
            @Override
            public void onSuccess(MyEnvelopeTotalInfo o) {
                if (o.status == 1) {
                    TvUserEnvelopeAmount.setText("" + o.datas.MoneyTotal);
                    TvUserReceivedEnvelope.setText("" + o.datas.RedEnvelopeNum);
                    TvUserSitesNumber.setText("" + o.datas.JJNum);

                    ImageLoaderTools.loadIcon(o.datas.UserImg, IvUserIcon);
                    // Shows the name, then the role in parentheses, then 共收到 ("received in total")
                    // as the lead-in to the figures.
                    TvUserName.setText(o.datas.UserNickName + "(" + o.datas.RoleName + ")共收到");
                } else {
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GETREDDENVELOPETOTAL);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The left button calls onBackPressed, so it behaves like the system back key.
        mTopBar.setLeftBtn(0, new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                EnvelopeRecordActivity.this.onBackPressed();
            }
        });
        mTopBar.setText("红包记录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Oldest year offered in the Spinner.
     */
    int startYear = 2019;
    /**
     * Raw list of Integer years, newest first; onItemSelected casts each entry back to Integer.
     */
    private List YearList = new ArrayList();

    /**
     * 获取年选择
     */
    private void getYearsCount() {
        // Adds every year from now back to startYear, inclusive. For example, if the current year
        // is startYear + 2, d_value is 2, the loop runs for i = 0 to 2, and the list gets three
        // years with the current year at position 0.
        int nowYear = DateUtils.getCurrentYear();
        //當前年份
        years = nowYear;
        int d_value = nowYear - startYear;
        for (int i = 0; i <= d_value; i++) {
            YearList.add(nowYear);
            nowYear--;
        }
    }

    private void createYearSpinner() {
        // The adapter displays each entry's toString, so years appear as plain numbers.
        arr_adapter = new ArrayAdapter<String>(this, R.layout.mine_simple_spinner_item, YearList);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpYear.setAdapter(arr_adapter);
    }

    /**
     * Shared by getEnvelopeDetail, refreshList and the adapter, which all use this same object.
     */
    private List<EnvelopeRecordInfo.RecordDetail> list = new ArrayList<EnvelopeRecordInfo.RecordDetail>();

    /**
     * Uses the same row layout as the detail screen's adapter, but the nickname slot shows JJName
     * with PhotosName in parentheses.
     */
    class GetRemindListAdapter extends RecyclerView.Adapter<GetRemindListAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_head_img;
            TextView tv_nick;
            TextView tv_take_time;
            TextView tv_take_number;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head_img = (ImageView) itemView.findViewById(R.id.iv_head_img);
                tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
                tv_take_time = (TextView) itemView.findViewById(R.id.tv_take_time);
                tv_take_number = (TextView) itemView.findViewById(R.id.tv_take_number);
            }
        }

        private List<EnvelopeRecordInfo.RecordDetail> mRecordDatas = new ArrayList<EnvelopeRecordInfo.RecordDetail>();
        private int currentPosition;

        public GetRemindListAdapter(List<EnvelopeRecordInfo.RecordDetail> RecordDatas) {
            this.mRecordDatas = RecordDatas;
        }

        public void replaceData(List<EnvelopeRecordInfo.RecordDetail> RecordDatas) {
            this.mRecordDatas.clear();
            this.mRecordDatas = null;
            this.mRecordDatas = RecordDatas;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(viewGroup.getContext(), R.layout.take_envelope_record_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // Builds the label from two record fields, for example "JJName(PhotosName)".
            viewHolder.tv_nick.setText(mRecordDatas.get(i).JJName + "(" + mRecordDatas.get(i).PhotosName + ")");
            viewHolder.tv_take_time.setText(mRecordDatas.get(i).StrCreateDate);
            viewHolder.tv_take_number.setText(mRecordDatas.get(i).Money + "元");
            ImageLoaderTools.loadIcon(mRecordDatas.get(i).UserImg, viewHolder.iv_head_img);
        }

        @Override
        public int getItemCount() {
            // Counts the shared list directly, so appended pages appear after
            // notifyDataSetChanged.
            return mRecordDatas.size();
        }
    }

}
