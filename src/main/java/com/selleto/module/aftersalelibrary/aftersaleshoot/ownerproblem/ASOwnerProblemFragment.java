/*
 * Shows the problem text and photos an owner reported for an after-sale step, backed by
 * ASOwnerProblemPresenter. initVariable registers for EventBus events and builds the presenter
 * from the "ShootPageBundle" argument, and initView wires the pull-to-refresh layout so that a
 * refresh calls presenter.start(). The presenter's load then calls back showOwnerProblem on
 * success or showLoadErrorDialog on failure, and hindLoadingDialog when the request finishes.
 * Tapping a photo asks the presenter for a preview bundle and opens PicShowActivity with PREVIEW.
 * That result is forwarded to the presenter, which reloads when the preview returns RESULT_OK.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerproblem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.api.API;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Desc 业主反馈问题Fragment
 */

public class ASOwnerProblemFragment extends BaseFragment implements ASOwnerProblemContract.View {

    public static final int REQUESTCODE = 0x196;
    /**
     * Request code for the picture preview; the presenter matches it in onActivityResult to decide
     * whether to reload.
     */
    public static final int PREVIEW = 0x8;
    PullToRefreshLayout pullToRefreshLayout;
    NoScrollGridView gvOwnerPics;
    TextView tv_owner_content;
    LinearLayout llEmpty;

    /**
     * Created on the first delivered list and reused afterwards through replaceData, so the grid
     * keeps a single adapter.
     */
    private PhotoAdapter photoAdapter;

    private ASOwnerProblemPresenter asOwnerProblemPresenter;

    private EJAlertDialog uploadDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_after_sale_problem;
    }

    @Override
    public void initVariable() {
        // EventBus throws if the same subscriber registers twice, so the check lets initVariable
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uploadDialog = new EJAlertDialog(getActivity());
        uploadDialog.setTitle("温馨提示");
        uploadDialog.setMessage("是否要上传图片文件");
        asOwnerProblemPresenter = new ASOwnerProblemPresenter(this);
        // The arguments must hold this parcelable, because the presenter reads its fields straight
        // away.
        asOwnerProblemPresenter.initVariable((AFShootActivity.ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));
    }

    @Override
    public void onDestroy() {
        // Also cancels any request tagged with the key loadNetData uses, so a late response is not
        // delivered to a destroyed view.
        EventBus.getDefault().unregister(this);
        XHttp.cancelByTag(API.AFTER_SALE_INFO);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Starts the first load through the refresh listener set in initView rather than calling
        // the presenter directly.
        pullToRefreshLayout.autoRefresh();
    }

    @Subscribe
    public void onEventBus(final UploadStateChangedEvent event) {
        if (event == null)
            return;
        asOwnerProblemPresenter.onUploadChange(event);
    }

    @Override
    public void initView() {
        pullToRefreshLayout = (PullToRefreshLayout) findView(R.id.pullToRefreshLayout);
        gvOwnerPics = (NoScrollGridView) findView(R.id.gv_owner_pics);
        tv_owner_content = (TextView) findView(R.id.tv_owner_content);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        // A pull-down reruns presenter.start(), which resets its flags and reloads; load-more is
        // ignored.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                asOwnerProblemPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(getContext(), msg);
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        // A new dialog is built for each failure, and its retry button reruns the same start path
        // as a pull-down.
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                asOwnerProblemPresenter.start();
            }
        });
        dialog.show();
        // Ends the refresh animation even though the dialog stays open; the index argument is not
        // used.
        stopListRefresh(1);
    }

    @Override
    public void refreshList(List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> picList) {
        // A null or empty list shows the empty page and leaves the existing adapter untouched.
        if ((picList == null) || (picList.isEmpty())) {
            showEmptyPage();
            return;
        }
        showContentPage();

        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(getActivity(), picList);
            gvOwnerPics.setAdapter(photoAdapter);
        } else
            photoAdapter.replaceData(picList);
    }

    @Override
    public void startListRefresh() {

    }

    /**
     * The presenter calls this from its request's onFinish, so a pull-down refresh ends after
     * either success or failure.
     */
    @Override
    public void hindLoadingDialog() {
        super.hindLoadingDialog();
        pullToRefreshLayout.refreshFinish(5);
    }

    @Override
    public void stopListRefresh(int index) {
        // Ignores index and always passes the same value as hindLoadingDialog.
        pullToRefreshLayout.refreshFinish(5);
    }

    @Override
    public void showEmptyPage() {
        llEmpty.setVisibility(View.VISIBLE);
        gvOwnerPics.setVisibility(View.GONE);
    }

    @Override
    public void showContentPage() {
        gvOwnerPics.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showOwnerProblem(AfterSaleDetailResponse.AfterSale afterSale) {
        String yezhuSay = afterSale.yezhuSay;
        List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> yezhuImg = afterSale.yezhuImg;
        // A missing owner text still shows the prefix label with nothing after it.
        tv_owner_content.setText("业主问题：" + (StringUtils.isEmpty(yezhuSay) ? "" : yezhuSay));


        // Unlike refreshList, this does not switch between the empty and content pages, so
        // visibility stays as it was last set.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(getActivity(), yezhuImg);
            gvOwnerPics.setAdapter(photoAdapter);
        } else
            photoAdapter.replaceData(yezhuImg);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the presenter reload after the preview returns.
        asOwnerProblemPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startPicPreview(PicShowActivity.PicBundle picBundle) {
        Intent intent = new Intent(getActivity(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        // Launched with PREVIEW so the result reaches onActivityResult above and then the
        // presenter.
        startActivityForResult(intent, PREVIEW);
    }

    @Override
    public void setResult(int resultCode) {
        // The result is set on the host activity, not on this fragment.
        getActivity().setResult(resultCode);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Binds each owner image into a photo cell, hiding the checkbox and routing taps to the
     * presenter's preview.
     */
    class PhotoAdapter extends CommonAdapter<AfterSaleDetailResponse.AfterSale.YezhuImgBean> {

        public PhotoAdapter(Context mContext, List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public void bindData(ViewHolder viewHolder, final AfterSaleDetailResponse.AfterSale.YezhuImgBean item) {
            // A null item skips image binding, but it still gets a click listener.
            if (item != null) {
                viewHolder.setImageUrl(R.id.iv_content,
                        item.imgUrl, ImageLoaderTools.getDisplayImageOptions());
                viewHolder.setEnabled(R.id.iv_is_uploaded, true);
                viewHolder.setVisibility(R.id.cb_is_checked, View.GONE);
            }
            viewHolder.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf returns the first equal element, so a duplicate entry opens at its
                    // first position; startPreviewPic matches this index against its own imgList.
                    asOwnerProblemPresenter.startPreviewPic(mDatas.indexOf(item));
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wroksite_photo;
        }
    }
}
