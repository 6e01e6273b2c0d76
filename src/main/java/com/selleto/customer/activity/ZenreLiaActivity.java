/*
 * Shows a paged list of people with their fine amounts, each row holding a nested list of step
 * details that can open a shooting page. initVariable hands the intent and its "jjlist" extra to
 * the presenter, which initData starts. Pull-down calls refreshData and pull-up calls
 * loadMoreData. The presenter answers with refreshList to replace the rows or addListData to
 * append a page, and both end any running pull gesture through stopRefresh.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.customer.R;
import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite.ZenreLiaContract;
import com.selleto.customer.respone.ZenreLiaPresenter;
import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite.NewZenreLiaResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.List;

public class ZenreLiaActivity extends BaseActivity implements ZenreLiaContract.View {
    PullableListView lvList;
    private ZenreLiaContract.Presenter mPresenter;
    private MyAdapter mAdapter;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    private String title;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fine_worksite;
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
        lvList.setCanPullUp(true);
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

    @Override
    public void initVariable() {
        // The title is read here because initTitle, called from initView, puts it on the top bar.
        title = getIntent().getStringExtra("title");
        mPresenter = new ZenreLiaPresenter(this);
        // The presenter gets the raw "jjlist" string as well as the whole intent, so it can read
        // the other extras itself.
        mPresenter.setJJList(getIntent().getStringExtra("jjlist"));
        mPresenter.setIntent(getIntent());
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void refreshList(List<NewZenreLiaResponse.DatasBean> data) {
        mAdapter.replaceData(data);
        stopRefresh();
    }

    @Override
    public void addListData(List<NewZenreLiaResponse.DatasBean> data) {
        mAdapter.addData(data);
        stopRefresh();
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showEmptyPage(boolean show) {
        if (show) {
            showEmptyPage();
        } else {
            hideEmptyOrErrorPage();
        }

    }

    /**
     * Ends both the load-more and the refresh gesture, so callers need not know which one was
     * running.
     */
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    class MyAdapter extends CommonAdapter<NewZenreLiaResponse.DatasBean> {
        private NoScrollListView nslv_info;

        public MyAdapter(Context context, List<NewZenreLiaResponse.DatasBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fine_worksite;
        }

        @Override
        public void bindData(ViewHolder holder, NewZenreLiaResponse.DatasBean bean) {
            // Rows show the amount with a yuan sign and the name with the role in brackets.
            // Example: nickname "X" and role "Y" give "X(Y)".
            holder.setText(R.id.tv_money, "￥" + bean.Fine);
            holder.setImageUrl(R.id.riv_head, bean.UserImg, null);
            holder.setText(R.id.tv_name, bean.UserNickName + "(" + bean.RoleName + ")");
            nslv_info = (NoScrollListView) holder.getView(R.id.nslv_info);
            // A new nested adapter is built on every bind, so the inner list always shows this
            // bean's Details.
            InfoAdapter adapter = new InfoAdapter(mContext, bean.Details);
            nslv_info.setAdapter(adapter);
            nslv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }
    }

    class InfoAdapter extends CommonAdapter<NewZenreLiaResponse.DatasBean.DetailsBean> {

        public InfoAdapter(Context context, List<NewZenreLiaResponse.DatasBean.DetailsBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fine_worksite_info;
        }

        @Override
        public void bindData(ViewHolder holder, final NewZenreLiaResponse.DatasBean.DetailsBean item) {
            // The label joins JJName and PhotosName with a dash, e.g. "A" and "B" give "A-B"; the
            // shooting page gets the same text.
            holder.setText(R.id.tv_step_name, item.JJName + "-" + item.PhotosName);
            // A creation date replaces the clock icon with the date text. The delay button stays
            // hidden in both branches.
            if (!TextUtils.isEmpty(item.StrCreateDate)) {
                holder.getView(R.id.btn_delay).setVisibility(View.GONE);
                holder.getView(R.id.iv_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_time, item.StrCreateDate);
            } else {
                holder.getView(R.id.btn_delay).setVisibility(View.GONE);
                holder.getView(R.id.iv_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
            }
            // A non-empty Intro shows as address text in place of the position icon.
            if (!TextUtils.isEmpty(item.Intro)) {
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.Intro);
            } else {
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_address).setVisibility(View.GONE);
            }
            // The picture and video icons are enabled only when their flag is exactly "1"; null or
            // any other value disables them.
            holder.setEnabled(R.id.iv_pic, "1".equals(item.IsImg));
            holder.setEnabled(R.id.iv_video, "1".equals(item.IsVideo));

            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Class "2" opens nothing when tapped. Every other class opens the shooting
                    // page for this step.
                    switch (item.ClassId) {
                        case "2":
                            // class "2" opens nothing
                            break;
                        default:
                            ShootPageBundle bundle = new ShootPageBundle();
                            bundle.JJId = item.JJId;
                            bundle.JJParticularsName = item.JJName + "-" + item.PhotosName;
                            bundle.stepId = item.PhotosFolderId;
                            // Location upload is requested only when the step has an Intro, the
                            // same test that shows the address text.
                            bundle.isUploadLocation = !TextUtils.isEmpty(item.Intro);

                            Intent intent = new Intent(ZenreLiaActivity.this, ECShootPageActivity.class);
                            intent.putExtra("ShootPageBundle", bundle);
                            // Started with request code 0 and a bundle carrying the step's JJId,
                            // label and PhotosFolderId.
                            startActivityForResult(intent, 0);
                            break;
                    }
                }
            });
        }
    }
}
