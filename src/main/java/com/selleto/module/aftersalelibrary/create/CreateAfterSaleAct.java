/*
 * Screen for creating a new after-sales record or editing an existing one, chosen by an intent
 * extra read at the end of initView (2 means edit). Picker activities for the person, manager,
 * site and clerk return through onActivityResult, which copies ids and names into fields; a date
 * wheel and a single-choice dialog fill in the date and the responsible party. The commit button
 * checks the required fields, parses price and days from text, and calls the presenter's create or
 * update method. In edit mode the presenter first loads the record, and setAfterSaleData fills
 * both the labels and the id fields, so the checks pass without picking again. On success the
 * presenter calls setResult, which returns RESULT_OK and closes the screen.
 */
package com.selleto.module.aftersalelibrary.create;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.clerk.SelectClerkActivity;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.assign.AssignASPersonActivity;
import com.selleto.module.aftersalelibrary.assign.SelectGcbManagerActivity;
import com.selleto.module.aftersalelibrary.shoot.AfterSalesInfoResponse;
import com.selleto.module.person.PersonListResponse;

import java.util.ArrayList;

import razerdp.view.DialogPopup;

public class CreateAfterSaleAct extends BaseActivity implements CreateAfterContract.View {

    /**
     * Request codes passed to Launcher.openActivity and matched again in onActivityResult; each
     * picker needs its own distinct value.
     */
    private static final int ASSIGN_PERSON = 0;//指派售后人员
    private static final int ASSIGN_GCB = 1;//指派工程部经理
    private static final int CREATE_JJ = 2;//选择售后工地
    private static final int AFTERSALECLERK = 3;//选择售后文员

    EditText edPrice;
    TextView tvTel;
    LinearLayout lyDate;
    LinearLayout lyGcb;
    LinearLayout lyPrice;
    LinearLayout lyTel;
    LinearLayout lySaleman;
    TextView tvDate;
    TextView tvGcb;
    EditText tvIntro;
    EditText tvProduct;
    TextView tvSaleman;
    Button btnCommit;
    LinearLayout lyProduct;
    /**
     * This radio group switches how the site is entered: checking rbMan uses the picker, and
     * rbWomen uses typed text.
     */
    RadioGroup rgSex;
    RadioButton rbMan;
    LinearLayout lySaleType;
    RadioButton rbWomen;
    ImageView imageView;
    CreateAfterPersent createAfterPersent;
    /**
     * 1 means create and is the default when the extra is absent; 2 means edit. Only 2 is tested,
     * so any other value behaves as create.
     */
    int AfterSaleType;
    /**
     * Id of the record being edited; not the same as afterSaleId, which is the user id of the
     * assigned after-sales person.
     */
    int AfterSalesId;

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;

    /**
     * Set only by scrolling the date wheel and null until then; the create request sends it as it
     * stands.
     */
    private String assignDate;
    private Context mContext;
    private int userId;
    private int afterSaleId;
    private String afterSaleName;
    private int gcbUserId;
    private String gcbUserName;
    /**
     * price and NumberOfDays are overwritten only when their fields are non-empty, so clearing a
     * field after a failed submit resends the last parsed value; both start at 0.
     */
    private int price;
    /**
     * Site id from the site picker. Only the create request sends it, and it keeps its earlier
     * value, 0 at first, when the picker returns an empty id.
     */
    private int jjid;
    private SelectObject mGcbs = new SelectObject();
    private SelectObject mJJs = new SelectObject();

    LinearLayout ly_ThoseResponsible;//选择责任人的父布局
    TextView tv_ThoseResponsible;//选择责任人
    private String ThoseResponsible;//所选择的内容
    /**
     * Index into items used to preselect the dialog. It starts at 0, so the first item is checked
     * until a choice or a matching text moves it.
     */
    private int ThoseResponsibleId = 0;
    /**
     * The dialog stores one of these four strings in ThoseResponsible; a loaded record may bring
     * other text.
     */
    final String[] items = new String[] {"业主", "材料商", "设计师", "施工方"};

    LinearLayout ly_AfterSaleClerk;//选择售后文员
    TextView tv_AfterSaleClerk;//指派售后文员
    private SelectObject mApartment = new SelectObject();
    private String afterSalesClerkUserName;
    /**
     * 0 until a clerk is picked or loaded; the commit check rejects 0 or less.
     */
    int afterSalesClerkUserId;

