/*
 * Collects a new building's name, property type, picture and map position, then hands them to
 * AddBuildingPresenter for validation and upload. Clicks open the property list and position
 * screens for a result, or start the picture flow through CropPicUtils. onActivityResult stores
 * each returned value in a field (buildingProperty, mLatLng, buildingImage) and updates its
 * preview view. The submit button reads those fields at click time. On success the presenter calls
 * closeActivity, which returns RESULT_OK to the caller.
 */
package com.selleto.module.addworksite.add.add_building;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.add.building_property.BuildingPropertyListActivity;
import com.selleto.module.addworksite.add.building_set_positon.SetBuildingPositionActivity;
import com.selleto.module.addworksite.utils.CropPicUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AddBuildingActivity extends BaseActivityOld<AddBuildingPresenter> implements AddBuildingContract.View {
    private String TAG = getClass().getName();
    /**
     * Extra key under which start2BuildingPosition passes the trimmed building name to
     * SetBuildingPositionActivity.
     */
    public static final String NAME_BUILDING_NAME = "buildingName";
    /**
     * The two request codes are told apart from the picture flow's codes 0, 1 and 2 in
     * onActivityResult, so neither may take one of those values.
     */
    public static final int REQUEST_CODE_SET_POSITION = 600;
    public static final int REQUEST_CODE_BUILDING_PROPERTY = 601;
    /**
     * Null until a gallery or camera picture finishes loading or a crop returns, and replaced by
     * each later picture.
     */
    private Bitmap buildingImage;
    private String buildingProperty;
    /**
     * Null until the position screen returns; submit then sends empty strings for both
     * coordinates, which the presenter rejects through its longitude check.
     */
    private LatLng mLatLng;

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_building;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        initTitle();

        btn_search = (Button) findView(R.id.btn_search);
        ll_search_pic = (LinearLayout) findView(R.id.ll_search_pic);
        et_building_name = (EditText) findView(R.id.et_building_name);
        tv_upload_pic = (TextView) findView(R.id.tv_upload_pic);
        ll_choose_pic = (LinearLayout) findView(R.id.ll_choose_pic);
        ll_set_position = (LinearLayout) findView(R.id.ll_set_position);
        tv_position = (TextView) findView(R.id.tv_position);
        ll_building_property = (LinearLayout) findView(R.id.ll_building_property);
        tv_building_property = (TextView) findView(R.id.tv_building_property);
        iv_building = (ImageView) findView(R.id.iv_building);
        btn_submit = (Button) findView(R.id.btn_submit);

        ll_search_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter rejects an empty name and otherwise builds an image-search intent
                // that comes back through start2Browser.
                mPresenter.findPictures(et_building_name.getText().toString().trim());
            }
        });

        ll_building_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start2BuildingProperty();
            }
        });

        ll_set_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start2BuildingPosition();
            }
        });

        ll_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture flow's results arrive in onActivityResult as request codes 0
                // (camera), 1 (gallery) and 2 (crop).
                CropPicUtils.getInstance().selectPicture(AddBuildingActivity.this);


            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow doSubmit's order, longitude before latitude; each coordinate
                // becomes a decimal string by concatenation, e.g. 116.4 gives "116.4".
                mPresenter.doSubmit(et_building_name.getText().toString().trim(),
                        buildingProperty,
                        BitmapUtil.bitmapConvertString(buildingImage),
                        mLatLng == null ? "" : mLatLng.longitude + "",
                        mLatLng == null ? "" : mLatLng.latitude + "");
            }
        });

    }

    private void start2BuildingPosition() {
        // The name may be empty here, since this screen can be opened before anything is typed.
        String buildingName = et_building_name.getText().toString().trim();
        Intent intent = new Intent();
        intent.setClass(this, SetBuildingPositionActivity.class);
        intent.putExtra(NAME_BUILDING_NAME, buildingName);
        startActivityForResult(intent, REQUEST_CODE_SET_POSITION);
    }

    private void start2BuildingProperty() {
        Intent intent = new Intent();
        intent.setClass(this, BuildingPropertyListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BUILDING_PROPERTY);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("添加楼盘");
    }

    @Override
    public void initData() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void closeActivity() {
        // The result must be set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void start2Browser(Intent intent) {
        //跳转到浏览器查看
        startActivity(intent);
    }

    Button btn_search, btn_submit;
    ImageView iv_building;
    TextView
            tv_building_property,
            tv_upload_pic,
            tv_position;
    EditText
            et_building_name;
    LinearLayout
            ll_building_property,
            ll_search_pic,
            ll_choose_pic,
            ll_set_position;

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier address, property and picture as they were, and
        // its Intent extras are never read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SET_POSITION:
                // Shows the chosen address and switches the label from its placeholder colour to
                // the filled-in colour.
                tv_position.setText(data.getStringExtra("address"));
                tv_position.setTextColor(Color.parseColor("#585858"));
                // The LatLng read from the "position" extra is what submit turns into the
                // longitude and latitude strings.
                mLatLng = data.getParcelableExtra("position");
                break;
            case REQUEST_CODE_BUILDING_PROPERTY:
                // Kept in a field because submit sends this string as the building's category.
                buildingProperty = data.getStringExtra("property");
                tv_building_property.setText(buildingProperty);
                tv_building_property.setTextColor(Color.parseColor("#585858"));
                break;
            case 0://拍照
                // The camera writes the shot to the file CropPicUtils gave it and returns no data, so
                // the shot is read from that file the way a gallery pick is.
                data = new Intent().setData(CropPicUtils.getInstance().getCameraUri());
            case 1://图库
                // Only the gallery path can arrive with null data, because the camera case above
                // always builds a new Intent.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String imgPath = CropPicUtils.getInstance().getPath(this,uri);
                ImageLoader.getInstance().displayImage("file://" + imgPath,iv_building,ImageLoaderTools.getDisplayImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // buildingImage is set only when loading completes, so a submit made while
                        // loading is still running, or after a failed load, sends the previously
                        // held picture.
                        buildingImage = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                break;
            case 2://裁剪
                if (data == null) {
                    return;
                }
                // The cropped Bitmap arrives directly in the "data" extra, so the field and the
                // preview are set without going through ImageLoader.
                Bitmap bmp = data.getParcelableExtra("data");
                this.buildingImage = bmp;
                iv_building.setImageBitmap(bmp);
                break;
            default:
                break;
        }
    }

}
