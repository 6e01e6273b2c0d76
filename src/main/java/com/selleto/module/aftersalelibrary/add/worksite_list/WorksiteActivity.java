/*
 * Shows a pull-to-refresh list of worksites and returns the tapped one to the caller. The
 * WorksitePresenter created in initVariable loads data when initData starts it and when the user
 * pulls down. It pushes results back through refreshList and ends the pull through stopRefresh.
 * Tapping a row returns the worksite name and id under "jjname" and "jjid" with RESULT_OK.
 */
package com.selleto.module.aftersalelibrary.add.worksite_list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.data.WorksiteResponse;

import java.util.ArrayList;
import java.util.List;

public class WorksiteActivity extends BaseActivity implements WorksiteContract.View{
    PullableListView        lvList;
    PullableRelativeLayout  prlContent;
    PullToRefreshLayout     refreshView;

    private WorksiteContract.Presenter mPresenter;
    private MyAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_site;
    }

    @Override
    public void initVariable() {
        mPresenter=new WorksitePresenter(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择工地");

    }

    @Override
    public void initView() {
        initTitle();

        lvList=(PullableListView)findView(R.id.lv_list);
        prlContent=(PullableRelativeLayout)findView(R.id.prl_content);
        refreshView=(PullToRefreshLayout)findView(R.id.refresh_view);

        // Pull down asks the presenter to reload from page zero, and pull up asks it for the next
        // page.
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
        // The container only starts a pull when the list reports it is scrolled to that edge.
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

        // Pulling up is turned off for the list, so the screen works as one refreshable page.
        lvList.setCanPullUp(false);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // mAdapter is assigned just after this listener, before any row can exist to be
                // tapped, so it is set by the time a click arrives.
                intent.putExtra("jjname",mAdapter.getItem(position).JJName);
                intent.putExtra("jjid",mAdapter.getItem(position).JJId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // The adapter starts with an empty list until the presenter's first answer replaces it.
        mAdapter=new MyAdapter(this,new ArrayList<WorksiteResponse.JJListBean>());
        lvList.setAdapter(mAdapter);
       
    }

    @Override
    public void initData() {
        mPresenter.start();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void refreshList(List<WorksiteResponse.JJListBean> list) {
        // Replaces every row with the new page, then ends whichever pull is running.
        mAdapter.replaceData(list);
        stopRefresh();
    }

    @Override
    public void addListData(List<WorksiteResponse.JJListBean> list) {

    }


    @Override
    public void showEmptyPage(boolean isShow) {

    }

    /**
     * Finishes both load-more and refresh with 0, so it ends either kind of pull without knowing
     * which one started. The presenter calls it after every request.
     */
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    /**
     * Binds each worksite to the row's name text and an icon image loaded from its JJImg URL.
     */
    class MyAdapter extends CommonAdapter<WorksiteResponse.JJListBean>{
        public MyAdapter(Context context, List<WorksiteResponse.JJListBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, WorksiteResponse.JJListBean data) {
            holder.setText(R.id.tv_worksite,data.JJName);
            holder.setImageUrl(R.id.iv_site_icon,data.JJImg,null);

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_worksite;
        }
    }
}
