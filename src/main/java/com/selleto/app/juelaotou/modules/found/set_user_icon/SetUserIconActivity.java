/*
 * Lets the user replace their profile icon, either by picking an image in a photo selector or by
 * taking a camera shot. initView wires the two buttons, and onActivityResult sorts each returning
 * result by request code. Picked or shot images go to handlePictrue, which starts a square crop
 * written to FILE_SAVE_PATH. The finished crop, or a bitmap from the presenter's own crop intent,
 * is handed to the presenter for upload. The camera and the crop share FILE_SAVE_PATH, so the crop
 * overwrites the camera's file, and initVariable creates its directory before either runs.
 */
package com.selleto.app.juelaotou.modules.found.set_user_icon;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.photoselector.pick_photo.SimplePhotoSelectorActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class SetUserIconActivity extends BaseActivity implements SetUserIconContract.View{


    private SetUserIconPresenter presenter;

    private final String VALUE_TITLE = "设置头像";

    /**
     * One fixed file is used for camera output, crop output and the presenter's saved bitmap, so
     * each new icon overwrites the last one.
     */
    public static final String FILE_SAVE_PATH = FileConfig.getImageBasePath() + "/icon.jpg";

    //拍照的requestCode
    public static final int SHOOT_CODE = 1;
    //选图的requestCode
    private final int IMAGE_CODE = 0;
    //截图的requestCode
    public static final int SET_PIC_CODE = 3;

    private final String IMAGE_TYPE = "image/*";

    @BindView(R.id.user_icon)
    RoundImageView user_icon;
    @BindView(R.id.pic_select)
    TextView pic_select;
    @BindView(R.id.pic_shoot)
    TextView pic_shoot;

    /**
     * Request code for the photo selector, kept apart from 0, 1 and 3 so onActivityResult can tell
     * the results apart.
     */
    private final int REQUEST_SELECT_PHOTO= 4;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_user_icon;
    }

    @Override
    public void initVariable() {
        presenter = new SetUserIconPresenter(this);

        File file = new File(FileConfig.getImageBasePath());
        // The camera and the crop write into this directory, so it must exist first; mkdirs also
        // creates any missing parent directories.
        if (!file.exists())file.mkdirs();
    }

    @Override
    public void initView() {
        initTitle();
        // Binding must come before the listeners below, because pic_select and pic_shoot stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this);

        pic_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openCustomAlbum();
            }
        });
        pic_shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakePhoto();
            }
        });
    }


    private void openCustomAlbum(){
        Launcher.openActivity(this, SimplePhotoSelectorActivity.class,null,REQUEST_SELECT_PHOTO);

    }
    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        //相片类型
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent,IMAGE_CODE);
    }

    private void startTakePhoto(){
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to FILE_SAVE_PATH, so the
        // SHOOT_CODE branch reads that file instead of the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(FILE_SAVE_PATH)));
        startActivityForResult(intent, SHOOT_CODE);
    }

    @Override
    public void initData() {
        // start shows the stored user's current icon url in user_icon.
        presenter.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void loadUserPic(String url) {
        ImageLoaderTools.loadIcon(url, user_icon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so no branch below runs on them.
        if (resultCode != RESULT_OK)return;
        switch (requestCode){
            // The photo selector and the system picker both return a Uri in data.getData(), so
            // they share one crop step.
            case REQUEST_SELECT_PHOTO:
            case IMAGE_CODE://选图
                handlePictrue(data.getData());
                break;
            case SHOOT_CODE://拍照
                // The camera result carries no Uri when EXTRA_OUTPUT is set, so the file written
                // earlier is cropped.
                handlePictrue(Uri.fromFile(new File(FILE_SAVE_PATH)));
                break;
            case SET_PIC_CODE://截取图片
                // This result comes from the presenter's startPhotoZoom, whose cropped bitmap is
                // in the intent extras.
                presenter.setPicToView(data);
                break;
            case Crop.REQUEST_CROP:
                // handlePictrue sent the crop output to FILE_SAVE_PATH, so only the path is passed
                // on for upload.
                presenter.setPicToView(FILE_SAVE_PATH);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 将图片裁剪为正方形并保存到FILE_SAVE_PATH
     */
    private void handlePictrue(Uri data){
        // After a camera shot the source and destination are the same file; the crop is square and
        // at most 200 by 200 pixels, and its result returns as Crop.REQUEST_CROP.
        Crop.of(data,Uri.fromFile(new File(FILE_SAVE_PATH))).asSquare().withMaxSize(200,200).start(this);
    }
}
