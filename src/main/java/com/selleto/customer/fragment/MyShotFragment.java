package com.selleto.customer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.customer.R;
import com.selleto.customer.activity.ECChatPicActivity;
import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoImgListBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoItemBean;
import com.selleto.customer.bean.CelueDetailsNodeInfoVideoBean;
import com.selleto.customer.mvp.MyShotContrat;
import com.selleto.customer.mvp.MyShotPresenter;
import com.selleto.customer.view.CheckPicViewssss;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRecycleView;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Acts as the view side of the MyShotContrat contract: the presenter reports back through
 * refreshData, stopRefresh, showMsg, refrshUploadProgress, updateVideoProgress, removeVideo and
 * loadLocalVideos, and each of those edits the adapter's beans before redrawing.
 */
public class MyShotFragment extends BaseFragment implements MyShotContrat.View {

    /**
     * Request code for CameraActivity, started from a row's add-picture tile; onActivityResult
     * imports the returned file paths only when the result is RESULT_OK.
     */
    public static final int REQUESTCODE = 405;
    public static final int REQUEST_RECORD = 203;  //录制视频
    public static final int REQUEST_PREVIEW_ALL_PIC = 406;  //预览所有图片
    /**
     * onActivityResult answers this code with a network reload whatever the result code is.
     */
    public static final int REQUEST_SHOW = 407;

    private String TAG = MyShotFragment.class.getSimpleName();
    PullableRecycleView myshot_rv;
    TextView myshot_tv, upload_tv;
    /**
     * Read from the "ID" argument, 0 when missing; it is handed to the presenter and is also a
     * folder level in videoPath, so every item of one node shares a video base directory.
     */
    private int id_2;
    /**
     * Read from the "jiedian_ID" argument, null when missing, and passed to the presenter
     * unchanged.
     */
    private String jiedianID;
    MyAdapter myAdapter;
    PullToRefreshLayout refresh_view;
    MyShotPresenter myShotPresenter;
    /**
     * Scratch lists reused by sortList, cleared at the start of each call, so their content is
     * only meaningful right after a sort.
     */
    private List<CeLueDetailsNodeInfoItemBean> one = new ArrayList<>();
    private List<CeLueDetailsNodeInfoItemBean> two = new ArrayList<>();
    /**
     * Refers to the Item list of the last data bean passed to refreshData; loadLocalVideos indexes
     * it with a position found in the adapter data, so both must keep the same order.
     */
    private List<CeLueDetailsNodeInfoItemBean> mList = new ArrayList<>();
    /**
     * One shared dialog: the image-delete long press replaces this field with a new dialog, and
     * the upload click configures whichever instance the field holds at that moment.
     */
    private EJAlertDialog ejAlertDialog;
    /**
     * Last non-null data bean from the presenter; uploadAllPic scans its Item list for local
     * images and returns at once while it is null.
     */
    CeLueDeatilsNodeInfoDateBean uploadCeLueDeatilsNodeInfoDateBean;
    VideoFileFilter videoFileFilter = new VideoFileFilter();
    /**
     * Camera output folder, set again on every add-picture click before CameraActivity is started.
     */
    private String path;
    /**
     * Directory listed for .mp4 files; initVariable points it at videoPath, and toVideo repoints
     * it at one item's folder, so later listings read the folder of the last recording started.
     */
    File videosFile;
    /**
     * Base video folder ending in a separator, built as the base path + "crm" + user id + id_2;
     * with user id 7 and id_2 12 it ends in crm/7/12/.
     */
    private String videoPath;

