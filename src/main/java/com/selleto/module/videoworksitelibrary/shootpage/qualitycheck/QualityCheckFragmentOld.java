/*
 * Shows a pull-to-refresh list of quality-check standards for a work site, each with its own photo
 * grid, and lets the user mark a standard as failing, pick or delete photos, and upload all
 * checked local photos at once. The fragment is the view half of a contract: it builds widgets and
 * forwards refreshes, clicks, activity results and upload events to QualityCheckPresenter, which
 * calls back through the View methods such as refreshQualityCheckList, setProgressDialog and
 * setUploadButtonEnabled. initView sets the adapter and presenter callbacks that initVariable
 * creates, so initVariable must run first. One EJAlertDialog is shared by the upload confirmation
 * and both delete confirmations, and each caller rewrites its message and confirm button before
 * showing it.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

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
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadAllFinishedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualityCheckFragmentOld extends BaseFragment implements QualityCheckContract.View {

    /**
     * Created in initVariable and null before that, which is why isUploading checks it.
     */
    private QualityCheckPresenter qualityCheckPresenter;

    PullToRefreshLayout refreshView;
    RelativeLayout headView;
    PullableListView contentView;
    PullableRelativeLayout prlContent;
    RelativeLayout rlContent;

    LinearLayout llEmpty;

    ImageButton ibUpload;

    /**
     * Shared confirm dialog. Button 2 (cancel) is set once in initView; button 0 and the message
     * are overwritten by whichever action shows it last.
     */
    private EJAlertDialog ejAlertDialog;

    /**
     * Horizontal upload progress dialog, shown lazily by setProgressDialog and closed by
     * hideProgressDialog; it is not cancelable, so only the presenter can close it.
     */
    private ProgressDialog progressDialog;

    TextView emptyTip;

    ImageView pullIcon, stateIv;
    ProgressBar refreshingIcon;
    TextView stateTv;


    private QualityCheckAdapter mQualityCheckAdapter;


    /**
     * Request code for QualityProblemOperationActivity; its result reaches the presenter through
     * onActivityResult.
     */
    public static final int REQUESTCODE = 404;


    /**
     * 照相的requestCode
     */
    public static final int REQUESTCODE_CAMERA = 405;

    /**
     * 从相册中选择照片的requestCode
     */
    public static final int REQUEST_SELECT_PICTURE = 406;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The lookups come before the super call because initView dereferences these fields, so
        // they must be bound before it runs.
        pullIcon = findView(R.id.pull_icon);
        refreshingIcon = findView(R.id.refreshing_icon);
        stateTv = findView(R.id.state_tv);
        stateIv = findView(R.id.state_iv);
        headView = findView(R.id.head_view);
        contentView = findView(R.id.content_view);
        ibUpload = findView(R.id.ib_upload);
        rlContent = findView(R.id.rl_content);
        emptyTip = findView(R.id.empty_tip);
        llEmpty = findView(R.id.ll_empty);
        prlContent = findView(R.id.prl_content);
        refreshView = findView(R.id.refresh_view);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quality_check;
    }

    @Override
    public void initView() {
        // mQualityCheckAdapter is built in initVariable; if that had not run yet, the list would
        // get a null adapter.
        contentView.setAdapter(mQualityCheckAdapter);


        // Only pull-down refresh is used, which is why onLoadMore below is empty.
        prlContent.setCanPullUp(false);


        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down, and also autoRefresh in initData, reloads the whole list from the
                // network.
                qualityCheckPresenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connection, the confirmation dialog is never shown.
                if (!NetUtils.isConnected(getActivity(), true)) {
                    return;
                }

                // The message and button 0 are set on every click because the long-press delete
                // handlers reuse the same dialog and replace them.
                ejAlertDialog.setMessage("是否确定一键上传(将上传您选中的所有图片)？");
                ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        qualityCheckPresenter.uploadAllPic();
                        ejAlertDialog.dismiss();
                    }
                });
                ejAlertDialog.show();
            }
        });

        // Built after the click listener is attached; this works because the listener reads the
        // field only when clicked.
        ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ejAlertDialog.dismiss();
            }
        });
        // The outer layout may start a pull-down only when the inner list reports it can, so
        // scrolling inside the list is not taken as a refresh.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return contentView.canPullDown();
            }
        });

        // Starts disabled; the presenter enables it through setUploadButtonEnabled once
        // refreshUploadButton finds something to upload.
        ibUpload.setEnabled(false);
    }

    @Override
    public void initVariable() {
        // Registered here and unregistered in onDestroy, so upload events reach this fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable
                .orange_horizontal_progressbar));
        progressDialog.setCancelable(false);

        qualityCheckPresenter = new QualityCheckPresenter(this);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments
        // that hold a ShootPageBundle under this key.
        qualityCheckPresenter.initVariable((ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));

        // Starts empty; refreshQualityCheckList fills it through replaceData.
        mQualityCheckAdapter = new QualityCheckAdapter(this, new ArrayList<WorkSiteResponse.JJListBean.CraftStepBean
                .StandardBean>());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on a background thread, never the main thread, so anything
     * onUploadChange does to widgets has to be posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBus(UploadStateChangedEvent message) {
        if (message == null) {
            return;
        }

        qualityCheckPresenter.onUploadChange(message);

    }

    /**
     * Uses the default posting mode, so it runs on the thread that posted the event and touches
     * widgets directly.
     */
    @Subscribe
    public void onUploadAllFinish(UploadAllFinishedEvent message) {
        if (message == null) {
            return;
        }

        // The button being enabled after the batch has finished is taken to mean that some checked
        // images did not go up. If it is disabled, nothing is asked.
        if(!ibUpload.isEnabled()){
            return;
        }

        EJAlertDialog.buildAlert(getActivity(), "图片未完全上传完成，是否继续上传", "不传了", "继续上传", new
                DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Simulates a tap, so the connectivity check and upload confirmation run again
                // instead of uploading straight away.
                ibUpload.performClick();
            }
        }).show();

    }

    /**
     * Returns false before initVariable has created the presenter.
     */
    public boolean isUploading() {
        if (qualityCheckPresenter == null) {
            return false;
        }
        return qualityCheckPresenter.isUploading();
    }

    /**
     * Left empty; loading starts from initData instead.
     */
    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void initData() {
        // The presenter is started before autoRefresh, whose refresh callback calls loadNetData on
        // it.
        qualityCheckPresenter.start();
        isDataLoaded = true;
        refreshView.autoRefresh();
    }

    @Override
    public void showToast(String str) {
        ToastUtil.showMessage(this, str);
    }

    /**
     * Uses its own dialog instead of the shared one, so retrying does not overwrite the upload or
     * delete confirm buttons.
     */
    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                qualityCheckPresenter.loadNetData();
            }
        });
        ejAlertDialog.show();
        // Ends the refresh animation in its failed state while the dialog offers a retry.
        loadNetDataFinished(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qualityCheckPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standardBeanList) {
        llEmpty.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.VISIBLE);
        mQualityCheckAdapter.replaceData(standardBeanList);

        qualityCheckPresenter.refreshUploadButton();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * The presenter passes a percentage, so the maximum is fixed at 100. Showing only when the
     * dialog is hidden lets repeated calls update one dialog.
     */
    @Override
    public void setProgressDialog(int progress) {


        progressDialog.setMax(100);
        progressDialog.setProgress(progress);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Opens the screen for recording a quality problem; its result comes back under REQUESTCODE.
     */
    @Override
    public void startQualityProblemOperation(QualityProblemOperationActivity.QualityProblemOperationBundle
                                                     qualityProblemOperationBundle) {
        Intent intent = new Intent(getContext(), QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, qualityProblemOperationBundle);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * The extra key is written as a literal string and the request code is 0, so the presenter
     * receives this result with requestCode 0.
     */
    @Override
    public void startPreviewPic(PicShowActivity.PicBundle picBundle) {
        Intent intent = new Intent(getContext(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Sets the result on the host activity, not on this fragment.
     */
    @Override
    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    @Override
    public void setUploadButtonEnabled(boolean isEnabled) {
        ibUpload.setEnabled(isEnabled);
    }

    /**
     * Ends the refresh as failed and replaces the list and upload button with the empty view and
     * its message.
     */
    @Override
    public void showLoadMsg(String msg) {
        loadNetDataFinished(false);
        llEmpty.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        emptyTip.setText(msg);
    }

    @Override
    public void loadNetDataFinished(boolean isSuccess) {
        // refreshFinish gets 1 on failure and 0 on success.
        refreshView.refreshFinish(!isSuccess ? 1 : 0);
    }

    @Override
    public void openCamera(int type, String requestPhotoPath, String[] mCategroyFilePath, String[] mShopCategoryNames,
                           int[] mCategoryIds) {

    }

    /**
     * The chosen pictures come back under REQUEST_SELECT_PICTURE and are passed on to the
     * presenter.
     */
    @Override
    public void openPhotoSelector() {
        Intent intent = new Intent(getActivity(), MutiPhotoSelectorActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }


    /**
     * Row adapter for the standards. Views are reused through a ViewHolder stored in the view's
     * tag, so every listener and visibility is set again on each bind.
     */
    class QualityCheckAdapter extends BaseFragmentList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> {

        public QualityCheckAdapter(Fragment context, List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean>
                datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(QualityCheckFragmentOld.this.getContext(), R.layout.item_quality_check,
                        null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = mDatas.get(position);
            viewHolder.tvContent.setText(standardBean.standardIntro);

            // A positive qualityProblemId means a problem has been recorded, so "not qualified" is
            // drawn highlighted. For example, 0 highlights "qualified" and 12 highlights "not
            // qualified".
            if (standardBean.qualityProblemId > 0){
                viewHolder.tvNoQualified.setTextColor(Color.WHITE);
                viewHolder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                viewHolder.tvQualified.setTextColor(Color.BLACK);
                viewHolder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            } else {
                viewHolder.tvQualified.setTextColor(Color.WHITE);
                viewHolder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                viewHolder.tvNoQualified.setTextColor(Color.BLACK);
                viewHolder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            }

            // Reattached on each bind so a recycled row opens the problem screen for its current
            // position, not the one it was first built for.
            viewHolder.tvNoQualified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    qualityCheckPresenter.startQualityProblemOperation(position);
                }
            });


            // Each bind makes a new photo adapter for this standard's images and passes the
            // standardId along for deletes.
            viewHolder.nsgvPhoto.setAdapter(new QualityCheckPicAdapter(mFragment, standardBean.imgList, standardBean
                    .standardId));

            // The pick button shows when the standard allows local pictures, for COMPANY or SHOP
            // roles, or for JIANLI_COMPANY users whose jlUserId is 0. A JIANLI_COMPANY user with
            // jlUserId 5 on a standard with canPickLocalImg 0 gets it hidden.
            if (standardBean.canPickLocalImg == 1 ||
                    VWLHelper.getUser().roleId == Role.COMPANY.getCode() ||
                    VWLHelper.getUser().roleId == Role.SHOP.getCode() ||
                    (VWLHelper.getUser().jlUserId == 0 && VWLHelper
                            .getUser().roleId == Role.JIANLI_COMPANY.getCode())) {
                viewHolder.ivPickPhoto.setVisibility(View.VISIBLE);
                viewHolder.ivPickPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qualityCheckPresenter.selectPhoto(standardBean.standardId);
                    }
                });
            } else {
                viewHolder.ivPickPhoto.setVisibility(View.GONE);
            }

            // The photo count is read at bind time and sent with the standardId when "not
            // standard" is tapped.
            final int PhotoNum = mDatas.get(position).PhotoNum;

            viewHolder.tvNotStandard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    qualityCheckPresenter.notStandard(getActivity().getAssets(), standardBean.standardId, PhotoNum);
                }
            });


            // Only the last row shows the blank spacer; with 3 standards, only position 2 gets it.
            if (position == getCount() - 1) {
                viewHolder.view_blank.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_blank.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches one row's widgets so the findViewById calls run only when a row is first
         * inflated.
         */
        class ViewHolder {

            TextView tvContent;

            NoScrollGridView nsgvPhoto;

            TextView tvQualified;
            TextView tvNoQualified;
            TextView tvNotStandard;

            ImageView ivPickPhoto;

            View view_blank;

            ViewHolder(View itemView) {
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                nsgvPhoto = (NoScrollGridView) itemView.findViewById(R.id.nsgv_photo);
                tvQualified = (TextView) itemView.findViewById(R.id.tv_qualified);
                tvNoQualified = (TextView) itemView.findViewById(R.id.tv_no_qualified);
                tvNotStandard = (TextView) itemView.findViewById(R.id.tv_not_standard);
                ivPickPhoto = (ImageView) itemView.findViewById(R.id.iv_pick_photo);
                view_blank = itemView.findViewById(R.id.view_blank);
            }
        }
    }

    /**
     * Grid adapter for one standard's images. It reports one cell more than there are images; 2
     * images give 3 cells, and an empty list still gives the single placeholder cell.
     */
    class QualityCheckPicAdapter extends BaseFragmentList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean
            .StandardImgBean> {

        private String mStandardId;

        public QualityCheckPicAdapter(Fragment context, List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean
                .StandardImgBean> datas, String standardId) {
            super(context, datas);
            this.mStandardId = standardId;
        }

        @Override
        public int getCount() {
            return mDatas.size() + 1;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // A new cell is inflated on every call and convertView is ignored, so no state carries
            // over from a reused cell.
            View view = View.inflate(QualityCheckFragmentOld.this.getContext(), R.layout.item_media_file,
                    null);
            final ViewHolder holder = new ViewHolder(view);

            // The last cell is the "add picture" placeholder
            if (position == getCount() - 1) {
                holder.ivContent.setImageResource(R.mipmap.cz_add_pic_normal);
                // Clears any background on the placeholder. Its click listener does nothing, so
                // tapping it has no effect.
                holder.ivContent.setBackgroundColor(0);

                holder.ivIsUploaded.setVisibility(View.GONE);
                holder.cbIsChecked.setVisibility(View.GONE);
                holder.ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                holder.tvProgress.setVisibility(View.GONE);
                return view;
            }

            final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean = mDatas.get
                    (position);

            holder.ivIsUploaded.setVisibility(View.VISIBLE);

            // Type 0 is an image already on the server, loaded from its thumbnail URL with the
            // uploaded badge and no checkbox. Type 1 is a local file that has not been uploaded.
            // Any other type is drawn with the standard badge.
            if (standardImgBean.type == 0) {
                holder.cbIsChecked.setVisibility(View.GONE);
                ImageLoaderTools.loadImage(standardImgBean.smallImgUrl, holder.ivContent);
                holder.ivIsUploaded.setImageResource(R.mipmap.new_upload_ok_big);

            } else if (standardImgBean.type == 1) {
                holder.ivIsUploaded.setImageResource(R.mipmap.new_no_upload_big);
                holder.cbIsChecked.setVisibility(View.VISIBLE);
                holder.cbIsChecked.setChecked(standardImgBean.isChecked);
                ImageLoaderTools.loadImage("file://" + standardImgBean.imgUrl, holder.ivContent);
            } else {
                holder.cbIsChecked.setVisibility(View.GONE);
                ImageLoaderTools.loadImage(standardImgBean.smallImgUrl, holder.ivContent);
                holder.ivIsUploaded.setImageResource(R.mipmap.ic_standard);
            }


            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview receives the whole image list and the tapped index, so it can
                    // page through the standard's pictures.
                    qualityCheckPresenter.previewPic(mDatas, position);
                }
            });

            // A long press on a type 0 image asks before deleting it from the server, and on a
            // type 1 image before deleting the local copy. Other types do nothing, but the press
            // is still consumed by returning true.
            holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (standardImgBean.type == 0) {

                        ejAlertDialog.show();
                        ejAlertDialog.setMessage("是否要删除这张已上传的图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener
                                () {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                qualityCheckPresenter.deleteRemotePic(mStandardId, standardImgBean.imgId);
                                ejAlertDialog.dismiss();
                            }
                        });
                    } else if (standardImgBean.type == 1) {
                        ejAlertDialog.show();
                        ejAlertDialog.setMessage("是否要删除这张未上传的图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener
                                () {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                qualityCheckPresenter.deleteLocalPic(mStandardId, standardImgBean.imgId);
                                ejAlertDialog.dismiss();
                            }
                        });
                    }
                    return true;
                }
            });


            holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice is written back into the bean so it survives rebinds, and the
                    // upload button is then re-evaluated from all checked images.
                    standardImgBean.isChecked = holder.cbIsChecked.isChecked();
                    qualityCheckPresenter.refreshUploadButton();
                }
            });


            // Upload status: 3 = in progress, 2 = pending, 4 = failed
            if (standardImgBean.uploadStatus == 3) {
                holder.tvProgress.setVisibility(View.VISIBLE);
                // While uploading, uploadProgress is shown as a percentage; 45 shows "45%".
                holder.tvProgress.setText(standardImgBean.uploadProgress + "%");
            } else if (standardImgBean.uploadStatus == 2) {
                holder.tvProgress.setVisibility(View.VISIBLE);
                holder.tvProgress.setText("等待中");
            } else if (standardImgBean.uploadStatus == 4) {
                holder.tvProgress.setVisibility(View.VISIBLE);
                holder.tvProgress.setText("上传失败");
            } else {
                holder.tvProgress.setVisibility(View.GONE);
            }


            return view;
        }


        /**
         * Holds one grid cell's widgets. A new holder is made on each getView call and is not
         * stored in a tag.
         */
        class ViewHolder {
            ImageView ivContent;
            CheckBox cbIsChecked;
            ImageView ivIsUploaded;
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
