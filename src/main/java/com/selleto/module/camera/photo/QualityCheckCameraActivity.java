/*
 * Drives a camera screen for a series of standards held in parallel arrays from the launching
 * intent, where position selects the current standard's id, intro text, knowledge text and photo
 * count. Each standard gets its own directory under basePath, created on demand, and the camera
 * view's output path is pointed at it so captured photos are filed per standard. The intro,
 * knowledge and count display is refreshed when the view is first built and again whenever
 * changeStandard runs for a new position.
 */
package com.selleto.module.camera.photo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selleto.lib.common.utils.CL;

import java.io.File;

public class QualityCheckCameraActivity extends CameraActivity {

    private String outPath;
    private String standardId;

    /**
     * Parallel arrays indexed by position; getStandardLength reports 0 when the id array was not
     * supplied.
     */
    private String[] standardIds;
    private String[] standardIntros;
    private String[] knowledges;
    private int[] imagesNum;
    private String TAG = QualityCheckCameraActivity.class.getSimpleName();


    @Override
    protected int getStandardLength() {
        return standardIds == null ? 0 : standardIds.length;
    }

    @Override
    public void initVariable() {
        super.initVariable();
        getDataByIntent(getIntent());
    }

    @Override
    public void initView() {
        super.initView();

        showStandardIntro();
    }

    @Override
    protected void getDataByIntent(Intent intent) {
        // standardId comes from its own extra rather than from standardIds[position]; its
        // directory is created here before showStandardIntro points the camera at it.
        standardId = intent.getStringExtra("option1");
        position = intent.getIntExtra("position", 0);

        standardIds = intent.getStringArrayExtra("instandardIds");
        standardIntros = intent.getStringArrayExtra("instandardIntros");
        knowledges = intent.getStringArrayExtra("knowledge");
        imagesNum = intent.getIntArrayExtra("instandardImagesNum");

        File file = new File(basePath + "/" + standardId);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void changeStandard() {
        // Any exception in this block, such as a position outside an array, is printed and the
        // remaining steps are skipped.
        try {
            standardId = standardIds[position];
            File file = new File(basePath + "/" + standardId);
            if (!file.exists()) {
                file.mkdirs();
            }
            cameraSurfaceView.setOutPath(basePath + "/" + standardId);
            tv_text.setText(standardIntros[position]);

            if (knowledges != null && knowledges.length > 0 && !TextUtils.isEmpty(knowledges[position])) {
                tv_knowledge.setText(knowledges[position]);
            }
            // Passing 0 leaves the count unchanged and only refreshes the label for the new
            // position.
            changeImagesNum(0);

            // iv_open's click handler is triggered here only while sv_contain is hidden, unlike
            // showStandardIntro, which triggers it whenever intro text exists.
            if (sv_contain.getVisibility() == View.GONE) {
                iv_open.callOnClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void showStandardIntro() {
        iv_previous.setVisibility(View.VISIBLE);
        iv_next.setVisibility(View.VISIBLE);
        iv_open.setVisibility(View.VISIBLE);
        tv_num_images.setVisibility(View.VISIBLE);

        // Intro text, count label and the iv_open click are applied only when an intro exists for
        // the current position.
        if (standardIntros != null && standardIntros.length > 0 && !TextUtils.isEmpty(standardIntros[position])) {
            tv_text.setText(standardIntros[position]);
            changeImagesNum(0);

            iv_open.callOnClick();
        }

        if (knowledges != null && knowledges.length > 0 && !TextUtils.isEmpty(knowledges[position])) {
            tv_knowledge.setText(knowledges[position]);
        }

        cameraSurfaceView.setOutPath(basePath + "/" + standardId);
    }

    @Override
    protected void changeImagesNum(int i) {
        CL.e(TAG, "i============" + i + ",imagesNum的长度===" + imagesNum.length);
        // Adds i to the running count of the current standard; e.g. a count of 2 with i = 1
        // becomes 3 and the label reads 已拍摄：3张.
        imagesNum[position] = imagesNum[position] + i;
        CL.e(TAG, "i============" + i + ",imagesNum的长度===" + imagesNum[position]);

        tv_num_images.setText("已拍摄：" + imagesNum[position] + "张");
    }
}
