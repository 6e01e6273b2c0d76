/*
 * Shows a teammate's shots for one node as a pull-to-refresh list, with one row per item showing
 * its photos and first video. The arguments read in onAttach go to a TeamShotPresenter created in
 * initData. The presenter loads the data and calls back refreshData, which stores the result,
 * writes the fine and points summary into the header and replaces the adapter's rows. Pulling down
 * asks the same presenter to reload, so the presenter must exist before a refresh can run. Tapping
 * a photo opens the picture grid for that item, and tapping a video's play button opens the
 * player.
 */
package com.selleto.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.customer.R;
import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoImgListBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoItemBean;
import com.selleto.customer.bean.CelueDetailsNodeInfoVideoBean;
import com.selleto.customer.mvp.TeamShotContrat;
import com.selleto.customer.mvp.TeamShotPresenter;
import com.selleto.customer.view.CheckPicViewssss;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRecycleView;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.worksitelistlibrary.seepics.PicListsGradviewActivity;

import java.util.List;

public class TeammateShotFragment extends BaseFragment implements TeamShotContrat.View {
    private String TAG = MyShotFragment.class.getSimpleName();
    PullToRefreshLayout refresh_view;
    PullableRecycleView myshot_rv;
    TextView myshot_tv;
    TextView upload_tv;
    MyAdapter myAdapter;
    public static final int REQUESTCODE = 405;
    /**
     * Request code passed to startActivityForResult when a photo slot opens the picture grid.
     */
    public static final int REQUEST_PREVIEW_ALL_PIC = 406;
    TeamShotPresenter teamShotPresenter;
    private String path;
    private int id;
    private String jiedianID;

    CeLueDeatilsNodeInfoDateBean uploadCeLueDeatilsNodeInfoDateBean;//展示全局数据
    private CeLueDetailsNodeInfoItemBean selectItem;//单条数据

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing "ID" argument becomes 0; getArguments() is dereferenced directly, so the
        // fragment has to be created with a Bundle.
        id = getArguments().getInt("ID",0);
        jiedianID = getArguments().getString("jiedian_ID");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_myshot;

    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {

        myshot_tv = findView(R.id.myshot_tv);

        upload_tv = findView(R.id.upload_tv);
        // The upload button is hidden because this screen only displays a teammate's shots.
        upload_tv.setVisibility(View.GONE);

        refresh_view = findView(R.id.refresh_view);

        myshot_rv = findView(R.id.content_view);
        // Only pull-down refresh is allowed; onLoadMore and loadMoreData do nothing.
        myshot_rv.setCanPullUp(false);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Relies on the presenter built in initData.
                teamShotPresenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        myAdapter = new MyAdapter();

        myshot_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myshot_rv.setAdapter(myAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        CL.e(TAG, "==请求网络==");
        // The presenter takes this fragment as its view and must receive both ids before start(),
        // which triggers the first load.
        teamShotPresenter = new TeamShotPresenter(this);
        teamShotPresenter.setID(id);
        teamShotPresenter.setJiedianID(jiedianID);
        teamShotPresenter.start();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void refreshData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean) {
        // The loading dialog and the refresh header are closed first, so they end even when the
        // result is null.
        hindLoadingDialog();
        stopRefresh();
        if (ceLueDeatilsNodeInfoDateBean == null) {

            // A null result leaves the previous header text and rows in place.
            return;
        }
        this.uploadCeLueDeatilsNodeInfoDateBean = ceLueDeatilsNodeInfoDateBean;
        String fine = "" + ceLueDeatilsNodeInfoDateBean.Fine;
        String integral = "" + ceLueDeatilsNodeInfoDateBean.Integral;
        // string_cmaa takes two string arguments, filled in order with Fine and then Integral.
        String ss = String.format(getResources().getString(R.string.string_cmaa), fine, integral);
        myshot_tv.setText(ss);
        // replaceData swaps the whole row list, so a refresh does not append to the old rows.
        myAdapter.replaceData(ceLueDeatilsNodeInfoDateBean.Item);
    }

    @Override
    public void loadMoreData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean) {

    }

    @Override
    public void stopRefresh() {
        refresh_view.refreshFinish(0);
    }

    @Override
    public void stopLoadMore() {
        // Reports load-more as finished with the shown text, although pull-up is disabled in
        // initView.
        refresh_view.loadmoreFinish("加载成功");
    }

