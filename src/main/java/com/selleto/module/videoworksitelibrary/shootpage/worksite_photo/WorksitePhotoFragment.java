/*
 * Shows a grid of worksite photos and lets the user take new ones, check local ones, delete or
 * preview them, and upload the checked set. Server photos (type 0) appear by URL. Other photos are
 * local files with a checkbox and a long-press menu. The fragment is a passive view: almost every
 * action is forwarded to WorksitePhotoPresenter, which owns imgList and calls back through
 * refreshList, showEmptyPage, stopListRefresh and the other View methods. Upload progress arrives
 * as EventBus events, and a local "savetuyaimg" broadcast either adds an image or sets a
 * description. initVariable creates the presenter, so it must run before initView, initData and
 * onLazyLoad, which all use it.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;
import com.selleto.module.videoworksitelibrary.view.QualityPicShowActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorksitePhotoFragment extends BaseFragment implements WorksitePhotoPresenterContract.View {

    /**
     * Request code for the camera activity; the broadcast receiver reuses it to feed an image
     * through the same onActivityResult path.
     */
    public static final int REQUESTCODE = 406;
    /**
     * Request code for the photo preview activity; its result is also passed on to the presenter
     * through onActivityResult.
     */
    public static final int PREVIEW = 8;
    /**
     * Read from the ShootPageBundle argument in initVariable and sent with the preview intent and
     * the operation record.
     */
    String stepId;
    String jjParticularsName;
    PullToRefreshLayout pullToRefreshLayout;
    NoScrollGridView gvPics;
    EditText etYsMoney;
    EditText etSsMoney;
    EditText etRemark;
    LinearLayout llyInput;
    LinearLayout llEmpty;
    ImageButton ibPhoto;
    ImageButton ibUpload;
    private PhotoAdapter photoRecycleViewAdapter;
    private EJAlertDialog uploadDialog;
    private WorksitePhotoPresenter worksitePhotoPresenter;
    /**
     * Index of the image whose description was last set by a "savetuyaimg" broadcast.
     */
    int select = 0;
    MyBroadCastReceiver yBroadCastReceiver;
    /**
     * Binds each JJImgListBean to a grid cell, with two layouts: one for type 0 items and one for
     * all other types.
     */
    class PhotoAdapter extends CommonAdapter<WorkSitePhotoResponse.JJImgListBean> {

        public PhotoAdapter(Context context, List<WorkSitePhotoResponse.JJImgListBean> mDatas) {
            super(context, mDatas);
        }

        @Override
        public void bindData(ViewHolder h, WorkSitePhotoResponse.JJImgListBean item) {
            // Cells are recycled, so both branches clear the long-click listener; otherwise a cell
            // reused from a local photo would keep its delete menu.
            if (item.type == 0) {
                h.setImageUrl(R.id.iv_content, item.ImgUrl, ImageLoaderTools.getDisplayImageOptions());
                h.setEnabled(R.id.iv_is_uploaded, true);
                h.setVisibility(R.id.cb_is_checked, View.GONE);
                h.getView(R.id.iv_content).setOnLongClickListener(null);
            } else {
                h.setImageUrl(R.id.iv_content, "file://" + item.ImgUrl, ImageLoaderTools.getDisplayImageOptions());
                h.setEnabled(R.id.iv_is_uploaded, false);
                h.setVisibility(R.id.cb_is_checked, View.VISIBLE);
                h.setChecked(R.id.cb_is_checked, item.isChecked);
                h.getView(R.id.iv_content).setOnLongClickListener(null);
                h.getView(R.id.cb_is_checked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the bean itself, then rechecks the presenter's
                        // selection so the upload button follows the new state.
                        item.isChecked = !item.isChecked;
                        checkSelectedPics();
                    }
                });
                h.getView(R.id.iv_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Menu position 0 is delete and position 1 is view; the dialog title is
                        // the file's name taken from its path.
                        new AlertDialog.Builder(getActivity())
                                .setItems(new String[]{"删除", "查看照片"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // Delete removes the file from disk and the item
                                                // from the adapter list, then redraws. The
                                                // presenter's count is lowered, and the upload
                                                // button is rechecked because the removed photo may
                                                // have been checked.
                                                new File(item.ImgUrl).delete();
                                                mDatas.remove(item);
                                                refresh();
                                                worksitePhotoPresenter.reducePicNum();
                                                checkSelectedPics();
                                                break;
                                            case 1:
                                                // The position comes from indexOf at click time, not
                                                // bind time, so it stays right after deletions shift
                                                // the list.
                                                worksitePhotoPresenter.startPreviewPic(mDatas.indexOf(item));
                                                return;
                                        }
                                    }
                                })
                                .setTitle(new File(item.ImgUrl).getName())
                                .show();
                        return true;
                    }
                });
            }
            // A plain tap previews any item, whether it comes from the server or is local.
            h.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    worksitePhotoPresenter.startPreviewPic(mDatas.indexOf(item));
                    return;
                }
            });

            // upload status: 3 uploading, 2 waiting, 4 failed
            if (item.uploadStatus == 3) {
                h.setVisibility(R.id.tv_progress, View.VISIBLE);
                h.setText(R.id.tv_progress, item.uploadProgress + "%");
            } else if (item.uploadStatus == 2) {
                h.setVisibility(R.id.tv_progress, View.VISIBLE);
                h.setText(R.id.tv_progress, "等待中");
            } else if (item.uploadStatus == 4) {
                h.setVisibility(R.id.tv_progress, View.VISIBLE);
                h.setText(R.id.tv_progress, "上传失败");
            } else {
                h.setVisibility(R.id.tv_progress, View.GONE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wroksite_photo;
        }
    }

    @Override
    protected void onLazyLoad() {
        // For shoot type 2, or from values 2 and 3, initData starts the refresh instead. Every
        // other case refreshes here on the first lazy load. autoRefresh reaches presenter.start
        // through the refresh listener.
        if (worksitePhotoPresenter.getShootType() == 2 || worksitePhotoPresenter.getFrom() == 2 || worksitePhotoPresenter.getFrom() == 3) {
            //不同的图片类型
        } else {
            pullToRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {
        // Local data is loaded first. The condition mirrors onLazyLoad, so only one of the two
        // paths calls autoRefresh.
        worksitePhotoPresenter.loadLocalData();
        if (worksitePhotoPresenter.getShootType() == 2 || worksitePhotoPresenter.getFrom() == 2 || worksitePhotoPresenter.getFrom() == 3) {
            pullToRefreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initVariable() {
        // Listens for "savetuyaimg" on the local broadcast bus; onDestroy unregisters it.
        yBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("savetuyaimg");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(yBroadCastReceiver, intentFilter);

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initVariable from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Built once and reused; its buttons are set again each time the upload button is clicked.
        uploadDialog = new EJAlertDialog(getActivity());
        uploadDialog.setTitle("温馨提示");
        uploadDialog.setMessage("是否要上传图片文件");

        // The arguments must hold a ShootPageBundle under its simple class name, or this
        // cast-and-read fails.
        stepId = ((ShootPageBundle) getArguments().getParcelable(ShootPageBundle.class.getSimpleName())).stepId;

        // The presenter is created here. initView, initData, onLazyLoad and the adapter callbacks
        // all dereference it.
        worksitePhotoPresenter = new WorksitePhotoPresenter(this);
        worksitePhotoPresenter.initVariable((ShootPageBundle) getArguments().getParcelable(ShootPageBundle.class.getSimpleName()));
    }

    @Override
    public void onDestroy() {
        // Also cancels any pending request tagged with the photo-list URL, then drops the
        // broadcast receiver.
        EventBus.getDefault().unregister(this);
        XHttp.cancelByTag(API.URL_GET_WORK_PIC);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(yBroadCastReceiver);
        super.onDestroy();
    }

    /**
     * Upload progress events are handed to the presenter; null events are ignored.
     */
    @Subscribe
    public void onEventBus(UploadStateChangedEvent event) {
        if (event == null)
            return;
        Log.d(TAG, "onEventBus:progress " + event.getUpload().getProgress());
        worksitePhotoPresenter.onUploadChange(event);
    }

    @Override
    public void initView() {

        pullToRefreshLayout = (PullToRefreshLayout) findView(R.id.pullToRefreshLayout);
        etYsMoney = (EditText) findView(R.id.et_ys_money);
        etSsMoney = (EditText) findView(R.id.et_ss_money);
        etRemark = (EditText) findView(R.id.et_remark);
        llyInput = (LinearLayout) findView(R.id.lly_input);
        gvPics = (NoScrollGridView) findView(R.id.gv_pics);
        ibPhoto = (ImageButton) findView(R.id.ib_photo);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        ibUpload = (ImageButton) findView(R.id.ib_upload);

        // The money and remark inputs stay hidden until the presenter calls showInputLayout.
        llyInput.setVisibility(View.GONE);

        worksitePhotoPresenter.initView();
        ibPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                worksitePhotoPresenter.openCamera();
            }
        });
        // Starts disabled; checkSelectedPics enables it once the presenter reports a selection.
        ibUpload.setEnabled(false);
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection nothing is shown; the true flag is passed through to
                // NetUtils.
                if (!NetUtils.isConnected(getActivity(), true))
                    return;
                // Button 0 confirms and starts uploadAllPic; button 2 has no listener.
                uploadDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        worksitePhotoPresenter.uploadAllPic();
                    }
                });
                uploadDialog.setButton(2, "我再想想", (DialogInterface.OnClickListener) null);
                uploadDialog.show();
            }
        });

        // Each field is reported only when it loses focus. The change methods take no value, so
        // the presenter gets the text through getYsMoney, getSsMoney and getRemark.
        etYsMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    worksitePhotoPresenter.changeYsMoney();
            }
        });

        etSsMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    worksitePhotoPresenter.changeSsMoney();
            }
        });

        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    worksitePhotoPresenter.changeRemark();
            }
        });

        // Pull-to-refresh reloads through presenter.start; load-more does nothing.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                worksitePhotoPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }


    @Override
    public void startListRefesh() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(getContext(), msg);
    }

    /**
     * Retry reloads through presenter.start. The refresh animation is stopped because the load
     * ended in an error.
     */
    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog alertDialog = new EJAlertDialog(getActivity());
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(msg);
        alertDialog.setButton(0, "取消", (DialogInterface.OnClickListener) null);
        alertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                worksitePhotoPresenter.start();
            }
        });
        alertDialog.show();
        stopListRefresh(1);

    }

    /**
     * stepId goes in the "path" extra and the user's trueName in "leftBottomText". The result
     * comes back to onActivityResult under REQUESTCODE.
     */
    @Override
    public void openCamera(String stepId, String jjtype) {
        Intent intent1 = new Intent(getContext(), CameraActivity.class);
        intent1.putExtra("path", stepId);
        intent1.putExtra("leftBottomText", UserHelper.getUser().trueName);
        startActivityForResult(intent1, REQUESTCODE);
    }

    @Override
    public void refreshList(List<WorkSitePhotoResponse.JJImgListBean> imgList) {
        // A null or empty list shows the empty page. Otherwise the adapter is created on first use
        // and later gets new data through replaceData. The upload button is rechecked in every
        // case.
        if (imgList != null && !imgList.isEmpty()) {
            showContentPage();

            if (photoRecycleViewAdapter == null) {
                photoRecycleViewAdapter = new PhotoAdapter(getActivity(), imgList);
                gvPics.setAdapter(photoRecycleViewAdapter);
            } else {
                photoRecycleViewAdapter.replaceData(imgList);
            }
        } else {
            showEmptyPage();
        }
        checkSelectedPics();
    }

    @Override
    public void mhindLoadingDialog() {
        hindLoadingDialog();
    }

    @Override
    public void stopListRefresh(int tag) {
        // The refresh is ended with the fixed value 5 whatever tag is passed.
        pullToRefreshLayout.refreshFinish(5);
    }

    @Override
    public void showEmptyPage() {
        llEmpty.setVisibility(View.VISIBLE);
        gvPics.setVisibility(View.GONE);
    }

    @Override
    public void showContentPage() {
        llEmpty.setVisibility(View.GONE);
        gvPics.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for both camera and preview are passed to the presenter with their request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
        worksitePhotoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startPicPreview(PicShowActivity.PicBundle picBundle) {
        // Saves an operation record for the current user and step before the preview opens.
        OperationRecordUtils.saveOperationRecord(VWLHelper.getUser().id, stepId, 189);
        Intent intent = new Intent(getActivity(), QualityPicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        intent.putExtra("stepid", stepId);
        intent.putExtra("jjid", worksitePhotoPresenter.getJJId());
        intent.putExtra("jjParticularsName", worksitePhotoPresenter.getJjParticularsName());
        intent.putExtra("from", "2");
        intent.putExtra("desc", picBundle.getCurrentPhoto().desc);
        // The problem bundle is looked up by the large URL of the photo at selectPage; the result
        // returns under PREVIEW.
        intent.putExtra("EXTRA_PROBLEM_BUNDLE", worksitePhotoPresenter.getBundle(picBundle.photos.get(picBundle.selectPage).largePicUrl));
        startActivityForResult(intent, PREVIEW);
    }

    @Override
    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    @Override
    public void showInputLayout() {
        llyInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInputValue(String ysMoney, String ssMoney, String remark) {
        etYsMoney.setText(ysMoney);
        etSsMoney.setText(ssMoney);
        etRemark.setText(remark);
    }

    @Override
    public String getYsMoney() {
        return etYsMoney.getText().toString();
    }

    @Override
    public String getSsMoney() {
        return etSsMoney.getText().toString();
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString();
    }

    /**
     * The upload button is enabled exactly when the presenter's selected list is non-empty.
     */
    private void checkSelectedPics() {
        if (RuleUtils.isEmptyList(worksitePhotoPresenter.getSelectedPics())) {
            ibUpload.setEnabled(false);
        } else {
            ibUpload.setEnabled(true);
        }
    }

    public boolean isUploading() {
        // Before initVariable has created the presenter, nothing can be uploading.
        if (worksitePhotoPresenter == null) {
            return false;
        }
        return worksitePhotoPresenter.isUploading();
    }

    /**
     * Handles the local "savetuyaimg" broadcast in two ways, depending on its "select" extra.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("savetuyaimg")) {
                int index = intent.getIntExtra("select", -1);
                // A missing "select" extra (-1) means a new image; the broadcast intent is handled
                // as if the camera had returned RESULT_OK.
                if (index == -1) {
                    onActivityResult(REQUESTCODE, Activity.RESULT_OK, intent);
                } else {
                    // Out-of-range indexes are ignored; for example, with 3 images, index 3
                    // returns with no change.
                    if (worksitePhotoPresenter.imgList == null || index < 0 || index >= worksitePhotoPresenter.imgList.size()) {
                        return;
                    }
                    select = index;
                    String desc = intent.getStringExtra("desc");
                    // The description is written straight onto the presenter's bean, with no
                    // redraw here.
                    worksitePhotoPresenter.imgList.get(select).PictureDesc = desc;
                }
            }
        }
    }
}
