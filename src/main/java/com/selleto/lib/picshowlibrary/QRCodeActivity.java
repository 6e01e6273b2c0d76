/*
 * Builds a shareable poster for one project. It loads a large image into two image views, draws a
 * QR code for a web address made from the stepid extra and the current user id, and fills in
 * project fields and a marketing text once QRCodePresenter delivers a Work. Setup runs through the
 * BaseActivity hooks: initVariable reads the intent extras and creates the presenter, initView
 * binds the views and renders the code, and initData starts the load. The download button renders
 * the ll_share layout to a PNG in external storage and asks the media scanner to index it; the
 * copy button puts the marketing text on the clipboard.
 */
package com.selleto.lib.picshowlibrary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@SuppressWarnings("ALL")
public class QRCodeActivity extends BaseActivity implements QRCodeContract.View {
    String TAG = "QRCodeActivity";

    QRCodeContract.Presenter mPresenter;
    private Work data;//返回当前二维码上的数据
    private String stepid;//二维码PhotosFolderId值
    private String imgurl;//传递大图的大连接
    private String jjid;//工程id
    private String writing;//营销文字
    private String node;
    private ImageView iv_big;//底部最大的贯通大图
    private ImageView iv_qrcode;//二维码图片
    private ImageView iv_dlimg;//下载图片按钮
    private ImageView iv_copytext;//复制文案按钮
    private ImageView iv_logo;//logo
    private ImageView iv_logo_bg; //logo
    private TextView tv_position;//楼盘名
    private TextView tv_modle;
    private TextView tv_acreage;//面积
    private TextView tv_style;//风格
    private TextView tv_writing;//营销文字
    private LinearLayout ll_share;
    /**
     * Millisecond timestamp of the last screenshot, used in its file name.
     */
    String buildTime;

