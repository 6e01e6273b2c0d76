/*
 * Shows the quality acceptance list for one step and drives it through a QualityCheckPresenter.
 * Each row is a standard with a qualified / not-qualified pair and a grid of its photos. The grid
 * ends in an add tile that opens the camera, and each photo can be previewed, deleted after
 * confirmation or, if local, ticked for upload. User actions go to the presenter, which calls back
 * through the View methods to refresh the list, switch pages, enable upload and report progress.
 * One EJAlertDialog is shared by the upload and delete confirmations, and each replaces the
 * confirm button before use.
 */
package com.selleto.module.materialchecklibrary.shoot.qualitycheck;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseFragmentList;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      desc   : 质量验收
 * </pre>
 */
public class QualityCheckFragment extends BaseFragment implements QualityCheckContract.View {

    /**
     * Request code for the camera; its result comes back through onActivityResult and goes on to
     * the presenter.
     */
    public static final int REQUESTCODE = 404;

    /**
     * Created in initVariable with this fragment as its view; initView and all list callbacks
     * depend on it being set.
     */
    private QualityCheckPresenter qualityCheckPresenter;
    TextView emptyTip;
    LinearLayout llEmpty;
    RelativeLayout headView;
    PullableListView contentView;
    ImageButton ibUpload;
    RelativeLayout rlContent;
    PullableRelativeLayout prlContent;
    ImageView pullIcon;
    ProgressBar refreshingIcon;
    ImageView stateIv;
    TextView stateTv;
    PullToRefreshLayout refreshView;