    private int pos;
    List<CelueDetailsNodeInfoVideoBean> videoList = new ArrayList<>();
    private CeLueDetailsNodeInfoItemBean selectItem;  //当前选中的item的信息
    /**
     * Videos queued for the one-tap upload, keyed by the owning item's ID as a string; since each
     * put is preceded by clear(), at most one video is queued for the whole list.
     */
    private Map<String, CelueDetailsNodeInfoVideoBean> upVideoList = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must not be null here: the fragment has to be created with an arguments
        // bundle, or reading the ID throws.
        id_2 = getArguments().getInt("ID", 0);
        jiedianID = getArguments().getString("jiedian_ID");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_myshot;
    }

    @Override
    public void initVariable() {
        // The path is fixed once per attach; toVideo later appends the item ID to it to get each
        // item's recording folder.
        videoPath = FileConfig.getVideoBasePath() + "crm" + File.separator + UserHelper.getUser().id + File.separator + id_2 + File.separator;
        videosFile = new File(videoPath);
        // Creates the directory tree before getTuImg lists it, because listFiles returns null for
        // a path that is not an existing directory.
        videosFile.mkdirs();
        // Creates a .jpg thumbnail next to each .mp4 in the folder that lacks one, so rows can
        // show video thumbnails by path.
        getTuImg();
        ALog.d("currentVideoPath:" + videoPath);
        File[] files = videosFile.listFiles(videoFileFilter);
        if (files == null) return;
    }

    @Override
    public void initView() {
        myshot_tv = (TextView) findView(R.id.myshot_tv);
        upload_tv = (TextView) findView(R.id.upload_tv);
        refresh_view = (PullToRefreshLayout) findView(R.id.refresh_view);
        myshot_rv = (PullableRecycleView) findView(R.id.content_view);
        // Only pull-down refresh is used; pulling up is disabled, which is why onLoadMore below
        // does nothing.
        myshot_rv.setCanPullUp(false);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Relies on initData having created myShotPresenter; the fresh data comes back
                // through refreshData, which also ends the refresh animation.
                myShotPresenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        myAdapter = new MyAdapter();
        myshot_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myshot_rv.setAdapter(myAdapter);
        upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before showing the dialog when there is no network connection.
                if (!NetUtils.isConnected(getActivity(), true)) return;
                // Message and confirm button are set on every click because ejAlertDialog may
                // meanwhile have been replaced by the delete dialog, whose texts would otherwise
                // show.
                ejAlertDialog.setMessage("是否确定一键上传(将上传您选中的所有图片与视频,视频将会被覆盖)？");
                ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Upload starts first and the dialog is dismissed afterwards; uploadAllPic
                        // only hands the work to the presenter.
                        uploadAllPic();
                        ejAlertDialog.dismiss();
                    }
                });
                ejAlertDialog.show();
            }
        });
        // The dialog is created after the upload listener is attached; that is harmless since the
        // listener only reads the field when it is clicked.
        ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        // Button index 2 carries the cancel action here, while index 0 receives the confirm action
        // each time the dialog is used.
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The upload button starts disabled and is enabled only once refreshData or later steps
        // find something to send.
        changeUpLoadTvState(false);
        CL.e(TAG, "==请求网络==");
        // The IDs are handed to the presenter before start() is called, so the presenter has them
        // for its first request.
        myShotPresenter = new MyShotPresenter(this);
        myShotPresenter.setID(id_2);
        myShotPresenter.setJiedianID(jiedianID);
        myShotPresenter.start();
    }

    @Override
    public void refreshData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean) {
        // The loading dialog and pull-to-refresh animation are ended before the null check, so a
        // failed load does not leave them spinning.
        hindLoadingDialog();
        stopRefresh();
        // The upload queue is emptied on every result, even a null one; rows re-queue their videos
        // as convert binds them again.
        upVideoList.clear();
        if (ceLueDeatilsNodeInfoDateBean == null) return;
        uploadCeLueDeatilsNodeInfoDateBean = ceLueDeatilsNodeInfoDateBean;
        // Appending "" turns the Fine and Integral values into strings, e.g. Fine 5 and Integral
        // 10 become "5" and "10" for the string_cmaa format.
        String s1 = ceLueDeatilsNodeInfoDateBean.Fine + "";
        String s2 = ceLueDeatilsNodeInfoDateBean.Integral + "";
        String format = String.format(getResources().getString(R.string.string_cmaa), s1, s2);
        myshot_tv.setText(format);
        // sortList reorders the list in place and adds header rows, so the stored data bean and
        // mList both carry the headers from now on.
        ceLueDeatilsNodeInfoDateBean.Item = sortList(ceLueDeatilsNodeInfoDateBean.Item);
        mList = ceLueDeatilsNodeInfoDateBean.Item;
        myAdapter.replaceData(ceLueDeatilsNodeInfoDateBean.Item);
        // Run after replaceData so isContinuLocalImg reads the new rows; convert calls it again as
        // rows bind and queue videos.
        changeUppLoadTvState();
    }

    /**
     * Splits the items into TypeId 1 and all others, each group headed by a row with getType -1;
     * e.g. [A(1), B(0), C(1), D(2)] becomes [head1, A, C, head0, B, D], keeping the original order
     * inside each group.
     */
    public List<CeLueDetailsNodeInfoItemBean> sortList(List<CeLueDetailsNodeInfoItemBean> list) {
        one.clear();
        two.clear();
        CeLueDetailsNodeInfoItemBean one_head = new CeLueDetailsNodeInfoItemBean();
        one_head.TypeId = 1;
        one_head.getType = -1;
        CeLueDetailsNodeInfoItemBean two_head = new CeLueDetailsNodeInfoItemBean();
        two_head.TypeId = 0;
        two_head.getType = -1;
        one.add(one_head);
        two.add(two_head);
        for (CeLueDetailsNodeInfoItemBean celueDetailsNodeInfoItemBean : list) {
            if (celueDetailsNodeInfoItemBean.TypeId == 1) {
                one.add(celueDetailsNodeInfoItemBean);
            } else {
                two.add(celueDetailsNodeInfoItemBean);
            }
        }
        // A group with no items keeps no header, so [B(0)] becomes [head0, B] and an empty list
        // stays empty.
        if (one.size() == 1) {
            one.remove(one_head);
        }
        if (two.size() == 1) {
            two.remove(two_head);
        }
        // The list passed in is cleared and refilled rather than replaced, so any holder of that
        // list sees the sorted order; it must therefore be modifiable.
        list.clear();
        list.addAll(one);
        list.addAll(two);
        return list;
    }

    @Override
    public void stopRefresh() {
        refresh_view.refreshFinish(0);
    }

    /**
     * 改变上传按钮状态
     */
    private void changeUpLoadTvState(boolean lightFlag) {
        // Besides the colour change, setClickable(false) is what stops the upload click from
        // reaching the dialog.
        if (lightFlag) {
            upload_tv.setBackgroundResource(R.drawable.bg_circle_blue);
            upload_tv.setClickable(true);
        } else {
            upload_tv.setBackgroundResource(R.drawable.bg_circle_gray);
            upload_tv.setClickable(false);
        }
    }

    /**
     * 改变上传按钮状态
     */
    private void changeUppLoadTvState() {
        // Enabled when any row holds an image of type 1 or a video is queued; e.g. only uploaded
        // images and an empty queue leave it gray.
        if (!isContinuLocalImg() && upVideoList.size() <= 0) {
            changeUpLoadTvState(false);
        } else {
            changeUpLoadTvState(true);
        }
    }

    /**
     * Returns true at the first image with type 1, the type onActivityResult gives to newly
     * captured pictures; header rows and rows without images are skipped.
     */
    private boolean isContinuLocalImg() {
        for (CeLueDetailsNodeInfoItemBean celueDetailsNodeInfoItemBean : myAdapter.getData()) {
            if (!RuleUtils.isEmptyList(celueDetailsNodeInfoItemBean.ImgList)) {
                for (CeLueDetailsNodeInfoImgListBean img : celueDetailsNodeInfoItemBean.ImgList) {
                    if (img.type == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void stopLoadMore() {
        refresh_view.loadmoreFinish("加载成功");
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * One item layout serves both header and content rows; convert shows tv_title for headers and
     * ly_content for content rows and toggles the other one off.
     */
    class MyAdapter extends BaseQuickAdapter<CeLueDetailsNodeInfoItemBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_documentarymaterialacceptance_new);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CeLueDetailsNodeInfoItemBean item) {
            // Position found with indexOf in the adapter data; it is passed on to
            // setCheckBoxSelectLister.
            final int pos = getData().indexOf(item);
            final CheckPicViewssss pv1 = (CheckPicViewssss) helper.getView(R.id.pv_add);
            final CheckPicViewssss img_showClickLister1 = (CheckPicViewssss) helper.getView(R.id.pv_1);
            final CheckPicViewssss img_showClickLister2 = (CheckPicViewssss) helper.getView(R.id.pv_2);
            final CheckPicViewssss img_showClickLister3 = (CheckPicViewssss) helper.getView(R.id.pv_3);
            final CheckPicViewssss video_addClickLister = (CheckPicViewssss) helper.getView(R.id.pv_add_video);
            final CheckPicViewssss videos_show_1_video = (CheckPicViewssss) helper.getView(R.id.pv_1_video);
            final TextView item_time = (TextView) helper.getView(R.id.item_time);
            final TextView title = (TextView) helper.getView(R.id.title);

            // Same view as videos_show_1_video, since both are fetched with the pv_1_video ID.
            final CheckPicViewssss videos_1 = (CheckPicViewssss) helper.getView(R.id.pv_1_video);
            final CheckBox cb_is_checked1_video = (CheckBox) helper.getView(R.id.cb_is_checked1_video);
            final ImageButton ib_video_1 = (ImageButton) helper.getView(R.id.ib_video_1);
            final ProgressBar progressBar1 = (ProgressBar) helper.getView(R.id.progressBar1);
            final TextView progressBar_tv1 = (TextView) helper.getView(R.id.progressBar_tv1);
            final RelativeLayout ry_1 = (RelativeLayout) helper.getView(R.id.pv_1_rl);

            final CheckPicViewssss videos_2 = (CheckPicViewssss) helper.getView(R.id.pv_2_video);
            final CheckBox cb_is_checked2_video = (CheckBox) helper.getView(R.id.cb_is_checked2_video);
            final ImageButton ib_video_2 = (ImageButton) helper.getView(R.id.ib_video_2);
            final ProgressBar progressBar2 = (ProgressBar) helper.getView(R.id.progressBar2);
            final TextView progressBar_tv2 = (TextView) helper.getView(R.id.progressBar_tv2);
            RelativeLayout ry_2 = (RelativeLayout) helper.getView(R.id.pv_2_rl);

            final CheckPicViewssss videos_off_3 = (CheckPicViewssss) helper.getView(R.id.pv_3_video);
            final CheckBox cb_is_checked3_video = (CheckBox) helper.getView(R.id.cb_is_checked3_video);
            final ImageButton ib_video_3 = (ImageButton) helper.getView(R.id.ib_video_3);
            final ProgressBar progressBar3 = (ProgressBar) helper.getView(R.id.progressBar3);
            final TextView progressBar_tv3 = (TextView) helper.getView(R.id.progressBar_tv3);
            RelativeLayout ry_3 = (RelativeLayout) helper.getView(R.id.pv_3_rl);
            // StatusName is shown on headers too, since this line runs before the header test.
            item_time.setText(item.StatusName);
            // Only sortList creates rows with getType -1, so this test is what marks a header.
            final boolean showTitle = item.getType == -1;
            if (showTitle) {
                helper.setVisible(R.id.tv_title, true);
                helper.setGone(R.id.ly_content, false);
                String typeName;
                // Headers with TypeId 1 read 当日拍摄 and all other headers read 其他拍摄, matching the
                // two groups built by sortList.
                if (item.TypeId == 1) {
                    typeName = "当日拍摄";
                } else {
                    typeName = "其他拍摄";
                }
                helper.setText(R.id.tv_title, typeName);
            } else {
                helper.setGone(R.id.tv_title, false);
                helper.setVisible(R.id.ly_content, true);
                // The gray small suffix substitutes the row's numbers, e.g. Fine 5 and Integral 10
                // give " (未拍摄罚款5元/张, 拍摄奖励积分10分)" after the title.
                String desc = " (未拍摄罚款" + item.Fine + "元/张, 拍摄奖励积分" + item.Integral + "分)";
                title.setText(Html.fromHtml(item.Title + "<font color='#b0b0b0'><small>" + desc + "</small></font>"));//设置组名
                // Both add tiles are reset to the add icon on every bind because recycled views
                // may carry another row's image.
                pv1.setImageResource(R.mipmap.cz_add_pic_normal);
                video_addClickLister.setImageResource(R.mipmap.cz_add_pic_normal);
                final List<CeLueDetailsNodeInfoImgListBean> imgList = item.ImgList;
                // At most three image tiles are filled; unused tiles become INVISIBLE, which keeps
                // their space so the add tile stays in place.
                if (!RuleUtils.isEmptyList(imgList)) {
                    if (imgList.size() > 0) {
                        img_showClickLister1.setVisibility(View.VISIBLE);
                        img_showClickLister1.setStandardImg(imgList.get(0));
                        img_showClickLister1.setNum(0);
                        // The adapter position is captured at bind time and later used by
                        // deleteLocalPic as an index into getData().
                        setLongClickListener(img_showClickLister1, helper.getAdapterPosition(), imgList.get(0));
                        setClickLister(img_showClickLister1, item, 0);
                    } else {
                        img_showClickLister1.setVisibility(View.INVISIBLE);
                    }
                    if (imgList.size() > 1) {
                        img_showClickLister2.setVisibility(View.VISIBLE);
                        img_showClickLister2.setStandardImg(imgList.get(1));
                        img_showClickLister2.setNum(0);
                        setLongClickListener(img_showClickLister2, helper.getAdapterPosition(), imgList.get(1));
                        setClickLister(img_showClickLister2, item, 1);
                    } else {
                        img_showClickLister2.setVisibility(View.INVISIBLE);
                    }
                    if (imgList.size() > 2) {
                        img_showClickLister3.setVisibility(View.VISIBLE);
                        img_showClickLister3.setStandardImg(imgList.get(2));
                        // Only the third tile gets a count, and it is the total size: five images
                        // show 5 on it, while three or fewer pass 0.
                        if (item.ImgList.size() > 3) {
                            img_showClickLister3.setNum(imgList.size());
                        } else {
                            img_showClickLister3.setNum(0);
                        }
                        setLongClickListener(img_showClickLister3, helper.getAdapterPosition(), imgList.get(2));
                        setClickLister(img_showClickLister3, item, 2);
                    } else {
                        img_showClickLister3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    img_showClickLister1.setVisibility(View.INVISIBLE);
                    img_showClickLister2.setVisibility(View.INVISIBLE);
                    img_showClickLister3.setVisibility(View.INVISIBLE);
                }
            }
            //视频显示
            ArrayList<CelueDetailsNodeInfoVideoBean> videos = (ArrayList<CelueDetailsNodeInfoVideoBean>) item.Video;
            if (videos != null) {
                if (videos.size() > 0) {
                    final CelueDetailsNodeInfoVideoBean ceLueDetailsNodeInfoItemBean = videos.get(0);
                    ry_1.setVisibility(View.VISIBLE);
                    //视频
                    videos_1.setVisibility(View.VISIBLE);
                    videos_1.setStandardImg(videos.get(0));
                    videos_1.setVideoTime(videos.get(0).VideoDuration);
                    videos_1.setNum(0);
                    // Type 0 videos get no checkbox, no progress and a disabled thumbnail, and
                    // they are never queued; startVideoPlayer labels this type as already
                    // uploaded.
                    if (ceLueDetailsNodeInfoItemBean.type == 0) {
                        cb_is_checked1_video.setVisibility(View.GONE);
                        progressBar1.setVisibility(View.GONE);
                        progressBar_tv1.setVisibility(View.GONE);
                        videos_1.setEnabled(false);
                    } else {
                        cb_is_checked1_video.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.VISIBLE);
                        // A positive uploadStatus shows progress text such as "42%" for
                        // uploadProgress 42; updateVideoProgress sets 1 while sending and 0 on
                        // failure, which hides the bar again.
                        if (ceLueDetailsNodeInfoItemBean.uploadStatus > 0) {
                            progressBar1.setVisibility(View.VISIBLE);
                            progressBar_tv1.setVisibility(View.VISIBLE);
                            progressBar_tv1.setText(ceLueDetailsNodeInfoItemBean.uploadProgress + "%");
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            progressBar_tv1.setVisibility(View.GONE);
                        }
                        // Preselecting the first local video also queues it for upload. Clearing
                        // the map first means at most one video is queued across the whole list,
                        // and a video already queued for another row is kept.
                        cb_is_checked1_video.setChecked(true);
                        videos_1.setEnabled(true);
                        setVideoLongClickListener(videos_1, videos.get(0));
                        setShowClickLister(videos_1, videos);
                        if (upVideoList.isEmpty() || upVideoList.containsKey(ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID + "")) {
                            upVideoList.clear();
                            upVideoList.put(ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID + "", ceLueDetailsNodeInfoItemBean);
                        }
                        // Re-evaluated right after queueing so the upload button lights up as soon
                        // as a bound row holds a local video.
                        changeUppLoadTvState();
                    }
                    //给播放按钮赋值
                    setPlayClickLister(ib_video_1, videos.get(0));
                    //设置选中框选中事件
                    setCheckBoxSelectLister(cb_is_checked1_video, videos, pos, helper);
                } else {
                    ry_1.setVisibility(View.INVISIBLE);
                }
                if (videos != null && videos.size() > 1) {
                    final CelueDetailsNodeInfoVideoBean ceLueDetailsNodeInfoItemBean = videos.get(1);
                    ry_2.setVisibility(View.VISIBLE);
                    videos_2.setVisibility(View.VISIBLE);
                    videos_2.setStandardImg(videos.get(1));
                    videos_2.setVideoTime(videos.get(1).VideoDuration);
                    videos_2.setNum(0);
                    // With a second video, the check moves from the first box to the second. The
                    // third-video branch moves it again, so the last of up to three videos ends up
                    // checked.
                    cb_is_checked1_video.setChecked(false);
                    cb_is_checked2_video.setChecked(true);
                    // Same progress rule as the first video: text like "42%" appears only while
                    // uploadStatus is positive.
                    if (ceLueDetailsNodeInfoItemBean.uploadStatus > 0) {
                        progressBar2.setVisibility(View.VISIBLE);
                        progressBar_tv2.setVisibility(View.VISIBLE);
                        progressBar_tv2.setText(ceLueDetailsNodeInfoItemBean.uploadProgress + "%");
                    } else {
                        progressBar2.setVisibility(View.GONE);
                        progressBar_tv2.setVisibility(View.GONE);
                    }
                    setShowClickLister(videos_2, videos);
                    //给播放按钮赋值
                    setPlayClickLister(ib_video_2, videos.get(1));
                    //设置选中框选中事件
                    setCheckBoxSelectLister(cb_is_checked2_video, videos, pos, helper);
                    setVideoLongClickListener(videos_2, videos.get(1));
                    // Like the first, the second video is skipped when type is 0.
                    if (ceLueDetailsNodeInfoItemBean.type != 0 && (upVideoList.isEmpty() || upVideoList.containsKey(ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID + ""))) {
                        upVideoList.clear();
                        upVideoList.put(ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID + "", ceLueDetailsNodeInfoItemBean);
                    }
                    // Called even when nothing was queued, so the button state always reflects the
                    // queue after this row binds.
                    changeUppLoadTvState();
                } else {
                    ry_2.setVisibility(View.INVISIBLE);
                }
                if (videos != null && videos.size() > 2) {
                    final CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoItemBean = videos.get(2);
                    ry_3.setVisibility(View.VISIBLE);
                    videos_off_3.setVisibility(View.VISIBLE);
                    // Checking the third box and clearing the other two leaves the third video as
                    // the row's selection.
                    cb_is_checked1_video.setChecked(false);
                    cb_is_checked2_video.setChecked(false);
                    cb_is_checked3_video.setChecked(true);
                    if (celueDetailsNodeInfoItemBean.uploadStatus > 0) {
                        progressBar3.setVisibility(View.VISIBLE);
                        progressBar_tv3.setVisibility(View.VISIBLE);
                        progressBar_tv3.setText(celueDetailsNodeInfoItemBean.uploadProgress + "%");
                    } else {
                        progressBar3.setVisibility(View.GONE);
                        progressBar_tv3.setVisibility(View.GONE);
                    }
                    videos_off_3.setStandardImg(videos.get(2));
                    videos_off_3.setVideoTime(videos.get(2).VideoDuration);
                    setShowClickLister(videos_off_3, videos);
                    //给播放按钮赋值
                    setPlayClickLister(ib_video_3, videos.get(2));
                    //设置选中框选中事件
                    setCheckBoxSelectLister(cb_is_checked3_video, videos, pos, helper);
                    setVideoLongClickListener(videos_off_3, videos.get(2));
                    // The third video is queued under the same rule: only when the queue is empty
                    // or already holds this item's key.
                    if (upVideoList.isEmpty() || upVideoList.containsKey(celueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID + "")) {
                        upVideoList.clear();
                        upVideoList.put(celueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID + "", celueDetailsNodeInfoItemBean);
                    }
                    changeUppLoadTvState();
                } else {
                    ry_3.setVisibility(View.INVISIBLE);
                }
            } else {
                ry_1.setVisibility(View.INVISIBLE);
                ry_2.setVisibility(View.INVISIBLE);
                ry_3.setVisibility(View.INVISIBLE);
            }
            //点击事件
            video_addClickLister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem = item;
                    toVideo(videoPath + item.CeLueDetailsNodeInfoItemBeanID);
                }
            });
            // selectItem must be set before the camera starts, because onActivityResult attaches
            // the returned images to it.
            pv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem = item;
                    // Every item uses this same folder; the link between a picture and its item is
                    // kept in the bean, not in the path.
                    path = FileConfig.getQualityCheckBasePath() + "/img/myshot";
                    long timeMillis = System.currentTimeMillis();
                    // The current time in milliseconds is passed as option1, e.g. "1700000000000",
                    // so each capture session gets a distinct value.
                    String name = timeMillis + "";
                    Intent CameraActivityLauncher = new Intent(MyShotFragment.this.getContext(), CameraActivity.class);
                    CameraActivityLauncher.putExtra("path", path);
                    CameraActivityLauncher.putExtra("option1", name);
                    CameraActivityLauncher.putExtra("leftBottomText", VWLHelper.getUser().nickName);
                    CameraActivityLauncher.putExtra("cName_key", VWLHelper.getUser().ZUname);
                    MyShotFragment.this.startActivityForResult(CameraActivityLauncher, REQUESTCODE);
                }
            });
        }

        /**
         * Only type 1 images can be deleted, after confirmation; others get a toast. Returning
         * true consumes the long press so the tile's click does not also fire.
         */
        void setLongClickListener(View view, final int pos, final CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (ceLueDetailsNodeInfoImgListBean.type == 1) {
                        //删除本地数据
                        ejAlertDialog = new EJAlertDialog(getActivity());
                        ejAlertDialog.setTitle("温馨提示");
                        ejAlertDialog.setMessage("是否要删除这张图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ejAlertDialog.dismiss();
                            }
                        });
                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLocalPic(pos, ceLueDetailsNodeInfoImgListBean);
                                ejAlertDialog.dismiss();
                            }
                        });
                        ejAlertDialog.show();
                    } else {
                        Toast.makeText(getContext(), "网络图片不允许删除", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
        }

        /**
         * 设置点击事件
         *
         * @param view
         * @param ceLueDetailsNodeInfoItemBean
         * @param index                        当前图片位置
         */
        void setClickLister(View view, final CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean, final int index) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CeLueDetailsNodeInfoImgListBean> ImgList = ceLueDetailsNodeInfoItemBean.ImgList;
                    PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
                    bundle.supportDesc = false;
                    bundle.supportVoice = false;
                    // The viewer opens on the tapped tile's image, e.g. index 2 for the third
                    // tile.
                    bundle.selectPage = index;
                    for (int i = 0; i < ImgList.size(); i++) {
                        bundle.photos.add(new PhotoBean(ImgList.get(i).ImgUrl, "" + i));
                    }
                    Bundle mbundle = new Bundle();
                    mbundle.putParcelable("EXTRA_BUNDLE", bundle);
                    Intent intent = new Intent(mContext, ECChatPicActivity.class);
                    intent.putExtras(mbundle);
                    // Started with the adapter's mContext and not with startActivityForResult, so
                    // no result comes back to onActivityResult.
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CL.e(TAG, "requestCode==" + requestCode + ",resultCode==" + resultCode);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the data intent must carry a "resultfile" string list; a missing
            // extra would throw here.
            ArrayList<String> resultfile = data.getExtras().getStringArrayList("resultfile");
            CL.e(TAG, "拍摄了多少张图片====" + resultfile.size());
            ArrayList<CeLueDetailsNodeInfoImgListBean> tempList = new ArrayList<>();
            for (String imgPath : resultfile) {
                File file = new File(imgPath);
                // Each path becomes a local image: type 1, a fresh random UUID, the absolute path
                // as both URLs, the owning item's ID and getType 0, which is the value
                // deleteLocalPic filters on.
                CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean = new CeLueDetailsNodeInfoImgListBean();
                ceLueDetailsNodeInfoImgListBean.type = 1;
                ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID = UUID.randomUUID().toString();
                CL.e(TAG, "图片id===" + ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID);
                ceLueDetailsNodeInfoImgListBean.SmallImgUrl = file.getAbsolutePath();
                ceLueDetailsNodeInfoImgListBean.ImgUrl = file.getAbsolutePath();
                ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoItemBeanID = selectItem.CeLueDetailsNodeInfoItemBeanID;
                ceLueDetailsNodeInfoImgListBean.userId = UserHelper.getUser().id;
                ceLueDetailsNodeInfoImgListBean.type = 1;
                ceLueDetailsNodeInfoImgListBean.getType = 0;
                tempList.add(ceLueDetailsNodeInfoImgListBean);
            }
            if (!RuleUtils.isEmptyList(tempList)) {
                try {
                    // Persisting lets the images come back on a local reload; a DbException is
                    // only printed, and the images are still added to the row in memory.
                    DBHelper.db.saveOrUpdate(tempList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // A row without images gets a new list so the captured beans can be appended.
            if (selectItem.ImgList == null) {
                selectItem.ImgList = new ArrayList<>();
            }
            selectItem.ImgList.addAll(tempList);
            // Looks the row up by selectItem's ID; when it is not found, the whole list is redrawn
            // instead of one row.
            int pos = getBeanPostionInAdapter();
            if (pos != -1) {
                myAdapter.notifyItemChanged(pos);
            } else {
                myAdapter.notifyDataSetChanged();
            }
            // A newly captured image has type 1, so this normally enables the upload button.
            changeUppLoadTvState();
        } else if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {   //拍摄视频完成
            // After a recording the selected row's videos are rebuilt from the database and the
            // folder toVideo pointed videosFile at.
            int posid = getBeanPostionInAdapter();
            CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean = myAdapter.getData().get(posid);
            loadLocalVideos(ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID);
        } else if (requestCode == REQUEST_PREVIEW_ALL_PIC) {   //预览所有图片
            CL.e(TAG, "在这里加载本地数据");
            myShotPresenter.loadLocalData();
            changeUppLoadTvState();
        } else if (requestCode == REQUEST_SHOW) {
            // Any return to this request code triggers a fresh network load, which ends in
            // refreshData.
            myShotPresenter.loadNetData();
        }

    }

    private void saveVideo() {
        int pos = getBeanPostionInAdapter();
        CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean = new CelueDetailsNodeInfoVideoBean();
        File[] files = videosFile.listFiles(videoFileFilter);
        List<CelueDetailsNodeInfoVideoBean> listBeen = new ArrayList<>();
        if (files != null) {
            for (File currentFile : files) {
                CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean1 = new CelueDetailsNodeInfoVideoBean();
                celueDetailsNodeInfoVideoBean1.isChecked = false;
                celueDetailsNodeInfoVideoBean1.type = 1;
                celueDetailsNodeInfoVideoBean1.VideoUrl = currentFile.getAbsolutePath();
                celueDetailsNodeInfoVideoBean1.VideoImg = currentFile.getAbsolutePath().replace("mp4", "jpg");
                listBeen.add(celueDetailsNodeInfoVideoBean1);
            }
        }
    }

    /**
     * Matches by suffix with case: "a.mp4" passes, "a.MP4" does not.
     */
    static class VideoFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".mp4");
        }
    }

    /**
     * 获得视频缩略图
     */
    private void getTuImg() {
        // 过滤mp4类型文件
        File[] files = videosFile.listFiles(videoFileFilter);
        for (File file : files) {
            try {
                if (!isThumbnailExist(file)) {
                    // The thumbnail path is the video path with each "mp4" replaced by "jpg", e.g.
                    // ".../1.mp4" becomes ".../1.jpg"; isThumbnailExist checks the same derived
                    // path.
                    MP4ThumbnailUtils.createSnapShoot(file.getAbsolutePath(), file.getAbsolutePath().replace("mp4", "jpg"));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear scan comparing int item IDs with selectItem, which must not be null; returns the
     * first matching index, or -1 when no row has that ID.
     */
    private int getBeanPostionInAdapter() {
        for (int i = 0; i < myAdapter.getData().size(); i++) {
            CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean = myAdapter.getData().get(i);
            if (ceLueDetailsNodeInfoItemBean != null && ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID == selectItem.CeLueDetailsNodeInfoItemBeanID) {
                return i;
            }
        }
        return -1;
    }

    private void toVideo(final String videoPath) {
        // Repointing videosFile makes getVideosFromLocal list this item's recording folder
        // afterwards.
        videosFile = new File(videoPath);
        Intent RecorderIntent = new Intent(getActivity(), VideoRecorderActivity.class);
        RecorderIntent.putExtra("outputPath", videoPath);
        startActivityForResult(RecorderIntent, REQUEST_RECORD);
    }

    /**
     * 上传本地所有照片视频
     */
    public void uploadAllPic() {
        // Does nothing before the first successful data load.
        if (uploadCeLueDeatilsNodeInfoDateBean == null) return;
        // Local list, separate from the mList field; it gathers type-1 images from every row so
        // they go to the presenter in one call.
        ArrayList<CeLueDetailsNodeInfoImgListBean> mList = new ArrayList<>();
        List<CeLueDetailsNodeInfoItemBean> Item = uploadCeLueDeatilsNodeInfoDateBean.Item;
        if (RuleUtils.isEmptyList(Item)) return;
        for (CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean : Item) {
            List<CeLueDetailsNodeInfoImgListBean> ImgList = ceLueDetailsNodeInfoItemBean.ImgList;
            if (!RuleUtils.isEmptyList(ImgList)) {
                for (CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean : ImgList) {
                    if (ceLueDetailsNodeInfoImgListBean.type == 1) {
                        mList.add(ceLueDetailsNodeInfoImgListBean);
                    }
                }
            }
        }
        // Example: one row with a type-1 and a type-0 image and another with one type-1 image send
        // a list of two.
        if (mList.size() > 0) {
            myShotPresenter.uploadImgList(mList);
        }
        // The queue holds at most one video, so this loop makes at most one uploadVideo call.
        if (upVideoList.size() > 0) {
            for (Map.Entry<String, CelueDetailsNodeInfoVideoBean> mentry : upVideoList.entrySet()) {
                String key = mentry.getKey();
                myShotPresenter.uploadVideo(mentry.getValue());
            }
        }
    }

    @Override
    public void loadMoreData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean) {

    }

    @Override
    public void refrshUploadProgress(int progress, CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean) {
        //更新bean
        for (CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean : myAdapter.getData()) {
            // Sets the progress and uploadStatus 3 on each listed image whose
            // CeLueDetailsNodeInfoImgID passes the == test against the reported bean's, then
            // redraws all rows.
            List<CeLueDetailsNodeInfoImgListBean> ImgList = ceLueDetailsNodeInfoItemBean.ImgList;
            if (!RuleUtils.isEmptyList(ImgList)) {
                for (CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean1 : ImgList) {
                    if (ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID == ceLueDetailsNodeInfoImgListBean1.CeLueDetailsNodeInfoImgID) {
                        ceLueDetailsNodeInfoImgListBean1.uploadProgress = progress;
                        ceLueDetailsNodeInfoImgListBean1.uploadStatus = 3;
                    }
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    private boolean isThumbnailExist(File file) {
        // Uses the same "mp4" to "jpg" rule as getTuImg, so both agree on where a thumbnail lives.
        File f = new File(file.getAbsolutePath().replace("mp4", "jpg"));
        return f.exists();
    }

    @Override
    public void removeVideo(CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean) {
        // Removes by item ID, so whichever video of that item is queued leaves the queue; the
        // button state is not recomputed here.
        upVideoList.remove(celueDetailsNodeInfoVideoBean.CeLueDetailsNodeInfoItemBeanID + "");
    }

    @Override
    public void updateVideoProgress(int progress, CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean, boolean isFaile) {
        //更新bean
        for (CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean : myAdapter.getData()) {
            // Matches videos by VideoUrl with equals, so every listed video must have a non-null
            // VideoUrl.
            List<CelueDetailsNodeInfoVideoBean> ImgList = ceLueDetailsNodeInfoItemBean.Video;
            if (!RuleUtils.isEmptyList(ImgList)) {
                for (CelueDetailsNodeInfoVideoBean ceLueDetailsNodeInfoImgListBean1 : ImgList) {
                    if (ceLueDetailsNodeInfoImgListBean1.VideoUrl.equals(celueDetailsNodeInfoVideoBean.VideoUrl)) {
                        ceLueDetailsNodeInfoImgListBean1.uploadProgress = progress;
                        // Failure sets uploadStatus 0, which convert treats as "no progress
                        // shown"; any other report sets 1 and shows the percentage.
                        if (isFaile) {
                            ceLueDetailsNodeInfoImgListBean1.uploadStatus = 0;
                        } else {
                            ceLueDetailsNodeInfoImgListBean1.uploadStatus = 1;
                        }
                    }
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadLocalVideos(int CeLueDetailsNodeInfoItemBeanID) {
        // getVideosFromLocal also replaces the upload queue with this item's newest local file, if
        // there is one.
        List<CelueDetailsNodeInfoVideoBean> localBean = getVideosFromLocal(CeLueDetailsNodeInfoItemBeanID);
        // The row is located through selectItem, not through the ID argument; both refer to the
        // same item when called after a recording.
        int posid = getBeanPostionInAdapter();
        List<CelueDetailsNodeInfoVideoBean> videoList = null;
        // getlistById returns a new list, so clearing or refilling it does not touch the row's own
        // Video list.
        videoList = getlistById(CeLueDetailsNodeInfoItemBeanID);
        if (videoList != null && videoList.size() > 0) {
            videoList.clear();
        } else {
            videoList = new ArrayList<>();
        }
        if (localBean != null && videoList != null) {
            videoList.addAll(localBean);
            // The row's Video list must exist; it is emptied and refilled with the database rows
            // followed by the files on disk.
            mList.get(posid).Video.clear();
            mList.get(posid).Video.addAll(videoList);
        }
        // Rebinding every row lets convert redraw the videos and re-run its queueing rules.
        myAdapter.replaceData(mList);
    }

    /**
     * The parameter is compared with item IDs, not positions; videos of every row with that ID are
     * copied into a new list, which is empty when none match.
     */
    public List<CelueDetailsNodeInfoVideoBean> getlistById(int posid) {
        List<CelueDetailsNodeInfoVideoBean> videoList = new ArrayList<>();
        for (CeLueDetailsNodeInfoItemBean ceLueDetailsNodeInfoItemBean : myAdapter.getData()) {
            int id = ceLueDetailsNodeInfoItemBean.CeLueDetailsNodeInfoItemBeanID;
            if (id == posid) {
                videoList.addAll(ceLueDetailsNodeInfoItemBean.Video);
            }
        }
        return videoList;
    }

    private List<CelueDetailsNodeInfoVideoBean> getVideosFromLocal(int CeLueDetailsNodeInfoItemBeanID) {
        long begin = System.currentTimeMillis();
        List<CelueDetailsNodeInfoVideoBean> localBean = null;
        try {
            // Reads saved video rows for this item and the current user; a DbException is printed
            // and treated like no rows.
            localBean = DBHelper.db.selector(CelueDetailsNodeInfoVideoBean.class).where("CeLueDetailsNodeInfoItemBeanID", "=", CeLueDetailsNodeInfoItemBeanID).and("userId", "=", UserHelper.getUser().id).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (localBean == null) {
            localBean = new ArrayList<>();
        }
        List<CelueDetailsNodeInfoVideoBean> temList = new ArrayList<>();
        // 过滤mp4类型文件
        File[] files = videosFile.listFiles(videoFileFilter);
        if (files != null) {
            for (File currentFile : files) {
                // Each file becomes an unchecked local video (type 1) of this item; its thumbnail
                // path uses the "mp4" to "jpg" rule.
                CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean1 = new CelueDetailsNodeInfoVideoBean();
                celueDetailsNodeInfoVideoBean1.isChecked = false;
                celueDetailsNodeInfoVideoBean1.type = 1;
                celueDetailsNodeInfoVideoBean1.CeLueDetailsNodeInfoItemBeanID = CeLueDetailsNodeInfoItemBeanID;
                celueDetailsNodeInfoVideoBean1.VideoUrl = currentFile.getAbsolutePath();
                celueDetailsNodeInfoVideoBean1.VideoImg = currentFile.getAbsolutePath().replace("mp4", "jpg");
                temList.add(celueDetailsNodeInfoVideoBean1);
            }
        }
        // java.io.File gives no ordering guarantee for listFiles, so the reversed order follows
        // the platform's listing, e.g. [a.mp4, b.mp4] becomes [b, a].
        Collections.reverse(temList);
        localBean.addAll(temList);
        //最新的一次拍摄添加到上传集合里面去
        upVideoList.clear();
        if (temList.size() > 0)
            upVideoList.put(CeLueDetailsNodeInfoItemBeanID + "", temList.get(temList.size() - 1));
        // Logs the time spent and how many videos were found in total, database rows and files
        // together.
        Log.e(TAG, "获取视频耗时：" + (System.currentTimeMillis() - begin) + "ms,大小为===" + localBean.size());
        return localBean;
    }

    /**
     * 给checkBox设置点击事件
     *
     * @param mCheckBox
     * @param videoBeanList
     * @param pos
     * @param helper
     */
    private void setCheckBoxSelectLister(final CheckBox mCheckBox, final List<CelueDetailsNodeInfoVideoBean> videoBeanList, final int pos, final BaseViewHolder helper) {
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean : videoBeanList) {
                    celueDetailsNodeInfoVideoBean.isChecked = false;
                }
                switch (mCheckBox.getId()) {
                    case R.id.cb_is_checked1_video:
                        videoBeanList.get(0).isChecked = isChecked;
                        if (isChecked) {
                            upVideoList.clear();
                            upVideoList.put(videoBeanList.get(0).CeLueDetailsNodeInfoItemBeanID + "", videoBeanList.get(0));
                            helper.setChecked(R.id.cb_is_checked1_video, true);
                            helper.setChecked(R.id.cb_is_checked2_video, false);
                            helper.setChecked(R.id.cb_is_checked3_video, false);
                            changeUppLoadTvState();
                        } else {
                            changeUppLoadTvState();
                            helper.setChecked(R.id.cb_is_checked1_video, false);
                        }
                        break;
                    case R.id.cb_is_checked2_video:
                        // The second and third boxes act only when the row has that many videos,
                        // so a box shown for a missing video does nothing.
                        if (videoBeanList.size() > 1) {
                            videoBeanList.get(1).isChecked = isChecked;
                            if (isChecked) {
                                upVideoList.clear();
                                upVideoList.put(videoBeanList.get(1).CeLueDetailsNodeInfoItemBeanID + "", videoBeanList.get(1));
                                helper.setChecked(R.id.cb_is_checked2_video, true);
                                helper.setChecked(R.id.cb_is_checked1_video, false);
                                helper.setChecked(R.id.cb_is_checked3_video, false);
                                changeUppLoadTvState();
                            } else {
                                changeUppLoadTvState();
                                helper.setChecked(R.id.cb_is_checked2_video, false);
                            }
                        }
                        break;
                    case R.id.cb_is_checked3_video:
                        if (videoBeanList.size() > 2) {
                            videoBeanList.get(2).isChecked = isChecked;
                            if (isChecked) {
                                upVideoList.clear();
                                upVideoList.put(videoBeanList.get(2).CeLueDetailsNodeInfoItemBeanID + "", videoBeanList.get(2));
                                helper.setChecked(R.id.cb_is_checked3_video, true);
                                helper.setChecked(R.id.cb_is_checked2_video, false);
                                helper.setChecked(R.id.cb_is_checked1_video, false);
                                changeUppLoadTvState();
                            } else {
                                changeUppLoadTvState();
                                helper.setChecked(R.id.cb_is_checked3_video, false);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置视频播放点击事件
     *
     * @param mImageButton
     * @param celueDetailsNodeInfoVideoBean
     */
    private void setPlayClickLister(final View mImageButton, final CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean) {
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoPlayer(celueDetailsNodeInfoVideoBean);
            }
        });
    }

    /**
     * The label depends on type: 0 gives "已上传视频", any other value "未上传视频"; the URL is passed as
     * is, local path or remote.
     */
    public void startVideoPlayer(CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", celueDetailsNodeInfoVideoBean.VideoUrl);
        if (celueDetailsNodeInfoVideoBean.type == 0) {
            bundle.putString("videoName", "已上传视频");
        } else {
            bundle.putString("videoName", "未上传视频");
        }
        Launcher.openActivity(getActivity(), VideoPlayActivity.class, bundle);
    }

    /**
     * 设置视频缩略图点击事件（目前不做处理）
     *
     * @param mCheckPicViewssss
     * @param celueDetailsNodeInfoVideoBeen
     */
    private void setShowClickLister(final View mCheckPicViewssss, final ArrayList<CelueDetailsNodeInfoVideoBean> celueDetailsNodeInfoVideoBeen) {
        mCheckPicViewssss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 长按删除视频
     *
     * @param ivVideos
     * @param video
     */
    private void setVideoLongClickListener(View ivVideos, final CelueDetailsNodeInfoVideoBean video) {
        ivVideos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperationPopup(video);
                return true;
            }
        });
    }

    /**
     * A one-entry menu; choosing it asks for confirmation, and only then does the presenter
     * receive deleteVideo.
     */
    public void showOperationPopup(final CelueDetailsNodeInfoVideoBean video) {
        String[] fun = {"删除"};
        new AlertDialog.Builder(getActivity())
                .setItems(fun, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                EJAlertDialog.buildAlert(getActivity(), "确定要删除该视频?", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        myShotPresenter.deleteVideo(video);
                                    }
                                }).show();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Deletes the image file if it exists, then its database row matched by image ID and getType
     * 0; pos must index the row in getData() that holds the image.
     */
    public void deleteLocalPic(int pos, CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean) {
        //删除本地图片文件
        if (new File(ceLueDetailsNodeInfoImgListBean.ImgUrl).exists()) {
            new File(ceLueDetailsNodeInfoImgListBean.ImgUrl).delete();
        }
        try {
            DBHelper.db.delete(CeLueDetailsNodeInfoImgListBean.class, WhereBuilder.b().and("CeLueDetailsNodeInfoImgID", "=", ceLueDetailsNodeInfoImgListBean.CeLueDetailsNodeInfoImgID).and("getType", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the image leaves the row and the list is redrawn even when the
            // database delete throws.
            if (myAdapter.getData().get(pos).ImgList.contains(ceLueDetailsNodeInfoImgListBean)) {
                myAdapter.getData().get(pos).ImgList.remove(ceLueDetailsNodeInfoImgListBean);
                CL.e(TAG, "从对象中删除");
            }
            myAdapter.notifyItemChanged(pos);
            // Deleting the last type-1 image with no video queued turns the upload button gray
            // again.
            changeUppLoadTvState();
        }
    }
}