    Bitmap qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons must already be bound when super.onCreate returns; they are bound in
        // initView.
        iv_dlimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screenshot runs synchronously inside the click, so both branches close the
                // dialog right after it.
                showLoadingDialog();
                if (screenshot()) {
                    ToastUtil.showMessage(QRCodeActivity.this, "下载图片成功");
                    hindLoadingDialog();
                } else {
                    ToastUtil.showMessage(QRCodeActivity.this, "下载图片失败");
                    hindLoadingDialog();
                }
            }
        });
        iv_copytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever hasData last built into writing.
                cmb.setPrimaryClip(ClipData.newPlainText("text", writing));
                ToastUtil.showMessage(QRCodeActivity.this, "复制营销文字成功");
            }
        });
    }

    @Override
    public void hasData(Work data) {
        this.data = data;
        // Only the first JJList entry is read. JJName is split on spaces and only its last word is
        // kept, and that shortened name is written back into data; e.g. "City Garden Tower"
        // becomes "Tower".
        if (this.data.JJList.get(0).JJName != null && !this.data.JJList.get(0).JJName.equals("")) {
            String[] names = this.data.JJList.get(0).JJName.split(" ");
            // Index of the last split piece, which is 0 for a name with no spaces.
            int length = names.length - 1;
            this.data.JJList.get(0).JJName = names[length];
            tv_position.setVisibility(View.VISIBLE);
            tv_position.setText("楼盘：" + this.data.JJList.get(0).JJName);
        } else {
            tv_position.setText("楼盘：");
        }

        // An empty or missing area sets only the label and leaves the view's visibility as it was.
        if (this.data.JJList.get(0).ActualArea != null && !this.data.JJList.get(0).ActualArea.equals("")) {
            tv_acreage.setVisibility(View.VISIBLE);
            tv_acreage.setText("面积：" + this.data.JJList.get(0).ActualArea);
        } else {
            tv_acreage.setText("面积：");
        }

        if (this.data.JJList.get(0).StyleName != null && !this.data.JJList.get(0).StyleName.equals("")) {
            tv_style.setText("风格：" + this.data.JJList.get(0).Style);
            tv_style.setVisibility(View.VISIBLE);
        } else {
            tv_style.setText("风格:");
        }

        // Java string concatenation turns a null JJName into the text "null"; a missing Proprietor
        // or node is left out. node comes from the jjParticularsName extra.
        String proprietor = this.data.JJList.get(0).Proprietor == null ? "" : this.data.JJList.get(0).Proprietor;
        String nodeText = node == null ? "" : node;
        // Joins the name, proprietor and node into fixed text; proprietor and node each appear
        // twice.
        writing = this.data.JJList.get(0).JJName + proprietor + "家VIP视频工地" + nodeText + "啦，168个节点，包含：水、电、泥、木、油+四个隐蔽验收+四次设计师交底。全程有图片视频现场拍摄，不漏过一个隐患死角。长按二维码可以从" + proprietor + "家" + nodeText + "开始往开工一步步体验。";
        tv_writing.setText(writing);
        // Closes the loading dialog shown in initView.
        hindLoadingDialog();

    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable, and the
     * internal cache directory otherwise.
     */
    public String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !
                Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    @Override
    public void noData() {
        // On failure it only closes the dialog, so the fields keep their layout text.
        hindLoadingDialog();
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initVariable() {
        // Missing extras come back as null.
        jjid = getIntent().getStringExtra("jjid");
        stepid = getIntent().getStringExtra("stepid");
        imgurl = getIntent().getStringExtra("imgurl");
        node = getIntent().getStringExtra("jjParticularsName");

        // The presenter receives a new empty Work; the loaded data reaches this screen through
        // hasData instead.
        mPresenter = new QRCodePresenter(this, jjid, new Work());
    }

    @Override
    public void initView() {
        hideTitle();
        hideTopBar();
        // The dialog stays open until hasData or noData closes it.
        showLoadingDialog();

        iv_big = (ImageView) findViewById(R.id.iv_big);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        iv_dlimg = (ImageView) findViewById(R.id.iv_dlimg);
        iv_copytext = (ImageView) findViewById(R.id.iv_copytext);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_logo_bg = (ImageView) findViewById(R.id.iv_logo_bg);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_modle = (TextView) findViewById(R.id.tv_modle);
        tv_acreage = (TextView) findViewById(R.id.tv_acreage);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_writing = (TextView) findViewById(R.id.tv_writing);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        // The logo background is hidden here and shown again after the logo load is requested;
        // Glide loads asynchronously, so it can appear before the image does.
        iv_logo_bg.setVisibility(View.INVISIBLE);

        Glide.with(QRCodeActivity.this).load(imgurl).into(iv_big);
        // A null stepid becomes the text "null" in the address through string concatenation.
        String url = "http://host.example/apphtml/JJVideo.aspx?PhotosFolderId=" + stepid;
        url = url + "&userids=" + UserHelper.getUser().id;

        Glide.with(this).load(imgurl).into(iv_logo);
        iv_logo_bg.setVisibility(View.VISIBLE);

        try {
            // Encodes the address as a 300x300 module matrix; each set module becomes a black
            // pixel and every other one white, so an RGB_565 bitmap with no alpha is enough.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap qrcode = Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    qrcode.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            iv_qrcode.setImageBitmap(qrcode);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initData() {
        // Starts the network load, whose result arrives in hasData or noData.
        mPresenter.start();
    }

    /**
     * Writes a JPEG at quality 90 to the fixed path /sdcard/img-<path>.jpg, shows a toast, and
     * returns that path, or null on any exception.
     */
    public String saveBitmapToSDCard(Bitmap bitmap, String path) {
        path = "/sdcard/img-" + path + ".jpg"; //图片命名
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos); //图片压缩
            fos.close();
            ToastUtil.showMessage(getApplicationContext(), "保存成功");
            return path;
        } catch (Exception e) {
            ToastUtil.showMessage(getApplicationContext(), "保存失败");
            e.printStackTrace();
        }
        return null;
    }

    //将该view生成图片并保存
    private boolean screenshot() {
        // 未开启绘图缓存时，开启并强制构建绘图缓存
        if (!ll_share.isDrawingCacheEnabled()) {
            ll_share.setDrawingCacheEnabled(true);
            ll_share.buildDrawingCache();
        }
        // 返回一个Bitmap对象
        Bitmap bitmap = ll_share.getDrawingCache();
        // The timestamp makes file names differ between screenshots taken in different
        // milliseconds.
        buildTime = "" + System.currentTimeMillis();
        if (bitmap != null) {
            try {
                // SD卡根目录
                File sdRoot = Environment.getExternalStorageDirectory();
                String filename = sdRoot.getPath() + "/ecold" + buildTime + ".png";
                File file = new File(filename);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                try {
                    // insertImage also adds a copy to the media store; only its
                    // FileNotFoundException is caught here, so the scan broadcasts below still
                    // run.
                    MediaStore.Images.Media.insertImage(getApplicationContext()
                            .getContentResolver(), file.getAbsolutePath(), filename, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Two scan requests are sent for the same file, one from the raw path and one from
                // a file Uri.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file
                        .getAbsolutePath())));
                Uri uri = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            } catch (Exception e) {
                // Any failure while writing the file returns false.
                return false;
            }
        }
        // True only when a drawing cache existed and the write did not throw; a null bitmap writes
        // nothing and returns false.
        return bitmap != null;
    }
}
