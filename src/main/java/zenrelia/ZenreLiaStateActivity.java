/*
 * Screen that lists fine records in a pull-to-refresh list and acts as the view side of
 * ZenreLiaContract. initVariable builds the presenter from the launching intent. initView wires
 * pull-down to refreshData and pull-up to loadMoreData, and initData triggers the first load. The
 * presenter answers through refreshList, addListData, showMessage and showEmptyPage, and the first
 * two also close the refresh indicators.
 */
package zenrelia;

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

public class ZenreLiaStateActivity extends BaseActivity implements ZenreLiaContract.View {

    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    PullableListView lvList;

    private String title;
    private MyAdapter mAdapter;
    /**
     * Created in initVariable. The refresh listeners and initData both call it, so initVariable
     * has to run before either of them.
     */
    private ZenreLiaContract.Presenter mPresenter;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_fineworksitestate;
    }

    @Override
    public void initVariable() {
        title = getIntent().getStringExtra("title");
        mPresenter = new ZenreLiaPresenter(this);
        mPresenter.setIntent(getIntent());
    }

    @Override
    public void initView() {

        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);

        initTitle();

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

        // The layout asks the list whether it sits at an edge, so a pull starts only when the rows
        // are scrolled to the top or to the bottom.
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

        // Pull-up is switched on, so loadMoreData runs when the user pulls up at the list's end.
        // The content layout asks the list through onCheckPullUp.
        lvList.setCanPullUp(true);

        View vHead = View.inflate(this, R.layout.item_fine_worksitestate_head, null);

        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        lvList.addHeaderView(vHead);

        // Starts empty; rows arrive only through refreshList and addListData.
        mAdapter = new MyAdapter(this, new ArrayList<NewZenreLiaResponse.DatasBean>());
        lvList.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(title);
    }

    class MyAdapter extends CommonAdapter<NewZenreLiaResponse.DatasBean> {

        private NoScrollListView nslv_info;

        public MyAdapter(Context context, List<NewZenreLiaResponse.DatasBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fine_worksitestate;
        }

        @Override
        public void bindData(ViewHolder holder, NewZenreLiaResponse.DatasBean bean) {

            holder.setText(R.id.tv_name, bean.Intro);
            holder.setText(R.id.tv_time, bean.Date);
            // The fine amount is shown with a currency sign in front of it.
            holder.setText(R.id.tv_fine, "￥" + bean.Fine);
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void refreshList(List<NewZenreLiaResponse.DatasBean> datas) {
        // Replaces all rows; the presenter uses this for page 0 results.
        mAdapter.replaceData(datas);
        stopRefresh();
    }

    @Override
    public void addListData(List<NewZenreLiaResponse.DatasBean> datas) {
        mAdapter.addData(datas);
        stopRefresh();
    }

    @Override
    public void showEmptyPage(boolean show) {
        // Maps the presenter's flag onto the base activity's page, and false hides an error page
        // as well as an empty page.
        if (show)
            showEmptyPage();
        else
            hideEmptyOrErrorPage();
    }

    public void stopRefresh() {
        // Both indicators are closed because the presenter does not say whether the result came
        // from a pull-down or a pull-up.
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }
}
