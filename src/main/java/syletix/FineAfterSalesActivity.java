/*
 * Shows a pull-to-refresh list of fine records, one row per record, under a fixed header view.
 * initVariable must come before the other init steps because it reads the title and creates the
 * presenter from the launching Intent. A pull-down calls the presenter's refreshData. The
 * presenter reports results back through refreshList, addListData, showEmptyPage and showMessage.
 * refreshList replaces the adapter data and addListData appends to it, and both end the refresh
 * indicators through stopRefresh.
 */
package syletix;

import android.content.Context;
import android.view.View;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class FineAfterSalesActivity extends BaseActivity implements FineAfterSalesContract.View {

    @Override
    public int getLayoutResId() {
        return R.layout.ac_fineworksitestate;
    }

    @Override
    public void initVariable() {
        // Read here so that initTitle, called from initView, can put it on the top bar.
        title = getIntent().getStringExtra("title");
        mPresenter = new FineAfterSalesPresenter(this);
        mPresenter.setIntent(getIntent());
    }

    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    private String title;

    @Override
    public void initView() {
        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);

        initTitle();
        // Pull-down restarts from the first page; pull-up asks for the next page.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.loadMoreData();
            }
        });

        // The container defers to the list on whether a pull gesture may start, so a drag only
        // begins when the list itself allows it.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });
        // Load-more by pulling up is turned off, so only refresh is reachable from the list.
        lvList.setCanPullUp(false);

        View headerInfo = View.inflate(this, R.layout.item_fine_worksitestate_head, null);
        // The header is added before setAdapter, which older ListView versions require.
        lvList.addHeaderView(headerInfo);
        // Starts empty; rows arrive once the presenter's first request succeeds and calls
        // refreshList.
        mAdapter = new MyAdapter(this, new ArrayList<FineAfterSalesResponse.DatasBean>());
        lvList.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        mPresenter.start();
    }

    private FineAfterSalesContract.Presenter mPresenter;

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(title);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    private MyAdapter mAdapter;

    @Override
    public void refreshList(List<FineAfterSalesResponse.DatasBean> datasBeens) {
        mAdapter.replaceData(datasBeens);
        stopRefresh();

    }

    @Override
    public void addListData(List<FineAfterSalesResponse.DatasBean> datasBeens) {
        mAdapter.addData(datasBeens);
        stopRefresh();

    }

    @Override
    public void showEmptyPage(boolean isShow) {
        if (isShow) {
            showEmptyPage();

        } else {
            hideEmptyOrErrorPage();
        }

    }

    /**
     * Both indicators are finished, so one call serves both a refresh and a load-more, whichever
     * is running.
     */
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    @Override
    public void showToast(String msg) {

    }


    /**
     * Binds each record's name, display date and fine to the row layout.
     */
    class MyAdapter extends CommonAdapter<FineAfterSalesResponse.DatasBean> {
        private NoScrollListView nslv_info;

        public MyAdapter(Context context, List<FineAfterSalesResponse.DatasBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, FineAfterSalesResponse.DatasBean data) {


            holder.setText(R.id.tv_name, data.getJJName());
            holder.setText(R.id.tv_time, data.getStrCreateDate());
            // The integer fine is shown with a currency sign in front.
            holder.setText(R.id.tv_fine, "￥" + data.getFine());

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fine_worksitestate;
        }
    }



}
