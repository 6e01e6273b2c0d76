/*
 * Shows one worksite's header details, its staff list and four fixed cards, one for each shooting
 * step (JIAN_LI, MEASURER, DELIVERY, SETTER), and lets permitted users toggle each step's pass
 * state. initVariable builds the presenter from the BundleData extra. initData and pull-to-refresh
 * both call presenter.start(), and the presenter answers through showWorkSiteInfo, showUserList
 * and showUserDataList. Tapping a card asks the presenter to open that role's shoot page. Toggling
 * a card's switch stores the user id and the new state in activity fields and asks the presenter
 * for history. The confirm button in showHistoryPopup later submits those stored fields.
 */
package com.selleto.module.materialchecklibrary.manager_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.role.RoleHelper;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableScrollView;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.view.worksiteheaderlibrary.PersonBean;
import com.selleto.view.worksiteheaderlibrary.WorksiteBean;
import com.selleto.view.worksiteheaderlibrary.WorksitePersonInfoView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.DensityUtil;

import razerdp.view.DialogPopup;

/**
 * 各角色拍摄情况列表
 */
public class MaterialManagerListActivity extends BaseActivity implements MaterialManagerContract.View {
    /**
     * Key under which callers must put a BundleData parcelable; initVariable reads it back with
     * getParcelableExtra.
     */
    public static final String EXTRA_BUNDLE = "MaterialBundle";

    /**
     * Set in initVariable; every card, refresh, switch and dialog callback below dereferences it.
     */
    MaterialManagerContract.Presenter presenter;

    private WorksitePersonInfoView wpiv_person;
    LinearLayout llyContent;
    PullToRefreshLayout refreshView;
    PullableScrollView pullableScrollView;
    private WorksiteBean worksiteBean;
    /**
     * Reused list: showUserList clears and refills it on each call rather than allocating a new
     * one.
     */
    private List<PersonBean> mList;
    /**
     * Written only by a card's pass-switch listener and read by the popup's confirm button, so
     * confirm submits whatever the most recent toggle stored; both stay null until a switch is
     * toggled.
     */
    private String userId, isCheck;

