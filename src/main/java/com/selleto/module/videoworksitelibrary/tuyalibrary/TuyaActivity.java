/*
 * Loads the image at EXTRA_IMG_PATH in initData and hands it to an inner DoodleView, which turns
 * finger drags into red strokes kept in bitmap coordinates. The undo button drops the newest
 * stroke. The save button asks DoodleView for a full-size copy of the image with every stroke
 * drawn on it, writes that copy back to the same path, and broadcasts the path locally. When both
 * a worksite id and a step id came in, it then tries to open a shoot page before finishing. An
 * empty path or an image that does not decode makes the activity show a toast and close.
 */
package com.selleto.module.videoworksitelibrary.tuyalibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦：在图片上用红笔标记，保存后覆盖原图片文件，并发送 "savetuyaimg" 广播（resultfile、option1），
 * 由正在显示该步骤的界面接收；有工地和步骤时回到该步骤的拍摄页（子类可改为自己的拍摄页），
 * 工地照片（from 为 "2"，收款等 shootType 2 的步骤）回到 GatheringShootPageActivity。
 * 参数：EXTRA_IMG_PATH 图片路径，EXTRA_JJID、EXTRA_STEPID、EXTRA_JJNAME 步骤信息，from，option1 原样返回
 */
public class TuyaActivity extends BaseActivity {

    /**
     * Action of the local broadcast sent after each save; receivers must register for this exact
     * string.
     */
    public static final String ACTION_SAVE = "savetuyaimg";

    /**
     * Read once in initVariable, and used both to load the image and as the target file on save.
     */
    private String imgPath;
    private DoodleView doodleView;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_tuya;
    }

    @Override
    public void initVariable() {
        imgPath = getIntent().getStringExtra("EXTRA_IMG_PATH");
    }

    @Override
    public void initView() {
        // Runs the base title setup first so the text set next is not overwritten.
        initTitle();
        mTopBar.setText("涂鸦");
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_tuya);
        // The view is built in code and fills the whole container, so its size decides how the
        // image is scaled on screen.
        doodleView = new DoodleView(this);
        container.addView(doodleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.btn_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doodleView.undo();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
        // An empty path skips decoding; a file that fails to decode also gives null and ends the
        // screen.
        Bitmap bitmap = StringUtils.isEmpty(imgPath) ? null : BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            showToast("图片不存在");
            finish();
            return;
        }
        // Only reached with a decoded bitmap, so DoodleView never gets null here.
        doodleView.setBitmap(bitmap);
    }

    /**
     * 把涂鸦画到原图上并保存
     */
    private void save() {
        // null only when no bitmap was set, in which case nothing is saved or sent.
        Bitmap result = doodleView.draw();
        if (result == null) {
            return;
        }
        // Writes over the source file, so the path sent in the broadcast now points to the marked
        // image.
        BitmapUtil.saveBitmap2file(result, imgPath);

        ArrayList<String> files = new ArrayList<>();
        files.add(imgPath);
        Intent intent = new Intent(ACTION_SAVE);
        intent.putStringArrayListExtra("resultfile", files);
        // option1 is passed back unchanged, and defaults to "0" when the caller sent none.
        intent.putExtra("option1", getIntent().getStringExtra("option1") == null ? "0" : getIntent().getStringExtra("option1"));
        // Uses LocalBroadcastManager, so only receivers registered in this app get the event.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        showToast("保存成功");

        String jjId = getIntent().getStringExtra("EXTRA_JJID");
        String stepId = getIntent().getStringExtra("EXTRA_STEPID");
        // Without both ids no shoot page is opened and the activity just closes.
        if (!StringUtils.isEmpty(jjId) && !StringUtils.isEmpty(stepId)) {
            ShootPageBundle bundle = new ShootPageBundle();
            bundle.JJId = jjId;
            bundle.stepId = stepId;
            bundle.JJParticularsName = getIntent().getStringExtra("EXTRA_JJNAME");
            if ("2".equals(getIntent().getStringExtra("from"))) {
                // The gathering page is given shootType 2 along with the ids and name.
                bundle.shootType = 2;
                Intent gathering = new Intent(this, GatheringShootPageActivity.class);
                gathering.putExtra("ShootPageBundle", bundle);
                startActivity(gathering);
            } else {
                toShootPage(bundle);
            }
        }
        // Finishes in every case after a save, whether or not a shoot page was opened.
        finish();
    }

    /**
     * 保存后打开该步骤的拍摄页
     */
    public void toShootPage(ShootPageBundle bundle) {
        if (VWLHelper.getShootPage() == null) {
            return;
        }
        Intent intent = new Intent(this, VWLHelper.getShootPage());
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }

    /**
     * 显示图片，手指移动画红线；坐标换算到原图上，保存时按原图大小画出
     */
    static class DoodleView extends View {
        private Bitmap bitmap;
        /**
         * Strokes in the order drawn; undo removes from the end.
         */
        private final List<Path> paths = new ArrayList<>();
        /**
         * Stroke being drawn right now, null between strokes.
         */
        private Path current;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * toView maps bitmap to view, and toBitmap is its inverse for touch points; both are
         * rebuilt on each onDraw.
         */
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();

        DoodleView(Context context) {
            super(context);
            // Round caps and joins keep short taps and sharp turns as smooth dots and curves.
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Stroke width scales with image width, with a floor of 4. For example, width 3000
            // gives 20, and width 300 gives 2, which is raised to 4.
            paint.setStrokeWidth(Math.max(4, bitmap.getWidth() / 150f));
            invalidate();
        }

        void undo() {
            // Undo on an empty list does nothing.
            if (!paths.isEmpty()) {
                paths.remove(paths.size() - 1);
                invalidate();
            }
        }

        /**
         * 原图加上所有线条
         */
        Bitmap draw() {
            if (bitmap == null) {
                return null;
            }
            // Copies to a mutable ARGB_8888 bitmap so the source stays unmarked and the canvas can
            // draw on it.
            Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(out);
            // Paths are already in bitmap pixels, so no matrix is needed at full size.
            for (Path p : paths) {
                canvas.drawPath(p, paint);
            }
            return out;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            // Fits the whole image centred in the view. For example, a 2000x1000 image in a
            // 1000x1000 view gets scale 0.5 and a y offset of 250.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            // The inverse is kept for onTouchEvent, which must map screen touches back to image
            // pixels.
            toView.invert(toBitmap);
            canvas.save();
            // Applying toView lets bitmap and paths be drawn in image coordinates; restore undoes
            // it for anything drawn later.
            canvas.concat(toView);
            canvas.drawBitmap(bitmap, 0, 0, null);
            for (Path p : paths) {
                canvas.drawPath(p, paint);
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] pt = {event.getX(), event.getY()};
            // Before the first onDraw toBitmap is the identity, so early touches are taken as raw
            // view coordinates.
            toBitmap.mapPoints(pt);
            switch (event.getAction()) {
                // Each press starts a new path and adds it at once, so it shows while drawing and
                // undo can remove it.
                case MotionEvent.ACTION_DOWN:
                    current = new Path();
                    current.moveTo(pt[0], pt[1]);
                    paths.add(current);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no active stroke is ignored.
                    if (current != null) {
                        current.lineTo(pt[0], pt[1]);
                    }
                    break;
                // Up, cancel and any other action end the stroke, so later moves cannot extend it.
                default:
                    current = null;
                    break;
            }
            invalidate();
            // Returning true keeps delivering the move and up events of this gesture to the view.
            return true;
        }
    }
}
