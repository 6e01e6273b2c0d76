/*
 * Extends the picture viewer with three actions on the currently selected image: doodle, QR code
 * and quality problem. Each action writes that bitmap as a timestamped jpg under a folder per jjid
 * and stepid, passes the file path to the next screen and finishes this one. initVariable creates
 * the folder and reveals the action icons only when isshow is set.
 */
package com.selleto.customer.activity;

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

public class ECChatPicActivity extends PicShowActivity {
    String jjid = "";
    String stepid = "";
    String jjParticularsName = "";

    String path = "";
    Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        super.initVariable();
        // Int extras become strings, and absent extras give "0", so the folder then ends in /0/0.
        jjid = getIntent().getIntExtra("jjid", 0) + "";
        stepid = getIntent().getIntExtra("stepid", 0) + "";
        // For example, jjid 12 and stepid 3 give "<base>/12/3"; saveImage later appends the file
        // name to this same field.
        path = FileConfig.getQualityCheckBasePath() + "/" + jjid + "/" + stepid;
        File newFile = new File(path);
        // Creates any missing parent folders so the later bitmap write has a directory to go into.
        newFile.mkdirs();
        operation = true;
        if (isshow) {
            iv_click_tuya.setVisibility(View.VISIBLE);
            iv_click_QRCode.setVisibility(View.VISIBLE);
            iv_quality_problem.setVisibility(View.VISIBLE);
            // Only read when the icons are shown; otherwise it stays the empty string, and it
            // becomes null if the extra is missing.
            jjParticularsName = getIntent().getStringExtra("jjParticularsName");

        }
    }

    @Override
    protected void startQRCode() {
        showLoadingDialog();
        // The bitmap at the presenter's selected index is the one that gets saved and passed on.
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(ECChatPicActivity.this, QRCodeActivity.class);
        intent.putExtra("jjid", jjid);
        intent.putExtra("stepid", stepid);
        intent.putExtra("jjParticularsName", jjParticularsName);
        intent.putExtra("imgurl", path);
        // The loading dialog spans only the save and the intent setup, and is dismissed before
        // this screen leaves.
        hindLoadingDialog();
        startActivity(intent);
        ECChatPicActivity.this.finish();
    }

    @Override
    protected void startTuyaOperation() {
        showLoadingDialog();
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(ECChatPicActivity.this, ECTuyaActivity.class);
        intent.putExtra("EXTRA_IMG_PATH", path);
        intent.putExtra("EXTRA_JJID", jjid);
        intent.putExtra("EXTRA_STEPID", stepid);
        intent.putExtra("EXTRA_STEPID", stepid);
        intent.putExtra("jjParticularsName", jjParticularsName);
        intent.putExtra("from", "3");
        hindLoadingDialog();
        startActivity(intent);
        ECChatPicActivity.this.finish();
    }

    @Override
    protected void startQualityProblemOperation() {
        currentBitmap = bitmaps.get(presenter.getSelect()).bitmap;
        saveImage();
        Intent intent = new Intent(ECChatPicActivity.this, QualityProblemOperationActivity.class);
        intent.putExtra("EXTRA_IS_SPECIAL", true);
        intent.putExtra("EXTRA_IMG_URL", path);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, (Parcelable) getIntent().getParcelableExtra("EXTRA_PROBLEM_BUNDLE"));

        QualityProblemOperationActivity.QualityProblemOperationBundle qualityProblemOperationBundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        qualityProblemOperationBundle.JJId = jjid;
        qualityProblemOperationBundle.JJParticularsName = jjParticularsName;
        qualityProblemOperationBundle.from = 1;
        qualityProblemOperationBundle.stepId = stepid;
        qualityProblemOperationBundle.standardId = "";
        // Looks up a stored quality problem keyed by "d_" plus the selected image's url: a match
        // opens the next screen in operation mode 1, no match in mode 0.
        if (LocalQualityProblemService.getQualityProblemById("d_" + bitmaps.get(presenter.getSelect()).url) != null)
            qualityProblemOperationBundle.operation = 1;
        else qualityProblemOperationBundle.operation = 0;
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, qualityProblemOperationBundle);
        startActivity(intent);
        ECChatPicActivity.this.finish();
    }

    /**
     * Names the file after the current time in milliseconds, giving "<base>/12/3/<millis>.jpg" in
     * the earlier example. It extends path in place, so afterwards path names the file, not the
     * folder, and a second call would nest under the first file's path.
     */
    private void saveImage() {
        String fileName = System.currentTimeMillis() + "";
        path += "/" + fileName + ".jpg";
        BitmapUtil.saveBitmap2file(currentBitmap, path);

    }

}
