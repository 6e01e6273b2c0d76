/*
 * Shows a paged, pull-to-refresh list of people and their fine amounts, and each row nests the
 * work steps behind that fine. initVariable creates the presenter and gives it the launching
 * Intent's jjlist and other extras. initView then binds the views, and initData calls
 * presenter.start, so these steps must run in that order. A pull-down calls refreshData and a
 * pull-up calls loadMoreData. The presenter answers through refreshList, addListData and
 * showEmptyPage. Tapping a step row opens the shooting page for that step with a ShootPageBundle,
 * unless the step's ClassId is "2".
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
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

    /**
     * These fields are filled by ButterKnife.bind in initView and are null until then.
     */
    @BindView(R.id.lv_list)
    PullableListView lvList;
    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    /**
     * Created empty in initView and filled later by the presenter's callbacks.
     */
    private MyAdapter mAdapter;
    private ZenreLiaContract.Presenter mPresenter;
    /**
     * Read from the Intent in initVariable, then shown in the top bar by initTitle.
     */
    private String title;

    @Override
    public void initVariable() {
        title = getIntent().getStringExtra("title");
        mPresenter = new ZenreLiaPresenter(this);
        mPresenter.setJJList(getIntent().getStringExtra("jjlist"));
        mPresenter.setIntent(getIntent());
    }

    @Override
    public void initView() {
        // Binding must happen before initTitle and the listener setup below, because both use the
        // bound views.
        ButterKnife.bind(this);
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

        // A pull-down or pull-up gesture starts only when the list itself reports that it can be
        // pulled in that direction.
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

        // Pull-up for the next page is enabled, so loadMoreData is reached through the list.
        lvList.setCanPullUp(true);
        // Starts with an empty list, so the adapter already exists when the first response
        // arrives.
        mAdapter = new MyAdapter(this, new ArrayList<NewZenreLiaResponse.DatasBean>());
        lvList.setAdapter(mAdapter);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fine_worksite;
    }

    @Override
    public void initData() {
        // Triggers the first page load. The presenter's page counter starts at 0.
        mPresenter.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(title);
    }

    /**
     * This method has no body. Messages from the presenter are shown through showMessage instead.
     */
    @Override
    public void showToast(String message) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Replaces all rows with the first page, then ends both the refresh and the load-more
     * animations.
     */
    @Override
    public void refreshList(List<NewZenreLiaResponse.DatasBean> list) {
        mAdapter.replaceData(list);
        stopRefresh();
    }

    /**
     * Appends a later page after the rows already shown.
     */
    @Override
    public void addListData(List<NewZenreLiaResponse.DatasBean> list) {
        mAdapter.addData(list);
        stopRefresh();
    }

    @Override
    public void showEmptyPage(boolean isHaveError) {
        if (isHaveError) {
            this.showEmptyPage();
        } else {
            hideEmptyOrErrorPage();
        }
    }

    /**
     * Finishes both the load-more and the refresh animations, whichever gesture started the
     * request.
     */
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    /**
     * Outer row adapter with one row per person. Each row shows the fine, the avatar, the name
     * with its role, and a non-scrolling inner list of that person's details.
     */
    class MyAdapter extends CommonAdapter<NewZenreLiaResponse.DatasBean> {

        /**
         * Holds only the inner list view bound most recently, because each bindData call
         * overwrites it.
         */
        private NoScrollListView nslv_info;

        public MyAdapter(Context context, List<NewZenreLiaResponse.DatasBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.tdl_item_todo;
        }

        @Override
        public void bindData(ViewHolder holder, NewZenreLiaResponse.DatasBean item) {
            // Shows Fine exactly as sent, with a currency sign in front. For example, "12" becomes
            // "￥12".
            holder.setText(R.id.tv_money, "￥" + item.Fine);
            // The date view in this shared item layout is always hidden in this list.
            holder.getView(R.id.tv_date).setVisibility(View.GONE);
            holder.setImageUrl(R.id.riv_head, item.UserImg, null);
            holder.setText(R.id.tv_name, item.UserNickName + "(" + item.RoleName + ")");
            nslv_info = (NoScrollListView) holder.getView(R.id.nslv_info);
            // A new InfoAdapter is built on every bind. A recycled row therefore shows the details
            // of the item now being bound, not those of an earlier item.
            InfoAdapter infoAdapter = new InfoAdapter(mContext, item.Details);
            nslv_info.setAdapter(infoAdapter);
        }
    }

    /**
     * Inner adapter for one person's detail entries. Each row shows the step name, the time or a
     * time icon, the address or a location icon, and image and video markers. Tapping the row can
     * open the shooting page.
     */
    class InfoAdapter extends CommonAdapter<NewZenreLiaResponse.DatasBean.DetailsBean> {

        public InfoAdapter(Context context, List<NewZenreLiaResponse.DatasBean.DetailsBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.tdl_item_todo_info;
        }

        @Override
        public void bindData(ViewHolder holder, final NewZenreLiaResponse.DatasBean.DetailsBean item) {
            // The step label joins JJName and PhotosName with a hyphen; for example, "A" and "B"
            // give "A-B". The shooting page receives the same text.
            holder.setText(R.id.tv_step_name, item.JJName + "-" + item.PhotosName);
            // If StrCreateDate is not empty, the time text is shown; otherwise only the time icon
            // is shown. The delay button is hidden in both cases.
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

            // The address works the same way: the text is shown when Intro is not empty, and the
            // location icon is shown otherwise.
            if (!TextUtils.isEmpty(item.Intro)) {
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.Intro);
            } else {
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_address).setVisibility(View.GONE);
            }

            //判断是否有图片或视频
            if (item.IsImg.equals("1")) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_orange);
            } else {
                holder.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_grey);
            }
            // The same "1" test used for IsImg chooses the orange or the grey video icon.
            if (item.IsVideo.equals("1")) {
                holder.setImageResource(R.id.iv_video, R.mipmap.cz_icon_video_orange);
            } else {
                holder.setImageResource(R.id.iv_video, R.mipmap.cz_icon_video_grey);
            }
            // The listener captures the final item, so each row opens the shooting page for its
            // own step.
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row whose ClassId is "2" does nothing. Any other value opens the
                    // shooting page.
                    switch (item.ClassId) {
                        case "2":
                            break;
                        default:
                            ShootPageBundle shootPageBundle = new ShootPageBundle();
                            shootPageBundle.JJId = item.JJId;
                            shootPageBundle.JJParticularsName = item.JJName + "-" + item.PhotosName;
                            shootPageBundle.stepId = item.PhotosFolderId;
                            // isUploadLocation is true only when Intro is non-null and not empty,
                            // which is the same test that decides whether the address text is
                            // shown.
                            if (item.Intro != null) {
                                shootPageBundle.isUploadLocation = !item.Intro.isEmpty();
                            } else {
                                shootPageBundle.isUploadLocation = false;
                            }
                            Intent intent = new Intent(ZenreLiaActivity.this, JLShootPageActivity.class);
                            intent.putExtra("ShootPageBundle", shootPageBundle);
                            startActivityForResult(intent, 0);
                            break;
                    }
                }
            });
        }
    }
}
