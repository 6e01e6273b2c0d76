/*
 * Lets the user set the front and back ID card images, by camera or album, and submits both paths
 * through the presenter. On load it asks the presenter for stored ID card info. If any image URL
 * comes back, it shows the stored images and hides the submit view. A tap on either image sets
 * isPositive, and onActivityResult later writes its result into that side's path and preview.
 * Submission is blocked until both paths are non-empty.
 */
package com.selleto.app.juelaotou.modules.found.me.idcard_upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz.GetPathVideo;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz.MyBottomSheetDialog;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz.PhotoTools;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz.UriUtils;
import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineResponse;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingContract;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingPresenter;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;

import java.net.URISyntaxException;

/**
 * 身份证上传
 */
public class IdCardUploadActivity extends BaseActivity implements MeSettingContract.View {
    private static final String TAG = "IdCardUploadActivity";
    private String VALUE_TITLE = "身份证上传";
    @BindView(R.id.IdCardPositive)
    ImageView IdCardPositive;
    @BindView(R.id.IdCardReverse)
    ImageView IdCardReverse;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    /**
     * Kept across the camera round trip because the REQUEST_TAKE_PHOTO branch reads the photo from
     * this Uri, not from the result intent.
     */
    private Uri uriPath;
    private MeSettingContract.Presenter presenter;

    /**
     * Records which side the next camera or album result belongs to. It is set before the picker
     * dialog opens.
     */
    private boolean isPositive = true;
    /**
     * An empty string means no side chosen yet. A camera shot or an album pick sets these paths.
     */
    private String idcardPositiveFile = "";
    private String idcardReverseFile = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_idcard_upload;
    }

    @Override
    public void initVariable() {
        presenter = new MeSettingPresenter(this);
    }

    @Override
    public void initView() {
        initTitle();
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        mTopBar.setText(VALUE_TITLE);
        presenter.getIdcardInfo();

        // tv_logout serves as the submit button here. Each side is checked in turn, and the first
        // missing one is reported by toast.
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(idcardPositiveFile)) {
                    ToastUtil.showMessage(IdCardUploadActivity.this, "请添加身份证正面图片");
                    return;
                }

                if (TextUtils.isEmpty(idcardReverseFile)) {
                    ToastUtil.showMessage(IdCardUploadActivity.this, "请添加身份证反面图片");
                    return;
                }

                presenter.idcardUpload(idcardPositiveFile, idcardReverseFile);
            }
        });
    }

    @OnClick({R.id.IdCardPositive, R.id.IdCardReverse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.IdCardPositive:
                isPositive = true;
                ImgDialog();
                break;
            case R.id.IdCardReverse:
                isPositive = false;
                ImgDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择身份证图片：拍照或从相册选择
     */
    private void ImgDialog() {
        new MyBottomSheetDialog(context)
                .build()
                .setFirstItem("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uriPath = PhotoTools.takePhoto(IdCardUploadActivity.this);
                    }
                })
                .setSecondItem("从手机相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoTools.getImageFromAlbum(IdCardUploadActivity.this);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result does not carry the image, so the path is resolved from the Uri saved
        // when the photo was requested.
        if (requestCode == PhotoTools.REQUEST_TAKE_PHOTO) {//拍照
            if (resultCode == RESULT_OK) {
                try {
                    if (isPositive) {
                        idcardPositiveFile = GetPathVideo.getPath(IdCardUploadActivity.this, uriPath);
                        Glide.with(IdCardUploadActivity.this).load("file://" + idcardPositiveFile).into(IdCardPositive);
                    } else {
                        idcardReverseFile = GetPathVideo.getPath(IdCardUploadActivity.this, uriPath);
                        Glide.with(IdCardUploadActivity.this).load("file://" + idcardReverseFile).into(IdCardReverse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PhotoTools.REQUEST_ALBUM) {//相册
            // Null data means the album pick returned nothing, and the current selection is left
            // alone.
            if (data == null) {
                return;
            }
            //通过这个Uri可以得到URI的路径
            Uri fileUri = data.getData();
            Log.d(TAG, "File Uri: " + fileUri.toString());
            //通过这个路径可以得到文件的真实路径
            String path = null;
            try {
                path = UriUtils.getByUri(this, fileUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "File Path: " + path);
            // If no file path can be resolved, the side is not updated; a path is required because
            // only paths are sent to idcardUpload.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showMessage(this, "文件路径读取失败");
                return;
            }

            if (isPositive) {
                idcardPositiveFile = path;
                // The preview comes straight from the content Uri, while the resolved path is what
                // gets uploaded.
                IdCardPositive.setImageURI(fileUri);
            } else {
                idcardReverseFile = path;
                IdCardReverse.setImageURI(fileUri);
            }
        }
    }

    @Override
    public void startLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Empty on this screen, as are the other contract callbacks below without code.
     */
    @Override
    public void showPhoneCode(String phoneCode) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showUserAccount(MyFineResponse.AlipayInfo alipayInfo) {

    }

    @Override
    public void toggleWorkSiteCommunicate(boolean open) {

    }

    /**
     * Returns without change when the info, its datas, or both URLs are missing. If either URL is
     * present, both are loaded and submit is hidden.
     */
    @Override
    public void showIdcardInfo(MyFineResponse.IdcardInfo idcardInfo) {
        if (idcardInfo == null) {
            return;
        }
        if (idcardInfo.getDatas() == null) {
            return;
        }
        String idCardFront = idcardInfo.getDatas().getIdCardFront();
        String idCardReverse = idcardInfo.getDatas().getIdCardReverse();

        if (TextUtils.isEmpty(idCardFront) && TextUtils.isEmpty(idCardReverse)) {
            return;
        }

        Glide.with(this).load(idCardFront).into(IdCardPositive);
        Glide.with(this).load(idCardReverse).into(IdCardReverse);
        tvLogout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first.
        presenter.initWorkSiteCommunicateNotification();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }
}
