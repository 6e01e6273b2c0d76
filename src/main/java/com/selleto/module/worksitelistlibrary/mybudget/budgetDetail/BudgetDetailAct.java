/*
 * Shows one budget for editing and lets the user change, delete, add or confirm its materials room
 * by room, with all server work sent to a BudgetDetailPresent. initVariable reads the budget id
 * and creates the presenter, initView wires the listeners, and initData asks for the whole budget
 * with room 0. The presenter answers through showBudgetInfo, which fills RoomList and BrandList
 * and calls change() to build the room buttons; checking a room asks for that room's materials,
 * which come back through showSelectBudgetInfo. roomId and BrandList are shared by every handler,
 * and BrandList must match the adapter row for row because swipe actions index it by adapter
 * position.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.addPop.AddBudgetPopup;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.StandDetailAct;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * @note: 编辑预算
 */

public class BudgetDetailAct extends BaseActivity implements BudgetDetailContract.View {

    /**
     * Intent extra key for the budget id that initVariable reads.
     */
    public static final String BUDGETId = "budgetId";
    /**
     * Key for the room id passed to StandDetailAct when a row with a chosen model is tapped.
     */
    public static final String ROOMID = "roomId";

    /**
     * Request codes for scanner results; onActivityResult treats both the same way and sends the
     * scanned text to the presenter.
     */
    public static final int REQUEST_SCANNER = 1001;
    public static final int REQUEST_CHANGE_SCANNER = 1002;

    //更改材料
    public static final int REQUEST_CHANGE_MATERIAL = 1003;


    Button btnChangeRecord;
    Button btnCreate;
    RadioGroup rgRoom;
    HorizontalScrollView hsvChoice;
    Button btnCommit;
    SwipeMenuRecyclerView mListView;


    /**
     * Built in initVariable, so it exists before initView's listeners and initData use it.
     */
    private BudgetDetailPresent mPresent;
    //房间id
    private int roomId = 0;
    //预算id
    private int BudgetID;
    TextView tvListName;
    TextView tvApartmentName;
    TextView tvInputTotalPrice;
    TextView tvInputSetPrice;
    TextView tvInputDifferencePrice;

    //预算信息数据
    private List<BudgetInfoBean.RoomListBean> RoomList;
    /**
     * Kept as the same list given to myAdapter, so an index here equals the adapter position of a
     * row; swipe actions and adapterNotify rely on that.
     */
    private List<BudgetInfoBean.BrandListBean> BrandList;


    /**
     * Stays null until showBudgetInfo stores the budget's phone number.
     */
    private String phoneNum;
    ImageView ivLianxiren;
    private MyAdapter myAdapter;

    private int materialId;


    @Override
    public int getLayoutResId() {
        return R.layout.ac_budget_detail;
    }

    @Override
    public void initVariable() {
        // Falls back to 0 when the launching intent has no budget id.
        BudgetID = getIntent().getIntExtra(BUDGETId, 0);
        mPresent = new BudgetDetailPresent(this);
    }

