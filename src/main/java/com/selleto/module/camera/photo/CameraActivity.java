/*
 * Landscape, full-screen photo capture screen built on CameraSurfaceView. Intent extras give the
 * output folder and the labels drawn onto photos, and a location fix fetched on start adds the
 * address. Each shutter press saves a file, and the file paths go back to the caller when the user
 * leaves. Flash and fill-light checkboxes drive the camera's flash mode, and a settings dialog
 * picks a preview ratio from the sizes the camera reports. The flash choice is saved as it changes
 * and the confirmed ratio on destroy; initVariable reads both back.
 */
package com.selleto.module.camera.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.DeviceUtil;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.camera.R;
import com.selleto.module.camera.photo.surfaceview.CameraSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener {

    protected CameraSurfaceView cameraSurfaceView;
    protected String basePath;
    /**
     * Carries the option1 extra from the start and the file list added on back; it is returned
     * only together with RESULT_OK.
     */
    protected Intent resultIntent = new Intent();
    protected TextView tv_text;
    protected TextView tv_knowledge;
    protected TextView tv_num_images;
    /**
     * Index of the current standard, moved by the previous and next arrows and kept within 0 to
     * getStandardLength() minus 1.
     */
    protected int position;
    protected ScrollView sv_contain;
    protected ImageView iv_open;
    protected ImageView iv_previous;
    protected ImageView iv_next;
    ImageButton btnTake;
    ImageButton btnOk;
    CheckBox cbLight;
    CheckBox cbFlash;
    OrientationEventListener orientationEventListener;
    boolean isSpecialPhone = false;
    /**
     * Size ticked in the dialog but not yet confirmed with OK.
     */
    private Camera.Size cameraSize;
    private List<Camera.Size> ratioList;
    /**
     * Size confirmed with the dialog's OK button; onDestroy saves it and its index only when it is
     * non-null.
     */
    private Camera.Size selectCameraSize;
    private int selectPosition = -1;
    private SettingHolder settingHolder;
    /**
     * Adapter index of the ticked ratio, or -1 for none. It starts from the saved KEY_RATIO value,
     * so the last confirmed ratio shows as ticked.
     */
    private int currentPosition = -1;
    private RatioAdapter mAdapter;
    TextView tv_setting;
    private EJAlertDialog settingDialog;
    public static final String KEY_PATH = "path";
    public static final String KEY_KNOWLEDGE = "knowledge";
    public static final String KEY_IMAGES_NUM = "instandardImagesNum";
    public static final String KEY_STANDARDIDS = "instandardIds";
    public static final String KEY_STANDARDINTROS = "instandardIntros";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FLASH = "cbflash_mode";
    public static final String KEY_RATIO = "ratio_position";
    public static final String KEY_RATIO_WIDTH = "width";
    public static final String KEY_RATIO_HEIGHT = "height";
    public static final String RESULT_FILE = "resultfile";
    private String standardId;//标准id（分类id）
    private String leftBottomText;
    private String cName;
    private String photosName;
    private String ParaentPhotosName;
    private String stepId;
    private boolean flashState;
    public static final String LEFT_BOTTOM_TEXT = "leftBottomText";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so both window calls run
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            basePath = intent.getStringExtra(KEY_PATH);
            standardId = intent.getStringExtra("option1");
            leftBottomText = intent.getStringExtra(LEFT_BOTTOM_TEXT);
            cName = intent.getStringExtra("cName_key");
            // A literal "null" string is treated like a missing name, so the text "null" never
            // reaches the surface view.
            if (cName == null || cName.equals("null")) {
                cName = "";
            }
            ParaentPhotosName = intent.getStringExtra("ParentPhotosName");
            photosName = intent.getStringExtra("PhotosName");
            stepId = intent.getStringExtra("stepId");
            resultIntent.putExtra("option1", standardId);
            //如果不存在则创建路径
            File file = new File(basePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        String phoneBrand = DeviceUtil.getPhoneBrand();
        if ("vivo".equals(phoneBrand)) {
            String phoneModel = DeviceUtil.getPhoneModel();
            "vivo Y66".equals(phoneModel);
        }
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == -1){
                    return;
                }
                // Snaps the sensor angle to a right angle only inside a band of about 10 degrees
                // around it, so 95 gives 90 while 45 and exactly 350 are ignored. This keeps the
                // photo rotation from flickering near the boundaries. An angle of -1, reported
                // when the device lies flat, is ignored as well.
                int oT = 0;
                if (orientation > 350 || orientation < 10) {
                    oT = 0;
                } else if (orientation > 80 && orientation < 100) {
                    oT = 90;
                } else if (orientation > 170 && orientation < 190) {
                    oT = 180;
                } else if (orientation > 260 && orientation < 280) {
                    oT = 270;
                } else {
                    return;
                }
                if (cameraSurfaceView != null) {
                    cameraSurfaceView.setScreenOrientation(oT);
                }
                Log.i("MyOrientationDetector ", "onOrientationChanged:" + oT);
            }
        };
        // Restores the ratio index that onDestroy saved and the flash choice stored by the flash
        // checkbox.
        currentPosition = (int) SPUtils.get(this, KEY_RATIO, -1);
        flashState = (boolean) SPUtils.get(this, KEY_FLASH, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationEventListener != null) {
            // The listener is enabled on each resume but disabled only in onDestroy, so it keeps
            // running while the activity is paused.
            orientationEventListener.enable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // Stops location updates and the progress dialog, then persists the confirmed ratio.
        // Nothing is saved if the user never confirmed one in this session.
        LocationUtils.stopLocation();
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        if (selectCameraSize != null) {
            SPUtils.put(this, KEY_RATIO, selectPosition);
            SPUtils.put(this, KEY_RATIO_WIDTH, selectCameraSize.width);
            SPUtils.put(this, KEY_RATIO_HEIGHT, selectCameraSize.height);
        }
    }

    @Override
    public void initView() {
        initTitle();
        cameraSurfaceView = (CameraSurfaceView) findView(R.id.cameraSurfaceView);
        btnTake = (ImageButton) findView(R.id.btn_take);
        btnOk = (ImageButton) findView(R.id.btn_ok);
        cbLight = (CheckBox) findView(R.id.btn_light);
        cbFlash = (CheckBox) findView(R.id.cb_flash);
        tv_setting = (TextView) findView(R.id.tv_setting);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });
        cameraSurfaceView.setOutPath(basePath);
        cameraSurfaceView.setLeftBottomText(leftBottomText);
        cameraSurfaceView.setcName(cName);
        cameraSurfaceView.setParentAndPhotoName(ParaentPhotosName, photosName);
        // The shutter is re-enabled only when the surface view reports the photo as taken, so
        // repeated presses cannot queue several captures.
        cameraSurfaceView.setCameraCallback(new CameraSurfaceView.CameraCallback() {
            @Override
            public void onTakePhoto(String uri) {
                btnTake.setEnabled(true);
            }
        });
        cameraSurfaceView.setIsSpecialPhone(isSpecialPhone);

        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeImagesNum(1) runs straight after takePicture is requested, not when the
                // photo is saved.
                btnTake.setEnabled(false);
                cameraSurfaceView.takePicture();
                changeImagesNum(1);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /**
         * 补光
         */
        cbLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fill light uses torch mode. Unticking it falls back to whatever the flash
                // checkbox currently asks for.
                if (isChecked) {
                    cameraSurfaceView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cameraSurfaceView.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    if (cbFlash.isChecked()) {
                        cameraSurfaceView.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else {
                        cameraSurfaceView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
        });
        /**
         * 闪光
         */
        cbFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cameraSurfaceView.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else {
                    cameraSurfaceView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                // The choice is stored at once. Unticking the fill light afterwards calls its
                // listener with false, which reapplies the flash mode just set, so the two boxes
                // never fight over the camera.
                SPUtils.put(CameraActivity.this, KEY_FLASH, isChecked);
                cbLight.setChecked(false);
            }
        });
        // Set after the listener is attached so the saved state also reaches the camera.
        // setChecked fires the listener only when the state actually changes.
        cbFlash.setChecked(flashState);

        sv_contain = (ScrollView) findView(R.id.sv_contain);
        tv_text = (TextView) findView(R.id.tv_text);
        tv_knowledge = (TextView) findView(R.id.tv_knowledge);
        iv_open = (ImageView) findView(R.id.iv_open);
        tv_num_images = (TextView) findView(R.id.tv_num_images);
        iv_previous = (ImageView) findView(R.id.iv_previous);
        iv_next = (ImageView) findView(R.id.iv_next);

        iv_previous.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_open.setOnClickListener(this);

        // The standards panel and its controls all start hidden, and nothing in this class shows
        // iv_open again.
        sv_contain.setVisibility(View.GONE);
        //前一个和后一个标准先隐藏
        iv_previous.setVisibility(View.GONE);
        iv_next.setVisibility(View.GONE);
        iv_open.setVisibility(View.GONE);
        tv_num_images.setVisibility(View.GONE);

    }

    private void showSettingDialog() {
        // The ratio list is fetched on every opening, but the adapter is built only once, so the
        // grid keeps the list from the first opening.
        ratioList = cameraSurfaceView.getCameraRatio();
        initSettingDialog();
        settingDialog.show();
    }

    private void initSettingDialog() {
        // Built once and then reused, so later calls only show it again.
        if (settingDialog != null) return;
        settingDialog = new EJAlertDialog(this);
        settingDialog.setTitle("设置视频参数");
        View view = View.inflate(this, R.layout.dialog_setting_params, null);
        settingHolder = new SettingHolder(view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(OrientationHelper.VERTICAL);
        settingHolder.rvRatio.setLayoutManager(manager);
        // A null list from the camera becomes an empty grid, which keeps getItemCount from
        // failing.
        mAdapter = new RatioAdapter(ratioList == null ? new ArrayList<Camera.Size>() : ratioList);
        settingHolder.rvRatio.setAdapter(mAdapter);
        settingDialog.setContentView(view);
        settingDialog.setButton(0, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK with nothing ticked keeps the previous ratio. Otherwise the ticked
                // size becomes the confirmed one and is applied to the preview at once.
                if (cameraSize == null) return;
                selectCameraSize = cameraSize;
                selectPosition = currentPosition;
                cameraSurfaceView.setCameraRatio(cameraSize);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK and the file list are set only after at least one photo; otherwise finish
        // leaves the default cancelled result.
        if (!RuleUtils.isEmptyList(cameraSurfaceView.getResultFiles())) {
            resultIntent.putStringArrayListExtra(RESULT_FILE, cameraSurfaceView.getResultFiles());
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    protected void initTitle() {
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        location();
    }

    private ProgressDialog locationDialog;

    /**
     * Shows a cancelable progress dialog while a fix is requested. Cancelling stops the request
     * and opens the same retry dialog that an error opens.
     */
    private void location() {
        ALog.i("start currentTimeMillis:" + System.currentTimeMillis());
        locationDialog = new ProgressDialog(this);
        locationDialog.setMessage("正在获取当前位置信息...");
        locationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LocationUtils.stopLocation();
                locationFailedDialog();
            }
        });
        locationDialog.show();
        ALog.i("end currentTimeMillis:" + System.currentTimeMillis());
        LocationUtils.getLocation(new LocationUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                // On success the address is drawn onto later photos and kept as the stored address
                // for this step and name.
                locationDialog.dismiss();
                ToastUtil.showMessage(CameraActivity.this, "定位获取成功!");
                if (cameraSurfaceView != null) {
                    cameraSurfaceView.setAddressInfo(aMapLocation.getAddress());
                    setLocationToPre(aMapLocation.getAddress());
                }
            }

            @Override
            public void onError(String errorInfo) {
                locationDialog.dismiss();
                locationFailedDialog();
            }
        });
    }

    private void setLocationToPre(String address) {
        // The key joins stepId, cName and "_local", so step "s1" with an empty name uses
        // "s1_local". Only the first address is written, because any later fix finds a value
        // already stored.
        String result = (String) SPUtils.get(context, stepId + cName + "_local", "");
        if (TextUtils.isEmpty(result)) {
            SPUtils.put(context, stepId + cName + "_local", address);
        }
    }

    private void locationFailedDialog() {
        // Both buttons dismiss the dialog. "重试" runs location() again, while "仍然拍摄" continues
        // without an address.
        EJAlertDialog ejAlertDialog = EJAlertDialog.buildAlert(this, "抱歉，获取定位失败，可能是由于您没有为APP授予定位权限，或网络连接失败导致。", "仍然拍摄", "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                location();
            }
        });
        ejAlertDialog.show();
        // Non-cancelable, so the user must pick one of the two buttons.
        ejAlertDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        // iv_open toggles the standards panel and swaps its icon. The arrows move position only
        // inside the range and show a toast at either end. With this class's length of 0, next
        // always shows the toast, since 0 >= -1.
        if (view.getId() == R.id.iv_open) {
            if (sv_contain.getVisibility() == View.VISIBLE) {
                sv_contain.setVisibility(View.GONE);
                iv_open.setImageResource(R.mipmap.icon_open_shoot);
            } else {
                sv_contain.setVisibility(View.VISIBLE);
                iv_open.setImageResource(R.mipmap.icon_close_shoot);
            }
        } else if (view.getId() == R.id.iv_previous) {
            if (position <= 0) {
                showToast("已经是第一个标准.");
            } else {
                position -= 1;
                changeStandard();
            }
        } else if (view.getId() == R.id.iv_next) {
            if (position >= (getStandardLength() - 1)) {
                showToast("已经是最后一个标准.");
            } else {
                position += 1;
                changeStandard();
            }
        }
    }

    protected void getDataByIntent(Intent intent) {

    }

    /**
     * Finds the dialog's views once; this class uses only rvRatio.
     */
    public static class SettingHolder {
        public RecyclerView rvRatio;
        public RadioButton rb1;
        public RadioButton rb2;
        public RadioButton rb3;
        public TextView tv_malv;
        public RadioGroup rg_malv;

        public SettingHolder(View view) {
            rvRatio = (RecyclerView) view.findViewById(R.id.rv_ratio);
            rb1 = (RadioButton) view.findViewById(R.id.rb_1);
            rb2 = (RadioButton) view.findViewById(R.id.rb_2);
            rb3 = (RadioButton) view.findViewById(R.id.rb_3);
            tv_malv = (TextView) view.findViewById(R.id.tv_malv);
            rg_malv = (RadioGroup) view.findViewById(R.id.rg_malv);
        }
    }

    protected void showStandardIntro() {
    }

    protected void changeStandard() {

    }

    /**
     * Called with 1 on every shutter press; it does nothing here.
     */
    protected void changeImagesNum(int stepNum) {
    }

    /**
     * Zero standards, so the previous and next arrows have nothing to step through.
     */
    protected int getStandardLength() {
        return 0;
    }

    /**
     * Grid of camera sizes that behaves like a single-choice list of checkboxes. The ticked index
     * lives in the activity's currentPosition and the ticked box in currentCB.
     */
    public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ItemHolder> {

        private List<Camera.Size> mDatas;
        private CheckBox currentCB;

        public RatioAdapter(List<Camera.Size> data) {
            this.mDatas = data;
        }

        @Override
        public RatioAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_ratio, null);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // Ticks the row whose index matches the stored choice and remembers its box as the
            // current one.
            if (currentPosition != -1 && currentPosition == position) {
                holder.checkBox.setChecked(true);
                currentCB = holder.checkBox;
            }
            // The label reads height*width, so a 1280x720 size shows as "720*1280".
            holder.checkBox.setText(mDatas.get(position).height + "*" + mDatas.get(position).width);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only ticks are handled; unticking a box by hand is ignored and leaves
                    // cameraSize unchanged. Ticking a different box unticks the previous one, and
                    // that call reaches its own listener with false, so it changes nothing.
                    if (isChecked) {
                        if (currentCB != null) {
                            currentCB.setChecked(false);
                        }
                        if (currentCB == buttonView) {
                            currentCB.setChecked(!currentCB.isChecked());
                        }
                        currentCB = (CheckBox) buttonView;
                        // The newly ticked box's size and index become the pending choice that the
                        // dialog's OK button confirms.
                        if (currentCB.isChecked()) {
                            cameraSize = mDatas.get(position);
                            currentPosition = position;
                        } else {
                            currentPosition = -1;
                            cameraSize = null;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            public ItemHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_ratio);
            }
        }
    }
}