    /**
     * Row adapter that inflates item_documentarymaterialacceptance_new for each
     * CeLueDetailsNodeInfoItemBean; convert binds one recycled row.
     */
    class MyAdapter extends BaseQuickAdapter<CeLueDetailsNodeInfoItemBean, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.item_documentarymaterialacceptance_new);
        }

        @Override
        protected void convert(BaseViewHolder holder, CeLueDetailsNodeInfoItemBean item) {

            CheckPicViewssss pv_add = holder.getView(R.id.pv_add);
            CheckPicViewssss pv_1 = holder.getView(R.id.pv_1);
            CheckPicViewssss pv_2 = holder.getView(R.id.pv_2);
            CheckPicViewssss pv_3 = holder.getView(R.id.pv_3);
            TextView item_time = holder.getView(R.id.item_time);
            TextView tv_title = holder.getView(R.id.tv_title);
            TextView title = holder.getView(R.id.title);
            CheckPicViewssss pv_add_copy = holder.getView(R.id.pv_add);
            CheckPicViewssss pv_1_copy = holder.getView(R.id.pv_1);
            CheckPicViewssss pv_2_copy = holder.getView(R.id.pv_2);
            CheckPicViewssss pv_3_copy = holder.getView(R.id.pv_3);
            LinearLayout lly_pics = holder.getView(R.id.lly_pics);
            CheckPicViewssss pv_add_video = holder.getView(R.id.pv_add_video);
            CheckPicViewssss pv_1_video = holder.getView(R.id.pv_1_video);
            CheckBox cb_is_checked1_video = holder.getView(R.id.cb_is_checked1_video);
            ImageButton ib_video_1 = holder.getView(R.id.ib_video_1);
            ProgressBar progressBar1 = holder.getView(R.id.progressBar1);
            TextView progressBar_tv1 = holder.getView(R.id.progressBar_tv1);
            RelativeLayout pv_1_rl = holder.getView(R.id.pv_1_rl);

            CheckPicViewssss pv_2_video = holder.getView(R.id.pv_2_video);
            CheckBox cb_is_checked2_video = holder.getView(R.id.cb_is_checked2_video);
            ImageButton ib_video_2 = holder.getView(R.id.ib_video_2);
            ProgressBar progressBar2 = holder.getView(R.id.progressBar2);
            TextView progressBar_tv2 = holder.getView(R.id.progressBar_tv2);
            RelativeLayout pv_2_rl = holder.getView(R.id.pv_2_rl);

            CheckPicViewssss pv_3_video = holder.getView(R.id.pv_3_video);
            CheckBox cb_is_checked3_video = holder.getView(R.id.cb_is_checked3_video);
            ImageButton ib_video_3 = holder.getView(R.id.ib_video_3);
            ProgressBar progressBar3 = holder.getView(R.id.progressBar3);
            TextView progressBar_tv3 = holder.getView(R.id.progressBar_tv3);
            RelativeLayout pv_3_rl = holder.getView(R.id.pv_3_rl);

            LinearLayout lly_video = holder.getView(R.id.lly_video);

            TextView item_times = holder.getView(R.id.item_time);
            LinearLayout ly_content = holder.getView(R.id.ly_content);
            CheckPicViewssss pv_4_video = holder.getView(R.id.pv_4_video);
            // The item's status text goes into item_time.
            item_time.setText(item.StatusName);
            String content = " (未拍摄罚款" + item.Fine + "元, 拍摄奖励积分" + item.Integral + "分)";
            // The title is followed, in small grey text, by the fine for not shooting and the
            // reward points. For example, Fine 50 and Integral 10 give " (未拍摄罚款50元, 拍摄奖励积分10分)".
            title.setText(Html.fromHtml(item.Title + "<font color='#b0b0b0'><small>" + content + "</small></font>"));
            // Placeholder images are set first and are replaced by setStandardImg when the list
            // has pictures.
            pv_add.setImageResource(R.mipmap.crm_add_pic);

            pv_add_video.setImageResource(R.mipmap.crm_add_video);

            List<CeLueDetailsNodeInfoImgListBean> imgList = item.ImgList;
            // Each slot is set VISIBLE or INVISIBLE on every bind, because recycled rows would
            // otherwise keep a previous item's state. INVISIBLE keeps the slot's space, so the row
            // layout stays fixed.
            if (!RuleUtils.isEmptyList(imgList)) {

                // Slot k shows image k only if the list has more than k entries. For example, 2
                // images fill pv_add and pv_1 and hide pv_2 and pv_3.
                if (imgList.size() > 0) {
                    pv_add.setVisibility(View.VISIBLE);
                    pv_add.setStandardImg(imgList.get(0));
                    pv_add.setNum(0);
                    // Every visible slot opens the same grid with the whole item, not just the
                    // tapped picture.
                    setClickLister(pv_add, item);
                } else {
                    pv_add.setVisibility(View.INVISIBLE);
                }

                if (imgList.size() > 1) {
                    pv_1.setVisibility(View.VISIBLE);
                    pv_1.setStandardImg(imgList.get(1));
                    pv_1.setNum(0);
                    setClickLister(pv_1, item);
                } else {
                    pv_1.setVisibility(View.INVISIBLE);
                }

                if (imgList.size() > 2) {
                    pv_2.setVisibility(View.VISIBLE);
                    pv_2.setStandardImg(imgList.get(2));
                    pv_2.setNum(0);
                    setClickLister(pv_2, item);
                } else {
                    pv_2.setVisibility(View.INVISIBLE);
                }

                if (imgList.size() > 3) {

                    pv_3.setVisibility(View.VISIBLE);
                    pv_3.setStandardImg(imgList.get(3));
                    // The fourth slot is given the total count only when there are more images
                    // than slots. For example, 6 images show images 0 to 3 with pv_3 set to 6,
                    // while exactly 4 images set it to 0.
                    if (item.ImgList.size() > 4) {
                        pv_3.setNum(imgList.size());
                    } else {
                        pv_3.setNum(0);
                    }
                    setClickLister(pv_3, item);
                } else {
                    pv_3.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null or empty image list hides all four photo slots.
                pv_add.setVisibility(View.INVISIBLE);
                pv_1.setVisibility(View.INVISIBLE);
                pv_2.setVisibility(View.INVISIBLE);
                pv_3.setVisibility(View.INVISIBLE);
            }


            final List<CelueDetailsNodeInfoVideoBean> video = item.Video;
            // The fourth video slot and the add-video button are hidden on every bind; only the
            // first video of the list is bound below.
            pv_4_video.setVisibility(View.INVISIBLE);
            pv_add_video.setVisibility(View.GONE);
            if (video != null) {

                if (video.size() > 0) {
                    final CelueDetailsNodeInfoVideoBean videoBean = video.get(0);
                    pv_1_rl.setVisibility(View.VISIBLE);

                    pv_1_video.setVisibility(View.VISIBLE);
                    pv_1_video.setStandardImg(video.get(0));
                    pv_1_video.setVideoTime(video.get(0).VideoDuration);

                    pv_1_video.setNum(0);
                    // Type 0 is the case startVideoPlayer labels as uploaded: it gets no checkbox
                    // and no progress, and its thumbnail is disabled.
                    if (videoBean.type == 0) {
                        cb_is_checked1_video.setVisibility(View.GONE);
                        progressBar1.setVisibility(View.GONE);
                        progressBar_tv1.setVisibility(View.GONE);
                        pv_1_video.setEnabled(false);
                    } else {
                        cb_is_checked1_video.setVisibility(View.VISIBLE);
                        //显示进度条
                        progressBar1.setVisibility(View.VISIBLE);

                        // Progress text appears only while uploadStatus is above 0; for example,
                        // uploadProgress 35 shows "35%".
                        if (videoBean.uploadStatus > 0) {
                            progressBar1.setVisibility(View.VISIBLE);
                            progressBar_tv1.setVisibility(View.VISIBLE);
                            progressBar_tv1.setText(videoBean.uploadProgress + "%");
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            progressBar_tv1.setVisibility(View.GONE);
                        }

                        // The checkbox is set both ways because the row's CheckBox may be reused
                        // from another item.
                        if (video.get(0).isChecked) {
                            cb_is_checked1_video.setChecked(true);
                        } else {
                            cb_is_checked1_video.setChecked(false);
                        }
                        pv_1_video.setEnabled(true);
                    }
                    // The play button opens the player for this video whatever its type.
                    setPlayClickLister(ib_video_1, video.get(0));
                } else {
                    // An empty video list hides the first video frame.
                    pv_1_rl.setVisibility(View.INVISIBLE);
                }
            } else {
                pv_1_rl.setVisibility(View.INVISIBLE);
                pv_2_rl.setVisibility(View.INVISIBLE);
                pv_3_rl.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Binds a click that opens PicListsGradviewActivity with the item and From set to 1,
         * expecting a result under REQUEST_PREVIEW_ALL_PIC.
         */
        void setClickLister(View view, final CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看图片
                    Intent intent = new Intent(getActivity(), PicListsGradviewActivity.class);
                    intent.putExtra("CeLueDetailsNodeInfoItemBean", ceLueDetailsNodeInfoItemBean);
                    intent.putExtra("From", 1);
                    startActivityForResult(intent, REQUEST_PREVIEW_ALL_PIC);
                }
            });
        }
    }

    /**
     * Opens VideoPlayActivity with the video URL and a title chosen by type: 0 gives the
     * uploaded-video label, and any other value gives the not-uploaded label.
     */
    public void startVideoPlayer(CelueDetailsNodeInfoVideoBean videoBean) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoBean.VideoUrl);
        if (videoBean.type == 0) {
            bundle.putString("videoName", "已上传视频");
        } else {
            bundle.putString("videoName", "未上传视频");
        }
        Launcher.openActivity(getActivity(), VideoPlayActivity.class, bundle);
    }

    /**
     * Wraps startVideoPlayer in a click listener bound to one video bean.
     */
    private void setPlayClickLister(View view, final CelueDetailsNodeInfoVideoBean videoBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoPlayer(videoBean);
            }
        });
    }
}
