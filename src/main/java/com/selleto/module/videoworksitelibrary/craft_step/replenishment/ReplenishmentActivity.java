/*
 * Lets the user pick a material main class and then one or more of its subclasses, and posts the
 * chosen subclass ids for a given JJId as the replenishment setting. Each pick is made in a
 * selector activity launched for a result, and onActivityResult stores the choice. Picking a
 * different main class clears any subclasses already chosen. Submitting sends the user id, jjid
 * and the comma-joined subclass ids, and the screen closes on status 1.
 */
package com.selleto.module.videoworksitelibrary.craft_step.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 类说明：补货设置
 */
public class ReplenishmentActivity extends BaseActivity {

    TextView tvMaterialMainclass;
    TableRow trMaterialMainclass;
    TextView tvMaterialSubclass;
    TableRow trMaterialSubclass;
    Button btn_submit;//提交
    /**
     * Null until a main class is picked. While it is null the subclass row does nothing, since its
     * id is the parent passed to the subclass screen.
     */
    private SelectObject mMainClass;//主类
    private ArrayList<SelectObject> subClassArray;
    /**
     * Comma-joined ids and titles of the picked subclasses, e.g. "4,7". Both are null until the
     * first subclass pick or main-class change.
     */
    private String subClassId;
    private String subClassName;
    /**
     * Read from the JJId extra; it stays 0 when the launching intent has no extras.
     */
    private int  jjId;
    /**
     * Request codes that tell onActivityResult which selector has returned.
     */
    public static final int SELECT_MAIN_CLASS = 0x3e9;//主类
    public static final int SELECT_SUB_CLASS = 0x3ea;//子类

    @Override
    public int getLayoutResId() {
        return R.layout.activity_replenishment;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initVariable() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            jjId = bundle.getInt("JJId", 0);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("补货");
    }

    @Override
    public void initView() {
        initTitle();
        tvMaterialMainclass = (TextView) findView(R.id.tv_material_mainclass);
        trMaterialMainclass = (TableRow) findView(R.id.tr_material_mainclass);
        tvMaterialSubclass = (TextView) findView(R.id.tv_material_subclass);
        trMaterialSubclass = (TableRow) findView(R.id.tr_material_subclass);
        btn_submit = (Button) findView(R.id.btn_submit);
        trMaterialSubclass.setOnClickListener(myOnClickListener);
        trMaterialMainclass.setOnClickListener(myOnClickListener);
        btn_submit.setOnClickListener(myOnClickListener);
    }

    /**
     * One listener serves both class rows and the submit button, and tells them apart by view id.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tr_material_mainclass) {//主类
                Launcher.openActivity(ReplenishmentActivity.this,
                        SelectMainClassActivity.class, null, SELECT_MAIN_CLASS);
            } else if (v.getId() == R.id.tr_material_subclass) {//子类
                if (mMainClass == null || mMainClass.id.length() < 0) return;
                Bundle bundle = new Bundle();
                // The subclass selector sends this id as the parentId of its list request.
                bundle.putString("MainClassId", mMainClass.id);
                Launcher.openActivity(ReplenishmentActivity.this,
                        SelectSubClassActivity.class, bundle, SELECT_SUB_CLASS);
            }else if (v.getId() == R.id.btn_submit) {
                ReplenishMentSubmit();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector does not return RESULT_OK, so earlier choices are kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_MAIN_CLASS:   //主类
                    mMainClass = data.getParcelableExtra("SelectObject");
                    // Picking the same title again returns early, so existing subclass picks
                    // survive. A different title clears them, because they belonged to the old
                    // main class.
                    if(tvMaterialMainclass.getText().toString().equals(mMainClass.title)) return;
                    tvMaterialMainclass.setText(mMainClass.title);
                    subClassId = "";
                    subClassName = "";
                    tvMaterialSubclass.setText("");
                    break;
                case SELECT_SUB_CLASS://子类
                    // The subclass screen returns its picks as a serialized ArrayList under
                    // SelectObjectArray.
                    subClassArray = (ArrayList<SelectObject>) data.getSerializableExtra("SelectObjectArray");
                    parsingSubClassData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 子类
     */
    private void parsingSubClassData() {
        // Both strings are rebuilt from scratch so a new pick replaces the old one, with a comma
        // after every item but the last. Example: ids 4 and 7 give "4,7", and an empty array gives
        // "".
        subClassId = "";
        subClassName = "";
        for (int i = 0; i < subClassArray.size(); i++) {
            if (i < subClassArray.size() - 1) {
                subClassId += subClassArray.get(i).id + ",";
                subClassName += subClassArray.get(i).title + ",";
            } else {
                subClassId += subClassArray.get(i).id;
                subClassName += subClassArray.get(i).title;
            }
        }
        tvMaterialSubclass.setText(subClassName);
    }

    /**
     * 施工配送补货设置
     */
    public void  ReplenishMentSubmit(){
        RequestParams params = new RequestParams(API.POST_DISTRIBUTION_SUPPLEMENT);
        // A logged-in user is needed here, because the id is read straight from
        // UserHelper.getUser().
        params.addParameter("userId",UserHelper.getUser().id);
        params.addParameter("jjid",jjId);
        params.addParameter("goodsTypeIds",subClassId);
        showLoadingDialog();
        XHttp.post(params, BaseResponse.class,new RequestCallBack<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse responce) {
                if (responce.status == 1) {
                    showToast("设置成功");
                    // The screen closes only on status 1. Any other status shows the server
                    // message and keeps the picks for another try.
                    ReplenishmentActivity.this.finish();
                } else {
                    showToast(responce.msg);
                }
            }
            @Override
            public void onError(FailedReason reason, String msg) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

}
