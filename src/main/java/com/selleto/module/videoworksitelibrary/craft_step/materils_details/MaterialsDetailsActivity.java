/*
 * Shows one photo folder's material standards as a pull-to-refresh list. Each row has a numbered
 * intro and a video thumbnail that opens a player, and a header above the rows shows the time and
 * place recorded for the folder. The folder id comes from the launching intent and is handed to
 * MaterialsDetailsPresenter, whose start() runs on first load and on every pull-down. The
 * presenter answers through refreshList, refreshLocation, stopRefresh and showMessage. Pull-up
 * loading is turned off.
 */
package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工材料明细
 */
public class MaterialsDetailsActivity extends BaseActivity implements MaterialsDetailsContract.View{

    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;

    private MaterialsDetailsPresenter mPresenter;
    private TextView time;//时间
    private TextView location;//地点
    private AdapterHeader mAdapter;
    /**
     * Starts empty and backs the adapter set in initView, so the list shows only the header until
     * the first reply arrives.
     */
    private List<MaterialsDetailsResponse.DatasBean> mDatas;

    @Override
    public int getLayoutResId() {
        return R.layout.main_fragment_materials;
    }

    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        mAdapter = new AdapterHeader(mDatas);
    }

    @Override
    public void initView() {
        lvList = (PullableListView) findViewById(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findViewById(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // A missing PhotosFolderId extra gives 0, and the presenter sends that value unchanged in
        // both of its requests.
        mPresenter = new MaterialsDetailsPresenter(this,getIntent().getIntExtra("PhotosFolderId",0));
        // The header is inflated once and kept in headerView, because refreshLocation later looks
        // up the noLocation view inside it.
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.header_materials_manager1, null);
        }
        time = (TextView) headerView.findViewById(R.id.time);
        location = (TextView) headerView.findViewById(R.id.location);

        // The header goes into the list before setAdapter below, so it sits above the rows;
        // ListView positions count it as item 0 while adapter indexes start at the first row.
        lvList.addHeaderView(headerView);
        initTitle();
        // A pull-down reloads both the list and the location through start(), and stopRefresh ends
        // the pull state when a request finishes. onLoadMore stays empty because pull-up is
        // disabled below.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.start();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        // The wrapping layout asks the list whether it is at its top (or bottom) before a pull
        // gesture may start, so ordinary scrolling inside the list is not taken as a refresh.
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
        lvList.setAdapter(mAdapter);
        lvList.setCanPullUp(false);
    }
    @Override
    public void initTitle() {
        super.initTitle();
        mTopBar.setText(getIntent().getStringExtra("GoodsTypeName"));
    }

    @Override
    public void initData() {
        mPresenter.start();
    }
    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }
    @Override
    public void refreshList(List<MaterialsDetailsResponse.DatasBean> datas) {

        // A null list leaves the current adapter in place and only redraws it. A non-null list,
        // even an empty one, replaces the adapter with a new one over that list, so the old rows
        // are dropped.
        if(datas == null){
            mAdapter.notifyDataSetChanged();
        }else {
            lvList.setAdapter(new AdapterHeader(datas));
        }
    }

    @Override
    public void stopRefresh() {
        // Called from the onFinish of each of the presenter's two requests, so it runs twice for
        // every start().
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void refreshLocation(List<LocationResponse.PositionListBean> positionList) {
        // Only the first position entry is shown. A null or empty list, or a null first entry,
        // leaves the header as it was, with the no-location view still visible.
        if (positionList == null || positionList.isEmpty()) {
            return;
        }
        if (positionList.get(0) == null) {
            return;
        }

        // The placeholder is hidden before the texts are filled; nothing in this class makes it
        // visible again, so it stays hidden once any position has arrived.
        View viewById = headerView.findViewById(R.id.noLocation);
        viewById.setVisibility(View.GONE);
        LocationResponse.PositionListBean bean = positionList.get(0);
        time.setText(bean.getCreateDate());
        location.setText(bean.getIntro());
    }

    View headerView;

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this,message);
    }

    /**
     * Adapter over a list kept by reference. getCount reads that list's size on every call, so the
     * list must not be null.
     */
    class AdapterHeader extends BaseAdapter {
        private List<MaterialsDetailsResponse.DatasBean> datas;

        public AdapterHeader(List<MaterialsDetailsResponse.DatasBean> datasBeen) {
            datas = datasBeen;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public MaterialsDetailsResponse.DatasBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled, and a reused view keeps its old listener and visibility. That is
            // why the click listener and both visibility states are set again on every call.
            if (view == null) {
                view = LayoutInflater.from(MaterialsDetailsActivity.this).inflate(R.layout.materials_details_item, null);
            }
            final MaterialsDetailsResponse.DatasBean item = getItem(i);
            TextView title = (TextView) view.findViewById(R.id.Title);
            // Numbering starts at 1: adapter index 0 shows "1. " followed by the intro.
            title.setText((i+1)+". "+item.getStandardIntro());

            ImageView VideoImage = (ImageView) view.findViewById(R.id.VideoImage);
            String imgUrl = item.getImgUrl();
            ImageLoaderTools.getDisplayImageOptions();
            ImageLoaderTools.displayImage(imgUrl, VideoImage,
                    ImageLoaderTools.getDisplayImageOptions());
            // Tapping the thumbnail opens VideoPlayActivity with this row's video URL. item is
            // final, so the listener uses the row bound in this call.
            VideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", item.getVideoUrl());
                    bundle.putString("videoName", "已上传视频");

                    Intent intent = new Intent(MaterialsDetailsActivity.this, VideoPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            ImageView play = (ImageView) view.findViewById(R.id.videoQQQQ);
            play.setImageResource(R.mipmap.btn_play);
            // A row without an image URL hides both the thumbnail and the play icon, so there is
            // nothing to tap to start playback.
            if(StringUtils.isEmpty(item.getImgUrl())){
                play.setVisibility(View.GONE);
                VideoImage.setVisibility(View.GONE);
            }else {
                VideoImage.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
            }
            return view;
        }


    }

}