    @Override
    public void initView() {
        initTitle();
        tvListName = (TextView) findViewById(R.id.tv_list_name);
        tvApartmentName = (TextView) findView(R.id.tv_Apartment_name);
        ivLianxiren = (ImageView) findView(R.id.iv_lianxiren);
        tvInputTotalPrice = (TextView) findView(R.id.tv_input_total_price);
        tvInputSetPrice = (TextView) findView(R.id.tv_input_set_price);
        tvInputDifferencePrice = (TextView) findView(R.id.tv_input_difference_price);
        hsvChoice = (HorizontalScrollView) findViewById(R.id.hsv_choice);
        mListView = (SwipeMenuRecyclerView) findView(R.id.mListView);
        btnCommit = (Button) findView(R.id.btn_commit);
        btnCreate = (Button) findView(R.id.btn_create);
        btnChangeRecord = (Button) findView(R.id.btn_change_record);
        //预算变更记录
        btnChangeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BudgetDetailAct.this, BudgetChangeAct.class);
                intent.putExtra("BudgetId", BudgetID);
                startActivity(intent);

            }
        });
        rgRoom = (RadioGroup) findViewById(R.id.rg_room);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPresent.confirmBudget(BudgetID);

            }
        });

        ivLianxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the budget info arrives do nothing, because phoneNum is still null.
                if (phoneNum == null) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            }
        });

        myAdapter = new MyAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                getResources().getDimensionPixelSize(R.dimen.dp_72);
            }
        };
        // 设置菜单创建器。
        mListView.setSwipeMenuCreator(mSwipeMenuCreator);

        mListView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 先关闭菜单。
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // Only menus reported with direction -1 are handled: menu position 0 opens
                // material change for the row, and position 1 asks the presenter to delete it.
                if (direction == -1) {
                    if (menuPosition == 0) {

                        Intent intent = new Intent();
                        intent.setClass(BudgetDetailAct.this, MaterialChangesActivity.class);

                        // The material fields are read from BrandList by adapter position, which
                        // works because myAdapter always shows BrandList in the same order.
                        intent.putExtra("GoodsTypeId", BrandList.get(menuBridge.getAdapterPosition()).getGoodsTypeId());
                        intent.putExtra("materialId", BrandList.get(menuBridge.getAdapterPosition()).getMaterialId());
                        intent.putExtra("GoodsTypeName", BrandList.get(menuBridge.getAdapterPosition()).getGoodsTypeName());
                        intent.putExtra("budgetId", BudgetID);

                        startActivityForResult(intent, REQUEST_CHANGE_MATERIAL);

                    } else if (menuPosition == 1) {

                        // The adapter position goes to the presenter with the material id, so that
                        // adapterNotify can later remove the same row.
                        mPresent.delBudgetMaterial(BrandList.get(menuBridge.getAdapterPosition()).getMaterialId(), adapterPosition);

                    }
                }
            }
        });

        // Vertical divider between rows, using the thickness 32 and a light grey colour.
        mListView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 32, Color.parseColor("#f2f2f2")));

        mListView.setAdapter(myAdapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("编辑预算");
        // The scan button starts the scanner for a result; its text comes back in onActivityResult
        // under REQUEST_SCANNER.
        mTopBar.addRightBtn(R.mipmap.icon_saoyisao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BudgetDetailAct.this, BudgetScanAct.class);
                startActivityForResult(intent, REQUEST_SCANNER);
            }
        });

    }

    @Override
    public void initData() {

        // Room 0 is sent for the first load; showBudgetInfo then sets roomId to the first room in
        // the answer.
        mPresent.getDatasHttp(BudgetID, 0);

    }

    //获取预算详情成功初始化数据
    @Override
    public void showBudgetInfo(BudgetInfoBean budgetInfo) {

        // A null number here keeps the dial icon inert.
        phoneNum = budgetInfo.getBudgetaryTel();
        tvListName.setText("楼盘名:" + budgetInfo.getListingsName());
        tvApartmentName.setText("栋号房号:" + budgetInfo.getRoom());
        tvInputTotalPrice.setText("￥" + budgetInfo.getSubtotal());
        tvInputSetPrice.setText("￥" + budgetInfo.getStandardPrice());
        tvInputDifferencePrice.setText("￥" + budgetInfo.getPricedifference());
        // RoomList must be set before change() runs, because change() reads it and resets roomId
        // to the first room.
        RoomList = budgetInfo.getRoomList();
        BrandList = budgetInfo.getBrandList();
        btnCreate.setText("创建:" + budgetInfo.getCreateDate());
        change();
        myAdapter.replaceData(budgetInfo.getBrandList());
    }

    @Override
    public void showSelectBudgetInfo(List<BudgetInfoBean.BrandListBean> brandList) {
        // A null answer is ignored, so the rows of the previously shown room stay on screen.
        if (brandList != null) {
            BrandList = brandList;
            myAdapter.replaceData(BrandList);
        }

    }

    //弹出新增预算popup
    @Override
    public void showAddBudgetPopup(final int brandModelid, BudgetScanBean budgetScanBean) {
        // The popup is shown before it is filled with the scan result and the current room.
        AddBudgetPopup mAddBudgetPop = new AddBudgetPopup(BudgetDetailAct.this);
        mAddBudgetPop.showPopupWindow();
        mAddBudgetPop.setBudgetResponse(budgetScanBean, roomId, true);
        mAddBudgetPop.setAddBudgetListener(new AddBudgetPopup.AddBudgetListener() {
            @Override
            public void onSubmit(int c, int pirce, int yyId) {
                // brandModelid is captured from the scan, but roomId is read when the user
                // submits, so it follows any room change made while the popup is open.
                mPresent.addBudget(brandModelid, pirce, yyId, roomId, c);
            }
        });
    }

    //接口调用成功
    @Override
    public void adapterNotify(int adapterPosition) {

            // adapterPosition is the one sent with delBudgetMaterial; the row is removed from
            // BrandList first, then the list is pushed to the adapter so both stay aligned.
            BrandList.remove(adapterPosition);

            myAdapter.replaceData(BrandList);

    }

    //   预算中无该类型材料时的提示
    @Override
    public void canNotShowBudgetPopup(final String goodsTypeName) {
        // Single-button alert whose only action is to close it; nothing is added to the budget.
        EJAlertDialog.buildAlert(BudgetDetailAct.this,
                "预算中无" + goodsTypeName + "类型材料，请联系预算员新增" + goodsTypeName + "材料类型后，再选择此材料", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //初始化房间信息数据
    public void change() {

        // Old buttons are cleared so that calling change() again does not stack duplicate rooms.
        rgRoom.removeAllViews();
        // Needs at least one room; the first room becomes the current one.
        roomId = RoomList.get(0).getRoomId();

        for (final BudgetInfoBean.RoomListBean roomListBean : RoomList) {
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_edit_budget_room, null);
            // The first button is checked before its listener is attached and before the group
            // listener is set, so no room request or scroll fires for this initial selection.
            if (RoomList.indexOf(roomListBean) == 0) {
                radioButton.setChecked(true);
            }
            // The button's view id is the room id, so the RadioGroup's checkedId is a room id and
            // findViewById(checkedId) finds this button.
            radioButton.setId(roomListBean.getRoomId());
            radioButton.setText(roomListBean.getRoomName());
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Unchecking also calls this listener with false; only the newly checked room
                    // updates roomId and asks the presenter for its materials.
                    if (isChecked) {
                        roomId = roomListBean.getRoomId();
                        mPresent.getRoomInfo(BudgetID, roomListBean.getRoomId());
                    }
                }
            });
            // Each button gets its own drawable with bounds set from its minimum size, since
            // setCompoundDrawables draws nothing without bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.selector_list_item);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            radioButton.setCompoundDrawables(drawable, null, null, null);
            rgRoom.addView(radioButton);
        }

        // 获取屏幕的宽度
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        final int width = defaultDisplay.getWidth();
        // Half the screen width, the point the checked button's left edge is scrolled to.
        final int offset = width / 2;

        rgRoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Worked example: width 1080 gives offset 540; with scrollX 100 and button left
                // 700, subLeft is 600 and dx is 60, so the strip scrolls 60 pixels right and the
                // button's left edge lands at the screen centre. A negative dx scrolls left.
                int parentLeft = hsvChoice.getScrollX();
                int buttonLeft = ((RadioButton) findViewById(checkedId)).getLeft();
                int subLeft = buttonLeft - parentLeft;
                int dx = subLeft - offset;
                hsvChoice.smoothScrollBy(dx, 0);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCANNER) {

                // The scanned text is sent with the budget id; the presenter answers with the add
                // popup or the missing-type alert.
                String result = data.getStringExtra("result");
                mPresent.getScanInfo(result, BudgetID);
            } else if (requestCode == REQUEST_CHANGE_SCANNER) {

                String result = data.getStringExtra("result");
                mPresent.getScanInfo(result, BudgetID);
            } else if (requestCode == REQUEST_CHANGE_MATERIAL) {

                //更改材料成功，请求接口，刷新数据
                mPresent.getRoomInfo(BudgetID, roomId);


            }
        }
    }

    /**
     * Messages from the presenter are dropped without being shown.
     */
    @Override
    public void showMessage(String message) {

    }

    /**
     * Binds one BudgetInfoBean.BrandListBean per row; its data is always replaced as a whole
     * through replaceData.
     */
    public class MyAdapter extends BaseQuickAdapter<BudgetInfoBean.BrandListBean, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.item_budget_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BudgetInfoBean.BrandListBean item) {
            // The listener is set again on every bind so that it captures the item now shown in
            // this recycled view.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A positive brand model id opens that model's detail screen; 0 or a negative
                    // id opens material change for a result, which reloads the current room.
                    if (item.getBrandModelId() > 0) {
                        Intent intent = new Intent(BudgetDetailAct.this, StandDetailAct.class);
                        intent.putExtra("EXTRA_PRODUCT_ID", item.getMaterialId());
                        intent.putExtra("BudgetId", BudgetID);
                        intent.putExtra(ROOMID, roomId);
                        intent.putExtra("BrandModelId", item.getBrandModelId());
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(BudgetDetailAct.this, MaterialChangesActivity.class);

                        intent.putExtra("GoodsTypeId", item.getGoodsTypeId());
                        intent.putExtra("materialId", item.getMaterialId());
                        intent.putExtra("GoodsTypeName", item.getGoodsTypeName());
                        intent.putExtra("budgetId", BudgetID);

                        startActivityForResult(intent, REQUEST_CHANGE_MATERIAL);

                    }
                }
            });

            // Product name and goods type name are joined with no separator.
            helper.setText(R.id.tv_cl_name, item.getProductName() + item.getGoodsTypeName());

            helper.setText(R.id.tv_style, item.getStandardName());
            helper.setText(R.id.tv_price, item.getUnitprice() + item.getUnit() + "  x  " + item.getNum());
            helper.setText(R.id.tv_specifications, item.getBrandModelName());
            //计算 数量 x 单价
            double dd = item.getNum() * item.getUnitprice();
            // dd is a double, so whole totals show a trailing .0: 3 x 12 gives "36.0元".
            helper.setText(R.id.tv_total_price, dd + "元");
            helper.setText(R.id.tv_Object_name, item.getTitle());
            ImageLoaderTools.loadIcon(item.getImgUrl(), (ImageView) helper.getView(R.id.BudgetImg));


            // The cart icon always opens material change, whatever the brand model id.
            ImageView Car = helper.getView(R.id.IvShopingCar);
            Car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //    跳转 更改材料界面
                    Intent intent = new Intent();
                    intent.setClass(BudgetDetailAct.this, MaterialChangesActivity.class);

                    intent.putExtra("GoodsTypeId", item.getGoodsTypeId());
                    intent.putExtra("materialId", item.getMaterialId());
                    intent.putExtra("GoodsTypeName", item.getGoodsTypeName());
                    intent.putExtra("budgetId", BudgetID);

                    startActivityForResult(intent, REQUEST_CHANGE_MATERIAL);
                }
            });

            //增减
            AmountView amountView = helper.getView(R.id.amountView);

            amountView.setEditEnabled(true);
            // The material id is stored as the item position, so onEditTextClick reports a
            // material id, not a row index.
            amountView.setItemPosition(item.getMaterialId());
            amountView.setNum(item.getNum());
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {

                    // Only the in-memory item changes; the new count is not sent to the presenter
                    // here.
                    item.setNum(num);

                }
            });

            amountView.setOnEditTextClickListener(new AmountView.OnEditTextClickListener() {
                @Override
                public void onEditTextClick(int position) {
                    // Remembers which material's number box was tapped, so focus can be restored
                    // when rows are bound again.
                    clickEditIndex = position;
                }
            });

            // On rebind, only the row whose material id matches the remembered one takes the edit
            // focus.
            if (clickEditIndex != -1) {
                if (clickEditIndex == item.getMaterialId()) {
                    amountView.setEditTextFocus();
                }
            }

        }
    }
    /**
     * -1 means no number box has been tapped; any other value is a material id set by
     * onEditTextClick.
     */
    private int clickEditIndex = -1;
}