    /**
     * Shared confirm dialog: the cancel button (slot 2) is set once in initView, while the confirm
     * button (slot 0) is replaced by each caller.
     */
    private EJAlertDialog ejAlertDialog;
    /**
     * Starts with an empty list; data arrives through refreshQualityCheckList.
     */
    private QualityCheckAdapter mQualityCheckAdapter;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quality_check;
    }

    @Override
    public void initView() {
        // Uses the adapter built in initVariable, so that method must already have run.
        contentView.setAdapter(mQualityCheckAdapter);
        // Only pull-down refresh is used; pulling up is off and onLoadMore does nothing.
        prlContent.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                qualityCheckPresenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click ends here and no dialog appears.
                if (!NetUtils.isConnected(getActivity(), true)) {
                    return;
                }
                ejAlertDialog.setMessage("是否确定一键上传(将上传您选中的所有图片)？");
                // The confirm slot is set on every click because the delete confirmations
                // overwrite the same slot.
                ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qualityCheckPresenter.uploadAllPic();
                        ejAlertDialog.dismiss();
                    }
                });
                ejAlertDialog.show();
            }
        });
        // Built after the upload listener is registered; that works because the listener reads the
        // field only when clicked.
        ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog.dismiss();
            }
        });
        // Pull-down is allowed only when the list itself reports it can be pulled down.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return contentView.canPullDown();
            }
        });
        // Upload starts disabled; setUploadButtonEnabled turns it on when the presenter decides.
        ibUpload.setEnabled(false);
    }

    @Override
    public void initVariable() {
        // Horizontal progress dialog for uploads; it cannot be dismissed by the user, so it stays
        // until hideProgressDialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R
                .drawable.orange_horizontal_progressbar));
        progressDialog.setCancelable(false);
        qualityCheckPresenter = new QualityCheckPresenter(this);
        // The presenter reads its step data from the ShootPageBundle in the fragment arguments.
        qualityCheckPresenter.initVariable(getArguments().<ShootPageActivity.ShootPageBundle>getParcelable(ShootPageActivity.EXTRA_BUNDLE));
        mQualityCheckAdapter = new QualityCheckAdapter(this, new ArrayList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean>());
    }

    @Override
    public void initData() {
        // Shows the base loading dialog, starts the presenter and marks the data as loaded.
        mLoadingDialog.show();
        qualityCheckPresenter.start();
        isDataLoaded = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pullIcon = (ImageView) findView(R.id.pull_icon);
        refreshingIcon = (ProgressBar) findView(R.id.refreshing_icon);
        stateTv = (TextView) findView(R.id.state_tv);
        stateIv = (ImageView) findView(R.id.state_iv);
        headView = (RelativeLayout) findView(R.id.head_view);
        contentView = (PullableListView) findView(R.id.content_view);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        rlContent = (RelativeLayout) findView(R.id.rl_content);
        emptyTip = (TextView) findView(R.id.empty_tip);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        // Views are looked up before super.onViewCreated runs, so they are bound before the base
        // class continues.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * fileName is not used; the intent carries the folder path, defaultMsg as option1 and the
     * current user's trueName as leftBottomText.
     */
    @Override
    public void openCamera(String path, String fileName, String defaultMsg) {
        Intent qualityCheckIntent = new Intent(getContext(), CameraActivity.class);
        qualityCheckIntent.putExtra("path", path);
        qualityCheckIntent.putExtra("option1", defaultMsg);
        qualityCheckIntent.putExtra("leftBottomText", UserHelper.getUser().trueName);
        startActivityForResult(qualityCheckIntent, REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, camera (404) or preview (0), is passed on with its request code unchanged.
        qualityCheckPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> list) {
        // Null or empty shows the empty page and keeps the adapter's previous data; otherwise the
        // adapter gets the new list. The upload button is recomputed in both cases.
        if (list == null || list.isEmpty()) {
            showEmptyPage();
        } else {
            showContentPage();
            mQualityCheckAdapter.replaceData(list);
        }
        qualityCheckPresenter.refreshUploadButton();
    }

    @Override
    public void startListRefesh() {
        refreshView.autoRefresh();
    }

    @Override
    public void stopListRefresh(int sucess) {
        // The int is passed straight to refreshFinish as its result.
        refreshView.refreshFinish(sucess);
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void setProgressDialog(int progress) {
        // Max is fixed at 100, so progress is a percentage: 45 fills 45 of 100.
        progressDialog.setMax(100);
        progressDialog.setProgress(progress);
    }

    /**
     * The upload button is hidden along with the content; showContentPage shows both again.
     */
    @Override
    public void showEmptyPage() {
        llEmpty.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
    }

    @Override
    public void showContentPage() {
        llEmpty.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPreviewPic(PicShowActivity.PicBundle bundle) {
        Intent previewIntent = new Intent(getContext(), PicShowActivity.class);
        previewIntent.putExtra("EXTRA_BUNDLE", bundle);
        // Request code 0 keeps preview results apart from camera results.
        startActivityForResult(previewIntent, 0);
    }

    @Override
    public void setResult(int resultOk) {
        getActivity().setResult(resultOk);
    }

    @Override
    public void setUploadButtonEnabled(boolean buttonState) {
        ibUpload.setEnabled(buttonState);
    }

    /**
     * Rows are standards; row views are recycled through a ViewHolder stored as the view tag.
     */
    class QualityCheckAdapter extends BaseFragmentList<WorkSiteResponse.JJListBean
            .CraftStepBean.StandardBean> {

        public QualityCheckAdapter(Fragment mFragment, List<WorkSiteResponse.JJListBean
                .CraftStepBean.StandardBean> mDatas) {
            super(mFragment, mDatas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(QualityCheckFragment.this.getContext(), R.layout.item_quality_check_old, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = mDatas.get(position);
            holder.tvContent.setText(standardBean.standardIntro);
            // A positive qualityProblemId highlights not qualified (white on blue) and dims
            // qualified; zero or less does the reverse.
            if (standardBean.qualityProblemId > 0) {
                holder.tvNoQualified.setTextColor(Color.WHITE);
                holder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                holder.tvQualified.setTextColor(Color.BLACK);
                holder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            } else {
                holder.tvQualified.setTextColor(Color.WHITE);
                holder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                holder.tvNoQualified.setTextColor(Color.BLACK);
                holder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            }
            // Set on every bind, so a recycled row reports its current position.
            holder.tvNoQualified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qualityCheckPresenter.startQualityProblemOperation(position);
                }
            });
            // Each bind makes a new photo adapter for this standard's images and id.
            holder.nsgvPhoto.setAdapter(new QualityCheckPicAdapter(mFragment, standardBean
                    .imgList, standardBean.standardId));
            return convertView;
        }

        class ViewHolder {
            TextView tvContent;
            NoScrollGridView nsgvPhoto;
            TextView tvQualified;
            TextView tvNoQualified;

            ViewHolder(View view) {
                tvContent = (TextView) view.findViewById(R.id.tv_content);
                nsgvPhoto = (NoScrollGridView) view.findViewById(R.id.nsgv_photo);
                tvQualified = (TextView) view.findViewById(R.id.tv_qualified);
                tvNoQualified = (TextView) view.findViewById(R.id.tv_no_qualified);
            }
        }
    }

    /**
     * Grid of one standard's images plus a trailing add tile; the standard id is kept so every
     * action names its standard.
     */
    class QualityCheckPicAdapter extends BaseFragmentList<WorkSiteResponse.JJListBean
            .CraftStepBean.StandardBean.StandardImgBean> {

        private String mStandardId;

        public QualityCheckPicAdapter(Fragment mFragment, List<WorkSiteResponse.JJListBean
                .CraftStepBean.StandardBean.StandardImgBean> mDatas, String standardId) {
            super(mFragment, mDatas);
            mStandardId = standardId;
        }

        /**
         * One extra cell for the add tile: 3 images give a count of 4 with the tile at position 3,
         * and no images give only the tile.
         */
        @Override
        public int getCount() {
            return mDatas.size() + 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every cell, so no visibility or listener from an
            // earlier cell carries over.
            View view = View.inflate(QualityCheckFragment.this.getContext(), R.layout.item_media_file, null);
            final QualityCheckPicAdapter.ViewHolder holder = new QualityCheckPicAdapter.ViewHolder(view);
            // The last position is the add tile: no image state is shown, and a tap opens the
            // camera for this standard.
            if (position == getCount() - 1) {
                holder.ivContent.setImageResource(R.mipmap.cz_add_pic_normal);
                holder.ivContent.setBackgroundColor(0x0);
                holder.ivIsUploaded.setVisibility(View.GONE);
                holder.cbIsChecked.setVisibility(View.GONE);
                holder.ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qualityCheckPresenter.openCamera(mStandardId);
                    }
                });
            } else {
                final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean
                        .StandardImgBean standImgBean = mDatas.get(position);
                if (standImgBean.type == 0) {
                    holder.cbIsChecked.setVisibility(View.GONE);
                    ImageLoaderTools.loadImage(standImgBean.smallImgUrl, holder.ivContent);
                    holder.ivIsUploaded.setVisibility(View.VISIBLE);
                    holder.ivIsUploaded.setEnabled(true);
                } else {
                    holder.ivIsUploaded.setVisibility(View.VISIBLE);
                    holder.ivIsUploaded.setEnabled(false);
                    holder.cbIsChecked.setVisibility(View.VISIBLE);
                    holder.cbIsChecked.setChecked(standImgBean.isChecked);
                    ImageLoaderTools.loadImage("file://" + standImgBean.imgUrl, holder.ivContent);
                }

                // A tap previews the image at this grid position, which is also its index in the
                // image list.
                holder.ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qualityCheckPresenter.previewPic(mStandardId, position);
                    }
                });

                // Type 0 asks to confirm a remote delete and type 1 a local delete; any other type
                // gets no dialog.
                holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (standImgBean.type == 0) {
                            ejAlertDialog.show();
                            ejAlertDialog.setMessage("是否要删除这张已上传的图片,本操作不可逆,请谨慎操作");
                            ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    qualityCheckPresenter.deleteRemotePic(mStandardId, standImgBean.imgId);
                                    ejAlertDialog.dismiss();
                                }
                            });
                        } else if (standImgBean.type == 1) {
                            ejAlertDialog.show();
                            ejAlertDialog.setMessage("是否要删除这张未上传的图片,本操作不可逆,请谨慎操作");
                            ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    qualityCheckPresenter.deleteLocalPic(mStandardId, standImgBean.imgId);
                                    ejAlertDialog.dismiss();
                                }
                            });
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });
                holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tick is stored on the image bean itself, then the upload button is
                        // recomputed.
                        standImgBean.isChecked = holder.cbIsChecked.isChecked();
                        qualityCheckPresenter.refreshUploadButton();
                    }
                });
            }
            return view;
        }

        class ViewHolder {
            ImageView ivContent;
            ImageView ivIsUploaded;
            CheckBox cbIsChecked;
            TextView tvError;
            ImageView ivPlay;
            RelativeLayout rlImg;
            TextView tvProgress;

            ViewHolder(View view) {
                ivContent = (ImageView) view.findViewById(R.id.iv_content);
                ivIsUploaded = (ImageView) view.findViewById(R.id.iv_is_uploaded);
                cbIsChecked = (CheckBox) view.findViewById(R.id.cb_is_checked);
                tvError = (TextView) view.findViewById(R.id.tv_error);
                ivPlay = (ImageView) view.findViewById(R.id.iv_play);
                rlImg = (RelativeLayout) view.findViewById(R.id.rl_img);
                tvProgress = (TextView) view.findViewById(R.id.tv_progress);
            }
        }
    }
}
