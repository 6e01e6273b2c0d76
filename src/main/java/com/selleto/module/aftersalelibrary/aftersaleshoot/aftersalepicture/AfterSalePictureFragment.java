/*
 * Fragment that shows the after-sale photos in a two-column grid and lets the user shoot, select,
 * upload, delete and preview them. Most logic lives in AfterSalePicturePresenter: the fragment
 * builds it in initVariable, forwards clicks, pull-to-refresh, activity results and EventBus
 * upload events to it, and the presenter calls back through the View methods. The upload button's
 * enabled state is recomputed from the presenter's selected pictures after every list change or
 * checkbox toggle.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseRecycleViewAdapter;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.materialchecklibrary.shoot.worksite_photo.InputListResponse;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.DensityUtil;

public class AfterSalePictureFragment extends BaseFragment implements AfterSalePictureContract.View {

    PullToRefreshLayout pullToRefreshLayout;
    RecyclerView rvPhoto;
    ImageButton ibUpload;
    ImageButton ibPhoto;
    LinearLayout llEmpty;
    LinearLayout llyInput;
    NoScrollGridView gvPics;

    private ProgressDialog progressDialog;
    private EJAlertDialog uploadDialog;
    private PhotoAdapter photoAdapter;
    private AfterSalePicturePresenter afterSalePicturePresenter;

    private GridLayoutManager gridLayoutManager;


    /**
     * Request code for PicShowActivity; its result comes back through onActivityResult to the
     * presenter.
     */
    public static final int PREVIEW = 8;
    /**
     * Request code for CameraActivity; handled the same way as PREVIEW.
     */
    public static final int REQUESTCODE = 406;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rvPhoto = (RecyclerView) findView(R.id.rv_todo);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        ibPhoto = (ImageButton) findView(R.id.ib_photo);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        llyInput = (LinearLayout) findView(R.id.lly_input);
        gvPics = (NoScrollGridView) findView(R.id.gv_pics);
        pullToRefreshLayout = (PullToRefreshLayout) findView(R.id.pullToRefreshLayout);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void initVariable() {
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
        // Not cancelable, so back cannot close the progress dialog while an upload is reported.
        progressDialog.setCancelable(false);


        uploadDialog = new EJAlertDialog(getActivity());
        uploadDialog.setTitle("温馨提示");
        uploadDialog.setMessage("是否要上传图片文件");

        afterSalePicturePresenter = new AfterSalePicturePresenter(this);
        // The bundle is stored under the simple class name "ShootPageBundle". The presenter needs
        // it before its initView or any load uses the page ids.
        afterSalePicturePresenter.initVariable((AFShootActivity.ShootPageBundle) getArguments().getParcelable(AFShootActivity.ShootPageBundle.class.getSimpleName()));
        // Two columns; SpaceItemDecoration's even/odd and last-row logic assumes this span count.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fagment_after_sale_picture;
    }


    @Override
    public void initView() {
        afterSalePicturePresenter.initView();
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new SpaceItemDecoration());

        // The camera and upload buttons exist only for these two app names; in other builds the
        // page is view-only.
        if (FileConfig.appName.equals("salesman") || FileConfig.appName.equals("juelaotou")) {
            ibPhoto.setVisibility(View.VISIBLE);
            ibUpload.setVisibility(View.VISIBLE);
        } else {
            ibPhoto.setVisibility(View.GONE);
            ibUpload.setVisibility(View.GONE);
        }
        ibPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterSalePicturePresenter.openCamera();
            }
        });
        // Starts disabled; checkSelectedPics turns it on once a local picture is checked.
        ibUpload.setEnabled(false);
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, the click ends here and no dialog is shown.
                if (!NetUtils.isConnected(getActivity(), true)) {//检测网络
                    return;
                }
                // Button 0 confirms and starts uploading every selected picture; button 2 has no
                // listener and only closes the dialog.
                uploadDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        afterSalePicturePresenter.uploadAllPic();
                    }
                });
                uploadDialog.setButton(2, "我再想想", null);
                uploadDialog.show();
            }
        });

        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull reloads through the presenter's start, the same entry as the first load
                // in initData.
                afterSalePicturePresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

    }

    @Override
    public void onDestroy() {
        // Matches the registration in initVariable so the destroyed fragment gets no more upload
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissed here because hideProgressDialog only hides it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    @Subscribe
    public void onEventBus(UploadStateChangedEvent event) {
        // A null event is dropped before its upload is read for logging.
        if (event == null) {
            return;
        }
        Log.d(TAG, "onEventBus:progress " + event.getUpload().getProgress());
        afterSalePicturePresenter.onUploadChange(event);
    }

    @Override
    public void initData() {
        afterSalePicturePresenter.start();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Error dialog with a retry that calls start again. It also ends any running pull-to-refresh
     * so the spinner does not stay after a failed load.
     */
    public void showLoadErrorDialog(String msg) {
        final EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                afterSalePicturePresenter.start();
            }
        });
        dialog.show();
        stopListRefresh(1);
    }

    @Override
    public void openCamera(String FilePath, String addressInfo) {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("path", FilePath);
        intent.putExtra("addressInfo", addressInfo);
        // The camera also gets the user's trueName as its leftBottomText extra.
        intent.putExtra("leftBottomText", UserHelper.getUser().trueName);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void refreshList(List<AfterSalePictureResponse.JJImgListBean> localData) {
        // For null or empty data, existing rows are cleared and the empty page is shown. The
        // adapter is created on the first non-empty list and reused with replaceData after that.
        if (localData == null || localData.isEmpty()) {
            if (photoAdapter != null) {
                photoAdapter.replaceData(new ArrayList<AfterSalePictureResponse.JJImgListBean>());
            }
            showEmptyPage();
        } else {
            showContentPage();
            if (photoAdapter == null) {
                photoAdapter = new PhotoAdapter(getActivity(), localData);
                gvPics.setAdapter(photoAdapter);
            } else {
                photoAdapter.replaceData(localData);
            }
        }
        // Runs on every refresh, because replacing the data can add or drop checked pictures.
        checkSelectedPics();
    }

    @Override
    public void startListRefesh() {
        afterSalePicturePresenter.loadNetData();
    }

    @Override
    public void stopListRefresh(int select) {
        // select is not read; the refresh always finishes with code 5.
        pullToRefreshLayout.refreshFinish(5);
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the dialog for the next upload; it is dismissed for good in onDestroy.
        progressDialog.hide();
    }

    @Override
    public void setProgressDialog(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void showEmptyPage() {
        llEmpty.setVisibility(View.VISIBLE);
        rvPhoto.setVisibility(View.GONE);
    }

    @Override
    public void showContentPage() {
        llEmpty.setVisibility(View.GONE);
        rvPhoto.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, PREVIEW and REQUESTCODE included, is handled by the presenter.
        afterSalePicturePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startPicPreview(PicShowActivity.PicBundle bundle) {
        Intent intent = new Intent(getActivity(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", bundle);
        startActivityForResult(intent, PREVIEW);
    }

    @Override
    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    /**
     * Only sets an 8 dp margin on all four sides of the input container, converted to pixels by
     * DensityUtil.
     */
    @Override
    public void showMeasureAttrList(List<InputListResponse.InputItem> inputItems) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(8);
        layoutParams.setMargins(margin, margin, margin, margin);
        llyInput.setLayoutParams(layoutParams);
    }


    /**
     * Spacing for a two-column grid. Even positions (left column) get 15 px top and left; odd
     * positions also get 15 px right. Items in the last row get a 200 px bottom gap. With 4 items
     * that is positions 2 and 3; with 5 items it is only position 4, since it sits alone in its
     * row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //边间距
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.top = 15;
                outRect.left = 15;
            } else {
                outRect.top = 15;
                outRect.right = 15;
                outRect.left = 15;
            }
            if (state.getItemCount() % 2 == 0) {
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 2 || parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = 200;
                }
            } else {
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = 200;
                }
            }
        }
    }

    class PhotoAdapter extends CommonAdapter<AfterSalePictureResponse.JJImgListBean> {
        public PhotoAdapter(Context context, List<AfterSalePictureResponse.JJImgListBean> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(ViewHolder viewHolder, AfterSalePictureResponse.JJImgListBean jjImgListBean) {
            final AfterSalePictureResponse.JJImgListBean item = jjImgListBean;
            if (item.type == 0) {
                viewHolder.setImageUrl(R.id.iv_content, item.ImgUrl, ImageLoaderTools.getDisplayImageOptions());
                viewHolder.setEnabled(R.id.iv_is_uploaded, true);
                viewHolder.setVisibility(R.id.cb_is_checked, View.GONE);
                // The long-click listener is cleared because item views are reused and may still
                // hold the delete menu from a local picture.
                viewHolder.getView(R.id.iv_content).setOnLongClickListener(null);
            } else {
                viewHolder.setImageUrl(R.id.iv_content, "file://" + item.ImgUrl, ImageLoaderTools.getDisplayImageOptions());
                viewHolder.setEnabled(R.id.iv_is_uploaded, false);
                viewHolder.setVisibility(R.id.cb_is_checked, View.VISIBLE);
                viewHolder.setChecked(R.id.cb_is_checked, item.isChecked);
                viewHolder.getView(R.id.iv_content).setOnLongClickListener(null);
                viewHolder.getView(R.id.cb_is_checked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag lives on the data item, so the checked state survives
                        // rebinding; the upload button is then recomputed.
                        item.isChecked = !item.isChecked;
                        checkSelectedPics();
                    }
                });
                viewHolder.getView(R.id.iv_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setItems(new String[]{"删除", "查看照片"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // Deletes the file on disk, drops the item from the
                                                // adapter's list and redraws. The presenter's count
                                                // is reduced and the upload button rechecked,
                                                // because a checked picture may have been removed.
                                                File file = new File(item.ImgUrl);
                                                file.delete();
                                                mDatas.remove(item);
                                                PhotoAdapter.this.refresh();
                                                afterSalePicturePresenter.reducePicNum();
                                                checkSelectedPics();
                                                break;
                                            case 1:
                                                // indexOf is evaluated at click time, so the index
                                                // stays right after earlier deletions shift the
                                                // list.
                                                afterSalePicturePresenter.startPreviewPic(mDatas.indexOf(item));
                                                break;
                                        }
                                    }
                                }).setTitle(new File(item.ImgUrl).getName())
                                .show();
                        return true;
                    }
                });
            }
            viewHolder.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afterSalePicturePresenter.startPreviewPic(mDatas.indexOf(item));
                }
            });

            // 上传状态：3 上传中，2 等待中，4 上传失败
            if (item.uploadStatus == 3) {
                viewHolder.setVisibility(R.id.tv_progress, View.VISIBLE);
                viewHolder.setText(R.id.tv_progress, item.uploadProgress + "%");
            } else if (item.uploadStatus == 2) {
                viewHolder.setVisibility(R.id.tv_progress, View.VISIBLE);
                viewHolder.setText(R.id.tv_progress, "等待中");
            } else if (item.uploadStatus == 4) {
                viewHolder.setVisibility(R.id.tv_progress, View.VISIBLE);
                viewHolder.setText(R.id.tv_progress, "上传失败");
            } else {
                viewHolder.setVisibility(R.id.tv_progress, View.GONE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wroksite_photo;
        }

    }

    /**
     * Holds the item layout's views, found by id, for RecyclerView-style binding.
     */
    public class PhotoViewHolder extends BaseRecycleViewAdapter.BaseViewHolder {
        ImageView ivContent;
        ImageView ivIsUploaded;
        CheckBox cbIsChecked;
        TextView tvError;
        ImageView ivPlay;
        RelativeLayout rlImg;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            this.ivIsUploaded = (ImageView) itemView.findViewById(R.id.iv_is_uploaded);
            this.cbIsChecked = (CheckBox) itemView.findViewById(R.id.cb_is_checked);
            this.tvError = (TextView) itemView.findViewById(R.id.tv_error);
            this.ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            this.rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
        }
    }

    /**
     * The upload button is enabled only when the presenter returns a non-empty selection.
     */
    private void checkSelectedPics() {
        if (RuleUtils.isEmptyList(afterSalePicturePresenter.getSelectedPics())) {
            ibUpload.setEnabled(false);
        } else {
            ibUpload.setEnabled(true);
        }
    }

    /**
     * Returns false before initVariable has created the presenter; otherwise the presenter
     * answers.
     */
    public boolean isUploading() {
        if (afterSalePicturePresenter == null) {
            return false;
        }
        return afterSalePicturePresenter.isUploading();
    }

}