    LinearLayout ly_NumberOfDays;//整改天数的父布局
    EditText ed_NumberOfDays;//填写整改天数
    int NumberOfDays;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_layout;
    }

    @Override
    public void initVariable() {
        // initView calls the presenter in edit mode, so this has to run before initView.
        createAfterPersent = new CreateAfterPersent(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mContext = this;
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWomen = (RadioButton) findViewById(R.id.rb_women);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        lySaleType = (LinearLayout) findViewById(R.id.ly_sale_type);
        tvProduct = (EditText) findViewById(R.id.tv_product);
        imageView = (ImageView) findViewById(R.id.imageView);
        lyProduct = (LinearLayout) findViewById(R.id.ly_product);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        lyTel = (LinearLayout) findViewById(R.id.ly_tel);
        tvSaleman = (TextView) findViewById(R.id.tv_saleman);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        lySaleman = (LinearLayout) findViewById(R.id.ly_saleman);
        tvGcb = (TextView) findViewById(R.id.tv_gcb);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        lyGcb = (LinearLayout) findViewById(R.id.ly_gcb);

        edPrice = (EditText) findViewById(R.id.ed_price);
        lyPrice = (LinearLayout) findViewById(R.id.ly_price);

        tvDate = (TextView) findViewById(R.id.tv_date);
        lyDate = (LinearLayout) findViewById(R.id.ly_date);

        tvIntro = (EditText) findViewById(R.id.tv_intro);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        ly_ThoseResponsible = (LinearLayout) findView(R.id.ly_ThoseResponsible);
        tv_ThoseResponsible = (TextView) findView(R.id.tv_ThoseResponsible);
        ly_AfterSaleClerk = (LinearLayout) findView(R.id.ly_AfterSaleClerk);
        tv_AfterSaleClerk = (TextView) findView(R.id.tv_AfterSaleClerk);

        ly_NumberOfDays = (LinearLayout) findView(R.id.ly_NumberOfDays);
        ed_NumberOfDays = (EditText) findView(R.id.ed_NumberOfDays);

        initTitle();


        // Any check other than rbMan switches the site field to typed entry.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbMan.getId()) {
                    hindTel(true);
                } else {
                    hindTel(false);
                }
            }
        });
        //选择工地
        lyProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With rbWomen checked the site name is typed by hand, so the picker is not
                // opened.
                if (rbWomen.isChecked()) {
                    return;
                }
                Launcher.openActivity(CreateAfterSaleAct.this, SelectJJActivity.class, null, CREATE_JJ);
            }
        });
        //指派售后人员
        lySaleman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(CreateAfterSaleAct.this, AssignASPersonActivity.class, null, ASSIGN_PERSON);
            }
        });
        //指派工程部经理
        lyGcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(CreateAfterSaleAct.this, SelectGcbManagerActivity.class, null, ASSIGN_GCB);
            }
        });

        lyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        //选择责任人
        ly_ThoseResponsible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThoseResponsibleChoice();
            }
        });

        //指派售后文员
        ly_AfterSaleClerk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(mContext, SelectClerkActivity.class, null, AFTERSALECLERK);
            }
        });


        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first missing field; price, date,
                // responsible party and days are not required.
                // 修改时工地一栏已隐藏，不再检查
                if (AfterSaleType != 2 && TextUtils.isEmpty(tvProduct.getText().toString())) {
                    ToastUtil.showMessage(mContext, "请选择工地名称..");
                    return;
                }
                // These ids come from the pickers or from setAfterSaleData; 0 means nothing has
                // been chosen yet.
                if (afterSaleId <= 0) {
                    ToastUtil.showMessage(mContext, "请选择售后人员..");
                    return;
                }
                if (afterSalesClerkUserId <= 0) {
                    ToastUtil.showMessage(mContext, "请选择售后文员..");
                    return;
                }
                if (gcbUserId <= 0) {
                    ToastUtil.showMessage(mContext, "请选择工程部经理..");
                    return;
                }
                if (TextUtils.isEmpty(tvIntro.getText().toString())) {
                    ToastUtil.showMessage(mContext, "请输入售后说明..");
                    return;
                }

                //提交信息
                //判断是创建还是修改
                if (AfterSaleType == 2) {
                    ChangeAfterPersent();
                } else {
                    commit();
                }
            }
        });


        // The extra key is read with exactly this spelling, so callers must use it. This runs
        // after the listeners are set, and in edit mode it starts the load whose reply reaches
        // setAfterSaleData.
        AfterSaleType = getIntent().getIntExtra("AfterSalteType", 1);
        if (AfterSaleType == 2) {
            // A missing id gives 0, which is still sent to the server.
            AfterSalesId = getIntent().getIntExtra("AfterSalesId", 0);
            createAfterPersent.getAfterSaleData(AfterSalesId);
        }

    }

    //创建售后的提交信息
    private void commit() {
        // Example: a field holding "150" sends 150, while an empty field sends whatever price
        // already held, 0 on the first submit.
        if (!TextUtils.isEmpty(edPrice.getText().toString())) {
            price = Integer.parseInt(edPrice.getText().toString());
        }

        if (!TextUtils.isEmpty(ed_NumberOfDays.getText().toString())) {
            NumberOfDays = Integer.parseInt(ed_NumberOfDays.getText().toString());
        }
        // The site name comes from the product field whether it was picked or typed; jjid keeps
        // whatever the picker last set, 0 if it was never used.
        createAfterPersent.assignAfterSaleMan(afterSaleId, gcbUserId, price, assignDate, tvIntro.getText().toString(), jjid, tvTel.getText().toString(), tvProduct.getText().toString(),ThoseResponsible,NumberOfDays,afterSalesClerkUserId);

    }



    //修改售后的提交信息
    private void ChangeAfterPersent() {
        if (!TextUtils.isEmpty(edPrice.getText().toString())) {
            price = Integer.parseInt(edPrice.getText().toString());
        }
        if (!TextUtils.isEmpty(ed_NumberOfDays.getText().toString())) {
            NumberOfDays = Integer.parseInt(ed_NumberOfDays.getText().toString());
        }
        // AfterSalesId selects the record. The name arguments come from the pickers or from the
        // loaded record.
        createAfterPersent.changeAfterSaleMan(AfterSalesId, afterSaleId, afterSaleName, gcbUserId, gcbUserName, price, tvIntro.getText().toString(),ThoseResponsible,NumberOfDays,afterSalesClerkUserId,afterSalesClerkUserName);
    }

    /**
     * true selects picker mode: it hides the phone row, locks the site field and clears its text
     * so a typed name does not stay. false shows the phone row and unlocks typing, keeping any
     * picked name.
     */
    private void hindTel(boolean b) {
        if (b) {
            lyTel.setVisibility(View.GONE);
            tvProduct.setClickable(false);
            tvProduct.setHint("请选择工地");
            tvProduct.setEnabled(false);
            tvProduct.setText("");
        } else {
            lyTel.setVisibility(View.VISIBLE);
            tvProduct.setHint("请输入工地名称");
            tvProduct.setClickable(true);
            tvProduct.setEnabled(true);
        }

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("添加售后");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //销毁当前界面
    @Override
    public void setResult() {
        // Calls the Activity's setResult(int) overload, so the opener receives RESULT_OK; finish
        // then closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Holds the date wheel found in the inflated dialog_create_date view.
     */
    class DialogHolder {
        DatePickerView dpv_start;

        public DialogHolder(View view) {
            dpv_start = (DatePickerView) view.findViewById(R.id.dpv_start);
        }
    }

    private void showDateDialog() {
        DialogPopup dialogDate = new DialogPopup(this);
        dialogDate.setTitle("选择日期");
        View dialogContentView = View.inflate(this, R.layout.dialog_create_date, null);
        DialogHolder holder = new DialogHolder(dialogContentView);
        // Each scroll rebuilds assignDate as year-month-day from the wheel's strings; the visible
        // label changes only on confirm.
        holder.dpv_start.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                assignDate = year + "-" + month + "-" + day;

            }
        });
        dialogDate.setContentView(dialogContentView);
        dialogDate.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 0 days through DateUtils only to reformat assignDate into the shown
                // pattern. If the wheel was never scrolled, assignDate still holds its earlier
                // value, null on first open.
                tvDate.setText(DateUtils.getDateAfterAdd(assignDate, 0, "yyyy年MM月dd日"));
                dialogDate.dismiss();
            }
        });
        dialogDate.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取售后人员的数据
        if (requestCode == ASSIGN_PERSON && resultCode == RESULT_OK) {
            ArrayList<PersonListResponse.UserListBean> users = data.getParcelableArrayListExtra("EXTRA_RESULT_USER");
            // An empty list keeps the person chosen earlier; when several users come back, only
            // the first is used.
            if (RuleUtils.isEmptyList(users)) {
                return;
            }
            afterSaleId = users.get(0).userId;
            afterSaleName = users.get(0).userNickName;
            tvSaleman.setText(users.get(0).userNickName);
        }
        //获取工程部经理的数据
        if (requestCode == ASSIGN_GCB && resultCode == RESULT_OK) {
            mGcbs = data.getParcelableExtra("SelectObject");

            // An empty id keeps the earlier gcbUserId and gcbUserName, yet the label below still
            // shows the new title.
            if (!TextUtils.isEmpty(mGcbs.id)){
                gcbUserId = Integer.parseInt(mGcbs.id) ;
                gcbUserName = mGcbs.title;
            }
            tvGcb.setText(mGcbs.title);

        }
        //选择售后工地
        if (requestCode == CREATE_JJ && resultCode == RESULT_OK) {
            mJJs = data.getParcelableExtra("SelectObject");
            // As with the manager: the label always takes the new title, while jjid is kept when
            // the returned id is empty.
            if (!TextUtils.isEmpty(mJJs.id)) {
                jjid = Integer.parseInt(mJJs.id);
            }
            tvProduct.setText(mJJs.title);
        }

        //选择售后文员
        if (requestCode == AFTERSALECLERK && resultCode == RESULT_OK) {
            mApartment = data.getParcelableExtra("SelectObject");

            // The label depends on a non-empty title; the id is taken only when it is non-empty
            // numeric text.
            if (!TextUtils.isEmpty(mApartment.title)){
                tv_AfterSaleClerk.setText(mApartment.title);
            }
            if (!TextUtils.isEmpty(mApartment.id) && TextUtils.isDigitsOnly(mApartment.id)) {
                afterSalesClerkUserId = Integer.parseInt(mApartment.id);
                afterSalesClerkUserName = mApartment.title;
            }
        }
    }

    //选择责任人
    private void ThoseResponsibleChoice() {
        // Finds the index of the current text. With no match the last used index stays, so the
        // dialog preselects the previous choice.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(ThoseResponsible)) {
                ThoseResponsibleId = i;
            }

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
        builder.setTitle("选择责任人");
        builder.setSingleChoiceItems(items, ThoseResponsibleId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped index is kept; the positive button stores that item and copies it to
                // the label.
                ThoseResponsibleId = which;
            }
        });
        //设置肯定按钮点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the last tapped index; confirming without a tap keeps the preselected item.
                ThoseResponsible = items[ThoseResponsibleId];
                tv_ThoseResponsible.setText(ThoseResponsible);
            }
        });
        builder.create().show();
    }

    //显示请求到的售后信息
    @Override
    public void setAfterSaleData(AfterSalesInfoResponse.AfterInfoBean datas) {
        //隐藏工地选择
        lyProduct.setVisibility(View.GONE);
        //隐藏售后类型
        lySaleType.setVisibility(View.GONE);

        //显示责任人
        tv_ThoseResponsible.setText(datas.Responsible);
        //显示文员名字
        tv_AfterSaleClerk.setText(datas.AfterSalesClerkUserName);

        //售后人员的名字
        tvSaleman.setText(datas.AfterSalesUserName);
        //显示工程部经理名字
        tvGcb.setText(datas.GcbUserName);
        //显示售后费用
        edPrice.setText(datas.Price + "");
        //显示整改天数
        ed_NumberOfDays.setText(datas.RectifyDay + "");
        //具体内容
        tvIntro.setText(datas.Intro);

        //售后人员的id
        afterSaleId = datas.AfterSalesUserId;
        //售后人员的Name
        afterSaleName = datas.AfterSalesUserName;

        //工程部经理的id
        gcbUserId = datas.GcbUserId;

        //工程部经理的名字
        gcbUserName = datas.GcbUserName;

        //责任人
        ThoseResponsible = datas.Responsible;
        //售后文员的userID
        afterSalesClerkUserId = datas.AfterSalesClerkUserId;
        //售后文员的UserName
        afterSalesClerkUserName = datas.AfterSalesClerkUserName;

    }

}
