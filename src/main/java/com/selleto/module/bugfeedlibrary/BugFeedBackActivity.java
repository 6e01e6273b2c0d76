/*
 * Collects a bug report (free text prefilled with device details, picked photos and one voice
 * recording) and hands it to BugFeedBackPresenter for upload. The screen owns the widgets and
 * forwards user actions to the presenter. The presenter calls back through the view interface to
 * refresh the photo grid, show toasts and drive a progress dialog. Photos come back from the
 * multi-photo picker in onActivityResult. The grid's first cell is a placeholder that opens the
 * picker, and every later cell shows a picked photo that opens a full-screen viewer.
 */
package com.selleto.module.bugfeedlibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.AppUtils;
import com.selleto.lib.common.utils.DeviceUtil;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.mp3recorder.view.AudioRecorderButton;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.bugfeedlibrary.view.BugFeedRecorderButton;
import com.photoselector.model.PhotoModel;
import com.photoselector.pick_photo.MutiPhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class BugFeedBackActivity extends BaseActivity implements BugFeedBackContract.View {
    /**
     * Shown in the shared top bar by initTitle.
     */
    private String VALUE_TITLE = "BUG反馈";
    /**
     * Request code for the photo picker; onActivityResult ignores results carrying any other code.
     */
    private int START_CODE = 0;
    private ShowImgAdapter showImgAdapter;
    private BugFeedBackPresenter presenter;
    private ProgressDialog progressDialog;
    EditText edt_message;
    BugFeedRecorderButton add_txt_recording;
    TextView tv_submit;
    NoScrollGridView gv_showimg;
    ImageView ivPlay, pic_img;

    @Override
    public void showToast(String msg) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bug_feed_back;
    }

    @Override
    public void initVariable() {
        // initView calls presenter.parseListData, so the presenter must already exist by the time
        // initView runs.
        presenter = new BugFeedBackPresenter(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
        // Cannot be cancelled, so the user cannot dismiss it mid-upload; only
        // showOrHideProgress(false) closes it, and the presenter calls that when the upload
        // finishes.
        progressDialog.setCancelable(false);
    }

    @Override
    public void initView() {
        edt_message = (EditText) findView(R.id.edt_message);
        add_txt_recording = (BugFeedRecorderButton) findView(R.id.add_txt_recording);
        tv_submit = (TextView) findView(R.id.tv_submit);
        pic_img = (ImageView) findView(R.id.pic_img);
        gv_showimg = (NoScrollGridView) findView(R.id.gv_showimg);
        ivPlay = (ImageView) findView(R.id.seles_img);


        initTitle();
        // parseListData inserts a blank placeholder at index 0, so the grid starts with exactly
        // one cell, the add-photo button.
        showImgAdapter = new ShowImgAdapter(this, presenter.parseListData(new ArrayList<PhotoBean>()));
        gv_showimg.setAdapter(showImgAdapter);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole text box, including the prefilled device lines from initData.
                presenter.update(edt_message.getText().toString());
            }
        });
        add_txt_recording.setOnRecordFinishListener(new AudioRecorderButton.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(float seconds, String filePath) {
                // The play drawable must be in place before playback, because the presenter casts
                // this background to an AnimationDrawable when it plays the recording.
                ivPlay.setBackgroundResource(R.drawable.play_sound_left);
                presenter.stopRecorder(filePath);
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.player(ivPlay);
            }
        });
    }

    @Override
    public void initData() {
        String str_phoneMaker = "手机品牌：" + DeviceUtil.getPhoneBrand() + "\n";//手机品牌
        String str_phoneType = "手机型号：" + DeviceUtil.getPhoneModel() + "\n";//手机型号
        String str_buildVersion = "系统版本：" + DeviceUtil.getBuildLevel() + " (" + DeviceUtil.getBuildVersion() + ")\n";//系统版本
        // Because of this prefill, the presenter's empty-text check only blocks submission if the
        // user clears the box.
        edt_message.setText(str_phoneMaker + str_phoneType + str_buildVersion);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording playback when the screen leaves the foreground.
        presenter.stopPlay();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's MediaPlayer before the activity is torn down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }

    @Override
    public void refreshGridView(List<PhotoBean> list) {
        // The presenter's list also begins with the placeholder, so the add cell stays first after
        // each refresh.
        showImgAdapter.replaceData(list);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public String getAppName() {
        // Yields a label such as "Demo(1.2.0)", sent as the APPName field of the report.
        return AppUtils.getAppName(this) + "(" + AppUtils.getVersionName(this) + ")";
    }

    @Override
    public void showOrHideProgress(boolean isShow) {
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Receives the upload percentage; ProgressDialog's maximum defaults to 100, so the percent
        // maps straight onto the bar.
        progressDialog.setProgress(progress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_CODE && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                // The picker returns its selection as a parcelable list under "photos"; an absent
                // or empty list changes nothing.
                List<PhotoModel> photoModels = data.getParcelableArrayListExtra("photos");
                if (photoModels == null || photoModels.isEmpty()) {
                    return;
                }
                for (int i = 0; i < photoModels.size(); i++) {
                    PhotoBean picBean = new PhotoBean("file://" + photoModels.get(i).getOriginalPath(), "");
                    picBean.smallPicUrl = photoModels.get(i).getOriginalPath();
                    presenter.addListItem(picBean);
                }
            }
        }
    }

    /**
     * Binds grid cells from the presenter's list, where position 0 is the placeholder and each
     * later position is a picked photo.
     */
    public class ShowImgAdapter extends CommonAdapter<PhotoBean> {

        public ShowImgAdapter(Context context, List<PhotoBean> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(final ViewHolder holder, PhotoBean data) {
            if (holder.getmPosition() == 0) {
                ((ImageView) holder.getView(R.id.img_item)).setImageResource(R.mipmap.icon_addpic_focused);
                holder.getView(R.id.img_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BugFeedBackActivity.this, MutiPhotoSelectorActivity.class);
                        startActivityForResult(intent, START_CODE);
                    }
                });
            } else {
                ImageLoaderTools.loadIcon(data.largePicUrl, (ImageView) holder.getView(R.id.img_item));
                // Copies the list without the placeholder so the viewer shows photos only; the
                // copy is rebuilt on every bind.
                final List<PhotoBean> photoBeanList = new ArrayList<>();
                photoBeanList.addAll(mDatas);
                photoBeanList.remove(0);
                holder.getView(R.id.img_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read again at click time because the holder may have
                        // been rebound since this listener was attached.
                        if (holder.getmPosition() == 0) {
                            return;
                        }

                        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
                        // Shifts by one for the removed placeholder: grid position 3 opens viewer
                        // page 2.
                        bundle.selectPage = holder.getmPosition() - 1;
                        bundle.photos = photoBeanList;
                        bundle.supportDesc = false;
                        bundle.supportVoice = false;
                        Bundle extra = new Bundle();
                        extra.putParcelable("EXTRA_BUNDLE", bundle);
                        Launcher.openActivity(BugFeedBackActivity.this, PicShowActivity.class, extra);
                    }
                });
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_grid_pic;
        }
    }

}
