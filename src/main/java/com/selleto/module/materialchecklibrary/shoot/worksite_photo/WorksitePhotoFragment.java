/*
 * Shows a folder's worksite photos in a grid and lets the user take new photos, pick local ones
 * for upload and edit measurement values. The fragment is the passive view for
 * WorksitePhotoPresenter. initVariable builds the presenter from the ShootPageBundle argument,
 * initView wires the buttons, and onLazyLoad starts loading. The presenter then calls back through
 * refreshList, the dialog methods and showMeasureAttrList. Photo beans carry a type and an
 * isChecked flag; toggling that flag re-runs checkSelectedPics, which asks the presenter for the
 * selected photos to decide whether uploading is allowed.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseRecycleViewAdapter;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.io.File;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class WorksitePhotoFragment extends BaseFragment implements WorksitePhotoPresenterContract.View {
    RecyclerView rvPhoto;
    ImageButton ibUpload;
    ImageButton ibPhoto;
    LinearLayout llEmpty;
    LinearLayout llyInput;
    NoScrollGridView gvPics;
    /**
     * Request code for CameraActivity; its result reaches the presenter through onActivityResult.
     */
    public static final int REQUESTCODE = 406;
    /**
     * Request code for PicShowActivity previews.
     */
    public static final int PREVIEW = 8;
    private ProgressDialog progressDialog;
    private EJAlertDialog uploadDialog;
    private WorksitePhotoPresenter worksitePhotoPresenter;
    /**
     * Created on the first non-empty refreshList and attached to gvPics; later lists go through
     * replaceData instead of a new adapter.
     */
    private PhotoAdapter photoRecycleViewAdapter;
    private GridLayoutManager gridLayoutManager;
    InputAdapter inputAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rvPhoto = (RecyclerView) findView(R.id.rv_todo);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        ibPhoto = (ImageButton) findView(R.id.ib_photo);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        llyInput = (LinearLayout) findView(R.id.lly_input);
        gvPics = (NoScrollGridView) findView(R.id.gv_pics);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A bean with type 0 is a remote image: it is loaded from its URL, its uploaded marker is
     * enabled and it has no checkbox. Any other type is a local file: it is shown with a checkbox
     * and a long-press menu.
     */
    class PhotoAdapter extends CommonAdapter<WorkSitePhotoResponse.JJImgListBean> {

        public PhotoAdapter(Context context, List<WorkSitePhotoResponse.JJImgListBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wroksite_photo;
        }

        @Override
        public void bindData(ViewHolder holder, final WorkSitePhotoResponse.JJImgListBean item) {
            if (item.type == 0) {
                holder.setImageUrl(R.id.iv_content, item.ImgUrl, ImageLoaderTools.getDisplayImageOptions());
                // Clears any long-press menu left on a reused view, so a remote image never offers
                // to delete a file.
                holder.getView(R.id.iv_content).setOnLongClickListener(null);
                holder.setEnabled(R.id.iv_is_uploaded, true);
                holder.setVisibility(R.id.cb_is_checked, View.GONE);
            } else {
                holder.setImageUrl(R.id.iv_content, "file://" + item.ImgUrl, ImageLoaderTools.getDisplayImageOptions());
                holder.setEnabled(R.id.iv_is_uploaded, false);
                holder.setVisibility(R.id.cb_is_checked, View.VISIBLE);
                holder.setChecked(R.id.cb_is_checked, item.isChecked);
                holder.getView(R.id.iv_content).setOnLongClickListener(null);
                //选中状态
                holder.getView(R.id.cb_is_checked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the bean itself, then re-evaluates the upload button.
                        item.isChecked = !item.isChecked;
                        checkSelectedPics();
                    }
                });
                //长按相片
                holder.getView(R.id.iv_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Choice 0 deletes and choice 1 previews; the dialog title is the file's
                        // name.
                        new AlertDialog.Builder(getActivity()).setItems(new String[]{"删除", "查看照片", "重命名"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        // Deletes the file on disk, removes the bean from the
                                        // adapter list by identity, then redraws.
                                        File file = new File(item.ImgUrl);
                                        file.delete();
                                        mDatas.remove(item);
                                        refresh();
                                        break;
                                    }
                                    case 1: {
                                        // The index is looked up at click time, so it stays
                                        // correct after earlier rows were removed.
                                        worksitePhotoPresenter.startPreviewPic(mDatas.indexOf(item));
                                        break;
                                    }
                                }
                            }
                        }).setTitle(new File(item.ImgUrl).getName()).show();
                        return true;

                    }
                });
            }

            //查看照片
            holder.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    worksitePhotoPresenter.startPreviewPic(mDatas.indexOf(item));
                }
            });

        }
    }

    /**
     * Caches the row's child views for PhotoRecycleViewAdapter. Views of the layout that are never
     * used in binding are looked up as well.
     */
    public class PhotoViewHolder extends BaseRecycleViewAdapter.BaseViewHolder {
        ImageView ivContent, ivIsUploaded;
        CheckBox cbIsChecked;
        TextView tvError;
        RelativeLayout rlImg;
        ImageView ivPlay;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            ivIsUploaded = (ImageView) itemView.findViewById(R.id.iv_is_uploaded);
            cbIsChecked = (CheckBox) itemView.findViewById(R.id.cb_is_checked);
            tvError = (TextView) itemView.findViewById(R.id.tv_error);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);

        }
    }


    /**
     * RecyclerView version of PhotoAdapter with the same type 0 and local-file branches. It
     * captures the bind-time position for delete and preview instead of looking the bean up at
     * click time.
     */
    class PhotoRecycleViewAdapter extends BaseRecycleViewAdapter<WorkSitePhotoResponse.JJImgListBean, PhotoViewHolder> {

        public PhotoRecycleViewAdapter(Context context, List<WorkSitePhotoResponse.JJImgListBean> datas) {
            super(context, datas);
        }

        @Override
        public void onBindData(PhotoViewHolder holder, final int position) {
            final WorkSitePhotoResponse.JJImgListBean jjImgListBean = mDatas.get(position);
            if (jjImgListBean.type == 0) {
                ImageLoaderTools.loadImage(jjImgListBean.ImgUrl, holder.ivContent);
                holder.ivIsUploaded.setEnabled(true);
                holder.cbIsChecked.setVisibility(View.GONE);
            } else {
                ImageLoaderTools.loadImage("file://" + jjImgListBean.ImgUrl, holder.ivContent);
                holder.ivIsUploaded.setEnabled(false);
                holder.cbIsChecked.setVisibility(View.VISIBLE);
                holder.cbIsChecked.setChecked(jjImgListBean.isChecked);
                holder.ivContent.setOnLongClickListener(null);


                //选中状态
                holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jjImgListBean.isChecked = !jjImgListBean.isChecked;
                        checkSelectedPics();
                    }
                });
                //长按相片
                holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(getActivity()).setItems(new String[]{"删除", "查看照片", "重命名"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        File file = new File(jjImgListBean.ImgUrl);
                                        file.delete();
                                        mDatas.remove(position);
                                        refresh();
                                        break;
                                    }
                                    case 1: {
                                        worksitePhotoPresenter.startPreviewPic(position);
                                        break;
                                    }
                                }
                            }
                        }).setTitle(new File(jjImgListBean.ImgUrl).getName()).show();
                        return true;

                    }
                });
            }


            //查看照片
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    worksitePhotoPresenter.startPreviewPic(position);
                }
            });

        }

        @Override
        public PhotoViewHolder onBindView(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(inflateItemView(parent, R.layout.item_wroksite_photo));
        }
    }


    /**
     * Requires fragment arguments holding a ShootPageBundle under EXTRA_BUNDLE. The progress
     * dialog is horizontal and cannot be cancelled, so the user cannot dismiss it while an upload
     * runs.
     */
    @Override
    public void initVariable() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
        progressDialog.setCancelable(false);
        uploadDialog = new EJAlertDialog(getActivity());
        uploadDialog.setTitle("温馨提示");
        uploadDialog.setMessage("是否要上传图片文件");
        worksitePhotoPresenter = new WorksitePhotoPresenter(this);
        worksitePhotoPresenter.initVariable((ShootPageActivity.ShootPageBundle) getArguments().getParcelable(ShootPageActivity.EXTRA_BUNDLE));
        // Two columns, matching the two-column offsets in SpaceItemDecoration.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void initView() {
        // The presenter sets up first, then the list and buttons are wired.
        worksitePhotoPresenter.initView();
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new SpaceItemDecoration());
        ibPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                worksitePhotoPresenter.openCamera();
            }
        });

        // Upload stays disabled until checkSelectedPics finds at least one selected photo.
        ibUpload.setEnabled(false);
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the confirmation dialog is never shown.
                if (!NetUtils.isConnected(getActivity(), true))
                    return;
                // Button slot 0 confirms and starts uploadAllPic; slot 2 has no listener and only
                // closes the dialog.
                uploadDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        worksitePhotoPresenter.uploadAllPic();
                    }
                });
                uploadDialog.setButton(2, "我再想想", null);
                uploadDialog.show();
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_measure;
    }

    @Override
    protected void onLazyLoad() {
        // Loading starts on lazy load rather than when the view is created.
        worksitePhotoPresenter.start();

    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "取消", null);
        // "Reload" asks the presenter to fetch the network data again; "cancel" only closes the
        // dialog.
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                worksitePhotoPresenter.loadNetData();
            }
        });
        dialog.show();
        stopListRefresh(1);
    }

    @Override
    public void openCamera(String savePath, String addressInfo) {
        // The camera gets the save path, the address text and the logged-in user's real name for
        // the bottom-left label. The shot returns under REQUESTCODE.
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("path", savePath);
        intent.putExtra("addressInfo", addressInfo);
        intent.putExtra("leftBottomText", UserHelper.getUser().trueName);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void refreshList(List<WorkSitePhotoResponse.JJImgListBean> data) {
        // Null and empty lists both show the empty page, and the existing adapter keeps its old
        // data.
        if (data == null || data.isEmpty()) {
            showEmptyPage();
        } else {
            showContentPage();
            if (photoRecycleViewAdapter == null) {
                photoRecycleViewAdapter = new PhotoAdapter(getActivity(), data);
                gvPics.setAdapter(photoRecycleViewAdapter);
            } else {
                photoRecycleViewAdapter.replaceData(data);
            }
        }

        //根据选中的图片更新上传按钮状态
        checkSelectedPics();


    }

    /**
     * 判断图片是否处于选中状态
     */
    private void checkSelectedPics() {
        // The button is enabled only when the presenter returns a non-empty selection.
        if (RuleUtils.isEmptyList(worksitePhotoPresenter.getSelectedPics())) {
            ibUpload.setEnabled(false);
        } else {
            ibUpload.setEnabled(true);
        }
    }

    @Override
    public void startListRefesh() {
        worksitePhotoPresenter.loadNetData();
    }

    @Override
    public void stopListRefresh(int state) {

    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the dialog instance, so showProgressDialog can show it again for the next
        // upload.
        progressDialog.hide();
    }

    @Override
    public void setProgressDialog(int progress) {
        // The value counts against the dialog's maximum, which is never changed here and so stays
        // at Android's default of 100.
        progressDialog.setProgress(progress);
    }

    @Override
    public void showEmptyPage() {
        llEmpty.setVisibility(View.VISIBLE);
        rvPhoto.setVisibility(View.GONE);
        // Both rvPhoto and gvPics are toggled together, so whichever list holds data follows the
        // page state.
        gvPics.setVisibility(View.GONE);
    }

    @Override
    public void showContentPage() {
        llEmpty.setVisibility(View.GONE);
        rvPhoto.setVisibility(View.VISIBLE);
        gvPics.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, from both the camera and the preview, goes to the presenter, which decides
        // by request code.
        worksitePhotoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startPicPreview(PicShowActivity.PicBundle picBundle) {
        Intent intent = new Intent(getActivity(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        startActivityForResult(intent, PREVIEW);
    }

    @Override
    public void setResult(int code) {
        // Sets the result on the host activity, not on this fragment.
        getActivity().setResult(code);
    }

    @Override
    public void showMeasureAttrList(List<InputListResponse.InputItem> result) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp margin converted to pixels; at a density of 2.0 that is 16px on each side.
        int margin = DensityUtil.dip2px(8.0F);
        layoutParams.setMargins(margin, margin, margin, margin);
        llyInput.setLayoutParams(layoutParams);
        inputAdapter = new InputAdapter(getActivity(), result);
        // One row is inflated per item, with no reused view and no parent, and appended to
        // llyInput. Each call adds rows without removing earlier ones.
        for (int i = 0; i < result.size(); i++) {
            llyInput.addView(inputAdapter.getView(i, null, null));
        }
    }

    /**
     * currentText is shared by all rows; this works because only one field holds focus at a time.
     */
    class InputAdapter extends CommonAdapter<InputListResponse.InputItem> {
        String currentText = "";

        public InputAdapter(Context context, List<InputListResponse.InputItem> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_input;
        }

        @Override
        public void bindData(ViewHolder holder, final InputListResponse.InputItem item) {
            holder.setText(R.id.tv_key, item.inputKey);
            holder.setText(R.id.et_value, item.inputVlue);
            ((EditText) holder.getView(R.id.et_value)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    final String editText = ((EditText) v).getText().toString();
                    // The text is saved on focus gain and compared on focus loss. Entering with
                    // "12" and leaving with "15" sends setMeasureValue(inputId, "15"); leaving
                    // with "12" sends nothing.
                    if (hasFocus) {
                        currentText = editText;
                    }
                    if (hasFocus == false) {
                        if (!currentText.equals(editText)) {
                            worksitePhotoPresenter.setMeasureValue(item.inputId, editText);
                        }
                    }
                }
            });
        }
    }

    /**
     * Offsets are in pixels. Every item gets 15 on top and left, and odd positions (the right
     * column) also get 15 on the right. Only the last row gets 200 at the bottom.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int bottom = 200;

            //两列布局：偶数位置只设上、左偏移，奇数位置设上、左、右偏移
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.top = 15;
                outRect.left = 15;
            } else {
                outRect.top = 15;
                outRect.right = 15;
                outRect.left = 15;
            }

            //底部偏移量，只针对最后一行的Item
            if (state.getItemCount() % 2 == 0)//偶数的情况
            {
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 2 || parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = bottom;
                }
            } else//奇数的情况
            {
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = bottom;
                }
            }
        }
    }
}
