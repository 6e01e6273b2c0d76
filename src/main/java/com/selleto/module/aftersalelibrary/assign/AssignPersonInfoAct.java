/*
 * Gathers what is needed to assign an after-sale job for one photos folder and sends it in one
 * request: an after-sale person and an engineering manager chosen on child screens, a typed
 * amount, and a date from a wheel dialog. The folder id arrives as an intent extra. Child screens
 * report back through onActivityResult, which fills the id fields and labels, while the date
 * dialog writes beginDate directly. The top bar's right button runs assign(), which checks the
 * fields in order, posts them through AfterSaleService and, on success, returns RESULT_OK and
 * closes.
 */
package com.selleto.module.aftersalelibrary.assign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.aftersalelibrary.AfterSaleService;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;

import java.util.ArrayList;

import razerdp.view.DialogPopup;

public class AssignPersonInfoAct extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell the person picker's result apart from the
     * manager picker's.
     */
    private static final int ASSIGN_PERSON = 0;
    private static final int ASSIGN_GCB = 1;
    TextView tvProduct;
    ImageView imageView;
    LinearLayout lyProduct;
    TextView tvGcb;
    ImageView imageView2;
    LinearLayout lyGcb;
    EditText edPrice;
    LinearLayout lyPrice;
    LinearLayout lyDate;
    TextView tvDate;
    private String assignDate;
    private int PhotosFolderId;
    private String beginDate;
    private int price;
    /**
     * Zero means nothing chosen yet; assign() will not send while either chosen id is still zero.
     */
    private int afterSaleId;
    private int gcbUserId;
    private int userId;
    private int jjid;
    /**
     * Starts as an empty object and is replaced by the parcel returned from
     * SelectGcbManagerActivity.
     */
    private SelectObject mGcbs =  new SelectObject();

    /**
     * Intent extra key for the folder id; when the extra is absent the id stays 0.
     */
    public static final String PHOTOSFOLDERId = "PhotosFolderId";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_assign_info_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        PhotosFolderId = getIntent().getIntExtra(PHOTOSFOLDERId,0);
    }

    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("指派");
        mTopBar.setRightText("指派", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
               assign();
            }
        });
    }


    private void assign() {
        // Checks run in screen order and stop at the first missing field, so only one prompt shows
        // at a time.
        if (afterSaleId == 0) {
            ToastUtil.showMessage(this, "请选择售后人员");
            return;
        }
        if (gcbUserId == 0) {
            ToastUtil.showMessage(this, "请选择工程部经理");
            return;
        }

        if (TextUtils.isEmpty(edPrice.getText().toString())) {
            ToastUtil.showMessage(this, "请输入售后金额");
            return;
        }

        if (TextUtils.isEmpty(beginDate)) {
            ToastUtil.showMessage(this, "请选择售后时间");
            return;
        }

        // The request callback's onFinish hides this dialog again.
        showLoadingDialog();
        if (!TextUtils.isEmpty(edPrice.getText().toString()))
        price = Integer.parseInt(edPrice.getText().toString());
        // The sender is the logged-in user, read when the request is sent rather than when the
        // screen opened.
        userId = UserHelper.getUser().id;
        AfterSaleService.setAfterSaleMan(PhotosFolderId, userId, afterSaleId,
                gcbUserId, price, beginDate, new RequestCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Any status other than 1 is routed into onError with the server's
                        // message, so both failure paths show the same type_message toast.
                        if (response.status != 1) {
                            onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                            return;
                        }
                        showToast("指派成功");
                        // Lets the opening screen learn from the result code that the assignment
                        // went through.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(FailedReason type, String msg) {
                        showToast(type.toString() + "_" + msg);
                    }

                    @Override
                    public void onFinish() {
                        hindLoadingDialog();
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tvProduct = (TextView) findView(R.id.tv_product);
        imageView = (ImageView) findView(R.id.imageView);
        lyProduct = (LinearLayout) findView(R.id.ly_product);
        tvGcb = (TextView) findView(R.id.tv_gcb);
        imageView2 = (ImageView) findView(R.id.imageView2);
        lyGcb = (LinearLayout) findView(R.id.ly_gcb);
        edPrice = (EditText) findView(R.id.ed_price);
        lyPrice = (LinearLayout) findView(R.id.ly_price);
        lyDate = (LinearLayout)findView(R.id.ly_date);
        tvDate = (TextView)findView(R.id.tv_date);
        // Each row opens a picker with its own request code, and the picker's answer arrives in
        // onActivityResult.
        lyProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(AssignPersonInfoAct.this, AssignASPersonActivity.class, null, ASSIGN_PERSON);
            }
        });
        lyGcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(AssignPersonInfoAct.this, SelectGcbManagerActivity.class, null, ASSIGN_GCB);
            }
        });
        lyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        initTitle();
    }

    /**
     * Holds the date wheel found in the inflated dialog layout.
     */
    class DialogHolder {
        DatePickerView dpv_start;

        public DialogHolder(View v) {
            this.dpv_start = (DatePickerView) v.findViewById(R.id.dpv_start);
        }
    }

    private void showDateDialog() {
        // A new dialog and view are built on each tap, so nothing from an earlier pick is kept
        // except beginDate.
        final DialogPopup dialogDate = new DialogPopup(this);
        dialogDate.setTitle("选择日期");
        View v = View.inflate(this, R.layout.dialog_create_date, null);
        DialogHolder dialogHolder = new DialogHolder(v);
        dialogHolder.dpv_start.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                // beginDate is set to the date the wheel shows when the dialog opens and on every
                // wheel scroll, before the confirm button is pressed.
                beginDate = year + "-" + month + "-" + day;
            }
        });
        dialogDate.setContentView(v);
        dialogDate.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding zero days only reformats beginDate into the label's pattern; assign()
                // sends beginDate itself, not this text.
                tvDate.setText(DateUtils.getDateAfterAdd(beginDate, 0, "yyyy年MM月dd日"));
                dialogDate.dismiss();
            }
        });
        dialogDate.showPopupWindow();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first user in the returned list is used, and an empty list leaves the previous
        // choice in place.
        if (requestCode == ASSIGN_PERSON && resultCode == RESULT_OK) {
            ArrayList<PersonListResponse.UserListBean> list = data.getParcelableArrayListExtra("EXTRA_RESULT_USER");
            if (RuleUtils.isEmptyList(list))
                return;
            afterSaleId = list.get(0).userId;
            tvProduct.setText(list.get(0).userNickName);
        }
        if (requestCode == ASSIGN_GCB && resultCode == RESULT_OK) {
            // The id comes back as a string and is converted only when non-empty, so an empty id
            // keeps the older gcbUserId while the label still shows the new title.
            mGcbs = data.getParcelableExtra("SelectObject");
            if (!TextUtils.isEmpty(mGcbs.id))
                gcbUserId = Integer.parseInt(mGcbs.id);
            tvGcb.setText(mGcbs.title);
        }
    }


}
