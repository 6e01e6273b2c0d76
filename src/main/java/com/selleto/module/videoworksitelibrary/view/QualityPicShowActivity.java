/*
 * Extends the picture viewer for quality checks. initVariable() reads the launching intent's
 * extras, chooses which buttons to show and picks a directory under the quality-check or
 * quality-problem base path. Each of the three follow-on actions saves the selected bitmap into
 * that directory under a millisecond timestamp, passes the saved path to the next screen and
 * closes this one. saveFileFromUrl() downloads an image on a background thread and, depending on
 * the to field, can start the doodle or QR code step itself once the file is written.
 */
package com.selleto.module.videoworksitelibrary.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.View;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.picshowlibrary.QRCodeActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.tuyalibrary.TuyaActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QualityPicShowActivity extends PicShowActivity {
    /**
     * Bitmap of the currently selected page, captured just before saveImage() writes it.
     */
    Bitmap currentBitmap;
    /**
     * Value of the "from" extra; "1", "2" and "4" select different button sets, save paths and
     * doodle extras.
     */
    String pa;
    /**
     * Read only when from is neither "1" nor "4"; startTuyaOperation() relies on it in its non-"1"
     * branch.
     */
    QualityProblemOperationActivity.QualityProblemOperationBundle qpo;
    /**
     * Starts as the directory chosen in initVariable(); saveImage() turns it into the path of the
     * saved .jpg.
     */
    String path;
    /**
     * Next step after a download in saveFileFromUrl(): "" only clears showdialog, while "tuya" or
     * "qrcode" launches that screen.
     */
    String to = "";
    String standardId;//发布单元id
    String desc = "";
    boolean showdialog = true;

    @Override
    public void initVariable() {
        super.initVariable();
        operation = true;
        stepid = getIntent().getStringExtra("stepid");
        jjid = getIntent().getStringExtra("jjid");
        jjParticularsName = getIntent().getStringExtra("jjParticularsName");
        desc = getIntent().getStringExtra("desc");
        pa = getIntent().getStringExtra("from");
        // from "4" hides every button; the other branches set the visibility of each button on its
        // own.
        if (pa != null && pa.equals("4")) {
            hideAllBtn();
        } else {
            //大小样图不能标注问题
            if (pa != null && pa.equals("1")) {
                iv_quality_problem.setVisibility(View.INVISIBLE);
                iv_quality_problem.setOnClickListener(null);
            } else {
                iv_quality_problem.setVisibility(View.VISIBLE);
                qpo = getIntent().getParcelableExtra("EXTRA_PROBLEM_BUNDLE");
            }
            if (pa != null && pa.equals("2")) {
                iv_edit.setVisibility(View.VISIBLE);
            }
            if (desc != null && !desc.equals("")) {
                iv_edit.setVisibility(View.VISIBLE);
            }
            iv_click_tuya.setVisibility(View.VISIBLE);
            iv_click_QRCode.setVisibility(View.VISIBLE);
        }
        standardId = getIntent().getStringExtra("EXTRA_STANDARD_ID");
        // The directory is picked in priority order: a non-empty standard id, then from "2", then
        // the qualityProblemId extra; e.g. jjid J1 and stepid S1 with from "2" give
        // <qualityCheckBase>/J1/S1.
        if (standardId != null && !standardId.equals("")) {
            //手动质检发布单元id有才有
            path = FileConfig.getQualityCheckBasePath() + "/img/" + jjid + "/" + stepid + "/" + standardId;
        } else if (pa != null && pa.equals("2")) {
            //大小样图直接保存
            path = FileConfig.getQualityCheckBasePath() + "/" + jjid + "/" + stepid;
        } else {
            //物流质检
            standardId = getIntent().getStringExtra("qualityProblemId");
            path = FileConfig.getQualityProblemBasePath() + "/" + jjid + "/" + stepid + "/" + standardId;
        }
        //大小样图保存
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("1")) {
            standardId = getIntent().getStringExtra("qualityProblemId");
            path = FileConfig.getQualityProblemBasePath() + "/" + jjid + "/" + stepid + "/" + standardId;
        }
        // Creates the chosen directory up front so that saveImage() can write into it.
        new File(path).mkdirs();
    }


    @Override
    protected void startQualityProblemOperation() {

        // Saving happens before the next screen starts, so the path passed on already names the
        // saved .jpg.
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();

        Intent intent = new Intent(this, QualityProblemOperationActivity.class);
        intent.putExtra("EXTRA_IS_SPECIAL", true);
        intent.putExtra("EXTRA_IMG_URL", path);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, (Parcelable) getIntent().getParcelableExtra("EXTRA_PROBLEM_BUNDLE"));
        if (desc != null && !desc.equals("")) {
            intent.putExtra("desc", desc);
        }
        startActivityForResult(intent, 405);
        finish();
    }

    @Override
    protected void startTuyaOperation() {
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(this, TuyaActivity.class);
        intent.putExtra("EXTRA_IMG_PATH", path);
        //大小样图直接进入涂鸦
        if (pa != null && pa.equals("1")) {
            intent.putExtra("EXTRA_JJID", jjid);
            intent.putExtra("EXTRA_STEPID", stepid);
            intent.putExtra("EXTRA_JJNAME", jjParticularsName);
            intent.putExtra("from", "1");
            intent.putExtra("time", getIntent().getStringExtra("time"));
            intent.putExtra("EXTRA_STANDARD_ID", standardId);
            intent.putExtra("quality", (QualityProblemOperationActivity.QualityProblemOperationBundle) getIntent().getParcelableExtra("quality"));
            intent.putExtra("presenter", (Parcelable) getIntent().getParcelableExtra("EXTRA_BUNDLE"));
        } else {
            intent.putExtra("EXTRA_STANDARD_ID", standardId);
            //大小样图
            if (standardId == null || standardId.equals("null")) {
                intent.putExtra("from", "2");
            }
            intent.putExtra("EXTRA_JJID", qpo.JJId);
            intent.putExtra("EXTRA_STEPID", qpo.stepId);
            intent.putExtra("EXTRA_JJNAME", qpo.JJParticularsName);
            intent.putExtra("EXTRA_JJPROBLEMID", qpo.qualityProblemId);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void startQRCode() {
        super.startQRCode();
        // super.startQRCode() runs first; then the image is saved and the QR code screen gets the
        // ids and the saved path.
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("jjid", jjid);
        intent.putExtra("stepid", stepid);
        intent.putExtra("imgurl", path);
        intent.putExtra("jjParticularsName", jjParticularsName);
        startActivity(intent);
        finish();
    }

    //根据url下载bitmap并保存
    public File saveFileFromUrl(final String url, String fileDir, String fileName) {
        // The File is returned at once, before the download thread finishes, so it may not exist
        // yet; an empty url returns it without any download.
        final File file = new File(fileDir, fileName + ".jpg");
        if (StringUtils.isEmpty(url)) {
            return file;
        }
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    URL aURL = new URL(url);
                    conn = (HttpURLConnection) aURL.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    inputStream = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    boolean t = BitmapUtil.saveBitmap2file(bitmap, file.getAbsolutePath());
                    ALog.i("isSuccess:" + t);
                    // Only a successful save drives the follow-up; a failed save or an exception
                    // leaves showdialog unchanged.
                    if (t) {
                        if (to.equals("")) {
                            showdialog = false;
                        } else {
                            if (to.equals("tuya")) {
                                hindLoadingDialog();
                                showdialog = false;
                                startTuyaOperation();
                            } else if (to.equals("qrcode")) {
                                hindLoadingDialog();
                                showdialog = false;
                                startQRCode();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are released whether the download succeeded or
                    // not.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
        return file;
    }


    private void saveImage() {
        String timeStamp = System.currentTimeMillis() + "";
        // Appends a timestamp file name, e.g. dir + "/" + "<millis>.jpg", and keeps it in path for
        // the intent that follows.
        path = path + "/" + timeStamp + ".jpg";
        BitmapUtil.saveBitmap2file(currentBitmap, path);
    }
}
