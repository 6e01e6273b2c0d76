/*
 * Extends the picture viewer so the selected chat picture can be handed on to one of three
 * follow-up screens: QR-code reference, doodling, or quality-problem entry. initVariable reads the
 * jjid and stepid extras and creates a per-step folder under the quality-check base path. Each
 * hand-off saves the currently selected bitmap into that folder as a JPEG through saveImage,
 * passes the file path and ids to the target activity, and then finishes this screen.
 */
package com.selleto.app.juelaotou.JumpAuxiliary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.picshowlibrary.QRCodeActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;

import java.io.File;

/**
 * 聊天图片展示   模块跳转中间件
 */

public class JLChatPicActivity extends PicShowActivity {

    Bitmap currentBitmap;
    String jjid = "";
    String stepid = "";
    String jjParticularsName = "";
    /**
     * Starts as the per-step folder and becomes the saved JPEG's full path once saveImage runs.
     */
    String path = "";

    /**
     * Set to 1, 2 or 3 by the QR-code, doodle and quality-problem hand-offs.
     */
    int intentselect = 0;// 跳转的方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        super.initVariable();
        // Missing int extras default to 0, so the ids become "0"; for example, jjid 12 and stepid
        // 3 give the folder base/12/3.
        jjid = getIntent().getIntExtra("jjid", 0) + "";
        stepid = getIntent().getIntExtra("stepid", 0) + "";
        path = FileConfig.getQualityCheckBasePath() + "/" + jjid + "/" + stepid;
        new File(path).mkdirs();
        operation = true;
        // The three action buttons and the item name appear only when the parent's isshow flag is
        // set; otherwise jjParticularsName stays empty.
        if (isshow) {
            iv_click_tuya.setVisibility(View.VISIBLE);
            iv_click_QRCode.setVisibility(View.VISIBLE);
            iv_quality_problem.setVisibility(View.VISIBLE);
            jjParticularsName = getIntent().getStringExtra("jjParticularsName");
        }
    }


    /**
     * 二维码参照
     */
    @Override
    protected void startQRCode() {
        intentselect = 1;
        showLoadingDialog();
        // The bitmap has to be captured and saved before path goes into the intent, because
        // saveImage is what makes path point at the file.
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("jjid", jjid);
        intent.putExtra("stepid", stepid);
        intent.putExtra("jjParticularsName", jjParticularsName);
        intent.putExtra("imgurl", path);
        hindLoadingDialog();
        startActivity(intent);
        finish();
    }

    /**
     * 涂鸦
     */
    @Override
    protected void startTuyaOperation() {
        intentselect = 2;
        showLoadingDialog();
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(this, JLTuyaActivity.class);
        intent.putExtra("EXTRA_IMG_PATH", path);
        intent.putExtra("EXTRA_JJID", jjid);
        intent.putExtra("EXTRA_STEPID", stepid);
        intent.putExtra("EXTRA_STEPID", stepid);
        intent.putExtra("jjParticularsName", jjParticularsName);
        intent.putExtra("from", "3");
        hindLoadingDialog();
        startActivity(intent);
        finish();
    }

    /**
     * 质量问题
     */
    @Override
    protected void startQualityProblemOperation() {
        intentselect = 3;
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(this, QualityProblemOperationActivity.class);
        intent.putExtra("EXTRA_IS_SPECIAL", true);
        intent.putExtra("EXTRA_IMG_URL", path);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, (Parcelable) getIntent().getParcelableExtra("EXTRA_PROBLEM_BUNDLE"));
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.JJId = jjid;
        bundle.JJParticularsName = jjParticularsName;
        bundle.from = 1;
        bundle.stepId = stepid;
        bundle.standardId = "";
        // An existing local problem keyed by "d_" plus the selected picture's url selects
        // operation 1; with none found, operation is 0.
        if (LocalQualityProblemService.getQualityProblemById("d_" + bitmaps.get(presenter.getSelect()).url) != null) {
            bundle.operation = 1;
        } else {
            bundle.operation = 0;
        }
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        startActivity(intent);
        finish();
    }


    private void saveImage() {
        // The current time in milliseconds names the file, and appending it makes path the file
        // path that the hand-offs send on.
        String time = System.currentTimeMillis() + "";
        path = path + "/" + time + ".jpg";
        BitmapUtil.saveBitmap2file(currentBitmap, path);
    }
}
