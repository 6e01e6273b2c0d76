/*
 * Full-screen landscape camera screen that takes photos into a directory given by the caller,
 * shows a running count, and returns the saved file paths. Setup runs through the BaseActivity
 * hooks initVariable and initView, which read the intent extras and saved preferences and then
 * wire the buttons to CameraSurfaceView. A shutter press clears isTake, and it is set again only
 * when a ChangeTakeButtonEvent arrives over EventBus. The ratio settings dialog picks a preview
 * size: its OK button applies it, and onDestroy saves it. Going back returns the surface view's
 * result files.
 */
package com.photoselector.mycamera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DeviceUtil;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.photoselector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    protected  CameraSurfaceView cameraSurfaceView;

    protected  ImageView iv_next,iv_open,iv_previous;
    protected   TextView tv_num_images;
    protected  ScrollView sv_contain;
    protected   TextView tv_text;
    public static final String KEY_IMAGES_NUM = "instandardImagesNum";
    public static final String LEFT_BOTTOM_TEXT = "leftBottomText";
    public static final String KEY_STANDARDINTROS = "instandardIntros";
    public static final String KEY_STANDARDIDS = "instandardIds";

    public static final String KEY_POSITION = "position";
    public static final String KEY_FLASH="cbflash_mode";
    public static final String KEY_PATH = "path";
    public static final String RESULT_FILE = "resultfile";
    protected String basePath;
    protected int position;
    protected Intent resultIntent = new Intent();
    ImageButton btnTake, btnOk;
    OrientationEventListener orientationEventListener;
    private Camera.Size cameraSize;
    private Camera.Size selectCameraSize;
    private int selectPosition = -1;
    private EJAlertDialog settingDialog;
    private SettingHolder settingHolder;
    public static final String KEY_RATIO = "ratio_position";
    public static final String KEY_RATIO_WIDTH = "width";
    public static final String KEY_RATIO_HEIGHT = "height";
    private RatioAdapter mAdapter;
    private List<Camera.Size> ratioList;
    private int currentPosition = -1;
    private boolean flashState;
    private ProgressDialog locationDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate, which presumably inflates the
        // content view, or requestWindowFeature would throw. A limit of 100 is treated everywhere
        // as "no limit", so a missing "max_select_pic" extra means unlimited shots.
        CL.e("Camera","CameraActivity onCreate");
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.MAX_SELECT_PHOTO_NUMBER =getIntent()!=null?getIntent().getIntExtra("max_select_pic",100):100;

        // Registration is paired with the unregister in onDestroy; without it, notify would never
        // run and isTake would stay false after the first shot.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ac_camera;
    }

    @Override
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initVariable() {
        // If the intent is null, basePath, standardId, length and the texts all keep their
        // defaults, so the output directory is never set.
        Intent intent = getIntent();
        if (intent != null) {
            basePath = intent.getStringExtra(KEY_PATH);
            standardId = intent.getStringExtra("option1");
             length=intent.getIntExtra("length",0);
            leftBottomText=intent.getStringExtra(LEFT_BOTTOM_TEXT);
            cName=intent.getStringExtra("cName_key");
            resultIntent.putExtra("option1",standardId);
            File dir=new File(basePath);
            if (!dir.exists())
                dir.mkdirs();
        }
        //针对vivo进行适配
        String brand=DeviceUtil.getPhoneBrand();
        if("vivo".equals(brand)){
            "vivo Y66".equals(DeviceUtil.getPhoneModel());
        }
        // The listener snaps raw sensor degrees to a right angle only inside a ±10° window, for
        // example 85 to 90 and 355 to 0. Readings such as 45 return early, so the surface view
        // keeps the last snapped angle while the device is between positions.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int phoneRotation = 0;
                if (rotation > 350 || rotation < 10) {
                    phoneRotation = 0;
                } else if (rotation > 80 && rotation < 100) {
                    phoneRotation = 90;
                } else if (rotation > 170 && rotation < 190) {
                    phoneRotation = 180;
                } else if (rotation > 260 && rotation < 280) {
                    phoneRotation = 270;
                } else {
                    return;
                }
                if(cameraSurfaceView!=null) {
                    cameraSurfaceView.setScreenOrientation(phoneRotation);
                }
            }
        };
        // Saved values restored here: the last ratio index confirmed with OK (-1 if none), which
        // pre-checks an item in the ratio grid, and the flash choice, which is applied once the
        // checkbox listeners exist.
        currentPosition = (int) SPUtils.get(this, KEY_RATIO, -1);
        flashState= (boolean) SPUtils.get(this,KEY_FLASH,false);
    }
    private String standardId;
    @Override
    protected void onResume() {
        super.onResume();
        if (orientationEventListener!=null) {
            // The listener is enabled on every resume but disabled only in onDestroy, so it keeps
            // running while the activity is paused.
            orientationEventListener.enable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationEventListener!=null) {
            orientationEventListener.disable();
        }
        // The ratio is stored only after the dialog's OK button has applied a size at least once.
        // The width and height are taken from the size last applied with OK.
        if (selectCameraSize != null) {
            Log.e("TAG", "onDestroy: "+ selectCameraSize.width+", "+selectCameraSize.height);
            SPUtils.put(this, KEY_RATIO, selectPosition);
            SPUtils.put(this, KEY_RATIO_WIDTH, selectCameraSize.width);
            SPUtils.put(this, KEY_RATIO_HEIGHT, selectCameraSize.height);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        initTitle();
        cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.myCameraSurfaceView);
        btnTake = (ImageButton) findViewById(R.id.btn_take);
        btnOk = (ImageButton) findViewById(R.id.btn_ok);
        cbLight = (CheckBox) findViewById(R.id.btn_light);
        cbFlash = (CheckBox) findViewById(R.id.cb_flash);
        tv_setting= (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });
        cameraSurfaceView.setOutPath(basePath);
        cameraSurfaceView.setLeftBottomText(leftBottomText);
        cameraSurfaceView.setcName(cName);
        // The callback runs after a capture and re-enables the shutter button. Taking another
        // photo still depends on isTake, which only the EventBus event restores.
        cameraSurfaceView.setCameraCallback(new CameraSurfaceView.CameraCallback() {
            @Override
            public void onTakePhoto(String path) {
                btnTake.setEnabled(true);
            }
        });
        cameraSurfaceView.setIsSpecialPhone(isSpecialPhone);
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CameraActivity", "MAX_SELECT_PHOTO_NUMBER==="+MAX_SELECT_PHOTO_NUMBER+",isTake==="+isTake+",length==="+length);
                // isTake blocks a second capture until the surface view posts
                // ChangeTakeButtonEvent. With a limit of 5 and length 5, the toast shows and
                // nothing is taken.
                if (isTake) {
                    if(MAX_SELECT_PHOTO_NUMBER!=100&&length>=MAX_SELECT_PHOTO_NUMBER){
                        Toast.makeText(CameraActivity.this, "您最多只能选择"+MAX_SELECT_PHOTO_NUMBER+"张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isTake = false;
                    cameraSurfaceView.takePicture();
                    // The count goes up as soon as capture starts, not when the file is written.
                    changeImagesNum(1);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cbLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Torch takes priority over flash. When the torch is unchecked, the mode falls
                // back to "on" or "off" depending on the flash checkbox, so the two boxes never
                // leave the camera in a mode that neither of them shows.
                if (isChecked) {
                    cameraSurfaceView.setFlashMode("off");
                    cameraSurfaceView.setFlashMode("torch");
                } else {
                    if (cbFlash.isChecked()) {
                        cameraSurfaceView.setFlashMode("on");
                    } else {
                        cameraSurfaceView.setFlashMode("off");
                    }
                }
            }
        });
        cbFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cameraSurfaceView.setFlashMode("on");
                } else {
                    cameraSurfaceView.setFlashMode("off");
                }
                // The flash choice is persisted on each change. Unchecking the torch here fires
                // the torch listener only if the torch was checked, and that listener then applies
                // the flash mode again.
                SPUtils.put(CameraActivity.this,KEY_FLASH,isChecked);
                cbLight.setChecked(false);
            }
        });
        // Called after the listener is attached so a restored true value reaches the camera. A
        // restored false does not fire the listener, because CompoundButton only notifies on an
        // actual change.
        cbFlash.setChecked(flashState);
        sv_contain= (ScrollView) findViewById(R.id.sv_contain);
        tv_text= (TextView) findViewById(R.id.tv_text);
        iv_open= (ImageView) findViewById(R.id.iv_open);
        tv_num_images= (TextView) findViewById(R.id.tv_num_images1);
        iv_previous= (ImageView) findViewById(R.id.iv_previous);
        iv_next= (ImageView) findViewById(R.id.iv_next);
        iv_previous.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        // The standard-navigation views are hidden on this screen; only the shot counter stays
        // visible.
        sv_contain.setVisibility(View.GONE);
        iv_previous.setVisibility(View.GONE);
        iv_next.setVisibility(View.GONE);
        iv_open.setVisibility(View.GONE);
        tv_num_images.setVisibility(View.VISIBLE);
        // Passing 0 only renders the initial counter text without changing length.
        changeImagesNum(0);
    }

    CheckBox cbLight,cbFlash;
    TextView tv_setting;

    /**
     * Number of photos counted so far. It starts from the "length" extra, so photos taken earlier
     * count against the limit.
     */
    int length=0;
    /**
     * Cleared when a capture starts and set again in notify; it gates the shutter button.
     */
    boolean isTake=true;

    /**
     * Replaced in onCreate from the intent. The value 100 means unlimited.
     */
    int MAX_SELECT_PHOTO_NUMBER=100;
    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event. It only
     * re-arms the shutter.
     */
    @Subscribe
    public void notify(CameraSurfaceView.ChangeTakeButtonEvent event) {
        CL.e("Camera1","在这里接收到了");
        if(event==null){
            return;
        }
        isTake=true;
    }
    /**
     * Adds n to length and redraws the counter. With a limit of 5 and length 2 the text reads
     * "(2/5)"; with the unlimited 100 it reads "(2)".
     */
    protected void changeImagesNum(int n){
       length+=n;
        if(MAX_SELECT_PHOTO_NUMBER!=100) {
            tv_num_images.setText("已拍摄：("+ length+"/"+MAX_SELECT_PHOTO_NUMBER+") 张");

        }else {
            tv_num_images.setText("已拍摄：("+ length+") 张");
        }

    }

    private void showSettingDialog() {
        // The list is re-read on every opening, but the adapter is built only on the first call to
        // initSettingDialog, so later openings keep showing the first list.
        ratioList = cameraSurfaceView.getCameraRatio();
        initSettingDialog();
        settingDialog.show();
    }
    boolean isSpecialPhone=false;
    /**
     * Builds the dialog once and reuses it afterwards; a null size list becomes an empty grid of 3
     * columns.
     */
    private void initSettingDialog() {
        if (settingDialog != null) {
            return;
        }
        settingDialog = new EJAlertDialog(this);
        settingDialog.setTitle("设置视频参数");
        View contentView = View.inflate(this, R.layout.dialog_setting_params, null);
        settingHolder = new SettingHolder(contentView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        settingHolder.rvRatio.setLayoutManager(layoutManager);
        mAdapter = new RatioAdapter(ratioList == null ? new ArrayList<Camera.Size>() : ratioList);
        settingHolder.rvRatio.setAdapter(mAdapter);
        settingDialog.setContentView(contentView);
        settingDialog.setButton(0, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing OK with nothing checked changes nothing. Otherwise the size and index
                // are copied into the select* fields that onDestroy saves, and the size is applied
                // to the preview.
                if (cameraSize==null){
                    return;
                }
                selectCameraSize=cameraSize;
                selectPosition=currentPosition;
                cameraSurfaceView.setCameraRatio(cameraSize);
            }
        });
    }

    /**
     * Shows one checkbox per camera size and keeps at most one checked, with currentCB holding the
     * checked box. Checking a box writes the chosen size and index into the activity's cameraSize
     * and currentPosition fields.
     */
    public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ItemHolder> {
        private List<Camera.Size> mDatas;
        private CheckBox currentCB;

        public RatioAdapter(List<Camera.Size> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.item_ratio, null);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // The item whose index matches the saved or last checked position is shown checked and
            // becomes currentCB. This happens before the new listener is attached.
            if (currentPosition != -1) {
                if (currentPosition == position) {
                    holder.checkBox.setChecked(true);
                    currentCB = holder.checkBox;
                }
            }
            // Labels are shown height first, for example a 1920x1080 size appears as "1080*1920".
            holder.checkBox.setText(mDatas.get(position).height + "*" + mDatas.get(position).width);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checks are handled. Unchecking the previous box below fires this
                    // listener with false, which is ignored, and tapping a checked box off leaves
                    // cameraSize at its last value.
                    if (isChecked) {
                        if (currentCB != null) {
                            currentCB.setChecked(false);
                        }
                        if (currentCB == buttonView) {
                            currentCB.setChecked(!currentCB.isChecked());
                        }
                        currentCB = (CheckBox) buttonView;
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

    /**
     * Binds the views of the settings layout. Of these, the code above uses only rvRatio.
     */
    public static class SettingHolder {
        public RecyclerView rvRatio;
        public RadioButton rb1;
        public RadioButton rb2;
        public RadioButton rb3;
        public TextView tv_malv;
        public RadioGroup rg_malv;

        public SettingHolder(View rootView) {
            rvRatio = (RecyclerView) rootView.findViewById(R.id.rv_ratio);
            rb1 = (RadioButton) rootView.findViewById(R.id.rb_1);
            rb2 = (RadioButton) rootView.findViewById(R.id.rb_2);
            rb3 = (RadioButton) rootView.findViewById(R.id.rb_3);
            tv_malv = (TextView) rootView.findViewById(R.id.tv_malv);
            rg_malv = (RadioGroup) rootView.findViewById(R.id.rg_malv);
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only when at least one file exists. Otherwise the activity finishes
        // without calling setResult, so the caller gets Android's default RESULT_CANCELED. The OK
        // button also ends up here.
        if(!RuleUtils.isEmptyList(cameraSurfaceView.getResultFiles())){
            resultIntent.putStringArrayListExtra(RESULT_FILE, cameraSurfaceView.getResultFiles());
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    private String cName;
    private String leftBottomText;

    @Override
    protected void initTitle() {
        // mTopBar comes from BaseActivity and is hidden because the screen is full-screen.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v==null){
            return;
        }
        // The open icon toggles the standards panel and swaps its icon to match the panel's new
        // state.
        if(v.getId()==R.id.iv_open){
            if(sv_contain.getVisibility()==View.VISIBLE){
                sv_contain.setVisibility(View.GONE);
                iv_open.setImageResource(R.drawable.icon_open_shoot);
            }else{
                sv_contain.setVisibility(View.VISIBLE);
                iv_open.setImageResource(R.drawable.icon_close_shoot);
            }
        }else if(v.getId()==R.id.iv_previous){
            // Previous and next keep position within 0 to getStandardLength()-1 and call
            // changeStandard after each move. Because getStandardLength returns 0 here, any
            // position of 0 or more makes next show the last-standard toast.
            if (position <= 0) {
                showToast("已经是第一个标准.");
                return;
            } else {
                position--;
                changeStandard();
            }
        } else if(v.getId()==R.id.iv_next){
            if (position >= getStandardLength() - 1) {
                showToast("已经是最后一个标准.");
                return;
            } else {
                position++;
                changeStandard();
            }
        }
    }

    private void locationFailedDialog() {
    }
    /**
     * showStandardIntro, changeStandard, getDataByIntent and getStandardLength are protected hooks
     * with empty or zero bodies in this class.
     */
    protected void showStandardIntro() {


    }

    protected void changeStandard() {

    }

    protected void getDataByIntent(Intent intent) {

    }

    protected int getStandardLength() {
        return 0;
    }
}
