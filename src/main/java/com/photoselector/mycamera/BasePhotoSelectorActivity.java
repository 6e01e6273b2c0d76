/*
 * Lets the user pick photos from the device gallery or the camera and hands the picks, with an
 * optional type id, to a subclass through onConfirmClick. initVariable builds the domain object
 * and adapters, and initView wires the views and asks the domain for recent photos and albums.
 * Results come back through albumListener and reccentListener, which refresh the album list and
 * photo grid. Checking items, camera results and album switches all edit the shared selected list.
 * That list drives the counter, the OK and preview buttons, and the static checkBoxIsClick flag at
 * the nine-photo cap.
 */
package com.photoselector.mycamera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.photoselector.R;
import com.photoselector.domain.PhotoSelectorDomain;
import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;
import com.photoselector.model.SelectMode;
import com.photoselector.model.TypeModel;
import com.photoselector.ui.AlbumAdapter;
import com.photoselector.ui.CustomDialog;
import com.photoselector.ui.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.ui.PhotoSelectorAdapter;
import com.photoselector.ui.PhotoSelectorButtonsAdapter;
import com.photoselector.util.AnimationUtil;
import com.photoselector.util.CommonUtils;
import com.photoselector.util.DoubleClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoSelectorActivity extends BaseActivity implements
        PhotoItem.OnItemClickListener, PhotoItem.OnPhotoItemCheckedListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request code matched by the first branch of onActivityResult, which takes a content Uri from
     * the result or falls back to imgurl.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Cap of nine photos, sent to CameraActivity as MAX_SELECT_PIC and compared with the selection
     * size to set checkBoxIsClick.
     */
    private static final int MAX_SELECT_PHOTO_NUMBER = 9;
    public static final String RECCENT_PHOTO = "最近照片";
    public static final String EXTRA_TYPE_ID = "typeId";
    public static final String MAX_SELECT_PIC = "max_select_pic";
    public static final String EXTRA_NEED_SELECT_TYPE = "EXTRA_NEED_SELECT_TYPE";
    private static final int REQUESTCODE = 405;//相机拍照返回的id
    public static final int REQUEST_PHOTO = 0;
    /**
     * Static, so it is shared by every instance and outlives the activity; it turns false once
     * nine photos are chosen and onDestroy sets it back to true.
     */
    public static boolean checkBoxIsClick = true;//用来判断是否有选中9张照片
    private Button btnDialogOk;
    private EditText etDialog;
    private CustomDialog customDialog;
    private PhotoSelectorDomain photoSelectorDomain;
    protected PhotoSelectorAdapter photoAdapter;
    private GridView gvPhotos;
    private AlbumAdapter albumAdapter;
    private ListView lvAblum;
    private TextView tvAlbum;
    private TextView tvPreview;
    private RelativeLayout layoutAlbum;
    /**
     * Photos chosen so far, kept across album switches; reloaded grids are re-checked against it
     * by original path.
     */
    private ArrayList<PhotoModel> selected;
    private File dir;
    private Button btnOk;
    private String imgurl;

    public static final String EXTRA_PHOTOS = "photos";

    private MediaScannerConnection scannerConnection;
    private TextView tv_photo_num;

    private GridView gv_buttons;
    private PhotoSelectorButtonsAdapter buttonsAdapter;
    private List<TextView> textViews = new ArrayList<>();
    protected ArrayList<TypeModel> typeModels = new ArrayList<>();
    /**
     * Taken from EXTRA_NEED_SELECT_TYPE, default true; when true, ok() demands a type and a type
     * click can only switch it on, when false a click toggles it.
     */
    private boolean needSelectType = true;
    private View lly_photo_num;//数量布局
    private View ly_album_ar;//相册布局
    private String TAG = BasePhotoSelectorActivity.class.getSimpleName();

    protected SelectMode getSelectMode() {
        return SelectMode.MULTI;
    }

    /**
     * Receives the album list from the domain object and pushes it into the album panel adapter.
     */
    private PhotoSelectorActivity.OnLocalAlbumListener albumListener = new PhotoSelectorActivity.OnLocalAlbumListener() {
        @Override
        public void onAlbumLoaded(List<AlbumModel> albums) {
            albumAdapter.update(albums);
        }
    };

    /**
     * Shared by every photo load (recent, single album, after a camera shot), so each reload
     * passes through the same re-check and grid refresh.
     */
    private PhotoSelectorActivity.OnLocalReccentListener reccentListener = new PhotoSelectorActivity.OnLocalReccentListener() {
        @Override
        public void onPhotoLoaded(List<PhotoModel> photos) {
            // While the recent-photos album is shown, a blank PhotoModel goes in at index 0 and
            // shifts every real photo one place; onPhotoItemClick undoes that shift.
            if (tvAlbum.getText().equals("最近照片")) {
                photos.add(0, new PhotoModel());
            }
            // Loaded models are new objects, so a match is found by original path; for example, a
            // photo picked in another album stays checked when it appears again here.
            for (PhotoModel photoModel : photos) {
                for (PhotoModel s : selected) {
                    if (s.getOriginalPath().equals(photoModel.getOriginalPath())) {
                        CL.e(TAG, "===等比存在===");
                        photoModel.setChecked(true);
                    }
                }
            }
            // After the grid is updated, it scrolls back to the top and the preview button is
            // re-enabled or disabled by reset().
            photoAdapter.update(photos);
            gvPhotos.smoothScrollToPosition(0);
            reset();

        }
    };

    /**
     * Gets the live selected list and the id from getSelectedType, which is -1 when no type is
     * enabled.
     */
    protected abstract void onConfirmClick(ArrayList<PhotoModel> selectedPhotos, int typeId);

    public BasePhotoSelectorActivity() {

    }

    /**
     * Because of the extra cell at index 0 in recent photos, tapping grid position 3 there sends
     * position 2; in other albums the position is passed unchanged, together with the album name.
     */
    protected void onPhotoItemClick(int position) {
        Bundle b = new Bundle(position);
        if (tvAlbum.getText().toString().equals("最近照片")) {
            b.putInt("position", position - 1);
        } else {
            b.putInt("position", position);
        }
        b.putString("album", tvAlbum.getText().toString());
        CommonUtils.launchActivity(this, PhotoPreviewActivity.class, b);
    }

    /**
     * 主标题
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(RECCENT_PHOTO);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_photoselector;

    }

    @Override
    public void initVariable() {
        // Creates the domain object, the empty selection and both adapters that initView later
        // attaches to views.
        photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
        selected = new ArrayList<>();
        photoAdapter = new PhotoSelectorAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), CommonUtils.getWidthPixels(this), this, this, this, getSelectMode());
        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
        needSelectType = getIntent().getBooleanExtra(EXTRA_NEED_SELECT_TYPE, true);
    }

    @Override
    public void initView() {
        initTitle();
        gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
        gv_buttons = (GridView) findViewById(R.id.gv_buttons);
        lvAblum = (ListView) findViewById(R.id.lv_ablum_ar);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);

        tvAlbum = (TextView) findViewById(R.id.tv_album_ar);
        tvPreview = (TextView) findViewById(R.id.tv_preview_ar);
        layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar);
        ly_album_ar = findViewById(R.id.ly_album_ar);
        btnOk = (Button) findViewById(R.id.btn_right_lh);
        lly_photo_num = findViewById(R.id.lly_photo_num);

        // The OK button only gets a listener in MULTI mode; SINGLE mode hides the counter, the OK
        // button and the type grid.
        if (getSelectMode() == SelectMode.MULTI) {
            btnOk.setOnClickListener(this);
        } else if (getSelectMode() == SelectMode.SINGLE) {
            lly_photo_num.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            gv_buttons.setVisibility(View.GONE);
        }

        ly_album_ar.setOnClickListener(this);
        tvPreview.setOnClickListener(this);

        gvPhotos.setAdapter(photoAdapter);
        lvAblum.setAdapter(albumAdapter);
        lvAblum.setOnItemClickListener(this);

        // Both loads answer asynchronously through the listeners above, which fill the grid and
        // the album list.
        photoSelectorDomain.getReccent(reccentListener);
        photoSelectorDomain.updateAlbum(albumListener);

        gv_buttons.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        // Dialog for typing a new type name; its OK button is routed to the btn_ok branch of
        // onClick.
        customDialog = new CustomDialog(this, R.layout.common_custom_dialog);
        btnDialogOk = (Button) customDialog.findViewById(R.id.btn_ok);
        etDialog = (EditText) customDialog.findViewById(R.id.edtText);
        btnDialogOk.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the type button grid from typeModels. With more than four types, the grid height is
     * limited to the adapter's maximum height.
     */
    protected void showTypes() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        buttonsAdapter = new PhotoSelectorButtonsAdapter(this, typeModels, CommonUtils.getWidthPixels(this), null, null, null);
        if (typeModels.size() > 4) {
            gv_buttons.getLayoutParams().height = buttonsAdapter.getMaxHeight();
        }
        gv_buttons.setAdapter(buttonsAdapter);
        buttonsAdapter.setOnItemClick(new PhotoSelectorButtonsAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // A type with id -1 opens the name dialog instead of being selected.
                if (typeModels.get(position).getId() == -1) {//手动添加类型
                    customDialog.show();
                    return;
                }
                // Every other type is switched off, so at most one type is enabled after any
                // click.
                for (int i = 0; i < typeModels.size(); i++) {
                    if (i == position) {
                        if (needSelectType) {
                            typeModels.get(i).setEnabled(true);
                        } else {
                            typeModels.get(i).setEnabled(!typeModels.get(i).isEnabled());
                        }
                    } else {
                        typeModels.get(i).setEnabled(false);
                    }
                }
                buttonsAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right_lh) {//确认
            ok();

        } else if (v.getId() == R.id.ly_album_ar) {//相册
            album();
        } else if (v.getId() == R.id.tv_preview_ar) {//预览
            priview();
        } else if (v.getId() == R.id.ly_camera_vc) {//拍照
            catchPicture();
        } else if (v.getId() == R.id.btn_ok) {//确定
            // Input is trimmed, and an empty or blank name is ignored, so addClass never receives
            // one.
            String etString = etDialog.getText().toString().trim();
            if (!StringUtils.isEmpty(etString))
                addClass(etString);

        }
    }

    /**
     * Starts the in-app camera screen only if a probe of the camera succeeds; otherwise it shows a
     * toast and returns.
     */
    private void catchPicture() {
        boolean permission = checkPermission();
        if (!permission) {
            ToastUtil.showMessage(this, "没有拍照权限!");
            return;
        }
        String option1 = System.currentTimeMillis() + "";
        CL.e("Camera", "启动照相机");
        Intent i = new Intent(getApplicationContext(), CameraActivity.class);
        i.putExtra(MAX_SELECT_PIC, MAX_SELECT_PHOTO_NUMBER);
        // Output directory on external storage, created when missing and kept in dir so the later
        // result can use it.
        dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photoapp/takePicture/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current selection count goes with the cap, so the camera screen knows how many are
        // already taken.
        i.putExtra("length", selected.size());
        i.putExtra("path", dir.toString());
        i.putExtra("option1", option1);
        i.putExtra("leftBottomText", "");
        // Skips the launch on a rapid repeat tap, so the camera screen does not open twice.
        if (!DoubleClickUtils.isFastClick()) {
            startActivityForResult(i, REQUESTCODE);
        }
    }

    /**
     * Tests access by opening the camera, reading and writing back its parameters, then releasing
     * it. Any exception returns false, and so does a null from Camera.open(), which happens when
     * there is no back-facing camera.
     */
    private boolean checkPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        if (camera == null) {
            return false;
        }
        try {
            camera.release();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a Uri, the selection is replaced by that one queried photo; without one, imgurl is
        // appended, and then the media scanner picks up the new file.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                PhotoModel p = new PhotoModel(CommonUtils.query(getApplicationContext(), data.getData()));
                selected.clear();
                selected.add(p);
            } else {
                CL.e(TAG, "data里面没有值==" + imgurl);
                PhotoModel p = new PhotoModel(imgurl, true);
                selected.add(p);
                tv_photo_num.setText(selected.size() + "");

            }
            allScan();
        } else if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getExtras() != null) {
                ArrayList<String> string_ArrayList = data.getExtras().getStringArrayList("resultfile");
                if (string_ArrayList != null && string_ArrayList.size() > 0) {
                    for (String path : string_ArrayList) {
                        PhotoModel p = new PhotoModel(path, true);
                        selected.add(p);
                        // Shows the running count, for example (4/9) after one shot is added to
                        // three picks.
                        tv_photo_num.setText("(" + selected.size() + "/9)");
                    }
                    changeButtonState();
                    if (selected.size() >= MAX_SELECT_PHOTO_NUMBER) {
                        checkBoxIsClick = false;
                    } else {
                        checkBoxIsClick = true;
                    }
                    allScan(dir != null ? dir.getAbsolutePath() : null);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 预览
     */
    private void priview() {
        // Sends the whole selection as a serializable extra instead of a position and album.
        Bundle b = new Bundle();
        b.putSerializable(EXTRA_PHOTOS, selected);
        CommonUtils.launchActivity(this, PhotoPreviewActivity.class, b);
    }

    /**
     * 相册
     */
    private void album() {
        // Toggles the album panel depending on whether it is currently hidden.
        if (layoutAlbum.getVisibility() == View.GONE) {
            popAlbum();
        } else {
            hideAlbum();
        }
    }

    /**
     * 弹出相册
     */
    private void popAlbum() {
        layoutAlbum.setVisibility(View.VISIBLE);
        AnimationUtil animUtil = new AnimationUtil(getApplicationContext(), R.anim.translate_up_current).setLinearInterpolator();
        animUtil.startAnimation(layoutAlbum);
    }

    /**
     * 隐藏相册
     */
    private void hideAlbum() {
        // Starts the slide-down animation, then sets the panel to GONE.
        AnimationUtil animUtil = new AnimationUtil(getApplicationContext(), R.anim.translate_down).setLinearInterpolator();
        animUtil.startAnimation(layoutAlbum);
        layoutAlbum.setVisibility(View.GONE);
    }

    /**
     * Preview is enabled only while photos are selected.
     */
    private void reset() {
        tvPreview.setText("预览");
        tvPreview.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onItemClick(int id) {
        onPhotoItemClick(id);
    }

    /**
     * A null model means the adapter refused another check at the cap, so the user only gets the
     * limit toast.
     */
    @Override
    public void onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView, boolean isChecked) {
        if (photoModel == null) {
            Toast.makeText(getApplicationContext(), "您最多只能选择9张图片", 1000).show();
            return;
        }
        if (isChecked) {
            selected.add(photoModel);
            tvPreview.setEnabled(true);
        } else {
            selected.remove(photoModel);
        }
        tv_photo_num.setText(selected.size() + "");
        // Shows the count in the (count/9) form, for example (3/9).
        tv_photo_num.setText("(" + selected.size() + "/9)");
        changeButtonState();
        if (selected.isEmpty()) {
            tvPreview.setText("预览");
            tvPreview.setEnabled(false);
        }
        // For example, checking a ninth photo sets the flag to false, and unchecking one (back to
        // eight) sets it to true again.
        if (selected.size() >= MAX_SELECT_PHOTO_NUMBER) {
            checkBoxIsClick = false;
        } else {
            checkBoxIsClick = true;
        }
    }

    /**
     * 改变button状态
     */
    private void changeButtonState() {
        // OK is disabled only when more than nine are selected; at nine or fewer it stays enabled.
        if (selected.size() > 9) {
            btnOk.setEnabled(false);
            btnOk.setBackgroundColor(Color.parseColor("#502085C5"));
        } else {
            btnOk.setEnabled(true);
            btnOk.setBackgroundResource(R.drawable.common_shape_blue_btn_pressed);
        }
    }


    /**
     * Back first closes an open album panel and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (layoutAlbum.getVisibility() == View.VISIBLE) {
            hideAlbum();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Marks only the tapped album as checked, closes the panel and retitles both labels. It loads
     * either recent photos or the named album, and both go through reccentListener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        AlbumModel model = (AlbumModel) parent.getItemAtPosition(position);
        for (int i = 0; i < parent.getCount(); i++) {
            AlbumModel temp = (AlbumModel) parent.getItemAtPosition(i);
            if (i == position) {
                temp.setCheck(true);
            } else {
                temp.setCheck(false);
            }
        }
        albumAdapter.notifyDataSetChanged();

        hideAlbum();
        tvAlbum.setText(model.getName());
        mTopBar.setText(model.getName());
        if (model.getName().equals("最近照片")) {
            photoSelectorDomain.getReccent(reccentListener);

        } else {
            photoSelectorDomain.getAlbum(model.getName(), reccentListener);
        }
    }

    /**
     * onScanCompleted may arrive off the main thread, so the scanner is disconnected there and the
     * reload of recent photos and albums is posted with runOnUiThread.
     */
    public void allScan() {
        scannerConnection = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                scannerConnection.scanFile(imgurl, null);
            }

            public void onScanCompleted(String path, Uri uri) {
                scannerConnection.disconnect();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoSelectorDomain.getReccent(reccentListener);
                        photoSelectorDomain.updateAlbum(albumListener);
                    }
                });
            }

        });
        scannerConnection.connect();
    }

    /**
     * Reloads recent photos and albums on the UI thread so that newly saved camera files show up.
     */
    public void allScan(String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoSelectorDomain.getReccent(reccentListener);
                photoSelectorDomain.updateAlbum(albumListener);
            }
        });
    }

    /**
     * Disconnects a scanner that is still connected, and resets the static flag so the next
     * instance does not start blocked at the cap.
     */
    @Override
    protected void onDestroy() {
        ALog.d("photoselector:destory");
        super.onDestroy();
        if (scannerConnection != null && scannerConnection.isConnected()) {
            scannerConnection.disconnect();
        }
        checkBoxIsClick = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ALog.d("photoselector:outState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Disables the TextView at index id and enables the rest. Each view gets a width of 100, side
     * margins of 5 and padding of 5, all converted through CommonUtils.getPX.
     */
    public void setTextView(int id, List<TextView> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == id) {
                list.get(i).setEnabled(false);
            } else {
                list.get(i).setEnabled(true);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.getPX(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(CommonUtils.getPX(this, 5), 0, CommonUtils.getPX(this, 5), 0);
            list.get(i).setLayoutParams(lp);
            int padding = CommonUtils.getPX(this, 5);
            list.get(i).setPadding(padding, padding, padding, padding);

        }
    }

    /**
     * An empty selection only shows a toast. A type is required only when needSelectType is set,
     * types exist and none is enabled.
     */
    private void ok() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
        } else {
            if (needSelectType) {
                if (typeModels != null && typeModels.size() > 0 && getSelectedType() == -1) {
                    Toast.makeText(this, "请选择类型！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            onConfirmClick(selected, getSelectedType());
        }
    }

    /**
     * Returns the id of the last enabled type, or -1 if none is enabled; for example, ids 3 and 7
     * both enabled give 7.
     */
    private int getSelectedType() {
        int id = -1;
        for (TypeModel model : typeModels) {
            if (model.isEnabled()) {
                id = model.getId();
            }
        }
        return id;
    }

    /**
     * Receives the trimmed, non-empty name entered in the type dialog.
     */
    protected abstract void addClass(String className);
}
