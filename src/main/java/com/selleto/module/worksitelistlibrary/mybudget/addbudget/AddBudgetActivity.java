/*
 * Collects the inputs for a new budget and posts them to the create-budget endpoint when the top
 * bar's confirm text is tapped. The listing, layout type and template rows each open a picker
 * screen for a result, using a distinct request code. onActivityResult stores each returned
 * SelectObject, shows its title, and copies the title or parsed id into addBudgetBean. commit then
 * combines addBudgetBean with the current text of the free-entry fields, so anything picked after
 * the request has been sent is not included.
 */
package com.selleto.module.worksitelistlibrary.mybudget.addbudget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.huxing.SelectApartmentActivity;
import com.selleto.module.addworksite.selector.loupan.SelectHouseAreaActivity;
import com.selleto.module.addworksite.selector.model.SelectModelAct;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.R;

import org.xutils.http.RequestParams;

/**
 * @Description 新增预算
 */
public class AddBudgetActivity extends BaseActivity {
    /**
     * 选择户型
     */
    public static final int SELECT_APARTMENT = 2001;
    /**
     * 选择楼盘
     */
    public static final int SELECT_LISTINGS = 2002;
    /**
     * 选择模板
     */
    public static final int SELECT_MODEL = 2003;

    /**
     * View references are assigned by findView in initView, so commit and onActivityResult rely on
     * initView having run first.
     */
    TextView tvProduct;
    ImageView imageView;
    LinearLayout lyProduct;
    EditText edProduct;
    TextView tvChoiceType;
    ImageView imageView2;
    LinearLayout lyChoiceType;
    TextView tvChoiceModel;
    ImageView imageView3;
    LinearLayout lyChocieModel;
    EditText edArea;
    EditText edPhone;
    EditText edUserName;

    /**
     * Fills up gradually as pickers return and is read only in commit; values the user never
     * picked are sent with whatever the bean holds by default.
     */
    private AddBudgetBean addBudgetBean = new AddBudgetBean();
    /**
     * Each picker result replaces one of these objects wholesale with the parcelable read from the
     * returned intent.
     */
    private SelectObject mApartment = new SelectObject();
    private SelectObject mListings = new SelectObject();
    private SelectObject mModels = new SelectObject();

    @Override
    public int getLayoutResId() {
        return R.layout.ac_addbudget;
    }

    @Override
    public void initVariable() {

    }

    /**
     * Sets up the title bar, looks up every view, and links each picker row to the screen it
     * launches.
     */
    @Override
    public void initView() {
        super.initTitle();
        mTopBar.setText("新增预算");
        // Tapping the right-hand title text is the only path to commit in this class.
        mTopBar.setRightText("确认", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                commit();
            }
        });
        tvProduct = (TextView) findView(R.id.tv_product);
        imageView = (ImageView) findView(R.id.imageView);
        lyProduct = (LinearLayout) findView(R.id.ly_product);
        edProduct = (EditText) findView(R.id.ed_product);
        tvChoiceType = (TextView) findView(R.id.tv_choice_type);
        imageView2 = (ImageView) findView(R.id.imageView_2);
        lyChoiceType = (LinearLayout) findView(R.id.ly_choice_type);
        tvChoiceModel = (TextView) findView(R.id.tv_choice_model);
        imageView3 = (ImageView) findView(R.id.imageView_3);
        lyChocieModel = (LinearLayout) findView(R.id.ly_chocie_model);
        edArea = (EditText) findView(R.id.ed_area);
        edPhone = (EditText) findView(R.id.ed_phone);
        edUserName = (EditText) findView(R.id.ed_username);
        // The request code passed here is what onActivityResult switches on to tell which picker
        // returned, so every row must use a different one.
        lyProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(AddBudgetActivity.this, SelectHouseAreaActivity.class, null, SELECT_LISTINGS);
            }
        });
        lyChoiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(AddBudgetActivity.this, SelectApartmentActivity.class, null, SELECT_APARTMENT);
            }
        });
        lyChocieModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(AddBudgetActivity.this, SelectModelAct.class, null, SELECT_MODEL);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Sends the picked listing id, layout title and template id from addBudgetBean together with
     * the raw text of the room, area, phone and name fields. A field left blank is sent as an
     * empty string.
     */
    private void commit() {
        String url = API.CreateBudget;
        RequestParams params = new RequestParams(url);
        // The owner of the budget is the logged-in user, not anything entered on this form.
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("listingsId", addBudgetBean.getListingsId());
        params.addParameter("roomNum", edProduct.getText().toString());
        params.addParameter("apartment", addBudgetBean.getApartment());
        params.addParameter("templateId", addBudgetBean.getTemplateId());
        params.addParameter("area", edArea.getText().toString());
        params.addParameter("userTel", edPhone.getText().toString());
        params.addParameter("nickName", edUserName.getText().toString());
        CL.e("Pro","创建预算:"+params.toString());
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only status 1 counts as success: it shows a toast and closes the screen, while
                // any other status leaves the form open with its inputs unchanged.
                if(response.status==1){
                    CL.e("Pro","添加成功");
                    ToastUtil.showMessage(AddBudgetActivity.this, "添加预算成功");
                    finish();
                }

            }

            @Override
            public void onError(FailedReason reason, String message) {
                CL.e("Pro",message);
                // A failed request swaps in the base class's error page rather than a toast.
                showErrorPage();
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker keeps the previous selection and label.
     * Each picker returns its choice under the "SelectObject" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_APARTMENT:
                    mApartment = data.getParcelableExtra("SelectObject");
                    // An empty title leaves both the label and the bean as they were.
                    if (!TextUtils.isEmpty(mApartment.title)) {
                        tvChoiceType.setText(mApartment.title);
                    }
                    // The layout type is stored by its title, whereas the listing and template
                    // below are stored by numeric id.
                    if (!TextUtils.isEmpty(mApartment.title)) {
                        addBudgetBean.setApartment(mApartment.title);
                    }
                    break;
                case SELECT_LISTINGS:
                    mListings = data.getParcelableExtra("SelectObject");
                    if (!TextUtils.isEmpty(mListings.title)) {
                        tvProduct.setText(mListings.title);
                    }
                    // For example, a returned id of "15" becomes listingsId 15, and its title
                    // replaces the label text.
                    if (!TextUtils.isEmpty(mListings.id)) {
                        addBudgetBean.setListingsId(Integer.parseInt(mListings.id));
                    }

                    break;
                case SELECT_MODEL:
                    mModels = data.getParcelableExtra("SelectObject");
                    if (!TextUtils.isEmpty(mModels.title)) {
                        tvChoiceModel.setText(mModels.title);
                    }
                    if (!TextUtils.isEmpty(mModels.id)) {
                        addBudgetBean.setTemplateId(Integer.parseInt(mModels.id));
                    }


                    break;
            }
        }

    }
}
