/*
 * Shows the user's after-sale list in a pull-to-refresh list: each row is one JLListBean with a
 * nested list of its IntroBean steps, and tapping a step's area opens the detail screen with that
 * IntroBean. Loading and paging decisions sit in AfterSaleListPresenter; this screen forwards pull
 * gestures to refreshList and loadMore and renders what comes back through showList, showLoadTxt,
 * noMoreData and showDetail. Pulling up is switched on when a list is shown and off after an error
 * or the last page.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.after_sale.detail.AfterSaleDetailActivity;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListActivity extends BaseActivity implements AfterSaleListContract.View {

    @BindView(R.id.rv_list)
    PullableListView rvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.tv_load_msg)
    TextView tvLoadMsg;


    /**
     * start creates the list that refreshList and loadMore fill, so start has to run before the
     * pull listeners fire.
     */
    AfterSaleListContract.Presenter presenter;
    /**
     * Built on the first showList call and reused afterwards.
     */
    Adapter adapter;

    @Override
    public void initVariable() {
        presenter = new AfterSaleListPresenter(this);
    }

    @Override
    public void initView() {
        // Binding fills the @BindView fields, so it has to happen before the listeners below touch
        // prlContent, rvList and refreshView.
        ButterKnife.bind(this);

        initTitle();

        // The pull container asks the list through canPullDown and canPullUp whether a drag may
        // start a refresh or a load-more.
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

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("我的售后");
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_after_sale_list;
    }

    @Override
    public void showLoadTxt(String info) {
        // Ends any running refresh, blocks load-more and swaps the list for the message panel.
        refreshView.refreshFinish(0);
        prlContent.setCanPullUp(false);
        rvList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        tvLoadMsg.setText(info);
    }

    @Override
    public void showList(ArrayList<AfterSaleListResponse.JLListBean> mTodoInfos) {
        // Re-enables load-more, which showLoadTxt or noMoreData may have turned off.
        prlContent.setCanPullUp(true);
        rvList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        refreshView.refreshFinish(0);
        // The presenter passes its own accumulated list each time, so the first call hands it to a
        // new adapter and later calls give it to replaceData.
        if (adapter == null) {
            adapter = new Adapter(this, mTodoInfos);
            rvList.setAdapter(adapter);
        } else {
            adapter.replaceData(mTodoInfos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        // The presenter calls this right after showList for a short page, so the rows stay visible
        // and only further pull-ups are blocked.
        refreshView.refreshFinish(0);
        prlContent.setCanPullUp(false);
    }

    @Override
    public void showDetail(AfterSaleListResponse.JLListBean.IntroBean mTodoInfoChild) {
        Bundle bundle = new Bundle();
        // IntroBean is Parcelable, which lets it travel in the Bundle to AfterSaleDetailActivity
        // under this key.
        bundle.putParcelable("EXTRA_AFTER_SALE", mTodoInfoChild);
        Launcher.openActivity(this, AfterSaleDetailActivity.class, bundle);
    }

    /**
     * Binds one after-sale group per row: date, name and avatar, plus a nested list of its steps.
     */
    class Adapter extends CommonAdapter<AfterSaleListResponse.JLListBean> {

        /**
         * 构造方法
         */
        public Adapter(Context context, List<AfterSaleListResponse.JLListBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, AfterSaleListResponse.JLListBean item) {
            holder.setText(R.id.tv_date, item.CreateDate);
            holder.setText(R.id.tv_name, item.JLName);
            holder.setImageUrl(R.id.riv_head, item.UserImg, ImageLoaderTools.getUserIconImageOptions());
            // A new SubAdapter is built on every bind, since a recycled row may now show a
            // different group's Intro list.
            SubAdapter adapter = new SubAdapter(mContext, item.Intro);
            holder.setAdapter(R.id.nslv_info, adapter);
        }

        @Override
        public int getLayoutId() {
            return R.layout.tdl_item_todo;
        }
    }

    /**
     * Binds one IntroBean step; each optional field either shows its text or falls back to an
     * icon.
     */
    class SubAdapter extends CommonAdapter<AfterSaleListResponse.JLListBean.IntroBean> {

        public SubAdapter(Context context, List<AfterSaleListResponse.JLListBean.IntroBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final AfterSaleListResponse.JLListBean.IntroBean item) {
            holder.setText(R.id.tv_step_name, item.JJName + "-" + item.Week);
            // An empty date hides the text and shows the time icon instead; Intro below uses the
            // same swap with the position icon.
            if (StringUtils.isEmpty(item.CreateDate)) {
                holder.setVisibility(R.id.tv_time, View.GONE);
                holder.setVisibility(R.id.iv_time, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_time, View.VISIBLE);
                holder.setVisibility(R.id.iv_time, View.GONE);
                holder.setText(R.id.tv_time, item.CreateDate);
            }
            if (StringUtils.isEmpty(item.Intro)) {
                holder.setVisibility(R.id.tv_address, View.GONE);
                holder.setVisibility(R.id.iv_position, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_address, View.VISIBLE);
                holder.setVisibility(R.id.iv_position, View.GONE);
                holder.setText(R.id.tv_address, item.Intro);
            }
            // Flags arrive as strings and only "1" picks the orange icon, so null or any other
            // value shows grey; calling equals on the literal keeps a null flag from throwing.
            if ("1".equals(item.IsImg)) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_orange);
            } else {
                holder.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_grey);
            }
            if ("1".equals(item.IsVideo)) {
                holder.setImageResource(R.id.iv_video, R.mipmap.cz_icon_video_orange);
            } else {
                holder.setImageResource(R.id.iv_video, R.mipmap.cz_icon_video_grey);
            }
            // item is final so the listener can capture it; the tap goes through the presenter,
            // which checks for null before opening the detail screen.
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.subItemClick(item);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.tdl_item_todo_info;
        }
    }

}
