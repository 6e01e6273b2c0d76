/*
 * Full-screen pager that shows the photos passed in a PicBundle extra. It also plays or records
 * voice notes, edits a description, saves the current image and submits fines. initVariable builds
 * the presenter from the bundle and fills bitmaps with one ChatPhotoBean per image. The pager
 * adapter then stores each loaded bitmap and url in the slot at its position, and the save button
 * reads the slot at presenter.getSelect(). The presenter drives the screen through the
 * PicShowContract.View callbacks. One MediaPlayer is created lazily, reset for each play and
 * released in onStop. The quality, doodle and QR hooks are empty here and can be overridden.
 */
package com.selleto.lib.picshowlibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.mp3recorder.view.AudioRecorderButton;
import com.selleto.lib.picshowlibrary.adapter.BasePagerAdapter;
import com.selleto.lib.picshowlibrary.adapter.PicViewPager;
import com.selleto.lib.picshowlibrary.photoview.PhotoView;
import com.selleto.lib.picshowlibrary.view.IllegalfinesDialog;
import com.selleto.lib.picshowlibrary.view.PicShowRecorderButton;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PicShowActivity extends BaseActivity implements PicShowContract.View {
    private String TAG = PicShowActivity.class.getSimpleName();

    protected PicShowContract.Presenter presenter;
    PicShowPagerAdapter picShowPagerAdapter;
    PicViewPager vpPager;
    TextView txtPictureDesc;
    PicShowRecorderButton btnRecorder;
    ImageView ivPlay;
    protected ImageView iv_quality_problem;//质量问题
    protected ImageView iv_click_tuya;//点击涂鸦按钮
    protected ImageView iv_click_QRCode;//二维码扫描按钮
    protected ImageView iv_edit;//编辑图片
    protected LinearLayout ll_bottom;//底部布局
    protected ImageView iv_save;//保存照片
    protected ImageView iv_illegal_fines;//违规罚款按钮
    public  String jjid = "";
    public  String stepid = "";
    public String imgurl="";
    public String jjParticularsName="";
    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
    public static final String EXTRA_PROBLEM_BUNDLE="EXTRA_PROBLEM_BUNDLE";
    EJAlertDialog editDialog;
    /**
     * Read from the "isshow" extra in initVariable, defaulting to false.
     */
    public boolean isshow=false;
    public Bitmap mbitmap=null;
    public boolean operation=false;
    public boolean done=false;
    int con=0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pic_show;
    }

    @Override
    public void initVariable() {
         iv_save=(ImageView)findViewById(R.id.iv_save);
        vpPager = (PicViewPager) findView(R.id.vp_pager);
        txtPictureDesc = (TextView) findView(R.id.txt_PictureDesc);
        btnRecorder = (PicShowRecorderButton) findView(R.id.btn_recorder);
        ivPlay = (ImageView) findView(R.id.iv_play);
        iv_quality_problem=(ImageView)findView(R.id.iv_quality_problem);
        iv_illegal_fines=(ImageView)findView(R.id.iv_illegal_fines);
        iv_click_tuya=(ImageView) findView(R.id.iv_click_tuya);
        iv_click_QRCode=(ImageView) findView(R.id.iv_click_QCCode);
        iv_edit=(ImageView) findView(R.id.iv_edit);
        ll_bottom=(LinearLayout)findView(R.id.ll_bottom);
        // These four buttons start hidden, and nothing in this class makes them visible again, so
        // only overriding code can show them.
        iv_quality_problem.setVisibility(View.GONE);
        iv_click_tuya.setVisibility(View.GONE);
        iv_click_QRCode.setVisibility(View.GONE);
        iv_edit.setVisibility(View.GONE);
        isshow=getIntent().getBooleanExtra("isshow",false);
        // The presenter must exist before the next lines, which ask it for the image count and
        // list.
        presenter = new PicShowPresenter(this, (PicBundle) getIntent().getParcelableExtra(EXTRA_BUNDLE));


        // One placeholder per image keeps bitmaps index-aligned with pager positions. Both
        // onLoadingComplete and the save button call bitmaps.get(position), which would throw
        // without these slots.
        int size=presenter.getImagesize();
        for(int i=0;i<size;i++){
            ChatPhotoBean c=new ChatPhotoBean();
            bitmaps.add(c);
        }
        if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("1")) {
            for (int i = 0; i < size; i++) {
                Bitmap b= BitmapUtil.getBitmap2File(presenter.getImageList().get(i).largePicUrl.replace("file:///",""));
                bitmaps.get(i).bitmap = b;
                bitmaps.get(i).url=presenter.getImageList().get(i).largePicUrl;
            }
        }

        // The bundle is read from the intent a second time. The fines button becomes visible only
        // when IllegalFines is exactly 1; otherwise it keeps its layout visibility.
        if(((PicBundle) getIntent().getParcelableExtra(EXTRA_BUNDLE)).IllegalFines==1){
            iv_illegal_fines.setVisibility(View.VISIBLE);
        }
    }
    /**
     * iv_edit and the fines button are left untouched. Nothing in this class calls this method.
     */
    public void hideAllBtn(){
        iv_quality_problem.setVisibility(View.GONE);
        iv_click_tuya.setVisibility(View.GONE);
        iv_click_QRCode.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        iv_save.setVisibility(View.GONE);
    }
    @Override
    public void initView() {
        setSwipeBackEnable(false);
        initTitle();
        btnRecorder.setOnRecordFinishListener(new AudioRecorderButton.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(float time, String filepath) {
                // The recorded length is truncated to whole units, so a time of 3.9 is passed as
                // 3.
                presenter.stopRecorder(filepath, (int) time);
            }
        });
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                presenter.onPageSelected(position);
                // Stopping after the presenter switches pages ensures that audio from the previous
                // photo stops and the play icon resets.
                stopPlay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.playMp3();
            }
        });
        //质量问题点击事件
        iv_quality_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startQualityProblemOperation();
            }
        });

        iv_click_tuya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTuyaOperation();
            }
        });
        iv_illegal_fines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 setIllegalFinesDialog();
            }
        });
        iv_click_QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startQRCode();
            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.editDesc();
            }
        });
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // The file name is the save directory plus the current millisecond count plus
                // ".jpg", so repeated saves get distinct names.
                String bitmapName= FileConfig.getSavePath()+System.currentTimeMillis()+".jpg";
                // A null bitmap means the page's image has not finished loading (or failed) and
                // the "from" path did not decode it either. The save runs synchronously between
                // showing and hiding the loading dialog.
                if(bitmaps.get(presenter.getSelect()).bitmap!=null) {
                    if (BitmapUtil.saveImage(getApplicationContext(), bitmapName, bitmaps.get(presenter.getSelect()).bitmap)){
                        ToastUtil.showMessage(PicShowActivity.this,"保存成功");
                    }else{
                        ToastUtil.showMessage(PicShowActivity.this,"保存失败，请重新进入本页面");
                    }
                }else{
                    ToastUtil.showMessage(PicShowActivity.this,"出错了，请重新进入本页面");
                }

                hindLoadingDialog();



            }
        });
    }
    @Override
    protected void initTitle() {
        // 描述的编辑按钮：presenter 在不支持描述时用 hideEditBtn 隐藏它
        mTopBar.addEditBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                presenter.editDesc();
            }
        });
    }
    //质量问题点击操作
    protected void startQualityProblemOperation(){

    }
    //开始涂鸦
    protected void startTuyaOperation(){

    }
    //二维码扫描
    protected void startQRCode(){

    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showPics(List<PhotoBean> photos, int selectPage) {
        picShowPagerAdapter = new PicShowPagerAdapter(this, photos);
        // The adapter is replaced on every call. setCurrentItem comes after setAdapter so that the
        // requested page exists.
        vpPager.setAdapter(picShowPagerAdapter);
        vpPager.setCurrentItem(selectPage);
    }

    @Override
    public void updateTitle(int total, int selectPage) {
        // selectPage is zero-based. For example, selectPage 0 with total 5 shows "第1张/共5张".
        mTopBar.setText("第" + (selectPage + 1) + "张/共" + total + "张");
    }

    @Override
    public void mSendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void IllegalFinesFinish(String msg) {
          // Shows a fixed success text; msg is not displayed.
          showMsg("提交成功!");
    }

    @Override
    public void showEditDialog(String desc) {
        // The dialog is built once and reused. Later calls only refresh its text, and the confirm
        // listener reads the current text from editDialog and hands it to presenter.uploadDesc.
        if (editDialog == null) {
            editDialog = EJAlertDialog.buildAlert(this, desc, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.uploadDesc(editDialog.getText());
                }
            });
            editDialog.setTitle("图片描述");
        }
        editDialog.showEditText(desc);
        editDialog.setCancelable(false);
        editDialog.show();
    }

    @Override
    public void hideEditBtn(boolean hide) {
        // Toggles the edit button that initTitle added to the top bar.
        mTopBar.hideRightBtnById(R.id.id_edit_btn, hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setDescText(String desc) {
        // An empty description hides the text view instead of showing a blank strip.
        if (StringUtils.isEmpty(desc)) {
            txtPictureDesc.setVisibility(View.GONE);
        } else {
            txtPictureDesc.setVisibility(View.VISIBLE);
            txtPictureDesc.setText(desc);
        }
    }

    @Override
    public void hideRecorderBtn(boolean hide) {
        if (hide) {
            btnRecorder.setVisibility(View.GONE);
        } else {
            btnRecorder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVoice(boolean hide) {
        if (hide) {
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEditDialog() {
        // Must only be called after showEditDialog has created editDialog.
        editDialog.dismiss();
    }

    /**
     * Created lazily in player(). onStop releases it and sets it to null, so the next play builds
     * a fresh one.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable anim;
    @Override
    public void playMp3(final String url) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        player(url);
    }

    /**
     * Used on page change and in onStop. It halts audio and puts the play icon back to its idle
     * drawable.
     */
    private void stopPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        stopPlayAnim();
    }

    private void showPlayAnim() {
        // ivPlay's background must be an AnimationDrawable, or this cast throws. stopPlayAnim
        // resets it to play_sound, so that resource must also be an animation.
        anim = (AnimationDrawable) ivPlay.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    private void stopPlayAnim() {
        anim = (AnimationDrawable) ivPlay.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
        ivPlay.setBackgroundResource(R.drawable.play_sound);
    }

    public void player(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // A null or empty url plays nothing and shows no message.
        if (null != url && !url.equals("")) {
            ALog.d("playMp3==" + url);
            try {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayAnim();
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        showPlayAnim();
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // reset returns the player to its idle state, so setDataSource is allowed again
                // after an earlier play. Playback and the animation start only in onPrepared, once
                // prepareAsync finishes; onCompletion restores the icon.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlay();
        // The player is released every time the activity stops, so audio never continues in the
        // background.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    class PicShowPagerAdapter extends BasePagerAdapter<PhotoBean> {

        public PicShowPagerAdapter(Context context, List<PhotoBean> datas) {
            super(context, datas);
        }

        /**
         * Each instantiateItem overwrites this field, so it refers only to the most recently
         * created page.
         */
        private PhotoView photoView;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            photoView = new PhotoView(mContext);
            imgurl=mDatas.get(position).largePicUrl;
            if(imgurl.indexOf("http://")<0&&imgurl.indexOf("https://")<0&&imgurl.indexOf("file://")<0){
                imgurl="file://"+imgurl;
            }
            ImageLoaderTools.getmImageLoader().displayImage(imgurl, photoView, ImageLoaderTools.getDisplayImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // Failure, cancellation and completion all hide the loading dialog, so the
                    // dialog started by save is not left open.
                    hindLoadingDialog();
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The slot at this page's position receives the bitmap and final uri, which is
                    // what the save button later writes to disk.
                    bitmaps.get(position).bitmap =loadedImage;
                    bitmaps.get(position).url = imageUri;
                    hindLoadingDialog();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    hindLoadingDialog();
                }
            });
            ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
            mParams.gravity = Gravity.CENTER;
            container.addView(photoView, mParams);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a photo closes the whole viewer.
                    PicShowActivity.this.finish();
                }
            });
            return photoView;
        }
    }

    /**
     * Empty hooks; nothing in this class calls either overload.
     */
    protected void ImageComplete(Bitmap bitmap){

    }

    protected void ImageComplete(Bitmap bitmap,String uri){

    }
    IllegalfinesDialog illegalfinesDialog;
    // 设置违规罚款弹框
    private void setIllegalFinesDialog() {
           // A new dialog is built on every tap. Commit hands both entered texts to
           // presenter.IllegalFines and then dismisses the dialog through the field assigned
           // below.
           IllegalfinesDialog.Builder illegalfinesDialogbuilder = new IllegalfinesDialog.Builder(PicShowActivity.this);
            illegalfinesDialogbuilder.setTitle("违规罚款","违规罚款");
            illegalfinesDialogbuilder.setIsHeadDetail(true);
            illegalfinesDialogbuilder.setCommitButton(new IllegalfinesDialog.Builder.OnCommitClickListener() {

                @Override
                public void onClick(IllegalfinesDialog dialog, String text1, String text2) {
                    presenter.IllegalFines(text1,text2);

                    illegalfinesDialog.dismiss();
                }

            });
            illegalfinesDialog=illegalfinesDialogbuilder.create(0);

            illegalfinesDialog.show();
            illegalfinesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
    }
    /**
     * Index-aligned with the presenter's image list; filled with placeholders in initVariable.
     */
    public List<ChatPhotoBean> bitmaps =new ArrayList<>();
    public static class PicBundle implements Parcelable {
        public List<PhotoBean> photos = new ArrayList<>();
        public boolean supportVoice;//是否支持录音
        public boolean supportDesc;//是否支持描述
        public int selectPage;//默认选择
        public int IllegalFines;//为1时显示违规罚款按钮
        public String jjParticularsName;
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns null when the list is empty or selectPage is past its end. For example, with 3
         * photos and selectPage 3 the result is null.
         */
        public PhotoBean getCurrentPhoto() {
            if (!RuleUtils.isEmptyList(photos) && selectPage < photos.size()) {
                return photos.get(selectPage);
            }
            return null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is supportVoice, supportDesc, photos, selectPage, IllegalFines,
            // jjParticularsName.
            // PicBundle(Parcel) must read in exactly this order.
            dest.writeByte(this.supportVoice ? (byte) 1 : (byte) 0);
            dest.writeByte(this.supportDesc ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.photos);
            dest.writeInt(this.selectPage);
            dest.writeInt(this.IllegalFines);
            dest.writeString(this.jjParticularsName);
        }

        public PicBundle() {
        }

        protected PicBundle(Parcel in) {
            // Any non-zero byte reads back as true, matching the 1/0 written above.
            this.supportVoice = in.readByte() != 0;
            this.supportDesc = in.readByte() != 0;
            // Rebuilds each PhotoBean with its CREATOR, mirroring writeTypedList in writeToParcel.
            this.photos = in.createTypedArrayList(PhotoBean.CREATOR);
            this.selectPage = in.readInt();
            this.IllegalFines = in.readInt();
            this.jjParticularsName = in.readString();
        }

        public static final Creator<PicBundle> CREATOR = new Creator<PicBundle>() {
            @Override
            public PicBundle createFromParcel(Parcel source) {
                return new PicBundle(source);
            }

            @Override
            public PicBundle[] newArray(int size) {
                return new PicBundle[size];
            }
        };
    }
}