    /**
     * One card per role, each bound by showUserDataList according to the role id of an entry.
     */
    ItemViewHolder managerView, measurerView, deliveryView, setterView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_materia_manager_list;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    public void initVariable() {
        // Paired with the unregister in onDestroy. onChangeData supplies the @Subscribe method
        // that EventBus requires on a class before it will register it.
        EventBus.getDefault().register(this);
        // The unpacked bundle is handed to the presenter unchanged; this activity keeps no copy of
        // it.
        BundleData bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        presenter = new MaterialManagerPresenter(this, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        wpiv_person = (WorksitePersonInfoView) findView(R.id.wpiv_person);
        llyContent = (LinearLayout) findView(R.id.lly_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        pullableScrollView = (PullableScrollView) findView(R.id.pullableScrollView);

        // Single instance, overwritten field by field by showWorkSiteInfo on every load.
        worksiteBean = new WorksiteBean();
        mList = new ArrayList<>();

        initTitle();
        managerView = new ItemViewHolder(this);
        measurerView = new ItemViewHolder(this);
        deliveryView = new ItemViewHolder(this);
        setterView = new ItemViewHolder(this);

        // The order of these calls is the top-to-bottom order of the cards on screen.
        llyContent.addView(managerView.rootView);
        llyContent.addView(measurerView.rootView);
        llyContent.addView(deliveryView.rootView);
        llyContent.addView(setterView.rootView);

        // Each card passes its own fixed role, so the presenter can tell which step was tapped.
        managerView.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startShootPage(Role.JIAN_LI);
            }
        });
        measurerView.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startShootPage(Role.MEASURER);
            }
        });
        deliveryView.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startShootPage(Role.DELIVERY);
            }
        });
        setterView.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startShootPage(Role.SETTER);
            }
        });
        // Pull-down repeats the same presenter.start() as the first load; onLoadMore is left
        // empty.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void initData() {
        // First load; the same call is repeated on each pull-to-refresh.
        presenter.start();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showWorkSiteInfo(MaterialManagerResponse.JjInfoBean data) {
        // The refresh indicator is ended here, when worksite info arrives, and not in the other
        // show methods.
        refreshView.refreshFinish(0);
        mTopBar.setText(data.JJName);
        worksiteBean.ownerName = data.yName;//户主姓名
        worksiteBean.ownerTel = data.yTel;//户主电话
        // Prefixes and suffixes the day count, e.g. startDay 12 gives "第12天".
        worksiteBean.startDays = "第" + data.startDay + "天";//工地现在天数
        // Always cleared, so the header never shows a value for it from this screen.
        worksiteBean.ZUname = "";
        worksiteBean.area = data.area;//房子面积
        // decorationProcedure and houseType both receive the same Apartment value.
        worksiteBean.decorationProcedure = data.Apartment;//装修户型
        worksiteBean.JJName = data.JJName;//工地名称
        worksiteBean.houseType = data.Apartment;//房屋类型
        worksiteBean.styleName = data.style;//装修风格
        worksiteBean.strDate = data.startDate;//开工日期
        wpiv_person.setWorksiteInfo(worksiteBean);
    }

    @Override
    public void showUserList(List<MaterialManagerResponse.TopUserDataBean> datas) {
        /**显示人物信息*/
        mList.clear();
        // Rebuilds mList from datas in order and passes the whole list to the header on each pass.
        // After the last pass the header holds every entry. If datas is empty, setmList is never
        // called and the header keeps its earlier list.
        for (MaterialManagerResponse.TopUserDataBean data : datas) {
            PersonBean bean = new PersonBean();
            bean.name = data.userNickName;
            bean.roleName = data.roleName;
            bean.icon = data.userImg;
            bean.tel = data.userTel;
            // Converts the numeric id to text, e.g. 57 becomes "57".
            bean.id = data.userId + "";
            mList.add(bean);
            wpiv_person.setmList(mList);
        }
    }

    @Override
    public void showUserDataList(List<MaterialManagerResponse.UserDataBean> datas) {
        /**根据用户角色设置各拍摄项*/
        for (MaterialManagerResponse.UserDataBean data : datas) {

            // Entries are matched to a card by role. An entry whose role is none of the four is
            // ignored, and a later entry with the same role overwrites the card an earlier one
            // filled.
            Role role = RoleHelper.getRoleById(data.roleId);

            if (role.equals(Role.JIAN_LI)) {//监理
                managerView.setData(data);
                // Runs after setData, so it overrides the visibility setData chose; the supervisor
                // card's switch is hidden for every user.
                managerView.sbPass.setVisibility(View.GONE);
                managerView.tvStepName.setText("监理拍摄");
            }
            if (role.equals(Role.MEASURER)) {//量房
                measurerView.setData(data);
                measurerView.tvStepName.setText("量房拍摄");
            }
            if (role.equals(Role.DELIVERY)) {//配送
                deliveryView.setData(data);
                deliveryView.tvStepName.setText("配送拍摄");
            }
            if (role.equals(Role.SETTER))//安装
            {
                setterView.setData(data);
                setterView.tvStepName.setText("安装拍摄");
            }
        }
    }

    @Override
    public void call(String tel) {
        Launcher.openDial(this, tel);
    }

    @Override
    public void sendMsg(String tel, String userNickName) {
        Launcher.writeMsg(this, tel, userNickName);
    }

    @Override
    public void showUserCenter(String url) {
        // Wraps the url with a null first argument and passes it under the key "extraInfo" to
        // ShareWebViewActivity.
        WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(null, url);
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("extraInfo", bundle);
        Launcher.openActivity(this, ShareWebViewActivity.class, bundle1);
    }

    @Override
    public void startShootPage(ShootPageActivity.ShootPageBundle bundle) {
        // ShootPageActivity reads the bundle back under its own EXTRA_BUNDLE key.
        Intent intent = new Intent(this, ShootPageActivity.class);
        intent.putExtra(ShootPageActivity.EXTRA_BUNDLE, bundle);
        startActivity(intent);
    }

    @Override
    public void showHistoryPopup(final String title, List<MaterialManagerPresenter.MaterialPassResponse.DatasBean> datas) {
        //弹窗
        View popupView = View.inflate(this, R.layout.mcl_popup_worksite_list, null);
        // Builds the popup from the history entries. Confirm hands the dialog plus the userId and
        // isCheck from the last switch toggle to presenter.submitPass.
        final DialogPopup dialog = new DialogPopup(this);
        DialogHolder holder = new DialogHolder(popupView);
        DialogAdapter dialogAdapter = new DialogAdapter(this, datas);
        holder.lv_history.setAdapter(dialogAdapter);

        dialog.setContentView(popupView);
        dialog.setTitle(title);
        dialog.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.submitPass(dialog, userId, isCheck);
            }
        });
        dialog.showPopupWindow();

    }


    /**
     * Inner class rather than static, so its switch listener can write the activity's userId and
     * isCheck fields and reach presenter.
     */
    class ItemViewHolder {
        private Context context;

        RoundImageView ivUserIcon;
        TextView tvUserName;
        TextView tvRoleName;
        TextView tvUserDate;
        TextView tvStepName;
        TextView tvTime;
        ImageView ivWorkCheckTime;
        TextView tvAddress;
        ImageView ivWorkCheckPosition;
        ImageView ivPic;
        ImageView ivVideo;
        LinearLayout llQueryByTime;
        SwitchButton sbPass;
        View rootView;

        ItemViewHolder(Context context) {
            // Inflated with no parent, so the layout params are set by hand at the end of the
            // constructor.
            rootView = View.inflate(context, R.layout.item_material_manager, null);
            this.context = context;
            ivUserIcon = (RoundImageView) rootView.findViewById(R.id.iv_user_icon);
            tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
            tvRoleName = (TextView) rootView.findViewById(R.id.tv_role_name);
            tvUserDate = (TextView) rootView.findViewById(R.id.tv_user_date);
            tvStepName = (TextView) rootView.findViewById(R.id.tv_step_name);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            ivWorkCheckTime = (ImageView) rootView.findViewById(R.id.iv_work_check_time);
            tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            ivWorkCheckPosition = (ImageView) rootView.findViewById(R.id.iv_work_check_position);
            ivPic = (ImageView) rootView.findViewById(R.id.iv_pic);
            ivVideo = (ImageView) rootView.findViewById(R.id.iv_video);
            llQueryByTime = (LinearLayout) rootView.findViewById(R.id.ll_query_by_time);
            sbPass = (SwitchButton) rootView.findViewById(R.id.sb_pass);
            ButterKnife.bind(this, rootView);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 8dp left and right, 16dp on top and 0 below; on a screen with density
            // 2.0 these are 16 and 32 pixels.
            int left = DensityUtil.dip2px(8);
            int top = DensityUtil.dip2px(16);
            layoutParams.setMargins(left, top, left, 0);
            rootView.setLayoutParams(layoutParams);
        }

        void setData(final MaterialManagerResponse.UserDataBean data) {

            // Binds one role's entry to this card. It fills the name, role, date, location or
            // time, and the media icons, then sets the switch to the entry's pass state.
            ImageLoaderTools.loadIcon(data.userImg, ivUserIcon);
            // A userId of 0 marks an unassigned step. The placeholder name is written into the
            // bean itself, so any later reader of data sees it too.
            if (data.userId == 0) {
                data.userNickName = "[未指派]";
            }
            // The switch is visible only when a user is assigned and the current user's duty code
            // is JIAN_LI or PROJECT_MANAGER. For example, userId 0 hides it whatever the current
            // user's duty.
            if (data.userId == 0 || (UserHelper.getUser().userDuty != Role.JIAN_LI.getCode() && UserHelper.getUser().userDuty != Role.PROJECT_MANAGER.getCode())) {
                sbPass.setVisibility(View.GONE);
            } else {
                sbPass.setVisibility(View.VISIBLE);
            }
            // Hides the date line when createDate is empty; the same check below swaps the icon
            // placeholders for the address and time text.
            if (StringUtils.isEmpty(data.createDate)) {
                tvUserDate.setVisibility(View.GONE);
            } else {
                tvUserDate.setVisibility(View.VISIBLE);
            }
            tvUserName.setText(data.userNickName);
            tvRoleName.setText("(" + RoleHelper.getRoleNameById(data.roleId) + ")");
            tvUserDate.setText(data.createDate);
            // With no createDate the two check icons are shown in place of the address and time.
            // Otherwise intro fills the address, and createDate fills both tvUserDate and tvTime.
            if (StringUtils.isEmpty(data.createDate)) {

                ivWorkCheckPosition.setVisibility(View.VISIBLE);
                ivWorkCheckTime.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);

            } else {

                ivWorkCheckPosition.setVisibility(View.GONE);
                ivWorkCheckTime.setVisibility(View.GONE);
                tvAddress.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                tvAddress.setText(data.intro);
                tvTime.setText(data.createDate);

            }

            // Any nonzero isPsImg counts as having photos, and the same rule applies to isPsVideo
            // just below.
            if (data.isPsImg == 0) {//没有照片
                ivPic.setImageResource(R.mipmap.cz_icon_pic_grey);
            } else {//有照片
                ivPic.setImageResource(R.mipmap.cz_icon_pic_orange);
            }
            if (data.isPsVideo == 0) {//没有视频
                ivVideo.setImageResource(R.mipmap.cz_icon_video_grey);
            } else {//有视频
                ivVideo.setImageResource(R.mipmap.cz_icon_video_orange);
            }

            // The old listener is dropped and the checked state set before this call attaches its
            // listener, so no bind starts getHistory.
            sbPass.setOnCheckedChangeListener(null);
            // Only isPassed == 1 shows as checked; every other value shows as unchecked.
            sbPass.setChecked(data.isPassed == 1);
            sbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The state is stored as "1"/"0" for the later submit, and parsed back to 1/0
                    // for getHistory. The switch is passed along as well.
                    userId = data.userId + "";
                    isCheck = isChecked ? "1" : "0";
                    presenter.getHistory(userId, Integer.parseInt(isCheck), sbPass);
                }
            });
        }
    }

    /**
     * Holds only the history list view from the popup layout.
     */
    public class DialogHolder {
        private ListView lv_history;

        public DialogHolder(View parent) {
            lv_history = (ListView) parent.findViewById(R.id.lv_history);
        }
    }

    /**
     * Adapter for the popup's history rows, one row per entry passed to showHistoryPopup.
     */
    public class DialogAdapter extends CommonAdapter<MaterialManagerPresenter.MaterialPassResponse.DatasBean> {

        public DialogAdapter(Context context, List<MaterialManagerPresenter.MaterialPassResponse.DatasBean> dates) {
            super(context, dates);
        }


        @Override
        public void bindData(ViewHolder holder, MaterialManagerPresenter.MaterialPassResponse.DatasBean itemData) {
            // Each row shows the pass time in tv_date and the status plus passing user in
            // tv_status.
            holder.setText(R.id.tv_date, itemData.getPassTime());
            // A passed value of "1" (what submitPass sends for a pass) is shown as passed, any other as not passed.
            holder.setText(R.id.tv_status, (itemData.getPassed().equals("1") ? "通过" : "未通过") + " (" + itemData.getPassUser() + ")");
        }

        @Override
        public int getLayoutId() {
            // Row layout whose tv_date and tv_status views bindData fills.
            return R.layout.mcl_item_popup_worksite_list;
        }

    }


    /**
     * Receives every String posted on the default bus while the activity is registered, and does
     * nothing with it.
     */
    @Subscribe
    public void onChangeData(String event) {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void setActivityResult() {
        // Only sets the result code; the caller receives RESULT_OK once this activity finishes.
        setResult(RESULT_OK);
    }

    /**
     * Parcelable extra that a caller puts under EXTRA_BUNDLE. writeToParcel and the Parcel
     * constructor must keep the same field order (string, string, int), or fields are read back
     * into the wrong members.
     */
    public static class BundleData implements Parcelable {
        public String stepId;
        public String JJName;
        public int jjId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.stepId);
            dest.writeString(this.JJName);
            dest.writeInt(this.jjId);
        }

        public BundleData() {
        }

        protected BundleData(Parcel in) {
            this.stepId = in.readString();
            this.JJName = in.readString();
            this.jjId = in.readInt();
        }

        /**
         * Android uses this CREATOR to rebuild the object when getParcelableExtra reads the extra.
         */
        public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
            @Override
            public BundleData createFromParcel(Parcel source) {
                return new BundleData(source);
            }

            @Override
            public BundleData[] newArray(int size) {
                return new BundleData[size];
            }
        };
    }
}
