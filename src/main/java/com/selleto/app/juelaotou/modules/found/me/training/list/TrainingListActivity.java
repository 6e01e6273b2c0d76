/*
 * Shows a paged list of training news items with pull-to-refresh and pull-up loading. The activity
 * only renders: it passes refresh and load-more gestures to a presenter, and the presenter calls
 * back showList, showLoadTxt or noMoreData. Each callback ends the running pull animation and
 * switches between the list and the empty-state message. The presenter is built in initVariable,
 * and initView and initData both depend on it, so it must exist before either of them runs.
 */
package com.selleto.app.juelaotou.modules.found.me.training.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TrainingListActivity extends BaseActivity implements TrainingListContract.View {
    @BindView(R.id.rv_list)
    PullableListView rvList;
    @BindView(R.id.tv_load_msg)
    TextView tvLoadMsg;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    /**
     * Created in initVariable and receives every gesture, so it must be set before any listener
     * can fire.
     */
    TrainingListContract.Presenter presenter;
    /**
     * Stays null until the first showList call creates it, and is reused after that so the list
     * keeps one adapter.
     */
    Adapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_training_list;
    }

    @Override
    public void initVariable() {
        presenter = new TrainingListPresenter(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initTitle();

        // The pull layout asks these callbacks whether a gesture may start, and each one passes
        // the decision on to the list view.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return rvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return rvList.canPullUp();
            }
        });
        // Pull down restarts from the first page through refreshList, while pull up asks for the
        // next page through loadMore.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refreshList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });

        rvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("培训晋升");
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoadTxt(String txt) {
        // Ends whichever pull animation is running, so the indicator does not stay open after a
        // failure.
        refreshView.refreshFinish(0);
        // Turns off load-more while only the message is visible, but pull down stays enabled so
        // the user can retry.
        prlContent.setCanPullUp(false);
        rvList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        tvLoadMsg.setText(txt);
    }

    @Override
    public void showList(ArrayList<TrainingListResponse.NewsListBean> newsList) {
        // Turns pull-up back on, because an earlier showLoadTxt or noMoreData may have disabled
        // it.
        prlContent.setCanPullUp(true);
        rvList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        refreshView.refreshFinish(0);
        // The presenter passes its same accumulated list on every call, so the first call wraps it
        // in a new adapter and later calls hand it to replaceData.
        if (null == adapter) {
            adapter = new Adapter(this, newsList);
            rvList.setAdapter(adapter);
        } else adapter.replaceData(newsList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        // On a short last page the presenter calls this right after showList, so this
        // setCanPullUp(false) overrides the true that showList just set.
        refreshView.refreshFinish(0);
        prlContent.setCanPullUp(false);
    }

    /**
     * Binds each item's title and add time into the item layout; the id and content fields are not
     * shown here.
     */
    static class Adapter extends CommonAdapter<TrainingListResponse.NewsListBean> {

        public Adapter(Context context, List<TrainingListResponse.NewsListBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, TrainingListResponse.NewsListBean data) {
            holder.setText(R.id.tv_title, data.NewsTitle);
            holder.setText(R.id.tv_time, data.AddTime);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_training;
        }
    }
}
